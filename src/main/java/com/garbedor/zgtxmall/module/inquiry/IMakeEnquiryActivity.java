/*
 * Builds and submits a parts inquiry made of a car type or parts category, a region, voice clips,
 * photos, a remark and contact details. onCreate reads the launching intent into fields, binds the
 * views, fills the fields from that state, then applies the controls that depend on the entry
 * path; this order matters because each step reads what the one before it set. Car choices arrive
 * through onActivityResult or onNewIntent and write the shared carStyle, carCategory,
 * mCustomCarTypeName and mCarTypeOrCategory fields. Recorded clips are uploaded first and then
 * appended to mAudioItemList, whose rows are rebuilt by processInitOrDeleteAudio. On submit,
 * isDataIntegrity validates the form, collectInquiryUploadData takes a fresh snapshot, and
 * submitData2Server turns it into a request.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.audio.Mp3Conveter;
import com.garbedor.zgtxmall.common.adapter.ImagePublishAdapter;
import com.garbedor.zgtxmall.common.util.AudioRecorder;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.MediaPlayerUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SPCityUtil;
import com.garbedor.zgtxmall.common.util.SelectCarUtils;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.util.enquiry.MyFileUploadManager;
import com.garbedor.zgtxmall.common.util.enquiry.NetworkUtils;
import com.garbedor.zgtxmall.common.widget.AudioPlayEnquiryView;
import com.garbedor.zgtxmall.common.widget.OnRecorderStartAndSuccessListener;
import com.garbedor.zgtxmall.common.widget.RecordButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.AudioItem;
import com.garbedor.zgtxmall.entity.City;
import com.garbedor.zgtxmall.entity.IInquiryUploadEntity;
import com.garbedor.zgtxmall.entity.ImageItem;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.entity.StoreEnquiryEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.city.EnquiryCityPickerActivity;
import com.garbedor.zgtxmall.module.inquiry.quate.QuoteOrderActivity;
import com.garbedor.zgtxmall.module.searchparts.selectCar.enquiry.EnquirySelectBigCarTypeActivity;
import com.garbedor.zgtxmall.module.searchparts.selectCar.enquiry.EnquirySelectCarActivity;
import com.garbedor.zgtxmall.module.searchparts.selectCar.enquiry.EnquirySelectCarSeriesActivity;
import com.garbedor.zgtxmall.network.javabean.EnquiryMainBusiList;
import com.garbedor.zgtxmall.network.javabean.InquiryList;
import com.garbedor.zgtxmall.network.javabean.InquirySubmit;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.requestbean.CreateInquiryRequestBean;
import com.garbedor.zgtxmall.network.requestfilter.CreateInquiryRequestFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Inquiry form screen. It handles clicks and touches for its own views and acts as the photo
 * callback target for ImagePublishAdapter.
 */
public class IMakeEnquiryActivity extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener, ImagePublishAdapter.TakePhotoCallbackInterface {

	/**
	 * Extra key under which the car selection screens return their chosen object or custom name.
	 */
	public static final String CAR_INFO = "carInfo";
	public static final String CAR_INFO_FROM_TYPE = "carInfo_tab_type";
	public static final String CAR_INFO_BIG_OR_SMALL = "car_info_big_or_small";
	/**
	 * One request code serves every car selection screen; the result codes 200, 201 and 202 below
	 * tell onActivityResult whether a category, a custom name or a searched car style came back.
	 */
	public static final int CARINFO_REQUESTCODE = 100;
	public static final int CARINFO_CATEGORY_RESULTCODE = 200;
	public static final int CARINFO_CUSTOM_RESULTCODE = 201;
	public static final int CARINFO_SEARCH_RESULTCODE = 202;
	/**
	 * Main-thread handler used only by ScroolToBottom, so the scroll runs after the current event
	 * has finished.
	 */
	private Handler mHandler = new Handler();

	// UI
	public RelativeLayout rootView;

	/**
	 * Scrolled to the top on a missing car type and to the bottom on a phone problem, so the field
	 * at fault comes into view.
	 */
	public ScrollView enquiry_scrollView;
	private Button bt_submit;
	private ImageView iv_BackButton;
	private TextView tv_to_other_title;
	private TextView title_tv_right;// 右上角按钮
	private EditText et_car_type;
	private ImageView img_car_type;
	private LinearLayout ll_address;// 地址布局
	private EditText et_address;// 地址
	private ImageView img_address_next;// 跳转图标
	private ImageView img_voice_describe;
	private TextView tv_voice_describe;
	private EditText et_phoneNum;
	private EditText et_contact_name;
	private EditText et_remark;
	private TextView tv_remark_tip;
	private LinearLayout ll_phonenum;
	private GridView gv_img;
	private LinearLayout voice_list_layout;
	private ImageView img_voice_list_more;
	private TextView tv_to_improve_car_info;// 前往完善车型
	private RecordButton mRecordButton;
	private LinearLayout font_des_layout;// 文字描述布局
	private View voice_describe_switch;// 录音、文字切换布局
	private View voice_list_top_line;

	/**
	 * Recording is blocked once the list holds this many clips: with 10 clips onRecorderCheckStart
	 * returns false, with 9 it allows one more.
	 */
	private final int MAX_AUDIO_COUNT = 10;
	/**
	 * This instance is replaced in findViewFromLayout by a prepared one that is handed to the
	 * record button; onDestroy releases whichever instance the field holds at that time.
	 */
	private AudioRecorder mAudioRecorder = new AudioRecorder();
	private Mp3Conveter mConveter = new Mp3Conveter();
	/**
	 * Voice row button whose label currently reads the stop text; it is reset to the play text
	 * when another row starts or when playback ends or fails. It is set to null whenever the rows
	 * are rebuilt.
	 */
	private AudioPlayEnquiryView mCurPlayBt;

	private ImagePublishAdapter imagePublishAdapter;

	/**
	 * Holds the state restored or initialised at launch; processUI and setDataForAgainEnquiry
	 * prefill from it and isShowWhenBackAlarm reads it. Submission does not use this object,
	 * because collectInquiryUploadData builds a separate one.
	 */
	private IInquiryUploadEntity mInquiryUploadEntity;// 发布询价的实体类
	// 都需要转移的数据
	private EnquiryMainBusiList.MainBusinessdata carCategory;// 配件分类对象
	/**
	 * At most one of carStyle, carCategory and mCustomCarTypeName is meant to be set; each handler
	 * that sets one clears the others. mCarTypeOrCategory tells which one applies: 1 or 2 for
	 * carStyle, 3 for carCategory, -1 for none.
	 */
	private SearchCarKeywordAssociation.CarStyle carStyle;// 车型对象

	/**
	 * The city and province fields stay empty until a re-inquiry restores them, the
	 * shared-preference fallback in setDataForAgainEnquiry fills them, or the city picker returns.
	 */
	private String mCityName = "";
	private String mCityId = "";
	private String mProvinceId = "";
	private String mProvinceName = "";
	/**
	 * The same list object is passed to the entity and to the image adapter, so changes are made
	 * in place and followed by notifyDataSetChanged.
	 */
	private List<ImageItem> mImageList = new ArrayList<ImageItem>();// 图片
	/**
	 * Clips in recording order; the index of a clip equals the tag on its play and delete buttons.
	 */
	private List<AudioItem> mAudioItemList = new ArrayList<AudioItem>();
	/**
	 * Inflated voice rows in list order, oldest first. Each row is inserted at position 0 of
	 * voice_list_layout, so the newest clip shows on top while addViewList index i still matches
	 * clip i.
	 */
	private List<View> addViewList = new ArrayList<View>();

	/**
	 * Filled from the push extras in onNewIntent and forwarded to QuoteOrderActivity when the user
	 * confirms leaving.
	 */
	private String pushInquiryId;// 推送跳转的询价单ID
	/**
	 * The value decides which selector a tap on the car field opens and which id
	 * collectInquiryUploadData sends as typeId; -1 means nothing is selected.
	 */
	private int mCarTypeOrCategory = -1;// 重新询价车型
										// 1普通车
										// 2大货车
										// 3配件分类

	private String mCustomCarTypeName;

	/**
	 * True means the voice list is collapsed: with more than 3 clips, only the 3 newest rows stay
	 * visible.
	 */
	private boolean mIsMore = true;
	/**
	 * True while the record button is showing and the text description layout is hidden; the
	 * switch view flips it.
	 */
	private boolean mIsRecord = true;

	/**
	 * 向其他商家询价时传入的商家数据
	 */
	private String mDistributorId;
	private String mDistributorName;
	/**
	 * Sent as the request cityId when inquiring to a specific distributor, in place of the picked
	 * city.
	 */
	private String mDistributorCityId;

	/**
	 * 询价的入口
	 */
	private int mEnquirySource_Type = -1;// 1为普通的询价,2为向其他商家询价
	/**
	 * Values for mEnquirySource_Type: 1 is an ordinary inquiry, 2 is an inquiry to one
	 * distributor.
	 */
	private int ENQUIRYSOURCE_ORDINARY = 1;
	private int ENQUIRYSOURCE_TO_OTHER = 2;

	/**
	 * Set just before the request is sent and cleared in both callbacks; the submit click does
	 * nothing while it is true, so a second tap during the request does not send twice.
	 */
	private boolean mIsCreateing = false;

	/**
	 * getDataFromOtherComponent must run first because it creates mInquiryUploadEntity, which
	 * processUI and setDataForAgainEnquiry dereference. findViewFromLayout must run before both
	 * because they write into the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_enquiry);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		setDataForAgainEnquiry();

	}

	/**
	 * 初始化数据实体类
	 */
	private void init() {
		// The entity holds references to the activity's own lists, so clips and images added later
		// are visible through its getters, as isShowWhenBackAlarm relies on.
		mInquiryUploadEntity = new IInquiryUploadEntity();
		mInquiryUploadEntity.setImageList(mImageList);
		mInquiryUploadEntity.setAudioItemList(mAudioItemList);

	}

