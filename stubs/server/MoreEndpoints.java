// The mall server stand-in's remaining endpoints, in the style of Endpoints: the service store's
// yearly fee and its pay order (the payment itself goes through the Alipay/WeChat stand-ins, so an
// order made here stays unpaid), widening an inquiry's range, and counting a dealer's calls.
// The fee is db.serviceStoreFee: "first" for a store that has never applied, "renewal" after that.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.MallServer.Call;

import static server.Endpoints.ok;
import static server.InquiryEndpoints.arr;
import static server.MallServer.str;
import static server.OrderEndpoints.reply;

final class MoreEndpoints {
    static void register(MallServer s) {
        String ss = "api/zgtxmall/400/servicestore/";
        s.routes.put(ss + "queryPayableMoney", MoreEndpoints::storeFee);                   // 161 -> GetServiceStorePayMoney
        s.routes.put(ss + "pay", MoreEndpoints::storePay);                                 // 162 -> ServiceStorePay
        s.routes.put("api/zgtxmall/130/inquiry/updateRange", MoreEndpoints::expandRange); // 69 -> InquiryExpandRange
        s.routes.put("service/distributor/updateDial", MoreEndpoints::dial);               // 47 -> UpdateDial
    }

    /** The year's fee of the user's store: the first year's until it has applied, the renewal's after. */
    static String fee(Call c) {
        JsonObject f = c.srv().db.getAsJsonObject("serviceStoreFee");
        return str(f, AccountEndpoints.store(c.user()).has("shop") ? "renewal" : "first");
    }

    static JsonObject storeFee(Call c) {
        JsonObject o = reply(0, "成功");
        o.addProperty("payableMoney", fee(c));
        o.addProperty("payProtocol", c.srv().baseUrl() + "page/serviceStoreProtocol");
        return o;
    }

    /** Makes an unpaid pay order of the fee: 1 bad pay way, 2 amount not the fee (it changed). */
    static JsonObject storePay(Call c) {
        String way = c.str("payType"), fee = fee(c), money = c.str("payableMoney");
        if (!"alipay".equals(way) && !"wxpay".equals(way)) return reply(1, "不支持的支付方式");
        try {
            if (money == null || Math.abs(Double.parseDouble(money) - Double.parseDouble(fee)) > 0.001) return reply(2, "应缴金额已变化，请刷新");
        } catch (NumberFormatException e) {
            return reply(2, "金额有误");
        }
        if (!c.srv().db.has("storePayOrders")) c.srv().db.add("storePayOrders", new JsonArray());
        JsonObject po = new JsonObject();
        String no = "FW" + System.currentTimeMillis() + c.srv().db.getAsJsonArray("storePayOrders").size();
        po.addProperty("orderNo", no);
        po.addProperty("mobile", str(c.user(), "mobile"));
        po.addProperty("money", fee);
        po.addProperty("payType", way);
        po.addProperty("status", "unpaid");
        c.srv().db.getAsJsonArray("storePayOrders").add(po);
        JsonObject r = reply(0, "成功");
        r.addProperty("totalFee", fee);
        if ("wxpay".equals(way)) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx0000000000000000");
            wx.addProperty("partnerid", "1900000001");
            wx.addProperty("prepayid", "wx" + no);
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
            r.addProperty("prePayCode", "out_trade_no=" + no + "&subject=服务店年费&total_fee=" + fee);
        }
        return r;
    }

    /**
     * Widens an open inquiry: first to every city of the provinces it asks in, then, when those are
     * all asked already, to every city. updateRange "no" when nothing is left to add; 1 when ended.
     */
    static JsonObject expandRange(Call c) {
        JsonObject q = InquiryEndpoints.mine(c);
        if (InquiryEndpoints.ended(q)) return reply("1", "询价已结束");
        JsonArray areas = arr(q, "areas");
        int before = areas.size();
        for (boolean all : new boolean[] { false, true }) {
            for (JsonObject p : c.srv().rows("regions")) {
                JsonArray cities = p.getAsJsonArray("cities");
                boolean asked = false;
                for (JsonElement ce : cities) asked |= areas.contains(ce.getAsJsonObject().get("id"));
                if (!all && !asked) continue;
                for (JsonElement ce : cities) if (!areas.contains(ce.getAsJsonObject().get("id"))) areas.add(ce.getAsJsonObject().get("id"));
            }
            if (areas.size() > before) break;
        }
        JsonObject o = ok();
        o.addProperty("updateRange", areas.size() > before ? "yes" : "no");
        return o;
    }

    /** Counts a call to the dealer (its dialCnt in the dealer lists). */
    static JsonObject dial(Call c) {
        c.user();
        JsonObject st = InquiryEndpoints.storeOf(c.srv(), c.str("distributorId"), null);
        if (st == null) return reply("1", "经销商不存在");
        st.addProperty("dials", (st.has("dials") ? st.get("dials").getAsInt() : 0) + 1);
        return ok();
    }
}
