/*
 * Backs a grid of picked images that uploads each local image the first time its row is bound,
 * keeping upload state on the ImageItem objects themselves. getView reads the flags isUploading,
 * isUploadSuccess and isUploadFailed to choose what a row shows and what a tap does.
 * uploadImage2Server starts a MyFileUploadManager whose callbacks rewrite those flags and call
 * notifyDataSetChanged, which rebinds the rows. Items marked isNeedNetworkShow come from the
 * server and are only displayed, never uploaded. The caller's list is stored by reference, so the
 * adapter and the caller share the same ImageItem objects.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.util.enquiry.ImageDisplayer;
import com.garbedor.zgtxmall.common.util.enquiry.MyFileUploadManager;
import com.garbedor.zgtxmall.common.view.RoundProgressBar;
import com.garbedor.zgtxmall.entity.ImageItem;
import com.garbedor.zgtxmall.module.inquiry.ImageZoomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * ServiceStoreImageAdapter
 * <p/>
 * 图片选择--适配器
 */
public class ServiceStoreImageAdapter extends BaseAdapter {
    /**
     * 選擇的图片的最大数量
     */
    private int MAX_SIZE;
    /**
     * UI容器
     */
    private Context mContext;
    /**
     * 数据源
     */
    private List<ImageItem> mDataList;
    public static String path = "";

    /**
     * @param context 上下文
     * @param dataSet 数据源
     * @param max     最大数量
     */
    public ServiceStoreImageAdapter(Context context, List<ImageItem> dataSet, int max) {
        this.mContext = context;
        this.mDataList = dataSet;
        this.MAX_SIZE = max;

    }

