/*
 * Builds a non-cancelable dialog with an optional title, one message and up to two buttons.
 * UpdateAppDialogBuilder stores strings and listeners. Its create method inflates the layout,
 * passes the positive button to ButtonStyler, and hides empty texts. It also wires each button to
 * forward clicks with the dialog and a button constant, reading the builder's listener fields at
 * click time.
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

public class UpdateAppDialog extends Dialog {

    /**
     * Public, so the dialog can also be built directly with any theme; create passes the shared
     * Dialog style.
     */
    public UpdateAppDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class UpdateAppDialogBuilder {
        private Context context;
        private String positiveText;
        private String negativeText;
        private String message;
        private String title;

        /**
         * The plain name OnClickListener resolves to DialogInterface.OnClickListener, inherited
         * through Dialog, so these fields take the same listeners as the other builders.
         */
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public UpdateAppDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Storing a null text hides the button in create, while a non-null text shows it whether
         * or not a listener is set.
         */
        public UpdateAppDialogBuilder setPositiveButton(String positiveText
                , OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public UpdateAppDialogBuilder setNegativeButton(String negativeText
                , OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }


        /**
         * Set the Dialog message from String
         */
        public UpdateAppDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }


        /**
         * Set the Dialog title from String
         */
        public UpdateAppDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Hands the view and the value 40 to the shared ButtonStyler; a null view is skipped.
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
        public UpdateAppDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final UpdateAppDialog dialog = new UpdateAppDialog(context, AppResources.StyleRes.Dialog);
            // Always non-cancelable: the back key can't close it, and since the button handlers
            // don't dismiss either, a listener must call dismiss.
            dialog.setCancelable(false);
            View layout = inflater.inflate(AppResources.LayoutRes.dialog_update_app_layout, null);
            dialog.addContentView(layout, new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView title_msg = ((TextView) layout.findViewById(AppResources.IdRes.title_msg));
            TextView tv_update_msg = (TextView) layout
                    .findViewById(AppResources.IdRes.tv_update_msg);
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

            // Any non-null text, even an empty one, makes the positive button visible.
            if (positiveText != null) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
                if (positiveListener != null) {
                    positiveButton
                            .setOnClickListener(new View.OnClickListener() {
                                // Passes the dialog and BUTTON_POSITIVE to the listener, which is
                                // read from the builder at click time.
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
                // For a non-null negative text only the text changes; the button keeps whatever
                // visibility the layout gives it.
                negativeButton.setText(negativeText);
                if (negativeListener != null) {
                    negativeButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Same forwarding, with BUTTON_NEGATIVE.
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
