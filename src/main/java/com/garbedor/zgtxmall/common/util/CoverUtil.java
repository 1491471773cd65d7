/*
 * Draws full-screen overlays on top of an existing ViewGroup: a stack of guide images removed one
 * tap at a time, and a launch advertisement. setADCoverView reads the advertisement cached as JSON
 * in SharedPreferences. It hands the inflated layout to showPic, showJump and clickPic before
 * attaching it to rootView. The picture comes from a local guide.png when one exists, and
 * otherwise from the first ad entry's image URL. The ad overlay closes when the countdown reaches
 * zero, when the skip text is tapped, or when the picture is tapped, which also opens the ad's
 * link; the first two also clear HomeActivity.isShowStartAD when the context is a HomeActivity.
 */
package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.view.countdowntimer.ITimerTools;
import com.garbedor.zgtxmall.common.view.countdowntimer.MTimerToolsButton;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.login.start.GuideADWebviewActivity;
import com.garbedor.zgtxmall.network.javabean.StartGuideAD;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;

/**
 * 首页广告页
 **/

public class CoverUtil {


    /**
     * 新人遮盖层
     */
    public static void setCoverView(final Context context, int[] viewId, final View rootView) {
        final FrameLayout parentView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.item_cover_parent, null);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parentView.setLayoutParams(param);
        // Each image is inserted at index i, so the images keep viewId order and the last id is
        // drawn on top.
        for (int i = 0; i < viewId.length; i++) {
            ImageView ivBrand = new ImageView(context);
            ivBrand.setImageResource(viewId[i]);
            ivBrand.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            ivBrand.setLayoutParams(param0);
            parentView.addView(ivBrand, i);
        }
        ((ViewGroup) rootView).addView(parentView);

        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each tap removes the frame's last child, which is the topmost view. Once the
                // frame has no children, the next tap removes the frame itself. Example: with two
                // images and nothing else in the frame, taps one and two remove the images and tap
                // three removes the overlay.
                if (parentView.getChildCount() == 0){
                    ((ViewGroup) rootView).removeView(parentView);
                }else {
                    parentView.removeViewAt(parentView.getChildCount() - 1);
                }
            }
        });
    }

    /**
     * 启动广告页
     *
     * @param context
     * @param rootView
     */
    public static void setADCoverView(final Context context, final View rootView) {
        String oldJson;
        Gson gson;
        Type type;
        StartGuideAD oldAd;
        final RelativeLayout parentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.activity_guide_ad, null);
        ImageView ivGuidePic = (ImageView) parentView.findViewById(R.id.ivGuidePic);
        final MTimerToolsButton tbJump = (MTimerToolsButton) parentView.findViewById(R.id.Timer_Button);
        TextView tvJump = (TextView) parentView.findViewById(R.id.tvJump);
        //SharedPreferences中缓存的广告数据
        oldJson = SharedPreferencesUtil.getStringValue(context, Constants.spXmlName, Constants.spStartAD);
        gson = new Gson();
        type = new TypeToken<StartGuideAD>() {
        }.getType();
        // Gson returns null when nothing was cached. showPic (when no local file exists) and
        // clickPic read oldAd.adContents.get(0), so they expect at least one cached ad entry.
        oldAd = gson.fromJson(oldJson, type);
        showPic(parentView, rootView, context, ivGuidePic, oldAd, tvJump);
        showJump(parentView, rootView, context, tbJump, tvJump);
        clickPic(parentView, rootView, context, ivGuidePic, oldAd, tbJump);
        ((ViewGroup) rootView).addView(parentView);

    }

    /**
     * 显示图片
     *
     * @param parentView
     * @param rootView
     * @param context
     * @param ivGuidePic
     * @param oldAd
     * @param tvJump
     */
    public static void showPic(RelativeLayout parentView, View rootView, Context context, ImageView ivGuidePic, StartGuideAD oldAd, TextView tvJump) {
        String localPath = NetPicToByte.getSystemFilePath(context);
        File f = new File(localPath + "/guide.png");
        // A local guide.png takes priority over the URL. If opening or decoding it throws, the
        // error is printed and the image view is left without an image instead of falling back to
        // the network.
        if (f.exists() == true) {
            try {
                FileInputStream inStream;
                inStream = new FileInputStream(f);
                Bitmap bitmap = BitmapFactory.decodeStream(inStream);
                ivGuidePic.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Picasso
                    .with(context)
                    .load(oldAd.adContents.get(0).imageUrl).into(ivGuidePic);

        }
    }

    public static void clickPic(final RelativeLayout parentView, final View rootView, final Context context, ImageView ivGuidePic, final StartGuideAD oldAd, final MTimerToolsButton tbJump) {
        ivGuidePic.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // endTime is called on the countdown before the link is opened and the overlay
                // removed, as in both skip paths.
                tbJump.endTime();
                // linkType "0" opens androidUrl inside GuideADWebviewActivity, passed as the
                // Constants.URL extra. Any other value sends a generic VIEW intent with androidUrl
                // as its data, so the system chooses the handler.
                if (oldAd.adContents.get(0).linkType.equals("0")) {
                    Intent i = new Intent(context, GuideADWebviewActivity.class);
                    i.putExtra(Constants.URL, oldAd.adContents.get(0).androidUrl);
                    context.startActivity(i);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(oldAd.adContents.get(0).androidUrl);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
                ((ViewGroup) rootView).removeView(parentView);

            }
        });
    }

    /**
     * 显示广告页跳过按钮
     *
     * @param parentView
     * @param rootView
     * @param context
     * @param tbJump
     * @param tvJump
     */
    public static void showJump(final RelativeLayout parentView, final View rootView, final Context context, final MTimerToolsButton tbJump, TextView tvJump) {
        tbJump.isNeedColorful = true;
        tbJump.setOnTickTextColor(context.getResources().getColor(R.color.white))
                .setOnTickBackground(context.getResources().getDrawable(R.drawable.start_ad_timer_icon))
                .setOnStandByText("")
                .setOnTickText("跳过", "S")
                .show(4000, 1000, true);
        tbJump.setOnTickTimeTextColor(2, 3, Color.RED);
        tbJump.startTime();//开始倒计时
        tbJump.getTimerResult(new ITimerTools() {
            @Override
            public void setTickResult(int i) {
                Log.i("CoverUtil", i + "");
                // The overlay closes only on the tick whose value is 0; every other tick is just
                // logged.
                if (i == 0) {
                    Log.i("CoverUtil", "jump");
                    tbJump.endTime();

                    ((ViewGroup) rootView).removeView(parentView);
                    // isShowStartAD is cleared only when the overlay was placed from a
                    // HomeActivity; for other contexts the overlay is just removed.
                    if (context instanceof HomeActivity) {
                        ((HomeActivity) context).isShowStartAD = false;
                    }
                }
            }

            @Override
            public void setResult(boolean b) {

            }
        });
        // Tapping the skip text closes the overlay at once, with the same steps as the zero tick.
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tbJump.endTime();
                ((ViewGroup) rootView).removeView(parentView);

                if (context instanceof HomeActivity) {
                    ((HomeActivity) context).isShowStartAD = false;
                }

            }
        });
    }
}
