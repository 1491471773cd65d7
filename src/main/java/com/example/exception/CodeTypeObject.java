/*
 * Describes how to present one network situation: a view, an optional button, and a code whose
 * constants share values with TypeCode.
 */
package com.example.exception;

import android.view.View;

public class CodeTypeObject
{
	public View view;
	public int buttonId = -1;
	public int codeType = connectFailed;
	public boolean haveRefreshButton = true;//是否设置刷新按钮
	public boolean shortShowView = false;
	public boolean isDerectShow = true;
	public static final int connectFailed = 1;

	public static final int loadding = 2;
    
	public static final int noNet = 30000;
	
	
	
}
