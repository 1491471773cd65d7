// The mall server stand-in's account endpoints, in the style of Endpoints: registration by mobile
// with an SMS code, password recovery and change, the repair shop's company data, the service
// store's application and address, and the capital account's balance. SMS codes are not sent
// anywhere: each one issued is kept in db.smsCodes (purpose:mobile -> code, time, verified), where
// a test reads it as the user would read the message.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Random;

import server.MallServer.Call;

import static server.MallServer.str;

final class AccountEndpoints {
    static final long RESEND_MS = 60_000, VALID_MS = 600_000;
    static final Random RANDOM = new Random();

    static void register(MallServer s) {
        s.routes.put("user/register/phoneRegister", AccountEndpoints::phoneRegister);                 // 29 -> PhoneRegister
        s.routes.put("user/register/sendPhoneCode", c -> sendCode(c, "reg", null, 1));                // 30 -> SendPhoneCode
        s.routes.put("user/register/verifyOVSave", AccountEndpoints::verifyOVSave);                   // 31 -> VerifyOVSave
        s.routes.put("account/mobileV2/validNum", AccountEndpoints::validNum);                        // 21 -> ValidNum
        s.routes.put("account/mobileV2/sendVaildeCode", c -> sendCode(c, "find", user(c), 2));        // 24 -> SendVaildeCodeNum
        s.routes.put("account/mobileV2/submitValid", c -> submitCode(c, "find"));                     // 22 -> SubmitValid
        s.routes.put("account/mobileV2/submitPassword", c -> setPassword(c, "find"));                 // 23 -> SubmitPassword
        s.routes.put("service/sendVcodeToModPass", c -> sendCode(c, "mod", own(c), 2));               // 25 -> SendVcodeToModPass
        s.routes.put("service/inputCodeToModPass", c -> submitCode(c, "mod"));                        // 26 -> InputCodeToModPass
        s.routes.put("service/updatePassword", c -> setPassword(c, "mod"));                           // 27 -> UpdatePassword
        s.routes.put("user/register/repair", AccountEndpoints::repairTypes);                          // 42 -> RegisterRepair
        s.routes.put("service/repair/info", c -> repairInfo(c, c.user()));                            // 43 -> RegisterInfo
        s.routes.put("station/area", AccountEndpoints::stations);                                     // 44 -> StationArea
        s.routes.put("user/reg/repair/submit", c -> repairSubmit(c, user(c)));                        // 45 -> RepairSubmitUnlogin
        s.routes.put("service/reg/repair/submit", c -> repairSubmit(c, c.user()));                    // 46 -> RepairSubmitlogin
        String ss = "api/zgtxmall/400/servicestore/";
        s.routes.put(ss + "queryAuditStatus", AccountEndpoints::storeStatus);                         // 152 -> ServiceStoreStatusResponse
        s.routes.put(ss + "queryServiceType", AccountEndpoints::storeTypes);                          // 153 -> ServiceStoreServiceTypeResponse
        s.routes.put(ss + "createServiceShop", c -> storeApply(c, false));                            // 154 -> CommonResponse
        s.routes.put(ss + "updateServiceShop", c -> storeApply(c, true));                             // 157 -> CommonResponse
        s.routes.put(ss + "queryServiceShop", AccountEndpoints::storeInfo);                           // 156 -> ServiceStoreQueryInfoResponse
        s.routes.put(ss + "queryGarageAddress", AccountEndpoints::storeAddress);                      // 158 -> ServiceStoreAddressQuery
        s.routes.put(ss + "updateGarageAddress", AccountEndpoints::storeAddressSet);                  // 159 -> ServiceStoreAddressUpdate
        s.routes.put("api/zgtxmall/401/servicestore/queryAvailMoney", AccountEndpoints::balance);     // 164 -> CapitalAccountBalance
        s.routes.put("api/zgtxmall/330/redbag/fundAccountInfo", AccountEndpoints::fundInfo);          // 135 -> RedPackageTakeOutResponse
    }

    static JsonObject reply(String respCode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("respCode", respCode);
        o.addProperty("message", message);
        return o;
    }

    /** The user of the mobile in paras (or beside them, as the unlogged beans send it). */
    static JsonObject user(Call c) {
        return c.srv().find("users", "mobile", c.str("mobile"));
    }

    /** The logged-in user, whose own mobile the code goes to. */
    static JsonObject own(Call c) {
        return c.user();
    }

    static String uid(JsonObject u) {
        return u.has("id") ? str(u, "id") : "U" + str(u, "mobile");
    }

