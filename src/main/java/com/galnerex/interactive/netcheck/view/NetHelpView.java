/*
 * View contract for the help screen; it receives the untyped list built by NetHelpPresenter, which
 * holds a String header and then HelpItem entries.
 */
package com.galnerex.interactive.netcheck.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

public interface NetHelpView extends IUIOption {
    void showHelpItems(List list);
}
