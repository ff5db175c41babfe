/*
 * Shows the report card for one mock exam result. The result id and an H5 flag come from the
 * intent, and the transcript is fetched with the access token, result id and VIP flag. On success
 * initAnswerLayout fills in the total score, a score icon tier and one row per category. It also
 * wires two buttons whose labels and actions depend on the result's isVip, the current user's VIP
 * status and the paper's vipNeed. "Details" opens an H5 page or the VIP center. "Redo" either
 * opens AnswerHomeActivity or, in H5 mode, asks for confirmation, requests a redo task and opens
 * it.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.callback.NavigationCallback;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.v0.answer.AnswerPaperEntity;
import com.ixnevel.mockexam.entity.v0.answer.AnswerQuestionsEntity;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;
import com.example.ui.image.DensityUtil2;
import com.xs.utils.NetWorkUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered with ARouter under this path so the page can be opened by route.
 */
@Route(path = "/mock_exam/activity_school_report")
public class SchoolReportActivity extends BaseActivity {

    /**
     * Intent extra keys. startActivity sets only the result id, so pages opened through it run
     * with mIsH5 false.
     */
    public static final String EXTRA_RESULT_ID = "school_report_a.result_id";
    public static final String EXTRA_IS_H5 = "school_report_a.is_h5";

    private LinearLayout mAnswerLayout;
    private SToolBar mSToolBar;
    private TextView mFractionView;
    private LinearLayout mBottomLayout;
    private TextView mBtnAgain;
    private TextView mTextFreshView;
    private RelativeLayout mNoNetworkView;
    private AbnormalStateView mAbnormalStateView;

    private String mResultId;

    /**
     * Null until the first successful fetch. The click handlers that read it are attached only in
     * initAnswerLayout, after that fetch.
     */
    private AnswerHomeEntity mAnswerHomeEntity;
    private TextView mTotalScoreView;
    private TextView mOpenInfoView;
    private boolean mIsH5;

