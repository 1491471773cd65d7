/*
 * Shows the user's points page: a points count, two radio buttons that switch an acquisition list
 * and a consumption list inside one frame, and links to a draw web page and the points mall.
 * onCreate runs the BaseActivity steps in a fixed order: read the "from" extra, bind views, then
 * wire listeners and fragments. The "from" extra decides where the toolbar back button and the
 * back key lead: reopen the ADActivity web page, just close, or return to HomeActivity with its
 * fragment index set to 2. The time from onCreate to onStop is reported through MobUtil.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.httputil.EntryPageName;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.ADActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.integralmall.IntegarlMallActivity;
import com.garbedor.zgtxmall.module.mine.fragment.AcquisitionIntegralFragment;
import com.garbedor.zgtxmall.module.mine.fragment.ConsumptionIntegralFragment;

/**
 * @类描述：我的积分首页
 */
public class MyIntegralActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvExchange;
	private TextView tvCommodityExchange;
	private RadioButton rbAcquisition;
	private RadioButton rbConsumption;
	private FrameLayout flFrame;
	/**
	 * Public so it can be reached from outside the activity; IntegralCount writes to it.
	 */
	public TextView tvIntegralCount;
	private AcquisitionIntegralFragment acquisition;
	private ConsumptionIntegralFragment consumption;
	/**
	 * The fragment now visible in flFrame; addOrShowFragment hides it before showing another, so
	 * it must be set before either radio button is clicked.
	 */
	private Fragment currentFragment;

	/**
	 * Entry marker from the starting intent; null when absent, which sends back navigation to
	 * HomeActivity.
	 */
	private String from;
	private ImageView ivHome;

	private LocalBroadcastManager localBroadcastManager;
	private BroadcastReceiver myBroadcastReciver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
		// Start time is taken once here, so every onStop report measures from creation, not from
		// the latest return to the page.
		pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		from = getIntent().getStringExtra("from");
	}
	/**
	 * Assigned in onCreate and read in onStop.
	 */
	private long pageStartTime;
	@Override
	public void findViewFromLayout() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvExchange = (TextView) findViewById(R.id.tvExchange);
		tvCommodityExchange = (TextView) findViewById(R.id.tvCommodityExchange);
		rbAcquisition = (RadioButton) findViewById(R.id.rbAcquisition);
		rbConsumption = (RadioButton) findViewById(R.id.rbConsumption);
		flFrame = (FrameLayout) findViewById(R.id.flFrame);

		tvIntegralCount = (TextView) findViewById(R.id.tvIntegralCount);
		ivHome = (ImageView) findViewById(R.id.ivHome);

	}

	@Override
	public void processUI() {
		// processAllFragment must run before the radio listeners can fire, because
		// addOrShowFragment needs a non-null currentFragment.
		processBack();
		processAllFragment();
		processButton();
		processExchange();
		// Passing "" makes the label start at "0" until a real count is supplied.
		IntegralCount("");
		processCommodityExchange();
	}
	/**
	 * An empty string is shown as "0"; any other text is shown unchanged, e.g. "120" stays "120".
	 */
	public void IntegralCount(String integralCount) {
		if ("".equals(integralCount)) {
			tvIntegralCount.setText("0");
		} else {
			tvIntegralCount.setText(integralCount);
		}
	}
	/**
	 * Fragments restored by the fragment manager are reused; otherwise they are created new and the
	 * acquisition fragment is added first as the current one. The consumption fragment is added
	 * later, on its first selection.
	 */
	private void processAllFragment() {
		acquisition = (AcquisitionIntegralFragment) getSupportFragmentManager().findFragmentByTag(AcquisitionIntegralFragment.class.getName());
		consumption = (ConsumptionIntegralFragment) getSupportFragmentManager().findFragmentByTag(ConsumptionIntegralFragment.class.getName());
		if (acquisition == null) acquisition = new AcquisitionIntegralFragment();
		if (consumption == null) consumption = new ConsumptionIntegralFragment();
		if (!acquisition.isAdded()) {
			getSupportFragmentManager().beginTransaction().add(R.id.flFrame, acquisition, acquisition.getClass().getName()).commit();
			currentFragment = acquisition;
		} else {
			// After a restore both fragments may already be attached; the visible consumption
			// fragment wins, e.g. added and not hidden gives consumption, otherwise acquisition.
			currentFragment = (consumption.isAdded() && !consumption.isHidden()) ? consumption : acquisition;
		}
	}

	private void processButton() {
		rbAcquisition.setChecked(true);
		rbAcquisition.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Each click opens a new transaction; addOrShowFragment commits it only when the
				// target differs from the current fragment.
				addOrShowFragment(getSupportFragmentManager().beginTransaction(), acquisition);
				rbAcquisition.setChecked(true);
				rbConsumption.setChecked(false);
			}
		});
		rbConsumption.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				addOrShowFragment(getSupportFragmentManager().beginTransaction(), consumption);
				rbConsumption.setChecked(true);
				rbAcquisition.setChecked(false);

			}
		});
	}

	private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
		// Clicking the already selected tab does nothing, so the transaction is left uncommitted.
		if (currentFragment == fragment)
			return;
		if (!fragment.isAdded()) {
			// The tag is the class name, the same key processAllFragment uses to find the fragment
			// after a restore.
			transaction.hide(currentFragment).add(R.id.flFrame, fragment, fragment.getClass().getName()).commit();
		} else {
			transaction.hide(currentFragment).show(fragment).commit();
		}
		// Updated only after the commit, so the next switch hides the fragment shown now.
		currentFragment = fragment;
	}

	private void processExchange() {
		rbAcquisition.setChecked(true);
		tvExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobUtil.MobStatistics(MyIntegralActivity.this,0,"myPointPage_draw_click",0);
				Intent intent = new Intent(MyIntegralActivity.this, ADActivity.class);
				// The draw page is the same web URL used by the back paths for the "ADActivity"
				// entry; the extra marks it as opened from this screen.
				intent.putExtra(Constants.URL, EntryPageName.getURL(54) + "h5/index.html");
				intent.putExtra("isMyIntegralActivity", true);
				startActivity(intent);
			}
		});
	}
	private void processCommodityExchange() {
		rbAcquisition.setChecked(true);

		tvCommodityExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				MobUtil.MobStatistics(MyIntegralActivity.this,0,"myPointPage_exchange_click",0);
				Intent intent = new Intent(MyIntegralActivity.this, IntegarlMallActivity.class);
				startActivity(intent);
			}
		});
	}


	private void processBack() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				/* 判断是哪个Activity进入的 */
				if ("ADActivity".equals(from)) {
					Intent intent = new Intent(MyIntegralActivity.this, ADActivity.class);
					intent.putExtra(Constants.URL, EntryPageName.getURL(54) + "h5/index.html");
					startActivity(intent);
					finish();
				} else if (TextUtils.equals(from, "ADActivityForActivity")) {
					finish();
				} else {
					/* 其他Activity或Fragment进入 */
					Constants.homeActivityCurrentFragment = 2;
					Intent intent = new Intent(MyIntegralActivity.this, HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				finish();
			}
		});
	}

	@Override
	public void processUIByNet() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press is handled; repeats from a held key fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			/* 判断是哪个Activity进入的 */
			if ("ADActivity".equals(from)) {
				Intent intent = new Intent(MyIntegralActivity.this, ADActivity.class);
				intent.putExtra(Constants.URL, EntryPageName.getURL(54) + "h5/index.html");
				startActivity(intent);
			} else if (TextUtils.equals(from, "ADActivityForActivity")) {
			} else {
				/* 其他Activity或Fragment进入 */
				Constants.homeActivityCurrentFragment = 2;
				Intent intent = new Intent(MyIntegralActivity.this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override protected void onStop() {
		super.onStop();
		long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
		// The difference is in whatever unit getStringToDate returns and is narrowed to int for
		// the report.
		MobUtil.MobStatistics(this,1,"myPointPage_duration",(int)(pageEndTime-pageStartTime));
	}
}
