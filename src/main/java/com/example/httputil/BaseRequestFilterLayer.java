/*
 * Builds, sends and post-processes HTTP requests for one screen. upLoaddingJson turns a request
 * bean into encrypted or plain POST params, and sendRequest then chooses between cached data, a
 * network call through NetProcessFactory, or an offline failure. MyNetFactoryAccessResult receives
 * the raw bytes, parses them first as RequestError to catch server error codes, then decrypts,
 * optionally caches, and parses them with Gson into the class named by the callback's generic
 * type. Success reaches the callback through a reflective call to its typed onSuccess, and
 * failures reach onFailed with one of the failedType constants. Overlays for loading, no network
 * and failure go through the hosting BaseParentActivity. Subclasses change behaviour by setting
 * the public flags before sendRequest and overriding the hook methods.
 */
package com.example.httputil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.ConfigUtil;
import com.example.R;
import com.example.cache.FileCacheFactory;
import com.example.exception.CodeTypeHandler;
import com.example.exception.CodeTypeObject;
import com.example.observer.InterruptObserverManager;
import com.example.requestbean.BaseRequestBean;
import com.example.responsejavabean.RequestError;
import com.example.rsa.Base64Utils;
import com.example.rsa.MainActivity;
import com.example.rsa.RSAUtils;
import com.example.utils.CustomToast;
import com.example.utils.LogcatHelper;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.test.aesforandroid.AES;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.apache.http.entity.StringEntity;

/**
 * One instance keeps per-request state (completeClassName, failedType, requestError,
 * isPlainResponse) between sendRequest and the network callback, so it handles one request at a
 * time; it also acts as an interrupt observer keyed by its activity's class name.
 */
public abstract class BaseRequestFilterLayer implements InterruptObserverManager.InterruptHttpRequestObserver {
    public boolean isResponseError;// 接口返回值是否错误,默认状况下为false 没有错误
    public boolean isNeedTokenIdCheck = true;// 请求前是否需要检验本地TokenId,默认需要检查
    public boolean isNeedNoNetLayout = true;// 是否监测网络 默认请求前需要监测网络
    public boolean isNeedRequestFailedLayout = false;// 是否需要请求失败时的加载布局，默认内置没有
    public boolean isNeedKeepLoadingLayout = false;// 是否需要在回调函数后保持加载布局，对于数据量大处理需要时间的数据提供长时间加载界布局
    // 否则加载布局在父类onSuccess前就消失了
    public static String keepLoadingFilterName = null;// 保持加载布局的过滤器类名
    public boolean isNeedLoaddingLayout = true;// 是否需要加载布局
    public boolean isNeedTokenId = true;// 请求时是否外带TokenId
    public boolean isNeedLoaddingLayoutAutoCancel = true;// 加载布局是否自动消失，如果需要由用户手动控制消失则不需要自动
    /**
     * Holds one of the four constants below, set just before onFailed is called and passed to it
     * as the last argument.
     */
    public int failedType;
    public static final int no_net_failed = 1;
    public static final int request_connect_failed = 2;
    public static final int serverOther_response_failed = 3;
    public static final int server2002_response_failed = 4;
    /**
     * Fully qualified name of the callback's type argument, set from getGenericsName in
     * sendRequest; Gson parsing and the reflective onSuccess lookup both load the class from this
     * string.
     */
    private String completeClassName;
    private String genericsString;
    public boolean requestDone;// 加载完成
    private int returnType;// 反射的类型
    public RequestError requestError;// 网络连接异常或者错误
    public AccessResultFromFilter<?> accessResultFromFilter;
    public boolean isRepeat = false;
    public Context context;
    public boolean haveNetFromCache = false;// 有網情況下，從緩存獲取數據的標誌
    /**
     * Passed to getDataFromCache as hasRepired when online: true accepts a cached copy only while
     * it is unexpired, false accepts it whatever its age.
     */
    public boolean haveNet_hasRepired = true;// 有網情況下，如果沒有緩存則默認網絡請求；如果haveNet_hasRepired為false
    // 则不论缓存是否过期都取出数据
    public boolean noNetFromCache = false;// 是否从缓存中读取数据，提供请求没有网络的时候显示缓存中的数据
    /**
     * Passed as hasRepired when offline; with the default true an expired cache entry is rejected
     * even though there is no network.
     */
    public boolean noNet_NoOutOfDate = true; // 无网时读取缓存是否不考虑过期
    public ViewGroup errorRootView;// 错误视图的根视图
    public boolean requestOk = false;// 请求是否成功
    /**
     * Created in the constructor; sendRequest starts requests through it and interruptRequest
     * cancels them.
     */
    private NetProcessFactory netProcessFactory;// 执行网络请求的实例
    /**
     * Static, so once a 2002 response has opened the login screen and set it false, later 2002
     * responses in any filter skip the launch while it stays false.
     */
    public static boolean islaunchLogin = true;// 是否从新启动 登录界面
    public final String DATABASECACHEKEY = "dataBaseCacheKey";// 数据库缓存时间的Key
    public boolean openDataBaseCache = false;// 是否开启数据库缓存
    public int memoryCacheOutOfDate = 60;// 内存缓存过期时间
    /**
     * In seconds: getCacheDataFromDataBase multiplies it by 1000 before comparing with millisecond
     * timestamps, so 600 means ten minutes.
     */
    public int dataBaseCacheTime = 600;// 加入数据库缓存后，默认的数据库缓存过期时间，默认为600
    public int sdcardCacheTime = 600;// 加入sdcard缓存后，默认的sdcard缓存过期时间，默认为600
    public FileCacheFactory fileCacheFactory;
    /**
     * Charset used by bytesToJavaBeanObject and saveToDB to turn response bytes into text.
     */
    public String charsetString = "UTF-8";// 字节数组编码的类型String
    public static final String UTF_8 = "UTF-8";
    public static final String UTF_16 = "UTF-16";
    public static final String UTF_16BE = "UTF-16BE";
    public static final String UTF_16LE = "UTF-16LE";
    public static final String GBK = "GBK";
    public static final String GB2312 = "GB2312";
    public static final String US_ASCII = "US-ASCII";
    public static final String ISO_8859_1 = "ISO-8859-1";
    /**
     * Gates cacheResponseData after a successful response; needSdcardCache and openDataBaseCache
     * then choose the targets.
     */
    public boolean openRequestDataCache = false;// 最高权限是否开启缓存
    public boolean getFromCache = false;// 是否开启缓存
    public final String DB_CACHETIME = "cacheTime";// 缓存过期关键字时间
    public boolean hasRepired = true;// 默认已经修过缓存,有网情况下
    public boolean needMerge = false;// 新旧两个缓存数据是否需要 合并，默认不需要合并
    public boolean needSdcardCache = true;// 数据保存sdcard 默认保存到本地sdcard
    public boolean realTimePage = false;// 是否实时页面中，默认不是实时页面
    public int dbLatestID = -1; // 数据库存储的最新ID
    public CustomToast customToast;// 自定义toast
    /**
     * AES and RSA are the two values switched on by requestEncryptMethod and
     * responseDecryptMethod.
     */
    public final static int AES = 0;// AES加密
    public final static int RSA = 1;/// RSA加密
    public MakeRequestParams makeRequestParams;// 参数的替换
    public int codeType = 1;// codeType的类型
    public Dialog dialog;// 加载界面在对话框的显示
    public boolean overideLayoutMatchParent = false;// 覆盖层是否横屏填充,默认高度是包裹内容
    public boolean isTransparence = false;// 覆盖层是全透明的 默認半透明
    public boolean isNeedEncrypt = true;// 数据是否需要加密
    /**
     * Cleared at the start of each success callback and set by bytesToJavaBeanObject whenever the
     * decoded text contains both '{' and '}'; decryptData skips decryption while it is true.
     */
    boolean isPlainResponse;// 本次响应是明文JSON，不需解密
    public int requestEncryptMethod = AES;// 请求数据加密的方式
    public int responseDecryptMethod = AES;// 响应数据解密的方式
    public int toastShowTime = 3000;// 默认的toast需要显示的时间
    SharedPreferences settings;// 记录TokenId
    SharedPreferences.Editor localEditor;
    public String testJsonName = null;// 测试本地json时的文件名字
    public boolean isNeedNetworkBindingActivity = false;
    /**
     * Built during field initialisation, so the constructing thread needs a Looper; directShowView
     * posts its toast dismissals to it.
     */
    Handler mHandler = new Handler();

