/*
 * Redeems a code typed by the user. The input is capped at codeLength characters and a text
 * watcher restyles the complete button depending on whether the cap is reached; tapping it sends
 * the trimmed code through RequestUtil. A successful redeem triggers a user-info refresh, and only
 * that second reply sets HomeActivity2.exchangeSuccess and closes the screen, while any failure is
 * written into the error view. The back key is consumed, so this screen does not close on it.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.image.DensityUtil2;
import com.example.ui.image.ButtonStyler;
import com.example.ui.widget.ClearEditText;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.caidou.ui.HomeActivity2;
import com.galnerex.data.app.AppHolder;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;

@Route(path = "/my/activity_convert_code")
public class ConvertCodeActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private ClearEditText mobileEdit;
    private TextView completeView;
    private TextView errorMsgView;
    private RequestUtil requestUtil;
    /**
     * One value drives both the length filter and the button styling threshold.
     */
    private int codeLength=7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_code);
        getToolbar(true,"兑换码");
        mobileEdit = (ClearEditText) findViewById(R.id.mobile);
        errorMsgView = (TextView) findViewById(R.id.error_msg);
        completeView = (TextView) findViewById(R.id.tv_compelete);
        initTitleBar();
        initInput();
        initRequest();
        // The click sends whatever is typed, with no length check here, so a short code still
        // reaches the server and its rejection comes back through onFailed.
        completeView.setOnClickListener(v -> requestUtil.sendUseRedeemCodeRequest(mobileEdit.getText().toString().trim()));
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initTitleBar() {
        TitleBarHelper.showTitleWithBackIcon(this, "兑换码验证");
    }

    private void initRequest () {
            requestUtil = RequestUtil.newInstance();
            requestUtil.mOnHttpCallBack = this;
    }

    private void initInput () {
        // Input longer than seven characters, typed or pasted, is cut at the cap.
        mobileEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Below the cap the button gets 50dp rounded corners; at the cap it gets the
                // default style, e.g. a five-character entry is rounded, seven characters restyles
                // it, and deleting one reverts it.
                if (s.length() < codeLength) {
                    if (completeView != null) {
                        int radius = DensityUtil2.dp2px(ConvertCodeActivity.this, 50.0F);
                        ButtonStyler.getInstance().applyCornerRadius(completeView,radius);
                    }
                } else {
                    if (completeView != null) {
                        ButtonStyler.getInstance().applyDefaultStyle(ConvertCodeActivity.this,completeView);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No runtime permissions are requested, so the grant callbacks below have nothing to do.
     */
    @Override
    protected String[] getNeedPermissions() {
        return new String[0];
    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected View initSkinView() {
        return null;
    }

    /**
     * The two checks are independent ifs on one response type; the redeem reply only requests user
     * info, and the screen finishes when that refresh succeeds.
     */
    @Override
    public void onSuccessful(RequestTypeEnum responseType, Object responseObject) {
        if (responseType.equals(RequestTypeEnum.USEREDEEMCODE)) {
            requestUtil.sendUpdateUserInfoRequest(AppHolder.getInstance().getToken());
        }

        if (responseType.equals(RequestTypeEnum.GET_USER_INFO)) {
            //修改成功，退出
            HomeActivity2.exchangeSuccess = true;
            finish();
        }
    }

    /**
     * The error view is made visible here and not hidden again in this class, so an old message
     * stays until replaced by the next failure.
     */
    @Override
    public void onFailed(String errorMsg) {
        errorMsgView.setVisibility(View.VISIBLE);
        errorMsgView.setText(errorMsg);
    }

}
