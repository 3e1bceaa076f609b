/*
 * Integration tests for FtpManager against a live server whose user home lies on this machine's
 * disk, so files are prepared and checked with java.nio on the same paths the server serves. Each
 * test opens a fresh binary-mode connection and a uniquely named folder under the login directory,
 * and afterwards deletes that folder recursively and logs out. One SystemOperator serves the whole
 * class because put and get take it. The cases cover listing, login, folder changes, mkdir,
 * rename, chmod, transfers in both modes, server-to-server copy and cancelling a download.
 */
package eldetec.closet.net.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eldetec.closet.SystemOperator;
import eldetec.closet.file.FtpFile;
import eldetec.closet.file.FtpFileManipulator;
import eldetec.closet.ui.Gui;

/**
 * Runs against the vsftpd that .ci/ftp-server starts on 127.0.0.1:21 (user ftpuser / ftppass).
 * The user's home is on this machine's disk, so the tests prepare and check files there too.
 */
public class FtpManagerTest {
    /**
     * Each setting can be overridden by the named system property; the second argument is the
     * fallback.
     */
    static final String HOST = System.getProperty("ftp.host", "127.0.0.1");
    static final String USER = System.getProperty("ftp.user", "ftpuser");
    static final String PASS = System.getProperty("ftp.password", "ftppass");

    static SystemOperator sysOpe;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    FtpManager ftp;
    String base; // a fresh folder on the server, ending with "/"

    @BeforeClass
    public static void openMainWindow() throws Exception {
        // Built once with the temporary directory as its root; its mFrame is disposed in
        // closeMainWindow.
        sysOpe = new SystemOperator(System.getProperty("java.io.tmpdir"));
    }

    @AfterClass
    public static void closeMainWindow() {
        sysOpe.mFrame.dispose();
    }

    /** As ConnectDialog connects: host, user, password, a console, the encoding. */
    static FtpManager connect(String mode) throws Exception {
        FtpManager f = new FtpManager(HOST, USER, PASS, new JTextArea(), "UTF-8");
        f.transMode(mode);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        ftp = connect("Binary");
        // getCurrentPath ends with "/", so a home of "/home/ftpuser/" gives a base such as
        // "/home/ftpuser/t123/", and nanoTime keeps folders of separate runs apart.
        base = ftp.getCurrentPath() + "t" + System.nanoTime() + "/";
        ftp.makeDirectory(base);
    }

    @After
    public void tearDown() throws Exception {
        // Runs before logout because the recursive delete needs the open connection; it also
        // clears whatever a failed test left behind.
        new FtpFileManipulator(ftp).delete(base);
        ftp.logout();
    }

    private static Map<String, FtpFile> byName(FtpFile[] files) {
        Map<String, FtpFile> m = new HashMap<String, FtpFile>();
        for (FtpFile f : files) {
            // A repeated name keeps only the last entry.
            m.put(f.getName(), f);
        }
        return m;
    }

