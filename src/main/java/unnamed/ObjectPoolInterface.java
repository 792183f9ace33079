package unnamed;

import androidx.core.util.Pools;

/**
 * A pool of objects that can also take back many at once.
 */
public interface ObjectPoolInterface<T> extends Pools.Pool<T> {
	/**
	 * Hands back several instances in one call; count says how many of them.
	 */
	void releaseAll(T[] instances, int count);
}
