/*
 * Shows a paged list of dubbing videos that are filtered by two selections, each starting at id
 * "0" with the title 全部. onCreate sets up the toolbar, list view and swipe layout, and
 * initRecyclerView then creates the adapter and requests the filter conditions for the popup. A
 * pull-to-refresh resets mPage to 1 and a load-more advances it. Each sends a list request
 * carrying the token, both filter ids and the page, but only when the network is connected. The
 * response goes to the adapter together with mRefreshState, and a failed load-more gives its page
 * back. Tapping an item opens the detail screen if the video is free or the user is VIP; otherwise
 * it routes to the VIP center.
 */
package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.model.PopupEntity;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.DubbingSelectView;
import com.example.ui.widget.popup.FilterPopup;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.res.AppResources;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.StudySectionItemEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.dubbing.adapter.DubbingVideoAdapter;
import com.galnerex.common.adapter.base.BaseRecyclerAdapter;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.callback.NavigationCallback;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.xs.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 配音主页面
 */
@Route(path = "/dubbing/activity_dubbing")
public class DubbingActivity extends BaseActivity {

  private UserInfoSettingEntity mInfoSetting;
  private FilterPopup mSelectPopupWindow;
  /**
   * Current filter selections. Their ids are sent as the two filter arguments of every list
   * request, and their titles label the top buttons.
   */
  private PopupEntity mLeftEntity;
  private PopupEntity mRightEntity;
  private DubbingSelectView mLeftButton;
  private DubbingSelectView mRightButton;
  private DubbingVideoAdapter mHotAdapter;
  private LinearLayout mTopSelectLayout;
  private RecyclerView mRecyclerView;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  private SToolBar mSToolBar;
  /**
   * Page number, starting at 1, sent with every list request.
   */
  private int mPage = 1;
  /**
   * Set to true when the filter-condition request starts and again when it succeeds; it is cleared
   * only when that request fails.
   */
  private boolean mIsVideoGetQueryRun = false;

  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, DubbingActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setDefaultColor(this);
    setContentView(AppResources.LayoutResources.activity_dubbing);

