/*
 * An activity where the user picks a city from the screening areas. onCreate sets up the title bar
 * and the list, fetches the screening list, and then wires the listeners. The fetched cities whose
 * ids appear in the current selection are flagged before the adapter shows them. Tapping a city
 * stores its id and name as the current city, posts MessageEvent 50100 and closes the screen.
 * Unlike AddressPopUpWindow, this activity never stores a default city and refreshes the adapter
 * whatever its visibility.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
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

/**
 * 地区选择界面
 */
public class MockExamAddressActivity extends BaseActivity {
    private ImageView              mBack;
    private TextView               mTitleName;
    private TextView               mStudentSetting;
    private RecyclerView           mRecyclerView;
    private MockExamAddressAdapter mAdapter;

    /**
     * Starts this screen from the given activity, passing no extras.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MockExamAddressActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String[] getNeedPermissions() {
        // Returns an empty array because this screen needs no runtime permissions.
        return new String[0];
    }

    @Override
    protected boolean isStateColor() {
        return false;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_exam_address);
        mBack = (ImageView) findViewById(R.id.back);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mStudentSetting = (TextView) findViewById(R.id.student_setting);
        // The title reads "筛选地区", and the settings text in the title bar is hidden.
        mTitleName.setText("筛选地区");
        mStudentSetting.setVisibility(View.GONE);
        mRecyclerView = getLinearLayoutRecyclerView(1, true);
        mAdapter = new MockExamAddressAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        // The request starts before setListener runs, but its callbacks run later, so the click
        // listener is in place by the time items are shown.
        getScreeningList();
        setListener();
    }

    private void setListener() {
        mBack.setOnClickListener(v -> {
            finish();
        });
        // Writes both the city id and the city name before posting event 50100, so receivers of
        // the event can read the new city. The screen then finishes.
        mAdapter.setAreaItemOnClickListener(entity -> {
            MoldTestSPUtilsManager.getInstance(MockExamAddressActivity.this).writeCurrentCityId(entity.id);
            MoldTestSPUtilsManager.getInstance(MockExamAddressActivity.this).writeCurrentCityName(entity.name);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50100));
            finish();
        });
    }


    /**
     * 获取当前地区服务
     */
    private void getScreeningList() {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("access-token", AppHolder.getInstance().getToken());
        RetrofitRequestManager<ScreeningEntity> requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(MoldTestRSManager.getInstance().getScreeningList(reqParams));
        requestManager.setObserverCallback(new ObserverCallback<ScreeningEntity>() {
            @Override
            public void onSuccess(ScreeningEntity result) {
                List<String> ids = result.curCondition.area;
                List<AreaEntity> areas = result.dicCondition.area;
                // Each id in curCondition.area is compared against every city of every area.
                // Matching cities get isSelect set, and ids with no matching city are ignored.
                for (int i = 0; i < ids.size(); i++) {
                    String id = ids.get(i);
                    for (int k = 0; k < areas.size(); k++) {
                        List<MockExamAreaEntity> citys = areas.get(k).citys;
                        for (int j = 0; j < citys.size(); j++) {
                            MockExamAreaEntity obj = citys.get(j);
                            if (id.equals(obj.id)) {
                                obj.isSelect = true;
                            }
                        }
                    }
                }
                // Hands the areas, now with selection flags, to the adapter together with
                // mRefreshState and the RecyclerView.
                mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, result.dicCondition.area, mRecyclerView);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, boolean isNetError) {
                // On failure the adapter shows its error state for the same mRefreshState, and
                // errorCode, errorMsg and isNetError are not used.
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
            }
        });
        requestManager.subscribe();
    }

}
