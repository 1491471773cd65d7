/*
 * Shows the images being attached in a draggable grid, uploads each new local image and keeps its
 * upload state on the image item. An entry at the end whose localType is 1 is the add tile:
 * tapping it opens a bottom popup that starts the square camera (request 2) or the album picker
 * (request 2001). getView starts an upload for any item with none of its three upload flags set,
 * and the upload callbacks update that item's flags and progress and call notifyDataSetChanged so
 * getView redraws the grid from them. Deletion goes to the TakePhotoCallbackInterface passed to
 * init, which must be set before a delete tap. Dragging goes through reorderItems, which reorders
 * the list, and setHideItem, which hides one cell.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.util.Logger;
import com.garbedor.zgtxmall.common.util.camera.RectCameraActivity;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.util.enquiry.ImageDisplayer;
import com.garbedor.zgtxmall.common.util.enquiry.MyFileUploadManager;
import com.garbedor.zgtxmall.common.view.RoundProgressBar;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.ImageItem;
import com.garbedor.zgtxmall.module.inquiry.ImageBucketChooseActivity;
import com.garbedor.zgtxmall.module.inquiry.ImageZoomActivity;
import com.garbedor.zgtxmall.module.mine.view.DragGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceStoreImagePublishAdapter extends BaseAdapter implements DragGridView.DragGridBaseAdapter {
	/**
	 * The caller's list object itself is kept, so reorderItems and the upload callbacks change the
	 * same items and order the caller sees.
	 */
	private List<ImageItem> mDataList;

	private Context mContext;
	/**
	 * Upper limit on images; getAvailableSize subtracts the current count from it to tell the
	 * album picker how many more may be chosen.
	 */
	private int MAX_SIZE;
	private PopupWindow photoWindow;
	private RelativeLayout rlView;
	public final static int TAKE_PICTURE = 0;
	/**
	 * Static and shared by every instance: takePhoto writes the camera output file here so the
	 * code handling the TAKE_PICTURE result can find it.
	 */
	public static String path = "";
	/**
	 * Position drawn invisible while a drag is in progress; -1 hides nothing.
	 */
	private int mHidePosition = -1;
	private TakePhotoCallbackInterface callbackInterface;

	public ServiceStoreImagePublishAdapter(Context context, List<ImageItem> datas, int maxSize) {
		this.mContext = context;
		this.mDataList = datas;
		this.MAX_SIZE = maxSize;
	}

	public void init(TakePhotoCallbackInterface interfaceCallback) {
		this.callbackInterface = interfaceCallback;
	}

	public int getCount() {
		// A null or empty list counts as zero cells.
		return !CollectionsWrapper.isEmpty(mDataList) ? mDataList.size() : 0;
	}
	
	public Object getItem(int position) {
		return CollectionsWrapper.isEmpty(mDataList) ? null : mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored, so each listener below
		// captures the position and views of this bind only.
		View view = View.inflate(mContext, R.layout.activity_servicestore_item_publish, null);
		final ImageView imageIv = (ImageView) view.findViewById(R.id.item_grid_image);
		final TextView tv_is_main_pic = (TextView) view.findViewById(R.id.tv_is_main_pic);
		final ImageView imageView_delete = (ImageView) view.findViewById(R.id.image_delete);
		final RoundProgressBar rp_pro = (RoundProgressBar) view.findViewById(R.id.rp_loading);
		rp_pro.setTextSize(mContext.getResources().getDimension(R.dimen.x50));
		rp_pro.setRoundWidth(mContext.getResources().getDimension(R.dimen.x5));
		
		imageIv.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// getDataSize returns size minus one, so this matches only the last cell marked as
				// the add tile; with three entries it is position 2.
				if (position == getDataSize(position) && mDataList.get(position).localType == 1) {
					showUpPopupWindow(position, parent);
				} else {//有图片
					ImageItem imageItem = mDataList.get(position);
					// These checks are separate ifs, not an else chain; the callbacks set exactly
					// one of the three flags at a time.
					if (!imageItem.isUploadFailed && !imageItem.isUploading && imageItem.isUploadSuccess) {
						// 上传成功进去看大图
						toZoomActivity(position);
					}
					if (imageItem.isUploading && !imageItem.isUploadFailed && !imageItem.isUploadSuccess) {
						// 上传中在提示
						CustomAlarmView.showToast(mContext, "您有图片正在上传，耐心等待一下哦");
					}

					// A failed item is retried on tap from the compressed file when an earlier
					// failure with code 1 kept one, otherwise from the original file.
					if (imageItem.isUploadFailed) {
						// 上传失败,需要重新上传一下
						if (imageItem.compressedImageSourcePath != null) {
							// 如果压缩图源图存在我们继续压缩
							uploadImage2Server(imageItem, imageItem.compressedImageSourcePath, rp_pro,true,imageIv);
						} else {
							uploadImage2Server(imageItem, imageItem.sourcePath, rp_pro,true,imageIv);
						}
					}

					// An image shown from the server that was never uploaded here also opens the
					// zoom view.
					if (!imageItem.isUploadFailed && !imageItem.isUploading && !imageItem.isUploadSuccess && imageItem.isNeedNetworkShow) {
						// 网络图片进去看大图
						toZoomActivity(position);
					}
				}
			}
		});

		imageView_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Deletion is refused while the image is uploading; otherwise the callback owner
				// removes it.
				if (mDataList.get(position).isUploading && !mDataList.get(position).isUploadSuccess) {
					CustomAlarmView.showToast(mContext, "此图片正在上传，不能删除!");
				} else {
					callbackInterface.deletePhoto(position);
				}

			}
		});

		// The add tile gets inner padding and the add drawable, with no delete button, progress
		// ring, frame or main-picture label.
		if (isShowAddItem(position)) {// 最后一张
			imageIv.setImageResource(R.drawable.add_parts_pic_btn_n);
			imageIv.setPadding((int) mContext.getResources().getDimension(R.dimen.x20), (int) mContext.getResources().getDimension(R.dimen.x20), (int) mContext.getResources().getDimension(R.dimen.x20), (int) mContext.getResources().getDimension(R.dimen.x20));
			imageView_delete.setVisibility(View.GONE);
			rp_pro.setVisibility(View.GONE);
			imageIv.setBackground(null);
			tv_is_main_pic.setVisibility(View.GONE);
		} else {
			
			// Whatever image is first is labelled as the main picture, so dragging an image to
			// position 0 makes it the main one.
			if (position == 0) {
				tv_is_main_pic.setVisibility(View.VISIBLE);
			} else {
				tv_is_main_pic.setVisibility(View.GONE);
			}
			
			ImageItem item = mDataList.get(position);
			
			imageIv.setBackgroundResource(R.drawable.activity_enquiry_iamge_frame);
			imageIv.setPadding(0, 0, 0, 0);
			if (item.isNeedNetworkShow) {
				Picasso.with(mContext).load(item.serverThumbnailPath).placeholder(R.drawable.iamge_loading_s).error(R.drawable.load_s_failed).into(imageIv);
			} else {
				Log.i("isUploading", "" + item.isUploading + "/" + item.isUploadSuccess + item.isUploadFailed);
				if (item.isUploadFailed) {
					imageIv.setImageResource(R.drawable.upload_parts_fail_bg_n);
				} else {
					ImageDisplayer.getInstance(mContext).displayBmp(imageIv, item.thumbnailPath, item.sourcePath);
					// The ring shows only for progress strictly between 0 and 100; the progress
					// callback caps stored progress at 99, so it stays up until success hides it.
					if (item.isUploading && !item.isUploadSuccess && item.uploadProgress > 0 && (item.uploadProgress < 100)) {
						rp_pro.setVisibility(View.VISIBLE);
						rp_pro.setProgress(item.uploadProgress);

					}
					
					// No flag set means a newly added image; isUploading is set before the upload
					// call so the redraws its callbacks trigger do not start a second upload.
					if (!item.isUploading && !item.isUploadSuccess && !item.isUploadFailed) {					
						Log.i("GetView", "z准备上传图片" + position);
						item.isUploading = true;
						Log.i("item.sourcePath", "" + item.sourcePath);
						uploadImage2Server(item, item.sourcePath, rp_pro,false,imageIv);
						
					}
				}

			}
			
		}

		// The dragged cell keeps its space but is invisible so only the floating copy is seen.
		if (position == mHidePosition) {
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * The zoom screen gets a one-item list holding just this image, index 0 within it, and the
	 * grid position separately; request code 1001.
	 */
	private void toZoomActivity(int pos) {
		Intent intent = new Intent(mContext, ImageZoomActivity.class);
		intent.putExtra("position", 0);
		ArrayList<ImageItem> temp = new ArrayList<ImageItem>();
		temp.add(mDataList.get(pos));
		intent.putExtra("image_list", temp);
		intent.putExtra("current_img_position", pos);
		((Activity) mContext).startActivityForResult(intent, 1001);
	}

	private boolean isShowAddItem(int position) {
		// size is the last index, so the add tile is recognised only at the end of the list.
		int size = mDataList == null ? 0 : mDataList.size() - 1;
		return position == size && mDataList.get(size).localType == 1;
	}

	private String converURL(String url) {
		// Keeps the text after the last slash: "a/b/c.jpg" gives "c.jpg", and a string with no
		// slash comes back whole since -1 + 1 is 0.
		return url.substring(url.lastIndexOf("/") + 1);
	}
	/**
	 * 弹出选择图片弹框
	 */
	public void showUpPopupWindow(int position, View parent) {
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The content view is inflated again on each show, while the PopupWindow itself is created
		// once and reused.
		rlView = (RelativeLayout) mLayoutInflater.inflate(R.layout.item_popupwindw_choose_pic, null);
		initPopupWindowChildView(position);
		if (this.photoWindow == null)
			this.photoWindow = new PopupWindow(this.mContext);
		photoWindow.setContentView(rlView);
		photoWindow.setWidth(LayoutParams.FILL_PARENT);
		photoWindow.setHeight(LayoutParams.WRAP_CONTENT);
		photoWindow.setOutsideTouchable(false);
		photoWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.black_tran)));
		photoWindow.setFocusable(true);
		photoWindow.setOutsideTouchable(false);
		VdsAgent.showAtLocation(photoWindow,parent, Gravity.BOTTOM, 0, 0);
		
		// Dismissing restores full window opacity, undoing the 0.7 alpha set by coverBackground.
		photoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
				params.alpha = 1f;
				((Activity) mContext).getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * PopupWindow初始化
	 */
	public void initPopupWindowChildView(final int position) {
		/**
		 * 拍照
		 */
		final TextView tvTakePicture = ((TextView) rlView.findViewById(R.id.tvTakePicture));
		/**
		 * 从相册
		 */
		final TextView tvPictureFromGallery = ((TextView) rlView.findViewById(R.id.tvPictureFromGallery));
		final TextView tvCancel = ((TextView) rlView.findViewById(R.id.tvCancel));

		tvPictureFromGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				photoWindow.dismiss();
				Intent intent = new Intent(mContext, ImageBucketChooseActivity.class);
				intent.putExtra("position", 0);
				// With MAX_SIZE 9 and four entries including the add tile, getDataSize gives 3 and
				// the picker may return up to 6 images.
				intent.putExtra("can_add_image_size", getAvailableSize(position));
				((Activity) mContext).startActivityForResult(intent, 2001);
			}
		});

		tvTakePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				photoWindow.dismiss();

				takePhotoCustom();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				photoWindow.dismiss();
			}
		});
	}

	/**
	 * 防止后面内容显示
	 * 
	 * @param context
	 */
	public static void coverBackground(Context context) {
		// Dims the whole activity window to 0.7 alpha.
		LayoutParams params = ((Activity) context).getWindow().getAttributes();
		params.alpha = 0.7f;
		((Activity) context).getWindow().setAttributes(params);
	}

	/**
	 * 现有待传送的图片数量
	 */
	private int getDataSize(int postion) {
		int size = mDataList == null ? 0 : mDataList.size() - 1;
		return size;
	}

	/**
	 * 可选数量
	 */
	private int getAvailableSize(int postion) {
		int availSize = MAX_SIZE - getDataSize(postion);
		// Clamped so a list already above the limit asks for zero, not a negative count.
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

	/**
	 * 从相机获取
	 */
	private void takePhoto() {
		// 拍照得到图片后更新界面
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Timestamped file under a myimage folder on external storage; the folder is created when
		// the file does not exist yet.
		File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");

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
	 * 方形拍照
	 */
	private void takePhotoCustom() {
		Intent intent = new Intent(mContext, RectCameraActivity.class);
		// The shared full-screen flag is set to 1 before the camera screen starts.
		Constants.isFullScreen = 1;
		((Activity) mContext).startActivityForResult(intent, 2);
	}

	/**
	 * 上传图片到服务器
	 * 
	 * @param imageItem
	 * @param iamgePath
	 */
	private void uploadImage2Server(final ImageItem imageItem, String iamgePath, final RoundProgressBar rp_pro, final boolean isRetry, final ImageView imageIv) {
		// A new upload manager per call; the callbacks write to the captured item object rather
		// than a position, so results reach the right image even after reordering, while rp_pro
		// and imageIv are the views from the bind that started it.
		MyFileUploadManager uploadManager = new MyFileUploadManager(mContext, iamgePath,imageIv, new MyFileUploadManager.UploadFileCallbackInterface() {
			@Override
			public void uploadProgress(int uploadprogress) {
				// Progress is capped at 99 on both the ring and the item, so only uploadSuccess
				// records 100.
				rp_pro.setProgress(uploadprogress >= 100 ? 99 : uploadprogress);
				imageItem.isUploading = true;
				imageItem.isUploadFailed = false;
				imageItem.isUploadSuccess = false;
				imageItem.uploadProgress = uploadprogress < 100 ? uploadprogress : 99;
				notifyDataSetChanged();
				Log.i("uploadprogress", "" + uploadprogress + "-----" + imageItem.sourcePath);

			}

			@Override
			public void uploadSuccess(String serverSourcePath, String serverThumbnailPath) {
				imageItem.isUploadSuccess = true;
				imageItem.isUploading = false;
				imageItem.isUploadFailed = false;
				imageItem.uploadProgress = 100;
				// Only the last path segment of each server URL is stored.
				imageItem.serverSourcePath = converURL(serverSourcePath);
				imageItem.serverThumbnailPath = converURL(serverThumbnailPath);
				// A successful upload no longer needs the kept compressed file for retries.
				imageItem.compressedImageSourcePath = null;
				rp_pro.setVisibility(View.GONE);
				// The grid is redrawn so whichever row is now bound to this item hides its ring.
				notifyDataSetChanged();
			}

			@Override
			public void uploadStart() {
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
				imageItem.uploadProgress = -1;
				imageIv.setImageResource(R.drawable.upload_parts_fail_bg_n);
				notifyDataSetChanged();
				// Only code 1 keeps the compressed file path so a tap retries from it, and it
				// shows the too-large message; code 2 shows the bad-format message, and every
				// other code, including -1 and -2, just clears the path.
				switch (errorCode) {
				case -2:
					imageItem.compressedImageSourcePath = null;// 需要重置上传为空
					break;
				case -1:
					imageItem.compressedImageSourcePath = null;// 需要重置上传为空
					break;
				case 1:
					imageItem.compressedImageSourcePath = compressedImageSourcePath;
					CustomAlarmView.showToast(mContext, "配件图片实在太大了，重新选择一下呗");
					break;
				case 2:
					CustomAlarmView.showToast(mContext, "配件图片的格式不正确哦，重新选择呗");
					imageItem.compressedImageSourcePath = null;// 需要重置上传为空

					break;

				default:
					imageItem.compressedImageSourcePath = null;// 需要重置上传为空
					break;
				}
			}
		});
		uploadManager.uploadFile();
	}

	public interface TakePhotoCallbackInterface {

		/**
		 * Receives the grid position of the tapped image; the implementer removes it from the
		 * list.
		 */
		public void deletePhoto(int position);

	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		// Moves the item by adjacent swaps that shift the ones between it and the target: [A,B,C]
		// with old 0 and new 2 swaps (0,1) then (1,2), giving [B,C,A].
		if (oldPosition >= 0 && oldPosition < mDataList.size() && newPosition < mDataList.size()) {
			Logger.e("拖动位置", oldPosition + " " + newPosition + " " + mDataList.size());
			ImageItem temp = mDataList.get(oldPosition);
			if (oldPosition < newPosition) {
				for (int i = oldPosition; i < newPosition; i++) {
					Collections.swap(mDataList, i, i + 1);
				}
			} else if (oldPosition > newPosition) {
				for (int i = oldPosition; i > newPosition; i--) {
					Collections.swap(mDataList, i, i - 1);
				}
			}
			mDataList.set(newPosition, temp);
		}
	}

	@Override
	public void setHideItem(int hidePosition) {
		this.mHidePosition = hidePosition;
		// Redraws so the newly hidden cell disappears and the previously hidden one shows again.
		notifyDataSetChanged();
	}

	@Override
	public void deleteItem(int deletePosition) {
		if (mDataList != null && deletePosition < mDataList.size()) {
		}
	}

}
