/*
 * Drives the program's windows against a live server whose user home is on this machine's disk:
 * one local window and one FTP window are opened once for the whole class and shared, and each
 * test works in a fresh folder under the home that is deleted afterwards. Tests act through the
 * windows' own methods and the Gui helper, wait for background transfers with Gui.waitForTransfer,
 * and check results on disk with java.nio. They cover copy and cut between local and FTP windows
 * and between two FTP windows, declined overwrites, in-cell rename, chmod through the permission
 * dialog, sort order kept across refresh and folder change, window bookkeeping, cancelling a
 * download, and focus order.
 */
package eldetec.closet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import eldetec.closet.ConstParam;
import eldetec.closet.SystemOperator;
import eldetec.closet.file.FileManipulator;
import eldetec.closet.ui.dialog.PermissionDialog;

/**
 * FTP windows as SystemOperator.OpenFTPIFrame builds them, against the vsftpd of .ci/ftp-server
 * (user ftpuser / ftppass, whose home is on this machine's disk).
 */
public class FtpWindowTest {
    /**
     * Class-wide, since the SystemOperator built on its root lives for all the tests.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static SystemOperator so;
    static IFrameClient local;
    static IFrameFtp ftpWin;
    String base; // a fresh folder on the server, ending with "/"

    @BeforeClass
    public static void open() throws Exception {
        // The local window appears asynchronously, so setup waits until exactly one is registered
        // before taking it.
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
        // Tests leave the window in other folders, so each one starts again from the home
        // directory.
        ftpWin.ftp.cd("~");
        base = ftpWin.ftp.getCurrentPath() + "w" + System.nanoTime() + "/";
        ftpWin.ftp.makeDirectory(base);
    }

    @After
    public void removeBase() throws Exception {
        // Removed over the shared connection through the window's own manipulator.
        ftpWin.manipulator.delete(base);
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
    }

    @Test
    public void pasteLocallyTakesTheFolderTheFilesWereCopiedIn() throws Exception {
        ftpWin.ftp.makeDirectory(base + "src");
        Files.write(Paths.get(base, "src", "f.txt"), "from src".getBytes("UTF-8"));
        Files.write(Paths.get(base, "f.txt"), "from base".getBytes("UTF-8"));
        // The copy is taken inside src and the window then moves up to base, where a different
        // f.txt exists; the paste must still fetch from src.
        Gui.moveTo(ftpWin, base + "src");
        Gui.select(ftpWin, "f.txt");
        ftpWin.copycut(1);
        ftpWin.MoveUpDir();
        assertEquals(base, ftpWin.CurrentPath);

        File dest = tmp.newFolder();
        Gui.moveTo(local, dest.getPath());
        local.paste();
        Gui.waitForTransfer(so);
        // "from src" proves the folder of the copy was used, not the window's current folder.
        assertEquals("from src", read(dest.getPath() + "/f.txt"));
    }

    @Test
    public void renameByEditingTheNameCell() throws Exception {
        Files.write(Paths.get(base, "old.txt"), "x".getBytes("UTF-8"));
        Gui.moveTo(ftpWin, base);
        Gui.select(ftpWin, "old.txt");
        Gui.onEdt(new Runnable() {
            public void run() {
                // as the popup's rename item starts the edit
                ftpWin.backupFileName = "old.txt";
                ftpWin.tblModel.cellEditFlag = true;
                ftpWin.jTable.editCellAt(Gui.row(ftpWin, "old.txt"), 1);
                ftpWin.tblModel.cellEditFlag = false;
                ((JTextField) ftpWin.jTable.getEditorComponent()).setText("new.txt");
                // Stopping the edit commits the new text, which renames the file on the server.
                ftpWin.jTable.getCellEditor().stopCellEditing();
            }
        });
        assertTrue(new File(base, "new.txt").exists());
        assertFalse(new File(base, "old.txt").exists());
    }

    /** Popup > attribute on the row name, unticks the boxes (0 = owner read ... 8 = other execute) and presses 設定. */
    static void chmod(String name, final int... boxes) throws Exception {
        Gui.select(ftpWin, name);
        Thread t = new Thread() {
            public void run() {
                ftpWin.attribute();
            }
        };
        t.start();
        final PermissionDialog[] dialog = new PermissionDialog[1];
        Gui.waitFor("the permission dialog", new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof PermissionDialog && w.isVisible()) {
                        dialog[0] = (PermissionDialog) w;
                    }
                }
                return dialog[0] != null;
            }
        });
        Gui.onEdt(new Runnable() {
            public void run() {
                List<JCheckBox> all = Gui.find(dialog[0].getContentPane(), JCheckBox.class);
                for (int b : boxes) {
                    // Boxes are indexed in the order they appear in the dialog's content pane.
                    all.get(b).doClick();
                }
                for (AbstractButton b : Gui.find(dialog[0].getContentPane(), AbstractButton.class)) {
                    if ("設定".equals(b.getText())) {
                        b.doClick();
                    }
                }
            }
        });
        t.join(30000);
    }

    @Test
    public void chmodShowsTheNewModeInTheList() throws Exception {
        Files.write(Paths.get(base, "m.txt"), "x".getBytes("UTF-8"));
        Files.write(Paths.get(base, "s.bin"), "x".getBytes("UTF-8"));
        // SITE CHMOD needs the FTP user to own the file
        Files.setOwner(Paths.get(base, "m.txt"), Files.getOwner(Paths.get(base)));
        Files.setOwner(Paths.get(base, "s.bin"), Files.getOwner(Paths.get(base)));
        // Octal 04755 is setuid plus rwxr-xr-x.
        Files.setAttribute(Paths.get(base, "s.bin"), "unix:mode", 04755);
        Gui.moveTo(ftpWin, base);
        assertEquals("-rw-r--r--", ftpWin.jTable.getValueAt(Gui.row(ftpWin, "m.txt"), 2));
        // Boxes 3 and 6 are group read and other read, so 644 becomes 600.
        chmod("m.txt", 3, 6); // group and other read off
        assertEquals("-rw-------", ftpWin.jTable.getValueAt(Gui.row(ftpWin, "m.txt"), 2));

        // a setuid program's 's' is read as execute, so the execute bits stay
        assertEquals("-rwsr-xr-x", ftpWin.jTable.getValueAt(Gui.row(ftpWin, "s.bin"), 2));
        // Group r-x loses read and keeps execute, so the result is 715 with no setuid bit, listed
        // as -rwx--xr-x.
        chmod("s.bin", 3); // group read off
        assertEquals("-rwx--xr-x", ftpWin.jTable.getValueAt(Gui.row(ftpWin, "s.bin"), 2));
    }

    @Test
    public void cutInOneFtpWindowPasteInAnother() throws Exception {
        ftpWin.ftp.makeDirectory(base + "src");
        ftpWin.ftp.makeDirectory(base + "dst");
        Files.write(Paths.get(base, "src", "c.txt"), "cut me".getBytes("UTF-8"));
        Files.write(Paths.get(base, "src", "k.txt"), "keep me".getBytes("UTF-8"));
        Files.write(Paths.get(base, "dst", "k.txt"), "old".getBytes("UTF-8"));
        // A second FTP window on the same account, closed at the end of the test.
        IFrameFtp other = Gui.openFtpWindow(so, System.getProperty("ftp.user", "ftpuser"),
                System.getProperty("ftp.password", "ftppass"), "Binary", "UTF-8");
        Gui.moveTo(ftpWin, base + "src");
        ftpWin.jTable.selectAll();
        ftpWin.copycut(2);
        Gui.moveTo(other, base + "dst");
        // Set before paste so the overwrite question about k.txt is answered No.
        Gui.answer(JOptionPane.NO_OPTION); // keep the old k.txt
        other.paste();
        Gui.waitForTransfer(so);
        assertEquals("cut me", read(base + "dst/c.txt"));
        assertFalse(new File(base + "src/c.txt").exists());
        // A declined file is neither overwritten at the destination nor removed from the source,
        // even on a cut.
        assertEquals("keep me", read(base + "src/k.txt"));
        other.setClosed(true);
    }

    @Test
    public void sortBySizeDescendingIsKeptAfterF5AndEnteringAFolder() throws Exception {
        ftpWin.ftp.makeDirectory(base + "sub");
        for (String d : new String[] { base, base + "sub/" }) {
            // a.txt is 1 byte and z.txt 5000 bytes in both folders, so by size descending z.txt
            // comes first.
            Files.write(Paths.get(d, "a.txt"), new byte[1]);
            Files.write(Paths.get(d, "z.txt"), new byte[5000]);
        }
        Gui.moveTo(ftpWin, base);
        // Column 5 is pressed twice: the first press sorts ascending and the second reverses it.
        Gui.pressHeader(ftpWin.jTable, 5, 2); // ascending, then descending
        assertTrue(Gui.row(ftpWin, "z.txt") < Gui.row(ftpWin, "a.txt"));

        // F5 reloads the list, and the sort must survive the reload.
        ftpWin.keyPressed(new KeyEvent(ftpWin.jTable, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED));
        assertTrue(Gui.row(ftpWin, "z.txt") < Gui.row(ftpWin, "a.txt"));

        Gui.doubleClick(ftpWin, "sub");
        assertEquals(base + "sub/", ftpWin.CurrentPath);
        assertTrue(Gui.row(ftpWin, "z.txt") < Gui.row(ftpWin, "a.txt"));
        // One press on column 1 starts a new ascending sort, restoring name order for the later
        // tests.
        Gui.pressHeader(ftpWin.jTable, 1, 1); // back to name, ascending, for the other tests
    }

    @Test
    public void closingAWindowAfterACancelledConnectClearsItsOwnSlot() throws Exception {
        final int before = so.vctFtpWin.size();
        // A frame whose connection was cancelled still takes a slot in vctFtpWin, as the wait
        // below checks.
        so.OpenFTPIFrame();
        Gui.click(ConstParam.ifFcom2);
        Gui.waitFor("the unconnected frame", new Callable<Boolean>() {
            public Boolean call() {
                return so.vctFtpWin.size() > before;
            }
        });
        IFrameFtp second = Gui.openFtpWindow(so, System.getProperty("ftp.user", "ftpuser"),
                System.getProperty("ftp.password", "ftppass"), "Binary", "UTF-8");
        second.setClosed(true);
        // Closing the second window removes only its own entry; the shared window stays listed.
        assertFalse(so.vctFtpWin.contains(second));
        assertTrue(so.vctFtpWin.contains(ftpWin));
    }

    @Test
    public void cancelAFolderDownloadLeavesNothing() throws Exception {
        // anonymous downloads run at 1 MB/s (.ci/ftp-server), so this one would take 20 seconds
        File fold = new File(System.getProperty("ftp.anon.root", "/srv/mdiftp/anon"), "fold");
        fold.mkdir();
        // 20,000,000 bytes in a folder of the anonymous root.
        Files.write(new File(fold, "big.bin").toPath(), new byte[20000000]);
        IFrameFtp anon = Gui.openFtpWindow(so, "anonymous", "guest@", "Binary", "UTF-8");
        try {
            Gui.select(anon, "fold");
            anon.copycut(1);
            File dest = tmp.newFolder();
            Gui.moveTo(local, dest.getPath());
            local.paste();
            // Cancel is pressed while the folder is still downloading.
            Gui.click(UIManager.getString("OptionPane.cancelButtonText"));
            Gui.waitForTransfer(so);
            // A cancelled folder download leaves no partial folder at the destination.
            assertFalse(new File(dest, "fold").exists());
        } finally {
            anon.setClosed(true);
            FileManipulator.deleteFiles(fold);
        }
    }

    @Test
    public void cutLocallyPasteIntoFtpWindow() throws Exception {
        File dir = tmp.newFolder();
        Files.write(new File(dir, "l.txt").toPath(), "local".getBytes("UTF-8"));
        Files.write(new File(dir, "k.txt").toPath(), "keep me".getBytes("UTF-8"));
        Files.write(Paths.get(base, "k.txt"), "old".getBytes("UTF-8"));
        Gui.moveTo(local, dir.getPath());
        local.jTable.selectAll();
        local.copycut(2);
        Gui.moveTo(ftpWin, base);
        Gui.answer(JOptionPane.NO_OPTION); // keep the old k.txt
        ftpWin.paste();
        Gui.waitForTransfer(so);
        assertEquals("local", read(base + "l.txt"));
        // After the cut, l.txt has left the local folder and shows in the FTP list, while the
        // declined k.txt stays where it was.
        assertFalse(new File(dir, "l.txt").exists());
        assertTrue(Gui.row(ftpWin, "l.txt") >= 0);
        assertTrue(new File(dir, "k.txt").exists());
    }

    @Test
    public void cutInFtpWindowPasteLocallyKeepsADeclinedFile() throws Exception {
        Files.write(Paths.get(base, "k.txt"), "keep me".getBytes("UTF-8"));
        Files.write(Paths.get(base, "m.txt"), "moved".getBytes("UTF-8"));
        File dest = tmp.newFolder();
        Files.write(new File(dest, "k.txt").toPath(), "local".getBytes("UTF-8"));
        Gui.moveTo(ftpWin, base);
        ftpWin.jTable.selectAll();
        ftpWin.copycut(2);
        Gui.moveTo(local, dest.getPath());
        Gui.answer(JOptionPane.NO_OPTION); // keep the local k.txt
        local.paste();
        Gui.waitForTransfer(so);
        assertEquals("moved", read(dest + "/m.txt"));
        assertFalse(new File(base, "m.txt").exists());
        // The local k.txt keeps its content, and the server copy is not deleted.
        assertEquals("local", read(dest + "/k.txt"));
        assertTrue(new File(base, "k.txt").exists());
    }

    @Test
    public void tabFromTheTreeOfAnEmptyFolderGoesToTheList() throws Exception {
        Gui.moveTo(ftpWin, base);
        assertEquals(0, ftpWin.jTable.getRowCount());
        // Even with no rows, the focus order leads from the tree to the table.
        assertSame(ftpWin.jTable, ftpWin.getFocusTraversalPolicy().getComponentAfter(ftpWin, ftpWin.jTree));
    }
}
