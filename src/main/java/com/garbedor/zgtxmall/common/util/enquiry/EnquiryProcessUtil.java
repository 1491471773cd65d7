/*
 * Routes an enquiry tap. On the first tap it records a preference flag and opens
 * MakeInquiryCoverActivity; later taps log a statistics event and open IMakeEnquiryActivity.
 */
package com.garbedor.zgtxmall.common.util.enquiry;

import android.content.Context;
import android.content.Intent;

import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.inquiry.IMakeEnquiryActivity;
import com.garbedor.zgtxmall.module.inquiry.quate.MakeInquiryCoverActivity;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

public class EnquiryProcessUtil {
    /**
     * 做询用户是否第一次点击
     */
    public static void processEnquiryFirst(Context context){
        // The flag is read through the application context but written through the caller's
        // context; both use the same Constants.spXmlName file and key.
        boolean isFristClick =SharedPreferencesUtil.getBooleanValue(ZgMallApplicationContext.application,
                Constants.spXmlName, Constants.spSellerInquiryFirst);
        if(!isFristClick){
        	// The flag is set before the cover screen starts, so the cover appears only once even
        	// if the user leaves it straight away.
        	SharedPreferencesUtil.setBooleanValue(context, Constants.spXmlName, Constants.spSellerInquiryFirst,true);
            Intent intent = new Intent(context, MakeInquiryCoverActivity.class);
            context.startActivity(intent);
        }else {
            // The statistics event is recorded only on repeat taps, not on the first one.
            MobUtil.MobStatistics(context, 0,  "needInquiryPage_addInquiry_click",0);
            Intent intent = new Intent(context, IMakeEnquiryActivity.class);
            context.startActivity(intent);
        }
    }
}
