/*
 * A View that reads three optional string attributes from the test styleable, each written as
 * start-end. Each one is recorded in idHashMap under the matching TypeCode constant.
 */
package com.example.exception;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.example.R;

import java.util.HashMap;

public class OverideLayout extends View
{
	public static final String No_Start = "0";
	public static final String No_End = "0";

	public HashMap<Integer,OverideLayout.IdMap> idHashMap = new HashMap<Integer,OverideLayout.IdMap>();
	public OverideLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.test);
		String connectFailed = typedArray.getString(R.styleable.test_ConnectFailed);
		if (connectFailed != null)
		{
			saveId(connectFailed,TypeCode.ConnectFailed);

		}
		String requestNetLoadding = typedArray.getString(R.styleable.test_requestNetLoadding);
		if (requestNetLoadding != null)
		{
			saveId(requestNetLoadding,TypeCode.requestNetLoadding);
		}
		
		String noNet = typedArray.getString(R.styleable.test_NoNet);
		if (noNet != null)
		{
			saveId(noNet,TypeCode.NoNet);
		}
		

		// Recycled only after all three reads, because the TypedArray cannot be used afterwards.
		typedArray.recycle();
	}
	
	public void saveId(String code,int key)
	{
		// Splits at the first hyphen, so 12-34 gives start 12 and end 34; without a hyphen, index
		// is -1 and substring throws StringIndexOutOfBoundsException.
		int index = code.indexOf("-");
		String  start = code.substring(0, index);
		String end = code.substring(index + 1);

		IdMap tmpMap = new IdMap();
		tmpMap.startId = start;
		tmpMap.endId = end;
		// A repeated key replaces the earlier pair.
		idHashMap.put(key, tmpMap);
	}
	
	
	public class IdMap
	{
		public String startId;
		public String endId;

	}
}
