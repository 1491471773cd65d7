/*
 * Drives the company registration form from loading to submission. onCreate reads the login state
 * once, binds the views, wires the clicks and then loads data: a logged-in user's saved record
 * fills the form, otherwise only the service-type list is fetched. Region, station, address and
 * photo choices land in the shared fields region, stationId, latitude/longitude and photos. check
 * validates those fields and fill copies them into the request parameters, and the same login flag
 * chooses the submission path. Every request goes through send, and a successful submission marks
 * the account as under audit and leaves the screen.
 */
package com.garbedor.zgtxmall.module.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.GridViewAdapter;
import com.garbedor.zgtxmall.common.adapter.RepairInfoGridViewAdapter;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.util.XmlParserHandler;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.DistrictEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.ADActivity;
import com.garbedor.zgtxmall.network.javabean.RegisterInfo;
import com.garbedor.zgtxmall.network.javabean.RegisterRepair;
import com.garbedor.zgtxmall.network.javabean.RepairSubmitUnlogin;
import com.garbedor.zgtxmall.network.javabean.RepairSubmitlogin;
import com.garbedor.zgtxmall.network.javabean.StationArea;
import com.garbedor.zgtxmall.network.requestbean.RepairSubmitLoginRequestBean;
import com.garbedor.zgtxmall.network.requestbean.RepairSubmitUnloginRequestBean;
import com.garbedor.zgtxmall.network.requestfilter.RegisterInfoRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.RegisterRepairRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.RepairSubmitLoginRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.RepairSubmitUnloginRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.StationAreaUnloginRequestFilter;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * 修理厂企业信息 (认证资料): the repair shop fills in its company, contact, address, service station,
 * legal person with ID card, photos and service types, and submits them for audit. A logged-in user
 * (login codes 102/103, the audit dialogs) gets the data already on file (RegisterInfo) and submits
 * with the token; a phone registered without company data (RegistInputMobileActivity code 1) loads
 * the service types (RegisterRepair) and submits with the stored userId and mobile.
 */
public class CompanyRegisterActivity extends BaseActivity {
    /**
     * The photo constants are both request codes and indexes into photos and photoViews, so index
     * 0 of both arrays is never used. LOCATE lies outside that range, which lets onActivityResult
     * tell the address result from a photo.
     */
    private static final int PHOTO_DOOR = 1, PHOTO_ID_FACE = 2, PHOTO_ID_BACK = 3, LOCATE = 4;

