/*
 * Click listener that opens the preview with a one-element list holding the URL given at creation;
 * the constructor is private, so instances come only from create.
 */
package com.galnerex.interactive.ui.answer.fill;

import android.view.View;

import com.galnerex.data.ARouterNavigator;

import java.util.ArrayList;

final class FillQuestionClickListener implements View.OnClickListener {
    private final String url;

    private FillQuestionClickListener(String url) {
        this.url = url;
    }

    public static View.OnClickListener create(String url) {
        return new FillQuestionClickListener(url);
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        ARouterNavigator.getInstance().openPreview(urls);
    }
}
