/*
 * Supplies version-1 paper content by delegating to the shared network manager's newer paper-view
 * endpoint; instance() builds a new object on each call.
 */
package com.ixnevel.mockexam.core.pager;

import io.reactivex.Observable;

import com.ixnevel.mockexam.core.network.MoldTestRSManager;

import java.util.Map;

public class ExamDataApiV1Impl implements IExamDataApi {
    @Override
    public Observable<String> getPagerViewInfo(Map<String, String> param) {
        return MoldTestRSManager.getInstance().getPagerViewInfoV1(param);
    }

    public static ExamDataApiV1Impl instance() {
        return new ExamDataApiV1Impl();
    }
}
