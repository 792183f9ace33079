/*
 * Closes the delete confirmation dialog without deleting anything and without touching the
 * don't-ask preference.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class ConfirmNoListener implements View.OnClickListener {

  public final DeleteClickListener deleteListener;
  public final AlertDialog dialog;

  public ConfirmNoListener(DeleteClickListener deleteListener, AlertDialog dialog) {
    this.deleteListener = deleteListener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // Dismissing is the only effect, so the grid stays unchanged.
    this.dialog.dismiss();
  }
}