	/**
	 * Pushes restored state into the views: it rebuilds the voice rows, shows the type name, falls
	 * back to the cached city, and sets the controls that depend on whether the inquiry goes to
	 * one distributor.
	 */
	private void setDataForAgainEnquiry() {

		// 语音数据
		processInitOrDeleteAudio();

		// The stored type name is shown only for a recognised kind 1 to 3; a fresh form has -1, so
		// the field starts empty.
		if (mCarTypeOrCategory == 1
				|| mCarTypeOrCategory == 2
				|| mCarTypeOrCategory == 3) {
			// 车型回显
			if (!TextUtils.isEmpty(mInquiryUploadEntity.getTypeName())) {
				et_car_type.setText(mInquiryUploadEntity.getTypeName());
			} else {
				et_car_type.setText("");
			}
		} else {
			et_car_type.setText("");
		}

		// 城市回显
		if (TextUtils.isEmpty(mCityId)) {
			// Runs only when no city was restored and falls back to the current city saved in
			// shared preferences.
			mCityId = SharedPreferencesUtil.getStringValue(this,
					Constants.spXmlName, Constants.spCityId);
			String bufferCityName = SharedPreferencesUtil.getStringValue(this,
					Constants.spXmlName, Constants.spCityName);
			// A null or empty cached name becomes ""; a name ending in "市" loses that last
			// character, so "X市" is shown as "X".
			if (TextUtils.isEmpty(bufferCityName)) {
				bufferCityName = "";
			} else if (bufferCityName.endsWith("市")) {
				bufferCityName = bufferCityName.substring(0,
						bufferCityName.length() - 1);
			}
			mCityName = bufferCityName;
			mProvinceId = SharedPreferencesUtil.getStringValue(this,
					Constants.spXmlName, Constants.spProvinceId);
			mProvinceName = SharedPreferencesUtil.getStringValue(this,
					Constants.spXmlName, Constants.spProvinceName);
		}

		// 入口判断
		if (mEnquirySource_Type == ENQUIRYSOURCE_ORDINARY) {
			// An ordinary inquiry shows the region row and the link to the user's inquiry list.
			ll_address.setVisibility(View.VISIBLE);
			et_address.setText(mCityName);
			tv_to_other_title.setVisibility(View.GONE);
			title_tv_right.setVisibility(View.VISIBLE);
		} else if (mEnquirySource_Type == ENQUIRYSOURCE_TO_OTHER) {
			// An inquiry to one distributor hides the region row, because the distributor's city
			// is sent instead, and shows an HTML title with the distributor name coloured
			// differently from the surrounding text.
			ll_address.setVisibility(View.GONE);
			tv_to_other_title
					.setVisibility(View.VISIBLE);
			tv_to_other_title.setText(Html
					.fromHtml("<font color=\"#333333\">正在向</font><font color=\"#E93D3B\">"
							+ mDistributorName
							+ "</font><font color=\"#333333\">进行询价</font>"));
			title_tv_right.setVisibility(View.GONE);
		}

		// 向其他商家询价且为大小车时显示前往完善车型
		if (mEnquirySource_Type == ENQUIRYSOURCE_TO_OTHER
				&& (mCarTypeOrCategory == 1 || mCarTypeOrCategory == 2)) {
			// 完善车型入口
			tv_to_improve_car_info.setVisibility(View.VISIBLE);
		} else {
			// A parts category chosen for a distributor inquiry is locked: the field and its icon
			// are disabled and the icon is hidden.
			tv_to_improve_car_info.setVisibility(View.GONE);
			// 向其他商家询价且为配件分类时禁止修改车型
			if (mEnquirySource_Type == ENQUIRYSOURCE_TO_OTHER
					&& mCarTypeOrCategory == 3) {
				et_car_type.setEnabled(false);
				img_car_type.setEnabled(false);
				img_car_type.setVisibility(View.GONE);
				tv_to_improve_car_info.setEnabled(false);
			}
		}
	}

	/**
	 * Chooses the entry path from the intent action: "MyEnquiry" restores a previous inquiry,
	 * "MyEnquiry_To_Other" targets one distributor, and any other action starts a blank ordinary
	 * inquiry.
	 */
	@Override
	public void getDataFromOtherComponent() {
		Intent intent = getIntent();
		if (TextUtils.equals("MyEnquiry", intent.getAction())) {
			mEnquirySource_Type = ENQUIRYSOURCE_ORDINARY;
			// 重新询价
			InquiryList.MyEnquiry myEnquiry = (InquiryList.MyEnquiry) intent
					.getSerializableExtra("MyEnquiry");
			// The re-inquiry action without its payload behaves like a blank form.
			if (myEnquiry == null) {
				init();
			} else {
				// 数据实体类
				mInquiryUploadEntity = new IInquiryUploadEntity();
				// 城市
				if (!CollectionsWrapper.isEmpty(myEnquiry.areas)) {
					// Only the first area entry is used; see initCityFromAgain.
					initCityFromAgain(myEnquiry);
				}
				// 图片
				if (!CollectionsWrapper.isEmpty(myEnquiry.images)) {
					// Restored images are marked as already uploaded and carry only server paths,
					// so submitData2Server can include them without uploading again.
					mImageList.clear();
					for (int i = 0; i < myEnquiry.images.size(); i++) {
						ImageItem item = new ImageItem();
						item.serverSourcePath = myEnquiry.images.get(i).nPicUrl;
						item.serverThumbnailPath = myEnquiry.images.get(i).sPicUrl;
						item.isUploadSuccess = true;
						item.isNeedNetworkShow = true;
						mImageList.add(item);
					}
				}
				// Runs whether or not images were restored, so the entity always holds the shared
				// list after this branch.
				mInquiryUploadEntity.setImageList(mImageList);

				// 语音
				if (!CollectionsWrapper.isEmpty(myEnquiry.voices)) {
					// voiceTime is parsed as whole seconds: "12" gives 12, and a value that does
					// not parse gives 0 instead of aborting the restore.
					mAudioItemList = new ArrayList<AudioItem>();
					for (int i = 0; i < myEnquiry.voices.size(); i++) {
						AudioItem item = new AudioItem();
						item.serverSourcePath = myEnquiry.voices.get(i).voicePath;
						try {
							item.seconds = Integer
									.parseInt(myEnquiry.voices.get(i).voiceTime);
						} catch (Exception e) {
							e.printStackTrace();
							item.seconds = 0;
						}
						mAudioItemList.add(item);
					}
					mInquiryUploadEntity.setAudioItemList(mAudioItemList);
				} else {
					// With no restored voices the existing list is emptied in place, so the entity
					// keeps pointing at the same object.
					if (mAudioItemList == null) {
						mAudioItemList = new ArrayList<AudioItem>();
					} else {
						mAudioItemList.clear();
					}
					mInquiryUploadEntity.setAudioItemList(mAudioItemList);
				}

				// 语音列表折叠
				mIsMore = true;
				// 文字
				if (!TextUtils.isEmpty(myEnquiry.comment)) {
					mInquiryUploadEntity.setRemark(myEnquiry.comment);
				}

				// 联系人
				if (!TextUtils.isEmpty(myEnquiry.contact)) {
					mInquiryUploadEntity.setContact(myEnquiry.contact);
				}

				// 联系人电话
				if (!TextUtils.isEmpty(myEnquiry.contactPhone)) {
					mInquiryUploadEntity.setPhoneNum(myEnquiry.contactPhone);
				}

				// 车型：type为1或2为大小车，3为配件分类
				if (myEnquiry.type == 1
						|| myEnquiry.type == 2
						|| myEnquiry.type == 3) {
					// Kinds 1 and 2 restore a car style and kind 3 a parts category; any other
					// kind falls to the else branch, which resets everything to unselected.
					mCarTypeOrCategory = myEnquiry.type;

					mInquiryUploadEntity.setType(mCarTypeOrCategory);
					// 没有车型id时作为自定义车型
					if (TextUtils.isEmpty(myEnquiry.typeId)) {
						// 车型全部清空，然后放入车型名称和id
						carStyle = null;

						carCategory = null;

						// A missing typeId means the old inquiry used a free-text car name, so the
						// name is kept as the custom name and the id is sent empty.
						mCustomCarTypeName = myEnquiry.typeName;

						mInquiryUploadEntity.setTypeId("");
						mInquiryUploadEntity.setTypeName(mCustomCarTypeName);
					} else {
						if (myEnquiry.type == 1
								|| myEnquiry.type == 2) {
							// CarStyle is an inner class, so it needs an enclosing
							// SearchCarKeywordAssociation instance to be created.
							carStyle = (new SearchCarKeywordAssociation()).new CarStyle();
							carStyle.enquiryMasterBrandId = myEnquiry.typeId;
							carStyle.displayName = myEnquiry.typeName;
							carStyle.masterBrandName = myEnquiry.masterBrandName;
							carStyle.masterBrandId = myEnquiry.masterBrandId;

							// 清空配件类
							carCategory = null;

							// 清空自定义car
							mCustomCarTypeName = null;

							mInquiryUploadEntity
									.setTypeId(carStyle.enquiryMasterBrandId);
							mInquiryUploadEntity
									.setTypeName(carStyle.displayName);
							mInquiryUploadEntity
									.setMasterBrandName(carStyle.masterBrandName);
							mInquiryUploadEntity
									.setMasterBrandId(carStyle.masterBrandId);
						} else if (myEnquiry.type == 3) {// 配件分类
							// Rebuilds a minimal category holding only the id and name that the
							// submit path reads.
							carStyle = null;

							carCategory = new EnquiryMainBusiList.MainBusinessdata();
							carCategory.name = myEnquiry.typeName;
							carCategory.id = myEnquiry.typeId;

							// 清空自定义car
							mCustomCarTypeName = null;

							mInquiryUploadEntity.setTypeId(carCategory.id);
							mInquiryUploadEntity.setTypeName(carCategory.name);
						}
					}

					// 此时车型为空的时
					if (carStyle == null && carCategory == null) {
						// Safety net: whenever neither a style nor a category was built, the id is
						// forced empty.
						mInquiryUploadEntity.setTypeId("");
					}
				} else {
					// 车为空，重置车型，参数置空
					carStyle = null;

					carCategory = null;

					// 车型类型
					mCarTypeOrCategory = -1;
					mCustomCarTypeName = null;

					// Stores -1 so submitData2Server leaves the request type unset, since it
					// copies only values above 0.
					mInquiryUploadEntity.setType(mCarTypeOrCategory);
					mInquiryUploadEntity.setTypeId("");
					mInquiryUploadEntity.setTypeName("");
				}
			}

		} else if (TextUtils.equals("MyEnquiry_To_Other", intent.getAction())) {
			// 向其他商家的入口
			// 初始化其他数据实体
			init();
			// init runs before the source type is set, so the entity and shared lists exist even
			// when the store extra is missing.
			mEnquirySource_Type = ENQUIRYSOURCE_TO_OTHER;
			StoreEnquiryEntity storeEnquiryEntity = (StoreEnquiryEntity) intent
					.getSerializableExtra("MyEnquiry_Store_Entity");
			mDistributorId = intent
					.getStringExtra("MyEnquiry_Store_distributorId");
			mDistributorName = intent
					.getStringExtra("MyEnquiry_Store_distributorName");
			// With no store entity, the defaults from init remain: type -1 and an empty car field.
			if (storeEnquiryEntity != null) {
				mDistributorCityId = storeEnquiryEntity.cityId;

				if (storeEnquiryEntity.type == 1
						|| storeEnquiryEntity.type == 2) {
					// The store entity has only one id and one name, so they fill both the series
					// fields and the master brand fields of the style.
					carStyle = (new SearchCarKeywordAssociation()).new CarStyle();
					carStyle.enquiryMasterBrandId = storeEnquiryEntity.typeId;
					carStyle.displayName = storeEnquiryEntity.typeName;
					carStyle.masterBrandName = storeEnquiryEntity.typeName;
					carStyle.masterBrandId = storeEnquiryEntity.typeId;

					// 清空配件类
					carCategory = null;

					// 根据type决定mCarTypeOrCategory来判定大小车
					mCarTypeOrCategory = storeEnquiryEntity.type;
					// 清空自定义car
					mCustomCarTypeName = null;

					mInquiryUploadEntity
							.setTypeId(carStyle.enquiryMasterBrandId);
					mInquiryUploadEntity.setTypeName(carStyle.displayName);
					mInquiryUploadEntity
							.setMasterBrandName(carStyle.masterBrandName);
					mInquiryUploadEntity
							.setMasterBrandId(carStyle.masterBrandId);

					mInquiryUploadEntity.setType(mCarTypeOrCategory);
				} else if (storeEnquiryEntity.type == 3) {
					// A category chosen for a distributor is later locked in
					// setDataForAgainEnquiry.
					carStyle = null;
					// 配件分类：类型、ID、分类name
					carCategory = new EnquiryMainBusiList.MainBusinessdata();

					carCategory.id = storeEnquiryEntity.typeId;
					carCategory.name = storeEnquiryEntity.typeName;
					mCarTypeOrCategory = storeEnquiryEntity.type;
					// 清空自定义car
					mCustomCarTypeName = null;

					mInquiryUploadEntity.setTypeId(carCategory.id);
					mInquiryUploadEntity.setTypeName(carCategory.name);

					mInquiryUploadEntity.setType(mCarTypeOrCategory);
				} else {
					// 非法type
					// 车为空，重置车型，参数置空
					carStyle = null;

					carCategory = null;

					// 车型类型
					mCarTypeOrCategory = -1;
					mCustomCarTypeName = null;

					mInquiryUploadEntity.setType(mCarTypeOrCategory);
					mInquiryUploadEntity.setTypeId("");
					mInquiryUploadEntity.setTypeName("");
				}
			}
		} else {
			// 普通的询价
			mEnquirySource_Type = ENQUIRYSOURCE_ORDINARY;
			// A blank ordinary inquiry keeps type -1 and the empty city, which
			// setDataForAgainEnquiry then fills from preferences.
			init();
		}
	}

