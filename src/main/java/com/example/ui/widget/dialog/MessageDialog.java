/*
 * Builds a non-cancelable message dialog with an optional title, message, second message and up to
 * two buttons. MessageDialogBuilder stores strings and listeners. Its create method inflates the
 * layout, styles the positive button through ButtonStyler, shows or hides each text view depending
 * on whether its string is empty, and wires the buttons to forward clicks with the dialog and a
 * button constant. Each create returns a fresh dialog; the builder stays referenced by the button
 * handlers, which read its listener fields when clicked.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.AppResources;
import com.example.ui.image.ButtonStyler;

public class MessageDialog extends Dialog {
    /**
     * Public, so callers may create the dialog directly with any theme; create uses the shared
     * Dialog style.
     */
    public MessageDialog(Context context, int  themeResId) {
        super(context,themeResId);
    }
    /**
     * Setters only store values and nothing touches views until create, so calls may come in any
     * order and a later call overwrites an earlier one.
     */
    public static class MessageDialogBuilder {
        private Context context;
        private String positiveText;
        private String negativeText;
        private String message;
        private String title;
        private String subMessage;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        public MessageDialogBuilder(Context context) {
            this.context = context;
        }
        /**
         * A null positiveText hides the button in create. A non-null text shows it even when the
         * listener is null, and in that case no click handler is installed.
         */
        public MessageDialogBuilder  setPositiveButton(String  positiveText
                , DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public MessageDialogBuilder  setNegativeButton(String  negativeText
                , DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }


        /**
         * Set the Dialog subMessage from String
         */
        public MessageDialogBuilder  setSubMessage(String message) {
            this.subMessage = message;
            return this;
        }

        /**
         * Set the Dialog message from String
         */
        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }


        /**
         * Set the Dialog title from String
         */
        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        /**
         * Passes the view and the value 40 to the shared ButtonStyler; a null view, as when the
         * layout lacks the id, is skipped.
         */
        private void applyTopMargin(Context context, View view) {
            if (view == null) {
                return;
            }
            ButtonStyler.getInstance().applyStyle(context, view, 40);
        }

        /**
         * Create the custom dialog
         */
        public MessageDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MessageDialog dialog = new MessageDialog(context, AppResources.StyleRes.Dialog);
            // Always non-cancelable, so the back key won't close it and the button listeners are
            // responsible for dismissing.
            dialog.setCancelable(false);
            View layout = inflater.inflate(AppResources.LayoutRes.dialog_message2_layout, null);
            dialog.addContentView(layout, new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView title_msg = ((TextView) layout.findViewById(AppResources.IdRes.title_msg));
            TextView tv_update_msg = (TextView) layout
                    .findViewById(AppResources.IdRes.tv_update_msg);

            TextView tv_update_msg2 = (TextView) layout
                    .findViewById(AppResources.IdRes.tv_update_msg2);
            TextView positiveButton = (TextView) layout
                    .findViewById(AppResources.IdRes.positiveButton);

            TextView negativeButton = (TextView) layout
                    .findViewById(AppResources.IdRes.negativeButton);
            applyTopMargin(context, positiveButton);
            // set the confirm button
            if (title != null && !TextUtils.isEmpty(title)) {
                title_msg.setVisibility(View.VISIBLE);
                title_msg.setText(title);
            } else {
                title_msg.setVisibility(View.GONE);
            }

            if (message != null && !TextUtils.isEmpty(message)) {
                tv_update_msg.setVisibility(View.VISIBLE);
                tv_update_msg.setText(message);
            } else {
                tv_update_msg.setVisibility(View.GONE);
            }
            if (subMessage != null && !TextUtils.isEmpty(subMessage)) {
                tv_update_msg2.setVisibility(View.VISIBLE);
                tv_update_msg2.setText(subMessage);
            } else {
                tv_update_msg2.setVisibility(View.GONE);
            }

            // Unlike the texts, the button is shown for any non-null string, including an empty
            // one.
            if (positiveText != null) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
                if (positiveListener != null) {
                    positiveButton
                            .setOnClickListener(new View.OnClickListener() {
                                // Forwards the dialog and BUTTON_POSITIVE without dismissing;
                                // positiveListener is read from the builder when the button is
                                // clicked.
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                // A non-null negative text only sets the text; visibility is not changed here, so
                // the button keeps whatever visibility the layout declares.
                negativeButton.setText(negativeText);
                if (negativeListener != null) {
                    negativeButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                negativeButton.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
