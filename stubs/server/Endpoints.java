// The mall server stand-in's endpoints: one per EntryPageName path, each working on the server's
// data and answering in the shape of the javabean that the path's request filter parses
// (com.garbedor.zgtxmall.network.javabean). A new job's endpoint is one more routes.put here.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.MallServer.Call;

import static server.MallServer.str;

final class Endpoints {

    static void register(MallServer s) {
        s.routes.put("service/login/v2", Endpoints::login);                                  // 2 login -> Login
        s.routes.put("service/push/query", Endpoints::pushQuery);                            // 9 PushQuery -> PushMessageQuery
        s.routes.put("service/push/set", Endpoints::pushSet);                                // 10 PushSet -> PushMessageSetting
        s.routes.put("service/ad/banner", c -> banner(c, c.user()));                         // 35 BannerLogin -> Banner
        s.routes.put("ad/banner", c -> banner(c, null));                                     // 50 BannerUnlogin -> Banner
        s.routes.put("api/zgtxmall/200/ownBuy/getGoodsTypeNum", Endpoints::cartTypeNum);     // 107 -> ShoppingCarGetTypeNum
        s.routes.put("api/zgtxmall/221/inquiry/isShowInquiry", Endpoints::isShowInquiry);    // 119 -> IsShowInquiry
        s.routes.put("api/zgtxmall/300/index/selectCategories", Endpoints::recommend);       // 120 -> HomeRecommendProduct
        s.routes.put("api/zgtxmall/300/index/selectSubjects", Endpoints::subjects);          // 121 -> HomePromotion
        s.routes.put("api/zgtxmall/320/index/selectGoldDealers", Endpoints::goldDealers);    // 129 -> GoldProvider
        s.routes.put("api/zgtxmall/330/index/selectLatestRedbags", Endpoints::redbags);      // 131 -> HomeWiningList
        s.routes.put("api/zgtxmall/330/index/selectStartPage", Endpoints::startPage);        // 148 -> StartGuideAD
        AccountEndpoints.register(s);                                                        // registration, passwords, company, service store: AccountEndpoints
        ShopEndpoints.register(s);                                                           // goods, stores, cart: ShopEndpoints
        InquiryEndpoints.register(s);                                                        // inquiries and quotes, dealers, collections: InquiryEndpoints
        s.routes.put("service/orderv2/orderlist", Endpoints::orderList);                     // 1 orders -> OrderList
        s.routes.put("service/user/queryUserInfo", Endpoints::userInfo);                     // 18 -> UpdateUserMessage
        s.routes.put("service/repair/authStatus", Endpoints::authStatus);                    // 51 AccountAudit -> AccountAudit
        s.routes.put("service/repair/view", Endpoints::authViewed);                          // 55 AccountAuditView -> AccountAuditView
    }

