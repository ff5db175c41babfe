/*
 * Screen for choosing a textbook version and grade from two side-by-side lists, with
 * TextBookSelectPresenter replaced by VersionBookPresenter, which is built from the launch intent.
 * Four views (loading, no network, content, empty) are switched by setState so that one shows at a
 * time. getData asks the presenter to load; showVersions fills both lists, and picking a version
 * calls selectVersion, which answers through showGrades. Tapping a grade opens a confirm dialog;
 * confirming shows the loading dialog and calls chooseGrade, and onSaveSuccess closes the screen.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.EmptyAwareAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.LoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.item.VersionGradeDelegate;
import com.galnerex.practive.adapter.item.VersionPeriodDelegate;
import com.galnerex.practive.presenter.VersionBookPresenter;
import com.galnerex.practive.ui.view.VersionBookView;

import java.util.HashMap;
import java.util.List;

/**
 * 教材选择
 */
@Route(path = "/practice/activity_choose_book")
public class NewChooseTextBookActivity extends XSBaseActivity implements VersionBookView {

    private RecyclerView versionRecycler;
    private RecyclerView gradeRecycler;
    private EmptyAwareAdapter versionAdapter;
    private EmptyAwareAdapter gradeAdapter;
    private VersionPeriodDelegate versionDelegate;
    private VersionGradeDelegate gradeDelegate;
    /**
     * The four state views switched by setState.
     */
    private View loadingView;
    private View contentView;
    private View noNetView;
    private View emptyView;
    private SToolBar toolBar;

