/*
 * Renders a choice question: an optional tip, HTML text and picture, then one inflated row per
 * option in a vertical list. The constructor inflates the layout and onFinishInflate finds the
 * children, so setQuestion works only after both. Each option's display flag picks a mode.
 * Tappable rows keep a single selection in the views and in the option objects and report it to
 * the listener. Read-only rows mark the correct and chosen answers. setAnswer must be called
 * before setQuestion to change row backgrounds.
 */
package com.example.ui.widget.question;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.AppResources.DrawableRes;
import com.example.ui.AppResources.IdRes;
import com.example.ui.AppResources.LayoutRes;
import com.example.ui.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.data.ARouterNavigator;

import java.util.ArrayList;
import java.util.List;

public class QuestionChooseView extends FrameLayout {

    LinearLayout answerLayout;
    private TextView contentView;

    private LayoutInflater inflater;
    OnItemSelectListener itemListener;
    QuestionInfo question;
    private TextView tipView;
    /**
     * Chooses the row number background in setQuestion: true, the default, uses the answer
     * selector, and false uses the plain question selector.
     */
    private boolean answer = true;
    SimpleDraweeView titlePic;

    public QuestionChooseView(Context context) {
        this(context, null);
        // Built in code, no inflater calls onFinishInflate, which looks up the children.
        onFinishInflate();
    }


    public QuestionChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public QuestionChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(LayoutRes.view_layout_question_choose, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.contentView = (TextView) findViewById(IdRes.id_view_question_choose_tv);
        this.tipView = (TextView) findViewById(IdRes.tipTv);
        this.answerLayout = (LinearLayout) findViewById(IdRes.id_view_question_answer_ll);
        titlePic = (SimpleDraweeView) findViewById(IdRes.id_title_pic);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 设置问题选项数据
     */
    public void setQuestion(QuestionInfo question) {
        // Expects a question with a non-null choices list, since the loop below iterates it
        // directly.
        this.question = question;
        String tipStr = this.question.tip;
        if (TextUtils.isEmpty(tipStr)) {
            tipView.setVisibility(GONE);
        } else {
            tipView.setVisibility(VISIBLE);
            tipView.setText(tipStr);
        }
        String content = this.question.content;
        if (TextUtils.isEmpty(content)) {
            // Empty content still goes through setText as an empty string, so text from a previous
            // question is not left in the hidden view.
            content = "";
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
        }
        contentView.setText(Html.fromHtml(content));
        if (!TextUtils.isEmpty(this.question.picUrl)) {
            titlePic.setVisibility(VISIBLE);
            // Loading is posted to run on a later pass of the UI message queue. The click handler
            // opens a preview with a one-item list holding this URL.
            titlePic.post(() -> ImageLoader.getInstance().loadImage(this.question.picUrl, titlePic));
            titlePic.setOnClickListener(v -> {
                ArrayList<String> list = new ArrayList<>();
                list.add(this.question.picUrl);
                ARouterNavigator.getInstance().openPreview(list);
            });
        } else {
            titlePic.setVisibility(GONE);
        }
        List<ChoiceOption> optionList = this.question.choices;
        // Clearing the rows first stops repeated setQuestion calls from stacking old rows. The
        // click handler below relies on rows and choices having the same order and count.
        this.answerLayout.removeAllViews();
        this.answerLayout.setOrientation(LinearLayout.VERTICAL);
        for (final ChoiceOption choiceOption : optionList) {
            final View questionItemView = this.inflater.inflate(LayoutRes.view_layout_question_choose_item, null, false);
            TextView tvQuestionNumber = (TextView) questionItemView.findViewById(IdRes.id_view_question_choose_item_tv);
            tvQuestionNumber.setBackgroundResource(!answer ? DrawableRes.question_selector_bg :
                    DrawableRes.question_answer_selector_bg);
            SimpleDraweeView ivQuestion = (SimpleDraweeView) questionItemView.findViewById(IdRes.id_view_question_choose_item_iv);
            TextView tvQuestion = (TextView) questionItemView.findViewById(IdRes.id_view_question_choose_item_tv_title);
            tvQuestionNumber.setText(choiceOption.chooseNum);
            String choiceName = choiceOption.name;
            if (TextUtils.isEmpty(choiceName)) {
                choiceName = "";
            }
            tvQuestion.setText(Html.fromHtml(choiceName));
            String questionPic = choiceOption.pic;
            if (TextUtils.isEmpty(questionPic)) {
                ivQuestion.setVisibility(GONE);
            } else {
                // Only a .gif suffix selects animated loading; any other URL gets a static load
                // with a placeholder drawable.
                if (questionPic.endsWith(".gif")) {
                    ImageLoader.getInstance().loadAnimatedUrl(ivQuestion, questionPic);
                } else {
                    ImageLoader.getInstance().loadWithPlaceholder(ivQuestion, questionPic, ContextCompat.getDrawable(getContext(), DrawableRes.shape_c2_bg_place_holder));
                }
                ivQuestion.setOnClickListener(v -> {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(questionPic);
                    ARouterNavigator.getInstance().openPreview(list);
                });
            }
            this.answerLayout.addView(questionItemView);
            // When display is false the row is tappable, and its initial highlight comes from
            // selected.
            if (!choiceOption.display) {
                tvQuestionNumber.setSelected(choiceOption.selected);
                questionItemView.setOnClickListener(sv -> {
                    // Clears every row's highlight and every option's selected flag before marking
                    // the tapped one, so at most one option stays selected. Child index i is used
                    // as the choices index.
                    int count = this.answerLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childView = this.answerLayout.getChildAt(i);
                        ((TextView) childView.findViewById(IdRes.id_view_question_choose_item_tv)).setSelected(false);
                        int index = this.answerLayout.indexOfChild(childView);
                        this.question.choices.get(index).selected = false;
                    }
                    ((TextView) sv.findViewById(IdRes.id_view_question_choose_item_tv)).setSelected(true);
                    // The tapped row's position maps to its option. For example, tapping the third
                    // row sets choices.get(2).selected and passes that option's id, number and
                    // name to the listener if one is set.
                    int index = this.answerLayout.indexOfChild(sv);
                    ChoiceOption choiceItem = this.question.choices.get(index);
                    choiceItem.selected = true;
                    if (this.itemListener != null) {
                        this.itemListener.onChoiceSelected(choiceItem.itemId, choiceItem.chooseNum, choiceItem.name);
                    }
                });
            } else {
                // Result mode: if the user picked this option it is highlighted, and a wrong pick
                // gets a red background in place of the selector. Otherwise only the correct
                // option is highlighted. With A correct and B picked, B shows red and A shows
                // highlighted.
                boolean isRightItem = choiceOption.isCorrect();
                if (choiceOption.isMyCorrect()) {
                    tvQuestionNumber.setSelected(true);
                    if (!isRightItem) {
                        ViewCompat.setBackground(tvQuestionNumber, ContextCompat.getDrawable(getContext(), DrawableRes.question_shape_red_text_color));
                    }
                } else {
                    tvQuestionNumber.setSelected(isRightItem);
                }
            }
        }
    }

    public void setItemListener(OnItemSelectListener listener) {
        this.itemListener = listener;
    }

    public interface OnItemSelectListener {
        void onChoiceSelected(String itemId, String chooseNum, String name);
    }
}
