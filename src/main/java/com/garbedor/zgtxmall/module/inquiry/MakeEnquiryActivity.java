/*
 * Builds and submits a car-parts inquiry. The inquiry holds a car model, which is typed or picked
 * on a search screen, then one or more part entries (name, count, remark, photos, voice), a
 * contact phone and a same-city or province scope. Entries live in the static carPartsList, which
 * the MakeEnquiryAdapter renders between a header holding the car-model field and a footer holding
 * the phone, scope and add button. collectInquiryUploadData copies the fields into the static
 * inquiryUploadEntity, and submitData2Server maps that into an InquirySubmitRequestFilter request.
 * onCreate must run init before processUI, because the adapter wraps the list that init creates;
 * loadIntentData then refills or extends that list. Photos of entry i are kept in that entry's own
 * map under key i, and every reader in this class looks them up with the entry's index.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ImagePublishAdapter;
import com.garbedor.zgtxmall.common.adapter.MakeEnquiryAdapter;
import com.garbedor.zgtxmall.common.util.AudioRecorder;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.MediaPlayerUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.util.enquiry.NetworkUtils;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.AudioItem;
import com.garbedor.zgtxmall.entity.CarPartsEntity;
import com.garbedor.zgtxmall.entity.ImageItem;
import com.garbedor.zgtxmall.entity.InquiryUploadEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.InquiryList;
import com.garbedor.zgtxmall.network.javabean.InquirySubmit;
import com.garbedor.zgtxmall.network.requestbean.InquirySubmitRequestBean;
import com.garbedor.zgtxmall.network.requestfilter.InquirySubmitRequestFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 询价提交Activity
 */