    /**
     * This layout is handed to every request as the place for its loading and error views.
     */
    private RelativeLayout rlBase;
    private EditText etCompanyName, etLinkMan, etPhone, etFixedPhone, etLegalPerson, etIdCard;
    private TextView tvLocation, tvDetailAddress, tvStation, tvProtocol;
    private ImageView[] photoViews = new ImageView[4];
    /** Base64 JPEG of the door photo and the two sides of the ID card, by PHOTO_* index. */
    String[] photos = new String[4];
    private GridView gvServiceType;
    /** Service type id -> selected, as the grid adapters keep it. */
    final Map<String, Boolean> serviceTypes = new LinkedHashMap<String, Boolean>();
    /** Province, city, district: names [0..2] and ids [3..5]. */
    final String[] region = new String[6];
    /**
     * stationId is cleared when the region changes, because stations are looked up by province and
     * city. latitude and longitude come back together with the detailed address.
     */
    private String latitude, longitude, stationId, protocolUrl;
    /**
     * Read once in getDataFromOtherComponent. Both the initial load and submit branch on it, so
     * one screen instance always uses the same path for both.
     */
    private boolean login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_register);
        // The order matters: login must be known before processUIByNet chooses a request, and the
        // views must be bound before processUI and the responses use them.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        login = UserUtil.isLogin();
    }

    @Override
    public void findViewFromLayout() {
        rlBase = (RelativeLayout) findViewById(R.id.rl_gravity);
        etCompanyName = (EditText) findViewById(R.id.etEditCompanyName);
        etLinkMan = (EditText) findViewById(R.id.etLinkMan);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etFixedPhone = (EditText) findViewById(R.id.etFixedPhone);
        etLegalPerson = (EditText) findViewById(R.id.etLegalPerson);
        etIdCard = (EditText) findViewById(R.id.etIdCard);
        tvLocation = (TextView) findViewById(R.id.tvSelectLocationResult);
        tvDetailAddress = (TextView) findViewById(R.id.tvLocateDetailAddress);
        tvStation = (TextView) findViewById(R.id.tvSelectServiceStationResult);
        tvProtocol = (TextView) findViewById(R.id.tvSettledProtocol);
        photoViews[PHOTO_DOOR] = (ImageView) findViewById(R.id.ivIDPhotoDoor);
        photoViews[PHOTO_ID_FACE] = (ImageView) findViewById(R.id.ivIDPhotoFront);
        photoViews[PHOTO_ID_BACK] = (ImageView) findViewById(R.id.ivIDPhotoBack);
        gvServiceType = (GridView) findViewById(R.id.gvMainProducts);
    }

    @Override
    public void processUI() {
        // Prefills the stored mobile. For a logged-in user, fill later replaces it if the record
        // has a phone.
        etPhone.setText(SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spUserMobile));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = PHOTO_DOOR; i <= PHOTO_ID_BACK; i++) {
            final int slot = i;
            photoViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slot is the request code, which onActivityResult uses to put the picture
                    // in the right place.
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), slot);
                }
            });
        }
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickRegion(CompanyRegisterActivity.this, region, new Runnable() {
                    @Override
                    public void run() {
                        tvLocation.setText(region[0] + " " + region[1] + " " + region[2]);
                        // A new region invalidates the chosen station, so the station is cleared
                        // and must be picked again.
                        stationId = null;
                        tvStation.setText("");
                    }
                });
            }
        });
        tvDetailAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current coordinates so the locator can start from them. They may
                // still be null.
                locateDetail(CompanyRegisterActivity.this, region, tvDetailAddress, latitude, longitude, LOCATE);
            }
        });
        findViewById(R.id.rlSelectServiceStation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStations();
            }
        });
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CompanyRegisterActivity.this, ADActivity.class).putExtra(Constants.URL, protocolUrl));
            }
        });
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** Logged in: the data on file and its service types; otherwise the service types to choose. */
    @Override
    public void processUIByNet() {
        if (login) {
            RegisterInfoRequestFilter f = new RegisterInfoRequestFilter(this);
            send(f, f.registerInfoRequestBean, new BaseRequestFilterLayer.AccessResultFromFilter<RegisterInfo>() {
                @Override
                public void onSuccess(RegisterInfo r) {
                    // Any respCode other than 0 leaves the form unfilled and the grid without an
                    // adapter.
                    if (!"0".equals(r.respCode)) {
                        return;
                    }
                    fill(r);
                    List<String> selected = split(r.serviceTypeSelected);
                    for (RegisterInfo.RegisterServiceType t : r.serviceTypes) {
                        // Each offered type is marked selected if its id appears in the record's
                        // comma-separated list.
                        serviceTypes.put(t.typeId, selected.contains(t.typeId));
                    }
                    gvServiceType.setAdapter(new RepairInfoGridViewAdapter(r.serviceTypes, CompanyRegisterActivity.this,
                            serviceTypes, new RepairInfoGridViewAdapter.GetSendMessage() {
                                @Override
                                public void repairSendMessageId(Map<String, Boolean> signmap) {
                                }
                            }, 0));
                }

                @Override
                public void onFailed(View errorLayout, RequestError error, int failedType) {
                }
            });
        } else {
            RegisterRepairRequestFilter f = new RegisterRepairRequestFilter(this);
            // The mobile goes both on the request and into its parameters, as in the other
            // unlogged-in requests here.
            f.registerRepairRequestBean.mobile = f.registerRepairRequestBean.paras.mobile = mobile();
            send(f, f.registerRepairRequestBean, new BaseRequestFilterLayer.AccessResultFromFilter<RegisterRepair>() {
                @Override
                public void onSuccess(RegisterRepair r) {
                    if (!"0".equals(r.respCode)) {
                        return;
                    }
                    protocolUrl = r.repairEnterProtocol;
                    for (RegisterRepair.RepairServiceType t : r.serviceTypes) {
                        // Unlogged-in users start with no service type selected.
                        serviceTypes.put(t.typeId, false);
                    }
                    gvServiceType.setAdapter(new GridViewAdapter(r.serviceTypes, CompanyRegisterActivity.this, serviceTypes,
                            new GridViewAdapter.SendMessageId() {
                                @Override
                                public void sendMessageId(Map signMap) {
                                }
                            }, 0));
                }

                @Override
                public void onFailed(View errorLayout, RequestError error, int failedType) {
                }
            });
        }
    }

    private void fill(RegisterInfo r) {
        etCompanyName.setText(r.enterpriseName);
        etLinkMan.setText(r.linkMan);
        if (!TextUtils.isEmpty(r.mobilePhone)) {
            etPhone.setText(r.mobilePhone);
        }
        etFixedPhone.setText(r.fixedPhone);
        etIdCard.setText(r.idCard);
        String[] got = { r.provinceName, r.cityName, r.districtName, r.provinceAreaID, r.cityAreaID, r.districtAreaID };
        // The region is taken over, all six entries together, only when a city id is on file. A
        // record without one leaves region empty, and check then asks for it.
        if (!TextUtils.isEmpty(r.cityAreaID)) {
            System.arraycopy(got, 0, region, 0, 6);
            // A missing name concatenates as the text null, which replaceAll removes. With no
            // district, the label reads as province and city followed by a space.
            tvLocation.setText((r.provinceName + " " + r.cityName + " " + r.districtName).replaceAll("null", ""));
        }
        tvDetailAddress.setText(r.detailAddress);
        latitude = r.latitude;
        longitude = r.longitude;
        // The saved station counts as chosen, so an unchanged form passes check without a new
        // pick.
        stationId = r.serviceStation;
        tvStation.setText(r.stationName);
        protocolUrl = r.repairEnterProtocol;
    }

    /** The stations serving the chosen province and city, offered in a list. */
    private void loadStations() {
        // Needs the city id. pickRegion and fill set it together with the province id sent below.
        if (region[4] == null) {
            ToastUtils.showToast(this, "请先选择所在地区");
            return;
        }
        StationAreaUnloginRequestFilter f = new StationAreaUnloginRequestFilter(this);
        f.stationAreaRequestBean.mobile = f.stationAreaRequestBean.paras.mobile = mobile();
        f.stationAreaRequestBean.paras.provinceId = region[3];
        f.stationAreaRequestBean.paras.cityId = region[4];
        send(f, f.stationAreaRequestBean, new BaseRequestFilterLayer.AccessResultFromFilter<StationArea>() {
            @Override
            public void onSuccess(final StationArea r) {
                if (r.serviceStations == null || r.serviceStations.isEmpty()) {
                    ToastUtils.showToast(CompanyRegisterActivity.this, "该地区暂无服务站");
                    return;
                }
                String[] names = new String[r.serviceStations.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = r.serviceStations.get(i).stationName;
                }
                // Tapping a row takes that station's id and name. Dismissing the list keeps the
                // previous choice.
                new AlertDialog.Builder(CompanyRegisterActivity.this).setTitle("选择服务站")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                stationId = r.serviceStations.get(which).stationId;
                                tvStation.setText(r.serviceStations.get(which).stationName);
                            }
                        }).show();
            }

            @Override
            public void onFailed(View errorLayout, RequestError error, int failedType) {
            }
        });
    }

    /** Checks the form in the order it reads and submits it; the first problem found is shown. */
    void submit() {
        // Nothing is sent while check reports a problem.
        String problem = check();
        if (problem != null) {
            ToastUtils.showToast(this, problem);
            return;
        }
        BaseRequestFilterLayer.AccessResultFromFilter<RepairSubmitUnlogin> done = new BaseRequestFilterLayer.AccessResultFromFilter<RepairSubmitUnlogin>() {
            @Override
            public void onSuccess(RepairSubmitUnlogin r) {
                submitted(r.respCode, r.message, r.serviceStoreDescUrl);
            }

            @Override
            public void onFailed(View errorLayout, RequestError error, int failedType) {
            }
        };
        if (login) {
            RepairSubmitLoginRequestFilter f = new RepairSubmitLoginRequestFilter(this);
            // Both submissions carry the same fields (the logged-in one without userId and mobile).
            RepairSubmitUnloginRequestBean.Paras p = new RepairSubmitUnloginRequestBean().new Paras();
            fill(p);
            Gson gson = new Gson();
            // Gson copies by field name, so only fields present in both Paras classes arrive in
            // the logged-in bean.
            f.repairSubmitRequestBean.paras = gson.fromJson(gson.toJson(p), RepairSubmitLoginRequestBean.Paras.class);
            send(f, f.repairSubmitRequestBean, new BaseRequestFilterLayer.AccessResultFromFilter<RepairSubmitlogin>() {
                @Override
                public void onSuccess(RepairSubmitlogin r) {
                    submitted(r.respCode, r.message, r.serviceStoreDescUrl);
                }

                @Override
                public void onFailed(View errorLayout, RequestError error, int failedType) {
                }
            });
        } else {
            RepairSubmitUnloginRequestFilter f = new RepairSubmitUnloginRequestFilter(this);
            fill(f.repairSubmitUnlogRequestBean.paras);
            // userId and mobile are set after fill, which does not touch them.
            f.repairSubmitUnlogRequestBean.mobile = f.repairSubmitUnlogRequestBean.paras.mobile = mobile();
            f.repairSubmitUnlogRequestBean.paras.userId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spUserId);
            send(f, f.repairSubmitUnlogRequestBean, done);
        }
    }

    String check() {
        // The checks return at the first failure. For example, a valid company name with an empty
        // contact person reports the contact person.
        if (TextUtils.isEmpty(text(etCompanyName)) || !JudgeNumberLegal.isRemarkLegal(text(etCompanyName))) {
            return "请输入正确的企业名称";
        } else if (!JudgeNumberLegal.linkedNameIsLegal(text(etLinkMan))) {
            return "请输入正确的联系人姓名";
        } else if (!JudgeNumberLegal.isMobileNum(text(etPhone))) {
            return "请输入正确的手机号码";
        } else if (text(etFixedPhone).length() > 0 && !JudgeNumberLegal.isFixPhoneNumAndExt(text(etFixedPhone))) {
            return "请输入正确的固定电话";
        } else if (region[5] == null) {
            return "请选择所在地区";
        } else if (TextUtils.isEmpty(text(tvDetailAddress))) {
            return "请填写详细地址";
        } else if (TextUtils.isEmpty(stationId)) {
            return "请选择服务站";
        } else if (!JudgeNumberLegal.linkedNameIsLegal(text(etLegalPerson))) {
            return "请输入正确的法人姓名";
        } else if (!isIdCardNum(text(etIdCard))) {
            return "请输入正确的身份证号码";
        } else if (photos[PHOTO_DOOR] == null) {
            return "请上传门店照片";
        } else if (photos[PHOTO_ID_FACE] == null || photos[PHOTO_ID_BACK] == null) {
            return "请上传身份证正反面照片";
        } else if (!serviceTypes.containsValue(true)) {
            return "请选择服务类型";
        }
        return null;
    }

    private void fill(RepairSubmitUnloginRequestBean.Paras p) {
        p.enterpriseName = text(etCompanyName);
        p.linkMan = text(etLinkMan);
        p.mobilePhone = text(etPhone);
        p.fixedPhone = text(etFixedPhone);
        p.provinceName = region[0];
        p.cityName = region[1];
        p.districtName = region[2];
        p.provinceAreaID = region[3];
        p.cityAreaID = region[4];
        p.districtAreaID = region[5];
        p.detailAddress = text(tvDetailAddress);
        p.latitude = latitude;
        p.longitude = longitude;
        p.stationId = stationId;
        p.enterpriseLegalPerson = text(etLegalPerson);
        // Upper-casing turns a final x into X, the form isIdCardNum compares against.
        p.idCard = text(etIdCard).toUpperCase();
        p.doorPhoto = photos[PHOTO_DOOR];
        p.idCardPhotoA = photos[PHOTO_ID_FACE];
        p.idCardPhotoB = photos[PHOTO_ID_BACK];
        StringBuilder types = new StringBuilder();
        // Selected ids are joined with commas in the map's insertion order: 3 true, 5 false, 7
        // true gives 3,7.
        for (Map.Entry<String, Boolean> e : serviceTypes.entrySet()) {
            if (e.getValue()) {
                types.append(types.length() > 0 ? "," : "").append(e.getKey());
            }
        }
        p.serviceTypeSelected = types.toString();
    }

    /** respCode "0": the data waits for audit (account state "1") and the flow ends. */
    private void submitted(String respCode, String message, String serviceStoreDescUrl) {
        // On failure the server message is shown, or a generic one when it is empty, and the user
        // stays on the form.
        if (!"0".equals(respCode)) {
            ToastUtils.showToast(this, TextUtils.isEmpty(message) ? "提交失败，请稍后再试" : message);
            return;
        }
        // Marks the account as waiting for audit before leaving.
        SharedPreferencesUtil.setStringValue(this, Constants.spXmlName, Constants.spAccountAudit, "1");
        ToastUtils.showToast(this, "提交成功，请等待审核");
        // A description link leads to the store introduction. Without one, the user goes to
        // InforMationActivity.
        if (!TextUtils.isEmpty(serviceStoreDescUrl)) {
            startActivity(new Intent(this, ServiceStoreIntroduceActivity.class).putExtra(Constants.URL, serviceStoreDescUrl));
        } else {
            startActivity(new Intent(this, InforMationActivity.class));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == LOCATE) {
            tvDetailAddress.setText(data.getStringExtra("currentAddress"));
            latitude = data.getStringExtra("currentLat");
            longitude = data.getStringExtra("currentLot");
        } else if (requestCode >= PHOTO_DOOR && requestCode <= PHOTO_ID_BACK && data.getData() != null) {
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                InputStream in = getContentResolver().openInputStream(data.getData());
                BitmapFactory.decodeStream(in, null, o);
                in.close();
                o.inJustDecodeBounds = false;
                o.inSampleSize = 1;
                // Doubles the sample size while the halved result still reaches 800 px. For
                // 3000x2000, 3000/2 is 1500, so the size becomes 2; then 3000/4 is 750 and the
                // loop stops, decoding about 1500x1000.
                while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= 800) {
                    o.inSampleSize *= 2;
                }
                in = getContentResolver().openInputStream(data.getData());
                Bitmap b = BitmapFactory.decodeStream(in, null, o);
                in.close();
                // Scales the longer side down to 800 px, never up. 1500x1000 gets a scale of 0.533
                // and becomes 800x533, while a 600 px picture keeps its size.
                float scale = Math.min(1f, 800f / Math.max(b.getWidth(), b.getHeight()));
                b = Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * scale)), Math.max(1, (int) (b.getHeight() * scale)), true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 80, out);
                // Stored as JPEG at quality 80, Base64-encoded on one line without breaks, ready
                // to go into the request.
                photos[requestCode] = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                photoViews[requestCode].setImageBitmap(b);
            } catch (Exception e) {
                // Any failure while opening, decoding or encoding shows this toast and leaves
                // photos for that slot unchanged.
                ToastUtils.showToast(this, "图片读取失败");
            }
        }
    }

    /**
     * 身份证号码: 18 characters, a valid birth date and the ISO 7064 check character of the first 17
     * digits (X for 10), or the old 15 digits.
     */
    public static boolean isIdCardNum(String id) {
        // Accepts 15 digits, or 17 digits followed by a digit or an X in either case. Anything
        // else, including null, fails before any parsing.
        if (id == null || !id.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return false;
        }
        // The 15-digit form holds a two-digit year, so 19 is put in front to line it up with the
        // 18-digit layout.
        String birth = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
        int month = Integer.parseInt(birth.substring(4, 6)), day = Integer.parseInt(birth.substring(6, 8));
        // Only the ranges are checked here: month 1 to 12 and day 1 to 31.
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        if (id.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The weight is 2 to the power 17-i, modulo 11. The first digit gets 131072 % 11 = 7,
            // and the seventeenth gets 2.
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        // The sum modulo 11 indexes the check-character table. A remainder of 2 requires X, and a
        // remainder of 0 requires 1.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /**
     * Offers the provinces, then the cities, then the districts of assets/address_data.xml in lists;
     * the choice goes into region (names 0..2, ids 3..5) and done runs.
     */
    public static void pickRegion(final Activity activity, final String[] region, final Runnable done) {
        final XmlParserHandler handler = new XmlParserHandler();
        try {
            InputStream in = activity.getAssets().open("address_data.xml");
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
            in.close();
        } catch (Exception e) {
            // If the asset cannot be read or parsed, no dialog appears and region stays as it was.
            return;
        }
        final List<ProvinceEntity> provinces = handler.getDataList();
        List<String> names = new ArrayList<String>();
        for (ProvinceEntity p : provinces) {
            names.add(p.getName());
        }
        choose(activity, "选择省份", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int pi) {
                final ProvinceEntity p = provinces.get(pi);
                List<String> names = new ArrayList<String>();
                for (CityEntity c : p.getCityList()) {
                    names.add(c.getName());
                }
                choose(activity, "选择城市", names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int ci) {
                        final CityEntity c = p.getCityList().get(ci);
                        List<String> names = new ArrayList<String>();
                        for (DistrictEntity t : c.getDistrictList()) {
                            names.add(t.getName());
                        }
                        choose(activity, "选择区县", names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int ti) {
                                DistrictEntity t = c.getDistrictList().get(ti);
                                String[] got = { p.getName(), c.getName(), t.getName(), p.getId(), c.getId(), t.getId() };
                                // region is written only after a district is chosen. Backing out
                                // of an earlier list keeps the previous region, and done does not
                                // run.
                                System.arraycopy(got, 0, region, 0, 6);
                                done.run();
                            }
                        });
                    }
                });
            }
        });
    }

    /** Opens LocateAddressActivity on the chosen city and district to pick the detailed address. */
    public static void locateDetail(Activity activity, String[] region, TextView detail, String latitude, String longitude, int requestCode) {
        // The city name is required. It and the district go to LocateAddressActivity, and the
        // result returns to the activity's onActivityResult under requestCode.
        if (region[1] == null) {
            ToastUtils.showToast(activity, "请先选择所在地区");
            return;
        }
        Intent intent = new Intent(activity, LocateAddressActivity.class);
        intent.putExtra("currentCityName", region[1]);
        intent.putExtra("currentDistrictName", region[2]);
        intent.putExtra("currentDetailAddress", detail.getText().toString());
        intent.putExtra("myLatLngLatitude", latitude);
        intent.putExtra("myLatLngLongitude", longitude);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void choose(Activity activity, String title, List<String> items, DialogInterface.OnClickListener l) {
        new AlertDialog.Builder(activity).setTitle(title).setItems(items.toArray(new String[0]), l).show();
    }

    /**
     * The mobile saved in preferences, sent with the unlogged-in requests.
     */
    private String mobile() {
        return SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spUserMobile);
    }

    private static String text(TextView v) {
        return v.getText().toString().trim();
    }

    /**
     * Null or empty input gives an empty list. Ids are trimmed, so "3, 5" gives 3 and 5.
     */
    private static List<String> split(String ids) {
        List<String> l = new ArrayList<String>();
        for (String s : TextUtils.isEmpty(ids) ? new String[0] : ids.split(",")) {
            l.add(s.trim());
        }
        return l;
    }


    /**
     * Every request of this screen goes out with the same settings: a transparent loading layer,
     * encryption, rlBase for errors and debug off. The bean is attached before sendRequest.
     */
    private void send(BaseRequestFilterLayer f, Object bean, BaseRequestFilterLayer.AccessResultFromFilter<?> result) {
        f.isNeedLoaddingLayout = true;
        f.isTransparence = true;
        f.isNeedEncrypt = true;
        f.offerErrorParams(rlBase);
        f.upLoaddingJson(bean);
        f.setDebug(false);
        f.sendRequest(result);
    }
}
