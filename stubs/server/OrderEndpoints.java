// The mall server stand-in's order, payment, logistics, waybill, points-mall and app-version
// endpoints, in the style of Endpoints: each works on the seed data (orders, waybills, gifts) and
// answers in the shape of the javabean its request filter parses. Order states are the ones the
// order screens show: 0 待审核, 1 已驳回, 2 待付款, 3 待发货, 4 待收货, 5 已收货, 6 交易完成, 7 交易关闭.
// Payment itself happens in the Alipay/WeChat stand-ins, which never report a payment back, so an
// order stays unpaid here.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.MallServer.Call;

import static server.MallServer.str;

final class OrderEndpoints {
    static final long MINUTE = 60_000L, DAY = 1440 * MINUTE;
    /** Time to pay after ordering, to confirm receipt after shipping, and one prolongation. */
    static final long PAY_TIME = DAY, RECEIVE_TIME = 7 * DAY, PROLONG_TIME = 3 * DAY;
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static void register(MallServer s) {
        long now = System.currentTimeMillis();
        for (JsonObject o : s.rows("orders")) { // a seed order may give its times as ages in minutes
            if (o.has("ageMinutes")) o.addProperty("time", TIME.format(new Date(now - o.get("ageMinutes").getAsLong() * MINUTE)));
            if (o.has("shipAgeMinutes")) o.addProperty("shipTime", TIME.format(new Date(now - o.get("shipAgeMinutes").getAsLong() * MINUTE)));
        }
        s.routes.put("service/orderv2/orderdetail", OrderEndpoints::orderDetail);             // 5 -> OrderDetail
        s.routes.put("service/order/orderpay", c -> pay(c, "ALIPAY"));                       // 7 -> OrderPay
        s.routes.put("api/zgtxmall/210/order/orderWxPay", c -> pay(c, "WXPAY"));             // 114 -> OrderPay
        s.routes.put("api/zgtxmall/210/order/isReceiverInfoValid", OrderEndpoints::checkAddress); // 115 -> OrderPay
        s.routes.put("service/orderv2/ordercancel", OrderEndpoints::cancel);                  // 28 -> OrderCancel
        s.routes.put("service/orderv2/prolongReceive", OrderEndpoints::prolong);              // 19 -> Prolong
        s.routes.put("service/orderv2/confirmRecevie", OrderEndpoints::confirmReceive);       // 20 -> ConfirmReceive
        s.routes.put("api/zgtxmall/120/order/logisticsDetail", OrderEndpoints::logistics);    // 63 -> LogisticsDetails
        s.routes.put("api/zgtxmall/330/redbag/redBagList", OrderEndpoints::payRedbags);       // 132 -> PaySucessRedPacket
        s.routes.put("api/zgtxmall/310/waybill/queryWayBill", OrderEndpoints::waybill);       // 125 -> WayBillQuery
        s.routes.put("api/zgtxmall/120/gift/selectGiftCategoryList", OrderEndpoints::giftCats); // 58 -> PointProductTitle
        s.routes.put("api/zgtxmall/120/gift/selectGiftList", OrderEndpoints::gifts);          // 59 -> PointProductList
        s.routes.put("api/zgtxmall/120/gift/exchangeDetail", OrderEndpoints::giftDetail);     // 60 -> PointProductDetail
        s.routes.put("api/zgtxmall/120/gift/confirmExchange", OrderEndpoints::exchange);      // 61 -> PointProductSubmit
        s.routes.put("app/android/version.json", OrderEndpoints::version);                     // UpdateVersion (a GET)
    }

    static JsonObject reply(Object respCode, String message) {
        JsonObject o = new JsonObject();
        if (respCode instanceof Number) o.addProperty("respCode", (Number) respCode);
        else o.addProperty("respCode", String.valueOf(respCode));
        o.addProperty("message", message);
        return o;
    }

    static int status(JsonObject o) { return o.get("status").getAsInt(); }

    static String money(double d) { return String.format("%.2f", d); }

    /** The logged-in user's order with the asked orderNo (or orderId), or null. */
    static JsonObject order(Call c) {
        String mobile = str(c.user(), "mobile");
        for (JsonObject o : c.srv().rows("orders")) {
            boolean match = str(o, "orderNo").equals(c.str("orderNo")) || str(o, "orderNo").equals(c.str("orderId"));
            if (match && mobile.equals(str(o, "mobile"))) return o;
        }
        return null;
    }

