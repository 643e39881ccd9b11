/*
 * Mutable title and text pair whose string form is the text only.
 */
package com.pelsator.android.bbs;

public final class LabelItem {
	public String title = "";
	public String text = "";

	public LabelItem() {
		title = "";
		text = "";
	}

	@Override
	public final String toString() {
		return text;
	}
}
