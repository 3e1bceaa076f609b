package eldetec.closet.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;

import eldetec.closet.ConstParam;
import eldetec.closet.SystemOperator;
import eldetec.closet.ui.parts.StatusBar;
import eldetec.closet.util.LoggerUtil;

/**
 * This is a mainframe. 
 *
 */
public class MainFrame extends JFrame implements ActionListener {

    // logger.
    private LoggerUtil log = LoggerUtil.getInstance();

    /** windows-menu */
    public JMenu window;

    /** system operator */
    private SystemOperator sysOpe;

    private static final long serialVersionUID = 1L;

    /**
     * This is a constructor.
     * 
     * @param so
     * @param mainTitle
     */
    public MainFrame(SystemOperator so, String mainTitle) {

        // Title Setting.
        super(mainTitle);

        // accept temporary system operator.
        setsysOpe(so);

        // standard action set.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // size setting.
        setSize(new Dimension(850, 600));

        // start position.
        setLocation(150, 150);

        // show the screen
        setVisible(true);

        // get the desktopPane.
        so.deskPane = new JDesktopPane();

        // deskpane set color
        so.deskPane.setBackground(Color.lightGray);

        // Set Status bar
        try {
            // A failure here is only logged, and construction goes on with whatever so.statusBar
            // then holds.
            so.statusBar = new StatusBar(1);
        } catch (Exception e) {
            log.severe(new StringBuffer("err : ").append(e.toString())
                    .toString());
        }

        // place Panel..
        JPanel contentPane = new JPanel();

        // contentPane in Borderlayout
        contentPane.setLayout(new BorderLayout());

        // contentPane add desktopPane
        contentPane.add(so.deskPane, BorderLayout.CENTER);

        // landing menubar on the mainFrame
        setJMenuBar(getfMJMenuBar());

        // contentpane arrange in borderlayout.
        getContentPane().setLayout(new BorderLayout());

        // contentPane add contentPane
        getContentPane().add(contentPane, BorderLayout.CENTER);

        // Contenttpane add statusbar ad south.
        getContentPane().add(so.statusBar, BorderLayout.SOUTH);

        // Double buffered.
        getRootPane().setDoubleBuffered(true);
        ((JComponent) getContentPane()).setDoubleBuffered(true);

        // show the screen
        setVisible(true);

        // boot-up client frame.
        so.OpenClientIFrame();
        setClientEnabled(false);

    }

