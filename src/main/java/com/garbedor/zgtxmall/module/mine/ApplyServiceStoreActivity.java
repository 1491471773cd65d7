/*
 * Collects a service-store application and sends it to the server. onCreate reads whether this is
 * a second application, binds the views, wires the photo grid, brand grid, time picker and
 * buttons, then requests the service type list and, when applying again, the earlier application;
 * the two answers may arrive in either order. The photos, serviceTypes, brands and time fields are
 * shared state written by the dialogs, adapter callbacks, onActivityResult and fill, and read by
 * check and submit. submit validates them, packs them into the create request and, on respCode
 * "0", moves on to ServiceStoreApplyResultActivity.
 */
package com.garbedor.zgtxmall.module.mine;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ServiceStoreCarSelectedAdapter;
import com.garbedor.zgtxmall.common.adapter.ServiceStoreImagePublishAdapter;
import com.garbedor.zgtxmall.common.adapter.ServiceStoreServiceTypeInfoAdapter;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.controller.ServiceStoreController;
import com.garbedor.zgtxmall.entity.ImageItem;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.ADActivity;
import com.garbedor.zgtxmall.network.javabean.CommonResponse;
import com.garbedor.zgtxmall.network.javabean.SearchBrandByCarType;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreQueryInfoResponse;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreServiceTypeResponse;
import com.garbedor.zgtxmall.network.requestbean.CreateServiceStoreRequestBean;
import com.garbedor.zgtxmall.network.requestfilter.CreateServiceStoreRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.SearchBrandByCarTypeRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ServiceStoreQueryInfoRequestFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 申请开通服务店: up to four photos of the store's public account (uploaded as they are added),
 * the service time, the service types and car brands it serves and its contact mobile. A store
 * refused at audit applies again (openActivityForAgain) with its earlier data filled in and the
 * reason shown; the answer leads to ServiceStoreApplyResultActivity.
 */
public class ApplyServiceStoreActivity extends BaseActivity {
    /**
     * Photo limit, passed to the photo adapter and used by keepAddTile and onActivityResult to
     * decide whether the add tile stays and whether a new photo fits.
     */
    private static final int MAX_PHOTOS = 4;

