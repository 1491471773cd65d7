/*
 * Shows one photo from the list handed in and, when allowed, asks the caller to remove it.
 * onCreate picks the item at position and loads it from a local file if it has one, or from its
 * server path otherwise. It then wires the back and delete buttons. Delete answers RESULT_DELETE
 * carrying the caller-supplied current_img_position and closes.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.entity.ImageItem;

import java.util.List;

/**
 * 图片预览: shows a picked or uploaded photo full screen ("image_list", at "position"). Unless
 * "current_img_can_delete_type" is 1 (view only) it can delete the photo: the caller gets result
 * code 1002 with the photo's own index, "current_img_position", and drops it.
 */
public class ImageZoomActivity extends Activity {
    public static final int RESULT_DELETE = 1002;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_zoom);
        final Intent in = getIntent();
        List<ImageItem> images = (List<ImageItem>) in.getSerializableExtra("image_list");
        int position = in.getIntExtra("position", 0);
        ImageView image = (ImageView) findViewById(R.id.ivZoomImage);
        if (images != null && !images.isEmpty()) {
            // Position is clamped into the list: with 3 images, position 7 shows index 2 and -1
            // shows index 0.
            ImageItem item = images.get(Math.min(Math.max(position, 0), images.size() - 1));
            // A local source path wins over the thumbnail path, and any local path wins over the
            // server URL. Picasso loads the URL only when neither local path is set.
            String local = !TextUtils.isEmpty(item.sourcePath) ? item.sourcePath : item.thumbnailPath;
            if (!TextUtils.isEmpty(local)) {
                image.setImageBitmap(BitmapFactory.decodeFile(local));
            } else if (!TextUtils.isEmpty(item.serverSourcePath)) {
                Picasso.with(this).load(item.serverSourcePath).into(image);
            }
        }
        findViewById(R.id.iv_BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View delete = findViewById(R.id.tvZoomDelete);
        // Any value but 1, including a missing extra, leaves delete visible.
        delete.setVisibility(in.getIntExtra("current_img_can_delete_type", 0) == 1 ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Returns current_img_position, not position, so the caller can name the photo's
                // index in its own list. A missing extra gives 0.
                data.putExtra("current_img_position", in.getIntExtra("current_img_position", 0));
                setResult(RESULT_DELETE, data);
                finish();
            }
        });
    }
}
