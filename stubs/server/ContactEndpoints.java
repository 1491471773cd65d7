// The mall server stand-in's phone-binding, contact and share endpoints, in the style of
// Endpoints: binding a mobile to an account that logs in by name (SMS code of purpose "bind" in
// db.smsCodes), the company's and service store's contact phone, the store's WeChat followers
// (serviceStore.followers of the user), its part types, the share content of the red-packet pages (the ads of the
// share position) and the inquiry's part-name suggestions (the part classes' and goods' names).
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
        s.routes.put("api/zgtxmall/400/repair/updateMobilePhone", ContactEndpoints::companyPhone);   // 155 -> EditComponyContact
        s.routes.put("api/zgtxmall/400/servicestore/updateShopByPartType", ContactEndpoints::shopPart); // 160 -> CommonResponse
        s.routes.put("api/zgtxmall/400/servicestore/queryWxPeople", ContactEndpoints::followers);   // 163 -> ServiceStoreWeixinFollower
        s.routes.put("api/zgtxmall/330/index/selectAdContent", c -> Endpoints.banner(c, c.srv().sessions.get(c.token == null ? "" : c.token))); // 150 -> ShareRedPackageZhuanQu: the ads of the share position
        s.routes.put("api/zgtxmall/201/inquiry/getCarPartsSuggestion", ContactEndpoints::partNames); // 112 -> InquirySubmitPartAssociate
    }

    static final String PHONE = "1\\d{10}|(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?|[48]00-?\\d{3}-?\\d{4}";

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

    /** The company's contact phone (a mobile, fixed or 400/800 number); the login mobile stays. */
    static JsonObject companyPhone(Call c) {
        JsonObject u = c.user();
        String phone = c.str("mobilePhone");
        if (phone == null || !phone.matches(PHONE)) return reply("1", "联系电话格式不正确");
        if (u.has("company")) u.getAsJsonObject("company").addProperty("mobilePhone", phone);
        else u.addProperty("companyPhone", phone);
        return reply("0", "修改成功");
    }

    /** One part of the store's shop, by partType: "1" its service types, "4" its contact phone. */
    static JsonObject shopPart(Call c) {
        JsonObject shop = AccountEndpoints.store(c.user()).getAsJsonObject("shop");
        JsonObject in = c.paras.getAsJsonObject("serviceShop");
        if (shop == null || in == null) return reply("1", "尚未申请服务店");
        String type = c.str("partType");
        if ("1".equals(type) && in.has("serviceTypeIds") && in.getAsJsonArray("serviceTypeIds").size() > 0) {
            shop.add("serviceTypeIds", in.get("serviceTypeIds"));
        } else if ("4".equals(type) && str(in, "mobilePhone") != null && str(in, "mobilePhone").matches(PHONE)) {
            shop.addProperty("mobilePhone", str(in, "mobilePhone"));
        } else {
            return reply("1", "修改内容有误");
        }
        return reply("0", "修改成功");
    }

    /** The store's WeChat followers of watchType (watched, canceled), newest first, paged; watchedCount of all watching. */
    static JsonObject followers(Call c) {
        JsonObject st = AccountEndpoints.store(c.user());
        JsonArray all = st.has("followers") ? st.getAsJsonArray("followers") : new JsonArray();
        boolean watched = !"canceled".equals(c.str("watchType"));
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        int count = 0;
        for (int i = 0; i < all.size(); i++) {
            JsonObject f = all.get(i).getAsJsonObject();
            if (f.get("watched").getAsBoolean()) count++;
            if (f.get("watched").getAsBoolean() == watched) mine.add(f);
        }
        mine.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        int size = Math.max(1, c.paras.has("pageSize") ? c.paras.get("pageSize").getAsInt() : 15);
        int from = (Math.max(1, c.paras.has("pageNo") ? c.paras.get("pageNo").getAsInt() : 1) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(mine.get(i), "name"));
            o.add("time", mine.get(i).get("time"));
            list.add(o);
        }
        JsonObject o = reply("0", "成功");
        o.add("wxPeopleList", list);
        o.addProperty("watchedCount", String.valueOf(count));
        return o;
    }

    /** Part names holding the keyword: the part classes', then the goods'. */
    static JsonObject partNames(Call c) {
        String key = c.str("keyword");
        if (key == null || key.trim().isEmpty()) return reply("1", "请输入配件名称");
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (JsonObject k : c.srv().rows("partClasses")) if (str(k, "name").contains(key.trim())) names.add(str(k, "name"));
        for (JsonObject p : c.srv().rows("products")) if (str(p, "name").contains(key.trim())) names.add(str(p, "name"));
        JsonArray list = new JsonArray();
        for (String n : names) {
            JsonObject o = new JsonObject();
            o.addProperty("name", n);
            list.add(o);
        }
        JsonObject o = reply("0", "成功");
        o.addProperty("keyword", key);
        o.add("carPartsList", list);
        return o;
    }
}
