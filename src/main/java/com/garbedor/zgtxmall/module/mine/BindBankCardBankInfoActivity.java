/*
 * Collects the deposit bank, province, city and branch for a card whose number and holder name
 * arrive in the launching Intent, then submits them through SetBankAccountRequestFilter. onCreate
 * reads the extras, binds the views and fetches the bank list once. That list is cached in
 * bankListResponse and bankList, which feed both the wheel popup and the bank id lookup at submit
 * time. Province and city come back through onActivityResult from
 * BindBankCardProvinceOrCityListActivity, and a city can only be picked after a province. A zero
 * respCode opens the completion screen, and the route depends on type and the passed-in account.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.widget.OnWheelChangedListener;
import com.garbedor.zgtxmall.common.widget.WheelView;
import com.garbedor.zgtxmall.common.widget.adapters.ArrayWheelAdapterForBank;
import com.garbedor.zgtxmall.controller.MyRedPackageController;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.BankListResponse;
import com.garbedor.zgtxmall.network.javabean.CommonResponse;
import com.garbedor.zgtxmall.network.javabean.GetBankCardInfoResponse;
import com.garbedor.zgtxmall.network.requestfilter.SetBankAccountRequestFilter;

import java.util.ArrayList;
import java.util.List;

public class BindBankCardBankInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request codes that tell onActivityResult which picker returned, the province list or the
	 * city list.
	 */
	private static final int PROVINCE_REQUESTCODE = 1001;
	private static final int CITY_REQUESTCODE = 1002;
	private Context mContext;
	private int card_type;
	private String cardNo;
	private String userName;
	/**
	 * Reads as 0 when the extra is absent; the value 1 together with a non-null
	 * bankAccountResponse marks an edit of an existing account, which sends paras.id and chooses
	 * the completion route.
	 */
	private int type;
	private GetBankCardInfoResponse.BankAccountResponse bankAccountResponse;
	private BankListResponse bankListResponse;
	/**
	 * Filled only from a successful bank list response with a non-empty list, and cleared before
	 * each refill; used for the wheel labels and for the name-to-id lookup on submit.
	 */
	private List<BankListResponse.BankItem> bankList = new ArrayList<BankListResponse.BankItem>();

	private RelativeLayout rl_root_view;
	private ImageView backBtn;
	private TextView titleNameTv;
	private Button next_bt;
	private RelativeLayout rl_deposit_province, rl_deposit_city;
	private TextView deposit_bank_tv;
	private EditText bank_branch_et;
	private TextView deposit_province_name_tv;
	private TextView deposit_city_name_tv;
	private ProvinceEntity mProvinceEntity;
    private CityEntity cityEntity;

    
	private WheelView wvBank;
	private LinearLayout llForms;
	private TextView tvFormsBackground;
	private TextView tvFormsFinish;
	private TextView tvFormsClose;
	
	private RelativeLayout rlFormsButton;
    /**
     * Recreated on every showDepositBankWindow call, and the previous instance is dismissed first.
     */
    private PopupWindow pop = null;
	/**
	 * Built from bankList only on the first setUpData call and reused afterwards, so a later bank
	 * list refresh does not change the wheel labels.
	 */
	private String[] mBankDatas = null;
	
	public static void openActivity(Context mContext, int card_type, String cardNo, String userName){
		// This short form sets neither type nor bankAccount, so the screen reads type 0 and a null
		// account and submits without an account id.
		Intent intent = new Intent(mContext, BindBankCardBankInfoActivity.class);
		intent.putExtra("card_type", card_type);
		intent.putExtra("cardNo", cardNo);
		intent.putExtra("userName", userName);
		mContext.startActivity(intent);
	}
	
	/**
	 * 相较于前面的activity
	 * 比多了两个 type,BankAccountResponse 换卡未提交之前后 点击下一步时候 请求的ISo发生变化
	 * */
	public static void openActivity(Context mContext, int card_type, String cardNo, String userName,int type,GetBankCardInfoResponse.BankAccountResponse bankAccountResponse){
		Intent intent = new Intent(mContext, BindBankCardBankInfoActivity.class);
		intent.putExtra("card_type", card_type);
		intent.putExtra("cardNo", cardNo);
		intent.putExtra("userName", userName);
		// Travels as a Serializable extra and is read back with getSerializableExtra in
		// getDataFromOtherComponent.
		intent.putExtra("type", type);
		intent.putExtra("bankAccount", bankAccountResponse);
		mContext.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_bankcard_bankinfo);
		
		mContext = this;
		// Extras must be read before the views are bound, and the views before the network call,
		// because processUIByNet passes rl_root_view as the loading container.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		
		// The first fetch uses isClick false, so it only caches the list and does not open the
		// popup.
		processUIByNet();
	}


	@Override
	public void getDataFromOtherComponent() {
		card_type = getIntent().getIntExtra("card_type", 0);
		cardNo = getIntent().getStringExtra("cardNo");
		userName = getIntent().getStringExtra("userName");
		
		type = getIntent().getIntExtra("type", 0);
		// Null when the activity was started through the short openActivity.
		bankAccountResponse = (GetBankCardInfoResponse.BankAccountResponse) getIntent().getSerializableExtra("bankAccount");
	}

	@Override
	public void findViewFromLayout() {
		rl_root_view = (RelativeLayout) findViewById(R.id.rl_root_view);
		
		backBtn = (ImageView) findViewById(R.id.back);
		titleNameTv = (TextView) findViewById(R.id.title_name_tv);
		titleNameTv.setText(ToolBox.getString(R.string.bind_bank_card));
		backBtn.setOnClickListener(this);
		
		next_bt = (Button) findViewById(R.id.next_bt);
		next_bt.setOnClickListener(this);
		
		rl_deposit_province = (RelativeLayout) findViewById(R.id.rl_deposit_province);
		rl_deposit_city = (RelativeLayout) findViewById(R.id.rl_deposit_city);
		rl_deposit_province.setOnClickListener(this);
		rl_deposit_city.setOnClickListener(this);
		
		deposit_bank_tv = (TextView) findViewById(R.id.deposit_bank_tv);
		deposit_bank_tv.setOnClickListener(this);
		bank_branch_et = (EditText) findViewById(R.id.bank_branch_et);
		deposit_province_name_tv = (TextView) findViewById(R.id.deposit_province_name_tv);
		deposit_city_name_tv = (TextView) findViewById(R.id.deposit_city_name_tv);
	}

	@Override
	public void processUI() {
		
	}

	@Override
	public void processUIByNet() {
		//先获取银行列表
		MyRedPackageController.getBankList(mContext, rl_root_view, new BankListRequest(false));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_bt://下一步
			
			// Checks run in screen order, and the first empty field stops with a toast; they test
			// the displayed labels, which are only filled through the bank popup or
			// onActivityResult.
			if(TextUtils.isEmpty(deposit_bank_tv.getText().toString())){
				ToastUtils.showToast(this, "开户行不能为空");
				return;
			}
			if(TextUtils.isEmpty(deposit_province_name_tv.getText().toString())){
				ToastUtils.showToast(this, "请选择开户省");
				return;
			}
			if(TextUtils.isEmpty(deposit_city_name_tv.getText().toString())){
				ToastUtils.showToast(this, "请选择开户市");
				return;
			}
			
			if(TextUtils.isEmpty(bank_branch_et.getText().toString())){
				ToastUtils.showToast(this, "请输入开户支行");
				return;
			}
			
			// A non-empty branch must also pass JudgeNumberLegal.isCarPartRemarkLegal; a failure
			// shows a CustomAlarmView toast instead of ToastUtils.
			if(!JudgeNumberLegal.isCarPartRemarkLegal(bank_branch_et.getText().toString())){
            	CustomAlarmView.showToast(this, "开户支行格式不正确哦，重新填写吧");
            	return;
            }
			// The filter receives type in its constructor as well as through paras.id below.
			SetBankAccountRequestFilter redPackageTakeOutInfoRequestFilter = new SetBankAccountRequestFilter(this,type);
			redPackageTakeOutInfoRequestFilter.setBankAccountRequestBean.paras.carNumber = cardNo;
			redPackageTakeOutInfoRequestFilter.setBankAccountRequestBean.paras.bankType = "1";
			redPackageTakeOutInfoRequestFilter.setBankAccountRequestBean.paras.ownerName = userName;
			
			redPackageTakeOutInfoRequestFilter.setBankAccountRequestBean.paras.ownerBank = deposit_bank_tv.getText().toString().trim();
			// The bank id is found by matching the trimmed label against item.name, and the first
			// match wins; if nothing matches, bankNameId is never assigned here.
			for(BankListResponse.BankItem item : bankList){
				if(TextUtils.equals(deposit_bank_tv.getText().toString().trim(), item.name)){
					redPackageTakeOutInfoRequestFilter.setBankAccountRequestBean.paras.bankNameId = item.id;
					break;
				}
			}
			
			redPackageTakeOutInfoRequestFilter.setBankAccountRequestBean.paras.accountBranch = bank_branch_et.getText().toString().trim();
			// Both ids are set only when an entity exists; the label checks above pass only after
			// onActivityResult has stored a selection.
			if(null!=mProvinceEntity){
			    redPackageTakeOutInfoRequestFilter.setBankAccountRequestBean.paras.provinceId = mProvinceEntity.getId();
			}
			if(null!=cityEntity){
			    redPackageTakeOutInfoRequestFilter.setBankAccountRequestBean.paras.cityId=cityEntity.getId();
			}
			// The account id is sent only in edit mode, the same condition used for the completion
			// route.
			if (type == 1 && null != bankAccountResponse) {
				redPackageTakeOutInfoRequestFilter.setBankAccountRequestBean.paras.id = bankAccountResponse.id;
			}
			redPackageTakeOutInfoRequestFilter.isNeedLoaddingLayout = true;//是否需要显示Loadding动画
			redPackageTakeOutInfoRequestFilter.isTransparence = true;//是否动画背景透明
			redPackageTakeOutInfoRequestFilter.isNeedEncrypt = true;//是否需要加密
			redPackageTakeOutInfoRequestFilter.offerErrorParams(rl_root_view);//设置请求显示动画的Loadding动画ViewGroup
			redPackageTakeOutInfoRequestFilter.upLoaddingJson(redPackageTakeOutInfoRequestFilter.setBankAccountRequestBean);//如果 paras 是JSON数据的话 调用该方法
			redPackageTakeOutInfoRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CommonResponse>() {

				@Override
				public void onSuccess(CommonResponse result) {
					// 0 means the card was bound; any other code shows the server message, or a
					// fixed fallback when the message is empty, and the form stays open for
					// another try.
					switch (Integer.valueOf(result.respCode)) {
					case 0://绑卡成功
						// openActivityForFrom is used only when editing an account whose mIsFrom
						// equals FROM_BALANCE_ENCHASHMENT; every other success uses the plain
						// openActivity, and this activity is not finished either way.
						if (type == 1 && null != bankAccountResponse) {
							if (bankAccountResponse.mIsFrom == AlreadyBindBankCardInfoActivity.FROM_BALANCE_ENCHASHMENT) {
								BindBankCardCompleteActivity.openActivityForFrom(BindBankCardBankInfoActivity.this, AlreadyBindBankCardInfoActivity.FROM_BALANCE_ENCHASHMENT);
							} else {
								BindBankCardCompleteActivity.openActivity(BindBankCardBankInfoActivity.this);
							}
						} else {
							BindBankCardCompleteActivity.openActivity(BindBankCardBankInfoActivity.this);
						}

						break;
					default:
						if(!TextUtils.isEmpty(result.message)){
							ToastUtils.showToast(BindBankCardBankInfoActivity.this, result.message);
						}else {
							ToastUtils.showToast(BindBankCardBankInfoActivity.this,"绑定失败");
						}
						break;
					}
				}

				@Override
				public void onFailed(View errorLayout,RequestError serverError,int failedType) {
					// Every transport failure shows the same network error text, whatever
					// serverError or failedType holds.
					ToastUtils.showToast(BindBankCardBankInfoActivity.this, ToolBox.getString(R.string.net_excption));
				}
			});
			break;
		case R.id.deposit_bank_tv:
			// If the first fetch failed or has not returned, a tap fetches again with isClick
			// true, so the popup opens once the list arrives.
			if(null!=bankListResponse){
				showDepositBankWindow();
			}else {
				//先获取银行列表
				MyRedPackageController.getBankList(mContext, rl_root_view, new BankListRequest(true));
			}
			break;
		case R.id.rl_deposit_province:
			// The current province id goes to the picker as its selected value; no parent entity
			// is needed at province level.
			if(null != mProvinceEntity){
				String provinceId = mProvinceEntity.getId();
				BindBankCardProvinceOrCityListActivity.openActivityForResult(this, PROVINCE_REQUESTCODE, null, provinceId, null);
			}else {
				BindBankCardProvinceOrCityListActivity.openActivityForResult(this, PROVINCE_REQUESTCODE, null, null, null);
			}
			break;
		case R.id.rl_deposit_city:
			//需要先选择开户省
			if(null==mProvinceEntity){
				ToastUtils.showToast("请先选择开户省");
			}else {
				if(null!=cityEntity){
					String cityId = cityEntity.getId();
					BindBankCardProvinceOrCityListActivity.openActivityForResult(this, CITY_REQUESTCODE, mProvinceEntity, null,cityId);
				}else {
					BindBankCardProvinceOrCityListActivity.openActivityForResult(this, CITY_REQUESTCODE,mProvinceEntity, null,null);
				}
			}
			
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Callback for the bank list fetch; isClick decides whether a successful fetch also opens the
	 * popup, and the no-argument constructor leaves it false.
	 */
	private class BankListRequest implements BaseRequestFilterLayer.AccessResultFromFilter<BankListResponse>{
		private boolean isClick;
		private BankListRequest(boolean isClick){
			this.isClick = isClick;
		}
		private BankListRequest(){
			
		}
		@Override
		public void onSuccess(BankListResponse result) {
			switch (Integer.valueOf(result.respCode)) {
			case 0:
				// The response is cached on any zero code even when its list is empty; later taps
				// then call showDepositBankWindow directly, which toasts failure instead of
				// fetching again.
				bankListResponse = result;
				
				// An empty or missing list leaves the previous bankList entries in place.
				if(null!=bankListResponse&&!CollectionsWrapper.isEmpty(bankListResponse.bankList)){
					bankList.clear();
					bankList.addAll(bankListResponse.bankList);
				}
				if(isClick){
					showDepositBankWindow();
				}
				
				break;
			default:
				ToastUtils.showToast("获取银行列表失败");
				break;
			}
		}

		@Override
		public void onFailed(View errorLayout,RequestError serverError,int failedType) {
			ToastUtils.showToast("获取银行列表失败");
		}
		
	}
	
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        switch (requestCode) {
	            case PROVINCE_REQUESTCODE:
	                // A cancelled pick or a result without extras leaves the current selection
	                // unchanged.
	                if(resultCode==RESULT_OK&&data!=null&&data.getExtras()!=null){
	                     ProvinceEntity provinceEntity =(ProvinceEntity) data.getExtras().getSerializable("ItemData");
	                     // The first pick is stored as is; later, a pick with the same id only
	                     // refreshes the entity and label, while a different id also clears the
	                     // city, because that city belonged to the old province.
	                     if(mProvinceEntity==null){
	                    	 mProvinceEntity = provinceEntity;
	                    	 if(mProvinceEntity!=null){
	                    		 deposit_province_name_tv.setText(mProvinceEntity.getName());
	                    	 }
	                     }else {
	                    	 if(provinceEntity!=null){
	                    		 if(TextUtils.equals(mProvinceEntity.getId(), provinceEntity.getId())){
	                    			 mProvinceEntity = provinceEntity;
	                    			 deposit_province_name_tv.setText(mProvinceEntity.getName());
	                    		 }else {
	                    			 mProvinceEntity = provinceEntity;
		                    		 deposit_province_name_tv.setText(mProvinceEntity.getName());
		                    		 cityEntity = null;
		                    		 deposit_city_name_tv.setText("");
	                    		 }
	                    	 }
	                     }
	                    
	                }
	                break;
	            case CITY_REQUESTCODE:
	                if(resultCode==RESULT_OK&&data!=null&&data.getExtras()!=null){
	                	// cityEntity is overwritten even when ItemData is missing, but the label
	                	// changes only for a non-null city.
	                	cityEntity =(CityEntity) data.getExtras().getSerializable("ItemData");
	                	if(null!=cityEntity){
	                		deposit_city_name_tv.setText(cityEntity.getName());
	                	}
	                }
	                break;
	        }
	    }
	 
	 /**  
     * @Description: 展示开户行的popuWindow
     * @return void  
     */
	private void showDepositBankWindow() {
		 // Dismisses any popup still showing before a new one is built, so only one exists at a
		 // time.
		 if (pop != null && pop.isShowing()) {
			 pop.dismiss();
	     }
		 // With no banks cached, a failure toast is shown instead of an empty wheel.
		 if(CollectionsWrapper.isEmpty(bankList)){
			 ToastUtils.showToast("获取银行列表失败");
		 }else {
			 View contentView = LayoutInflater.from(this).inflate(R.layout.activity_choose_bank_layout, null);
		     // The last argument makes the popup focusable so it takes input; the background
		     // drawable and outside-touchable flag set below let a touch outside dismiss it.
		     pop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		     // Must run before processBanks, which uses wvBank, tvFormsFinish and tvFormsClose
		     // found here.
		     initChooseBankView(contentView);
		     processBanks();
			 ColorDrawable dw = new ColorDrawable(ToolBox.getColor(R.color.black_tran));
			 pop.setBackgroundDrawable(dw);
			 pop.setOutsideTouchable(true);
			 // Shown full width at the bottom of the root layout.
			 pop.showAtLocation(rl_root_view, Gravity.BOTTOM, 0, 0);
			 pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				 @Override
				 public void onDismiss() {
				 }
			 });
		 }
		
	}
	
	/**  
     * @Description: 初始化view
     * @return void  
     */
	private void initChooseBankView(View contentView) {
		wvBank = (WheelView) contentView.findViewById(R.id.wvBank);
		
		llForms = (LinearLayout) contentView.findViewById(R.id.llForms);
		tvFormsBackground = (TextView) contentView.findViewById(R.id.tvFormsBackground);
		wvBank.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onWheelChanged(WheelView wheel, int oldValue,int newValue) {
				
			}
		});
		
		tvFormsClose = (TextView)contentView.findViewById(R.id.tvFormsClose);
		tvFormsFinish = (TextView) contentView.findViewById(R.id.tvFormsFinish);
		rlFormsButton = (RelativeLayout) contentView.findViewById(R.id.rlFormsButton);

	}

	/**
	 * Turns the bank names into the wheel's label array, in bankList order.
	 */
	private void  setUpData() {
		if (mBankDatas == null) {
			List<String> bankListBuffer = new ArrayList<String>();
			for(BankListResponse.BankItem item : bankList){
				bankListBuffer.add(item.name);
			}
			mBankDatas = bankListBuffer.toArray(new String[bankListBuffer.size()]);
		}
		
		ArrayWheelAdapterForBank<String> madapter = new ArrayWheelAdapterForBank<String>(this, mBankDatas);
		
		wvBank.setViewAdapter(madapter);
		wvBank.setVisibleItems(7);
		// The wheel starts on the middle entry: for 5 banks, 5/2 = 2 selects the third name; for 4
		// banks, 4/2 = 2 also selects the third.
		wvBank.setCurrentItem(mBankDatas.length/2);
	}
	
	/**  
     * @Description: 处理银行
     * @return void  
     */
	private void processBanks() {
		setUpData();
		
		tvFormsFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel index is checked against the array length before reading, so an
				// out-of-range index leaves the label untouched; the popup is closed either way.
				if(wvBank.getCurrentItem()<mBankDatas.length){
					String depositBank = mBankDatas[wvBank.getCurrentItem()];
					deposit_bank_tv.setText(depositBank);
				}
				if(null!=pop){
					pop.dismiss();
				}
			}
		});
		// Closing discards the wheel position and keeps the previous bank label.
		tvFormsClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null!=pop){
					pop.dismiss();
				}
			}
		});
	}
}
