package com.galnerex.practive.ui;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.galnerex.practive.adapter.item.VersionGradeDelegate;

/**
 * Forwards the selected grade bean to NewChooseTextBookActivity.onGradeClicked with the
 * captured activity. It keeps a strong reference to that activity for as long as the listener is
 * held.
 */
final class ChooseTextBookGradeListener implements VersionGradeDelegate.GradeSelectListener {
  private final NewChooseTextBookActivity activity;

  private ChooseTextBookGradeListener(NewChooseTextBookActivity activity) {
    this.activity = activity;
  }

  public static VersionGradeDelegate.GradeSelectListener create(NewChooseTextBookActivity activity) {
    return new ChooseTextBookGradeListener(activity);
  }

  @Override 
  public void onGradeSelected(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean) {
    NewChooseTextBookActivity.onGradeClicked(activity, bean);
  }
}