    /** The usual success head: respCode "0" is what the app's screens act on. */
    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("respCode", "0");
        o.addProperty("message", "成功");
        return o;
    }

    /** Login's respCode (an int): 0 logged in, 1 no such account, 2 wrong password (LoginActivity). */
    static JsonObject login(Call c) {
        MallServer s = c.srv();
        String name = c.str("loginName");
        JsonObject u = s.find("users", "mobile", name);
        if (u == null) u = s.find("users", "account", name);
        JsonObject o = new JsonObject();
        if (u == null || !str(u, "password").equals(c.str("password"))) {
            o.addProperty("respCode", u == null ? 1 : 2);
            o.addProperty("message", u == null ? "用户不存在" : "密码错误");
            return o;
        }
        boolean bound = str(u, "mobile") != null; // an account without a mobile binds one first (21)
        o.addProperty("respCode", bound ? 0 : 21);
        o.addProperty("message", bound ? "登录成功" : "请先绑定手机号");
        o.addProperty("tokenId", s.newSession(u, c.str("encKey")));
        for (String k : new String[] { "contact", "mobile", "nickname", "contactNum", "provinceId", "cityId", "districtId" }) {
            o.addProperty(k, str(u, k));
        }
        String[] names = regionNames(s, str(u, "provinceId"), str(u, "cityId"), str(u, "districtId"));
        o.addProperty("provinceName", names[0]);
        o.addProperty("cityName", names[1]);
        o.addProperty("districtName", names[2]);
        o.addProperty("avatorUrl", s.img(str(u, "avatar")));
        o.add("viewStatus", u.get("viewStatus"));
        o.addProperty("isShowInquiry", str(u, "showInquiry"));
        return o;
    }

    /** Names of a province, city and district by id (null where not found). */
    static String[] regionNames(MallServer s, String p, String c, String d) {
        String[] n = new String[3];
        for (JsonObject prov : s.rows("regions")) {
            if (!prov.get("id").getAsString().equals(p)) continue;
            n[0] = str(prov, "name");
            for (JsonElement ce : prov.getAsJsonArray("cities")) {
                JsonObject city = ce.getAsJsonObject();
                if (!city.get("id").getAsString().equals(c)) continue;
                n[1] = str(city, "name");
                for (JsonElement de : city.getAsJsonArray("districts")) {
                    if (de.getAsJsonObject().get("id").getAsString().equals(d)) n[2] = str(de.getAsJsonObject(), "name");
                }
            }
        }
        return n;
    }

    /** Puts a place's province, city and district on an order's receiver: their ids (areaIds) and names (areaNames). */
    static void addArea(MallServer s, JsonObject place, JsonObject receiver) {
        JsonArray ids = new JsonArray(), names = new JsonArray();
        for (String k : new String[] { "provinceId", "cityId", "districtId" }) ids.add(str(place, k));
        for (String n : regionNames(s, str(place, "provinceId"), str(place, "cityId"), str(place, "districtId"))) names.add(n);
        receiver.add("areaIds", ids);
        receiver.add("areaNames", names);
    }

    /** Push switch of the logged-in user; canPush true means pushes are on. */
    static JsonObject pushQuery(Call c) {
        JsonObject o = ok();
        o.addProperty("canPush", c.user().get("canPush").getAsBoolean());
        return o;
    }

    /** Sets the user's push switch: the app sends canPush 0 to turn pushes on and 1 to turn them off. */
    static JsonObject pushSet(Call c) {
        JsonObject u = c.user();
        u.addProperty("canPush", "0".equals(c.str("canPush")));
        JsonObject o = ok();
        o.addProperty("canPush", u.get("canPush").getAsString());
        return o;
    }

    /** Ads of the asked position; ads marked login only go to logged-in users. */
    static JsonObject banner(Call c, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject ad : ads(c, c.str("adPositionId"), user != null)) {
            JsonObject b = new JsonObject();
            b.addProperty("adContentTitle", str(ad, "title"));
            b.addProperty("content", str(ad, "content"));
            b.addProperty("imageUrl", c.srv().img(str(ad, "image")));
            b.addProperty("link", c.srv().page(str(ad, "id")));
            list.add(b);
        }
        JsonObject o = ok();
        o.add("adContentList", list);
        return o;
    }

    static List<JsonObject> ads(Call c, String position, boolean loggedIn) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject ad : c.srv().rows("ads")) {
            boolean loginOnly = ad.has("login") && ad.get("login").getAsBoolean();
            if (str(ad, "position").equals(position) && (loggedIn || !loginOnly)) l.add(ad);
        }
        return l;
    }

    /** The splash's guide ad (position APP_START_PAGE unless another is asked). */
    static JsonObject startPage(Call c) {
        String pos = c.str("adPositionId");
        JsonArray list = new JsonArray();
        for (JsonObject ad : ads(c, pos == null ? "APP_START_PAGE" : pos, c.loggedIn())) {
            JsonObject a = new JsonObject();
            a.addProperty("content", str(ad, "content"));
            a.addProperty("iosUrl", c.srv().page(str(ad, "id")));
            a.addProperty("androidUrl", c.srv().page(str(ad, "id")));
            a.addProperty("linkType", str(ad, "linkType"));
            a.addProperty("imageUrl", c.srv().img(str(ad, "image")));
            list.add(a);
        }
        JsonObject o = ok();
        o.add("adContents", list);
        return o;
    }

    /** Number of goods kinds in the user's cart. */
    static JsonObject cartTypeNum(Call c) {
        JsonObject o = ok();
        o.addProperty("goodsTypeNum", String.valueOf(c.user().getAsJsonArray("cart").size()));
        return o;
    }

    /** Whether the user's account shows the inquiry feature ("Y"/"N"). */
    static JsonObject isShowInquiry(Call c) {
        JsonObject o = ok();
        o.addProperty("isShowInquiry", str(c.user(), "showInquiry"));
        return o;
    }

    /** A store serves its own province; no province asked means everywhere. */
    static boolean serves(Call c, JsonObject store) {
        String p = c.str("provinceId");
        return p == null || p.isEmpty() || p.equals(str(store, "provinceId"));
    }

    /**
     * Every recommended part class in the data's order (the home page's fixed tabs follow it), with the goods
     * that stores of the asked area sell and their brands; a class with none there comes with empty lists.
     */
    static JsonObject recommend(Call c) {
        MallServer s = c.srv();
        JsonArray cats = new JsonArray();
        for (JsonObject cls : s.rows("partClasses")) {
            if (!cls.get("recommend").getAsBoolean()) continue;
            JsonArray goods = new JsonArray();
            JsonArray brands = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject p : s.rows("products")) {
                JsonObject store = s.find("stores", "id", str(p, "storeId"));
                if (!str(p, "classId").equals(str(cls, "id")) || !serves(c, store)) continue;
                JsonObject g = new JsonObject();
                g.addProperty("goodsSkuId", str(p, "sku"));
                g.addProperty("goodsName", str(p, "name"));
                g.addProperty("goodsModel", str(p, "model"));
                g.addProperty("distributorId", str(store, "dealerId"));
                g.addProperty("imgUrl", s.img("goods/" + str(p, "sku")));
                g.addProperty("price", str(p, "price"));
                g.addProperty("isShowRedbag", str(p, "redbag"));
                goods.add(g);
                if (seen.add(str(p, "brand"))) {
                    JsonObject b = new JsonObject();
                    b.addProperty("brandName", str(p, "brand"));
                    b.addProperty("brandLogo", s.img(str(s.find("partBrands", "name", str(p, "brand")), "logo")));
                    brands.add(b);
                }
            }
            JsonObject cat = new JsonObject();
            cat.addProperty("categoryId", str(cls, "id"));
            cat.addProperty("categoryName", str(cls, "name"));
            cat.add("goodsList", goods);
            cat.add("brands", brands);
            cats.add(cat);
        }
        JsonObject o = ok();
        o.add("categories", cats);
        return o;
    }

    /** Promotion subjects for the asked area (a subject with no areas runs everywhere). */
    static JsonObject subjects(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject t : c.srv().rows("subjects")) {
            JsonArray areas = t.getAsJsonArray("areas");
            boolean in = areas.size() == 0;
            for (String k : new String[] { "provinceId", "cityId", "districtId" }) {
                if (c.str(k) != null) in |= areas.contains(c.paras.get(k));
            }
            if (!in) continue;
            JsonObject p = new JsonObject();
            p.addProperty("name", str(t, "name"));
            p.addProperty("image", c.srv().img(str(t, "image")));
            p.addProperty("url", c.srv().page(str(t, "id")));
            p.addProperty("content", str(t, "content"));
            list.add(p);
        }
        JsonObject o = ok();
        o.add("subjects", list);
        return o;
    }

    /** Gold dealers' stores in the asked area, most followed first, with the car brands they cover. */
    static JsonObject goldDealers(Call c) {
        MallServer s = c.srv();
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject st : s.rows("stores")) {
            if (st.get("gold").getAsBoolean() && serves(c, st)) stores.add(st);
        }
        stores.sort((a, b) -> Integer.parseInt(str(b, "collectedNum")) - Integer.parseInt(str(a, "collectedNum")));
        JsonArray list = new JsonArray();
        for (JsonObject st : stores) {
            JsonObject p = new JsonObject();
            p.addProperty("storeId", str(st, "id"));
            p.addProperty("storeName", str(st, "name"));
            p.addProperty("dealerName", str(st, "dealerName"));
            p.addProperty("dealerId", str(st, "dealerId"));
            p.addProperty("collectedNum", str(st, "collectedNum"));
            JsonArray cars = new JsonArray();
            for (JsonElement id : st.getAsJsonArray("carBrands")) cars.add(str(s.find("carBrands", "id", id.getAsString()), "name"));
            p.add("carNames", cars);
            list.add(p);
        }
        JsonObject o = ok();
        o.add("goldDealers", list);
        return o;
    }

    /** The latest red-packet winners, newest first. */
    static JsonObject redbags(Call c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : c.srv().rows("redbags")) l.add(r);
        l.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        JsonArray list = new JsonArray();
        for (JsonObject r : l.subList(0, Math.min(10, l.size()))) {
            JsonObject w = new JsonObject();
            w.addProperty("garageName", str(r, "garageName"));
            w.addProperty("amount", str(r, "amount"));
            w.addProperty("createTime", str(r, "time"));
            w.addProperty("garagesrvStationName", str(r, "station"));
            list.add(w);
        }
        JsonObject o = ok();
        o.add("redbags", list);
        return o;
    }

    /** The user's orders, newest first, of the asked states ("0,1"; none asked means all), one page. */
    static JsonObject orderList(Call c) {
        MallServer s = c.srv();
        String mobile = str(c.user(), "mobile");
        String states = c.str("orderStatus");
        Set<String> wanted = new LinkedHashSet<>();
        if (states != null && !states.isEmpty()) for (String st : states.split(",")) wanted.add(st.trim());
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : s.rows("orders")) {
            if (mobile.equals(str(o, "mobile")) && (wanted.isEmpty() || wanted.contains(str(o, "status")))) mine.add(o);
        }
        mine.sort((a, b) -> Long.compare(OrderEndpoints.time(b, "time"), OrderEndpoints.time(a, "time")));
        int size = c.paras.has("pageSize") && c.paras.get("pageSize").getAsInt() > 0 ? c.paras.get("pageSize").getAsInt() : 15;
        int page = c.paras.has("pageNum") ? Math.max(1, c.paras.get("pageNum").getAsInt()) : 1;
        JsonArray list = new JsonArray();
        for (JsonObject o : mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))) {
            list.add(OrderEndpoints.summary(s, o));
        }
        JsonObject o = new JsonObject();
        o.addProperty("respCode", 0);
        o.addProperty("message", "成功");
        o.addProperty("sumOrderCnt", mine.size());
        o.add("orderInfoList", list);
        return o;
    }

    /** The logged-in user's nickname, mobile and avatar. */
    static JsonObject userInfo(Call c) {
        JsonObject u = c.user();
        JsonObject o = ok();
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("mobilePhone", str(u, "mobile"));
        o.addProperty("avatorUrl", c.srv().img(str(u, "avatar")));
        return o;
    }

    /** The account's audit state (0 passed, 1 under review, 2 refused, 10 plain user) and whether its pass notice was seen (viewStatus 1). */
    static JsonObject authStatus(Call c) {
        JsonObject u = c.user();
        JsonObject o = ok();
        o.addProperty("authStatus", u.has("authStatus") ? str(u, "authStatus") : "0");
        o.addProperty("remark", str(u, "authRemark"));
        o.addProperty("viewStatus", u.get("viewStatus").getAsInt());
        return o;
    }

    /** Records that the user has seen the audit-passed notice. */
    static JsonObject authViewed(Call c) {
        c.user().addProperty("viewStatus", 1);
        return ok();
    }
}