    static JsonObject codes(MallServer s) {
        if (!s.db.has("smsCodes")) s.db.add("smsCodes", new JsonObject());
        return s.db.getAsJsonObject("smsCodes");
    }

    /**
     * Issues a 6-digit code: "0" sent, tooSoon when one went out less than a minute ago, "3" without
     * a mobile. For recovery and change the mobile must be a user's ("-1" otherwise). Past
     * registration (whose screen reads a daily limit of its own), a number's eleventh request of a
     * day answers "11" (db.smsCounts: mobile:date -> requests).
     */
    static JsonObject sendCode(Call c, String purpose, JsonObject u, int tooSoon) {
        String mobile = u != null && "mod".equals(purpose) ? str(u, "mobile") : c.str("mobile");
        if (mobile == null || mobile.isEmpty()) return reply("3", "手机号码为空");
        if (!"reg".equals(purpose) && u == null) return reply("-1", "用户不存在");
        if (!"reg".equals(purpose)) {
            if (!c.srv().db.has("smsCounts")) c.srv().db.add("smsCounts", new JsonObject());
            JsonObject counts = c.srv().db.getAsJsonObject("smsCounts");
            String day = mobile + ":" + LocalDate.now();
            int n = counts.has(day) ? counts.get(day).getAsInt() + 1 : 1;
            counts.addProperty(day, n);
            if (n > 10) return reply("11", "一天只能发送10次验证码");
        }
        JsonObject old = codes(c.srv()).getAsJsonObject(purpose + ":" + mobile);
        long now = System.currentTimeMillis();
        if (old != null && now - old.get("time").getAsLong() < RESEND_MS) return reply(String.valueOf(tooSoon), "验证码发送太频繁");
        JsonObject e = new JsonObject();
        e.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        e.addProperty("time", now);
        e.addProperty("verified", false);
        codes(c.srv()).add(purpose + ":" + mobile, e);
        return reply("0", "验证码已发送");
    }

    /** "0" right, "1" wrong, "2" expired; a right code is used up unless keep (verified for the next step). */
    static String checkCode(Call c, String purpose, String mobile, boolean keep) {
        JsonObject e = codes(c.srv()).getAsJsonObject(purpose + ":" + mobile);
        if (e == null || !str(e, "code").equals(c.str("validCode"))) return "1";
        if (System.currentTimeMillis() - e.get("time").getAsLong() > VALID_MS) return "2";
        if (keep) e.addProperty("verified", true);
        else codes(c.srv()).remove(purpose + ":" + mobile);
        return "0";
    }

    /** 0 new number, 1 registered without company data (userId), 2 registered, 6 no number. */
    static JsonObject phoneRegister(Call c) {
        String mobile = c.str("mobile");
        if (mobile == null || mobile.isEmpty()) return reply("6", "手机号码不能为空");
        JsonObject u = user(c);
        if (u == null) {
            JsonObject o = reply("0", "可以注册");
            o.addProperty("regProtocolUrl", c.srv().baseUrl() + "page/regProtocol");
            return o;
        }
        if (u.has("garageName") || u.has("company")) return reply("2", "手机号已存在");
        JsonObject o = reply("1", "请完善企业信息");
        o.addProperty("userId", uid(u));
        return o;
    }

    /** Checks the code and creates the user: 10 saved, 1 wrong code, 2 expired, 11 number taken, 12 missing data. */
    static JsonObject verifyOVSave(Call c) {
        String mobile = c.str("mobile");
        if (mobile == null || c.str("validCode") == null || c.str("password") == null) return reply("12", "手机号码或者验证码为空");
        if (user(c) != null) return reply("11", "保存失败");
        String r = checkCode(c, "reg", mobile, false);
        if (!r.equals("0")) return reply(r, r.equals("1") ? "验证码错误" : "验证码过期");
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("password", c.str("password"));
        u.addProperty("nickname", "");
        u.addProperty("viewStatus", 0);
        u.addProperty("showInquiry", "N");
        u.addProperty("canPush", true);
        u.addProperty("authStatus", "10");
        u.add("cart", new JsonArray());
        c.srv().db.getAsJsonArray("users").add(u);
        JsonObject o = reply("10", "保存成功");
        o.addProperty("userId", uid(u));
        o.addProperty("mobile", mobile);
        return o;
    }

    /** 0 the number can recover its password, 1 not registered. */
    static JsonObject validNum(Call c) {
        return user(c) == null ? reply("1", "该手机号未注册") : reply("0", "成功");
    }

