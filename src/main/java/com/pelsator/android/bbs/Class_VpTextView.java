package com.pelsator.android.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that adds no behaviour; its two-argument constructor lets XML layouts inflate it with
 * attributes.
 */
public class Class_VpTextView extends TextView {
	public Class_VpTextView(Context context) {
		super(context);
	}

	public Class_VpTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
