package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapResizer {

    /**
     * Returns a new mutable ARGB_8888 bitmap of width x height with the source stretched over it.
     */
    public static Bitmap resize(Context context, Bitmap bitmap, int width, int height) {
        // Aspect ratio is not kept: 200 x 100 resized to 100 x 100 is squeezed horizontally.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A null source rect draws the whole source bitmap, filtered while it is stretched.
        new Canvas(result).drawBitmap(bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
