/*
 * Finishes a share on the UI thread. It dismisses the progress dialog, writes the object and
 * builds the intent through ScreenUtils.createShareIntent, picks a target package and opens a
 * chooser. When no intent could be built, it shows a toast instead.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class ShareChooserUiRunnable implements Runnable {
	public final ShareChooserRunnable outer;

	public ShareChooserUiRunnable(ShareChooserRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.dialog.dismiss();
		if (outer.shareObject == null) {
			Toast.makeText(outer.activity,"bitmap is null", Toast.LENGTH_SHORT).show();
			return;
		}
		final Intent intent = ScreenUtils.createShareIntent(outer.activity, outer.shareObject, outer.multiple);
		// Tries the requested package first if it is installed. Otherwise the three alternate
		// branches are tried in order, each on a prefix, exact-name or substring test of the
		// requested name plus an install check. When none matches, no package is set and the
		// chooser lists every app. A request starting with the first prefix whose alternate is
		// missing can still reach the last branch.
		if (outer.packageName != null && intent != null) {
			if (ScreenUtils.isPackageInstalled(outer.packageName, outer.activity)) {
				intent.setPackage(outer.packageName);
			} else if (outer.packageName.startsWith("com.whatsapp") && ScreenUtils.isPackageInstalled("com.whatsapp.w4b", outer.activity)) {
				intent.setPackage("com.whatsapp.w4b");
			} else if (outer.packageName.equals("com.facebook.katana") && ScreenUtils.isPackageInstalled("com.facebook.lite", outer.activity)) {
				intent.setPackage("com.facebook.lite");
			} else if (outer.packageName.contains("com.whatsapp") && ScreenUtils.isPackageInstalled("com.whatsapp", outer.activity)) {
				intent.setPackage("com.whatsapp");
			}
		}

		Log.i("ShareDebug", "intent=" + intent);
		if (intent != null) {
			outer.activity.startActivity(Intent.createChooser(intent, "Share GIF"));
		} else {
			Toast.makeText(outer.activity, "Unable to launch share", Toast.LENGTH_SHORT).show();
		}
	}
}
