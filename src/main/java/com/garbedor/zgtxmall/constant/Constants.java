package com.garbedor.zgtxmall.constant;

/**
 * App-wide constants: SharedPreferences file and key names, Intent extra keys, and the static
 * flags that screens use to pass state to each other. The flags are plain mutable statics shared
 * by the whole process.
 */
public class Constants {

	// ---------------------------------------------------------------------------------------
	// SharedPreferences file names
	// ---------------------------------------------------------------------------------------
	/** 主配置文件名，绝大多数的 sp 键都存放在这个文件里 */
	public static final String spXmlName = "zgtxmall_config";
	/** The request layer keeps its token in this file, under the key "TokenId". */
	public static final String spTokenIdXmlName = "TokenId_Folder";
	/** 安全管理引导页的文件名 (used with spFirstManagement) */
	public static final String spManagement = "zgtxmall_management";

	// ---------------------------------------------------------------------------------------
	// Keys in spXmlName (and spManagement); every key is distinct
	// ---------------------------------------------------------------------------------------
	public static final String spLoginStatus = "LoginStatus";
	/**
	 * The key strings are the stored names of saved values. Changing one makes the app stop seeing
	 * what installed devices saved under the old name.
	 */
	public static final String spLoginUser = "LoginUser";
	/** Several screens read this entry with the literal key "UserMobile", so it must stay so. */
	public static final String spUserMobile = "UserMobile";
	public static final String spUserId = "UserId";
	/**
	 * This is the same string as the key the request layer uses in spTokenIdXmlName, so this
	 * constant names the token in either file.
	 */
	public static final String spTokenId = "TokenId";
	public static final String spNickName = "NickName";
	public static final String spAvatorUrl = "AvatorUrl";
	public static final String spUserprofile = "Userprofile";
	public static final String spContact = "Contact";
	public static final String spContactNum = "ContactNum";
	public static final String spAccountAudit = "AccountAudit";
	public static final String spAuditFailReason = "AuditFailReason";
	public static final String spIsShowInquiry = "IsShowInquiry";
	public static final String spPushUser = "PushUser";
	public static final String spCanPush = "CanPush";
	public static final String spAppId = "AppId";
	public static final String spChannelId = "ChannelId";
	public static final String spFirstSettingPush = "FirstSettingPush";
	public static final String spIsAlertPassWindow = "IsAlertPassWindow";
	public static final String spIsBindBankCardFirstNotify = "IsBindBankCardFirstNotify";
	/** 用户注册协议的地址 */
	public static final String UserRegisterUrl = "UserRegisterUrl";

	/** 用户所在地区 (from login/registration or the located position) */
	public static final String spProvinceId = "ProvinceId";
	public static final String spProvinceName = "ProvinceName";
	public static final String spCityId = "CityId";
	public static final String spCityName = "CityName";
	public static final String spDistinctId = "DistinctId";
	public static final String spDistinctName = "DistinctName";

	/** 首页所选的城市 (the home page's chosen area), apart from the user's own area above */
	public static final String spProvinceId_APP_CITY_SELECT = "ProvinceId_APP_CITY_SELECT";
	/**
	 * These are the user-area keys plus "_APP_CITY_SELECT", so a city chosen on the home page
	 * never overwrites the user's own area.
	 */
	public static final String spProvinceName_APP_CITY_SELECT = "ProvinceName_APP_CITY_SELECT";
	public static final String spCityId_APP_CITY_SELECT = "CityId_APP_CITY_SELECT";
	public static final String spCityName_APP_CITY_SELECT = "CityName_APP_CITY_SELECT";
	public static final String spDistinctId_APP_CITY_SELECT = "DistinctId_APP_CITY_SELECT";
	public static final String spDistinctName_APP_CITY_SELECT = "DistinctName_APP_CITY_SELECT";

	/** 订单 */
	public static final String spOrderId = "OrderId";
	public static final String spOrderNo = "OrderNo";
	public static final String spTotalFee = "TotalFee";
	public static final String spHasOrder = "HasOrder";
	public static final String spGoodsId = "GoodsId";
	public static final String spWayBillHistory = "WayBillHistory";
	public static final String spWinningList = "WinningList";
	public static final String spStartAD = "StartAD";

	/** 首次进入各页面的引导标志 */
	public static final String spLoginFirst = "LoginFirst";
	public static final String spHomeFirst = "HomeFirst";
	public static final String spMeFirst = "MeFirst";
	public static final String spTelFirst = "TelFirst";
	public static final String spMeInquiryFirst = "MeInquiryFirst";
	public static final String spMeGoInquiryFirst = "MeGoInquiryFirst";
	public static final String spSellerInquiryFirst = "SellerInquiryFirst";
	public static final String spIsShowCover = "IsShowCover";
	/**
	 * This flag is kept in the spManagement file, so looking it up in spXmlName finds nothing.
	 */
	public static final String spFirstManagement = "FirstManagement";

