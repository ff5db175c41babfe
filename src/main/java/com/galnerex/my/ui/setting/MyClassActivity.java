/*
 * Shows the user's current class as a list of rows, or a single placeholder row when no class is
 * set. A map handed to MyClassAdapter ties each row type to a binder. refreshClassList reads the
 * class, school and grade details from UserInfoManager. When a class is set, it adds the rows and
 * asks the server for the teacher, whose row is inserted when the reply arrives. That same reply
 * decides whether the toolbar's right view, which opens MyAddClassActivity, is shown. A 30000107
 * event clears the list and runs refreshClassList again.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.utils.DialogUtils;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.R;
import com.galnerex.my.ui.adapter.ClassDetailItemBinder;
import com.galnerex.my.ui.adapter.MyClassAdapter;
import com.galnerex.my.ui.adapter.MyClassItemBinder;
import com.galnerex.my.ui.adapter.NoClassItemBinder;
import com.galnerex.my.ui.entity.ClassDetailItem;
import com.galnerex.my.ui.entity.MyClassItem;
import com.galnerex.my.ui.entity.NoClassItem;
import com.galnerex.caidou.dialog.ActivityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/my/activity_my_class")
public class MyClassActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MyClassAdapter adapter;
    private SToolBar toolBar;
    private UserInfoManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class);

        recyclerView = (RecyclerView) fIb(R.id.id_my_class_recycler);
        toolBar = (SToolBar) fIb(R.id.id_my_class_tool_bar);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyClassAdapter();
        // Maps each row class to the binder that draws it, one entry for each of the three row
        // types added in this file.
        HashMap<Class, ItemTypeDelegate> delegateArrays = new HashMap<>();
        delegateArrays.put(MyClassItem.class, new MyClassItemBinder());
        delegateArrays.put(ClassDetailItem.class, new ClassDetailItemBinder());
        delegateArrays.put(NoClassItem.class, new NoClassItemBinder());
        adapter.addItemDelegate(delegateArrays);

        recyclerView.setAdapter(adapter);
        refreshClassList();

        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarUtil.setDefaultColor(this);
    }

    private void refreshClassList() {
        userManager = UserInfoManager.getInstance();
        String classId = userManager.getClassId();
        // The right view stays hidden until the teacher lookup succeeds, so a failed lookup leaves
        // it hidden.
        toolBar.getRightView().setVisibility(View.INVISIBLE);
        // && binds tighter than ||, so rows are built when the id is null, or when it is non-empty
        // and not "0". For example, null and "12" build the rows, while "" and "0" show the
        // placeholder.
        if (classId == null || !TextUtils.isEmpty(classId) && !"0".equals(classId)) {
            ArrayList list = new ArrayList<>();
            // The header text is the grade name followed by the class name, with no separator.
            MyClassItem classInfo = MyClassItem.of(R.drawable.ic_logo_my_class, userManager.getGradeName() + userManager.getClassName());
            ClassDetailItem classNum = ClassDetailItem.of(R.string.txt_my_class_num, userManager.getClassId());
            ClassDetailItem schoolName = ClassDetailItem.of(R.string.txt_my_class_school, userManager.getSchoolName());
            ClassDetailItem gradeName = ClassDetailItem.of(R.string.txt_my_class_grade, userManager.getGradeName());
            ClassDetailItem className = ClassDetailItem.of(R.string.txt_my_class_class, userManager.getClassName());
            list.add(classInfo);
            list.add(classNum);
            list.add(schoolName);
            list.add(gradeName);
            list.add(className);
            adapter.addAll(list);
            // The teacher lookup runs only in this branch and uses the stored class id.
            loadTeacherInfo(AppHolder.getInstance().getAccessToken(), userManager.getClassId());
        } else {
            // Only the placeholder row is added, and no request is made.
            adapter.add(NoClassItem.create());
        }
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void loadTeacherInfo(String accessToken, String classId) {
        DialogUtils.showLoadingDialog(this, "");
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("access-token", accessToken);
        requestParam.put("class_id", classId);
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
            @Override
            public void onSuccessful(RequestTypeEnum rte, Object object) {
                // The teacher row is added only for a CLASS_OF_TEACHER reply, and only while the
                // activity is not finishing.
                if (rte.equals(RequestTypeEnum.CLASS_OF_TEACHER) && !MyClassActivity.this.isFinishing()) {
                    ClassInfoData data = (ClassInfoData) object;
                    ClassDetailItem teacher = ClassDetailItem.of(R.string.txt_my_class_teacher, data.getTeacher_name());
                    // The position 2 refers to the list that refreshClassList filled with five
                    // rows before this reply.
                    adapter.add(teacher, 2);
                    toolBar.getRightView()
                            .setVisibility(AppHolder.getInstance().canChangeClass() ? View.VISIBLE : View.GONE);
                    toolBar.setRightClickListener(new SToolBar.RightClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityHelper.startActivity(MyClassActivity.this, MyAddClassActivity.class, null);
                        }
                    });
                }
                // The loading dialog closes on every success callback, including replies of
                // another type.
                DialogUtils.closeLoadingDialog();
            }

            @Override
            public void onFailed(String errorMessage) {
                DialogUtils.closeLoadingDialog();

            }
        };

        requestUtil.requestClassOfTeacher(requestParam);
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        switch (messageEvent.eventType) {
            case 30000107:
                // Clearing first stops refreshClassList's adds from piling onto the old rows; the
                // refresh then rereads the values MyAddClassActivity has just stored.
                adapter.clear();
                refreshClassList();
                break;
            default:
                break;
        }
    }
}
