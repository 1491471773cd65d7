// The mall server stand-in's bank card and safe password endpoints of the capital account, in the
// style of AccountEndpoints. Each job starts with an SMS code to the logged-in user's own mobile
// (db.smsCodes "bank:" or "safe:" + mobile); a right code stays verified for the next step, which
// uses it up: binding or changing the card (kept as the fund account's bank) or setting the safe
// password (its safeWord). db.banks lists the banks a card can be opened at.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.MallServer.Call;

import static server.AccountEndpoints.reply;
import static server.MallServer.str;

final class BankEndpoints {

    static void register(MallServer s) {
        String rb = "api/zgtxmall/330/redbag/";
        s.routes.put(rb + "sendPhoneCodeForBank", c -> send(c, "bank", 2));           // 136 -> SendVcodeToModPass
        s.routes.put(rb + "verifyPhoneCodeForBank", c -> verify(c, "bank", false));    // 143 -> InputCodeToModPass
        s.routes.put(rb + "setBankAccount", c -> setBank(c, false));                   // 137 -> CommonResponse
        s.routes.put(rb + "updateBankAccount", c -> setBank(c, true));                 // 146 -> CommonResponse
        s.routes.put(rb + "queryBankAccount", BankEndpoints::bankAccount);             // 142 -> GetBankCardInfoResponse
        s.routes.put(rb + "queryBankList", BankEndpoints::banks);                      // 149 -> BankListResponse
        s.routes.put(rb + "sendPhoneCodeForSafeWord", c -> send(c, "safe", 1));       // 139 -> CapitalAccountPasswordSendVerify
        s.routes.put(rb + "verifyPhoneCodeForSafeWord", c -> verify(c, "safe", false)); // 140 -> CapitalAccountPasswordVerifyCode
        s.routes.put(rb + "verifyPhoneCodeAndBank", c -> verify(c, "safe", true));    // 147 -> CapitalAccountPasswordVerifyCode
        s.routes.put(rb + "setSafeWord", c -> safeWord(c, false));                     // 141 -> CapitalAccountSetPassword
        s.routes.put(rb + "updateSafeWord", c -> safeWord(c, true));                   // 151 -> CapitalAccountSetPassword
    }

    static String mobile(Call c) {
        return str(c.user(), "mobile");
    }

    /** The call as AccountEndpoints reads it: the own mobile and the entered code. */
    static Call own(Call c) {
        JsonObject p = c.paras.deepCopy();
        p.addProperty("mobile", mobile(c));
        p.addProperty("validCode", c.str("code"));
        return c.srv().new Call(p, c.token);
    }

    /** The user's fund account, opened (with nothing in it) when there is none yet. */
    static JsonObject account(Call c) {
        JsonObject f = c.srv().find("fundAccounts", "mobile", mobile(c));
        if (f == null) {
            f = new JsonObject();
            f.addProperty("mobile", mobile(c));
            f.addProperty("availMoney", 0);
            c.srv().db.getAsJsonArray("fundAccounts").add(f);
        }
        return f;
    }

    /** "0" sent, tooSoon within a minute of the last one. */
    static JsonObject send(Call c, String purpose, int tooSoon) {
        return AccountEndpoints.sendCode(own(c), purpose, c.user(), tooSoon);
    }

    /** "0" the code is right (and stays so for the next step), "1" wrong or expired; with card, 2005 no card, 2004 another card. */
    static JsonObject verify(Call c, String purpose, boolean card) {
        if (card) {
            JsonObject b = AccountEndpoints.fund(c).getAsJsonObject("bank");
            if (b == null) return reply("2005", "没有绑定银行卡");
            if (!str(b, "card").equals(c.str("cardNumber"))) return reply("2004", "银行卡号与绑定的银行卡不一致");
        }
        String r = AccountEndpoints.checkCode(own(c), purpose, mobile(c), true);
        return r.equals("0") ? reply("0", "验证成功") : reply("1", r.equals("1") ? "验证码不正确" : "验证码已过期");
    }

