/*
 * Screen for picking a textbook. A RecyclerView first shows three period rows, then detail items
 * in a grid, with data and decisions coming from TextBookSelectPresenter through the TextBookView
 * callbacks. onInitView builds the adapter with one delegate per item class and a three-span grid,
 * then hands the period rows and the intent's TextBookInfo to the presenter via bindPeriods.
 * Pull-to-refresh and the back key both ask the presenter isBusy first. The confirm dialog
 * forwards its buttons to the listeners passed to showConfirmDialog, and showSaveSuccess closes
 * the screen.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.image.CollectionUtil;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.LoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.GridSpacingDecoration;
import com.galnerex.practive.adapter.LinearDividerDecoration;
import com.galnerex.practive.adapter.TextBookSelectAdapter;
import com.galnerex.practive.adapter.item.ChooseTextBookDelegate;
import com.galnerex.practive.adapter.item.TextBookDetailItem;
import com.galnerex.practive.adapter.item.TextBookSelectItem;
import com.galnerex.practive.adapter.item.TextBookSelectItem2;
import com.galnerex.practive.presenter.TextBookSelectPresenter;
import com.galnerex.practive.ui.view.TextBookView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 教材选择
 */
public class ChooseTextBookActivity extends XSBaseActivity implements TextBookView {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LoadingDialog loadingDialog;
    private SToolBar toolBar;
    private TextBookSelectAdapter adapter;
    private LinearDividerDecoration linearDecoration;
    private GridSpacingDecoration gridDecoration;

    /**
     * Indexed by period minus 2, since the period loop in onInitView runs from 2 to 4.
     */
    private String[] titles = new String[]{"小学", "初中", "高中"};

