/*
 * Builds a centered alert dialog from one inflated layout. CommonDialogBuilder collects text,
 * resource ids, listeners and flags. Its create method inflates the layout, fills or hides each
 * view from that state, wires the buttons and close icon, and returns a new CommonDialog. The
 * dialog itself only positions its window in onCreate, and offers setMessage and setDescription
 * for changing text after creation. Each create call inflates a fresh layout, so one builder can
 * produce several dialogs, but their button clicks read the builder's listener fields at click
 * time.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.AppResources;
import com.example.ui.image.DensityUtil2;

public class CommonDialog extends Dialog {


    /**
     * Package-private, so dialogs outside this package come only from CommonDialogBuilder.create,
     * which passes the shared Dialog style.
     */
    CommonDialog(Context context, int style) {
        super(context, style);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getWindow can be null, and positioning is then skipped; otherwise the window is centered
        // and its y offset is set to -44dp converted to pixels for the current density.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams params = window.getAttributes();
            params.y = DensityUtil2.dp2px(getContext(), -44);
            window.setAttributes(params);
        }
    }

    /**
     * 设置主要内容
     */
    public void setMessage(String message) {
        showText(AppResources.IdRes.id_dialog_txt_message, message);
    }

    /**
     * 设置描述文字
     */
    public void setDescription(String description) {
        showText(AppResources.IdRes.id_dialog_txt_desc, description);
    }

    /**
     * Looks the id up in the dialog's current content, and does nothing when it doesn't resolve to
     * a TextView. Otherwise a view that create hid with GONE is shown again before the text is
     * set: setDescription on a dialog built without a description makes that line appear.
     */
    private void showText(int id, String value) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            ((TextView) view).setText(value);
        }
    }

    /**
     * Holds every option as a plain field until create, and each setter returns this for chaining.
     * The String, resource-id and HTML variants of the same text are kept apart and resolved in
     * create by a fixed order of precedence.
     */
    public static class CommonDialogBuilder {
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;
        private String message;
        /**
         * 0 means no resource, as it does for descriptionRes, positiveTextRes and negativeTextRes;
         * create compares against 0.
         */
        private int messageRes;
        private String description;
        private String htmlDescription;
        private int descriptionRes;
        private int positiveTextRes;
        private int negativeTextRes;
        private Context context;
        private boolean cancelable;
        private boolean compact;
        private boolean bottomMessageVisible;
        private String bottomMessage;
        /**
         * Default logo image; create passes whatever is stored here straight to setImageResource,
         * with no zero check.
         */
        private int iconRes = AppResources.DrawableRes.ic_bg_tips_failed;
        private boolean logoHidden;
        private SpannableString spannableMessage;
        /**
         * Boxed so that null can mean not set: create then leaves the dialog's own outside-touch
         * behaviour alone instead of forcing true or false.
         */
        private Boolean canceledOnTouchOutside;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /**
         * <p>设置主要内容</p>
         *
         * @param message 主要内容
         * @return CommonDialogBuilder
         */
        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * <p>设置描述内容</p>
         *
         * @param description 描述内容
         * @return CommonDialogBuilder
         */
        public CommonDialogBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public CommonDialogBuilder setHtmlDescription(String description) {
            this.htmlDescription = description;
            return this;
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialogBuilder setNegativeTextRes(int negativeTextRes) {
            this.negativeTextRes = negativeTextRes;
            return this;
        }

        public CommonDialogBuilder setPositiveTextRes(int positiveTextRes) {
            this.positiveTextRes = positiveTextRes;
            return this;
        }

        public CommonDialogBuilder setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public CommonDialogBuilder setDescriptionRes(int descriptionRes) {
            this.descriptionRes = descriptionRes;
            return this;
        }

        /**
         * 隐藏 logo 的背景并收紧左右边距
         *
         * @param compact compact
         * @return CommonDialogBuilder
         */
        public CommonDialogBuilder setCompact(boolean compact) {
            this.compact = compact;
            return this;
        }

        /**
         * Set the positive button text and its listener
         */
        public CommonDialogBuilder setPositiveButton(String positiveText
                , DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public CommonDialogBuilder setNegativeListener(DialogInterface.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public CommonDialogBuilder setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        // The caller-side names of the text, listener and title setters above.
        public CommonDialogBuilder setMessage(int messageRes) {
            return setMessageRes(messageRes);
        }

        /**
         * Titles share the message view: setTitle and setMessage(int) both write messageRes, so
         * whichever is called last wins.
         */
        public CommonDialogBuilder setTitle(int titleRes) {
            return setMessageRes(titleRes);
        }

        /**
         * The argument is treated as HTML; in create it overrides any plain or resource
         * description because it is applied last.
         */
        public CommonDialogBuilder setContent(String htmlContent) {
            return setHtmlDescription(htmlContent);
        }

        public CommonDialogBuilder setNegativeText(int textRes) {
            return setNegativeTextRes(textRes);
        }

        public CommonDialogBuilder setPositiveText(int textRes) {
            return setPositiveTextRes(textRes);
        }

        public CommonDialogBuilder setLeftButtonText(int textRes) {
            return setNegativeTextRes(textRes);
        }

        public CommonDialogBuilder setRightButtonText(int textRes) {
            return setPositiveTextRes(textRes);
        }

        public CommonDialogBuilder setLeftButtonListener(DialogInterface.OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public CommonDialogBuilder setRightButtonListener(DialogInterface.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public CommonDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public CommonDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public CommonDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public CommonDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CommonDialog create() {
            // Inflated without a parent, so every call gets a new view, which is attached only by
            // setContentView further down.
            View layout = LayoutInflater.from(context).inflate(AppResources.LayoutRes.dialog_new_common, null);

            // instantiate the dialog with the custom Theme
            final CommonDialog dialog = new CommonDialog(context, AppResources.StyleRes.Dialog);
            // cancelable defaults to false, so cancelling with the back key stays off unless
            // setCancelable(true) was called.
            dialog.setCancelable(cancelable);
            if (canceledOnTouchOutside != null) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }

            boolean messageEmpty = TextUtils.isEmpty(message);

            boolean messageResEmpty = messageRes == 0;
            TextView messageView = layout.findViewById(AppResources.IdRes.id_dialog_txt_message);
            // Hidden only when neither a string nor a resource id was given. If both are set, the
            // resource text replaces the string because it is applied second: setMessage("Saved")
            // plus setMessageRes(r) shows r's text.
            messageView.setVisibility(messageEmpty && messageResEmpty ? View.GONE : View.VISIBLE);
            if (!messageEmpty) {
                messageView.setText(message);
            }
            if (!messageResEmpty) {
                messageView.setText(messageRes);
            }
            // A spannable message, when present, overrides both earlier texts and forces the view
            // visible.
            if (spannableMessage != null) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(spannableMessage);
            }
            boolean descEmpty = TextUtils.isEmpty(description);
            TextView descView = layout.findViewById(AppResources.IdRes.id_dialog_txt_desc);
            boolean descResEmpty = descriptionRes == 0;
            boolean htmlEmpty = TextUtils.isEmpty(htmlDescription);
            // Same pattern for the description, with three sources applied in the order string,
            // resource, HTML, so the last non-empty one is the one displayed.
            descView.setVisibility(descEmpty && descResEmpty && htmlEmpty ? View.GONE : View.VISIBLE);
            if (!descEmpty) {
                descView.setText(description);
            }
            if (!descResEmpty) {
                descView.setText(descriptionRes);
            }
            if (!htmlEmpty) {
                descView.setText(Html.fromHtml(htmlDescription));
            }

            // The size choice looks only at the plain string fields: a message string with no
            // description string gets the 17sp dimension, and every other case gets 16sp. For
            // example, setMessageRes alone gives 16sp, and setMessage("A") with an HTML
            // description gives 17sp. getDimension already returns pixels, hence COMPLEX_UNIT_PX.
            if (!messageEmpty && descEmpty) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.DimenRes.sp_17));
            } else {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.DimenRes.sp_16));
            }

            TextView cancelView = layout.findViewById(AppResources.IdRes.id_dialog_input_cancel);
            TextView okView = layout.findViewById(AppResources.IdRes.id_dialog_input_ok);

            // A button needs both text (a resource id or a string, the id taking precedence) and a
            // listener; if either is missing the button stays GONE and gets no click handler.
            boolean hasPositiveText = (!TextUtils.isEmpty(positiveText) || positiveTextRes != 0) && positiveListener != null;
            if (hasPositiveText) {
                if (positiveTextRes != 0) {
                    okView.setText(positiveTextRes);
                } else {
                    okView.setText(positiveText);
                }
                // The click only forwards to the listener with BUTTON_POSITIVE; nothing here
                // dismisses the dialog, so the listener must call dismiss if the dialog should
                // close. positiveListener is read from the builder at click time.
                okView.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        positiveListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            boolean hasNegativeText = (!TextUtils.isEmpty(negativeText) || negativeTextRes != 0) && negativeListener != null;
            if (hasNegativeText) {

                if (negativeTextRes != 0) {
                    cancelView.setText(negativeTextRes);
                } else {
                    cancelView.setText(negativeText);
                }
                // Mirrors the positive button with BUTTON_NEGATIVE, and likewise leaves dismissal
                // to the listener.
                cancelView.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        negativeListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            TextView bottomMessageView = layout.findViewById(AppResources.IdRes.id_dialog_bottom_message);
            // bottomMessage is written only when bottomMessageVisible is true; otherwise the view
            // is GONE and the text is ignored.
            bottomMessageView.setVisibility(bottomMessageVisible ? View.VISIBLE : View.GONE);
            if (bottomMessageVisible) {
                bottomMessageView.setText(bottomMessage);
            }
            // Compact mode takes effect in two steps. The icon background view is hidden here;
            // further down, the logo loses its own background and the root gets 20dp start and end
            // padding with zero top and bottom.
            if (compact) {
                layout.findViewById(AppResources.IdRes.id_dialog_icon_bg).setVisibility(View.GONE);
            }
            ImageView logoView = layout.findViewById(AppResources.IdRes.id_dialog_logo);
            logoView.setImageResource(iconRes);

            if (compact) {
                ViewCompat.setBackground(logoView, null);
                ViewCompat.setPaddingRelative(layout,
                        DensityUtil2.dp2px(layout.getContext(), 20),
                        0,
                        DensityUtil2.dp2px(layout.getContext(), 20),
                        0);
            }
            int cancelVisible = hasNegativeText ? View.VISIBLE : View.GONE;
            int okVisible = hasPositiveText ? View.VISIBLE : View.GONE;
            // When only the positive button is showing, the id_empty_space view is hidden too; in
            // every other combination that view keeps its layout visibility.
            if (hasPositiveText && !hasNegativeText) {
                layout.findViewById(AppResources.IdRes.id_empty_space).setVisibility(View.GONE);
            }
            // logoHidden switches the logo frame view to GONE; otherwise it is forced VISIBLE.
            layout.findViewById(AppResources.IdRes.id_dialog_logo_fl).setVisibility(logoHidden ? View.GONE : View.VISIBLE);
            cancelView.setVisibility(cancelVisible);
            okView.setVisibility(okVisible);

            // The content is set before the dialog is returned, so the dialog's setMessage and
            // setDescription later find these same views.
            dialog.setContentView(layout);
            ImageView closeIv = layout.findViewById(AppResources.IdRes.closeIv);
            // The close icon appears only when a dismiss listener was supplied; passing null to
            // setOnDismissListener simply registers no listener.
            closeIv.setVisibility(dismissListener == null ? View.GONE : View.VISIBLE);
            dialog.setOnDismissListener(dismissListener);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses the dialog. The listener is registered on the dialog, so every
                    // way of closing it calls the listener.
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }


}
