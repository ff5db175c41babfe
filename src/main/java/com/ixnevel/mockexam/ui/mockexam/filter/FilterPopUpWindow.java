/*
 * Builds and shows two kinds of filter popups. One is a category popup with a left list of
 * condition groups and a right list of their options; the other is a status popup with a single
 * option list. Both get option data from the FilterConditionCache singleton through an XSObserver.
 * They restore the remembered scroll and selection for each condition index and write picks back
 * to that cache. Condition indices 0 to 3 map to the area, grade, type and status lists in
 * formatConditionDetailEntity. A commit saves the cache to disk and posts MessageEvent(1) through
 * EventBusManager so listeners can apply the new filter.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ui.adapterv1.EmptyAwareAdapter;
import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.empty.EmptyConfig;
import com.example.ui.adapterv1.empty.EmptyState;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.image.DensityUtil2;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.ActivityUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.data.app.AppHolder;
import com.ixnevel.mockexam.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A PopupWindow subclass used only through its static entry points. Each call builds a fresh
 * instance, so nothing carries over between showings except what FilterConditionCache keeps. The
 * unchecked suppression covers the raw Class to ItemTypeDelegate maps handed to the adapters.
 */
@SuppressWarnings("unchecked")
public class FilterPopUpWindow extends PopupWindow {

    /**
     * Opens the category popup with the condition group at position preselected on the left.
     * position is a condition index shared with the cache and with formatConditionDetailEntity.
     */
    public static void showFilterCategoryPop(Activity activity, View rootView, int position) {
        showFilterPop(activity, rootView, R.layout.pop_filter_layout, position, false);
    }

    /**
     * Passes -1 as the position because the status path never reads it and works on condition
     * index 3 instead.
     */
    public static void showFilterStatusPop(Activity activity, View rootView) {
        showFilterPop(activity, rootView, R.layout.pop_filter_status_layout, -1, true);
    }

