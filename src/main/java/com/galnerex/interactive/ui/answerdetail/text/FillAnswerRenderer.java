/*
 * Shows a fill-in question's text with its blanks filled from the item's answers, plus an optional
 * picture that opens a preview when tapped. handlerWayForItem casts the item to FillAnswerItem and
 * delegates to bindFill; getItemType always returns one layout.
 */
package com.galnerex.interactive.ui.answerdetail.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.answer.cloze.ClozeTextUtils;
import com.galnerex.interactive.ui.answerdetail.item.ClozeGroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空题原文及题图
 */
public class FillAnswerRenderer implements ItemTypeDelegate {
    String emptyText = "";
    private String secondaryEmptyText = "";

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        bindFill((FillAnswerItem) item, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        return AppResources.InteractiveLayout.item_layout_answer_detail_fill_question;
    }

    public void bindFill(FillAnswerItem item, ItemAdapter.ItemHolder holder, int position) {
        TextView originalQuestion = (TextView) holder.getView(AppResources.IdIds.id_interactive_answer_detail_fill_original);
        String temp = ClozeTextUtils.stripMarkup(item.qname);
        // When stripping leaves nothing the text view is cleared; when the answer list is null the
        // text view is not set at all.
        if (TextUtils.isEmpty(temp)) {
            originalQuestion.setText("");
        } else {
            temp += " ";
            // replaceAll treats ClozeTextUtils.prefix as a regular expression, and each match is
            // replaced by ClozeTextUtils.separator.
            temp = temp.replaceAll(ClozeTextUtils.prefix, ClozeTextUtils.separator);
            final ArrayList<ClozeGroupItem.ClozeAnswer> answers = item.answers;
            if (answers != null) {
                // If the HTML-based filling throws any exception, the plain-text filler runs on
                // the same answers and text instead.
                try {
                    ClozeTextUtils.fillHtmlBlanks(ClozeTextUtils.toClozeAnswers(answers), originalQuestion, temp);
                } catch (Exception e) {
                    ClozeTextUtils.fillPlainBlanks(ClozeTextUtils.toClozeAnswers(answers), originalQuestion, temp);
                }
            }
        }
        // entity is the one fromEntity stored; a non-empty picture URL shows the view, loads the
        // image into it and makes a tap open it in preview, otherwise the view is hidden.
        String pic = item.entity.getPic();
        SimpleDraweeView playOriginal = (SimpleDraweeView) holder.getView(AppResources.IdIds.id_title_pic);
        if (!TextUtils.isEmpty(pic)) {
            playOriginal.setVisibility(View.VISIBLE);
            playOriginal.setOnClickListener(PlayClickListener.create(pic));
            ImageLoader.getInstance().loadImage(pic, playOriginal);
        } else {
            playOriginal.setVisibility(View.GONE);
        }
    }
}
