/*
 * Drives the local file window through SystemOperator as a user would, then checks both the files
 * on disk and the rows of the window's table. All tests share one SystemOperator started at a
 * temporary "start" directory whose path has no trailing separator, so each test makes its own
 * subfolders and opens fresh windows through openClient. Questions raised by delete, copy and
 * paste are answered by Gui.answer threads, and waitForTransfer holds the test until the main
 * window is enabled again.
 */
package eldetec.closet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eldetec.closet.SystemOperator;

/** The local window as the program builds it, opened at a start directory without a trailing "/". */
public class LocalWindowTest {
    /**
     * The folder is created once for the class and removed after all tests, matching the single
     * SystemOperator they share.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static SystemOperator so;
    static File start;

    /**
     * The constructor opens the main frame and a first local window at start, which may appear
     * only later; openClient picks that window up.
     */
    @BeforeClass
    public static void start() throws Exception {
        start = tmp.newFolder("start");
        so = new SystemOperator(start.getPath());
    }

    @AfterClass
    public static void close() {
        so.mFrame.dispose();
    }

    /**
     * Returns a new local window at the index equal to the old size, e.g. a size of 1 before gives
     * entry 1. When no window is listed yet, it waits for the one the constructor opens instead of
     * opening another.
     */
    static IFrameClient openClient() throws Exception {
        final int before = so.vctCliWin.size();
        if (before > 0) {
            so.OpenClientIFrame();
        }
        Gui.waitFor("a local window", new Callable<Boolean>() {
            public Boolean call() {
                return so.vctCliWin.size() > before;
            }
        });
        return (IFrameClient) so.vctCliWin.get(before);
    }

    @Test
    public void deleteAndPasteUnderAStartDirectoryWithoutTrailingSeparator() throws Exception {
        File dir = new File(start, "del");
        dir.mkdir();
        Files.write(new File(dir, "a.txt").toPath(), "a".getBytes());
        Files.write(new File(dir, "b.txt").toPath(), "b".getBytes());
        new File(dir, "folder/inner").mkdirs();
        File other = new File(start, "other");
        other.mkdir();
        IFrameClient c1 = openClient();
        Gui.moveTo(c1, dir.getPath());
        // moveTo is given a path without a trailing separator; the window stores it with "/"
        // appended.
        assertEquals(dir.getPath() + "/", c1.CurrentPath);

        Gui.select(c1, "a.txt");
        c1.jTable.addRowSelectionInterval(Gui.row(c1, "folder"), Gui.row(c1, "folder"));
        // The answering thread is started before delete() because delete's confirmation pane is
        // shown while the call is still running; YES confirms removing both a file and a non-empty
        // folder.
        Gui.answer(JOptionPane.YES_OPTION);
        c1.delete();
        assertFalse(new File(dir, "a.txt").exists());
        assertFalse(new File(dir, "folder").exists());
        assertEquals(-1, Gui.row(c1, "a.txt"));

        // a copied folder keeps its own time, not the time its children were written
        new File(dir, "kept").mkdir();
        Files.write(new File(dir, "kept/k.txt").toPath(), "k".getBytes());
        // The folder's time is set after its child is written, so a copy that took the children's
        // write time would fail the last assertion.
        new File(dir, "kept").setLastModified(1000000000000L);
        c1.UpdateView(true);
        Gui.select(c1, "b.txt");
        c1.jTable.addRowSelectionInterval(Gui.row(c1, "kept"), Gui.row(c1, "kept"));
        // copycut(1) takes the selected b.txt and kept as copy sources, which paste() in a second
        // window then writes into other.
        c1.copycut(1);
        IFrameClient c2 = openClient();
        Gui.moveTo(c2, other.getPath());
        c2.paste();
        Gui.waitForTransfer(so);
        assertEquals("b", new String(Files.readAllBytes(new File(other, "b.txt").toPath())));
        // Checks that other and b.txt were not joined without a separator, as the start path lacks
        // a trailing "/".
        assertFalse(new File(start, "otherb.txt").exists());
        assertTrue(Gui.row(c2, "b.txt") >= 0);
        assertEquals(1000000000000L, new File(other, "kept").lastModified());
    }

    @Test
    public void sortBySizeDescendingIsKeptAfterF5AndEnteringAFolder() throws Exception {
        File dir = new File(start, "sorted");
        new File(dir, "sub").mkdirs();
        for (File d : new File[] { dir, new File(dir, "sub") }) {
            // a.txt is 1 byte and z.txt 5000, so size descending puts z.txt first while name order
            // would put a.txt first; the assertions tell the two apart.
            Files.write(new File(d, "a.txt").toPath(), new byte[1]);
            Files.write(new File(d, "z.txt").toPath(), new byte[5000]);
        }
        final IFrameClient c = openClient();
        Gui.moveTo(c, dir.getPath());
        Gui.pressHeader(c.jTable, 2, 2); // ascending, then descending
        assertTrue(Gui.row(c, "z.txt") < Gui.row(c, "a.txt"));

        // F5 is sent straight to keyPressed to reload the list, and the order must survive the
        // reload.
        c.keyPressed(new KeyEvent(c.jTable, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED));
        assertTrue(Gui.row(c, "z.txt") < Gui.row(c, "a.txt"));

        // sub holds the same two files, so entering it checks that the sort carries over to a new
        // folder.
        Gui.doubleClick(c, "sub");
        assertEquals(dir.getPath() + "/sub/", c.CurrentPath);
        assertTrue(Gui.row(c, "z.txt") < Gui.row(c, "a.txt"));
    }

