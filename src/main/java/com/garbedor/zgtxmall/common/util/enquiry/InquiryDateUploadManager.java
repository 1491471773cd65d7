/*
 * Declares two instance methods that accept an InquiryUploadEntity and return without acting on
 * it.
 */
package com.garbedor.zgtxmall.common.util.enquiry;

import com.garbedor.zgtxmall.entity.InquiryUploadEntity;

public class InquiryDateUploadManager {
	public void recordUploadData2Disk(InquiryUploadEntity e){
		
	}
	
	public void recordUploadData2Memory(InquiryUploadEntity e){
		
	}

}