    /**
     * Shared builder for both popups. It applies the common window settings and then branches. The
     * status path sizes the window to the screen below the anchor and drops it down. The category
     * path sizes it from the available height, dims the activity and shows it at the bottom.
     */
    private static void showFilterPop(Activity activity, View rootView, int layoutId, int position,
                                      boolean isStatus) {
        if (activity == null) {
            return;
        }
        FilterPopUpWindow filterPopUpWindow = new FilterPopUpWindow();
        View inflate = LayoutInflater.from(activity).inflate(layoutId, null, false);
        filterPopUpWindow.setContentView(inflate);
        filterPopUpWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Style 0 gives the status drop-down no window animation, while the category popup slides
        // with PopupAnimation_DownUp.
        int i = isStatus ? 0 : R.style.PopupAnimation_DownUp;
        filterPopUpWindow.setAnimationStyle(i);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        filterPopUpWindow.setOutsideTouchable(true);
        filterPopUpWindow.setTouchable(true);
        // The translucent colour resource becomes the popup background, shading whatever lies
        // under the uncovered parts of the window.
        Drawable dw = ContextCompat.getDrawable(activity, R.color.color_000000_40);
        filterPopUpWindow.setBackgroundDrawable(dw);
        filterPopUpWindow.setFocusable(true);
        int[] locations = new int[2];
        // Gets the anchor's position in window coordinates; locations[1] is its top edge, which
        // the status height below is measured from.
        rootView.getLocationInWindow(locations);
        // Returning here leaves the configured popup unshown; it has not been attached to any
        // window yet.
        if (wm == null) {
            return;
        }
        if (isStatus) {
            // The height runs from the anchor's top to the bottom of the display, plus 8dp.
            // Example: a display height of 1920, an anchor top at 400 and density 3 give 1520 + 24
            // = 1544 px.
            int popHeight = wm.getDefaultDisplay().getHeight() - locations[1];
            int padding = DensityUtil2.dpToPx(activity, 8.0F);
            popHeight += padding;
            filterPopUpWindow.setHeight(popHeight);
            RecyclerView recyclerView = inflate.findViewById(R.id.id_item_filter_rv_content);
            LinearLayout.LayoutParams rvLayoutParams =
                    (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // The option list gets 27.5% of the popup height, so 1544 px gives (int) 424.6 = 424.
            // The rest of the layout includes the empty area whose tap dismisses the popup.
            rvLayoutParams.height = (int) (popHeight * 0.275);
            recyclerView.setLayoutParams(rvLayoutParams);
            inflate.findViewById(R.id.id_filter_empty)
                    .setOnClickListener(v -> filterPopUpWindow.dismiss());
            // The popup is shown before its list has data; dealStatusView fills the list when the
            // cache delivers.
            PopupWindowCompat.showAsDropDown(filterPopUpWindow, rootView, 0, 0, Gravity.BOTTOM);
            dealStatusView(recyclerView, filterPopUpWindow);
            return;
        }
        // The category popup takes a fixed fraction of the height that PopupWindow reports as
        // available for the anchor. For 1000 px available this is (int) 642.86 = 642 px.
        int maxAvailableHeight = filterPopUpWindow.getMaxAvailableHeight(rootView);
        int windowHeight = (int) (maxAvailableHeight * 0.6428571428571429D);
        filterPopUpWindow.setHeight(windowHeight);
        // Dimming to 0.6 alpha is paired with the dismiss listener below, which restores 1.0. The
        // cancel and confirm buttons both call dismiss, so they reach that listener too.
        ActivityUtil.updateActivityAlpha(activity, 0.6f);
        //重新加载最新数据
        FilterConditionCache.getSingleInstance().reload();
        filterPopUpWindow
                .setOnDismissListener(() -> ActivityUtil.updateActivityAlpha(activity, 1.0f));
        //处理内容列表
        dealContentView(inflate, position, filterPopUpWindow);
        //设置弹出窗体显示的位置
        filterPopUpWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fills the status option list, always as condition index 3. The rows come from the status
     * list, the remembered scroll and selection come from cache slot 3, and a tap commits at once
     * instead of waiting for a confirm button.
     */
    private static void dealStatusView(RecyclerView rvStatus, FilterPopUpWindow popUpWindow) {
        Context context = rvStatus.getContext();
        rvStatus.setLayoutManager(new WrapperLinerLayoutManager(context));
        // The adapter starts in first-loading mode (see its constructor) until onNext calls
        // closeFirstLoading.
        ConditionDetailAdapter adapter = new ConditionDetailAdapter();
        rvStatus.setAdapter(adapter);
        HashMap<Class, ItemTypeDelegate> detailDelegateMap = new HashMap<>();
        detailDelegateMap.put(ConditionDetailEntity.class, new ConditionDetailDelegate());
        adapter.addItemDelegate(detailDelegateMap);
        final XSObserver<MockFilterEntity> detailEntityDataSubscribe =
                new XSObserver<MockFilterEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(MockFilterEntity mockFilterEntity) {
                        // Loading mode is switched off before rows are added, so the adapter shows
                        // the options rather than its placeholder.
                        adapter.closeFirstLoading();
                        List<ConditionDetailEntity> detailEntities =
                                formatConditionDetailEntity(mockFilterEntity, 3);
                        adapter.addAll(detailEntities);
                        int selectCondition = 3;
                        final FilterConditionCache.MemoryConditionCache.Condition condition =
                                FilterConditionCache.getSingleInstance()
                                        .getCondition(selectCondition);
                        // A null Condition means nothing is stored for status yet, so the list
                        // stays at its top with no row selected.
                        if (condition != null) {
                            int scrollPosition = condition.scrollPosition;
                            int selectPosition = condition.selectPosition;
                            rvStatus.scrollToPosition(scrollPosition); // 滑动到指定位置
                            // selectPosition reads mTList by index, so the cached position must
                            // fall within the rows just added.
                            adapter.selectPosition(selectPosition);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                };
        // The adapter was attached before this request, so rows added in onNext are displayed
        // whenever the callback runs.
        FilterConditionCache.getSingleInstance().getConditionData(detailEntityDataSubscribe);
        adapter.setItemClickListener(new ItemAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, ItemAdapter.ItemHolder holder, Object object,
                                int position) {
                // The popup is dismissed first and then the whole choice is written. Condition 3
                // becomes the selected group, and the tapped index and entity are stored for it.
                // The cache is then saved to disk, and MessageEvent(1) is posted. The category
                // popup's confirm button ends with the same save-and-post pair.
                popUpWindow.dismiss();
                FilterConditionCache.getSingleInstance().saveSelectCondition(3);
                FilterConditionCache.getSingleInstance().saveSelectConditionDetail(position);
                FilterConditionCache.getSingleInstance()
                        .saveConditionDetail(3, (ConditionDetailEntity) object);
                FilterConditionCache.getSingleInstance().saveDiskCondition();
                EventBusManager.MessageEvent messageEvent = new EventBusManager.MessageEvent(1);
                EventBusManager.getInstance().post(messageEvent);
            }

            @Override
            public void onLongClick(View view, ItemAdapter.ItemHolder holder, Object object,
                                    int position) {

            }
        });
    }

    /**
     * Wires the category popup: the cancel and confirm buttons, the left condition list and the
     * right option list. Taps on either list update only the views and the in-memory cache.
     * Nothing is written to disk until the confirm button calls saveDiskCondition.
     */
    private static void dealContentView(View rootView, int position,
                                        FilterPopUpWindow filterPopUpWindow) {
        // Cancel only dismisses; it does not call saveDiskCondition, so choices made in this popup
        // are not saved to disk here.
        rootView.findViewById(R.id.id_filter_cancel)
                .setOnClickListener(v -> filterPopUpWindow.dismiss());
        rootView.findViewById(R.id.id_filter_ok).setOnClickListener(v -> {
            filterPopUpWindow.dismiss();
            FilterConditionCache.getSingleInstance().saveDiskCondition();
            EventBusManager.MessageEvent messageEvent = new EventBusManager.MessageEvent(1);
            EventBusManager.getInstance().post(messageEvent);
        });
        final RecyclerView filterConditionRv = rootView.findViewById(R.id.id_filter_condition);
        Context context = rootView.getContext();
        filterConditionRv.setLayoutManager(new LinearLayoutManager(context));
        final ConditionAdapter adapter = new ConditionAdapter();
        HashMap<Class, ItemTypeDelegate> delegateHashMap = new HashMap<>();
        ConditionDelegate delegate = new ConditionDelegate();
        delegateHashMap.put(ConditionEntity.class, delegate);
        adapter.addItemDelegate(delegateHashMap);
        filterConditionRv.setAdapter(adapter);
        int selectCondition = position;
        // The requested position is stored and then read back, so later code uses whatever the
        // cache holds as the selected condition, not the raw argument.
        FilterConditionCache.getSingleInstance().saveSelectCondition(selectCondition);
        selectCondition = FilterConditionCache.getSingleInstance().getSelectCondition();

        RecyclerView conditionDetailRv = rootView.findViewById(R.id.id_filter_condition_detail);
        final ConditionDetailAdapter conditionDetailAdapter = new ConditionDetailAdapter();
        HashMap<Class, ItemTypeDelegate> detailDelegateMap = new HashMap<>();
        detailDelegateMap.put(ConditionDetailEntity.class, new ConditionDetailDelegate());
        conditionDetailAdapter.addItemDelegate(detailDelegateMap);
        // Until the first data arrives the detail list shows the loading layout; the mock empty
        // state is configured for when it has no rows.
        conditionDetailAdapter.setFirstLayout(R.layout.loading_layout);
        conditionDetailAdapter
                .setEmptyLayout(Pair.create(EmptyConfig.createMockConfig(), EmptyState.createMockRecordEmpty()));
        conditionDetailRv.setLayoutManager(new WrapperLinerLayoutManager(context));
        conditionDetailRv.setAdapter(conditionDetailAdapter);

        // A final copy for the anonymous observer, because selectCondition is reassigned and
        // cannot be captured.
        final int finalSelectCondition = selectCondition;
        final XSObserver<MockFilterEntity> detailEntityDataSubscribe =
                new XSObserver<MockFilterEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(MockFilterEntity entity) {
                        // The left list is built only when data arrives, so both lists fill in the
                        // same callback. isSelected is first set from the raw position, then
                        // notifySelectPosition re-marks the rows from the value read back from the
                        // cache, and that second marking is what is displayed.
                        String[] conditions = FilterConditionCache.getConditionTxt();
                        List<ConditionEntity> entities = new ArrayList<>();
                        for (int i = 0, len = conditions.length; i < len; i++) {
                            ConditionEntity conditionEntity = new ConditionEntity();
                            conditionEntity.txt = conditions[i];
                            conditionEntity.isSelected = i == position;
                            entities.add(conditionEntity);
                        }
                        adapter.addAll(entities);
                        adapter.notifySelectPosition(finalSelectCondition);
                        conditionDetailAdapter.closeFirstLoading();
                        List<ConditionDetailEntity> detailEntities =
                                formatConditionDetailEntity(entity, finalSelectCondition);
                        conditionDetailAdapter.addAll(detailEntities);
                        final FilterConditionCache.MemoryConditionCache.Condition condition =
                                FilterConditionCache.getSingleInstance()
                                        .getCondition(finalSelectCondition);
                        // Restores this group's remembered scroll offset and chosen option. If no
                        // Condition is stored, the list stays at its top.
                        if (condition != null) {
                            int scrollPosition = condition.scrollPosition;
                            int selectPosition = condition.selectPosition;
                            conditionDetailRv.scrollToPosition(scrollPosition);
                            conditionDetailAdapter.selectPosition(selectPosition);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                };
        FilterConditionCache.getSingleInstance().getConditionData(detailEntityDataSubscribe);

        //条件点击选中
        adapter.setItemClickListener(new ItemAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, ItemAdapter.ItemHolder holder, Object object,
                                int position) {
                // Switching groups highlights the tapped group and records it in the cache. It
                // then requests the data again to rebuild the right list for that group.
                adapter.notifySelectPosition(position);
                FilterConditionCache.getSingleInstance().saveSelectCondition(position);
                final XSObserver<MockFilterEntity>
                        detailEntityDataSubscribe =
                        new XSObserver<MockFilterEntity>() {

                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onNext(MockFilterEntity entity) {
                                // A null response leaves the right list showing the previous
                                // group's options.
                                if (entity != null) {
                                    // refreshConditionData clears and refills the rows. The
                                    // adapter's lastSelect may still point at a row from the old
                                    // group, which selectPosition handles because indexOf returns
                                    // -1 for it.
                                    conditionDetailAdapter.refreshConditionData(
                                            formatConditionDetailEntity(entity, position));
                                    final FilterConditionCache.MemoryConditionCache.Condition
                                            condition =
                                            FilterConditionCache.getSingleInstance()
                                                    .getCondition(position);
                                    // With no stored Condition for this group, the new rows show
                                    // without any scroll or selection change.
                                    if (condition == null) {
                                        return;
                                    }
                                    int scrollPosition = condition.scrollPosition;
                                    conditionDetailRv.scrollToPosition(scrollPosition); // 滑动到指定位置
                                    int selectPosition = condition.selectPosition;
                                    conditionDetailAdapter.selectPosition(selectPosition);
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        };
                FilterConditionCache.getSingleInstance().getConditionData(detailEntityDataSubscribe);
            }

            @Override
            public void onLongClick(View view, ItemAdapter.ItemHolder holder, Object object,
                                    int position) {

            }
        });

        //条件详情点击选中
        conditionDetailAdapter.setItemClickListener(new ItemAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, ItemAdapter.ItemHolder holder, Object object,
                                int detailPosition) {
                // An option tap moves the adapter highlight. It also stores both the index and the
                // entity under the group the cache currently holds as selected.
                conditionDetailAdapter.selectPosition(detailPosition);
                FilterConditionCache.getSingleInstance()
                        .saveSelectConditionDetail(detailPosition);
                int conditionSelected = FilterConditionCache.getSingleInstance().getSelectCondition();
                ConditionDetailEntity detailEntity = (ConditionDetailEntity) object;
                FilterConditionCache.getSingleInstance()
                        .saveConditionDetail(conditionSelected, detailEntity);
                String txtCondition;
                // Row 0 puts the group's own label back on its left entry; any other row puts that
                // option's txt there. Example: picking row 2 while group 1 is selected relabels
                // left entry 1 with row 2's txt.
                if (detailPosition == 0) {
                    String[] conditions = FilterConditionCache.getConditionTxt();
                    txtCondition = conditions[conditionSelected];
                } else {
                    txtCondition = detailEntity.txt;
                }
                adapter.notifyTextDisplay(conditionSelected, txtCondition);
            }

            @Override
            public void onLongClick(View view, ItemAdapter.ItemHolder holder, Object object,
                                    int position) {

            }
        });
    }

