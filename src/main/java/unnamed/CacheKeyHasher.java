/*
 * Turns cache keys into hash strings by encoding each key's URI string as UTF-8 and passing the
 * bytes to Digests.hash. A MultiCacheKey is expanded into its sub-keys.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class CacheKeyHasher {
    public CacheKeyHasher() {
    }

    /**
     * A MultiCacheKey yields one hash per sub-key, in list order. Any other key yields a
     * one-element list.
     */
    public static List<String> hashKeys(CacheKey key) {
        try {
            List<String> hashes;
            if (key instanceof MultiCacheKey) {
                List<CacheKey> keys = ((MultiCacheKey) key).getKeys();
                hashes = new ArrayList<>(keys.size());
                for (int i = 0; i < keys.size(); i++) {
                    hashes.add(hashSingleKey(keys.get(i)));
                }
            } else {
                hashes = new ArrayList<>(1);
                hashes.add(hashSingleKey(key));
            }
            return hashes;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the first sub-key of a MultiCacheKey is hashed. An empty key list throws
     * IndexOutOfBoundsException from get(0).
     */
    public static String hashKey(CacheKey key) {
        try {
            return key instanceof MultiCacheKey?hashSingleKey(((MultiCacheKey)key).getKeys().get(0)):hashSingleKey(key);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Every Java platform must support UTF-8, so the wrapped UnsupportedEncodingException only
     * satisfies the checked signature.
     */
    private static String hashSingleKey(CacheKey key) throws UnsupportedEncodingException {
        return Digests.hash(key.getUriString().getBytes("UTF-8"));
    }
}