	// ---------------------------------------------------------------------------------------
	// Intent extra keys and fixed values
	// ---------------------------------------------------------------------------------------
	/** 网页地址 */
	public static final String URL = "url";
	/** 网页的目的地和来处参数 */
	public static final String URL_PURPOSE = "url_purpose";
	/** 编辑的收货地址 */
	public static final String editAddress = "editAddress";
	/**
	 * WeChat app id handed to the WeChat SDK. The real id is not part of this source; this is a
	 * placeholder in the SDK's "wx" form.
	 */
	public static final String Weixin_APP_ID = "wx0000000000000000";
	/**
	 * Where UpdateVersion reads the newest version's JSON (versionCode, url, title, message), under
	 * the same base URL as the requests (the "zgtxmall.baseUrl" setting EntryPageName reads, as it
	 * stands when this class loads). Not final, so it can be pointed elsewhere.
	 */
	public static String downLoadVersionPath = System.getProperty("zgtxmall.baseUrl",
			"https://mapi.partsmall.example/") + "app/android/version.json";

	// ---------------------------------------------------------------------------------------
	// Shared runtime state (mutable statics)
	// ---------------------------------------------------------------------------------------
	/** 百度推送的 appId 和 channelId, loaded from spAppId / spChannelId */
	public static String appId = "";
	/**
	 * These are held in memory only. A new process starts them over, and they must be loaded again
	 * from spAppId and spChannelId.
	 */
	public static String channelId = "";

	/** 主页当前 tab: 0 home, 1 order, 2 mine, 3 cart */
	public static int homeActivityCurrentFragment = 0;
	/** 回到主页时要显示的页面 (switch in HomeActivity): 1 home page, 2 order tab, 0 none */
	public static int judgeToHomeFragment = 0;
	/** 订单页要显示的子页 */
	public static int orderFragment = 0;
	/**
	 * The flags below live only in memory. A new process starts each one over at the value written
	 * here, whatever screens set before.
	 */
	public static boolean QuitLoginToHome = false;
	public static boolean ForceToHome = false;
	public static boolean ForceToAllFragment = false;
	public static boolean FreshFragmentOnMessageClick = false;
	/** 0: 登录状态没有变化, 1: 登录状态变了, the home page reloads */
	public static int loginStateChangeForHomePage = 0;

	/** 订单列表需要刷新的标志 */
	public static boolean AllOrder = false;
	public static boolean NoPayment = false;
	public static boolean CheckPending = false;
	public static boolean SendOut = false;
	public static boolean Receiving = false;
	public static boolean IsNeedRefreshOrderDetail = false;
	public static boolean isSkip = false;
	/** 当前订单 */
	public static String currentOrderId = "";
	public static String currentOrderNo = "";
	public static String consigneeId = "";
	public static String status = "";
	public static String type = "";
	/** 0: 从购物车去确认订单, 1: 从商品详情立即购买 */
	public static int judgeOrderConfirm = 0;
	/** Which screen opened the address list: 0 order, 1 mine, 2 points goods, 3 and 4 order confirmation */
	public static int pageCode = 0;
	/** 8 edits an address, 9 adds one */
	public static int functionCode = 0;
	/** Position of the address in use in the address list, -1 for none */
	public static int usingAddressPosition = -1;
	public static String pointProductId = "";
	public static String currentPayActivity = "";

	/** 资金账户密码: "set", "change" or "find" */
	public static String passwordType = "";
	/** 账户审核状态 as last read: "0", "1", "2", "10" */
	public static String isPassAccountAudit = "";

	/** 选车流程的来处: 0 old home page (back goes home), 1 search result, 2 home page (plain back) */
	public static int judgeSelectCar = 0;
	/** 选车页的 tab: 0 first (small car), 1 second (big car) */
	public static int selectCarFragment = 0;
	public static int searchCarsTag = 0;
	public static boolean isIntentCarStyle = false;

	/** 搜索 */
	public static String searchKeyword = "";
	public static boolean isFromSearchToSearchResult = false;
	public static boolean isFromPartClassToSearchResult = false;
	public static boolean searchResultCancelFresh = false;
	public static boolean goodsJudge = false;
	public static boolean judgeGoodsDetail = false;
	public static String goodsTitleName = "";
	public static String goodsQueryType = "";
	public static String goodsQueryId = "";
	public static String CarInfoSearchActivityData = "";

	/** Class name of the screen that marks itself open (set on create, cleared on destroy), "" for none */
	public static String cannotJumpActivity = "";
	public static int isFullScreen = 0;

	/** 版本更新 */
	public static boolean isFirstAskNewVersion = true;
	/**
	 * Like every flag here, cancelUpdateThisTime lasts only while the process lives, and it starts
	 * false again in a new process.
	 */
	public static boolean cancelUpdateThisTime = false;
	public static boolean isClickUpdateVersion = false;
}