    /**
     * Turns one list of the response into ConditionDetailEntity rows, copying each value to id and
     * each text to txt. Index 0 reads area, 1 grade, 2 type and 3 status. A null source list
     * returns null, while an unknown index returns an empty list.
     */
    private static List<ConditionDetailEntity> formatConditionDetailEntity(MockFilterEntity entity,
                                                                           int condition) {
        List<ConditionDetailEntity> conditions = new ArrayList<>();
        switch (condition) {
            case 0:
                List<MockFilterEntity.AreaBean> area = entity.getArea();
                if (area == null) {
                    return null;
                }
                for (MockFilterEntity.AreaBean operation : area) {
                    ConditionDetailEntity detailEntity = new ConditionDetailEntity();
                    detailEntity.id = operation.getValue();
                    detailEntity.txt = operation.getText();
                    conditions.add(detailEntity);
                }
                break;

            case 1:
                List<MockFilterEntity.GradeBean> grade = entity.getGrade();
                if (grade == null) {
                    return null;
                }
                for (MockFilterEntity.GradeBean operation : grade) {
                    ConditionDetailEntity detailEntity = new ConditionDetailEntity();
                    detailEntity.id = operation.getValue();
                    detailEntity.txt = operation.getText();
                    conditions.add(detailEntity);
                }
                break;

            case 2:
                List<MockFilterEntity.TypeBean> type = entity.getType();
                if (type == null) {
                    return null;
                }
                for (MockFilterEntity.TypeBean operation : type) {
                    ConditionDetailEntity detailEntity = new ConditionDetailEntity();
                    detailEntity.id = operation.getValue();
                    detailEntity.txt = operation.getText();
                    conditions.add(detailEntity);
                }
                break;

            case 3:
                List<MockFilterEntity.StatusBean> status = entity.getStatus();
                if (status == null) {
                    return null;
                }
                for (MockFilterEntity.StatusBean operation : status) {
                    ConditionDetailEntity detailEntity = new ConditionDetailEntity();
                    detailEntity.id = operation.getValue();
                    detailEntity.txt = operation.getText();
                    conditions.add(detailEntity);
                }
                break;
            default:
                break;
        }
        return conditions;
    }

