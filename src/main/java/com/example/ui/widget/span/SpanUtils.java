/*
 * Static helpers that attach spans to text. One sets spannable text on a TextView with clickable
 * links and a link color. The other colors a range described by a SpanInfo.
 */
package com.example.ui.widget.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class SpanUtils {

	/**
	 * 设置TextView内部可点击文字，如http,mailto等，及其颜色。
	 */
	public static void setLinkText(TextView textView, SpannableStringBuilder spannableStringBuilder, int linkTextColor) {
		// Without LinkMovementMethod, clickable spans in the text do not react to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
		textView.setLinkTextColor(linkTextColor);
	}

	public static void applyColorSpan(SpanInfo info) {
		ForegroundColorSpan span = new ForegroundColorSpan(info.getColor());
		// With start 2 and end 5, characters 2 to 4 are colored. EXCLUSIVE_EXCLUSIVE keeps text
		// inserted later at either edge uncolored.
		info.getText().setSpan(span, info.getStart(), info.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
