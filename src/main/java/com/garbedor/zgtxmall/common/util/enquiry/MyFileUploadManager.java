/*
 * Uploads one file given by its path: an mp3 recording is sent as is, while a jpg, jpeg or png
 * picture is first downsampled, compressed and written to a temporary copy. uploadFile branches on
 * the lowercased suffix and builds a multipart request holding the user's mobile number from
 * SharedPreferencesUtil and the file. It hands that request to
 * FileDownloader.fileUploadWithCallBack. The anonymous callbacks turn start, progress, network
 * failure and the server's respCode into UploadFileCallbackInterface calls, and they delete the
 * uploaded file on most failure paths and after a picture success. Whether imageIv was given
 * decides if the reply is parsed as a picture result or a recording result.
 */
package com.garbedor.zgtxmall.common.util.enquiry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.example.httputil.EntryPageName;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garbedor.zgtxmall.common.util.FileDownloader;
import com.garbedor.zgtxmall.common.util.ImageCompressUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.network.javabean.InquiryUploadPic;
import com.garbedor.zgtxmall.network.javabean.InquiryUploadRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件上传
 *
 */
public class MyFileUploadManager{
	/**
	 * Path read by the next uploadFile call; setmFilePath may replace it between calls.
	 */
	private String mFilePath;
	private Context c;
	/**
	 * Null when built with the three-argument constructor. Null makes every reply parse as a
	 * recording result and non-null as a picture result, and the value is also passed to
	 * ImageCompressUtil.compressBySize2.
	 */
	private ImageView imageIv;
	private UploadFileCallbackInterface callbackInterface;
	
	public MyFileUploadManager(Context c, String mFilePath,ImageView imageIv,UploadFileCallbackInterface callbackInterface){
		this.callbackInterface= callbackInterface;
		this.c = c;
		this.mFilePath=mFilePath;
		this.imageIv=imageIv;
	}
	
	public MyFileUploadManager(Context c, String mFilePath,UploadFileCallbackInterface callbackInterface){
		this.callbackInterface= callbackInterface;
		this.c = c;
		this.mFilePath=mFilePath;
	}
	