	/**
	 * Binds every view, attaches the listeners, prepares the recorder and wires the record
	 * button's callbacks. processUI and setDataForAgainEnquiry depend on the fields assigned here.
	 */
	@Override
	public void findViewFromLayout() {
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		enquiry_scrollView = (ScrollView) findViewById(R.id.enquiry_scrollView);
		iv_BackButton = (ImageView) findViewById(R.id.back);
		((TextView) findViewById(R.id.title_name_tv)).setText("我要询价");
		title_tv_right = (TextView) findViewById(R.id.title_tv_right);
		// The list link is visible by default; setDataForAgainEnquiry hides it for a distributor
		// inquiry.
		title_tv_right.setVisibility(View.VISIBLE);
		title_tv_right.setText("我的询价单");
		title_tv_right.setOnClickListener(this);
		et_car_type = (EditText) findViewById(R.id.et_car_type);
		img_car_type = (ImageView) findViewById(R.id.img_car_type);// 车型右侧图标
		// 地址
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		et_address = (EditText) findViewById(R.id.et_address);
		img_address_next = (ImageView) findViewById(R.id.img_address_next);
		bt_submit = (Button) findViewById(R.id.bt_submit);

		et_phoneNum = (EditText) findViewById(R.id.et_contact_phonenum);

		et_contact_name = (EditText) findViewById(R.id.et_contact_name);

		ll_phonenum = (LinearLayout) findViewById(R.id.ll_phonenum);

		// 语音列表、图片
		voice_list_layout = (LinearLayout) findViewById(R.id.voice_list_layout);

		gv_img = (GridView) findViewById(R.id.gv_img);
		// 配件描述
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_remark_tip = (TextView) findViewById(R.id.tv_remark_tip);

		// Keeps the counter under the remark field in step with its length.
		et_remark.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = s.toString();
				// Shows "(length/50)"; seven characters give "(7/50)". The 50 is only displayed
				// here and this listener enforces no limit.
				if (TextUtils.isEmpty(keyword)) {
					tv_remark_tip.setText("(0/" + 50 + ")");
				} else {
					tv_remark_tip.setText("(" + keyword.length() + "/" + 50
							+ ")");
				}

			}
		});

		// 语音
		voice_list_top_line = findViewById(R.id.voice_list_top_line);
		img_voice_list_more = (ImageView) findViewById(R.id.img_voice_list_more);
		mRecordButton = (RecordButton) findViewById(R.id.chat_voice_btn);
		font_des_layout = (LinearLayout) findViewById(R.id.font_des_layout);
		voice_describe_switch = findViewById(R.id.voice_describe_switch);
		img_voice_describe = (ImageView) findViewById(R.id.img_voice_describe);
		tv_voice_describe = (TextView) findViewById(R.id.tv_voice_describe);

		// Listener
		iv_BackButton.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		// The car and address fields react to touch instead of click and act on ACTION_UP in
		// onTouch, so one tap opens the picker.
		et_car_type.setOnTouchListener(this);
		img_car_type.setOnClickListener(this);
		et_address.setOnTouchListener(this);
		img_address_next.setOnTouchListener(this);
		et_phoneNum.setOnTouchListener(this);
		et_phoneNum.setOnClickListener(this);
		et_contact_name.setOnClickListener(this);
		et_contact_name.setOnTouchListener(this);
		voice_describe_switch.setOnClickListener(this);
		img_voice_list_more.setOnClickListener(this);

		// 初始化与语音相关
		this.mAudioRecorder = new AudioRecorder();
		mAudioRecorder.prepare();

		mRecordButton.setMp3Conveter(mConveter);
		mRecordButton.setRecorder(this.mAudioRecorder);
		mRecordButton
				.setOnRecorderStartAndSuccessListener(new OnRecorderStartAndSuccessListener() {

					@Override
					public void onRecorderSuccess(final File voiceFile,
							final int seconds) {
						// runOnUiThread makes the upload manager and the later processAudio view
						// changes run on the main thread, whichever thread the button reports
						// from.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The local file is uploaded first; only on success does
								// processAudio add the clip, so a failed upload leaves the list
								// unchanged.
								MyFileUploadManager myFileUploadManager = new MyFileUploadManager(
										IMakeEnquiryActivity.this,
										voiceFile.getAbsolutePath(),
										new MyFileUploadManager.UploadFileCallbackInterface() {

											@Override
											public void uploadStart() {
											}

											@Override
											public void uploadSuccess(
													String serverSourcePath,
													String serverThumbnailPath) {
												Log.e("uploadSuccess", ""
														+ serverSourcePath);

												processAudio(
														voiceFile
																.getAbsolutePath(),
														serverSourcePath,
														seconds);
											}

											@Override
											public void uploadProgress(
													int uploadprogress) {
											}

											@Override
											public void uploadFailed(
													int errorCode,
													String compressedImageSourcePath) {
												Log.e("uploadFail", ""
														+ errorCode);
												// errorCode -1 gives the unstable-network message;
												// every other code gives the server-connection
												// message.
												if (errorCode == -1) {
													Toast.makeText(
															IMakeEnquiryActivity.this,
															"网络不太稳定，请您稍后重试",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													Toast.makeText(
															IMakeEnquiryActivity.this,
															"与服务器连接失败，请您稍后重试",
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										});
								myFileUploadManager.uploadFile();
							}
						});
					}

					@Override
					public void onRecorderStart() {
						// Stops any clip that is playing before recording starts.
						MediaPlayerUtil.stop();
					}

					// Returning false vetoes the recording and shows the limit message.
					@Override
					public boolean onRecorderCheckStart() {
						// 检查语音个数最多可发送十条
						if (!CollectionsWrapper.isEmpty(mAudioItemList)
								&& mAudioItemList.size() >= MAX_AUDIO_COUNT) {
							ToastUtils.showLongToast(IMakeEnquiryActivity.this,
									"语音最多可发送" + MAX_AUDIO_COUNT + "条");
							return false;
						}
						return true;
					}
				});

		// 向其他商家询价title
		tv_to_other_title = (TextView) findViewById(R.id.tv_to_other_title);

		// 前往完善车型
		tv_to_improve_car_info = (TextView) findViewById(R.id.tv_to_improve_car_info);
		tv_to_improve_car_info.setOnClickListener(this);
		// Attaches the focus-grabbing touch handler to the submit button.
		submitRequestFocus();

	}

	/**
	 * Prefills phone, contact and remark from the entity, falling back to the user's stored
	 * contact details, then builds the image grid adapter over mImageList.
	 */
	@Override
	public void processUI() {
		// 0、滚动到顶部
		ScroolToTop();
		// 1、电话号码取缓存
		if (!TextUtils.isEmpty(mInquiryUploadEntity.getPhoneNum())) {
			et_phoneNum.setText(mInquiryUploadEntity.getPhoneNum());
		} else {
			// Dashes are stripped from the stored number, so "010-1234" becomes "0101234"; a null
			// or empty value gives "".
			et_phoneNum.setText(phoneNumfilter(UserUtil.getContactsNumber()));
		}
		et_phoneNum.clearFocus();

		// 2、联系人
		if (!TextUtils.isEmpty(mInquiryUploadEntity.getContact())) {
			et_contact_name.setText(mInquiryUploadEntity.getContact());
		} else {
			et_contact_name.setText(phoneNumfilter(UserUtil.getContactsName()));
		}
		et_contact_name.clearFocus();
		// 3、文字描述（配件描述）
		if (!TextUtils.isEmpty(mInquiryUploadEntity.getRemark())) {
			et_remark.setText(mInquiryUploadEntity.getRemark());
		} else {
			et_remark.setText("");
		}

		// 4、图片，进行回显
		imagePublishAdapter = new ImagePublishAdapter(this, mImageList, 0,
				5);
		// The adapter renders mImageList directly, so later edits to that list only need
		// notifyDataSetChanged.
		imagePublishAdapter.init(this);
		gv_img.setAdapter(imagePublishAdapter);

	}

	/* 录音成功后包装一下 AudioItem */
	private void processAudio(String sourcePath, String serverSourcePath,
			int seconds) {

		// Appends one uploaded clip and inflates only its row instead of rebuilding all rows. A
		// null list is recreated and reattached to the entity first.
		if (mAudioItemList == null) {
			mAudioItemList = new ArrayList<AudioItem>();
			mInquiryUploadEntity.setAudioItemList(mAudioItemList);
		}

		// size is the count before the add, so it becomes the new clip's index: with 2 existing
		// clips the new row is tagged 2 and labelled 3.
		final int size = mAudioItemList.size();
		final AudioItem item = new AudioItem();
		item.setSourcePath(sourcePath);
		item.setServerSourcePath(serverSourcePath);
		item.setSeconds(seconds);
		mAudioItemList.add(item);

		final int sizeMore = mAudioItemList.size();
		// The list is never empty right after the add, so the divider above the voice list shows.
		if (sizeMore > 0) {
			voice_list_top_line.setVisibility(View.VISIBLE);
		} else {
			voice_list_top_line.setVisibility(View.GONE);
		}

		// 动态添加一个VIEW
		View addView = LayoutInflater.from(this).inflate(
				R.layout.view_voice_item, null);
		AudioPlayEnquiryView chat_play_btn = (AudioPlayEnquiryView) addView
				.findViewById(R.id.chat_play_btn);
		chat_play_btn.setTag(size);
		chat_play_btn.setPositionTv(size + 1);
		chat_play_btn.setSecondTv(item.seconds);
		chat_play_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {

				// The button's own label text serves as its play state: the play label starts
				// playback and the stop label stops it. Starting a clip first resets the previous
				// button's label, so only one row shows the stop text.
				final AudioPlayEnquiryView temp = (AudioPlayEnquiryView) view;
				final int position = (Integer) view.getTag();
				final AudioItem item = mAudioItemList.get(position);
				if (item == null) {
					return;
				}

				if (TextUtils.equals(
						((AudioPlayEnquiryView) view).getTv().getText()
								.toString(), "点击播放")) {
					if (mCurPlayBt != null && mCurPlayBt != temp) {
						mCurPlayBt.setTv("点击播放");
					}

					mCurPlayBt = temp;
					temp.setTv("点击停止");
					// The player is stopped before starting so the earlier clip's player is
					// released. Playback uses the local file when present, otherwise the server
					// path, as with restored clips.
					MediaPlayerUtil.stop();// 语音播放时，释放播放器
					MediaPlayerUtil.start(!TextUtils.isEmpty(item
							.getSourcePath()) ? item.getSourcePath() : item
							.getServerSourcePath(),
							new MediaPlayer.OnCompletionListener() {

								// On completion the current button returns to the play label and
								// the player is stopped.
								@Override
								public void onCompletion(MediaPlayer mp) {
									if (mCurPlayBt != null) {
										mCurPlayBt.setTv("点击播放");
									}
									MediaPlayerUtil.stop();
								}
							}, new MediaPlayerUtil.OnPlayerStopListener() {

								@Override
								public void onPlayerStop() {

								}

								@Override
								public void onPlayerStopError() {
									// When stopping fails, the current button is reset the same
									// way as on completion, so it does not stay showing the stop
									// label.
									if (mCurPlayBt != null) {
										mCurPlayBt.setTv("点击播放");
									}
									MediaPlayerUtil.stop();
								}
							});

				} else if (TextUtils.equals(temp.getTv().getText().toString(),
						"点击停止")) {
					temp.setTv("点击播放");
					MediaPlayerUtil.stop();
				}
			}
		});

		TextView tv_delete_voice = (TextView) addView
				.findViewById(R.id.tv_delete_voice);
		tv_delete_voice.setTag(size);
		tv_delete_voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The tag index is read when the row is clicked and used to remove that clip once
				// the user confirms in the dialog.
				final int position = (Integer) view.getTag();
				
				CustomAlarmView.showDialog(IMakeEnquiryActivity.this,
						"确定要删除第" + (position + 1) + "条的录音信息吗?",
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// After removal every later clip shifts down by one, so
								// processInitOrDeleteAudio rebuilds all rows to renumber tags and
								// labels from 0.
								mAudioItemList.remove(position);
								CenterAlertViewUtil.dimissDiaglog();

								// Playback is stopped only if the playing button's tag equals the
								// deleted index.
								if (mCurPlayBt != null
										&& ((Integer) mCurPlayBt.getTag() == position)
										&& MediaPlayerUtil.isPlaying()) {
									MediaPlayerUtil.stop();
								}

								processInitOrDeleteAudio();// 重新绘制图标

							}
						});
			}
		});
		addViewList.add(addView);
		// Inserting at 0 puts the newest row on top while addViewList keeps the oldest first.
		voice_list_layout.addView(addView, 0);

		// With more than 3 clips and the list collapsed, the oldest size minus 3 rows are hidden:
		// with 5 clips, indices 0 and 1 hide and 2 to 4 stay visible.
		if (sizeMore > 3) {
			img_voice_list_more.setVisibility(View.VISIBLE);
			if (mIsMore) {// 折叠
				img_voice_list_more.setImageResource(R.drawable.voice_list_more);

				// 删除语音的时候，也还是关闭
				for (int i = 0; i < sizeMore - 3; i++) {
					addViewList.get(i).setVisibility(View.GONE);
				}
			} else {// 展开
				// 展开全部录音
				img_voice_list_more
						.setImageResource(R.drawable.voice_list_shouqi);
				// 显示全部录音
				for (int i = 0; i < size; i++) {
					addViewList.get(i).setVisibility(View.VISIBLE);
				}
			}
		} else {
			// With 3 or fewer clips every row is shown, the toggle icon is hidden and the
			// collapsed state is reset.
			img_voice_list_more.setVisibility(View.GONE);
			// 显示全部录音
			for (int i = 0; i < sizeMore; i++) {
				addViewList.get(i).setVisibility(View.VISIBLE);
			}

			img_voice_list_more.setImageResource(R.drawable.voice_list_more);
			mIsMore = true;
		}
	}

	/**
	 * 添加或删除录音操作之后对UI的处理，主要因为Index角标的改变
	 */
	private void processInitOrDeleteAudio() {
		// Rebuilds every voice row from mAudioItemList, so tags and labels match the current
		// indices. It runs at setup and after each deletion.
		if (mAudioItemList == null) {
			mAudioItemList = new ArrayList<AudioItem>();
			mInquiryUploadEntity.setAudioItemList(mAudioItemList);
		}

		// The old views and mCurPlayBt are dropped together, since the previous buttons are no
		// longer on screen.
		addViewList.clear();
		voice_list_layout.removeAllViews();
		mCurPlayBt = null;
		final int size = mAudioItemList.size();

		if (size > 0) {
			voice_list_top_line.setVisibility(View.VISIBLE);
		} else {
			voice_list_top_line.setVisibility(View.GONE);
		}

		for (int i = 0; i < size; i++) {

			final AudioItem item = mAudioItemList.get(i);

			// 动态添加一个VIEW
			View addView = LayoutInflater.from(this).inflate(
					R.layout.view_voice_item, null);
			AudioPlayEnquiryView chat_play_btn = (AudioPlayEnquiryView) addView
					.findViewById(R.id.chat_play_btn);
			// Tag i is the clip's index in mAudioItemList, and the label shows i + 1.
			chat_play_btn.setTag(i);
			chat_play_btn.setPositionTv(i + 1);
			chat_play_btn.setSecondTv(item.seconds);
			chat_play_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View view) {

					final AudioPlayEnquiryView temp = (AudioPlayEnquiryView) view;
					final int position = (Integer) view.getTag();
					final AudioItem item = mAudioItemList.get(position);
					if (item == null) {
						return;
					}

					if (TextUtils.equals(
							((AudioPlayEnquiryView) view).getTv().getText()
									.toString(), "点击播放")) {
						if (mCurPlayBt != null && mCurPlayBt != temp) {
							mCurPlayBt.setTv("点击播放");
						}

						mCurPlayBt = temp;
						temp.setTv("点击停止");
						MediaPlayerUtil.stop();// 语音播放时，释放播放器
						MediaPlayerUtil.start(!TextUtils.isEmpty(item
								.getSourcePath()) ? item.getSourcePath() : item
								.getServerSourcePath(),
								new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										if (mCurPlayBt != null) {
											mCurPlayBt.setTv("点击播放");
										}
										MediaPlayerUtil.stop();
									}
								}, new MediaPlayerUtil.OnPlayerStopListener() {

									@Override
									public void onPlayerStop() {

									}

									@Override
									public void onPlayerStopError() {
										if (mCurPlayBt != null) {
											mCurPlayBt.setTv("点击播放");
										}
										MediaPlayerUtil.stop();
									}
								});

					} else if (TextUtils.equals(temp.getTv().getText()
							.toString(), "点击停止")) {
						temp.setTv("点击播放");
						MediaPlayerUtil.stop();
					}
				}
			});

			TextView tv_delete_voice = (TextView) addView
					.findViewById(R.id.tv_delete_voice);
			tv_delete_voice.setTag(i);
			tv_delete_voice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					final int position = (Integer) view.getTag();
					CustomAlarmView.showDialog(IMakeEnquiryActivity.this,
							"确定要删除第" + (position + 1) + "条的录音信息吗?",
							new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									mAudioItemList.remove(position);
									CenterAlertViewUtil.dimissDiaglog();

									// Same rule as in processAudio: playback stops only when the
									// deleted row is the one playing.
									if (mCurPlayBt != null
											&& ((Integer) mCurPlayBt.getTag() == position)
											&& MediaPlayerUtil.isPlaying()) {
										MediaPlayerUtil.stop();
									}

									processInitOrDeleteAudio();// 重新绘制图标

								}
							});
				}
			});

			addViewList.add(addView);
			voice_list_layout.addView(addView, 0);
		}

		// Same collapse rule as processAudio, applied to the whole rebuilt list.
		if (size > 3) {
			img_voice_list_more.setVisibility(View.VISIBLE);
			if (mIsMore) {// 折叠
				img_voice_list_more.setImageResource(R.drawable.voice_list_more);

				// 删除语音的时候，也还是关闭
				for (int i = 0; i < size - 3; i++) {
					addViewList.get(i).setVisibility(View.GONE);
				}
			} else {// 展开
				// 展开全部录音
				img_voice_list_more
						.setImageResource(R.drawable.voice_list_shouqi);
				// 显示全部录音
				for (int i = 0; i < size; i++) {
					addViewList.get(i).setVisibility(View.VISIBLE);
				}
			}
		} else {
			img_voice_list_more.setVisibility(View.GONE);
			// 显示全部录音
			for (int i = 0; i < size; i++) {
				addViewList.get(i).setVisibility(View.VISIBLE);
			}

			img_voice_list_more.setImageResource(R.drawable.voice_list_more);
			mIsMore = true;
		}
	}

	/**
	 * 给 button 一个获取焦点的机会
	 */
	private void submitRequestFocus() {

		// Touching submit moves focus to the button, taking it from whichever text field held it.
		// Returning false lets the click still reach onClick.
		bt_submit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bt_submit.setFocusable(true);
				bt_submit.setFocusableInTouchMode(true);
				bt_submit.requestFocus();
				return false;
			}
		});
	}

	@Override
	public void processUIByNet() {

	}

	/**
	 * Click handling for the title bar, the submit button, the car selectors, the record/text
	 * switch and the voice list toggle.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// Leaving asks for confirmation only when isShowWhenBackAlarm finds edited data.
			if (isShowWhenBackAlarm()) {
				showAlarm();
			} else {
				finish();
			}

			break;
		case R.id.title_tv_right:

			Intent intent = new Intent(this, MyInquiryActivity.class);
			// Opens the inquiry list with "n" as isCheckInquiry; the success dialog passes "y".
			intent.putExtra("isCheckInquiry", "n");
			startActivity(intent);
			break;
		case R.id.et_contact_phonenum:
			Log.i("check_car_info", "click et_contact_phonenum----");
			// Tapping the phone field before choosing a car shows the car warning, but the phone
			// field can still be edited.
			if (et_car_type.getText().toString().trim().length() <= 0) {
				showNoCarNameAlarm();
			}
			break;
		// Order of steps: count the click, stop any playback, validate, check the network, and
		// send only if no request is already running.
		case R.id.bt_submit:
			MobUtil.MobStatistics(IMakeEnquiryActivity.this, 0,
					"needInquiryPage_commit_click", 0);
			if (MediaPlayerUtil.isPlaying()) {
				MediaPlayerUtil.stop();
			}
			if (isDataIntegrity()) {
				// 校验网络是否正常Loading
				boolean isNetworkEffect = NetworkUtils
						.isNetworkAvailable(IMakeEnquiryActivity.this);
				if (isNetworkEffect) {
					if (!mIsCreateing) {
						// A fresh snapshot of the current views and fields is what gets sent.
						submitData2Server(collectInquiryUploadData());
					}
				} else {
					CustomAlarmView.showToast(this, "您当前网络不佳，请稍后重试");
				}
			}

			break;
		case R.id.img_car_type:// 车型右侧按钮
		case R.id.tv_to_improve_car_info:// 前往完善车型
			hideCarNameEditTextRedFrameAlarm();
			// For a distributor inquiry with a known car, the series screen (kind 1) or big car
			// screen (kind 2) opens, seeded with the current id and brand. SelectCarUtils stores
			// "0" or "1" so onNewIntent can tell which kind came back.
			if (mEnquirySource_Type == ENQUIRYSOURCE_TO_OTHER
					&& (mCarTypeOrCategory == 1 || mCarTypeOrCategory == 2)) {
				if (mCarTypeOrCategory == 1) {
					SelectCarUtils.setEnquiryCarType(this, "0");
					Bundle bundle = getTransferData(
							mInquiryUploadEntity.getTypeId(),
							mInquiryUploadEntity.getMasterBrandName());
					EnquirySelectCarSeriesActivity.openActivityForResult(this,
							1, bundle, CARINFO_REQUESTCODE);
				} else {
					SelectCarUtils.setEnquiryCarType(this, "1");
					Bundle bundle = getTransferData(
							mInquiryUploadEntity.getTypeId(),
							mInquiryUploadEntity.getMasterBrandName());
					EnquirySelectBigCarTypeActivity.openActivityForResult(this,
							1, bundle, CARINFO_REQUESTCODE);
				}
			} else {
				// Every other case opens the general selector, whose result returns through
				// onActivityResult.
				EnquirySelectCarActivity.openActivityForResult(this, 1,
						CARINFO_REQUESTCODE);
			}
			break;
		case R.id.voice_describe_switch:// 录音、文字切换开关
			// Switches between the record button and the text description; mIsRecord is flipped
			// after the views change.
			if (mIsRecord) {
				font_des_layout.setVisibility(View.VISIBLE);
				mRecordButton.setVisibility(View.GONE);
				img_voice_describe.setImageResource(R.drawable.enquiry_record_icon);
				tv_voice_describe.setText("切换录音");
				MobUtil.MobStatistics(IMakeEnquiryActivity.this, 0,
						"myInquiryPage_wordDescription_click", 0);
			} else {
				font_des_layout.setVisibility(View.GONE);
				mRecordButton.setVisibility(View.VISIBLE);
				img_voice_describe.setImageResource(R.drawable.enquiry_edit_icon);
				tv_voice_describe.setText("文字描述");
				MobUtil.MobStatistics(IMakeEnquiryActivity.this, 0,
						"myInquiryPage_voiceDescription_click", 0);
			}
			mIsRecord = !mIsRecord;
			break;
		// Manual collapse and expand. The state flips only when there are more than 3 rows: with 5
		// rows collapsed, one tap shows all 5 and sets mIsMore to false, and the next tap hides
		// rows 0 and 1 again.
		case R.id.img_voice_list_more:// 展开或折叠更多的图标
			// 控制最多只显示3张
			if (mIsMore) {
				// 展开全部录音
				img_voice_list_more
						.setImageResource(R.drawable.voice_list_shouqi);
			} else {
				img_voice_list_more.setImageResource(R.drawable.voice_list_more);
			}
			// The row count is taken from addViewList, which after any rebuild matches
			// mAudioItemList.
			int size = addViewList.size();
			if (size > 0) {
				voice_list_top_line.setVisibility(View.VISIBLE);
			} else {
				voice_list_top_line.setVisibility(View.GONE);
			}
			if (size > 3) {
				img_voice_list_more.setVisibility(View.VISIBLE);
				if (!mIsMore) {
					img_voice_list_more
							.setImageResource(R.drawable.voice_list_more);

					// 删除语音的时候，也还是关闭
					for (int i = 0; i < size - 3; i++) {
						addViewList.get(i).setVisibility(View.GONE);
					}
				} else {
					img_voice_list_more
							.setImageResource(R.drawable.voice_list_shouqi);

					// 显示全部录音
					for (int i = 0; i < size; i++) {
						addViewList.get(i).setVisibility(View.VISIBLE);
					}
				}
				mIsMore = !mIsMore;
			} else {
				img_voice_list_more.setVisibility(View.GONE);
				// 显示全部录音
				for (int i = 0; i < size; i++) {
					addViewList.get(i).setVisibility(View.VISIBLE);
				}

				img_voice_list_more.setImageResource(R.drawable.voice_list_more);
				mIsMore = true;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Routes results by request and result code: car selections, single photo, photo deletion,
	 * multi-photo pick and city pick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CARINFO_REQUESTCODE
				&& resultCode == IMakeEnquiryActivity.CARINFO_CATEGORY_RESULTCODE) {
			// A category result sets kind 3 and clears the other two choices.
			carCategory = (EnquiryMainBusiList.MainBusinessdata) data.getExtras().getSerializable(
					CAR_INFO);
			mCarTypeOrCategory = 3;

			if (carCategory != null) {
				et_car_type.setText(carCategory.name);
			}

			// 获取到Bundle之后，清空车型
			carStyle = null;

			// 获取到Bundle之后，清空自定义car
			mCustomCarTypeName = null;

		} else if (requestCode == CARINFO_REQUESTCODE
				&& resultCode == IMakeEnquiryActivity.CARINFO_SEARCH_RESULTCODE) {
			// A searched car with carFlag "0" is small (kind 1); any other value is big (kind 2),
			// and its big-car brand id replaces masterBrandId. enquiryMasterBrandId is then copied
			// from masterBrandId, and collectInquiryUploadData sends it as typeId.
			carStyle = (SearchCarKeywordAssociation.CarStyle) data.getExtras().getSerializable(CAR_INFO);

			if (carStyle != null) {

				// 判断车辆类型
				if (TextUtils.equals(carStyle.carFlag, "0")) {
					mCarTypeOrCategory = 1;
				} else {
					mCarTypeOrCategory = 2;

					// 处理大车车型数据
					carStyle.masterBrandId = carStyle.bigCarMasterBrandId;
				}

				// 询价用车型id取主品牌id
				carStyle.enquiryMasterBrandId = carStyle.masterBrandId;

				et_car_type.setText(carStyle.displayName);
			} else {
				// 非法数据恢复成未选择 清空数据
				mCarTypeOrCategory = -1;
			}

			// 获取到Bundle之后，清空配件类
			carCategory = null;

			// 获取到Bundle之后，清空自定义car
			mCustomCarTypeName = null;

		} else if (requestCode == CARINFO_REQUESTCODE
				&& resultCode == IMakeEnquiryActivity.CARINFO_CUSTOM_RESULTCODE) {

			// 获取类型名称
			mCustomCarTypeName = data.getExtras().getString(CAR_INFO);
			// A custom name brings its own kind in CAR_INFO_FROM_TYPE.
			mCarTypeOrCategory = data.getExtras().getInt(CAR_INFO_FROM_TYPE);
			et_car_type.setText(mCustomCarTypeName);
			// 获取到Bundle之后，清空车型
			carStyle = null;
			// 获取到Bundle之后，清空配件类
			carCategory = null;
		} else if (requestCode == 2
				&& resultCode == 2) {
			// A single photo result is added only while the grid holds fewer than 5 images. It
			// carries only a local path and no server path.
			if (mImageList.size() < 5) {
				// 获取已选择的图片
				ImageItem item = new ImageItem();
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (!TextUtils.isEmpty(bundle.getString("filepath"))) {

						item.sourcePath = bundle.getString("filepath");
						mImageList.add(item);
						imagePublishAdapter.notifyDataSetChanged();
					}
				}

			}

		} else if (requestCode == 1001
				&& resultCode == 1002) {
			// The preview screen returns the index of the image to remove from the shared list.
			if (data != null) {
				int current_img_position = data.getExtras().getInt(
						"current_img_position");
				mImageList.remove(current_img_position);
				imagePublishAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 2001
				&& resultCode == RESULT_OK) {
			// The multi-pick result is appended to the existing images.
			if (data != null) {
				List<ImageItem> clone_list_new = (List<ImageItem>) data
						.getExtras().getSerializable("image_list");
				mImageList.addAll(clone_list_new);
				imagePublishAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == EnquiryCityPickerActivity.REQUEST_CODE_PICK_CITY
				&& resultCode == RESULT_OK) {// 城市选择
			// A picked city replaces the city and province fields and the address text; a null
			// city changes nothing.
			if (data != null) {
				City city = (City) data
						.getSerializableExtra("picked_city");
				if (city != null) {
					mCityName = city.getName();
					mCityId = city.getId();
					mProvinceId = data
							.getStringExtra("picked_province_id");
					mProvinceName = data
							.getStringExtra("picked_province_name");

					et_address.setText(mCityName);

				}
			}
		}
	}

	@Override
	public void takePhotoCallback(int position) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static marker holds this class name while the screen exists; onDestroy clears it.
		Constants.cannotJumpActivity = this.getClass().getName();
		Log.i("IMakeEntityActivity", "onResume");
	}

	@Override
	protected void onDestroy() {
		// The recorder is released and playback stopped before the superclass teardown.
		if (this.mAudioRecorder != null) {
			this.mAudioRecorder.release();
		}
		MediaPlayerUtil.stop();// 结束播放
		super.onDestroy();

		Constants.cannotJumpActivity = "";
	}

	@Override
	protected void onStop() {
		// Playback is stopped and the current button reset to its stopped state, so returning to
		// the screen shows no stale stop label.
		MediaPlayerUtil.stop();// 结束播放
		if (this.mCurPlayBt != null) {
			this.mCurPlayBt
					.setAudioPlayingState(AudioPlayEnquiryView.AudioPlayingState.AudioPlaying_Stop);
		}
		super.onStop();

		CustomAlarmView.destoryToast();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			if (et_car_type.getText().toString().trim().length() <= 0) {
			}
		}

	}

	/**
	 * Wraps one SelectCarEntity with the given id and name in an ArrayList under "data", the seed
	 * passed to the series and big car screens.
	 */
	private Bundle getTransferData(String masterBrandId, String masterBrandName) {
		Bundle bundle = new Bundle();
		ArrayList<SelectCarEntity> list = new ArrayList<SelectCarEntity>();
		SelectCarEntity selectCarEntity = new SelectCarEntity();
		selectCarEntity.id = masterBrandId;
		selectCarEntity.name = masterBrandName;
		list.add(selectCarEntity);
		bundle.putSerializable("data", list);
		return bundle;
	}

	/**
	 * Returns false in every case, so the fields keep their normal touch behaviour after this
	 * handler runs.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		switch (view.getId()) {
		// 车型输入框
		case R.id.et_car_type:
			// Car selection mirrors the click handler: a distributor inquiry with a known car
			// refines it, and everything else opens the general selector.
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				hideCarNameEditTextRedFrameAlarm();
				if (mEnquirySource_Type == ENQUIRYSOURCE_TO_OTHER
						&& (mCarTypeOrCategory == 1 || mCarTypeOrCategory == 2)) {
					if (mCarTypeOrCategory == 1) {
						SelectCarUtils.setEnquiryCarType(this, "0");
						Bundle bundle = getTransferData(
								mInquiryUploadEntity.getTypeId(),
								mInquiryUploadEntity.getMasterBrandName());
						EnquirySelectCarSeriesActivity.openActivityForResult(
								this, 1, bundle, CARINFO_REQUESTCODE);
					} else {
						SelectCarUtils.setEnquiryCarType(this, "1");
						Bundle bundle = getTransferData(
								mInquiryUploadEntity.getTypeId(),
								mInquiryUploadEntity.getMasterBrandName());
						EnquirySelectBigCarTypeActivity
								.openActivityForResult(this, 1, bundle,
										CARINFO_REQUESTCODE);
					}
				} else {

					EnquirySelectCarActivity.openActivityForResult(this, 1,
							CARINFO_REQUESTCODE);
				}
			}

			break;
		// 城市选择
		case R.id.et_address:
		case R.id.img_address_next:
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				// An empty address field seeds the picker with the current city from SPCityUtil;
				// otherwise it is seeded with the city already chosen.
				if (TextUtils.isEmpty(et_address.getText().toString())) {// 取当前城市
					String spCityName = SPCityUtil.getCurrentCityString();
					String spCityId = SPCityUtil.getCurrentCityIdString();
					EnquiryCityPickerActivity.openActivityForResult(this,
							spCityName, spCityId,
							EnquiryCityPickerActivity.REQUEST_CODE_PICK_CITY);
				} else {
					EnquiryCityPickerActivity.openActivityForResult(this,
							mCityName, mCityId,
							EnquiryCityPickerActivity.REQUEST_CODE_PICK_CITY);
				}

			}
			break;
		case R.id.et_contact_phonenum:
			// Touching the phone field clears its red frame and makes the wrapper layout
			// non-focusable, so the field itself can take focus.
			hidePhoneNumEditTextRedFrameAlarm();
			ll_phonenum.setFocusable(false);
			ll_phonenum.setFocusableInTouchMode(false);
			Log.d("ontouch et_contact", "ontouch et_contact_phonenum--");
			break;
		}
		return false;
	}

	/**
	 * Series and big car screens return through a new intent carrying CAR_INFO_BIG_OR_SMALL rather
	 * than a result. The kind is read back from the "0" or "1" stored before they opened.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 车型
		SearchCarKeywordAssociation.CarStyle carStylebuffer = (SearchCarKeywordAssociation.CarStyle) intent
				.getSerializableExtra(CAR_INFO_BIG_OR_SMALL);
		if (carStylebuffer != null) {
			// 大小车区别
			if (TextUtils.equals(SelectCarUtils.getEnquiryCarType(this), "0")) {
				mCarTypeOrCategory = 1;
			} else {
				mCarTypeOrCategory = 2;
			}

			carStyle = carStylebuffer;
			et_car_type.setText(carStyle.displayName);

			// 获取到Bundle之后，清空自定义car
			mCustomCarTypeName = null;
			// 获取到Bundle之后，清空配件类
			carCategory = null;
			// 大车数据变更
			if (mCarTypeOrCategory == 2) {
				// As in onActivityResult, a big car uses its big-car brand id as masterBrandId.
				carStyle.masterBrandId = carStyle.bigCarMasterBrandId;
			}

			// 向其他商家询价时判断是否需要完善车型
			if (mEnquirySource_Type == ENQUIRYSOURCE_TO_OTHER) {
				// For a distributor inquiry the link to refine the car stays visible unless the
				// display name has at least two space-separated words: "A B" hides it, while "A"
				// or an empty name shows it.
				if (TextUtils.isEmpty(carStyle.displayName)) {
					tv_to_improve_car_info.setVisibility(View.VISIBLE);
				} else if (carStyle.displayName.split(" ").length >= 2) {
					tv_to_improve_car_info.setVisibility(View.GONE);
				} else {
					tv_to_improve_car_info.setVisibility(View.VISIBLE);
				}
			}

		}

		// A "judgeJump" extra marks a push arrival. The user is asked to confirm leaving;
		// confirming opens QuoteOrderActivity with pushInquiryId and closes this form.
		Bundle bundle2Service = intent.getExtras();
		if (bundle2Service != null) {
			String jump = bundle2Service.getString("judgeJump");
			if (jump != null) {

				pushInquiryId = bundle2Service.getString("pushInquiryId");
				CustomAlarmView.showDialog(IMakeEnquiryActivity.this, "",
						"现在离开，您编辑的信息会丢失哦!", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								CenterAlertViewUtil.dimissDiaglog();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								CenterAlertViewUtil.dimissDiaglog();
								Intent toQuote = new Intent(
										IMakeEnquiryActivity.this,
										QuoteOrderActivity.class);
								toQuote.putExtra("pushInquiryId", pushInquiryId);
								startActivity(toQuote);
								finish();
							}
						}, "确定离开", "继续编辑", 0, 0, 0);

			}

		}

	}

	/**
	 * Only the back key is intercepted, and only when edited data exists; it shows the leave
	 * dialog and returns false. All other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		collectInquiryUploadData();
		if (isShowWhenBackAlarm()) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				showAlarm();
				return false;
			}
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Marks the car field red, shows the prompt and scrolls up so the field is visible.
	 */
	private void showNoCarNameAlarm() {
		showCarNameEditTextRedFrameAlarm();
		CustomAlarmView.showToast(this, "请选择车型/品类");
		ScroolToTop();
	}

	/**
	 * Keeps the text after the last "/": "a/b/c.jpg" gives "c.jpg", text without a slash is
	 * unchanged, and null gives "".
	 */
	private String converURL(String url) {
		if (url != null) {
			if (url.contains("/")) {
				url = url.substring(url.lastIndexOf("/") + 1);
			}
		} else {
			url = "";
		}
		return url;
	}

	// 收集要上传的资料
	private IInquiryUploadEntity collectInquiryUploadData() {

		// This local entity hides the field of the same name, so building the snapshot leaves the
		// launch-state entity untouched.
		IInquiryUploadEntity mInquiryUploadEntity = new IInquiryUploadEntity();
		mInquiryUploadEntity.setType(mCarTypeOrCategory);

		// Kinds 1 and 2 send the style's enquiry id, or "" for a custom name; kind 3 sends the
		// category id. Kind -1 sets no id at all.
		if (mCarTypeOrCategory == 1
				|| mCarTypeOrCategory == 2) {
			if (carStyle != null) {
				mInquiryUploadEntity.setTypeId(carStyle.enquiryMasterBrandId);

				mInquiryUploadEntity.setMasterBrandName(carStyle.masterBrandName);
				mInquiryUploadEntity.setMasterBrandId(carStyle.masterBrandId);
			} else {
				mInquiryUploadEntity.setTypeId("");
			}
		} else {
			if (mCarTypeOrCategory == 3) {
				if (carCategory != null) {
					mInquiryUploadEntity.setTypeId(carCategory.id);
				} else {
					mInquiryUploadEntity.setTypeId("");
				}
			} 
		}

		// The type name is taken from the visible text, so custom names and selected names are
		// both sent as shown.
		String carName = et_car_type.getText().toString().trim();
		if (!TextUtils.isEmpty(carName)) {
			mInquiryUploadEntity.setTypeName(carName);
		}

		String remark = et_remark.getText().toString().trim();
		if (!TextUtils.isEmpty(remark)) {
			mInquiryUploadEntity.setRemark(remark);
		}

		// The live lists are passed by reference, not copied.
		mInquiryUploadEntity.setAudioItemList(mAudioItemList);
		mInquiryUploadEntity.setImageList(mImageList);
		mInquiryUploadEntity.setCityId(mCityId);
		mInquiryUploadEntity.setCityName(mCityName);
		mInquiryUploadEntity.setProvinceId(mProvinceId);
		mInquiryUploadEntity.setProvinceName(mProvinceName);

		String et_ContactName = et_contact_name.getText().toString().trim();
		if (!TextUtils.isEmpty(et_ContactName)) {
			mInquiryUploadEntity.setContact(et_ContactName);
		}

		String et_phoneNumber = et_phoneNum.getText().toString().trim();
		if (!TextUtils.isEmpty(et_phoneNumber)) {
			mInquiryUploadEntity.setPhoneNum(et_phoneNumber);
		}

		System.out.println(mInquiryUploadEntity.toString());

		return mInquiryUploadEntity;
	}

	/**
	 * Any non-empty car, phone or contact text, restored type name or remark, image or clip counts
	 * as edited. Because phone and contact are prefilled from the user's stored details, those
	 * alone can make this true.
	 */
	private boolean isShowWhenBackAlarm() {
		// 编辑了，车型、联系人电话 联系人 备注 图片 语音，需要判断
		boolean isShowWhenBackAlarm = false;
		if (et_car_type.getText().toString().trim().length() > 0
				|| et_phoneNum.getText().toString().trim().length() > 0
				|| et_contact_name.getText().toString().trim().length() > 0
				|| (mInquiryUploadEntity.getTypeName() != null && mInquiryUploadEntity
						.getTypeName().length() > 0)
				|| (mInquiryUploadEntity.getRemark() != null && mInquiryUploadEntity
						.getRemark().length() > 0)
				|| mInquiryUploadEntity.getImageList().size() > 0
				|| mInquiryUploadEntity.getAudioItemList().size() > 0) {
			isShowWhenBackAlarm = true;
		}
		return isShowWhenBackAlarm;
	}

	/**
	 * 必填项校验
	 */
	private boolean isDataIntegrity() {
		// The checks run in a fixed order and the first failure shows its message. Only the phone
		// checks can set the result to true, so every earlier failure returns false.
		boolean isIntegrity = false;
		if (et_car_type.getText().toString().trim().length() <= 0) {
			showNoCarNameAlarm();
		} else if (et_remark.getText().toString().trim().length() <= 0
				&& CollectionsWrapper.isEmpty(mAudioItemList)) {
			CustomAlarmView.showToast(this, "请输入配件详情");
		} else {
			String remark = et_remark.getText().toString().trim();
			// The remark format is checked only when a remark was typed; a voice clip alone
			// satisfies the details requirement.
			if (remark.length() > 0 && !JudgeNumberLegal.isCarPartRemarkLegal(remark)) {
				CustomAlarmView.showToast(this, "文字描述格式不正确哦，重新填写吧");
			} else if (ll_address.getVisibility() == View.VISIBLE
					&& et_address.getText().toString().trim().length() <= 0) {
				CustomAlarmView.showToast(this, "请选择询价地区");
			} else if (et_contact_name.getText().toString().trim().length() > 0) {

				// A contact name is optional, but if given it must be 2 to 20 characters after
				// trimming: 1 or 21 characters is rejected.
				String contac_name = et_contact_name.getText().toString()
						.trim();

				// 联系人不能超过20个字符
				if (contac_name.length() > 20) {
					CustomAlarmView.showToast(this, "联系人不能超过20个字符");
				} else if (contac_name.length() < 2) {// 联系人最少两个字符
					CustomAlarmView.showToast(this, "联系人最少两个字符");
				} else if (!JudgeNumberLegal.linkedNameIsLegal(contac_name)) {
					CustomAlarmView.showToast(this, "联系人格式不正确哦，重新填写吧");
				} else if (et_phoneNum.getText().toString().trim().length() > 0) {
					String trimTemp = et_phoneNum.getText().toString().trim();
					// The non-short-circuit | runs all three format checks; the number passes if
					// any one accepts it.
					isIntegrity = JudgeNumberLegal.isMobileNum(trimTemp)
							| JudgeNumberLegal.isFixPhoneNumAndExt(trimTemp)
							| JudgeNumberLegal.is400Or800PhoneNum(trimTemp);
					if (isIntegrity == false) {
						ScroolToBottom();
						showPhoneNumEditTextRedFrameAlarm();
						CustomAlarmView.showToast(this, "联系电话格式不正确哦，重新填写吧");
					}
				} else {
					// A missing phone number blocks submission and scrolls down to the phone
					// field.
					ScroolToBottom();
					showPhoneNumEditTextRedFrameAlarm();
					CustomAlarmView.showToast2(this, "快快完善联系电话", "卖家才能更精准的为你报价哦");
				}
			} else if (et_phoneNum.getText().toString().trim().length() > 0) {
				String trimTemp = et_phoneNum.getText().toString().trim();
				isIntegrity = JudgeNumberLegal.isMobileNum(trimTemp)
						| JudgeNumberLegal.isFixPhoneNumAndExt(trimTemp)
						| JudgeNumberLegal.is400Or800PhoneNum(trimTemp);
				if (isIntegrity == false) {
					ScroolToBottom();
					showPhoneNumEditTextRedFrameAlarm();
					CustomAlarmView.showToast(this, "联系电话格式不正确哦，重新填写吧");
				}
			} else {
				ScroolToBottom();
				showPhoneNumEditTextRedFrameAlarm();
				CustomAlarmView.showToast2(this, "快快完善联系电话", "卖家才能更精准的为你报价哦");
			}
		}

		return isIntegrity;
	}

	/**
	 * 提交数据到服务器上
	 */
	private void submitData2Server(IInquiryUploadEntity mInquiryUploadEntity) {
		// Copies the snapshot into the request bean, keeps only uploaded media reduced to file
		// names, then sends with encryption and a loading layer over rootView.
		CreateInquiryRequestFilter inquirySubmitRequestFilter = new CreateInquiryRequestFilter(
				IMakeEnquiryActivity.this);
		inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.contactPhone = mInquiryUploadEntity
				.getPhoneNum();
		inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.contact = mInquiryUploadEntity
				.getContact();
		inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.comment = mInquiryUploadEntity
				.getRemark();

		// 车型
		if (mInquiryUploadEntity.getType() > 0) {
			// The type is copied only when positive, so -1 leaves the bean's default in place.
			inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.type = mInquiryUploadEntity
					.getType();
		}

		inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.typeId = mInquiryUploadEntity
				.getTypeId();
		inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.typeName = mInquiryUploadEntity
				.getTypeName();

		String masterBrandName = mInquiryUploadEntity.getMasterBrandName();
		if (TextUtils.isEmpty(masterBrandName)) {// 如果主品牌名称为空，则取车型分割
			// With no brand name but a brand id, the first space-separated word of the type name
			// is used as the brand name: "Brand Model X" gives "Brand".
			if (!TextUtils.isEmpty(mInquiryUploadEntity.getMasterBrandId())
					&& !TextUtils
							.isEmpty(mInquiryUploadEntity.getTypeName())) {
				String[] typeNameWords = mInquiryUploadEntity.getTypeName()
						.split(" ");
				masterBrandName = typeNameWords[0];
			}
		}
		inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.masterBrandName = masterBrandName;

		inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.masterBrandId = mInquiryUploadEntity
				.getMasterBrandId();

		// A distributor inquiry sends the distributor id and its city; an ordinary inquiry sends
		// the chosen city and province.
		if (mEnquirySource_Type == ENQUIRYSOURCE_TO_OTHER) {
			inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.distributorId = mDistributorId;
			inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.cityId = mDistributorCityId;
		} else {
			inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.cityId = mInquiryUploadEntity
					.getCityId();
			inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.cityName = mInquiryUploadEntity
					.getCityName();
			inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.provinceId = mInquiryUploadEntity
					.getProvinceId();
			inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.provinceName = mInquiryUploadEntity
					.getProvinceName();
		}

		List<ImageItem> imgList = mInquiryUploadEntity.getImageList();
		List<CreateInquiryRequestBean.ImageUrl> imgUrlList = new ArrayList<CreateInquiryRequestBean.ImageUrl>();
		if (!CollectionsWrapper.isEmpty(imgList)) {
			for (int i = 0; i < imgList.size(); i++) {
				CreateInquiryRequestBean.ImageUrl imageUrlEntity = new CreateInquiryRequestBean.ImageUrl();
				// Only images with both server paths non-empty are sent; local-only images are
				// skipped, and each path is reduced to its file name.
				if (imgList.get(i).serverSourcePath != null
						&& imgList.get(i).serverThumbnailPath != null
						&& imgList.get(i).serverSourcePath.length() > 0
						&& imgList.get(i).serverThumbnailPath.length() > 0) {

					imageUrlEntity.nPicUrl = converURL(imgList.get(i).serverSourcePath);
					imageUrlEntity.sPicUrl = converURL(imgList.get(i).serverThumbnailPath);

					imgUrlList.add(imageUrlEntity);
				}
			}
		}
		inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.images = imgUrlList;

		// 语音
		List<AudioItem> audioItemList = mInquiryUploadEntity
				.getAudioItemList();
		List<CreateInquiryRequestBean.InquiryAudio> audioUrlList = new ArrayList<CreateInquiryRequestBean.InquiryAudio>();
		if (!CollectionsWrapper.isEmpty(audioItemList)) {
			for (int i = 0; i < audioItemList.size(); i++) {
				CreateInquiryRequestBean.InquiryAudio audioItemEntity = new CreateInquiryRequestBean.InquiryAudio();
				if (audioItemList.get(i) != null
						&& !TextUtils.isEmpty(audioItemList.get(i)
								.getServerSourcePath())) {

					String serverSourcePathId = audioItemList.get(i)
							.getServerSourcePath();
					if (!TextUtils.isEmpty(serverSourcePathId)) {
						// 如果是http开头则去掉前面地址
						if (serverSourcePathId.startsWith("http")) {
							// Paths starting with "http" are cut to their last segment; other
							// paths are sent unchanged.
							int index = serverSourcePathId.lastIndexOf("/");
							serverSourcePathId = serverSourcePathId.substring(
									index + 1, serverSourcePathId.length());
						}
					}
					audioItemEntity.voicePath = serverSourcePathId;
					// The duration is sent as a string of whole seconds.
					audioItemEntity.voiceTime = String.valueOf(audioItemList
							.get(i).getSeconds());
					audioUrlList.add(audioItemEntity);
				}
			}
		}
		inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.voices = audioUrlList;
		inquirySubmitRequestFilter
				.upLoaddingJson(inquirySubmitRequestFilter.inquirySubmitRequestBean);
		inquirySubmitRequestFilter.isNeedEncrypt = true;
		inquirySubmitRequestFilter.isNeedLoaddingLayout = true;
		inquirySubmitRequestFilter.isTransparence = true;
		inquirySubmitRequestFilter.offerErrorParams(rootView);
		inquirySubmitRequestFilter.setDebug(false);
		// Set just before sending; each callback clears it, so submit works again after any
		// outcome.
		mIsCreateing = true;
		inquirySubmitRequestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquirySubmit>() {

					@Override
					public void onSuccess(InquirySubmit result) {
						mIsCreateing = false;
						// A respCode of 0 is success; any other code shows the failure message and
						// leaves the form as it is.
						switch (Integer.valueOf(result.respCode)) {
						case 0:
							String isContinueEnquiry = "继续询价";
							if (mEnquirySource_Type == ENQUIRYSOURCE_TO_OTHER) {
								isContinueEnquiry = "返回配件商";
							}

							CustomAlarmView.showDialog(IMakeEnquiryActivity.this,
									"", "询价单提交成功啦，静待卖家报价吧", "查看询价单",
									isContinueEnquiry, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											CenterAlertViewUtil
													.dimissDiaglog();

											Intent intent = new Intent(
													IMakeEnquiryActivity.this,
													MyInquiryActivity.class);
											intent.putExtra("isCheckInquiry",
													"y");
											intent.putExtra("tabType",
													1);
											startActivity(intent);

											finish();

										}
									}, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											if (mEnquirySource_Type == ENQUIRYSOURCE_TO_OTHER) {
												CenterAlertViewUtil.dimissDiaglog();
												// 返回上一界面
												finish();
											} else {
												// For an ordinary inquiry, continuing resets the
												// form in place and scrolls up instead of closing.
												clearData(false);
												ScroolToTop();

												CenterAlertViewUtil
														.dimissDiaglog();
											}

										}
									});
							break;
						default:
							CustomAlarmView.showToast2(IMakeEnquiryActivity.this,
									"哦哦，询价单提交失败啦!", "重新提交吧");
							break;
						}
					}

					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {
						mIsCreateing = false;
						ToastUtils.showToast(IMakeEnquiryActivity.this,
								"服务器异常，请稍后再试");
					}
				});
	}

	/**
	 * isAgain true gives fresh list objects; false empties the existing lists in place and then
	 * rebuilds the views. Both paths reset the car choice to -1 and empty the city.
	 */
	private void clearData(boolean isAgain) {
		if (isAgain) {// 再次询价
			mCurPlayBt = null;
			mInquiryUploadEntity = new IInquiryUploadEntity();

			mImageList = new ArrayList<ImageItem>();
			mAudioItemList = new ArrayList<AudioItem>();

			mInquiryUploadEntity.setAudioItemList(mAudioItemList);
			mInquiryUploadEntity.setImageList(mImageList);

			mCityName = "";
			mCityId = "";
			mProvinceId = "";
			mProvinceName = "";
			pushInquiryId = "";

			carStyle = null;
			carCategory = null;
			mCarTypeOrCategory = -1;
			mCustomCarTypeName = "";

			mIsMore = true;
		} else {// 清空重新赋值
			mCurPlayBt = null;
			mInquiryUploadEntity = new IInquiryUploadEntity();

			if (mImageList != null) {
				mImageList.clear();
			} else {
				mImageList = new ArrayList<ImageItem>();
			}

			if (mAudioItemList != null) {
				mAudioItemList.clear();
			} else {
				mAudioItemList = new ArrayList<AudioItem>();
			}

			mInquiryUploadEntity.setAudioItemList(mAudioItemList);
			mInquiryUploadEntity.setImageList(mImageList);

			mCityName = "";
			mCityId = "";
			mProvinceId = "";
			mProvinceName = "";
			pushInquiryId = "";

			carStyle = null;
			carCategory = null;
			mCarTypeOrCategory = -1;
			mCustomCarTypeName = "";

			mIsMore = true;

			// Re-running setup refreshes the views. With mCityId now empty, setDataForAgainEnquiry
			// reloads the cached city from preferences.
			processUI();
			setDataForAgainEnquiry();
		}

	}

	private void showPhoneNumEditTextRedFrameAlarm() {
		et_phoneNum
				.setBackgroundResource(R.drawable.edittext_red_frame);
	}

	private void showCarNameEditTextRedFrameAlarm() {
		et_car_type.setBackgroundResource(R.drawable.edittext_red_frame);
	}

	/**
	 * setBackground(null) removes every background from the field, not only the red frame.
	 */
	private void hideCarNameEditTextRedFrameAlarm() {
		et_car_type.setBackground(null);
	}

	private void hidePhoneNumEditTextRedFrameAlarm() {
		et_phoneNum.setBackground(null);
	}

	private void ScroolToTop() {
		enquiry_scrollView.smoothScrollTo(0, 0);
	}

	private void ScroolToBottom() {
		// Posting makes the scroll run after the current click and any pending layout changes.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				enquiry_scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	/**
	 * Confirmation dialog for leaving with unsaved edits; only the leave button finishes the
	 * activity.
	 */
	private void showAlarm() {
		CustomAlarmView.showDialog(IMakeEnquiryActivity.this, "",
				"现在离开，您编辑的信息会丢失哦!", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CenterAlertViewUtil.dimissDiaglog();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CenterAlertViewUtil.dimissDiaglog();
						finish();
					}
				}, "确定离开", "继续编辑", 0, 0, 0);

	}

	// 过滤联系人 电话号码中的“-”
	private String phoneNumfilter(String phoneNum) {
		String temp = "";
		if (!TextUtils.isEmpty(phoneNum)) {
			temp = phoneNum.replace("-", "");
		}
		return temp;
	}

	/**
	 * Uses only the first area. The city is kept only when both cityId and provinceId are present,
	 * and it is cleared for inquiryType "1" with a distributor id, leaving setDataForAgainEnquiry
	 * to use the cached city.
	 */
	private void initCityFromAgain(InquiryList.MyEnquiry myEnquiry) {
		InquiryList.PlaceDetail placeDetail = myEnquiry.areas.get(0);

		if (TextUtils.isEmpty(placeDetail.cityId)
				|| TextUtils.isEmpty(placeDetail.provinceId)) {
			mCityName = "";
			mCityId = "";
			mProvinceId = "";
			mProvinceName = "";
		} else {
			mCityName = placeDetail.cityName;
			mCityId = placeDetail.cityId;
			mProvinceId = placeDetail.provinceId;
			mProvinceName = placeDetail.provinceName;
		}

		// 向指定商家的询价不沿用城市信息
		if (TextUtils.equals("1", myEnquiry.inquiryType)
				&& !TextUtils.isEmpty(myEnquiry.distributorId)) {
			mCityName = "";
			mCityId = "";
			mProvinceId = "";
			mProvinceName = "";
		}

	}

}
