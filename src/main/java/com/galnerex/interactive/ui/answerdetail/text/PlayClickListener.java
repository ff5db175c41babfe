/*
 * Opens a preview of one image: each click wraps the stored URL in a new single-element list and
 * passes it to the navigator's openPreview. FillAnswerRenderer creates one per bind for the
 * question picture.
 */
package com.galnerex.interactive.ui.answerdetail.text;

import android.view.View;

import com.galnerex.data.ARouterNavigator;

import java.util.ArrayList;

final class PlayClickListener implements View.OnClickListener {

    private final String url;

    private PlayClickListener(String url) {
        this.url = url;
    }

    public static View.OnClickListener create(String url) {
        return new PlayClickListener(url);
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> temp = new ArrayList<>();
        temp.add(url);
        ARouterNavigator.getInstance().openPreview(temp);
    }
}
