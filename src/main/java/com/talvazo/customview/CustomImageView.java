/*
 * An ImageView subclass that only forwards the inflation constructor and declares a fixed
 * width-to-height ratio constant.
 */
package com.talvazo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
	
	private final static float sWidthHeightRatio = 0.73333335f;

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);


	}
	
}
