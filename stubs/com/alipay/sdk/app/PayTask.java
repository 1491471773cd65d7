// Stand-in for Alipay's PayTask. No Alipay app or payment service exists on this host, so every
// payment ends unpaid: the result says the user left the payment (resultStatus 6001). Only a
// test may choose another status, through setResultStatusForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus later payments answer with; null restores the default. */
    public static void setResultStatusForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    public String pay(String orderInfo) {
        return pay(orderInfo, true);
    }

    /** Answers in Alipay's "resultStatus={..};memo={..};result={..}" form. */
    public String pay(String orderInfo, boolean showLoading) {
        String status = testResultStatus;
        if (status == null) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }
}