    // Both filters start with id "0" paired with the title 全部, and the first list request carries
    // these values.
    mLeftEntity = new PopupEntity();
    mLeftEntity.id = "0";
    mLeftEntity.title = "全部";
    mRightEntity = new PopupEntity();
    mRightEntity.id = "0";
    mRightEntity.title = "全部";
    mSToolBar = (SToolBar) fIb(AppResources.IdResources.id_dubbing_all_tool_bar);
    mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
      @Override
      public void onClick(View v) {
        DubbingActivity.this.onBackPressed();
      }
    });
    mSToolBar.setRightClickListener(new SToolBar.RightClickListener() {
      @Override
      public void onClick(View v) {
        DubbingHistoryActivity.startActivity(DubbingActivity.this);
      }
    });
    // The list view and swipe layout come from base-class helpers and must exist before
    // initRecyclerView attaches the adapter to mRecyclerView.
    mRecyclerView = getGridLayoutRecyclerView(1, false);
    mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
    initTitle();
    initRecyclerView();

  }

  @Override
  protected boolean isStateColor() {
    return false;
  }

  /**
   * 拉取配音视频列表
   */
  private void sendVideoIndexList() {
    // Each call builds a new RequestUtil and sets its callback before sending, so each request
    // carries the callback set for it.
    RequestUtil requestUtil = RequestUtil.newInstance();
    requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<DubbingVideoListData>() {
      @Override
      public void onSuccessful(RequestTypeEnum requestTypeEnum, DubbingVideoListData baseEntity) {
        // Only the video index response type is handled. mRefreshState, kept by the base class,
        // tells the adapter which refresh state the list arrived in.
        if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_INDEX_LIST)) {
          mHotAdapter
              .refreshUIAccordingToTheCorrectState(mRefreshState, baseEntity.videoList, mRecyclerView);
          closeSwipeRefreshLayoutRefresh();
        }
      }

      @Override
      public void onFailed(String errorMsg) {
        // A failed load-more gives its page back so the next load-more asks for it again.
        if (mPage > 1) {
          mPage -= 1;
        }
        if (mHotAdapter != null) {
          mHotAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
        }
        closeSwipeRefreshLayoutRefresh();
        // The toast shows the server's error message after the fixed prefix.
        ToastUtils.showShort("网络错误：" + errorMsg);
      }
    };

    // Arguments are the token, the left filter id, the right filter id and the page as text. For
    // example, one load-more after a refresh sends "2".
    requestUtil
        .sendVideoIndexList(AppHolder.getInstance().getToken(), mLeftEntity.id, mRightEntity.id,
            String.valueOf(mPage));
  }

  /**
   * 更新显示文字
   */
  private void updateTopSelectButton() {
    // Copies the current filter titles onto the two top buttons; both buttons must be assigned
    // before this runs.
    mLeftButton.setText(mLeftEntity.title);
    mRightButton.setText(mRightEntity.title);
  }

  private void initRecyclerView() {
    // The adapter starts with no data and is filled by list responses. The activity itself is the
    // load-more listener, so onLoadMoreRequested drives paging.
    mHotAdapter = new DubbingVideoAdapter(this, null);
    mHotAdapter.setOnLoadMoreListener(this);
    mHotAdapter.openLoadMore(true);
    mSelectPopupWindow = new FilterPopup();
    // The filter-condition request goes out before the adapter is attached; its result only feeds
    // the popup, not the list.
    sendVideoGetQuery();
    mRecyclerView.setAdapter(mHotAdapter);
    mHotAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // The position indexes the adapter's data list. A video with free == 1 opens for anyone,
        // any other video opens only when the VIP flag is 1, and all other users are sent to the
        // VIP center.
        DubbingVideoData dubbingVideoData = (DubbingVideoData) mHotAdapter.getData().get(position);
        if (dubbingVideoData.free == 1) {
          DubbingInfoActivity.startActivity(DubbingActivity.this, dubbingVideoData.videoKey);
        } else {
          if (UserInfoManager.getInstance().getIsVip() == 1) {
            DubbingInfoActivity.startActivity(DubbingActivity.this, dubbingVideoData.videoKey);
          } else {
            createVipDialog();
          }
        }
      }
    });
  }

  private void createVipDialog() {
    // Opens the VIP center through the router. If the route cannot be found, the app-wide
    // route-lost listener is notified when one is registered.
    ARouterNavigator.getInstance().openVipCenter(DubbingActivity.this, new NavigationCallback() {
      @Override
      public void onLost(Postcard postcard) {
        super.onLost(postcard);
        if (AppHolder.getInstance().getRouteLostListener() != null) {
          AppHolder.getInstance().getRouteLostListener().onRouteLost();
        }
      }
    });
  }

  private void initTitle() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected String[] getNeedPermissions() {
    // No runtime permissions are requested, so the grant callbacks below have nothing to do.
    return new String[0];
  }

  @Override
  protected void permissionGrantedSuccess() {
  }

  @Override
  protected void permissionGrantedFail() {
  }

  @Override
  protected View initSkinView() {
    return null;
  }

  @Override
  protected void onRefresh(int refreshState) {
    super.onRefresh(refreshState);
    // A refresh restarts paging at page 1. When there is no connection, no request is sent and
    // mPage keeps its old value.
    if (NetWorkUtil.getInstance().isConnected(this)) {
      mPage = 1;
      sendVideoIndexList();
    }
  }

  @Override
  public void onLoadMoreRequested() {
    super.onLoadMoreRequested();
    // A load-more advances the page before sending, so from page 3 it asks for page 4. When there
    // is no connection, mPage stays unchanged.
    if (NetWorkUtil.getInstance().isConnected(this)) {
      mPage += 1;
      sendVideoIndexList();
    }
  }

  /**
   * 拉取筛选条件
   */
  private void sendVideoGetQuery() {
    mIsVideoGetQueryRun = true;
    RequestUtil requestUtil = RequestUtil.newInstance();
    requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<StudySectionEntity>() {
      @Override
      public void onSuccessful(RequestTypeEnum requestTypeEnum, StudySectionEntity entity) {

        if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_GET_QUERY)) {
          // Periods become the first popup list: each item's id, name and isSelect become a
          // PopupEntity's id, title and selected, in server order.
          List<StudySectionItemEntity> stuType = entity.periods;
          ArrayList<PopupEntity> stuPopupEntityList = new ArrayList<>();
          for (int i = 0; i < stuType.size(); i++) {
            StudySectionItemEntity section = stuType.get(i);
            PopupEntity popupEntity = new PopupEntity();
            popupEntity.id = section.id;
            popupEntity.title = section.name;
            popupEntity.selected = section.isSelect;
            stuPopupEntityList.add(popupEntity);
          }

          // Types are mapped the same way into the second popup list, and both lists are handed to
          // the popup together.
          List<StudySectionItemEntity> sectionTypes = entity.types;
          ArrayList<PopupEntity> sePopupEntityList = new ArrayList<>();
          for (int i = 0; i < sectionTypes.size(); i++) {
            StudySectionItemEntity section = sectionTypes.get(i);
            PopupEntity popupEntity = new PopupEntity();
            popupEntity.id = section.id;
            popupEntity.title = section.name;
            popupEntity.selected = section.isSelect;
            sePopupEntityList.add(popupEntity);
          }
          mSelectPopupWindow.setData(stuPopupEntityList, sePopupEntityList);
        }
        mIsVideoGetQueryRun = true;
      }

      @Override
      public void onFailed(String errorMsg) {
        // A failure leaves the popup without new data; no retry is made here.
        mIsVideoGetQueryRun = false;
      }
    };
    requestUtil.sendVideoGetQuery(AppHolder.getInstance().getToken());
  }
}
