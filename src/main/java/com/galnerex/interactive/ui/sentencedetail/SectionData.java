/*
 * Pairs a role-play section with the index label that is used when the section has no name.
 */
package com.galnerex.interactive.ui.sentencedetail;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

public class SectionData {
    public XSRolePlayAnswerDetailEntity.ContentBean.SectionBean section;
    public String sectionIndex;

    public static SectionData create(XSRolePlayAnswerDetailEntity.ContentBean.SectionBean section, int index) {
        SectionData data = new SectionData();
        data.section = section;
        // The zero-based position is shifted to one-based before formatting, so the first section,
        // at index 0, is formatted from 1.
        data.sectionIndex = XSNumberFormatUtils.DigitsTotCN(index + 1);
        return data;
    }
}
