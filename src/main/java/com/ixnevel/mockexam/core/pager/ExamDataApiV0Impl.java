/*
 * Supplies version-0 paper content by delegating to the shared network manager's original
 * paper-view endpoint; instance() returns a new, stateless object on every call.
 */
package com.ixnevel.mockexam.core.pager;

import io.reactivex.Observable;

import com.ixnevel.mockexam.core.network.MoldTestRSManager;

import java.util.Map;

public class ExamDataApiV0Impl implements IExamDataApi {

    @Override
    public Observable<String> getPagerViewInfo(Map<String, String> params) {
        return MoldTestRSManager.getInstance().getPagerViewInfo(params);
    }

    public static ExamDataApiV0Impl instance() {
        return new ExamDataApiV0Impl();
    }
}
