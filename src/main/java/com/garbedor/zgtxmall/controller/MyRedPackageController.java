package com.garbedor.zgtxmall.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestfilter.BalanceEnchashmentRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.BankListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.GetBankAccountRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.MyRedPackageInfoRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.RedPackageTakeOutInfoRequestFilter;

import java.math.BigDecimal;

/**
 * The red packet, balance and bank card requests used by several screens. Each sends an encrypted
 * request with a transparent loading layer, shows error views in rootView, and hands the answer to
 * the given callback. context must be a BaseParentActivity (a fragment passes its activity).
 */
public class MyRedPackageController {

	/**
	 * Each public method builds a new filter, so these settings never carry over between requests.
	 * They are set before upLoaddingJson and sendRequest, so the request goes out with them.
	 */
	private static void send(BaseRequestFilterLayer filter, ViewGroup rootView, Object bean,
			BaseRequestFilterLayer.AccessResultFromFilter<?> callback, boolean showLoading) {
		filter.isNeedEncrypt = true;
		filter.isNeedLoaddingLayout = showLoading;
		filter.isTransparence = true;
		filter.offerErrorParams(rootView);
		filter.upLoaddingJson(bean);
		filter.sendRequest(callback);
	}

	/**
	 * 提现设置: whether a bank card is bound (and under the old scheme) and a safe password set.
	 * showLoading false runs the request without the loading layer.
	 */
	public static void getMyPackageTakeOutInfo(Context context, ViewGroup rootView,
			BaseRequestFilterLayer.AccessResultFromFilter<?> callback, boolean showLoading) {
		// The cast throws ClassCastException, before anything is sent, when context is not a
		// BaseParentActivity.
		RedPackageTakeOutInfoRequestFilter filter = new RedPackageTakeOutInfoRequestFilter((BaseParentActivity) context);
		send(filter, rootView, filter.redPackageTakeOutInfoRequestBean, callback, showLoading);
	}

	/**
	 * 红包和余额的金额.
	 */
	public static void getMyPackageInfo(Context context, ViewGroup rootView,
			BaseRequestFilterLayer.AccessResultFromFilter<?> callback) {
		MyRedPackageInfoRequestFilter filter = new MyRedPackageInfoRequestFilter((BaseParentActivity) context);
		send(filter, rootView, filter.myRedPackageRequestBean, callback, true);
	}

	/**
	 * 已绑定的银行卡.
	 */
	public static void getBankCardInfo(Context context, ViewGroup rootView,
			BaseRequestFilterLayer.AccessResultFromFilter<?> callback) {
		GetBankAccountRequestFilter filter = new GetBankAccountRequestFilter((BaseParentActivity) context);
		send(filter, rootView, filter.getBankAccountRequestBean, callback, true);
	}

	/**
	 * 可绑定的银行列表.
	 */
	public static void getBankList(Context context, ViewGroup rootView,
			BaseRequestFilterLayer.AccessResultFromFilter<?> callback) {
		BankListRequestFilter filter = new BankListRequestFilter((BaseParentActivity) context);
		send(filter, rootView, filter.bankListRequestBean, callback, true);
	}

	/**
	 * 支取: takes money out to the bound card. enchashmentType "1" draws on red packets, "2" on the
	 * balance; the amount is sent with two decimals ("100.50") together with the safe password.
	 */
	public static void balanceEnchashment(Context context, ViewGroup rootView,
			BaseRequestFilterLayer.AccessResultFromFilter<?> callback, double money, String password,
			String enchashmentType) {
		BalanceEnchashmentRequestFilter filter = new BalanceEnchashmentRequestFilter((BaseParentActivity) context,
				enchashmentType);
		// BigDecimal.valueOf goes through the double's shortest decimal text, so the rounding
		// works on the written value. For example, 100.5 becomes "100.50" and 1.005 rounds half up
		// to "1.01".
		filter.getBankAccountRequestBean.paras.moneyAmount = BigDecimal.valueOf(money)
				.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		filter.getBankAccountRequestBean.paras.safeWord = password;
		send(filter, rootView, filter.getBankAccountRequestBean, callback, true);
	}
}
