// The mall server stand-in's endpoints for inquiries and their quotes, in the style of Endpoints.
// An inquiry (db.inquiries) belongs to a user, asks for parts of one part class (classId, from its
// text where the app sends none) in some cities (areas), and is quoted by stores (quotedBy) that
// sell parts of that class: a store's quote is its goods of that class at their prices. Status as
// MineEndpoints counts it: available / awaiting_offer (open, no quote), offered (open, quoted),
// selected / unselected / expired / sealed (ended).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.MallServer.Call;

import static server.Endpoints.ok;
import static server.MallServer.str;
import static server.OrderEndpoints.money;
import static server.OrderEndpoints.reply;

final class InquiryEndpoints {
    private static final String P = "api/zgtxmall/310/inquiry/";
    static final long DAY = 24 * 3600 * 1000L;

    static void register(MallServer s) {
        s.routes.put(P + "selectInquiryList", InquiryEndpoints::list);                     // 66 InquiryList -> InquiryList
        s.routes.put(P + "inquiryDetail", InquiryEndpoints::detail);                       // 67 InquiryDetail -> InquiryDetail
        s.routes.put("api/zgtxmall/130/inquiry/endInquiry", InquiryEndpoints::end);        // 68 InquiryEnd -> InquiryEnd
        s.routes.put(P + "changeInquiryCity", InquiryEndpoints::addCity);                  // 127 AddInquiryPlace -> AddInquiryPlace
        s.routes.put(P + "selectQuoteList", InquiryEndpoints::quotes);                     // 70 InquiryQuoteList -> InquiryQuoteList
        s.routes.put(P + "buyNow", InquiryEndpoints::buyNow);                              // 71 InquiryOrderConfirm -> InquiryOrderConfirm
        s.routes.put(P + "submitOrder", InquiryEndpoints::submitOrder);                    // 72 InquiryOrderSubmit -> InquiryOrderSubmit
        s.routes.put(P + "createInquiry", InquiryEndpoints::create);                       // 126 CreateInquiry -> InquirySubmit
        s.routes.put("api/zgtxmall/130/inquiry/createInquiry", InquiryEndpoints::create);  // 64 InquirySubmit -> InquirySubmit
        s.routes.put("service/distributor/mainBusiList", InquiryEndpoints::mainBusiness);  // 49 MainBusiList -> MainBusiList
        s.routes.put("service/distributor/distrList", c -> dealers(c, false));             // 33 DistrList -> DistrList
        s.routes.put("service/distributor/collectedDistrlist", c -> dealers(c, true));     // 34 CollectedDistrlist -> CollectedDistrList
        s.routes.put("service/distributor/collect", InquiryEndpoints::collect);            // 38 Collect -> DistrList
        s.routes.put("service/distributor/cancelCollect", InquiryEndpoints::uncollect);    // 39 CancelCollect -> DistrList
        s.routes.put("api/zgtxmall/200/ownBuy/handleCollectGoods", InquiryEndpoints::collectGoods); // 95 -> CollectionAndCancelCollection
        s.routes.put("api/zgtxmall/200/ownBuy/getCollectionList", InquiryEndpoints::collectedGoods); // 96 -> MyCollectionListOnBuying
        s.routes.put("service/distributor/callRecords", InquiryEndpoints::complain);       // 48 CallRecords -> CallRecords
        s.routes.put("service/station/city", InquiryEndpoints::stationsIn);                // 52 StationCityLogin -> StationByLogin
    }

    static boolean ended(JsonObject q) {
        String st = str(q, "status");
        return !"available".equals(st) && !"awaiting_offer".equals(st) && !"offered".equals(st);
    }