    private RelativeLayout rlRoot;
    private GridView gvPhotos, gvServiceType, gvCarBrands;
    private TextView tvTime, tvFailReason;
    private EditText etPhone;
    /**
     * Read from the "isAgain" extra; it decides whether the earlier application is fetched and is
     * handed to the create request filter.
     */
    private boolean isAgain;
    /**
     * Stays null until the service type list has arrived, since only that answer sets it.
     */
    private String protocolUrl;
    /** The photos, then the add tile (localType 1) while fewer than MAX_PHOTOS are held. */
    final List<ImageItem> photos = new ArrayList<ImageItem>();
    private ServiceStoreImagePublishAdapter photoAdapter;
    /**
     * Service type id to chosen flag, in the order the server lists the types; the grid adapter is
     * given this map, and submit sends the ids whose flag is true.
     */
    final Map<String, Boolean> serviceTypes = new LinkedHashMap<String, Boolean>();
    final List<SearchBrandByCarType.MasterBrand> brands = new ArrayList<SearchBrandByCarType.MasterBrand>();
    /**
     * Kept as zero-padded "HH:mm" text, the form pickTime builds, so check can compare them as
     * strings and pickTime can split them on ':' to seed the picker.
     */
    String startTime = "08:00", endTime = "18:00";
    /** Service type ids chosen before the list arrives (an application made again). */
    private List<String> chosenTypes = new ArrayList<String>();

    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, ApplyServiceStoreActivity.class));
    }

    /** from names the screen it is opened from (the payment page); the application is the same. */
    public static void openActivity(Context context, String from) {
        openActivity(context);
    }

    public static void openActivityForAgain(Context context) {
        context.startActivity(new Intent(context, ApplyServiceStoreActivity.class).putExtra("isAgain", true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_service_store);
        // Runs before the views are bound because processUIByNet relies on isAgain.
        getDataFromOtherComponent();
        findViewFromLayout();
        // Must come before processUIByNet: fill and keepAddTile use photoAdapter and the car brand
        // adapter, which are only set here.
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        isAgain = getIntent().getBooleanExtra("isAgain", false);
    }

    @Override
    public void findViewFromLayout() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_rootView);
        gvPhotos = (GridView) findViewById(R.id.gvServiceStorePhotos);
        gvServiceType = (GridView) findViewById(R.id.gvMainProducts);
        gvCarBrands = (GridView) findViewById(R.id.gvCarBrands);
        tvTime = (TextView) findViewById(R.id.tvServiceTime);
        tvFailReason = (TextView) findViewById(R.id.tvFailReason);
        etPhone = (EditText) findViewById(R.id.etPhone);
    }

    @Override
    public void processUI() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Prefilled with the stored mobile; an earlier application with a mobile replaces it in
        // fill.
        etPhone.setText(SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spUserMobile));
        showTime();
        // The list starts with only the add tile, so the grid first shows one tile to add photos.
        ImageItem add = new ImageItem();
        add.localType = 1;
        photos.add(add);
        photoAdapter = new ServiceStoreImagePublishAdapter(this, photos, MAX_PHOTOS);
        photoAdapter.init(new ServiceStoreImagePublishAdapter.TakePhotoCallbackInterface() {
            @Override
            public void deletePhoto(int position) {
                // At the limit the tile has been removed, so keepAddTile brings it back: four
                // photos, delete one, leaves three photos and the tile.
                photos.remove(position);
                keepAddTile();
            }
        });
        gvPhotos.setAdapter(photoAdapter);
        final ServiceStoreCarSelectedAdapter brandAdapter = new ServiceStoreCarSelectedAdapter(this, brands);
        brandAdapter.setProcessSelectedCarCallbackInterface(new ServiceStoreCarSelectedAdapter.ProcessSelectedCarCallbackInterface() {
            @Override
            public void deleteItem(int position) {
                // The adapter reports the position and the shared list is changed here, so submit
                // sees the removal.
                brands.remove(position);
                brandAdapter.notifyDataSetChanged();
            }
        });
        gvCarBrands.setAdapter(brandAdapter);
        findViewById(R.id.tvAddCarBrand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBrands(brandAdapter);
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the start time is asked here; pickTime opens the end picker itself once a
                // start is set.
                pickTime(true);
            }
        });
        findViewById(R.id.tvSettledProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ApplyServiceStoreActivity.this, ADActivity.class).putExtra(Constants.URL, protocolUrl));
            }
        });
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** The service types to choose from and, when applying again, the earlier application. */
    @Override
    public void processUIByNet() {
        ServiceStoreController.getQueryServiceTypeInfo(this, rlRoot, new BaseRequestFilterLayer.AccessResultFromFilter<ServiceStoreServiceTypeResponse>() {
            @Override
            public void onSuccess(ServiceStoreServiceTypeResponse r) {
                // A non-zero respCode or a missing list leaves the grid and map empty, so check
                // later reports that no type is chosen.
                if (!"0".equals(r.respCode) || r.serviceTypeList == null) {
                    return;
                }
                protocolUrl = r.regProtocol;
                for (ServiceStoreServiceTypeResponse.ServiceStoreServiceType t : r.serviceTypeList) {
                    // Types already taken from an earlier application that arrived first start
                    // ticked through chosenTypes.
                    serviceTypes.put(t.serviceTypeId, chosenTypes.contains(t.serviceTypeId));
                }
                gvServiceType.setAdapter(new ServiceStoreServiceTypeInfoAdapter(r.serviceTypeList, ApplyServiceStoreActivity.this,
                        serviceTypes, new ServiceStoreServiceTypeInfoAdapter.GetSendMessage() {
                            @Override
                            public void repairSendMessageId(Map<String, Boolean> map) {
                            }
                        }, 0));
            }

            @Override
            public void onFailed(View errorLayout, RequestError error, int failedType) {
            }
        });
        // Sent without waiting for the type list, so fill must cope with the list being present or
        // not.
        if (isAgain) {
            ServiceStoreQueryInfoRequestFilter f = new ServiceStoreQueryInfoRequestFilter(this);
            send(f, f.serviceStoreQueryInfoRequestBean, new BaseRequestFilterLayer.AccessResultFromFilter<ServiceStoreQueryInfoResponse>() {
                @Override
                public void onSuccess(ServiceStoreQueryInfoResponse r) {
                    if ("0".equals(r.respCode) && r.serviceShop != null) {
                        fill(r.serviceShop);
                    }
                }

                @Override
                public void onFailed(View errorLayout, RequestError error, int failedType) {
                }
            });
        }
    }

    private void fill(ServiceStoreQueryInfoResponse.ServiceStoreQueryInfoInnerResponse s) {
        // The refusal reason is shown only when the server gives one; otherwise the view keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(s.authFailReason)) {
            tvFailReason.setVisibility(View.VISIBLE);
            tvFailReason.setText("审核未通过：" + s.authFailReason);
        }
        // Clearing drops the add tile too; keepAddTile below puts it back after the server photos.
        photos.clear();
        for (String url : new String[] { s.publicPhotos1, s.publicPhotos2, s.publicPhotos3, s.publicPhotos4 }) {
            if (!TextUtils.isEmpty(url)) {
                ImageItem item = new ImageItem();
                item.isNeedNetworkShow = true;
                item.serverThumbnailPath = url;
                item.serverSourcePath = url.substring(url.lastIndexOf('/') + 1);
                photos.add(item);
            }
        }
        keepAddTile();
        // The end time is copied only when a start time is present.
        if (!TextUtils.isEmpty(s.serviceStartTime)) {
            startTime = s.serviceStartTime;
            endTime = s.serviceEndTime;
            showTime();
        }
        if (s.serviceTypeList != null) {
            for (ServiceStoreServiceTypeResponse.ServiceStoreServiceType t : s.serviceTypeList) {
                // Recorded for the case the type list has not arrived yet; its onSuccess ticks
                // these ids then.
                chosenTypes.add(t.serviceTypeId);
                // Only ids the list already holds are ticked, so ids the server no longer offers
                // are not added to the map.
                if (serviceTypes.containsKey(t.serviceTypeId)) {
                    serviceTypes.put(t.serviceTypeId, true);
                }
            }
            // A null adapter means the type list has not arrived, and it will be built later with
            // these ticks.
            if (gvServiceType.getAdapter() != null) {
                ((ServiceStoreServiceTypeInfoAdapter) gvServiceType.getAdapter()).notifyDataSetChanged();
            }
        }
        // The earlier brands replace whatever is in the list, rebuilt as MasterBrand so
        // chooseBrands and submit handle them like chosen ones.
        brands.clear();
        if (s.carMasterBrandList != null) {
            for (ServiceStoreQueryInfoResponse.CarMasterBrand b : s.carMasterBrandList) {
                SearchBrandByCarType.MasterBrand m = new SearchBrandByCarType.MasterBrand();
                m.masterBrandId = b.carMasterBrandId;
                m.masterBrandName = b.carMasterBrandName;
                brands.add(m);
            }
        }
        ((ServiceStoreCarSelectedAdapter) gvCarBrands.getAdapter()).notifyDataSetChanged();
        if (!TextUtils.isEmpty(s.mobilePhone)) {
            etPhone.setText(s.mobilePhone);
        }
    }

    /** The car brands (小车) offered in a list with the ones already chosen ticked. */
    private void chooseBrands(final ServiceStoreCarSelectedAdapter adapter) {
        SearchBrandByCarTypeRequestFilter f = new SearchBrandByCarTypeRequestFilter(this);
        f.requestBean.paras.carType = "0";
        send(f, f.requestBean, new BaseRequestFilterLayer.AccessResultFromFilter<SearchBrandByCarType>() {
            @Override
            public void onSuccess(SearchBrandByCarType r) {
                if (r.masterBrands == null) {
                    return;
                }
                // The dialog offers the full list; the chosen brands are matched against it by id.
                final List<SearchBrandByCarType.MasterBrand> all = r.masterBrands;
                String[] names = new String[all.size()];
                final boolean[] checked = new boolean[all.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = all.get(i).masterBrandName;
                    for (SearchBrandByCarType.MasterBrand b : brands) {
                        // A brand is ticked when any chosen brand has the same masterBrandId, so
                        // the dialog opens with the current choice.
                        checked[i] |= b.masterBrandId.equals(all.get(i).masterBrandId);
                    }
                }
                new AlertDialog.Builder(ApplyServiceStoreActivity.this).setTitle("选择服务车型品牌")
                        .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which, boolean isChecked) {
                                // The dialog writes into the same array the confirm button reads.
                                checked[which] = isChecked;
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Only the confirm button rewrites the list, so cancelling keeps
                                // the earlier choice; the result follows the order of the offered
                                // list, not the order of ticking.
                                brands.clear();
                                for (int i = 0; i < checked.length; i++) {
                                    if (checked[i]) {
                                        brands.add(all.get(i));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }).show();
            }

            @Override
            public void onFailed(View errorLayout, RequestError error, int failedType) {
            }
        });
    }

    /** Start time first, then the end time. */
    private void pickTime(final boolean start) {
        // Seeds the picker with the current value, e.g. "08:00" gives hour 8 and minute 0; the
        // last argument asks for 24-hour mode.
        String[] hm = (start ? startTime : endTime).split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Zero-padding keeps the fixed width check depends on: hour 9, minute 5 gives
                // "09:05".
                String t = String.format(Locale.US, "%02d:%02d", hour, minute);
                if (start) {
                    startTime = t;
                    // Chains to the end picker; dismissing that one keeps the new start with the
                    // earlier end.
                    pickTime(false);
                } else {
                    endTime = t;
                }
                showTime();
            }
        }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
    }

    private void showTime() {
        tvTime.setText(startTime + "-" + endTime);
    }

    /** Keeps the add tile last while there is room for another photo. */
    private void keepAddTile() {
        // The tile, when present, is always last, so only the last item is checked.
        ImageItem last = photos.isEmpty() ? null : photos.get(photos.size() - 1);
        boolean hasTile = last != null && last.localType == 1;
        int count = photos.size() - (hasTile ? 1 : 0);
        // Four photos plus the tile drop the tile; three photos without it get one added; other
        // cases only refresh the grid.
        if (hasTile && count >= MAX_PHOTOS) {
            photos.remove(photos.size() - 1);
        } else if (!hasTile && count < MAX_PHOTOS) {
            ImageItem add = new ImageItem();
            add.localType = 1;
            photos.add(add);
        }
        photoAdapter.notifyDataSetChanged();
    }

    String check(List<String> photoNames) {
        for (ImageItem item : photos) {
            // The tile is skipped; any photo still marked uploading or failed blocks the submit.
            if (item.localType != 1 && (item.isUploading || item.isUploadFailed)) {
                return "请等待图片上传完成";
            }
        }
        if (photoNames.isEmpty()) {
            return "请上传服务店照片";
        } else if (startTime.compareTo(endTime) >= 0) {
            return "服务结束时间须晚于开始时间";
        } else if (!serviceTypes.containsValue(true)) {
            return "请选择服务类型";
        } else if (brands.isEmpty()) {
            return "请选择服务车型品牌";
        } else if (!JudgeNumberLegal.isMobileNum(etPhone.getText().toString().trim())) {
            return "请输入正确的手机号码";
        }
        return null;
    }

    void submit() {
        List<String> names = new ArrayList<String>();
        for (ImageItem item : photos) {
            // Only photos with a server file name count, so a photo not yet uploaded is left out
            // of both the check and the request.
            if (item.localType != 1 && !TextUtils.isEmpty(item.serverSourcePath)) {
                names.add(item.serverSourcePath);
            }
        }
        String problem = check(names);
        if (problem != null) {
            ToastUtils.showToast(this, problem);
            return;
        }
        CreateServiceStoreRequestFilter f = new CreateServiceStoreRequestFilter(this, isAgain);
        CreateServiceStoreRequestBean.ServiceShop shop = f.createServiceStoreRequestBean.paras.serviceShop;
        // Pads the one to four names so the four gets below cannot go out of range: two names
        // become [a, b, null, null, null], leaving photos 3 and 4 null.
        names.addAll(java.util.Arrays.asList(null, null, null));
        shop.publicPhotos1 = names.get(0);
        shop.publicPhotos2 = names.get(1);
        shop.publicPhotos3 = names.get(2);
        shop.publicPhotos4 = names.get(3);
        shop.serviceStartTime = startTime;
        shop.serviceEndTime = endTime;
        shop.serviceTypeIds = new ArrayList<String>();
        // The LinkedHashMap keeps the ids in the server's listing order.
        for (Map.Entry<String, Boolean> e : serviceTypes.entrySet()) {
            if (e.getValue()) {
                shop.serviceTypeIds.add(e.getKey());
            }
        }
        shop.carMasterBrandIds = new ArrayList<String>();
        for (SearchBrandByCarType.MasterBrand b : brands) {
            shop.carMasterBrandIds.add(b.masterBrandId);
        }
        shop.mobilePhone = etPhone.getText().toString().trim();
        send(f, f.createServiceStoreRequestBean, new BaseRequestFilterLayer.AccessResultFromFilter<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse r) {
                // respCode "0" moves on to the result screen and closes this one; any other code
                // shows the server message or a fallback and keeps the form.
                if ("0".equals(r.respCode)) {
                    startActivity(new Intent(ApplyServiceStoreActivity.this, ServiceStoreApplyResultActivity.class));
                    finish();
                } else {
                    ToastUtils.showToast(ApplyServiceStoreActivity.this, TextUtils.isEmpty(r.message) ? "申请提交失败" : r.message);
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError error, int failedType) {
            }
        });
    }

    /** Photos taken (RectCameraActivity, 2) or picked (ImageBucketChooseActivity, 2001) join the list. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers can return no data, and nothing changes then.
        if (data == null || data.getExtras() == null) {
            return;
        }
        List<ImageItem> added = new ArrayList<ImageItem>();
        // Camera result: request and result code 2 with a file path add one photo.
        if (requestCode == 2 && resultCode == 2 && !TextUtils.isEmpty(data.getExtras().getString("filepath"))) {
            ImageItem item = new ImageItem();
            item.sourcePath = data.getExtras().getString("filepath");
            added.add(item);
        } else if (requestCode == 2001 && resultCode == RESULT_OK && data.getExtras().getSerializable("image_list") != null) {
            added.addAll((List<ImageItem>) data.getExtras().getSerializable("image_list"));
        } else if (requestCode == 1001 && resultCode == 1002) {
            photos.remove(data.getExtras().getInt("current_img_position"));
        }
        for (ImageItem item : added) {
            // Each new item goes before the tile while there is room: with three photos and the
            // tile, the first new item is inserted, the size becomes five, the tile is no longer
            // counted as room, and any further items are dropped.
            if (photos.size() - 1 < MAX_PHOTOS && photos.get(photos.size() - 1).localType == 1) {
                photos.add(photos.size() - 1, item);
            }
        }
        // Normalises the tile after inserts or removal, e.g. removing it once the fourth photo is
        // in.
        keepAddTile();
    }


    /**
     * Every request of this screen goes through here: encrypted, with a loading layer, errors
     * shown over rlRoot, the bean sent as JSON, and the answer passed to result.
     */
    private void send(BaseRequestFilterLayer f, Object bean, BaseRequestFilterLayer.AccessResultFromFilter<?> result) {
        f.isNeedEncrypt = true;
        f.isNeedLoaddingLayout = true;
        f.isTransparence = true;
        f.offerErrorParams(rlRoot);
        f.upLoaddingJson(bean);
        f.sendRequest(result);
    }
}
