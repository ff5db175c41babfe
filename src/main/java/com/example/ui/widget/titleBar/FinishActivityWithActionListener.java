/*
 * Click listener that finishes the wrapped Activity on tap, exactly as FinishActivityListener
 * does. Instances come only from the static create factory.
 */
package com.example.ui.widget.titleBar;

import android.app.Activity;
import android.view.View;

final class FinishActivityWithActionListener implements View.OnClickListener
{
    private final Activity activity;

    private FinishActivityWithActionListener(Activity activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(Activity activity)
    {
        return new FinishActivityWithActionListener(activity);
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
