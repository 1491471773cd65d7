/*
 * Supplies the views shown for network states: connect failure, loading, no network, and the login
 * variants. Each method builds a new CodeTypeObject and inflates a layout with the context taken
 * from ConfigUtil when the instance was created. It sets flags such as codeType, isDerectShow,
 * haveRefreshButton and shortShowView for the BaseProcessCodeType caller, and fields left unset
 * keep CodeTypeObject's defaults.
 */
package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.example.ConfigUtil;
import com.example.exception.BaseProcessCodeType;
import com.example.exception.CodeTypeObject;
import com.garbedor.zgtxmall.R;

/**
 * 特征码的外部处理接口 eg：在本次需求下面：特征码过程需要处理的东西 1、界面上的自定义显示的处理应当写在这里面
 * 2、，是否对touch进行拦截处理也进行此处特殊的修改
 */

public class ProcessCodeType implements BaseProcessCodeType {
	/**
	 * Read once at construction, so ConfigUtil.context must already be set when this class is
	 * instantiated.
	 */
	public Context context = ConfigUtil.context;

	@Override
	public CodeTypeObject processConnectFailed() {
		// codeType is not set here, so it keeps the CodeTypeObject default.
		CodeTypeObject codeTypeObject = new CodeTypeObject();
		codeTypeObject.view = View.inflate(context,
				R.layout.overide_error_connect_failed, null);

		codeTypeObject.isDerectShow = true;

		return codeTypeObject;
	}

	// 正在请求网络获取数据
	@Override
	public CodeTypeObject processRequestNetLoadding() {
		CodeTypeObject codeTypeObject = new CodeTypeObject();
		codeTypeObject.codeType = 2;
		codeTypeObject.view = View.inflate(context,
				R.layout.overide_error_loadding, null);
		View bgView = codeTypeObject.view.findViewById(R.id.imageView);
		// The layout's imageView background must be an AnimationDrawable for this cast. Starting
		// it here means the loading animation is already running when the caller shows the view.
		AnimationDrawable background = (AnimationDrawable) bgView.getBackground();
		background.start();
		codeTypeObject.haveRefreshButton = false;
		codeTypeObject.shortShowView = true;
		codeTypeObject.isDerectShow = false;
		return codeTypeObject;
	}

	@Override
	public CodeTypeObject processNoNet() {
		CodeTypeObject codeTypeObject = new CodeTypeObject();
		// Shares codeType 30000 with processLoginNoNet. The two differ in layout and isDerectShow,
		// and the login variant also hides the refresh button.
		codeTypeObject.codeType = 30000;
		codeTypeObject.isDerectShow = false;

		codeTypeObject.view = View.inflate(context,
				R.layout.overide_error_no_net, null);
		return codeTypeObject;
	}
	
	@Override
	public CodeTypeObject processLoginNoNet() {
		CodeTypeObject codeTypeObject = new CodeTypeObject();
		codeTypeObject.codeType = 30000;
		codeTypeObject.haveRefreshButton = false;
		codeTypeObject.isDerectShow = true;
		codeTypeObject.view = View.inflate(context,
				R.layout.overide_login_no_net, null);
		return codeTypeObject;
	}

	@Override
	public CodeTypeObject processLoginRequestFailed() {
		CodeTypeObject codeTypeObject = new CodeTypeObject();
		codeTypeObject.haveRefreshButton = false;
		// isDerectShow is not set here, unlike the other login variant, so it keeps its default.
		codeTypeObject.codeType = 1;
		codeTypeObject.view = View.inflate(context,
				R.layout.overide_login_request_failed, null);
		return codeTypeObject;
	}

}
