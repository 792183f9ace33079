/*
 * Finishes a file share on the UI thread: it dismisses the progress dialog, builds an image send
 * intent whose stream extra is a FileProvider URI for the file, and opens a chooser.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

public class FileShareUiRunnable implements Runnable {
	public final FileShareRunnable outer;

	public FileShareUiRunnable(FileShareRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// Dismissed first so the dialog closes on both the null-file return and the normal path.
		outer.dialog.dismiss();
		if (outer.file == null) {
			Toast.makeText(outer.activity,"file is null", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent share = new Intent();

		if (!outer.multiple) {
			share.setAction(Intent.ACTION_SEND);
		} else {
			share.setAction(Intent.ACTION_SEND_MULTIPLE);
		}

		share.setType("image/*");
		share.putExtra(Intent.EXTRA_TEXT, "http://link.example/app");

		share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
				outer.activity,
				"com.renreto.gifforwhatsapp.fileprovider", outer.file));

		// The target package is set only when it is installed; otherwise no package is set and the
		// chooser lists every matching app.
		if (outer.packageName != null && ScreenUtils.isPackageInstalled(outer.packageName, outer.activity)) {
			share.setPackage(outer.packageName);
		}

		outer.activity.startActivity(Intent.createChooser(share, "Share GIF"));
	}
}
