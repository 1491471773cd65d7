/*
 * Turns an integer request code into the full address of a server endpoint for the app's HTTP
 * calls. getURL first clears both static fields of DebugEntryName. A switch over the code then
 * stores the matching relative path in DebugEntryName.realEntryName, and that path is appended to
 * a base address; when the static debug flag is true, a fixed test address is returned instead.
 * The int constants at the end of the class are the codes callers pass in, and every one of them
 * except address appears as a case label. No setup call is needed, but realEntryName keeps the
 * path of the latest call and is shared by all callers.
 */
package com.example.httputil;

import android.util.Log;

/**
 * Holds only static members, so it is used without an instance: callers pass one of the int
 * constants below to getURL and get the full address string back.
 */
public class EntryPageName {

	/**
	 * Nested holder for the path chosen by the most recent getURL call. Its fields are static, so
	 * every call and every caller share one copy of each.
	 */
	public static class DebugEntryName{
		/**
		 * Set to null at the start of each getURL call and never assigned anything else in this
		 * class, so within this class it only ever holds null.
		 */
		public static String debugEntryName;
		/**
		 * Relative endpoint path written by the switch in getURL and appended to the base address.
		 * It keeps its value until the next call resets it, so reading it right after a call gives
		 * the path that call used.
		 */
		public static String realEntryName; 
	}

	//true表示使用测试地址
	public static boolean debug = false;

