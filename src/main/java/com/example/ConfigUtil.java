/*
 * Holds application-wide configuration in static fields. Constructing it with an Application
 * stores the context, creates the network scanner and file cache, registers a connectivity
 * receiver and installs the global uncaught-exception handler. initAESSecretkey reads the static
 * context, so it needs a prior construction, and it saves a new key to SharedPreferences.
 * getAESInstance reads that key back into the static AES.humanPassphrase before returning a new
 * AES.
 */
package com.example;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.example.cache.FileCacheFactory;
import com.example.cache.NetScanner;
import com.example.exception.BaseProcessCodeType;
import com.example.exception.CodeTypeHandler;
import com.example.httputil.NetConnectionChangeReceiver;
import com.test.aesforandroid.AES;

import java.security.SecureRandom;

public class ConfigUtil {
    /**
     * Replaced on every initAESSecretkey call.
     */
    public static String aesSecretKey;//采用随机产生的16位数字字符串
    public static final String FILE_DIR_PATH="zhuge";
    public static Application context;//全局上下文
    public static CodeTypeHandler codeTypeHandler;//捕捉异常
    public static NetScanner netScanner;//网络扫描器
    public static FileCacheFactory fileCacheFactory;//文件缓存
    public static Class<? extends BaseProcessCodeType> processCodeTypeClass;
    /**
     * The last registered subclass wins.
     */
    public static  void registerProcessCodeType(Class<? extends BaseProcessCodeType> subClass){//注册具体错误处理类
          processCodeTypeClass=subClass;
    }

    /**
     * Assigns static fields, so each construction registers one more receiver and replaces the
     * handler.
     */
    public ConfigUtil(Application context){
        this.context=context;
        //初始化扫描器
        netScanner=new NetScanner(context);
        //初始化缓存机制
        fileCacheFactory=new FileCacheFactory(context);
        //注册广播接受者,监听网络判断
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new NetConnectionChangeReceiver(), mFilter);
        // 设置自定义异常处理，捕获异常
        instanceExceptionHandler();
    }

    private void instanceExceptionHandler() {
         codeTypeHandler = new CodeTypeHandler(context);
         // Replaces the process-wide default handler used by every thread that lacks its own.
         Thread.setDefaultUncaughtExceptionHandler(codeTypeHandler.getUncaughtExceptionHandler(context));
    }
    /**
     * 初始化AES密钥
     */
    public static String initAESSecretkey(){
        //随机获取16位数字的AESSecretKey
        SecureRandom rand=new SecureRandom();
        StringBuilder tempString=new StringBuilder();
        int random=0;
        // Sixteen draws of 0–9 give a 16-character string of decimal digits.
        for(int i=0;i<16;i++) {
             random=rand.nextInt(10);//每次随机一位数字
             tempString.append(random+"");
        }
        aesSecretKey=tempString.toString();

        SharedPreferences settings = context.getSharedPreferences("AesSecretKey_Folder",Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = settings.edit();
        localEditor.putString("AesSecretKey", aesSecretKey);
        // commit writes synchronously; its boolean result is ignored.
        localEditor.commit();
        return aesSecretKey;
    }

    public static AES getAESInstance(Context context) {
        //从SharedPreferences获得数据，然后给与AES.humanPassphrase赋值
        SharedPreferences mSharedPreferences = context.getSharedPreferences("AesSecretKey_Folder",
                Context.MODE_PRIVATE);
        String aesSecretKey = mSharedPreferences.getString("AesSecretKey", null);
        // With no stored key, humanPassphrase keeps its previous value, but a new AES is still
        // returned.
        if(aesSecretKey!=null) {
            char[] charString=new char[aesSecretKey.length()];
            for (int i=0;i<aesSecretKey.length();i++) {
                charString[i]=aesSecretKey.charAt(i);
            }
            // humanPassphrase is static, so AES instances created afterwards use this key.
            AES.humanPassphrase=charString;
        }
        return new AES();
    }
}
