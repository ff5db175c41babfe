/*
 * Shows the score for a finished role-play question. start packs the score, category, result id
 * and redo and complete flags into intent extras. getData reads them back and picks the images and
 * grade texts for the score band. The two buttons decide which screen comes next. Opening and
 * closing both use the same fade animation pair, and the hardware back key does nothing here, so
 * the buttons are the ways out the screen itself offers.
 */
package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.statusbar.StatusBarUtils;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.presenter.ReviewPresenter;
import com.galnerex.interactive.ui.roleplay.view.LoadingView;

public class ScoreMenuActivity extends XSBaseActivity implements LoadingView {


    private ImageView scoreBgOne;
    private ImageView scoreBgTwo;
    private ImageView scoreLogo;
    private TextView scoreNum;
    private TextView gradeText;
    private TextView gradeSubText;
    private TextView continueButton;
    private TextView backButton;
    private int score;
    private TextView completeAllText;
    private String category;
    private boolean isCompleteAll;
    private boolean isRedo;
    /**
     * Starts empty, but getData overwrites it with the intent extra, which is null when that extra
     * is missing.
     */
    private String resultId = "";

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    public static void start(Activity activity, int score, String category,
                             String resultId, boolean isRedo, boolean isCompleteAll) {
        Intent intent = new Intent(activity, ScoreMenuActivity.class);
        intent.putExtra("xs_parcelable_score", score);
        intent.putExtra("complete_all", isCompleteAll);
        intent.putExtra("complete_all_categoty", category);
        intent.putExtra("complete_redo", isRedo);
        intent.putExtra("complete_all_result_id", resultId);
        activity.startActivity(intent);
        // Setting the transition right after startActivity makes the launch use the same fade pair
        // that finish uses.
        activity.overridePendingTransition(AppResources.InteractiveAnim.anim_alpha_show, AppResources.InteractiveAnim.anim_alpha_hide);
    }

    @Override
    public void finish() {
        super.finish();
        // Because this is an override, every close, including those from the continue and back
        // buttons, plays the fade pair.
        overridePendingTransition(AppResources.InteractiveAnim.anim_alpha_show, AppResources.InteractiveAnim.anim_alpha_hide);
    }

    @Override
    public int getLayoutID() {
        return AppResources.InteractiveLayout.activity_layout_score;
    }

    public ReviewPresenter createPresenter() {
        return new ReviewPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        StatusBarUtils.setStatusBarMode(getWindow(), true);
        scoreNum = (TextView) findViewById(AppResources.IdIds.id_score_num);

        scoreBgOne = (ImageView) findViewById(AppResources.IdIds.id_score_bg_1);
        scoreBgTwo = (ImageView) findViewById(AppResources.IdIds.id_score_bg_2);
        scoreLogo = (ImageView) findViewById(AppResources.IdIds.id_score_logo);
        gradeText = (TextView) findViewById(AppResources.IdIds.id_score_grade_tv);
        gradeSubText = (TextView) findViewById(AppResources.IdIds.id_score_grade_tv_sub);
        continueButton = (TextView) findViewById(AppResources.IdIds.id_score_tv_continue);
        backButton = (TextView) findViewById(AppResources.IdIds.id_score_tv_back);
        completeAllText = (TextView) findViewById(AppResources.IdIds.id_tv_complete_all);
    }

