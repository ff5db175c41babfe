/*
 * Carries what one outer row of the choice list needs. The two-argument create pairs a stem with
 * one child question and takes the category from the child. The one-argument create takes the
 * category from the entity and builds a group from the entity's own answers. ChooseAnswerDelegate
 * shows whichever fields are set.
 */
package com.galnerex.interactive.ui.choosequestion;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

public class ChooseAnswerWrapper {
    public int category;
    public XSFinishSentenceEntity.ChildrenBean childBean;
    public XSFinishSentenceEntity entity;
    public ChooseAnswerGroup group;

    public static ChooseAnswerWrapper create(XSFinishSentenceEntity entity, XSFinishSentenceEntity
            .ChildrenBean childBean) {
        ChooseAnswerWrapper wrapper = new ChooseAnswerWrapper();
        wrapper.childBean = childBean;
        wrapper.entity = entity;
        wrapper.category = XSNumberFormatUtils.stringFormatInt(childBean.getCategory());
        return wrapper;
    }

    public static ChooseAnswerWrapper create(XSFinishSentenceEntity entity) {
        ChooseAnswerWrapper w = new ChooseAnswerWrapper();
        w.category = XSNumberFormatUtils.stringFormatInt(entity.getCategory());
        w.entity = entity;
        w.group = ChooseAnswerGroup.create(entity, entity.getAnswer());
        return w;
    }

}
