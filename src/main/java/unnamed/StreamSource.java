/*
 * Something that can open a readable byte stream and report its length.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource {
    InputStream openStream() throws IOException;

    long getLength();
}