    @Override
    public void onInitListener() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every question is complete, the record detail for resultId opens, event 23
                // is posted, and XSActivityManager finishes all activities except the main one, in
                // that order. Otherwise the task is reopened with the plain continue command and
                // only this screen closes.
                if (isCompleteAll) {
                    ARouterNavigator.getInstance().openTaskRecordDetail(resultId);
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(23));
                    XSActivityManager.singleInstance().finishAllExceptMain();
                } else {
                    ARouterNavigator.getInstance().openInteractiveTaskContinue(resultId,
                            "xs_parcelable_role_play_cmd_continue_value");
                    finish();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the task with the command string ending in _1, the same one the preview
                // screen's exit confirmations send, and then closes.
                ARouterNavigator.getInstance().openInteractiveTaskContinue(resultId,
                        "xs_parcelable_role_play_cmd_continue_value_1");
                finish();
            }
        });
    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing score extra gives 0, which falls into the lowest band below.
            score = intent.getIntExtra("xs_parcelable_score", 0);
            isCompleteAll = intent.getBooleanExtra("complete_all", false);
            category = intent.getStringExtra("complete_all_categoty");
            isRedo = intent.getBooleanExtra("complete_redo", false);
            resultId = intent.getStringExtra("complete_all_result_id");
        }
        // These defaults are always replaced, because each branch below assigns all five values.
        int bgOneRes = AppResources.DrawableIds.ic_score_bg_rain;
        int bgLightRes = AppResources.DrawableIds.ic_score_bg_light;
        int logoRes = AppResources.DrawableIds.ic_score_grade_1;
        int gradeTextRes = AppResources.InteractiveString.txt_interactive_grade_score_1;
        int gradeSubTextRes = AppResources.InteractiveString.txt_interactive_grade_score_1_sub;
        // Bands: a score of 90 gives grade 1 and 72 gives grade 2, both with the ic_score_bg_s
        // background. A score of 40 gives grade 3 with the rain image as the light layer.
        if (score >= 85) {
            bgLightRes = AppResources.DrawableIds.ic_score_bg_light;
            bgOneRes = AppResources.DrawableIds.ic_score_bg_s;
            logoRes = AppResources.DrawableIds.ic_score_grade_1;
            gradeTextRes = AppResources.InteractiveString.txt_interactive_grade_score_1;
            gradeSubTextRes = AppResources.InteractiveString.txt_interactive_grade_score_1_sub;
        } else if (score >= 60) {
            bgLightRes = AppResources.DrawableIds.ic_score_bg_light;
            bgOneRes = AppResources.DrawableIds.ic_score_bg_s;
            logoRes = AppResources.DrawableIds.ic_score_grade_2;
            gradeTextRes = AppResources.InteractiveString.txt_interactive_grade_score_2;
            gradeSubTextRes = AppResources.InteractiveString.txt_interactive_grade_score_2_sub;
        } else {
            bgLightRes = AppResources.DrawableIds.ic_score_bg_rain;
            logoRes = AppResources.DrawableIds.ic_score_grade_3;
            gradeTextRes = AppResources.InteractiveString.txt_interactive_grade_score_3;
            gradeSubTextRes = AppResources.InteractiveString.txt_interactive_grade_score_3_sub;
            // Zero marks "no first background", so the check below skips setImageResource and
            // scoreBgOne keeps whatever image the layout gave it.
            bgOneRes = 0;
        }
        if (bgOneRes != 0) {
            scoreBgOne.setImageResource(bgOneRes);
        }
        scoreBgTwo.setImageResource(bgLightRes);
        gradeText.setText(gradeTextRes);
        gradeSubText.setText(gradeSubTextRes);
        scoreLogo.setImageResource(logoRes);
        // The score is formatted into the score string resource, and the spans below style that
        // formatted text.
        String value = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_score, score);
        SpannableString spannableString = new SpannableString(value);
        int length = String.valueOf(value).length();
        // Both spans cover index 0 up to, but not including, length - 1, so every character except
        // the last is bold and 42dp; a 4-character value styles its first three characters.
        spannableString.setSpan(new TypefaceSpan("default-bold"), 0, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(42, true), 0, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreNum.setText(spannableString);

        // On full completion the back button is hidden and fixed Chinese strings, not resources,
        // set the continue label and the completion note, with separate wording for a redo.
        if (isCompleteAll) {
            completeAllText.setVisibility(View.VISIBLE);
            continueButton.setText("查看作业成绩");
            completeAllText.setText(isRedo ? "作业重做完成" : "你已完成本次作业");
            backButton.setVisibility(View.GONE);
        } else {
            completeAllText.setVisibility(View.GONE);
        }

    }

    /**
     * The empty override swallows the back key, so super.onBackPressed never runs and the screen
     * stays open.
     */
    @Override
    public void onBackPressed() {
        //disable

    }
}
