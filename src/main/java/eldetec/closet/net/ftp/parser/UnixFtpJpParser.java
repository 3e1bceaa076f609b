package eldetec.closet.net.ftp.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import eldetec.closet.file.FtpFile;
import eldetec.closet.util.CalenderUtil;

/**
 * <PRE>
 * Unix Japanese Ftp Parser.
 * Japanese of month form
 * ex) drwxrwxrwx  9 user owner  999999 1月 1日 15:14 filename.txt
 * </PRE>
 *
 */
public class UnixFtpJpParser implements UnixFtpParser {

    //Variables
    /** Regular Expression. */
    private static final String  REGEX             = "([bcdlfmpSs-])(((r|-)(w|-)([xsStTL-]))((r|-)(w|-)([xsStTL-]))((r|-)(w|-)([xsStTL-])))\\+?\\s+(\\d+)\\s+(\\S+)\\s+(?:(\\S+)\\s+)?(\\d+)\\s+\\d+月\\s+\\d+日\\s+[0-9:]+年*\\s+(.+)";
    /** Single Word Pattern(permission,Hardlinks,Owner,Group,filesize) Equal to sed '[^\s/]+'. */
    private static final Pattern singleWordPattern = Pattern.compile("[^\\s/]+");
    /** Date format(M月_d日_HH:mm or yyyy年). */
    private static final Pattern datePattern       = Pattern.compile("\\d+月\\s+\\d+日\\s+[0-9:]+年*");
    /**
     * Used with matches(). The date must be digits + 月, digits + 日, then a time or a year with an
     * optional 年, followed by the name (group 19). Group 17 is the group column, when there is one.
     */
    private static final Pattern interpretablePattern = Pattern.compile(REGEX);

    /**
     * <PRE>
     * get Parser Name 
     * </PRE>
     * @return Parser Name
     */
    public String getName() {
        return "Japanese UNIX ls";
    }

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
            throws Exception {
        FtpFile file = new FtpFile();
        //FtpFile set
        file.setLine(line);
        file.setPath(path);

        //Result type.
        int type = 0;
        //permission.
        String p = null;
        //Hardcount
        int hardcount = 0;
        //owner.
        String owner = null;
        //group.
        String group = null;
        //filesize.
        long filesize = 0;
        //Date.
        String date = null;
        //file name.
        String filename = null;
        //Device file flag.
        boolean device = false;

        // After a match, p has at least ten characters, so the charAt and substring calls below
        // stay in range.
        Matcher lm = interpretablePattern.matcher(line);
        if (lm.matches()) {
            Matcher dm = singleWordPattern.matcher(line);

            // Successive find() calls return permission, link count, owner, group and size, in
            // that order.
            if (dm.find()) {
                p = line.substring(dm.start(), dm.end());
            }

            //Decide type (1: file, 2: directory, 3: link, 0: unknown).
            switch (p.charAt(0)) {
            case '-':
            case 'f':
                type = 1;

                break;
            case 'l':
                type = 3;

                break;
            case 'd':
                type = 2;

                break;
            // Device entries count as files, and their link count is skipped.
            case 'b':
            case 'c':
                device = true;
                type = 1;

                break;
            default:
                type = 0;
            }

            if (dm.find()) {
                try {
                    hardcount = Integer.parseInt(line.substring(dm.start(),
                                                                dm.end()));
                } catch (NumberFormatException e) {
                    hardcount = 0;
                }
            }

            if (dm.find()) {
                owner = line.substring(dm.start(), dm.end());
            }

            if (lm.group(17) != null && dm.find()) {
                group = line.substring(dm.start(), dm.end());
            }

            // A long is used, so sizes above Integer.MAX_VALUE do not overflow.
            if (dm.find()) {
                try {
                    filesize = Long.parseLong(line.substring(dm.start(),
                                                             dm.end()));
                } catch (NumberFormatException e) {
                    filesize = 0;
                }
            }

            // Matches, for example, "1月 1日 15:14" or "1月 1日 2000年".
            dm = datePattern.matcher(line);

            if (dm.find()) {
                date = dm.group();
            }

            // The name starts after the blanks that follow the time or the year. For "15:14
            // filename.txt", this gives "filename.txt".
            filename = lm.group(19);

            //UNIX permission is 9 characters in three chunks of readable,writable,executable, for user,group,other users.
            file.setPermission(p);
            //File type.
            file.setType(type);

            // Characters 1-3, 4-6 and 7-9 of p are the user, group and other triplets. Execute is
            // set only for a lowercase letter, never for '-' or an uppercase one.
            for (int i = 0; i < 3; i++) {
                //0: readable, 1: writable, 2: executable
                file.setPermission(i, 0,
                                   !p.substring((i * 3 + 1),
                                                (i * 3 + 1) + 1).equals("-"));
                file.setPermission(i, 1,
                                   !p.substring((i * 3 + 2),
                                                (i * 3 + 2) + 1).equals("-"));

                String s = p.substring((i * 3 + 3), (i * 3 + 3) + 1);

                if (s.equals("-") || Character.isUpperCase(s.charAt(0))) {
                    file.setPermission(i, 2, false);
                } else {
                    file.setPermission(i, 2, true);
                }
            }

            if (!device) {
                try {
                    file.setHardLinkCount(hardcount);
                } catch (NumberFormatException e) {
                }
            }

            //user
            file.setOwner(owner);
            //group
            file.setGroup(group);

            try {
                //filesize
                file.setSize(filesize);
            } catch (NumberFormatException e) {
            }

            //timestamp
            file.setTimestamp(CalenderUtil.jpToTime(date));

            //file name
            int end = 0;

            // "name -> target" is split into the name and the link target. The +4 skips the
            // separator.
            if ((end = filename.indexOf(" -> ")) >= 0) {
                file.setName(filename.substring(0, end));
                file.setLink(filename.substring(end + 4));
            } else {
                file.setName(filename);
            }

            file.setExisting(true);
        } else {
            // A line that does not match leaves every field except line and path unset.
            file.setExisting(false);
        }

        return file;
    }

    /**
     * <PRE>
     * Check it is available to read
     * </PRE>
     * @param fileInfo file Information          
     * @return result
     */
    public boolean canInterpret(String fileInfo) {
        Matcher matcher = interpretablePattern.matcher(fileInfo);

        return matcher.matches();
    }

    /**
     * <PRE>
     * get Format.
     * </PRE>
     * @return Format.
     */
    public String getFormat() {
        // Sample line in the shape this parser accepts.
        return "drwxrwxrwx  9 user owner  999999 1月 1日  15:14 filename.txt";
    }

}
