/*
 * Builds a pager of two record lists, each a RecyclerView made once in onCreate and reused by the
 * pager for the life of the screen. Every onResume fetches both lists again with the user's access
 * token. Each result, or failure, goes to its adapter in a state chosen before the request. Row
 * clicks read the adapter's current data, so they follow whatever the last load put there. The tab
 * to open arrives as an int extra and selects both the tab bar and the pager page.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.adapter.StateAdapter;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockRecordsCompletedAdapter;
import com.ixnevel.mockexam.adapter.MockRecordsUnCompletedAdapter;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;
import com.ixnevel.mockexam.widget.MockTabLayout;
import com.galnerex.data.app.AppHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 模考记录: unfinished papers (tab 0, each opens the paper's intro to go on) and completed ones
 * (tab 1, where a paper just submitted waits for its score; each opens its score report).
 */
public class MockExamRecordsActivity extends BaseActivity {
    private static final String EXTRA_TAB = "mock_exam_records_a.tab";

    /**
     * Pages of the pager by index: 0 holds the unfinished list and 1 the completed one. getCount
     * and instantiateItem both rely on this order.
     */
    private RecyclerView[] mLists;
    private MockRecordsCompletedAdapter mCompletedAdapter;
    private MockRecordsUnCompletedAdapter mUnCompletedAdapter;

    public static void startActivity(Context context) {
        startActivity(context, MockTabLayout.FLAG_LEFT);
    }

    /**
     * tab must be a valid page index of mLists (0 or 1), since onCreate passes it straight to the
     * tab bar and to setCurrentItem.
     */
    public static void startActivity(Context context, int tab) {
        Intent intent = new Intent(context, MockExamRecordsActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_exam_records);
        SToolBar toolBar = fIb(R.id.sToolBar);
        toolBar.setCenterTxt(R.string.txt_mock_records_title);
        toolBar.setLeftClickListener(v -> finish());

        // Adapters start with null data; loadRecords treats null like an empty list.
        mCompletedAdapter = new MockRecordsCompletedAdapter(this, null);
        // The row's data is looked up at click time, so after a reload the click uses the row now
        // at that position.
        mCompletedAdapter.setOnRecyclerViewItemClickListener((view, position) ->
                SchoolReportActivity.startActivity(this, mCompletedAdapter.getData().get(position).id));
        mUnCompletedAdapter = new MockRecordsUnCompletedAdapter(this, null);
        mUnCompletedAdapter.setOnRecyclerViewItemClickListener((view, position) ->
                AnswerHomeActivity.startActivity(this, mUnCompletedAdapter.getData().get(position).pagerId));
        mLists = new RecyclerView[]{newList(mUnCompletedAdapter), newList(mCompletedAdapter)};

        ViewPager viewPager = fIb(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mLists.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // The same prebuilt list is added on each call. destroyItem detaches it, so it can be
            // added again later, because an Android view can have only one parent.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mLists[position]);
                return mLists[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        MockTabLayout tabLayout = fIb(R.id.mock_tab_layout);
        tabLayout.setViewPager(viewPager);
        // A missing extra falls back to FLAG_LEFT, the value the one-argument startActivity also
        // passes.
        int tab = getIntent().getIntExtra(EXTRA_TAB, MockTabLayout.FLAG_LEFT);
        tabLayout.updateView(tab);
        viewPager.setCurrentItem(tab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists reload each time the screen comes to the front, not only on first show, and
        // the same params map serves both requests.
        Map<String, String> params = new HashMap<>();
        params.put("access-token", AppHolder.getInstance().getAccessToken());
        loadRecords(mCompletedAdapter, MoldTestRSManager.getInstance().getCompletedPaperList(params));
        loadRecords(mUnCompletedAdapter, MoldTestRSManager.getInstance().getUnfinishedPaperList(params));
    }

    private RecyclerView newList(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * state is fixed before the request and captured by both callbacks, so success and failure
     * report the same state. Example: first onResume with null data gives INIT; returning with 5
     * rows gives REFRESH, even if the new result is empty.
     */
    private void loadRecords(StateAdapter<MockExamRecordsEntity> adapter,
                             Observable<BaseEntity<List<MockExamRecordsEntity>>> source) {
        // The first load fills an empty list; later loads (back from a paper) replace the rows.
        int state = adapter.getData() == null || adapter.getData().isEmpty()
                ? StateAdapter.REFRESH_STATE_INIT : StateAdapter.REFRESH_STATE_REFRESH;
        RetrofitRequestManager<List<MockExamRecordsEntity>> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(source);
        manager.setObserverCallback(new ObserverCallback<List<MockExamRecordsEntity>>() {
            @Override
            public void onSuccess(List<MockExamRecordsEntity> records) {
                // Results arriving while canOptionUI() is false are dropped without touching the
                // adapter.
                if (canOptionUI()) {
                    adapter.refreshUIAccordingToTheCorrectState(state, records, null);
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                if (canOptionUI()) {
                    adapter.refreshUIAccordingToTheErrorState(state);
                }
            }
        });
        manager.subscribe();
    }
}