    @Test
    public void emptyFolderShowsAnEmptyListAndUpShowsTheParent() throws Exception {
        File dir = new File(start, "withEmpty");
        new File(dir, "empty").mkdirs();
        Files.write(new File(dir, "x.txt").toPath(), "x".getBytes());
        final IFrameClient c = openClient();
        Gui.moveTo(c, dir.getPath());

        Gui.doubleClick(c, "empty");
        assertEquals(dir.getPath() + "/empty/", c.CurrentPath);
        assertEquals(0, c.jTable.getRowCount());
        // Tab from the tree goes to the empty list
        assertSame(c.jTable, c.getFocusTraversalPolicy().getComponentAfter(c, c.jTree));

        // MoveUpDir goes back to withEmpty, whose two entries are the folder empty and x.txt.
        c.UpdateView(true);
        c.MoveUpDir();
        assertEquals(2, c.jTable.getRowCount());
        assertTrue(Gui.row(c, "x.txt") >= 0);
    }

    @Test
    public void cutAndPasteDeletesOnlyWhatWasCopied() throws Exception {
        File src = new File(start, "msrc");
        File dst = new File(start, "mdst");
        new File(src, "d/s").mkdirs();
        Files.write(new File(src, "d/s/x.txt").toPath(), "x".getBytes());
        Files.write(new File(src, "a.txt").toPath(), "new".getBytes());
        Files.write(new File(src, "b.txt").toPath(), "b".getBytes());
        new File(dst, "d").mkdirs();
        // A plain file at d/s where the source has a folder d/s makes copying d fail even after
        // its overwrite is accepted.
        Files.write(new File(dst, "d/s").toPath(), "a file where the copy needs a folder".getBytes());
        Files.write(new File(dst, "a.txt").toPath(), "old".getBytes());
        IFrameClient c1 = openClient();
        Gui.moveTo(c1, src.getPath());
        c1.jTable.selectAll();
        c1.copycut(2);
        IFrameClient c2 = openClient();
        Gui.moveTo(c2, dst.getPath());

        c2.paste();
        // Each join waits until its pane has closed, so the three answers meet the three questions
        // in the order the paste asks them.
        Gui.answer(JOptionPane.YES_OPTION).join(); // overwrite d
        Gui.answer(JOptionPane.OK_OPTION).join();  // d could not be copied
        Gui.answer(JOptionPane.NO_OPTION).join();  // keep the old a.txt
        Gui.waitForTransfer(so);
        assertEquals("b", new String(Files.readAllBytes(new File(dst, "b.txt").toPath())));
        // Only b.txt was copied, so only it leaves the source; a.txt was declined and d failed,
        // and both stay in msrc.
        assertFalse(new File(src, "b.txt").exists());
        assertEquals("new", new String(Files.readAllBytes(new File(src, "a.txt").toPath())));
        assertTrue(new File(src, "d/s/x.txt").exists());
    }

    @Test
    public void cancelALocalCopyClosesItsDialogsAndTheNextCopyWorks() throws Exception {
        File src = new File(start, "csrc");
        File dst = new File(start, "cdst");
        src.mkdir();
        dst.mkdir();
        Files.write(new File(src, "a.txt").toPath(), "new".getBytes());
        Files.write(new File(src, "b.txt").toPath(), "b".getBytes());
        Files.write(new File(dst, "a.txt").toPath(), "old".getBytes());
        IFrameClient c1 = openClient();
        Gui.moveTo(c1, src.getPath());
        c1.jTable.selectAll();
        c1.copycut(1);
        IFrameClient c2 = openClient();
        Gui.moveTo(c2, dst.getPath());

        c2.paste();
        // the overwrite question holds the copy while Cancel is pressed on its progress dialog
        Gui.click("取消し");
        Gui.waitFor("the abort dialog", new Callable<Boolean>() {
            public Boolean call() {
                // pmCancelFlag being set shows the Cancel press was registered while the overwrite
                // question was still open.
                return so.pmCancelFlag;
            }
        });
        Gui.answer(JOptionPane.YES_OPTION).join();  // overwrite a.txt
        Gui.answer(JOptionPane.OK_OPTION).join();   // stop the remaining files
        Gui.waitForTransfer(so);
        // No progress dialog may stay visible after the abort, and b.txt must not have been
        // copied.
        assertEquals(0, Gui.visibleDialogs("進行状況"));
        assertFalse(new File(dst, "b.txt").exists());

        // A second copy with the same two windows must go through, showing the cancelled state did
        // not carry over.
        c1.jTable.setRowSelectionInterval(Gui.row(c1, "b.txt"), Gui.row(c1, "b.txt"));
        c1.copycut(1);
        c2.paste();
        Gui.waitForTransfer(so);
        assertTrue(new File(dst, "b.txt").exists());
    }
}
