/*
 * Shows one FTP connection as an internal window, with a tree of remote directories, a table of
 * the current directory's entries and an optional console under a vertical split. Navigation from
 * the tree, a double click, the path field or the up button first changes the server's directory,
 * then grows the tree one level at a time with PathSelect and UpdateFileTree and refreshes the
 * table with UpdateFileList. Tree selection and expansion listeners are removed while the code
 * selects nodes itself, and they are put back afterwards. Shared state includes CurrentPath,
 * tableCache, lastFileListPath and the selection fields jTblRow and jTblRows. Delete, rename,
 * mkdir, permission change, open, copy, cut, paste and drag and drop act on the selected rows, and
 * transfers run on threads that call threadPut or threadGetPut back.
 */
package eldetec.closet.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import eldetec.closet.ConstParam;
import eldetec.closet.SystemOperator;
import eldetec.closet.excep.AlreadyExistException;
import eldetec.closet.excep.NoSuchFileException;
import eldetec.closet.excep.NotOwnerException;
import eldetec.closet.excep.PasvSocketException;
import eldetec.closet.excep.PermissionException;
import eldetec.closet.file.FtpFile;
import eldetec.closet.file.FtpFileComparator;
import eldetec.closet.net.ftp.FtpManager;
import eldetec.closet.ui.dialog.PermissionDialog;
import eldetec.closet.ui.parts.ToolBar;
import eldetec.closet.ui.tblutl.ColumnRenderer;
import eldetec.closet.ui.tblutl.TblCellRendererF;
import eldetec.closet.ui.tblutl.TblModel;

/**
 * FTPウィンドウクラス。
 * <p>
 * FTPファイルブラウザ。<br>
 * ファイル情報を取得するところからファイル情報変更まで、<br>
 * FTPウィンドウの機能を担う。<br>
 * IFrameBaseを継承し、共通部分はそこで扱う。<br>
 * </p>
 *
 */
public class IFrameFtp extends IFrameBase {

    /**
     * Window menu entry for this frame, titled with the frame title and handled by the main frame;
     * it is created at the end of the constructor.
     */
    JMenuItem menuItem;

    /**
     * SerialVersionUID。
     */
    private static final long serialVersionUID = 1L;
    /**
     * PASV box; it starts selected, and itemStateChanged passes each change to ftp.setPassiveMode.
     */
    JCheckBox jChkBox3;
    private JCheckBox jChkBox4 ;
    private JScrollPane jSPaneTArea ;

    /**
     * Vertical split whose top holds the inherited tree and table panel and whose bottom holds the
     * console scroll pane.
     */
    private JSplitPane jSplitPane2 ;

    /**
     * Formatter shared by UpdateFileTree, UpdateFileList and mkdir; MakeTree4U2 builds its own
     * with the same pattern.
     */
    protected SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * IFrameFtpコンストラクタ<br>
     * @param sysOpe SystemOperatorクラス
     */
    public IFrameFtp(SystemOperator sysOpe) {
        // The base constructor runs first, and the overridden getIFJTree and getIFJTable in this
        // class build the tree and table from ftp.
        super(sysOpe, true);
        // When ConnectFlag is false the constructor stops here, so no closing listener, counter
        // value, toolbar entries, layout, title or window menu entry are set up.
        if (!ConnectFlag) return;

        SystemOperator f_sysOpe = getsysOpe();

        // ウィンドウ終了時の後処理
        addInternalFrameListener(new IFrameFtpClosingListener(this, f_sysOpe));

        // カウンター付加
        ConstParam.FtpCounter++;
        // Each FTP window takes the next global counter value, which is used both in the title and
        // in the cascade offset of the window position.
        IFrameCount = ConstParam.FtpCounter;

        // 画面永続化分の復元
        jSplitPane.setDividerLocation(ConstParam.ifFdivPixel);

        // Created after the base constructor, so panel and console already exist when they are
        // placed in the split below.
        jSplitPane2 = new JSplitPane() ;
        jSplitPane2.setOrientation( JSplitPane.VERTICAL_SPLIT) ;

        //コンボボックス＆チェックボックス（FTP画面用）
        JLabel jLbljCB1 = new JLabel("転送");
        JLabel jLbljCB2 = new JLabel("言語");
        // Stays selected to match the passive mode set on the connection, and toggles it through
        // itemStateChanged.
        jChkBox3 = new JCheckBox("PASV");
        jChkBox3.setSelected(true);
        jChkBox3.addItemListener( this );
        jChkBox4 = new JCheckBox("Console");
        // The console box starts in the state of the shared console setting; the same setting
        // picks the split layout further down.
        if (sysOpe.console)  jChkBox4.setSelected(true);
        jChkBox4.addItemListener( this );

        toolBar.add(ToolBar.separator());
        toolBar.add(jLbljCB1);
        toolBar.add(jCBox1);
        toolBar.add(jLbljCB2);
        toolBar.add(jCBox2);
        toolBar.add(jChkBox3);
        toolBar.add(jChkBox4);

        //コンボボックス＆チェックボックスにリスナ
        jCBox1.addKeyListener(this);
        // jCBox1 is the transfer mode box and jCBox2 the language box; their action commands send
        // them to the ifFcom3 and ifFcom4 branches of actionPerformed.
        jCBox1.addActionListener(this);
        jCBox1.setActionCommand(ConstParam.ifFcom3);
        jCBox2.addKeyListener(this);
        jCBox2.addActionListener(this);
        jCBox2.setActionCommand(ConstParam.ifFcom4);
        jChkBox3.addKeyListener(this);
        jChkBox4.addKeyListener(this);

        // コンソールエリアを構成。
        jSPaneTArea = new JScrollPane();
        jSPaneTArea.getViewport().setView(console);

        // コンテントペインの作成と追加
        jSplitPane2.setTopComponent( panel );
        // For a vertical split the right component is the bottom one, so the console sits below
        // the panel.
        jSplitPane2.setRightComponent(jSPaneTArea);
        JComponent jCompo = (JComponent) getContentPane();
        jCompo.setLayout(new BorderLayout());
        jCompo.add(jSplitPane2, BorderLayout.CENTER);

        // カレントパスのノードを選択。
        TreePath tempPath = PathSelect(root_node, ftp.getCurrentPath() + ConstParam.unix_separator);
        // Selects the node of the server's current path, which MakeTree4U has already built when
        // getIFJTree ran.
        jTree.setSelectionPath(tempPath);

        //内部フレームの位置や大きさを設定します。
        //位置については枠名分ずらすように。
        this.setTitle("FTPサーバ " + IFrameCount + " : " + ServerName + "-" + LoginUser);
        // Cascades windows by 20 pixels per counter value: window 1 is placed at (40, 20) and
        // window 2 at (60, 40).
        this.setLocation(20 * IFrameCount + 20, 20 * IFrameCount);
        this.setSize(780, 400);

        // コンソール設定。
        if (sysOpe.console) {
            jSPaneTArea.setVisible(true);
            jSplitPane2.setDividerSize(ConstParam.divSize);
            // Leaves 120 pixels for the console; with the initial height of 400 the divider is
            // placed at 280.
            jSplitPane2.setDividerLocation(this.getHeight() -120);
        } else {
            jSPaneTArea.setVisible(false);
            jSplitPane2.setDividerSize(0);
        }

        // フォーカス順を変更
        Component[] order = { jBtnUp, jBtnSearch, jTFldInputStr, jBtnMove, jCBox1, jCBox2, jChkBox3, jChkBox4, jTree, jTable };
        // The array gives the Tab order over toolbar controls, tree and table.
        this.setFocusTraversalPolicy(new IFrameFtpFocusPolicy(this, order));

        //ウィンドウを表示する
        this.show();

        // 新規ディレクトリ作成時の行のひな形。
        newRow = new Vector();
        // Template row for a new directory, with one entry per table column: type, name,
        // permission, owner, group, size and date. mkdir clones it, takes the base name from index
        // 1 and replaces indexes 1 to 4 and 6.
        newRow.add("D");
        newRow.add("NewDir");
        newRow.add("不明");
        newRow.add("不明");
        newRow.add("不明");
        newRow.add("");
        newRow.add("不明");

        // ウィンドウメニュー用のJMenuItemを作成。
        try {
            // The item text is the window title, so it has to be set after setTitle above;
            // failures here are only logged.
            menuItem = new JMenuItem(getTitle());
            menuItem.setFont(new Font("Monospaced", Font.PLAIN, 12));
            menuItem.addActionListener(sysOpe.mFrame);
            sysOpe.mFrame.window.add(menuItem);
        } catch (Exception e) {
            log.severe("IFrameFtp[Exception]:" + e.toString());
        }
    }

    /**
     * getIFJTreeメソッド。<br>
     * <dl><dd>
     * Ftpウィンドウ用のJTreeを作ります。
     * </dd></dl>
     * @return JTree jTree<br>
     */
    protected JTree getIFJTree () {

        // ルートノードとツリーモデルを作成。
        root_node = new DefaultMutableTreeNode(ConstParam.unix_separator);
        // MakeTree4U lists the server from the root down to the current path while the model is
        // being built, so a connection is already needed at this point.
        tModel = new DefaultTreeModel(MakeTree4U(root_node));
        JTree jTree = new JTree(tModel);
        jTree.setRootVisible(true);

        // リーフもフォルダアイコンで表示。
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        // Leaves use the closed folder icon, because every tree node stands for a directory even
        // before its children are listed.
        renderer.setLeafIcon(renderer.getClosedIcon());
        jTree.setCellRenderer(renderer);

        // Enter/Tab操作のアクションを登録（テーブルへフォーカスを移す）。
        Action act = new AbstractAction("RET") {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                jTable.requestFocusInWindow();
            }
        };
        // These are the when-focused bindings, so Enter and Tab pressed on the tree move focus to
        // the table instead of their default tree actions.
        InputMap imap = jTree.getInputMap();
        imap.put(KeyStroke.getKeyStroke("pressed ENTER"), act.getValue(Action.NAME));
        imap.put(KeyStroke.getKeyStroke("pressed TAB"), act.getValue(Action.NAME));
        ActionMap amap = jTree.getActionMap();
        amap.put(act.getValue(Action.NAME), act);

