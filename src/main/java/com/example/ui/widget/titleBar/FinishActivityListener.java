/*
 * Click listener that finishes the given Activity when its view is tapped. Instances come only
 * from create, because the constructor is private.
 */
package com.example.ui.widget.titleBar;

import android.app.Activity;
import android.view.View;

final class FinishActivityListener implements View.OnClickListener
{
    private final Activity activity;

    private FinishActivityListener(Activity activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(Activity activity)
    {
        return new FinishActivityListener(activity);
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
