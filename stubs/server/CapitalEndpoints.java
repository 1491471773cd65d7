// The mall server stand-in's capital account records, in the style of Endpoints: the balance's
// income (db.fundIncomings: online payments 21, cash on delivery 11, service fees 99999999) and
// withdrawals (db.fundWithdrawals: state 0 processing, 1 paid, 2 failed and given back), and the
// red packets' income (db.myRedbags, by their orders) and withdrawals (db.redbagWithdrawals).
// The seed's availMoney equals the credited income (money less fee) less the withdrawals not failed;
// withdrawals (by the safe password) keep it so.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.MallServer.Call;

import static server.Endpoints.ok;
import static server.MallServer.str;

final class CapitalEndpoints {

    static void register(MallServer s) {
        String ss = "api/zgtxmall/401/servicestore/", rb = "api/zgtxmall/330/redbag/";
        s.routes.put(ss + "queryIncomingList", CapitalEndpoints::incomingList);      // 166 -> CapitalAccountIncomingList
        s.routes.put(ss + "queryWithdrawList", CapitalEndpoints::withdrawList);      // 167 -> CapitalAccountWithdrawList
        s.routes.put(ss + "queryIncomingDetail", CapitalEndpoints::incomingDetail);  // 168 -> CapitalAccountIncomingDetail
        s.routes.put(ss + "queryWithdrawDetail", CapitalEndpoints::withdrawDetail);  // 169 -> CapitalAccountWithdrawDetail
        s.routes.put(rb + "queryInRedPacketList", CapitalEndpoints::redIn);          // 133 -> RedPacketInQueryList
        s.routes.put(rb + "queryOutRedPacketList", CapitalEndpoints::redOut);        // 134 -> RedPacketOutQueryList
        s.routes.put(rb + "queryOrderDetail", CapitalEndpoints::redOrder);           // 144 -> RedPacketDetail
        s.routes.put(ss + "withdrawMoney", c -> withdrawMoney(c, false));            // 165, 171 -> CommonResponse
        s.routes.put(rb + "withdrawRedbag", c -> withdrawMoney(c, true));            // 145 -> CommonResponse
    }

