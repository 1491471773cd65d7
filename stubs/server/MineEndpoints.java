// The mall server stand-in's endpoints for the mine tab's counters, in the style of Endpoints: the
// user's inquiries by quote state (db.inquiries) and the red-packet money (db.myRedbags, the red
// packets the user got on orders, and db.redbagWithdrawals, what was taken out of them).
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

import server.MallServer.Call;

import static server.Endpoints.ok;
import static server.MallServer.str;

final class MineEndpoints {

    static void register(MallServer s) {
        s.routes.put("api/zgtxmall/310/inquiry/selectQuoteCount", MineEndpoints::quoteCount);    // 128 NewInquiryCount -> MyInquiryCountResponse
        s.routes.put("api/zgtxmall/330/redbag/selectRedbagMoney", MineEndpoints::redbagMoney);   // 130 MyRedPackageInfo -> MyRedPackageMoneyResponse
    }

    /**
     * The user's inquiries: unquoted (open, no quote yet: available, awaiting_offer), quoted (open with
     * quotes: offered) and quoteEnd (selected, unselected, expired, sealed).
     */
    static JsonObject quoteCount(Call c) {
        String mobile = str(c.user(), "mobile");
        int unquoted = 0, quoted = 0, ended = 0;
        for (JsonObject q : c.srv().rows("inquiries")) {
            if (!mobile.equals(str(q, "mobile"))) continue;
            String st = str(q, "status");
            if ("available".equals(st) || "awaiting_offer".equals(st)) unquoted++;
            else if ("offered".equals(st)) quoted++;
            else ended++;
        }
        JsonObject o = ok();
        o.addProperty("unquoted", unquoted);
        o.addProperty("quoted", quoted);
        o.addProperty("quoteEnd", ended);
        return o;
    }

    /**
     * A red packet follows its order: usable once the goods are received (5, 6), void when the order
     * is closed (7), frozen before. Available money is the usable total less withdrawals that did not
     * fail (state 0 processing, 1 paid; 2 failed gives the money back).
     */
    static JsonObject redbagMoney(Call c) {
        MallServer s = c.srv();
        String mobile = str(c.user(), "mobile");
        BigDecimal total = BigDecimal.ZERO, usable = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        for (JsonObject r : s.rows("myRedbags")) {
            if (!mobile.equals(str(r, "mobile"))) continue;
            JsonObject order = s.find("orders", "orderNo", str(r, "orderNo"));
            int st = order == null ? 7 : OrderEndpoints.status(order);
            BigDecimal amount = new BigDecimal(str(r, "amount"));
            if (st == 7) continue;
            total = total.add(amount);
            if (st == 5 || st == 6) usable = usable.add(amount);
            else frozen = frozen.add(amount);
        }
        for (JsonObject w : s.rows("redbagWithdrawals")) {
            if (mobile.equals(str(w, "mobile")) && !"2".equals(str(w, "state"))) usable = usable.subtract(new BigDecimal(str(w, "amount")));
        }
        JsonObject o = ok();
        o.addProperty("totalRedMoney", total.doubleValue());
        o.addProperty("ableRedMoney", usable.max(BigDecimal.ZERO).doubleValue());
        o.addProperty("iceRedMoney", frozen.doubleValue());
        return o;
    }
}