    // 告诉监听管理器暂停加载数据
    @Override
    public void interruptRequest(String urlString) {
        // Called by InterruptObserverManager for observers registered in sendRequest, which
        // happens only when isNeedNetworkBindingActivity is true.
        netProcessFactory.cancelSelf();
    }

    /*
     * 返回数据的各种类型 javaBean json 直接返回给 外部的输入流
     */
    public class ReturnType {
        public static final int Json = 10000;
        public static final int JavaBean = 10001;
        public static final int ByteArray = 10002;
        public static final int CommonString = 10003;// javaBean 常规String
                                              // 处理，解决在项目中无法写javaBean问题
    }

    /**
     * Needs a BaseParentActivity because the overlay, loading-layout and failure notifications all
     * call methods on it through makeRequestParams.activity.
     */
    public BaseRequestFilterLayer(BaseParentActivity activity) {
        // 初始化
        makeRequestParams = new MakeRequestParams();
        makeRequestParams.setContext(activity);
        // The same preferences file name is cleared by the static deleteTokenId, so saveTokenId,
        // getTokenId and deleteTokenId all work on one store.
        settings = makeRequestParams.activity
                .getSharedPreferences("TokenId_Folder", Context.MODE_PRIVATE); // 存放TokenId
        localEditor = settings.edit();
        context = activity;
        netProcessFactory = new NetProcessFactory();
    }

