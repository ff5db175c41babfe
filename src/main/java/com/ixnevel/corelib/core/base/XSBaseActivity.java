/*
 * Generic base activity that places every subclass layout inside a shared frame with a content
 * area and a network-error area, and binds a presenter to a UI interface. onCreate inflates the
 * frame, adds the subclass layout to the content area, shows it, registers with the event bus and
 * activity registry, colors the status bar, then creates and attaches the presenter before calling
 * onInitView, onInitListener and getData in that order. onDestroy reverses the registrations and
 * detaches the presenter. setLayoutState chooses which area is visible, and canOptionUI tells
 * callers whether the activity can still take UI updates.
 */
package com.ixnevel.corelib.core.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.ui.statusbar.StatusBarUtil;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

public abstract class XSBaseActivity<T extends XSCommonPresenter> extends FragmentActivity
        implements EventBusManager.SubscriberListener {

    /**
     * Content and error areas from the frame layout; setLayoutState keeps one visible and the
     * other gone.
     */
    private LinearLayout mMainLl;
    private LinearLayout mNetErrorLl;
    /**
     * Activity状态信息
     */
    private boolean destroyed = false;

    /**
     * Returned by getPresenter; it is used without a null check in onCreate and onDestroy.
     */
    public T mCoreHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater =  LayoutInflater.from(this);
        setContentView(R.layout.activity_xsbase);

        mMainLl = (LinearLayout) findViewById(R.id.mainLl);
        mNetErrorLl = (LinearLayout) findViewById(R.id.netErrorLl);

        // Inflated with a null parent, so the layout's own root parameters are dropped;
        // MATCH_PARENT parameters are set explicitly before it is added to the content area.
        View view = inflater.inflate(getLayoutID(),null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        mMainLl.addView(view);

        // Starts with the content shown and the error area hidden, whatever the frame layout
        // declares.
        setLayoutState(LayoutEnum.NORMAL);

        EventBusManager.getInstance().register(this);
        ActivityManager.getInstance().addActivity(this);

        StatusBarUtil.setDefaultColor(this);

        // The presenter is attached before the init hooks, so onInitView, onInitListener and
        // getData can already use it.
        mCoreHandler = getPresenter();
        mCoreHandler.attach(getUIOperational());

        onInitView();
        onInitListener();
        getData();
    }

    /**
     * Determine whether the activity is in the course of destruction
     *
     * @return true if the activity is destroyed
     */
    public boolean isDestroyedCompatible() {
        // From API 17 the platform isDestroyed is used; below that, the destroyed flag or
        // isFinishing decide, so there a finishing but still live activity also counts as
        // destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    /**
     * 判断Activity是否可用来更新ui，是否正在销毁，
     *
     * @return
     */
    public boolean canOptionUI() {
        return !isDestroyedCompatible();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    public void setLayoutState(LayoutEnum layoutEnum) {
        switch (layoutEnum) {
            case NORMAL:
                mMainLl.setVisibility(View.VISIBLE);
                mNetErrorLl.setVisibility(View.GONE);
                break;
            // Hides the content and shows the error area.
            case NETERROR:
                mMainLl.setVisibility(View.GONE);
                mNetErrorLl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unRegister(this);
        // Clears the presenter's UI reference.
        mCoreHandler.deAttach();
        ActivityManager.getInstance().removeActivity(this);
    }

    public abstract int getLayoutID();

    public abstract IUIOption getUIOperational();

    public abstract T getPresenter();

    public abstract void onInitView();

    public abstract void onInitListener();

    public abstract void getData();

    enum LayoutEnum {
        NORMAL, NETERROR,
    }
}
