/*
 * Lets the user enter a six-character class number, checks it with the server, shows a
 * confirmation dialog naming the class's grade and teacher, and on confirmation asks the server to
 * move the user into that class. Both requests go through one RequestUtil whose callback is this
 * activity, so onSuccessful branches on the request type. CHECK_CLASS_ID builds the dialog;
 * MODIFY_CLASS copies the returned class and school fields into UserInfoManager, posts an event
 * and closes the screen. The RequestUtil is created in initViews during onCreate, before any click
 * can reach onClick.
 */
package com.ixnevel.h5.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.R;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;

@Route(path = "/h5/activity_add_class")
public class AddToClassActivity extends BaseActivity implements View.OnClickListener, RequestUtil.OnHttpCallBack {

    /**
     * Holds the typed class number; only its trimmed text is sent.
     */
    private EditText classNumInput;
    /**
     * Created in initRequestUtil with this activity as its callback, so the responses of both
     * requests arrive in onSuccessful or onFailed.
     */
    private RequestUtil requestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDefaultColor(this);
        setContentView(R.layout.layout_add_to_class);
        initViews();
    }

    private void initViews() {
        // The toolbar's left button closes the screen without sending anything.
        SToolBar toolBar = (SToolBar) fIb(R.id.id_add_class_tool_bar);
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        classNumInput = (EditText) fIb(R.id.id_add_to_class_class_num);
        // Only the OK button uses this listener, though onClick still checks the view id.
        fIb(R.id.id_add_to_class_input_ok).setOnClickListener(this);
        initRequestUtil();
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    /**
     * request服务的初始化
     */
    protected void initRequestUtil() {
        requestUtil = RequestUtil.newInstance();
        // Set right after construction, so the callback is in place before onClick can send the
        // first request.
        requestUtil.mOnHttpCallBack = this;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_add_to_class_input_ok) {
            // Trimmed first, so spaces around the number do not count toward the length check.
            String s = classNumInput.getText().toString().trim();
            // Empty input and a wrong length get different messages; only a trimmed value of
            // exactly six characters, e.g. "123456", is sent, and the characters themselves are
            // not checked here.
            if (TextUtils.isEmpty(s)) {
                ToastUtils.show(this, R.string.txt_add_to_class_empty_tips);
                return;
            }
            if (s.length() != 6) {
                ToastUtils.show(this, R.string.txt_add_to_class_error_tips);
                return;
            }
            // Sends the check with the current access token; the answer comes back as
            // CHECK_CLASS_ID in onSuccessful.
            requestUtil.sendCheckClassNumRequest(AppHolder.getInstance().getAccessToken(), s);
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum type, Object data) {
        // The dialog is built only when canOptionUI() allows it; otherwise the check result is
        // dropped.
        if (type.equals(RequestTypeEnum.CHECK_CLASS_ID) && canOptionUI()) {
            ClassInfoData classInfo = (ClassInfoData) data;
            String grade_name = classInfo.getGrade_name();
            String teacher_name = classInfo.getTeacher_name();
            // Final because the positive-button listener reads it after this method has returned.
            final int classId = classInfo.getClass_id();
            // For an opaque color, subtracting Color.BLACK (0xFF000000) strips the alpha byte,
            // e.g. 0xFF336699 becomes 0x336699 and Integer.toHexString gives "336699" for the font
            // tag.
            int color = ContextCompat.getColor(this, R.color.color_dialog_text_msg);
            // Grade and teacher names are each wrapped in a font tag of that color and passed to
            // the string resource's two placeholders; the result is set as the dialog's HTML
            // description.
            String format = getString(R.string.txt_add_to_class_confirm_desc,
                    String.format("<font color='#%s'>%s</font>",
                            Integer.toHexString(color - Color.BLACK),
                            grade_name),
                    String.format("<font color='#%s'>%s</font>",
                            Integer.toHexString(color - Color.BLACK),
                            teacher_name));
            // Marked cancelable, so the user can dismiss the dialog without sending the class
            // change.
            DialogHelper.tipsFailedDialog(this).setCancelable(true)
                    .setNegativeTextRes(R.string.txt_add_to_class_cancel)
                    .setPositiveTextRes(R.string.txt_add_to_class_ok)
                    .setHtmlDescription(format)
                    .setMessageRes(R.string.txt_add_to_class_confirm_msg)
                    .setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The class id is sent as a string; the server's answer returns as
                            // MODIFY_CLASS.
                            requestUtil.sendModifyClassRequest(AppHolder.getInstance().getAccessToken(),
                                    String.valueOf(classId));
                        }
                    }).create().show();
        } else if (type.equals(RequestTypeEnum.MODIFY_CLASS)) {
            if (data instanceof UserInfoData) {
                UserInfoData userInfo = (UserInfoData) data;
                UserInfoManager manager = UserInfoManager.getInstance();
                // The class and school fields are written into the shared UserInfoManager before
                // the event is posted, so listeners that read it get the new values.
                manager.setClassId(userInfo.getClass_id());
                manager.setClassName(userInfo.getClass_name());
                manager.setSchoolId(userInfo.getSchool_id());
                manager.setSchoolName(userInfo.getSchool_name());
                // 通知用户信息已更新
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(20000100));
                finish();
            }
        }
    }

    @Override
    public void onFailed(String errorMessage) {
        // Shows the message for a failure of either request; the screen stays open so the user can
        // try again.
        ToastUtils.show(errorMessage);
    }
}
