package unnamed;

/** A simple implementation of {@link ObjectPoolInterface}.
 *
 * <p>The implementation isn't thread safe.
 *
 */
public class ObjectPool<T> implements ObjectPoolInterface<T> {

	public final Object[] pool;
	public int size;

	/**
	 * Create a new object pool instance.
	 *
	 * @param maxPoolSize The max pool size.
	 */
	public ObjectPool(int maxPoolSize) {
		if (maxPoolSize <= 0) {
			throw new IllegalArgumentException("The max pool size must be > 0");
		}
		this.pool = new Object[maxPoolSize];
	}

	@Override
	public boolean release(T instance) {
		if (size < pool.length) {
			pool[size] = instance;
			size++;
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T acquire() {
		if (size > 0) {
			final int lastPooledItemIndex = size - 1;
			final T instance = (T) pool[lastPooledItemIndex];
			pool[lastPooledItemIndex] = null;
			size--;
			return instance;
		}
		return null;
	}

	@Override
	public void releaseAll(T[] instances, int count) {
		if (count > instances.length) {
			count = instances.length;
		}
		for (int i = 0; i < count; i++) {
			T instance = instances[i];
			if (size < pool.length) {
				pool[size++] = instance;
			}
		}
	}
}
