package eldetec.closet.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.StringTokenizer;
import java.util.Vector;

import eldetec.closet.util.LoggerUtil;

/**
 * <PRE>
 * Input Stream Reader
 * </PRE>
 *
 */
public class MFEBufferedReader {

    //variables
    private BufferedReader reader;
    private String         line;
    private int            filesize;
    private LoggerUtil     log = LoggerUtil.getInstance();

    //constructors
    /**
     * <PRE>
     * set InputStreamReader
     * </PRE>
     * @param is inputStream
     * @throws IOException  
     */
    public MFEBufferedReader(InputStream is)
            throws IOException {
        // No encoding is given, so the platform default charset applies.
        reader = new BufferedReader(new InputStreamReader(is));
    }

    /**
     * <PRE>
     * set InputStreamReader
     * </PRE>
     * @param is inputStream
     * @param encoding encoding
     * @throws IOException   
     */
    public MFEBufferedReader(InputStream is, String encoding)
            throws IOException {
        reader = new BufferedReader(new InputStreamReader(is, encoding));
    }

    //methods
    /**
     * <PRE>
     * close reader
     * </PRE>
     * @throws IOException  
     */
    public void close()
            throws IOException {
        //Close reader
        reader.close();
        //release reference
        reader = null;
    }

    /**
     * <PRE>
     * Read status
     * </PRE>
     * @return result read true or false 
     * @throws IOException 
     */
    public boolean readReady()
            throws IOException {
        // True only when a read will not block; false does not mean the stream has ended.
        if (reader.ready()) {
            //true if data is ready
            return true;
        } else {
            //false if no data is ready
            return false;
        }
    }

    /**
     * <PRE>
     * read to last line
     * </PRE>
     * @return response
     * @throws InterruptedIOException 
     * @throws SocketException  
     * @throws IOException  
     * @throws Exception  
     */
    public String readLineUntilLast()
            throws InterruptedIOException, SocketException, IOException, Exception {
        //Result
        String nextLine = new String();
        String strSize  = new String();
        // The line that ends the reply: the first line itself, or for a multi-line reply such as
        // "211-Features:" the first line that starts with the same code and a space ("211 End").
        // The lines between may start with anything. The first line must be at least four
        // characters long.
        String lastLineStart = null;
        do {
            //Retrieve all data by line getting.
            nextLine = reader.readLine();
            if (nextLine == null) {
                throw new SocketException("サーバとの接続が切断されました");
            }
            log.fine("status =  " + nextLine);
            if (lastLineStart == null) {
                lastLineStart = nextLine.charAt(3) == '-' ? nextLine.substring(0, 3) + " " : nextLine;
            }
            if (nextLine.endsWith(" bytes).")) {
                // Takes the number from a line like "150 Opening (1234 bytes).": the text after
                // the last '(' is "1234 bytes).", and cutting before the last " bytes" leaves
                // "1234".
                strSize = nextLine.substring(nextLine.lastIndexOf("(") + 1);
                strSize = strSize.substring(0, strSize.lastIndexOf(" bytes"));
            }
        } while (!nextLine.startsWith(lastLineStart));

        // Stores the closing line of the reply; getStatus, getReturnValue and getIPPort all parse
        // this field.
        line = nextLine;

        // Only the last line ending in " bytes)." counts, because strSize is overwritten each
        // time. If no line matches, the size is 0. A size past the int range (over 2 GB) is
        // read as a long and held at Integer.MAX_VALUE.
        if (strSize.length() != 0) {
            filesize = (int) Math.min(Long.parseLong(strSize), Integer.MAX_VALUE);
        } else {
            this.filesize = 0;
        }

        return this.line;
    }

    /**
     * <PRE>
     * get response status
     * </PRE>
     * @return response status
     */
    public int getStatus() {
        // Needs readLineUntilLast to have run first. For example, "227 Entering..." gives 227.
        return Integer.parseInt(this.line.substring(0, 3));
    }

    /**
     * <PRE>
     * get filesize
     * </PRE>
     * @return filesize
     */
    public int getFileSize() {
        return this.filesize;
    }

    /**
     * <PRE>
     * extract the text between the first pair of double quotes
     * </PRE>
     * @return quoted text
     */
    public String getReturnValue() {
        int firstQuotePosition  = this.line.indexOf('\"');
        int secondQuotePosition = this.line.indexOf('\"',
                                                    firstQuotePosition + 1);

        // For '257 "/home" created', this returns /home.
        return this.line.substring(firstQuotePosition + 1, secondQuotePosition);
    }

    /**
     * <PRE>
     * get IP and Port number
     * </PRE>
     * @return IP,Port number
     */
    public Vector getIPPort() {
        Vector vctData = new Vector();

        //IP
        String strIP = new String();
        //Port number
        String strPort = new String();

        // Expects six comma-separated numbers in parentheses, as in "227 Entering Passive Mode
        // (192,168,1,2,19,137)."
        int firstQuotePosition  = this.line.indexOf("(");
        int secondQuotePosition = this.line.indexOf(")",
                                                    firstQuotePosition + 1);

        String strTemp = this.line.substring(firstQuotePosition + 1,
                                             secondQuotePosition);
        //Split the address numbers by comma
        Vector          vArray = new Vector();
        StringTokenizer token  = new StringTokenizer(strTemp, ",");

        while (token.hasMoreTokens()) {
            vArray.add(token.nextToken());
        }

        strIP = new StringBuffer().append((String) vArray.get(0)).append(".").append((String) vArray.get(1)).append(".").append((String) vArray.get(2)).append(".").append((String) vArray.get(3)).toString();

        // The last two numbers are the high and low bytes of the port: 19 * 256 + 137 = 5001.
        int port = Integer.parseInt((String) vArray.get(4)) * 256
                   + Integer.parseInt((String) vArray.get(5));
        strPort = Integer.toString(port);

        // The result always holds two Strings, the IP first and then the port.
        vctData.add(strIP);
        vctData.add(strPort);

        return vctData;
    }

    /**
     * <PRE>
     * get last line
     * </PRE>
     * @return line
     */
    public String getLastLine() {
        return this.line;
    }

}
