/*
 * Lists the phone's photo albums and relays one album's selection back. onCreate queries
 * MediaStore once through loadBuckets and shows each album as its name with a count. A row tap
 * starts ImageChooseActivity with that album's photos plus the caller's position and remaining
 * capacity. onActivityResult then hands a successful result straight back and closes, so the
 * chosen images never pass through this screen's own state.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.entity.ImageBucket;
import com.garbedor.zgtxmall.entity.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表: the phone's photo albums (buckets of MediaStore images) with their counts. An album
 * opens ImageChooseActivity on its photos; the photos picked there ("image_list", with the
 * caller's "position") come back to the caller of this screen as they are.
 */
public class ImageBucketChooseActivity extends Activity {
    /**
     * Filled once in onCreate. The row labels are built from it in the same order, so a list row
     * index picks its bucket directly.
     */
    private final List<ImageBucket> mBuckets = new ArrayList<ImageBucket>();
    /**
     * The caller's position, read from the intent and only passed on unchanged to
     * ImageChooseActivity.
     */
    private int position;
    /**
     * How many more photos may be picked. It defaults to 5 when the caller sends none and is
     * forwarded as is.
     */
    private int availableSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_bucket_choose);
        position = getIntent().getIntExtra("position", 0);
        availableSize = getIntent().getIntExtra("can_add_image_size", 5);
        mBuckets.addAll(loadBuckets());
        List<String> names = new ArrayList<String>();
        for (ImageBucket b : mBuckets) {
            // Makes a label such as Camera（12）, with full-width parentheses around the photo
            // count.
            names.add(b.bucketName + "（" + b.count + "）");
        }
        ListView list = (ListView) findViewById(R.id.lvBucket);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.item_enquiry_brand, names));
        ((TextView) findViewById(R.id.tvBucketEmpty)).setVisibility(mBuckets.isEmpty() ? View.VISIBLE : View.GONE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                ImageBucket bucket = mBuckets.get(index);
                Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                intent.putExtra("image_list", (Serializable) bucket.imageList);
                intent.putExtra("buck_name", bucket.bucketName);
                intent.putExtra("position", position);
                intent.putExtra("can_add_image_size", availableSize);
                startActivityForResult(intent, ImageChooseActivity.REQUEST_CODE);
            }
        });
        findViewById(R.id.iv_BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The photos on the phone, newest first, grouped by album in the order they are met. */
    private List<ImageBucket> loadBuckets() {
        // The LinkedHashMap keeps albums in the order they are first met. Rows come newest first,
        // so the album holding the most recently modified photo is listed first.
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // With no cursor the result is an empty list, which makes the empty-album message visible.
        if (c == null) {
            return new ArrayList<ImageBucket>();
        }
        try {
            while (c.moveToNext()) {
                // Column 2 is the album name, as requested in the projection above. Images without
                // one are grouped under 其他.
                String name = c.getString(2) == null ? "其他" : c.getString(2);
                ImageBucket bucket = buckets.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<ImageItem>();
                    buckets.put(name, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = c.getString(0);
                item.sourcePath = c.getString(1);
                // Only the full path is read here, so it also serves as the thumbnail path.
                item.thumbnailPath = item.sourcePath;
                bucket.imageList.add(item);
                bucket.count++;
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            c.close();
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves this album list open so another album can be tried. Only
        // RESULT_OK passes the chooser's data, unchanged, back to the caller.
        if (requestCode == ImageChooseActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
