/*
 * Binds one version-period bean to its VersionPeriodDelegate so a click runs the static
 * handleItemClick with the delegate, the bean and the view. The delegate's bind creates one for
 * each bound row.
 */
package com.galnerex.practive.adapter.item;

import android.view.View;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;

final class VersionClickListener implements View.OnClickListener {

    private final VersionPeriodDelegate owner;
    private final NewChooseBookEntity.VersionPeriodInfoBean bean;

    private VersionClickListener(VersionPeriodDelegate owner,
            NewChooseBookEntity.VersionPeriodInfoBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    /**
     * Returns a new listener on each call, so beans are never shared between rows.
     */
    public static View.OnClickListener create(VersionPeriodDelegate owner,
            NewChooseBookEntity.VersionPeriodInfoBean bean) {
        return new VersionClickListener(owner, bean);
    }

    @Override
    public void onClick(View v) {
        VersionPeriodDelegate.handleItemClick(owner, bean, v);
    }
}
