package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.ui.mockexam.ui.MockReUploadUIOption;
import com.galnerex.data.app.AppHolder;

/**
 * Reads the mock-exam answers kept after failed uploads and hands them to the screen.
 */
public class MockReUploadPresenter extends XSCommonPresenter<MockReUploadUIOption> {

    public void showPendingUploadMockData() {
        if (isAttached()) {
            mUIOption.showPendingUploadData(MockReUploadHelper.getInstance(AppHolder.getInstance().getContext())
                    .getMockReUploadList());
        }
    }
}
