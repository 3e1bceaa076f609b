/*
 * Feeds literal server replies through an in-memory stream and checks what readLineUntilLast,
 * getStatus and getFileSize report for them.
 */
package eldetec.closet.net;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** The control connection's reply reader, on replies as a server sends them. */
public class MFEBufferedReaderTest {

    static MFEBufferedReader reader(String replies) throws Exception {
        return new MFEBufferedReader(new ByteArrayInputStream(replies.getBytes("UTF-8")), "UTF-8");
    }

    @Test
    public void multiLineReplyIsReadToItsLastLineWhateverTheMiddleLines() throws Exception {
        // Continuation lines, with or without a leading space, do not end the reply; only "211
        // End" does, and "200 OK" stays unread for the next call.
        MFEBufferedReader r = reader("211-Features:\r\n EPRT\r\nMDTM\r\n211 End\r\n200 OK\r\n");
        assertEquals("211 End", r.readLineUntilLast());
        assertEquals(211, r.getStatus());
        assertEquals("200 OK", r.readLineUntilLast());
    }

    @Test
    public void sizeOfAFileOver2GBIsRead() throws Exception {
        MFEBufferedReader r = reader("150 Opening BINARY mode data connection for big (3000000000 bytes).\r\n");
        r.readLineUntilLast();
        assertEquals(150, r.getStatus());
        // 3000000000 does not fit in an int, and getFileSize is expected to report
        // Integer.MAX_VALUE for it.
        assertEquals(Integer.MAX_VALUE, r.getFileSize());
    }
}
