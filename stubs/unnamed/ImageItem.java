package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the bundled image picker library's picked image, which is not served: its
 * MediaStore id, name and file path.
 */
public class ImageItem {
    public final long id;
    public final String name;
    public final String path;

    public ImageItem(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public Uri getUri() {
        return Uri.fromFile(new File(path));
    }
}