    /**
     * Draws a row of the left condition list. Its isSelected flag drives the background, the
     * marker view, the icon and its tint, and the text colour.
     */
    private static class ConditionDelegate implements ItemTypeDelegate<ConditionEntity> {

        @Override
        public int getItemType(List list, int position) {
            return R.layout.item_filter_condition;
        }

        @Override
        public void handlerWayForItem(ConditionEntity entity, ItemAdapter.ItemHolder viewHolder,
                                      int postion) {
            // postion is the row index and also picks the icon, so the order of getConditionTxt
            // must match the icon order in getDrawable.
            boolean selected = entity.isSelected;
            Drawable drawable = XSResourceUtil.getDrawableCompat(
                    selected ? R.drawable.bg_shape_filter_selected
                            : R.drawable.bg_shape_filter_un_selected);
            View root = viewHolder.getView(R.id.id_filter_item_root);
            XSResourceUtil.setDrawableCompat(root, drawable);
            View mSelected = viewHolder.getView(R.id.id_item_filter_selected);
            mSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
            TextView mTvDisplay = (TextView) viewHolder.getView(R.id.id_item_filter_tv);
            Drawable rightDrawable = getDrawable(postion, selected);
            XSResourceUtil.setTvDrawables(mTvDisplay, new Drawable[]{rightDrawable});
            mTvDisplay.setText(entity.txt);
            int color = XSResourceUtil
                    .getColor(selected ? R.color.colorPrimary : R.color.color_333333);
            mTvDisplay.setTextColor(color);
        }

