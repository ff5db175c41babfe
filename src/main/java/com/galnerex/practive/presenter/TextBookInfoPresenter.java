/*
 * Builds the practice home list for a TextBookInfoView in two requests. loadTextBookInfo fetches
 * the current textbook for the type code, and loadDetails then fetches its units and lessons and
 * flattens them into one list of row objects. Between the two requests the presenter keeps the
 * textbook and a PracticePeriodInfo header built from it, which refresh and getPeriodInfo reuse.
 * toggleUnit later expands or collapses one unit's lesson rows directly in the adapter's list.
 * Every view call is skipped while the view is detached.
 */
package com.galnerex.practive.presenter;

import android.text.TextUtils;

import com.example.ui.image.CollectionUtil;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.TextBookListAdapter;
import com.galnerex.practive.adapter.TextBookSelection;
import com.galnerex.practive.adapter.item.PracticePeriodInfo;
import com.galnerex.practive.adapter.item.PracticeTextUnitData;
import com.galnerex.practive.adapter.item.PracticeUnitData;
import com.galnerex.practive.adapter.item.SectionItem;
import com.galnerex.practive.ui.view.TextBookInfoView;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class TextBookInfoPresenter extends XSCommonPresenter<TextBookInfoView> {
    /**
     * When true, requests use type code "0" and the list gains the question-type rows; when false,
     * they use code "1" and the list shows units only.
     */
    private boolean     showQuestionTypes;
    private String      typeCode;

    /**
     * Last loaded textbook; refresh skips straight to loadDetails when it has an id.
     */
    private TextBookInfo     textBookInfo;
    /**
     * Null until the first info response and rebuilt on every one, so getPeriodInfo returns null
     * before that.
     */
    private PracticePeriodInfo periodInfo;

    public TextBookInfoPresenter(boolean showQuestionTypes) {
        this.showQuestionTypes = showQuestionTypes;
        this.typeCode = showQuestionTypes ? "0" : "1";
    }

    public void loadTextBookInfo() {
        Api.instance()
           .getPracticeService()
           .getTextBookInfo(typeCode)
           .map(TextBookInfoMapper.getInstance())
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new XSObserver<Object>() {
               @Override
               public void onNext(@NonNull Object o) {
                   onInfoLoaded((TextBookInfo) o);
               }

               @Override
               public void onSubscribe(Disposable d) {

               }

               private void onInfoLoaded(TextBookInfo textBookInfo) {
                   // The parameter shadows the field, hence the qualified assignment.
                   TextBookInfoPresenter.this.textBookInfo = textBookInfo;
                   periodInfo = new PracticePeriodInfo();
                   periodInfo.textBookInfo = textBookInfo;
                   periodInfo.typeCode = typeCode;
                   periodInfo.showQuestionTypes = showQuestionTypes;
                   // A textbook without an id has no detail to ask for, so the empty state is
                   // shown instead.
                   if (TextUtils.isEmpty(textBookInfo.getId())) {
                       showEmpty();
                   } else {
                       if (isAttached()) {
                           loadDetails(textBookInfo);
                       }
                   }
               }

               @Override
               public void onError(Throwable ex) {
                   super.onError(ex);
                   showError();
               }

               @Override
               public void onComplete() {

               }
           });
    }

    public void refresh() {
        // Example: after a failed detail load textBookInfo is kept, so refresh repeats only the
        // detail request; after a failed first info load it is still null, so both requests run.
        if (textBookInfo != null && !TextUtils.isEmpty(textBookInfo.getId())) {
            loadDetails(textBookInfo);
        } else {
            loadTextBookInfo();
        }
    }

    public PracticePeriodInfo getPeriodInfo() {
        return periodInfo;
    }

    private void loadDetails(final TextBookInfo textBookInfo) {
        Api.instance()
           .getPracticeService()
           .getTextBookDetailInfo(textBookInfo.getBook_id())
           .map(new Function() {
               @Override
               public Object apply(@NonNull Object o) throws Exception {
                   BaseEntity<List<TextBookDetail>> entity = (BaseEntity<List<TextBookDetail>>) o;
                   return entity.data;
               }
           })
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new XSObserver<Object>() {
               @Override
               public void onNext(@NonNull Object data) {
                   onDetailsLoaded((List<TextBookDetail>) data);
               }

               @Override
               public void onSubscribe(Disposable d) {

               }

               private void onDetailsLoaded(List<TextBookDetail> data) {
                   List<Object> items = new ArrayList<>();
                   // The period header is always the first row, ahead of any section rows.
                   items.add(periodInfo);
                   // Question-type mode adds a section header, the three-icon TextBookSelection
                   // row and a second header with a different background, all before the units.
                   if (showQuestionTypes) {
                       items.add(SectionItem.create("按题型训练", R.color.white));
                       items.add(new TextBookSelection(R.drawable.practice_word, R.drawable
                               .practice_sent, R.drawable.practice_pred, textBookInfo));
                       items.add(SectionItem.create("按单元训练", R.color.color_f9f9f9));
                   }
                   // Units are numbered from 1 in response order, and every lesson row of a unit
                   // carries that number.
                   int unitIndex = 0;
                   for (TextBookDetail detail : data) {
                       unitIndex++;
                       String unitName = detail.getUnit_name();
                       List<TextBookDetail.LessonsBean> lessons = detail.getLessons();
                       List<PracticeUnitData> sections = new ArrayList<>();
                       for (TextBookDetail.LessonsBean lesson : lessons) {
                           PracticeUnitData practiceUnitData = new PracticeUnitData();
                           practiceUnitData.book = detail;
                           practiceUnitData.lesson = lesson;
                           practiceUnitData.index = unitIndex;
                           // Example: version name A, content name B and unit U give the title "A
                           // B-U".
                           practiceUnitData.title = textBookInfo.getVersion_name() + " " +
                                   textBookInfo.getContent_name() +
                                   "-" + unitName;
                           practiceUnitData.downloaded = true;
                           sections.add(practiceUnitData);
                       }
                       // Each unit becomes one row that holds its lesson rows. The lessons
                       // themselves are not in items yet; toggleUnit inserts them later.
                       items.add(PracticeTextUnitData.createWithCallback(unitName, sections,
                               false, TextBookInfoPresenter.this, unitIndex));
                   }
                   showItems(items);
               }

               @Override
               public void onError(Throwable ex) {
                   // An XSNetWorkException shows the no-network view; any other failure, such as a
                   // cast error from the mapper, shows the empty state.
                   if (ex instanceof XSNetWorkException) {
                       showError();
                   } else {
                       showEmpty();
                   }
               }

               @Override
               public void onComplete() {

               }
           });
    }

    private void showItems(List<Object> items) {
        if (isAttached()) {
            mUIOption.onDataLoaded(items);
        }
    }

    private void showEmpty() {
        if (isAttached()) {
            mUIOption.onEmptyData();
        }
    }

    private void showError() {
        if (isAttached()) {
            mUIOption.onNoNetError();
        }
    }

    /**
     * Uses locked as the expanded flag: true means the unit's lesson rows are on screen. Example:
     * collapsing a unit at position 3 with 4 lessons removes rows 4 to 7 and notifies that range;
     * expanding it inserts them at position 4, or appends them when the unit is the last row. An
     * empty adapter list leaves everything unchanged.
     */
    public void toggleUnit(TextBookListAdapter adapter, PracticeTextUnitData item) {
        List<Object> displayItems = adapter.getList();
        if (CollectionUtil.isNotEmpty(displayItems)) {
            boolean unlocked = item.locked;
            final List<PracticeUnitData> sections = item.sections;
            // Read before the removal; the unit precedes its lessons, so removing them does not
            // move it.
            int position = displayItems.indexOf(item);
            if (unlocked) {
                item.locked = false;
                displayItems.removeAll(sections);
                adapter.notifyItemRangeRemoved(position + 1, sections.size());
            } else {
                item.locked = true;
                if (position + 1 < displayItems.size()) {
                    adapter.addAll(sections, position + 1);
                } else {
                    adapter.addAll(sections);
                }
            }
        }
    }
}
