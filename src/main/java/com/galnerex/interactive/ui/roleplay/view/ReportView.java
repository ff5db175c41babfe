/*
 * Contract for a report screen. It shows a title, a summary with homework and reservation flags,
 * and the dictation sentence list, and has callbacks for back, share, retry, next and close.
 */
package com.galnerex.interactive.ui.roleplay.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.category.DictationItem;

import java.util.List;

public interface ReportView extends IUIOption {

    void showTitle(String taskName);

    void showReport(String meta, String homework, int lesson, boolean reser, boolean isHomework);

    void showSentences(List<DictationItem> data);

    void onBack();

    void onShare();

    void onRetryReport();

    void onNext();

    void onClose();
}
