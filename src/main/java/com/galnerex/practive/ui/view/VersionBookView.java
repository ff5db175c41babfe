package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;

import java.util.List;

/**
 * Description:选择版本，年级的界面
 */
public interface VersionBookView extends IUIOption {

    /**
     * 显示年级
     *
     * @param versionIndex
     * @param gradeIndex
     * @param gradesList
     */
    void showGrades(int versionIndex, int gradeIndex, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> gradesList);

    /**
     * 显示版本号
     * @param versionPeriodInfoBeanList
     * @param gradesBeanList
     */
    void showVersions(List<NewChooseBookEntity.VersionPeriodInfoBean> versionPeriodInfoBeanList, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> gradesBeanList);

    /**
     * Loading, error and empty are separate callbacks rather than one state value, so an
     * implementation must itself hide whatever state it showed before.
     */
    void showLoading();

    void showError();

    void hideLoading();

    void showEmpty();

    void showNetworkError();

    /**
     * The chosen grade was stored by the back end.
     */
    void onSaveSuccess();
}
