/*
 * Callbacks that a cache fires for each CacheEntry event (hit, miss, write, eviction, removal,
 * read, error), plus one for clearing the whole cache. EvictionReason enumerates the causes of an
 * eviction.
 */
package unnamed;

public interface CacheEventListener {
    void onCacheCleared();
    void onCacheHit(CacheEntry entry);
    void onCacheMiss(CacheEntry entry);
    void onCacheWritten(CacheEntry entry);
    void onCacheEvicted(CacheEntry entry);
    void onEntryRemoved(CacheEntry entry);
    void onEntryRead(CacheEntry entry);
    void onEntryError(CacheEntry entry);

    public static enum EvictionReason {
        CACHE_FULL,
        CONTENT_STALE,
        USER_FORCED,
        CACHE_MANAGER_TRIMMED
    }
}
