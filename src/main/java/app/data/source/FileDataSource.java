package app.data.source;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A data source backed by file.
 */
public class FileDataSource implements DataSource {

    /**
     * This form takes no name; FileNotFoundException means the file could not be opened.
     */
    public FileDataSource(File file) throws FileNotFoundException {
        throw new RuntimeException("Stub!");
    }

    /**
     * @param name Name of this DataSource
     * @param file filename
     * @throws FileNotFoundException if opening the file fails.
     */
    public FileDataSource(String name, File file) throws FileNotFoundException {
        throw new RuntimeException("Stub!");
    }

    /**
     * Per DataSource, the length in octets, or -1 when unknown.
     */
    @Override
    public long getLength() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getName() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Opening the stream can fail with IOException even after construction succeeded.
     */
    @Override
    public InputStream openStream() throws IOException {
        throw new RuntimeException("Stub!");
    }
}
