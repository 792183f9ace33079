package unnamed;

/**
 * Result of an ImageLoader request, handed on from Glide's RequestListener. Returning true
 * means the callback has handled the target itself.
 */
public interface ImageLoadListener<T> {
    boolean onLoadFailed(ImageLoadError e, Object model, ImageTarget<T> target, boolean isFirstResource);

    boolean onResourceReady(T resource, Object model, ImageTarget<T> target, LoadDataSource dataSource, boolean isFirstResource);
}