    /** Writes a file on this machine's disk; on the server side, folders are made by MKD. */
    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
    }

    @Test
    public void listShowsFilesFoldersHiddenFilesAndLinks() throws Exception {
        // Written straight to the server's disk; the listing must then report it as the server
        // sees it.
        write(new File(base, "a.txt"), "abc");
        write(new File(base, ".hid"), "");
        new File(base, "sub").mkdir();
        // A link with a relative target, which must come back as type 3 under the name ln.
        Files.createSymbolicLink(Paths.get(base, "ln"), Paths.get("a.txt"));

        Map<String, FtpFile> m = byName(ftp.listFtpFiles(base));
        // Exactly four entries, so no other line of the listing may become an entry; the key set
        // is the failure message.
        assertEquals(m.keySet().toString(), 4, m.size());
        assertEquals(1, m.get("a.txt").getType());
        // 3 is the byte count of "abc".
        assertEquals(3, m.get("a.txt").length());
        assertEquals(base + "a.txt", m.get("a.txt").getAbsolutePath());
        assertTrue(m.get("sub").isDirectory());
        assertTrue(m.get(".hid").isHidden());
        assertEquals(3, m.get("ln").getType());
    }

    @Test
    public void anonymousLoginAndWrongPassword() throws Exception {
        FtpManager anon = new FtpManager(HOST, new JTextArea(), "UTF-8");
        assertEquals("/", anon.getCurrentPath());
        anon.logout();
        try {
            new FtpManager(HOST, USER, "wrong", new JTextArea(), "UTF-8");
            fail("a wrong password logged in");
        } catch (Exception e) {
            // The exception message is the text the user sees, compared literally.
            assertEquals("IDまたはパスワードが違います", e.getMessage());
        }
    }

    @Test
    public void cdIntoFolderUpAgainAndMissingFolderKeepsPath() throws Exception {
        ftp.makeDirectory(base + "sub");
        ftp.cd(base + "sub");
        // getCurrentPath keeps the trailing "/" after cd and after cdup.
        assertEquals(base + "sub/", ftp.getCurrentPath());
        ftp.cdup();
        assertEquals(base, ftp.getCurrentPath());
        try {
            ftp.cd(base + "missing");
            fail("cd into a missing folder");
        } catch (Exception e) {
            // A failed cd must leave the stored path as it was.
            assertEquals(base, ftp.getCurrentPath());
        }
    }

    @Test
    public void mkdirRenameChmodAndRecursiveDelete() throws Exception {
        FtpFileManipulator manipulator = new FtpFileManipulator(ftp);
        FtpFile dir = manipulator.mkdir(base + "NewDir1");
        assertTrue(dir.exists());
        assertTrue(dir.isDirectory());
        try {
            // A second MKD of the same name must fail; reaching the empty catch is the pass case.
            manipulator.mkdir(base + "NewDir1");
            fail("MKD of an existing name");
        } catch (Exception expected) {
        }

        // rename takes names relative to the current folder, so the connection moves into base
        // first.
        ftp.cd(base);
        manipulator.rename("NewDir1", "renamed");
        ftp.makeDirectory(base + "renamed/inner");
        write(new File(base + "renamed/inner/f.txt"), "x");
        // Octal 700 gives the owner read, write and execute and nothing to group or other, listed
        // as drwx------.
        manipulator.attributeChange("700", base + "renamed");
        assertEquals("drwx------", ftp.listFtpFile(base, "renamed").getPermission());

        // The folder holds a subfolder with a file in it, so this checks that the recursive delete
        // leaves base empty.
        manipulator.delete(base + "renamed");
        assertEquals(0, ftp.listFtpFiles(base).length);
    }

    @Test
    public void putAndGetFileAndFolderInBinary() throws Exception {
        File local = tmp.newFolder("up");
        byte[] bin = new byte[30000];
        // Bytes cycle through 0 to 255, so any line-end or charset conversion in a binary transfer
        // would change the content.
        for (int i = 0; i < bin.length; i++) {
            bin[i] = (byte) i;
        }
        Files.write(new File(local, "b.bin").toPath(), bin);
        write(new File(local, "dir/sub/c.txt"), "deep");
        // Folder arguments end with a separator, and the entry name is passed separately.
        String from = local.getPath() + File.separator;

        ftp.put(sysOpe, "b.bin", bin.length, from, base);
        // A folder is put with size 0 and arrives with its subfolders.
        ftp.put(sysOpe, "dir", 0, from, base);
        assertArrayEquals(bin, Files.readAllBytes(Paths.get(base, "b.bin")));
        assertEquals("deep", read(base + "dir/sub/c.txt"));

        String to = tmp.newFolder("down").getPath() + File.separator;
        ftp.get(sysOpe, "b.bin", base, to);
        ftp.get(sysOpe, "dir", base, to);
        assertArrayEquals(bin, Files.readAllBytes(Paths.get(to, "b.bin")));
        assertEquals("deep", read(to + "dir/sub/c.txt"));
    }

    @Test
    public void asciiWithUtf8AndActiveMode() throws Exception {
        FtpManager ascii = connect("Ascii");
        // Active mode: the data channel is opened from the server back to this client.
        ascii.setPassiveMode(false);
        File local = tmp.newFolder("up");
        // Multibyte UTF-8 text with LF line ends must come through ASCII mode unchanged in both
        // directions.
        write(new File(local, "j.txt"), "日本語のテキスト\n二行目\n");
        String to = tmp.newFolder("down").getPath() + File.separator;

        ascii.put(sysOpe, "j.txt", (int) new File(local, "j.txt").length(), local.getPath() + File.separator, base);
        assertEquals("日本語のテキスト\n二行目\n", read(base + "j.txt"));
        ascii.get(sysOpe, "j.txt", base, to);
        assertEquals("日本語のテキスト\n二行目\n", read(to + "j.txt"));
        ascii.logout();
    }

    @Test
    public void serverToServerCopyBetweenTwoConnections() throws Exception {
        ftp.makeDirectory(base + "src");
        ftp.makeDirectory(base + "src/d");
        write(new File(base + "src/f.txt"), "one");
        write(new File(base + "src/d/g.txt"), "two");
        ftp.makeDirectory(base + "dst");
        // A second connection, so source and destination use separate control connections.
        FtpManager other = connect("Binary");
        other.cd(base + "dst");

        // getput on the target connection copies from ftp, the source connection; the second call
        // copies folder d with its file.
        other.getput(sysOpe, "f.txt", ftp, base + "src/", other.getCurrentPath());
        other.getput(sysOpe, "d", ftp, base + "src/", other.getCurrentPath());
        assertEquals("one", read(base + "dst/f.txt"));
        assertEquals("two", read(base + "dst/d/g.txt"));
        other.logout();
    }

    @Test
    public void cancelADownloadStopsItAndTheConnectionStaysUsable() throws Exception {
        // anonymous downloads run at 1 MB/s (.ci/ftp-server), so this one takes 20 seconds
        final File big = new File(System.getProperty("ftp.anon.root", "/srv/mdiftp/anon"), "big.bin");
        // 20,000,000 zero bytes in the anonymous root, the folder an anonymous login reads as "/".
        Files.write(big.toPath(), new byte[20000000]);
        final FtpManager anon = new FtpManager(HOST, new JTextArea(), "UTF-8");
        try {
            anon.transMode("Binary");
            final String to = tmp.newFolder("down").getPath() + File.separator;
            final Exception[] failure = new Exception[1];
            // get blocks until the transfer ends, so it runs on its own thread while this thread
            // presses cancel; an exception is kept in failure for the assertion below.
            Thread download = new Thread() {
                public void run() {
                    try {
                        anon.get(sysOpe, "big.bin", "/", to);
                    } catch (Exception e) {
                        failure[0] = e;
                    }
                }
            };
            download.start();
            // The cancel label comes from UIManager, so it matches the look and feel's language.
            Gui.click(UIManager.getString("OptionPane.cancelButtonText"));
            // Bounded wait; the isAlive check then catches a download that ignored the cancel.
            download.join(30000);

            assertFalse("the download still runs", download.isAlive());
            // A cancel ends get normally, without an exception.
            assertEquals(null, failure[0]);
            assertTrue(new File(to, "big.bin").length() < big.length());
            // Both the cancel dialog titled 進行状況 and any ProgressMonitor window must be gone.
            Gui.waitFor("the dialogs to close", new java.util.concurrent.Callable<Boolean>() {
                public Boolean call() {
                    return Gui.visibleDialogs("進行状況") == 0
                            && Gui.visibleDialogs(UIManager.getString("ProgressMonitor.progressText")) == 0;
                }
            });
            // The same connection still lists the root, where big.bin is the only entry.
            assertEquals(1, anon.listFtpFiles("/").length);
        } finally {
            big.delete();
            anon.logout();
        }
    }
}
