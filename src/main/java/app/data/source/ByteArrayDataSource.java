/*
 * Implements DataSource over a name and an in-memory byte array; as written, the constructor,
 * getLength, getName and openStream all throw a RuntimeException.
 */
package app.data.source;

import java.io.InputStream;

/**
 * A data source backed by byte[].
 */
public class ByteArrayDataSource implements DataSource {
    public ByteArrayDataSource(String name, byte[] data) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public long getLength() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String getName() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public InputStream openStream() {
        throw new RuntimeException("Stub!");
    }
}
