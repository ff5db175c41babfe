/*
 * Click handler for one entry of the definition panel: it passes the entry's clarityUrl and the
 * owner's last reported position to the owner's a method, hides the panel, then stores the entry
 * in R and shows its clarity text.
 */
package com.ixnevel.dubbing.widget;

import android.view.View;

import fm.manager.DefinitionEntity;

final class DefinitionClickListener implements View.OnClickListener {

    private final DetailVideoView owner;
    private final DefinitionEntity entity;

    private DefinitionClickListener(DetailVideoView owner, DefinitionEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    public static View.OnClickListener create(DetailVideoView owner, DefinitionEntity entity) {
        return new DefinitionClickListener(owner, entity);
    }

    @Override
    public void onClick(View v) {
        owner.a(entity.clarityUrl, owner.currentPosition);
        owner.hideDefinitionSwitch();
        owner.R = entity;
        owner.definitionView.setText( owner.R.clarity);
    }
}
