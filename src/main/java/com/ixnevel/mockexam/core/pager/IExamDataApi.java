package com.ixnevel.mockexam.core.pager;

import c.a.l;

import java.util.Map;

/**
 * Common entry for both paper-view versions; the body comes back unparsed as a String.
 */
public interface IExamDataApi {
    public l<String> getPagerViewInfo(Map<String, String> param);
}
