package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Disk caching of a request, as Glide's DiskCacheStrategy: ALL keeps source and result, DEFAULT
 * lets Glide choose.
 */
public enum CacheStrategy {
    ALL(DiskCacheStrategy.ALL),
    DEFAULT(DiskCacheStrategy.AUTOMATIC);

    public final DiskCacheStrategy strategy;

    CacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
