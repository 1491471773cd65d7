/*
 * Backs a grid of picked photos that upload themselves to a server, followed by an add tile while
 * fewer than MAX_SIZE images are held. Each ImageItem's isUploading, isUploadSuccess and
 * isUploadFailed flags plus uploadProgress are the shared state. getView reads them to choose what
 * a tile shows, and it starts an upload for any local item with all three flags false. The upload
 * callbacks rewrite those flags and call notifyDataSetChanged so getView redraws. Tapping the add
 * tile opens a bottom popup for camera, gallery or cancel; that popup and the zoom viewer use
 * startActivityForResult, so the Context passed in must be an Activity.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.camera.RectCameraActivity;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.util.enquiry.ImageDisplayer;
import com.garbedor.zgtxmall.common.util.enquiry.MyFileUploadManager;
import com.garbedor.zgtxmall.common.view.RoundProgressBar;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.ImageItem;
import com.garbedor.zgtxmall.module.inquiry.ImageBucketChooseActivity;
import com.garbedor.zgtxmall.module.inquiry.ImageZoomActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {
    /**
     * Request code of the system camera intent started in takePhoto.
     */
    public static final int TAKE_PICTURE = 0;
    /**
     * Static, so the last file path chosen by takePhoto is shared by every adapter instance.
     */
    public static String path = "";//保存拍摄的照片路径
    /**
     * Sent to the take-photo callback and put as "position" into every intent this adapter starts,
     * so the receiving screens can tell which entry the images belong to.
     */
    public int makeEnquiryPosition = 0;
    private Context mContext;
    private List<ImageItem> mDataList;
    private PopupWindow photoWindow;
    private RelativeLayout rlView;
    private TakePhotoCallbackInterface callbackInterface;
    /**
     * Upper bound on images; once the list holds this many, the add tile is dropped.
     */
    private int MAX_SIZE;

    public ImagePublishAdapter(Context context, List<ImageItem> dataList, int makeEnquiryPosition, int max_size) {
        this.mContext = context;
        this.mDataList = dataList;
        this.makeEnquiryPosition = makeEnquiryPosition;
        this.MAX_SIZE = max_size;
    }

    /**
     * Must be called before the add tile is tapped, since that click calls callbackInterface
     * without a null check.
     */
    public void init(TakePhotoCallbackInterface takePhotoCallbackInterface) {
        callbackInterface = takePhotoCallbackInterface;
    }

    @Override
    public int getCount() {

        // A null list gives just the add tile and a full list has no add tile; otherwise there is
        // one extra slot, e.g. MAX_SIZE 5 with 3 items gives 4 positions, 0 to 2 for images and 3
        // for the add tile.
        return (mDataList == null) ? 1 : mDataList.size() == MAX_SIZE ? MAX_SIZE : mDataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // When the list is full, positions map straight onto items.
        if (mDataList != null && mDataList.size() == MAX_SIZE)
            return mDataList.get(position);
        else if (mDataList != null && (position - 1 >= 0) && position <= mDataList.size())
            return mDataList.get(position - 1);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so the progress
        // ring used below always belongs to this bind.
        View view = View.inflate(mContext, R.layout.activity_enquiry_item_publish, null);
        final ImageView imageIv = (ImageView) view.findViewById(R.id.item_grid_image);
        final ImageView imageView_delete = (ImageView) view.findViewById(R.id.image_delete);
        final RoundProgressBar rp_pro = (RoundProgressBar) view.findViewById(R.id.rp_loading);
        rp_pro.setTextSize(mContext.getResources().getDimension(R.dimen.x50));
        rp_pro.setRoundWidth(mContext.getResources().getDimension(R.dimen.x5));
        rp_pro.setMax(100);
        imageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tile whose position equals the list size is the add tile.
                if (position == getDataSize(position)) {
                    showUpPopupWindow(position, parent);
                    callbackInterface.takePhotoCallback(makeEnquiryPosition);

                } else {
                    ImageItem item = mDataList.get(position);
                    // Taps on an image act by upload state: a finished upload opens the zoom view,
                    // one in progress shows a wait toast, a failed one is retried, and a
                    // server-loaded image with no local upload also opens the zoom view.
                    if (!item.isUploadFailed && !item.isUploading && item.isUploadSuccess) {
                        toZoomActivity(position);
                    }
                    if (item.isUploading && !item.isUploadFailed && !item.isUploadSuccess) {
                        CustomAlarmView.showToast(mContext, "您有图片正在上传，耐心等待一下哦");
                    }
                    if (item.isUploadFailed) {
                        //重新上传
                        if (item.compressedImageSourcePath != null) {
                            uploadImage2Server(item, item.compressedImageSourcePath, rp_pro, true, imageIv);
                        } else {
                            uploadImage2Server(item, item.sourcePath, rp_pro, true, imageIv);
                        }
                    }
                    if (!item.isUploadFailed && !item.isUploading && !item.isUploadSuccess && item.isNeedNetworkShow) {
                        toZoomActivity(position);
                    }
                }
            }
        });
        imageView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is refused while the upload is still running; after a removal the later
                // items shift down one position and the refresh rebinds every tile.
                if (mDataList.get(position).isUploading && !mDataList.get(position).isUploadSuccess) {
                    CustomAlarmView.showToast(mContext, "此图片正在上传，不能删除!");
                } else {
                    mDataList.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        // The add tile is drawn padded with no frame, ring or delete button.
        if (isShowAddItem(position)) {
            imageIv.setImageResource(R.drawable.add_parts_pic_btn_n);
            imageIv.setPadding((int) mContext.getResources().getDimension(R.dimen.x20), (int) mContext.getResources().getDimension(R.dimen.x20),
                    (int) mContext.getResources().getDimension(R.dimen.x20), (int) mContext.getResources().getDimension(R.dimen.x20));
            imageView_delete.setVisibility(View.GONE);
            rp_pro.setVisibility(View.GONE);
            imageIv.setBackground(null);
        } else {
            final ImageItem item = mDataList.get(position);
            imageIv.setBackgroundResource(R.drawable.activity_enquiry_iamge_frame);
            imageIv.setPadding(0, 0, 0, 0);
            // Items that came from the server show their thumbnail by URL through Picasso and
            // never start an upload here.
            if (item.isNeedNetworkShow) {
                Picasso.with(mContext).load(item.serverThumbnailPath).placeholder(R.drawable.iamge_loading_s)
                        .error(R.drawable.load_s_failed).into(imageIv);
            } else {
                Log.i("isUploading", item.isUploading + "/" + item.isUploadSuccess + item.isUploadFailed);
                if (item.isUploadFailed) {
                    imageIv.setImageResource(R.drawable.upload_parts_fail_bg_n);
                } else {
                    ImageDisplayer.getInstance(mContext).displayBmp(imageIv, item.thumbnailPath, item.sourcePath);
                    // The ring appears only mid-upload, for progress 1 to 99, because progress is
                    // capped at 99 until success.
                    if (item.isUploading && !item.isUploadSuccess && item.uploadProgress > 0 && item.uploadProgress < 100) {
                        rp_pro.setVisibility(View.VISIBLE);
                        rp_pro.setProgress(item.uploadProgress);
                    }
                    if (!item.isUploading && !item.isUploadSuccess && !item.isUploadFailed) {
                        //开始上传
                        Log.i("GetView", "z准备上传图片" + position);
                        // The flag is set before the upload starts so the repeated getView calls
                        // caused by notifyDataSetChanged do not start a second upload for the same
                        // item.
                        item.isUploading = true;
                        Log.i("item.sourcePath", "" + item.sourcePath);
                        uploadImage2Server(item, item.sourcePath, rp_pro, false, imageIv);
                    }

                }

            }
        }

        return view;
    }

    /**
     * Opens the zoom screen with request code 1001 and a one-item list holding only the tapped
     * image.
     */
    private void toZoomActivity(int position) {
        Intent intent = new Intent(mContext, ImageZoomActivity.class);
        intent.putExtra("position", makeEnquiryPosition);
        ArrayList<ImageItem> temp = new ArrayList<ImageItem>();
        temp.add(mDataList.get(position));
        intent.putExtra("image_list", temp);
        intent.putExtra("current_img_position", position);
        ((Activity) mContext).startActivityForResult(intent, 1001);
    }

    /**
     * True for the slot after the last image, which is position 0 when the list is null.
     */
    private boolean isShowAddItem(int position) {
        int size = mDataList == null ? 0 : mDataList.size();
        return position == size;
    }

    /**
     * Keeps the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; with no slash the whole
     * string is kept because lastIndexOf returns -1.
     */
    private String converURL(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Inflates new popup content on each call but reuses one PopupWindow, shown at the bottom of
     * the window that holds rootView; its dismiss listener sets the window alpha back to 1.
     */
    public void showUpPopupWindow(int position, View rootView) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rlView = (RelativeLayout) inflater.inflate(R.layout.item_popupwindw_choose_pic, null);
        initPopupWindowChildView(position);
        if (photoWindow == null) {
            photoWindow = new PopupWindow(mContext);
        }
        photoWindow.setContentView(rlView);
        photoWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        photoWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        photoWindow.setOutsideTouchable(false);
        photoWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.black_tran)));
        photoWindow.setFocusable(true);
        photoWindow.setOutsideTouchable(false);
        photoWindow.showAtLocation(rootView, android.view.Gravity.BOTTOM, 0, 0);
        photoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) mContext).getWindow().setAttributes(params);
            }
        });
    }

    public void initPopupWindowChildView(final int position) {
        TextView tvTakePicture = (TextView) rlView.findViewById(R.id.tvTakePicture);
        TextView tvPictureFromGallery = (TextView) rlView.findViewById(R.id.tvPictureFromGallery);
        TextView tvCancel = (TextView) rlView.findViewById(R.id.tvCancel);
        tvPictureFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoWindow.dismiss();
                Intent intent = new Intent(mContext, ImageBucketChooseActivity.class);
                intent.putExtra("position", makeEnquiryPosition);
                // The gallery is told how many more images fit, so a pick cannot push the list
                // past MAX_SIZE.
                intent.putExtra("can_add_image_size", getAvailableSize(position));
                ((Activity) mContext).startActivityForResult(intent, 2001);
            }
        });
        tvTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoWindow.dismiss();
                takePhotoCustom();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoWindow.dismiss();
            }
        });
    }

    /**
     * Dims the given Activity's window to 70% opacity; the popup's dismiss listener undoes this.
     */
    public static void coverBackground(final Context context) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(params);

    }


    /**
     * Returns the number of images, or 0 for a null list.
     */
    private int getDataSize(int position) {
        return (mDataList == null) ? 0 : mDataList.size();
    }

    /**
     * Room left for more images, never below 0, e.g. MAX_SIZE 9 with 4 images gives 5.
     */
    private int getAvailableSize(int postion) {
        int availSize = MAX_SIZE - getDataSize(postion);
        if (availSize < 0)
            availSize = 0;
        return availSize;
    }

    private void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis())
                + ".jpg");
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        ((Activity) mContext).startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Opens the rectangle camera screen with request code 2, after setting the global
     * Constants.isFullScreen flag to 1.
     */
    private void takePhotoCustom() {
        Intent intent = new Intent(mContext, RectCameraActivity.class);
        Constants.isFullScreen = 1;
        ((Activity) mContext).startActivityForResult(intent, 2);
    }

    /**
     * 上传文件
     **/
    private void uploadImage2Server(final ImageItem imageItem, String iamgePath, final RoundProgressBar rp_pro, final boolean isRetry, final ImageView imageIv) {
        // One upload manager is created per call; its callbacks write the item's flags and the
        // ring of the row that started the upload.
        MyFileUploadManager ium = new MyFileUploadManager(mContext, iamgePath, imageIv, new MyFileUploadManager.UploadFileCallbackInterface() {
            @Override
            public void uploadProgress(int uploadprogress) {
                // Progress is held at 99 until uploadSuccess sets 100, so a transfer never looks
                // complete before the server replies.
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

                // Only the part after the last slash of each server path is stored.
                imageItem.serverSourcePath = converURL(serverSourcePath);
                imageItem.serverThumbnailPath = converURL(serverThumbnailPath);
                imageItem.compressedImageSourcePath = null;
                rp_pro.setVisibility(View.GONE);
                // The list is refreshed so whichever row is now bound to this item hides its ring.
                notifyDataSetChanged();
            }

            @Override
            public void uploadStart() {
                //开始上传
                rp_pro.setVisibility(View.VISIBLE);
                // uploadStart does not refresh the list; the next progress callback does.
                imageItem.isUploading = true;
                imageItem.isUploadFailed = false;
                imageItem.isUploadSuccess = false;
                imageItem.uploadProgress = 0;
            }

            @Override
            public void uploadFailed(int errorCode, String compressedImageSourcePath) {
                //失败的时候
                rp_pro.setVisibility(View.GONE);
                imageItem.isUploadFailed = true;
                imageItem.isUploadSuccess = false;
                imageItem.isUploading = false;
                // -1 marks a failure, outside the 1 to 99 range in which getView shows the ring.
                imageItem.uploadProgress = -1;

                imageIv.setImageResource(R.drawable.upload_parts_fail_bg_n);
                notifyDataSetChanged();

                // Only error code 1 keeps the compressed copy for a retry, and code 2 has its own
                // message; every other code clears it, so a retry sends the source file.
                switch (errorCode) {
                    case -2:
                        imageItem.compressedImageSourcePath = null;
                        break;

                    case -1:
                        imageItem.compressedImageSourcePath = null;
                        break;

                    case 1:
                        //图片太大了，网上传
                        imageItem.compressedImageSourcePath = compressedImageSourcePath;
                        CustomAlarmView.showToast(mContext, "配件图片实在太大了，重新选择一下呗");
                        break;

                    case 2:
                        //格式不对所以传不了，弹框显示
                        CustomAlarmView.showToast(mContext, "配件图片的格式不正确哦，重新选择呗");
                        imageItem.compressedImageSourcePath = null;
                        break;

                    default:
                        imageItem.compressedImageSourcePath = null;
                        break;

                }
            }
        });
        ium.uploadFile();
    }

    /**
     * Implemented by the host to react when the add tile is tapped; it receives
     * makeEnquiryPosition.
     */
    public interface TakePhotoCallbackInterface {
        void takePhotoCallback(int makeEnquiryPosotion);
    }
}
