package eldetec.closet.net.ftp.parser;

import eldetec.closet.file.FtpFile;

/**
 * <PRE>
 * Unix Ftp Parser
 * </PRE>
 *
 */
public interface UnixFtpParser {

    /**
     * <PRE>
     * get Parser Name 
     * </PRE>
     * @return Parser Name
     */
    public String getName();

    /**
     * <PRE>
     * parse one line string
     * </PRE>
     * @param path path
     * @param line line
     * @return FtpFile
     * @throws Exception
     */
    public FtpFile parseLine(String path, String line)
            throws Exception;

    /**
     * <PRE>
     * Check it is available to read
     * </PRE>
     * @param fileInfo file information
     * @return Result
     */
    public boolean canInterpret(String fileInfo);

    /**
     * <PRE>
     * get Format.
     * </PRE>
     * @return Format.
     */
    public String getFormat();

}
