/*
 * Shows the details of one red packet withdrawal record that arrives through the intent. onCreate
 * reads the record, binds the views, then fills in the number, amount, status label, third
 * progress step, creation time, arrival time and remark. Status "0", "1" and "2" each choose their
 * own label, third-step image and third-step text. The back icon closes the screen.
 */
package com.garbedor.zgtxmall.module.mine.mycapital.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.RedPacketOutQueryList;

/**
 * 红包取出详情
 */
public class RedPacketExpensesDetailActivity extends BaseActivity {

    private ImageView ivBack;

    /**
     * Withdrawal record read from the "redOutEntity" extra. setData uses it without a null check,
     * so the launching intent must carry it.
     */
    private RedPacketOutQueryList.RedPacketOut redPacketOut;

    private TextView tvRedNO;
    private TextView tvPrice;
    private TextView tvState;
    private TextView tvExpenseTime;
    private TextView tvToUserTime;
    private TextView tvContentReason;

    private ImageView ivProgessOne;
    private TextView tvProgessOne;
    private ImageView ivProgessTwo;
    private TextView tvProgessTwo;
    private ImageView ivProgessThree;
    private TextView tvProgessThree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_red_packet_expense);
	// The record must be read and the views bound before processUI runs, because setData uses
	// both.
	getDataFromOtherComponent();
	findViewFromLayout();
	processUI();
	processUIByNet();

    }

    @Override
    public void getDataFromOtherComponent() {
	redPacketOut = (RedPacketOutQueryList.RedPacketOut) getIntent().getSerializableExtra("redOutEntity");

    }

    @Override
    public void findViewFromLayout() {
	ivBack = (ImageView) this.findViewById(R.id.ivBack);

	tvState = (TextView) this.findViewById(R.id.tvStatus);

	tvRedNO = (TextView) this.findViewById(R.id.tvRedNO);

	tvPrice = (TextView) this.findViewById(R.id.tvPrice);

	tvExpenseTime = (TextView) this.findViewById(R.id.tvExpenseTime);

	tvToUserTime = (TextView) this.findViewById(R.id.tvToUserTime);

	tvContentReason = (TextView) this.findViewById(R.id.tvContentReason);

	ivProgessOne = (ImageView) this.findViewById(R.id.ivProgessOne);
	tvProgessOne = (TextView) this.findViewById(R.id.tvProgessOne);
	ivProgessTwo = (ImageView) this.findViewById(R.id.ivProgessTwo);
	tvProgessTwo = (TextView) this.findViewById(R.id.tvProgessTwo);
	ivProgessThree = (ImageView) this.findViewById(R.id.ivProgessThree);
	tvProgessThree = (TextView) this.findViewById(R.id.tvProgessThree);
    }

    @Override
    public void processUI() {
	back();
	setData();

    }

    private void setData() {
	commontSetText(redPacketOut.moneyId, tvRedNO);

	commontSetText(redPacketOut.outMoney, tvPrice);

	// moneyState is dereferenced directly, so it must be non-null. A value other than "0", "1" or
	// "2" matches no branch, and the status view and third step keep what the layout defines.
	if (redPacketOut.moneyState.equals("0")) {
	    // 0.处理中 1.已打款 2.支取失败
	    commontSetText("处理中", tvState);
	    tvState.setTextColor(0xFF00C000);
	    tvPrice.setTextColor(0xFF00C000);

	    // While the withdrawal is still processing, the third step gets the invalid background and
	    // its own text colour, so it does not show as reached.
	    tvProgessThree.setTextColor(0xFF999999);
	    ivProgessThree.setImageResource(R.drawable.progress_bottom_invalid_bg);
	    tvProgessThree.setText("已打款");

	} else if (redPacketOut.moneyState.equals("1")) {
	    commontSetText("已打款", tvState);
	    tvState.setTextColor(0xFF00C000);
	    tvPrice.setTextColor(0xFF00C000);

	    ivProgessThree.setImageResource(R.drawable.progress_bottom_bg);
	    tvProgessThree.setText("已打款(已打款至绑定银行卡)");

	} else if (redPacketOut.moneyState.equals("2")) {
	    commontSetText("支取失败", tvState);
	    tvState.setTextColor(0xFF00C000);
	    tvPrice.setTextColor(0xFF00C000);

	    ivProgessThree.setImageResource(R.drawable.progress_bottom_bg);
	    tvProgessThree.setText("支取失败");
	}
	commontSetText(MyDateUtils.getDateToString(redPacketOut.moneyCreateTime), tvExpenseTime);

	// The arrival time is filled in only when the money has been paid out (state "1"). In every
	// other state tvToUserTime keeps its layout text.
	if (redPacketOut.moneyState.equals("1")) {
	    commontSetText(MyDateUtils.getDateToString(redPacketOut.moneyModifyTime), tvToUserTime);
	}

	commontSetText(redPacketOut.remark, tvContentReason);

    }

    private void back() {
	ivBack.setOnClickListener(new View.OnClickListener() {
	    @Override
	    @Instrumented
	    public void onClick(View v) {
		// The click is passed to VdsAgent before finish closes this screen and returns to the
		// caller.
		VdsAgent.onClick(this, v);
		finish();
	    }
	});

    }

    @Override
    public void processUIByNet() {
    }

    /**
     * Sets the text only when StringUtils.isEmpty reports the content as non-empty. A missing
     * field therefore leaves whatever the layout already shows instead of clearing it; for
     * example, a blank remark keeps tvContentReason's default text.
     */
    public void commontSetText(String content, TextView tv) {
	if (!StringUtils.isEmpty(content)) {
	    tv.setText(content);
	}
    }
}
