/*
 * Hosts a pager of company pages that stays in step with a top radio group: page 0 is the
 * basic-info fragment and page 1 is the service-store fragment. The intent extras tabType and
 * isOpenServiceStore choose the starting tab and whether the second page exists, and CONTENT's
 * length sets the page count. onCreate reads the extras first, because building the pager depends
 * on them. The page-0 fragment is captured as the contact-edit listener, so a new intent carrying
 * fresh "0" makes it reload company data.
 */
package com.garbedor.zgtxmall.module.mine.companyandservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MySingleViewPager;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.mine.fragment.ServiceStoreIofoFragment;

/**公司信息和服务店信息
 */
public class CompanyAndServiceStoreActivity extends BaseActivity {
	private RelativeLayout rl_rootView;
	private ImageView ivBack;
	private MySingleViewPager pager;
	private OnEditContactListener mOnEditContactListener;

	private FragmentPagerAdapter adapter;
	/**
	 * Index of the visible tab, updated by both the pager listener and the radio listener.
	 */
	private int currentItem = 0;
	/**
	 * Page titles; the array length is the page count, 2 with a service store and 1 without.
	 */
	private String[] CONTENT;
	private RadioGroup rgTopMenu;
	private boolean isOpenServiceStore = true;//是否开通了服务店

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_service_store);

		getDataFromOtherComponent();

		findViewFromLayout();

		processUI();

		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		currentItem = getIntent().getIntExtra("tabType", 0);
		isOpenServiceStore = getIntent().getBooleanExtra("isOpenServiceStore", true);
		if(isOpenServiceStore){
			CONTENT = new String[] {"基本信息", "服务店信息"};
		}else{
			CONTENT = new String[] {"基本信息"};
		}
		
		
	}

	@Override
	public void findViewFromLayout() {
		rl_rootView = (RelativeLayout) findViewById(R.id.rl_inquirytitle);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		pager = (MySingleViewPager) findViewById(R.id.vp_inquiry);
		rgTopMenu = (RadioGroup) findViewById(R.id.rgTopMenu);
	}

	@Override
	public void processUI() {
		back();
		processAllFragment();
		processRadioGroup();
	}

	/**
	 * 添加基本信息和服务店信息的fragment
	 */
	private void processAllFragment() {
		// Must run after getDataFromOtherComponent, because the adapter's getCount reads CONTENT.
		adapter = new GoogleMusicAdapter(getSupportFragmentManager());
		
		pager.setAdapter(adapter);

		((RadioButton) rgTopMenu.getChildAt(currentItem)).setChecked(true);
		
		// The second radio button is shown only when the service-store page exists, so the radio
		// buttons match the pages.
		if(isOpenServiceStore){
			findViewById(R.id.rbUseRedPocket).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.rbUseRedPocket).setVisibility(View.GONE);
		}

		pager.setCurrentItem(currentItem);

		// A swipe checks the matching radio child, which fires the group listener below; that
		// listener asks the pager for the same index.
		pager.setOnPageChangeListener(new MySingleViewPager.SimpleSingleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) rgTopMenu.getChildAt(position)).setChecked(true);
				currentItem = position;

			}
		});
	}

	/**
	 * Position 0 builds CompanyRegisterFragment, and any other position builds
	 * ServiceStoreIofoFragment.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {
		Fragment f;

		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			return position == 0 ? CompanyRegisterFragment.newInstance() : ServiceStoreIofoFragment.newInstance();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT; for example, position 1 with a one-entry
			// CONTENT reads entry 0.
			return CONTENT[position % CONTENT.length].toString();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// FragmentPagerAdapter.instantiateItem returns the fragment that the FragmentManager
			// already holds, if there is one. That lets the listener be captured again after the
			// pages are rebuilt.
			switch (position) {
			case 0:
				f = (CompanyRegisterFragment) super.instantiateItem(container, position);
				// onNewIntent reads this reference. It stays null until page 0 has been
				// instantiated.
				mOnEditContactListener = (CompanyRegisterFragment) f;
				break;
			case 1:
				f = (ServiceStoreIofoFragment) super.instantiateItem(container, position);

				break;
			}
			return f;
		}
	}

	/**
	 *顶部Radiobutton
	 */
	private void processRadioGroup() {
		rgTopMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			@Instrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				VdsAgent.onCheckedChanged(this, group, checkedId);
				// The checked id is turned into a child index, so radio child 0 selects page 0 and
				// child 1 selects page 1.
				int RadiobuttonId = group.getCheckedRadioButtonId();
				RadioButton chekedBt = (RadioButton) group.findViewById(RadiobuttonId);
				int index = group.indexOfChild(chekedBt);
				pager.setCurrentItem(index);
				currentItem = index;
			}
		});
	}

	/**
	 * 返回
	 */
	private void back() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}
	
	
	@Override
	public void processUIByNet() {	}

	public interface OnEditContactListener {
		// 更新联系人
		public void OnEditContactChange(String mClassType);
	}

	// 更新联系人,重新获取网络请求显示
	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// EditContactActivity sends fresh "0" with CLEAR_TOP and SINGLE_TOP set, so the existing
		// instance gets the intent here instead of a new instance being created.
		String fresh = intent.getStringExtra("fresh");
		if (!StringUtils.isEmpty(fresh)) {
			if (fresh.equals("0")) {
				// Asks the basic-info page to fetch company information again and show the edited
				// contact.
				mOnEditContactListener.OnEditContactChange("0");
			}
		}
	}

}
