/*
 * Shows the details of one answered task or practice record as a single RecyclerView list. An
 * AnswerDetailPresenter, built from the launching Intent, is asked for data in getData. It pushes
 * results back through the AnswerDetailView callbacks, which replace the rows, show or hide the
 * loading dialog, and switch the list to its empty or no-network state. onInitView must run before
 * any callback, because it creates the adapter, the stored layout manager and the dialog those
 * callbacks use. The class of each row selects the delegate that draws it, so one screen can mix
 * fill-in, cloze, sentence, word, dictation and open-question rows.
 */
package com.galnerex.interactive.ui.interactive;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.dialog.LoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailAdapter;
import com.galnerex.interactive.ui.answer.open.CommentItemBinder;
import com.galnerex.interactive.ui.answer.open.DetailItemBinder;
import com.galnerex.interactive.ui.answer.open.ImageItemBinder;
import com.galnerex.interactive.ui.answer.open.RecordItemBinder;
import com.galnerex.interactive.ui.answer.open.TextItemBinder;
import com.galnerex.interactive.ui.answerdetail.item.ChildQuestionItem;
import com.galnerex.interactive.ui.answerdetail.item.ClozeGroupItem;
import com.galnerex.interactive.ui.answerdetail.item.ClozeProvider;
import com.galnerex.interactive.ui.answerdetail.item.ExplainedItem;
import com.galnerex.interactive.ui.answerdetail.item.ExplainedItemProvider;
import com.galnerex.interactive.ui.answerdetail.item.ReadingOptionsProvider;
import com.galnerex.interactive.ui.answerdetail.dictation.DictationDetailRenderer;
import com.galnerex.interactive.ui.answerdetail.dictation.DictationItem;
import com.galnerex.interactive.ui.answerdetail2.ChildItem;
import com.galnerex.interactive.ui.answerdetail2.ExplainedData;
import com.galnerex.interactive.ui.answerdetail2.OptionsItem;
import com.galnerex.interactive.ui.answerdetail2.OriginalItem;
import com.galnerex.interactive.ui.answerdetail2.TitleItem;
import com.galnerex.interactive.ui.answer.fill.FillAnswerItemBinder;
import com.galnerex.interactive.ui.answer.fill.FillQuestionBinder;
import com.galnerex.interactive.ui.answer.fill.FillQuestionEntity;
import com.galnerex.interactive.ui.answerdetail.text.ExplainedAnswer;
import com.galnerex.interactive.ui.answerdetail.text.ExplainedAnswerRenderer;
import com.galnerex.interactive.ui.answerdetail.text.FillAnswerItem;
import com.galnerex.interactive.ui.answerdetail.text.FillAnswerRenderer;
import com.galnerex.interactive.ui.a.a.a.answerdetail.CorrectAnswerItem;
import com.galnerex.interactive.ui.a.a.a.answerdetail.QuestionChooseItem;
import com.galnerex.interactive.ui.a.a.a.answerdetail.QuestionItem;
import com.galnerex.interactive.ui.sentencedetail.SectionData;
import com.galnerex.interactive.ui.sentencedetail.SectionTitleItem;
import com.galnerex.interactive.ui.sentencedetail.SentenceData;
import com.galnerex.interactive.ui.sentencedetail.SentenceItem;
import com.galnerex.interactive.ui.a.a.a.sentencedetail.SentenceDetailData;
import com.galnerex.interactive.ui.a.a.a.sentencedetail.SentenceDetailItem;
import com.galnerex.interactive.ui.answer.detail.SentenceDetailDelegate;
import com.galnerex.interactive.ui.answer.detail.SentenceTitleDelegate;
import com.galnerex.interactive.ui.answer.detail.SentenceTitleItem;
import com.galnerex.interactive.ui.answer.worddetail.WordDetailAdapter;
import com.galnerex.interactive.ui.answer.worddetail.WordDetailItem;
import com.galnerex.interactive.ui.openquestion.adapter.ImageQuestionData;
import com.galnerex.interactive.ui.openquestion.adapter.IndexedText;
import com.galnerex.interactive.ui.openquestion.adapter.InputItem;
import com.galnerex.interactive.ui.openquestion.adapter.OpenQuestionItem;
import com.galnerex.interactive.ui.openquestion.adapter.QuestionStemData;
import com.galnerex.interactive.ui.openquestion.adapter.QuestionStemDelegate;
import com.galnerex.interactive.ui.openquestion.adapter.TipItem;
import com.galnerex.interactive.ui.openquestion.adapter.TipItemHandler;
import com.galnerex.interactive.ui.presenter.AnswerDetailPresenter;
import com.galnerex.interactive.ui.roleplay.view.AnswerDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/interactive/activity_interactive_answer_details")
public class AnswerDetailsActivity
        extends XSBaseActivity
        implements AnswerDetailView {

    /**
     * Every show or refresh callback clears this adapter before adding rows, so each call replaces
     * the earlier content instead of appending to it.
     */
    private AnswerDetailAdapter adapter;
    /**
     * Kept so that disableLoadMore and enableLoadMore can switch scrolling after setup.
     */
    private WrapperLinerLayoutManager layoutManager;
    /**
     * Non-cancelable dialog that is dismissed by showLoadError, by hideLoading and in onDestroy.
     */
    private LoadingDialog loadingDialog;

    @Override
    public XSCommonPresenter getPresenter() {
        // Each call builds a new presenter bound to the current Intent.
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getOperationalView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes mCoreHandler holds the AnswerDetailPresenter type that createPresenter
        // builds. Local mode reports the practice-record screen label, and any other mode reports
        // the task-record label.
        if (((AnswerDetailPresenter) mCoreHandler).isLocalMode()) {
            AnalyticsEventAgent.getInstance().ScreenLabelPracticeRecordDetail();
        } else {
            AnalyticsEventAgent.getInstance().ScreenLabelTaskRecordDetail();
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_layout_answer_details;
    }

    public AnswerDetailPresenter createPresenter() {
        // The presenter receives the whole Intent and reads what to load from it, so this class
        // parses no extras itself.
        return new AnswerDetailPresenter(getIntent());
    }

    public AnswerDetailView getOperationalView() {
        return this;
    }

    @Override
    public void onInitView() {
        SToolBar toolBar = (SToolBar) findViewById(R.id.id_interactive_answer_detail_tool_bar);
        toolBar.setLeftClickListener(view -> onBackPressed());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_interactive_answer_details_recycler_view);
        // This manager is replaced further down by the instance stored in layoutManager, and only
        // that later instance receives the scroll toggles.
        recyclerView.setLayoutManager(new WrapperLinerLayoutManager(this));
        adapter = new AnswerDetailAdapter();
        // Keys are the classes of list rows, and each maps to the delegate that binds that kind of
        // row. Lookup is by Class object, not by simple name.
        HashMap<Class, ItemTypeDelegate> adapterMap = new HashMap<>();

        adapterMap.put(FillAnswerItem.class, new FillAnswerRenderer());
        adapterMap.put(ExplainedAnswer.class, new ExplainedAnswerRenderer());

        adapterMap.put(FillQuestionEntity.class, new FillQuestionBinder());
        // This class has the same simple name as the FillAnswerItem registered above, but it is a
        // different class, so it is a separate key with its own binder.
        adapterMap.put(com.galnerex.interactive.ui.answer.fill.FillAnswerItem.class, new FillAnswerItemBinder());

        adapterMap.put(ClozeGroupItem.class, new ClozeProvider());

        adapterMap.put(ExplainedItem.class, new ExplainedItemProvider());
        adapterMap.put(ChildQuestionItem.class, new ReadingOptionsProvider());

        // The key is ExplainedData. The delegate value is the ExplainedItem from the answerdetail2
        // package, which is not the ExplainedItem key registered above.
        adapterMap.put(ExplainedData.class, new com.galnerex.interactive.ui.answerdetail2.ExplainedItem());
        adapterMap.put(TitleItem.class, new OriginalItem());
        adapterMap.put(ChildItem.class, new OptionsItem());


        adapterMap.put(QuestionItem.class, new QuestionChooseItem());
        adapterMap.put(CorrectAnswerItem.class, new com.galnerex.interactive.ui.a.a.a.answerdetail.ExplainedItem());

        adapterMap.put(SentenceData.class, new SentenceItem());
        adapterMap.put(SectionData.class, new SectionTitleItem());


        adapterMap.put(WordDetailItem.class, new WordDetailAdapter());
        adapterMap.put(SentenceDetailData.class, new SentenceDetailItem());

        adapterMap.put(DictationItem.class, new DictationDetailRenderer());

        // Here SentenceDetailItem is the row class used as a key. The SentenceDetailItem
        // registered above is a delegate for SentenceDetailData and comes from a different
        // package.
        adapterMap.put(com.galnerex.interactive.ui.answer.detail.SentenceDetailItem.class, new SentenceDetailDelegate());
        adapterMap.put(SentenceTitleItem.class, new SentenceTitleDelegate());
        adapterMap.put(TipItem.class, new TipItemHandler());
        adapterMap.put(QuestionStemData.class, new QuestionStemDelegate());
        adapterMap.put(IndexedText.class, new DetailItemBinder());
        adapterMap.put(ImageQuestionData.class, new ImageItemBinder());
        adapterMap.put(OpenQuestionItem.class, new RecordItemBinder());
        adapterMap.put(InputItem.class, new TextItemBinder());
        // Any plain String the presenter puts in the list is drawn by CommentItemBinder as a
        // comment row.
        adapterMap.put(String.class, new CommentItemBinder());
        adapter.addItemDelegate(adapterMap);
        recyclerView.setAdapter(adapter);
        layoutManager = new WrapperLinerLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Created once and reused by every showLoading and hideLoading call.
        loadingDialog = DialogHelper.createNonCancelableDialog(this);
    }

    @Override
    public void onInitListener() {

    }

    @Override
    public void getData() {
        // A request is made only when an Intent is present. Without one, the list stays as
        // onInitView left it.
        if (getIntent() != null) {
            ((AnswerDetailPresenter) mCoreHandler).loadDetail();
        }
    }

    @Override
    public void showAnswerDetails(List<XSAnswerDetailEntity> details) {
        // Typed entities go through addEntities. showDetailItems and refreshDetails instead pass
        // ready-made row objects through addAll.
        adapter.clear();
        adapter.addEntities(details);
    }

    @Override
    public void showDetailItems(ArrayList<Object> details) {
        adapter.clear();
        adapter.addAll(details);
    }

    @Override
    public void showLoadError() {
        // An error also closes the loading dialog, so hideLoading is not needed as well.
        loadingDialog.dismiss();
        ToastUtils.showCenterToast(R.string.txt_interactive_music_load_error);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void disableLoadMore() {
        // Only scrolling is locked here; the rows already in the adapter stay as they are.
        layoutManager.setScrollEnabled(false);
    }

    @Override
    public void enableLoadMore() {
        layoutManager.setScrollEnabled(true);
    }

    @Override
    public void refreshDetails(ArrayList<Object> details) {
        adapter.clear();
        // showContent leaves any empty or no-network state that retryLoadOnNetwork set before the
        // new rows are added.
        adapter.showContent();
        adapter.addAll(details);
    }

    @Override
    public void retryLoadOnNetwork() {
        // With a connection, the failed load is shown as the empty state. Without one, the
        // no-network state is shown.
        if (XSNetUtils.isNetAvailableFast()) {
            adapter.showEmpty2();
        } else {
            adapter.showNoNet();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog in case a load was still running when the screen closed.
        loadingDialog.dismiss();
    }
}
