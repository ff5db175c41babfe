/*
 * Stateless dialog button listener that forwards the dialog and the button index to
 * NewChooseTextBookActivity.onDialogCancel.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;

final class ChooseTextBookDismissListener implements DialogInterface.OnClickListener {
  /**
   * Created once when the class loads; it has no fields, so the same object serves every dialog.
   */
  private static final ChooseTextBookDismissListener INSTANCE = new ChooseTextBookDismissListener();

  private ChooseTextBookDismissListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    NewChooseTextBookActivity.onDialogCancel(dialog, which);
  }
}
