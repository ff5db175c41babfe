/*
 * A centered dialog with a title, a message and a single confirm button, assembled by its nested
 * Builder. Callers set text, cancelability and the confirm callback on the Builder. create() then
 * inflates the layout, fills the three text views, wires the button and attaches the content, and
 * onCreate positions and sizes the window when it first runs. The Builder only stores values, so
 * each create() call yields a new dialog from whatever was set so far.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.ui.AppResources;
import com.example.ui.image.DensityUtil2;
import com.example.ui.image.DensityUtil2;

public class CommonDialog2 extends Dialog {

    /**
     * Package-private, so code outside this package gets instances through Builder.create(), which
     * passes the custom dialog theme.
     */
    CommonDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // When no window is available, placement is skipped and the theme's own layout values
        // apply.
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);  //设置弹窗位置
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            Context context = getContext();
            // With CENTER gravity, y is an offset from the center, so a negative value shifts the
            // dialog upward by 44dp converted to pixels.
            lp.y = DensityUtil2.dpToPx(context, -44);
            // Only the width is fixed here, at 270dp; the height keeps whatever the window
            // attributes already held.
            lp.width = DensityUtil2.dpToPx(context, 270);        //宽高可设置具体大小
            dialogWindow.setAttributes(lp);
        }
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String confirmText;
        private DialogInterface.OnClickListener confirmListener;

        /**
         * Defaults to false, so a dialog built without calling setCancelable cannot be closed with
         * the back key.
         */
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setConfirmButton(String confirmText,
                DialogInterface.OnClickListener listener) {
            this.confirmText = confirmText;
            this.confirmListener = listener;
            return this;
        }

        public CommonDialog2 create() {
            // instantiate the commonDialog with the custom Theme
            final CommonDialog2 dialog = new CommonDialog2(context, AppResources.StyleRes.Dialog);
            // Cancelability is applied before any content exists, and only the value set on the
            // Builder before create() counts.
            dialog.setCancelable(cancelable);

            View contentView = LayoutInflater.from(context).inflate(
                    AppResources.LayoutRes.dialog_new_no_logo_common, null);
            TextView titleText = contentView.findViewById(AppResources.IdRes.id_dialog_txt_system);
            TextView messageText = contentView.findViewById(
                    AppResources.IdRes.id_dialog_txt_no_logo_message);
            TextView confirmButton =
                    contentView.findViewById(AppResources.IdRes.id_dialog_input_no_logo_ok);
            // Values never set on the Builder reach setText as null, which TextView shows as empty
            // text.
            confirmButton.setText(confirmText);
            // Without a listener the button gets no click handler, so tapping it neither runs
            // anything nor closes the dialog.
            if (confirmListener != null) {
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Nothing here dismisses the dialog after the callback, so closing it is
                        // left entirely to the supplied listener.
                        confirmListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            titleText.setText(title);
            messageText.setText(message);

            dialog.setContentView(contentView);
            return dialog;
        }
    }
}