    /**
     * createPresenter builds a new TextBookSelectPresenter on every call.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return createUIOption();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_choose_text_book;
    }

    public TextBookSelectPresenter createPresenter() {
        return new TextBookSelectPresenter();
    }

    public TextBookView createUIOption() {
        return this;
    }

    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_practice_choose_text_book_rv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_practice_choose_text_book_swf);
        toolBar = (SToolBar) findViewById(R.id.id_practice_choose_text_book_tool_bar);
        // Non-cancelable, so the user cannot dismiss it while details load; only hideDetailLoading
        // closes it.
        loadingDialog = DialogHelper.createNonCancelableDialog(this);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        adapter = new TextBookSelectAdapter();
        HashMap<Class, ItemTypeDelegate> itemTypeDelegates = new HashMap<>();
        // Each item class gets its own delegate. Every delegate gets the same presenter instance,
        // cast from mCoreHandler.
        itemTypeDelegates.put(TextBookSelectItem.class, new ChooseTextBookDelegate((TextBookSelectPresenter) mCoreHandler, adapter));
        itemTypeDelegates.put(TextBookSelectInfo.class, new TextBookSelectItem2((TextBookSelectPresenter) mCoreHandler));
        itemTypeDelegates.put(TextBookSelectInfoDetail.class, new TextBookDetailItem((TextBookSelectPresenter) mCoreHandler));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();

        long duration = 1000;
        itemAnimator.setAddDuration(duration);
        recyclerView.setItemAnimator(null);

        linearDecoration = new LinearDividerDecoration(this, adapter);
        gridDecoration = new GridSpacingDecoration(this, adapter);
        // The layout manager starts with only the linear divider. showDetails and renderItems later swap
        // between the linear divider and the grid spacing.
        setupLayoutManager();
        adapter.addItemDelegate(itemTypeDelegates);
        recyclerView.setAdapter(adapter);

        LogUtils.error("error refresh:" + recyclerView.getAdapter());

        // With no intent or no TextBookInfo extra, period stays 0, so no period row starts
        // selected.
        Intent intent = getIntent();
        TextBookInfo textBookInfo = null;
        int period = 0;
        if (intent != null) {
            textBookInfo = intent.getParcelableExtra("practice_period");
            if (textBookInfo != null) {
                period = XSNumberFormatUtils.stringFormatInt(textBookInfo.getPeriod());
            }
        }
        List<TextBookSelectItem> items = new ArrayList<>();
        // Builds one row for each of periods 2, 3 and 4. A row starts selected only when it equals
        // the incoming period: period "3" selects the second title.
        for (int i = 2; i <= 4; i++) {
            TextBookSelectItem item = TextBookSelectItem.create(i, titles[i - 2], period == i);
            items.add(item);
        }
        //更新view
        ((TextBookSelectPresenter) mCoreHandler).bindPeriods(items, textBookInfo);
    }

    /**
     * Three spans per row. Detail items take one span, so three fit on a row, while every other
     * item takes the full width. wrapSpanCount is read back from the manager, which gives 3 here.
     */
    private void setupLayoutManager() {
        int spanCount = 3;
        WrapperGridLayoutManager layoutManager = new WrapperGridLayoutManager(this, spanCount);
        int wrapSpanCount = layoutManager.getSpanCount();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The getDataCount check stops getItem from being called while the adapter holds
                // no data; in that case the full width is returned.
                if (adapter.getDataCount() > 0 && adapter.getItem(position)
                        instanceof TextBookSelectInfoDetail) {
                    return 1;
                } else {
                    return wrapSpanCount;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(linearDecoration);
    }

    static void onToolbarBack(ChooseTextBookActivity activity, View view) {
        activity.onBackPressed();
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(ChooseTextBookBackClickListener.create(this));
        refreshLayout.setOnRefreshListener(ChooseTextBookRefreshListener.create(this));
    }

    /**
     * Called on a swipe-to-refresh pull.
     */
    static void onRefreshPulled(ChooseTextBookActivity activity) {
        // When the presenter says to skip, the pull only stops the spinner. Otherwise the spinner
        // keeps turning until hideLoading() or showItems(...) hides it.
        if (((TextBookSelectPresenter) activity.mCoreHandler).isBusy()) {
            activity.hideRefreshing();
        } else {
            ((TextBookSelectPresenter) activity.mCoreHandler).reload();
        }
    }

    /**
     * Shared by hideLoading, showLoadError and showItems.
     */
    final void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void getData() {
    }

    @Override
    public void hideLoading() {
        hideRefreshing();
    }

    /**
     * Stops the spinner and switches the adapter to its empty view.
     */
    @Override
    public void showLoadError() {
        hideRefreshing();
        showEmpty();
    }

    @Override
    public void showItems(List<Object> entity) {
        // A null or empty result keeps the current rows, but the spinner still stops.
        if (CollectionUtil.isNotEmpty(entity)) {
            adapter.clear();
            adapter.setData(entity);
        }
        hideRefreshing();
    }

    @Override
    public void hideDetailLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showDetailLoading() {
        loadingDialog.show();
    }

    @Override
    public void showDetails(List<TextBookSelectInfoDetail> infoDetails) {
        // Detail mode swaps the linear divider for grid spacing before setting the data, so only
        // one decoration is attached. renderItems does the reverse.
        recyclerView.removeItemDecoration(linearDecoration);
        recyclerView.addItemDecoration(gridDecoration);
        adapter.setData(infoDetails);
    }

    @Override
    public void renderItems(List<Object> infoDetails) {
        // Removing the linear divider before adding it again keeps exactly one copy attached. The
        // grid spacing left by showDetails is then dropped.
        recyclerView.removeItemDecoration(linearDecoration);
        recyclerView.addItemDecoration(linearDecoration);
        recyclerView.removeItemDecoration(gridDecoration);
        adapter.setData(infoDetails);
    }

    /**
     * The message is built from the detail's name. Each button goes through a wrapper that carries
     * the given listener.
     */
    @Override
    public void showConfirmDialog(final TextBookSelectInfoDetail detail, DialogInterface.OnClickListener confirm,
            DialogInterface.OnClickListener cancel) {
        DialogHelper.waitDialog(this).setMessage(XSResourceUtil.getString(R.string
                .txt_practice_confirm_title, detail.getAname())).setPositiveTextRes(R.string.txt_dialog_common_ok).setNegativeTextRes
                (R.string.txt_dialog_common_cancel).setPositiveListener(DismissDialogClickListener.create(confirm))
                .setNegativeListener(ClearCacheConfirmClickListener.create(cancel)).create().show();
    }

    /**
     * Dismisses the dialog before forwarding, so the listener runs with the dialog already closed.
     */
    static void onNegativeClick(DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onClick(dialog, which);
    }

    /**
     * Same order as onNegativeClick: dismiss first, then forward the click.
     */
    static void onPositiveClick(DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onClick(dialog, which);
    }

    @Override
    public void showSaveSuccess() {
        finish();
    }

    /**
     * Shows the adapter's empty view; hideEmpty switches back to the content.
     */
    @Override
    public void showEmpty() {
        adapter.showEmpty2();
    }

    @Override
    public void hideEmpty() {
        adapter.showContent();
    }

    /**
     * While the presenter is busy, back calls refreshItems and stays on this screen; otherwise it
     * leaves as usual.
     */
    @Override
    public void onBackPressed() {
        if (((TextBookSelectPresenter) mCoreHandler).isBusy()) {
            ((TextBookSelectPresenter) mCoreHandler).refreshItems();
        } else {
            super.onBackPressed();
        }
    }
}
