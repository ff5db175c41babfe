/*
 * Textbook list page that switches among loading, empty, no-network and list views as a
 * TextBookInfoPresenter reports through the TextBookInfoView callbacks. initView finds the views,
 * registers the adapter's row delegates and the refresh triggers, then shows loading and starts
 * the first load. Each result callback first stops the swipe spinner and then swaps the visible
 * state. The presenter is reached through the inherited mCoreHandler and cast at each use. Bus
 * events can reload the list or, while the page is marked visible, open the payment flow.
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
import com.galnerex.practive.adapter.item.PracticeDetailItem;
import com.galnerex.practive.adapter.item.PracticePeriodInfo;
import com.galnerex.practive.adapter.item.PracticeTextUnitData;
import com.galnerex.practive.adapter.item.PracticeTextUnitItem;
import com.galnerex.practive.adapter.item.PracticeUnitData;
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

public class SynClassFragment extends XSCommonFragment implements TextBookInfoView {
  private RecyclerView recyclerView;
  private View emptyView;
  private View noNetView;
  private View loadingView;
  private TextBookListAdapter adapter;
  private SwipeRefreshLayout refreshLayout;
  /**
   * Last value passed to setUserVisibleHint; the payment event is acted on only while it is true.
   */
  private boolean userVisible;

  /**
   * Delegates to the overridable createPresenter, so a subclass can supply another presenter.
   */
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
    // Maps each list element class to the delegate that renders it; the text-unit delegate is
    // handed the adapter, so the adapter must be created before this map.
    HashMap<Class, ItemTypeDelegate> delegateMap = new HashMap<>();
    delegateMap.put(PracticePeriodInfo.class, new TextBookVersionDelegate(getContext()));
    delegateMap.put(PracticeTextUnitData.class, new PracticeTextUnitItem(adapter));
    delegateMap.put(PracticeUnitData.class, new PracticeDetailItem());
    adapter.addItemDelegate(delegateMap);
    recyclerView.setAdapter(adapter);
    refreshLayout.setColorSchemeResources(R.color.colorAccent);
    // Pull-to-refresh asks the presenter to refresh; the spinner keeps running until a result
    // callback calls hideRefresh.
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        ((TextBookInfoPresenter) mCoreHandler).refresh();
      }
    });
    // Opens book choosing with the presenter's current period info, or shows a reload toast when
    // that info is null.
    fIb(R.id.id_practice_empty_input_ok).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PracticePeriodInfo info = ((TextBookInfoPresenter) mCoreHandler).getPeriodInfo();
        if (info != null) {
          ARouterNavigator.getInstance().openChooseBook(info);
        } else {
          ToastUtils.showCenterToast("数据为空,请重新加载数据");
        }
      }
    });
    // Same refresh as the swipe gesture, started from a separate button in the layout.
    fIb(R.id.text_fresh_homework).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ((TextBookInfoPresenter) mCoreHandler).refresh();
      }
    });
    // Loading is shown before the request so the first result callback replaces it.
    showLoading();
    ((TextBookInfoPresenter) mCoreHandler).loadTextBookInfo();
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
    // One call picks a single state; the refresh layout and the recycler both appear only for 3. A
    // value outside 0 to 3, for example 4, hides all five views.
    loadingView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    emptyView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    noNetView.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    refreshLayout.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
    recyclerView.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
  }

  private void hideRefresh() {
    // Called from each result callback so the spinner stops whenever a result arrives.
    refreshLayout.setRefreshing(false);
  }

  protected TextBookInfoPresenter createPresenter() {
    // SynPracticeFragment passes true here instead; what the flag controls lies in
    // TextBookInfoPresenter.
    return new TextBookInfoPresenter(false);
  }

  @Override public IUIOption getUIOperational() {
    // Returns itself, which type-checks because the fragment is an IUIOption.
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
    // Clears before adding, so a refresh replaces the rows rather than appending to them.
    adapter.clear();
    adapter.addAll(list);
  }

  @Override public void onEventHandler(EventBusManager.MessageEvent event) {
    super.onEventHandler(event);
    switch (event.eventType) {
      // Reloads only when the data's string form is "1". Null data becomes "null" through
      // String.valueOf and is ignored.
      case 50111:
        Object data = event.data;
        String changeStr = String.valueOf(data);
        if (TextUtils.equals(changeStr, "1")) {
          showLoading();
          ((TextBookInfoPresenter) mCoreHandler).loadTextBookInfo();
        }
        break;
      case 50112:
        // Opens payment only while this page is marked visible, so a hidden instance listening on
        // the same bus does nothing.
        if (userVisible) {
          PayUtils.goPay(getActivity());
        }
        break;
      default:
        break;
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Stored after the superclass call; it stays false until the host first calls this.
    this.userVisible = isVisibleToUser;
  }
}
