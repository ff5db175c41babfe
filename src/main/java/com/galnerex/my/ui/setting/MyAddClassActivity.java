/*
 * Joins the user to a class by its number, using two requests. The confirm button rejects an empty
 * entry and the user's current class id, then asks the server for the class with that id. The
 * reply's grade, class and teacher names fill a confirmation dialog. Accepting the dialog sends
 * the change request with the class id returned by the first request. On success the new class,
 * school and grade are written to UserInfoManager, three events are posted and the screen closes.
 * Each request opens a loading dialog, and both its success and failure paths close it.
 */
package com.galnerex.my.ui.setting;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.SEditTextLayout;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.R;
import com.galnerex.my.net.MyRemoteManager;

import java.util.HashMap;
import java.util.Map;

public class MyAddClassActivity extends BaseActivity {
    private SEditTextLayout classInput;
    private TextView confirmButton;
    private SToolBar toolBar;
    /**
     * Assigned in submitClassChange and read by that request's success callback when it stores the
     * new class details.
     */
    private UserInfoManager userManager;

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_add_class);
        StatusBarUtil.setDefaultColor(this);
        classInput = (SEditTextLayout) fIb(R.id.id_change_class_input_old);
        confirmButton = (TextView) fIb(R.id.id_change_class_input_ok);
        // The class id field takes digits only and, with setEtMaxLength(6) below, at most six of
        // them.
        classInput.setEtInputType(InputType.TYPE_CLASS_NUMBER);
        toolBar = (SToolBar) fIb(R.id.id_change_class_tool_bar);
        classInput.setEtMaxLength(6);
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                MyAddClassActivity.this.onBackPressed();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String classId = classInput.getEditText();
                // An empty entry stops here with a prompt, and no request is sent.
                if (TextUtils.isEmpty(classId)) {
                    ToastUtils.showCenterToast(R.string.txt_change_class_num);
                    return;
                }
                // The class the user already belongs to is rejected before any network call. The
                // comparison is an exact string match, so "012" and "12" count as different.
                if (TextUtils.equals(UserInfoManager.getInstance().getClassId(), classId)) {
                    ToastUtils.showCenterToast(R.string.txt_change_class_num_exist);
                    return;
                }
                loadTeacherClass(AppHolder.getInstance().getAccessToken(), classId);
            }
        });
    }

    private void loadTeacherClass(String accessToken, String classId) {
        DialogUtils.showLoadingDialog(this, "");
        Map<String, String> requestParam = new HashMap<>();
        // The access token and the typed id are sent as the access-token and class_id params.
        requestParam.put("access-token", accessToken);
        requestParam.put("class_id", classId);
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
            @Override
            public void onSuccessful(RequestTypeEnum rte, Object object) {
                // The loading dialog closes on every success callback, even when the reply is
                // another type or canOptionUI() is false.
                DialogUtils.closeLoadingDialog();
                if (rte.equals(RequestTypeEnum.CLASS_OF_TEACHER) && canOptionUI()) {
                    ClassInfoData data = (ClassInfoData) object;
                    ClassInfoData entity = (ClassInfoData) object;
                    // Grade and class names are joined with no separator; for example, "Grade 3"
                    // and "Class 2" give "Grade 3Class 2".
                    String className = entity.getGrade_name() + entity.getClass_name();
                    String teacherName = entity.getTeacher_name();
                    // The id returned by the server, not the typed text, is what the join request
                    // later uses.
                    int classId = entity.getClass_id();
                    showJoinConfirmDialog(className, teacherName, classId);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showCenterToast(errorMessage);

            }
        };

        requestUtil.requestClassOfTeacher(requestParam);
    }

    private void showJoinConfirmDialog(String className, String teacherName, final int classId) {
        int red = ContextCompat.getColor(this, R.color.color_dialog_text_msg);
        // Subtracting the opaque-black ARGB value removes a full alpha byte and leaves the RGB
        // part for the font tag. For example, 0xFF123456 minus 0xFF000000 is 0x123456, which
        // prints as "123456" and gives color='#123456'.
        String formatClassName = String.format("<font color='#%s'>%s</font>",
                Integer.toHexString(red - Color.parseColor("#ff000000")), className);
        String formatTeacherName = String.format("<font color='#%s'>%s</font>",
                Integer.toHexString(red - Color.parseColor("#ff000000")), teacherName);
        // Both names, wrapped in font tags, fill the two placeholders of the confirmation text
        // resource.
        String msg = getString(R.string.txt_add_to_class_confirm_desc, formatClassName, formatTeacherName);
        DialogHelper.tipsFailedDialog(this).setCancelable(true).setNegativeText(R.string.txt_add_to_class_cancel)
                .setPositiveText(R.string.txt_add_to_class_ok)
                .setContent(msg)
                .setTitle(R.string.txt_add_to_class_confirm_msg)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveListener(
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed first. Then the class id from the
                                // lookup, declared final so this listener can read it, is turned
                                // into a string for the change request.
                                dialog.dismiss();
                                joinClass(String.valueOf(classId));
                            }
                        }
                ).create().show();
    }

    private void joinClass(String classId) {
        submitClassChange(AppHolder.getInstance().getAccessToken(), classId);
    }

    private void submitClassChange(String accessToken, String classId) {
        DialogUtils.showLoadingDialog(this, "");
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("access-token", accessToken);
        requestParam.put("class_id", classId);
        // Set here, before the callback below can use it.
        userManager = UserInfoManager.getInstance();
        RetrofitRequestManager requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(MyRemoteManager.getInstance().changeClass(requestParam));
        requestManager.setObserverCallback(new ObserverCallback() {
            @Override
            public void onSuccess(Object entity) {
                // A successful result is cast to ChangeClassEntity and handed to onClassChanged.
                onClassChanged((ChangeClassEntity) entity);
            }

            @Override
            public void onFailure(String code, String errorMsg, boolean onTokenError) {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showShort(errorMsg);
            }

            public void onClassChanged(ChangeClassEntity entity) {
                DialogUtils.closeLoadingDialog();
                // Numeric ids from the response are stored as strings, the form the confirm button
                // compares against getClassId().
                userManager.setClassId(String.valueOf(entity.classId));
                userManager.setClassName(entity.className);
                userManager.setSchoolId(String.valueOf(entity.schoolId));
                userManager.setSchoolName(entity.schoolName);
                userManager.setGradeId(entity.gradeId);
                userManager.setGradeName(entity.gradeName);
                // Three event codes are posted. MyClassActivity reacts to 30000107 by clearing its
                // list and rebuilding it from the values just stored.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000101));
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(20000101));
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000107));
                ToastUtils.showShort("修改班级成功");
                MyAddClassActivity.this.finish();
            }
        });
        requestManager.subscribe();
    }
}
