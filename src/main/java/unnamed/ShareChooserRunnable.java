/*
 * Background-thread task started by shareWithPermission. It only posts ShareChooserUiRunnable to
 * the activity's UI thread, so writing the share file in createShareFileIntent happens on the UI
 * thread, not on this thread.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

public final class ShareChooserRunnable implements Runnable {
	public final Activity activity;
	public final ProgressDialog dialog;
	public final Object shareObject;
	public final boolean multiple;
	public final String packageName;

	public ShareChooserRunnable(Activity activity,ProgressDialog dialog,Object shareObject,boolean multiple,final String packageName) {
		this.activity = activity;
		this.dialog = dialog;
		this.shareObject = shareObject;
		this.multiple = multiple;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		try {
			activity.runOnUiThread(new ShareChooserUiRunnable(this));
		} catch (Exception ignored) {
			dialog.dismiss();
			ignored.printStackTrace();
		}
	}
}
