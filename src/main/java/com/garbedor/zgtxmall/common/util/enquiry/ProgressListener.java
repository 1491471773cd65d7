/*
 * Declares a single callback method that receives a transferred count as a long.
 */
package com.garbedor.zgtxmall.common.util.enquiry;

public interface ProgressListener {
	void transferred(long num);
}
