/*
 * Shelf page for synchronized practice. It loads textbook info through a TextBookInfoPresenter
 * built with true and shows one of four views: loading, empty, no network or list. Besides the
 * period, unit and detail rows, the list adds section titles and textbook selection rows, and
 * tapping a selection opens SynPracticeActivity. The pull gesture and a refresh button both go
 * through the presenter, and each result callback stops the spinner before changing the view. Bus
 * events reload the list on one value, or open payment only while the page is both marked visible
 * and resumed.
 */
package com.galnerex.practive.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.ItemTypeDelegate;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.TextBookListAdapter;
import com.galnerex.practive.adapter.TextBookSelection;
import com.galnerex.practive.adapter.item.PracticeDetailItem;
import com.galnerex.practive.adapter.item.PracticePeriodInfo;
import com.galnerex.practive.adapter.item.PracticeTextUnitData;
import com.galnerex.practive.adapter.item.PracticeTextUnitItem;
import com.galnerex.practive.adapter.item.PracticeTypeItem;
import com.galnerex.practive.adapter.item.PracticeUnitData;
import com.galnerex.practive.adapter.item.SectionItem;
import com.galnerex.practive.adapter.item.SectionTitleDelegate;
import com.galnerex.practive.adapter.item.TextBookVersionDelegate;
import com.galnerex.practive.presenter.TextBookInfoPresenter;
import com.galnerex.practive.ui.view.TextBookInfoView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * des:同步书架界面
 */
public class SynPracticeFragment extends XSCommonFragment implements TextBookInfoView {
  private RecyclerView recyclerView;
  private View emptyView;
  private View noNetView;
  private View loadingView;
  private TextBookListAdapter adapter;
  private SwipeRefreshLayout refreshLayout;
  private boolean userVisible;
  /**
   * Follows onResume and onPause; together with userVisible it keeps a visible but paused page
   * from opening payment.
   */
  private boolean resumed;

  @Override protected XSCommonPresenter getPresenter() {
    return createPresenter();
  }

  @Override protected int getFragmentLayoutId() {
    return R.layout.fragment_syn_class;
  }

  @Override protected void initView() {
    emptyView = fIb(R.id.id_practice_empty_content);
    loadingView = fIb(R.id.loading_view);
    noNetView = fIb(R.id.no_net_layout);
    recyclerView = (RecyclerView) fIb(R.id.id_practice_recycle_view);
    refreshLayout = (SwipeRefreshLayout) fIb(R.id.id_practice_refresh_swf);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new TextBookListAdapter();
    // Same delegates as SynClassFragment plus section titles and textbook selections.
    HashMap<Class, ItemTypeDelegate> delegateMap = new HashMap<>();
    delegateMap.put(PracticePeriodInfo.class, new TextBookVersionDelegate(getContext()));
    delegateMap.put(SectionItem.class, new SectionTitleDelegate());
    // Kept in a local so its callback can be attached at the end of initView.
    PracticeTypeItem typeItem = new PracticeTypeItem();
    delegateMap.put(TextBookSelection.class, typeItem);
    // Handed the adapter, so the adapter must exist before this line.
    delegateMap.put(PracticeTextUnitData.class, new PracticeTextUnitItem(adapter));
    delegateMap.put(PracticeUnitData.class, new PracticeDetailItem());
    adapter.addItemDelegate(delegateMap);
    recyclerView.setAdapter(adapter);
    refreshLayout.setColorSchemeResources(R.color.colorAccent);
    // The spinner runs until a result callback calls hideRefresh.
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        ((TextBookInfoPresenter) mCoreHandler).refresh();
      }
    });
    fIb(R.id.id_practice_empty_input_ok).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Falls back to a toast when the presenter has no period info yet.
        PracticePeriodInfo info = ((TextBookInfoPresenter) mCoreHandler).getPeriodInfo();
        if (info != null) {
          ARouterNavigator.getInstance().openChooseBook(info);
        } else {
          ToastUtils.showCenterToast("数据为空,请重新加载数据");
        }
      }
    });
    // Same refresh as the swipe, started from a separate button.
    fIb(R.id.text_fresh_homework).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ((TextBookInfoPresenter) mCoreHandler).refresh();
      }
    });
    // Loading is shown first so the first result callback replaces it.
    showLoading();
    ((TextBookInfoPresenter) mCoreHandler).loadTextBookInfo();
    typeItem.setCallback(new PracticeTypeItem.TypeSelectCallback() {
      @Override public void onTypeSelected(TextBookSelection selection, int position) {
        // Starts SynPracticeActivity with the book's version name, content name and book id, plus
        // the tapped position; a null textBookInfo would throw here.
        SynPracticeActivity.start(getContext(), selection.textBookInfo.getVersion_name(), selection.textBookInfo.getContent_name(),
            selection.textBookInfo.getBook_id(), position);
      }
    });
  }

  private void showLoading() {
    showState(0);
  }

  private void showEmpty() {
    showState(1);
  }

  private void showNoNet() {
    showState(2);
  }

  private void showList() {
    showState(3);
  }

  // 0 loading, 1 empty, 2 no network, 3 list
  private void showState(int type) {
    // Example: type 2 shows only the no-network view; the list and the refresh layout appear
    // together only for 3.
    loadingView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    emptyView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    noNetView.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    refreshLayout.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
    recyclerView.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
  }

  private void hideRefresh() {
    // Called from every result callback so the spinner stops once data, emptiness or a network
    // error is reported.
    refreshLayout.setRefreshing(false);
  }

  protected TextBookInfoPresenter createPresenter() {
    // True here and false in SynClassFragment; the meaning of the flag lies in
    // TextBookInfoPresenter.
    return new TextBookInfoPresenter(true);
  }

  @Override public IUIOption getUIOperational() {
    return this;
  }

  @Override
  public void onNoNetError() {
    hideRefresh();
    showNoNet();
  }

  @Override
  public void onEmptyData() {
    hideRefresh();
    showEmpty();
  }

  @Override
  public void onDataLoaded(List<Object> list) {
    hideRefresh();
    showList();
    // Clearing first makes a refresh replace the rows instead of appending.
    adapter.clear();
    adapter.addAll(list);
  }

  @Override public void onEventHandler(EventBusManager.MessageEvent event) {
    super.onEventHandler(event);
    switch (event.eventType) {
      case 50111:
        Object data = event.data;
        String changeStr = String.valueOf(data);
        // Reloads only on "0", the opposite of the "1" that SynClassFragment checks, so a single
        // 50111 event reloads at most one of the two pages.
        if (TextUtils.equals(changeStr, "0")) {
          showLoading();
          ((TextBookInfoPresenter) mCoreHandler).loadTextBookInfo();
        }
        break;
      case 50112:
        // Both flags are required: visible in the pager and not paused.
        if (userVisible && resumed) {
          PayUtils.goPay(getActivity());
        }
        break;
      default:
        break;
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    this.userVisible = isVisibleToUser;
  }

  @Override public void onResume() {
    super.onResume();
    // Set after the superclass call so the flag changes only once the fragment is resumed.
    this.resumed = true;
  }

  @Override public void onPause() {
    super.onPause();
    // Cleared on pause so payment events are ignored while another screen is in front.
    this.resumed = false;
  }
}
