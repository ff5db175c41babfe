/*
 * Presenter for a LoadingView that adds nothing to XSCommonPresenter's inherited behaviour.
 */
package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.ui.roleplay.view.LoadingView;

public class ReviewPresenter extends XSCommonPresenter<LoadingView> {

}
