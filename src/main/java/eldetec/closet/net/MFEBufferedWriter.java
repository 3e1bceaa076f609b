package eldetec.closet.net;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * <PRE>
 * output stream writer
 * </PRE>
 *
 */
public class MFEBufferedWriter extends BufferedWriter {

    //constructors
    /**
     * <PRE>
     * Set of OutputStream Writer
     * </PRE>
     * @param os outputStream
     * @throws IOException
     */
    public MFEBufferedWriter(OutputStream os)
            throws IOException {
        // Uses the platform default charset. Output stays buffered until flush or close.
        super(new OutputStreamWriter(os));
    }

    /**
     * <PRE>
     * Set of OutputStream Writer
     * </PRE>
     * @param os outputStream
     * @param encoding encoding
     * @throws IOException
     */
    public MFEBufferedWriter(OutputStream os, String encoding)
            throws IOException {
        // An unknown encoding name throws UnsupportedEncodingException, a subclass of IOException.
        super(new OutputStreamWriter(os, encoding));
    }

}
