/*
 * Named group of images with a count that starts at 0, a selected flag that starts false, and a
 * list that starts null.
 */
package com.garbedor.zgtxmall.entity;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public boolean selected = false;
	public List<ImageItem> imageList;
}
