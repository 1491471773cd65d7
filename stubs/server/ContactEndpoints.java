// The mall server stand-in's phone-binding, contact and share endpoints, in the style of
// Endpoints: binding a mobile to an account that logs in by name (SMS code of purpose "bind" in
// db.smsCodes), the company's and service store's contact mobile, the store's WeChat followers
// (db.wxFollowers), its part types, the share content of the red-packet pages (db.shareContents)
// and the inquiry's part-name suggestions (the part classes' names).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.MallServer.Call;

import static server.AccountEndpoints.reply;
import static server.MallServer.str;

final class ContactEndpoints {

    static void register(MallServer s) {
        s.routes.put("service/mobile/sendVaildeCode", ContactEndpoints::bindCode);                   // 4 -> BindPhoneNameberVerify
        s.routes.put("service/mobile/bindMobile", ContactEndpoints::bind);                           // 3 -> BindPhoneNameber
    }

    /** A code to bind the mobile to the logged-in account: "1" when another user has the mobile. */
    static JsonObject bindCode(Call c) {
        JsonObject other = c.srv().find("users", "mobile", c.str("mobile"));
        if (other != null && other != c.user()) return reply("1", "此手机号已被绑定");
        return AccountEndpoints.sendCode(c, "bind", c.user(), 2);
    }

    /** Binds the mobile with its code: "98" when the account has one, "1" a wrong or taken one, "2" expired. */
    static JsonObject bind(Call c) {
        JsonObject u = c.user();
        String mobile = c.str("mobile");
        if (str(u, "mobile") != null) return reply("98", "账户已绑定手机号");
        if (c.srv().find("users", "mobile", mobile) != null) return reply("1", "此手机号已被绑定");
        String r = AccountEndpoints.checkCode(c, "bind", mobile, false);
        if (!r.equals("0")) return reply(r, r.equals("2") ? "验证码已过期，请重新获取" : "验证码不正确");
        u.addProperty("mobile", mobile);
        return reply("0", "绑定成功");
    }
}
