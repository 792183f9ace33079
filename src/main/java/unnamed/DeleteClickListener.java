/*
 * Handles a cell's delete button. It either asks for confirmation in a dialog whose yes and no
 * buttons get ConfirmYesListener and ConfirmNoListener, or deletes at once when the default
 * preferences hold dontAsk as true. Adapter, cell view and position are fixed at construction and
 * reused by both confirmation listeners.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.renreto.gifforwhatsapp.R;

import java.io.File;

public class DeleteClickListener implements View.OnClickListener {

  public final GifListFragment.GifAdapter adapter;

  /**
   * anchorView is the cell that plays the shrink animation, and position indexes the adapter's
   * file array.
   */
  public final View anchorView;
  public final int position;


  public DeleteClickListener(GifListFragment.GifAdapter adapter, View v, int position) {
    this.adapter = adapter;
    this.anchorView=v;
    this.position=position;
  }

  @Override public void onClick(View v) {
    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.adapter.fragment.getContext());
    // The default is false, so the dialog keeps appearing until the user ticks the checkbox and
    // confirms.
    if (!preferences.getBoolean("dontAsk", false)) {
      View quitView = LayoutInflater.from(this.adapter.fragment.getContext()).inflate(R.layout.confirmation_view, null);
      final CheckBox checkBox = quitView.findViewById(R.id.dontask);

      final AlertDialog dialog = new AlertDialog.Builder(this.adapter.fragment.getContext())
          .setView(quitView)
          .show();

      quitView.findViewById(R.id.yes).setOnClickListener(new ConfirmYesListener(this, dialog, checkBox, preferences));

      quitView.findViewById(R.id.no).setOnClickListener(new ConfirmNoListener(this, dialog));

    } else {
      this.adapter.deleteFileWithAnimation(this.anchorView, (File) this.adapter.getItem(this.position));
    }
  }
}