    static double total(MallServer s, JsonObject o) {
        double t = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject p = s.find("products", "sku", str(e.getAsJsonObject(), "sku"));
            t += Double.parseDouble(str(p, "price")) * e.getAsJsonObject().get("num").getAsInt();
        }
        return t;
    }

    static int quantity(JsonObject o) {
        int n = 0;
        for (JsonElement e : o.getAsJsonArray("items")) n += e.getAsJsonObject().get("num").getAsInt();
        return n;
    }

    static long time(JsonObject o, String k) {
        try {
            return TIME.parse(str(o, o.has(k) ? k : "time")).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Milliseconds left to pay (status 2) or to confirm receipt (status 4); negative once past. */
    static long remaining(JsonObject o, long now) {
        if (status(o) == 2) return time(o, "time") + PAY_TIME - now;
        if (status(o) == 4) {
            long prolong = o.has("prolonged") && o.get("prolonged").getAsBoolean() ? PROLONG_TIME : 0;
            return time(o, "shipTime") + RECEIVE_TIME + prolong - now;
        }
        return 0;
    }

    /** The fields OrderList.Orders and OrderDetail.OrderDetails share. */
    static JsonObject summary(MallServer s, JsonObject o) {
        JsonObject store = s.find("stores", "id", str(o, "storeId"));
        long now = System.currentTimeMillis();
        JsonObject r = new JsonObject();
        r.addProperty("orderNo", str(o, "orderNo"));
        r.addProperty("orderId", str(o, "orderNo"));
        r.addProperty("sourceId", str(store, "id"));
        r.addProperty("placeOrderTime", time(o, "time"));
        double total = total(s, o);
        r.addProperty("sumUnitPrice", money(total));
        r.addProperty("sumQuantity", quantity(o));
        r.addProperty("distributorName", str(store, "dealerName"));
        r.addProperty("distributorTel", str(store, "phone"));
        r.addProperty("orderType", o.get("orderType").getAsInt());
        r.addProperty("orderStatus", status(o));
        r.addProperty("freePostType", quantity(o) >= 10 ? 1 : 0); // 全单10件以上包邮
        r.addProperty("expireTime", status(o) == 2 ? remaining(o, now) : 0);
        r.addProperty("isProlongTime", o.has("prolonged") && o.get("prolonged").getAsBoolean() ? 1 : 0);
        r.addProperty("remainingReceiptTime", status(o) == 4 ? remaining(o, now) : 0);
        JsonArray goods = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject p = s.find("products", "sku", str(e.getAsJsonObject(), "sku"));
            JsonObject g = new JsonObject();
            g.addProperty("goodsSkuCode", str(p, "sku"));
            g.addProperty("goodsSkuName", str(p, "name"));
            g.addProperty("goodsModel", str(p, "model"));
            g.addProperty("goodsAliases", str(p, "brand"));
            g.addProperty("unitPrice", str(p, "price"));
            g.addProperty("quantity", e.getAsJsonObject().get("num").getAsInt());
            goods.add(g);
        }
        r.add("goodsInfoList", goods);
        return r;
    }

    static JsonObject orderDetail(Call c) {
        JsonObject o = order(c);
        if (o == null) return reply(99, "订单不存在");
        MallServer s = c.srv();
        JsonObject d = summary(s, o);
        JsonObject store = s.find("stores", "id", str(o, "storeId"));
        d.addProperty("distributorId", str(store, "dealerId"));
        d.addProperty("remainingPayTime", status(o) == 2 ? remaining(o, System.currentTimeMillis()) : 0);
        d.addProperty("paymentType", str(o, "paymentType"));
        JsonObject rc = receiver(s, o);
        d.addProperty("consigneeId", str(o, "mobile"));
        d.addProperty("receiverName", str(rc, "name"));
        d.addProperty("receiverPhone", str(rc, "phone"));
        d.addProperty("receiverAddress", str(rc, "address"));
        d.addProperty("areaIds", String.join(",", strings(rc.getAsJsonArray("areaIds"))));
        d.addProperty("areaNames", String.join("", strings(rc.getAsJsonArray("areaNames"))));
        d.addProperty("comments", str(o, "comments"));
        d.addProperty("rejectReason", str(o, "rejectReason"));
        d.addProperty("deliveryType", o.has("deliveryType") ? o.get("deliveryType").getAsInt() : 0);
        d.add("logisticsDetail", logisticsOf(s, o));
        JsonObject r = reply(0, "成功");
        r.add("orderInfoDetailList", d);
        return r;
    }

    /** The order's receiver; an order without one goes to its user's own contact and address. */
    static JsonObject receiver(MallServer s, JsonObject o) {
        if (o.has("receiver")) return o.getAsJsonObject("receiver");
        JsonObject u = s.find("users", "mobile", str(o, "mobile"));
        JsonObject rc = new JsonObject();
        rc.addProperty("name", str(u, "contact"));
        rc.addProperty("phone", str(u, "mobile"));
        rc.addProperty("address", str(u, "address"));
        Endpoints.addArea(s, u, rc);
        return rc;
    }

    static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    /** Company, number and traces (newest first) of a shipped order; own delivery reads its waybill's log. */
    static JsonObject logisticsOf(MallServer s, JsonObject o) {
        JsonObject l = new JsonObject();
        JsonObject w = s.find("waybills", "no", str(o, "waybill"));
        l.addProperty("companyName", w != null ? str(w, "company") : str(o, "company"));
        l.addProperty("trackingNo", w != null ? str(w, "no") : str(o, "trackingNo"));
        JsonArray traces = new JsonArray();
        if (w != null) {
            for (JsonObject log : newestFirst(w)) {
                JsonObject t = new JsonObject();
                t.addProperty("traceContent", str(log, "text"));
                t.addProperty("traceTime", str(log, "time"));
                traces.add(t);
            }
        }
        l.add("logisticsTraces", traces);
        return l;
    }

    static List<JsonObject> newestFirst(JsonObject waybill) {
        List<JsonObject> logs = new ArrayList<>();
        for (JsonElement e : waybill.getAsJsonArray("logs")) logs.add(e.getAsJsonObject());
        logs.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        return logs;
    }

    /** Pay codes of the order screens: 0 ok, 1 expired, 4/5 and 7-11 by state, 13 amount changed, 14-19 receiver. */
    static JsonObject pay(Call c, String way) {
        JsonObject o = order(c);
        if (o == null) return reply(3, "参数有误");
        int[] byState = { 4, 5, 0, 7, 8, 9, 10, 11 };
        int code = byState[status(o)];
        if (code == 0 && remaining(o, System.currentTimeMillis()) < 0) code = 1;
        if (code == 0 && c.str("sumUnitPrice") != null
                && Math.abs(Double.parseDouble(c.str("sumUnitPrice")) - total(c.srv(), o)) > 0.001) code = 13;
        if (code == 0) code = receiverCode(receiver(c.srv(), o));
        if (code != 0) return reply(code, "该订单不能支付");
        JsonObject r = reply(0, "成功");
        String fee = money(total(c.srv(), o));
        r.addProperty("totalFee", fee);
        if ("WXPAY".equals(way)) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx0000000000000000");
            wx.addProperty("partnerid", "1900000001");
            wx.addProperty("prepayid", "wx" + str(o, "orderNo"));
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay signs the sorted parameters with the merchant key. Here the sign is only
            // the hex hashCode of this JSON, which WeChat Pay would not accept.
            wx.addProperty("sign", Integer.toHexString(wx.toString().hashCode()));
            r.addProperty("prePayCode", wx.toString());
        } else {
            // Alipay's app SDK takes an order string that carries sign and sign_type. This one has
            // neither.
            r.addProperty("prePayCode", "out_trade_no=" + str(o, "orderNo") + "&subject=汽配商城订单" + str(o, "orderNo")
                    + "&total_fee=" + fee + "&seller=" + str(c.srv().find("stores", "id", str(o, "storeId")), "dealerName"));
        }
        return r;
    }

    /** 0 when the receiver is complete, else the first missing part's code (14 none ... 19 phone). */
    static int receiverCode(JsonObject rc) {
        if (str(rc, "address") == null && rc.get("areaIds") == null) return 15;
        if (strings(rc.getAsJsonArray("areaIds")).size() < 3) return 16;
        if (str(rc, "address") == null || str(rc, "address").isEmpty()) return 17;
        if (str(rc, "name") == null || str(rc, "name").isEmpty()) return 18;
        if (str(rc, "phone") == null || str(rc, "phone").isEmpty()) return 19;
        return 0;
    }

    static JsonObject checkAddress(Call c) {
        JsonObject o = order(c);
        if (o == null) return reply(3, "参数有误");
        int code = receiverCode(receiver(c.srv(), o));
        return reply(code, code == 0 ? "收货信息有效" : "收货信息不完整");
    }

    /** Orders waiting for audit or payment, or not yet shipped, can be cancelled; they close (7). */
    static JsonObject cancel(Call c) {
        JsonObject o = order(c);
        if (o == null) return reply("3", "订单不存在");
        if (status(o) != 0 && status(o) != 2 && status(o) != 3) return reply("2", "当前状态不能取消订单");
        o.addProperty("status", 7);
        o.addProperty("comments", c.str("cancelReason"));
        return reply("0", "订单已取消");
    }

    /** An order being received can be prolonged once, by three days; the message is the time then left to receive it, in ms. */
    static JsonObject prolong(Call c) {
        JsonObject o = order(c);
        if (o == null) return reply("3", "订单不存在");
        if (status(o) != 4) return reply("1", "当前状态不能延长收货");
        if (o.has("prolonged") && o.get("prolonged").getAsBoolean()) return reply("2", "已延长过收货");
        o.addProperty("prolonged", true);
        return reply("0", String.valueOf(remaining(o, System.currentTimeMillis())));
    }

    static JsonObject confirmReceive(Call c) {
        JsonObject o = order(c);
        if (o == null) return reply("3", "订单不存在");
        if (status(o) != 4) return reply("1", "当前状态不能确认收货");
        o.addProperty("status", 5);
        return reply("0", "已确认收货");
    }

    /** Logistics of an order: deliveryType 0 own delivery (with its traces), otherwise third party. */
    static JsonObject logistics(Call c) {
        JsonObject o = order(c);
        if (o == null) return reply("3", "订单不存在");
        if (status(o) < 4 || status(o) == 7) return reply("1", "订单尚未发货");
        JsonObject r = reply("0", "成功");
        r.addProperty("deliveryType", o.has("deliveryType") ? o.get("deliveryType").getAsInt() : 0);
        r.add("logisticsDetail", logisticsOf(c.srv(), o));
        return r;
    }

    /** Red packets of a paid order: one per red-packet product; none before the order is paid. */
    static JsonObject payRedbags(Call c) {
        MallServer s = c.srv();
        JsonObject o = s.find("orders", "orderNo", c.str("orderNo"));
        JsonArray bags = new JsonArray();
        if (o != null && status(o) >= 3 && status(o) <= 6) {
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject p = s.find("products", "sku", str(e.getAsJsonObject(), "sku"));
                if (!"Y".equals(str(p, "redbag"))) continue;
                JsonObject b = new JsonObject();
                b.addProperty("isOpened", 0);
                b.addProperty("orderId", str(o, "orderNo"));
                b.addProperty("orderNo", str(o, "orderNo"));
                b.addProperty("amount", money(Double.parseDouble(str(p, "price")) * 0.05));
                bags.add(b);
            }
        }
        JsonObject r = reply("0", "成功");
        r.addProperty("redBagAmount", String.valueOf(bags.size()));
        r.add("redbags", bags);
        return r;
    }

    /** A waybill's log, newest first, in WayBillQuery's shape; an unknown number has an empty result. */
    static JsonObject waybill(Call c) {
        JsonObject w = c.srv().find("waybills", "no", c.str("wayBillNo"));
        JsonArray list = new JsonArray();
        if (w != null) {
            for (JsonObject log : newestFirst(w)) {
                JsonObject e = new JsonObject();
                e.addProperty("wayBillId", str(w, "id"));
                e.addProperty("wayBillNo", str(w, "no"));
                e.addProperty("logDate", str(log, "time"));
                e.addProperty("logPerson", str(log, "person"));
                e.addProperty("logValue", str(log, "text"));
                e.addProperty("driver", str(w, "driver"));
                e.addProperty("driverTel", str(w, "driverTel"));
                list.add(e);
            }
        }
        JsonObject r = reply("0", "成功");
        r.add("result", list);
        return r;
    }

    static String points(Call c) { return c.user().get("points").getAsString(); }

    static JsonObject giftCats(Call c) {
        JsonObject r = reply("0", "成功");
        r.addProperty("availPoint", points(c));
        r.add("catList", c.srv().db.getAsJsonArray("giftCategories"));
        return r;
    }

    /** When the user may exchange the gift again (epoch ms), or "" when now. */
    static String nextTime(Call c, JsonObject g) {
        JsonElement last = c.user().has("exchanged") ? c.user().getAsJsonObject("exchanged").get(str(g, "id")) : null;
        if (last == null || "0".equals(str(g, "isLimit"))) return "";
        long next = last.getAsLong() + g.get("cycleMinute").getAsLong() * MINUTE;
        return next > System.currentTimeMillis() ? String.valueOf(next) : "";
    }

    static JsonObject gift(Call c, JsonObject g, boolean detail) {
        JsonObject p = new JsonObject();
        p.addProperty("giftId", str(g, "id"));
        p.addProperty("giftName", str(g, "name"));
        p.addProperty("imgUrl", c.srv().img(str(g, "image")));
        p.addProperty("requirePoint", str(g, "point"));
        p.addProperty("remainNum", str(g, "stock"));
        p.addProperty("updownState", str(g, "updown"));
        p.addProperty("isLimit", str(g, "isLimit"));
        p.addProperty("nextExchangeTime", nextTime(c, g));
        if (detail) {
            p.addProperty("price", str(g, "price"));
            p.addProperty("canExchange", String.valueOf(g.get("stock").getAsInt() > 0 && "0".equals(str(g, "updown"))));
        } else {
            p.addProperty("cycleMinute", str(g, "cycleMinute"));
            p.addProperty("exchangedNum", str(g, "exchangedNum"));
        }
        return p;
    }

    /** One page of a category's gifts on the shelf. */
    static JsonObject gifts(Call c) {
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject g : c.srv().rows("gifts")) if (str(g, "catId").equals(c.str("catId"))) in.add(g);
        int size = Math.max(1, Integer.parseInt(c.str("pageSize") == null ? "15" : c.str("pageSize")));
        int page = Math.max(1, Integer.parseInt(c.str("pageNo") == null ? "1" : c.str("pageNo")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(in.size(), page * size); i++) list.add(gift(c, in.get(i), false));
        JsonObject r = reply("0", "成功");
        r.addProperty("availPoint", points(c));
        r.add("giftList", list);
        return r;
    }

    static JsonObject giftDetail(Call c) {
        JsonObject g = c.srv().find("gifts", "id", c.str("giftId"));
        if (g == null) return reply("101", "礼品不存在");
        JsonObject r = reply("0", "成功");
        r.addProperty("availPoint", points(c));
        r.add("gift", gift(c, g, true));
        JsonObject me = new JsonObject();
        me.addProperty("mobile", str(c.user(), "mobile"));
        JsonObject own = receiver(c.srv(), me), rc = new JsonObject();
        rc.addProperty("receiverName", str(own, "name"));
        rc.addProperty("receiverPhone", str(own, "phone"));
        rc.add("areaIds", own.get("areaIds"));
        rc.add("areaNames", own.get("areaNames"));
        rc.addProperty("receiverAddress", str(own, "address"));
        r.add("receiverInfo", rc);
        return r;
    }

    /** Exchanges points for a gift: 1 short of stock, 2 limited and too soon, 3 not enough points, 4 off shelf. */
    static JsonObject exchange(Call c) {
        JsonObject u = c.user();
        JsonObject g = c.srv().find("gifts", "id", c.str("giftId"));
        if (g == null) return reply("101", "礼品不存在");
        int n = Math.max(1, Integer.parseInt(c.str("exchangeNum") == null ? "1" : c.str("exchangeNum")));
        int stock = g.get("stock").getAsInt();
        long cost = (long) n * g.get("point").getAsLong();
        String code = !"0".equals(str(g, "updown")) ? "4" : stock < n ? "1" : !nextTime(c, g).isEmpty() ? "2"
                : (!"0".equals(str(g, "isLimit")) && n > Integer.parseInt(str(g, "isLimit"))) ? "2"
                : u.get("points").getAsLong() < cost ? "3" : "0";
        if ("0".equals(code)) {
            u.addProperty("points", u.get("points").getAsLong() - cost);
            g.addProperty("stock", stock - n);
            g.addProperty("exchangedNum", String.valueOf(Integer.parseInt(str(g, "exchangedNum")) + n));
            if (!u.has("exchanged")) u.add("exchanged", new JsonObject());
            u.getAsJsonObject("exchanged").addProperty(str(g, "id"), System.currentTimeMillis());
        }
        JsonObject r = reply(code, "0".equals(code) ? "兑换成功" : "不能兑换");
        r.addProperty("availPoint", points(c));
        JsonObject pg = new JsonObject();
        pg.addProperty("remainNum", str(g, "stock"));
        pg.addProperty("nextExchangeTime", nextTime(c, g));
        r.add("gift", pg);
        return r;
    }

    /** The newest app version (versionCode, url, title, message); its url is under this server. */
    static JsonObject version(Call c) {
        JsonObject v = c.srv().db.getAsJsonObject("version").deepCopy();
        v.addProperty("url", c.srv().baseUrl() + str(v, "url"));
        return v;
    }
}
