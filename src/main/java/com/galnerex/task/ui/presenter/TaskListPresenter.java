/*
 * Presenter for BaseTaskView that adds nothing to what XSCommonPresenter provides.
 */
package com.galnerex.task.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;

import com.galnerex.task.ui.view.BaseTaskView;

public class TaskListPresenter extends XSCommonPresenter<BaseTaskView> {

}
