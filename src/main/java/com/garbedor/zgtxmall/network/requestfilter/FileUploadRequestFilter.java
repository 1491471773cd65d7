/*
 * Sets method code 2 and entry page key "32" for one request and creates its bean; it is the only
 * filter in this package that attaches no Paras.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.FileUploadRequestBean;

/**
 * @Title: FileUploadRequestFilter.java
 **/
public class FileUploadRequestFilter extends BaseRequestFilterLayer {
	public FileUploadRequestBean fileUploadRequestBean;

	public FileUploadRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		fileUploadRequestBean = new FileUploadRequestBean();
		// No Paras is created for this bean, so whatever fields it holds keep the values
		// FileUploadRequestBean gives them.
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "32";
	}
}