    /** The user's rows of table, newest first, within startTime..endTime (ms) when they are sent. */
    static List<JsonObject> mine(Call c, String table) {
        String mobile = str(c.user(), "mobile");
        String from = c.str("startTime"), to = c.str("endTime");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : c.srv().rows(table)) {
            long t = OrderEndpoints.time(r, "time");
            if (!mobile.equals(str(r, "mobile"))) continue;
            if (from != null && !from.isEmpty() && t < Long.parseLong(from)) continue;
            if (to != null && !to.isEmpty() && t >= Long.parseLong(to)) continue;
            l.add(r);
        }
        l.sort((a, b) -> Long.compare(OrderEndpoints.time(b, "time"), OrderEndpoints.time(a, "time")));
        return l;
    }

    /** Page pageNo (from 1) of pageSize rows. */
    static List<JsonObject> page(Call c, List<JsonObject> l) {
        int no = c.paras.has("pageNo") ? c.paras.get("pageNo").getAsInt() : 1;
        int size = c.paras.has("pageSize") && c.paras.get("pageSize").getAsInt() > 0 ? c.paras.get("pageSize").getAsInt() : 15;
        int from = Math.max(0, (no - 1) * size);
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
    }

    static JsonObject find(Call c, String table, String idKey) {
        for (JsonObject r : mine(c, table)) if (str(r, "id").equals(c.str(idKey))) return r;
        return null;
    }

    static double credited(JsonObject r) {
        return Double.parseDouble(str(r, "money")) - Double.parseDouble(str(r, "fee"));
    }

    static JsonObject incoming(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("incomingId", str(r, "id"));
        o.addProperty("incomingType", r.get("type").getAsInt());
        o.addProperty("orderId", str(r, "orderId"));
        o.addProperty("money", credited(r));
        o.addProperty("remark", str(r, "remark"));
        o.addProperty("createTime", OrderEndpoints.time(r, "time"));
        return o;
    }

    static JsonObject withdraw(JsonObject w) {
        JsonObject o = new JsonObject();
        o.addProperty("withdrawId", str(w, "id"));
        o.addProperty("money", Double.parseDouble(str(w, "amount")));
        o.addProperty("withdrawTime", OrderEndpoints.time(w, "time"));
        o.addProperty("remark", str(w, "remark"));
        o.addProperty("status", str(w, "state"));
        return o;
    }

    /** The balance's income, of one incomingType when it is sent. */
    static JsonObject incomingList(Call c) {
        List<JsonObject> l = mine(c, "fundIncomings");
        String type = c.str("incomingType");
        if (type != null && !type.isEmpty()) l.removeIf(r -> !type.equals(str(r, "type")));
        JsonArray a = new JsonArray();
        for (JsonObject r : page(c, l)) a.add(incoming(r));
        JsonObject o = ok();
        o.add("incomingList", a);
        return o;
    }

    static JsonObject withdrawList(Call c) {
        JsonArray a = new JsonArray();
        for (JsonObject w : page(c, mine(c, "fundWithdrawals"))) a.add(withdraw(w));
        JsonObject o = ok();
        o.add("withdrawList", a);
        return o;
    }

    /** One income: gross money, fee and what was credited; who paid, or the waybill's parties. */
    static JsonObject incomingDetail(Call c) {
        JsonObject r = find(c, "fundIncomings", "incomingId");
        if (r == null) return reply("1", "记录不存在");
        JsonObject d = incoming(r);
        d.addProperty("money", Double.parseDouble(str(r, "money")));
        d.addProperty("settlementAmount", credited(r));
        d.addProperty("feeMoney", str(r, "fee"));
        d.addProperty("userAccount", str(r, "payer"));
        if (r.has("sender")) {
            String[] k = {"Name", "Phone", "Address"};
            for (int i = 0; i < 3; i++) {
                d.addProperty("sender" + k[i], r.getAsJsonArray("sender").get(i).getAsString());
                d.addProperty("receiver" + k[i], r.getAsJsonArray("receiver").get(i).getAsString());
            }
            d.addProperty("deliveryId", str(r, "orderId"));
            d.addProperty("signTime", OrderEndpoints.time(r, "signTime"));
        }
        JsonObject o = ok();
        o.add("incomingRecordDetail", d);
        return o;
    }

    static JsonObject withdrawDetail(Call c) {
        JsonObject w = find(c, "fundWithdrawals", "withdrawId");
        if (w == null) return reply("1", "记录不存在");
        JsonObject d = withdraw(w);
        if (w.has("transTime")) d.addProperty("transTime", OrderEndpoints.time(w, "transTime"));
        JsonObject o = ok();
        o.add("withdrawRecordDetail", d);
        return o;
    }

    /** A red packet's orderState by its order (as MineEndpoints counts it): 1 usable, 0 frozen, 2 void. */
    static String redState(MallServer s, JsonObject r) {
        JsonObject order = s.find("orders", "orderNo", str(r, "orderNo"));
        int st = order == null ? 7 : OrderEndpoints.status(order);
        return st == 7 ? "2" : st == 5 || st == 6 ? "1" : "0";
    }

    static JsonObject redIn(Call c) {
        MallServer s = c.srv();
        List<JsonObject> l = mine(c, "myRedbags");
        String state = c.str("orderState");
        if (state != null && !state.isEmpty()) l.removeIf(r -> !state.equals(redState(s, r)));
        JsonArray a = new JsonArray();
        for (JsonObject r : page(c, l)) {
            JsonObject o = new JsonObject();
            o.addProperty("moneyId", str(r, "id"));
            o.addProperty("userId", AccountEndpoints.uid(c.user()));
            o.addProperty("inMoney", str(r, "amount"));
            o.addProperty("orderState", redState(s, r));
            o.addProperty("orderId", str(r, "orderNo"));
            o.addProperty("moneyCreateTime", OrderEndpoints.time(r, "time"));
            o.addProperty("moneyModifyTime", OrderEndpoints.time(r, "time"));
            a.add(o);
        }
        JsonObject o = ok();
        o.add("redbagList", a);
        return o;
    }

    static JsonObject redOut(Call c) {
        List<JsonObject> l = mine(c, "redbagWithdrawals");
        String state = c.str("moneyState");
        if (state != null && !state.isEmpty()) l.removeIf(w -> !state.equals(str(w, "state")));
        JsonArray a = new JsonArray();
        for (JsonObject w : page(c, l)) {
            JsonObject o = new JsonObject();
            o.addProperty("moneyId", str(w, "id"));
            o.addProperty("userId", AccountEndpoints.uid(c.user()));
            o.addProperty("outMoney", str(w, "amount"));
            o.addProperty("moneyState", str(w, "state"));
            o.addProperty("remark", w.has("remark") ? str(w, "remark") : "2".equals(str(w, "state")) ? "支取失败，金额已退回" : "");
            o.addProperty("moneyCreateTime", OrderEndpoints.time(w, "time"));
            o.addProperty("moneyModifyTime", OrderEndpoints.time(w, "time"));
            a.add(o);
        }
        JsonObject o = ok();
        o.add("redbagList", a);
        return o;
    }

    /** The order a red packet came with: its head and goods lines. */
    static JsonObject redOrder(Call c) {
        JsonObject order = OrderEndpoints.order(c);
        if (order == null) return reply("1", "订单不存在");
        MallServer s = c.srv();
        JsonObject store = s.find("stores", "id", str(order, "storeId"));
        JsonObject head = new JsonObject();
        head.addProperty("orderNo", str(order, "orderNo"));
        head.addProperty("id", str(order, "orderNo"));
        head.addProperty("storeId", str(order, "storeId"));
        head.addProperty("statusId", String.valueOf(OrderEndpoints.status(order)));
        head.addProperty("totalAmount", OrderEndpoints.money(OrderEndpoints.total(s, order)));
        head.addProperty("payableTotalAmount", OrderEndpoints.money(OrderEndpoints.total(s, order)));
        head.addProperty("createTime", OrderEndpoints.time(order, "time"));
        head.addProperty("distributorName", str(store, "dealerName"));
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject(), p = s.find("products", "sku", str(it, "sku"));
            JsonObject i = new JsonObject();
            i.addProperty("orderId", str(order, "orderNo"));
            i.addProperty("storeId", str(order, "storeId"));
            i.addProperty("storeName", str(store, "name"));
            i.addProperty("goodsSkuId", str(p, "sku"));
            i.addProperty("goodsName", str(p, "name"));
            i.addProperty("goodsModel", str(p, "model"));
            i.addProperty("brandName", str(p, "brand"));
            i.addProperty("unitPrice", str(p, "price"));
            i.addProperty("quantity", str(it, "num"));
            i.addProperty("totalAmount", OrderEndpoints.money(Double.parseDouble(str(p, "price")) * it.get("num").getAsInt()));
            items.add(i);
        }
        JsonObject dto = new JsonObject();
        dto.add("orderBeanDto", head);
        dto.add("orderItemBeanDtoList", items);
        JsonObject o = ok();
        o.add("orderCompositeBeanBizDto", dto);
        return o;
    }

    /**
     * Takes moneyAmount out to the bound card after the safe password: from the red packets' usable
     * money (as MineEndpoints counts it) or from the balance's availMoney. The new withdrawal is
     * processing (state 0) and already counts against the money.
     */
    static JsonObject withdrawMoney(Call c, boolean redbag) {
        JsonObject f = AccountEndpoints.fund(c);
        if (str(f, "safeWord") == null) return reply("2", "请先设置安全密码");
        if (!str(f, "safeWord").equals(c.str("safeWord"))) return reply("1", "安全密码错误");
        if (!f.has("bank")) return reply("3", "请先绑定银行卡");
        java.math.BigDecimal amount;
        try {
            amount = new java.math.BigDecimal(c.str("moneyAmount")).setScale(2, java.math.RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return reply("4", "金额有误");
        }
        java.math.BigDecimal avail = redbag ? MineEndpoints.redbagMoney(c).get("ableRedMoney").getAsBigDecimal()
                : f.get("availMoney").getAsBigDecimal();
        if (amount.signum() <= 0 || amount.compareTo(avail) > 0) return reply("4", "可支取金额不足");
        String table = redbag ? "redbagWithdrawals" : "fundWithdrawals";
        JsonObject w = new JsonObject();
        w.addProperty("id", (redbag ? "X" : "W") + (c.srv().db.getAsJsonArray(table).size() + 101));
        w.addProperty("mobile", str(c.user(), "mobile"));
        w.addProperty("amount", amount.toPlainString());
        w.addProperty("state", "0");
        w.addProperty("time", OrderEndpoints.TIME.format(new java.util.Date()));
        c.srv().db.getAsJsonArray(table).add(w);
        if (!redbag) f.addProperty("availMoney", avail.subtract(amount).doubleValue());
        return reply("0", "支取申请已提交");
    }

    static JsonObject reply(String code, String mess) {
        JsonObject o = new JsonObject();
        o.addProperty("respCode", code);
        o.addProperty("message", mess);
        return o;
    }
}
