package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bundled image picker library, which is not served: it hands on to the
 * platform's picker (several images at once) and returns the origin list plus the new picks,
 * at most the limit. The request in progress is kept here until its result is read.
 */
public class ImagePicker {
    public static final int REQUEST_CODE = 553;
    public static Context context;
    public static ArrayList<ImageItem> origin = new ArrayList<>();
    public static int limit = Integer.MAX_VALUE;

    public static Builder create(Activity activity) {
        return new Builder(activity);
    }

    /**
     * True when the result belongs to this picker and the user confirmed a selection.
     */
    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    /**
     * The origin list followed by the picked images that have a file path, cut to the limit.
     */
    public static List<ImageItem> getImages(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Origin items are always kept and new picks appended, so a repick duplicates; the library
        // returns the user's final selection.
        ArrayList<ImageItem> result = new ArrayList<>(origin);
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
        for (Uri uri : uris) {
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                // Picks past the limit are dropped silently here; the library stops selection in
                // its own screen.
                if (cursor.moveToFirst() && cursor.getString(2) != null && result.size() < limit) {
                    result.add(new ImageItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
                }
                cursor.close();
            }
        }
        return result;
    }

    public static class Builder {
        public final Activity activity;
        public PickerMode returnMode;
        public boolean folderMode;
        public String folderTitle;
        public String imageTitle;
        public boolean multiple;
        public int limit = Integer.MAX_VALUE;
        public boolean showCamera;
        public ArrayList<ImageItem> origin = new ArrayList<>();
        public int theme;
        public boolean includeVideo;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder returnMode(PickerMode returnMode) {
            this.returnMode = returnMode;
            return this;
        }

        public Builder folderMode(boolean folderMode) {
            this.folderMode = folderMode;
            return this;
        }

        public Builder toolbarFolderTitle(String folderTitle) {
            this.folderTitle = folderTitle;
            return this;
        }

        public Builder toolbarImageTitle(String imageTitle) {
            this.imageTitle = imageTitle;
            return this;
        }

        public Builder multi() {
            this.multiple = true;
            return this;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder showCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder origin(ArrayList<ImageItem> origin) {
            this.origin = origin == null ? new ArrayList<ImageItem>() : origin;
            return this;
        }

        public Builder theme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder includeVideo(boolean includeVideo) {
            this.includeVideo = includeVideo;
            return this;
        }

        /**
         * Opens the platform picker, titled with the folder title in folder mode, else the image
         * title. Video is offered only when included; the camera and theme are the platform's.
         */
        public void start() {
            ImagePicker.context = activity.getApplicationContext();
            ImagePicker.origin = new ArrayList<>(origin);
            ImagePicker.limit = limit;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(includeVideo ? "*/*" : "image/*");
            if (includeVideo) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            activity.startActivityForResult(Intent.createChooser(intent, folderMode ? folderTitle : imageTitle), REQUEST_CODE);
        }
    }
}
