/*
 * Declares the callbacks a net-check screen implements: showing NetCheckItem rows, a message, an
 * int state, completion and an error.
 */
package com.galnerex.interactive.netcheck.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.netcheck.adapter.NetCheckItem;

import java.util.List;

public interface NetCheckView extends IUIOption {
    void showHelpItems(List<NetCheckItem> list);

    void showMessage(String msg);

    void showState(int state);

    void showComplete();

    void showError();
}
