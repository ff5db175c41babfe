/*
 * Marker interface for task views that adds nothing to IUIOption.
 */
package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

public interface BaseTaskView extends IUIOption {
}
