/*
 * Background-thread task that shareGifFileWithPermission starts while a progress dialog shows. It
 * only posts FileShareUiRunnable to the activity's UI thread, which dismisses that dialog and
 * launches the share.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.File;

public final class FileShareRunnable implements Runnable {
	public final Activity activity;
	public final ProgressDialog dialog;
	public final File file;
	public final boolean multiple;
	public final String packageName;

	public FileShareRunnable(Activity context, ProgressDialog dialog, File file, boolean multiple, final String packageName) {
		this.activity = context;
		this.dialog = dialog;
		this.file = file;
		this.multiple = multiple;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		try {
			activity.runOnUiThread(new FileShareUiRunnable(this));
		} catch (Exception ignored) {
			dialog.dismiss();
			ignored.printStackTrace();
		}
	}
}
