/*
 * Generic base fragment that binds a presenter to a UI interface and inflates its layout once per
 * instance. onAttach creates and attaches the presenter, onCreateView inflates or reuses the
 * cached root view, onViewCreated registers with the event bus, runs initView and then the
 * presenter's onStart, and onDetach unregisters and detaches the presenter.
 */
package com.ixnevel.corelib.core.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * 通用的Fragment Manager--> 最基础版本
 *
 * @param <T>  Presenter T extends XSCommonPresenter<U extends IUIOption>
 * @param <U>  IUIOption U
 */
public abstract class XSCommonFragment<T extends XSCommonPresenter, U extends IUIOption>
        extends Fragment
        implements EventBusManager.SubscriberListener {

    private static final String TAG = XSCommonFragment.class.getSimpleName();
    /**
     * Kept across onCreateView calls, so a later call returns the same view instead of inflating
     * again.
     */
    private View mRootView;
    public T mCoreHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(),container,false);

            // A subclass returning true makes the root clickable, so touches on empty areas are
            // consumed by the root instead of reaching views beneath the fragment.
            if(isClickable()){
                mRootView.setClickable(true);
            }
        }
        return mRootView;
    }

    protected boolean isClickable(){
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fresh presenter is taken on every attach and replaces the field's previous value.
        mCoreHandler = getPresenter();
        mCoreHandler.attach(getUIOperational());
    }

    /**
     *查询Fragment布局中的View
     */
    protected View fIb(int viewId) {
        // Works only after onCreateView; before that mRootView is null and this throws
        // NullPointerException.
        return mRootView.findViewById(viewId);
    }

    /**
     * 获得RootView
     */
    protected View getRootView() {
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusManager.getInstance().register(this);
        initView();
        // onStart runs after initView, so the presenter can rely on the views being set up.
        mCoreHandler.onStart();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusManager.getInstance().unRegister(this);
        mCoreHandler.deAttach();
    }

    protected abstract int getFragmentLayoutId();

    protected abstract void initView();

    public abstract IUIOption getUIOperational();

    protected abstract T getPresenter();
}
