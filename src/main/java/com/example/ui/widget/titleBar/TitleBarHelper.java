/*
 * Applies one shared title-bar style to an Activity's TitleBar, in four variants. Each method
 * looks up the TitleBar by the id title_bar and casts it, so the Activity's content view must
 * already be set and must contain a TitleBar with that id. Otherwise the call fails on null or on
 * the cast. All variants set the same background, left-text, title and subtitle colors from app
 * resources. They differ only in the left back icon, the left click listener and an optional
 * action text.
 */
package com.example.ui.widget.titleBar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.example.ui.AppResources;

public class TitleBarHelper
{
    /**
     * Shows the back icon and makes the left side close the Activity through a new
     * FinishActivityListener bound to this Activity.
     */
    public static void showTitleWithBackAndClose(Activity activity, String titleName)
    {
        TitleBar titleBar = (TitleBar) activity.findViewById(AppResources.IdRes.title_bar);

        titleBar.setBackgroundColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarBackground));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarTitle));
        titleBar.setLeftImageResource(AppResources.DrawableRes.ic_back);
        titleBar.setLeftClickListener(FinishActivityListener.create(activity));

        titleBar.setTitle(titleName);
        titleBar.setTitleColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarTitle));
        titleBar.setSubTitleColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarTitle));
    }

    /**
     * Plain variant that sets no left icon and no left click listener, only the title and the
     * shared colors.
     */
    public static void showTitleOnly(Activity activity, String titleName)
    {
        TitleBar titleBar = (TitleBar) activity.findViewById(AppResources.IdRes.title_bar);

        titleBar.setBackgroundColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarBackground));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarTitle));

        titleBar.setTitle(titleName);
        titleBar.setTitleColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarTitle));
        titleBar.setSubTitleColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarTitle));
    }

    /**
     * Shows the back icon but attaches no left click listener, unlike showTitleWithBackAndClose.
     */
    public static void showTitleWithBackIcon(Activity activity, String titleName)
    {
        TitleBar titleBar = (TitleBar) activity.findViewById(AppResources.IdRes.title_bar);

        titleBar.setBackgroundColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarBackground));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarTitle));
        titleBar.setLeftImageResource(AppResources.DrawableRes.ic_back);

        titleBar.setTitle(titleName);
        titleBar.setTitleColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarTitle));
        titleBar.setSubTitleColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarTitle));
    }

    /**
     * Same as showTitleWithBackAndClose, plus an action text drawn in the title color. The back
     * listener used here still only finishes the Activity.
     */
    public static void showTitleWithAction(Activity activity, String titleName, String actionText)
    {
        TitleBar titleBar = (TitleBar) activity.findViewById(AppResources.IdRes.title_bar);

        titleBar.setBackgroundColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarBackground));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarTitle));
        titleBar.setLeftImageResource(AppResources.DrawableRes.ic_back);
        titleBar.setLeftClickListener(FinishActivityWithActionListener.create(activity));

        titleBar.setTitle(titleName);
        titleBar.setTitleColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarTitle));
        titleBar.setSubTitleColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarTitle));

        titleBar.setActionText(actionText);
        titleBar.setActionTextColor(ContextCompat.getColor(activity, AppResources.ColorRes.colorToolbarTitle));
    }
}
