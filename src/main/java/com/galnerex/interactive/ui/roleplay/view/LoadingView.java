/*
 * Marker contract that adds no members to IUIOption.
 */
package com.galnerex.interactive.ui.roleplay.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

public interface LoadingView extends IUIOption {

}