        return jTree;
    }

    /**
     * getIFJTableメソッド。<br>
     * <dl><dd>
     * Ftpウィンドウ用のJTableを作ります。
     * </dd></dl>
     * @return JTable jTable<br>
     */
    protected JTable getIFJTable() {

        // インスタンス生成
        header = new Vector();
        // カラムヘッダを指定
        header.add("");
        // Seven headers; the getColumn(0) to getColumn(6) calls below and the seven entries of
        // every row built in this class depend on this count.
        header.add("名前");
        header.add("権限");
        header.add("ユーザー");
        header.add("グループ");
        header.add("サイズ");
        header.add("更新日時");

        Vector data = new Vector();

        // テーブルモデルを設定します。
        tblModel = new TblModel(data, header);
        JTable jTable;
        // RenamingTable is given this window, the object that handles name edits through rename.
        jTable = new RenamingTable(this, tblModel);
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // カラムサイズの調整用アレンジ
        TableColumn Tcol0 = jTable.getColumnModel().getColumn(0);
        TableColumn Tcol1 = jTable.getColumnModel().getColumn(1);
        TableColumn Tcol2 = jTable.getColumnModel().getColumn(2);
        TableColumn Tcol3 = jTable.getColumnModel().getColumn(3);
        TableColumn Tcol4 = jTable.getColumnModel().getColumn(4);
        TableColumn Tcol5 = jTable.getColumnModel().getColumn(5);
        TableColumn Tcol6 = jTable.getColumnModel().getColumn(6);
        // Preferred widths come from ConstParam, one per column, because automatic resizing is
        // turned off above.
        Tcol0.setPreferredWidth(ConstParam.ifFcolWidth0);
        Tcol1.setPreferredWidth(ConstParam.ifFcolWidth1);
        Tcol2.setPreferredWidth(ConstParam.ifFcolWidth2);
        Tcol3.setPreferredWidth(ConstParam.ifFcolWidth3);
        Tcol4.setPreferredWidth(ConstParam.ifFcolWidth4);
        Tcol5.setPreferredWidth(ConstParam.ifFcolWidth5);
        Tcol6.setPreferredWidth(ConstParam.ifFcolWidth6);

        // Keeps the configured columns and widths when setDataVector replaces the data and headers
        // on each refresh.
        jTable.setAutoCreateColumnsFromModel(false);
        jTable.setShowHorizontalLines(false);
        jTable.setShowVerticalLines(false);

        // アイコン付加用のアレンジ
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        // The renderer gets the closed folder and leaf icons, so it can draw an icon next to the
        // type column.
        jTable.setDefaultRenderer(Object.class, new TblCellRendererF(renderer.getClosedIcon(), renderer.getLeafIcon()));
        jTable.setRowSelectionAllowed(true);
        jTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // ソート用アレンジ、ヘッダ文字のセンタリング。
        JTableHeader tabHead = jTable.getTableHeader();
        // Column order is fixed, so index 1 is always the name and index 2 the permission, which
        // delete, copycut, attribute and getTransferData read by index.
        tabHead.setReorderingAllowed(false);
        ColumnRenderer headerRenderer = new ColumnRenderer();
        tabHead.setDefaultRenderer(headerRenderer);
        // ヘッダクリックでソート。
        tabHead.addMouseListener(new HeaderMouseListener(this, tabHead, headerRenderer));

        // Enter/Tab/左右操作のアクションを登録（ツリーへフォーカスを移す）。
        Action act = new AbstractAction("RET") {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                jTree.requestFocusInWindow();
            }
        };
        // Enter, Tab, Left and Right on the table all move focus back to the tree, replacing their
        // default cell navigation.
        InputMap imap = jTable.getInputMap();
        imap.put(KeyStroke.getKeyStroke("pressed ENTER"), act.getValue(Action.NAME));
        imap.put(KeyStroke.getKeyStroke("pressed TAB"), act.getValue(Action.NAME));
        imap.put(KeyStroke.getKeyStroke("pressed LEFT"), act.getValue(Action.NAME));
        imap.put(KeyStroke.getKeyStroke("pressed RIGHT"), act.getValue(Action.NAME));
        ActionMap amap = jTable.getActionMap();
        amap.put(act.getValue(Action.NAME), act);

        return jTable;
    }

    /**
     * 指定パスまでのツリーノードを、ルートから順に作成する。
     * @param Path 選択したいファイル階層構造のパス
     */
    private void getDirectPathMakeTree(String Path) {

        // Grows the tree along Path without forcing, so only levels whose node has no children yet
        // are listed on the server.
        try {
            // 手始めに、受け取ったパス名の最後に、「/」をつける
            if (!Path.endsWith(ConstParam.unix_separator)) {
                Path = Path + ConstParam.unix_separator;
            }

            // ファイルセパレータをもとに分解、配列に落とし込む
            Vector vArray = new Vector();
            // Example: "/a/b" becomes "/a/b/", the tokens become "a/" and "b/", and with the root
            // added the vector is "/", "a/", "b/".
            StringTokenizer token = new StringTokenizer(Path , ConstParam.unix_separator );
            while ( token.hasMoreTokens() ) {
                vArray.add( token.nextToken() + ConstParam.unix_separator );
            }
            // The leading root entry makes the first cumulative path "/", which is the root node's
            // own name.
            vArray.add( 0 , ConstParam.unix_separator );

            // 最終層まで下りる。Path文字列を数珠つなぎにしていく
            String strPath = new String();
            for (int i = 0; i < vArray.size() ; i++) {
                strPath += vArray.get(i);

                // 得られたパスのノードを展開
                TreePath tempPath = PathSelect(root_node, strPath);
                DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)tempPath.getLastPathComponent();
                // strPath grows as "/", "/a/", "/a/b/", so each pass lists the level below the
                // previous one; PathSelect stops at the deepest existing node when a level is
                // missing.
                UpdateFileTree(lastNode, strPath);

            }
        } catch (Exception e) {
            // Failures are only logged, so the caller goes on with whatever part of the tree was
            // built.
            log.severe("getDirectPathMakeTree[exception]:"+e.toString());
        }
    }

    /**
     * 指定パスまでツリーを更新して選択し、ファイルリストを更新する。
     * @param Path 選択したいファイルのパス
     *
     */
    protected void DirectPathChange(String Path) {

        // ツリーリスナの一時除去
        jTree.removeTreeSelectionListener(this);
        // setSelectionPath below would otherwise call valueChanged, which would change directory
        // and refresh again.
        jTree.removeTreeExpansionListener(this);

        try {
            // 手始めに、受け取ったパス名の最後に、「/」をつける
            if (!Path.endsWith(ConstParam.unix_separator)) {
                Path = Path + ConstParam.unix_separator;
            }

            // ファイルセパレータをもとに分解、配列に落とし込む
            Vector vArray = new Vector();
            // Same split as getDirectPathMakeTree: "/a/b" gives "/", "a/", "b/", and the loop
            // visits "/", "/a/" and "/a/b/".
            StringTokenizer token = new StringTokenizer(Path , ConstParam.unix_separator );
            while ( token.hasMoreTokens() ) {
                vArray.add( token.nextToken() + ConstParam.unix_separator );
            }
            vArray.add( 0 , ConstParam.unix_separator );

            // 最終層まで下りる。Path文字列を数珠つなぎにしていく
            String strPath = new String();
            for (int i = 0; i < vArray.size() ; i++) {
                strPath += vArray.get(i);

                // 得られたパスのノードを展開
                TreePath tempPath = PathSelect(root_node, strPath);
                DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)tempPath.getLastPathComponent();
                // Forced, so every level is listed again and its children replaced when the names
                // differ from the existing nodes.
                UpdateFileTree(true, lastNode, strPath);
            }

            // TreePath select時、ファイルリスト更新
            TreePath tempPath = PathSelect(root_node, strPath);
            jTree.scrollPathToVisible(tempPath);
            jTree.setSelectionPath(tempPath);
            // Forced, so the table is rebuilt even when the path equals the last path shown.
            UpdateFileList(true, ftp.getCurrentPath());

        } catch (PasvSocketException pse) {
            // Either failure empties the table by giving it a fresh empty vector.
            Vector data = new Vector();
            tblModel.setDataVector(data, header);
            data.clear();
            // 再描画中のPASVが異常。
            InfoDialog("画面描画中にPASVコマンドでエラーが発生しました。\r\n"
                    + "PASVのチェックをはずしノーマル転送を行ってください。\r\n"
                    + "詳細：" + pse.toString());
        } catch (Exception ex) {
            Vector data = new Vector();
            tblModel.setDataVector(data, header);
            data.clear();
            // 再描画中の異常
            InfoDialog("画面描画中に何らかのエラーが発生しました。");
        }

        // ツリーリスナの復元
        jTree.addTreeSelectionListener(this);
        // Listeners come back after both success and failure, because the catch blocks do not
        // rethrow.
        jTree.addTreeExpansionListener(this);

        // ステータスバー更新
        setStatusBar(CurrentPath, 1);
    }

    /**
     * パスに対応するTreePathを作成する。
     * @param node DefaultMutableTreeNode 検索を始めるノード
     * @param path String 選択したいパス
     */
    protected TreePath PathSelect(DefaultMutableTreeNode node, String path) {
        // A missing trailing separator is added, so "/a" and "/a/" give the same tree path.
        if (!path.endsWith(ConstParam.unix_separator)) {
            path += ConstParam.unix_separator;
        }

        Vector tmp = new Vector();
        // tmp is filled in place by PSanalysis and copied into an array, because TreePath takes an
        // Object array.
        tmp = PSanalysis(tmp , node , path);

        Object[] pathArray = new Object[tmp.size()];

        for (int i=0; i<tmp.size(); i++) {
            pathArray[i] = tmp.get(i);
        }

        return new TreePath(pathArray);
    }

    /**
     * Walks the tree along path and collects the matched nodes from node downwards. Example with
     * path "/a/b/" and a root named "/": root is added, the rest "a/b/" gives the first component
     * "a/", the child "a/" is matched and the call repeats with "a/b/", then "b/" is matched with
     * "b/", and the remaining empty component matches no child, so the result is root, a/, b/.
     * When a component has no matching child the walk ends at the deepest node found.
     */
    protected Vector PSanalysis(Vector vData, DefaultMutableTreeNode node, String path) {

        vData.add(node);

        if ((path.indexOf(ConstParam.unix_separator) + 1) == -1) {
            return vData;
        }

        // tmpp drops everything up to and including the first separator; tmpp2 keeps tmpp's first
        // component with its separator, and becomes empty when tmpp has no separator.
        String tmpp = path.substring(path.indexOf(ConstParam.unix_separator) +1);			//文字列を分析しやすい形に整形
        String tmpp2 = tmpp.substring(0, tmpp.indexOf(ConstParam.unix_separator) +1);		//同じ

        // Every child whose name equals tmpp2 is followed, so duplicate names would add more nodes
        // to vData.
        for (int i=0; i<node.getChildCount();i++) {
            if ((node.getChildAt(i).toString()).equals(tmpp2)) {
                vData = PSanalysis(vData, (DefaultMutableTreeNode)node.getChildAt(i), tmpp);
            }
        }

        return vData;
    }

    /**
     * ftpツリーモデル作成。
     * オープン時に実行される
     * @param rootNode DefaultMutableTreeNodeのルートノード
     * @return DefaultMutableTreeNode rootNode<br>
     */
    private DefaultMutableTreeNode MakeTree4U(DefaultMutableTreeNode rootNode) {
        // Builds only the chain of directories leading to the server's current path, listing each
        // of its levels once, with siblings added as unexpanded nodes.
        try {
            String CurrentPath = ftp.getCurrentPath();

            // 再帰に渡すPathから文字列を抽出。
            Vector vArray = new Vector();
            StringTokenizer token = new StringTokenizer(CurrentPath , ConstParam.unix_separator );
            while (token.hasMoreTokens()) {
                vArray.add(token.nextToken());
            }
            // The empty first entry stands for the root, so that joining entries 0 to k with the
            // separator gives absolute paths: for "/a/b" the vector is "", "a", "b", and index 1
            // gives "/a/".
            vArray.add(0,"");	// ルートノードを追加
            // The root is listed with the separator itself as the path and depth 1, so vArray
            // index 1 is the first component to match.
            MakeTree4U2(rootNode, ConstParam.unix_separator, 1, vArray);
            log.info("MakeTree4U[初回ツリー作成]");
        } catch (Exception e) {
            log.severe("MakeTree4U[exception]:"+e.toString());
        }
        return rootNode;
    }

    /**
     * Lists Path, adds its directories under mainNode, and goes one level deeper only into the
     * directory named vArray.get(j). It also builds table rows for the listing into tableCache.
     */
    private void MakeTree4U2(DefaultMutableTreeNode mainNode, String Path, int j, Vector vArray) {
        try {
            // With a null listing the else branch below still adds the expected component, so the
            // chain toward the current path exists even when a level cannot be listed.
            FtpFile[] child_list = ftp.listFtpFiles(Path); //現カレントパスのアイテム取得
            if (child_list != null) {
                // Sorted with the default comparator, so the cached rows fit the default sort that
                // UpdateFileList checks before using the cache.
                child_list = SortFileList(child_list, false);

                // Each call replaces tableCache, and every call adds its rows to the vector
                // tableCache refers to at that moment.
                tableCache = new Vector();

                for (int i = 0; i < child_list.length; i++) {
                    FtpFile file = child_list[i];
                    if (file.isDirectory()) {	//各ノードがディレクトリなら進む。ファイルなら無視
                        DefaultMutableTreeNode child_node =
                            new DefaultMutableTreeNode(file.getName() + ConstParam.unix_separator);
                        mainNode.add(child_node);
                        // Example with vArray "", "a", "b": at depth 1 the directory "a" matches
                        // and the recursion lists "/a/" at depth 2; at depth 3 the size 3 is no
                        // longer greater than j, so the recursion stops.
                        if (vArray.size() > j) {						//カレントパスの深さに達していなければ、さらに下がる
                            if (file.getName().equals(vArray.get(j))) { //選択されたカレントパスか否か
                                String strTemp = new String();
                                // Joins vArray entries 0 to j, each followed by the separator: for
                                // j = 1 that gives "" + "/" + "a" + "/" = "/a/".
                                for (int k = 0; k < (j+1); k++) {
                                    strTemp += vArray.get(k) + ConstParam.unix_separator;
                                }
                                //再帰処理（次の深度へ）
                                MakeTree4U2(child_node, strTemp, j+1, vArray);
                            }
                        }
                    }
                    // テーブル行を作成
                    Vector row = new Vector();
                    // Column 0 holds the type code mapped to "", "D" or "L" for 1, 2 and 3, and to
                    // "????????" for any other value.
                    switch(file.getType()) {
                        case 1:
                            row.add("");
                            break;
                        case 2:
                            row.add("D");
                            break;
                        case 3:
                            row.add("L");
                            break;
                        default:
                            row.add("????????");
                    }
                    row.add(file.getName());
                    row.add(file.getPermission());
                    row.add(file.getOwner());
                    row.add(file.getGroup());

                    // サイズ
                    if (file.isDirectory()) {
                        row.add("");
                    } else {
                        // Sizes are shown in whole KB rounded up: 1500 bytes give 1 from the
                        // division plus 1 for the 476-byte remainder, so "2 KB"; 2048 bytes give
                        // "2 KB"; an empty file gives "0 KB".
                        int intKBSize = new Double(Math.floor(file.length()/1024)).intValue();
                        if (file.length()%1024 > 0) {
                            intKBSize += 1;
                        }
                        row.add(intKBSize + " KB");
                    }

                    // 更新日
                    if (file.lastModified() == 0) {
                        row.add("不明");
                    } else {
                        String upddate = new String();
                        // The pattern is the same as the shared formatter's, so dates look the
                        // same in every listing.
                        SimpleDateFormat formatterTmp = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        upddate = formatterTmp.format(file.getDate());
                        // substring(10) is the " HH:mm" part; when it is exactly midnight only the
                        // ten-character date is kept.
                        upddate = (upddate.substring(10).equals(" 00:00")) ? upddate.substring(0, 10) : upddate;
                        row.add(upddate);
                    }

                    // 表示設定に応じてキャッシュに追加
                    if (sysOpe.dirView && sysOpe.hiddenView) {
                        // Filtering: both settings on keeps every row; dirView alone drops hidden
                        // entries; hiddenView alone drops directories; neither drops hidden
                        // entries and directories. Tree nodes are added before this point and are
                        // not affected.
                        tableCache.add(row);
                    } else if (sysOpe.dirView && !sysOpe.hiddenView) {
                        if (!file.isHidden()) tableCache.add(row);
                    } else if (!sysOpe.dirView && sysOpe.hiddenView) {
                        if (!file.isDirectory()) tableCache.add(row);
                    } else if (!sysOpe.dirView && !sysOpe.hiddenView && !file.isHidden() && !file.isDirectory()) {
                        tableCache.add(row);
                    }

                }
            } else if (vArray.size() > j) {

                // The server returned no listing, so a node is made from the expected component
                // and the descent continues, keeping the path to the current directory in the
                // tree.
                DefaultMutableTreeNode child_node =
                    new DefaultMutableTreeNode( vArray.get(j) + ConstParam.unix_separator);
                mainNode.add(child_node);

                if (vArray.size() > j) {//カレントパスの深さに達していなければ、さらに下がる
                    String strTemp = new String();
                    for (int k = 0; k < (j+1); k++) {
                        strTemp += vArray.get(k) + ConstParam.unix_separator;
                    }
                    //再帰処理（次の深度へ）
                    MakeTree4U2(child_node, strTemp, j+1, vArray);
                }

            }
        } catch (Exception e) {
            // The failure is logged and shown, and the error does not propagate, so MakeTree4U
            // still returns the root with whatever was built.
            log.severe("MakeTree4U2[exception]:"+e.toString());
            InfoDialog("パスが読み取れません。カレントパス："+ Path);
        }
    }

    /**
     * FTPファイルマネージャからのツリー再描画。
     * 子ノードが無い場合のみ更新する。
     *
     * @param lastNode 更新するノード
     * @param lastPath ノードのパス
     */
    protected void UpdateFileTree(DefaultMutableTreeNode lastNode, String lastPath) throws PasvSocketException, Exception{

        // Not forced: the listing runs only when the node has no children yet.
        UpdateFileTree(false, lastNode, lastPath);

    }

    /**
     * Lists lastPath, gathers its directories as candidate children and replaces lastNode's
     * children only when their names or order differ. Unless forced, a node that already has
     * children is left alone with no server call. Table rows are cached into tableCache as a side
     * effect.
     */
    private void UpdateFileTree(boolean force, DefaultMutableTreeNode lastNode, String lastPath) throws PasvSocketException, Exception{

        // 強制時か、子ノード情報が無ければ実行
        if(force || lastNode.getChildCount() == 0) {

            try{
                // Any failure in the listing or in the steps after it reaches the outer catch,
                // which shows a dialog and throws a plain Exception.
                FtpFile[] child_list = ftp.listFtpFiles(lastPath);
                // parent_node is only a holder for the new child names; its own name is the path
                // and it is never put into the model.
                DefaultMutableTreeNode parent_node = new DefaultMutableTreeNode(lastPath);

                if (child_list == null) {
                    // With no listing, the existing child names are copied, so the comparison
                    // below finds no difference and the tree stays as it was.
                    for (int k=0; k<lastNode.getChildCount(); k++) {
                        DefaultMutableTreeNode child_node =
                        new DefaultMutableTreeNode(lastNode.getChildAt(k).toString());
                        parent_node.add(child_node);
                    }
                } else {
                    child_list = SortFileList(child_list, false);

                    // Cached rows come from this listing, sorted with the default comparator;
                    // UpdateFileList may show them on its next call.
                    tableCache = new Vector();

                    for (int i = 0; i < child_list.length; i++) {
                        FtpFile file = child_list[i];

                        if (file.isDirectory()) {	//各ノードがディレクトリなら進む。ファイルなら無視
                            // The tree follows only hiddenView: hidden directories get nodes only
                            // when hidden entries are shown, while dirView affects only the table
                            // rows.
                            if(sysOpe.hiddenView) {
                                DefaultMutableTreeNode child_node = new DefaultMutableTreeNode(file.getName() + ConstParam.unix_separator);
                                parent_node.add(child_node);
                            } else {
                                if(!file.isHidden()) {
                                    DefaultMutableTreeNode child_node = new DefaultMutableTreeNode(file.getName() + ConstParam.unix_separator);
                                    parent_node.add(child_node);
                                }
                            }
                        }
                        // テーブル行を作成
                        Vector row = new Vector();
                        switch(file.getType()) {
                            case 1:
                                row.add("");
                                break;
                            case 2:
                                row.add("D");
                                break;
                            case 3:
                                row.add("L");
                                break;
                            default:
                                row.add("????????");
                        }
                        row.add(file.getName());
                        row.add(file.getPermission());
                        row.add(file.getOwner());
                        row.add(file.getGroup());

                        // サイズ
                        if (file.isDirectory()) {
                            row.add("");
                        } else {
                            // Same rounding up to whole KB as in MakeTree4U2: 1025 bytes give "2
                            // KB".
                            int intKBSize = new Double(Math.floor(file.length()/1024)).intValue();
                            if (file.length()%1024 > 0) {
                                intKBSize += 1;
                            }
                            row.add(intKBSize + " KB");
                        }

                        // 更新日
                        if (file.lastModified() == 0) {
                            row.add("不明");
                        } else {
                            String upddate = new String();
                            // Uses the shared formatter; a midnight time is cut to the date as in
                            // MakeTree4U2.
                            upddate = formatter.format(file.getDate());
                            upddate = (upddate.substring(10).equals(" 00:00")) ? upddate.substring(0, 10) : upddate;
                            row.add(upddate);
                        }

                        // 表示設定に応じてキャッシュに追加
                        if (sysOpe.dirView && sysOpe.hiddenView) {
                            // Same four-way filter as in MakeTree4U2, with rows going into the
                            // cache.
                            tableCache.add(row);
                        } else if (sysOpe.dirView && !sysOpe.hiddenView) {
                            if (!file.isHidden()) tableCache.add(row);
                        } else if (!sysOpe.dirView && sysOpe.hiddenView) {
                            if (!file.isDirectory()) tableCache.add(row);
                        } else if (!sysOpe.dirView && !sysOpe.hiddenView && !file.isHidden() && !file.isDirectory()) {
                            tableCache.add(row);
                        }

                    }
                }

                // 既存の子ノードと比較し、異なれば作り直す
                boolean remakeFlg = false;
                try {
                    // Children are compared by position and name, so the same names in another
                    // order also cause a rebuild.
                    if (lastNode.getChildCount() == parent_node.getChildCount()) {
                        for (int k = 0; k<lastNode.getChildCount(); k++) {
                            if (!lastNode.getChildAt(k).toString().equals(parent_node.getChildAt(k).toString())) remakeFlg = true;
                        }
                    } else {
                        remakeFlg = true;
                    }
                } catch (Exception ex) {
                    log.severe("UpdateFileTree - inner[Exception]:" + ex.toString());
                    // If the comparison itself fails, the children are rebuilt anyway.
                    remakeFlg = true;
                }

                if (remakeFlg) {

                    // 描画済みの子ノードがあった場合は、作り直した後に再描画。
                    boolean reloadFlg = false;
                    // reload runs only when the node already had children; a node that had none
                    // receives its new children and relies on the repaint below.
                    if (lastNode.getChildCount() != 0) reloadFlg = true;
                    lastNode.removeAllChildren();

                    for(int j = 0; j < parent_node.getChildCount(); j++) {
                        // Each new child wraps the holder node as its user object, and its
                        // toString gives the same name, which PSanalysis and valueChanged use.
                        lastNode.add(new DefaultMutableTreeNode(parent_node.getChildAt(j)));
                    }

                    if (reloadFlg) {
                        log.info("UpdateFileTree[再描画]");
                        // reload rebuilds the whole model, which can collapse expanded paths, so
                        // UpdateView and UpdateTree note the expansion state beforehand and expand
                        // again afterwards.
                        tModel.reload();
                    }

                }
                // The repaint runs on every successful update, changed or not.
                jTree.repaint();
            } catch (Exception e) {
                log.severe("UpdateFileTree[exception]:"+e.toString());
                InfoDialog("パスが読み取れません。カレントパス："+ lastPath);
                // The plain Exception is what callers catch to empty the table.
                throw new Exception();
            }
        }
    }

    /**
     * FTPファイルマネージャからの詳細リスト再描画。
     * パスが前回と同じなら更新しない。
     *
     */
    protected void UpdateFileList(String strPath) throws PasvSocketException, Exception {
        // Not forced, so nothing is done when strPath equals lastFileListPath.
        UpdateFileList(false, strPath);
    }

    /**
     * Replaces the table rows for strPath. Without force nothing happens when strPath equals the
     * last path shown. Under the default sort a pending tableCache is used first, whatever
     * directory it was built from. It is consumed or dropped: set to null, so the following call
     * lists again.
     */
    final void UpdateFileList(boolean force, String strPath) throws PasvSocketException, Exception{

        //ftpファイルリストからテーブルモデルを書き換え
        if( force || !strPath.equals(lastFileListPath)) {

            // Cached rows were sorted with the default comparator, so they are used only for the
            // default sort (name, ascending). Else the listing branch applies the header's column
            // and direction, and the unused cache is dropped.
            if(tableCache != null && SortInfo == FtpFileComparator.BASIS_NAME && SortAsc) { //キャッシュリスト。
                // Cache branch: the empty vector first clears the model, then the cached rows are
                // shown without another server call.
                Vector data = new Vector();
                tblModel.setDataVector(data,header);
                tblModel.setDataVector(tableCache,header);
                log.info("UpdateFileList[再描画(fast)]");
                // Row indexes change when the data is replaced, so the stored selection is
                // cleared.
                jTblRow = -1;
                jTblRows = null;
                tableCache = null;
                lastFileListPath = strPath;

            } else {
                // The listing below replaces any cache, so the cache is dropped even on this path.
                tableCache = null;

                try{

                    Vector data = new Vector();
                    // The table is emptied first, so a failure or an empty listing leaves no rows
                    // from the previous directory.
                    tblModel.setDataVector(data,header); //一応テーブルリセット
                    data.clear();

                    // A null or empty listing skips the rows, leaves the table empty and still
                    // records strPath as shown.
                    FtpFile[] child_list = ftp.listFtpFiles(strPath);

                    if (child_list != null && child_list.length > 0) {

                        // Sorted by the column and direction chosen in the header, unlike the
                        // cached rows.
                        child_list = SortFileList(child_list, true);

                        for (int i = 0; i < child_list.length; i++) {
                            FtpFile file = child_list[i];

                            Vector row = new Vector();

                            switch(file.getType()) {
                                case 1:
                                    row.add("");
                                    break;
                                case 2:
                                    row.add("D");
                                    break;
                                case 3:
                                    row.add("L");
                                    break;
                                default:
                                    row.add("????????");
                            }
                            row.add(file.getName());
                            row.add(file.getPermission());
                            row.add(file.getOwner());
                            row.add(file.getGroup());

                            // サイズ
                            if (file.isDirectory()) {
                                row.add("");
                            } else {
                                int intKBSize = new Double(Math.floor(file.length()/1024)).intValue();
                                if (file.length()%1024 > 0) {
                                    intKBSize += 1;
                                }
                                row.add(intKBSize + " KB");
                            }

                            // 更新日
                            if (file.lastModified() == 0) {
                                row.add("不明");
                            } else {
                                String upddate = new String();
                                upddate = formatter.format(file.getDate());
                                upddate = (upddate.substring(10).equals(" 00:00")) ? upddate.substring(0, 10) : upddate;
                                row.add(upddate);
                            }

                            // 表示設定に応じて行を追加
                            if (sysOpe.dirView && sysOpe.hiddenView) {
                                data.add(row);
                            } else if (sysOpe.dirView && !sysOpe.hiddenView) {
                                if (!file.isHidden()) data.add(row);
                            } else if (!sysOpe.dirView && sysOpe.hiddenView) {
                                if (!file.isDirectory()) data.add(row);
                            } else if (!sysOpe.dirView && !sysOpe.hiddenView && !file.isHidden() && !file.isDirectory()) {
                                data.add(row);
                            }

                        }
                        // All rows are set at once after filtering, which follows the same four
                        // cases as the cache.
                        tblModel.setDataVector(data,header);
                        log.info("UpdateFileList[再描画]");
                    }

                    // Reached after a successful listing whether rows were found or not.
                    jTblRow = -1;
                    jTblRows = null;
                    lastFileListPath = strPath;

                } catch (Exception e) {
                    log.severe("UpdateFileList[exception]:"+e.toString());
                    InfoDialog("パスが読み取れません。カレントパス："+ strPath);
                    // Cleared so that the next call lists again, even for the same path.
                    lastFileListPath = null;
                    throw new Exception();
                }
            }

        }

    }

    /**
     * メソッド：FTPソートリスト。
     * sortFlagがtrueならヘッダで選択されたソート条件を使う。
     */
    private FtpFile[] SortFileList(FtpFile[] child, boolean sortFlag) {
        // A comparator built with no arguments gives the default order; the two-argument one uses
        // the header's SortInfo and SortAsc.
        java.util.Comparator mfComp;

        if (sortFlag) {
            mfComp = new FtpFileComparator(SortInfo, SortAsc);
        } else {
            mfComp = new FtpFileComparator();
        }

        FtpFile[] return_list = child;

        // Arrays.sort works on the array passed in, so the caller's array is reordered and
        // returned.
        Arrays.sort(return_list, mfComp);

        return return_list;
    }

    /**
     * FTP画面更新。ツリー、ファイルリストを一括して更新する。
     *
     */
    protected void UpdateView() {
        // Not forced: the tree node is listed only if it has no children, and the table only if
        // the path changed.
        UpdateView(false);
    }

    /**
     * Refreshes the current directory's tree node and table, listing again when forced, and always
     * restores tree listeners and the status bar.
     */
    protected void UpdateView(boolean force) {

        //セルエディタが有効な時、強制的に編集終了。
        if (jTable.isEditing()) {
            // The open name edit is ended before the rows are replaced, so it is handled against
            // the row it was started on.
            TableCellEditor editor = jTable.getCellEditor();
            if(editor != null){
                editor.stopCellEditing();
            }
        }

        // ツリーリスナの一時除去
        jTree.removeTreeSelectionListener(this);
        // Without this, setSelectionPath below would call valueChanged and change directory again.
        jTree.removeTreeExpansionListener(this);

        try {
            TreePath tempPath = PathSelect(root_node, ftp.getCurrentPath());
            DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)tempPath.getLastPathComponent();
            // The expansion state is read before UpdateFileTree, which may reload the model, so
            // the path can be expanded again below.
            boolean bln = jTree.isExpanded(tempPath);

            // The tree update comes before the table, so its cached rows can be used by
            // UpdateFileList just after it.
            UpdateFileTree(force, lastNode, ftp.getCurrentPath());
            jTree.scrollPathToVisible(tempPath);
            jTree.setSelectionPath(tempPath);

            if (bln) {
                jTree.expandPath(tempPath);
            }

            // Uses the server's current path again, which is also what lastFileListPath is
            // compared with.
            UpdateFileList(force, ftp.getCurrentPath());

        } catch (PasvSocketException pse) {
            // On either failure the selection and table are cleared; only the PASV case shows a
            // dialog here.
            jTblRow = -1;
            jTblRows = null;
            // ファイルリストを空にする
            Vector data = new Vector();
            tblModel.setDataVector(data, header);
            data.clear();
            InfoDialog("画面描画中にPASVコマンドでエラーが発生しました。\r\n"
                    + "PASVのチェックをはずしノーマル転送を行ってください。\r\n"
                    + "詳細：" + pse.toString());
        } catch (Exception ex) {
            // Failures from the tree or table update have already shown their own dialog, so this
            // branch only clears.
            jTblRow = -1;
            jTblRows = null;
            // ファイルリストを空にする
            Vector data = new Vector();
            tblModel.setDataVector(data, header);
            data.clear();
        }

        // ツリーリスナの復元
        jTree.addTreeSelectionListener(this);
        jTree.addTreeExpansionListener(this);

        // ステータスバー更新
        setStatusBar(CurrentPath, 1);
    }

    /**
     * FTPツリー画面更新。
     *
     */
    protected void UpdateTree() {
        // ツリーリスナの一時除去
        jTree.removeTreeSelectionListener(this);
        // Refreshes only the current path's node, forced, without touching the table.
        jTree.removeTreeExpansionListener(this);

        try {
            TreePath tempPath = PathSelect(root_node, ftp.getCurrentPath());
            DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)tempPath.getLastPathComponent();
            boolean bln = jTree.isExpanded(tempPath);
            // Forced, so the node is listed again even when it already has children.
            UpdateFileTree(true, lastNode, ftp.getCurrentPath());
            jTree.scrollPathToVisible(tempPath);
            jTree.setSelectionPath(tempPath);

            if (bln) {
                jTree.expandPath(tempPath);
            }
        } catch (PasvSocketException pse) {
            // Both failures empty the table even though only the tree was being refreshed.
            Vector data = new Vector();
            tblModel.setDataVector(data, header);
            data.clear();
            InfoDialog("画面描画中にPASVコマンドでエラーが発生しました。\r\n"
                    + "PASVのチェックをはずしノーマル転送を行ってください。\r\n"
                    + "詳細：" + pse.toString());
        } catch (Exception ex) {
            // ファイルリストを空にする
            Vector data = new Vector();
            tblModel.setDataVector(data, header);
            data.clear();
        }

        // ツリーリスナの復元
        jTree.addTreeSelectionListener(this);
        // The cache built by the forced listing is dropped, so the next table refresh lists the
        // directory again using the header sort.
        jTree.addTreeExpansionListener(this);

        // tableCacheの破棄。
        tableCache = null;
    }

    /**
     * FTPファイル・ディレクトリ削除。
     */
    protected void delete(){
        // Works on the first selected row; its name in column 1 must be present before the
        // confirmation is shown.
        if(!((String)jTable.getValueAt( jTable.getSelectedRow(), 1)).equals(null) ){
            int rtnSts = JOptionPane.showConfirmDialog(sysOpe.mFrame,
                    "本当に削除してもよろしいですか？",
                    "QuestionDialog",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if(rtnSts == JOptionPane.YES_OPTION) {
                String strTemp = ftp.getCurrentPath();

                // deleteFiles appends bare names, so the directory must end in the separator: "/a"
                // becomes "/a/" and file "x" becomes "/a/x".
                if(!strTemp.endsWith(ConstParam.unix_separator)) {
                    strTemp += ConstParam.unix_separator;
                }

                // Every selected row is deleted, not only the one checked above.
                int[] tempRow = jTable.getSelectedRows();
                String[] StrFileArray = new String[tempRow.length];

                for (int i=0; i<tempRow.length; i++) {
                    StrFileArray[i] = (String)jTable.getValueAt( tempRow[i], 1);
                }

                // The connection is passed in, although deleteFiles deletes through manipulator.
                deleteFiles(strTemp, StrFileArray, ftp);
            }
        }
    }

    /**
     * FTPディレクトリ・ファイル削除実行。
     * 複数ファイルを一括削除可能。
     * @param strPath String 現在のパス
     * @param strFileArray String[] 削除対象ファイルの名前（無パス）
     * @param ftp FtpManager 対象のFTP接続
     */
    public void deleteFiles(String strPath, String[] strFileArray, FtpManager ftp) {

        // perrFlag records a permission failure, and errFlag with errFiles records any other
        // failure.
        boolean errFlag = false , perrFlag = false;
        String errFiles = new String();
        FtpFile tmpFile = null;

        for (int i=0; i < strFileArray.length; i++) {
            try {

                // Each name is looked up on its own, and a failure on one name does not stop the
                // rest.
                tmpFile = ftp.listFtpFile(strPath, strFileArray[i]);

                if (!tmpFile.exists()) {
                    throw new Exception("ファイルまたはディレクトリが見つかりません。");
                } else {
                    log.info("deleteFiles[削除]:"+tmpFile.getAbsolutePath());
                    // The absolute path from the server's listing is deleted, not the string built
                    // by the caller.
                    manipulator.delete(tmpFile.getAbsolutePath());
                }

            } catch (PermissionException pe) { //権限がない場合は何もせず次へ移行
                log.severe("deleteFiles[PermissionException]:"+pe.toString());
                // Permission failures are not added to the list of names shown to the user.
                perrFlag = true;
            } catch (Exception e) {
                log.severe("deleteFiles[Exception]:"+e.toString());
                // Each failed entry is two spaces, the full path and CRLF.
                errFiles += "  " + strPath + strFileArray[i] + "\r\n";
                errFlag = true;
            }
        }

        // A permission failure hides any other error list; the view is refreshed only when no
        // failure at all occurred.
        if (perrFlag) {
            InfoDialog("権限不足のため削除できません。");
        } else if (errFlag) {
            String msg = new String();
            msg = "エラーが発生したため、以下のファイルを削除できませんでした。\r\n";
            // Drops the final CRLF: "  /a/x\r\n  /a/y\r\n" becomes "  /a/x\r\n  /a/y".
            msg += errFiles.substring(0, errFiles.length()-2);
            InfoDialog(msg);
        } else {
            //ファイルツリーを再展開
            UpdateView(true);
        }
        // The selection is cleared whatever the outcome, because refreshed or deleted rows no
        // longer match it.
        jTblRow = -1;
        jTblRows = null;
    }

    /**
     * ファイル名変更
     * ファイルリスト上でファイル名変更、またはディレクトリ名変更。
     */
    protected void rename(javax.swing.event.ChangeEvent e){
        // ftpカレントパスを取得
        String strPath = ftp.getCurrentPath();
        // strPath ends in a separator so listFtpFile can look up bare names in the current
        // directory.
        if (!strPath.endsWith(ConstParam.unix_separator)) {
            strPath += ConstParam.unix_separator;
        }

        // JTableで新しい名前を取得し、ファイル情報と照合。
        // 同名ファイルは認めない。ファイルが無い時や権限不足時は警告。

        String newName = new String();
        // The event comes from the table's cell editor, which must be a DefaultCellEditor for this
        // cast.
        javax.swing.DefaultCellEditor editor = (javax.swing.DefaultCellEditor) e.getSource();
        // backupFileName holds the name before the edit; mkdir sets it for a new directory, and
        // other code may set it for other edits.
        newName = (String)editor.getCellEditorValue();

        // 同名チェック
        if (!backupFileName.equals(newName)){

            try {

                // 旧ファイルの存在チェック
                FtpFile oldFile = ftp.listFtpFile(strPath, backupFileName);
                // The old name must still exist on the server; otherwise NoSuchFileException leads
                // to the dialog below.
                if(!oldFile.exists()) {
                    log.severe("ファイルなし");
                    throw new NoSuchFileException("ファイルなし");
                }

                // 新ファイルの存在チェック
                FtpFile newFile = ftp.listFtpFile(strPath, newName);
                // An existing target blocks the rename, so no entry is overwritten.
                if(newFile.exists()) {
                    log.severe("ファイルがあった（あってはならない）");
                    throw new AlreadyExistException();
                }

                // 名称変更実行
                manipulator.rename(backupFileName, newName);
                // The rename is done with bare names on the connection's current directory; the
                // table is not refreshed here.
                log.info("rename[名称変更]:"+newFile.getAbsolutePath() + " （旧:" + backupFileName + "）");

            } catch (PermissionException pe) {
                log.severe("rename[PermissionException] : " +  pe.toString());
                InfoDialog("権限不足のため名称を変更できません。");
                // Every failure removes the editor, leaving the cell as it was before the edit.
                jTable.removeEditor();
            } catch (NoSuchFileException ne) {
                log.severe("rename[NoSuchFileException]:"+ne.toString());
                InfoDialog("ファイルが見つからないため名称を変更できません。");
                jTable.removeEditor();
            } catch (AlreadyExistException ae) {
                log.severe("rename[AlreadyExistException]:"+ae.toString());
                InfoDialog("同名のファイル／ディレクトリが存在しているため名称を変更できません。");
                jTable.removeEditor();
            } catch (Exception ex) {
                log.severe("rename[Exception]:"+ex.toString());
                InfoDialog("何らかのエラーが発生したため、名称変更が完了できませんでした。");
                jTable.removeEditor();
            }

        }

    }

    /**
     * 新規ディレクトリ作成
     *
     */
    protected void mkdir() {

        // Any failure below shows a dialog and leaves the table unchanged, because the row is
        // added only after a successful mkdir.
        try{
            // カレントパス取得、並行してフォーマットを成型。
            String strPath = ftp.getCurrentPath();
            if (!strPath.endsWith(ConstParam.unix_separator)) {
                strPath += ConstParam.unix_separator;
            }

            // 番号を増やしながら、存在しないディレクトリ名を探す
            int ifCounter = 0;
            String strDirName = new String();
            FtpFile dirFile = null;
            // The clone keeps the template unchanged for the next call; the elements themselves
            // are strings.
            Vector row = (Vector)newRow.clone();
            // The base name comes from the template's name column.
            String str = (String)newRow.get(1);

            // Counts up from 1 until a name is free: with NewDir1 and NewDir2 present the loop
            // ends on NewDir3. Each try lists the server once.
            do{
                ifCounter++;
                strDirName = str + ifCounter;
                dirFile = ftp.listFtpFile(strPath, strDirName);
            } while(dirFile.exists() );

            // ファイルが該当しないとわかったらディレクトリ作成
            dirFile = manipulator.mkdir(dirFile.getAbsolutePath());
            // dirFile now holds what manipulator.mkdir returned, and its attributes fill the new
            // row.
            log.info("mkdir[ディレクトリ作成]:"+dirFile.getAbsolutePath());

            // 戻り値により表示させるdirデータを変更
            row.removeElementAt(1);
            // Each removeElementAt and add pair replaces one element in place, so every index
            // still matches its column.
            row.add(1,strDirName);
            row.removeElementAt(2);
            row.add(2,dirFile.getPermission());
            row.removeElementAt(3);
            row.add(3,dirFile.getOwner());
            row.removeElementAt(4);
            row.add(4,dirFile.getGroup());
            row.removeElementAt(6);
            // The date is formatted in full, without the midnight trimming used in the listings.
            row.add(6, formatter.format(dirFile.getDate()));

            // テーブルの行を追加
            tblModel.addRow(row);
            // 追加した行を選択。
            jTblRow = jTable.getRowCount() - 1;
            // The new row is last in the model, which is also its view index when no sort has been
            // applied to the view.
            jTable.setRowSelectionInterval( jTblRow, jTblRow );
            jTblRows = jTable.getSelectedRows();
            // The name in the table becomes the old name that rename compares against once the
            // edit ends.
            backupFileName = (String)jTable.getValueAt(jTblRow, 1);

            // 名称セルを編集状態にする
            tblModel.cellEditFlag=true;
            // cellEditFlag is set only around editCellAt, so this call can open the editor and the
            // flag is cleared right after.
            jTable.editCellAt(jTblRow, 1);
            tblModel.cellEditFlag=false;

            // ツリーに反映して可視位置に移動
            UpdateTree();
            // Scrolls after UpdateTree, which may reload and repaint the tree.
            jTable.scrollRectToVisible(jTable.getCellRect( jTblRow, 1, true));

        } catch (AlreadyExistException ae) {
            log.severe("mkdir[AlreadyExistException] : " +  ae.toString());
            InfoDialog("同名のディレクトリが存在しているためディレクトリを作成できません。");
        } catch (PermissionException pe) {
            log.severe("mkdir[PermissionException] : " +  pe.toString());
            InfoDialog("権限不足のためディレクトリを作成できません。");
        } catch (Exception e) {
            log.severe("mkdir[Exception] : " +  e.toString());
            InfoDialog("何らかのエラーが発生したため、ディレクトリ作成が完了できませんでした。");
        }

    }

    /**
     * FTPファイルダウンロード＆ファイルオープン実行。
     */
    protected void fileview() {

        // The path built here is replaced before use, once the download target has been chosen.
        String strPath = new String();
        strPath = CurrentPath;

        if (strPath.length()==0 || strPath.endsWith(ConstParam.unix_separator)){
            strPath += (String)jTable.getValueAt( jTable.getSelectedRow() , 1);
        } else {
            strPath += ConstParam.unix_separator;
            strPath += (String)jTable.getValueAt( jTable.getSelectedRow() , 1);
        }

        String strFileName = (String)jTable.getValueAt( jTable.getSelectedRow(), 1);

        try{
            // The name must resolve to a path strictly inside the temporary directory, or nothing
            // is downloaded.
            if (!isInTemporaryDir(strFileName)) {
                throw new Exception("一時ディレクトリ外のパス:" + strFileName);
            }

            // 一時ディレクトリにダウンロード
            log.info(">>>>> ftp.get Start");
            log.info("ftp.get[download]:" + CurrentPath + strFileName);
            // Downloads from CurrentPath into temporaryDir under the same name.
            ftp.get(sysOpe, strFileName, CurrentPath, sysOpe.temporaryDir);
            log.info(">>>>> ftp.get End");

            try {
                // Plain concatenation, so temporaryDir is expected to end with a separator, as in
                // isInTemporaryDir.
                strPath = sysOpe.temporaryDir + strFileName ;

                log.info("fileview[開く]:"+strPath);
                Vector cmdList = new Vector();
                // The open tool setting is split on whitespace into program and arguments, and the
                // local path is added as the last argument: "viewer -r" gives viewer, -r, path.
                StringTokenizer toolToken = new StringTokenizer(sysOpe.getOpenTool());
                while (toolToken.hasMoreTokens()) {
                    cmdList.add(toolToken.nextToken());
                }
                cmdList.add(strPath);
                String[] cmdArray = new String[cmdList.size()];
                for (int i = 0; i < cmdArray.length; i++) {
                    cmdArray[i] = (String)cmdList.get(i);
                }
                // An array is passed to exec, so the path is given as one argument even when it
                // contains spaces.
                Runtime.getRuntime().exec(cmdArray);

            } catch (Exception e){
                // Any failure to start the tool gives only this dialog; download errors are
                // handled by the outer catches.
                InfoDialog("ファイルを開くことができません。\r\nファイルビューアーの設定を確認してください。");
            }

        } catch (PermissionException pe) {
            log.severe("fileview[PermissionException]:"+pe.toString());
            InfoDialog("権限不足のためファイルを開くことができません。");
        } catch (NoSuchFileException ne) {
            log.severe("fileview[NoSuchFileException]:"+ne.toString());
            InfoDialog("ファイルが見つからないため開くことができません。");
        } catch (Exception ex) {
            log.severe("fileview[Exception]:"+ex.toString());
            InfoDialog("何らかのエラーのため、ファイルを開くことができません。");
        }
    }

    /**
     * 一時ディレクトリ配下のパスかどうかを判定する。
     */
    private boolean isInTemporaryDir(String fileName) throws IOException {
        // Canonical forms resolve "." and ".." and links, so the comparison uses real locations.
        File base = new File(sysOpe.temporaryDir).getCanonicalFile();
        // Built by the same concatenation as the download target in fileview.
        File target = new File(sysOpe.temporaryDir + fileName).getCanonicalFile();
        // Path.startsWith compares whole name elements, so a sibling "base2" is not inside "base".
        // "../x" resolves outside and gives false, and an empty name resolves to base itself and
        // also gives false.
        return !target.equals(base) && target.toPath().startsWith(base.toPath());
    }

    /**
     * ディレクトリ移動 一つ上に移動
     */
    protected void MoveUpDir() {
        // Without a tree selection nothing is done, not even cdup.
        TreePath  treePath = jTree.getSelectionPath();
        if (treePath == null) return;

        String strTemp = new String();

        // Joins all nodes except the last to get the parent path, which is used only in the log.
        for (int i = 0; i < treePath.getPath().length - 1; i ++ ) {
            strTemp += treePath.getPath()[i].toString();
        }
        log.info("MoveUpDir[上へボタン押下]Next Path : "+ strTemp);

        try {
            // A failed cdup is only logged; CurrentPath then keeps its previous value and the
            // refresh below shows the server's current path.
            ftp.cdup();
            CurrentPath = ftp.getCurrentPath();
        } catch (Exception e) {
            log.severe("MoveUpDir[ftp-Exception] : " + e.toString());
        }
        log.info("MoveUpDir[上へボタン押下]Current Path : "+ ftp.getCurrentPath());

        //ツリーモデル展開
        getDirectPathMakeTree(ftp.getCurrentPath());
        // Forced, so the table is rebuilt for the new directory.
        UpdateView(true);
        jTblRow = -1;
        jTblRows = null;
    }

    /**
     * 拡張子連動アプリケーション起動
     * 拡張子と連動して別アプリで開く（別スレッド）
     */
    protected void AppOpen() {
        // Runs only when exactly one row is selected; opening happens on OpenFileThread.
        if( jTblRows.length != 1) return;

        new OpenFileThread(this).start();
    }

    /**
     * FTP～クライアント間、ファイル一時保存。
     * コピー／切り取りの対象を記録する。
     */
    protected void copycut(int intflag) {

        // File names are taken from column 1 of every selected row.
        int[] tempRow = jTable.getSelectedRows();
        String[] StrFileArray = new String[tempRow.length];

        for (int i = 0; i < tempRow.length; i++) {
            StrFileArray[i] = (String)jTable.getValueAt( tempRow[i], 1);
        }

        //クリップボード（用のサービス）初期化
        sysOpe.filedata.initialize();
        // The record holds the flag, this window, its connection, its path and the names; paste on
        // any window reads them back.
        sysOpe.filedata.setCopyCutFlag(intflag);				//コピーカットフラグをセット
        sysOpe.filedata.setInstance( this );
        sysOpe.filedata.setFtp(ftp);
        sysOpe.filedata.setPath(CurrentPath);
        sysOpe.filedata.setFiles(StrFileArray);
    }

    /**
     * FTP～クライアント間、ファイル転送。
     * クライアント　→　FTPサーバ(put)。もしくはFTPウィンドウ間。<br>
     * 転送は別スレッドで行う。
     */
    protected void paste() {

        // 転送時言語のチェック
        if (jCBox1.getSelectedItem().toString().equals("Ascii")
                && jCBox2.getSelectedItem().toString().equals("JISAutoDetect")) {
            // Ascii transfer together with JISAutoDetect is refused before any transfer starts;
            // drop makes the same check.
            InfoDialog("転送が「Ascii」で行われる際\r\n"
                    + "言語コードを『JISAutoDetect』に設定できません。\r\n"
                    + "転送先の言語コードを指定してください。");
            return;
        }

        // A record made by a client window means upload from local files; any other source means a
        // transfer from the recorded FTP connection.
        if (sysOpe.filedata.getInstance() instanceof IFrameClient) {

            final String f_BeforePath = sysOpe.filedata.getPath();
            final FtpManager f_ftp = ftp;
            final String[] f_FileNames = sysOpe.filedata.getFiles();

            // Keeps the user from starting other work on the main frame until the thread finishes.
            // Disabled before the start, so a thread that ends at once still enables it again.
            sysOpe.mFrame.setEnabled(false);
            sysOpe.mFrame.requestFocusInWindow();
            // The thread is given the recorded local path, this window's connection and the names.
            new PasteCopyThread(this, f_BeforePath, f_ftp, f_FileNames).start();

        } else {

            // The recorded connection is the sending side and this window's connection the
            // receiving side.
            final String f_BeforePath = sysOpe.filedata.getPath();
            final FtpManager f_transftp = sysOpe.filedata.getFtp();
            final FtpManager f_receiveftp = ftp;
            final String[] f_FileNames = sysOpe.filedata.getFiles();

            sysOpe.mFrame.setEnabled(false);
            sysOpe.mFrame.requestFocusInWindow();
            new PasteGetPutThread(this, f_BeforePath, f_transftp, f_receiveftp, f_FileNames).start();
        }

    }

    /**
     * FTPファイル属性変更ダイアログを開く。
     */
    protected void attribute(){ //属性の変更

        // 権限情報を取得
        String strPermission = (String)jTable.getValueAt( jTable.getSelectedRow(), 2 );
        // ファイル名を取得
        String filename = new String();
        // Column 2 is the permission string and column 1 the name, both from the first selected
        // row.
        filename = (String)jTable.getValueAt( jTable.getSelectedRow(), 1);

        // 属性変更ダイアログ表示
        PermissionDialog dialog = new PermissionDialog(sysOpe.mFrame);
        dialog.setPermissionStr(strPermission);

        String oldPermission = new String();
        String newPermission = new String();
        // The old value comes from converting the current string with the dialog's own method, so
        // it can be compared with what showDialog returns.
        oldPermission = dialog.permissionChange(strPermission);
        newPermission = dialog.showDialog();

        // 属性が変更された場合は、対象ファイルの属性を変更
        if (!oldPermission.equals(newPermission)) {
            // Nothing changes on the server when the dialog returns the same value.
            try {

                // Looked up under CurrentPath, the path last read from the server.
                FtpFile file = ftp.listFtpFile(CurrentPath, filename);
                if (file.exists()) {
                    manipulator.attributeChange(newPermission, file.getAbsolutePath());
                    log.info("attribute[属性変更]:"+oldPermission+"→"+newPermission+" （対象ファイル:"+ file.getAbsolutePath() +"）");
                    // Forced so the table shows the new permission string.
                    UpdateView(true);
                } else {
                    InfoDialog("ファイルがないため処理を継続できません。");
                }

            } catch (PermissionException pe) {
                log.severe("attribute[PermissionException]:"+pe.toString());
                InfoDialog("権限不足のため、属性変更が完了できませんでした。");
            } catch (NotOwnerException ne) {
                log.severe("attribute[NotOwnerException]:"+ne.toString());
                InfoDialog("ファイル／ディレクトリの所有者ではないため、属性変更が完了できませんでした。");
            } catch (Exception ex) {
                log.severe("attribute[Exception]:"+ex.toString());
                InfoDialog("何らかのエラーが発生したため、属性変更が完了できませんでした。");
            }
        }

    }

    /**
     * ツリー選択変更時、選択ディレクトリへ移動して画面を更新する。
     *
     */
    public void valueChanged(TreeSelectionEvent e) {
        // A null event is ignored.
        if (e != null) {
            TreePath  treePath = e.getPath();
            if (treePath == null) return;

            String strTemp = new String();

            // Node names already end with the separator, so joining them gives the path: "/",
            // "a/", "b/" become "/a/b/".
            for (int i = 0; i < treePath.getPath().length; i ++ ) {
                strTemp += treePath.getPath()[i].toString();
            }

            //ノードを基に移動先のパスをくっつける
            log.info("valueChanged[TreeSelectionEvent]Next Path : "+ strTemp);
            try {
                // Failures are shown, and CurrentPath below is then still read from the server, so
                // the view follows the directory actually in use.
                ftp.cd(strTemp);
            } catch (NoSuchFileException nx) {
                log.severe("valueChanged[ftp-NoSuchFileException] : " +  nx.toString());
                InfoDialog("ファイルまたはディレクトリが見つかりません。");
            } catch (PermissionException ex) {
                log.severe("valueChanged[ftp-PermissionException] : " +  ex.toString());
                InfoDialog("権限不足のためディレクトリを変更できません。");
            } catch (Exception ex) {
                log.severe("valueChanged[ftp-Exception] : " +  ex.toString());
            }
            log.info("valueChanged[TreeSelectionEvent]Current Path : "+ ftp.getCurrentPath());
            CurrentPath = ftp.getCurrentPath();

            //ツリーモデル展開
            getDirectPathMakeTree(ftp.getCurrentPath());
            // Dropping the cache makes the refresh list the directory with the header's sort.
            tableCache = null;
            // Not forced; the table is rebuilt only when the server path differs from the last one
            // shown.
            UpdateView();
            jTblRow = -1;
            jTblRows = null;

        }
    }

    /**
     * Any expansion refreshes the node of the server's current path through UpdateTree, not the
     * node that was expanded.
     */
    public void treeExpanded(TreeExpansionEvent e) {
        //ツリーのアップデート。
        if (e != null) UpdateTree();
    }

    /**
     * ファイルまたはディレクトリ開く
     * ダブルクリック時
     * @param e マウスイベント
     */
    public void mouseClicked (MouseEvent e) {

        // Only double clicks act; the elapsed time is logged at the end.
        if (e.getClickCount()==2) {

            long start = 0,end = 0;
            start = System.currentTimeMillis();

            Point origin = e.getPoint();
            // The click must fall on a cell, but the name is taken from the selected row, which
            // the first click has normally set.
            int row = jTable.rowAtPoint(origin);
            int column = jTable.columnAtPoint(origin);

            if (row == -1 || column ==-1) return;

            String strPath = new String();
            String strName = new String();
            strPath = CurrentPath;
            strName = (String)jTable.getValueAt( jTable.getSelectedRow(), 1);

            try {

                boolean exist = false;
                FtpFile tmpFile = null;
                // The current directory is listed again to find the entry by name; a null listing
                // fails in the loop and reaches the generic catch.
                FtpFile[] child_list = ftp.listFtpFiles(strPath);

                // The loop does not stop at a match, so with duplicate names the last entry wins.
                for(int i=0; i < child_list.length; i++) {
                    if(child_list[i].getName().equals(strName)) {
                        tmpFile = child_list[i];
                        exist = true;
                    }
                }

                // A name missing from the new listing gives the not-found dialog instead of an
                // action.
                if (exist && tmpFile.exists()) {
                    if (strPath.length()==0 || strPath.endsWith(ConstParam.unix_separator)){
                        strPath += strName;
                    } else {
                        strPath += ConstParam.unix_separator;
                        strPath += strName;
                    }

                    // A directory leads to a change of directory; anything else is opened through
                    // fileview.
                    if (tmpFile.isDirectory()) {
                        log.info("mouseClicked Next Path : "+ strPath);

                        // ツリーリスナの一時除去
                        jTree.removeTreeSelectionListener(this);
                        jTree.removeTreeExpansionListener(this);

                        // 現在のノードを展開
                        TreePath tempPath = PathSelect(root_node, CurrentPath);
                        // Expands the node of the directory being left before moving into the
                        // child.
                        jTree.expandPath(tempPath);

                        // 移動を試みるディレクトリにセパレータをつける
                        if (!strPath.endsWith(ConstParam.unix_separator)) {
                            strPath += ConstParam.unix_separator;
                        }

                        try {
                            // Failures are shown, and the code still reads the server's current
                            // path and refreshes, so the view matches the server.
                            ftp.cd(strPath);
                        } catch (NoSuchFileException nx) {
                            log.severe("mouseClicked[ftp-NoSuchFileException] : " +  nx.toString());
                            InfoDialog("ファイルまたはディレクトリが見つかりません。");
                        } catch (PermissionException px) {
                            log.severe("mouseClicked[ftp-PermissionException] : " + px.toString());
                            InfoDialog("権限不足のためディレクトリを変更できません。");
                        } catch (Exception ex) {
                            log.severe("mouseClicked[ftp-Exception] : " + ex.toString());
                        }

                        // Listeners are still removed here, so selecting the new node does not
                        // call valueChanged.
                        CurrentPath = ftp.getCurrentPath();
                        log.info("mouseClicked Current Path : "+ ftp.getCurrentPath());

                        // The new node may not exist yet, in which case PathSelect stops at the
                        // deepest node found.
                        tempPath = PathSelect(root_node, CurrentPath);
                        jTree.scrollPathToVisible(tempPath);
                        jTree.setSelectionPath(tempPath);

                        // ツリーリスナの復元
                        jTree.addTreeSelectionListener(this);
                        jTree.addTreeExpansionListener(this);

                        // Listeners are back, but this call does not select anything; the tree
                        // grows and the view refreshes without forcing.
                        getDirectPathMakeTree(ftp.getCurrentPath());
                        UpdateView();

                    } else {
                        // Opens the same selected row in a viewer.
                        fileview();
                    }
                } else {
                    log.info("mouseClicked : ファイルまたはディレクトリが見つかりません。");
                    InfoDialog("ファイルまたはディレクトリが見つかりません。");
                }

            } catch (Exception ex) {
                log.severe("mouseClicked[Exception]:"+ ex.toString());
                InfoDialog("何らかのエラーが発生しました。");
            }

            end = System.currentTimeMillis();
            // Logged at fine level, so it appears only when that level is enabled.
            log.fine("実行時間: " + (end - start) + "ミリ秒" );
        }
    }

    /**
     * フォーカス取得時は何もしない。
     */
    public void focusGained(FocusEvent e){
    }

    // ツールバーに関するリスナ
    public void actionPerformed(ActionEvent e) {
        // Toolbar and path field events are told apart by action command string.
        String com = e.getActionCommand();

        // ifcom1 moves up, ifcom2 shows a not-implemented message, and ifcom3 moves to the typed
        // path.
        if (com.equals(ConstParam.ifcom1)) {
            MoveUpDir();

        } else if (com.equals(ConstParam.ifcom2)) {
            // This command has no action yet, only the message.
            InfoDialog("現在機能が未作成です。今後のバージョンアップで作成予定です。\r\nしばらくお待ちください。");

        } else if (com.equals(ConstParam.ifcom3)) {

            String strPath = new String();
            // The typed path is trimmed and Windows separators are replaced before the lookup and
            // the cd. The tree is then walked along the server's resulting path.
            strPath = jTFldInputStr.getText().trim();
            // Backslash-style separators are turned into the Unix separator before use.
            strPath = strPath.replace(ConstParam.win_separator, ConstParam.unix_separator);
            if (strPath.length() != 0) {

                try {
                    // The target is looked up first, so a missing path or a plain file is reported
                    // without changing directory.
                    FtpFile ftpFile = manipulator.getFtpFile(strPath);
                    if (ftpFile.isDirectory()) {
                        // A plain string comparison, so "/a" and "/a/" count as different and the
                        // cd still runs.
                        if (!CurrentPath.equals(strPath)) {

                            // The table is rebuilt by DirectPathChange from the path returned by
                            // the server.
                            ftp.cd(strPath);
                            CurrentPath = ftp.getCurrentPath();
                            DirectPathChange(CurrentPath);
                            jTblRow = -1;
                            jTblRows = null;

                        }

                    } else {
                        InfoDialog("ディレクトリではありません。正しく入力してください。");
                    }

                } catch (NoSuchFileException nx) {
                    log.severe("actionPerformed[ftp-NoSuchFileException] : " +  nx.toString());
                    InfoDialog("ファイルまたはディレクトリが見つかりません。");
                } catch (PermissionException pe) {
                    log.severe("actionPerformed[ftp-PermissionException] : " +  pe.toString());
                    InfoDialog("権限不足のためディレクトリを変更できません。");
                } catch (Exception ex) {
                    log.severe("actionPerformed[Exception]:"+ ex.toString());
                    InfoDialog("何らかのエラーが発生したため、ディレクトリ移動が完了できませんでした。");
                }

            } else {
                InfoDialog("移動先を正しく入力してください。");
            }

        } else if (com.equals(ConstParam.ifFcom3)) {

            // Binary転送時は言語指定不可。
            if(jCBox1.getSelectedItem().toString().equals("Binary")) {
                // Binary transfers take no language setting, so the language box is disabled while
                // Binary is chosen.
                jCBox2.setEnabled(false);
            } else {
                jCBox2.setEnabled(true);
            }

            try
            {
                // A failure to change the mode is only logged; the box keeps the chosen value.
                ftp.transMode(jCBox1.getSelectedItem().toString());
            }
            catch(Exception ex)
            {
                log.severe("IFrameFtp.actionPerformed[ftp.transMode()]:" + ex.toString());
            }

        } else if (com.equals(ConstParam.ifFcom4)) {
            // The chosen language name is passed to the connection as is.
            ftp.setEncodeMode(jCBox2.getSelectedItem().toString());

        }
    }

    // IFrameFtpのチェックボックス用リスナ
    public void itemStateChanged( ItemEvent e ){

        // Both boxes share this listener and are told apart by source.
        Object source = e.getItemSelectable();

        //ここはPASV
        if( source == jChkBox3 ){
            if( e.getStateChange() == ItemEvent.SELECTED ) {
                // Selected means passive mode and cleared means active mode on the connection.
                ftp.setPassiveMode(true);
            } else {
                ftp.setPassiveMode(false);
            }
        } else if( source == jChkBox4 ){ //ここはconsole

            if(e.getStateChange() == ItemEvent.SELECTED) {
                jSPaneTArea.setVisible(true);
                jSplitPane2.setDividerSize(ConstParam.divSize);
                // Same layout as the constructor: 120 pixels for the console, so a window 500
                // pixels high gets the divider at 380.
                jSplitPane2.setDividerLocation(this.getHeight() -120);
            } else {
                jSPaneTArea.setVisible(false);
                jSplitPane2.setDividerSize(0);
            }
        }

    }

    //ドラッグ＆ドロップ用
    //compFlavorならFtpManager、stringFlavorなら選択ファイル名を返す
    public Object getTransferData(java.awt.datatransfer.DataFlavor flavor) {
        // An unknown flavor returns a plain Object instance.
        Object tmp = new Object();
        // Flavors are compared by identity here, while isDataFlavorSupported uses equals.
        if (flavor == ConstParam.compFlavor) {
            tmp = ftp;
        } else if (flavor == java.awt.datatransfer.DataFlavor.stringFlavor ) {
            int[] tempRow = jTable.getSelectedRows();
            String[] tempData = new String[tempRow.length];
            for (int i=0; i<tempRow.length; i++) {
                tempData[i] = (String)jTable.getValueAt( tempRow[i], 1);
            }
            tmp = tempData;
        }
        return tmp;
    }
    public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
        // drop reads index 0 as the source object and index 1 as the names, so the order matters.
        java.awt.datatransfer.DataFlavor[] f = new java.awt.datatransfer.DataFlavor[2];
        f[0] = ConstParam.compFlavor;
        f[1] = java.awt.datatransfer.DataFlavor.stringFlavor;
        return f;
    }
    public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor flavor) {
        boolean rtnSts = true;
        // A flavor is supported when it equals stringFlavor or its presentable name is "Object".
        if (flavor.equals(java.awt.datatransfer.DataFlavor.stringFlavor)
                || (flavor.getHumanPresentableName()).equals("Object")) {
            rtnSts = true;
        } else {
            rtnSts = false;
        }
        return rtnSts;
    }
   /*
    * ドラッグ＆ドロップ用
    * ファイルドロップ時処理。
    * クライアントウィンドウからのアップロード、または他FTPウィンドウからの転送を実行する。
    * @param DropTargetDropEvent e
    */
    public void drop(java.awt.dnd.DropTargetDropEvent e) {
        // The drop is accepted before any check, and every path below then reports completion as
        // true or false.
        e.acceptDrop(java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE);

        try {
            // 転送時言語のチェック
            if (jCBox1.getSelectedItem().toString().equals("Ascii")
                    && jCBox2.getSelectedItem().toString().equals("JISAutoDetect")) {
                // The same Ascii with JISAutoDetect check as paste, reported as a failed drop.
                e.dropComplete(false);
                InfoDialog("転送が「Ascii」で行われる際\r\n"
                        + "言語コードを『JISAutoDetect』に設定できません。\r\n"
                        + "転送先の言語コードを指定してください。");
                return;
            }

            java.awt.datatransfer.Transferable trans = e.getTransferable();
            java.awt.datatransfer.DataFlavor[] flavors = trans.getTransferDataFlavors();
            // The first flavor of the source gives its object: a client window, or an FtpManager
            // for an FTP window.
            Object obj = trans.getTransferData(flavors[0]);
            // A client window's names have the local directory as first element; an FTP window's
            // names are file names only.
            boolean bln = obj instanceof IFrameClient;

            if (bln) {
                //FTPーローカル間転送
                //IFrameClientからドロップ
                String[] data = (String[])trans.getTransferData(flavors[1]);
                // Completion is reported before the transfer; the result of the transfer itself
                // comes from the thread.
                e.dropComplete(true);

                //スレッドに渡す（先頭はパス）
                final String f_BeforePath = data[0];
                final FtpManager f_ftp = ftp;
                // Example: "dir", "a", "b" give the source path "dir" and the names "a", "b"; a
                // single-element array gives no names.
                final String[] f_FileNames = new String[data.length - 1];
                for (int i = 0; i < data.length - 1; i++) {
                    f_FileNames[i] = data[i + 1];
                }

                sysOpe.mFrame.setEnabled(false);
                sysOpe.mFrame.requestFocusInWindow();
                new DropPutThread(this, f_BeforePath, f_ftp, f_FileNames).start();

            } else {

                // Any source object that is not an FtpManager fails this cast and ends in the
                // catch, which reports the drop as failed.
                if (!ftp.equals((FtpManager)obj)) {
                    //FTPーFTP間転送
                    FtpManager transftp = (FtpManager)obj;
                    String[] data = (String[])trans.getTransferData(flavors[1]);
                    e.dropComplete(true);

                    // The source path is the sending connection's current directory, not a value
                    // from the drop.
                    final String f_BeforePath = transftp.getCurrentPath();
                    final FtpManager f_transftp = transftp;
                    final FtpManager f_receiveftp = ftp;
                    final String[] f_strFileNames = data;

                    sysOpe.mFrame.setEnabled(false);
                    sysOpe.mFrame.requestFocusInWindow();
                    new DropGetPutThread(this, f_BeforePath, f_transftp, f_receiveftp, f_strFileNames).start();

                } else {
                    //転送元と転送先が同じ
                    e.dropComplete(false);
                    // Dropping on the window that the drag came from transfers nothing.
                    log.info("MeからMeだよ～");
                }

            }

        } catch (Exception ex) {
            log.severe("drop[Exception]:"+ex.toString());
            // Any failure reports the drop as not completed.
            e.dropComplete(false);
        }
    }

    // ローカルからFTPサーバへのアップロード
    // 転送を終えたファイル名を返す（切り取りで削除してよいもの）
    final String[] threadPut(String strBeforePath, FtpManager receiveftp , String[] strFileNames) throws Exception{

        // Read once, so every upload goes into the receiving connection's directory as it was at
        // the start.
        String receivePath = receiveftp.getCurrentPath();
        // Only names whose upload returned without error are collected, and a cancelled one is
        // taken out again.
        Vector<String> done = new Vector<String>();

        try {

            for(int i=0; i < strFileNames.length; i++) {

                boolean pFlag = false;

                // Each name is checked on the server; an existing entry asks whether to overwrite,
                // and No skips only that name.
                FtpFile tmpFile = receiveftp.listFtpFile(receivePath, strFileNames[i]);

                // 上書きするかどうかを問う。
                if (tmpFile.exists()) {

                    // The question runs on the calling thread and waits for the answer before
                    // going on.
                    int rtnSts = JOptionPane.showConfirmDialog(sysOpe.mFrame,
                            "ファイルが存在します。"
                            + "[ " + strFileNames[i] + " ]" + "\r\n"
                            + "上書きしますか？",
                            "QuestionDialog",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);

                    if(rtnSts == JOptionPane.YES_OPTION) {
                        pFlag = true;
                    } else pFlag = false;

                } else pFlag = true;

                // フラグ判定上書き実行
                if(pFlag) {
                    File tempLocalFile = new File(strBeforePath + strFileNames[i]);
                    // The local length is narrowed to int for put; lengths above Integer.MAX_VALUE
                    // do not keep their value.
                    int Size = new Long(tempLocalFile.length()).intValue();
                    try{
                        log.info(">>>>> ftp.put Start");
                        log.info("ftp.put[ upload ]from:" + strBeforePath + strFileNames[i]);
                        log.info("                  to :" + receivePath + strFileNames[i]);

                        // Uploads from the local directory plus name into receivePath under the
                        // same name.
                        receiveftp.put(sysOpe, strFileNames[i], Size, strBeforePath, receivePath);
                        done.add(strFileNames[i]);

                        log.info(">>>>> ftp.put End");
                    } catch (PasvSocketException pse) {
                        // PASV and permission errors end the whole loop; the outer catch shows a
                        // dialog and rethrows.
                        throw pse; //再度のthrow
                    } catch (PermissionException pe) {
                        throw pe; //再度のthrow
                    } catch (Exception ex) {
                        // Other errors show a dialog for this file only, and the loop goes on with
                        // the next name.
                        log.severe("IFrameFtp.drop[ftp.put()]:" + ex.toString());
                        InfoDialog("以下のファイルについて転送処理中にエラーが発生しました。\r\n"
                                + "　エラー対象ファイル：" + strFileNames[i] + "\r\n"
                                + "\r\n"
                                + "再度転送を行うか、FTPウインドウを開きなおしてください。");
                    }

                    // 転送中断が選択された時、途中のファイルを削除
                    if (sysOpe.pmCancelFlag) {
                        // A cancelled file counts as not done, so a cut does not remove its
                        // source.
                        done.remove(strFileNames[i]);
                        try {
                            FtpFile ftpFile = receiveftp.listFtpFile(receivePath, strFileNames[i]);
                            log.info("ftp.put()転送中断[削除]:" + ftpFile.getAbsolutePath());
                            // The partly written remote file is deleted; a failure here is only
                            // logged.
                            manipulator.delete(ftpFile.getAbsolutePath());
                        } catch (Exception ex) {
                            log.severe("IFrameFtp.drop[ftpFile.delete()]:"+ex.toString());
                        }
                        // 残りのファイルがあれば、転送を続けるか確認。
                        if (strFileNames.length-1 > i) {
                            // Asked only when names remain; OK stops all remaining uploads, while
                            // Cancel continues with the next one.
                            int Status = JOptionPane.showConfirmDialog(sysOpe.mFrame,
                                    "転送の中断が選択されました。残りすべての転送を中断しますか？\r\n"
                                    + "「取消し」を選択すると、引き続き残りのファイルについて転送を行います。",
                                    "確認",
                                    JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);
                            if(Status == JOptionPane.OK_OPTION) break; // for文を抜けてよい
                        }
                    }

                }
            }

            // Forced refresh after the loop, including when it stopped on cancel.
            UpdateView(true);
            return done.toArray(new String[0]);

        } catch (PasvSocketException pse) {
            log.severe("IFrameFtp.drop[PasvSocketException]:"+pse.toString());
            InfoDialog("転送処理中にエラーが発生しました。\r\n"
                    + "再度転送を行うか、FTPウィンドウを開きなおしてください。\r\n詳細："+pse.toString());
            // Every failure is shown here and then rethrown to the calling thread.
            throw pse; //再度のthrow
        } catch (PermissionException pe) {
            log.severe("IFrameFtp.drop[PermissionException]:"+pe.toString());
            InfoDialog("権限不足のためファイルを転送できません。");
            throw pe; //再度のthrow
        } catch (Exception e) {
            log.severe("IFrameFtp.drop[Exception]:"+e.toString());
            InfoDialog("転送処理中にエラーが発生しました。\r\n再度転送を行うか、FTPウィンドウを開きなおしてください。");
            throw e; //再度のthrow
        }
    }

    // FTPサーバ間の転送
    // 転送を終えたファイル名を返す（切り取りで削除してよいもの）
    final String[] threadGetPut(String transPath, FtpManager transftp, FtpManager receiveftp, String[] strFileNames) throws Exception{

        // ↓転送先。
        String receivePath = receiveftp.getCurrentPath();
        // Only names whose getput returned without error are collected; a cancelled one is taken
        // out again.
        Vector<String> done = new Vector<String>();

        // Same flow as threadPut but between two servers, with a progress monitor. The monitor is
        // closed before any error leaves this method. Other getput errors only produce a dialog
        // when their message starts with "PASV" or "PORT", and the loop continues.
        try {

            // 進捗モニタを表示
            sysOpe.OpenPMonitor3(receiveftp, "ただいまサーバ間転送中です。しばらくお待ちください。", "transferring files at : any files...");

            for(int i=0; i < strFileNames.length; i++) {

                // The monitor line shows the source path and name of the file being sent.
                sysOpe.StatusPMonitor3("transferring files at : " + transPath + strFileNames[i]);

                boolean pFlag = false;

                // The receiving connection's current path is read again for each name.
                FtpFile tmpFile = receiveftp.listFtpFile(receiveftp.getCurrentPath(), strFileNames[i]);

                // 上書きするかどうかを問う。
                if (tmpFile.exists()) {

                    int rtnSts = JOptionPane.showConfirmDialog(sysOpe.mFrame,
                            "ファイルが存在します。"
                            + "[ " + strFileNames[i] + " ]" + "\r\n"
                            + "上書きしますか？",
                            "QuestionDialog",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);

                    if(rtnSts == JOptionPane.YES_OPTION) {
                        pFlag = true;
                    } else pFlag = false;

                } else pFlag = true;

                // フラグ判定上書き実行
                if(pFlag) {

                    try{
                        log.info(">>>>> ftp.getput Start");
                        log.info("ftp.getput[download]from:" + transPath + strFileNames[i]);
                        log.info("ftp.getput[ upload ] to :" + receivePath + strFileNames[i]);

                        // The receiving connection pulls the file from transftp at transPath into
                        // receivePath.
                        receiveftp.getput(sysOpe, strFileNames[i], transftp, transPath, receivePath);
                        done.add(strFileNames[i]);

                        log.info(">>>>> ftp.getput End");

                    } catch (PasvSocketException pse) {
                        // The monitor is closed before each rethrow, because the outer catches for
                        // these types do not close it.
                        sysOpe.ClosePMonitor3();
                        throw pse; //再度のthrow
                    } catch (PermissionException pe) {
                        sysOpe.ClosePMonitor3();
                        throw pe; //再度のthrow
                    } catch (NoSuchFileException ne) {
                        sysOpe.ClosePMonitor3();
                        throw ne; //再度のthrow
                    } catch (Exception ex) {
                        log.severe("IFrameFtp.drop[ftp.getput()]:" + ex.toString());
                        // String.valueOf turns a null message into "null", so the prefix checks
                        // below still work.
                        String msg = String.valueOf(ex.getMessage());
                        // Errors without these prefixes are only logged, and the loop goes on.
                        if(msg.startsWith("PASV") || msg.startsWith("PORT")) {
                            InfoDialog("FTP間直接転送を指示されましたが、セッションを正常に張ることができません。\r\n"
                                    + "再度PORT＆PORTかPASV＆PASVで転送を試みてください。");
                        }
                    }

                    // 転送中断が選択された時、途中のファイルを削除
                    if (sysOpe.pmCancelFlag) {
                        // A cancelled file counts as not done, so a cut keeps its source.
                        done.remove(strFileNames[i]);
                        try {
                            FtpFile ftpFile = receiveftp.listFtpFile(receiveftp.getCurrentPath(), strFileNames[i]);
                            log.info("ftp.getput()転送中断[削除]:" + ftpFile.getAbsolutePath());
                            manipulator.delete(ftpFile.getAbsolutePath());
                        } catch (Exception ex) {
                            log.severe("IFrameFtp.drop[ftpFile.delete()]:"+ex.toString());
                        }
                        // 残りのファイルがあれば、転送を続けるか確認。
                        if (strFileNames.length-1 > i) {
                            int Status = JOptionPane.showConfirmDialog(sysOpe.mFrame,
                                    "転送の中断が選択されました。残りすべての転送を中断しますか？\r\n"
                                    + "「取消し」を選択すると、引き続き残りのファイルについて転送を行います。",
                                    "確認",
                                    JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);
                            if(Status == JOptionPane.OK_OPTION) break; // for文を抜けてよい
                            // 続ける場合は進捗モニタを開きなおす。
                            sysOpe.ClosePMonitor3();
                            // The monitor is opened again after Cancel, so the remaining transfers
                            // show progress.
                            sysOpe.OpenPMonitor3(receiveftp, "ただいまサーバ間転送中です。しばらくお待ちください。", "transferring files at : any files...");
                        }
                    }

                }
            }

            // ツリーとファイルリストを強制的に再描画
            UpdateView(true);
            // Closed only after the forced refresh, so the monitor stays open while the view
            // reloads.
            sysOpe.ClosePMonitor3();
            return done.toArray(new String[0]);

        } catch (PasvSocketException pse) {
            // These three types arrive after the inner catches have already closed the monitor, so
            // they only show a dialog and rethrow.
            log.severe("IFrameFtp.drop[PasvSocketException]:"+pse.toString());
            InfoDialog("転送処理中にエラーが発生しました。\r\n"
                    + "再度転送を行うか、FTPウィンドウを開きなおしてください。\r\n詳細："+pse.toString());
            throw pse; //再度のthrow
        } catch (PermissionException pe) {
            log.severe("IFrameFtp.drop[ftp.get()]:" + pe.toString());
            InfoDialog("権限不足のためファイルを転送できません。");
            throw pe; //再度のthrow
        } catch (NoSuchFileException ne) {
            log.severe("IFrameFtp.drop[ftp.get()]:" + ne.toString());
            InfoDialog("ファイルが見つからないため転送できません。");
            throw ne; //再度のthrow
        } catch (Exception e) {
            log.severe("IFrameFtp.drop[Exception]:"+e.toString());
            // 転送先の存在確認などで失敗した場合も進捗モニタを閉じる
            sysOpe.ClosePMonitor3();
            // Covers failures outside getput, such as the overwrite check, after the monitor has
            // been closed above.
            InfoDialog("転送処理中にエラーが発生しました。\r\n再度転送を行うか、FTPウィンドウを開きなおしてください。");
            throw e; //再度のthrow
        }
    }

} // class IFrameFtp
