/*
 * Binds the cloze passage item. It rebuilds the question text with each blank replaced by a
 * numbered answer label, underlined in the correct or incorrect color. It also shows an optional
 * title image that opens a preview when tapped. The i-th blank in the text is paired with
 * answers.get(i), so the text must not hold more blanks than ClozeGroupItem built answers.
 */
package com.galnerex.interactive.ui.answerdetail.item;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.ImageLoader;
import com.example.ui.widget.span2.ColoredUnderlineSpan;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.interactive.AppResources;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 完形填空的解析
 *
 */

public class ClozeProvider implements ItemTypeDelegate {

    /**
     * Matches blanks written as two underscores, digits and two underscores, such as "__3__"; the
     * digits themselves are ignored.
     */
    private String blankPattern = "__[0-9]+__";
    /**
     * Blanks are first replaced with this token and the text is then split on it. If the token
     * also appeared in the question text, extra segments would shift blanks out of line with their
     * answers.
     */
    private String replacementToken = "=123=wtf=321";

    @Override
    public void handlerWayForItem(Object model, ItemAdapter.ItemHolder holder, int position) {
        bindCloze((ClozeGroupItem) model, holder, position);
    }

    @Override
    public int getItemType(List adapterItemCollection, int position) {
        return AppResources.InteractiveLayout.item_layout_answer_detail_cloze_question;
    }

    public void bindCloze(ClozeGroupItem groupItem, ItemAdapter.ItemHolder holder, int position) {
        TextView textView = (TextView) holder.getView(AppResources.IdIds.id_interactive_answer_detail_cloze_original);
        XSAnswerDetailEntity entity = groupItem.entity;
        String content = entity.getQname();
        if (!TextUtils.isEmpty(content)) {
            String space = " ";
            // The trailing space keeps a final segment after a blank at the very end, because
            // split drops trailing empty strings. For example, "I __1__" yields two segments and
            // one blank; without the space it would yield one segment and no blank.
            content = content + space;
            //以 __数字__ 形式的空位切分原文
            String[] segments = content.replaceAll(blankPattern, replacementToken)
                    .split(replacementToken);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            List<ClozeGroupItem.ClozeAnswer> answers = groupItem.answers;
            //所有需要设置span的位置
            List<ClozeSpan> spans = new ArrayList<>();
            int len = segments.length;
            int index = 0;
            for (String s : segments) {
                builder.append(s);
                // n segments surround n-1 blanks, so the last segment is appended without a label.
                if (index == len - 1) {
                    break;
                }
                // start is taken before the label is appended, so the span covers exactly the
                // label text.
                int start = builder.length();
                ClozeGroupItem.ClozeAnswer clozeItem = answers.get(index);
                String t = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_cloze_empty
                        , clozeItem.getNumberedText());
                builder.append(t);
                spans.add(ClozeSpan.create(start, builder.length(), ColoredUnderlineSpan.create(t,
                        clozeItem.isCorrect() ? XSResourceUtil.getColor(AppResources.ColorIds.color_answer_detail_correct)
                                : XSResourceUtil.getColor(AppResources.ColorIds.color_answer_detail_not_correct))));
                index++;
            }

            for (ClozeSpan span : spans) {
                // Spans are applied only once the whole text has been built, using the offsets
                // recorded while appending.
                builder.setSpan(span.span, span.start, span.end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(builder);
        } else {
            // With an empty question text, only the placeholder is shown, but the picture handling
            // below still runs.
            textView.setText(XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_detail_empty));
        }

        final String picUrl = entity.getPic();
        SimpleDraweeView titleImg = (SimpleDraweeView) holder.getView(AppResources.IdIds.id_title_pic);
        if (!TextUtils.isEmpty(picUrl)) {
            titleImg.setVisibility(View.VISIBLE);
            titleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> url = new ArrayList<>();
                    url.add(picUrl);
                    ARouterNavigator.getInstance().openPreview(url);
                }
            });
            ImageLoader.getInstance().loadAdaptive(titleImg, picUrl);

        } else {
            // Hidden when there is no picture URL, so no empty image area takes up space.
            titleImg.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a label's character range and its underline span until the full passage text exists.
     */
    public static class ClozeSpan {
        public int start;
        public int end;
        public ColoredUnderlineSpan span;

        public static ClozeSpan create(int start, int end, ColoredUnderlineSpan span) {
            ClozeSpan clozeSpan = new ClozeSpan();
            clozeSpan.start = start;
            clozeSpan.end = end;
            clozeSpan.span = span;
            return clozeSpan;
        }
    }
}
