package eldetec.closet.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import eldetec.closet.ConstParam;
import eldetec.closet.SystemOperator;
import eldetec.closet.ui.dialog.ConnectDialog;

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
                            // a modal dialog shown from a worker thread is visible before that
                            // thread waits in it; hidden earlier, the thread would wait for ever
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                return;
                            }
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    pane.setValue(value);
                                }
                            });
                            // done once the pane is gone, so a following answer() finds the next one
                            while (w.isVisible()) {
                                try {
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                    return;
                                }
                            }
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

    /** Presses the header of a column times times on the event thread, as clicks on it do. */
    public static void pressHeader(JTable table, int column, final int times) throws Exception {
        final JTableHeader h = table.getTableHeader();
        final Rectangle r = h.getHeaderRect(column);
        onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < times; i++) {
                    h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 5, r.y + 5, 1, false));
                }
            }
        });
    }

    /** The components of a type under c, in the order they were added. */
    public static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    /**
     * File > FTP window as a user does it: waits for the ConnectDialog, types host, user and
     * password, picks the transfer mode and encoding, presses OK, and returns the new window.
     */
    public static IFrameFtp openFtpWindow(final SystemOperator so, final String user, final String password,
            final String mode, final String encoding) throws Exception {
        final int before = so.vctFtpWin.size();
        so.OpenFTPIFrame();
        final ConnectDialog[] dialog = new ConnectDialog[1];
        waitFor("the connect dialog", new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof ConnectDialog && w.isVisible()) {
                        dialog[0] = (ConnectDialog) w;
                    }
                }
                return dialog[0] != null;
            }
        });
        onEdt(new Runnable() {
            public void run() {
                List<JTextField> fields = find(dialog[0].getContentPane(), JTextField.class);
                fields.get(0).setText(System.getProperty("ftp.host", "127.0.0.1"));
                fields.get(1).setText(user);
                fields.get(2).setText(password);
                List<JComboBox> boxes = find(dialog[0].getContentPane(), JComboBox.class);
                boxes.get(0).setSelectedItem(mode);
                boxes.get(1).setSelectedItem(encoding);
                for (AbstractButton b : find(dialog[0].getContentPane(), AbstractButton.class)) {
                    if (ConstParam.ifFcom1.equals(b.getActionCommand())) {
                        b.doClick();
                    }
                }
            }
        });
        waitFor("the FTP window", new Callable<Boolean>() {
            public Boolean call() {
                return so.vctFtpWin.size() > before;
            }
        });
        return (IFrameFtp) so.vctFtpWin.get(before);
    }

    /** Waits until a transfer thread has enabled the main window again. */
    public static void waitForTransfer(final SystemOperator so) throws Exception {
        Thread.sleep(300);
        waitFor("the end of the transfer", new Callable<Boolean>() {
            public Boolean call() {
                return so.mFrame.isEnabled();
            }
        });
    }

    /** Waits for a visible window with a button labelled text, and presses it as a user would. */
    public static void click(final String text) throws Exception {
        final AbstractButton[] button = new AbstractButton[1];
        waitFor("a button " + text, new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows()) {
                    if (w.isVisible() && w instanceof JDialog) {
                        for (AbstractButton b : find(((JDialog) w).getContentPane(), AbstractButton.class)) {
                            if (text.equals(b.getText())) {
                                button[0] = b;
                            }
                        }
                    }
                }
                return button[0] != null;
            }
        });
        onEdt(new Runnable() {
            public void run() {
                button[0].doClick();
            }
        });
    }

    /** The visible dialogs whose title is title. */
    public static int visibleDialogs(String title) {
        int n = 0;
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                n++;
            }
        }
        return n;
    }

    /** Types path in the window's path field and presses Move. */
    public static void moveTo(IFrameBase w, String path) {
        w.jTFldInputStr.setText(path);
        w.jBtnMove.doClick();
    }

    /** The list row showing name, or -1. */
    public static int row(IFrameBase w, String name) {
        for (int i = 0; i < w.jTable.getRowCount(); i++) {
            if (name.equals(w.jTable.getValueAt(i, 1))) {
                return i;
            }
        }
        return -1;
    }

    public static void select(IFrameBase w, String name) {
        int r = row(w, name);
        w.jTable.setRowSelectionInterval(r, r);
    }

    /** Selects the row showing name and double-clicks its name cell. */
    public static void doubleClick(IFrameBase w, String name) {
        select(w, name);
        Rectangle r = w.jTable.getCellRect(row(w, name), 1, true);
        w.mouseClicked(new MouseEvent(w.jTable, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
    }
}
