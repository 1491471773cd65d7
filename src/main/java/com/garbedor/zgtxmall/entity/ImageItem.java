/*
 * Serializable state of one picture. It holds local thumbnail, original and compressed paths, the
 * matching server paths, and upload flags and progress; localType starts at -1.
 */
package com.garbedor.zgtxmall.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {

	//缩略图
	public String thumbnailPath;

	//原图
	public String sourcePath;

	//压缩图路径
	public String compressedImageSourcePath;

	//服务器中的原图地址
	public String serverSourcePath;

	//服务器中的缩略图地址
	public String serverThumbnailPath;

	//详情列表中是否显示删除按钮
	public boolean isSelected = false;

	//是否上传成功
	public boolean isUploadSuccess=false;

	//是否正在上传
	public boolean isUploading=false;

	//网络条件不允许上传
	public boolean isNeedNetworkShow=false;

	//记录当前图片上传状态,同时记录上传进度,失败/进度进行值设置
	public int uploadProgress;

	//上传图片类型记录,初始值为-1表示默认值
	public int localType=-1;

	//图片是否上传失败
	public boolean isUploadFailed =false;

	/**
	 * Has no default, so it stays null until something assigns it.
	 */
	public String imageId;
	
}