    /**
     * Package-private so the static onGradeConfirmed can show it. This dialog is separate from
     * loadingView.
     */
    LoadingDialog loadingDialog;

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_new_choose_text_book;
    }

    /**
     * The presenter receives the intent, so it reads the launch extras itself.
     */
    public VersionBookPresenter createPresenter() {
        return new VersionBookPresenter(getIntent());
    }

    @Override
    public void onInitView() {
        loadingDialog = DialogHelper.createNonCancelableDialog(this);
        versionRecycler = (RecyclerView) findViewById(R.id.versionRv);
        toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        gradeRecycler = (RecyclerView) findViewById(R.id.gradeRv);
        loadingView = findViewById(R.id.loading_view);
        contentView = findViewById(R.id.recyclerLl);
        noNetView = findViewById(R.id.no_net_layout);
        emptyView = findViewById(R.id.id_practice_empty_content);

        ((TextView) findViewById(R.id.id_practice_empty_title)).setText("暂未分配教材");
        // The empty view keeps its title but hides its action button.
        findViewById(R.id.id_practice_empty_input_ok).setVisibility(View.INVISIBLE);

        versionAdapter = new EmptyAwareAdapter();
        gradeAdapter = new EmptyAwareAdapter();

        versionRecycler.setLayoutManager(new LinearLayoutManager(this));
        gradeRecycler.setLayoutManager(new LinearLayoutManager(this));

        // Each list has one item class and one delegate. The delegates are kept in fields so
        // onInitListener can attach click listeners to them later.
        HashMap<Class, ItemTypeDelegate> versionTypeDelegate = new HashMap<>();
        versionDelegate = new VersionPeriodDelegate();
        versionTypeDelegate.put(NewChooseBookEntity.VersionPeriodInfoBean.class, versionDelegate);

        HashMap<Class, ItemTypeDelegate> gradeTypeDelegate = new HashMap<>();
        gradeDelegate = new VersionGradeDelegate();
        gradeTypeDelegate.put(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean.class,
                gradeDelegate);


        versionAdapter.addItemDelegate(versionTypeDelegate);
        gradeAdapter.addItemDelegate(gradeTypeDelegate);

        versionRecycler.setAdapter(versionAdapter);
        gradeRecycler.setAdapter(gradeAdapter);

        // The loading state is shown before any data call, so the screen never starts blank.
        showLoading();
    }

    /**
     * 0 shows loading, 1 no network, 2 content and 3 empty, and every other view is hidden. Any
     * other value hides all four.
     */
    private void setState(int state) {
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        noNetView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        contentView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        setState(0);
    }

    /**
     * Errors other than network errors show the same empty view as an empty result.
     */
    @Override
    public void showError() {
        showEmpty();
    }

    private void showNoNet() {
        setState(1);
    }

    /**
     * Shows the content layout (state 2).
     */
    private void showEmptyState() {
        setState(2);
    }

    @Override
    public void showEmpty() {
        setState(3);
    }

    /**
     * Back from the toolbar closes the screen directly.
     */
    static void onToolbarBack(NewChooseTextBookActivity activity, View view) {
        activity.finish();
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(ChooseTextBookToolbarListener.create(this));
        versionDelegate.setListener(ChooseTextBookSelectListener.create(this));
        gradeDelegate.setListener(ChooseTextBookGradeListener.create(this));
    }

    static void onVersionSelected(NewChooseTextBookActivity activity, String value) {
        ((VersionBookPresenter) activity.mCoreHandler).selectVersion(value);
    }

    /**
     * Called by the base activity to start loading; the presenter answers through showVersions,
     * showEmpty or showNetworkError.
     */
    @Override
    public void getData() {
        ((VersionBookPresenter) mCoreHandler).loadVersionBooks();
    }

    /**
     * Switches to the content layout first, then replaces both lists whole.
     */
    @Override
    public void showVersions(List<NewChooseBookEntity.VersionPeriodInfoBean> versionList, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> gradeList) {
        showEmptyState();
        versionAdapter.clear();
        versionAdapter.addAll(versionList);
        gradeAdapter.clear();
        gradeAdapter.addAll(gradeList);
    }

    /**
     * Refreshes only the previously selected and the newly selected version rows, so the highlight
     * moves without redrawing the whole list. The grade list is then replaced.
     */
    @Override
    public void showGrades(int oldIndex, int index, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> gradeList) {
        versionAdapter.notifyItemRangeChanged(oldIndex, 1);
        versionAdapter.notifyItemRangeChanged(index, 1);
        gradeAdapter.clear();
        gradeAdapter.addAll(gradeList);
    }

    /**
     * Closes the dialog shown by onGradeConfirmed; loadingView is not touched here.
     */
    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onSaveSuccess() {
        finish();
    }

    @Override
    public void showNetworkError() {
        showNoNet();
    }

    /**
     * The dialog title starts with the version name. A synced-class grade appends grade name and
     * grade type: version "V", grade "G", type "T" give "VGT". Any other grade appends its content
     * name.
     */
    private void showGradeConfirm(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean grade) {

        StringBuilder title = new StringBuilder();
        title.append(grade.getVersion_name());

        if (grade.isSynClass()) {
            title = title.append(grade.getGrade_name()).append(grade.getGrade_type());
        } else {
            title = title.append(grade.getContent_name());
        }

        // Cancel only dismisses the dialog; confirm goes to onGradeConfirmed with this grade.
        DialogHelper.waitDialog(this).setMessage(XSResourceUtil.getString(R.string
                .txt_practice_confirm_title,title.toString())).setPositiveTextRes(R.string.txt_dialog_common_ok)
                .setNegativeTextRes(R.string.txt_dialog_common_cancel)
                .setPositiveListener(ChooseTextBookDialogListener.create(this, grade))
                .setNegativeListener(ChooseTextBookDismissListener.getInstance()).create().show();
    }

    static void onGradeConfirmed(NewChooseTextBookActivity activity,
            NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean grade, DialogInterface dialog, int which) {
        // Closes the confirm dialog, then shows the non-cancelable loading dialog before
        // chooseGrade runs. hideLoading() dismisses it again.
        dialog.dismiss();
        activity.loadingDialog.show();
        ((VersionBookPresenter) activity.mCoreHandler).chooseGrade(grade);
    }

    /**
     * Closes the dialog and does nothing else.
     */
    static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * A grade tap never saves directly; it always goes through the confirm dialog.
     */
    static void onGradeClicked(NewChooseTextBookActivity activity,
            NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean grade) {
        activity.showGradeConfirm(grade);
    }
}
