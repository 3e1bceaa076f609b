package eldetec.closet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eldetec.closet.SystemOperator;

/**
 * FTP windows as SystemOperator.OpenFTPIFrame builds them, against the vsftpd of .ci/ftp-server
 * (user ftpuser / ftppass, whose home is on this machine's disk).
 */
public class FtpWindowTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static SystemOperator so;
    static IFrameClient local;
    static IFrameFtp ftpWin;
    String base; // a fresh folder on the server, ending with "/"

    @BeforeClass
    public static void open() throws Exception {
        so = new SystemOperator(tmp.getRoot().getPath());
        Gui.waitFor("the local window", new Callable<Boolean>() {
            public Boolean call() {
                return so.vctCliWin.size() == 1;
            }
        });
        local = (IFrameClient) so.vctCliWin.get(0);
        ftpWin = Gui.openFtpWindow(so, System.getProperty("ftp.user", "ftpuser"),
                System.getProperty("ftp.password", "ftppass"), "Binary", "UTF-8");
    }

    @AfterClass
    public static void close() {
        so.mFrame.dispose();
    }

    @Before
    public void makeBase() throws Exception {
        ftpWin.ftp.cd("~");
        base = ftpWin.ftp.getCurrentPath() + "w" + System.nanoTime() + "/";
        ftpWin.ftp.makeDirectory(base);
    }

    @After
    public void removeBase() throws Exception {
        ftpWin.manipulator.delete(base);
    }

    static void moveTo(IFrameBase w, String path) {
        w.jTFldInputStr.setText(path);
        w.jBtnMove.doClick();
    }

    static int row(IFrameBase w, String name) {
        for (int i = 0; i < w.jTable.getRowCount(); i++) {
            if (name.equals(w.jTable.getValueAt(i, 1))) {
                return i;
            }
        }
        return -1;
    }

    static void select(IFrameBase w, String name) {
        int r = row(w, name);
        w.jTable.setRowSelectionInterval(r, r);
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
    }

    @Test
    public void pasteLocallyTakesTheFolderTheFilesWereCopiedIn() throws Exception {
        ftpWin.ftp.makeDirectory(base + "src");
        Files.write(Paths.get(base, "src", "f.txt"), "from src".getBytes("UTF-8"));
        Files.write(Paths.get(base, "f.txt"), "from base".getBytes("UTF-8"));
        moveTo(ftpWin, base + "src");
        select(ftpWin, "f.txt");
        ftpWin.copycut(1);
        ftpWin.MoveUpDir();
        assertEquals(base, ftpWin.CurrentPath);

        File dest = tmp.newFolder();
        moveTo(local, dest.getPath());
        local.paste();
        Gui.waitForTransfer(so);
        assertEquals("from src", read(dest.getPath() + "/f.txt"));
    }
}
