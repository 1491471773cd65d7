/*
 * Activity that shows a CoverFlow gallery. onCreate sets the layout, then runs the data, view
 * lookup, UI and network steps in that order, and only view lookup and UI do any work.
 */
package com.garbedor.zgtxmall.module;

import android.os.Bundle;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.view.coverflow.CoverFlow;
import com.garbedor.zgtxmall.common.view.coverflow.CoverFlowImageAdapter;

public class CoverActicity extends BaseActivity {
	   private CoverFlow cf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cover);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}
	@Override
	public void getDataFromOtherComponent() {
		
	}
	@Override
	public void findViewFromLayout() {
		this.cf=(CoverFlow)this.findViewById(R.id.cf);
		// Selection index 2 is set before processUI attaches the adapter, and each animation lasts
		// 1000 ms.
		cf.setSelection(2, true);
        //设置动画间隔时间
        cf.setAnimationDuration(1000);
	}
	@Override
	public void processUI() {
		cf.setAdapter(new CoverFlowImageAdapter(this,null));
	}
	@Override
	public void processUIByNet() {
		
	}

}
