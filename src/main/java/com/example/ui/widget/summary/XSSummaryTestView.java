/*
 * Shows a passage with fill-in blanks as one RelativeLayout. loadContent passes the text to a
 * BlankFiller over the inflated content TextView. Once bounds are measured, onFillComplete removes
 * earlier overlays. It then adds one inflated EditText row per blank over that blank's rectangle,
 * prefilled from inputResult and labeled from answers by span index. Edits are reported through
 * TextChangeListener as (index, text).
 */
package com.example.ui.widget.summary;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.example.ui.AppResources;
import com.example.ui.image.CollectionUtil;
import com.example.ui.image.DensityUtil2;

/**
 * <b>类描述</b>：填空<br>
 */
public class XSSummaryTestView extends RelativeLayout implements View.OnClickListener, EditSpan.SpanOwner, BlankFiller.FillCompleteListener {

    private TextView contentView;
    private int margin;
    private TextChangeListener textWatcher;


    private String content;
    private BlankFiller blankFiller;
    private ItemClickListener itemClickListener;


    public XSSummaryTestView(Context context) {
        this(context, null);
    }

    public XSSummaryTestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public XSSummaryTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Extra height, 6 dp in pixels, added to each overlay in positionBlankView.
        margin = DensityUtil2.dp2px(context, 6.0F);
        initView(context);
        // Created after initView because it needs contentView; this view is passed as the span
        // owner.
        blankFiller = new BlankFiller(this, contentView);
        blankFiller.setInputListener(EditListenerImpl.create(this));
    }

    public void setTextWatcher(TextChangeListener textWatcher) {
        this.textWatcher = textWatcher;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_summary_layout, this);
        contentView = (TextView) findViewById(AppResources.IdRes.id_tv_content);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * inputResult and answers must be null, empty, or hold an entry for every blank index, since
     * onFillComplete reads them by span.index.
     */
    public void loadContent(String content, ArrayList<String> inputResult, ArrayList<String> answers) {
        this.content = content;
        Log.e("XSSummaryTestView", "onLoadComplete: " + inputResult);
        blankFiller.fillBlanks(this.content, inputResult, answers, this);
    }

    //移除多余的填空。
    private void removeExtraViews() {
        int n = getChildCount() - 1;
        if (n < 1) {
            return;
        }
        removeViews(1, n);
    }

    @Override
    public void onClick(View v) {
    }

    public void setOnItemClick(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface TextChangeListener {
        void onBlankChanged(int index, String text);
    }


    public interface ItemClickListener {
        void onBlankClick(View view, TextView textView, int i);
    }


    //设置View的位置
    public void positionBlankView(RectF rectF, View v) {
        // The cast needs RelativeLayout params, which addView supplies, so the view must be added
        // first.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
        layoutParams.width = (int) (rectF.right - rectF.left);
        layoutParams.height = (int) (rectF.bottom - rectF.top) + margin;
        layoutParams.leftMargin = (int) (contentView.getLeft() + rectF.left);
        layoutParams.topMargin = (int) (contentView.getTop() + rectF.top);
        v.setLayoutParams(layoutParams);
    }

    //计算完成位置后，将填之放到View里面去
    @Override
    public void onFillComplete(List<EditSpan> spans, List<String> inputResult, ArrayList<String> answers) {
        Log.e("SpansManager", "onLoadComplete: before : " + getChildCount());
        removeExtraViews();//移除多余的填空
        Log.e("SpansManager", "onLoadComplete: before center : " + getChildCount());
        for (EditSpan span : spans) {
            RectF rectF = span.bounds;
            // Spans whose bounds were never measured get no overlay.
            if (rectF == null) {
                continue;
            }
            //inflate结构
            View v = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.item_edit, null, false);
            TextView tvPrompt = (TextView) v.findViewById(AppResources.IdRes.id_tv_prompt);
            final EditText editText = (EditText) v.findViewById(AppResources.IdRes.id_et_input);
            editText.setText("");
            //建立editText和span之间的联系。
            span.editText = editText;
            addView(v);
            //将填空放到位置中;
            positionBlankView(rectF, v);

            String inputStr = "";
            if (CollectionUtil.isNotEmpty(inputResult)) {
                // A non-empty list must hold at least span.index + 1 entries, or get throws.
                inputStr = inputResult.get(span.index);
            }
            String tipStr = "";
            if (CollectionUtil.isNotEmpty(answers)) {
                tipStr = answers.get(span.index);
            }
            // Turns a null entry into an empty string so setSelection below has a length to use.
            if (TextUtils.isEmpty(inputStr)) {
                inputStr = "";
            }
            tvPrompt.setText(tipStr);
            // The initial text is set before the TextWatcher is added, so prefilling reports no
            // change.
            editText.setText(inputStr);
            editText.setSelection(inputStr.length());//光标放在字符串的末尾
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        editText.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorRes.color_answer_input_color));
                    } else {
                        editText.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorRes.comment_text_color));
                    }
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (XSSummaryTestView.this.textWatcher != null) {
                        // Reports every edit with the blank's index and full current text.
                        XSSummaryTestView.this.textWatcher.onBlankChanged(span.index, "" + s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        Log.e("SpansManager", "onLoadComplete: after  " + getChildCount());
    }


}
