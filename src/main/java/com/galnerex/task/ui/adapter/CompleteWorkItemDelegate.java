/*
 * Binds one work category row of the task detail list. The row shows either a status or a coloured
 * score, the category name, and an icon picked by category number. A tap sends the result on
 * through AnswerHelper. handlerWayForItem casts the entity and calls bind, and two private helpers
 * build the spans for status text and for scores.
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
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.core.AnswerHelper;
import com.galnerex.task.R;
import com.galnerex.task.ui.presenter.TaskDetailPresenter;

import java.util.List;

public class CompleteWorkItemDelegate implements ItemTypeDelegate {
	/**
	 * Read only inside the click handler, so the result id is whatever the presenter holds at tap
	 * time, not at bind time.
	 */
	private final TaskDetailPresenter presenter;

	@Override public void handlerWayForItem(Object entity, ItemAdapter.ItemHolder holder,
			int position) {
		// Rows of this delegate must hold CategoryBean entities; any other type fails the cast.
		bind((XSCompleteWorkScoreDetailEntity.CategoryBean) entity, holder, position);
	}

	public CompleteWorkItemDelegate(TaskDetailPresenter presenter) {
		this.presenter = presenter;
	}

	@Override public int getItemType(List list, int position) {
		return R.layout.item_interactive_layout;
	}

	public void bind(final XSCompleteWorkScoreDetailEntity.CategoryBean categoryBean,
			ItemAdapter.ItemHolder holder, int position) {
		// State is a string parsed to an int. Only 1 counts as done; every other value, 0
		// included, falls to the "未做" branch.
		int completed = XSNumberFormatUtils.stringFormatInt(categoryBean.getState());
		TextView textView = (TextView) holder.getView(R.id.id_interactive_item_type_numbers_tv);
		if (completed == 1) {
			//完成
			int measured = categoryBean.getCorrect_status();
			String category = categoryBean.getCategory();
			// A done row with category "200" and a correct_status other than 1 shows the
			// to-be-marked label. Every other done row shows the parsed score.
			if (TextUtils.equals("200", category) && measured != 1) {
				//批改中
				setColoredText(R.color.color_333333, textView,
						XSResourceUtil.getString(R.string.txt_to_be_marked));
			} else {
				//score
				setScoreText(textView,
						XSNumberFormatUtils.stringFormatFloat(categoryBean.getScore()));
			}
		} else {
			setColoredText(R.color.time_end, textView, "未做");
		}
		//title
		holder.setText(R.id.id_interactive_item_type_title_tv, categoryBean.getName());
		ImageView imageIcon =
				(ImageView) holder.getView(AppResources.IdIds.id_interactive_item_type_logo_iv);
		int icon = AppResources.DrawableIds.ic_types_word;
		// The category string is parsed again, this time as a number. A value with no matching
		// case keeps the default icon set above.
		switch (XSNumberFormatUtils.stringFormatInt(categoryBean.getCategory())) {
			case 1:
				//单词跟读
				icon = R.drawable.ic_types_word;
				break;
			case 2:
				//句子跟读
				icon = R.drawable.ic_types_sentence;
				break;
			case 3:
				//文章朗读
				icon = R.drawable.ic_types_article_dictation;
				break;
			case 4:
				//角色扮演
				icon = R.drawable.ic_types_playrole;
				break;
			case 200:
				icon = R.drawable.ic_types_open;
				break;
			case 182:
				//完形填空
				icon = R.drawable.ic_types_cloze;
				break;
			case 183:
				//阅读理解
				icon = R.drawable.ic_types_reading;
				break;
			case 186:
				//英语写作
				icon = R.drawable.ic_types_composition;
				break;
			case 180:
				icon = R.drawable.ic_types_single_select;
				break;
			case 181:
				icon = R.drawable.ic_types_accomplish_sentence;
				break;
			case 184:
				icon = R.drawable.ic_types_complete;
				break;
			case 185:
				//更多测试题 翻译 题目
				icon = R.drawable.ic_types_translate;
				break;
			case 20:
				//更多测试题 口语对话 题目
				icon = R.drawable.ic_types_playrole;
				break;
			default:
				break;
		}
		//drawable icon
		imageIcon.setImageResource(icon);
		// A new listener is set on every bind, replacing the one set earlier on the same item
		// view.
		holder.getItemView().setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// State is read again from the bean at tap time. A value of 0 stops with a toast;
				// any other value, including ones not shown as done, is passed on to
				// dispatchResult.
				int completed = XSNumberFormatUtils.stringFormatInt(categoryBean.getState());
				if (completed == 0) {
					ToastUtils.showCenterToast("作业已停止");
					return;
				}
				AnswerHelper.dispatchResult(completed,
						XSNumberFormatUtils.stringFormatInt(categoryBean.getCategory()),
						categoryBean.getTask_id(), presenter.getResultId());
			}
		});
	}

	/**
	 * Spans the whole text at 16 dip in the given colour, so the status labels differ only in
	 * colour.
	 */
	private void setColoredText(int colorId, TextView textView, String text) {
		SpannableString spannableString = new SpannableString(text);
		int length = text.length();
		spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(
				new ForegroundColorSpan(XSResourceUtil.getColor(colorId)), 0, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
	}

	/**
	 * 设置分数值
	 */
	private void setScoreText(TextView mItemNumberText, float score) {
		String mTypeNumberValue = XSResourceUtil.getString(R.string.txt_interactive_score_str,
				String.valueOf(score));
		SpannableString spannableString = new SpannableString(mTypeNumberValue);
		// Bold and 20 dip cover only the leading characters, as many as the score text has. For
		// example, 92.5f gives "92.5", so four characters, while 90f gives "90.0".
		int length = String.valueOf(score).length();
		spannableString.setSpan(new TypefaceSpan("default-bold"), 0, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int colorId = R.color.color_answer_grade_3;
		// Colour tiers are grade_3 for 85 and above, grade_2 from 60 up to below 85, and grade_1
		// for anything lower, negatives included. For example, 84.9 and 60 both get grade_2.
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
}
