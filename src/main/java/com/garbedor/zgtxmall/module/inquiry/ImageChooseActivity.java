/*
 * Shows a grid of images passed in by the caller and lets the user toggle them on and off, up to a
 * limit also passed in, then returns the chosen ones. onCreate reads the list, position and limit
 * from the Intent; initView then builds the grid and the count label, and initListener wires the
 * grid taps, the confirm button and the back icon. The tap handler keeps two records of the
 * selection in agreement: each ImageItem's isSelected flag and the selectedImgs list. Confirm
 * returns the selected list and the caller's position with RESULT_OK, while back closes without
 * setting a result.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ImageGridAdapter;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.entity.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图片选择界面
 *
 */
public class ImageChooseActivity extends Activity {
    private GridView mGridView;
    private ImageGridAdapter mAdapter;
    /**
     * 完成按钮
     */
    private Button mFinishBtn;
    /**
     * 取消
     */
    private ImageView cancelTv;
    private List<ImageItem> mDataList = new ArrayList<>();
    private List<ImageItem> selectedImgs = new ArrayList<>();
    private String mBucketName;
    /**
     * Caller-supplied index, returned unchanged in the result Intent.
     */
    private int position;
    /**
     * 还可用的照片数量
     */
    private int availableSize;
    public static final int REQUEST_CODE = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_choose);
        // A missing extra yields null, which is replaced below by an empty list so the adapter and
        // the size calls never see null.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mBucketName = getIntent().getStringExtra("buck_name");
        position = getIntent().getIntExtra("position", 0);
        if (TextUtils.isEmpty(mBucketName)) {
            mBucketName = "请选择";
        }
        // Defaults to 5 when the caller passes no limit.
        availableSize = getIntent().getIntExtra("can_add_image_size", 5);
        initView();
        initListener();
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
        mGridView.setAdapter(mAdapter);
        // Scrolls toward the end of the grid; the index given is past the last item.
        mGridView.setSelection(mDataList.size() + 1);

        mFinishBtn = (Button) findViewById(R.id.finish_btn);
        cancelTv = (ImageView) findViewById(R.id.iv_BackButton);
        // Label reads 确定(selected/limit), for example 确定(0/5) on open, and is rebuilt after every
        // tap.
        mFinishBtn.setText("确定" + "(" + selectedImgs.size() + "/" + availableSize + ")");
        mAdapter.notifyDataSetChanged();

    }

    private void initListener() {
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // selectedImgs is an ArrayList, which is Serializable, so the cast holds; the
                // field position is sent here, not a tap index.
                intent.putExtra("image_list", (Serializable) selectedImgs);
                setResult(RESULT_OK, intent);
                ImageChooseActivity.this.finish();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                //选择图片
                ImageItem item = mDataList.get(position);
                if (item.isSelected) {
                    item.isSelected = false;
                    // Removes every entry with the same imageId, so any duplicates in selectedImgs
                    // are cleared as well.
                    Iterator<ImageItem> itemIterator = selectedImgs.iterator();
                    while (itemIterator.hasNext()) {
                        ImageItem selectItem = itemIterator.next();
                        if (selectItem.imageId == item.imageId) {
                            itemIterator.remove();
                        }
                    }
                } else {
                    // Limit check before selecting: with availableSize 5 and five already chosen,
                    // a sixth tap shows the toast and returns before the flag or the label
                    // changes. Deselecting is never blocked.
                    if (selectedImgs.size() >= availableSize) {
                        CustomAlarmView.showToast2(ImageChooseActivity.this, "别太贪心哦!","配件图片最多上传"+availableSize+"张啦");
                        return;
                    }
                    item.isSelected = true;
                    selectedImgs.add(item);
                }
                mFinishBtn.setText("确定" + "(" + selectedImgs.size() + "/" + availableSize + ")");
                mAdapter.notifyDataSetChanged();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // No setResult call, so the caller receives RESULT_CANCELED with no data.
                finish();
            }
        });
    }
}
