package app.data.source;

import java.io.IOException;
import java.io.InputStream;

/**
 * A named source of data.
 */
public interface DataSource{

    /**
     * @return Name of this DataSource
     */
    String getName();

    /**
     * @return Length in octets or -1 if unknown.
     */
    long getLength();

    /**
     * @return InputStream
     * @throws IOException
     */
    InputStream openStream() throws IOException;
    
}