    /** 0 with the user's id once the code is right (it stays valid for the new password), 1 wrong. */
    static JsonObject submitCode(Call c, String purpose) {
        JsonObject u = "mod".equals(purpose) ? c.user() : user(c);
        if (u == null) return reply("-1", "用户不存在");
        String r = checkCode(c, purpose, str(u, "mobile"), true);
        if (!r.equals("0")) return reply("1", "验证码不正确");
        JsonObject o = reply("0", "成功");
        o.addProperty("userId", uid(u));
        o.addProperty("mobile", str(u, "mobile"));
        return o;
    }

    /**
     * Sets the password of the user whose id and mobile are sent, once a code was verified for them:
     * 0 done, 1 failed (no verified code or not 6 to 20 letters and digits), 2 id or mobile missing,
     * 3 no such user. The code is used up.
     */
    static JsonObject setPassword(Call c, String purpose) {
        String mobile = c.str("mobile"), id = c.str("userId"), pw = c.str("password");
        if (mobile == null || id == null) return reply("2", "用户ID或者手机号码为空");
        JsonObject u = c.srv().find("users", "mobile", mobile);
        if (u == null || !uid(u).equals(id) || ("mod".equals(purpose) && u != c.user())) return reply("3", "该用户不存在");
        JsonObject e = codes(c.srv()).getAsJsonObject(purpose + ":" + mobile);
        if (e == null || !e.get("verified").getAsBoolean() || pw == null || !pw.matches("[A-Za-z0-9]{6,20}")) return reply("1", "密码修改失败");
        codes(c.srv()).remove(purpose + ":" + mobile);
        u.addProperty("password", pw);
        return reply("0", "密码修改成功");
    }

    static JsonArray repairTypeList(MallServer s) {
        JsonArray a = new JsonArray();
        for (JsonObject t : s.rows("repairServiceTypes")) {
            JsonObject o = new JsonObject();
            o.addProperty("typeId", str(t, "id"));
            o.addProperty("typeName", str(t, "name"));
            a.add(o);
        }
        return a;
    }

    static JsonObject protocols(MallServer s, JsonObject o) {
        o.addProperty("payProtocol", s.baseUrl() + "page/payProtocol");
        o.addProperty("repairEnterProtocol", s.baseUrl() + "page/repairEnterProtocol");
        o.addProperty("userRegProtocol", s.baseUrl() + "page/regProtocol");
        o.add("serviceTypes", repairTypeList(s));
        return o;
    }

    /** The service types a repair shop chooses from, with the protocols. */
    static JsonObject repairTypes(Call c) {
        return protocols(c.srv(), reply("0", "成功"));
    }

    /** The company data on file: what was submitted, else the account's own (seed) data. */
    static JsonObject repairInfo(Call c, JsonObject u) {
        MallServer s = c.srv();
        JsonObject o = protocols(s, reply("0", "成功"));
        JsonObject co = u.has("company") ? u.getAsJsonObject("company") : null;
        if (co != null) {
            for (String k : co.keySet()) o.add(k, co.get(k));
        } else {
            o.addProperty("enterpriseName", str(u, "garageName"));
            o.addProperty("linkMan", str(u, "contact"));
            o.addProperty("mobilePhone", str(u, u.has("companyPhone") ? "companyPhone" : "mobile")); // 155 changes the contact phone
            o.addProperty("fixedPhone", str(u, "contactNum"));
            o.addProperty("provinceAreaID", str(u, "provinceId"));
            o.addProperty("cityAreaID", str(u, "cityId"));
            o.addProperty("districtAreaID", str(u, "districtId"));
            o.addProperty("detailAddress", str(u, "address"));
            String[] n = Endpoints.regionNames(s, str(u, "provinceId"), str(u, "cityId"), str(u, "districtId"));
            o.addProperty("provinceName", n[0]);
            o.addProperty("cityName", n[1]);
            o.addProperty("districtName", n[2]);
            o.addProperty("serviceTypeSelected", "");
        }
        o.addProperty("storePhotoUrl", co == null ? null : s.img("door/" + uid(u)));
        o.addProperty("idCardFaceUrl", co == null ? null : s.img("idcard/" + uid(u)));
        JsonObject st = s.find("serviceStations", "id", str(o, "serviceStation"));
        o.addProperty("stationName", st == null ? null : str(st, "name"));
        return o;
    }

