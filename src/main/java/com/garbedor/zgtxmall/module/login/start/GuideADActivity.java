/*
 * Shows a startup ad screen before HomeActivity. onCreate reads the saved ad JSON, then shows the
 * picture. The picture comes from a local guide.png when that file exists, and otherwise from the
 * ad's image URL. It then starts the countdown on the skip button and wires the click handlers.
 * Every way out stops the timer, starts the next screen and finishes this activity: the countdown
 * reaching 1, tapping the skip text, or tapping the picture.
 */
package com.garbedor.zgtxmall.module.login.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.NetPicToByte;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.view.countdowntimer.ITimerTools;
import com.garbedor.zgtxmall.common.view.countdowntimer.MTimerToolsButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.network.javabean.StartGuideAD;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;

public class GuideADActivity extends BaseActivity {

    private ImageView ivGuidePic;

    /**
     * Parsed from shared preferences in getDataFromOtherComponent. Only the first entry of
     * adContents is ever read, for its image URL, link type and androidUrl.
     */
    StartGuideAD oldAd;

    private MTimerToolsButton tbJump;

    private TextView tvJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_ad);

        // Must run before processUI, because showPic and clickPic read oldAd. Likewise
        // findViewFromLayout must fill the view fields before processUI uses them.
        getDataFromOtherComponent();
        findViewFromLayout();

        processUI();
    }

    @Override
    public void getDataFromOtherComponent() {
        // Gson returns null for a null or empty string, so oldAd is null when no ad was saved;
        // clickPic and the network branch of showPic check for that case.
        String oldJson = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spStartAD);
        Gson get = new Gson();
        Type type = new TypeToken<StartGuideAD>() {
        }.getType();

        oldAd = get.fromJson(oldJson, type);
    }

    private void getData() {

    }

    @Override
    public void findViewFromLayout() {
        ivGuidePic = (ImageView) findViewById(R.id.ivGuidePic);
        tbJump = (MTimerToolsButton) findViewById(R.id.Timer_Button);
        tvJump = (TextView) findViewById(R.id.tvJump);
    }

    @Override
    public void processUI() {
        showPic();
        showJump();
        clickPic();
    }

    private void clickPic() {
        ivGuidePic.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Stops the countdown so that its tick callback cannot also launch HomeActivity
                // after this click has already chosen a destination.
                tbJump.endTime();
                // Picks the target from the first ad entry. With no saved ad, go to HomeActivity.
                // For linkType "0", open androidUrl in the in-app GuideADWebviewActivity. For any
                // other linkType, hand androidUrl to whatever app handles an ACTION_VIEW intent
                // for that URI.
                if (oldAd == null) {
                    startActivity(new Intent(GuideADActivity.this, HomeActivity.class));
                } else if (oldAd.adContents.get(0).linkType.equals("0")) {
                    Intent intent = new Intent(GuideADActivity.this, GuideADWebviewActivity.class);
                    intent.putExtra(Constants.URL,oldAd.adContents.get(0).androidUrl);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(oldAd.adContents.get(0).androidUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                // Finishing removes the ad screen from the back stack, so pressing back from the
                // next screen does not return here.
                finish();
            }
        });
    }

    private void showJump() {
        tbJump.isNeedColorful = true;
        tbJump.setOnTickTextColor(getResources().getColor(R.color.white))
                .setOnTickBackground(getResources().getDrawable(R.drawable.start_ad_timer_icon))
                .setOnStandByText("")
                .setOnTickText("跳过", "S")
                .show(3000, 1000, true);
        tbJump.setOnTickTimeTextColor(2, 3, Color.RED);
        tbJump.startTime();

        // setResult is left empty, so navigation depends only on the tick value passed to
        // setTickResult.
        tbJump.getTimerResult(new ITimerTools() {
            @Override
            public void setResult(boolean result) {

            }

            @Override
            public void setTickResult(int tickTime) {
                // Leaves when the reported tick reaches 1 rather than waiting for a final result
                // callback. The timer is ended first so no later tick repeats the navigation.
                if (tickTime == 1) {
                    Log.i("GuideADActivity", "jump");
                    tbJump.endTime();
                    Intent intent = new Intent(GuideADActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Manual skip does the same as the countdown ending: stop the timer, open HomeActivity,
        // finish.
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tbJump.endTime();
                Intent intent = new Intent(GuideADActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("GuideADActivity", "onResume");
    }

    @Override
    public void processUIByNet() {

    }

    private void showPic() {
        String  localPath = NetPicToByte.getSystemFilePath(this);
        // A previously saved guide.png in the app's system file directory takes priority over
        // loading from the network.
        File f = new File(localPath+"/guide.png");
        if(f.exists()){
            try {
                FileInputStream inStream = new FileInputStream(f);//读入原文件
                Bitmap bitmap = BitmapFactory.decodeStream(inStream);
                ivGuidePic.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (oldAd != null) {
            //网络读取
            Picasso.with(this)
                    .load(oldAd.adContents.get(0).imageUrl)
                    .into(ivGuidePic);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown when the activity is destroyed by any path, such as pressing back,
        // besides the explicit exits above.
        tbJump.endTime();
    }
}
