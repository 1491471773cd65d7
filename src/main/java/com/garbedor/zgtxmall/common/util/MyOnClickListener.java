/*
 * Gates click actions on the user's login and company-audit state. check and specilCheck send a
 * logged-out user to the "login" action. They pass a logged-in user at once when no audit check is
 * asked for or when the stored spIsAlertPassWindow flag is true, and otherwise call
 * getAccountAudit. That method sends an encrypted audit request. Its callback stores the audit
 * status in preferences and in Constants.isPassAccountAudit, shows a centered dialog for the
 * status through CenterAlertViewUtil, and sets the bResult field. The approved dialog calls
 * setAllreadyViewAlertView, which reports the dialog as seen and sets the flag that lets later
 * checks skip the request.
 */
package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.login.CompanyRegisterActivity;
import com.garbedor.zgtxmall.network.javabean.AccountAudit;
import com.garbedor.zgtxmall.network.javabean.AccountAuditView;
import com.garbedor.zgtxmall.network.requestfilter.AccountAuditRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.AccountAuditViewRequestFilter;

/**
 * Each instance holds its own bResult and mHandler, so one listener object carries the last audit
 * outcome from call to call.
 */
public class MyOnClickListener implements View.OnClickListener {

	@Override
	@Instrumented
	public void onClick(View paramView) {
		// Reports the click to the GrowingIO agent first, as every click handler in this class
		// does.
		VdsAgent.onClick(this, paramView);
		Log.i("onClick","onClick");
	}

	/**
	 * 检查是否已经登录，同时检查,检查是否已经通过审核
	 * 
	 * @param context
	 *            当前context
	 * @param isNeesCheckAudit
	 *            传入通过登录验证后，下一个是否需要检查审核,真、需要检查审核
	 * @return 返回真，说明已经通过相关检查，可以进行到下一步动作，假，不能进行后续动作
	 */
	public boolean check(Context context, boolean isNeesCheckAudit) {
		// result starts false, so the logged-out path returns false after launching login.
		boolean result = false;
		boolean isLogin = UserUtil.isLogin();
		if (!isLogin) {
			Intent intent = new Intent();
			// Login is opened by the implicit action "login", so an activity must declare that
			// action for startActivity to resolve it. The context is then cast to BaseActivity for
			// the fade-in transition, so it must be one.
			intent.setAction("login");
			context.startActivity(intent);
			((BaseActivity) context).overridePendingTransition(R.anim.login_fade_in, 0);
		} else {
			//做完提示以后是否还需要进行认证校验
			if (!isNeesCheckAudit) {
				result = true;
			} else {//需要进行认证校验
				// The flag is written true once the approved status has been handled, either in
				// getAccountAudit or in setAllreadyViewAlertView. From then on this returns true
				// at once, with no network call.
				boolean isAlertPassWindow = SharedPreferencesUtil.getBooleanValue(context, Constants.spXmlName, Constants.spIsAlertPassWindow);
				if(isAlertPassWindow) {//之前已经进行过比较
					return true;
				}else {
					// The value returned is what getAccountAudit reads from bResult when
					// sendRequest returns, not necessarily the outcome of this request.
					result = getAccountAudit(context);
				}
			}
		}

		return result;
	}

	/**
	 * 在进行登录，验证参数判断的基础上，特殊处理
	 * @param context
	 * @param isNeesCheckAudit  需要进行登录，验证同上参数处理
	 * @param specialAlertType 给定一个特殊验证值，只有审核状态等于该值时才进行弹框处理
	 * @return
	 */
	public boolean specilCheck(Context context, boolean isNeesCheckAudit, int specialAlertType) {
		// Follows the same steps as check, except that specialAlertType is passed on to
		// getAccountAudit. There a dialog appears only when the server's audit status equals it.
		boolean result = false;
		boolean isLogin = UserUtil.isLogin();
		if (!isLogin) {
			Intent intent = new Intent();
			intent.setAction("login");
			context.startActivity(intent);
			((BaseActivity) context).overridePendingTransition(R.anim.login_fade_in, 0);
		} else {
			//做完提示以后是否还需要进行认证校验
			if (!isNeesCheckAudit) {
				result = true;
			} else {//需要进行认证校验
				boolean isAlertPassWindow = SharedPreferencesUtil.getBooleanValue(context, Constants.spXmlName, Constants.spIsAlertPassWindow);
				if(isAlertPassWindow) {//之前已经进行过比较
					return true;
				}else {
					// For example, with specialAlertType 10 and a response authStatus of 1 the
					// values differ, so bResult becomes true and no dialog or preference is
					// written.
					result = getAccountAudit(context, specialAlertType);
				}
			}
		}

		return result;
	}