    public static void startActivity(Activity activity, String resultId) {
        Intent intent = new Intent(activity, SchoolReportActivity.class);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDefaultColor(this);
        setContentView(R.layout.activity_school_report);

        // Reports the screen view to analytics before any data is loaded.
        AnalyticsEventAgent.getInstance().ScreenLabelMockRecordDetail();

        Intent intent = getIntent();
        mResultId = intent.getStringExtra(EXTRA_RESULT_ID);
        mIsH5 = intent.getBooleanExtra(EXTRA_IS_H5, false);
        mFractionView = (TextView) findViewById(R.id.fraction);

        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // Hidden until a transcript arrives, so the buttons cannot be used without data.
        mBottomLayout.setVisibility(View.GONE);
        mSToolBar = (SToolBar) findViewById(R.id.id_school_report_tool_bar);
        // The toolbar's right view is treated as a LinearLayout whose first child is the redo
        // button. In H5 mode it starts hidden and setBtnAgainText later decides from canRedo.
        LinearLayout rightView = (LinearLayout) mSToolBar.getRightView();
        mBtnAgain = (TextView) rightView.getChildAt(0);
        mBtnAgain.setVisibility(mIsH5 ? View.GONE : View.VISIBLE);
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View backView) {
                finish();
            }
        });

        mAbnormalStateView = (AbnormalStateView) findViewById(R.id.abnormal_state_view);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        mTextFreshView = (TextView) findViewById(R.id.text_fresh_homework);
        // The refresh text on the no-network view simply retries the fetch.
        mTextFreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTranscriptInfo();
            }
        });
        getTranscriptInfo();
    }

    /**
     * When offline, only the no-network view is shown and no request is sent. When online, the
     * state view is set to 2 while loading, 1 on success and 3 on failure. is_vip is sent as "1"
     * or "0" from AppHolder.
     */
    private void getTranscriptInfo() {
        if (NetWorkUtil.getInstance().isConnected(this)) {
            mNoNetworkView.setVisibility(View.GONE);
            mAbnormalStateView.setState(2);
            Map<String, String> params = new HashMap<>();
            params.put("access-token", AppHolder.getInstance().getAccessToken());
            params.put("result_id", mResultId);
            params.put("is_vip", AppHolder.getInstance().isVip() ? "1" : "0");
            // A new request manager is built for each fetch, so a retry sends its own request.
            RetrofitRequestManager retrofitRequestManager = new RetrofitRequestManager<>(this);
            retrofitRequestManager.setSourceObservable(MoldTestRSManager.getInstance().getTranscriptInfo(params));
            retrofitRequestManager.setObserverCallback(new ObserverCallback<AnswerHomeEntity>() {
                @Override
                public void onSuccess(AnswerHomeEntity answerHomeEntity) {
                    mAbnormalStateView.setState(1);
                    // Stored before initAnswerLayout, which reads it through the field.
                    mAnswerHomeEntity = answerHomeEntity;
                    initAnswerLayout();
                }

                @Override
                public void onFailure(String errCode, String errMsg, boolean stopFlow) {
                    mAbnormalStateView.setState(3);
                }
            });
            retrofitRequestManager.subscribe();
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * removeAllViews runs first, so a re-fetch from the refresh view or event 50000100 rebuilds
     * the category rows instead of duplicating them.
     */
    private void initAnswerLayout() {
        mAnswerLayout = (LinearLayout) findViewById(R.id.answer_layout);
        mAnswerLayout.removeAllViews();
        mOpenInfoView = (TextView) findViewById(R.id.open_info);
        mBottomLayout.setVisibility(View.VISIBLE);
        // The result's VIP flag and paper are captured for the click handlers. The handlers still
        // check the current user's VIP status at click time.
        final int isVip = mAnswerHomeEntity.isVip;
        final AnswerPaperEntity paper = mAnswerHomeEntity.paper;
        mBtnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              clickBtnAgain(isVip, paper);
            }
        });
        mOpenInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOpenInfoView(isVip);
            }
        });
        //查看详情
        if (isVip == 0) {
            //未开通vip
            if (UserInfoManager.getInstance().getIsVip() == 1) {
                // Only a result with isVip 0 viewed by a non-VIP user gets the VIP-prefixed
                // details label; every other case shows the plain label.
                setOpenInfoViewText("查看详情");
            } else {
                setOpenInfoViewText("VIP查看详情");
            }
        } else {
            setOpenInfoViewText("查看详情");
        }
        //重新作答
        if (isVip == 0) {
            //未开通vip
            if (UserInfoManager.getInstance().getIsVip() == 1) {
                // The redo label is VIP-prefixed only when the result's isVip is 0, the user is
                // not VIP and paper.vipNeed is 1. In H5 mode setBtnAgainText ignores the text it
                // is given.
                setBtnAgainText("重新作答");
            } else {
                if (paper.vipNeed == 1) {
                    //需要vip
                    setBtnAgainText("VIP重新作答");
                } else {
                    setBtnAgainText("重新作答");
                }
            }
        } else {
            setBtnAgainText("重新作答");
        }
        mTotalScoreView = (TextView) findViewById(R.id.max_score);
        double max_score = mAnswerHomeEntity.paper.totalScore;
        // One decimal place, e.g. a total of 100 shows as "100.0".
        String totalScore = String.format("%.1f", max_score);
        mTotalScoreView.setText("总分：" + totalScore);


        String strScore = mAnswerHomeEntity.paper.myScore;
        // myScore arrives as text and must parse as a number; null or non-numeric text makes
        // parseDouble throw before the rows are built.
        double dbScore = Double.parseDouble(strScore);
        int iconResId;
        // The icon is chosen from the score's share of the total. With a total of 100: 90 gives
        // the perfect icon (at least 85), 72 gives great (at least 60), and 40 or exactly 0 gives
        // fighting.
        if (dbScore == 0) {
            iconResId = R.drawable.ic_total_score_fighting;
        } else if (dbScore >= 0.85 * max_score) {
            iconResId = R.drawable.ic_total_score_pefect;
        } else if (dbScore >= 0.6 * max_score) {
            iconResId = R.drawable.ic_total_score_great;
        } else {
            iconResId = R.drawable.ic_total_score_fighting;
        }

        mFractionView.setText(String.valueOf(strScore));
        mFractionView.setBackgroundResource(iconResId);
        //圆点
        GradientDrawable pointDrawable = new GradientDrawable();
        pointDrawable.setShape(GradientDrawable.OVAL);
        pointDrawable.setBounds(0, 0, DensityUtil2.dp2px(this, 8f), DensityUtil2.dp2px(this, 8f));
        pointDrawable.setColor(Color.parseColor("#F6CF4D"));
        for (int i = 0; i < mAnswerHomeEntity.category.size(); i++) {
            AnswerQuestionsEntity answerQuestionsEntity = mAnswerHomeEntity.category.get(i);
            // Inflated without a parent and then added to mAnswerLayout below.
            View view = LayoutInflater.from(this).inflate(R.layout.view_answer_item, null);
            TextView categoryName = (TextView) view.findViewById(R.id.category_name);
            categoryName.setTextSize(15);
            categoryName.setCompoundDrawables(pointDrawable, null, null, null);
            categoryName.setCompoundDrawablePadding(DensityUtil2.dp2px(this, 10f));//图标和文字的间距
            categoryName.setPadding(0, 0, DensityUtil2.dp2px(this, 10f), 0);//文字和右侧的间距
            TextView questionNum = (TextView) view.findViewById(R.id.question_num);
            ImageView questionCompleted = (ImageView) view.findViewById(R.id.question_completed);
            categoryName.setText(answerQuestionsEntity.name);
            questionCompleted.setVisibility(View.GONE);
            questionNum.setVisibility(View.VISIBLE);
            PagerVersionHelper.getCurrentPagerVersion(mAnswerHomeEntity.paper.id);
            // Each row shows the score over the category total, e.g. score "7.5" and total "10"
            // give "7.50/10.0".
            String numString = formatTwoDecimal(answerQuestionsEntity.score) + "/" + formatOneDecimal(answerQuestionsEntity.totalScore);
            questionNum.setText(String.valueOf(numString));
            mAnswerLayout.addView(view);
        }
    }

    /**
     * Empty or null text counts as "0", giving "0.00". Any other non-numeric text throws
     * NumberFormatException from Double.valueOf.
     */
    private String formatTwoDecimal(String score) {
        if (TextUtils.isEmpty(score)) {
            score = "0";
        }
        return new DecimalFormat("0.00").format(Double.valueOf(score));
    }

    private String formatOneDecimal(String score) {
        if (TextUtils.isEmpty(score)) {
            score = "0";
        }
        return new DecimalFormat("0.0").format(Double.valueOf(score));
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            // Event 50000100 re-fetches the transcript, which rebuilds the layout.
            case 50000100:
                getTranscriptInfo();
                break;
        }
    }

    //返回主页
    private void clickBtnBackHome() {
        // Posts event 50101 and then closes this screen.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50101));

        finish();
    }


    //查看详情
    private void clickOpenInfoView(int isVip) {
        // Does nothing when the paper id is empty. The detail URL is built from the paper id and
        // this result id. The H5 browser opens when the result's isVip is nonzero or the user is
        // VIP. Otherwise the VIP center opens.
        String paperId = mAnswerHomeEntity.paper.id;
        if (!TextUtils.isEmpty(paperId)) {
            String paperInfoUIUrl = PagerVersionHelper.getPagerDetailInfoCompat(paperId, mResultId);
            //查看详情
            if (isVip == 0) {
                //未开通vip
                if (UserInfoManager.getInstance().getIsVip() == 1) {
                    ARouterNavigator.getInstance().openH5Browser(SchoolReportActivity.this, paperInfoUIUrl, new NavigationCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            // Shown when the H5 browser route cannot be found.
                            ToastUtils.showShort("缺少 galnerex-h5-interactive.aar");
                        }
                    });
                } else {
                    ARouterNavigator.getInstance().openVipCenter(SchoolReportActivity.this, new NavigationCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            // If the VIP center route is missing, falls back to the app's payment
                            // callback, or to a toast when none is set.
                            if (AppHolder.getInstance().getPaymentPageCallback() != null) {
                                AppHolder.getInstance().getPaymentPageCallback().openPaymentPage();
                            } else {
                                ToastUtils.showShort("未添加支付页面");
                            }
                        }
                    });
                }
            } else {
                ARouterNavigator.getInstance().openH5Browser(SchoolReportActivity.this, paperInfoUIUrl, new NavigationCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                        ToastUtils.showShort("缺少 galnerex-h5-interactive.aar");
                    }
                });
            }
        }
    }

    //重新作答
    private void clickBtnAgain(int isVip,AnswerPaperEntity paper) {
        //重新作答
        if (isVip == 0) {
            //未开通vip
            if (UserInfoManager.getInstance().getIsVip() == 1) {
                // Uses the same gate as the redo label: only isVip 0, a non-VIP user and vipNeed 1
                // lead to the VIP center. Every other case goes to enterAnswerHome.
                enterAnswerHome();
            } else {
                if (paper.vipNeed == 1) {
                    //需要vip
                    ARouterNavigator.getInstance().openVipCenter(SchoolReportActivity.this, new NavigationCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            if (AppHolder.getInstance().getPaymentPageCallback() != null) {
                                AppHolder.getInstance().getPaymentPageCallback().openPaymentPage();
                            } else {
                                ToastUtils.showShort("未添加支付页面");
                            }
                        }
                    });
                } else {
                    enterAnswerHome();
                }
            }
        } else {
            enterAnswerHome();
        }
    }

    /**
     * In H5 mode a confirmation dialog is shown, only if canOptionUI allows UI work. OK dismisses
     * the dialog and then calls performRedo. Outside H5 mode AnswerHomeActivity opens directly
     * with the paper id.
     */
    private void enterAnswerHome() {
        if (mIsH5) {
            if (canOptionUI()) {
                DialogHelper.tipsFailedDialog(this).setMessageRes(R.string.txt_mock_exam_redo).setNegativeTextRes(R.string.txt_dialog_common_cancel).setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveTextRes(R.string.txt_dialog_common_ok).setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        performRedo();
                    }
                }).create().show();
            }
        } else {
            AnswerHomeActivity.startActivity(this, mAnswerHomeEntity.paper.id);
        }
    }

    /**
     * Asks the server for redo data using the token and result id. On success it opens the answer
     * page by task with the paper id, task id and name, then closes this screen. String.valueOf
     * turns a null task id or name into the text "null".
     */
    private void performRedo() {
        RetrofitRequestManager retrofitRequestManager = new RetrofitRequestManager<>(SchoolReportActivity.this);
        retrofitRequestManager.setSourceObservable(MoldTestRSManager.getInstance().getReDoInfo(AppHolder.getInstance().getAccessToken(), mResultId));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<TpRedoEntity>() {
            @Override
            public void onSuccess(TpRedoEntity tpRedoEntity) {
                // The response can arrive after the activity is destroyed; navigation is skipped
                // in that case.
                if (isDestroyedCompatible()) {
                    return;
                }
                // If navigation throws, the exception is printed and finish is skipped, so the
                // user stays on the report.
                try {
                    String taskId = String.valueOf(tpRedoEntity.getTask_id());
                    String name = String.valueOf(tpRedoEntity.getName());
                    ARouterNavigator.getInstance().openAnswerHomeByTask(SchoolReportActivity.this, mAnswerHomeEntity.paper.id, taskId, name, true, new NavigationCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            ToastUtils.showCenterToast("未安装模考模块");
                        }
                    });
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg, boolean stopFlow) {
            }
        });
        retrofitRequestManager.subscribe();
    }

    /**
     * mOpenInfoView is looked up only in initAnswerLayout, so the null check covers calls made
     * before data arrives.
     */
    private void setOpenInfoViewText(String openInfoStr) {
        if (mOpenInfoView != null) {
            mOpenInfoView.setText(openInfoStr);
        }
    }

    /**
     * In H5 mode the argument is ignored: the button shows a fixed repeat string when the paper
     * canRedo, and is hidden otherwise. Outside H5 mode the given label is used.
     */
    private void setBtnAgainText(String btnAgainStr) {
        if (mBtnAgain != null) {
            if (mIsH5) {
                if (mAnswerHomeEntity.paper.canRedo()) {
                    mBtnAgain.setVisibility(View.VISIBLE);
                    mBtnAgain.setText(R.string.txt_mock_exam_repeat);
                } else {
                    mBtnAgain.setVisibility(View.GONE);
                }
            } else {
                mBtnAgain.setText(btnAgainStr);

            }
        }
    }
}
