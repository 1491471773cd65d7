/*
 * Parses server replies for uploaded pictures and recordings with one shared Gson. If parsing
 * throws, it logs the problem and returns a new empty instance instead of passing the error on.
 */
package com.garbedor.zgtxmall.common.util.enquiry;

import android.util.Log;

import com.google.gson.Gson;
import com.garbedor.zgtxmall.network.javabean.InquiryUploadPic;
import com.garbedor.zgtxmall.network.javabean.InquiryUploadRecord;

public class ImageUrlProvider {
	private static Gson gson = new Gson();

	public static InquiryUploadPic dataParsePic(String str) {
		InquiryUploadPic pic;
		try {
			// Null or empty input makes Gson return null rather than throw, so callers can still
			// receive null.
			pic = gson.fromJson(str, InquiryUploadPic.class);
		} catch (Exception e) {
			Log.i("ImageUrlProvider",
					"上传图片，服务器返回的json格式不正确");
			pic = new InquiryUploadPic();
		}
		return pic;
	}

	public static InquiryUploadRecord dataParseRecord(String str) {
		InquiryUploadRecord pic;
		try {
			pic = gson.fromJson(str, InquiryUploadRecord.class);
		} catch (Exception e) {
			Log.i("InquiryUploadRecord",
					"上传录音，服务器返回的json格式不正确");
			pic = new InquiryUploadRecord();
		}
		return pic;
	}
}
