/*
 * A plain holder filled by instance(), which copies its four arguments into the public fields of
 * the same names. Nothing checks them, so a null pic or audioUrl is stored as given.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * One picture option of a choice, with the clip the student may play.
 */
public class SSTypeChildImageEntity extends SSTypeEntity {
    public TPCorePresenter presenter;
    public boolean isAuto;
    public String pic;
    public String audioUrl;

    public static SSTypeChildImageEntity instance(TPCorePresenter presenter, boolean isAuto, String pic,
                                                  String audioUrl) {
        SSTypeChildImageEntity data = new SSTypeChildImageEntity();
        data.presenter = presenter;
        data.isAuto = isAuto;
        data.pic = pic;
        data.audioUrl = audioUrl;
        return data;
    }
}
