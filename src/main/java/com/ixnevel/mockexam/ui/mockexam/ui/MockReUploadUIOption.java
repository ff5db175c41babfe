/*
 * MockReUploadPresenter passes the list from MockReUploadHelper's getMockReUploadList() here, and
 * only while the screen is attached.
 */
package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;

import java.util.List;

/**
 * The pending-upload screen as MockReUploadPresenter sees it.
 */
public interface MockReUploadUIOption extends IUIOption {
    void showPendingUploadData(List<MockReUploadEvalParamsEntity> data);
}
