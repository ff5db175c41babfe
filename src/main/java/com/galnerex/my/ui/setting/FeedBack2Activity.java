/*
 * Collects feedback text and posts it. onCreate caps the edit at maxLength characters, keeps a
 * live count label in the form count/200, wires the send button and, when AppHolder supplies a
 * feedback contact, shows it as a coloured tappable line. onSendClick checks the trimmed text
 * length and calls submitFeedback, which shows a loading dialog, posts a content map through
 * MyRemoteManager and RetrofitRequestManager, and on success toasts and finishes.
 */
package com.galnerex.my.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.R;
import com.galnerex.my.net.MyRemoteManager;
import com.galnerex.my.util.ContactUtil;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/my/activity_feed_back")
public class FeedBack2Activity extends BaseActivity {
    EditText contentEdit;
    private TextView sendView;
    private UserInfoManager userInfo;
    /**
     * Shared by the input filter, the counter text and the over-limit toast, so changing it
     * updates all three.
     */
    private final int maxLength = 200;
    private TextView limitView;
    private TextView feedbackLinkView;
    private SToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back2);
        userInfo = UserInfoManager.getInstance();
        toolBar = (SToolBar) fIb(R.id.id_feed_back_tool_bar);
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentEdit = (EditText) findViewById(R.id.content_edittext);
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        sendView = (TextView) findViewById(R.id.tv_send);
        limitView = (TextView) findViewById(R.id.limitTv);
        // Starts the counter at 0/200 before any typing.
        limitView.setText(String.valueOf(0) + "/" + maxLength);
        sendView.setOnClickListener(FeedBackClickListener.create(this));
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int currentLength = s.toString().length();
                // The length filter caps input at 200, so normally the counter stops at 200/200;
                // the toast branch is for text longer than the cap.
                if (currentLength > maxLength) {
                    // 超出最多限制的字数提醒
                    ToastUtils.showCenterToast("意见反馈最多"+maxLength+"字");
                } else {
                    limitView.setText(String.valueOf(currentLength) + "/" + maxLength);
                }
            }
        });
        initFeedbackLink();
    }

    // 发送按钮点击：校验内容长度后提交
    static void onSendClick(FeedBack2Activity activity, View view) {
        // Length is measured after trimming, e.g. a five-letter word padded with spaces still
        // counts 5 and is submitted, while two letters shows the too-short toast.
        String content = activity.contentEdit.getText().toString().trim();
        if (content.length() >= 5) {
            activity.submitFeedback(content);
        } else if (content.length() > 200) {
            ToastUtils.showShort("内容不能多于200个字");
        } else {
            ToastUtils.showShort("内容不能少于5个字");
        }
    }

    // 初始化反馈联系方式
    private void initFeedbackLink() {
        // The link line is shown only when a contact string is configured; otherwise the view
        // keeps its layout visibility.
        try {
            String feedbackLink = AppHolder.getInstance().getFeedbackContact();
            if (!TextUtils.isEmpty(feedbackLink)) {
                feedbackLinkView = (TextView) fIb(R.id.id_tv_feedback_click);
                feedbackLinkView.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannable = new SpannableStringBuilder("投诉建议，注销账号请联系：");
                // On API 21 and up the span is applied by the append overload that takes a span;
                // older versions wrap the contact in a SpannableString spanning its full length
                // first, with the same coloured result.
                if (Build.VERSION.SDK_INT >= 21) {
                    spannable.append(feedbackLink, new ForegroundColorSpan(XSResourceUtil.getColor(R.color.colorAccent)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    SpannableString spannableString = new SpannableString(feedbackLink);
                    spannableString.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(R.color.colorAccent)),
                            0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.append(spannableString);
                }
                feedbackLinkView.setText(spannable);
                feedbackLinkView.setOnClickListener(FeedBackTextClickListener.create(feedbackLink));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The clicked view is unused; only the contact string is handed to ContactUtil.openContact.
     */
    static void onFeedbackContactClick(String contact, View view) {
        ContactUtil.openContact(contact);
    }

    /**
     * Sends a map with the single key content; the loading dialog is shown first and closed in
     * both the success and failure paths.
     */
    final void submitFeedback(String content) {
        DialogUtils.showLoadingDialog(this, "请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        RetrofitRequestManager<String> retrofitRequestManager = new RetrofitRequestManager<>(this);
        retrofitRequestManager.setSourceObservable(MyRemoteManager.getInstance().postFeedback(params));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<String>() {
            @Override
            public void onSuccess(String accountInfoBean) {
                showSuccess(accountInfoBean);
            }

            public void showSuccess(String info) {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showShort("反馈发送成功");
                finish();

            }

            @Override
            public void onFailure(String code, String message, boolean isRetry) {
                // On failure only the dialog closes, with no message, and the typed text stays so
                // the user can send again.
                DialogUtils.closeLoadingDialog();
            }
        });
        // The source and callback must both be set before subscribe starts the request.
        retrofitRequestManager.subscribe();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return sendView;
    }


}