	/**
	 * 请求账户审核状态并按状态弹框；传入 specialAlertType 时，
	 * 审核状态与该值不同则直接视为通过
	 *  @param context
	 * @param specialAlertType
	 * @return 请求为异步，返回的是当前记录的结果
	 */
	boolean bResult;
	/**
	 * The request filter needs a BaseParentActivity, so context is cast to one. specialAlertType
	 * is varargs: check omits it, specilCheck passes one value, and only the first element is
	 * read. The method returns the bResult field right after sendRequest. The callbacks set it
	 * later, so the next call on the same listener sees an earlier response's outcome, while a new
	 * listener starts from false.
	 */
	private boolean getAccountAudit(final Context context, int... specialAlertType) {
		Log.i("getAccountAudit", specialAlertType.length+"");
		AccountAuditRequestFilter accountAuditRequestFilter = new AccountAuditRequestFilter((BaseParentActivity) context);
		accountAuditRequestFilter.setDebug(false);
		accountAuditRequestFilter.isNeedEncrypt = true;
		// Uploads the request bean the filter itself holds, with encryption on and debug off,
		// before sending.
		accountAuditRequestFilter.upLoaddingJson(accountAuditRequestFilter.accountAuditRequestBean);
		accountAuditRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<AccountAudit>() {
			@Override
			public void onSuccess(AccountAudit response) {
				// authStatus is parsed with Integer.parseInt below, so it must be numeric text.
				if (response.respCode.equals("0")) {//如果respCode是否请求成功，是0则没有问题，否则就是抛异常
					// When a special value was given and the status differs, the call counts as
					// passed and returns before the switch. Nothing is stored and no dialog is
					// shown.
					if(specialAlertType.length != 0) {//设置了特殊的参数，验证一下
						if (Integer.parseInt(response.authStatus) != specialAlertType[0]) {
							bResult = true;
							return;
						}
					}
                    // Status 0 is the only case that sets bResult true. Statuses 1, 2 and 10 store
                    // the status, show a dialog and set it false. Any other status leaves bResult
                    // and preferences as they were.
                    switch (Integer.parseInt(response.authStatus)) {
						case 0:// 已经通过企业认证
							SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, Constants.spAccountAudit, "0");
							Constants.isPassAccountAudit = "0";
							// When viewStatus is 1 the dialog is skipped and only the flag is set.
							// Otherwise centerAlert(0) shows the approved dialog, which starts the
							// viewed report, and the flag is also set here without waiting for
							// that report.
							if(response.viewStatus == 1) {
								SharedPreferencesUtil.setBooleanValue(context, Constants.spXmlName, Constants.spIsAlertPassWindow, true);
							}else {
								centerAlert(context, 0);
								SharedPreferencesUtil.setBooleanValue(context, Constants.spXmlName, Constants.spIsAlertPassWindow, true);
							}
							bResult = true;
							break;
						case 1:// 审核中
							SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, Constants.spAccountAudit, "1");
							Constants.isPassAccountAudit = "1";
							centerAlert(context, 1);
							bResult=false;
							break;
						case 2:// 审核失败
							SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, Constants.spAccountAudit, "2");
							// The server's remark is stored as the failure reason for both status
							// 2 and status 10.
							SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, Constants.spAuditFailReason, response.remark);
							Constants.isPassAccountAudit = "2";
							centerAlert(context, 2);
							bResult=false;
							break;
						case 10:// 普通用户
							SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, Constants.spAccountAudit, "10");
							SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, Constants.spAuditFailReason, response.remark);
							Constants.isPassAccountAudit = "10";
							centerAlert(context, 10);
							bResult=false;
							break;
						default:
							break;
					}
				}else{//程序请求异常，或者后台异常
					// Any respCode other than "0" shows the short popup and sets bResult false.
					centerShowPopwindow("服务异常请重试", context, 0);
					bResult = false;
				}

			}

			// A network failure shows the taller popup but leaves bResult as it was.
			@Override
			public void onFailed(View errorView, RequestError requestError, int status) {
				//当前网络不佳，请重试
				centerShowPopwindow("当前网络不佳，请稍后重试", context, 1);
			}
		});
        return bResult;
	}

    /** 居中弹出窗口 type 0 短 1 长*/
    private void centerShowPopwindow(String msg, Context context, int type) {
        CenterAlertViewUtil.createView(context, R.layout.item_popupwindow_simple, true);
        // Type 0 sizes the popup x500 by y120 and type 1 sizes it x500 by y200. Any other type
        // skips setDiaglogSize and keeps whatever size createView set.
        switch (type) {
            case 0:
                CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x500), context.getResources().getDimensionPixelOffset(R.dimen.y120));
                break;
            case 1:
                CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x500), context.getResources().getDimensionPixelOffset(R.dimen.y200));
                break;
        }

        View parentView = CenterAlertViewUtil.getParentView();
        TextView tvPopContent = ((TextView) parentView.findViewById(R.id.tvPopContent)); // 提示内容
        tvPopContent.setText(msg);


        // The popup has no button, so this delayed runnable is what closes it after
        // CenterAlertViewUtil.defaultDissmissTime.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

	/**
	 * 弹出窗口效果
	 * @param auditType  0 审核通过
	 *	                    1、正在审核中
	 *	                    2、审核失败  进行提示，并跳转到认证页面
	 *                      10、普通用户  进行提示，并跳转到认证页面
	 */
	public static void centerAlert(final Context context, int auditType) {
		// Each case inflates its own layout, sets it x552 wide, and wires the confirm and close
		// buttons to dismiss it. Heights are y410 for statuses 0 and 1, y541 for 2 and y450 for
		// 10. An unlisted auditType shows nothing. The method is static, but case 0 still casts
		// context to BaseParentActivity through setAllreadyViewAlertView.
		switch (auditType) {
			case 0:
                CenterAlertViewUtil.createView(context, R.layout.item_alert_account_audit_success, false);
                CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x552), context.getResources().getDimensionPixelOffset(R.dimen.y410));
                View parentView = CenterAlertViewUtil.getParentView();
                final RelativeLayout alertRootView = (RelativeLayout)parentView.findViewById(R.id.alertRootView);
                TextView view1 = ((TextView)parentView.findViewById(R.id.auditMSG)); // 提示内容

                TextView auditConfirm = ((TextView)parentView.findViewById(R.id.auditConfirm)); // 确定按钮
				ImageView ivCloseAuditAlert = (ImageView)parentView.findViewById(R.id.ivCloseAuditAlert); // 关闭按钮
                auditConfirm.setOnClickListener(new View.OnClickListener() {//确定按钮
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CenterAlertViewUtil.dimissDiaglog();
                    }
                });
                ivCloseAuditAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CenterAlertViewUtil.dimissDiaglog();
                    }
                });
                // Only the approved dialog reports itself as viewed, and it does so as soon as it
                // is shown rather than on a button press.
                setAllreadyViewAlertView(context);
				break;
			case 1://正在认证中
                CenterAlertViewUtil.createView(context, R.layout.item_alert_account_audit_ing, false);
                CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x552), context.getResources().getDimensionPixelOffset(R.dimen.y410));
                View parentViewIng = CenterAlertViewUtil.getParentView();
                final RelativeLayout alertRootViewIng = (RelativeLayout)parentViewIng.findViewById(R.id.alertRootView);
                TextView view1Ing = ((TextView)parentViewIng.findViewById(R.id.auditMSG)); // 提示内容
                TextView auditConfirmIng = ((TextView)parentViewIng.findViewById(R.id.auditConfirm)); // 确定按钮
				ImageView ivCloseAuditAlertIng = (ImageView)parentViewIng.findViewById(R.id.ivCloseAuditAlert); // 关闭按钮
                auditConfirmIng.setOnClickListener(new View.OnClickListener() {//确定按钮
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CenterAlertViewUtil.dimissDiaglog();
                    }
                });
                ivCloseAuditAlertIng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CenterAlertViewUtil.dimissDiaglog();
                    }
                });
				break;
			case 2://认证失败
                CenterAlertViewUtil.createView(context, R.layout.item_alert_account_audit_fail, false);
                CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x552), context.getResources().getDimensionPixelOffset(R.dimen.y541));
                View parentViewFail = CenterAlertViewUtil.getParentView();
                final RelativeLayout alertRootViewFail = (RelativeLayout)parentViewFail.findViewById(R.id.alertRootView);
                TextView view1Fail = ((TextView)parentViewFail.findViewById(R.id.auditMSG)); // 提示内容
                TextView auditConfirmFail = ((TextView)parentViewFail.findViewById(R.id.auditConfirm)); // 确定按钮
				ImageView ivCloseAuditAlertFail = (ImageView) parentViewFail.findViewById(R.id.ivCloseAuditAlert); // 关闭按钮
                auditConfirmFail.setOnClickListener(new View.OnClickListener() {//确定按钮
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CenterAlertViewUtil.dimissDiaglog();
                        // For a failed audit, the confirm button also opens
                        // CompanyRegisterActivity after dismissing.
                        Intent intent = new Intent(context, CompanyRegisterActivity.class);
                        context.startActivity(intent);
                    }
                });
                ivCloseAuditAlertFail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CenterAlertViewUtil.dimissDiaglog();
                    }
                });
				break;
			case 10:// 普通用户
                CenterAlertViewUtil.createView(context, R.layout.item_alert_account_audit_normal, false);
                CenterAlertViewUtil.setDiaglogSize(context.getResources().getDimensionPixelOffset(R.dimen.x552), context.getResources().getDimensionPixelOffset(R.dimen.y450));
                View parentViewNormalUser = CenterAlertViewUtil.getParentView();
                final RelativeLayout alertRootViewNormalUser = (RelativeLayout)parentViewNormalUser.findViewById(R.id.alertRootView);
                // Here the buttons are looked up under alertRootView rather than parentView, so
                // that id must exist in item_alert_account_audit_normal.
                TextView auditConfirmNormalUser = ((TextView)alertRootViewNormalUser.findViewById(R.id.auditConfirm)); // 确定按钮
                ImageView ivCloseAuditAlertNormal = (ImageView)alertRootViewNormalUser.findViewById(R.id.ivCloseAuditAlert); // 关闭按钮
                auditConfirmNormalUser.setOnClickListener(new View.OnClickListener() {//确定按钮
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CenterAlertViewUtil.dimissDiaglog();
                        // As with a failed audit, confirming from the normal-user dialog opens
                        // CompanyRegisterActivity.
                        Intent intent = new Intent(context, CompanyRegisterActivity.class);
                        context.startActivity(intent);
                    }
                });
                ivCloseAuditAlertNormal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CenterAlertViewUtil.dimissDiaglog();
                    }
                });
				break;
		}
	}

	/**
	 * Handler() binds to the Looper of the thread that builds this listener. Instances must
	 * therefore be created on a thread with a Looper, such as the main thread, for the timed
	 * dismissals to run.
	 */
	Handler mHandler = new Handler();
    String obj = "wait";
	/**
	 * 通知服务端已查看审核通过弹窗，并在本地记录已弹出；respCode 为 1 时重新发送
	 */
	public static void setAllreadyViewAlertView(final Context context) {
		// Works like getAccountAudit's request setup, with a cast to BaseParentActivity and the
		// filter's own bean sent encrypted.
		AccountAuditViewRequestFilter accountAuditViewRequestFilter = new AccountAuditViewRequestFilter((BaseParentActivity) context);
		accountAuditViewRequestFilter.setDebug(false);
		accountAuditViewRequestFilter.isNeedEncrypt = true;
		accountAuditViewRequestFilter.upLoaddingJson(accountAuditViewRequestFilter.accountAuditViewRequestBean);
		accountAuditViewRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<AccountAuditView>() {
			@Override
			public void onSuccess(AccountAuditView response) {
				// Any successful response sets the flag before respCode is checked, so later
				// checks skip the audit request even when this response asks for a resend.
				SharedPreferencesUtil.setBooleanValue(context, Constants.spXmlName, Constants.spIsAlertPassWindow, true);
				// A respCode of 1 sends the same request again through this method, and any other
				// code ends the chain. respCode must be numeric text for parseInt.
				switch (Integer.parseInt(response.respCode)) {
					case 1:
					setAllreadyViewAlertView(context);
						break;
					default:
						break;
				}
			}
			// A failure does nothing, so the flag keeps its earlier value.
			@Override
			public void onFailed(View errorView, RequestError requestError, int status) {

			}
		});
	}

}
