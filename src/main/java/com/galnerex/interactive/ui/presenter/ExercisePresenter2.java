/*
 * Binds a SimpleView to the common presenter base, adding no behavior.
 */
package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.ui.roleplay.view.SimpleView;

public class ExercisePresenter2 extends XSCommonPresenter<SimpleView> {
}
