/*
 * Reads the login flag and the saved contact number and name from the app's shared-preferences
 * file, using the application context so callers need no context of their own.
 */
package com.garbedor.zgtxmall.common.util;

import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

public class UserUtil {
    /**
     * Returns the stored flag exactly as read.
     */
    public static boolean isLogin() {
        boolean readBoolean = SharedPreferencesUtil.getBooleanValue(
                ZgMallApplicationContext.application, Constants.spXmlName,
                Constants.spLoginStatus);
        return readBoolean;
    }

    public static String getContactsNumber() {
        String strContactNumber = SharedPreferencesUtil.getStringValue(
                ZgMallApplicationContext.application, Constants.spXmlName,
                Constants.spContactNum);
        // A missing value becomes an empty string so callers never receive null.
        return strContactNumber == null ? "" : strContactNumber;
    }

    public static String getContactsName() {
        String strContactName = SharedPreferencesUtil.getStringValue(
                ZgMallApplicationContext.application, Constants.spXmlName,
                Constants.spContact);
        return strContactName == null ? "" : strContactName;
    }
}
