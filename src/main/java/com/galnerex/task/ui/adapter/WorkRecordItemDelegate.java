/*
 * Binds one finished-work record row: the name with an optional memo icon, finish and publish
 * times, and a status area. The status area shows a correction label, "未做", a scoring notice with
 * a minute countdown, or a coloured score. Category "200" rows are decided by correct_status, and
 * other rows by completed and then scoreStatus.
 */
package com.galnerex.task.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.task.R;

import java.util.List;

public class WorkRecordItemDelegate implements ItemTypeDelegate {
	@Override public void handlerWayForItem(Object entity, ItemAdapter.ItemHolder holder,
			int position) {
		bind((XSFinishWorkList.DataBean) entity, holder, position);
	}

	@Override public int getItemType(List list, int position) {
		return R.layout.item_task_work_record_list_layout;
	}

	public void bind(XSFinishWorkList.DataBean dataBean, final ItemAdapter.ItemHolder holder,
			int position) {
		TextView nameTv = (TextView) holder.getView(R.id.nameTv);
		holder.setText(R.id.nameTv, dataBean.astring);
		TextView txt_need_time = (TextView) holder.getView(R.id.txt_need_time);
		TextView desc = (TextView) holder.getView(R.id.desTv);
		// Both views are hidden first and shown again only by the branches that need them, so a
		// reused row does not keep an earlier row's notice or label.
		txt_need_time.setVisibility(View.GONE);
		desc.setVisibility(View.GONE);
		TextView overTv = (TextView) holder.getView(R.id.overTv);
		TextView info = (TextView) holder.getView(R.id.infoTv);
		XSResourceUtil.setTvDrawables(info, new Drawable[] { null });
		info.setText("");
		overTv.setText(String.format("完成时间:%s", dataBean.exaEnddate));
		// The name's third drawable slot is cleared on every bind and refilled only when a memo
		// exists.
		XSResourceUtil.setTvDrawables(nameTv, new Drawable[] { null, null, null});
		//附言
		if (!TextUtils.isEmpty(dataBean.memo)) {
			XSResourceUtil.setTvDrawables(nameTv,
					new Drawable[] { null, null,
							XSResourceUtil.getDrawableCompat(R.drawable.ic_logo_memo) });
		}
		String startDate = dataBean.startDate;
		// Only the text before the first space is shown; for example, "A B" shows "A". The else
		// branch runs only for a value made of spaces alone, since split drops trailing empty
		// strings and then returns an empty array.
		String[] split = startDate.split(" ");
		if (split.length > 0) {
			holder.setText(R.id.sendTv, String.format("发布时间:%s", split[0]));
		} else {
			holder.setText(R.id.sendTv, String.format("发布时间:%s", startDate));
		}
		if (TextUtils.equals(String.valueOf(200),
				dataBean.category)) {
			int hasDesc = 0;
			String descText = "";
			// correct_status 0 and 2 show a label, 1 hides the label, and any other value shows an
			// empty but visible label. Only 1 leads to a score below.
			switch (dataBean.correct_status) {
				case 0:
					descText = XSResourceUtil.getString(R.string.txt_to_be_marked);
					hasDesc = View.VISIBLE;
					break;
				case 1:
					hasDesc = View.GONE;
					descText = "";
					break;
				case 2:
					descText = XSResourceUtil.getString(R.string.txt_have_read);
					hasDesc = View.VISIBLE;
					break;
				default:
					hasDesc = View.VISIBLE;
					descText = "";
					break;
			}
			desc.setVisibility(hasDesc);
			desc.setText(descText);
			// only a corrected answer shows its score
			if (hasDesc == View.GONE) {
				setScoreText(info, dataBean);
			}
		} else {
			//未完成
			if (XSNumberFormatUtils.stringFormatInt(dataBean.completed) == 0) {
				SpannableString spannableString = new SpannableString("未做");
				spannableString.setSpan(new ForegroundColorSpan(
								XSResourceUtil.getColor(R.color.time_end)), 0, "未做".length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				info.setText(spannableString);
			} else {
				// For completed rows, scoreStatus 0 means scoring is still running. The notice
				// then shows the remaining time in whole minutes on a tinted background; any other
				// value shows the score.
				int scoreStatus = XSNumberFormatUtils.stringFormatInt(dataBean.scoreStatus);
				//评分状态未评分
				if (scoreStatus == 0) {
					info.setText("评分中");
					//剩余大约时间
					txt_need_time.setVisibility(View.VISIBLE);
					txt_need_time.setText(String.valueOf(getMinutesCeil(dataBean.countDown)));
					Drawable drawableCompat = XSResourceUtil.getDrawableCompat(
							R.drawable.ic_score_needtime);
					XSResourceUtil.setDrawablesTint(drawableCompat, R.color.colorAccent);
					XSResourceUtil.setViewBackGround(txt_need_time, drawableCompat);
				} else {
					setScoreText(info, dataBean);
				}
			}
		}
	}

	private void setScoreText(TextView info, XSFinishWorkList.DataBean dataBean) {
		String scoreStr = dataBean.score;
		// An empty score becomes "0", so it shows as 0 in the grade_1 colour.
		if (TextUtils.isEmpty(scoreStr)) {
			scoreStr = "0";
		}
		// The colour is decided from this number, parsed before the display text is rewritten
		// below.
		double score = XSNumberFormatUtils.stringFormatDouble(scoreStr);
		if (TextUtils.equals(dataBean.pagerId, "0")) {
			scoreStr = String.valueOf(XSNumberFormatUtils.stringFormatInt(scoreStr));
		}
		// This check runs after the pagerId check, so on a category "200" row the float form wins
		// even when pagerId is "0".
		if (TextUtils.equals(dataBean.category, "200")) {
			scoreStr = String.valueOf(XSNumberFormatUtils.stringFormatFloat(scoreStr));
		}
		String mTypeNumberValue =
				XSResourceUtil.getString(R.string.txt_interactive_score_str, scoreStr);
		SpannableString spannableString = new SpannableString(mTypeNumberValue);
		// Bold and 20 dip cover as many leading characters as the rewritten score text has.
		int length = scoreStr.length();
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
		info.setText(spannableString);
	}

	/**
	 * 评分，剩余多少时间，向上取整
	 */
	private int getMinutesCeil(int countDownNeedSecond) {
		// Rounds seconds up to whole minutes. For example, 125 gives 2 with remainder 5, so 3,
		// while 120 gives exactly 2; negative input never rounds up, since its remainder is not
		// positive.
		int minutes = countDownNeedSecond / 60;
		if ((countDownNeedSecond % 60) > 0) {
			//取上整分钟
			return minutes + 1;
		} else {
			return minutes;
		}
	}
}
