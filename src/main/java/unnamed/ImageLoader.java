package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The app's image request: a thin layer over Glide's RequestManager and RequestBuilder.
 * with(context) starts a drawable request, asBitmap() turns it into a bitmap request.
 */
public class ImageLoader<T> {
    public final RequestManager manager;
    public RequestBuilder<T> request;

    public ImageLoader(RequestManager manager, RequestBuilder<T> request) {
        this.manager = manager;
        this.request = request;
    }

    public static ImageLoader<Drawable> with(Context context) {
        RequestManager manager = Glide.with(context);
        return new ImageLoader<>(manager, manager.asDrawable());
    }

    public ImageLoader<android.graphics.Bitmap> asBitmap() {
        return new ImageLoader<>(manager, manager.asBitmap());
    }

    public ImageLoader<T> load(Object model) {
        request = request.load(model);
        return this;
    }

    public ImageLoader<T> apply(CacheStrategy strategy) {
        request = request.diskCacheStrategy(strategy.strategy);
        return this;
    }

    public ImageLoader<T> listener(final ImageLoadListener<T> listener) {
        request = request.listener(new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                return listener.onLoadFailed(new ImageLoadError(e), model, new ImageTarget<>(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                return listener.onResourceReady(resource, model, new ImageTarget<>(target), LoadDataSource.valueOf(dataSource.name()), isFirstResource);
            }
        });
        return this;
    }

    public FutureTarget<T> submit(int width, int height) {
        return request.submit(width, height);
    }

    public ImageTarget<T> into(ImageView view) {
        return new ImageTarget<>(request.into(view));
    }
}
