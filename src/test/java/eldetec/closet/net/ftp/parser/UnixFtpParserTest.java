/*
 * Feeds single ls -l lines to the English and Japanese Unix listing parsers and checks the FtpFile
 * each returns: kind, name, owner, group, size, absolute path and date in the local time zone.
 * Cases cover names with spaces, links, hidden names, dates with a time or with a year, lines
 * without a group column, numeric dates, and lines a parser cannot read.
 */
package eldetec.closet.net.ftp.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import eldetec.closet.file.FtpFile;

public class UnixFtpParserTest {

    private static Calendar cal(FtpFile f) {
        Calendar c = Calendar.getInstance();
        // lastModified is in milliseconds, so the date fields are read back in the default time
        // zone.
        c.setTimeInMillis(f.lastModified());
        return c;
    }

    @Test
    public void englishFileWithTimeIsThisYear() throws Exception {
        FtpFile f = new UnixFtpEnParser().parseLine("/home/u/",
                "-rw-r--r--    1 1000     1000           12 Mar  5 18:43 a b.txt");
        assertTrue(f.exists());
        assertEquals(1, f.getType());
        assertEquals("a b.txt", f.getName());
        assertEquals("-rw-r--r--", f.getPermission());
        assertEquals("1000", f.getOwner());
        assertEquals(12, f.length());
        assertEquals("/home/u/a b.txt", f.getAbsolutePath());
        Calendar c = cal(f);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), c.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(18, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(43, c.get(Calendar.MINUTE));
    }

    @Test
    public void englishDirectoryWithYearAndLinkWithTarget() throws Exception {
        UnixFtpEnParser p = new UnixFtpEnParser();
        // A path without a trailing slash still gives "/home/u/.hidden".
        FtpFile d = p.parseLine("/home/u", "drwxr-xr-x    2 0        0            4096 Jan  1  2020 .hidden");
        assertTrue(d.isDirectory());
        assertTrue(d.isHidden());
        assertEquals("/home/u/.hidden", d.getAbsolutePath());
        assertEquals(2020, cal(d).get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, cal(d).get(Calendar.MONTH));

        // A null path makes the absolute path the bare name, and the name stops before " ->
        // a.txt".
        FtpFile l = p.parseLine(null, "lrwxrwxrwx    1 0        0               5 Dec 17 10:00 ln -> a.txt");
        assertEquals(3, l.getType());
        assertFalse(l.isDirectory());
        assertEquals("ln", l.getName());
        assertEquals("ln", l.getAbsolutePath());
    }

    @Test
    public void japaneseDatesWithTimeAndYear() throws Exception {
        UnixFtpJpParser p = new UnixFtpJpParser();
        // Japanese month and day carry 月 and 日 suffixes; 07:59 gives hour 7.
        FtpFile f = p.parseLine("/", "-rw-r--r--  1 user group 2048 11月 21日 07:59 memo.txt");
        assertTrue(f.exists());
        assertEquals("memo.txt", f.getName());
        assertEquals("/memo.txt", f.getAbsolutePath());
        assertEquals(Calendar.NOVEMBER, cal(f).get(Calendar.MONTH));
        assertEquals(21, cal(f).get(Calendar.DAY_OF_MONTH));
        assertEquals(7, cal(f).get(Calendar.HOUR_OF_DAY));

        // A year with 年 stands where the time would be.
        FtpFile d = p.parseLine("/", "drwxr-xr-x  2 user group 4096 1月  1日  2019年 old");
        assertTrue(d.isDirectory());
        assertEquals("old", d.getName());
        assertEquals(2019, cal(d).get(Calendar.YEAR));
    }

    @Test
    public void englishLineWithoutGroupWithSingleSpacesOrWithANumericDate() throws Exception {
        UnixFtpEnParser p = new UnixFtpEnParser();
        // Seven fields: the group column is missing, so group is empty and 12 is read as the size,
        // not as a group name.
        FtpFile f = p.parseLine("/", "-rw-r--r-- 1 user 12 Jan 2 10:00 abc.txt");
        assertEquals("abc.txt", f.getName());
        assertEquals("user", f.getOwner());
        assertEquals("", f.getGroup());
        assertEquals(12, f.length());

        // A numeric date 2020-01-05 10:30, followed by a name that contains a space.
        FtpFile d = p.parseLine("/", "-rw-r--r-- 1 u g 7 2020-01-05 10:30 x y");
        assertEquals("x y", d.getName());
        assertEquals(7, d.length());
        assertEquals(2020, cal(d).get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, cal(d).get(Calendar.MONTH));
        assertEquals(5, cal(d).get(Calendar.DAY_OF_MONTH));
        assertEquals(30, cal(d).get(Calendar.MINUTE));
    }

    @Test
    public void japaneseLineWithoutGroupOrWithAYearWithoutTheYearCharacter() throws Exception {
        UnixFtpJpParser p = new UnixFtpJpParser();
        // The same missing group column in the Japanese format.
        FtpFile f = p.parseLine("/", "-rw-r--r--  1 user 2048 11月 21日 07:59 memo.txt");
        assertEquals("", f.getGroup());
        assertEquals(2048, f.length());

        // A bare year without 年 is still read as a year, and the time becomes midnight.
        FtpFile d = p.parseLine("/", "drwxr-xr-x  2 user group 4096 1月  1日  2019 old");
        assertEquals("old", d.getName());
        assertEquals(2019, cal(d).get(Calendar.YEAR));
        assertEquals(0, cal(d).get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void unreadableLineIsNotAnEntry() throws Exception {
        // The total line at the head of a listing is not an entry.
        assertFalse(new UnixFtpEnParser().canInterpret("total 12"));
        // An unreadable line still returns an object, marked not existing and with an empty name.
        FtpFile f = new UnixFtpEnParser().parseLine("/", "no such line");
        assertFalse(f.exists());
        assertEquals("", f.getName());
        // The Japanese parser does not read an English month, so the result is not marked
        // existing.
        assertFalse(new UnixFtpJpParser().parseLine("/", "-rw-r--r-- 1 u g 1 Jan 1 10:00 a").exists());
    }
}
