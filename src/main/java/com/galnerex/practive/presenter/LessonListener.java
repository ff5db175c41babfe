/*
 * Presenter for the practice textbook list. It loads a book's units and lessons, folds and unfolds
 * unit headers in the adapter, and runs the path from a lesson tap to an exercise screen. That
 * path is downloadUnit, then a storage and network check, then loadLessonDetail (fetch the
 * categories and pick the one matching categoryId), then downloadFiles, then loadLessonWords,
 * which builds a ContentProgress, stores it through IntentUtils and opens a screen by its type.
 * categoryId is shared state set only by loadBookList, so loadBookList must run before any lesson
 * download. Network calls subscribe on the io scheduler and deliver on the main thread, and view
 * calls go through helpers that check isAttached first.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.StoragePaths;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.interactive.ui.category.CategoryItem;
import com.galnerex.interactive.ui.category.UnfinishedWork;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.galnerex.practive.adapter.TextBookListAdapter;
import com.galnerex.practive.adapter.item.PracticeTextUnitData;
import com.galnerex.practive.adapter.item.PracticeUnitData;
import com.galnerex.practive.ui.view.SynPracticeView;
import com.example.ui.image.CollectionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LessonListener extends XSCommonPresenter<SynPracticeView> {

    /**
     * A single download manager serves every lesson download; downloadFiles replaces its callback
     * on each call.
     */
    private final DownLoadManagerNew downloadManager = new DownLoadManagerNew(null);
    /**
     * Read once, when the presenter is built; every downloaded file is saved under this path.
     */
    private final String storagePath = StoragePaths.getPath();

    /**
     * Set from gradeId in loadBookList and matched against CategoryItem.category in
     * loadLessonDetail; it stays 0 until loadBookList has run.
     */
    private int categoryId;

    public void loadBookList(String period, String gradeName, final String versionId, String gradeId) {
        // Integer.valueOf throws NumberFormatException for a non-numeric gradeId, before any
        // request is sent.
        categoryId = Integer.valueOf(gradeId);
        final String tvTitle = period + " " + gradeName;
        // BookListMapper turns the response into the raw unit list. The request runs on the io
        // thread and the result arrives on the main thread, where the view may be touched.
        Api.instance().getPracticeService().getBookList(versionId, gradeId).map(BookListMapper
                .getInstance()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new XSObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                handleBookList((List<TextBookDetail>) o);
            }

            // Builds one header per unit, followed by that unit's lesson rows. position is 1-based
            // and shared by a unit's header and all its lessons: the second unit gets index 2 on
            // its header and on each lesson.
            void handleBookList(List<TextBookDetail> details) {
                int position = 0;
                List<Object> data = new ArrayList<>();
                for (TextBookDetail detail : details) {
                    position++;
                    String bookName = detail.getUnit_name();
                    List<TextBookDetail.LessonsBean> lessonsBeans = detail.getLessons();
                    List<PracticeUnitData> children = new ArrayList<>();
                    for (TextBookDetail.LessonsBean lesson : lessonsBeans) {
                        PracticeUnitData unitData = new PracticeUnitData();
                        unitData.book = detail;
                        unitData.lesson = lesson;
                        unitData.index = position;
                        unitData.listener = LessonListener.this;
                        // For example, period "P", grade "G" and unit "U" give the title "P G-U".
                        // loadLessonWords uses it for non-dialog exercises.
                        unitData.title = tvTitle + "-" + bookName;
                        unitData.downloaded = false;
                        children.add(unitData);
                    }
                    Object unitData = PracticeTextUnitData.createWithListener(bookName, children, false, LessonListener.this, position);
                    data.add(unitData);
                    showUnits(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures show the no-network view; any other error shows the empty view.
                super.onError(e);
                if (e instanceof XSNetWorkException) {
                    showNetworkError();
                } else {
                    showError();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Shows or hides a unit's lesson rows directly below its header. locked records whether they
     * are currently shown. If the adapter list is empty, nothing changes.
     */
    public void toggleUnit(TextBookListAdapter adapter, PracticeTextUnitData unitData) {
        List<Object> children = adapter.getList();
        if (!CollectionUtil.isNotEmpty(children)) {
            return;
        }
        // true means the sections are in the list now, so this call removes them; false means they
        // are inserted.
        boolean folded = unitData.locked;
        int position = children.indexOf(unitData);
        List<PracticeUnitData> sections = unitData.sections;
        if (folded) {
            unitData.locked = false;
            // The rows are removed from the adapter's own list before the adapter is notified. The
            // notified range starts one row after the header and covers sections.size() rows,
            // where the removed rows sat.
            children.removeAll(sections);
            adapter.notifyItemRangeRemoved(position + 1, sections.size());
        } else {
            unitData.locked = true;
            // Inserts right after the header when rows follow it; if the header is the last row,
            // the sections are appended.
            if (position + 1 < children.size()) {
                adapter.addAll(sections, position + 1);
            } else {
                adapter.addAll(sections);
            }
        }
    }

    /**
     * Checks free storage first, then the network, and only then starts loading. Each failed check
     * shows its own message and stops.
     */
    public void downloadUnit(final PracticeUnitData data) {
        if (FileUtil.hasEnoughStorageSpace()) {
            checkNetworkAndDownload(data);
        } else {
            showNoStorage();
        }
    }

    private void checkNetworkAndDownload(PracticeUnitData data) {
        if (XSNetUtils.isNetAvailable()) {
            // On Wi-Fi the download starts at once. On mobile data the view gets the unit back in
            // a dialog instead, and loadLessonDetail is public so it can be started from there.
            if (XSNetUtils.isWifiState()) {
                //不提示，直接下载
                loadLessonDetail(data);
            } else {
                //提示框
                showDownloadDialog(data);
            }
        } else {
            showNoNetwork();
        }
    }

    /**
     * Fetches the lesson's categories and downloads the preload files of the first category whose
     * id equals categoryId. If no category matches, nothing is downloaded and no dialog is shown.
     */
    public void loadLessonDetail(final PracticeUnitData unit) {
        final String lessonId = unit.lesson.getLesson_id();
        final String bookId = unit.book.getBook_id();
        // The unit name and lesson name are joined with no separator.
        final String title = unit.book.getUnit_name() + unit.lesson.getAname();
        Api.instance().getPracticeService().getTextBookDetails(lessonId, bookId).map
                (CategoryListMapper.getInstance())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleCategories((List<TextBookDetail.LessonsBean.CategorysBean>) o);

                    }

                    void handleCategories(List<TextBookDetail.LessonsBean.CategorysBean> beans) {
                        UnfinishedWork work = UnfinishedWork.fromTextBook(title, lessonId, beans);
                        for (CategoryItem item : work.items) {
                            // break keeps it to one download per tap, even if several items share
                            // the category.
                            if (item.category == categoryId) {
                                downloadFiles(unit, item, item.preloadList);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Downloads every preload file, then loads the lesson words once downloadCompleted fires. The
     * downloading dialog stays up until then.
     */
    private void downloadFiles(final PracticeUnitData unit, final CategoryItem item, List<String>
            urls) {

        showDownloading();
        ArrayList<FileDownloadEntity> entityList = new ArrayList<>();
        // The same token string goes into every download entity.
        String token = "-AC32DS43_00100";
        for (String url : urls) {
            FileDownloadEntity entity = new FileDownloadEntity();
            // Each url is relative: it is prefixed with the app's file path, and all files land in
            // storagePath.
            entity.setFileDownloadInfo(token, AppHolder.getInstance().getFilePath() + url,
                    storagePath);
            entityList.add(entity);
        }
        // This replaces the callback left by any earlier call, so only the latest unit's
        // completion continues to loadLessonWords. The per-file success and failure hooks do
        // nothing.
        downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesFailed(int statusCode, String errorMessage, FileDownloadEntity
                    fileDownloadEntity) {

            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity fileDownloadEntity) {

            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> fileDownloadEntities) {
                hideDownloading();
                loadLessonWords(unit, item);
            }
        });
        // Started only after the callback is in place, so completion always reaches the handler
        // above.
        downloadManager.startDownloadTask(entityList);
    }

    /**
     * Fetches the lesson text for the chosen category, wraps it in a ContentProgress and opens the
     * matching exercise screen. The progress dialog shown here is hidden only in onComplete.
     */
    private void loadLessonWords(final PracticeUnitData unit, final CategoryItem item) {
        showLoading();
        Api.instance().getPracticeService().getTextBookLessonDetailsWords(item.source, item
                .getTypeName()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe
                (new XSObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleLessonWords((String) o);
                    }

                    void handleLessonWords(String html) {
                        ContentProgress progress;
                        // Category 4 passes the raw response to buildDialogJson and titles the
                        // progress with the unit and lesson names. Every other category parses the
                        // response into word entities first and uses the unit's list title.
                        if (item.category == 4) {
                            progress = ContentProgress.withIds(unit.lesson.getLesson_id(), unit
                                    .book.getUnit_id(), item.category, unit.book.getUnit_name() +
                                    unit.lesson.getAname(), item.name, InteractiveJsonParser
                                    .buildDialogJson(item.source, item.category, html));
                        } else {
                            List<LessonWordEntity> words = InteractiveJsonParser
                                    .parseLessonWords(html);
                            progress = ContentProgress.withIds(unit.lesson.getLesson_id(), unit
                                    .book.getUnit_id(), item.category, unit.title, item.name,
                                    InteractiveJsonParser.buildLessonWordsJson(item.category,
                                            words));
                        }
                        XSUnFinishWorkDetailEntity.CategoryBean categoryBean = item.workCategory;
                        // Types 1, 2 and 4 each store the progress through IntentUtils before
                        // opening their screen; any other type opens nothing.
                        switch (progress.type) {
                            case 1:
                                IntentUtils.getInstance(AppHolder.getInstance().getContext())
                                        .putString(progress);
                                ARouterNavigator.getInstance().openJobTaskWords(null);
                                break;
                            case 2:
                                IntentUtils.getInstance(AppHolder.getInstance().getContext())
                                        .putString(progress);
                                ARouterNavigator.getInstance().openJobTaskSentence(null);
                                break;
                            case 4:
                                IntentUtils.getInstance(AppHolder.getInstance().getContext())
                                        .putString(progress);
                                ARouterNavigator.getInstance().openJobTaskRolePlay(null);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }


    /**
     * Each view helper below checks isAttached first, so a response that arrives after the view
     * has detached does not touch mUIOption.
     */
    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideProgressDialog();
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showProgressDialog();
        }
    }

    private void hideDownloading() {
        if (isAttached()) {
            mUIOption.hideLoadingDialog();
        }
    }

    private void showDownloading() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void showDownloadDialog(PracticeUnitData data) {
        if (isAttached()) {
            mUIOption.showMobileDataDialog(data);
        }
    }

    private void showNoNetwork() {
        if (isAttached()) {
            mUIOption.showNoNetToast();
        }
    }

    private void showNoStorage() {
        if (isAttached()) {
            mUIOption.showClearCacheDialog();
        }
    }

    private void showUnits(List<Object> units) {
        if (isAttached()) {
            mUIOption.onDataLoaded(units);
        }
    }

    private void showNetworkError() {
        if (isAttached()) {
            mUIOption.showNoNet();
        }
    }

    private void showError() {
        if (isAttached()) {
            mUIOption.showEmpty();
        }
    }
}