    /**
     * This is a function to set main menu.
     * 
     * @return
     */
    private JMenuBar getfMJMenuBar() {

        // menubar
        JMenuBar menuBar = new JMenuBar();

        // file menu
        JMenu menu = new JMenu(ConstParam.fMmenu1);

        // change font
        menu.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // client frame menu
        JMenuItem menuItem = new JMenuItem(ConstParam.fMmenu11);

        // change font
        menuItem.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // add actionListener
        menuItem.addActionListener(this);
        // Each action command must equal one of the strings tested in actionPerformed, or the item
        // falls into the frame-title branch there.
        menuItem.setActionCommand(ConstParam.fMcom1);
        menu.add(menuItem);

        // FTP frame menu
        menuItem = new JMenuItem(ConstParam.fMmenu12);

        // change font
        menuItem.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // add actionListener
        menuItem.addActionListener(this);
        menuItem.setActionCommand(ConstParam.fMcom2);
        menu.add(menuItem);

        // seperator
        menu.addSeparator();

        // exit menu
        menuItem = new JMenuItem(ConstParam.fMmenu13);

        // change font
        menuItem.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // add actionListener
        menuItem.addActionListener(this);
        menuItem.setActionCommand(ConstParam.fMcom3);
        menu.add(menuItem);

        menuBar.add(menu);

        // view
        menu = new JMenu(ConstParam.fMmenu2);

        // menu view font
        menu.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // view menu of ty 1
        JMenu menu1 = new JMenu(ConstParam.fMmenu21);

        // change font
        menu1.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // build button group
        ButtonGroup directionGrp = new ButtonGroup();

        JRadioButtonMenuItem radioBtnMenu = new JRadioButtonMenuItem(ConstParam.fMmenu211);

        // change font
        radioBtnMenu.setFont(new Font("Monospaced", Font.PLAIN, 12));

        radioBtnMenu.addActionListener(this);
        radioBtnMenu.setActionCommand(ConstParam.fMcom4);
        // Preselected to agree with dirView = true set at the end of this method.
        radioBtnMenu.setSelected(true);
        // Grouping makes the two view items mutually exclusive; only the selected one fires with a
        // meaningful state.
        directionGrp.add(radioBtnMenu);
        menu1.add(radioBtnMenu);

        radioBtnMenu = new JRadioButtonMenuItem(ConstParam.fMmenu212);

        // change font
        radioBtnMenu.setFont(new Font("Monospaced", Font.PLAIN, 12));

        radioBtnMenu.addActionListener(this);
        radioBtnMenu.setActionCommand(ConstParam.fMcom5);
        directionGrp.add(radioBtnMenu);
        menu1.add(radioBtnMenu);

        menu.add(menu1);

        // dir hidden window
        // view window of ty 2
        JMenu menu3 = new JMenu(ConstParam.fMmenu23);

        // change font
        menu3.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // build button group
        ButtonGroup hiddenGrp = new ButtonGroup();

        radioBtnMenu = new JRadioButtonMenuItem(ConstParam.fMmenu231);

        // change font
        radioBtnMenu.setFont(new Font("Monospaced", Font.PLAIN, 12));

        radioBtnMenu.addActionListener(this);
        radioBtnMenu.setActionCommand(ConstParam.fMcom11);
        hiddenGrp.add(radioBtnMenu);
        menu3.add(radioBtnMenu);

        radioBtnMenu = new JRadioButtonMenuItem(ConstParam.fMmenu232);
        radioBtnMenu.setFont(new Font("Monospaced", Font.PLAIN, 12));

        radioBtnMenu.addActionListener(this);
        radioBtnMenu.setActionCommand(ConstParam.fMcom12);
        // Preselected to agree with hiddenView = false set at the end of this method.
        radioBtnMenu.setSelected(true);
        hiddenGrp.add(radioBtnMenu);
        menu3.add(radioBtnMenu);

        menu.add(menu3);
        menu.addSeparator();

        // log mesage direction
        JMenu menu2 = new JMenu(ConstParam.fMmenu22);

        // change font
        menu2.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // this is a menu of dialog or logdialog.
        JMenu menu22 = new JMenu(ConstParam.fMmenu222);

        // change font
        menu22.setFont(new Font("Monospaced", Font.PLAIN, 12));

        ButtonGroup directionGrp2 = new ButtonGroup();
        radioBtnMenu = new JRadioButtonMenuItem(ConstParam.fMmenu2221);

        // change font
        radioBtnMenu.setFont(new Font("Monospaced", Font.PLAIN, 12));

        radioBtnMenu.addActionListener(this);
        radioBtnMenu.setActionCommand(ConstParam.fMcom8);
        directionGrp2.add(radioBtnMenu);
        menu22.add(radioBtnMenu);
        radioBtnMenu = new JRadioButtonMenuItem(ConstParam.fMmenu2222);

        // change Font
        radioBtnMenu.setFont(new Font("Monospaced", Font.PLAIN, 12));

        radioBtnMenu.addActionListener(this);
        radioBtnMenu.setActionCommand(ConstParam.fMcom9);
        // Preselected to agree with console = false set at the end of this method.
        radioBtnMenu.setSelected(true);
        directionGrp2.add(radioBtnMenu);
        menu22.add(radioBtnMenu);
        menu2.add(menu22);
        menu.add(menu2);

        menuBar.add(menu);

        // this is setting menu.
        JMenu menu33 = new JMenu(ConstParam.fMmenu3);

        // change Font
        menu33.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // file viewer setting item
        menuItem = new JMenuItem(ConstParam.fMmenu31);

        // change font
        menuItem.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // add action menuListner
        menuItem.addActionListener(this);
        menuItem.setActionCommand(ConstParam.fMcom10);
        menu33.add(menuItem);
        menuBar.add(menu33);

        // this is a windows menu of mainframe bar.
        window = new JMenu(ConstParam.fMmenu5);

        // change font
        window.setFont(new Font("Monospaced", Font.PLAIN, 12));
        // Kept in the public field window rather than a local, so it stays reachable after the bar
        // is built. Commands of items placed in it fall through to the frame-title branch of
        // actionPerformed.
        menuBar.add(window);

        // this is help menu.
        JMenu menu4 = new JMenu(ConstParam.fMmenu4);

        // change font
        menu4.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // Version Message
        menuItem = new JMenuItem(ConstParam.fMmenu41);

        // change font
        menuItem.setFont(new Font("Monospaced", Font.PLAIN, 12));
        // add action
        menuItem.addActionListener(this);
        menuItem.setActionCommand(ConstParam.fMcom0);
        menu4.add(menuItem);

        // java version information
        menuItem = new JMenuItem(ConstParam.fMmenu42);

        // change font
        menuItem.setFont(new Font("Monospaced", Font.PLAIN, 12));

        menuItem.addActionListener(this);
        menuItem.setActionCommand(ConstParam.fMcom13);
        menu4.add(menuItem);

        menuBar.add(menu4);

        // These four flags must match the radio items preselected above: view-1 is selected
        // (dirView true), the second hidden-list item is selected (hiddenView false), and the
        // second log item is selected (console false). sysOpe must already be set when this runs,
        // which is why the constructor calls setsysOpe before building the menu bar.
        sysOpe.dirView = true;
        sysOpe.hiddenView = false;
        sysOpe.cmdline = false;
        sysOpe.console = false;

        return menuBar;

    }

