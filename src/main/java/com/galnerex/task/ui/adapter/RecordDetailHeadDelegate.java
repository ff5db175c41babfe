/*
 * Binds the header of a record detail list from a DetailSummaryItem: a head image, a background
 * image, and one large bold line holding either a status label or the score. A code of 200 with
 * state 0 or 2 selects the label form. Every other combination shows the score and picks images by
 * score tier.
 */
package com.galnerex.task.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.task.R;

import java.util.List;

public class RecordDetailHeadDelegate implements ItemTypeDelegate {
	@Override public void handlerWayForItem(Object entity, ItemAdapter.ItemHolder holder,
			int position) {
		bind((DetailSummaryItem) entity, holder, position);
	}

	@Override public int getItemType(List list, int position) {
		return R.layout.item_layout_record_detail_head;
	}

	public void bind(DetailSummaryItem summaryItem, ItemAdapter.ItemHolder holder, int position) {
		// The score arrives as a string and is parsed to a float up front, though only the score
		// branch uses it.
		float score = XSNumberFormatUtils.stringFormatFloat(summaryItem.score);
		int completed = summaryItem.state;
		ImageView head = (ImageView) holder.getView(R.id.id_record_detail_score_head);
		ImageView bg = (ImageView) holder.getView(R.id.id_record_detail_score_bg);
		TextView scoreTv = (TextView) holder.getView(R.id.id_record_detail_score);
		TextView scoreSuffix = (TextView) holder.getView(R.id.id_record_detail_score_suffix);
		// Both conditions are needed. Code 200 with state 1, or any other code, falls to the score
		// branch; for example, code 200, state 1 and score "72.5" show 72.5 with the 60 to 85
		// images.
		if (summaryItem.code == 200 && (completed == 0 || completed == 2)) {
			String str = "";
			switch (completed) {
				case 0:
					str = XSResourceUtil.getString(R.string.txt_to_be_marked);
					break;
				case 2:
					str = XSResourceUtil.getString(R.string.txt_have_read);
					break;
			}
			int bgResId = R.drawable.ic_record_detail_no_score;
			int headResId = R.drawable.ic_record_bg_60_85;
			bg.setImageResource(bgResId);
			head.setImageResource(headResId);
			// The suffix is emptied so the label stands alone.
			scoreSuffix.setText("");
			setStyledText(scoreTv, str);
		} else {
			int headResId = R.drawable.ic_record_score_85;
			int bgResId = R.drawable.ic_record_detail_85;
			// The tiers match the list rows: 85 and above, 60 up to below 85, and below 60.
			if (score >= 85) {
				headResId = R.drawable.ic_record_score_85;
				bgResId = R.drawable.ic_record_detail_85;
			} else if (score >= 60) {
				headResId = R.drawable.ic_record_bg_60_85;
				bgResId = R.drawable.ic_record_detail_60_85;
			} else {
				headResId = R.drawable.ic_record_score_60;
				bgResId = R.drawable.ic_record_detail_60;
			}
			bg.setImageResource(bgResId);
			head.setImageResource(headResId);
			setStyledText(scoreTv, String.valueOf(score));
		}
	}

	private void setStyledText(TextView scoreTv, String text) {
		SpannableString spannableString = new SpannableString(text);
		// The whole text is bold at 42 dip, so the label and the score share one style.
		int length = text.length();
		spannableString.setSpan(new TypefaceSpan("default-bold"), 0, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(42, true), 0, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		scoreTv.setText(spannableString);
	}
}