public class MakeEnquiryActivity extends BaseActivity implements OnTouchListener, OnClickListener, OnScrollListener, OnCheckedChangeListener, MakeEnquiryAdapter.NeedAddFootViewCallBackInterface,
        ImagePublishAdapter.TakePhotoCallbackInterface {

    /**
     * Footer row, inflated without a parent and attached to the list in processUI; the add-entry
     * click detaches it and reattaches it around the adapter refresh.
     */
    private View footView;
    private View headView;
    private EditText et_input;
    private ImageView iv_BackButton, iv_search;
    private Button bt_submit;
    private EditText et_phoneNum;
    private RadioGroup rgInvice;
    /**
     * Request code passed to startActivityForResult when opening CarInfoSearchActivity from the
     * car-model field.
     */
    private int requestCode = 100;
    /**
     * Result code that onActivityResult treats as a car-search result; it is checked before the
     * request code, so it wins over the photo branches.
     */
    private int resultCode = 200;
    public int cameraType = 0;
    /**
     * Index of the entry a gallery pick belongs to, set through takePhotoCallback and read when
     * onActivityResult sees result code 2.
     */
    private int currentPosition = 0;


    /**
     * Root layout shared with the adapter and passed to the request filter as the parent for its
     * error views.
     */
    public RelativeLayout rootView;
    public ListView carPartsListView;
    /**
     * Replaced with a fresh instance by init on every onCreate; collectInquiryUploadData fills it
     * and submitData2Server reads from it.
     */
    public static InquiryUploadEntity inquiryUploadEntity;
    /**
     * Static list of part entries, also held by the adapter; init, loadIntentData and clearData
     * replace or clear its contents, so it is never swapped for a new list object while the
     * adapter holds it.
     */
    public static ArrayList<CarPartsEntity> carPartsList;
    private MakeEnquiryAdapter enquiryAdapter;
    private LinearLayout ll_add, ll_phonenum;
    private AudioRecorder mAudioRecorder;
    private RadioButton tv_town_enquiry, tv_province;
    // 1:全省，0：同城
    private int enquirySelcect = 0;
    /**
     * Set in onResume to true when the car-model field is blank and false otherwise.
     */
    public static boolean isShouldShow = false;

    /**
     * 推送跳转时要打开的询价单ID
     */
    private String pushInquiryId;

    /**
     * Setup order matters: init creates the list, findViewFromLayout binds the views, processUI
     * builds the adapter over them, and only then can loadIntentData fill in entries or the car
     * model.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        init();
        processCrash();
        findViewFromLayout();
        processUI();
        loadIntentData(getIntent());

    }

    /**
     * 一些实体类的初始化
     */
    private void init() {
        // Starts with exactly one blank entry, with an empty photo map, so the form always shows
        // at least one part row.
        inquiryUploadEntity = new InquiryUploadEntity();
        carPartsList = new ArrayList<CarPartsEntity>();
        CarPartsEntity carPartsEntity = new CarPartsEntity();
        carPartsEntity.setImageList(new HashMap<Integer, ArrayList<ImageItem>>());
        carPartsList.add(carPartsEntity);
    }

    /**
     * 该处预留容纳异常处理
     */
    private void processCrash() {
    }

    @Override
    public void getDataFromOtherComponent() {

    }

    /**
     * Header and footer views are inflated by hand, so their children are looked up on those views
     * and not on the activity's layout.
     */
    @Override
    public void findViewFromLayout() {
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        carPartsListView = (ListView) findViewById(R.id.lv_info);
        footView = View.inflate(this, R.layout.activity_enquiry_foot, null);
        headView = View.inflate(this, R.layout.activity_enquiry_head, null);

        et_input = (EditText) headView.findViewById(R.id.et_input);
        iv_search = (ImageView) headView.findViewById(R.id.iv_search);

        bt_submit = (Button) findViewById(R.id.bt_submit);
        iv_BackButton = (ImageView) findViewById(R.id.iv_BackButton);

        et_phoneNum = (EditText) footView.findViewById(R.id.et_contact_phonenum);
        ll_add = (LinearLayout) footView.findViewById(R.id.ll_add);
        ll_phonenum = (LinearLayout) footView.findViewById(R.id.ll_phonenum);
        tv_town_enquiry = (RadioButton) footView.findViewById(R.id.rb_town_enquiry);
        tv_province = (RadioButton) footView.findViewById(R.id.rb_province);
        rgInvice = (RadioGroup) footView.findViewById(R.id.rg_invoice);
        // The phone field gets both a touch listener (it clears the red frame) and a click
        // listener (it warns when nothing has been filled in yet).
        rgInvice.setOnCheckedChangeListener(this);
        ll_add.setOnClickListener(this);
        iv_BackButton.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        et_input.setOnTouchListener(this);
        et_phoneNum.setOnTouchListener(this);
        carPartsListView.setOnScrollListener(this);
        et_phoneNum.setOnClickListener(this);
    }

    /**
     * Creates and prepares the AudioRecorder shared with the adapter, attaches header and footer,
     * and fills the phone field from saved preferences.
     */
    @Override
    public void processUI() {
        submitRequestFocus();
        mAudioRecorder = new AudioRecorder();
        mAudioRecorder.prepare();
        // The adapter receives the same list object, so changes made here only show after
        // notifyDataSetChanged.
        enquiryAdapter = new MakeEnquiryAdapter(this, carPartsList, rootView, mAudioRecorder);
        enquiryAdapter.setClickDelegete(new MakeEnquiryAdapter.ClickDelegete() {
            @Override
            public void editClickToList(int position) {
                // Adds one for the header row at list position 0; for example, entry 2 is list
                // position 3.
                carPartsListView.setSelection(position + 1);
            }
        });
        ScroolToTop();
        // Header and footer are added before setAdapter, which older platform versions require.
        carPartsListView.addHeaderView(headView);
        carPartsListView.addFooterView(footView);
        carPartsListView.setAdapter(enquiryAdapter);
        // Pre-fills the saved contact number with dashes removed, then drops focus so the keyboard
        // does not open on start.
        et_phoneNum.setText(loadContactsFromSharedPreferences());
        et_phoneNum.clearFocus();

        processListViewItem();
        ScroolToTop();
    }

    /**
     * 条目被选中时让配件名输入框获取焦点
     */
    private void processListViewItem() {
        // When a row is selected, descendants may take focus so the part-name field can be
        // focused; when nothing is selected, the list takes focus ahead of its children again.
        carPartsListView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                carPartsListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                EditText edit = (EditText) view.findViewById(R.id.et_name);
                edit.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                carPartsListView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        });
    }

    /**
     * 触摸提交按钮时让其获取焦点
     */
    private void submitRequestFocus() {
        // On any touch the submit button becomes focusable and takes focus away from whichever row
        // field held it.
        bt_submit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bt_submit.setFocusable(true);
                bt_submit.setFocusableInTouchMode(true);
                bt_submit.requestFocus();
                // Returning false leaves the touch unconsumed, so the click listener still runs.
                return false;
            }
        });
    }

    @Override
    public void processUIByNet() {

    }

    /**
     * Handles the back button, submit, add-entry and phone-field clicks registered in
     * findViewFromLayout.
     */
    @SuppressLint("ResourceAsColor")
    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_BackButton:
                // Asks for confirmation only when something has been entered; see
                // isShowWhenBackAlarm.
                if (isShowWhenBackAlarm()) {
                    showAlarm();
                } else {
                    finish();
                }
                break;
            case R.id.bt_submit:
                MobUtil.MobStatistics(this, 0, "needInquiryPage_commit_click", 0);
                // Validation comes first and shows its own message on failure; the network check
                // runs only after the form is valid, and data is collected just before the request
                // is built.
                if (isDataIntegrity()) {
                    // 判断网络状况
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        submitData2Server(collectInquiryUploadData());
                    } else {
                        CustomAlarmView.showToast(this, "您当前网络不佳，请稍后重试");
                    }
                }
                break;
            case R.id.ll_add://添加配件名
                // Before adding, every existing entry must have a valid name and no photo still
                // uploading.
                if (isCanAddOtherCarPartsAndProcessError()) {
                    carPartsListView.removeFooterView(footView);
                    CarPartsEntity carPartsEntity = new CarPartsEntity();
                    carPartsEntity.setImageList(new HashMap<Integer, ArrayList<ImageItem>>());
                    carPartsList.add(carPartsEntity);
                    enquiryAdapter.notifyDataSetChanged();
                    carPartsListView.addFooterView(footView);
                    // Caps the list at 20 entries by hiding the add button; the adapter can show
                    // it again through addFootView.
                    if (carPartsList.size() >= 20) {
                        ll_add.setVisibility(View.GONE);
                    }
                    // With the header at position 0, the new entry at index size-1 sits at list
                    // position size; for example, the third entry is at position 3.
                    carPartsListView.setSelection(carPartsList.size());
                }
                break;
            case R.id.et_contact_phonenum:
                Log.i("BB", "click et_contact_phonenum----");
                // Warns only when the car model is blank and just the initial single entry exists.
                if (et_input.getText().toString().trim().length() <= 0 && carPartsList.size() == 1) {
                    showNoCarNameAlarm();
                }
                break;
        }
    }

    /**
     * Three cases: a car-search result (result code 200), a camera shot (request code 0), or a
     * gallery pick (result code 2). The photo branches hold at most 3 images per entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //查询车型名称
        if (resultCode == this.resultCode) {
            // Shows the chosen car model and switches the search icon to the edit image.
            String carInfoStr = data.getExtras().getString("carInfo");
            et_input.setText(carInfoStr);
            iv_search.setImageResource(R.drawable.edit_car_btn_n);
            //拍照
        } else if (requestCode == 0) {
            //第一次使用添加进这些东西
            if (carPartsList.get(enquiryAdapter.currentTakePicturePosition).getImageList().get(enquiryAdapter.currentTakePicturePosition) == null) {
                // Creates the entry's image list on first use, keyed by the entry index that the
                // adapter recorded for the camera.
                ArrayList<ImageItem> mDataList = new ArrayList<ImageItem>();
                carPartsList.get(enquiryAdapter.currentTakePicturePosition).getImageList().put(enquiryAdapter.currentTakePicturePosition, mDataList);
            }
            // A fourth photo is dropped silently; the photo is added only on RESULT_OK and when
            // the adapter's static path is set.
            if (carPartsList.get(enquiryAdapter.currentTakePicturePosition).getImageList().get(enquiryAdapter.currentTakePicturePosition).size() < 3) {
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(ImagePublishAdapter.path)) {
                    ImageItem item = new ImageItem();
                    item.sourcePath = ImagePublishAdapter.path;
                    carPartsList.get(enquiryAdapter.currentTakePicturePosition).getImageList().get(enquiryAdapter.currentTakePicturePosition).add(item);
                }
            }
            //返回选中的图片路径
        } else if (resultCode == 2) {
            //第一次使用添加进这些东西
            if (carPartsList.get(currentPosition).getImageList().get(currentPosition) == null) {
                // Gallery picks go to currentPosition, the index given by takePhotoCallback, and
                // not to the adapter's camera index.
                ArrayList<ImageItem> mDataList = new ArrayList<ImageItem>();
                carPartsList.get(currentPosition).getImageList().put(currentPosition, mDataList);
            }
            if (carPartsList.get(currentPosition).getImageList().get(currentPosition).size() < 3) {
                if (resultCode == 2) {
                    ImageItem item = new ImageItem();
                    if (data != null) {
                        // The picked image's path comes back in the "filepath" extra; a null data
                        // intent adds nothing.
                        item.sourcePath = data.getExtras().getString("filepath");
                        carPartsList.get(currentPosition).getImageList().get(currentPosition).add(item);
                    }
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * onActivityResult runs before onResume, so the refresh here shows photos added there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Records this class name in the shared Constants field while the activity is alive;
        // onDestroy clears it.
        Constants.cannotJumpActivity = getClass().getName();
        if (et_input.getText().toString().trim().length() <= 0) {
            isShouldShow = true;
        } else {
            isShouldShow = false;
        }

        notifyDataChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("makeentity", "onPause");
        // Closes any popup the adapter has open before the activity goes to the background.
        enquiryAdapter.disimissPopupWindow();
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder prepared in processUI and stops any voice playback before the
        // superclass teardown.
        mAudioRecorder.release();
        MediaPlayerUtil.stop();
        super.onDestroy();
        Constants.cannotJumpActivity = "";
    }

    @Override
    protected void onStop() {
        // Stops playback when the screen is no longer visible and removes any pending toast.
        MediaPlayerUtil.stop();
        super.onStop();
        //销毁Toast
        CustomAlarmView.destoryToast();
    }

    /**
     * 窗口获得焦点时，车型名为空则拦截第一个配件条目的点击并提示填写车型
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (et_input.getText().toString().trim().length() <= 0) {
                if (carPartsList.size() == 1) {
                    // Blocks focus for all rows, so with no car model the first entry cannot be
                    // edited directly.
                    carPartsListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    try {

                        // Child 1 is taken to be the first entry, with the header at child 0; if
                        // that view or a field is missing, the exception is caught and only
                        // printed.
                        View childAt = carPartsListView.getChildAt(1);
                        final EditText et = (EditText) childAt.findViewById(R.id.et_name);
                        EditText et_remark = (EditText) childAt.findViewById(R.id.et_remark);
                        GridView gv = (GridView) childAt.findViewById(R.id.gv_img);
                        EditText asv = (EditText) childAt.findViewById(R.id.aas_partscount);
                        if (gv != null) {
                            // Taps on the photo grid, name or remark only show the
                            // missing-car-model warning.
                            gv.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                @Instrumented
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    VdsAgent.onItemClick(this, parent, view, position, id);
                                    showNoCarNameAlarm();
                                }
                            });
                        }
                        if (et != null) {
                            et.setOnClickListener(new OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    showNoCarNameAlarm();
                                }
                            });
                        }
                        if (et_remark != null) {
                            et_remark.setOnClickListener(new OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    showNoCarNameAlarm();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Once a car model exists, rows may take focus again.
                carPartsListView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        }
    }

    /**
     * Opens the car search only on ACTION_UP, so a press and a drag do not launch it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.iv_search:
                if (event.getAction() == (MotionEvent.ACTION_UP)) {
                    Intent intent = new Intent(this, CarInfoSearchActivity.class);
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.et_input:
                if (event.getAction() == (MotionEvent.ACTION_UP)) {
                    hideCarNameEditTextRedFrameAlarm();
                    Intent intent1 = new Intent(this, CarInfoSearchActivity.class);
                    // Passes the current text so the search screen can start from it.
                    intent1.putExtra("CarInfoSearchActivityData", et_input.getText().toString());
                    startActivityForResult(intent1, requestCode);
                }
                break;
            case R.id.et_contact_phonenum:
                // Touching the phone field removes its red frame and makes the surrounding layout
                // non-focusable so the field itself receives focus.
                hidePhoneNumEditTextRedFrameAlarm();
                ll_phonenum.setFocusable(false);
                ll_phonenum.setFocusableInTouchMode(false);
                Log.d("B", "ontouch et_contact_phonenum--");
                break;
        }
        // Never consumes the touch, so the fields still get focus and clicks normally.
        return false;
    }

    /**
     * Handles intents delivered to an existing instance, such as added images or a push message.
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Intent data is applied first, so images or an inquiry carried by the intent are merged
        // even when the push dialog follows.
        loadIntentData(intent);

        //从推送跳转至报价界面时先提示
        Bundle b = intent.getExtras();
        if (b != null) {
            // A "judgeJump" extra marks a push jump; the dialog's first callback only closes it,
            // and the second opens SallerOfferActivity with pushInquiryId and finishes this
            // screen.
            String jump = b.getString("judgeJump");
            if (jump != null) {
                pushInquiryId = b.getString("pushInquiryId");
                CustomAlarmView.showDialog(this, "", "现在离开，您编辑的信息会丢失哦", new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CenterAlertViewUtil.dimissDiaglog();
                    }
                }, new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CenterAlertViewUtil.dimissDiaglog();
                        Intent toQuote = new Intent(MakeEnquiryActivity.this, SallerOfferActivity.class);
                        toQuote.putExtra("pushInquiryId", pushInquiryId);
                        startActivity(toQuote);
                        MakeEnquiryActivity.this.finish();
                    }
                }, "确定离开", "继续编辑", 0, 0, 0);
            }
        }
    }

    /**
     * Collects the form on every key press, so inquiryUploadEntity matches the fields before the
     * back check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        collectInquiryUploadData();
        if (isShowWhenBackAlarm()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back with entered data shows the leave dialog and returns without calling
                    // super, so the default back handling does not run from here.
                    showAlarm();
                    return false;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
        }

    }


    /**
     * Adapter callback that shows the add button again, for instance after it was hidden at 20
     * entries.
     */
    @Override
    public void addFootView() {
        ll_add.setVisibility(View.VISIBLE);
    }


    /**
     * Adapter callback recording which entry a gallery pick belongs to, before the pick's result
     * arrives.
     */
    @Override
    public void takePhotoCallback(int position) {
        currentPosition = position;
    }

    /**
     * 当适配器数据发生变化时调用。
     */
    private void notifyDataChanged() {
        if (enquiryAdapter != null) {
            enquiryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出车型名为空的提醒，当有弹出提醒消息是滚动到顶部
     */
    private void showNoCarNameAlarm() {
        showCarNameEditTextRedFrameAlarm();
        CustomAlarmView.showToast(this, "还没填写车辆信息呢，去填写吧!");
        // Scrolls to the header so the red-framed car-model field is visible.
        ScroolToTop();
    }

    /**
     * Action "InquiryAdapter" rebuilds the form from a serialized MyEnquiry; any other intent may
     * append an "image_list" to one entry.
     */
    private void loadIntentData(Intent intent) {
        // Prefixing with an empty string turns a null action into the text "null", so equals does
        // not throw.
        if (("" + intent.getAction()).equals("InquiryAdapter")) {
            carPartsList.clear();
            // The existing blank entry from init is cleared first, so the loaded parts replace it
            // instead of following it.
            InquiryList.MyEnquiry myEnquiry = (InquiryList.MyEnquiry) intent.getSerializableExtra("MyEnquiry");
            et_input.setText(myEnquiry.carInfo);
            List<InquiryList.PartsInfo> goodsList = myEnquiry.goodsList;
            for (int i = 0; i < goodsList.size(); i++) {
                InquiryList.PartsInfo partsInfo = goodsList.get(i);
                CarPartsEntity carPartsEntity = new CarPartsEntity();
                HashMap<Integer, ArrayList<ImageItem>> hashMap = new HashMap<>();
                ArrayList<ImageItem> arrayList = new ArrayList<>();
                if (partsInfo.picUrls != null) {
                    for (int j = 0; j < partsInfo.picUrls.size(); j++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.isNeedNetworkShow = true;
                        imageItem.serverThumbnailPath = partsInfo.picUrls.get(j).sPicUrl;
                        imageItem.serverSourcePath = partsInfo.picUrls.get(j).nPicUrl;
                        arrayList.add(imageItem);
                    }
                }
                // Keyed by the part's index i to keep the rule that entry i stores its photos
                // under key i.
                hashMap.put(i, arrayList);
                carPartsEntity.setImageList(hashMap);
                carPartsEntity.setCatPartsName(partsInfo.goodsName);
                // goodsNum must be numeric; Integer.valueOf throws otherwise and the load stops.
                carPartsEntity.setCatPartsNumber(Integer.valueOf(partsInfo.goodsNum));
                if (partsInfo.comment != null) {
                    carPartsEntity.setRemark(partsInfo.comment);
                }
                if (!TextUtils.isEmpty(partsInfo.voiceFile)) {
                    carPartsEntity.setAudioItem(new AudioItem());
                    carPartsEntity.getAudioItem().setSourcePath("");
                    carPartsEntity.getAudioItem().setServerSourcePath(partsInfo.voiceFile);
                    // A voiceTime that does not parse is printed and skipped, leaving the seconds
                    // unset while the server path is kept.
                    try {
                        carPartsEntity.getAudioItem().setSeconds(Integer.parseInt(partsInfo.voiceTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                carPartsList.add(carPartsEntity);
            }


        } else {
            // Images sent from another screen for one entry; position defaults to 0 and must be a
            // valid index of carPartsList.
            List<ImageItem> incomingDataList = (List<ImageItem>) intent.getSerializableExtra("image_list");
            int position = intent.getIntExtra("position", 0);

            //加图片后续追加
            if (incomingDataList != null) {
                // Creates the list on first use; otherwise appends, with no check against the
                // 3-photo limit used in onActivityResult.
                if (carPartsList.get(position).getImageList().get(position) == null) {
                    ArrayList<ImageItem> mDataList = new ArrayList<ImageItem>();
                    mDataList.addAll(incomingDataList);
                    carPartsList.get(position).getImageList().put(position, mDataList);
                } else {
                    carPartsList.get(position).getImageList().get(position).addAll(incomingDataList);
                }
            }
        }
    }

    /**
     * 转换URL为上传字段
     */
    private String converURL(String sPicUrl) {
        // Keeps only the text after the last slash, for example "a/b/c.jpg" gives "c.jpg"; a
        // string without a slash is returned as is, and null gives "".
        String content = "";
        if (sPicUrl != null) {
            if (!sPicUrl.contains("/")) {
                content = sPicUrl;
            } else {
                int startNum = sPicUrl.lastIndexOf("/");
                content = sPicUrl.substring(startNum + 1);
            }
        }
        return content;
    }

    /**
     * 获取用户填写的这个Inquiry的实体
     */
    private InquiryUploadEntity collectInquiryUploadData() {
        String carName = et_input.getText().toString().trim();
        if (carName != null) {
            inquiryUploadEntity.setCarName(carName);
        }

        String et_phoneNumr = et_phoneNum.getText().toString().trim();
        if (et_phoneNumr != null) {
            inquiryUploadEntity.setPhoneNum(et_phoneNumr);
        }

        // Stores the list reference itself, so later edits to carPartsList also show through
        // inquiryUploadEntity.
        inquiryUploadEntity.setCarParts(carPartsList);

        System.out.println(inquiryUploadEntity.toString());
        return inquiryUploadEntity;
    }

    /**
     * 若车型名，联系电话，配件名，各条目图片，各条目备注，任意一个有数据填写都会弹出提醒
     */
    private boolean isShowWhenBackAlarm() {
        // Returns true as soon as the car model or the phone is non-blank; otherwise it scans
        // entries for a name, a remark or any photo-map key.
        boolean result = true;
        if (!(et_input.getText().toString().trim().length() <= 0 && et_phoneNum.getText().toString().trim().length() <= 0)) {
            return result;
        } else {
            for (CarPartsEntity cpe : carPartsList) {
                // The map size counts keys, so an entry whose photo list was created but left
                // empty still counts; a cancelled camera shot, for example, puts an empty list
                // under the key.
                if (cpe.getCatPartsName() != null && cpe.getCatPartsName().length() > 0 || cpe.getRemark() != null && cpe.getRemark().length() > 0 || cpe.getImageList().size() > 0) {
                    return result;
                }
            }
            return false;
        }
    }


    /**
     * 添加更多的配件名之前的判断：车型名不为空，配件名不为空且格式正确，图片上传状态
     */
    private boolean isCanAddOtherCarPartsAndProcessError() {
        // Checks the car model, then each entry's name and format, then whether any photo is still
        // uploading. It stops at the first problem with a toast; the false flag means no red frame
        // is drawn on the entry.
        boolean result = false;
        // 车型名的提醒
        if (et_input.getText().toString().trim().length() > 0) {
            for (int i = 0; i < carPartsList.size(); i++) {
                // 配件名提醒
                if (TextUtils.isEmpty(carPartsList.get(i).getCatPartsName())) {
                    CustomAlarmView.showToast(this, "配件名称不能为空哦，去填写吧");
                    showCarPartNameEditTextRedFrameAlarm(i, carPartsList, false);
                    return false;
                } else if (!JudgeNumberLegal.isCarPartNameLegal(carPartsList.get(i).getCatPartsName())) {
                    CustomAlarmView.showToast(this, "配件名称格式不正确哦，重新填写吧");
                    showCarPartNameEditTextRedFrameAlarm(i, carPartsList, false);
                    return false;
                }
                // 图片上传状态提醒
                ArrayList<ImageItem> imgs = carPartsList.get(i).getImageList().get(i);
                if (imgs != null) {
                    for (int j = 0; j < imgs.size(); j++) {
                        if (imgs.get(j).isUploading) {
                            CustomAlarmView.showToast(this, "您有图片正在上传，耐心等待一下哦");
                            return false;
                        }
                    }
                }
            }
            result = true;
        } else {
            showNoCarNameAlarm();
            return false;
        }

        return result;
    }


    /**
     * 判断用户输入页面的数据是否完备：车型名、联系电话、配件名、备注格式及图片上传状态
     */
    private boolean isDataIntegrity() {
        // Checks run in a fixed order and stop at the first failure with its own message: car
        // model, phone present, phone format, then each entry's name, remark and uploads.
        boolean result = false;
        // 车型名的提醒
        if (et_input.getText().toString().trim().length() > 0) {
            //联系电话项提醒
            if (et_phoneNum.getText().toString().trim().length() > 0) {
                String et_phoneNumTemp = et_phoneNum.getText().toString().trim();
                // The phone passes if it matches a mobile, fixed-line-with-extension or 400/800
                // format; the non-short-circuit "|" evaluates all three.
                if (JudgeNumberLegal.isMobileNum(et_phoneNumTemp) | JudgeNumberLegal.isFixPhoneNumAndExt(et_phoneNumTemp) | JudgeNumberLegal.is400Or800PhoneNum(et_phoneNumTemp)) {
                    // A remark is checked only when non-empty, while the name is required for
                    // every entry.
                    for (int i = 0; i < carPartsList.size(); i++) {
                        // 配件名提醒
                        if (TextUtils.isEmpty(carPartsList.get(i).getCatPartsName())) {
                            CustomAlarmView.showToast(this, "配件名称不能为空哦，去填写吧");
                            showCarPartNameEditTextRedFrameAlarm(i, carPartsList, true);
                            return false;
                        } else if (!JudgeNumberLegal.isCarPartNameLegal(carPartsList.get(i).getCatPartsName())) {
                            showCarPartNameEditTextRedFrameAlarm(i, carPartsList, true);
                            CustomAlarmView.showToast(this, "配件名称格式不正确哦，重新填写吧");
                            return false;
                        }
                        // 配件备注提醒
                        if (carPartsList.get(i).getRemark() != null && carPartsList.get(i).getRemark().length() > 0 && !JudgeNumberLegal.isCarPartRemarkLegal(carPartsList.get(i).getRemark())) {
                            CustomAlarmView.showToast(this, "备注内容格式不正确哦，重新填写吧");
                            return false;
                        }
                        // 图片上传状态提醒
                        ArrayList<ImageItem> imgs = carPartsList.get(i).getImageList().get(i);
                        if (imgs != null) {
                            for (int j = 0; j < imgs.size(); j++) {
                                if (imgs.get(j).isUploading) {
                                    CustomAlarmView.showToast(this, "您有图片正在上传，耐心等待一下哦");
                                    return false;
                                }
                            }
                        }
                    }
                    result = true;
                } else {
                    ScroolToBottom();
                    showPhoneNumEditTextRedFrameAlarm();
                    CustomAlarmView.showToast(this, "联系电话格式不正确哦，重新填写吧");
                    return false;
                }
            } else {
                ScroolToBottom();
                showPhoneNumEditTextRedFrameAlarm();
                CustomAlarmView.showToast2(this, "快快完善联系人信息", "卖家才能更精准的为你报价哦");
                return false;
            }
        } else {
            showNoCarNameAlarm();
            return false;
        }
        return result;
    }

    /**
     * 信息收集完毕，提交到服务器
     */
    private void submitData2Server(InquiryUploadEntity inquiryUploadEntity) {
        // Maps the collected entity into the request bean, sends it encrypted with a loading
        // layout, and on success offers to view inquiries or start a new one.
        InquirySubmitRequestFilter inquirySubmitRequestFilter = new InquirySubmitRequestFilter(this);
        inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.contactNum = inquiryUploadEntity.getPhoneNum();
        // Scope is sent as "0" for same-city or "1" for province, following the radio choice.
        inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.scope = String.valueOf(enquirySelcect);
        inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.carModels = inquiryUploadEntity.getCarName();
        ArrayList<CarPartsEntity> carPartsEntities = inquiryUploadEntity.getCarParts();
        List<InquirySubmitRequestBean.InquiryGood> inquiryGoodList = new ArrayList<>();
        for (int i = 0; i < carPartsEntities.size(); i++) {
            InquirySubmitRequestBean.InquiryGood inquiryGood = new InquirySubmitRequestBean.InquiryGood();
            inquiryGood.goodsName = carPartsEntities.get(i).getCatPartsName();
            // The count is sent as a string; for example, 2 becomes "2".
            inquiryGood.goodsNum = "" + carPartsEntities.get(i).getCatPartsNumber();
            inquiryGood.comment = carPartsEntities.get(i).getRemark();
            ArrayList<ImageItem> imgs = carPartsEntities.get(i).getImageList().get(i);
            if (imgs != null) {
                ArrayList<InquirySubmitRequestBean.ImageUrl> picUrls = new ArrayList<>();
                for (int j = 0; j < imgs.size(); j++) {
                    InquirySubmitRequestBean.ImageUrl imageUrl = new InquirySubmitRequestBean.ImageUrl();
                    // Only images with both server paths non-empty are sent, reduced to file names
                    // by converURL; images not yet uploaded are left out.
                    if (imgs.get(j).serverSourcePath != null && imgs.get(j).serverThumbnailPath != null) {
                        if (imgs.get(j).serverSourcePath.length() > 0 && imgs.get(j).serverThumbnailPath.length() > 0) {
                            imageUrl.nPicUrl = converURL(imgs.get(j).serverSourcePath);
                            imageUrl.sPicUrl = converURL(imgs.get(j).serverThumbnailPath);
                            picUrls.add(imageUrl);
                        }
                    }
                }
                inquiryGood.picUrls = picUrls;
            }
            AudioItem audioItem = carPartsEntities.get(i).getAudioItem();
            if (audioItem != null) {
                if (!TextUtils.isEmpty(audioItem.getServerSourcePath())) {
                    inquiryGood.voiceTime = String.valueOf(audioItem.getSeconds());
                    String serverSourcePath = audioItem.getServerSourcePath();
                    // Only paths starting with "http:" are cut to the text after the last slash;
                    // other values are sent unchanged.
                    if (!TextUtils.isEmpty(serverSourcePath) && serverSourcePath.startsWith("http:")) {
                        int i1 = serverSourcePath.lastIndexOf("/");
                        serverSourcePath = serverSourcePath.substring(i1 + 1, serverSourcePath.length());
                    }
                    inquiryGood.voiceFile = serverSourcePath;
                }
            }
            inquiryGoodList.add(inquiryGood);
        }
        inquirySubmitRequestFilter.inquirySubmitRequestBean.paras.goodsList = inquiryGoodList;
        inquirySubmitRequestFilter.upLoaddingJson(inquirySubmitRequestFilter.inquirySubmitRequestBean);
        inquirySubmitRequestFilter.isNeedEncrypt = true;
        inquirySubmitRequestFilter.isNeedLoaddingLayout = true;
        inquirySubmitRequestFilter.isTransparence = true;
        inquirySubmitRequestFilter.offerErrorParams(rootView);
        inquirySubmitRequestFilter.setDebug(false);
        inquirySubmitRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquirySubmit>() {
            @Override
            public void onSuccess(InquirySubmit inquirySubmit) {
                // respCode is parsed as an int, and 0 means success; any other number shows a
                // failure toast.
                switch (Integer.valueOf(inquirySubmit.respCode)) {
                    case 0:
                        // The first callback opens InquiryActivity with isCheckInquiry "y", clears
                        // the form and finishes; the second clears the form and stays.
                        CustomAlarmView.showDialog(MakeEnquiryActivity.this, "", "询价单提交成功啦，静待卖家报价吧", "查看询价单", "继续发需求", new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                CenterAlertViewUtil.dimissDiaglog();
                                Intent intent = new Intent(MakeEnquiryActivity.this, InquiryActivity.class);
                                intent.putExtra("isCheckInquiry", "y");
                                startActivity(intent);
                                clearData();
                                finish();
                            }
                        }, new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                clearData();
                                ScroolToTop();
                                CenterAlertViewUtil.dimissDiaglog();
                            }
                        });
                        break;
                    default:
                        CustomAlarmView.showToast2(MakeEnquiryActivity.this, "哦哦，询价单提交失败啦!", "重新提交吧");
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError requestError, int type) {

            }
        });
    }

    /**
     * 清除数据，更新适配器
     */
    private void clearData() {
        // Resets the scope to same-city, clears the car model and leaves a single blank entry; the
        // phone field keeps its text.
        tv_town_enquiry.setChecked(true);
        carPartsList.clear();
        et_input.setText("");
        CarPartsEntity carPartsEntity = new CarPartsEntity();
        carPartsEntity.setImageList(new HashMap<Integer, ArrayList<ImageItem>>());
        carPartsList.add(carPartsEntity);
        // The list object stays the same, so notifying the adapter is enough to redraw it.
        enquiryAdapter.notifyDataSetChanged();
    }


    /**
     * The red frame is cleared by the field's touch handler via hidePhoneNumEditTextRedFrameAlarm.
     */
    private void showPhoneNumEditTextRedFrameAlarm() {
        et_phoneNum.setBackgroundResource(R.drawable.edittext_red_frame);
    }

    private void showCarNameEditTextRedFrameAlarm() {
        et_input.setBackgroundResource(R.drawable.edittext_red_frame);
    }

    /**
     * Removing the background also drops the field's default one, not just the red frame.
     */
    private void hideCarNameEditTextRedFrameAlarm() {
        et_input.setBackground(null);
    }

    private void hidePhoneNumEditTextRedFrameAlarm() {
        et_phoneNum.setBackground(null);
    }

    /**
     * Does nothing unless isShowRedFrame is true. Otherwise it flags the entry and, 200 ms later,
     * frames the name field of its row if that row is on screen.
     */
    private void showCarPartNameEditTextRedFrameAlarm(final int i, final ArrayList<CarPartsEntity> carPartsList, boolean isShowRedFrame) {
        if (isShowRedFrame) {
            carPartsList.get(i).setShowRedFrame(true);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Converts entry index to child index, adding one for the header; for example,
                    // entry 3 with first visible position 2 is child 2.
                    final View childAt = carPartsListView.getChildAt(i - carPartsListView.getFirstVisiblePosition() + 1);
                    if (childAt != null) {
                        final EditText et_temp = ((EditText) childAt.findViewById(R.id.et_name));
                        // Clicking the field removes the frame and clears the entry's flag, so the
                        // adapter does not redraw it.
                        et_temp.setOnClickListener(new OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                hideCarPartNameEditTextRedFrameAlarm(et_temp);
                                carPartsList.get(i).setShowRedFrame(false);
                            }
                        });
                        if (et_temp != null) {
                            et_temp.setBackgroundResource(R.drawable.edittext_red_frame);
                        }
                    }
                }
            }, 200);
        }
    }

    private void hideCarPartNameEditTextRedFrameAlarm(EditText et) {
        et.setBackground(null);
    }

    /**
     * Position 0 is the header row with the car-model field.
     */
    private void ScroolToTop() {
        carPartsListView.setSelection(0);
    }

    /**
     * The footer sits after the header and every entry, at size + 1; with 2 entries it is position
     * 3.
     */
    private void ScroolToBottom() {
        carPartsListView.setSelection(carPartsList.size() + 1);
    }

    /**
     * The first callback only closes the dialog; the second closes it and finishes the activity.
     */
    private void showAlarm() {
        CustomAlarmView.showDialog(MakeEnquiryActivity.this, "", "现在离开，您编辑的信息会丢失哦", new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CenterAlertViewUtil.dimissDiaglog();
                finish();
            }
        }, "确定离开", "继续编辑", 0, 0, 0);
    }

    /**
     * Reads the contact number saved in preferences; a missing value gives an empty field.
     */
    private String loadContactsFromSharedPreferences() {
        String et_phoneNum = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spContactNum);
        if (et_phoneNum != null) {
            return phoneNumfilter(et_phoneNum);
        } else {
            return "";
        }
    }

    private String phoneNumfilter(String et_phoneNum) {
        // Removes every dash, for example "12-34" gives "1234"; null or empty gives "".
        return et_phoneNum != null && et_phoneNum.length() > 0 ? et_phoneNum.replace("-", "") : "";
    }

    /**
     * Stores the scope as 0 for same-city or 1 for province; clearData's setChecked on the
     * same-city button also comes through here.
     */
    @Instrumented
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        switch (checkedId) {
            case R.id.rb_town_enquiry:
                enquirySelcect = 0;
                break;
            case R.id.rb_province:
                enquirySelcect = 1;
                break;
        }
    }

}
