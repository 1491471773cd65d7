/*
 * Shows the signed-in user's account details from the shared preferences file, then asks the
 * server for the current user message, writes the nickname, mobile and avatar back into
 * preferences and draws again. onCreate runs the BaseActivity steps in a fixed order: views are
 * looked up, processUI draws the stored values through show(), and only then is the request sent,
 * so its callback can reuse show() on views that already exist. The preferences are the state
 * shared between the first draw and the refresh, because show() reads them rather than the
 * response. Three links lead out: back, company information and assets.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.view.CircleImageView;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.mine.companyandservice.CompanyAndServiceStoreActivity;
import com.garbedor.zgtxmall.network.javabean.UpdateUserMessage;
import com.garbedor.zgtxmall.network.requestfilter.UpdateUserMessageRequestFilter;
import com.squareup.picasso.Picasso;

/**
 * 我的账户, opened from the avatar of the older mine page: the account as login stored it (avatar,
 * nickname, mobile, contact and region), refreshed from the server (UpdateUserMessage), with the
 * way to the company information and to the assets.
 */
public class MyAccountActivity extends BaseActivity {
    /**
     * Root layout handed to the request filter as the place for its error display.
     */
    private RelativeLayout rlRoot;
    private CircleImageView ivAvatar;
    private TextView tvNickName, tvMobile, tvContact, tvRegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        getDataFromOtherComponent();
        // Views must be looked up before processUI, whose show() writes to them; swapping the two
        // calls would leave the text views null at that point.
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
    }

    @Override
    public void findViewFromLayout() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_rootview);
        ivAvatar = (CircleImageView) findViewById(R.id.ivHeadPortraits);
        tvNickName = (TextView) findViewById(R.id.tvNickName);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvContact = (TextView) findViewById(R.id.tvContact);
        tvRegion = (TextView) findViewById(R.id.tvRegion);
    }

    @Override
    public void processUI() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvCompanyInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccountActivity.this, CompanyAndServiceStoreActivity.class).putExtra("isOpenServiceStore", false));
            }
        });
        findViewById(R.id.tvMyAssets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAssetsMenuActivity.openActivity(MyAccountActivity.this);
            }
        });
        show();
    }

    /**
     * Returns the stored value, or "" when the key is missing, so the concatenations in show()
     * never print the text "null".
     */
    private String sp(String key) {
        String v = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, key);
        return v == null ? "" : v;
    }

    private void show() {
        tvNickName.setText(sp(Constants.spNickName));
        tvMobile.setText(sp(Constants.spUserMobile));
        // Contact and number are joined by a space and trimmed: a contact "A" with no number gives
        // "A", and neither gives an empty text.
        tvContact.setText((sp(Constants.spContact) + " " + sp(Constants.spContactNum)).trim());
        // trim only removes outer spaces, so a missing city between a province and a district
        // still leaves two spaces inside.
        tvRegion.setText((sp(Constants.spProvinceName) + " " + sp(Constants.spCityName) + " " + sp(Constants.spDistinctName)).trim());
        String avatar = sp(Constants.spAvatorUrl);
        // An empty URL is not passed to Picasso, which rejects empty paths, so the layout's own
        // image stays; otherwise avatar_pic_d shows while loading and on error.
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(this).load(avatar).placeholder(R.drawable.avatar_pic_d).error(R.drawable.avatar_pic_d).into(ivAvatar);
        }
    }

    /** The nickname, mobile and avatar on the server replace the stored ones. */
    @Override
    public void processUIByNet() {
        UpdateUserMessageRequestFilter f = new UpdateUserMessageRequestFilter(this);
        f.isNeedEncrypt = true;
        f.isNeedLoaddingLayout = true;
        f.isTransparence = true;
        f.offerErrorParams(rlRoot);
        // The filter's own requestBean is uploaded as it is, with nothing filled in here.
        f.upLoaddingJson(f.requestBean);
        f.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<UpdateUserMessage>() {
            @Override
            public void onSuccess(UpdateUserMessage r) {
                // A null nickname or mobile keeps the stored value; the nickname is trimmed before
                // it is stored.
                if (r.nickname != null) {
                    SharedPreferencesUtil.setStringValue(MyAccountActivity.this, Constants.spXmlName, Constants.spNickName, r.nickname.trim());
                }
                if (r.mobilePhone != null) {
                    SharedPreferencesUtil.setStringValue(MyAccountActivity.this, Constants.spXmlName, Constants.spUserMobile, r.mobilePhone);
                }
                // Written without a null check, so whatever URL the response holds replaces the
                // stored one.
                SharedPreferencesUtil.setStringValue(MyAccountActivity.this, Constants.spXmlName, Constants.spAvatorUrl, r.avatorUrl);
                // Redraws from preferences, so contact and region keep the values stored earlier.
                show();
            }

            @Override
            public void onFailed(View errorLayout, RequestError error, int failedType) {
            }
        });
    }
}
