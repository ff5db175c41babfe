/*
 * Runs the textbook selection screen. bindPeriods supplies the period rows and the current
 * textbook. loadPeriodInfos then requests every period's versions at once and attaches each result
 * to its period row; when all have arrived, it expands the row already marked selected and shows
 * displayItems. toggleExpanded keeps displayItems in step with taps, with one period expanded at a
 * time. selectTextBook loads a version's textbooks and caches them on the version, guarded by the
 * loading flag that refreshItems clears; askConfirm and saveVersion confirm and store the chosen
 * textbook.
 */
package com.galnerex.practive.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.example.ui.image.CollectionUtil;
import com.galnerex.practive.adapter.item.TextBookSelectItem;
import com.galnerex.practive.ui.view.TextBookView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TextBookSelectPresenter extends XSCommonPresenter<TextBookView> {
    /**
     * Period rows as bound; each row's books field is filled by the matching period response.
     */
    private List<TextBookSelectItem> periodItems;
    /**
     * Last period row expanded automatically or passed to toggleExpanded. It may be collapsed by
     * now, so its selected flag tells whether its books are on screen.
     */
    private TextBookSelectItem       selectedItem;
    /**
     * Flat list shared with the view: the period rows, with the expanded period's versions
     * inserted directly below it.
     */
    private List<Object>             displayItems = new ArrayList<>();
    /**
     * Current textbook; isCurrentInfo and isCurrentDetail compare against it and return false
     * while it is null.
     */
    private TextBookInfo textBookInfo;
    /**
     * Set by selectTextBook and cleared by refreshItems or a failed detail load. While it is
     * true, further selectTextBook calls are ignored.
     */
    private boolean loading;

    public boolean isLoading() {
        return loading;
    }

    public void bindPeriods(List<TextBookSelectItem> periodItems, TextBookInfo textBookInfo) {
        this.textBookInfo = textBookInfo;
        this.periodItems = periodItems;
        // Appended rather than replaced, before the requests start.
        this.displayItems.addAll(periodItems);
        loadPeriodInfos();
    }

    private void loadPeriodInfos() {
        List<Observable<List<TextBookSelectInfo>>> observables = new ArrayList<>();
        for (TextBookSelectItem item : periodItems) {
            observables.add(Api.instance()
                               .getPracticeService()
                               .getTextBookPeriodInfo(String.valueOf(item.textBookId))
                               .map(PeriodListMapper.getInstance()));
        }
        // merge delivers results in completion order, so each result is matched to its row by
        // period. If any request fails, the merged stream ends with onError and onComplete never
        // runs.
        Observable.merge(observables).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                  .subscribe(new XSObserver<Object>() {
                      @Override
                      public void onNext(@NonNull Object result) {
                          onPeriodsLoaded((List<TextBookSelectInfo>) result);
                      }

                      @Override
                      public void onSubscribe(Disposable d) {

                      }

                      private void onPeriodsLoaded(List<TextBookSelectInfo> result) {
                          if (CollectionUtil.isNotEmpty(result)) {
                              // The first entry's period names the row this result belongs to; an
                              // empty result leaves every row's books as they were.
                              String period = result.get(0)
                                                    .getPeriod();
                              for (TextBookSelectItem periodItem : periodItems) {
                                  if (TextUtils.equals(String.valueOf(periodItem.textBookId),
                                          period)) {
                                      periodItem.books = result;
                                      break;
                                  }
                              }
                          }
                      }

                      @Override
                      public void onError(Throwable ex) {
                          super.onError(ex);
                          showLoadError();
                      }

                      @Override
                      public void onComplete() {
                          // One period without books empties the whole screen: with three periods
                          // and the second one empty, showEmpty runs. With no periods the loop
                          // never runs and the list is shown.
                          boolean isEmpty = false;
                          for (TextBookSelectItem periodItem : periodItems) {
                              isEmpty = !CollectionUtil.isNotEmpty(periodItem.books);
                              if (isEmpty) {
                                  break;
                              }
                          }
                          if (isEmpty) {
                              showEmpty();
                          } else {
                              // Auto-expand happens only while nothing has been expanded yet, so
                              // reload does not insert the books a second time.
                              int position = findSelectedIndex();
                              if (position != -1 && displayItems.get(position) instanceof TextBookSelectItem
                                      && selectedItem == null) {
                                  TextBookSelectItem selectedItem = (TextBookSelectItem) displayItems
                                          .get(position);
                                  TextBookSelectPresenter.this.selectedItem = selectedItem;
                                  if (position + 1 < displayItems.size()) {
                                      displayItems
                                              .addAll(position + 1, selectedItem.books);
                                  } else {
                                      displayItems.addAll(selectedItem.books);
                                  }
                              }
                              showItems(displayItems);
                          }
                          // Runs on both outcomes, but not after onError.
                          hideLoading();
                      }
                  });
    }

    private void showLoadError() {
        if (isAttached()) {
            mUIOption.showLoadError();
        }
    }

    private void showEmpty() {
        if (isAttached()) {
            mUIOption.showEmpty();
        }
    }

    /**
     * Index of the first period row whose selected flag is set, or -1 when there is none.
     */
    private int findSelectedIndex() {
        int position = -1;
        int size = displayItems.size();
        for (int i = 0; i < size; i++) {
            Object item = displayItems.get(i);
            if (item instanceof TextBookSelectItem){
                if (((TextBookSelectItem) item).selected){
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * True when the version's period and id equal the current textbook's period and version id.
     */
    public boolean isCurrentInfo(TextBookSelectInfo info) {
        return textBookInfo != null && TextUtils.equals(info.getPeriod(),textBookInfo.getPeriod())
                && TextUtils.equals(info.getId(), textBookInfo.getVersion_id());
    }

    /**
     * Like isCurrentInfo, but also requires the detail id to equal the current book id.
     */
    public boolean isCurrentDetail(TextBookSelectInfoDetail detail) {
        return textBookInfo != null && TextUtils.equals(detail.getPeriod(),textBookInfo.getPeriod())
                && TextUtils.equals(detail.getVersion_id(), textBookInfo.getVersion_id()) && TextUtils.equals
                (detail.getId(),textBookInfo.getBook_id());
    }

    private void showItems(List<Object> displayItems) {
        if (isAttached()) {
            mUIOption.hideEmpty();
            mUIOption.showItems(displayItems);
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }


    /**
     * Example: P1 is expanded with two versions and P2 is tapped. P1's versions are removed and
     * its flag is cleared, then P2's versions are inserted right after P2, whose index is read
     * after the removal. Tapping P2 again removes them and clears its flag, yet selectedItem stays
     * P2. Returns the same list the presenter keeps.
     */
    public List<Object> toggleExpanded(TextBookSelectItem item) {
        if (selectedItem != null && selectedItem != item) {
            displayItems.removeAll(selectedItem.books);
            selectedItem.selected = false;
        }
        if (item.selected) {
            displayItems.removeAll(item.books);
            item.selected = false;
        } else {
            item.selected = true;
            int position = displayItems.indexOf(item);
            if (position + 1 < displayItems.size()) {
                displayItems.addAll(position + 1, item.books);
            } else {
                displayItems.addAll(item.books);
            }
        }
        selectedItem = item;
        return displayItems;
    }

    //选择课本-获取版本信息
    public void selectTextBook(TextBookSelectInfo item) {
        // Taps are ignored while a detail load is running, and afterwards, unless it fails, until
        // refreshItems clears the flag.
        if (loading) {
            return;
        }
        loading = true;
        // Details stored by an earlier successful load of this version; when they are present no
        // request is made.
        List<TextBookSelectInfoDetail> details = item.getTextBookSelectInfoDetails();
        if (CollectionUtil.isNotEmpty(details)) {
            showDetails(details);
        } else {
            showDetailLoading();
            Api.instance()
               .getPracticeService()
               .getTextBookVersionInfo(item.getPeriod(), item.getId())
               .map(DetailListMapper.getInstance())
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new XSObserver<Object>() {
                   @Override
                   public void onNext(@NonNull Object result) {
                       onDetailsLoaded((List<TextBookSelectInfoDetail>) result);
                   }

                   @Override
                   public void onSubscribe(Disposable d) {

                   }

                   private void onDetailsLoaded(List<TextBookSelectInfoDetail> result) {
                       // Cached on the version before display, so the next selection of it skips
                       // the request.
                       item.setTextBookSelectInfoDetails(result);
                       showDetails(result);
                   }

                   @Override
                   public void onError(Throwable ex) {
                       super.onError(ex);
                       // Only a failure clears the flag here, so the user can select again.
                       loading = false;
                   }

                   @Override
                   public void onComplete() {
                       // The detail spinner is hidden only on completion.
                       hideDetailLoading();
                   }
               });
        }
    }

    private void showDetails(List<TextBookSelectInfoDetail> result) {
        if (isAttached()) {
            mUIOption.showDetails(result);
        }
    }

    private void hideDetailLoading() {
        if (isAttached()) {
            mUIOption.hideDetailLoading();
        }
    }

    private void showDetailLoading() {
        if (isAttached()) {
            mUIOption.showDetailLoading();
        }
    }

    public boolean isBusy() {
        return loading;
    }

    /**
     * Clears the loading flag so the next selectTextBook can run, then re-renders the current
     * list.
     */
    public void refreshItems() {
        loading = false;
        renderItems(displayItems);
    }

    private void renderItems(List<Object> displayItems) {
        if (isAttached()) {
            mUIOption.renderItems(displayItems);
        }
    }

    /**
     * Hands both listeners to the view's confirm dialog unchanged; the presenter itself sends
     * nothing here.
     */
    public void askConfirm(TextBookSelectInfoDetail item, DialogInterface.OnClickListener
            onClickListener, DialogInterface.OnClickListener showDialog) {
        showConfirmDialog(item, onClickListener, showDialog);
    }

    private void showConfirmDialog(TextBookSelectInfoDetail item, DialogInterface.OnClickListener
            onClickListener, DialogInterface.OnClickListener showDialog) {
        if (isAttached()) {
            mUIOption.showConfirmDialog(item, onClickListener, showDialog);
        }
    }

    /**
     * Saves the chosen textbook by period, version id and book id, then posts message 50111, the
     * same code VersionBookPresenter.chooseGrade posts, which there carries its type code.
     */
    public void saveVersion(TextBookSelectInfoDetail item, DialogInterface.OnClickListener cancel) {
        showDetailLoading();
        Api.instance()
           .getPracticeService()
           .setUseTextBookVersion("", item.getPeriod(), item.getVersion_id(), item.getId())
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new XSObserver<Object>() {
               @Override
               public void onNext(@NonNull Object result) {
                   onSaved((BaseEntity<Boolean>) result);
               }

               @Override
               public void onSubscribe(Disposable d) {

               }

               private void onSaved(BaseEntity<Boolean> result) {
                   EventBusManager.getInstance()
                                  .post(new EventBusManager
                                          .MessageEvent(50111));
                   hideDetailLoading();
                   showSaveSuccess();
               }

               @Override
               public void onError(Throwable ex) {
                   super.onError(ex);
                   hideDetailLoading();
                   // The cancel listener receives a null dialog, so it must not use that argument.
                   cancel.onClick(null, -1);
               }

               @Override
               public void onComplete() {

               }
           });
    }

    private void showSaveSuccess() {
        if (isAttached()) {
            mUIOption.showSaveSuccess();
        }
    }

    /**
     * Repeats the period requests. Rows whose period returns data get their books replaced, and
     * once selectedItem is set nothing is inserted again.
     */
    public void reload() {
        loadPeriodInfos();
    }

}
