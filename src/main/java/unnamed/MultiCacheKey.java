/*
 * A cache key made of an ordered list of sub-keys. Equality and hashing use the whole list in
 * order. containsUri matches if any sub-key does. The URI string comes from the first sub-key
 * only.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public class MultiCacheKey implements CacheKey {
    final List<CacheKey> keys;

    public MultiCacheKey(List<CacheKey> keys) {
        this.keys = Preconditions.checkNotNull(keys);
    }

    /**
     * Returns the stored list itself, so changing it changes this key's equals and hashCode while
     * it may sit in a map.
     */
    public List<CacheKey> getKeys() {
        return this.keys;
    }

    @Override
    public String toString() {
        return "MultiCacheKey:" + this.keys.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            if (other instanceof MultiCacheKey) {
                MultiCacheKey otherKey = (MultiCacheKey) other;
                // The comparison is order-sensitive: [a, b] and [b, a] are different keys.
                return this.keys.equals(otherKey.keys);
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.keys.hashCode();
    }

    @Override
    public boolean containsUri(Uri uri) {
        for (int i = 0; i < this.keys.size(); ++i) {
            if (this.keys.get(i).containsUri(uri)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getUriString() {
        // An empty key list throws IndexOutOfBoundsException here.
        return this.keys.get(0).getUriString();
    }
}
