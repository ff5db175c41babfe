package com.galnerex.practive.adapter.item;

import android.view.View;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;

/**
 * 年级选择点击监听器。
 * Ties one grade bean to its delegate so taps reach handleItemClick with that bean.
 */
final class VersionGradesClickListener implements View.OnClickListener {

    private final VersionGradeDelegate owner;
    private final NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean;

    private VersionGradesClickListener(VersionGradeDelegate owner,
            NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    /**
     * Creates a fresh instance per call, holding the given delegate and bean. Each row gets its
     * own listener, bound to that row's grade bean through this factory.
     */
    public static View.OnClickListener create(VersionGradeDelegate owner,
            NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean) {
        return new VersionGradesClickListener(owner, bean);
    }

    @Override
    public void onClick(View v) {
        // Handling lives in the delegate, which also receives the clicked view.
        owner.handleGradeClick(bean, v);
    }
}