	//获取URL
	public static String getURL(int code){

		// Both fields are reset before the switch so that a code matching no case cannot inherit
		// the path of an earlier call. For such a code, such as address (0), 37 or any value above
		// 171, realEntryName stays null. Java string concatenation then appends the four letters
		// null to the base.
		DebugEntryName.debugEntryName = null;
		DebugEntryName.realEntryName = null;
		//初始化
		String debugUrl = "https://v.juhe.cn/verifybankcard3/query";
		// The trailing slash is needed because every path below is relative and has no leading
		// slash. For example, the login case gives this base followed by service/login/v2.
		// The system property zgtxmall.baseUrl, when set, replaces this base.
		String realUrl = System.getProperty("zgtxmall.baseUrl", "https://mapi.partsmall.example/");
		// Starts empty, but one branch of the if below always replaces it before it is returned.
		String url ="";
		//选择要调用的URL
		switch (code) {
		// Case labels must be compile-time constants, which the static final ints below are. Two
		// labels with the same value would not compile, so every constant used here needs its own
		// number. Each case ends in break, so a matching code stores exactly one path, and the
		// order of the cases has no effect.
		case login:// 登陆
			// Example: getURL(login), with login = 2, stores service/login/v2. With debug false
			// and the property unset, it returns the default base followed by service/login/v2.
			DebugEntryName.realEntryName = "service/login/v2";
			break;
		case orders:// 我的订单
			// orders and orderDetail both sit under service/orderv2, while CancelOrder, OrderPay
			// and ChangeReceiverAddress below use service/order without the v2.
			DebugEntryName.realEntryName = "service/orderv2/orderlist";
			break;
		case orderDetail:// 订单详情
			DebugEntryName.realEntryName = "service/orderv2/orderdetail";
			break;
		case BindPhoneNameber:// 绑定手机号码
			DebugEntryName.realEntryName = "service/mobile/bindMobile";
			break;
		case BindPhoneNameberVerify:// 绑定手机号码验证码
			DebugEntryName.realEntryName = "service/mobile/sendVaildeCode";
			break;
		// CancelOrder (6) and OrderCancel (28) carry the same description but map to different
		// paths, service/order versus service/orderv2. Callers must pick the code whose path they
		// need.
		case CancelOrder:// 取消订单
			DebugEntryName.realEntryName = "service/order/ordercancel";
			break;
		case OrderPay:// 订单支付
			DebugEntryName.realEntryName = "service/order/orderpay";
			break;
		case ChangeReceiverAddress:// 修改收货人地址
			DebugEntryName.realEntryName = "service/order/receiverchange";
			break;
		case PushQuery:// 推送查询
			DebugEntryName.realEntryName = "service/push/query";
			break;
		case PushSet:// 推送设置
			DebugEntryName.realEntryName = "service/push/set";
			break;
		case Feedback:// 意见反馈
			DebugEntryName.realEntryName = "service/feedback/addFeedback";
			break;
		case AddAddress:// 添加收货地址
			// AddAddress, EditAddress, AddressDetail and AddressList use service/recaddress/v2,
			// while SetDefaultAddress and DeleteAddress use service/recaddress without the v2.
			DebugEntryName.realEntryName = "service/recaddress/v2/add";
			break;
		case EditAddress:// 编辑收货地址
			DebugEntryName.realEntryName = "service/recaddress/v2/edit";
			break;
		case AddressDetail:// 收货地址详情
			DebugEntryName.realEntryName = "service/recaddress/v2/detail";
			break;
		case SetDefaultAddress:// 编辑默认收货地址
			DebugEntryName.realEntryName = "service/recaddress/defaultAddress";
			break;
		case DeleteAddress:// 删除收货地址
			DebugEntryName.realEntryName = "service/recaddress/delete";
			break;
		case AddressList:// 收货地址列表
			DebugEntryName.realEntryName = "service/recaddress/v2/list";
			break;
		case updateUserMessage:// 更新用户信息
			// The path stored for updateUserMessage is service/user/queryUserInfo; the URL follows
			// the path, not the constant's name.
			DebugEntryName.realEntryName = "service/user/queryUserInfo";
			break;
		case Prolong:// 延长签收
			DebugEntryName.realEntryName = "service/orderv2/prolongReceive";
			break;
		case ConfirmReceive:// 确认收货
			DebugEntryName.realEntryName = "service/orderv2/confirmRecevie";
			break;
		// This case and the next three use account/mobileV2 paths, which have no service prefix,
		// unlike most of the account cases above them.
		case ValidNum:// 找回密码时发送验证码
			DebugEntryName.realEntryName = "account/mobileV2/validNum";
			break;
		case SendVaildeCode:// 发送验证码
			DebugEntryName.realEntryName = "account/mobileV2/sendVaildeCode";
			break;
		case SubmitValid:// 提交验证码
			DebugEntryName.realEntryName = "account/mobileV2/submitValid";
			break;
		case SubmitPassword:// 提交重置后的密码
			DebugEntryName.realEntryName = "account/mobileV2/submitPassword";
			break;
		case SendVcodeToModPass:// 修改密码 - 验证原密码
			DebugEntryName.realEntryName = "service/sendVcodeToModPass";
			break;
		case InputCodeToModPass:// 修改密码 - 输入验证码并提交信息
			DebugEntryName.realEntryName = "service/inputCodeToModPass";
			break;
		case UpdatePassword:// 修改用户个人密码
			DebugEntryName.realEntryName = "service/updatePassword";
			break;
		case OrderCancel:// 取消订单
			DebugEntryName.realEntryName = "service/orderv2/ordercancel";
			break;
		// The user/register paths here, and the one in RegisterRepair, have no service prefix.
		case PhoneRegister:// 手机注册
			DebugEntryName.realEntryName = "user/register/phoneRegister";
			break;
		case SendPhoneCode:// 发送手机注册码
			DebugEntryName.realEntryName = "user/register/sendPhoneCode";
			break;
		case VerifyOVSave:// 手机注册验证码
			DebugEntryName.realEntryName = "user/register/verifyOVSave";
			break;
		// Upload paths start with upload and carry neither a service nor an api prefix.
		// UploadInquiryPic and InquirySubmitUploadRecord further down follow the same pattern.
		case FileUpload:// 文件上传
			DebugEntryName.realEntryName = "upload/image";
			break;
		case DistrList:// 获取全部经销商
			DebugEntryName.realEntryName = "service/distributor/distrList";
			break;
		case CollectedDistrlist:// 已经收藏的经销商
			DebugEntryName.realEntryName = "service/distributor/collectedDistrlist";
			break;
		case BannerLogin:// 已登录--站点轮播图
			DebugEntryName.realEntryName = "service/ad/banner"; 

			break;
		case StationByLogin:// 已登录--默认站点
			DebugEntryName.realEntryName = "service/station/stationByLogin";
			break;
		case Collect:// 收藏经销商
			DebugEntryName.realEntryName = "service/distributor/collect";
			break;
		case CancelCollect:// 取消收藏
			DebugEntryName.realEntryName = "service/distributor/cancelCollect";
			break;
		case FailReason://失败原因
			DebugEntryName.realEntryName = "service/feedbackv2/failreason";
			break;
		case PointLog://配件会添加
			DebugEntryName.realEntryName = "service/activity/pac/pntLog";
			break;
		case RegisterRepair://注册修理厂
			DebugEntryName.realEntryName = "user/register/repair";
			break;
		case RepairInfo://修理厂信息
			DebugEntryName.realEntryName = "service/repair/info";
			break;
		case StationAreaUnlogin://未登录--站点区域
			DebugEntryName.realEntryName = "station/area";
			break;
		case RepairSubmitUnlogin://修理厂信息提交未登录
			DebugEntryName.realEntryName = "user/reg/repair/submit";
			break;
		case RepairSubmitLogin://修理厂信息提交已登录
			DebugEntryName.realEntryName = "service/reg/repair/submit";
			break;
		case UpdateDial://更新电话
			DebugEntryName.realEntryName = "service/distributor/updateDial";
			break;
		case CallRecords://通话记录
			DebugEntryName.realEntryName = "service/distributor/callRecords";
			break;
		case MainBusiList://经营范围
			DebugEntryName.realEntryName = "service/distributor/mainBusiList";
			break;
		// This path differs from BannerLogin only by the missing service prefix.
		// StationAreaUnlogin uses station/area with no service prefix. RepairSubmitUnlogin uses
		// user/reg where RepairSubmitLogin uses service/reg.
		case BannerUnlogin:// 未登录--站点轮播图
			DebugEntryName.realEntryName = "ad/banner"; 
			break;
		case AccountAudit://账户审核结果查询
			DebugEntryName.realEntryName = "service/repair/authStatus"; 
			break;
		case StationCityLogin://已登录--城市站点
			DebugEntryName.realEntryName = "service/station/city";
			break;
		case GetPhoneList://用户上传电话列表
			DebugEntryName.realEntryName = "service/distributor/getPhoneList";
			break;
		case h5://修理厂平台说明
			// An empty path makes the result the base address itself, ending in its trailing slash
			// with nothing after it.
			DebugEntryName.realEntryName = "";
			break;
		case AccountAuditView://账户审核结果显示
			DebugEntryName.realEntryName = "service/repair/view"; 
			break;
		case ProvinceList://省列表
			DebugEntryName.realEntryName = "service/area/province"; 
			break;
		case CityList://市列表
			DebugEntryName.realEntryName = "service/area/city"; 
			break;
		case PointProductTitle://获取积分商品分类列表
			// From here on most paths begin with api/zgtxmall followed by a numeric segment. The
			// number differs even within one area: InquiryList uses 310 while InquiryEnd uses 130.
			// When editing a path, copy the segment exactly rather than matching it to the
			// neighbouring cases.
			DebugEntryName.realEntryName = "api/zgtxmall/120/gift/selectGiftCategoryList"; 
			break;
		case PointProductList://获取积分商品分类商品结果
			DebugEntryName.realEntryName = "api/zgtxmall/120/gift/selectGiftList"; 
			break;
		case PointProductDetail://积分商品详情
			DebugEntryName.realEntryName = "api/zgtxmall/120/gift/exchangeDetail"; 
			break;
		case PointProductSubmit://积分商品提交
			DebugEntryName.realEntryName = "api/zgtxmall/120/gift/confirmExchange"; 
			break;
		case PointExchangeRule://积分兑换规则h5
			DebugEntryName.realEntryName = "h5/rule.html "; 
			break;
		case LogisticsDetail://我的积分——物流详情
			DebugEntryName.realEntryName = "api/zgtxmall/120/order/logisticsDetail"; 
			break;
		case InquirySubmit://发起获取报价
			DebugEntryName.realEntryName = "api/zgtxmall/130/inquiry/createInquiry"; 
			break;
		case InquirySearchCarMessage://车辆档案
			DebugEntryName.realEntryName = "api/zgtxmall/130/inquiry/selectCarStyleList"; 
			break;
		case InquiryList://询价列表
			DebugEntryName.realEntryName = "api/zgtxmall/310/inquiry/selectInquiryList";
			break;
		case InquiryDetail://询价详情
			DebugEntryName.realEntryName = "api/zgtxmall/310/inquiry/inquiryDetail";
			break;
		case InquiryEnd://结束询价
			DebugEntryName.realEntryName = "api/zgtxmall/130/inquiry/endInquiry";
			break;
		case InquiryExpandRange://扩大范围
			DebugEntryName.realEntryName = "api/zgtxmall/130/inquiry/updateRange";
			break;
		case InquiryQuoteList://询价报价列表
			DebugEntryName.realEntryName = "api/zgtxmall/310/inquiry/selectQuoteList";
			break;
		case InquiryOrderConfirm://立即购买
			DebugEntryName.realEntryName = "api/zgtxmall/310/inquiry/buyNow"; 
			break;
		case InquiryOrderSubmit://确认订单
			DebugEntryName.realEntryName = "api/zgtxmall/310/inquiry/submitOrder"; 
			break;
		case UploadInquiryPic://上传图片
			DebugEntryName.realEntryName = "upload/imageWithSmall";
			break;
		case SearchPartsByClass://根据配件类别搜索备件
			// SearchPartsByClass is the only path in this search group under category; the other
			// 200 search cases below use ownBuy.
			DebugEntryName.realEntryName = "api/zgtxmall/200/category/selectCatList"; 
			break;
		case SearchBrandByCarType://根据车辆类型搜索厂商
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getMasterBrand"; 
			break;
		case SearchBrandByFirstSpell://根据厂商首字母搜索
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getMasterBrandBySpell"; 
			break;
		case SearchSmallSubBrandAndModel://小车子品牌和车型
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getBrandAndModel"; 
			break;
		case SearchSmallDisplacementByModel://车型|小车排量
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getModelEngine"; 
			break;
		case SearchSmallModelYear://车型|小车年款
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getModelYear"; 
			break;
		case SearchBigCarModel://根据大车品牌获取大车型号
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getBigCarModel"; 
			break;
		case SearchBigCarPower://根据大车型号获取车桥或马力
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getBigCarHousePower"; 
			break;
		case SearchBigCarDrive://根据所选车辆款型获取驱动形式
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getBigCarDriveVal"; 
			break;
		case SearchCarKeywordAssociation://备件商城关键字联想查询车型
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/selectCarStyleSug"; 
			break;
		case SearchProductKeywordAssociation://备件商城关键字联想
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/selectKeywordSug"; 
			break;
		case SearchPartsByConditions://根据条件搜索商品列表
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/selectGoodsList"; 
			break;
		case SearchCarByKeyword://按车牌或vin搜索车型
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getBigCarDriveVal"; 
			break;
		case ProductDetail://商品详情
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getGoodsDetail"; 
			break;
		case ProductVenderList://获取商家列表
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getVenderList"; 
			break;
		case ProductSuitModelList://获取适配车型数据
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getCarSuitModel"; 
			break;
		case ProductSuitModelDetail://选择车型后获取经销商列表及品牌
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getModelDealer"; 
			break;
		case SearchProductKeywordHistory://获取搜索关键字历史
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/selectSearchHistory"; 
			break;
		case SearchProductKeywordHistoryClear://清除搜索关键字历史
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/deleteSearchHistory"; 
			break;
		case ShoppingCarSettleAccounts://购物车结算
			// ShoppingCarSettleAccounts and ShoppingCarSubmitOrder use the order area under 200,
			// while the cart cases further down use ownBuy.
			DebugEntryName.realEntryName = "api/zgtxmall/200/order/goBuy"; 
			break;
		case ShoppingCarSubmitOrder://购物车提交订单
			DebugEntryName.realEntryName = "api/zgtxmall/200/order/createOrder"; 
			break;
		case CollectionAndCancelCollection://收藏与取消收藏
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/handleCollectGoods"; 
			break;
		case MyCollectionListOnBuying://我的收藏列表--备件
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getCollectionList"; 
			break;
		case ShoppingCarAdd://添加到购物车
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/addGoodsToCart"; 
			break;
		case ProductPurchaseNow://立即购买
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/buyGoodsByNow"; 
			break;
		case ProductPurchaseNowSubmitOrder://立即购买-提交订单
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/buyGoodsByNowCreateOrder"; 
			break;
		case ShoppingCarList://获取购物车列表
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getCartInfo"; 
			break;
		case ShoppingCarChangeCount://修改购物车产品数量
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/updateSelectedGoodsNum"; 
			break;
		case ShoppingCarChangeSelectedStatus://修改购物车产品选中状态
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/updateSelectedStatus"; 
			break;
		case ShoppingCarDeleteOne://删除单个商品
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/deleteOne"; 
			break;
		case ShoppingCarDeleteMore://批量删除商品
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/deleteBatch"; 
			break;
		case ShoppingCarClearAll://清空购物车
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/emptyCart"; 
			break;
		case ShoppingCarClearInvalid://清空失效商品
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/emptyInvalidCart"; 
			break;
		case ShoppingCarGetTypeNum://获取有效商品和失效商品数量
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getGoodsTypeNum"; 
			break;
		case ShoppingCarSelectAllAnUnselect://全选和反选
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/selectAll"; 
			break;
		case ProductImage://商品详情图片
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/goodsDesc"; 
			break;
		case ProductOrderChangeNum://修改配件订单中的商品数量
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/updateGoodsNumForFBOrder"; 
			break;
		case SearchBigCarType://大车搜索车型
			DebugEntryName.realEntryName = "api/zgtxmall/200/ownBuy/getBigCarType"; 
			break;
		case InquirySubmitPartAssociate://上门取件联想词
			DebugEntryName.realEntryName = "api/zgtxmall/201/inquiry/getCarPartsSuggestion"; 
			break;
		case InquirySubmitUploadRecord://录音文件上传
			// Voice upload shares the upload prefix with image uploads instead of the api/zgtxmall
			// form used by its inquiry neighbours.
			DebugEntryName.realEntryName = "upload/voice";
			break;
		case OrderPayWeixin://微信支付
			// OrderPayWeixin maps to the 210 order path, separate from OrderPay, which maps to
			// service/order/orderpay.
			DebugEntryName.realEntryName = "api/zgtxmall/210/order/orderWxPay"; 
			break;
		case OrderAddressCheck://校验详细地址
			DebugEntryName.realEntryName = "api/zgtxmall/210/order/isReceiverInfoValid";
			break;
		case ShareProductToWeiXin://分享到微信朋友圈
			DebugEntryName.realEntryName = "api/zgtxmall/220/share/wxShare";
			break;
		case StoreGoodsList://搜索效果店商品列表
			// StoreGoodsList uses segment 330 while SearchResultStore, the next case, uses 220, so
			// the two store cases are not versioned alike.
			DebugEntryName.realEntryName = "api/zgtxmall/330/store/selectStoreGoodsList";
			break;
		case SearchResultStore://搜索效果店搜索结果列表
			DebugEntryName.realEntryName = "api/zgtxmall/220/store/selectStoreList";
			break;
		case IsShowInquiry://是否显示询价
			DebugEntryName.realEntryName = "api/zgtxmall/221/inquiry/isShowInquiry";
			break;
		case HomeRecommendProduct://配件商成馆首页推荐
			DebugEntryName.realEntryName = "api/zgtxmall/300/index/selectCategories";
			break;
		case HomePromotion://配件商成馆首页专题活动
			DebugEntryName.realEntryName = "api/zgtxmall/300/index/selectSubjects";
			break;
		case ActivityCenter://活动中心
			DebugEntryName.realEntryName = "api/zgtxmall/300/index/activeCenter";
			break;
		case SearchPageHotSearch://用户首页热词
			DebugEntryName.realEntryName = "api/zgtxmall/300/index/selectHotkws";
			break;
		case QueryMainBusiness://经营范围查询
			DebugEntryName.realEntryName = "api/zgtxmall/310/inquiry/selectMainBusi";
			break;
		case WayBillQuery://运单查询
			DebugEntryName.realEntryName = "api/zgtxmall/310/waybill/queryWayBill";
			break;
		case CreateInquiry://获取报价
			// Ends in the same createInquiry name as InquirySubmit, but under segment 310 instead
			// of 130, so the two codes give different URLs.
			DebugEntryName.realEntryName = "api/zgtxmall/310/inquiry/createInquiry";
			break;
		case AddInquiryPlace://增加询价地址
			DebugEntryName.realEntryName = "api/zgtxmall/310/inquiry/changeInquiryCity";
			break;
		case NewInquiryCount://最新询价数量
			DebugEntryName.realEntryName = "api/zgtxmall/310/inquiry/selectQuoteCount";
			break;
		case GoldProvider://金牌经销商
			DebugEntryName.realEntryName = "api/zgtxmall/320/index/selectGoldDealers";
			break;
		case MyRedPackageInfo://我的红包信息
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/selectRedbagMoney";
			break;
		case HomeWiningList://首页最近只疯狂红包记录
			DebugEntryName.realEntryName = "api/zgtxmall/330/index/selectLatestRedbags";
			break;
		case PaySucessRedPacket://支付成功抢红包
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/redBagList";
			break;
		case RedPacketInQuery://记录-转入
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/queryInRedPacketList";
			break;
		case RedPacketOutQuery://记录-转出
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/queryOutRedPacketList";
			break;
		case FundAccountInfo://获取资金银行卡号
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/fundAccountInfo"; 
			break;
		case BindCard_SendPhoneCode://提现验证是短信验证码
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/sendPhoneCodeForBank"; 
			break;
		case BindBankCard://绑定银行卡卡号
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/setBankAccount"; 
			break;
		case RedPackage_ZhuanQu_HTML://转趣页面
			// Paths under h5 name an .html page and are joined to the same base address as the API
			// calls, so getURL serves both page and API addresses.
			DebugEntryName.realEntryName = "h5/special29.html"; 
			break;
		case CapitalAccountPasswordVerifyCode://忘记密码--验证手机号
			// This case comes before CapitalAccountPasswordSendVerify although its constant is
			// larger (140 against 139). The switch matches by value, so case order changes
			// nothing.
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/verifyPhoneCodeForSafeWord"; 
			break;
		case CapitalAccountPasswordSendVerify://忘记密码--发送验证码
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/sendPhoneCodeForSafeWord"; 
			break;
		case CapitalAccountSetPassword://忘记密码--设置安全密码
			// CapitalAccountSetPassword stores setSafeWord, while CapitalAccountChangePassword
			// further down stores updateSafeWord. Both are under redbag with segment 330.
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/setSafeWord"; 
			break;
		case GetBindBankCardInfo://解绑银行卡获取相关信息
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/queryBankAccount"; 
			break;
		case InputCodeToBindBankCard://解绑银行卡输入手机验证码
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/verifyPhoneCodeForBank"; 
			break;
		case RedPacketDetail://支付成功红包详情调用新接口
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/queryOrderDetail"; 
			break;
		case BalanceEnchashment://余额提现
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/withdrawRedbag"; 
			break;
		case UpdateBindBankCard://解绑银行卡更换银行卡
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/updateBankAccount"; 
			break;
		case CapitalAccountPasswordVerifyCodeAndBank://解绑银行卡验证短信和银行卡号
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/verifyPhoneCodeAndBank"; 
			break;
		case StartGuideAD://引导广告页
			DebugEntryName.realEntryName = "api/zgtxmall/330/index/selectStartPage"; 
			break;
		case queryBankList://查询银行列表
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/queryBankList"; 
			break;
		case ShareRedPackageQuToWeiXin://分享转趣红包到微信
			DebugEntryName.realEntryName = "api/zgtxmall/330/index/selectAdContent"; 
			break;
		case CapitalAccountChangePassword://忘记密码--修改安全密码
			DebugEntryName.realEntryName = "api/zgtxmall/330/redbag/updateSafeWord";
			break;
		case ServicestoreQueryAuditStatus://查询新版本服务商状态
			// Service store paths use segment 400 up to ServiceStoreWeixinFollower. From
			// CapitalAccountBalance on, the paths use 401.
			DebugEntryName.realEntryName = "api/zgtxmall/400/servicestore/queryAuditStatus";
			break;
		case ServicestoreQueryServiceType://查询新版本服务商类型
			DebugEntryName.realEntryName = "api/zgtxmall/400/servicestore/queryServiceType";
			break;
		case createServiceShop://创建新版本服务站
			DebugEntryName.realEntryName = "api/zgtxmall/400/servicestore/createServiceShop";
			break;
		case EditComponyContact://修改服务商联系电话
			// EditComponyContact uses the repair area under 400, while every other case in this
			// 400 group uses servicestore.
			DebugEntryName.realEntryName = "api/zgtxmall/400/repair/updateMobilePhone";
			break;
		case QueryServiceShop://新版本服务商信息查询
			DebugEntryName.realEntryName = "api/zgtxmall/400/servicestore/queryServiceShop";
			break;
		case updateServiceShop://修改服务商店铺信息
			DebugEntryName.realEntryName = "api/zgtxmall/400/servicestore/updateServiceShop";
			break;
		case ServiceStoreAddressQuery://获取车位地理位置
			DebugEntryName.realEntryName = "api/zgtxmall/400/servicestore/queryGarageAddress";
			break;
		case ServiceStoreAddressUpdate://修改车位地理位置
			DebugEntryName.realEntryName = "api/zgtxmall/400/servicestore/updateGarageAddress";
			break;
		case UpdateServiceShopByType://修改服务商车位和服务人员数
			DebugEntryName.realEntryName = "api/zgtxmall/400/servicestore/updateShopByPartType";
			break;
		case GetServiceStorePayMoney://获取应缴费用
			DebugEntryName.realEntryName = "api/zgtxmall/400/servicestore/queryPayableMoney";
			break;
		case ServiceStorePayWay://支付方式
			DebugEntryName.realEntryName = "api/zgtxmall/400/servicestore/pay";
			break;
		case ServiceStoreWeixinFollower://微信关注人列表
			DebugEntryName.realEntryName = "api/zgtxmall/400/servicestore/queryWxPeople";
			break;
		case CapitalAccountBalance://资金账户余额
			DebugEntryName.realEntryName = "api/zgtxmall/401/servicestore/queryAvailMoney";
			break;
		case CapitalAccountWithdrawal://提现
			DebugEntryName.realEntryName = "api/zgtxmall/401/servicestore/withdrawMoney";
			break;
		case CapitalAccountIncomingList://待到账列表
			DebugEntryName.realEntryName = "api/zgtxmall/401/servicestore/queryIncomingList";
			break;
		case CapitalAccountWithdrawList://提现列表
			DebugEntryName.realEntryName = "api/zgtxmall/401/servicestore/queryWithdrawList";
			break;
		case CapitalAccountIncomingDetail://待到账详情
			DebugEntryName.realEntryName = "api/zgtxmall/401/servicestore/queryIncomingDetail";
			break;
		case CapitalAccountWithdrawDetail://提现记录详情
			DebugEntryName.realEntryName = "api/zgtxmall/401/servicestore/queryWithdrawDetail";
			break;
		case ServiceStore_QueryTradeList://判断是否拥有交易记录
			DebugEntryName.realEntryName = "api/zgtxmall/401/servicestore/queryTradeList";
			break;
		case YuE_BalanceEnchashment://余额提现
			// YuE_BalanceEnchashment maps to the same path as CapitalAccountWithdrawal, so both
			// codes yield the same URL. BalanceEnchashment (145) goes to the redbag withdrawal
			// path instead.
			DebugEntryName.realEntryName = "api/zgtxmall/401/servicestore/withdrawMoney";
			break;
		}

		// When debug is true, the code plays no part in the result: every call returns the fixed
		// test endpoint with .html appended, and nothing is logged. The path chosen by the switch
		// is still stored in realEntryName.
		if(debug){//本地调试
			url = debugUrl + ".html"; 
		}else{//线上环境
			// Writes the full address to the Android log at info level before it is returned. The
			// same concatenation is repeated on the next line, so the logged text and the result
			// match.
			Log.i("请求地址：", realUrl + DebugEntryName.realEntryName);
			url = realUrl + DebugEntryName.realEntryName; 
		}
		// The result is never null, because concatenation always yields a string, even when the
		// path is null or empty.
		return url; 
	}
	
	
	
