// The mall server stand-in's receiver addresses, areas and pay bills, in the style of Endpoints:
// each user's addresses (db.addresses, at most 10; one of them the default, which the list marks
// with defaultFlag 0 and the others with 1, as AddressListAdapter reads it), an order's receiver
// changed to a picked address, the provinces and cities of db.regions, and the service store's
// pay bills (db.payBills: status 0 unpaid, 1 done, 2 closed) of a time range.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.MallServer.Call;

import static server.Endpoints.ok;
import static server.MallServer.str;
import static server.OrderEndpoints.reply;

final class AddressEndpoints {
    static void register(MallServer s) {
        String ra = "service/recaddress/";
        s.routes.put(ra + "v2/list", AddressEndpoints::list);                              // 17 -> AddressList
        s.routes.put(ra + "v2/add", c -> save(c, null));                                   // 12 -> AddAddress
        s.routes.put(ra + "v2/edit", c -> save(c, c.str("addressId")));                    // 13 -> EditAddress
        s.routes.put(ra + "v2/detail", AddressEndpoints::detail);                          // 14 -> AddressList.Address
        s.routes.put(ra + "defaultAddress", AddressEndpoints::setDefault);                 // 15 -> SetDefaultAddress
        s.routes.put(ra + "delete", AddressEndpoints::delete);                             // 16 -> DeleteAddress
        s.routes.put("service/order/receiverchange", AddressEndpoints::orderReceiver);     // 8 -> SetDefaultAddress
        s.routes.put("service/area/province", AddressEndpoints::provinces);                // 56 -> ProvinceList
        s.routes.put("service/area/city", AddressEndpoints::cities);                       // 57 -> CityList
        s.routes.put("api/zgtxmall/401/servicestore/queryTradeList", AddressEndpoints::payBills); // 170 -> ServicestoreTradeList
    }

