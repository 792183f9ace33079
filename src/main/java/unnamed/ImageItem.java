package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * A picked image: its MediaStore id, name and file path.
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
