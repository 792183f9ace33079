package unnamed;

import com.bumptech.glide.request.target.Target;

/**
 * Where an ImageLoader request delivers its image: Glide's Target.
 */
public class ImageTarget<T> {
    public final Target<T> target;

    public ImageTarget(Target<T> target) {
        this.target = target;
    }
}