    /** The service stations of the asked city, else of its province. */
    static JsonObject stations(Call c) {
        JsonArray a = new JsonArray();
        for (String key : new String[] { "cityId", "provinceId" }) {
            for (JsonObject st : c.srv().rows("serviceStations")) {
                if (str(st, key).equals(c.str(key))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("stationId", str(st, "id"));
                    o.addProperty("stationName", str(st, "name"));
                    a.add(o);
                }
            }
            if (a.size() > 0) break;
        }
        JsonObject o = reply("0", "成功");
        o.add("serviceStations", a);
        return o;
    }

    static final String[] COMPANY = { "enterpriseName", "linkMan", "mobilePhone", "fixedPhone", "provinceName", "provinceAreaID",
            "cityName", "cityAreaID", "districtName", "districtAreaID", "detailAddress", "longitude", "latitude", "idCard",
            "serviceTypeSelected" };

    /**
     * Keeps the submitted company data (photos as received, not served back) and puts the account
     * under review (authStatus 1): "0", or "1" with a message for missing data or an unknown user.
     */
    static JsonObject repairSubmit(Call c, JsonObject u) {
        if (u == null) return reply("1", "用户不存在");
        for (String k : new String[] { "enterpriseName", "linkMan", "mobilePhone", "cityAreaID", "detailAddress", "idCard",
                "doorPhoto", "idCardPhotoA", "idCardPhotoB", "serviceTypeSelected", "stationId" }) {
            if (c.str(k) == null || c.str(k).isEmpty()) return reply("1", "资料不完整：" + k);
        }
        JsonObject co = new JsonObject();
        for (String k : COMPANY) co.addProperty(k, c.str(k));
        co.addProperty("enterpriseLegalPerson", c.str("enterpriseLegalPerson"));
        co.addProperty("serviceStation", c.str("stationId"));
        co.addProperty("photoBytes", c.str("doorPhoto").length() + c.str("idCardPhotoA").length() + c.str("idCardPhotoB").length());
        u.add("company", co);
        u.addProperty("garageName", c.str("enterpriseName"));
        u.addProperty("authStatus", "1");
        return reply("0", "提交成功");
    }

    static JsonObject store(JsonObject u) {
        if (!u.has("serviceStore")) u.add("serviceStore", new JsonObject());
        return u.getAsJsonObject("serviceStore");
    }

    /** Paid or not, and the shop with its audit state (0 reviewing, 1 open, 2 refused) and expiry. */
    static JsonObject storeStatus(Call c) {
        JsonObject st = store(c.user());
        JsonObject o = reply("0", "成功");
        o.addProperty("ifHasPaid", st.has("paid") && st.get("paid").getAsBoolean() ? "Y" : "N");
        o.addProperty("serviceStoreDescUrl", c.srv().baseUrl() + "page/serviceStore");
        if (st.has("shop")) {
            JsonObject shop = st.getAsJsonObject("shop");
            JsonObject p = new JsonObject();
            long left = shop.get("validEndTime").getAsLong() - System.currentTimeMillis();
            p.addProperty("authStatus", str(shop, "authStatus"));
            p.addProperty("authFailReason", str(shop, "authFailReason"));
            p.addProperty("isExpired", left < 0 ? "Y" : "N");
            p.addProperty("isExpiredIn30Days", left >= 0 && left < 30L * 86_400_000 ? "Y" : "N");
            p.addProperty("ifHasQRCode", shop.has("qrCode") ? "Y" : "N");
            if (shop.has("qrCode")) p.addProperty("qrCodeH5", c.srv().img(str(shop, "qrCode")));
            o.add("serviceShop", p);
        }
        return o;
    }

