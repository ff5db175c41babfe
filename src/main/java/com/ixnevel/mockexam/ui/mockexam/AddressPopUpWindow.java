/*
 * A drop-down PopupWindow that lists screening areas and their cities under an anchor view.
 * newInstancePop inflates and configures the window. setItemClickListener must be called before
 * show, because the listener is handed to the adapter only inside show. Each show call builds a
 * new adapter, sizes the list to the space below the anchor, requests the screening list and opens
 * the drop-down. When the response arrives, cities in the current selection are flagged, a default
 * city is stored if none is saved yet, and the list is refreshed only while the popup is still
 * showing.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Application;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.ui.AppResources;
import com.example.ui.image.DensityUtil2;
import com.example.ui.widget.DividerItemDecoration;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamAddressAdapter;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.address.AreaEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.galnerex.data.app.AppHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressPopUpWindow extends PopupWindow {
    private RecyclerView                mRecyclerView;
    private MockExamAddressAdapter      mAdapter;
    private MockExamAddressAdapter.AreaItemOnClickListener mItemClickListener;
    private RecyclerView.ItemDecoration mDivider;

    /**
     * Outside-touchable plus focusable, together with the translucent background drawable, lets a
     * tap outside the popup close it. Full-width and wrap-content sizes make it span the screen
     * under the anchor.
     */
    public static AddressPopUpWindow newInstancePop(Context context) {
        View       contentView     = LayoutInflater.from(context).inflate(R.layout.layout_pop_window_address, null);
        AddressPopUpWindow popupWindow = new AddressPopUpWindow();
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(AppResources.h.popwin_anim_style);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.black_translucent));
        return popupWindow;
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);

    }

    public void setItemClickListener(MockExamAddressAdapter.AreaItemOnClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Each call creates a new adapter and starts a new request. The RecyclerView is looked up
     * again from the same content view, so it is the same view on every call.
     */
    public void show(View anchor) {
        View contentView = getContentView();
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.id_pop_recycler_view);
        Context             context       = contentView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MockExamAddressAdapter(context , null);
        mRecyclerView.setLayoutManager(layoutManager);
        //计算高度.
        int[] anchorLoc = new int[2];
        anchor.getLocationInWindow(anchorLoc);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int           wh = wm.getDefaultDisplay().getHeight();
        //屏幕可以如的区域高度 = 总屏幕高度 - anchor 距离顶部的高度 - 自身高度
        int availableHeight = wh - anchorLoc[1] - anchor.getHeight();
        int padding         = 8;
        // Converts 8 dp to pixels with dp2px. Half of that value later becomes a negative vertical
        // offset, so the popup slightly overlaps the anchor, for example by 8 px when dp2px
        // returns 16.
        padding = DensityUtil2.dp2px(context, padding);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        int                             maxHeight    = (int) (availableHeight * 1.0);
        // PopupWindow.getMaxAvailableHeight(anchor) gives the height available for the popup
        // relative to the anchor, which caps the list at the space the screen leaves.
        layoutParams.height = getMaxAvailableHeight(anchor);
        mRecyclerView.setLayoutParams(layoutParams);
        //灰色部分
        View emptyView = contentView.findViewById(R.id.id_pop_empty_view);
        ViewGroup.LayoutParams layoutParams1 = emptyView.getLayoutParams();
        // The gray area is collapsed to zero height but keeps its click listener, which dismisses
        // the popup.
        layoutParams1.height         = 0;
        emptyView.setLayoutParams(layoutParams1);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A listener set after show is not applied until the next show call, because the adapter
        // is created fresh on each call.
        if (mItemClickListener != null) {
            mAdapter.setAreaItemOnClickListener(mItemClickListener);
        }
        // mDivider persists across show calls, so the divider is added to this RecyclerView only
        // once instead of stacking one more decoration each time the popup opens.
        if (mDivider == null) {
            mDivider = new DividerItemDecoration(context, 1);
            mRecyclerView.addItemDecoration(mDivider);
        }
        mRecyclerView.setAdapter(mAdapter);
        // The request starts before showAsDropDown. The callbacks check isShowing, so results that
        // arrive while the popup is not showing leave the adapter untouched.
        getScreeningList();
       showAsDropDown(anchor, 0, -padding/2);
    }

    private void showPopUpDropDown(View anchor){
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
    }

    /**
     * 获取当前地区服务
     */
    private void getScreeningList() {
        Map<String, String> reqParams = new HashMap<>();
        // The request's only parameter is the current token, sent under the key "access-token".
        reqParams.put("access-token", AppHolder.getInstance().getToken());
        RetrofitRequestManager<ScreeningEntity> requestManager = new RetrofitRequestManager<>(getContentView().getContext());
        requestManager.setSourceObservable(MoldTestRSManager.getInstance().getScreeningList(reqParams));
        requestManager.setObserverCallback(new ObserverCallback<ScreeningEntity>() {
            @Override
            public void onSuccess(ScreeningEntity result) {
                // curCondition.area holds the selected area ids, and dicCondition.area holds every
                // area with its cities. Each id is compared against every city in every area.
                List<String> ids      = result.curCondition.area;
                List<AreaEntity> areas = result.dicCondition.area;
                for (int i = 0; i < ids.size(); i++) {
                    String id = ids.get(i);
                    for (int k = 0; k < areas.size(); k++) {
                        List<MockExamAreaEntity> citys = areas.get(k).citys;
                        for (int j = 0; j < citys.size(); j++) {
                            MockExamAreaEntity obj = citys.get(j);
                            // Only during the pass for the first id is every city offered to
                            // updateCity, which writes a city only when no current city id is
                            // stored. When ids is empty, no city is offered and none is flagged.
                            if (i == 0) {
                                updateCity(obj);
                            }
                            // For example, with ids ["12"] and cities 11 and 12, city 12 gets
                            // isSelect = true, and updateCity is called with 11 and then 12.
                            if (id.equals(obj.id)) {
                                obj.isSelect = true;
                            }
                        }
                    }
                }
                if (isShowing()) {
                    mAdapter.refreshUIAccordingToTheCorrectState(1, result.dicCondition.area, mRecyclerView);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, boolean isNetError) {
                if (isShowing()) {
                    mAdapter.refreshUIAccordingToTheErrorState(1);
                }
            }
        });
        requestManager.subscribe();
    }

    /**
     * Writes the city's id and name and posts MessageEvent 50099 only when the stored current city
     * id is empty, so an existing choice is never overwritten here.
     */
    private void updateCity(MockExamAreaEntity item) {
        Application app = AppHolder.getInstance().getApplication();
        if (TextUtils.isEmpty(MoldTestSPUtilsManager.getInstance(app).readCurrentCityId())) {
            MoldTestSPUtilsManager.getInstance(app).writeCurrentCityId(item.id);
            MoldTestSPUtilsManager.getInstance(app).writeCurrentCityName(item.name);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50099));
        }
    }
}