    /** The user's addresses, the default first. */
    static List<JsonObject> mine(Call c) {
        if (!c.srv().db.has("addresses")) c.srv().db.add("addresses", new JsonArray());
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : c.srv().rows("addresses")) if (str(a, "mobile").equals(str(c.user(), "mobile"))) l.add(a);
        l.sort((a, b) -> Boolean.compare(b.get("default").getAsBoolean(), a.get("default").getAsBoolean()));
        return l;
    }

    static JsonObject find(Call c) {
        for (JsonObject a : mine(c)) if (str(a, "id").equals(c.str("addressId"))) return a;
        return null;
    }

    static JsonObject address(MallServer s, JsonObject a) {
        String[] names = Endpoints.regionNames(s, str(a, "provinceId"), str(a, "cityId"), str(a, "districtId"));
        JsonObject o = new JsonObject();
        o.addProperty("receiverAddressId", str(a, "id"));
        o.addProperty("receiverName", str(a, "name"));
        o.addProperty("mobilePhoneNum", str(a, "phone"));
        o.addProperty("defaultFlag", a.get("default").getAsBoolean() ? 0 : 1);
        o.addProperty("provinceId", a.get("provinceId").getAsInt());
        o.addProperty("provinceName", names[0]);
        o.addProperty("cityId", a.get("cityId").getAsInt());
        o.addProperty("cityName", names[1]);
        o.addProperty("townId", a.get("districtId").getAsInt());
        o.addProperty("townName", names[2]);
        o.addProperty("detailedAddress", str(a, "detail"));
        o.addProperty("updateTime", a.get("updateTime").getAsLong());
        return o;
    }

    static JsonObject list(Call c) {
        JsonArray l = new JsonArray();
        for (JsonObject a : mine(c)) l.add(address(c.srv(), a));
        JsonObject o = ok();
        o.add("receiverAddresses", l);
        return o;
    }

    static JsonObject detail(Call c) {
        JsonObject a = find(c);
        if (a == null) return reply("1001", "地址不存在");
        JsonObject o = address(c.srv(), a);
        o.addProperty("respCode", "0");
        o.addProperty("message", "成功");
        return o;
    }

    /**
     * Adds an address (id null) or edits one: 1003 past 10 addresses, 1001 no such address,
     * 1002 an area that is not one of db.regions. The first address becomes the default.
     */
    static JsonObject save(Call c, String id) {
        List<JsonObject> mine = mine(c);
        JsonObject a = id == null ? new JsonObject() : find(c);
        if (a == null) return reply("1001", "地址不存在");
        if (id == null && mine.size() >= 10) return reply("1003", "已经创建了10个收货地址");
        String p = c.str("provinceId"), ci = c.str("cityId"), d = c.str("townId");
        if (Endpoints.regionNames(c.srv(), p, ci, d)[2] == null) return reply("1002", "所在地区有误");
        a.addProperty("name", c.str("receiverName"));
        a.addProperty("phone", c.str("mobilePhoneNum"));
        a.addProperty("provinceId", p);
        a.addProperty("cityId", ci);
        a.addProperty("districtId", d);
        a.addProperty("detail", c.str("detailAddress"));
        a.addProperty("updateTime", System.currentTimeMillis());
        JsonObject o = ok();
        if (id == null) {
            a.addProperty("id", "A" + System.nanoTime());
            a.addProperty("mobile", str(c.user(), "mobile"));
            a.addProperty("default", mine.isEmpty() || "0".equals(c.str("defaultFlag")));
            if (a.get("default").getAsBoolean()) for (JsonObject b : mine) b.addProperty("default", false);
            c.srv().db.getAsJsonArray("addresses").add(a);
            o.addProperty("addressId", str(a, "id"));
        }
        return o;
    }

    static JsonObject setDefault(Call c) {
        JsonObject a = find(c);
        if (a == null) return reply("1001", "地址不存在");
        for (JsonObject b : mine(c)) b.addProperty("default", b == a);
        return ok();
    }

    /** Deletes an address; when it was the default, the newest one left becomes the default. */
    static JsonObject delete(Call c) {
        JsonObject a = find(c);
        if (a == null) return reply("1001", "地址不存在");
        c.srv().db.getAsJsonArray("addresses").remove(a);
        List<JsonObject> left = mine(c);
        if (a.get("default").getAsBoolean() && !left.isEmpty()) {
            left.sort((x, y) -> Long.compare(y.get("updateTime").getAsLong(), x.get("updateTime").getAsLong()));
            left.get(0).addProperty("default", true);
        }
        return ok();
    }

    /** Sends an order to the picked address: 0, or 7-11 when its state (3-7) no longer allows it. */
    static JsonObject orderReceiver(Call c) {
        JsonObject o = OrderEndpoints.order(c);
        if (o == null) return reply("3", "参数有误");
        int state = OrderEndpoints.status(o);
        if (state >= 3) return reply(String.valueOf(state + 4), "订单状态不能修改地址");
        JsonObject r = new JsonObject();
        r.addProperty("name", c.str("receiverName"));
        r.addProperty("phone", c.str("receiverPhone"));
        r.addProperty("address", c.str("receiverAddress"));
        JsonArray ids = new JsonArray(), names = new JsonArray();
        for (String id : c.str("areaIds").split(",")) ids.add(id);
        for (String n : c.str("areaNames").split(" ")) names.add(n);
        r.add("areaIds", ids);
        r.add("areaNames", names);
        o.add("receiver", r);
        return ok();
    }

    static JsonObject provinces(Call c) {
        JsonArray l = new JsonArray();
        for (JsonObject p : c.srv().rows("regions")) l.add(area(p));
        JsonObject o = ok();
        o.add("areaList", l);
        return o;
    }

    /** The cities of a province; 1 when there is no such province. */
    static JsonObject cities(Call c) {
        JsonObject p = c.srv().find("regions", "id", c.str("provinceId"));
        if (p == null) return reply("1", "没有这个省份");
        JsonArray l = new JsonArray();
        p.getAsJsonArray("cities").forEach(ci -> l.add(area(ci.getAsJsonObject())));
        JsonObject o = ok();
        o.add("areaList", l);
        return o;
    }

    static JsonObject area(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("iD", a.get("id").getAsInt());
        o.addProperty("name", str(a, "name"));
        return o;
    }

    /**
     * The store's pay bills from startTime (inclusive) to endTime (ms), or of one tradeNo, newest
     * first, a page at a time; totalMoney sums the done ones. 1 when there are none.
     */
    static JsonObject payBills(Call c) {
        long from = c.str("startTime") == null ? 0 : Long.parseLong(c.str("startTime"));
        long to = c.str("endTime") == null ? Long.MAX_VALUE : Long.parseLong(c.str("endTime"));
        List<JsonObject> l = new ArrayList<>();
        double total = 0;
        for (JsonObject b : c.srv().rows("payBills")) {
            long t = OrderEndpoints.time(b, "time");
            if (!str(b, "mobile").equals(str(c.user(), "mobile")) || t < from || t >= to) continue;
            if (c.str("tradeNo") != null && !str(b, "tradeNo").contains(c.str("tradeNo"))) continue;
            l.add(b);
            if (b.get("status").getAsInt() == 1) total += Double.parseDouble(str(b, "money"));
        }
        l.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        JsonArray out = new JsonArray();
        for (JsonObject b : CapitalEndpoints.page(c, l)) {
            JsonObject t = new JsonObject();
            t.addProperty("tradeTime", OrderEndpoints.time(b, "time"));
            t.addProperty("userAccount", str(b, "payer"));
            t.addProperty("tradeNo", str(b, "tradeNo"));
            t.addProperty("tradeMoney", str(b, "money"));
            t.addProperty("tradeStatus", b.get("status").getAsInt());
            out.add(t);
        }
        JsonObject o = l.isEmpty() ? reply("1", "没有买单记录") : ok();
        o.add("tradeList", out);
        if (!l.isEmpty()) o.addProperty("totalMoney", OrderEndpoints.money(total));
        return o;
    }
}
