/*
 * Process-wide state for the mock-exam filter. getConditionData fetches the condition dictionaries
 * once and then replays them from memory. MemoryConditionCache holds, per condition index, the
 * chosen detail, its row and the scroll row. The UI picks a tab with saveSelectCondition, fills
 * that slot with saveSelectConditionDetail and saveConditionDetail, and reads it back through
 * getFilterParams and the text getters. saveDiskCondition and loadDiskCondition move the choices
 * to and from one JSON string; resetCache clears memory by replacing the singleton.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.data.app.AppHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The mock-exam list filters: the condition dictionaries from the server (kept until reload), the
 * chosen detail of each condition (0 area, 1 grade, 2 type, 3 status) and where each list was
 * left. The choice is kept on disk under "mock_filter_key", which logout clears.
 */
public class FilterConditionCache {
    private static final String SP_KEY = "mock_filter_key";
    /**
     * Index i of CONDITION_TXT and PARAM_KEYS names the same condition, and the slot array is
     * sized from CONDITION_TXT, so both must keep four entries in this order.
     */
    private static final String[] CONDITION_TXT = {"地区", "年级", "类别", "状态"};
    private static final String[] PARAM_KEYS = {"area", "grade", "type", "status"};
    /**
     * Not final because resetCache replaces it; a reference taken before a reset keeps the old
     * state.
     */
    private static FilterConditionCache sInstance = new FilterConditionCache();

    private MockFilterEntity mFilterEntity;
    private int mSelectCondition;
    private final MemoryConditionCache mMemory = new MemoryConditionCache();

    public static FilterConditionCache getSingleInstance() {
        return sInstance;
    }

    public static String[] getConditionTxt() {
        // Returns a copy, so callers cannot change the labels.
        return CONDITION_TXT.clone();
    }

    public static void resetCache() {
        // Drops the loaded dictionaries and every choice in memory; the string saved on disk is
        // left as it is.
        sInstance = new FilterConditionCache();
    }

    /**
     * The next getConditionData asks the server again.
     */
    public void reload() {
        mFilterEntity = null;
    }

