/*
 * Turns a feedback contact into a mail or dial intent and starts it from the application context.
 * The '@' test picks both the URI scheme and the action, so the two always match.
 */
package com.galnerex.my.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galnerex.data.app.AppHolder;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * Opens the feedback contact: an address with '@' in the mail app, anything else in the dialer.
 */
public class ContactUtil {

    public static void openContact(String contact) {
        Context context = AppHolder.getInstance().getContext();
        Uri uri = Uri.parse((contact.contains("@") ? "mailto:" : "tel:") + contact.trim());
        Intent intent = new Intent(contact.contains("@") ? Intent.ACTION_SENDTO : Intent.ACTION_DIAL, uri);
        // Needed because the intent is started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, the contact is shown as a toast instead.
            ToastUtils.showCenterToast(contact);
        }
    }
}
