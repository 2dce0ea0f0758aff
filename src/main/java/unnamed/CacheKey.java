/*
 * A cache key that yields a URI string and tests whether it matches a Uri.
 */
package unnamed;

import android.net.Uri;

public interface CacheKey {
    String getUriString();
    boolean containsUri(Uri uri);
}