	/**
	 * Used both as the shortest side wanted after downsampling and, squared, as a pixel budget of
	 * 640000.
	 */
	private static final int IMAGE_MAX_SIZE = 800;
	/**
	 * Returns before any network work in three cases: the mp3 file is missing (uploadFailed -2),
	 * the suffix is unsupported (toast only, no callback), or the picture cannot be decoded (log
	 * only, no callback). Suffix checks ignore case because of toLowerCase.
	 */
	public void uploadFile() {
		if(mFilePath!=null&&mFilePath.toLowerCase().endsWith("mp3")){
			//语音上传
			File file=new File(mFilePath);
			if (!file.exists()) {
				callbackInterface.uploadFailed(-2,null);
				return;
			}
			RequestParams paramsRequest = new RequestParams();
			paramsRequest.addBodyParameter("mobile", SharedPreferencesUtil.getStringValue(c, Constants.spXmlName, Constants.spUserMobile));
			paramsRequest.addBodyParameter("fileupload", new File(mFilePath),"audio/mp3");
			FileDownloader.fileUploadWithCallBack(mFilePath,EntryPageName.getURL(113),
					paramsRequest, new RequestCallBack<String>() {
				// Copied when the callback is created, so reply handling keeps this path even if
				// setmFilePath changes the field before the upload ends; in this branch it is the
				// recording itself, so the failure paths below delete the source file.
				String filePath = mFilePath;

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					deleteTempFile(filePath);
					callbackInterface.uploadFailed(-1,null);
				}
				@Override
				public void onStart() {
					super.onStart();
					callbackInterface.uploadStart();
				}
				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					super.onLoading(total, current, isUploading);
					// Computed in double, so 100*current cannot overflow. With total 0 the
					// division gives NaN, which casts to 0, or Infinity, which casts to
					// Integer.MAX_VALUE and is clamped to 100.
					int progress=(int)(100.0*current/total);
					if(progress<0){
						progress=0;
					}else if(progress>100){
						progress=100;
					}
					if(progress>=0){
						callbackInterface.uploadProgress(progress);
					}
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					try {
						System.out.println("onPostExecute 上传结果result: "
								+ result);
						if (result == null) {
							callbackInterface.uploadFailed(-1,null);
							return;
						}
						// Only one of the two results is filled, chosen by imageIv; the branches
						// below test which one that is.
						InquiryUploadPic inquiryUploadPic = null;
						InquiryUploadRecord inquiryUploadRecord =null;
						String respCode;
						// 当传入的ImageView参数不为空，解析url图片
						if (imageIv != null) {
							respCode=(inquiryUploadPic = ImageUrlProvider
									.dataParsePic(result)).respCode;
						}else {
							respCode=(inquiryUploadRecord = ImageUrlProvider
									.dataParseRecord(result)).respCode;
						}

						if (inquiryUploadPic != null) {
							if (inquiryUploadPic.respCode != null) {
								// parseInt throws on a non-numeric respCode; that and any other
								// exception in this handler are printed by the catch below and no
								// callback fires.
								switch (Integer.parseInt(respCode)) {
								case 0:
									if (imageIv != null) {// 当传入的ImageView参数不为空，解析url图片
										callbackInterface.uploadSuccess(inquiryUploadPic.imageUrl, inquiryUploadPic.smallImageUrl);
										deleteTempFile(filePath);
									}
									break;
								case 1: // 上传失败
									// Code 1 hands the path back and leaves the file on disk for
									// the caller.
									callbackInterface.uploadFailed(1,filePath);
									break;
								case 2:
									callbackInterface.uploadFailed(2,null);
									deleteTempFile(filePath);
									break;
								default:
									callbackInterface.uploadFailed(-1,null);
									deleteTempFile(filePath);
									break;
								}
							} else {
								deleteTempFile(filePath);
								callbackInterface.uploadFailed(-1,null);
							}
						} else if (inquiryUploadRecord != null) {
							if (inquiryUploadRecord.respCode != null) {
								switch (Integer.parseInt(respCode)) {
								case 0:// 上传成功
									// A recording success reports voiceFile as the first argument
									// and null as the second, and does not delete the file.
									callbackInterface.uploadSuccess(inquiryUploadRecord.voiceFile, null);
									break;
								case 1:
								case 2:
								default:
									callbackInterface.uploadFailed(1,null);
									deleteTempFile(filePath);
									break;
								}
							} else {
								deleteTempFile(filePath);
								callbackInterface.uploadFailed(-1,null);
							}
						} else {
							deleteTempFile(filePath);
							callbackInterface.uploadFailed(-1,null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			return;
		}else if(mFilePath!=null&&!mFilePath.toLowerCase().endsWith("jpg")&&!mFilePath.toLowerCase().endsWith("jpeg")&&!mFilePath.toLowerCase().endsWith("png")){
			CustomAlarmView
			.showToast(c, "请输入jpg格式，jpeg格式或者png格式");
			return;
		
		}
		//图片上传
		// 第一步:压缩
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen before the real decode.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mFilePath, opts);
		int minSideLength = Math.min(IMAGE_MAX_SIZE, IMAGE_MAX_SIZE);
		// Example: a 4000x3000 photo gets inSampleSize 8 and decodes at 500x375, while a 1600x1200
		// one gets 2 and decodes at 800x600.
		opts.inSampleSize = computeSampleSize(opts, minSideLength,
				IMAGE_MAX_SIZE * IMAGE_MAX_SIZE);
		opts.inJustDecodeBounds = false;
		opts.inInputShareable = true;
		opts.inPurgeable = true;
		Bitmap bitmap = null;

		bitmap = BitmapFactory.decodeFile(mFilePath, opts);
		if (bitmap == null){
			Log.i("BBB","decodeFile is null-------");
			return ;
		}
		
		bitmap = ImageCompressUtil.compressBySize2(bitmap,imageIv);
		try {
			// The bitmap is re-encoded into a new file under /sdcard/ZGTX/Temp named by the
			// current time in milliseconds; this copy, not the original, is uploaded and later
			// deleted.
			File f = saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
			String filePath = f.getAbsolutePath();
			Log.i("filePath",filePath+"-----------");
			// saveBitmap returns the File even when writing failed, so existence is checked here
			// and reported as -2.
			if (!f.exists()) {
				callbackInterface.uploadFailed(-2,null);
				return;
			}
			RequestParams paramsRequest = new RequestParams();
			paramsRequest.addBodyParameter("mobile", SharedPreferencesUtil.getStringValue(c, Constants.spXmlName, Constants.spUserMobile));
			paramsRequest.addBodyParameter("fileupload", new File(filePath));
			// Same reply mapping as the mp3 branch, but filePath is the temporary copy, so
			// deletions here leave the user's original picture in place.
			FileDownloader.fileUploadWithCallBack(filePath,EntryPageName.getURL(73),
				paramsRequest, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					deleteTempFile(filePath);
					callbackInterface.uploadFailed(-1,null);
				}
				@Override
				public void onStart() {
					super.onStart();
					callbackInterface.uploadStart();
				}
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
					super.onLoading(total, current, isUploading);
					int progress=(int)(100.0*current/total);
					if(progress<0){
						progress=0;
					}else if(progress>100){
						progress=100;
					}
					if(progress>=0){
						callbackInterface.uploadProgress(progress);
					}
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					try {
						System.out.println("onPostExecute 上传结果result: "
								+ result);
						if (result == null) {
							callbackInterface.uploadFailed(-1,null);
							return;
						}
						InquiryUploadPic inquiryUploadPic = null;
						InquiryUploadRecord inquiryUploadRecord =null;
						String respCode;
						// 当传入的ImageView参数不为空，解析url图片
						if (imageIv != null) {
							respCode=(inquiryUploadPic = ImageUrlProvider
									.dataParsePic(result)).respCode;
						}else {
							respCode=(inquiryUploadRecord = ImageUrlProvider
									.dataParseRecord(result)).respCode;
						}

						if (inquiryUploadPic != null) {
							if (inquiryUploadPic.respCode != null) {
								switch (Integer.parseInt(respCode)) {
								case 0:
									if (imageIv != null) {// 当传入的ImageView参数不为空，解析url图片
										callbackInterface.uploadSuccess(inquiryUploadPic.imageUrl, inquiryUploadPic.smallImageUrl);
										deleteTempFile(filePath);
									}
									break;
								case 1: // 上传失败
									callbackInterface.uploadFailed(1,filePath);
									break;
								case 2:
									callbackInterface.uploadFailed(2,null);
									deleteTempFile(filePath);
									break;
								default:
									callbackInterface.uploadFailed(-1,null);
									deleteTempFile(filePath);
									break;
								}
							} else {
								deleteTempFile(filePath);
								callbackInterface.uploadFailed(-1,null);
							}
						} else if (inquiryUploadRecord != null) {
							if (inquiryUploadRecord.respCode != null) {
								switch (Integer.parseInt(respCode)) {
								case 0:// 上传成功
									callbackInterface.uploadSuccess(inquiryUploadRecord.voiceFile, null);
									break;
								case 1:
								case 2:
								default:
									callbackInterface.uploadFailed(1,null);
									deleteTempFile(filePath);
									break;
								}
							} else {
								deleteTempFile(filePath);
								callbackInterface.uploadFailed(-1,null);
							}
						} else {
							deleteTempFile(filePath);
							callbackInterface.uploadFailed(-1,null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				
					
				}
			});
			// Runs right after the upload is handed off, not after it finishes; this works because
			// the request reads the saved file rather than the bitmap.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Writes bm as PNG at quality 90 to a fixed directory under /sdcard and returns the File. The
	 * directory is created only when external storage is mounted, and write errors are printed
	 * rather than thrown, so callers check exists().
	 */
	private File saveBitmap(Bitmap bm, String bitName) throws IOException {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File tmpDir = new File("/sdcard/ZGTX/Temp/");
			if (!tmpDir.exists()) {
				tmpDir.mkdirs();
			}
		}
		File file = new File("/sdcard/ZGTX/Temp/" + bitName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (bm.compress(Bitmap.CompressFormat.PNG, 90, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * A missing file is ignored and the result of delete is not checked.
	 */
	private void deleteTempFile(String path){
		File file=new File(path);
		if(file.exists()){
			file.delete();
			Log.i("BBB","删除临时文件"+file.getAbsolutePath());
		}
	}
	
	/**
	 * Rounds the estimate up to a power of two when it is at most 8, otherwise up to a multiple of
	 * 8: 3 becomes 4, 5 becomes 8 and 9 becomes 16.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// Smallest factor keeping w*h/factor² within maxNumOfPixels; 4000x3000 against 640000
		// gives ceil(sqrt(18.75)) = 5.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h/ maxNumOfPixels));
		// Largest factor keeping both sides at least minSideLength; 4000x3000 against 800 gives
		// min(5, 3) = 3. A value of -1 disables either bound.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		// In the 4000x3000 example 3 < 5, so the pixel limit wins with 5. A 600x400 picture gets
		// upperBound 0 and lowerBound 1, so it returns 1.
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// Reached only when the bounds overlap; any set minSideLength makes upperBound the answer.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
	
	
	/**
	 * Codes passed to uploadFailed: -2 means the file is missing before upload; -1 means a network
	 * failure, a null reply, a null respCode or an unknown code; 1 and 2 are server respCodes.
	 * Only a picture reply with code 1 passes a filePath; the rest pass null.
	 */
	public interface UploadFileCallbackInterface{
		void uploadFailed(int error,String filePath);
		void uploadSuccess(String imageUrl,String smallImageUrl);
		void uploadStart();
		void uploadProgress(int progress);
	}

	public String getmFilePath() {
		return mFilePath;
	}

	/**
	 * Affects only later uploadFile calls; callbacks already created keep their own copy of the
	 * path.
	 */
	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

}
