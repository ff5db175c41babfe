package com.ixnevel.corelib.core.base;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

public class XSCommonPresenter<T extends IUIOption> {

    public T mUIOption;

    /**
     * 作用是关联UI 无需关注UI Optional 的其他方法
     *
     * @param uiOption UIOpetional
     */
    public void attach(IUIOption uiOption) {
        // The cast is unchecked; a mismatched UI type only fails where mUIOption is used as T.
        mUIOption = (T) uiOption;
    }

    /**
     * 重置UI对象{@link XSCommonPresenter#mUIOption}，防止 Activity 泄露。
     */
    public void deAttach() {
        // Cleared before onDestroy runs, so isAttached() is already false inside onDestroy.
        mUIOption = null;
        onDestroy();
    }

    /**
     * Presenter 是否还和UIOption 有连接
     * @return true if 与 UI有联系
     */
    public boolean isAttached() {
        return mUIOption!= null;
    }

    /**
     * 在xxx Framgent View Create Complete后调用 当前方法
     */
    public void onStart(){};

    protected void onDestroy() {
    }
}