    static JsonArray storeTypeList(MallServer s, JsonArray ids) {
        JsonArray a = new JsonArray();
        for (JsonObject t : s.rows("storeServiceTypes")) {
            if (ids != null && !ids.contains(t.get("id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("serviceTypeId", str(t, "id"));
            o.addProperty("serviceTypeName", str(t, "name"));
            a.add(o);
        }
        return a;
    }

    static JsonObject storeTypes(Call c) {
        JsonObject o = reply("0", "成功");
        o.add("serviceTypeList", storeTypeList(c.srv(), null));
        o.addProperty("regProtocol", c.srv().baseUrl() + "page/serviceStoreProtocol");
        return o;
    }

    /**
     * A paid store's application (again after a refusal): photos, times, types, brands and mobile
     * are kept and the shop waits for review for a year's validity. partType (160's) is not taken here.
     */
    static JsonObject storeApply(Call c, boolean again) {
        JsonObject st = store(c.user());
        if (!st.has("paid") || !st.get("paid").getAsBoolean()) return reply("1", "请先支付服务店费用");
        JsonObject in = c.paras.getAsJsonObject("serviceShop");
        if (in == null || str(in, "publicPhotos1") == null || !in.has("serviceTypeIds") || in.getAsJsonArray("serviceTypeIds").size() == 0
                || str(in, "mobilePhone") == null) return reply("1", "申请资料不完整");
        if (again != st.has("shop")) return reply("1", again ? "尚未申请过服务店" : "已申请过服务店");
        JsonObject shop = in.deepCopy();
        shop.addProperty("authStatus", "0");
        shop.addProperty("validStartTime", System.currentTimeMillis());
        shop.addProperty("validEndTime", System.currentTimeMillis() + 365L * 86_400_000);
        st.add("shop", shop);
        return reply("0", "申请已提交");
    }

    static JsonObject storeInfo(Call c) {
        MallServer s = c.srv();
        JsonObject shop = store(c.user()).getAsJsonObject("shop");
        if (shop == null) return reply("1", "尚未申请服务店");
        JsonObject p = new JsonObject();
        for (String k : new String[] { "publicPhotos1", "publicPhotos2", "publicPhotos3", "publicPhotos4" }) {
            if (str(shop, k) != null) p.addProperty(k, s.baseUrl() + (MediaEndpoints.FILES.containsKey(str(shop, k)) ? "media/" : "img/store/") + str(shop, k)); // the name the app sends back is the last part
        }
        for (String k : new String[] { "serviceStartTime", "serviceEndTime", "authFailReason", "mobilePhone" }) p.addProperty(k, str(shop, k));
        p.add("validStartTime", shop.get("validStartTime"));
        p.add("validEndTime", shop.get("validEndTime"));
        long left = shop.get("validEndTime").getAsLong() - System.currentTimeMillis();
        p.addProperty("isExpired", left < 0 ? "Y" : "N");
        p.addProperty("isExpiredIn30Days", left >= 0 && left < 30L * 86_400_000 ? "Y" : "N");
        p.add("serviceTypeList", storeTypeList(s, shop.getAsJsonArray("serviceTypeIds")));
        JsonArray brands = new JsonArray();
        if (shop.has("carMasterBrandIds")) {
            for (JsonElement id : shop.getAsJsonArray("carMasterBrandIds")) {
                JsonObject b = s.find("carBrands", "id", id.getAsString());
                JsonObject o = new JsonObject();
                o.addProperty("carMasterBrandId", id.getAsString());
                o.addProperty("carMasterBrandName", b == null ? null : str(b, "name"));
                brands.add(o);
            }
        }
        p.add("carMasterBrandList", brands);
        JsonObject o = reply("0", "成功");
        o.add("serviceShop", p);
        return o;
    }

    static final String[] ADDRESS = { "provinceName", "provinceAreaID", "cityName", "cityAreaID", "districtName", "districtAreaID",
            "detailAddress", "latitude", "longitude" };

    /** The store's address, else the company's. */
    static JsonObject storeAddress(Call c) {
        JsonObject u = c.user();
        JsonObject a = store(u).getAsJsonObject("address");
        JsonObject from = a != null ? a : repairInfo(c, u);
        JsonObject o = reply("0", "成功");
        for (String k : ADDRESS) o.add(k, from.get(k));
        return o;
    }

    static JsonObject storeAddressSet(Call c) {
        JsonObject a = new JsonObject();
        for (String k : ADDRESS) a.addProperty(k, c.str(k));
        if (str(a, "districtAreaID") == null || str(a, "detailAddress") == null) return reply("1", "地址不完整");
        store(c.user()).add("address", a);
        return reply("0", "成功");
    }

    static JsonObject fund(Call c) {
        JsonObject f = c.srv().find("fundAccounts", "mobile", str(c.user(), "mobile"));
        return f == null ? new JsonObject() : f;
    }

    /** The capital account's available money (0 without an account). */
    static JsonObject balance(Call c) {
        JsonObject o = reply("0", "成功");
        JsonObject f = fund(c);
        o.addProperty("availMoney", f.has("availMoney") ? f.get("availMoney").getAsDouble() : 0);
        return o;
    }

    /** Whether the account has its safe password and a bank card. */
    static JsonObject fundInfo(Call c) {
        JsonObject f = fund(c);
        JsonObject o = reply("0", "成功");
        o.addProperty("isSetSafeWord", str(f, "safeWord") != null ? "Y" : "N");
        o.addProperty("isBindBank", f.has("bank") ? "Y" : "N");
        o.addProperty("isOldBindBank", "N");
        return o;
    }
}
