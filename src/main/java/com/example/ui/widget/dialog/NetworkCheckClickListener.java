/*
 * Singleton positive-button handler for the no-network prompt. It asks the router singleton to
 * open the network check page, then dismisses the dialog.
 */
package com.example.ui.widget.dialog;

import android.content.DialogInterface;

import com.galnerex.data.ARouterNavigator;

final class NetworkCheckClickListener implements DialogInterface.OnClickListener {

    private static final NetworkCheckClickListener instance = new NetworkCheckClickListener();

    private NetworkCheckClickListener() {
    }

    public static DialogInterface.OnClickListener get() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ARouterNavigator.getInstance().openNetCheck();
        dialog.dismiss();
    }
}