        /**
         * Icon per group index: 0 is area, 1 is grade, and every other index, status included,
         * gets the type/category pair. Only the selected icon is tinted with the primary colour.
         */
        Drawable getDrawable(int position, boolean selected) {
            int resId;
            switch (position) {
                case 0:
                    resId = selected ? R.drawable.ic_filter_area_selected
                            : R.drawable.ic_filter_all_place;
                    break;
                case 1:
                    resId = selected ? R.drawable.ic_filter_grade_selected
                            : R.drawable.ic_filter_all_grade;
                    break;
                default:
                    resId = selected ? R.drawable.ic_filter_type_selected
                            : R.drawable.ic_filter_category;
            }
            Drawable drawable = XSResourceUtil.getDrawableCompat(resId);
            if (selected) {
                XSResourceUtil.setDrawablesTint(drawable, R.color.colorPrimary);
            }
            return drawable;
        }
    }

    /**
     * Draws an option row with the same layout as the condition rows. It hides the selection
     * marker and shows the divider, so a selected option differs only by its text colour.
     */
    private static class ConditionDetailDelegate implements ItemTypeDelegate<ConditionDetailEntity> {

        @Override
        public int getItemType(List list, int position) {
            return R.layout.item_filter_condition;
        }

        @Override
        public void handlerWayForItem(ConditionDetailEntity entity, ItemAdapter.ItemHolder viewHolder,
                                      int postion) {
            View mSelected = viewHolder.getView(R.id.id_item_filter_selected);
            mSelected.setVisibility(View.GONE);
            View mDivider = viewHolder.getView(R.id.id_item_filter_divider);
            mDivider.setVisibility(View.VISIBLE);
            TextView mTvDisplay = (TextView) viewHolder.getView(R.id.id_item_filter_tv);
            mTvDisplay.setText(entity.txt);
            int color = XSResourceUtil
                    .getColor(entity.isSelected ? R.color.colorPrimary : R.color.color_333333);
            mTvDisplay.setTextColor(color);

            // The dot changes only when guides are enabled and the "not_operation" preference is
            // false; then it shows for id 161 alone. Otherwise its visibility stays as the layout
            // or an earlier binding left it.
            View dot = viewHolder.getView(R.id.id_item_filter_dot);
            if (!AppHolder.enableGuide) {
                return;
            }
            final XSSpUtil singleInstance = XSSpUtil.getSingleInstance();
            final boolean notOperation = singleInstance.getBoolean("not_operation");
            if (!notOperation) {
                if (entity.id == 161) {
                    dot.setVisibility(View.VISIBLE);
                } else {
                    dot.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adapter for the left list; both methods change the ConditionEntity items in mTList and then
     * redraw every row.
     */
    private static class ConditionAdapter extends EmptyAwareAdapter {
        /**
         * Marks only the entry at position as selected and clears every other ConditionEntity. A
         * position outside the list leaves none selected.
         */
        public void notifySelectPosition(int position) {
            for (int i = 0; i < mTList.size(); i++) {
                Object object = mTList.get(i);
                if (!(object instanceof ConditionEntity)) {
                    continue;
                }
                ConditionEntity entity = (ConditionEntity) object;
                entity.isSelected = i == position;
            }
            notifyDataSetChanged();
        }

        /**
         * Rewrites the label of a single entry; position must be a valid index because mTList.get
         * is called with it directly.
         */
        public void notifyTextDisplay(int position, String txtDisplay) {
            Object object = mTList.get(position);
            if (object instanceof ConditionEntity) {
                ConditionEntity entity = (ConditionEntity) object;
                entity.txt = txtDisplay;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Adapter for option lists. It keeps the selected entity itself, so a new pick can clear the
     * old one without scanning the list.
     */
    private static class ConditionDetailAdapter extends EmptyAwareAdapter {

        /**
         * The currently highlighted entity. refreshConditionData does not reset it, so it may
         * refer to a row that is no longer in mTList.
         */
        private ConditionDetailEntity lastSelect;

        ConditionDetailAdapter() {
            // Starts in loading mode, so the first-layout view shows until closeFirstLoading is
            // called.
            this.mIsFirstLoading = true;
        }

        public void closeFirstLoading() {
            this.mIsFirstLoading = false;
        }

        /**
         * Left empty, so the loading layout shows exactly as inflated, with nothing bound to it.
         */
        @Override
        protected void bindFirstView(ItemAdapter.ItemHolder holder) {
        }

        /**
         * Only the row list is replaced; lastSelect and the adapter's loading mode are left
         * unchanged.
         */
        public void refreshConditionData(List<ConditionDetailEntity> detailEntities) {
            mTList.clear();
            addAll(detailEntities);
        }

        /**
         * position must be a valid index, since mTList.get is called directly. Picking the entity
         * that is already selected returns without any redraw.
         */
        public void selectPosition(int position) {
            Object model = mTList.get(position);
            if (model instanceof ConditionDetailEntity) {
                if (model == lastSelect) {
                    return; // 重复选中
                }
                ConditionDetailEntity detailEntity = (ConditionDetailEntity) model;
                detailEntity.isSelected = true;
                if (lastSelect != null) {
                    lastSelect.isSelected = false;
                }
                // If the old entity is null or no longer in the list, indexOf gives -1 and row 0
                // is redrawn in its place. Example: old selection at row 2 and a new pick at row 5
                // redraw rows 2, then 5, then 0.
                int index = mTList.indexOf(lastSelect);
                notifyItemRangeChanged(index < 0 ? 0 : index, 1);
                lastSelect = detailEntity;
            }
            // The picked row and row 0 are redrawn even when the item is not a
            // ConditionDetailEntity and no selection changed.
            notifyItemRangeChanged(position, 1);
            if (mTList.size() > 0) {
                notifyItemRangeChanged(0, 1);
            }
        }
    }
}
