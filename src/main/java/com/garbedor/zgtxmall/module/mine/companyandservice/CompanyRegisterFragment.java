/*
 * Shows a company's registration details fetched from the server: location, service station, name,
 * phone, address, an ID photo and a storefront photo. The root view is inflated and loaded only
 * once per fragment instance and reused by later onCreateView calls. The data is fetched again
 * when the host activity calls OnEditContactChange. Tapping the phone field opens
 * EditContactActivity with the current number.
 */
package com.garbedor.zgtxmall.module.mine.companyandservice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.Logger;
import com.garbedor.zgtxmall.network.javabean.RegisterInfo;
import com.garbedor.zgtxmall.network.requestfilter.RegisterInfoRequestFilter;

/**公司信息和服务店信息
 */
@Instrumented
public class CompanyRegisterFragment extends Fragment implements CompanyAndServiceStoreActivity.OnEditContactListener {

	View alertView;

	private ScrollView sl_ScrollView;

	private RelativeLayout rl_gravity;

	private ImageView ivBack;//返回

	private ImageView ivIDPhotoFront;// ＩＤ照正面
	private ImageView ivIDPhotoDoor;// 门面照

	private TextView etEditCompanyName;// 编辑公司名称
	private TextView tvLocateDetailAddress;// 定位的详细地址
	private TextView etPhone;// 电话号码
	private TextView tvSettledProtocol;// 点击查看考察入驻协议

	private RelativeLayout rlSelectServiceStation;// 选择服务点
	private TextView tvSelectServiceStationResult;// 服务点结果
	private TextView tvSelectLocationResult;// 定位结果

	/**
	 * The number on display: the mobile phone when present, otherwise the fixed phone. It is
	 * passed to the edit screen.
	 */
	private String phoneNumber;// 电话号码
	private View mRootView;//根布局

	Handler mHandler = new Handler();
	public int state = 0;

	public static CompanyRegisterFragment newInstance() {
		CompanyRegisterFragment fragment = new CompanyRegisterFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating and loading happen only on the first call; later calls return the same view
		// with its filled data.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_company_register, null);
			lazyLoad();
		}
		// A reused root can still be attached to an earlier container, and Android refuses to add
		// a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	/**
	 * 懒加载过程
	 */
	private void lazyLoad() {
		// The views must be found before the request starts, because the request uses rl_gravity
		// and its callback writes into the other views.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUIByNet();
		processUI();
	}

	public void getDataFromOtherComponent() {

	}

	public void findViewFromLayout() {
		rl_gravity = (RelativeLayout) mRootView.findViewById(R.id.rl_gravity);
		sl_ScrollView = (ScrollView) mRootView.findViewById(R.id.sl_scrollView);//ScrollView

		ivIDPhotoFront = (ImageView) mRootView.findViewById(R.id.ivIDPhotoFront);// ＩＤ照正面
		ivIDPhotoDoor = (ImageView) mRootView.findViewById(R.id.ivIDPhotoDoor);// 门面照
		etEditCompanyName = (TextView) mRootView.findViewById(R.id.etEditCompanyName);// 编辑公司名称
		tvLocateDetailAddress = (TextView) mRootView.findViewById(R.id.tvLocateDetailAddress);// 定位的详细地址
		etPhone = (TextView) mRootView.findViewById(R.id.etPhone);// 电话号码
		tvSettledProtocol = (TextView) mRootView.findViewById(R.id.tvSettledProtocol);// 点击查看考察入驻协议

		rlSelectServiceStation = (RelativeLayout) mRootView.findViewById(R.id.rlSelectServiceStation);// 选择服务点
		tvSelectServiceStationResult = (TextView) mRootView.findViewById(R.id.tvSelectServiceStationResult);// 服务点结果
		tvSelectLocationResult = (TextView) mRootView.findViewById(R.id.tvSelectLocationResult);// 定位结果

	}

	public void processUI() {

		etPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// phoneNumber is null until the request has succeeded.
				Intent toNewContact = new Intent(getActivity(), EditContactActivity.class);
				toNewContact.putExtra("phoneNumber", phoneNumber);
				startActivity(toNewContact);
			}
		});

	}

	/**
	 * 获取企业信息
	 */
	private void getCompanyInformationLogin() {
		// The host activity is cast to BaseParentActivity, so the host must be one.
		RegisterInfoRequestFilter filter = new RegisterInfoRequestFilter((BaseParentActivity) getActivity());
		filter.isNeedLoaddingLayout = true;
		filter.isTransparence = true;
		// rl_gravity is passed as the area the request filter uses for its error display.
		filter.offerErrorParams(rl_gravity);
		filter.isNeedEncrypt = true;
		filter.upLoaddingJson(filter.registerInfoRequestBean);
		filter.setDebug(false);
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<RegisterInfo>() {

			@Override
			public void onSuccess(RegisterInfo result) {
				// Only response code 0 fills the fields; any other code leaves the views as they
				// were.
				if (Integer.parseInt(result.respCode) == 0) {
					// Null parts become the text "null" during concatenation and are then removed.
					// For example, "Hubei", null, "Hongshan" gives "Hubei null Hongshan", which
					// becomes "Hubei  Hongshan".
					tvSelectLocationResult.setText((result.provinceName + " " + result.cityName + " " + result.districtName).replaceAll("null", ""));// 定位结果
					tvSelectServiceStationResult.setText(result.stationName);// 服务点结果
					etEditCompanyName.setText(result.enterpriseName);// 编辑公司名称
					// The mobile phone takes priority; the fixed phone is used only when the
					// mobile phone is null or empty.
					if (!TextUtils.isEmpty(result.mobilePhone)) {// 电话号码
						phoneNumber = result.mobilePhone;
						etPhone.setText(result.mobilePhone);
					} else {
						etPhone.setText(result.fixedPhone);
						phoneNumber = result.fixedPhone;

					}
					tvLocateDetailAddress.setText(result.detailAddress);// 定位的详细地址

					// A null or empty URL shows the add-photo image; a broken URL goes
					// through Picasso and ends on the error image.
					if (!TextUtils.isEmpty(result.idCardFaceUrl)) {//照片正面
						Picasso.with(getActivity()).load(result.idCardFaceUrl).placeholder(R.drawable.drawable_anim_download_pic).error(R.drawable.download_pic_fail_bg).into(ivIDPhotoFront);
					} else {
						ivIDPhotoFront.setImageResource(R.drawable.add_photo_btn_n);// ＩＤ照正面
					}
					if (!TextUtils.isEmpty(result.storePhotoUrl)) {//门面照
						Picasso.with(getActivity()).load(result.storePhotoUrl).placeholder(R.drawable.drawable_anim_download_pic).error(R.drawable.download_pic_fail_bg).into(ivIDPhotoDoor);
					} else {
						ivIDPhotoDoor.setImageResource(R.drawable.add_photo_btn_n);// 门面照
					}

				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				Logger.e("repair_fail", "fail");
			}
		});
	}

	/**
	 * The single reload entry point, used both at creation and after a contact edit.
	 */
	public void processUIByNet() {
		getCompanyInformationLogin();
	}

	/** 服务器编辑联系人成功后回调此方法表示修改接口中编辑联系人信息成功 */
	@Override
	public void OnEditContactChange(String mClassType) {
		// mClassType is ignored; any value triggers a reload.
		processUIByNet();// 获取公司信息接口
	}

	/**
	 * Each lifecycle and visibility callback calls super first and then reports the event to
	 * VdsAgent.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
}
