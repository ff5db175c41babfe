/*
 * Bridges SignalStrengthListener callbacks into NetCheckPresenter: every signal change forwards
 * the int reading, the TelephonyManager and the PhoneStateListener unchanged to the owner's
 * handleMobileSignal.
 */
package com.galnerex.interactive.netcheck.presenter;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.example.ui.image.SignalStrengthListener;

final class NetCheckRetryAction implements SignalStrengthListener.SignalCallback {
    private final NetCheckPresenter owner;

    private NetCheckRetryAction(NetCheckPresenter owner) {
        this.owner = owner;
    }

    public static SignalStrengthListener.SignalCallback create(NetCheckPresenter owner) {
        return new NetCheckRetryAction(owner);
    }

    @Override
    public void onSignalChanged(int i, TelephonyManager telephonyManager, PhoneStateListener phoneStateListener) {
        // All three arguments are passed through as received; the presenter decides what the int
        // value means.
        owner.handleMobileSignal(i, telephonyManager, phoneStateListener);
    }
}
