/*
 * Turns a plain-text passage into styled text with fixed-width blanks and reports where each blank
 * sits on screen. fillBlanks rewrites line breaks and each #digits# marker into HTML and builds
 * one EditSpan per blank. It then sets the text and posts a FillBlankRunnable, which calls
 * getSpanBounds for every span in the shared spans list. Finally it passes the spans to the
 * FillCompleteListener. The custom movement method consumes touches that land on a blank.
 */
package com.example.ui.widget.summary;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

import com.example.ui.AppResources;

public class BlankFiller {
    static final String TAG = BlankFiller.class.getSimpleName();
    private final TextView textView;
    /**
     * Filled in document order by fillBlanks and read directly by FillBlankRunnable through
     * package access.
     */
    List<EditSpan> spans;
    int pendingIndex = -1;
    private EditSpan.SpanOwner owner;
    private EditSpan.SpanClickListener clickListener;
    private EditSpan.SpanInputListener inputListener;
    private Spanned spanned;
    private int ascent;
    private int descent;

    BlankFiller(EditSpan.SpanOwner owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
        spans = new ArrayList<>();
    }

    public List<EditSpan> getSpans() {
        return spans;
    }

    /**
     * Each span copies this listener when it is created, so it must be set before fillBlanks to
     * reach the new spans.
     */
    public void setInputListener(EditSpan.SpanInputListener inputListener) {
        this.inputListener = inputListener;
    }

    private SummaryPlaceholder placeholder = new SummaryPlaceholder();

    private String blankPattern = "#[0-9]+#";

    /**
     * Empty or null content returns before spans.clear(), so the previous spans and text stay in
     * place.
     */
    public void fillBlanks(String content, List<String> inputResult, ArrayList<String> answers, FillCompleteListener completeListener) {
        if (TextUtils.isEmpty(content))
            return;
        spans.clear();
        String htmlValue = content.replace("\r\n", "<br><br>");
        // A marker such as "#7#" becomes a non-breaking space, an edit tag and another
        // non-breaking space; the number inside the marker is dropped.
        htmlValue = htmlValue.replaceAll(blankPattern, "&nbsp;<edit>&nbsp;");
        textView.setMovementMethod(movementMethod);

        spanned = Html.fromHtml(htmlValue, null, new Html.TagHandler() {
            // The counter gives blanks indexes 0, 1, 2 in document order, whatever numbers their
            // markers held.
            private int index = 0;
            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                if (tag.equalsIgnoreCase("edit") && opening) {
                    TextPaint textPaint = new TextPaint(textView.getPaint());
                    textPaint.setColor(textView.getResources().getColor(AppResources.ColorRes.colorPrimary));
                    EditSpan commentSpan = new EditSpan(textView.getContext(), textPaint);
                    commentSpan.owner = owner;
                    commentSpan.clickListener = clickListener;
                    commentSpan.inputListener = inputListener;
                    commentSpan.text = "";
                    commentSpan.index = index++;
                    // When the opening edit tag is handled, the last character in output is the
                    // leading non-breaking space, so the span replaces exactly that one character.
                    output.setSpan(commentSpan, output.length() - 1, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spans.add(commentSpan);
                }
            }
        });
        textView.setText(spanned);
        // Bounds need the TextView's Layout for the new text, so they are measured in a posted
        // runnable instead of here.
        textView.post(FillBlankRunnable.create(this, completeListener,inputResult,answers));
    }


    /**
     * Returns true for a down or up touch over a blank; any other touch returns false.
     */
    private LinkMovementMethod movementMethod = new LinkMovementMethod() {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {

                // Converts the touch point from view coordinates into layout coordinates by
                // removing padding and adding scroll, so the offset lookup matches the text.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                EditSpan[] spans = buffer.getSpans(off, off, EditSpan.class);
                if (spans.length != 0) {
                    return true;
                }
            }

            return false;
        }
    };

    /**
     * The rect spans from the span's start to its end horizontally, and from ascent to descent
     * around the start line's baseline vertically. Example: baseline 100, ascent -28 and descent 7
     * give top 72 and bottom 107.
     */
    public RectF getSpanBounds(EditSpan typefaceSpan) {
        Layout layout = textView.getLayout();
        Spannable spannable = (Spannable) textView.getText();

        int start = spannable.getSpanStart(typefaceSpan);
        int end = spannable.getSpanEnd(typefaceSpan);

        int startLine = layout.getLineForOffset(start);
        layout.getLineForOffset(end);

        RectF rectF = new RectF();
        Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
        this.ascent = (int) fontMetrics.ascent;
        this.descent = (int) fontMetrics.descent;
        rectF.left = layout.getPrimaryHorizontal(start);
        rectF.right = layout.getSecondaryHorizontal(end);
        rectF.top = layout.getLineBaseline(startLine) + ascent;
        rectF.bottom = layout.getLineBaseline(startLine) + descent;

        return rectF;
    }

    /**
     * Receives the spans with bounds set, plus the two lists passed to fillBlanks, unchanged.
     */
    public interface FillCompleteListener {
        void onFillComplete(final List<EditSpan> spans, List<String> inputResult, ArrayList<String> rightAnswer);
    }
}
