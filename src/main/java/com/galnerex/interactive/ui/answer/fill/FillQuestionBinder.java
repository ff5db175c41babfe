/*
 * Binds the question row of a fill-in-the-blank detail. It strips markup from the question text,
 * swaps the blank markers and renders the answers into the blanks. It then shows or hides the
 * question picture. The answers list and the entity are set by FillQuestionEntity.buildItems.
 */
package com.galnerex.interactive.ui.answer.fill;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answer.cloze.ClozeTextUtils;
import com.galnerex.interactive.ui.answerdetail.item.ClozeGroupItem;

import java.util.List;

public class FillQuestionBinder implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object o, ItemHolder holder, int position) {
        bindItem((FillQuestionEntity) o, holder, position);
    }

    @Override
    public int getItemType(List source, int position) {
        return R.layout.item_layout_answer_detail_fill_question;
    }

    public void bindItem(FillQuestionEntity data, ItemHolder holder, int i) {
        TextView original = (TextView) holder.getView(R.id.id_interactive_answer_detail_fill_original);
        Log.e("XSAnswerDetailsFillQ", "handlerWayForItem() called with: data = [" + data + "], holder = ["
                + data.answers.toString() + "], position = [" + i + "]");
        // Despite its name, this holds the stripped question text, not a link.
        String url = ClozeTextUtils.stripMarkup(data.qname);

        if (TextUtils.isEmpty(url)) {
            original.setText("");
        } else {
            // A trailing space is appended before the marker swap, and replaceAll treats
            // ClozeTextUtils.prefix as a regular expression.
            url = url + " ";
            url = url.replaceAll(ClozeTextUtils.prefix, ClozeTextUtils.separator);
            List<ClozeGroupItem.ClozeAnswer> clozeAnswers = data.answers;
            // With a null answers list, no text is set on the view in this branch.
            if (clozeAnswers != null) {
                try {
                    ClozeTextUtils.fillHtmlBlanks(ClozeTextUtils.toClozeAnswers(clozeAnswers), original, url);
                } catch (Exception e) {
                    // fall back to plain blanks when the HTML rendering fails
                    ClozeTextUtils.fillPlainBlanks(ClozeTextUtils.toClozeAnswers(clozeAnswers), original, url);
                }
            }
        }
        // The picture URL comes from the entity stored by buildItems. A non-empty URL shows the
        // view, loads the image and opens the preview on tap; otherwise the view is set to GONE.
        String pic = data.entity.getPic();
        SimpleDraweeView picView = (SimpleDraweeView) holder.getView(R.id.id_title_pic);
        if (!TextUtils.isEmpty(pic)) {
            picView.setVisibility(View.VISIBLE);
            picView.setOnClickListener(FillQuestionClickListener.create(pic));
            ImageLoader.getInstance().loadImage(pic, picView);
        } else {
            picView.setVisibility(View.GONE);
        }
    }


}
