/*
 * Shows a static "my service store" page with only a title bar; it loads no data, and the back
 * arrow is the only control it handles, closing the screen.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.BaseNoNetActivity;

public class AlreadyOpenServiceStoreWillDevelopActivity extends BaseNoNetActivity implements View.OnClickListener {
    private ImageView backBtn;
    private RelativeLayout rl_root_view;
    private TextView titleNameTv;

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, AlreadyOpenServiceStoreWillDevelopActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_open_will_develop);
        getDataFromOtherComponent();
        findViewFromLayout();
        // Creation ends after processUI; unlike the data screens there is no processUIByNet step,
        // so no request is sent.
        processUI();
    }

    @Override
    public void getDataFromOtherComponent() {

    }

    @Override
    public void findViewFromLayout() {
        rl_root_view = (RelativeLayout) findViewById(R.id.rl_root_view);
        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        // The title text is fixed here in code rather than read from a string resource.
        titleNameTv.setText("我的服务店");
        backBtn.setOnClickListener(this);
    }

    @Override
    public void processUI() {}

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click reaches the VdsAgent instrumentation first; any view other than back is
        // ignored.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
