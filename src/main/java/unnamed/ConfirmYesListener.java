/*
 * Handles the confirm button of the delete dialog. It closes the dialog, records the don't-ask
 * choice when the box is ticked, then deletes the file that the originating DeleteClickListener
 * points at.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

public class ConfirmYesListener implements View.OnClickListener {

  public final DeleteClickListener deleteListener;
  public final AlertDialog dialog;
  public final CheckBox checkBox;
  public final SharedPreferences preferences;

  public ConfirmYesListener(DeleteClickListener deleteListener, AlertDialog dialog, CheckBox checkBox, SharedPreferences preferences) {
    this.deleteListener = deleteListener;
    this.dialog = dialog;
    this.checkBox = checkBox;
    this.preferences = preferences;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    if (this.checkBox.isChecked()) {
      // Storing true makes later DeleteClickListener clicks delete at once, without showing this
      // dialog.
      this.preferences.edit().putBoolean("dontAsk", true).apply();
    }
    // Position and anchor come from the delete listener, so the removed file is the one bound when
    // that cell was last drawn.
    this.deleteListener.adapter.deleteFileWithAnimation(this.deleteListener.anchorView, (File) this.deleteListener.adapter.getItem(this.deleteListener.position));
  }
}
