package eldetec.closet.net.ftp.parser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import eldetec.closet.file.FtpFile;
import eldetec.closet.util.CalenderUtil;

/**
 * <PRE>
 * Unix English Ftp Parser.
 * English of month form
 * ex) drwxrwxrwx  9 user owner  999999 Jan  1  2000 filename.txt
 * </PRE>
 *
 */
public class UnixFtpEnParser implements UnixFtpParser {

    //Variables
    private static final String  REGEX             = "([bcdlfmpSs-])(((r|-)(w|-)([xsStTL-]))((r|-)(w|-)([xsStTL-]))((r|-)(w|-)([xsStTL-])))\\+?\\s+(\\d+)\\s+(\\S+)\\s+(?:(\\S+)\\s+)?(\\d+)\\s+((?:\\d+[-/]\\d+[-/]\\d+)|(?:\\S+\\s+\\S+))\\s+(\\d+(?::\\d+)?)\\s+(\\S*)(\\s*.*)";
    /** Single Word Pattern (permission,Hardlinks,Owner,Group,filesize) Equal to sed '[^\s/]+'. */
    private static final Pattern singleWordPattern = Pattern.compile("[^\\s/]+");
    /** Date format(Mon_%d_%H:%M). */
    private static final Pattern datePattern       = Pattern.compile("(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)\\s+[0-9]+\\s+[0-9:]+");
    /**
     * Used with matches(), so the whole line must fit. It covers the type char, three rwx triplets
     * (with s/S/t/T/L), an optional '+', links, owner, an optional group, size, the date, the time
     * or year, and the name.
     */
    private static final Pattern interpretablePattern = Pattern.compile(REGEX);

    /**
     * <PRE>
     * get Parser Name 
     * </PRE>
     * @return Parser Name
     */
    public String getName() {
        return "English UNIX ls";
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
        // stay in range. The match also tells whether the group column is there (group 17) and
        // holds the name (groups 21 and 22).
        Matcher lm = interpretablePattern.matcher(line);
        if (lm.matches()) {
            // Each find() returns the next run of characters that are neither whitespace nor '/'.
            // In order, these are permission, link count, owner, group and size.
            Matcher dm = singleWordPattern.matcher(line);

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
            // Block and character devices are treated as files, and their link count is not set.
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

            // Parsed as a long, so sizes above Integer.MAX_VALUE still fit.
            if (dm.find()) {
                try {
                    filesize = Long.parseLong(line.substring(dm.start(),
                                                             dm.end()));
                } catch (NumberFormatException e) {
                    filesize = 0;
                }
            }

            // Matches, for example, "Jan  1  2000" or "Jan 1 15:14". A numeric date such as
            // "2000-01-01 15:14" leaves date null.
            dm = datePattern.matcher(line);

            if (dm.find()) {
                date = dm.group();
            }

            // The name is whatever follows the time or year and its blanks. In "Jan  1  2000
            // filename.txt", that leaves "filename.txt".
            filename = lm.group(21) + lm.group(22);

            //UNIX permission is 9 characters in three chunks of readable,writable,executable, for user,group,other users.
            file.setPermission(p);
            //File type.
            file.setType(type);

            // For "drwxr-sr-T", i = 0, 1, 2 read "rwx", "r-s" and "r-T". Execute is true only for
            // a lowercase letter. Uppercase S/T/L or '-' gives false.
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
            if (date != null) {
                file.setTimestamp(CalenderUtil.enToTime(date));
            } else {
                // 数値の日付（2000-01-01 15:14 または 2000/01/01 15:14）
                Calendar c = Calendar.getInstance();
                c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(lm.group(19).replace('/', '-') + " " + lm.group(20)));
                file.setTimestamp(c);
            }

            //file name
            int end = 0;

            // Splits "name -> target". The +4 skips the four characters of " -> ".
            if ((end = filename.indexOf(" -> ")) >= 0) {
                file.setName(filename.substring(0, end));
                file.setLink(filename.substring(end + 4));
            } else {
                file.setName(filename);
            }

            file.setExisting(true);
        } else {
            // Apart from line and path, nothing else is set on a line that does not match.
            file.setExisting(false);
        }

        return file;
    }

    /**
     * <PRE>
     * Check it is available to read
     * </PRE>
     * @param fileInfo file information
     * @return Result
     */
    public boolean canInterpret(String fileInfo) {
        Matcher matcher = interpretablePattern.matcher(fileInfo);

        return matcher.matches();
    }

    /**
     * get Format.
     * @return Format.
     */
    public String getFormat() {
        // Sample line in the shape this parser accepts.
        return "drwxrwxrwx  9 user owner  999999 Jan  1  2000 filename.txt";
    }

}
