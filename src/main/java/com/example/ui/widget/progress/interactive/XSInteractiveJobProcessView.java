/*
 * Shows a count as a progress bar and a formatted text line whose leading part is tinted. The
 * constructor inflates the layout into this frame and onFinishInflate finds the bar and text
 * children. updateProgress then fills both, so it needs those lookups to have run first.
 */
package com.example.ui.widget.progress.interactive;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ui.AppResources.ColorRes;
import com.example.ui.AppResources.IdRes;
import com.example.ui.AppResources.LayoutRes;
import com.example.ui.AppResources.StringRes;

public class XSInteractiveJobProcessView extends FrameLayout {

    private ProgressBar progressBar;
    private TextView textView;

    public XSInteractiveJobProcessView(Context context) {
        this(context, null);
        // Built in code, no inflater calls onFinishInflate, which looks up the children.
        onFinishInflate();
    }

    public XSInteractiveJobProcessView(Context context,
                                       AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XSInteractiveJobProcessView(Context context,
                                       AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutRes.item_layout_interactive_process, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = (ProgressBar) findViewById(IdRes.id_interactive_process_pb);
        textView = (TextView) findViewById(IdRes.id_interactive_process_tv);
    }

    public void updateProgress(int total, int progress) {
        // The max is set before the progress because ProgressBar clamps progress to its current
        // max. In the reverse order, a progress above the old max would be cut down.
        progressBar.setMax(total);
        progressBar.setProgress(progress);
        String content = getResources()
                .getString(StringRes.txt_task_job_scroll_process,
                        progress,
                        total);
        final SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // The tint runs from the start up to, but not including, the first slash. If the text
        // reads 3/10, indexOf gives 1 and only the 3 is colored. A missing slash sets start to 0
        // rather than -1, so the span's end index is never negative.
        int start = content.indexOf("/");
        if (start < 0) {
            start = 0;
        }
        int spanColor = ContextCompat.getColor(getContext(), ColorRes.colorPrimary);
        builder.setSpan(
                new ForegroundColorSpan(spanColor),
                0,
                start,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
