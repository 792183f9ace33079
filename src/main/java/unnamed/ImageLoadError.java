package unnamed;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Why an ImageLoader request failed: Glide's GlideException, with its message. It may be null
 * when Glide gives none.
 */
public class ImageLoadError extends Exception {
    public ImageLoadError(GlideException cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