    /**
     * This is a setter. 
     * 
     * @param em
     */
    public void setsysOpe(SystemOperator em) {
        // Must run before getfMJMenuBar, which writes flags through this reference.
        sysOpe = em;
    }

    /**
     * This is a getter.
     *  
     * @return
     */
    public SystemOperator getsysOpe() {
        return sysOpe;
    }

    
    /**
     * This is a setter. 
     * 
     * @param value
     */
    public void setClientEnabled(boolean value) {

    }

    /**
     * This is a method about event. 
     */
    public void actionPerformed(ActionEvent e) {

        // get command.
        String com = e.getActionCommand();

        // Verinfo
        if (com.equals(ConstParam.fMcom0)) {
            JOptionPane.showMessageDialog(this, ConstParam.fMverMsg,
                    ConstParam.fMverTitle, JOptionPane.INFORMATION_MESSAGE);

            // Client Start
        } else if (com.equals(ConstParam.fMcom1)) {
            sysOpe.OpenClientIFrame();
            // Same order as at startup: open the client frame, then update the client state.
            setClientEnabled(false);

            // FTP frame
        } else if (com.equals(ConstParam.fMcom2)) {
            sysOpe.OpenFTPIFrame();

            // 終了
        } else if (com.equals(ConstParam.fMcom3)) {
            sysOpe.AllExit();

            // View 1
        } else if (com.equals(ConstParam.fMcom4)) {
            // The radio group only changes the check mark; this flag is the state the rest of the
            // program reads.
            sysOpe.dirView = true;

            // View 2
        } else if (com.equals(ConstParam.fMcom5)) {
            sysOpe.dirView = false;

            // ログメッセージ View 3
        } else if (com.equals(ConstParam.fMcom8)) {
            sysOpe.console = true;

        } else if (com.equals(ConstParam.fMcom9)) {
            sysOpe.console = false;

            // file viewer setting
        } else if (com.equals(ConstParam.fMcom10)) {
            sysOpe.OpenFileViewerSetting();

            // ファイルリスト view1
        } else if (com.equals(ConstParam.fMcom11)) {
            sysOpe.hiddenView = true;

            // ファイルリスト view1
        } else if (com.equals(ConstParam.fMcom12)) {
            sysOpe.hiddenView = false;

            // Java version info
        } else if (com.equals(ConstParam.fMcom13)) {
            String msg = new String();
            try {
                msg = "";
                Runtime r = Runtime.getRuntime();
                // 環境変数PATHの設定されたパスを使う
                Process p = r.exec("java -version");
                // "java -version" prints to standard error rather than standard output, so the
                // error stream is the one read here. The java found on the PATH is used, which may
                // differ from the running JVM.
                InputStream is = p.getErrorStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = br.readLine()) != null) {
                    // Lines are joined with CRLF, and no separator goes before the first line; for
                    // example, two output lines give "a\r\nb".
                    if (!msg.equals(""))
                        msg += "\r\n";
                    msg += line;
                }
                // 終了を待ってからプロセスとそのストリームを解放します。
                br.close();
                p.waitFor();
                p.destroy();
            } catch (Exception ex) {
                // On any failure, including no java on the PATH, the dialog still opens, with an
                // empty message.
                msg = "";
            }

            // message dialog
            JOptionPane.showMessageDialog(this, msg, ConstParam.fMjvinfTitle,
                    JOptionPane.INFORMATION_MESSAGE);

            // other menu.
        } else {
            // Iframe check.
            JInternalFrame[] jif = sysOpe.deskPane.getAllFrames();
            // Any command not matched above is taken as an internal frame title. Every frame with
            // that exact title is selected in turn, so with duplicate titles the last one ends up
            // selected; no match does nothing.
            for (int i = 0; i < jif.length; i++) {
                if (com.equals(jif[i].getTitle())) {
                    try {
                        // setSelected may be vetoed by a listener. The veto is only printed, and
                        // the loop goes on to the remaining frames.
                        jif[i].setSelected(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }

        }

    }

}