	/**
	 * Request codes passed to getURL. address is the only one with no case in the switch, so
	 * getURL(address) takes the unmatched route described at the reset above.
	 */
	public final static int address = 0;
	public final static int orders = 1;
	public final static int login = 2;// 登陆
	public final static int BindPhoneNameber = 3;//绑定手机号码
	public final static int BindPhoneNameberVerify = 4;//绑定手机号码验证码
	public final static int orderDetail = 5;//订单详情
	public final static int CancelOrder = 6;//取消订单
	public final static int OrderPay = 7;//订单支付
	public final static int ChangeReceiverAddress = 8;//修改收货人地址
	public final static int PushQuery = 9;//推送查询
	public final static int PushSet = 10;//推送设置
	public final static int Feedback = 11;//意见反馈
	public final static int AddAddress = 12;// 添加收货地址
	public final static int EditAddress = 13;// 编辑收货地址
	public final static int AddressDetail = 14;// 收货地址详情
	public final static int SetDefaultAddress = 15;// 编辑默认收货地址
	public final static int DeleteAddress = 16;// 删除收货地址
	public final static int AddressList = 17;// 收货地址列表
	public final static int updateUserMessage = 18;// 更新用户信息
	public final static int Prolong = 19;// 延长收货, 点击释义：延长签收多少天。
	public final static int ConfirmReceive = 20;// 确认收货
	public final static int ValidNum = 21;// 找回密码时发送验证码
	public final static int SubmitValid = 22;// 提交验证码
	public final static int SubmitPassword = 23;// 提交重置后的密码
	public final static int SendVaildeCode = 24;// 发送验证码
	public final static int SendVcodeToModPass = 25;// 修改密码 - 验证原密码
	public final static int InputCodeToModPass= 26;// 修改密码 - 输入验证码并提交信息
	public final static int UpdatePassword= 27;// 修改用户个人密码
	public final static int OrderCancel=28;//取消订单
	public final static int PhoneRegister=29;//手机注册
	public final static int SendPhoneCode=30;//发送手机注册码
	public final static int VerifyOVSave=31;//手机注册验证码
	public final static int FileUpload=32;//文件上传
	public final static int DistrList=33;//获取全部经销商
	public final static int CollectedDistrlist=34;//已经收藏的经销商
	public final static int BannerLogin=35;//已登录--站点轮播图
	public final static int StationByLogin=36;//已登录--默认站点
	/**
	 * The numbering skips 37: no constant has that value, and getURL(37) behaves like any
	 * unmatched code.
	 */
	public final static int Collect=38;//收藏经销商
	public final static int CancelCollect=39;//取消收藏
	public final static int FailReason=40;//失败原因
	public final static int PointLog=41;//配件会添加
	public final static int RegisterRepair=42;//注册修理厂
	public final static int RepairInfo=43;//修理厂信息
	public final static int StationAreaUnlogin=44;//未登录--站点区域
	public final static int RepairSubmitUnlogin=45;//修理厂信息提交未登录
	public final static int RepairSubmitLogin=46;//修理厂信息提交已登录
	public final static int UpdateDial=47;//更新电话
	public final static int CallRecords=48;//通话记录	
	public final static int MainBusiList=49;//经营范围
	public final static int BannerUnlogin=50;//未登录--站点轮播图
	public final static int AccountAudit=51;//账户审核结果查询
	public final static int StationCityLogin=52;//已登录--城市站点
	public final static int GetPhoneList=53;//用户上传电话列表
	/**
	 * h5 maps to an empty path, so getURL(h5) returns the bare base address.
	 */
	public final static int h5=54;//修理厂平台说明
	public final static int AccountAuditView=55;//账户审核结果显示
	public final static int ProvinceList=56;//省列表
	public final static int CityList=57;//市列表
	public final static int PointProductTitle=58;//获取积分商品分类列表
	public final static int PointProductList=59;//获取积分商品分类商品结果
	public final static int PointProductDetail=60;//积分商品详情
	public final static int PointProductSubmit=61;//积分商品提交
	public final static int PointExchangeRule=62;//积分兑换规则h5
	public final static int LogisticsDetail = 63;//我的积分——物流详情
	/**
	 * InquirySubmit (64) and CreateInquiry (126) both end in createInquiry, but under segments 130
	 * and 310 respectively.
	 */
	public final static int InquirySubmit= 64;//发起获取报价
	public final static int InquirySearchCarMessage= 65;//车辆档案
	public final static int InquiryList = 66;//询价列表
	public final static int InquiryDetail = 67;//询价详情
	public final static int InquiryEnd = 68;//结束询价
	public final static int InquiryExpandRange = 69;//扩大范围
	public final static int InquiryQuoteList = 70;//询价报价列表
	public final static int InquiryOrderConfirm = 71;//立即购买
	public final static int InquiryOrderSubmit = 72;//确认订单
	public final static int UploadInquiryPic = 73;//上传图片
	public final static int SearchPartsByClass = 74;//根据配件类别搜索备件
	public final static int SearchBrandByCarType = 75;//根据车辆类型搜索厂商
	public final static int SearchBrandByFirstSpell = 76;//根据厂商首字母搜索
	public final static int SearchSmallSubBrandAndModel = 77;//小车子品牌和车型
	public final static int SearchSmallDisplacementByModel = 78;//车型|小车排量
	public final static int SearchSmallModelYear = 79;//车型|小车年款
	public final static int SearchBigCarModel = 80;//根据大车品牌获取大车型号
	public final static int SearchBigCarPower = 81;//根据大车型号获取车桥或马力
	public final static int SearchBigCarDrive = 82;//根据所选车辆款型获取驱动形式
	public final static int SearchCarKeywordAssociation = 83;//备件商城关键字联想查询车型
	public final static int SearchProductKeywordAssociation = 84;//备件商城关键字联想
	public final static int SearchPartsByConditions = 85;//根据条件搜索商品列表
	public final static int SearchCarByKeyword = 86;//按车牌或vin搜索车型
	public final static int ProductDetail = 87;//商品详情
	public final static int ProductVenderList = 88;//获取商家列表
	public final static int ProductSuitModelList = 89;//获取适配车型数据
	public final static int ProductSuitModelDetail = 90;//选择车型后获取经销商列表及品牌
	public final static int SearchProductKeywordHistory = 91;//获取搜索关键字历史
	public final static int SearchProductKeywordHistoryClear = 92;//清除搜索关键字历史
	public final static int ShoppingCarSettleAccounts = 93;//购物车结算
	public final static int ShoppingCarSubmitOrder = 94;//购物车提交订单
	public final static int CollectionAndCancelCollection = 95;//收藏与取消收藏
	public final static int MyCollectionListOnBuying = 96;//我的收藏列表--备件
	public final static int ShoppingCarAdd = 97;//添加到购物车
	public final static int ProductPurchaseNow = 98;//立即购买
	public final static int ProductPurchaseNowSubmitOrder = 99;//立即购买-提交订单
	public final static int ShoppingCarList = 100;//获取购物车列表
	public final static int ShoppingCarChangeCount = 101;//修改购物车产品数量
	public final static int ShoppingCarChangeSelectedStatus = 102;//修改购物车产品选中状态
	public final static int ShoppingCarDeleteOne = 103;//删除单个商品
	public final static int ShoppingCarDeleteMore = 104;//批量删除商品
	public final static int ShoppingCarClearAll = 105;//清空购物车
	public final static int ShoppingCarClearInvalid = 106;//清空失效商品
	public final static int ShoppingCarGetTypeNum = 107;//获取有效商品和失效商品数量
	public final static int ShoppingCarSelectAllAnUnselect = 108;//全选和反选
	public final static int ProductImage = 109;//商品详情图片
	public final static int ProductOrderChangeNum = 110;//修改配件订单中的商品数量
	public final static int SearchBigCarType = 111;//大车搜索车型
	public final static int InquirySubmitPartAssociate = 112;//上门取件联想词
	public final static int InquirySubmitUploadRecord = 113;//录音文件上传
	public final static int OrderPayWeixin = 114;//微信支付
	public final static int OrderAddressCheck = 115;//校验详细地址
	public final static int ShareProductToWeiXin = 116;//分享到微信朋友圈
	public final static int StoreGoodsList = 117;//搜索效果店商品列表
	public final static int SearchResultStore = 118;//搜索效果店搜索结果列表
	public final static int IsShowInquiry = 119;//是否显示询价
	public final static int HomeRecommendProduct = 120;//配件商成馆首页推荐
	public final static int HomePromotion = 121;//配件商成馆首页专题活动
	public final static int ActivityCenter = 122;//活动中心
	public final static int SearchPageHotSearch = 123;//用户首页热词
	public final static int QueryMainBusiness = 124;//经营范围查询
	public final static int WayBillQuery = 125;//运单查询
	public final static int CreateInquiry = 126;//获取报价
	public final static int AddInquiryPlace = 127;//增加询价地址
	public final static int NewInquiryCount = 128;//最新询价数量
	public final static int GoldProvider = 129;//金牌经销商
	public final static int MyRedPackageInfo = 130;//我的红包信息
	public final static int HomeWiningList = 131;//首页最近只疯狂红包记录
	public final static int PaySucessRedPacket = 132;//支付成功抢红包
	public final static int RedPacketInQuery = 133;//记录-转入
	public final static int RedPacketOutQuery = 134;//记录-转出
	public final static int FundAccountInfo = 135;//获取资金银行卡号
	public final static int BindCard_SendPhoneCode = 136;//提现验证是短信验证码
	public final static int BindBankCard = 137;//绑定银行卡卡号
	public final static int RedPackage_ZhuanQu_HTML = 138;//转趣页面
	/**
	 * These two constants are declared in numeric order, 139 then 140, while their cases in the
	 * switch appear in the reverse order.
	 */
	public final static int CapitalAccountPasswordSendVerify = 139;//忘记密码--发送验证码
	public final static int CapitalAccountPasswordVerifyCode = 140;//忘记密码--验证手机号
	public final static int CapitalAccountSetPassword = 141;//忘记密码--设置安全密码
	public final static int GetBindBankCardInfo = 142;//解绑银行卡获取相关信息
	public final static int InputCodeToBindBankCard = 143;//解绑银行卡输入手机验证码
	public final static int RedPacketDetail = 144;//支付成功红包详情
	/**
	 * BalanceEnchashment and YuE_BalanceEnchashment share a description, but they map to different
	 * paths, under redbag and servicestore respectively.
	 */
	public final static int BalanceEnchashment = 145;//余额提现
	public final static int UpdateBindBankCard = 146;//解绑银行卡更换银行卡
	public final static int CapitalAccountPasswordVerifyCodeAndBank = 147;//解绑银行卡验证短信和银行卡号
	public final static int StartGuideAD = 148;//引导页广告
	public final static int queryBankList = 149;//查询银行列表
	public final static int ShareRedPackageQuToWeiXin = 150;//分享转趣红包到微信
	public final static int CapitalAccountChangePassword = 151;//忘记密码--修改安全密码
	public final static int ServicestoreQueryAuditStatus = 152;//查询新版本状态
	public final static int ServicestoreQueryServiceType = 153;//查询新版本服务商类型
	public final static int createServiceShop = 154;//创建新版本服务站
	public final static int EditComponyContact = 155;//修改服务商联系电话
	public final static int QueryServiceShop = 156;//新版本服务商信息查询
	public final static int updateServiceShop = 157;//修改服务商店铺信息
	public final static int ServiceStoreAddressQuery = 158;//获取车位地理位置
	public final static int ServiceStoreAddressUpdate = 159;//修改车位地理位置
	public final static int UpdateServiceShopByType = 160;//修改服务商车位和服务人员数
	public final static int GetServiceStorePayMoney = 161;//获取应缴费用
	public final static int ServiceStorePayWay = 162;//支付方式
	public final static int ServiceStoreWeixinFollower = 163;//微信关注人列表
	public final static int CapitalAccountBalance = 164;//资金账户余额
	public final static int CapitalAccountWithdrawal = 165;//提现
	public final static int CapitalAccountIncomingList = 166;//待到账列表
	public final static int CapitalAccountWithdrawList = 167;//提现列表
	public final static int CapitalAccountIncomingDetail = 168;//待到账详情
	public final static int CapitalAccountWithdrawDetail = 169;//提现记录详情
	public final static int ServiceStore_QueryTradeList = 170;//判断是否拥有交易记录
	/**
	 * Highest code in use. A new endpoint needs an unused value, such as 172, and a matching case
	 * in getURL; without the case, getURL returns the base followed by null for it.
	 */
	public final static int YuE_BalanceEnchashment = 171;//余额提现
}