    /** The verified code of the purpose, used up; false when there is none. */
    static boolean useCode(Call c, String purpose) {
        JsonObject codes = AccountEndpoints.codes(c.srv()), e = codes.getAsJsonObject(purpose + ":" + mobile(c));
        if (e == null || !e.get("verified").getAsBoolean()) return false;
        codes.remove(purpose + ":" + mobile(c));
        return true;
    }

    /**
     * Binds the card (update: replaces the bound one, whose id is sent) after the phone check:
     * bankType "0" the electronic account (number and holder), "1" an ordinary card with its bank,
     * province, city and branch. "0" done, "1" with the reason otherwise.
     */
    static JsonObject setBank(Call c, boolean update) {
        JsonObject f = account(c), old = f.getAsJsonObject("bank");
        if (update ? old == null || !str(old, "id").equals(c.str("id")) : old != null) {
            return reply("1", update ? "没有这张银行卡" : "已绑定银行卡");
        }
        String card = c.str("carNumber"), owner = c.str("ownerName"), type = c.str("bankType");
        if (card == null || !card.matches("\\d{11,19}")) return reply("1", "银行卡号不正确");
        if (owner == null || owner.isEmpty()) return reply("1", "请输入开户人");
        JsonObject bank = c.srv().find("banks", "id", c.str("bankNameId"));
        if (!"0".equals(type) && (!"1".equals(type) || bank == null || c.str("provinceId") == null
                || c.str("cityId") == null || c.str("accountBranch") == null || c.str("accountBranch").isEmpty())) {
            return reply("1", "开户行信息不完整");
        }
        if (!useCode(c, "bank")) return reply("1", "请先验证手机号");
        String now = OrderEndpoints.TIME.format(new java.util.Date());
        JsonObject b = new JsonObject();
        b.addProperty("id", old != null ? str(old, "id") : "BA" + (c.srv().db.getAsJsonArray("fundAccounts").size() + 100));
        b.addProperty("name", "0".equals(type) ? "中国民生银行" : str(bank, "name"));
        b.addProperty("card", card);
        b.addProperty("ownerName", owner);
        b.addProperty("bankType", type);
        for (String k : new String[] { "bankNameId", "provinceId", "cityId", "accountBranch" }) b.addProperty(k, "0".equals(type) ? null : c.str(k));
        b.addProperty("createTime", old != null && old.has("createTime") ? str(old, "createTime") : now);
        b.addProperty("updateTime", now);
        f.add("bank", b);
        return reply("0", "绑定成功");
    }

    /** The bound card, "1" without one. */
    static JsonObject bankAccount(Call c) {
        JsonObject b = AccountEndpoints.fund(c).getAsJsonObject("bank");
        if (b == null) return reply("1", "尚未绑定银行卡");
        JsonObject a = new JsonObject();
        for (String k : new String[] { "id", "ownerName", "bankType", "provinceId", "cityId", "accountBranch", "createTime", "updateTime" }) {
            a.addProperty(k, str(b, k));
        }
        a.addProperty("cardNumber", str(b, "card"));
        a.addProperty("ownerBank", str(b, "name"));
        JsonObject o = reply("0", "成功");
        o.add("bankAccountResponse", a);
        return o;
    }

    static JsonObject banks(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject b : c.srv().rows("banks")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(b, "id"));
            o.addProperty("name", str(b, "name"));
            a.add(o);
        }
        JsonObject o = reply("0", "成功");
        o.add("bankList", a);
        return o;
    }

    /**
     * Sets the safe password (digits, at least 6) after the phone check; change also wants the
     * old one. "0" done, "1" without a verified code or a bad password, "2" wrong old password.
     */
    static JsonObject safeWord(Call c, boolean change) {
        JsonObject f = account(c);
        String pw = c.str("password");
        if (pw == null || !pw.matches("\\d{6,}")) return reply("1", "密码格式不正确");
        if (change && (str(f, "safeWord") == null || !str(f, "safeWord").equals(c.str("oldPassword")))) return reply("2", "原安全密码错误");
        if (!useCode(c, "safe")) return reply("1", "请先验证手机号");
        f.addProperty("safeWord", pw);
        return reply("0", "密码修改成功");
    }
}
