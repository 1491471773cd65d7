/*
 * Shows two pages of ServiceStoreFollowerFragment in a MySingleViewPager kept in step with a
 * RadioGroup of tabs, and shows a total count that arrives by "searchFollower" broadcasts.
 * onCreate first registers the receiver, then binds views and reads the starting tab, then sets up
 * the adapter and listeners. Choosing a page checks the radio button at the same child index, and
 * checking a button moves the pager to that index. The receiver lives from onCreate to onDestroy.
 */
package com.garbedor.zgtxmall.module.mine.companyandservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MySingleViewPager;
import com.garbedor.zgtxmall.module.BaseActivity;

/**
 * 我负责的服务店里面的关注人列表
 * 
 * 
 */
public class MyServiceStoreFollowerActivity extends BaseActivity {
	/**
	 * Its length sets the page count and the valid range for the starting tab, and it supplies the
	 * page titles.
	 */
	private static final String[] CONTENT = new String[] { "关注人数", "取消关注人数" };
	private GetTotalFollowerReceiver getTotalFollowerReceiver;
	private FragmentPagerAdapter adapter;

	/** layout components define **/
	private ImageView backImageView;
	private RadioGroup rgTopMenu;
	private RelativeLayout rl_rootView;
	private MySingleViewPager pager;
	/** layout components define **/

	/** shows the total follower count received by broadcast */
	private TextView tvTotalFollower;

	/**
	 * Only values inside 1..CONTENT.length-1 change the starting page; any other value leaves the
	 * first page showing.
	 */
	private int tabIndex = 0;
	/**
	 * Used only to dismiss the popup after a delay, so callbacks posted here run on the thread
	 * that created the activity.
	 */
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_service_store_follower);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}
	
	/**
	 * Closes any open dialog first, then builds the simple popup at a fixed size, shows the text
	 * and schedules its own dismissal.
	 */
	public void centerShowPopwindow(String text) {
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x580), getResources()
				.getDimensionPixelOffset(R.dimen.y140));
		TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
		tvPopContent.setText(text);
		// Drops any pending dismissal from an earlier call, so a second popup shown within the
		// delay still gets its full display time.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}
	
	/**
	 * Must run before any broadcast is expected, and is matched by the unregister call in
	 * onDestroy.
	 */
	private void processBrocast() {
		getTotalFollowerReceiver = new GetTotalFollowerReceiver();
		registerReceiver(getTotalFollowerReceiver, new IntentFilter("searchFollower"));
	}

	private void setBackAndAddCilck() {
		this.backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				MyServiceStoreFollowerActivity.this.finish();
			}
		});
	}
	@Override
	public void getDataFromOtherComponent() {
		this.processBrocast();
	}

	@Override
	public void findViewFromLayout() {
		// With CONTENT holding two titles, only tabType 1 has an effect: it checks the second
		// button and opens page 1.
		tabIndex = getIntent().getIntExtra("tabType", 0);
		rl_rootView = (RelativeLayout) findViewById(R.id.rl_rootView);
		backImageView = (ImageView) findViewById(R.id.iv_back);
		pager = (MySingleViewPager) findViewById(R.id.vp_inquiry);
		rgTopMenu = (RadioGroup) findViewById(R.id.rgTopMenu);
		tvTotalFollower = (TextView) findViewById(R.id.tvTotalFollower);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void processUI() {
		processAllFragment();
		processRadioGroup();
		setBackAndAddCilck();
	}

	private void processAllFragment() {
		adapter = new GoogleMusicAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);

		// The radio listener is not attached yet at this point, so checking the button does not
		// move the pager and setCurrentItem is called directly.
		if (tabIndex > 0 && tabIndex < CONTENT.length) {
			((RadioButton) rgTopMenu.getChildAt(tabIndex)).setChecked(true);
			pager.setCurrentItem(tabIndex);
		}

		pager.setOnPageChangeListener(new MySingleViewPager.SimpleSingleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Uses the page position as a child index, so the RadioGroup must hold only the radio
			// buttons, in page order. Checking one fires the radio listener, which sets the pager
			// to the same position.
			@Override
			public void onPageSelected(int position) {
				((RadioButton) rgTopMenu.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void processRadioGroup() {
		rgTopMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				VdsAgent.onCheckedChanged(this, group, checkedId);
				// 根据被选中RadioButton的id找到它，再通过indexOfChild得到是第几个RadioButton
				int RadiobuttonId = group.getCheckedRadioButtonId();
				// The index is the button's position among the group's children, which must equal
				// its page position.
				RadioButton chekedBt = (RadioButton) group.findViewById(RadiobuttonId);
				int index = group.indexOfChild(chekedBt);
				pager.setCurrentItem(index);
			}
		});
	}

	/**
	 * getItem makes a new fragment each time it is called. FragmentPagerAdapter keeps fragments it
	 * has made in the FragmentManager, so instantiateItem can hand back one that already exists.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return ServiceStoreFollowerFragment.newInstance();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the two titles.
			return CONTENT[position % CONTENT.length].toString();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The cast holds because getItem only ever returns ServiceStoreFollowerFragment. The
			// type is set again on every call, so a reused fragment still gets 0 for page 0 and 1
			// for page 1.
			ServiceStoreFollowerFragment pushAndPopupFregment = (ServiceStoreFollowerFragment) super.instantiateItem(container, position);
			switch (position) {
			case 0:
				pushAndPopupFregment.setClassType(0);
				break;
			case 1:
				pushAndPopupFregment.setClassType(1);
				break;
			default:
				break;
			}
			return pushAndPopupFregment;
		}
	}
	
	@Override
	public void processUIByNet() {
		
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Balances the registration made in onCreate. It runs before super.onDestroy, while the
		// receiver is still registered.
		unregisterReceiver(getTotalFollowerReceiver);
		super.onDestroy();
	}
	
	class GetTotalFollowerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			// Shows the "totalFollower" string extra as sent. A receiver registered without a
			// handler runs on the main thread, so the view can be updated here.
			tvTotalFollower.setText(intent.getExtras().getString("totalFollower"));
		}
	}
}
