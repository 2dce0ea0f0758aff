/*
 * A CacheEventListener whose callbacks all have empty bodies, shared as one lazily created
 * instance. Use it where a listener is required but no events need handling.
 */
package unnamed;

public class NoOpCacheEventListener implements CacheEventListener {
    private static NoOpCacheEventListener instance;

    private NoOpCacheEventListener() {
    }

    /**
     * Synchronized so that threads racing on the first call all receive the same instance.
     */
    public synchronized static NoOpCacheEventListener getInstance() {
        if (instance == null) {
            instance = new NoOpCacheEventListener();
        }

        return instance;
    }

    @Override
    public void onCacheCleared() {

    }

    @Override
    public void onCacheHit(CacheEntry entry) {

    }

    @Override
    public void onCacheMiss(CacheEntry entry) {

    }

    @Override
    public void onCacheWritten(CacheEntry entry) {

    }

    @Override
    public void onCacheEvicted(CacheEntry entry) {

    }

    @Override
    public void onEntryRemoved(CacheEntry entry) {

    }

    @Override
    public void onEntryRead(CacheEntry entry) {

    }

    @Override
    public void onEntryError(CacheEntry entry) {

    }
}
