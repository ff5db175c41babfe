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
    void showDialog(TextBookSelectInfoDetail infoDetail, DialogInterface.OnClickListener confirmListner,
                           DialogInterface.OnClickListener cancelListener);

    void showBookList(List<Object> list);

    void showSelectedBooks(List<TextBookSelectInfoDetail> list);

    void showLoading();

    void showBookDetails(List<Object> list1);

    void hideLoading();

    void showEmpty();

    void showError();

    /**
     * Network failure has its own callback apart from showError, so the two cases can show
     * different states.
     */
    void showNetworkError();

    void hideEmpty();
}
