package com.pelsator.android.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that adds no behaviour; its two-argument constructor lets XML layouts inflate it
 * with attributes.
 */
public class Class_VpLinearLayout extends LinearLayout {
	public Class_VpLinearLayout(Context context) {
		super(context);
	}

	public Class_VpLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
