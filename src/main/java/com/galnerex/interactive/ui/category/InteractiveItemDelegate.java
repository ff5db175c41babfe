/*
 * Binds a CategoryItem built by fromWorkCategory into a list row, filling the title, type icon and
 * memo marker, plus either a coloured score or the count description. handlerWayForItem casts the
 * adapter item and forwards it through bindCategory to renderCategory. getItemType returns the
 * same layout id for every position.
 */
package com.galnerex.interactive.ui.category;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.DensityUtil2;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.app.AppHolder;
import com.galnerex.interactive.AppResources;

import java.util.List;

public class InteractiveItemDelegate implements ItemTypeDelegate {
    @Override
    public void handlerWayForItem(Object itemObject, ItemHolder holder, int position) {
        // The cast throws ClassCastException if the adapter hands this delegate anything other
        // than a CategoryItem.
        bindCategory((CategoryItem) itemObject, holder, position);
    }

    @Override
    public int getItemType(List data, int position) {
        return AppResources.InteractiveLayout.item_interactive_layout;
    }

    public void bindCategory(CategoryItem practiceCategory, ItemHolder holder, int position) {

        renderCategory(practiceCategory, holder);

    }

    /**
     * 呈现分类
     */
    private void renderCategory(CategoryItem practiceCategory, ItemHolder holder) {
        // workCategory must be non-null because state is read from it next, and items from
        // fromTextBookCategory leave it null.
        XSUnFinishWorkDetailEntity.CategoryBean category = practiceCategory.workCategory;

        int state = category.state;

        TextView tvNumbers = (TextView) holder.getView(AppResources.IdIds.id_interactive_item_type_numbers_tv);
        // State 1 shows the score; every other state shows the count description in the common
        // text colour.
        if (state == 1) {

            String score = category.score;
            // Null or empty scores become "0" so the parsing helpers below always get numeric
            // text.
            if (TextUtils.isEmpty(score)) {
                score = "0";
            }
            int scoreDecimalDigit = XSNumberFormatUtils.getNumberDecimalDigits(score);
            double scoreNumber = XSNumberFormatUtils.stringFormatDouble(score);
            // With at most one decimal digit the text is replaced by the string of
            // stringFormatInt's result; with two or more digits the original text is kept.
            if (scoreDecimalDigit <= 1) {
                int scoreInt = XSNumberFormatUtils.stringFormatInt(score);
                score = String.valueOf(scoreInt);
            }

            int scoreColorId;
            // The colour uses the parsed value from before any rewrite: 60 gives grade_1, 60.5 and
            // 85 give grade_2, and 90 gives grade_3.
            if (scoreNumber <= 60d) {
                scoreColorId = AppResources.ColorIds.color_answer_grade_1;

            } else if (scoreNumber <= 85d) {
                scoreColorId = AppResources.ColorIds.color_answer_grade_2;

            } else {
                scoreColorId = AppResources.ColorIds.color_answer_grade_3;

            }

            // The spans cover the first scoreLength characters of content, so they style the score
            // only when the format string begins with it.
            int scoreLength = score.length();
            String content = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_score_str, score);
            SpannableString styledText = new SpannableString(content);

            styledText.setSpan(new TypefaceSpan("default-bold"), 0, scoreLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new AbsoluteSizeSpan(20, true), 0, scoreLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(scoreColorId)), 0, scoreLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This branch sets no base text colour, so characters outside the spans keep whatever
            // colour the view already has.
            tvNumbers.setText(styledText);
            tvNumbers.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(AppHolder.getInstance().getContext(), AppResources.DimenIds.sp_10));
        } else {

            tvNumbers.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(AppHolder.getInstance().getContext(), AppResources.DimenIds.sp_16));
            tvNumbers.setTextColor(XSResourceUtil.getColor(AppResources.ColorIds.color_common_text));
            tvNumbers.setText(practiceCategory.description);
        }
        holder.setText(AppResources.IdIds.id_interactive_item_type_title_tv, practiceCategory.name);
        String snapShotName = category.memo;
        TextView textView = (TextView) holder.getView(AppResources.IdIds.id_interactive_item_type_title_tv);
        // All drawables are cleared first so that a memo icon from an earlier bind of this view is
        // removed when memo is empty.
        XSResourceUtil.setTvDrawables(textView, new Drawable[]{null, null, null});
        if (!TextUtils.isEmpty(snapShotName)) {
            // A non-empty memo puts ic_logo_memo in the third slot of the drawable array.
            XSResourceUtil.setTvDrawables(textView, new int[]{0, 0, AppResources.DrawableIds.ic_logo_memo});
        }
        ImageView imageView = (ImageView) holder.getView(AppResources.IdIds.id_interactive_item_type_logo_iv);
        imageView.setImageResource(practiceCategory.iconRes);
    }

}
