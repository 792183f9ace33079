package unnamed;

/**
 * Where a loaded image came from, named as Glide's DataSource.
 */
public enum LoadDataSource {
    LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE
}