    /**
     * Delivers the condition dictionaries on the main thread, from memory when loaded.
     */
    public void getConditionData(XSObserver<MockFilterEntity> observer) {
        // Observable.just emits synchronously on the caller's thread, so a cached result reaches
        // the observer before this method returns.
        if (mFilterEntity != null) {
            Observable.just(mFilterEntity).subscribe(observer);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access-token", AppHolder.getInstance().getAccessToken());
        // The result is cached by doOnNext only after a successful map, so a failed request leaves
        // mFilterEntity null and the next call asks again.
        Api.instance().getMockExamService().getMockExamCondition(params)
                .subscribeOn(Schedulers.io())
                .map(entity -> {
                    // Only status "1000" with non-null data counts as success. Anything else
                    // becomes an XSServerException delivered to onError, and a non-numeric status
                    // becomes code 0.
                    if (!"1000".equals(entity.status) || entity.data == null) {
                        throw new XSServerException(parseStatus(entity.status), entity.msg);
                    }
                    return entity.data;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(entity -> mFilterEntity = entity)
                .subscribe(observer);
    }

    private static int parseStatus(String status) {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getSelectCondition() {
        return mSelectCondition;
    }

    public void saveSelectCondition(int condition) {
        // Indices outside 0..3 are ignored, so the last valid tab stays selected.
        if (condition >= 0 && condition < CONDITION_TXT.length) {
            mSelectCondition = condition;
        }
    }

    /**
     * Remembers the chosen row of the selected condition; its list reopens scrolled to it.
     */
    public void saveSelectConditionDetail(int position) {
        // Writes into the tab set by saveSelectCondition, so that call comes first; the slot is
        // created on first use.
        MemoryConditionCache.Condition condition = mMemory.obtain(mSelectCondition);
        condition.selectPosition = position;
        condition.scrollPosition = position;
    }

    public void saveConditionDetail(int condition, ConditionDetailEntity detailEntity) {
        // condition must be 0..3; any other value throws ArrayIndexOutOfBoundsException.
        mMemory.obtain(condition).detail = detailEntity;
    }

    public MemoryConditionCache.Condition getCondition(int condition) {
        // Returns null for a condition that was never written.
        return mMemory.conditions[condition];
    }

    /**
     * The chosen value of each condition that has one, e.g. {type=161}.
     */
    public Map<String, String> getFilterParams() {
        // Conditions without a detail are left out, so an empty map means no filter; each id is
        // sent as text.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < PARAM_KEYS.length; i++) {
            MemoryConditionCache.Condition condition = mMemory.conditions[i];
            if (condition != null && condition.detail != null) {
                params.put(PARAM_KEYS[i], String.valueOf(condition.detail.id));
            }
        }
        return params;
    }

    public String getFilterAreaText() {
        return getFilterText(0);
    }

    public String getFilterGradeText() {
        return getFilterText(1);
    }

    public String getFilterTypeText() {
        return getFilterText(2);
    }

    public String getFilterStatusText() {
        return getFilterText(3);
    }

    /**
     * The first row ("all") shows the condition's own label, as the pop's tabs do.
     */
    private String getFilterText(int index) {
        MemoryConditionCache.Condition condition = mMemory.conditions[index];
        // Falls back to the label when nothing is chosen, when row 0 is chosen, or when the detail
        // has no text. Grade at row 2 with txt "Grade 3" shows "Grade 3"; at row 0 it shows "年级".
        if (condition == null || condition.detail == null || condition.selectPosition == 0
                || TextUtils.isEmpty(condition.detail.txt)) {
            return CONDITION_TXT[index];
        }
        return condition.detail.txt;
    }

    public void saveDiskCondition() {
        JSONArray array = new JSONArray();
        try {
            // Writes one object per condition in index order, {} for an empty slot, so each array
            // position is the condition index when loaded.
            for (MemoryConditionCache.Condition condition : mMemory.conditions) {
                JSONObject item = new JSONObject();
                if (condition != null) {
                    item.put("scroll", condition.scrollPosition);
                    item.put("select", condition.selectPosition);
                    if (condition.detail != null) {
                        item.put("id", condition.detail.id);
                        item.put("txt", condition.detail.txt);
                    }
                }
                array.put(item);
            }
            JSONObject json = new JSONObject();
            json.put("condition", mSelectCondition);
            json.put("details", array);
            XSSpUtil.getSingleInstance().putString(SP_KEY, json.toString());
        } catch (JSONException e) {
            // On a JSONException nothing is written, and the previously saved string stays.
            e.printStackTrace();
        }
    }

    public void loadDiskCondition() {
        String saved = XSSpUtil.getSingleInstance().getString(SP_KEY);
        // Nothing saved leaves memory unchanged.
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(saved);
            // A missing key gives 0, the area tab.
            mSelectCondition = json.optInt("condition");
            JSONArray array = json.getJSONArray("details");
            for (int i = 0; i < array.length() && i < CONDITION_TXT.length; i++) {
                JSONObject item = array.getJSONObject(i);
                // An empty object marks a slot that was empty when saved, so the slot is cleared
                // here too.
                if (item.length() == 0) {
                    mMemory.conditions[i] = null;
                    continue;
                }
                MemoryConditionCache.Condition condition = mMemory.obtain(i);
                condition.scrollPosition = item.optInt("scroll");
                condition.selectPosition = item.optInt("select");
                // Cleared first so that a saved slot without an id does not keep an earlier
                // in-memory detail.
                condition.detail = null;
                if (item.has("id")) {
                    ConditionDetailEntity detail = new ConditionDetailEntity();
                    detail.id = item.optInt("id");
                    detail.txt = item.optString("txt");
                    // Only id and txt were saved; the rebuilt detail is marked selected because it
                    // is the chosen one.
                    detail.isSelected = true;
                    condition.detail = detail;
                }
            }
        } catch (JSONException e) {
            // Slots read before the failing entry keep their new values, and mSelectCondition may
            // already be set.
            e.printStackTrace();
        }
    }

    public static class MemoryConditionCache {
        /**
         * Sized by CONDITION_TXT so slot i matches condition i; slots start null and are created
         * by obtain.
         */
        private final Condition[] conditions = new Condition[CONDITION_TXT.length];

        private Condition obtain(int index) {
            if (conditions[index] == null) {
                conditions[index] = new Condition();
            }
            return conditions[index];
        }

        public static class Condition {
            public int scrollPosition;
            public int selectPosition;
            /**
             * Package-private: written through saveConditionDetail and loadDiskCondition, and read
             * by getFilterParams and getFilterText.
             */
            ConditionDetailEntity detail;
        }
    }
}
