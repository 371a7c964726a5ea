/*
 * Text view whose layout text becomes a fixed title, and setContentText shows a value right after
 * it.
 */
package com.selvovik.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题加内容的文本：布局中的文字为标题，setContentText 在其后显示内容
 */
public class DTextView extends TextView {

	/**
	 * The text the view had from its layout when it was built; later setText calls do not change
	 * it.
	 */
	private CharSequence title;

	public DTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		title = getText();
	}

	public void setContentText(String content) {
		// Example: a title "Area: " and content "X" show "Area: X". Null content shows just the
		// title. Concatenation goes through toString, so any styling in the title is lost.
		setText(title + (content == null ? "" : content));
	}
}
