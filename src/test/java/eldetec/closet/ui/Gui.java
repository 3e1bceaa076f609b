package eldetec.closet.ui;

import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for the window tests: waiting for a state, and answering the next JOptionPane as a user
 * would.
 */
public final class Gui {
    private Gui() {
    }

    public static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(cond.call())) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Runs r on the event thread and waits for it. */
    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** The text of the next option pane shown, once answer() has seen it. */
    public static volatile String lastMessage;

    /**
     * Waits, on a thread of its own, for the next visible option pane, remembers its message and
     * answers it with value (JOptionPane.YES_OPTION, OK_OPTION ...).
     */
    public static Thread answer(final Object value) {
        lastMessage = null;
        Thread t = new Thread() {
            public void run() {
                long end = System.currentTimeMillis() + 30000;
                while (System.currentTimeMillis() < end) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isVisible()
                                && ((JDialog) w).getContentPane().getComponentCount() > 0
                                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                            final JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                            lastMessage = String.valueOf(pane.getMessage());
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    pane.setValue(value);
                                }
                            });
                            return;
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }
}
