/*
 * Binds one practice score row: a coloured integer score, a name and icon chosen by category, and
 * a tap that opens the interactive answer details for the row's record. Only categories 1, 2 and 4
 * get a name. The icon set also depends on the configured app id, through getTypeIcon.
 */
package com.galnerex.task.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.interactive.AppResources;
import com.galnerex.task.R;

import java.util.List;

public class WorkScoreDetailItemDelegate implements ItemTypeDelegate {
	@Override public void handlerWayForItem(Object entity, ItemAdapter.ItemHolder holder,
			int position) {
		// Rows of this delegate must carry XSPracticeCompleteWorkScoreDetailEntity objects
		// themselves, not a nested bean.
		bindItem((XSPracticeCompleteWorkScoreDetailEntity) entity, holder, position);
	}

	@Override public int getItemType(List list, int position) {
		return R.layout.item_interactive_layout;
	}

	public void bindItem(final XSPracticeCompleteWorkScoreDetailEntity entity,
			ItemAdapter.ItemHolder holder, int position) {
		TextView textView = (TextView) holder.getView(R.id.id_interactive_item_type_numbers_tv);
		//score
		setScoreText(textView, entity.score);
		ImageView imageIcon =
				(ImageView) holder.getView(AppResources.IdIds.id_interactive_item_type_logo_iv);
		int icon = AppResources.DrawableIds.ic_types_word;
		String name = "";
		// Categories other than 1, 2 and 4 keep the default word icon and an empty title.
		switch (entity.category) {
			case 1:
				icon = getTypeIcon(1);
				name = XSResourceUtil.getString(R.string.txt_word_read);
				break;
			case 2:
				icon = getTypeIcon(2);
				name = XSResourceUtil.getString(R.string.txt_sentence_read);
				break;
			case 4:
				icon = getTypeIcon(4);
				name = XSResourceUtil.getString(R.string.txt_interactive_role_play_title);
				break;
		}
		//title
		holder.setText(R.id.id_interactive_item_type_title_tv, name);
		//drawable icon
		imageIcon.setImageResource(icon);
		// The tap builds a progress from the record id, the category and a true flag, and hands it
		// to the router without checking any state.
		holder.getItemView().setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				ContentProgress progress =
						ContentProgress.withFlag(entity.recordId, entity.category, true);
				ARouterNavigator.getInstance().openInteractiveAnswerDetails(progress);
			}
		});
	}

	/**
	 * 设置分数值
	 */
	private void setScoreText(TextView mItemNumberText, int score) {
		String mTypeNumberValue = XSResourceUtil.getString(R.string.txt_interactive_score_str,
				String.valueOf(score));
		SpannableString spannableString = new SpannableString(mTypeNumberValue);
		// Bold and 20 dip span as many leading characters as the score text has. For example, 85
		// spans two characters and takes grade_3, while 59 takes grade_1.
		int length = String.valueOf(score).length();
		spannableString.setSpan(new TypefaceSpan("default-bold"), 0, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int colorId = R.color.color_answer_grade_3;
		if (score >= 85) {
			colorId = R.color.color_answer_grade_3;
		} else if (score >= 60) {
			colorId = R.color.color_answer_grade_2;
		} else {
			colorId = R.color.color_answer_grade_1;
		}
		spannableString.setSpan(
				new ForegroundColorSpan(XSResourceUtil.getColor(colorId)), 0, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mItemNumberText.setText(spannableString);
	}

	private int getTypeIcon(int category) {
		// Each of two app ids selects a colour variant, and any other id selects the plain set.
		// Within a set, category 1 maps to word, 2 to sentence, and every other value to role,
		// which is how 4 gets the role icon.
		String appId = AppConfigHelper.instance().getAppId();
		if (TextUtils.equals(appId, "ats")) {
			if (category == 1) {
				return AppResources.DrawableIds.ic_practice_types_word_blue;
			}
			if (category == 2) {
				return AppResources.DrawableIds.ic_practice_types_sent_blue;
			}
			return AppResources.DrawableIds.ic_practice_types_role_blue;
		} else if (TextUtils.equals(appId, "YOUR_APP_ID")) {
			if (category == 1) {
				return AppResources.DrawableIds.ic_practice_types_word_green;
			}
			if (category == 2) {
				return AppResources.DrawableIds.ic_practice_types_sent_green;
			}
			return AppResources.DrawableIds.ic_practice_types_role_green;
		} else {
			if (category == 1) {
				return AppResources.DrawableIds.ic_practice_types_word;
			}
			if (category == 2) {
				return AppResources.DrawableIds.ic_practice_types_sent;
			}
			return AppResources.DrawableIds.ic_practice_types_role;
		}
	}
}
