/*
 * A StreamSource backed by a file on disk. Each openStream call opens a new FileInputStream, which
 * the caller must close. Equality and hashing follow the File, so two sources for the same path
 * are interchangeable as map keys.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamSource implements StreamSource {
    private final File file;

    private FileStreamSource(File file) {
        this.file = Preconditions.checkNotNull(file);
    }

    public File getFile() {
        return this.file;
    }

    @Override
    public InputStream openStream() throws IOException {
        // A missing or unreadable file makes this throw FileNotFoundException.
        return new FileInputStream(this.file);
    }

    @Override
    public long getLength() {
        // File.length returns 0 for a missing file, so 0 does not prove the file exists.
        return this.file.length();
    }

    @Override
    public boolean equals(Object other) {
        if (other != null && other instanceof FileStreamSource) {
            FileStreamSource source = (FileStreamSource) other;
            return this.file.equals(source.file);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.file.hashCode();
    }

    /**
     * The only way to build an instance. A null file gives a null source instead of an exception.
     */
    public static FileStreamSource fromFile(File file) {
        return file != null ? new FileStreamSource(file) : null;
    }
}