    /**
     * 
     * @param <T>
     * @param accessResult
     * @Title：sendRequest
     * @Description:发送数据请求，泛型为解析完成后的类对象
     */
    public <T> void sendRequest(AccessResultFromFilter<T> accessResult) {
        // The callback and its type names are stored before any branch runs, because both cache
        // hits and the network callback deliver through completeClassName and
        // accessResultFromFilter.
        this.accessResultFromFilter = accessResult;
        String[] tempString = getGenericsName(accessResult);
        LogcatHelper.showError(tempString[0] + "\n" + tempString[1]+"-------");
        completeClassName = tempString[0];
        genericsString = tempString[1];
        // 根据实际情况数据读取或者网络访问
         if (ConfigUtil.netScanner.canConnectedNet) {// 监测到网络畅通 如果允许则先看缓存有没有数据 有 则直接返回给用户
            // Short-circuit: when haveNetFromCache is false the cache is never read; otherwise a
            // cache hit has already called onSuccess inside getDataFromCache, so the network
            // request is skipped.
            if (!haveNetFromCache
                   || !getDataFromCache(haveNet_hasRepired)) {//如果没有获取到缓存数据 实时加载视图 访问网络 获取数据
                if (isNeedLoaddingLayout) {
                    int codeType = getLoaddingCodeType();
                    addOverideLayoutToBaseActivity(codeType, null, null);
                }
                // Reads the memory entry for the page and logs its length; nothing is removed from
                // the cache here.
                clearDataFromCache();
                if (isNeedNetworkBindingActivity) {
                    // ①加入请求方法监听管理器
                    InterruptObserverManager.getInstance().addObserver(this, context.getClass().getName());
                }
                // The codeType field (default 1), not the local loading code type above, is passed
                // as the callback's errorType; errorRootView must already be set through
                // offerErrorParams.
                netProcessFactory.setRequestObject(testJsonName, makeRequestParams,// 网络请求工作
                        new MyNetFactoryAccessResult(errorRootView, codeType, this));//异步访问请求结果，初步监测，是否200 ，或者是否发生请求异常数据逻辑异常
            } 
        } else {//网络没有连接从缓存中获取
            // Offline: a cache hit again ends the call; otherwise failedType becomes no_net_failed
            // and the failure is reported.
            if (!noNetFromCache
                    || !getDataFromCache(noNet_NoOutOfDate)) {
                failedType = no_net_failed;
                // Only on a retry from errorRefresh with a loading layout wanted: the loading
                // overlay is shown, and 1500 ms later the failure overlay, onFailed and observer
                // removal follow; returning here skips the immediate no-net handling below.
                if (isRepeat) {
                    if (isNeedLoaddingLayout) {
                        int codeType = getLoaddingCodeType();
                        addOverideLayoutToBaseActivity(codeType, null, null);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(isNeedRequestFailedLayout){
                                    int resultFailed = getRequestFailedCodeType();
                                    addOverideLayoutToBaseActivity(resultFailed, null, null);
                                  }
                                accessResultFromFilter.onFailed(null, null,
                                        failedType);
                                InterruptObserverManager.getInstance().removeObserver(
                                        context.getClass().getName(),
                                        BaseRequestFilterLayer.this);
                                // The loading view added above is taken down by looking up this
                                // filter class's entry in the activity's map, since this delayed
                                // path goes through none of the activity's removeLoadingLayout
                                // calls.
                                BaseParentActivity.OverideParams overideParams = makeRequestParams.activity.filterRootView_errorView
                                        .get(BaseRequestFilterLayer.this.getClass().getName());
                                if (overideParams != null) {
                                    overideParams.rootView
                                            .removeView(overideParams.loadingView);
                                }
                            }
                        }, 1500);
                        return;
                    }

                }
                if (isNeedNoNetLayout) {
                    int codeType = getNoNetCodeType();
                    addOverideLayoutToBaseActivity(codeType, null, null);
                }
                // Offline failures pass no overlay view and a null RequestError, so callbacks can
                // tell them apart only by failedType.
                accessResultFromFilter.onFailed(null, null, failedType);
                InterruptObserverManager.getInstance().removeObserver(
                        context.getClass().getName(),
                        BaseRequestFilterLayer.this);
            }
        }
    }

    /**
     * @Title：clearDataFromCache
     * @Description: 检查内存缓存数据
     */
    private void clearDataFromCache() {
        // The shared factory comes from ConfigUtil, and this instance's memory expiry is copied
        // into it before each lookup, so the last filter to look something up sets it for
        // everyone.
        fileCacheFactory = ConfigUtil.fileCacheFactory;
        fileCacheFactory.memoryCacheOutOfDate = memoryCacheOutOfDate;
        if (fileCacheFactory.getJsonStringStateFromMemory(makeRequestParams.entryPageName)[0]) {
            String tempData = fileCacheFactory.getJsonStringFromMemory();
            Log.i("baserequest", tempData.length()+"");
        }
    }

    /**
     * @param hasRepired
     *            是否已经修
     * @return
     * @Title：getDataFromCache
     * @Description:是否存在缓存数据，存在则直接回调给用户
     */
    private boolean getDataFromCache(boolean hasRepired) {
        boolean haveCacheValue = false;
        /**
         * 依次从内存缓存、数据库、sdcard中读取数据，读到则直接回调成功方法
         */
        // 启动内存缓存读取先关参数过期时间
        fileCacheFactory = ConfigUtil.fileCacheFactory;
        fileCacheFactory.memoryCacheOutOfDate = memoryCacheOutOfDate;
        boolean[] jsonMemoryState = fileCacheFactory
                .getJsonStringStateFromMemory(
                        makeRequestParams.entryPageName);
        // jsonMemoryState[0] says whether the page has a memory entry and [1] whether it is still
        // fresh; hasRepired false accepts [0] alone, while true needs both, otherwise the search
        // falls through to the database.
        if (jsonMemoryState[0]) {
            if (!hasRepired) {// 不论内存缓存是否过期，都只需要拿出来显示用户
                String tempData = fileCacheFactory
                        .getJsonStringFromMemory();
                haveCacheValue = true;
                // Cached text goes through the same Gson parsing as network data, and
                // callUIOnsuccessMethod also runs getResultSuccess and clears isRepeat.
                callUIOnsuccessMethod(bytesToJavaBeanObject(
                        tempData.getBytes(), completeClassName));
                return haveCacheValue;
            } else if (jsonMemoryState[1]) {
                String tempData = fileCacheFactory
                        .getJsonStringFromMemory();
                haveCacheValue = true;
                callUIOnsuccessMethod(bytesToJavaBeanObject(
                        tempData.getBytes(), completeClassName));
                return haveCacheValue;
            }
        }// 如果内存缓存没有读到则从dataBase 读取
        boolean cacheDataBase = getCacheDataFromDataBase(hasRepired);// 尝试去数据库读取最新数据
        if (!cacheDataBase) {// 数据库数据没有读取到，则尝试从sdcard(众多的小文件中 找到数据)
            // The sdcard expiry is pushed into the shared factory before asking for the file
            // state, for the same reason as the memory expiry above.
            fileCacheFactory.sdcardCacheOutOfDate = sdcardCacheTime;
            boolean[] jsonSdcardState = fileCacheFactory
                    .getJsonStringStateFromSdcard(
                            makeRequestParams.entryPageName);
            if (jsonSdcardState[0]) {// sdcard中有该页面的缓存文件
                if (!hasRepired) {// 不管sdcard是否过期读取出来即可
                    String tempData = fileCacheFactory
                            .getJsonStringFromSdcard(
                                makeRequestParams.entryPageName);
                    haveCacheValue = true;
                    callUIOnsuccessMethod(bytesToJavaBeanObject(
                            tempData.getBytes(), completeClassName));
                } else {
                    if (jsonSdcardState[1]) {
                        String tempData = fileCacheFactory
                                .getJsonStringFromSdcard(
                                    makeRequestParams.entryPageName);
                        haveCacheValue = true;
                        callUIOnsuccessMethod(bytesToJavaBeanObject(
                                tempData.getBytes(), completeClassName));
                    } else {
                        haveCacheValue = false;
                    }
                }
            } else {
                haveCacheValue = false;
            }
        } else {
            // A database hit has already been delivered by getCacheDataFromDataBase, so only the
            // flag is set here.
            haveCacheValue = true;
        }
        return haveCacheValue;
    }

    /**
     * @return
     * @Title：getCacheNoExpireTime
     * @Description:断网情况下可以接受任何数据来打开界面
     */
    private boolean getCacheNoExpireTime() {
        // Unlike getDataFromCache, memory (through the overridable queryDataFromMemoryCache) and
        // sdcard hits are only stored in noOutOfDateCacheData and not delivered, while a database
        // hit is delivered at once because getCacheDataFromDataBase calls the callback itself.
        boolean haveCacheValue = false;
        if (queryDataFromMemoryCache(makeRequestParams.entryPageName)) {// 子类自己的实现查找缓存数据
            haveCacheValue = true;
        } else {// 优先断网情况下的数据查询
            boolean cacheDataBase = getCacheDataFromDataBase(false);// 尝试去数据库读取最新数据
            if (!cacheDataBase) {// 数据库数据没有读取到，则尝试从sdcard(众多的小文件中 找到数据)
                boolean[] jsonSdcardState = fileCacheFactory
                        .getJsonStringStateFromSdcard(
                                makeRequestParams.entryPageName);
                if (jsonSdcardState[0]) {// sdcard中有缓存文件
                    String tempData = fileCacheFactory
                            .getJsonStringFromSdcard(
                                makeRequestParams.entryPageName);
                    noOutOfDateCacheData = tempData;
                    haveCacheValue = true;
                } else {
                    haveCacheValue = false;
                }
            } else {
                haveCacheValue = true;
            }
        }
        return haveCacheValue;
    }

    private boolean haveNetRun() {
        return true;
    }

    /**
     * Receives raw cached JSON from the lookups that ignore expiry, for subclasses to read.
     */
    public String noOutOfDateCacheData;

    /**
     * @param checkExpiry
     *            是否检查缓存过期时间
     * @return
     * @Title：getCacheDataFromDataBase
     * @Description:从数据库找数据
     */
    private boolean getCacheDataFromDataBase(boolean checkExpiry) {
        // With openDataBaseCache off this always reports a miss, so getDataFromCache moves on to
        // the sdcard.
        if (openDataBaseCache) {
            boolean flag = false;
            SharedPreferences preferences = this.makeRequestParams.activity
                    .getSharedPreferences(DATABASECACHEKEY, Context.MODE_PRIVATE);
            // The timestamp is written by saveToDB under the page name; a page never saved reads
            // as 0.
            long latestCacheTime = preferences
                    .getLong(
                        this.makeRequestParams.entryPageName,
                        0);// 关键词
                           // 缓存时间

            if (checkExpiry) {// 需要数据过期,如果数据过期重新求情加载数据
                long curentTime = System.currentTimeMillis();
                // Example: dataBaseCacheTime 600 gives 600000 ms; data saved five minutes ago
                // gives 300000, which is within range, so it is read. A missing timestamp of 0
                // makes the difference the whole epoch time, so it always counts as expired.
                if (curentTime - latestCacheTime <= dataBaseCacheTime * 1000L) { // true说明还没有过期，尝试读取这些数据库数据
                    // readFromDataBase returns null unless overridden, and that null is passed
                    // straight to onSuccess.
                    Object object = readFromDataBase();
                    callExternalFunction(object, completeClassName, accessResultFromFilter);
                    flag = true;
                }
            } else {// 有相关关键词数据库数据则加载
                // Without the expiry check any saved timestamp, however old, counts as a hit.
                if (latestCacheTime > 0) {
                    Object object = readFromDataBase();
                    callExternalFunction(object, completeClassName, accessResultFromFilter);
                    flag = true;
                }
            }
            return flag;
        } else {
            return false;
        }
    }

    /**
     * @param object
     * @Title：callUIOnsuccessMethod
     * @Description:针对不同的反射采取不同的调用方法
     */
    public void callUIOnsuccessMethod(Object object) {
        if (object != null) {
            try {
                // A RequestError result is delivered as null and skips getResultSuccess and the
                // isRepeat reset.
                if (object instanceof RequestError) {
                    callExternalFunction(null, completeClassName,
                            accessResultFromFilter);
                } else {
                    // A delivered result ends a retry cycle, so a later offline call shows the
                    // no-net overlay at once instead of the delayed retry path.
                    isRepeat = false;
                    getResultSuccess(object);// 单次网络请求结束
                    callExternalFunction(object, completeClassName,
                            accessResultFromFilter);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            callExternalFunction(null, completeClassName, accessResultFromFilter);
        }
    }

    /**
     * Lets other code deliver an already-built object, running the subclass hook and then the
     * callback, without the null and RequestError checks of callUIOnsuccessMethod.
     */
    public void callOnsusscessAtExternal(Object obj) {
        getResultSuccess(obj);
        callExternalFunction(obj, completeClassName, accessResultFromFilter);
    }

    /**
     * @param accessResult
     * @return
     * @Title：getGenericsName
     * @Description:获得泛型的类型
     */
    public String[] getGenericsName(Object accessResult) {
        String[] name = new String[2];
        // Precondition: the callback's class must directly implement AccessResultFromFilter with a
        // concrete type argument as its first interface; otherwise the text parsed below is not a
        // usable class name.
        Type genericSuperclass = accessResult.getClass()
                .getGenericInterfaces()[0];
        String tempCompleteClassName = genericSuperclass.toString();
        // Example:
        // "com.example.httputil.BaseRequestFilterLayer$AccessResultFromFilter<com.example.bean.User>"
        // yields "com.example.bean.User" (from after '<' up to the last character, which is '>')
        // and the simple name "User" (from after the last '.').
        String tempClassName = tempCompleteClassName.substring(
            tempCompleteClassName.indexOf('<') + 1,
            tempCompleteClassName.length() - 1);
        String simpleClassName = tempCompleteClassName.substring(
            tempCompleteClassName.lastIndexOf('.') + 1,
            tempCompleteClassName.length() - 1);
        name[0] = tempClassName;
        name[1] = simpleClassName;
        return name;
    }

    /**
     * 反射调用外部函数指定函数 打开界面成功的方法，并且 传递 javabean对象
     * 
     * @param object
     * @param completeClassName
     * @param accessResult
     */
    public void callExternalFunction(Object object, String completeClassName,
            AccessResultFromFilter<?> accessResult) {
        try {
            Class<?> class1 = Class.forName(completeClassName);// 反射类名到类类型
            Class<? extends AccessResultFromFilter> c = accessResult.getClass();// 反射接口实例对象
            // getDeclaredMethod only finds methods declared on the callback's own class with
            // exactly this parameter type; the onSuccess(T) written in an anonymous or named
            // implementation matches, but one inherited from a superclass would not be found.
            Method declaredMethod = c.getDeclaredMethod("onSuccess", class1);// 反射获取函数实例
            // Callbacks are mostly anonymous classes of other packages; the JVM (unlike ART) refuses
            // to invoke their public methods from here without this.
            declaredMethod.setAccessible(true);
            // Passing null is allowed and reaches the callback as a null argument, which is how
            // cache misses, RequestError results and parse failures appear to it.
            declaredMethod.invoke(accessResult, object);

            // 只要执行的onsuccess方法，就移除这个拦截器
            InterruptObserverManager.getInstance().removeObserver(
                    context.getClass().getName(), this);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * @param susscessData
     * @Title：getResultSuccess
     * @Description:由子类重写，网络访问(加载成功) Override
     */
    public void getResultSuccess(Object susscessData) {}

    /**
     * @param exception
     * @param descException
     * @return
     * @Title：getResultFailed
     * @Description:网络访问失败(异常) Override by child class
     */
    public int getResultFailed(HttpException exception, String descException) {
        return no_net_failed;
    }

    /**
     * Whatever an override returns is handed straight to onSuccess without Gson parsing, so it
     * must be an instance of the callback's type argument or null.
     */
    public Object readFromDataBase() {
        return null;
    }

    /**
     * Receives the decoded response text from saveToDB, after the cache timestamp has already been
     * committed.
     */
    public void saveToDataBase(String jsonString) {}

    // 实时无网
    public void realTimePageNoNet(String requestParams,
            String completeClassName2, AccessResultFromFilter<?> accessResult) {

    }

    /**
     * @param entryPageName
     * @Title：queryDataFromMemoryCache
     * @Description:提供内存数据缓存查找，可由子类重写
     */
    public boolean queryDataFromMemoryCache(String entryPageName) {
        // Takes the memory entry whatever its freshness flag says and only stores it in
        // noOutOfDateCacheData, without calling the callback.
        boolean haveCacheValue = false;
        boolean[] jsonMemoryState = fileCacheFactory
                .getJsonStringStateFromMemory(
                        makeRequestParams.entryPageName);
        if (jsonMemoryState[0]) {
            String tempData = fileCacheFactory
                    .getJsonStringFromMemory();
            noOutOfDateCacheData = tempData;
            haveCacheValue = true;
        }
        return haveCacheValue;
    }

    /**
     * Builds and shows a dialog in the DialogStyle theme, with the given view as its content and
     * outside touches not cancelling it.
     */
    public Dialog centerLayoutOnScreen(View view) {
        // 加载新的界面前配置器各种参数
        Dialog dialog = new AlertDialog.Builder(makeRequestParams.activity,
                R.style.DialogStyle).create();
        if (dialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) dialog);
        } else {
            dialog.show();
        }
        dialog.setCanceledOnTouchOutside(false);// 点击dialog外部区域是否会消失
        // The content is set after showing because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        dialog.getWindow().setContentView(view);
        return dialog;

    }

    /**
     * Sleeps 2000 ms on a new worker thread and then dismisses; Dialog.dismiss posts to the
     * dialog's own handler when called from another thread.
     */
    public void closeShowCenterInParentLayout(final Dialog dialog) {
        new Thread() {

            @Override
            public void run() {
                try {
                    // 休眠2秒
                    sleep(2 * 1000);
                    dialog.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Object bytesToJavaBeanObject(byte[] bytes, String completeClassName) {
        try {
            String jsonString = new String(bytes, charsetString);
            Log.i("接收数据解密 " + completeClassName, jsonString);
            // This brace check is the only thing that marks a response as plain JSON, and it also
            // runs when the response is parsed as RequestError.
            if (jsonString.contains("{") && jsonString.contains("}")) {
                isPlainResponse = true;
            }
            Gson gson = new Gson();
            Class class1 = Class.forName(completeClassName);
            Object fromJson = gson.fromJson(jsonString, class1);
            return fromJson;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.i("gson错误", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts with the AES instance from ConfigUtil, and the resulting string is used as the
     * request's paras value.
     */
    public String aesEncrypt(AES aes, byte[] keys) {
        return aes.encrypt(keys);
    }

    public String aesdecrypt(AES aes, String key) {
        LogcatHelper.showError("AES解密开始 当前线程名字：" + Thread.currentThread().getName());
        String decrypt = aes.decrypt(key);
        LogcatHelper.showError("AES解密结束");
        return decrypt;
    }

    // 用公钥加密数据，返回Base64编码后的密文，失败返回null
    public String rsaEncrypt(String public_key, byte[] source) {
        byte[] result = null;
        String source_encrytion = null;
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(public_key);
            result = RSAUtils.encryptData(source, publicKey);
            source_encrytion = Base64Utils.encode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source_encrytion;
    }

    // 用私钥解密Base64编码的密文，失败时原样返回
    public String rsaDecrypt(String private_key, String source_encryption) {
        String source = source_encryption;
        try {
            PrivateKey privateKey = RSAUtils.loadPrivateKey(private_key);
            byte[] decryptByte = RSAUtils.decryptData(
                Base64Utils.decode(source_encryption), privateKey);
            source = new String(decryptByte, Charset.forName("UTF-8"));
            LogcatHelper.showError("RSA解密 当前线程名字：" + Thread.currentThread().getName());
        } catch (Exception e) {

        }
        return source;
    }

    /**
     * Shows the view as a custom toast and schedules its dismissal after
     * CustomToast.defaultDissmissTime.
     */
    public void directShowView(View resultFailed, int toastShowTime) {
        CustomToast.createView(makeRequestParams.activity,resultFailed, true);
        CustomToast.getParentView();
        // Clears pending dismissals first, so an earlier toast's timer cannot close this newer one
        // early.
        mHandler.removeCallbacksAndMessages(null);
       mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
            CustomToast.dimissDiaglog();
        }
    },CustomToast.defaultDissmissTime);
    }

    /**
     * Hands params straight to the network factory, whereas upLoaddingJson stores its params on
     * makeRequestParams.
     */
    public void setRequestParams(RequestParams requestParams) {
        netProcessFactory.setRequestParams(requestParams);
    }

    /**
     * Implementations are called reflectively through onSuccess with the concrete type argument,
     * so they must declare it with that exact parameter type.
     */
    public interface AccessResultFromFilter<T> {
        void onFailed(View overideView, RequestError requestError,
                int failedType);

        void onSuccess(T object);

    }

    public void addOverideLayoutToBaseActivity(int codeType2,
            String toastContent, String toastViewname) {
        CodeTypeHandler codeTypeHandler = ConfigUtil.codeTypeHandler;
        // CodeTypeHandler turns the numeric code type into a view plus a flag deciding between a
        // toast and an overlay.
        CodeTypeObject codeTypeObject = codeTypeHandler
                .processCodeType(codeType2);
        // toastViewname must be the resource id name of a TextView inside the code type's view; it
        // is resolved by name in the activity's package.
        if (toastContent != null) {
            int tvId = makeRequestParams.activity.getResources()
                    .getIdentifier(
                            toastViewname,
                            "id",
                            makeRequestParams.activity
                                    .getPackageName());
            TextView tv = (TextView) codeTypeObject.view.findViewById(tvId);
            tv.setText(toastContent);
        }
        if (codeTypeObject.isDerectShow) {
            directShowView(codeTypeObject.view, toastShowTime);
        } else {
            // The overlay is registered with this filter, which is what errorRefresh and the
            // delayed offline path later look up by class name.
            makeRequestParams.activity.addOverideLayout(errorRootView, isTransparence,
                    codeTypeObject, this);
        }
    }

    /**
     * 
     * @param objJson
     *            请求数据对象
     * @Title：upLoaddingJson
     * @Description:请求数据所需要加密的json 并将其转换为post请求所需要的参数
     * 
     */
    public void upLoaddingJson(Object objJson) {
        // Must run before sendRequest, since it stores the params on makeRequestParams that the
        // network call then uses.
        RequestParams params = new RequestParams();
        String filePath = "";
        // 设置tokenId
        if (objJson instanceof BaseRequestBean) {
            BaseRequestBean b = (BaseRequestBean) objJson;
            if (isNeedTokenId) {
                b.tokenId = getTokenId();
            } else {
                b.tokenId = null;
            }
            filePath = b.filePath;
            objJson = b;
        }
        Gson gson = new Gson();
        String json = gson.toJson(objJson);
        String encrypedBody = json;
        if (isNeedEncrypt) {
            String body = "";
            // Assumes the JSON has a "paras" key: the value starts 7 characters after it. Example
            // {"paras":{"a":1},"tokenId":"x"}: "paras" is at 2, so the start is 9 (the '{'); the
            // first '}' after that is at 15, giving 16, and the last ',' is also at 16, which is
            // not larger, so the end is 16 and body is {"a":1}.
            int indexOf = encrypedBody.indexOf("paras") + 7;
            // }} 这种字串会根据这个条件做错误的裁剪，因此尝试以 , 为标识
            int lastIndexOf = encrypedBody.lastIndexOf(",");
            // When paras holds nested objects such as {"a":{"b":1}}, the first '}' closes the
            // inner object and lies before the last comma, so the cut runs up to the last comma of
            // the whole JSON.
            if (lastIndexOf > encrypedBody.indexOf("}", indexOf) + 1) {// 属于}} 中的情况
                lastIndexOf = encrypedBody.lastIndexOf(",");
            } else {// 属于无,的情况
                lastIndexOf = encrypedBody.indexOf("}", indexOf) + 1;
            }
            body = encrypedBody.substring(indexOf, lastIndexOf);
            /** 加密了 */
            String encryption = null;
            switch (requestEncryptMethod) {
                case AES:
                    encryption = aesEncrypt(ConfigUtil.getAESInstance(makeRequestParams.activity), body.getBytes());
                    break;
                case RSA:
                    encryption = rsaEncrypt(MainActivity.PUCLIC_KEY, body.getBytes());
                    break;
                default:
                    break;
            }
            try {
                /**
                 * 对数据进行URL编码
                 */
                encryption = URLEncoder.encode(encryption, "UTF-8");
                // The URL-encoded ciphertext is wrapped in quotes so it becomes a JSON string in
                // place of the original object.
                encryption = "\"" + encryption + "\"";
                // 对编码后的数据 进行包裹 ""
                encrypedBody = encrypedBody.replace(body, encryption);// 偷梁换柱
            } catch (Exception e) {
            }
        }
        try {
            // With a file path the request carries only the file under "fileupload", and the JSON
            // or encrypted body built above is not sent.
            if (null != filePath && !filePath.isEmpty()){
                  params.addBodyParameter("fileupload", new File(filePath));
            } else {
            params.setContentType("application/x-www-form-urlencoded");
            if (isNeedEncrypt) {
                params.setBodyEntity(new StringEntity(encrypedBody));
            } else {
                // Without encryption the whole JSON is URL-encoded and sent as the body.
                StringEntity stringEntity = new StringEntity(URLEncoder.encode(
                    json, "UTF-8"));
                params.setBodyEntity(stringEntity);
            }
         }
            makeRequestParams.setRequestParams(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /** 开启调试 */
    public void setDebug(boolean debug) {
        // Forwarded to the network factory.
        netProcessFactory.debug = debug;
    }

    /**
     * Decrypts a response string using responseDecryptMethod; an RSA failure returns the input
     * unchanged.
     */
    public String tempTestDescrypt(String encrypted) {
        if (isNeedEncrypt) {
            switch (responseDecryptMethod) {
                case AES:
                    String value = aesdecrypt(ConfigUtil.getAESInstance(makeRequestParams.activity), encrypted);
                    encrypted = value;
                    break;
                case RSA:
                    encrypted = rsaDecrypt(MainActivity.PRIVATE_KEY, encrypted);
                    break;
                default:
                    break;
            }
        }
        return encrypted;
    }

    public void saveTokenId(String tokenId) {
        localEditor.putString("TokenId", tokenId);
        // commit writes synchronously, so a getTokenId right after sees the new value.
        localEditor.commit();
    }

    public String getTokenId() {
        // Returns null when no token has been saved or after deleteTokenId.
        return settings.getString("TokenId", null);
    }

    public static boolean deleteTokenId(Context context) {
        SharedPreferences settings2 = context.getSharedPreferences(
            "TokenId_Folder", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings2.edit();
        // Clears every key in the token preferences file, and returns whether the commit
        // succeeded.
        return edit.clear().commit();
    }

    public void offerErrorParams(ViewGroup errorRootView2) {
        // Must be called before sendRequest, because the network callback captures errorRootView
        // when it is built there and addOverideLayout uses it as the overlay parent.
        this.errorRootView = errorRootView2;
    }

    public static String tokenId;

    public boolean isChildProcess(byte[] data) {
        return false;
    }

    /**
     * Overridable hooks returning the code types given to CodeTypeHandler for the loading, no-net
     * and request-failed overlays.
     */
    public int getLoaddingCodeType() {
        return 2;
    }

    public int getNoNetCodeType() {
        return 30000;
    }

    public int getRequestFailedCodeType() {
        return no_net_failed;
    }

    // 出错后重新刷新
    public void errorRefresh() {
        // Finds the entry stored for this class name when an overlay was added, so a retry works
        // only after addOverideLayoutToBaseActivity has run.
        BaseParentActivity.OverideParams overideParams = makeRequestParams.activity.filterRootView_errorView
                .get(getClass().getName());
        if (overideParams != null) {// 只有执行过addOverideLayout才会满足此条件
            isRepeat = true;
            // overideParams.filter is the instance that registered the overlay for this class
            // name, which may be a different object from this one; isRepeat is set on this
            // instance only.
            overideParams.filter.sendRequest(accessResultFromFilter);// 再次重复执行网络请求
        }
    }

    /**
     * Built fresh for each network request; rootView and errorType are stored, while the filter
     * reference is what the activity's removal methods receive.
     */
    public class MyNetFactoryAccessResult implements
            NetProcessFactory.NetFactoryAccessResult {
        ViewGroup rootView;
        int errorType;
        BaseRequestFilterLayer filter;

        public MyNetFactoryAccessResult(ViewGroup errorRootView, int codeType,
                BaseRequestFilterLayer filter2) {
            this.rootView = errorRootView;
            this.errorType = codeType;
            this.filter = filter2;
        }

        @Override
        public void accessResultSuccess(byte[] data) {
            Log.e("accessResultSuccess", "基本请求过滤层：请求网络连接成功");
            isResponseError = false;
            // Both flags are cleared first because the RequestError parse below may set
            // isPlainResponse, and decryptData later depends on that value for this response only.
            isPlainResponse = false;
            requestDone = true;
            // 数据源RequestError查看是否有请求错误信息，一切都基于RequestError
            String tempCompleteClassName = RequestError.class
                    .getName();
            // Every response is first parsed as RequestError; one that decodes with a non-null
            // errCode is treated as a server error and never reaches the typed callback.
            Object tempJavaBeanObject = bytesToJavaBeanObject(data,
                    tempCompleteClassName);
            if (tempJavaBeanObject != null
                    && tempJavaBeanObject instanceof RequestError) {
                requestError = ((RequestError) tempJavaBeanObject);
                if (requestError.errCode != null) {
                    isResponseError = true;
                    // errCode arrives as a string and is turned into an int for the switch.
                    int errCode = Integer.parseInt(requestError.errCode);
                    switch (errCode) {
                        // 2002 removes the loading layout, reports server2002_response_failed and
                        // may open the login screen, but does not clear requestDone.
                        case 2002:
                            failedType = server2002_response_failed;
                            // 移除加载布局
                            makeRequestParams.activity.removeLoadingLayout(filter);
                            accessResultFromFilter.onFailed(null,
                                    requestError, failedType);
                            InterruptObserverManager.getInstance().removeObserver(
                                    context.getClass().getName(),
                                    BaseRequestFilterLayer.this);
                            if (isNeedTokenIdCheck
                                    && islaunchLogin) { // 如果该页面处理需要 tokenid && 如果第一次弹出 登录 界面 , 所有连续的带2002请求登录的请求将不在 弹出登录界面
                                try {
                                    Log.i("网络层token过期", "login"
                                            + makeRequestParams.activity
                                                    .getClass().getName());
                                    // The login activity is loaded by name; if the class is
                                    // missing the exception is printed and no screen opens.
                                    Class<?> forName = Class
                                            .forName("com.garbedor.zgtxmall.module.login.LoginActivity");
                                    Intent intent = new Intent(
                                            makeRequestParams.activity, forName);
                                    makeRequestParams.activity.startActivity(intent);
                                    BaseRequestFilterLayer.islaunchLogin = false;
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        // Any other code clears requestDone, reports serverOther_response_failed
                        // and, if wanted, shows the overlay for code type 30001.
                        default:
                            requestDone = false;
                            failedType = serverOther_response_failed;
                            makeRequestParams.activity.removeLoadingLayout(filter);
                            if (isNeedRequestFailedLayout) {
                                int resultFailed = 30001;
                                addOverideLayoutToBaseActivity(resultFailed, null,
                                        null);
                            }
                            accessResultFromFilter.onFailed(null,
                                    requestError, failedType);
                            InterruptObserverManager.getInstance().removeObserver(
                                    context.getClass().getName(),
                                    BaseRequestFilterLayer.this);
                            break;
                    }
                    // Returning here skips decryption, caching and onSuccess for error responses.
                    return;
                }
            }
            // 移除错误布局
            makeRequestParams.activity.removeErrorLayout(filter);
            // Keeping the loading layout leaves its removal to the next success of a filter
            // without this flag, through keepLoadingFilterName.
            if (isNeedKeepLoadingLayout) {// 需要动画持续显示
                keepLoadingFilterName = filter.getClass().getName();
            } else {// 把父类的动画关闭
                // 移除加载布局
                makeRequestParams.activity.removeLoadingLayout(filter);
                if (keepLoadingFilterName != null) {
                    makeRequestParams.activity
                            .removeLoadingLayout(keepLoadingFilterName);
                    keepLoadingFilterName = null;
                }
            }
            isResponseError = false;
            // 网络数据解密
            data = decryptData(data);
            tempCompleteClassName = completeClassName;// 获取反射说明
            if (openRequestDataCache) {
                // Caching stores the decrypted text, so cache reads skip decryption.
                cacheResponseData(data);
            }
            // Parses into the callback's type through completeClassName and delivers it, or null
            // if parsing fails.
            callUIOnsuccessMethod(bytesToJavaBeanObject(data,
                    tempCompleteClassName));
        }

        private byte[] decryptData(byte[] data) {
                // Only AES is handled here; any other method, including RSA, leaves the bytes
                // unchanged.
                if (isNeedEncrypt && !isPlainResponse) {
                    switch (responseDecryptMethod) {
                    case AES:
                        String rawData = new String(data, Charset.forName("UTF-8"));
                        String afterDecrptString = aesdecrypt(ConfigUtil.getAESInstance(makeRequestParams.activity), rawData);
                        // The decrypted text is re-encoded with the platform default charset and
                        // later decoded with charsetString, so the two should agree.
                        data = afterDecrptString.getBytes();
                        break;
                    default:
                        break;
                    }
                }
            return data;
        }

        /**
         * sdcard storage is keyed by the page name and holds the decrypted text; the database path
         * also records a timestamp.
         */
        private void cacheResponseData(byte[] data) {
            if (needSdcardCache) {// 需要加到SDCARD缓存数据
                ConfigUtil.fileCacheFactory.saveJson(
                        makeRequestParams.entryPageName,
                        new String(data));
                Log.i("baserequest", "缓存");
            }
            if (openDataBaseCache) {// 数据库保存数据的周期
                saveToDB(data);
            }
        }

        @Override
        public void accessResultFailed(HttpException exception,
                String descException) {
            Log.e("accessResultFailed", "基本请求过滤层：请求网络连接失败");
            failedType = request_connect_failed;
            requestDone = false;
            if (isNeedRequestFailedLayout) {// 需要加载请求失败布局
                int resultFailed = getRequestFailedCodeType();
                addOverideLayoutToBaseActivity(resultFailed, null, null);
            }
            getResultFailed(exception, descException);// 失败过滤
            // An earlier RequestError from a previous response on this instance is reused and
            // overwritten with the exception details.
            if (requestError != null) {
                requestError.exception = exception;
                requestError.mess = descException;
            } else {
                requestError = new RequestError();
                requestError.exception = exception;
                requestError.mess = descException;
            }
            // Wrapped so that an exception from the activity's handler cannot stop onFailed and
            // the cleanup below.
            try {
                makeRequestParams.activity.netFailed(exception, descException,
                        makeRequestParams.getEntryPageName());// 通知activity网络失败
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            accessResultFromFilter.onFailed(null, requestError, failedType);
            InterruptObserverManager.getInstance().removeObserver(
                    context.getClass().getName(), BaseRequestFilterLayer.this);
            makeRequestParams.activity.removeLoadingLayout(filter);
        }

        /**
         * Commits the current time under the page name first; getCacheDataFromDataBase compares
         * this timestamp with dataBaseCacheTime, then the text goes to saveToDataBase.
         */
        private void saveToDB(byte[] data) {
            final SharedPreferences preferences = makeRequestParams.activity
                    .getSharedPreferences(DATABASECACHEKEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            long curentTime = System.currentTimeMillis();// 本地存入数据库更新数据的时间
            editor.putLong(makeRequestParams.entryPageName, curentTime);
            editor.commit();
            final String string;
            try {
                string = new String(data, charsetString);
            } catch (UnsupportedEncodingException e2) {
                return;
            }
            /** 向DB中写入数据的任务 */
            saveToDataBase(string);
        }
    }
}
