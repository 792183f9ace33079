/*
 * Static helpers that encode bitmaps into a GIF file on a background AsyncTask, scale and
 * watermark bitmaps, and write a bitmap or GIF to a share folder and build its send intent. Share
 * entry points first check storage permission. When it is missing they request it and store a
 * pendingPermission marker; otherwise they show a progress dialog and start a thread whose
 * runnable hops back to the UI thread. Network, package, store rating and push-token utilities sit
 * alongside. createGif reports through a listener; registerToken reports through shared
 * preferences.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ScreenUtils {
	public static final String TAG = ScreenUtils.class.getSimpleName();

	// Receives the written GIF file from createGif's onPostExecute on the UI thread, or null when
	// writing failed.
	public static interface OnGifReadyListener {
		void onGifReady(File file);
	}

	// Permissions requested below API 33 when WRITE_EXTERNAL_STORAGE is not granted.
	public static String[] storagePermissions = new String[]{
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE"
	};
	// Replaced with a fresh empty callback whenever a share had to request permission instead of
	// sharing.
	public static PermissionCallback pendingPermission;

	// Empty marker type; its instances carry no data or behaviour.
	public interface PermissionCallback {
	}
	// Delegates unchanged to createShareFileIntent, so it returns null in the same cases.
	public static Intent createShareIntent(Activity activity, Object shareObject, boolean multiple) {
		return createShareFileIntent(activity, shareObject, multiple);
	}

	// Deletes children depth-first before the directory itself, because File.delete fails on a
	// non-empty directory. Each recursive call has its own try, so a failure on one entry does not
	// stop its siblings.
	public static void deleteRecursive(File fileOrDirectory) {
		try {
			if (fileOrDirectory.isDirectory()) {
				// listFiles returns null on an I/O error; then only the directory itself is
				// deleted, which fails if it still has entries.
				if (fileOrDirectory.listFiles() != null) {
					for (File child : fileOrDirectory.listFiles()) {
						deleteRecursive(child);
					}
				}
			}

			fileOrDirectory.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// Draws the text onto the given bitmap in place and returns that same object, so the bitmap
	// must be mutable for the Canvas to accept it.
	public static Bitmap addWatermark(Context context, Bitmap bitmap, String watermarkText) {
		// Density converts the 6 dp text size below to pixels: at density 3.0 the text is 18 px.
		float scale = context.getResources().getDisplayMetrics().density;
		Canvas canvas = new Canvas(bitmap);


		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		// text size in pixels
		textPaint.setTextSize((int) (6 * scale));

		// draw the text in the bottom left corner over a translucent background
		Rect bounds = new Rect();
		textPaint.getTextBounds(watermarkText, 0, watermarkText.length(), bounds);

		// The layout width is the measured text width plus 20 px, so the text fits on one centred
		// line with some slack.
		StaticLayout mTextLayout = new StaticLayout(watermarkText, textPaint, bounds.width() + 20, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

		int x = 10;
		// Puts the box 10 px above the bottom edge: a 1080 px high bitmap with a 30 px layout
		// gives y = 1040.
		int y = canvas.getHeight() - mTextLayout.getHeight() - 10;


		Rect backBound = new Rect();
		// The background rectangle covers the layout's area at (10, y); it is drawn before the
		// text so the text sits on top.
		backBound.set(10, y, x + mTextLayout.getWidth(), y + mTextLayout.getHeight());
		Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backPaint.setColor(Color.parseColor("#50000000"));


		// StaticLayout draws from the origin, so translate moves it to (x, y); restore undoes the
		// shift afterwards.
		canvas.save();
		canvas.drawRect(backBound, backPaint);
		canvas.translate(x, y);
		mTextLayout.draw(canvas);
		canvas.restore();


		return bitmap;
	}

	// Encodes the bitmaps in order into one GIF, passing delay to AnimatedGifEncoder.setDelay for
	// every frame. It writes the file to a hidden folder under the public Pictures directory with
	// a millisecond-timestamp name, then dismisses the loading dialog and hands the file to the
	// listener.
	public static void createGif(final Context context, final ArrayList<Bitmap> bitmaps, final int delay, final boolean makeWatermark, final OnGifReadyListener listener) {
		final Dialog loadingDialog = createLoadingDialog(context);

		// The directories are created on the calling thread before the task starts.
		final File rootDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		final File albmDirectory = new File(rootDirectory.getAbsolutePath() + "/.GifForWhatsapp/");
		if (!albmDirectory.exists()) {
			albmDirectory.mkdirs();
		}
		final File myGifDirectory = new File(albmDirectory, "MyGif");
		if (!myGifDirectory.exists()) {
			myGifDirectory.mkdirs();
		}


		// The timestamp name makes collisions unlikely; an existing file of that name is deleted
		// first.
		final File gifFile = new File(myGifDirectory, System.currentTimeMillis() + ".gif");
		if (gifFile.exists()) {
			gifFile.delete();
		}

		final AsyncTask<Void, Integer, File> task = new AsyncTask<Void, Integer, File>() {

			@Override
			public void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				// onPreExecute runs on the UI thread, so the dialog is visible before
				// doInBackground starts.
				loadingDialog.show();
			}

			@Override
			public File doInBackground(Void... params) {
				// The whole GIF is built in memory and copied to disk only after finish, so every
				// encoded frame is held at once.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				AnimatedGifEncoder encoder = new AnimatedGifEncoder();
				encoder.setDelay(delay);
				encoder.start(bos);
				int current = 0;

				for (Bitmap bitmap : bitmaps) {
					if (makeWatermark) {
						// Watermarking draws into each source bitmap itself, so the caller's
						// bitmaps are changed as well.
						bitmap = addWatermark(context, bitmap, "GIFSTUDIO");
					}
					encoder.addFrame(bitmap);
					++current;


					if (loadingDialog != null && loadingDialog.isShowing()) {
						// Percentage of frames done: frame 3 of 12 gives 25. onProgressUpdate only
						// calls super, so nothing on screen changes.
						int progress = (current * 100) / (bitmaps.size());
						publishProgress(progress);
					}
				}

				// finish completes the GIF stream; its bytes are copied to the file only after
				// this call.
				encoder.finish();

				try {
					try (FileOutputStream fos = new FileOutputStream(gifFile)) {
						fos.write(bos.toByteArray());
					}
					// The file is returned only after the stream has closed; any write failure
					// falls through to null.
					return gifFile;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onPostExecute(File file) {
				super.onPostExecute(file);
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// The listener is also called with null when writing failed, so it must handle
				// that case.
				if (listener != null) {
					listener.onGifReady(file);
				}
			}
		};

		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool executor
		// lets this task run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute((Void) null);
		}
	}

	// Builds a non-cancellable dialog on a transparent window whose only content is an endlessly
	// repeating Lottie animation loaded by asset name. The caller shows and dismisses it.
	public static Dialog createLoadingDialog(Context context) {
		LottieAnimationView tv = new LottieAnimationView(context);
		tv.setAnimation("8819-loading.json");
		tv.setRepeatCount(-1);
		tv.playAnimation();
		Dialog dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(tv);

		return dialog;
	}


	// Scales the bitmap with scaleBitmap, then centres it on a transparent ARGB_8888 bitmap of
	// exactly the target size. Uncovered margins stay transparent, and any part wider or taller
	// than the target is cropped evenly from both sides.
	public static Bitmap fitBitmap(Bitmap backgroundBitmap, int targetWidth, int targetHeight) {
		Bitmap fromBitmap = scaleBitmap(backgroundBitmap, targetWidth, targetHeight);

		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(targetBitmap);

		canvas.drawColor(0x00000000);  // cover the areas outside the scaled image with transparent color
		canvas.save();

		// Integer offsets centre the image and go negative when it is larger: a 1200 px wide image
		// on a 400 px target starts at x = -400.
		canvas.drawBitmap(fromBitmap, (canvas.getWidth() - fromBitmap.getWidth()) / 2, (canvas.getHeight() - fromBitmap.getHeight()) / 2, null);
		canvas.restore();

		// The scaled bitmap is the source itself when it already has the size, and that is the
		// caller's.
		if (fromBitmap != backgroundBitmap) {
			fromBitmap.recycle();
		}
		System.gc();
		return targetBitmap;
	}

	// Writes shareObject to a fresh timestamped file under a hidden share folder in Pictures, and
	// returns a send intent that carries a FileProvider URI for that file. Any failure is printed
	// and yields null.
	public static Intent createShareFileIntent(Activity activity, Object shareObject, boolean multiple) {

		final File rootDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		final File cacheDirectory = new File(rootDirectory.getAbsolutePath() + "/.giftoshare/");

		// Wiping the folder on each call means only the latest share file is ever kept on disk.
		if (cacheDirectory.exists()) {
			deleteRecursive(cacheDirectory);
		}
		cacheDirectory.mkdirs();

		try {
			// The extension follows the type: Bitmap is .png, GifDrawable is .gif, anything else is
			// .dat with no bytes written.
			File shareFile = new File(cacheDirectory, System.currentTimeMillis() + (shareObject instanceof Bitmap ? ".png" : shareObject instanceof GifDrawable ? ".gif" : ".dat"));
			if (shareFile.exists()) {
				shareFile.delete();
			}
			Intent share = new Intent();
			if (!multiple) {
				share.setAction(Intent.ACTION_SEND);
			} else {
				share.setAction(Intent.ACTION_SEND_MULTIPLE);
			}

			share.setType("image/*");
			share.putExtra(Intent.EXTRA_TEXT, "http://link.example/app");

			// PNG is lossless, so the quality of 100 is ignored. A GifDrawable's encoded bytes are
			// copied unchanged rather than re-encoded.
			try (FileOutputStream fos = new FileOutputStream(shareFile)) {
				if (shareObject instanceof Bitmap) {
					((Bitmap) shareObject).compress(Bitmap.CompressFormat.PNG, 100, fos);
				} else if (shareObject instanceof GifDrawable) {
					byte[] outData = ByteBufferUtil.toBytes(((GifDrawable) shareObject).getBuffer());
					fos.write(outData);
				}
				fos.flush();
			}
			// Besides this, the file is removed when the next share wipes the folder.
			shareFile.deleteOnExit();

			// getUriForFile throws if the authority or folder is not configured for the provider,
			// which lands in the catch and returns null.
			share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
					activity,
					"com.renreto.gifforwhatsapp.fileprovider", shareFile));


			return share;
		} catch (final Exception e) {
			e.printStackTrace();
			Log.i("ShareDebug", e.getMessage());
		}

		return null;
	}

	// Converts value in the given TypedValue unit to pixels. With a null context a new
	// DisplayMetrics is used, whose density fields are zero, so dp and sp give 0 while px passes
	// through unchanged.
	public static int dpToPx(Context context, int unit, int value) {
		return (int) TypedValue.applyDimension(unit, value, context == null ? new DisplayMetrics() : context.getResources().getDisplayMetrics());
	}

	// Joins versionName and versionCode with a dot, e.g. 2.1 and 15 give 2.1.15; a lookup failure
	// returns 0.0.0.0.
	public static String getAppVersion(Activity activity) {
		String version = "0.0.0.0";
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName +
					"." + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	// True only when an active network exists and is connected; a connecting network and no
	// network both give false.
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		if (activeNetworkInfo != null) { // connected to the internet
			if (activeNetworkInfo.isConnected()) {
				return true;
			} else if (activeNetworkInfo.isConnectedOrConnecting()) {
				return false;
			}
		}

		return false;
	}

	// Asks the PackageManager for the package info; a NameNotFoundException means the package is
	// not installed.
	public static boolean isPackageInstalled(String packagename, Context context) {
		Log.i("ShareDebug", "isPackageInstalled");

		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// Opens the store page through the market scheme and falls back to the web URL when no app
	// handles that scheme. Without a network, only a toast is shown.
	public static void rateApp(Activity activity) {
		if (!isNetworkAvailable(activity)) {
			Toast.makeText(activity, "Please enable your data connection.", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(
					new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ activity.getPackageName())));
		}
	}

	// Contacts the server only when the token is new or has changed. With no saved token it sends
	// cmd=add; with a different saved token it sends cmd=update with both old and new values. An
	// unchanged token returns without any request.
	public static void registerToken(final Context context, final String token) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String oldToken = preferences.getString("token", null);
		final String url;

		if (oldToken == null) {
			url = "http://push.example/posttoken.php?cmd=add&pkg=" + context.getPackageName() + "&token=" + token;

		} else if (!token.equals(oldToken)) {
			url = "http://push.example/posttoken.php?cmd=update&pkg=" + context.getPackageName() + "&token=" + oldToken + "&newtoken=" + token;
		} else {
			return;
		}
		// The request runs on a new thread. The token is saved only when the server answers
		// success or reports a duplicate entry, so a failed call is retried on the next
		// registration.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpRequest request = new HttpRequest(url);
				String result = request.execute(context);
				if ("success".equals(result) || result.contains("Duplicate entry")) {
					SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor = preferences1.edit();
					editor.putString("token", token);
					// commit writes synchronously, which is acceptable here because this runs off
					// the UI thread.
					editor.commit();
				}
				System.out.println(result);
			}
		}).start();
	}

	// Keeps src's aspect ratio and fixes one side: the target height when the target is wider than
	// tall, otherwise the target width. If either target dimension is not positive, src is
	// returned itself.
	public static Bitmap scaleBitmap(Bitmap src, int scaleWidth, int scaleHeight) {
		if (scaleHeight > 0 && scaleWidth > 0) {
			float ratio = (float) src.getWidth() / (float) src.getHeight();
			int width, height;
			// A 400x300 target with a 200x100 source (ratio 2) takes this branch: the height
			// becomes 300 and the width 600.
			if ((float) scaleWidth / (float) scaleHeight > 1) {
				// phong to chiều rộng
				height = scaleHeight;
				width = (int) (height * ratio);
			} else {
				// phong to chiều cao
				width = scaleWidth;
				height = (int) (width / ratio);
			}
			src = Bitmap.createScaledBitmap(src, width, height, true);
		}
		return src;
	}

	// Sends plain text through the system chooser, refusing with a toast when there is no network.
	public static void shareText(Activity activity, String text) {
		if (!isNetworkAvailable(activity)) {
			Toast.makeText(activity, "Please enable your data connection.", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(shareIntent, "Share using"));
	}

	// Checks the media-image permission from API 33 and write storage below it. When the
	// permission is missing, it requests it with code 1 and stores the marker, so nothing is
	// shared on this call and the caller must retry after the grant. With permission, it shows a
	// non-cancellable spinner and hands the file to FileShareRunnable on a new thread.
	public static void shareGifFileWithPermission(Activity activity, String packageName, final File gifFile, boolean multiple) {
		if (ContextCompat.checkSelfPermission(activity, Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {

			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(
					activity,
					Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES"} : storagePermissions,
					1 /*REQUEST_EXTERNAL_STORAGE*/
			);

			pendingPermission = new PermissionCallback() {
			};

		} else {
			final ProgressDialog progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_DARK);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Processing...");
			progressDialog.show();

			Thread thread = new Thread(new FileShareRunnable(activity, progressDialog, gifFile, multiple, packageName));
			thread.start();
		}
	}


	// Works like shareGifFileWithPermission, but the object is written to a file later, on the UI
	// thread. Its API 33 branch requests the permission without setting pendingPermission.
	public static void shareWithPermission(Activity activity, String packageName, final Object shareObject, boolean multiple) {

		if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
			// android 33
			ActivityCompat.requestPermissions(
					activity,
					new String[]{"android.permission.READ_MEDIA_IMAGES"},
					1 /*REQUEST_EXTERNAL_STORAGE*/
			);

		} else if (Build.VERSION.SDK_INT < 33 && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
			// android < 33

			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(
					activity,
					storagePermissions,
					1 /*REQUEST_EXTERNAL_STORAGE*/
			);

			pendingPermission = new PermissionCallback() {
			};

		} else {
			final ProgressDialog progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_DARK);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Processing...");
			progressDialog.show();


			Thread thread = new Thread(new ShareChooserRunnable(activity, progressDialog, shareObject, multiple, packageName));
			thread.start();
		}
	}


}
