/*
 * Lets the user join a class by number in two network steps sharing one RequestUtil whose callback
 * is this activity. A click on the confirm button validates the typed number and sends a class
 * check; the CHECK_CLASS_ID result opens a confirmation dialog with grade and teacher names.
 * Confirming sends MODIFY_CLASS, and its UserInfoData result is copied into UserInfoManager, an
 * event is posted on EventBusManager, and the screen closes. Errors from either request surface as
 * a toast.
 */
package com.galnerex.my.ui.setting;

import android.content.Context;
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
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.R;

/**
 * <p>
 * description:加入班级
 * </p>
 */
@Route(path = "/my/activity_add_class")
public class AddToClassActivity extends BaseActivity implements View.OnClickListener, RequestUtil.OnHttpCallBack {
    private EditText classNumEdit;
    private RequestUtil requestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDefaultColor(this);
        setContentView(R.layout.layout_add_to_class);
        // initViews also creates the request helper, so the confirm button cannot send anything
        // before requestUtil exists.
        initViews();
    }

    private void initViews() {
        SToolBar toolBar = (SToolBar) fIb(R.id.id_add_class_tool_bar);
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        classNumEdit = (EditText) fIb(R.id.id_add_to_class_class_num);
        fIb(R.id.id_add_to_class_input_ok).setOnClickListener(this);
        initRequest();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    /**
     * Setting mOnHttpCallBack routes both the check and modify responses back to onSuccessful and
     * onFailed on this activity.
     */
    protected void initRequest() {
        requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
    }

    /**
     * Input is trimmed before checking; an empty value shows the empty tip, any length other than
     * 6 shows the error tip, e.g. 12345 or 1234567 fails, while 123456 is sent with the stored
     * token.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_add_to_class_input_ok) {
            String classNum = classNumEdit.getText().toString().trim();
            if (TextUtils.isEmpty(classNum)) {
                ToastUtils.show(this, R.string.txt_add_to_class_empty_tips);
            } else if (classNum.length() != 6) {
                ToastUtils.show(this, R.string.txt_add_to_class_error_tips);
            } else {
                requestUtil.sendCheckClassNumRequest(AppHolder.getInstance().getToken(), classNum);
            }
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestType, Object response) {
        // Step one of two: the check result only opens a confirmation dialog, and only while the
        // screen is not destroyed; it changes nothing.
        if (requestType.equals(RequestTypeEnum.CHECK_CLASS_ID) && canOptionUI()) {
            ClassInfoData classInfoData = (ClassInfoData) response;
            String grade = classInfoData.getGrade_name();
            String master = classInfoData.getTeacher_name();
            // Kept final so the positive-button listener can capture it for the second request.
            final int classId = classInfoData.getClass_id();
            int oldColor = ContextCompat.getColor(AddToClassActivity.this, R.color.color_dialog_text_msg);
            // Subtracting opaque black strips the alpha byte so the hex string holds only the
            // colour part, e.g. 0xff333333 becomes 333333 for the font tag.
            String hexColor = Integer.toHexString(oldColor - Color.parseColor("#ff000000"));
            // Each of grade and teacher name is wrapped in a font tag with that colour before
            // being inserted into the confirmation text resource.
            String sMasterTemp = "<font color='#%s'>%s</font>";
            String classInfos = getString(
                    R.string.txt_add_to_class_confirm_desc,
                    String.format(sMasterTemp, hexColor, grade),
                    String.format(sMasterTemp, hexColor, master));
            DialogHelper.
                    tipsFailedDialog((Context) AddToClassActivity.this).
                    setCancelable(true).setNegativeText(R.string.txt_add_to_class_cancel).
                    setPositiveText(R.string.txt_add_to_class_ok).
                    setContent(classInfos).setTitle(R.string.txt_add_to_class_confirm_msg).
                    setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling only dismisses the dialog; no request is sent and the
                            // input stays for another try.
                            dialog.dismiss();
                        }
                    }).
                    setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Step two: the class id is sent as a string, and the reply returns to
                            // the MODIFY_CLASS branch below.
                            requestUtil.sendModifyClassRequest(AppHolder.getInstance().getToken(), String.valueOf(classId));
                        }
                    }).create().show();
        } else if (requestType.equals(RequestTypeEnum.MODIFY_CLASS)) {
            if (response instanceof UserInfoData) {
                UserInfoData userInfoData = (UserInfoData) response;
                UserInfoManager.getInstance().setClassId(userInfoData.getClass_id());
                UserInfoManager.getInstance().setClassName(userInfoData.getClass_name());
                UserInfoManager.getInstance().setSchoolId(userInfoData.getSchool_id());
                UserInfoManager.getInstance().setSchoolName(userInfoData.getSchool_name());
                // Class and school fields are stored before the event is posted, so listeners
                // reacting to it read the new values.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(20000100));
                finish();
            }
        }
    }

    /**
     * Used for both requests, so a failed check or a failed modify both appear only as a toast of
     * the server message.
     */
    @Override
    public void onFailed(String error) {
        ToastUtils.show(error);
    }
}
