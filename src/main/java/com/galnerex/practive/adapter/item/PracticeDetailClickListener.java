/*
 * Click handler for a lesson row. It drops rapid repeat taps, then opens the interactive task
 * screen if the lesson is downloaded, or asks the row's LessonListener to download it. The ids
 * come from the row's book and lesson, and the display name is built by the owning item's
 * joinUnitName.
 */
package com.galnerex.practive.adapter.item;

import android.view.View;

import com.galnerex.data.ARouterNavigator;
import com.ixnevel.corelib.utils.XSScreenUtils;

/**
 * Detail Item 点击监听。
 */
final class PracticeDetailClickListener implements View.OnClickListener {

    private final PracticeDetailItem owner;
    private final PracticeUnitData data;

    private PracticeDetailClickListener(PracticeDetailItem owner, PracticeUnitData data) {
        this.owner = owner;
        this.data = data;
    }

    public static View.OnClickListener create(PracticeDetailItem owner, PracticeUnitData data) {
        return new PracticeDetailClickListener(owner, data);
    }

    @Override
    public void onClick(View v) {
        // Taps that the fast-click check flags are dropped with no action.
        if (!XSScreenUtils.isFastClick()) {
            if (data.downloaded) {
                ARouterNavigator.getInstance().
                        openInteractiveTaskDetail(data.book.getUnit_id(),
                                data.book.getBook_id(),
                                data.lesson.getLesson_id(), data.title, owner.joinUnitName(
                                        data.book.getUnit_name(), data.lesson.getAname()));
            } else {
                data.listener.downloadUnit(data);
            }
        }
    }
}
