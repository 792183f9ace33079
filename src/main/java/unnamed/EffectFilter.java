package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Colour effects for the GIF frames. Every call returns a new bitmap and leaves the source as it
 * is.
 */
public class EffectFilter {

    public enum EffectType {
        NONE, SEPIA, GRAYSCALE, BINARY, INVERT, ALPHA_PINK, ALPHA_BLUE, ROUNDED_CORNER, EFF
    }

    public static Bitmap applyEffect(Bitmap src, EffectType type) {
        if (type == EffectType.ROUNDED_CORNER) {
            return roundCorners(src);
        } else if (type == EffectType.EFF) {
            // EFF gives the oval clip, not rounded corners.
            return roundCornersAlt(src);
        }
        ColorMatrix matrix = new ColorMatrix();
        switch (type) {
            case SEPIA:
                // Grey first, then a warm tint: a grey of 200 becomes (200, 190, 164).
                matrix.setSaturation(0);
                ColorMatrix tone = new ColorMatrix();
                tone.setScale(1f, 0.95f, 0.82f, 1f);
                matrix.postConcat(tone);
                break;
            case GRAYSCALE:
                matrix.setSaturation(0);
                break;
            case BINARY:
                // Grey scaled by 255 around 128 and clamped: each pixel becomes black or white.
                matrix.setSaturation(0);
                // Example: grey 129 gives 129 * 255 - 32640 = 255, so white. Grey 128 gives 0, so
                // black. The threshold is "above 128".
                matrix.postConcat(new ColorMatrix(new float[]{255, 0, 0, 0, -128 * 255, 0, 255, 0, 0, -128 * 255, 0, 0, 255, 0, -128 * 255, 0, 0, 0, 1, 0}));
                break;
            case INVERT:
                // Each colour channel becomes 255 minus itself; alpha is kept.
                matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            // NONE and the two alpha tints keep the identity matrix, so they first copy the source
            // unchanged.
            default:
                break;
        }
        // Always ARGB_8888, whatever the source config, so the tints and clips have an alpha
        // channel to work on.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(src, 0, 0, paint);
        // The alpha effects lay a translucent tint over the opaque parts of the picture.
        if (type == EffectType.ALPHA_PINK) {
            // SRC_ATOP keeps the destination alpha, so transparent pixels stay transparent. 0x66
            // is about 40% alpha.
            canvas.drawColor(0x66FF4081, PorterDuff.Mode.SRC_ATOP);
        } else if (type == EffectType.ALPHA_BLUE) {
            canvas.drawColor(0x662196F3, PorterDuff.Mode.SRC_ATOP);
        }
        return result;
    }

    /**
     * Corners rounded with a radius of an eighth of the shorter side; the cut-off corners are
     * transparent.
     */
    public static Bitmap roundCorners(Bitmap src) {
        return clip(src, false);
    }

    /**
     * The picture cut to the oval that fills it.
     */
    public static Bitmap roundCornersAlt(Bitmap src) {
        return clip(src, true);
    }

    public static Bitmap clip(Bitmap src, boolean oval) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, src.getWidth(), src.getHeight());
        Canvas canvas = new Canvas(result);
        if (oval) {
            canvas.drawOval(rect, paint);
        } else {
            // Example: a 240 x 160 frame gets a radius of 20 px.
            float radius = Math.min(src.getWidth(), src.getHeight()) / 8f;
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        return result;
    }
}
