/*
 * A plain holder for one original-text item. instance() copies its five arguments unchanged into
 * the public fields of the same names, so null values stay null. The presenter reference travels
 * with the item so that code handling it can reach the running exam.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * Description : 【原文】 text with an optional picture and a clip the student may play.
 */
public class SSTypeOriginalEntity extends SSTypeEntity {
    public TPCorePresenter presenter;
    public boolean isAuto;
    public String qName;
    public String pic;
    public String audioUrl;

    public static SSTypeOriginalEntity instance(TPCorePresenter presenter, boolean isAuto, String qName,
                                                String pic, String audioUrl) {
        SSTypeOriginalEntity data = new SSTypeOriginalEntity();
        data.presenter = presenter;
        data.isAuto = isAuto;
        data.qName = qName;
        data.pic = pic;
        data.audioUrl = audioUrl;
        return data;
    }
}
