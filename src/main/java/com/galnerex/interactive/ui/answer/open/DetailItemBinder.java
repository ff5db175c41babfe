/*
 * Binds the heading row of an open-question detail. An item whose index is 1 gets a score line
 * built from a format string and its text, with the text styled from its first occurrence to the
 * end of the line. Any other index gets the fixed answer-explained heading.
 */
package com.galnerex.interactive.ui.answer.open;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.openquestion.adapter.IndexedText;

import java.util.List;

public class DetailItemBinder implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object o, ItemHolder holder, int position) {
        bindItem((IndexedText) o, holder, position);
    }

    @Override
    public int getItemType(List source, int position) {
        return R.layout.item_open_question_detail;
    }

    public void bindItem(IndexedText data, ItemHolder holder, int i) {
        TextView detailTv = (TextView) holder.getView(R.id.detailTv);

        View baseLayout = holder.getView(R.id.base_layout);
        Drawable background = baseLayout.getBackground();
        XSResourceUtil.setDrawablesTint(background, R.color.color_f9f9f9);
        baseLayout.setBackgroundDrawable(background);

        boolean judge = data.index == 1;
        if (judge) {
            int textSize = 16;
            String text = data.text;
            String name = XSResourceUtil.getString(R.string.txt_interactive_detail_my_score,text);
            SpannableString string = new SpannableString(name);
            int color = XSResourceUtil.getColor(R.color.color_333333);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            // The span starts where text first occurs in the formatted string and runs to its end,
            // so anything after text in the format is styled too. Example: a 12-character string
            // with text at offset 9 is styled over [9, 12).
            int indexOf = name.indexOf(text);
            string.setSpan(foregroundColorSpan, indexOf, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // true makes 16 a size in density-independent pixels rather than raw pixels.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(textSize, true);
            // Recomputes the same start offset as above, so both spans cover the same range.
            int length = name.indexOf(text);
            int length1 = name.length();
            string.setSpan(span, length, length1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            detailTv.setText(string);
        } else {
            detailTv.setText(XSResourceUtil.getString(R.string.txt_interactive_answer_explained_1));
        }
    }




}
