package com.galnerex.practive.ui.view;

import android.content.DialogInterface;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;

import java.util.List;

/**
 * Book lists arrive as List<Object>, so an implementation must render every element type the
 * caller mixes into one list.
 */
public interface TextBookView extends IUIOption {

    /**
     * 展示课本的dialog
     * @param infoDetail
     * @param confirmListner
     * @param cancelListener
     */
    void showConfirmDialog(TextBookSelectInfoDetail infoDetail, DialogInterface.OnClickListener confirmListner,
                           DialogInterface.OnClickListener cancelListener);

    void showItems(List<Object> list);

    void showDetails(List<TextBookSelectInfoDetail> list);

    void showDetailLoading();

    void renderItems(List<Object> list1);

    void hideDetailLoading();

    void showEmpty();

    /**
     * The period lists failed to load.
     */
    void showLoadError();

    /**
     * The period lists have loaded: stops the pull-to-refresh.
     */
    void hideLoading();

    void hideEmpty();

    /**
     * The chosen book was stored by the back end.
     */
    void showSaveSuccess();
}
