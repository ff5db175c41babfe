/*
 * Turns a learner's cloze answers into styled text in a TextView. toClozeAnswers converts
 * answer-detail items into local ClozeAnswer pairs and puts a not-filled resource string in place
 * of an empty answer. Then fillHtmlBlanks or fillPlainBlanks walks the question text and attaches
 * one ColoredUnderlineSpan per blank, taking answers strictly in list order. The underline color
 * comes from each answer's correct flag. The two fill methods find blanks through the public
 * static blankTag and separator fields.
 */
package com.galnerex.interactive.ui.answer.cloze;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.widget.span2.ColoredUnderlineSpan;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answerdetail.item.ClozeGroupItem;
import com.galnerex.interactive.ui.answerdetail.item.ClozeProvider;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class ClozeTextUtils {

    public static String prefix = "";
    public static String blankTag = "";
    public static String separator = "";

    /**
     * Holds the display text and correctness of one blank, as read by both fill methods.
     */
    public static class ClozeAnswer {

        public String text;
        public boolean correct;

        public static ClozeAnswer of(String text, boolean correct) {
            ClozeAnswer answer = new ClozeAnswer();
            answer.text = text;
            answer.correct = correct;
            return answer;
        }
    }

    /**
     * Returns an empty string for null or empty input. Otherwise it removes every CRLF pair, while
     * a lone carriage return or newline stays.
     */
    public static String stripMarkup(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        text = text.replaceAll("", "");
        text = text.replaceAll("\r\n", "");
        text = text.replaceAll("", "");
        return text;
    }

    /**
     * Maps each detail answer one to one and in order, so result index i belongs to the i-th
     * blank. A null or empty myAnswer is shown as the not-filled resource string, and the original
     * correctness is kept.
     */
    public static List<ClozeAnswer> toClozeAnswers(List<ClozeGroupItem.ClozeAnswer> answers) {
        List<ClozeAnswer> answers1 = new ArrayList<>();
        for (ClozeGroupItem.ClozeAnswer answer : answers) {
            String myAnswer = answer.myAnswer;
            String empty = XSResourceUtil.getString(R.string.txt_interactive_not_fill);
            if (!TextUtils.isEmpty(myAnswer)) {
                empty = myAnswer;
            }
            answers1.add(ClozeAnswer.of(empty, answer.isCorrect()));
        }
        return answers1;
    }


    /**
     * Parses text as HTML and lets the tag handler mark each blank as it is reached. Html passes
     * to the handler only the tags it does not handle itself. The counter index ties the n-th
     * opening blank tag to answers.get(n), so answers needs at least as many entries as the text
     * has blank tags, or get throws.
     */
    public static void fillHtmlBlanks(final List<ClozeAnswer> answers, TextView contentView, String text) {
        Spanned spanned = Html.fromHtml(text, null, new Html.TagHandler() {
            int index = 0;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                if (tag.equalsIgnoreCase(blankTag) && opening) {
                    ClozeAnswer answer = answers.get(index);
                    String myAnswer = answer.text;
                    ColoredUnderlineSpan span = ColoredUnderlineSpan.create(XSResourceUtil.getString(R.string.txt_interactive_cloze_empty, myAnswer), answer.correct ? XSResourceUtil.getColor(R.color.color_answer_detail_correct) : XSResourceUtil.getColor(R.color.color_answer_detail_not_correct));
                    // The span covers only the single last character already emitted when the tag
                    // opens. Closing tags are ignored.
                    output.setSpan(span, output.length() - 1, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index++;
                }
            }
        });
        contentView.setText(spanned);
    }

    /**
     * Splits text on separator and appends a blank after every piece except the last, so k pieces
     * give k - 1 blanks. For pieces A, B, C the result is A, answer 0, B, answer 1, C.
     * String.split drops trailing empty pieces, so a text ending in separators loses those
     * trailing blanks.
     */
    public static void fillPlainBlanks(List<ClozeAnswer> answers, TextView contentView, String text) {
        String[] split = text.split(separator);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        List<ClozeProvider.ClozeSpan> spans = new ArrayList<>();
        int pos = 0;
        int length = split.length;
        for (String s : split) {
            ssb.append(s);
            if (pos == length - 1) {
                break;
            }
            // start, together with ssb.length() after the append, brackets the formatted answer,
            // so each recorded span covers exactly the inserted text.
            int start = ssb.length();
            ClozeAnswer answer = answers.get(pos);
            String myAnswer = answer.text;
            String empty = XSResourceUtil.getString(R.string.txt_interactive_cloze_empty, myAnswer);
            ssb.append(empty);
            ColoredUnderlineSpan span = ColoredUnderlineSpan.create(empty, answer.correct ? XSResourceUtil.getColor(R.color.color_answer_detail_correct) : XSResourceUtil.getColor(R.color.color_answer_detail_not_correct));
            ClozeProvider.ClozeSpan clozeSpan = ClozeProvider.ClozeSpan.create(start, ssb.length(), span);
            spans.add(clozeSpan);
            pos++;
        }
        // Spans are applied only after all the text is built, using the offsets recorded in the
        // loop.
        for (ClozeProvider.ClozeSpan span : spans) {
            ssb.setSpan(span.span, span.start, span.end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        contentView.setText(ssb);
    }
}
