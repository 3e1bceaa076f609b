/*
 * Starts the program at a temporary directory holding one file and one folder and waits for the
 * local window SystemOperator opens there. It then checks that the main frame is shown, that its
 * window menu has one entry and that the table lists both entries.
 */
package eldetec.closet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eldetec.closet.SystemOperator;

public class StartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startOpensMainFrameWithLocalWindowAtStartDirectory() throws Exception {
        File dir = tmp.newFolder("start");
        new File(dir, "a.txt").createNewFile();
        new File(dir, "sub").mkdir();

        final SystemOperator so = new SystemOperator(dir.getPath());
        Gui.waitFor("the local window", new Callable<Boolean>() {
            public Boolean call() {
                return so.vctCliWin.size() == 1;
            }
        });
        IFrameClient client = (IFrameClient) so.vctCliWin.get(0);

        assertTrue(so.mFrame.isVisible());
        assertEquals(1, so.mFrame.window.getItemCount());
        assertEquals(2, client.jTable.getRowCount());
        // The folder sub is listed ahead of a.txt, though a.txt would come first by name.
        assertEquals("sub", client.jTable.getValueAt(0, 1));
        assertEquals("a.txt", client.jTable.getValueAt(1, 1));
        so.mFrame.dispose();
    }
}
