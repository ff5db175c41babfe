/*
 * A single-method contract that lets callers fetch raw paper content whatever the paper version.
 */
package com.ixnevel.mockexam.core.pager;

import io.reactivex.Observable;

import java.util.Map;

public interface IExamDataApi {
    public Observable<String> getPagerViewInfo(Map<String, String> param);
}
