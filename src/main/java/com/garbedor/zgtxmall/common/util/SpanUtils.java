/*
 * Returns text in which a span of placeholder characters is drawn as a drawable resource; the
 * before and after helpers add the placeholders and hand their range to addDrawableInText.
 */
package com.garbedor.zgtxmall.common.util;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

public class SpanUtils {


	public static SpannableString addDrawableBeforeText(int resouceId, CharSequence text) {
		SpannableStringBuilder ss = new SpannableStringBuilder("s ");
		ss.append(text);
		// Index 0 ("s") becomes the image, and the space keeps it apart from the text.
		return addDrawableInText(0, 1, resouceId, ss);
	}

	public static SpannableString addDrawableAfterText(int resouceId, CharSequence text) {
		SpannableStringBuilder ss = new SpannableStringBuilder(text);
		ss.append(" sss");
		// For "ab" the builder holds "ab sss" (length 6), so the span from 3 to 6 covers "sss".
		return addDrawableInText(ss.length() - 3, ss.length(), resouceId, ss);
	}
	
	public static SpannableString addDrawableInText(int start, int end, int resouceId, CharSequence text){
        SpannableString ss = new SpannableString(text);
        try {
            Drawable drawable = ZgMallApplicationContext.application.getResources().getDrawable(resouceId);
            // Height is fixed at 16dp in pixels while width stays intrinsic; on any exception the
            // text comes back without a span.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), DensityUtil.dip2px(ZgMallApplicationContext.application, 16));
            ss.setSpan(new CustomImageSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ss;
	}
	
}