    static long time(JsonObject q) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(q, "time")).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    /** The logged-in user's inquiry of the asked inquiryId; 1 (no such inquiry) otherwise. */
    static JsonObject mine(Call c) {
        JsonObject q = c.srv().find("inquiries", "id", c.str("inquiryId"));
        if (q == null || !str(c.user(), "mobile").equals(str(q, "mobile"))) throw new MallServer.Fail("1", "没有这个询价单");
        return q;
    }

    /** {provinceId, provinceName, cityId, cityName} of a city id, or null. */
    static JsonObject area(MallServer s, String cityId) {
        for (JsonObject p : s.rows("regions")) {
            for (JsonElement ce : p.getAsJsonArray("cities")) {
                JsonObject city = ce.getAsJsonObject();
                if (!str(city, "id").equals(cityId)) continue;
                JsonObject a = new JsonObject();
                a.addProperty("provinceId", str(p, "id"));
                a.addProperty("provinceName", str(p, "name"));
                a.addProperty("cityId", cityId);
                a.addProperty("cityName", str(city, "name"));
                return a;
            }
        }
        return null;
    }

    static JsonArray areas(MallServer s, JsonObject q) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(q, "areas")) {
            JsonObject ar = area(s, e.getAsString());
            if (ar != null) a.add(ar);
        }
        return a;
    }

    /** The store's goods of the inquiry's part class: what it quotes. */
    static List<JsonObject> quotedGoods(MallServer s, JsonObject q, String storeId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : s.rows("products")) {
            if (storeId.equals(str(p, "storeId")) && str(p, "classId").equals(str(q, "classId"))) l.add(p);
        }
        return l;
    }

    /** The fields InquiryList.MyEnquiry and InquiryDetail.MyInquiryDetail share. */
    static JsonObject row(MallServer s, JsonObject q) {
        JsonObject r = new JsonObject();
        long t = time(q);
        JsonObject dealer = q.has("distributorId") ? s.find("stores", "dealerId", str(q, "distributorId")) : null;
        for (String[] kv : new String[][] { { "inquiryId", str(q, "id") }, { "typeName", str(q, "car") }, { "carInfo", str(q, "car") },
                { "comment", str(q, "parts") }, { "inquiryTime", String.valueOf(t) }, { "status", ended(q) ? "1" : "0" },
                { "contact", str(q, "contact") }, { "contactPhone", str(q, "contactPhone") },
                { "distributorId", dealer == null ? null : str(dealer, "dealerId") },
                { "distributorName", dealer == null ? null : str(dealer, "dealerName") } }) {
            r.addProperty(kv[0], kv[1]);
        }
        r.addProperty("endTime", t + 7 * DAY);
        r.add("areas", areas(s, q));
        JsonArray images = new JsonArray(); // the uploaded photos' names, served back under media/
        for (JsonElement e : arr(q, "images")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            for (String k : new String[] { "nPicUrl", "sPicUrl" }) if (str(i, k) != null && !str(i, k).contains("/")) i.addProperty(k, s.baseUrl() + "media/" + str(i, k));
            images.add(i);
        }
        r.add("images", images);
        r.add("voices", arr(q, "voices"));
        r.add("goodsList", arr(q, "goodsList"));
        return r;
    }

    /**
     * The user's inquiries, newest first, by the tab's status: "" all, "0" not quoted, "2" quoted
     * (both open), "1" ended; paged by pageNo / pageSize.
     */
    static JsonObject list(Call c) {
        MallServer s = c.srv();
        String mobile = str(c.user(), "mobile"), want = c.str("status");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject q : s.rows("inquiries")) {
            boolean quoted = arr(q, "quotedBy").size() > 0;
            String st = ended(q) ? "1" : quoted ? "2" : "0";
            if (mobile.equals(str(q, "mobile")) && (want == null || want.isEmpty() || want.equals(st))) mine.add(q);
        }
        mine.sort((a, b) -> Long.compare(time(b), time(a)));
        int size = Math.max(1, c.paras.has("pageSize") ? c.paras.get("pageSize").getAsInt() : 15);
        int from = (Math.max(1, c.paras.has("pageNo") ? c.paras.get("pageNo").getAsInt() : 1) - 1) * size;
        JsonArray out = new JsonArray();
        for (JsonObject q : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
            JsonObject r = row(s, q);
            int quotes = arr(q, "quotedBy").size();
            r.addProperty("isQuote", quotes > 0 ? "Y" : "N");
            r.addProperty("quoteNum", String.valueOf(quotes));
            r.addProperty("checkNum", String.valueOf(quotes));
            r.addProperty("canQuote", !ended(q) && !q.has("distributorId") ? "Y" : "N");
            r.addProperty("canDeal", !ended(q) && quotes > 0 ? "YES" : "N");
            r.addProperty("isOldData", "N");
            r.addProperty("inquiryType", q.has("distributorId") ? "1" : "0");
            r.addProperty("type", 2);
            out.add(r);
        }
        JsonObject o = ok();
        o.add("inquiryList", out);
        return o;
    }

    static JsonObject detail(Call c) {
        JsonObject o = ok();
        o.add("inquiry", row(c.srv(), mine(c)));
        return o;
    }

    /** Ends an open inquiry (sealed), keeping the reason. */
    static JsonObject end(Call c) {
        JsonObject q = mine(c);
        JsonObject o = ok();
        o.addProperty("endInquiry", ended(q) ? "no" : "yes");
        if (!ended(q)) {
            q.addProperty("status", "sealed");
            q.addProperty("endReason", c.str("endReason"));
        }
        return o;
    }

    /** Asks one more city for quotes: 2 when the inquiry already has it, 1 when it is ended. */
    static JsonObject addCity(Call c) {
        if (c.str("inquiryId") == null || c.str("inquiryId").isEmpty()) return reply("1012", "没有询价id");
        JsonObject q = mine(c);
        JsonObject city = area(c.srv(), c.str("cityId"));
        if (city == null || ended(q)) return reply("1", "不能添加这个城市");
        for (JsonElement e : arr(q, "areas")) if (e.getAsString().equals(c.str("cityId"))) return reply("2", "重复的城市");
        arr(q, "areas").add(c.str("cityId"));
        JsonObject o = ok();
        o.addProperty("updateRange", "yes");
        return o;
    }

    /** One store's quote: its goods of the inquiry's class, one of each at the store's price. */
    static JsonObject quote(MallServer s, JsonObject q, JsonObject st) {
        JsonObject r = new JsonObject();
        String quoteId = str(q, "id") + "-" + str(st, "id");
        JsonObject city = area(s, str(st, "cityId"));
        double total = 0;
        JsonArray parts = new JsonArray();
        for (JsonObject p : quotedGoods(s, q, str(st, "id"))) {
            JsonObject g = new JsonObject();
            int stock = p.get("stock").getAsInt();
            for (String[] kv : new String[][] { { "quoteDetailId", quoteId + "-" + str(p, "sku") }, { "goodsSkuId", str(p, "sku") },
                    { "goodsName", str(p, "name") }, { "goodsModel", str(p, "model") }, { "goodsPrice", str(p, "price") },
                    { "goodsNum", "1" }, { "oldGoodNum", "1" }, { "goodStatus", stock > 0 ? "0" : "1" }, { "quoteStatus", "0" },
                    { "inventory", String.valueOf(stock) }, { "quality", "2" }, { "source", "3" } }) {
                g.addProperty(kv[0], kv[1]);
            }
            total += Double.parseDouble(str(p, "price"));
            parts.add(g);
        }
        for (String[] kv : new String[][] { { "quoteId", quoteId }, { "storeId", str(st, "id") }, { "dealerId", str(st, "dealerId") },
                { "dealerName", str(st, "name") }, { "dealerTel", str(st, "phone") }, { "dealerProvinceName", str(city, "provinceName") },
                { "dealerCityName", str(city, "cityName") }, { "dealerAddr", str(city, "provinceName") + str(city, "cityName") + " " + str(st, "dealerName") },
                { "isGoldDealer", st.has("gold") && st.get("gold").getAsBoolean() ? "Y" : "N" }, { "honesty", "4.8" },
                { "storeServiceLevel", "1" }, { "totalMoney", money(total) }, { "isShowRedbag", "N" } }) {
            r.addProperty(kv[0], kv[1]);
        }
        r.addProperty("kindNum", parts.size());
        r.addProperty("quoteTime", time(q) + 2 * 3600 * 1000L);
        r.add("quoteList", parts);
        return r;
    }

    /** The quotes of the stores that quoted; a deal can be made while the inquiry is open. */
    static JsonObject quotes(Call c) {
        MallServer s = c.srv();
        JsonObject q = mine(c);
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(q, "quotedBy")) {
            JsonObject st = s.find("stores", "id", e.getAsString());
            if (st != null) out.add(quote(s, q, st));
        }
        JsonObject o = ok();
        o.addProperty("canDeal", ended(q) ? "N" : "YES");
        o.add("quoteList", out);
        return o;
    }

    /**
     * The chosen quote lines of paras.quoteList as store groups: {groups, total}, or a Fail with
     * code 1 (not a line of this open inquiry's quotes) or 5 (more than the store has).
     */
    static Object[] chosen(Call c, JsonObject q) {
        MallServer s = c.srv();
        if (ended(q)) throw new MallServer.Fail("1", "询价已结束");
        JsonArray groups = new JsonArray();
        double all = 0;
        for (JsonElement qe : c.paras.getAsJsonArray("quoteList")) {
            JsonObject want = qe.getAsJsonObject();
            String storeId = str(want, "storeId");
            JsonObject st = s.find("stores", "id", storeId);
            boolean quoted = false;
            for (JsonElement e : arr(q, "quotedBy")) quoted |= e.getAsString().equals(storeId);
            if (st == null || !quoted || !(str(q, "id") + "-" + storeId).equals(str(want, "quoteId"))) throw new MallServer.Fail("1", "报价不存在");
            JsonArray goods = new JsonArray();
            double total = 0;
            int num = 0;
            for (JsonElement ge : want.getAsJsonArray("goodsList")) {
                JsonObject g = ge.getAsJsonObject();
                JsonObject p = s.find("products", "sku", str(g, "goodsSkuId"));
                int n = Integer.parseInt(str(g, "goodsNum"));
                if (p == null || !quotedGoods(s, q, storeId).contains(p) || n <= 0) throw new MallServer.Fail("1", "报价商品有误");
                if (n > p.get("stock").getAsInt()) throw new MallServer.Fail("5", "库存不足");
                JsonObject r = new JsonObject();
                for (String[] kv : new String[][] { { "quoteDetailId", str(g, "quoteDetailId") }, { "goodsSkuId", str(p, "sku") },
                        { "goodsName", str(p, "name") }, { "goodsModel", str(p, "model") }, { "goodsPrice", str(p, "price") },
                        { "goodsNum", String.valueOf(n) }, { "source", "3" } }) {
                    r.addProperty(kv[0], kv[1]);
                }
                goods.add(r);
                total += n * Double.parseDouble(str(p, "price"));
                num += n;
            }
            JsonObject gr = new JsonObject();
            gr.addProperty("quoteId", str(want, "quoteId"));
            gr.addProperty("storeId", storeId);
            gr.addProperty("storeName", str(st, "name"));
            gr.addProperty("totalNum", String.valueOf(num));
            gr.addProperty("totalPrice", money(total));
            gr.add("goodsList", goods);
            groups.add(gr);
            all += total;
        }
        return new Object[] { groups, all };
    }

    /** The order confirmation of the chosen quote lines, to the user's default address. */
    static JsonObject buyNow(Call c) {
        JsonObject q = mine(c);
        Object[] ch;
        try {
            ch = chosen(c, q);
        } catch (MallServer.Fail f) {
            return reply(f.code.equals("5") ? "2" : f.code, f.getMessage());
        }
        JsonObject o = ok();
        o.addProperty("inquiryId", str(q, "id"));
        o.add("quoteList", (JsonArray) ch[0]);
        o.addProperty("totalPrice", money((Double) ch[1]));
        JsonObject rc = ShopEndpoints.receiver(c);
        if (rc != null) o.add("receiverInfo", rc);
        List<String> stores = new ArrayList<>();
        for (JsonElement g : (JsonArray) ch[0]) stores.add(str(g.getAsJsonObject(), "storeId"));
        JsonArray inv = new JsonArray();
        for (int type : ShopEndpoints.invoiceTypes(c.srv(), stores, false)) inv.add(type);
        o.add("invoiceTypes", inv);
        return o;
    }

    /** Makes one order per store (awaiting payment) from the chosen lines; the inquiry is then selected. */
    static JsonObject submitOrder(Call c) {
        MallServer s = c.srv();
        JsonObject q = mine(c);
        Object[] ch;
        try {
            ch = chosen(c, q);
        } catch (MallServer.Fail f) {
            return reply(f.code, f.getMessage());
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject rc = c.paras.getAsJsonObject("receiverInfo");
        List<String> nos = new ArrayList<>();
        for (JsonElement ge : (JsonArray) ch[0]) {
            JsonObject g = ge.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("goodsList")) {
                JsonObject p = s.find("products", "sku", str(e.getAsJsonObject(), "goodsSkuId"));
                int n = Integer.parseInt(str(e.getAsJsonObject(), "goodsNum"));
                p.addProperty("stock", p.get("stock").getAsInt() - n);
                JsonObject it = new JsonObject();
                it.addProperty("sku", str(p, "sku"));
                it.addProperty("num", n);
                items.add(it);
            }
            JsonObject order = new JsonObject();
            String no = "ZG" + time.replaceAll("\\D", "") + "Q" + (nos.size() + 1);
            nos.add(no);
            order.addProperty("orderNo", no);
            order.addProperty("mobile", str(c.user(), "mobile"));
            order.addProperty("storeId", str(g, "storeId"));
            order.addProperty("status", 2);
            order.addProperty("orderType", 0);
            order.addProperty("time", time);
            order.addProperty("inquiryId", str(q, "id"));
            order.add("invoiceType", c.paras.get("invoiceType"));
            order.add("items", items);
            if (rc != null) {
                JsonObject r = new JsonObject();
                r.addProperty("name", str(rc, "receiverName"));
                r.addProperty("phone", str(rc, "receiverPhone"));
                r.add("areaIds", rc.get("areaIds"));
                r.add("areaNames", rc.get("areaNames"));
                r.addProperty("address", str(rc, "receiverAddress"));
                order.add("receiver", r);
            }
            s.db.getAsJsonArray("orders").add(order);
        }
        q.addProperty("status", "selected");
        JsonObject o = ok();
        o.addProperty("goodsNum", String.join(",", nos));
        o.addProperty("goodsSkuId", String.join(",", nos));
        JsonObject count = new JsonObject();
        count.addProperty("toBePaid", String.valueOf(nos.size()));
        count.addProperty("pendingAudit", "0");
        o.add("statusCount", count);
        return o;
    }

    /** The part class the text asks for: its name, or a three-character piece of one of its goods' names. */
    static String classOf(MallServer s, String text) {
        if (text == null) return null;
        for (JsonObject k : s.rows("partClasses")) if (text.contains(str(k, "name"))) return str(k, "id");
        for (JsonObject p : s.rows("products")) {
            String n = str(p, "name");
            for (int i = 0; i + 3 <= n.length(); i++) if (text.contains(n.substring(i, i + 3))) return str(p, "classId");
        }
        return null;
    }

    /**
     * Stores a new inquiry for the user: from IMakeEnquiryActivity (typeName, comment, city or a
     * directed distributorId) or MakeEnquiryActivity (carModels, goodsList, contactNum), in the
     * user's city where none is sent. It is waiting for quotes (awaiting_offer) when a store in its
     * cities (or the directed dealer) sells that class, else not yet given to any (available).
     */
    static JsonObject create(Call c) {
        MallServer s = c.srv();
        JsonObject u = c.user();
        JsonObject q = new JsonObject();
        String parts = c.str("comment");
        JsonArray goods = c.paras.has("goodsList") ? c.paras.getAsJsonArray("goodsList") : new JsonArray();
        if (goods.size() > 0) {
            List<String> names = new ArrayList<>();
            for (JsonElement g : goods) names.add(str(g.getAsJsonObject(), "goodsName") + " " + str(g.getAsJsonObject(), "goodsNum") + "件");
            parts = String.join("，", names);
        }
        String car = c.str("typeName") != null ? c.str("typeName") : c.str("carModels");
        if (empty(car) && empty(parts)) return reply("1", "请填写询价内容");
        q.addProperty("id", "I" + System.nanoTime() % 100000000);
        q.addProperty("mobile", str(u, "mobile"));
        q.addProperty("car", car);
        q.addProperty("parts", parts);
        q.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        q.addProperty("classId", classOf(s, parts));
        q.addProperty("contact", empty(c.str("contact")) ? str(u, "contact") : c.str("contact"));
        String phone = c.str("contactPhone") != null ? c.str("contactPhone") : c.str("contactNum");
        q.addProperty("contactPhone", empty(phone) ? str(u, "mobile") : phone);
        JsonArray areas = new JsonArray();
        areas.add(empty(c.str("cityId")) ? str(u, "cityId") : c.str("cityId"));
        q.add("areas", areas);
        if (!empty(c.str("distributorId"))) q.addProperty("distributorId", c.str("distributorId"));
        for (String k : new String[] { "images", "voices", "goodsList" }) if (c.paras.has(k) && c.paras.get(k).isJsonArray()) q.add(k, c.paras.get(k));
        q.add("quotedBy", new JsonArray());
        boolean sold = false;
        for (JsonObject st : s.rows("stores")) {
            boolean there = q.has("distributorId") ? str(q, "distributorId").equals(str(st, "dealerId")) : areas.contains(st.get("cityId"));
            sold |= there && !quotedGoods(s, q, str(st, "id")).isEmpty();
        }
        q.addProperty("status", sold ? "awaiting_offer" : "available");
        s.db.getAsJsonArray("inquiries").add(q);
        JsonObject o = ok();
        o.addProperty("inquiryId", str(q, "id"));
        return o;
    }

    static boolean empty(String v) { return v == null || v.isEmpty(); }

    // ---- dealers: the stores (db.stores) by city and main business, and the user's collected ones

    static List<JsonObject> storesIn(MallServer s, String cityId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : s.rows("stores")) if (empty(cityId) || cityId.equals(str(st, "cityId"))) l.add(st);
        return l;
    }

    static List<String> classesOf(MallServer s, JsonObject st) {
        List<String> l = new ArrayList<>();
        for (JsonObject p : s.rows("products")) {
            if (str(st, "id").equals(str(p, "storeId")) && !l.contains(str(p, "classId"))) l.add(str(p, "classId"));
        }
        return l;
    }

    static JsonObject business(MallServer s, String table, String id) {
        JsonObject k = s.find(table, "id", id);
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("name", str(k, "name"));
        b.addProperty("picUrl", s.img("business/" + id));
        return b;
    }

    static JsonObject group(String gid, String name, int type, JsonArray list) {
        JsonObject g = new JsonObject();
        g.addProperty("gid", gid);
        g.addProperty("gname", name);
        g.addProperty("gtype", type);
        g.add("businessList", list);
        return g;
    }

    /** The main businesses of the city's stores: the part classes (gtype 1) and car brands (gtype 2) they sell. */
    static JsonObject mainBusiness(Call c) {
        MallServer s = c.srv();
        List<String> classes = new ArrayList<>(), brands = new ArrayList<>();
        for (JsonObject st : storesIn(s, c.str("cityId"))) {
            for (String k : classesOf(s, st)) if (!classes.contains(k)) classes.add(k);
            for (JsonElement b : arr(st, "carBrands")) if (!brands.contains(b.getAsString())) brands.add(b.getAsString());
        }
        JsonArray groups = new JsonArray(), cl = new JsonArray(), bl = new JsonArray();
        for (String k : classes) cl.add(business(s, "partClasses", k));
        for (String b : brands) bl.add(business(s, "carBrands", b));
        if (cl.size() > 0) groups.add(group("1", "按配件", 1, cl));
        if (bl.size() > 0) groups.add(group("2", "按车型", 2, bl));
        JsonObject o = ok();
        o.add("busiGroups", groups);
        return o;
    }

    static boolean collected(JsonObject u, String dealerId) {
        for (JsonElement e : arr(u, "collectedDealers")) if (e.getAsString().equals(dealerId)) return true;
        return false;
    }

    /** A store as DistrList.Distributor / CollectedDistrList.CollectedDistributor: the dealer behind it. */
    static JsonObject dealer(MallServer s, JsonObject u, JsonObject st) {
        JsonObject d = new JsonObject();
        JsonObject city = area(s, str(st, "cityId"));
        String station = null;
        for (JsonObject ss : s.rows("serviceStations")) if (station == null && str(ss, "cityId").equals(str(st, "cityId"))) station = str(ss, "name");
        int goods = 0;
        for (JsonObject p : s.rows("products")) if (str(st, "id").equals(str(p, "storeId"))) goods++;
        for (String[] kv : new String[][] { { "id", str(st, "dealerId") }, { "name", str(st, "dealerName") }, { "storeId", str(st, "id") },
                { "cityId", str(st, "cityId") }, { "address", city == null ? "" : str(city, "provinceName") + str(city, "cityName") },
                { "serviceStationName", station }, { "honesty", "4.8" }, { "storeServiceLevel", "1" }, { "storeType", "1" },
                { "isGoldDealer", st.has("gold") && st.get("gold").getAsBoolean() ? "Y" : "N" }, { "isShowRedbag", "N" } }) {
            d.addProperty(kv[0], kv[1]);
        }
        d.addProperty("storeCollectedNum", Integer.parseInt(str(st, "collectedNum")));
        d.addProperty("goodsTypeNum", goods);
        d.addProperty("dialCnt", st.has("dials") ? st.get("dials").getAsInt() : 0);
        d.addProperty("collected", collected(u, str(st, "dealerId")));
        JsonArray main = new JsonArray();
        for (String k : classesOf(s, st)) main.add(business(s, "partClasses", k));
        JsonArray groups = new JsonArray();
        groups.add(group("1", "主营", 1, main));
        d.add("busiGroups", groups);
        return d;
    }

    /**
     * The city's dealers whose main business is rangeId (a part class they sell for carCategory 1,
     * a car brand they serve for 2), or the user's collected dealers; paged by pageNum / pageSize.
     */
    static JsonObject dealers(Call c, boolean onlyCollected) {
        MallServer s = c.srv();
        JsonObject u = c.user();
        String range = c.str("rangeId"), cat = c.str("carCategory");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : storesIn(s, onlyCollected ? null : c.str("cityId"))) {
            boolean sells = classesOf(s, st).contains(range), serves = arr(st, "carBrands").contains(new com.google.gson.JsonPrimitive(String.valueOf(range)));
            boolean ok = empty(range) || ("1".equals(cat) ? sells : "2".equals(cat) ? serves : sells || serves);
            if (onlyCollected ? collected(u, str(st, "dealerId")) : ok) l.add(st);
        }
        int size = Math.max(1, c.paras.has("pageSize") ? c.paras.get("pageSize").getAsInt() : 15);
        int from = (Math.max(1, c.paras.has("pageNum") ? c.paras.get("pageNum").getAsInt() : 1) - 1) * size;
        JsonArray out = new JsonArray();
        for (JsonObject st : l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()))) out.add(dealer(s, u, st));
        JsonObject o = l.isEmpty() && from == 0 ? reply("1", "没有经销商") : ok();
        o.add("distributors", out);
        return o;
    }

    static JsonObject storeOf(MallServer s, String dealerId, String storeId) {
        JsonObject st = s.find("stores", "dealerId", dealerId);
        return st != null ? st : s.find("stores", "id", storeId);
    }

    /** Collects a dealer (by distributorId or storeId): 2 when the user has it already. */
    static JsonObject collect(Call c) {
        JsonObject st = storeOf(c.srv(), c.str("distributorId"), c.str("storeId"));
        if (st == null) return reply("1", "经销商不存在");
        if (collected(c.user(), str(st, "dealerId"))) return reply("2", "已收藏");
        arr(c.user(), "collectedDealers").add(str(st, "dealerId"));
        st.addProperty("collectedNum", String.valueOf(Integer.parseInt(str(st, "collectedNum")) + 1));
        return ok();
    }

    /** Takes the listed dealers (distributorIds or storeIds, each {id}) out of the user's collection. */
    static JsonObject uncollect(Call c) {
        MallServer s = c.srv();
        int removed = 0;
        for (String k : new String[] { "distributorIds", "storeIds" }) {
            if (!c.paras.has(k) || !c.paras.get(k).isJsonArray()) continue;
            for (JsonElement e : c.paras.getAsJsonArray(k)) {
                String id = str(e.getAsJsonObject(), "id");
                JsonObject st = "storeIds".equals(k) ? s.find("stores", "id", id) : storeOf(s, id, null);
                if (st == null || !collected(c.user(), str(st, "dealerId"))) continue;
                arr(c.user(), "collectedDealers").remove(new com.google.gson.JsonPrimitive(str(st, "dealerId")));
                st.addProperty("collectedNum", String.valueOf(Math.max(0, Integer.parseInt(str(st, "collectedNum")) - 1)));
                removed++;
            }
        }
        return removed > 0 ? ok() : reply("1", "没有要取消的收藏");
    }

    // ---- goods collection: the user's collectedGoods (skus), newest first

    /** actionType 0 collects the goods, 1 takes it out; 1 when there is no such goods. */
    static JsonObject collectGoods(Call c) {
        JsonObject p = c.srv().find("products", "sku", c.str("goodsSkuId"));
        if (p == null) return reply("1", "商品不存在");
        JsonArray mine = arr(c.user(), "collectedGoods");
        com.google.gson.JsonPrimitive sku = new com.google.gson.JsonPrimitive(str(p, "sku"));
        mine.remove(sku);
        if ("0".equals(c.str("actionType"))) mine.add(sku);
        JsonObject o = ok();
        o.addProperty("collectGoods", "0".equals(c.str("actionType")) ? "1" : "0");
        return o;
    }

    static JsonObject collectedGoods(Call c) {
        MallServer s = c.srv();
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(c.user(), "collectedGoods")) {
            JsonObject p = s.find("products", "sku", e.getAsString());
            if (p != null) l.add(0, p);
        }
        int size = Math.max(1, empty(c.str("pageSize")) ? 15 : Integer.parseInt(c.str("pageSize")));
        int from = (Math.max(1, empty(c.str("pageNum")) ? 1 : Integer.parseInt(c.str("pageNum"))) - 1) * size;
        JsonArray out = new JsonArray();
        for (JsonObject p : l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()))) {
            JsonObject st = s.find("stores", "id", str(p, "storeId"));
            JsonObject city = area(s, str(st, "cityId"));
            JsonObject g = new JsonObject();
            for (String[] kv : new String[][] { { "goodsSkuId", str(p, "sku") }, { "goodsName", str(p, "name") }, { "goodsModel", str(p, "model") },
                    { "goodsStandard", str(p, "model") }, { "goodsUrl", s.img("goods/" + str(p, "sku")) }, { "price", str(p, "price") },
                    { "saleNum", String.valueOf(ShopEndpoints.sold(s, str(p, "sku"))) }, { "storeId", str(st, "id") }, { "dealersId", str(st, "dealerId") },
                    { "dealersName", str(st, "name") }, { "registerAddr", city == null ? "" : str(city, "cityName") }, { "goodsType", "1" },
                    { "isGoldDealer", st.get("gold").getAsBoolean() ? "Y" : "N" }, { "honesty", "4.8" }, { "storeServiceLevel", "1" } }) {
                g.addProperty(kv[0], kv[1]);
            }
            out.add(g);
        }
        JsonObject o = ok();
        o.add("collecctionGoodsList", out);
        return o;
    }

    /**
     * A call to a dealer and what went wrong with it (a complaint), kept in db.complaints;
     * respCode 3 for an unknown dealer. sumOrderCnt: the user's records about that dealer.
     */
    static JsonObject complain(Call c) {
        MallServer s = c.srv();
        JsonObject st = storeOf(s, c.str("distributorId"), null);
        JsonObject o = new JsonObject();
        if (st == null) {
            o.addProperty("respCode", 3);
            o.addProperty("message", "经销商不存在");
            return o;
        }
        if (!s.db.has("complaints")) s.db.add("complaints", new JsonArray());
        JsonObject r = new JsonObject();
        r.addProperty("mobile", str(c.user(), "mobile"));
        r.addProperty("distributorId", str(st, "dealerId"));
        for (String k : new String[] { "distributorTel", "dialStatus", "telStartTime", "telEndTime" }) r.addProperty(k, c.str(k));
        r.add("failReason", c.paras.has("failReason") ? c.paras.get("failReason") : new JsonArray());
        s.db.getAsJsonArray("complaints").add(r);
        int n = 0;
        for (JsonObject x : s.rows("complaints")) if (str(r, "mobile").equals(str(x, "mobile")) && str(st, "dealerId").equals(str(x, "distributorId"))) n++;
        o.addProperty("respCode", 0);
        o.addProperty("message", "提交成功");
        o.addProperty("sumOrderCnt", String.valueOf(n));
        return o;
    }

    /** The service stations of the city (of the province when no city is sent, all when neither); 1 when there are none. */
    static JsonObject stationsIn(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject st : c.srv().rows("serviceStations")) {
            if (!empty(c.str("cityId")) ? !c.str("cityId").equals(str(st, "cityId")) : !empty(c.str("provinceId")) && !c.str("provinceId").equals(str(st, "provinceId"))) continue;
            JsonObject o = new JsonObject();
            for (String[] kv : new String[][] { { "stationId", "id" }, { "stationName", "name" }, { "provinceAreaID", "provinceId" }, { "cityAreaID", "cityId" } }) {
                o.addProperty(kv[0], str(st, kv[1]));
            }
            a.add(o);
        }
        JsonObject o = a.size() > 0 ? ok() : reply("1", "该地区没有服务站");
        o.add("serviceStations", a);
        return o;
    }
}