    @Override
    public int getCount() {
        // Whatever CollectionsWrapper.isEmpty reports as empty counts as zero rows, so getView is
        // never asked for a position in that case.
        return !CollectionsWrapper.isEmpty(mDataList) ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A non-empty list is indexed directly, so position must be below its size.
        return CollectionsWrapper.isEmpty(mDataList) ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the listener, ring and image below always belong
        // to this call's position.
        convertView = View.inflate(mContext, R.layout.activity_servicestore_image_item, null);
        final ImageView imageIv = (ImageView) convertView.findViewById(R.id.item_grid_image);
        TextView tv_is_main_pic = (TextView) convertView.findViewById(R.id.tv_is_main_pic);
        final RoundProgressBar rp_pro = (RoundProgressBar) convertView.findViewById(R.id.rp_loading);

        rp_pro.setTextSize(mContext.getResources().getDimension(R.dimen.x50));
        rp_pro.setRoundWidth(mContext.getResources().getDimension(R.dimen.x5));

        imageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The item is read again at tap time because upload callbacks may have changed its
                // flags since the row was bound.
                ImageItem imageItem = mDataList.get(position);
                /**
                 * 如果已经上传失败了,不显示图片放大
                 */
                if (!imageItem.isUploadFailed && !imageItem.isUploading && imageItem.isUploadSuccess) {//图片上传成功,才提示放大
                    toZoomActivity(position);//显示放大图片
                }
                /**
                 * 如果是正在上传,就提示上传中
                 */
                if (imageItem.isUploading && !imageItem.isUploadFailed && !imageItem.isUploadSuccess) {//上传中
                    CustomAlarmView.showToast(mContext, "您有图片正在上传，耐心等待一下哦");
                }

                // A retry prefers the compressed copy kept after a failure with code 1; otherwise
                // it sends the original sourcePath again.
                if (imageItem.isUploadFailed) {//上传失败--重新上传
                    if (imageItem.compressedImageSourcePath != null) {
                        uploadImage2Server(imageItem, imageItem.compressedImageSourcePath, rp_pro, true, imageIv);
                    } else {
                        uploadImage2Server(imageItem, imageItem.sourcePath, rp_pro, true, imageIv);
                    }
                }


                /**
                 * 来自服务端的网络图片
                 */
                if (!imageItem.isUploadFailed && !imageItem.isUploading && !imageItem.isUploadSuccess && imageItem.isNeedNetworkShow) {
                    // Server images carry no upload flag set, so this branch, not the success
                    // branch above, opens their zoom view.
                    toZoomActivity(position);//显示放大图片
                }

            }
        });

        ImageItem item = mDataList.get(position);
        // Only the first item in the list gets the main-picture label.
        if (position == 0) {
            tv_is_main_pic.setVisibility(View.VISIBLE);
        } else {
            tv_is_main_pic.setVisibility(View.GONE);
        }

        imageIv.setPadding(0, 0, 0, 0);
        /**
         * 显示服务端的网络图片
         */
        if (item.isNeedNetworkShow) {//网络连接
            Picasso.with(mContext).load(item.serverThumbnailPath).placeholder(R.drawable.iamge_loading_s).error(R.drawable.load_s_failed).into(imageIv);
        } else {
            /**
             * 显示选取的本地图片
             */
            Log.i("isUploading", item.isUploading + "/" + item.isUploadSuccess + item.isUploadFailed);
            if (item.isUploadFailed) {//如果上传失败了
                imageIv.setImageResource(R.drawable.upload_parts_fail_bg_n);//显示上传失败的图片
            } else {//未上传失败
                ImageDisplayer.getInstance(mContext).displayBmp(imageIv, item.thumbnailPath, item.sourcePath);
                /**
                 * 更新上传进度
                 */
                if (item.isUploading && !item.isUploadSuccess && item.uploadProgress > 0 && item.uploadProgress < 100) {
                    // The ring shows only while progress is strictly between 0 and 100; because
                    // stored progress is capped at 99 and failure stores -1, a rebind after
                    // success or failure leaves it hidden.
                    rp_pro.setVisibility(View.VISIBLE);
                    rp_pro.setProgress(item.uploadProgress);
                }

                /**
                 * 准备上传
                 */
                if (!item.isUploading && !item.isUploadSuccess && !item.isUploadFailed) {
                    Log.i("GetView", "z准备上传图片" + position);
                    // Setting isUploading before the call stops the rebind caused by
                    // notifyDataSetChanged from starting a second upload of the same item.
                    item.isUploading = true;
                    Log.i("item.sourcePath", item.sourcePath + "");
                    // The first attempt always sends sourcePath with isRetry false; only a tap on
                    // a failed image passes true.
                    uploadImage2Server(item, item.sourcePath, rp_pro, false, imageIv);
                }
            }
        }

        return convertView;
    }

    /**
     * 跳至图片放大页面
     */
    private void toZoomActivity(int pos) {
        Intent intent = new Intent(mContext, ImageZoomActivity.class);
        // The zoom screen receives a one-element list, so its own index is 0 while
        // current_img_position carries the index in this adapter's list. The result returns to the
        // host under request code 1001, which needs mContext to be an Activity.
        intent.putExtra("position", 0);

        ArrayList<ImageItem> temp = new ArrayList<ImageItem>();
        temp.add(mDataList.get(pos));

        intent.putExtra("image_list", temp);
        intent.putExtra("current_img_position", pos);
        intent.putExtra("current_img_can_delete_type", 1);
        ((Activity) mContext).startActivityForResult(intent, 1001);

    }

    private String converURL(String url) {
        // Keeps only the text after the last slash, e.g. "img/2/abc.jpg" becomes "abc.jpg"; with
        // no slash, lastIndexOf gives -1 and the whole string is kept.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 图片上传,并根据上传结果更新图片状态
     */
    private void uploadImage2Server(final ImageItem imageItem, String iamgePath, final RoundProgressBar rp_pro, final boolean isRetry, final ImageView imageIv) {
        MyFileUploadManager ium = new MyFileUploadManager(mContext, iamgePath, imageIv, new MyFileUploadManager.UploadFileCallbackInterface() {
            @Override
            public void uploadProgress(int uploadprogress) {
                // Progress is clamped to 99 so neither the ring nor the item reaches 100 before
                // uploadSuccess; a report of 100 is drawn and stored as 99.
                rp_pro.setProgress(uploadprogress >= 100 ? 99 : uploadprogress);
                imageItem.isUploading = true;
                imageItem.isUploadFailed = false;
                imageItem.isUploadSuccess = false;
                imageItem.uploadProgress = uploadprogress < 100 ? uploadprogress : 99;
                notifyDataSetChanged();
                Log.i("uploadprogress", uploadprogress + "-----" + imageItem.sourcePath);
            }

            @Override
            public void uploadSuccess(String serverSourcePath, String serverThumbnailPath) {
                imageItem.isUploadSuccess = true;
                imageItem.isUploading = false;
                imageItem.isUploadFailed = false;
                imageItem.uploadProgress = 100;
                // Only the final path segment of each returned server path is stored on the item.
                imageItem.serverSourcePath = converURL(serverSourcePath);
                imageItem.serverThumbnailPath = converURL(serverThumbnailPath);
                // Clearing the compressed path means a later failure without code 1 cannot reuse a
                // stale copy.
                imageItem.compressedImageSourcePath = null;

                rp_pro.setVisibility(View.GONE);
                // The list is refreshed so whichever row is now bound to this item hides its ring
                // and, after a retry, shows the picture again.
                notifyDataSetChanged();

            }

            @Override
            public void uploadStart() {
                // The ring captured for this upload is shown directly, without a list refresh.
                rp_pro.setVisibility(View.VISIBLE);
                imageItem.isUploading = true;
                imageItem.isUploadFailed = false;
                imageItem.isUploadSuccess = false;
                imageItem.uploadProgress = 0;
            }

            @Override
            public void uploadFailed(int errorCode, String compressedImageSourcePath) {
                rp_pro.setVisibility(View.GONE);

                imageItem.isUploadFailed = true;
                imageItem.isUploadSuccess = false;
                imageItem.isUploading = false;
                // A value of -1 keeps the getView progress condition false, so the ring stays
                // hidden after failure.
                imageItem.uploadProgress = -1;
                // The failure image is set on the captured view at once; the refresh then redraws
                // it from isUploadFailed in getView as well.
                imageIv.setImageResource(R.drawable.upload_parts_fail_bg_n);
                notifyDataSetChanged();

                // Only code 1 keeps the compressed path handed back, so tapping to retry resends
                // that copy. Codes 1 and 2 also show a toast, and every other code clears the path
                // so a retry falls back to sourcePath.
                switch (errorCode) {
                    case -2:
                        imageItem.compressedImageSourcePath = null;
                        break;
                    case -1:
                        imageItem.compressedImageSourcePath = null;
                        break;
                    case 2:
                        CustomAlarmView.showToast(mContext, "配件图片的格式不正确哦，重新选择呗");
                        imageItem.compressedImageSourcePath = null;
                        break;
                    case 1:
                        imageItem.compressedImageSourcePath = compressedImageSourcePath;
                        CustomAlarmView.showToast(mContext, "配件图片实在太大了，重新选择一下呗");
                        break;
                    default:
                        imageItem.compressedImageSourcePath = null;
                        break;
                }
            }
        });
        ium.uploadFile();
    }
}
