/*
 * Shows one local folder at a time in an internal frame, with a tree of drives and folders beside
 * a table of the folder's entries, and carries out file actions on it: delete, rename, new folder,
 * open, copy, cut, paste, drag and drop, and FTP download. Moving by tree selection, table
 * double-click, the up button or the typed path sets the shared CurrentPath and then calls
 * UpdateView or DirectPathChange. Those use PathSelect and PSanalysis to find tree nodes,
 * UpdateFileTree to fill a node's children and UpdateFileList to fill the table. UpdateFileTree
 * leaves the rows of the folder it listed in tableCache, and the next unforced name-ascending
 * UpdateFileList uses them once instead of listing again. Tree listeners are detached around every
 * programmatic selection so valueChanged and treeExpanded do not re-enter the refresh, while paste
 * and drop run threadCopy or threadGet on a new thread with the main frame disabled.
 */
package eldetec.closet.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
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
import eldetec.closet.excep.PasvSocketException;
import eldetec.closet.excep.PermissionException;
import eldetec.closet.file.FileComparator;
import eldetec.closet.file.FileManipulator;
import eldetec.closet.net.ftp.FtpManager;
import eldetec.closet.ui.tblutl.ColumnRenderer;
import eldetec.closet.ui.tblutl.TblCellRendererC;
import eldetec.closet.ui.tblutl.TblModel;

/**
 *
 * <p>
 * Title: IFrame for Client(LOCAL)
 * </p>
 * <p>
 * Description: IFrame for Client
 * </p>
 */
public class IFrameClient extends IFrameBase
{
    /**
     * Entry for this window in the main frame's window menu. It is created at the end of the
     * constructor and removed again in internalFrameClosing, so a closed window leaves no entry
     * behind.
     */
    JMenuItem menuItem;

    private static final long serialVersionUID = 1L;

    /**
     * Builds the base frame, then numbers the window, loads the start folder into tree and table,
     * sets title, cascade position and focus order, shows the frame and finally adds the menu
     * entry. The close listener is registered first but only runs later; it relies on IFrameCount
     * and menuItem, which are set further down.
     */
    public IFrameClient(final SystemOperator sysOpe)
    {
        super(sysOpe, false);

        final SystemOperator f_sysOpe = getsysOpe();
        // **************************************************
        // ウィンドウを閉じる際の後処理
        // *************************************************
        addInternalFrameListener(new InternalFrameAdapter()
        {

            // Runs when the user closes the frame: drops the custom focus policy, re-enables
            // client creation in the main frame, clears this window's slot in vctCliWin and takes
            // its entry out of the window menu.
            @Override
            public void internalFrameClosing(final InternalFrameEvent e)
            {
                setFocusTraversalPolicy(null);
                f_sysOpe.mFrame.setClientEnabled(true);
                // Window numbers start at 1 while vctCliWin is indexed from 0, so window 3 clears
                // slot 2.
                f_sysOpe.vctCliWin.set(IFrameCount - 1, null);
                f_sysOpe.mFrame.window.remove(menuItem); // MenuのWindowからこのウインドウの情報を削除します。
                System.gc();
            }
        });

        // **************************************************
        // クライアントウィンドウの番号を取得します。
        // *************************************************
        ConstParam.CliCounter++;
        // The shared counter is raised before it is read, so the first client window gets number
        // 1. It is not decremented on close, so numbers keep rising: after windows 1 and 2 were
        // opened and closed, the next one is number 3.
        IFrameCount = ConstParam.CliCounter;
        // 位置調整
        jSplitPane.setDividerLocation(ConstParam.ifCdivPixel);
        // パネル認識
        setContentPane(panel);
        // 起動時のパスを取得する
        CurrentPath = sysOpe.getStartDir();
        // CurrentPath is set first so it still holds the start folder if DirectPathChange fails,
        // which leaves it unchanged; on success DirectPathChange replaces it with the
        // separator-terminated path it rebuilt.
        DirectPathChange(sysOpe.getStartDir());
        // 取得したカレントパスを選択状態にします。
        final TreePath tempPath = PathSelect(root_node, sysOpe.getStartDir());
        // DirectPathChange has attached the tree listeners again by this point, so this call
        // reaches valueChanged only if the selection differs from the one DirectPathChange already
        // set.
        jTree.setSelectionPath(tempPath); // パス認識

        setTitle(new StringBuffer("クライアント").append(IFrameCount).toString()); // タイトル設定
        // Each window is offset 20 pixels right and down per number: window 1 opens at (0,0),
        // window 3 at (40,40).
        setLocation((IFrameCount - 1) * 20, (IFrameCount - 1) * 20); // 位置設定
        setSize(620, 300); // サイズ指定

        // **************************************************
        // フォーカスの切り替え順番設定
        // *************************************************
        final Component[] order = { jBtnUp, jBtnSearch, jTFldInputStr, jBtnMove, jTree, jTable };
        // Tab order runs through order: up button, search button, path field, move button, tree,
        // table, then back to the up button. Indices come from list, which holds the same six
        // components, so a component not in the array gives index -1.
        final FocusTraversalPolicy policy = new FocusTraversalPolicy()
        {
            List list = Arrays.asList(order);

            @Override
            public Component getFirstComponent(final java.awt.Container focusCycleRoot)
            {
                return order[0];
            }

            @Override
            public Component getLastComponent(final java.awt.Container focusCycleRoot)
            {
                return order[order.length - 1];
            }

            // Returns the next entry with wrap-around: from the table (index 5), (5 + 1) % 6 = 0
            // gives the up button; a component outside the array (index -1) gives entry 0, the up
            // button.
            @Override
            public Component getComponentAfter(final java.awt.Container focusCycleRoot, final Component aComponent)
            {
                // Determines the location of the component in the list
                final int index = list.indexOf(aComponent);

                // When focus moves forward from the tree into a table with no selection, row 0,
                // column 1 (the name) is selected, so the table has a current cell. An empty
                // table is left as it is.
                if (aComponent.equals(jTree) && jTable.getSelectedRow() == -1 && jTable.getRowCount() > 0)
                {
                    jTable.setRowSelectionInterval(0, 0);
                    jTable.setColumnSelectionInterval(1, 1);
                }

                // transfers focus to the next component via the order array
                return order[(index + 1) % order.length];
            }

            // Returns the previous entry with wrap-around: from the up button (index 0), (0 - 1 +
            // 6) % 6 = 5 gives the table; a component outside the array (index -1) gives (-2 + 6)
            // % 6 = 4, the tree.
            @Override
            public Component getComponentBefore(final java.awt.Container focusCycleRoot, final Component aComponent)
            {
                // Determines the location of the component in the list
                final int index = list.indexOf(aComponent);

                // Moving backward from the up button lands in the table, so a non-empty table
                // without a selection gets its first row's name cell selected here, as in the
                // forward case from the tree.
                if (aComponent.equals(jBtnUp) && jTable.getSelectedRow() == -1 && jTable.getRowCount() > 0)
                {
                    jTable.setRowSelectionInterval(0, 0);
                    jTable.setColumnSelectionInterval(1, 1);
                }

                // transfers focus to the previous component via the order array
                return order[(index - 1 + order.length) % order.length];
            }

            @Override
            public Component getDefaultComponent(final java.awt.Container focusCycleRoot)
            {
                return order[0];
            }
        };
        // The policy is removed again in internalFrameClosing.
        setFocusTraversalPolicy(policy);
        // **************************************************
        show(); // ウィンドウ表示

        // **************************************************
        // 新規ディレクトリ用の行データ
        // *************************************************
        newRow = new Vector();
        // Template row for a new folder, in the same four columns as header: folder marker, name,
        // empty size and an unknown date. mkdir clones it and replaces the name and date; the name
        // here is also the base of the numbered folder names mkdir tries.
        newRow.add("D");
        newRow.add("NewDir");
        newRow.add("");
        newRow.add("不明");

        // **************************************************
        // メニューウィンドウに名称を追加します。
        // *************************************************
        try
        {
            // The menu item carries the window title, so it reads like the title bar, and the main
            // frame handles its clicks. Any failure here is only logged, and the window stays open
            // without a menu entry.
            menuItem = new JMenuItem(getTitle());
            menuItem.setFont(new Font("Monospaced", Font.PLAIN, 12));
            menuItem.addActionListener(sysOpe.mFrame);
            sysOpe.mFrame.window.add(menuItem);
        }
        catch (final Exception e)
        {
            log.severe(new StringBuffer("IFrameClient[Exception]:").append(e.toString()).toString());
        }
    }

    /**
     * 作成メソッド：JTree<br>
     *
     * 内容：<br>
     * 　クライアント側のJTreeを作成します。<br>
     */
    @Override
    protected JTree getIFJTree()
    {

        // The root label is fixed text: PathSelect puts it in front of every path it searches and
        // PSanalysis strips it again by its length of 9 characters, so all three must change
        // together. Its children are the roots from File.listRoots(), e.g. "C:\".
        root_node = new DefaultMutableTreeNode("マイ コンピュータ");

        // システムから認識された HDD の一覧を取得し、ディレクトリノードの
        // 親となるノードへ接続します。
        final File[] roots = File.listRoots();
        for (int i = 0; i < roots.length; i++)
        {
            root_node.add(new DefaultMutableTreeNode(roots[i].getPath()));
        }

        // tModel is kept in a field because UpdateFileTree reloads it after replacing a node's
        // children.
        tModel = new DefaultTreeModel(root_node);

        final JTree jTree = new JTree(tModel);
        jTree.setRootVisible(true);

        final DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        // A folder node is a leaf until its contents are listed, so leaves get the closed-folder
        // icon and still look like the folders they are.
        renderer.setLeafIcon(renderer.getClosedIcon());
        jTree.setCellRenderer(renderer);

        // **************************************************
        // キーバインド削除
        // *************************************************

        // キー用アクション
        final Action act = new AbstractAction("RET")
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(final ActionEvent e)
            {
            }
        };

        // InputMapにキーを登録
        final InputMap imap = jTree.getInputMap();
        // Enter and Tab are mapped to the name of the empty action above, so with the tree focused
        // these keys run that action.
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), act.getValue(Action.NAME));
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), act.getValue(Action.NAME));
        // ActionMapにアクションを登録
        final ActionMap amap = jTree.getActionMap();
        // The names in the input map resolve to the empty action only through this registration.
        amap.put(act.getValue(Action.NAME), act);

        // **************************************************
        return jTree;
    }

    /**
     * 作成メソッド：JTable
     *
     * 内容：<br>
     * 　クライアント側のJTableを作成します。<br>
     *
     */

    @Override
    protected JTable getIFJTable()
    {
        // Four columns: a type marker ("D" for a folder, "" for a file), the name, the size in KB
        // and the modification date. Column 1, the name, is what every action in this class reads
        // from a row.
        header = new Vector(); // カラムヘッダー設定

        header.add("");
        header.add("名前");
        header.add("サイズ");
        header.add("更新日時");
        final Vector data = new Vector();
        // The model starts empty; UpdateFileList, DirectPathChange and the error paths replace its
        // rows with setDataVector.
        tblModel = new TblModel(data, header); // テーブルモデルの生成

        final JTable jTable = new JTable(tblModel)
        {
            private static final long serialVersionUID = 1L;

            // Order matters: rename first reads the new name from the still-active editor and
            // compares it with backupFileName, then super.editingStopped writes the value to the
            // model and removes the editor. If rename failed it has already removed the editor, so
            // super.editingStopped finds none and the cell keeps the old name. The tree is then
            // refreshed in case a folder was renamed, and backupFileName is cleared.
            @Override
            public void editingStopped(final ChangeEvent e)
            {
                rename(e); // まず先にリネーム処理
                super.editingStopped(e); // その後、編集終了
                UpdateTree(); // JTreeの情報を更新。
                backupFileName = null;
            }
        };

        // Columns keep the preferred widths below and the table scrolls sideways instead of
        // squeezing them into the viewport.
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // テーブルサイズ自動リサイズ処理を無効化

        // カラム毎の設定
        final TableColumn Tcol0 = jTable.getColumnModel().getColumn(0);
        final TableColumn Tcol1 = jTable.getColumnModel().getColumn(1);
        final TableColumn Tcol2 = jTable.getColumnModel().getColumn(2);
        final TableColumn Tcol3 = jTable.getColumnModel().getColumn(3);

        // 優先幅の設定
        Tcol0.setPreferredWidth(ConstParam.ifCcolWidth0);
        Tcol1.setPreferredWidth(ConstParam.ifCcolWidth1);
        Tcol2.setPreferredWidth(ConstParam.ifCcolWidth2);
        Tcol3.setPreferredWidth(ConstParam.ifCcolWidth3);

        // With automatic column creation off, a model structure change, such as one setDataVector
        // may fire, keeps these columns with their widths and renderers instead of rebuilding them
        // from the model.
        jTable.setAutoCreateColumnsFromModel(false); // カラム毎に設定するので、自
        // 動設定は殺します。
        jTable.setShowHorizontalLines(false); // 横罫線
        jTable.setShowVerticalLines(false);

        // セルのレンダラー設定（フォルダ／ファイルアイコン）
        final DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        // TblCellRendererC becomes the renderer for every column whose class is Object. It is
        // given the folder and file icons.
        jTable.setDefaultRenderer(Object.class, new TblCellRendererC(renderer.getClosedIcon(), renderer.getLeafIcon()));

        jTable.setRowSelectionAllowed(true); // 行選択を許可
        // Several rows, not necessarily adjacent, can be selected; delete, copycut and
        // getTransferData read all selected rows.
        jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); // 複数行選択可能！

        // テーブルヘッダクラスの設定
        final JTableHeader tabHead = jTable.getTableHeader();
        // Reordering is off because the code addresses columns by fixed view index:
        // getValueAt(row, 1) must be the name, and the header handler maps column numbers 1 to 3
        // to sort bases.
        tabHead.setReorderingAllowed(false); // カラムのな入れ替えが無いようにする

        // **************************************************
        // イベント処理：ヘッダークリック
        // *************************************************
        final ColumnRenderer headerRenderer = new ColumnRenderer();
        // The header renderer keeps the pressed and selected column and a per-column state that
        // the press handler reads to choose the sort direction.
        tabHead.setDefaultRenderer(headerRenderer);

        tabHead.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(final MouseEvent e)
            {
                // A press while the header shows the resize cursor starts a column resize, not a
                // sort.
                if (tabHead.getCursor().getType() == Cursor.E_RESIZE_CURSOR)
                    return; // リサイズの変更カーソルだったとき

                final int col = tabHead.columnAtPoint(e.getPoint());

                // columnAtPoint gives -1 for a press beyond the last column.
                if (col == -1)
                    return;

                headerRenderer.setPressedColumn(col);
                headerRenderer.setSelectedColumn(col);
                tabHead.repaint();

                // The direction comes from the renderer's state for the column: state 1 means
                // ascending, any other state descending. Column 0, the type marker, is highlighted
                // but does not sort; columns 1, 2 and 3 sort by name, size and date.
                final boolean isAscent = (1 == headerRenderer.getState(col));
                if (col == 0)
                {
                    return;
                }
                else if (col == 1)
                {
                    SortInfo = FileComparator.BASIS_NAME;
                }
                else if (col == 2)
                {
                    SortInfo = FileComparator.BASIS_SIZE;
                }
                else if (col == 3)
                {
                    SortInfo = FileComparator.BASIS_DATE;
                }
                else
                {
                    SortInfo = col;
                }

                // SortInfo and SortAsc are read by SortFileList, so the new order also holds for
                // later listings until the next header press.
                SortAsc = isAscent;

                // The path gets a trailing separator before listing, e.g. "C:\temp" becomes
                // "C:\temp\".
                String strPath = CurrentPath;
                if (!strPath.endsWith(ConstParam.win_separator))
                {
                    strPath = new StringBuffer(strPath).append(ConstParam.win_separator).toString();
                }

                try
                {
                    // force is true because the path has not changed and an unforced call would
                    // return at once; force also skips tableCache, whose rows are only in
                    // name-ascending order.
                    UpdateFileList(true, strPath);
                }
                catch (final PasvSocketException pse)
                {
                    // PASV errors get their own message suggesting normal transfer; any other
                    // exception gets a generic drawing-error message.
                    log.severe(new StringBuffer("mousePressed - JTableHeader[PasvSocketException]:").append(
                            pse.toString()).toString());
                    InfoDialog(new StringBuffer(
                            "画面描画中にPASVコマンドでエラーが発生しました。\r\nPASVのチェックをはずしノーマル転送を行ってください。\r\n詳細：").append(
                            pse.toString()).toString());
                }
                catch (final Exception ex)
                {
                    log.severe(new StringBuffer("mousePressed - JTableHeader[Exception]:")
                            .append(ex.toString()).toString());
                    InfoDialog("画面描画中に何らかのエラーが発生しました。");
                }
            }

            @Override
            public void mouseReleased(final MouseEvent e)
            {
                tabHead.columnAtPoint(e.getPoint());
                // Only the pressed highlight is cleared on release; the selected column and its
                // state stay for the next press.
                headerRenderer.setPressedColumn(-1);
                tabHead.repaint();
            }
        });

        // **************************************************
        // キーバインド削除
        // *************************************************

        // キー用アクション
        final Action act = new AbstractAction("RET")
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(final ActionEvent e)
            {
            }
        };

        // InputMapにキーを登録
        final InputMap imap = jTable.getInputMap();
        // Enter, Tab, Left and Right are mapped to the empty action, so with the table focused
        // these keys only run that action.
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), act.getValue(Action.NAME));
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), act.getValue(Action.NAME));
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), act.getValue(Action.NAME));
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), act.getValue(Action.NAME));

        // ActionMapにアクションを登録
        final ActionMap amap = jTable.getActionMap();
        amap.put(act.getValue(Action.NAME), act);

        // **************************************************
        return jTable;
    } // end of getIFJTable()

    /**
     * パス移動メソッド<br>
     *
     * 内容：<br>
     * 指定されたパスまでツリーノードを再構築し、表示を更新します。<br>
     * Exception発生時や分岐処理については、各メソッド内にて処理しています。<br>
     *
     * @param path
     * 移動先のパス<br>
     *            <br>
     *            sample:<br>
     *            "C:\"<br>
     *
     */

    protected void DirectPathChange(final String path)
    {
        // カレントパスの変更に伴い、TreeSelectListenerとExpansionListenerは削除
        jTree.removeTreeSelectionListener(this);
        // Programmatic selection and node rebuilds below would otherwise call valueChanged and
        // treeExpanded, which refresh the view again. The listeners are attached again after the
        // try, on success and on failure alike.
        jTree.removeTreeExpansionListener(this);

        try
        {
            // 入力パスの最後が'\'がない場合、'\'を付けます。
            String path2 = path;
            // E.g. "C:\windows" becomes "C:\windows\", so the last fragment also ends with the
            // separator, like the node labels.
            if (!path2.endsWith(ConstParam.win_separator))
            {
                path2 = new StringBuffer(path2).append(ConstParam.win_separator).toString();
            }

            // カレントパスを断片ごとにVectorに格納します。
            final Vector vArray = new Vector();
            // 絶対パス(Linux)の場合はルート"/"(File.listRoots()のノード)から辿ります。
            if (path2.startsWith(ConstParam.win_separator))
            {
                vArray.add(ConstParam.win_separator);
            }

            // Each token gets the separator appended again, giving fragments in the form of node
            // labels: "C:\windows\system32\" becomes "C:\", "windows\", "system32\". Repeated
            // separators yield no empty fragments.
            final StringTokenizer token = new StringTokenizer(path2, ConstParam.win_separator);

            while (token.hasMoreTokens())
            {
                vArray.add(new StringBuffer(token.nextToken()).append(ConstParam.win_separator)
                        .toString());
            }

            // ****************************************************************************************************
            // 断片ごとに判断しながらツリーを再構築させます。
            // ****************************************************************************************************
            String strPath = new String();
            // strPath grows one fragment per pass ("C:\", then "C:\windows\", ...). Each prefix's
            // node is located and force-listed before the next pass, so the node for the next
            // fragment exists when PathSelect looks for it. An unreadable folder makes
            // UpdateFileTree throw, and the whole change ends in the catch below.
            for (int i = 0; i < vArray.size(); i++)
            {
                strPath = new StringBuffer(strPath).append(vArray.get(i)).toString();
                final TreePath tempPath = PathSelect(root_node, strPath);
                final DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) tempPath
                        .getLastPathComponent();

                UpdateFileTree(true, lastNode, strPath);
            }

            // 最後にパスを認識させ、ツリーを再展開させます。
            final TreePath tempPath = PathSelect(root_node, strPath);
            jTree.scrollPathToVisible(tempPath);
            jTree.setSelectionPath(tempPath);
            // カレントパスは区切り文字で終わる形にします。
            CurrentPath = strPath;
            // The forced listing ignores tableCache, which the loop left holding the last folder's
            // rows, and clears it.
            UpdateFileList(true, strPath);
        }
        catch (final Exception ex)
        {
            // On failure the table is emptied and CurrentPath keeps the value it had before this
            // call; the constructor and actionPerformed set it before calling here.
            final Vector data = new Vector();
            tblModel.setDataVector(data, header); // ダミーデータ更新
            data.clear();

            InfoDialog("画面描画中に何らかのエラーが発生しました。");
        }
        // TreeSelectionListenerとExpansionListenerの再設定を行います。
        jTree.addTreeSelectionListener(this);
        jTree.addTreeExpansionListener(this);

        // ****************************************************************************************************
        // ステータスバー表示
        // ****************************************************************************************************
        setStatusBar(CurrentPath, 1);

    } // end of DirectPathChange()

    /**
     * パス検索メソッド<br>
     *
     * 内容：<br>
     * 指定されたパスに対応するJTreeのTreePathを生成します。<br>
     *
     * @param node
     * 捜索を行うノードを指定。(初期値：root_node)<br>
     * @param path
     * ノードを検索するパスを指定。<br>
     *            <br>
     *            sample:<br>
     *            "C:\windows\system32\drivers\etc\"<br>
     *
     */

    protected TreePath PathSelect(final DefaultMutableTreeNode node, final String path)
    {
        // An empty path stays empty, so the search string is just the root label and the result is
        // the path to the root alone, the drive list.
        String path2 = path;
        if ((!path2.endsWith(ConstParam.win_separator)) && (path2.length() != 0))
        {
            path2 = new StringBuffer(path2).append(ConstParam.win_separator).toString();
        }

        Vector tmpData = new Vector();
        // The root label goes in front so PSanalysis starts at the root and strips it off again:
        // "C:\windows" yields root, "C:\", "windows\". A path starting with the separator leads to
        // the root node named by the separator. Fragments with no matching node are ignored, so
        // the result ends at the deepest node found.
        tmpData = PSanalysis(tmpData, node, new StringBuffer("マイ コンピュータ").append(path2).toString());

        // ★TreePath生成
        final Object[] pathArray = new Object[tmpData.size()];

        // The collected nodes become the TreePath in the order they were added, root first.
        for (int i = 0; i < tmpData.size(); i++)
        {
            pathArray[i] = tmpData.get(i);
        }

        return new TreePath(pathArray);
    } // end of PathSelect

    /**
     * 再帰メソッドであります<br>
     *
     * パスの断片ごとに一致する子ノードを辿り、経路上のノードをvDataに追加します。<br>
     */
    protected Vector PSanalysis(Vector vData, final DefaultMutableTreeNode node,
            final String path)
    {
        // Each call records its node, cuts the first fragment off path and descends into every
        // child whose label equals that fragment; recursion ends when no child matches. For the
        // root label followed by "C:\windows\": the label's 9 characters are removed, giving
        // fragment "C:\"; the child call gets "C:\windows\", drops up to its first separator and
        // matches "windows\"; the next call gets "windows\", which leaves an empty fragment that
        // no child matches.
        vData.add(node);

        // 一番終いパスにたどりついたら終了します。
        if ((path.indexOf(ConstParam.win_separator) + 1) == -1)
        {
            return vData;
        }

        // ★指定されたノードが追加対象か捜索
        String tmpPath1 = new String();
        String tmpPath2 = new String();

        if (path.startsWith("マイ コンピュータ"))
        {
            // 9 is the length of the root label, so this removes exactly that label.
            tmpPath1 = path.substring(9);
            tmpPath2 = tmpPath1.substring(0, tmpPath1.indexOf(ConstParam.win_separator) + 1);
        }
        else
        {
            // Below the root the remaining path still begins with the fragment this node matched,
            // so everything up to its first separator is dropped.
            tmpPath1 = path.substring(path.indexOf(ConstParam.win_separator) + 1);
            tmpPath2 = tmpPath1.substring(0, tmpPath1.indexOf(ConstParam.win_separator) + 1);
        }

        // ★子要素内に再帰メソッドを使用します。
        for (int i = 0; i < node.getChildCount(); i++)
        {
            // Labels are compared ignoring case, so a typed "c:\Windows" still reaches the node
            // "windows\" under "C:\".
            if (node.getChildAt(i).toString().toLowerCase().equals(tmpPath2.toLowerCase()))
            {
                vData = PSanalysis(vData, (DefaultMutableTreeNode) node.getChildAt(i), tmpPath1);
            }
        }
        return vData;
    }

    /**
     * ファイルツリー更新処理<br>
     *
     * 表示しているファイルツリーの情報を更新する冷際に呼ばれるメソッドです。<br>
     *
     * 内容：<br>
     * このクラスのJTreeノード管理の処理を行います。<br>
     *
     */

    protected void UpdateFileTree(final DefaultMutableTreeNode lastNode, final String lastPath) throws Exception
    {
        // Unforced: a node that already has children keeps them and nothing is listed.
        UpdateFileTree(false, lastNode, lastPath);
    }

    /**
     * Lists lastPath into a scratch node, compares its children with lastNode's and replaces
     * lastNode's children only if they differ. For a non-empty path it also builds the table rows
     * for the same listing and leaves them in tableCache for UpdateFileList. Unless forced, a node
     * that already has children is left alone. A read failure shows a dialog and throws a plain
     * Exception to the caller.
     */
    protected void UpdateFileTree(final boolean force, final DefaultMutableTreeNode lastNode, final String lastPath) throws Exception
    {
        // キャッシュは直前に一覧を取得したlastPathの行だけを保持します（空のディレクトリなら空）。
        tableCache = null;

        // The early return leaves tableCache null, so the following UpdateFileList lists the
        // folder itself.
        if ((!force) && (lastNode.getChildCount() != 0))
        {
            return;
        }

        // ツリー更新は、最終パスに対して 1度のみの実行にします。
        try
        {
            // ノード、親ノード、子リストファイルを取得します：
            final DefaultMutableTreeNode parent_node = new DefaultMutableTreeNode(lastPath);
            // File が持っているディレクトリにあるファイルリストを取得：
            File directory = new File(parent_node.toString());
            // listFiles returns null when the path cannot be read. SortFileList below then throws
            // into the outer catch, which shows the dialog and rethrows. An empty lastPath is
            // handled before that.
            File[] child_list = directory.listFiles(); // ファイルリスト取得：

            // For the empty path the children are the drive roots, and tableCache stays null
            // because UpdateFileList builds the drive rows itself.
            if (lastPath.length() == 0)
            {
                final File[] roots = File.listRoots();
                for (int i = 0; i < roots.length; i++)
                {
                    final DefaultMutableTreeNode child_node = new DefaultMutableTreeNode(roots[i]
                            .getPath());
                    // 親ノードに子ノードを追加
                    parent_node.add(child_node);
                }
            }
            else
            {
                // Sorted with the default comparator, not the header's choice, so the cached rows
                // are in the default order that the fast path in UpdateFileList expects.
                child_list = SortFileList(child_list, false);
                tableCache = new Vector(); // テーブル表示用のキャッシュ
                for (int i = 0; i < child_list.length; i++)
                {
                    if (child_list[i] == null)
                    {
                        continue;
                    }

                    final File file = child_list[i];

                    // Only folders become tree nodes, and hidden ones only when hiddenView is on.
                    // The label is the last path segment plus the separator, the form PSanalysis
                    // and DirectPathChange match against, e.g. "C:\work\docs" gives "docs\".
                    if (file.isDirectory())
                    { // ディレクトリで且つ
                        if (sysOpe.hiddenView == true)
                        { // 隠しファイル表示のとき
                            // 子ノード生成：
                            // ==============================================
                            // 子ノードを生成（フルパスからファイル名部分を切り出して生成）
                            // ==============================================
                            final DefaultMutableTreeNode child_node = new DefaultMutableTreeNode(
                                    new StringBuffer(PathNameCutter(file.getAbsolutePath())).append(
                                            ConstParam.win_separator).toString());

                            // 親ノードに子ノードを追加：
                            parent_node.add(child_node);
                        }
                        else if (file.isHidden() == false)
                        {
                            // 子ノード生成：
                            // ==============================================
                            // 子ノードを生成（フルパスからファイル名部分を切り出して生成）
                            // ==============================================
                            final DefaultMutableTreeNode child_node = new DefaultMutableTreeNode(
                                    new StringBuffer(PathNameCutter(file.getAbsolutePath()))
                                            .append(ConstParam.win_separator).toString());

                            // 親ノードに子ノードを追加
                            parent_node.add(child_node);
                        }
                    } // end of パス内除外処理（ツリーノード）

                    // **************************************************
                    // テーブルへの描画
                    // **************************************************
                    final Vector row = new Vector();
                    // アイコン
                    if (file.isDirectory())
                    { // ディレクトリ
                        // フォルダ
                        row.add("D");
                    }
                    else
                    { // ファイル
                        // ドキュメント
                        row.add("");
                    }
                    // ファイル名
                    row.add(PathNameCutter(file.getAbsolutePath()));

                    // サイズ
                    if (file.isDirectory())
                    {
                        row.add("");
                    }
                    else
                    {
                        // Size in KB rounded up: file.length() / 1024 is already whole-number
                        // division, and any remainder adds one. 0 bytes gives 0 KB, 1 byte 1 KB,
                        // 2048 bytes 2 KB, 2049 bytes 3 KB. Folders get an empty size.
                        int intKBSize = (new Double(Math.floor(file.length() / 1024)).intValue());
                        if ((file.length() % 1024) > 0)
                        {
                            intKBSize++;
                        }
                        row.add(new StringBuffer(String.valueOf(intKBSize)).append(" KB").toString());
                    }

                    // 更新日時
                    if (file.lastModified() == 0)
                    {
                        // File.lastModified() returns 0 when the time cannot be read, which is
                        // shown as unknown instead of as the epoch.
                        row.add("不明");
                    }
                    else
                    {
                        row.add(formatter.format(new Date(file.lastModified())));
                    }

                    // **************************************************
                    // 表示条件による振り分け
                    // **************************************************
                    if ((sysOpe.dirView == true) && (sysOpe.hiddenView == true))
                    {
                        // The four branches cover every combination of the two view flags: dirView
                        // off drops folders from the table (they stay in the tree), hiddenView off
                        // drops hidden entries, and with both off only visible files are listed.
                        tableCache.add(row);
                    }
                    else if ((sysOpe.dirView == true) && (sysOpe.hiddenView == false))
                    {
                        if (file.isHidden() == false)
                        {
                            tableCache.add(row);
                        }
                    }
                    else if ((sysOpe.dirView == false) && (sysOpe.hiddenView == true))
                    {
                        if (file.isDirectory() == false)
                        {
                            tableCache.add(row);
                        }
                    }
                    else if ((sysOpe.dirView == false) && (sysOpe.hiddenView == false))
                    {
                        if ((file.isHidden() == false) && (file.isDirectory() == false))
                        {
                            tableCache.add(row);
                        }
                    }
                } // ENDFOR JTable描画
            } // END ELSE

            // ****************************************************************************************************
            // ツリーの再描画を極力しないようにするには・・・
            // 現在のツリーと作ったツリーを比較してテキスト上の差異を調べ、無い場合再描画をはずすようにする。
            // というアイディアはいまいちだけど。
            // ****************************************************************************************************

            boolean remakeFlg = false;
            try
            {
                // Children are compared by position and label; a different count or any differing
                // label sets remakeFlg, so only a changed listing touches the tree.
                if (lastNode.getChildCount() == parent_node.getChildCount())
                {
                    for (int k = 0; k < lastNode.getChildCount(); k++)
                    {
                        if (!lastNode.getChildAt(k).toString().equals(
                                parent_node.getChildAt(k).toString()))
                        {
                            remakeFlg = true;
                        }
                    }
                }
                else
                {
                    remakeFlg = true;
                }
            }
            catch (final Exception ex)
            {
                log.severe(new StringBuffer("UpdateFileTree - inner[Exception]:").append(ex.toString()).toString());
                // If the comparison itself fails, the children are rebuilt anyway.
                remakeFlg = true;
            }

            // ****************************************************************************************************
            // 再描画フラグが立っていた場合、再描画処理へ
            // ****************************************************************************************************
            if (remakeFlg)
            {
                // reload() fires a structure change from the root, which collapses expanded nodes,
                // so it runs only when existing children were replaced; UpdateView and UpdateTree
                // record and restore the current path's expansion around this call. A node that
                // was empty just receives its new children.
                boolean reloadFlg = false;
                if (lastNode.getChildCount() != 0)
                {
                    reloadFlg = true;
                }
                lastNode.removeAllChildren();

                for (int j = 0; j < parent_node.getChildCount(); j++)
                {
                    // Each new node's user object is the scratch child node itself;
                    // DefaultMutableTreeNode.toString returns its user object's string, so the
                    // label stays the same text for later comparisons and for PSanalysis.
                    lastNode.add(new DefaultMutableTreeNode(parent_node.getChildAt(j)));
                }

                if (reloadFlg)
                {
                    log.info("UpdateFileTree[再描画]");
                    tModel.reload();
                }
            } // Treeの再描画を行いました。

            jTree.repaint();
        }
        catch (final Exception e)
        {
            log.severe(new StringBuffer("UpdateFileTree[exception]:").append(e.toString()).toString());
            // A path ending in ":\" is a drive root, so the message asks for a disk; any other
            // path gets a generic unreadable-path message. The plain Exception thrown afterwards
            // sends DirectPathChange, UpdateView and UpdateTree into their own catch branches.
            if (lastPath.endsWith(new StringBuffer(":").append(ConstParam.win_separator).toString()))
            {
                InfoDialog(new StringBuffer(lastPath).append(" ドライブが読み取れません。ディスクを挿入してください。")
                        .toString());
            }
            else
            {
                InfoDialog(new StringBuffer("パスが読み取れません。カレントパス：").append(lastPath).toString());
            }
            throw new Exception();
        } // ツリー描画終了

    } // UpdateFileTree

    /**
     * ファイルリスト更新処理<br>
     *
     * 表示しているファイルリスト（テーブル）の情報を更新する冷際に呼ばれるメソッドです。<br>
     * 内容：<br>
     * ファイルツリー側と違い、即応性が求められるため、処理タイムラグに対して<br>
     * 特に注意して書く必要があります。<br>
     * JTableのgetValueAt()やsetValueAt()は処理が重く感じるため、Vectorを使って<br>
     * 最終的にセットする方法をとっています。<br>
     *
     * @param strPath
     * テーブルにセットするファイル一覧のパス
     *
     */
    protected void UpdateFileList(final String strPath) throws PasvSocketException, Exception
    {
        // Unforced: returns at once when strPath was the last path listed successfully.
        UpdateFileList(false, strPath);
    }

    /**
     * Fills the table for strPath, either from tableCache or by listing the folder sorted by the
     * current header choice and filtered by the view flags. On success it resets the row selection
     * state and records strPath in lastFileListPath; on failure it clears lastFileListPath. force
     * skips both the same-path check and the cache.
     */
    protected void UpdateFileList(final boolean force, final String strPath) throws PasvSocketException, Exception
    {
        // lastFileListPath is null after a failed listing, so equals is false and the listing is
        // tried again.
        if ((!force) && (strPath.equals(lastFileListPath)))
        {
            return;
        }

        // Fast path. It uses the rows that UpdateFileTree cached and consumes them once. The cache
        // is cleared so that it is never applied to another directory. The cached rows are in the
        // default order (name, ascending), so another sort lists and sorts below.
        if ((!force) && (tableCache != null) && (SortInfo == FileComparator.BASIS_NAME) && SortAsc)
        {
            tblModel.setDataVector(tableCache, header);
            log.info("UpdateFileList[再描画(fast)]");
            // Row indices are stale after a new data vector, so the selection state is cleared as
            // in the slow path.
            jTblRow = -1;
            jTblRows = null;
            tableCache = null;
            lastFileListPath = strPath;
        }
        else
        {
            tableCache = null;
            try
            {
                // **************************************************
                // クリアし忘れているとおデータが残って画面描画するけどね
                // *************************************************
                final Vector data = new Vector();
                tblModel.setDataVector(data, header); // ダミーデータ更新

                // パスが空の場合
                if (strPath.length() == 0)
                {
                    // **************************************************
                    // ルートドライブ
                    // *************************************************
                    final File[] roots = File.listRoots();
                    // The empty path is the drive list: one folder row per root, with no size or
                    // date.
                    for (int i = 0; i < roots.length; i++)
                    {
                        final Vector row = new Vector();

                        // アイコン
                        row.add("D");
                        // ファイル名
                        row.add(roots[i].getPath());
                        // サイズ
                        row.add("");
                        // 更新日時
                        row.add("");
                        // 行を追加
                        data.add(row);
                    }

                    tblModel.setDataVector(data, header);
                    log.info("UpdateFileList[再描画]");
                }
                else
                {
                    // ディレクトリとファイルの判別
                    final File directory = new File(strPath);

                    // ファイルリスト取得
                    File[] child_list = directory.listFiles();
                    data.clear(); // 前回分リセット

                    // listFiles returns null for an unreadable path; reading its length then
                    // throws, the exception is caught below, the table stays empty and
                    // lastFileListPath is cleared.
                    if (child_list.length > 0)
                    {
                        // Sorted by SortInfo and SortAsc, the choice last made on the header.
                        child_list = SortFileList(child_list, true);

                        for (int i = 0; i < child_list.length; i++)
                        {
                            if (child_list[i] == null)
                            {
                                continue;
                            }

                            final File file = child_list[i];
                            final Vector row = new Vector();

                            // **************************************************
                            // テーブルへの描画
                            // **************************************************
                            // アイコン
                            if (file.isDirectory())
                            { // ディレクトリ
                                // フォルダ
                                row.add("D");
                            }
                            else
                            { // ファイル
                                // ドキュメント
                                row.add("");
                            }

                            // ファイル名
                            row.add(PathNameCutter(file.getAbsolutePath()));

                            // サイズ
                            if (file.isDirectory())
                            {
                                row.add("");
                            }
                            else
                            {
                                // Same KB rounding and column layout as in UpdateFileTree, so
                                // cached and freshly listed rows have the same form.
                                int intKBSize = (new Double(Math.floor(file.length() / 1024))
                                        .intValue());
                                if ((file.length() % 1024) > 0)
                                {
                                    intKBSize++;
                                }
                                row.add(new StringBuffer(String.valueOf(intKBSize)).append(" KB").toString());
                            }

                            // 更新日時
                            if (file.lastModified() == 0)
                            {
                                row.add("不明");
                            }
                            else
                            {
                                row.add(formatter.format(new Date(file.lastModified())));
                            }

                            // **************************************************
                            // 表示条件による振り分け
                            // **************************************************
                            if ((sysOpe.dirView == true) && (sysOpe.hiddenView == true))
                            {
                                // Same filter by dirView and hiddenView as for the rows
                                // UpdateFileTree caches.
                                data.add(row);
                            }
                            else if ((sysOpe.dirView == true) && (sysOpe.hiddenView == false))
                            {
                                if (file.isHidden() == false)
                                {
                                    data.add(row);
                                }
                            }
                            else if ((sysOpe.dirView == false) && (sysOpe.hiddenView == true))
                            {
                                if (file.isDirectory() == false)
                                {
                                    data.add(row);
                                }
                            }
                            else if ((sysOpe.dirView == false) && (sysOpe.hiddenView == false))
                            {
                                if ((file.isHidden() == false) && (file.isDirectory() == false))
                                {
                                    data.add(row);
                                }
                            }
                        } // ENDFOR JTable描画
                    } // END IF>0

                    tblModel.setDataVector(data, header);
                    log.info("UpdateFileList[再描画]");
                } // END ELSE

                // The selection state refers to row indices of the old data, so it is reset.
                jTblRow = -1; // 選択情報 リセット
                jTblRows = null;
                lastFileListPath = strPath;
            }
            catch (final Exception e)
            {
                log.severe(new StringBuffer("UpdateFileList[exception]:").append(e.toString()).toString());
                // Clearing it makes the next unforced call list again instead of treating the path
                // as already shown.
                lastFileListPath = null;
            }
        }
    } // end of UpdateFileList()

    /**
     * File[]をソートします。<br>
     *
     * @param child
     * 整列されるFileクラスの配列
     * @param sortFlag
     * trueの場合、現在のソート列・昇順降順に従って整列
     *
     */
    private File[] SortFileList(final File[] child, final boolean sortFlag)
    {
        // With sortFlag the comparator follows the header's basis and direction, otherwise
        // FileComparator's default order. The array is sorted in place and the same array is
        // returned.
        Comparator mfComp;
        if (sortFlag)
        {
            mfComp = new FileComparator(SortInfo, SortAsc);
        }
        else
        {
            mfComp = new FileComparator();
        }
        final File[] return_list = child;
        Arrays.sort(return_list, mfComp);
        return return_list;
    }

    /**
     * ノードパス加工メソッド<br>
     *
     * 内容：<br>
     * ファイルツリー・ファイルリストの更新処理で使用します。<br>
     * デフォルトでフルパスの情報しか得られないため、<br>
     * 最後の区切り文字以降の情報が切り出されます。<br>
     *
     * @param strPath
     * 加工するフルパス<br>
     *
     * @return 加工されたパス
     *
     */

    private String PathNameCutter(final String strPath)
    {
        // Keeps what follows the last separator: in "C:\work\a.txt" the last separator is at index
        // 7, giving "a.txt".
        int jCounter = 0;
        final String strTemp = strPath;
        for (int j = 0; j < strTemp.length(); j++)
        {
            if (strTemp.substring(j, j + 1).equals(ConstParam.win_separator))
            {
                jCounter = j;
            }
        }
        return strTemp.substring((jCounter + 1));
    }

    protected void UpdateView()
    {
        // Unforced refresh: the tree node is listed only if it has no children yet, and the table
        // only if the path differs from the last one listed.
        UpdateView(false);
    }

    /**
     * 画面リフレッシュ
     *
     * 内容：<br>
     * 各処理の最終段にて呼び出される部分です。<br>
     * 画面描画部分をここで一旦行います。<br>
     * 描画フラグの処理（TreeSelectListenerとExpansionListenerの削除・追加）<br>
     * も行ってます。<br>
     *
     */
    protected void UpdateView(final boolean force)
    {
        // 編集中だったらまず編集を確定させる
        if (jTable.isEditing() == true)
        {
            // Finishing an open edit runs editingStopped, so a pending rename is done before the
            // listing is rebuilt and the edited row replaced.
            final TableCellEditor cellEditor = jTable.getCellEditor();
            if (cellEditor != null)
            {
                cellEditor.stopCellEditing();
            }
        }

        jTree.removeTreeSelectionListener(this);
        // The listeners are detached for the programmatic selection below and attached again after
        // the try, whatever the outcome.
        jTree.removeTreeExpansionListener(this);

        try
        {
            // PathSelect locates CurrentPath's node; without a full match the path ends at the
            // deepest ancestor it found.
            final TreePath tempPath = PathSelect(root_node, CurrentPath);
            final DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) tempPath
                    .getLastPathComponent();

            // ==============================================
            // 展開しているノードは展開したまま描画を行う
            // ==============================================
            final boolean bln = jTree.isExpanded(tempPath);

            // カレントパスに変更がある場合、ここを読ませます。
            UpdateFileTree(force, lastNode, CurrentPath);
            jTree.scrollPathToVisible(tempPath); // 変更になるかも・・
            jTree.setSelectionPath(tempPath);

            // 展開していた場合、ツリーの展開処理
            if (bln)
            {
                // Restores the expansion recorded before UpdateFileTree, which a tree reload would
                // otherwise leave collapsed.
                jTree.expandPath(tempPath);
            }
            // Runs after UpdateFileTree so that, unforced and in name-ascending order, it can use
            // the rows just cached for CurrentPath.
            UpdateFileList(force, CurrentPath);
        }
        catch (final PasvSocketException pse)
        {
            // On any failure the table is emptied and the selection state reset; only the PASV
            // case shows a dialog here, since UpdateFileTree has already reported read errors
            // before throwing.
            jTblRow = -1; // 選択情報 リセット
            jTblRows = null;
            final Vector data = new Vector();
            tblModel.setDataVector(data, header); // ダミーデータ更新
            data.clear();

            InfoDialog(new StringBuffer("画面描画中にPASVコマンドでエラーが発生しました。\r\nPASVのチェックをはずしノーマル転送を行ってください。\r\n詳細：").append(pse.toString()).toString());
        }
        catch (final Exception ex)
        {
            jTblRow = -1; // 選択情報 リセット
            jTblRows = null;
            final Vector data = new Vector();
            tblModel.setDataVector(data, header); // ダミーデータ更新
            data.clear();
        }

        jTree.addTreeSelectionListener(this);
        jTree.addTreeExpansionListener(this);

        // ****************************************************************************************************
        // ステータスバー表示
        // ****************************************************************************************************
        setStatusBar(CurrentPath, 1);

    } // end of UpdateView()

    /**
     * 画面描画更新専用
     *
     * このメソッドは、受信の終わった際などにJTreeを描画する目的のみのメソッドです。<br>
     * 余計な処理をはずしただけですが。。。<br>
     *
     */
    protected void UpdateTree()
    {

        // Refreshes only the tree node of CurrentPath, always forced, and keeps its expansion; the
        // table is left as it is. Called after a rename, after a new folder and on tree expansion.
        jTree.removeTreeSelectionListener(this);
        jTree.removeTreeExpansionListener(this);

        try
        {
            final TreePath tempPath = PathSelect(root_node, CurrentPath);
            final DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) tempPath
                    .getLastPathComponent();

            // ==============================================
            // 展開しているノードは展開したまま描画を行う
            // ==============================================
            final boolean bln = jTree.isExpanded(tempPath);

            // カレントパスに変更がある場合、ここを読ませます。
            UpdateFileTree(true, lastNode, CurrentPath);
            jTree.scrollPathToVisible(tempPath); // 変更になるかも・・
            jTree.setSelectionPath(tempPath);

            // 展開していた場合、ツリーの展開処理
            if (bln)
            {
                jTree.expandPath(tempPath);
            }
        }
        catch (final PasvSocketException pse)
        {
            final Vector data = new Vector();
            tblModel.setDataVector(data, header); // ダミーデータ更新
            data.clear();

            InfoDialog(new StringBuffer("画面描画中にPASVコマンドでエラーが発生しました。\r\nPASVのチェックをはずしノーマル転送を行ってください。\r\n詳細：").append(pse.toString()).toString());
        }
        catch (final Exception ex)
        {
            final Vector data = new Vector();
            tblModel.setDataVector(data, header); // ダミーデータ更新
            data.clear();
        }

        jTree.addTreeSelectionListener(this);
        jTree.addTreeExpansionListener(this);
        // UpdateFileTree cached rows for CurrentPath that this method does not show; dropping them
        // makes the next table refresh list the folder itself.
        tableCache = null;
    } // end of UpdateTree()

    /**
     * ファイル削除処理<br>
     *
     * Q1. 本当に削除しても宜しいですか？「はい」「いいえ」<br>
     *
     */
    @Override
    protected void delete()
    {
        // An empty CurrentPath means the drive list, and drives are not deleted.
        if (CurrentPath.length() != 0)
        {
            // **************************************************
            // Q1. 本当に削除しても宜しいですか？「はい」「いいえ」
            // *************************************************
            final int rtnSts = JOptionPane.showConfirmDialog(sysOpe.mFrame, "本当に削除してもよろしいですか？", "QuestionDialog", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            if (rtnSts == JOptionPane.YES_OPTION)
            {
                // ====================================================
                // 選択されたテーブル配列を取得します。
                // ====================================================
                final int[] tempRow = jTable.getSelectedRows();
                final String[] StrFileArray = new String[tempRow.length];
                for (int i = 0; i < tempRow.length; i++)
                {
                    // Names are read from column 1 of each selected row; deleteFiles joins
                    // CurrentPath and each name with no separator in between.
                    StrFileArray[i] = (String) jTable.getValueAt(tempRow[i], 1);
                }

                deleteFiles(CurrentPath, StrFileArray);
                // **************************************************
            }
        } // END CurrentPath.length()!=0
        else
        {
            InfoDialog("ドライブ指定の削除処理はできません。");
        }
    } // end of delete()

    /**
     * ファイル削除タスク処理<br>
     *
     * 処理フローは、delete()メソッドより経由します。<br>
     * 変数に応じて、ループ処理にてファイルを削除します。<br>
     * 削除に失敗したファイルは一覧にして表示します。<br>
     *
     * @param strFileArray
     * 削除ファイル配列
     * @param strPath
     * 削除ファイルの元パス
     *
     */
    public void deleteFiles(final String strPath, final String[] strFileArray)
    {
        // Each name is tried on its own: a missing file or a failing delete is logged and listed,
        // and the loop goes on with the next name.
        boolean errFlag = false;
        String errFiles = new String();
        File tmpFile = null;
        for (int i = 0; i < strFileArray.length; i++)
        {
            try
            {
                // Path and name are joined as they are, so strPath must end with the separator:
                // "C:\tmp\" and "a.txt" give "C:\tmp\a.txt".
                tmpFile = new File(new StringBuffer(strPath).append(strFileArray[i]).toString());

                if (!tmpFile.exists())
                {
                    throw new Exception("ファイルまたはディレクトリが見つかりません。");
                }

                log.info(new StringBuffer("deleteFiles[削除]:").append(tmpFile.getAbsolutePath()).toString());
                FileManipulator.deleteFiles(tmpFile);
            }
            catch (final Exception ex)
            {
                log.severe(new StringBuffer("deleteFiles[Exception]:").append(ex.toString()).toString());
                // エラーファイル一覧とメッセージを取得
                errFiles = new StringBuffer(errFiles).append("  ").append(strPath).append(
                        strFileArray[i]).append("\r\n").toString();
                errFlag = true;
            }
        } // END FOR Files

        // ====================================================
        // もし失敗リストフラグが立っていたら
        // ====================================================
        if (errFlag)
        {
            // Each failed entry added two spaces, the path and name, and "\r\n"; cutting the last
            // two characters removes the final line break.
            String msg = new String();
            msg = "何らかのエラーが発生したため、以下のファイルを削除できませんでした。\r\n";
            msg = new StringBuffer(msg).append(
                    errFiles.substring(0, (errFiles.length() - 2))).toString();
            InfoDialog(msg);
        }
        else
        {
            // The view is refreshed only when every delete worked; after an error the dialog is
            // shown and the listing stays as it was until the next refresh.
            UpdateView(true); // パネルの再表示
        }

        // The selection state is reset in both cases.
        jTblRow = -1; // 選択情報 リセット
        jTblRows = null;
    } // end of deleteFiles()

    /**
     * リネーム処理<br>
     *
     * このメソッドはテーブルクラスのオーバライド部分からのみ呼び出されます。<br>
     * JTableの編集を終了した時に呼び出され、編集前の名前から新しい名前へ<br>
     * ファイル名を変更します。<br>
     *
     * @param e
     * テーブル上の動作でもらうステータス情報<br>
     *
     */
    protected void rename(final ChangeEvent e)
    {
        String strPath = CurrentPath;
        // 最後が'\'で終わっていない場合
        if (!strPath.endsWith(ConstParam.win_separator))
        {
            // 付加する。
            strPath = new StringBuffer(strPath).append(ConstParam.win_separator).toString();
        }

        String newName = new String();

        // The event source is the table's default cell editor, so its value is the text typed into
        // the name cell.
        final DefaultCellEditor editor = (DefaultCellEditor) e.getSource();

        newName = (String) editor.getCellEditorValue(); // 現在値取得

        // **************************************************
        // 名称が変わっている場合
        // *************************************************
        if (!backupFileName.equals(newName))
        {
            // Nothing happens when the name was left unchanged; backupFileName holds the name
            // before editing, and mkdir sets it for a new folder.
            try
            {
                // ====================================================
                // リネーム処理
                // ====================================================
                final File oldFile = new File(new StringBuffer(strPath).append(backupFileName).toString());

                if (!oldFile.exists())
                {
                    log.severe("ファイルなし");
                    throw new NoSuchFileException("ファイルなし");
                }

                // Old and new name are joined with the same folder path.
                final File newFile = new File(new StringBuffer(strPath).append(newName).toString());

                // ====================================================
                // ファイルが存在したらおかしい
                // ====================================================
                if (newFile.exists())
                {
                    log.severe("ファイルがあった（あってはならない）");
                    throw new AlreadyExistException();
                }

                // ====================================================
                // リネーム実行
                // ====================================================
                if (!oldFile.renameTo(newFile))
                {
                    // renameTo reports failure only by returning false, so that is turned into an
                    // exception for the generic catch below.
                    log.severe("異常");
                    throw new Exception();
                }
                log.info(new StringBuffer("rename[名称変更]:").append(newFile.getAbsolutePath()).append(
                        " （旧:").append(backupFileName).append("）").toString());
            } // END TRY
            catch (final NoSuchFileException ne)
            {
                log.severe(new StringBuffer("rename[NoSuchFileException]:").append(ne.toString()).toString());
                InfoDialog("ファイルが見つからないため名称を変更できません。");
                // removeEditor drops the typed value before super.editingStopped runs, so the cell
                // keeps the old name.
                jTable.removeEditor();
            }
            catch (final AlreadyExistException ae)
            {
                log.severe(new StringBuffer("rename[AlreadyExistException]:").append(ae.toString()).toString());
                InfoDialog("同名のファイル／ディレクトリが存在しているため名称を変更できません。");
                jTable.removeEditor();
            }
            catch (final Exception ex)
            {
                log.severe(new StringBuffer("rename[Exception]:").append(ex.toString()).toString());
                InfoDialog("何らかのエラーが発生したため、名称変更が完了できませんでした。");
                jTable.removeEditor();
            }
        }
    }

    /**
     * ディレクトリ作成メソッド
     *
     * 内容：<br>
     * 重複しない名前で新規ディレクトリを作成し、テーブルに行を追加して<br>
     * 名称の編集状態にします。<br>
     *
     */

    protected void mkdir()
    {
        String strPath = CurrentPath;
        // 最後が'\'で終わっていない場合
        if (!strPath.endsWith(ConstParam.win_separator))
        {
            // 付加する。
            strPath = new StringBuffer(strPath).append(ConstParam.win_separator).toString();
        }

        int ifCounter = 0;
        String strDirName = new String();
        File dirFile = null;
        // The row is a copy of the template, so the template keeps its values for the next call;
        // its elements are immutable strings.
        final Vector row = (Vector) newRow.clone();

        final String str = (String) newRow.get(1);
        do
        {
            // Numbers start at 1 and rise until the name is free: with NewDir1 and NewDir2
            // present, the folder becomes NewDir3.
            ifCounter++;
            strDirName = new StringBuffer(str).append(ifCounter).toString();
            dirFile = new File(new StringBuffer(strPath).append(strDirName).toString());
        }
        while (dirFile.exists());

        // ディレクトリ作成
        if (dirFile.mkdir())
        {
            log.info(new StringBuffer("mkdir[ディレクトリ作成]:").append(dirFile.getAbsolutePath()).toString());
            // FIELDの表示アップデート
            row.removeElementAt(1);
            // Column 1 gets the chosen name and column 3 the new folder's modification time.
            row.add(1, strDirName);

            // 更新日時
            final long lastmod = dirFile.lastModified();
            row.removeElementAt(3);
            row.add(3, formatter.format(new Date(lastmod)));

            // The row is appended at the end without sorting, so the new folder shows last until
            // the next listing.
            tblModel.addRow(row);
            jTblRow = jTable.getRowCount() - 1; // 選択情報 移動
            jTable.setRowSelectionInterval(jTblRow, jTblRow);
            jTblRows = jTable.getSelectedRows();

            // backupFileName is the name the folder has on disk, so rename can compare the edited
            // text with it.
            backupFileName = (String) jTable.getValueAt(jTblRow, 1);
            // cellEditFlag is true only during the editCellAt call and false again right after it.
            tblModel.cellEditFlag = true;
            jTable.editCellAt(jTblRow, 1);
            tblModel.cellEditFlag = false;

            // Treeの再描画
            UpdateTree();

            // 追加した行までスクロールします。
            jTable.scrollRectToVisible(jTable.getCellRect(jTblRow, 1, true));
        }
        else
        {
            InfoDialog("何らかのエラーが発生したため、ディレクトリ作成が完了できませんでした。");
        }
    }

    /**
     * ファイル表示処理
     *
     * 内容：<br>
     * 選択された行のファイルを、設定されたファイルビューアーで開きます。<br>
     *
     */

    protected void fileview()
    {
        String strPath = new String();

        // The full path is CurrentPath plus the selected name, with a separator inserted only when
        // CurrentPath lacks one; with the empty drive-list path the name is used alone, e.g.
        // "D:\".
        strPath = CurrentPath;
        // パスが空、または'\'で終わっている場合
        if ((strPath.length() == 0) || (strPath.endsWith(ConstParam.win_separator)))
        {
            strPath = new StringBuffer(strPath).append(
                    (String) jTable.getValueAt(jTable.getSelectedRow(), 1)).toString();
        }
        else
        {
            // 付加する。
            strPath = new StringBuffer(strPath).append(ConstParam.win_separator).append(
                    (String) jTable.getValueAt(jTable.getSelectedRow(), 1)).toString();
        }

        // **************************************************
        // ファイルを開く
        // *************************************************
        try
        {
            log.info(new StringBuffer("fileview[開く]:").append(strPath).toString());
            // Tool and path go as separate array elements, so a path with spaces is passed as one
            // argument; the started process runs on its own and is not waited for.
            Runtime.getRuntime().exec(new String[] { sysOpe.getOpenTool(), strPath });
        }
        catch (final Exception ex)
        {
            log.severe(new StringBuffer("fileview[Exception]:").append(ex.toString()).toString());
            InfoDialog("ファイルを開くことができません。\r\nファイルビューアーの設定を確認してください。");
        }
    } // end of fileview()

    /**
     * 上へボタン処理<br>
     *
     * 選択中のツリーパスから一つ上のディレクトリへ移動します。<br>
     *
     */

    @Override
    protected void MoveUpDir()
    {
        // 選択中のツリーパスを取得します。
        final TreePath treePath = jTree.getSelectionPath();

        // With no tree selection there is no folder to go up from, so nothing happens.
        if (treePath == null)
        {
            return;
        }

        String strTemp = new String();

        // 先頭(マイ コンピュータ)と末尾のノードを除いてパスを組み立てます。
        for (int i = 1; i < (treePath.getPath().length - 1); i++)
        {
            // Joining every node label except the root and the last gives the parent: root, "C:\",
            // "windows\", "system32\" gives "C:\windows\"; root and "C:\" give "", the drive list;
            // the root alone also gives "".
            strTemp = new StringBuffer(strTemp).append(treePath.getPath()[i].toString()).toString();
        }

        CurrentPath = strTemp;
        log.info(new StringBuffer("MoveUpDir[上へボタン押下]Current Path : ").append(CurrentPath).toString());

        // Unforced is enough because the path changed; the parent's node already has children, so
        // only the table is listed again.
        UpdateView(); // 画面更新処理を行ふ
        jTblRow = -1; // 選択情報 リセット
        jTblRows = null;
    } // end of MoveUpDir()

    /**
     * ファイル表示処理<br>
     *
     * 内容：<br>
     * 選択された行のファイルを関連付けられたアプリケーションで開きます。<br>
     *
     */
    protected synchronized void AppOpen()
    {
        // 複数ファイル選択時には処理しない
        if (jTblRows.length != 1)
        {
            // Opens only when exactly one row is recorded in jTblRows.
            return;
        }

        String strPath = new String();
        strPath = CurrentPath;
        // パスが空、または'\'で終わっている場合
        if ((strPath.length() == 0) || (strPath.endsWith(ConstParam.win_separator)))
        {
            strPath = new StringBuffer(strPath).append(
                    (String) jTable.getValueAt(jTable.getSelectedRow(), 1)).toString();
        }
        else
        {
            // 付加する。
            strPath = new StringBuffer(strPath).append(ConstParam.win_separator).append(
                    (String) jTable.getValueAt(jTable.getSelectedRow(), 1)).toString();
        }

        final String f_strPath = strPath;

        // Desktop.open starts the associated application on a separate thread, so the table's
        // event handling does not wait for it; errors are reported from that thread.
        final Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                // **************************************************
                // ファイルを開く
                // *************************************************
                try
                {
                    log.info(new StringBuffer("AppOpen[開く]:").append(f_strPath).toString());
                    final Desktop desktop = Desktop.getDesktop();
                    desktop.open(new File(f_strPath));
                }
                catch (final Exception ex)
                {
                    log.severe(new StringBuffer("AppOpen[Exception]:").append(ex.toString()).toString());
                    InfoDialog("ファイルを開くことができません。");
                }
            }
        };
        thread.start();
    } // end of AppOpen()

    /**
     * コピー、切り取り メソッド
     *
     * 内容：<br>
     * コピーと切り取りは、フィールド「FileData」への値の設定で動作するので、<br>
     * 同じメソッドで処理します。<br>
     *
     * @param intflag
     * コピー：１　切り取り：２<br>
     *
     */
    @Override
    protected void copycut(final int intflag)
    {
        // ====================================================
        // 選択されたテーブル配列を取得します。
        // ====================================================
        final int[] tempRow = jTable.getSelectedRows();
        final String[] StrFileArray = new String[tempRow.length];
        for (int i = 0; i < tempRow.length; i++)
        {
            StrFileArray[i] = (String) jTable.getValueAt(tempRow[i], 1);
        }
        // Nothing is copied here: the shared filedata is reset and then records flag, source
        // window, source path and names, which paste reads later in whichever window the user
        // pastes into.
        sysOpe.filedata.initialize();
        // **************************************************
        // コピー／切り取りフラグ
        // *************************************************
        sysOpe.filedata.setCopyCutFlag(intflag);
        // ==============================================
        // ソース元のインスタンス
        // ==============================================
        sysOpe.filedata.setInstance(this);
        sysOpe.filedata.setPath(CurrentPath);
        sysOpe.filedata.setFiles(StrFileArray);
    } // end of copycut()

    /**
     * 貼り付けメソッド<br>
     *
     * 内容：<br>
     * フィールド「FileData」に保存されているファイルをカレントパスへコピー（FTPの場合はダウンロード）します。<br>
     *
     */
    @Override
    protected void paste()
    {
        // **************************************************
        // コピー元がクライアントウィンドウの場合
        // *************************************************
        if (sysOpe.filedata.getInstance() instanceof IFrameClient)
        {
            // Source is another client window: a local copy from the recorded path into
            // CurrentPath.
            final String f_BeforePath = sysOpe.filedata.getPath();
            final String f_AfterPath = CurrentPath;
            final String[] f_FileNames = sysOpe.filedata.getFiles();
            // *************************************************
            // コピー先とコピー元が同じ？
            // *************************************************
            if (f_AfterPath.equals(f_BeforePath))
            {
                String msg = new String();
                // Pasting into the source folder is refused, with a message chosen by the flag, 1
                // for copy and 2 for cut.
                if (sysOpe.filedata.getCopyCutFlag() == 1)
                {
                    msg = "同一ディレクトリのコピーは行いません。";
                }
                else if (sysOpe.filedata.getCopyCutFlag() == 2)
                {
                    msg = "同一ディレクトリの切り取り＆貼り付けは行いません。";
                }
                else
                {
                    msg = "問題外です。";
                    // ==============================================
                    // 通常はありえない。一応の提示をする
                    // ==============================================
                }
                InfoDialog(msg);
                return;
            }

            final Thread thread = new Thread()
            {
                @Override
                public void run()
                {
                    try {
                        // For a cut, deleteFiles runs on this window's instance but with the
                        // source path, and the source window is then refreshed explicitly, since
                        // threadCopy only refreshed this one.
                        final String[] f_Copied = threadCopy(f_BeforePath, f_AfterPath, f_FileNames);

                        // A cut deletes only the sources that threadCopy copied in full (not the
                        // skipped, failed or cancelled ones), then refreshes the source window.
                        // Setting the flag to 0 keeps a second paste from deleting again.
                        if (sysOpe.filedata.getCopyCutFlag() == 2) // 切り取り
                        {
                            // コピー元のファイル削除処理
                            deleteFiles(f_BeforePath, f_Copied);

                            // コピー元ウィンドウの表示を更新します。
                            ((IFrameClient) sysOpe.filedata.getInstance()).UpdateView(true);

                            // ==============================================
                            // 切り取り・貼り付けが終わったら、フラグをリセットするようにします。
                            // ==============================================
                            sysOpe.filedata.setCopyCutFlag(0);
                        }
                    }
                    catch (final Exception e) {
                        log.severe(new StringBuffer("IFrameClient.paste():").append(e.toString()).toString());
                    }

                    // Reached after success and after a logged failure alike, so the main frame is
                    // enabled again in both cases.
                    sysOpe.mFrame.setEnabled(true);
                    sysOpe.mFrame.requestFocusInWindow();
                }
            };
            // 先に無効にしてから開始します（スレッドが先に終わっても有効に戻るように）。
            sysOpe.mFrame.setEnabled(false);
            sysOpe.mFrame.requestFocusInWindow();
            thread.start();
        }
        else
        {
            // Any other source is treated as an FTP window: the files are downloaded from the
            // recorded remote path with the FtpManager stored at copy time.
            final String f_strBeforePath = sysOpe.filedata.getPath();
            final String f_strAfterPath = CurrentPath;
            final FtpManager f_Ftp = sysOpe.filedata.getFtp();
            final String[] f_FileNames = sysOpe.filedata.getFiles();

            final Thread thread = new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // For a cut, the FTP window deletes only the downloaded names on the
                        // server with the same FtpManager and then refreshes itself.
                        final String[] f_Got = threadGet(f_strBeforePath, f_strAfterPath, f_Ftp, f_FileNames);

                        // ====================================================
                        // FTPサイトの場合。切り取り処理
                        // コピー元のファイル削除処理（転送を終えたファイルのみ）
                        // ====================================================
                        if (sysOpe.filedata.getCopyCutFlag() == 2)
                        {   // 切り取り

                            ((IFrameFtp) sysOpe.filedata.getInstance()).deleteFiles(f_strBeforePath, f_Got, f_Ftp);

                            // コピー元ウィンドウの表示を更新します。
                            ((IFrameFtp) sysOpe.filedata.getInstance()).UpdateView(true);

                            // ==============================================
                            // 切り取り・貼り付けが終わったら、フラグをリセットするようにします。
                            // ==============================================
                            sysOpe.filedata.setCopyCutFlag(0);
                        }
                    }
                    catch (final Exception e) {
                        log.severe(new StringBuffer("IFrameClient.paste():").append(e.toString()).toString());
                    }
                    sysOpe.mFrame.setEnabled(true);
                    sysOpe.mFrame.requestFocusInWindow();
                }
            };

            sysOpe.mFrame.setEnabled(false);
            sysOpe.mFrame.requestFocusInWindow();
            thread.start();
        }

    } // end of paste()

    protected void attribute()
    {
    }

    /**
     * TreeSelectionListenerイベント<br>
     *
     * 内容：<br>
     * フォルダを選択した場合のイベントです。<br>
     * フォルダ選択でツリーのリストが更新されます。つまり、カレントパスの変更です。<br>
     * 選択されたパスからカレントパスを組み立て、ファイル一覧にて描画します。<br>
     *
     */

    public void valueChanged(final TreeSelectionEvent e)
    {
        if (e == null)
        {
            return;
        }

        final TreePath treePath = e.getPath();
        String strTemp = new String();

        if (treePath == null) {
            return;
        }

        // Builds CurrentPath from every label below the root: root, "C:\", "windows\" gives
        // "C:\windows\", and the root alone gives "", the drive list.
        for (int i = 1; i < treePath.getPath().length; i++)
        {
            strTemp = new StringBuffer(strTemp).append(treePath.getPath()[i].toString()).toString();
        }

        CurrentPath = strTemp;

        log.info(new StringBuffer("valueChanged[TreeSelectionEvent]Current Path : ").append(CurrentPath).toString());

        // ここはツリー変化に判断させる感じ
        tableCache = null;
        // tableCache is dropped first so only rows cached during this refresh can be used: a node
        // already listed keeps its children, the cache stays null and the table is listed from
        // disk; a node not yet listed fills the cache and the table uses it.
        UpdateView();
        jTblRow = -1; // 選択情報 リセット
        jTblRows = null;
    }

    /**
     * TreeExpansionListnerイベント<br>
     *
     * 内容：<br>
     * ツリーのノードが展開された時に呼ばれます。<br>
     * ツリーの描画のみを更新します。<br>
     *
     */
    public void treeExpanded(final TreeExpansionEvent e)
    {
        if (e != null)
        {
            // UpdateTree works on the node of CurrentPath, refreshing it with force, whichever
            // node was expanded.
            UpdateTree(); // ここはツリー描画のみとして良さげね一応
        }
    }

    // **************************************************
    // クリック処理：JTableリスト選択時の処理
    // ************************************************//
    /**
     *
     * MouseListenerイベント<br>
     *
     * 内容：<br>
     * フォルダダブルクリックでTreeSelectionListenerと同等の処理を実行し、<br>
     * ファイルダブルクリックで起動処理を試行します。<br>
     * フォルダ選択でツリーのリストが更新されます。つまり、カレントパスの変更です。<br>
     *
     */
    public void mouseClicked(final MouseEvent e)
    {
        // Only double clicks act; the first click of the pair has already selected the row, and
        // the name is read from the selected row.
        if (e.getClickCount() == 2)
        {
            // 移動処理
            final Point origin = e.getPoint();
            final int row = jTable.rowAtPoint(origin);
            final int column = jTable.columnAtPoint(origin);

            // 表の外をクリックした場合は何もしない
            if ((row == -1) || (column == -1))
            {
                return;
            }

            // 実行時間計測用
            long start = 0L, end = 0L;
            start = System.currentTimeMillis();
            // ====================================================
            // テーブルのクリックされて選択されたパスを取る
            // ====================================================
            String strPath = new String();
            strPath = CurrentPath;
            // パスが空、または'\'で終わっている場合
            if ((strPath.length() == 0) || (strPath.endsWith(ConstParam.win_separator)))
            {
                // Same path joining as in fileview: a separator is inserted only when CurrentPath
                // lacks one.
                strPath = new StringBuffer(strPath).append(
                        (String) jTable.getValueAt(jTable.getSelectedRow(), 1)).toString();
            }
            else
            {
                // 付加する。
                strPath = new StringBuffer(strPath).append(ConstParam.win_separator).append(
                        (String) jTable.getValueAt(jTable.getSelectedRow(), 1)).toString();
            }

            // A file opens with the configured viewer tool. A path ending in ":\" comes from the
            // drive list and is treated as a folder even when File says it is not a directory,
            // e.g. an empty drive; UpdateFileTree then shows the insert-disk message.
            final File tmpFile = new File(strPath);
            // ====================================================
            // 選択されているのはディレクトリ Yesか
            // ====================================================
            if ((!tmpFile.isDirectory())
                    && (!strPath.endsWith(new StringBuffer(":").append(ConstParam.win_separator)
                            .toString())))
            {
                fileview();
            }
            else
            {
                log.info(new StringBuffer("mouseClicked Next Path : ").append(strPath).toString());

                jTree.removeTreeSelectionListener(this);
                jTree.removeTreeExpansionListener(this);

                // The current folder's node is expanded before moving so the child node for the
                // new path is reachable; the listeners are off, so neither the expansion nor the
                // selection re-enters the refresh.
                TreePath tempPath = PathSelect(root_node, CurrentPath);

                // ==============================================
                // 現在のノードを展開します。
                // ==============================================
                jTree.expandPath(tempPath);

                if (!strPath.endsWith(ConstParam.win_separator))
                {
                    strPath = new StringBuffer(strPath).append(ConstParam.win_separator).toString();
                }

                CurrentPath = strPath;

                log.info(new StringBuffer("mouseClicked Current Path : ").append(CurrentPath).toString());

                // The new path is selected in the tree before the listeners come back, and
                // UpdateView then lists the new folder into its node and into the table.
                tempPath = PathSelect(root_node, CurrentPath);

                jTree.scrollPathToVisible(tempPath);
                jTree.setSelectionPath(tempPath);
                jTree.addTreeSelectionListener(this);
                jTree.addTreeExpansionListener(this);

                UpdateView();
            }

            end = System.currentTimeMillis();
            // Elapsed time of the whole double-click handling, logged at fine level.
            log.fine(new StringBuffer("実行時間: ").append((end - start)).append("ミリ秒").toString());
        }
    }

    /***************************************************************************
     * FocusListenerイベント：取得
     *
     * 内容：<br>
     * 処理なし。<br>
     */

    public void focusGained(final FocusEvent e)
    {
    }

    /**
     * ActionListenerイベント<br>
     *
     * 上へ／検索（未実装）／移動<br>
     *
     * ボタンアクションによる各種処理<br>
     *
     */

    public void actionPerformed(final ActionEvent e)
    {
        // ifcom1 goes up one level, ifcom2 only shows a not-yet-available message, ifcom3 moves to
        // the path typed in the field.
        final String com = e.getActionCommand();

        if (com.equals(ConstParam.ifcom1))
        {
            // 共通処理でぇ。
            MoveUpDir();
        }
        else if (com.equals(ConstParam.ifcom2))
        {
            // 検索

            InfoDialog("現在機能が未作成です。今後のバージョンアップで作成予定です。\r\nしばらくお待ちください。");
        }
        else if (com.equals(ConstParam.ifcom3))
        {
            // ****************************************************************************************************
            // 入力パス移動の共通見出し
            // ****************************************************************************************************

            String strPath = new String();

            strPath = jTFldInputStr.getText().trim();

            // ====================================================
            // 入力されたテキストの'/'を'\'に変換します。
            // ====================================================
            strPath = strPath.replace(ConstParam.unix_separator, ConstParam.win_separator);

            // 入力がある場合
            if (strPath.length() != 0)
            {
                try
                {
                    // The typed text has had the other separator replaced, e.g. "C:/tmp" becomes
                    // "C:\tmp"; it must name an existing folder.
                    final File tmpFile = new File(strPath);
                    // ディレクトリの存在判定
                    if (tmpFile.isDirectory())
                    {
                        // ====================================================
                        // CurrentPAth変更部分
                        // ====================================================
                        if (!CurrentPath.equals(strPath))
                        {
                            // Compared with CurrentPath as typed: "C:\tmp" differs from "C:\tmp\"
                            // and reloads, and DirectPathChange then stores the
                            // separator-terminated form. An identical path does nothing.
                            CurrentPath = strPath;
                            DirectPathChange(strPath);
                            jTblRow = -1; // 選択情報 リセット
                            jTblRows = null;
                        }
                    }
                    else
                    {
                        InfoDialog("ディレクトリではありません。正しく入力してください。");
                    }
                }
                catch (final Exception ex)
                {
                    log.severe(new StringBuffer("actionPerformed[Exception]:").append(ex.toString()).toString());
                    InfoDialog("何らかのエラーが発生したため、ディレクトリ移動が完了できませんでした。");
                }
            }
            else
            {
                InfoDialog("移動先を正しく入力してください。");
            }
        } // end of else if

    } // end of actionPerformed()

    public Object getTransferData(final DataFlavor flavor)
    {
        Object tmp = new Object();
        // Flavors are matched by identity. compFlavor hands over this window itself; stringFlavor
        // hands over a String array with CurrentPath at index 0 and the selected names after it,
        // e.g. {"C:\tmp\", "a.txt", "b.txt"}. Any other flavor yields a new plain Object.
        if (flavor == ConstParam.compFlavor)
        {
            tmp = this;
        }
        else if (flavor == DataFlavor.stringFlavor)
        {
            final int[] tempRow = jTable.getSelectedRows();
            final String[] tempData = new String[tempRow.length + 1];
            tempData[0] = CurrentPath;
            for (int i = 0; i < tempRow.length; i++)
            {
                tempData[i + 1] = (String) jTable.getValueAt(tempRow[i], 1);
            }
            tmp = tempData;
        }
        return tmp;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        // The order matters: drop reads element 0 as the source object and element 1 as the path
        // and names.
        final DataFlavor[] f = new DataFlavor[2];
        f[0] = ConstParam.compFlavor;
        f[1] = DataFlavor.stringFlavor;
        return f;
    }

    public boolean isDataFlavorSupported(final DataFlavor flavor)
    {
        if (flavor.equals(DataFlavor.stringFlavor)
                || flavor.getHumanPresentableName().equals("Object"))
        {
            return true;
        }
        return false;
    }

    /**
     * ドロッピング時の動作<br>
     *
     */

    public void drop(final DropTargetDropEvent e)
    {
        // The drop is accepted before the data is read; each outcome below ends it with
        // dropComplete, true once the names are read, false for a drop from this same window or on
        // an exception.
        e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        try
        {
            final Transferable trans = e.getTransferable();
            final DataFlavor[] flavors = trans.getTransferDataFlavors();

            Object obj;
            // Element 0 of the source's flavors decides the kind of source: an FtpManager means an
            // FTP window, anything else is cast to a client window.
            obj = trans.getTransferData(flavors[0]);

            // ==============================================
            // FTP→LOCAL
            // ==============================================
            if (obj instanceof FtpManager)
            {
                final FtpManager ftp = (FtpManager) obj;
                // For an FTP source the whole second element is passed as file names, and the
                // remote folder is the FtpManager's current path at the time the thread runs.
                final String[] data = (String[]) trans.getTransferData(flavors[1]);
                e.dropComplete(true);
                final String f_strAfterPath = CurrentPath;
                final FtpManager f_ftp = ftp;
                final String[] f_strFileNames = data;

                final Thread thread = new Thread()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            threadGet(f_ftp.getCurrentPath(), f_strAfterPath, f_ftp, f_strFileNames);
                        }
                        catch (final Exception e)
                        {
                            log.severe(new StringBuffer("drop - threadGet[Exception]:").append(e.toString()).toString());
                        }

                        sysOpe.mFrame.setEnabled(true);
                        sysOpe.mFrame.requestFocusInWindow();
                    }
                };
                // Disabled before the thread starts, so it is enabled again even if the thread
                // finishes at once.
                sysOpe.mFrame.setEnabled(false);
                sysOpe.mFrame.requestFocusInWindow();
                thread.start();
                // ==============================================
                // LOCALのコピー処理
                // ==============================================
            }
            else
            {
                // A drop onto the window it came from is rejected.
                if (!this.equals((IFrameClient) obj))
                {
                    final String[] data = (String[]) trans.getTransferData(flavors[1]);
                    e.dropComplete(true);
                    // Element 0 is the source folder and the rest are names: {"C:\a\", "x.txt"}
                    // gives path "C:\a\" and names {"x.txt"}.
                    final String f_BeforePath = data[0];
                    final String f_AfterPath = CurrentPath;
                    final String[] f_FileNames = new String[data.length - 1];

                    for (int i = 0; i < (data.length - 1); i++)
                    {
                        f_FileNames[i] = data[i + 1];
                    }

                    // *************************************************
                    // コピー先とコピー元が同じ？
                    // *************************************************
                    if (f_AfterPath.equals(f_BeforePath))
                    {
                        // A same-folder drop is refused after the drop was already completed, so
                        // nothing is copied.
                        InfoDialog("同一ディレクトリのコピーは行いません。");
                        return;
                    }

                    final Thread thread = new Thread()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // A drop always copies and never deletes the sources, so the
                                // returned names are not used.
                                threadCopy(f_BeforePath, f_AfterPath, f_FileNames);
                            }
                            catch (final Exception e)
                            {
                                log.severe(new StringBuffer("drop - threadCopy[Exception]:").append(e.toString()).toString());
                            }
                            sysOpe.mFrame.setEnabled(true);
                            sysOpe.mFrame.requestFocusInWindow();
                        }
                    };
                    sysOpe.mFrame.setEnabled(false);
                    sysOpe.mFrame.requestFocusInWindow();
                    thread.start();
                }
                else
                {
                    e.dropComplete(false);
                    log.info("MeからMeだよ～");
                }
            }
        }
        catch (final Exception ex)
        {
            log.severe(new StringBuffer("drop[Exception]:").append(ex.toString()).toString());
            e.dropComplete(false);
        }
    }

    /**
     * Ftp-Get-Thread<br>
     *
     * @param strFileNames
     *            :ファイル名 <br>
     *
     */
    final String[] threadGet(final String transPath, final String strAfterPath, final FtpManager transftp,
            final String[] strFileNames) throws Exception
    {
        // Every file comes from transPath: the directory recorded at copy time for a paste, the
        // FTP window's current directory for a drop. Returns the names that were downloaded in
        // full, the ones a cut may delete.
        final Vector<String> done = new Vector<String>();

        try
        {
            for (int i = 0; i < strFileNames.length; i++)
            {
                // pFlag decides per file whether to download: true when the target does not exist
                // or the user allowed the overwrite.
                boolean pFlag = false;
                // The target is strAfterPath joined directly with the name, so strAfterPath must
                // end with the separator.
                final File tmpFile = new File(new StringBuffer(strAfterPath).append(strFileNames[i]).toString());
                // ====================================================
                // ① 書き込みファイルの存在判定
                // ====================================================
                if (tmpFile.exists())
                {
                    // ====================================================
                    // ② では上書きしてよろしいか
                    // ====================================================
                    final int rtnSts = JOptionPane.showConfirmDialog(sysOpe.mFrame, new StringBuffer(
                            "ファイルが存在します。[ ").append(strFileNames[i]).append(" ]").append("\r\n").append(
                            "上書きしますか？").toString(), "QuestionDialog", JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);

                    // An existing target is overwritten only after a Yes. Otherwise the file is
                    // skipped.
                    if (rtnSts == JOptionPane.YES_OPTION)
                    {
                        pFlag = true;
                    }
                    else
                    {
                        pFlag = false;
                    }
                }
                else
                {
                    pFlag = true;
                }

                // ====================================================
                // ファイルの転送処理
                // ====================================================
                if (pFlag)
                {
                    // **************************************************
                    // Ftp:get処理

                    try
                    {
                        log.info(">>>>> ftp.get Start");
                        log.info(new StringBuffer("ftp.get[download]from:").append(transPath).append(
                                strFileNames[i]).toString());
                        log.info(new StringBuffer("                  to :").append(strAfterPath)
                                .append(strFileNames[i]).toString());

                        // The download itself; the name counts as done only once this call
                        // returns.
                        transftp.get(sysOpe, strFileNames[i], transPath, strAfterPath);
                        done.add(strFileNames[i]);

                        log.info(">>>>> ftp.get End");
                    }
                    catch (final PasvSocketException pse)
                    {
                        // PASV, permission and missing-file errors end the whole batch through the
                        // outer catch; any other error is reported for this file and the loop goes
                        // on.
                        throw new PasvSocketException();
                    }
                    catch (final PermissionException pe)
                    {
                        throw pe;
                    }
                    catch (final NoSuchFileException ne)
                    {
                        throw ne;
                    }
                    catch (final Exception ex)
                    {
                        log.severe(new StringBuffer("IFrameClient.drop[ftp.get()]:").append(ex.toString()).toString());
                        InfoDialog(new StringBuffer(
                                "以下のファイルについて転送処理中にエラーが発生しました。\r\n　エラー対象ファイル：").append(
                                strFileNames[i]).append("\r\n").append("\r\n").append(
                                "再度転送を行うか、FTPウィンドウを開きなおしてください。").toString());
                    }

                    // ====================================================
                    // 転送中断時の処理
                    // ====================================================
                    if (sysOpe.pmCancelFlag == true)
                    {
                        // A cancelled file counts as not done and its partial target is deleted;
                        // removing a name that was never added changes nothing.
                        done.remove(strFileNames[i]);
                        try
                        {
                            File tmpFile2;
                            tmpFile2 = new File(new StringBuffer(strAfterPath).append(
                                    strFileNames[i]).toString());
                            log.info(new StringBuffer("ftp.get()転送中断[削除]:").append(
                                    tmpFile2.getAbsolutePath()).toString());
                            FileManipulator.deleteFiles(tmpFile2);
                        }
                        catch (final Exception ex)
                        {
                            log.severe(new StringBuffer("IFrameClient.drop[tmpFile2.delete()]:").append(
                                    ex.toString()).toString());
                        }

                        // The question is asked only if files remain: with 3 names, a cancel at
                        // index 0 or 1 asks, at index 2 the loop simply ends. OK stops all, Cancel
                        // goes on with the next file.
                        if ((strFileNames.length - 1) > i)
                        {
                            final int Status = JOptionPane.showConfirmDialog(
                                    sysOpe.mFrame,
                                    "転送の中断が選択されました。残りすべての転送を中断しますか？\r\n「取消し」を選択すると、引き続き残りのファイルについて転送を行います。",
                                    "確認", JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);
                            if (Status == JOptionPane.OK_OPTION)
                            {
                                break;
                            }
                        }
                    }

                }
            } // 転送時のループ終わり
            // The table then shows the downloaded files; this refresh is skipped when the batch
            // ends through an exception.
            UpdateView(true);
            return done.toArray(new String[0]);
        }
        catch (final PasvSocketException pse)
        {
            log.severe(new StringBuffer("IFrameClient.drop[ftp.get()]:").append(pse.toString()).toString());
            InfoDialog(new StringBuffer(
                    "転送処理中にエラーが発生しました。\r\n再度転送を行うか、FTPウィンドウを開きなおしてください。\r\n詳細：").append(
                    pse.toString()).toString());
            // The dialog is shown here and the exception rethrown, so paste and drop only log it
            // and a cut deletes nothing.
            throw pse;
        }
        catch (final PermissionException pe)
        {
            log.severe(new StringBuffer("IFrameClient.drop[ftp.get()]:").append(pe.toString()).toString());
            InfoDialog("権限不足のためファイルを転送できません。");
            throw pe;
        }
        catch (final NoSuchFileException ne)
        {
            log.severe(new StringBuffer("IFrameClient.drop[ftp.get()]:").append(ne.toString()).toString());
            InfoDialog("ファイルが見つからないため転送できません。");
            throw ne;
        }
        catch (final Exception e)
        {
            log.severe(new StringBuffer("IFrameClient.drop[ftp.get()]:").append(e.toString()).toString());
            InfoDialog("転送処理中にエラーが発生しました。\r\n再度転送を行うか、FTPウィンドウを開きなおしてください。");
            throw e;
        }
    }

    /**
     * ローカルコピー用スレッド処理<br>
     */
    final String[] threadCopy(final String strBeforePath, final String strAfterPath,
            final String[] strFileNames) throws Exception
    {
        // The progress monitor stays open for the whole batch. It is closed at the end or on an
        // error, or closed and opened again when the user goes on after a cancel. Returns the
        // names that were copied in full, the ones a cut may delete.
        final Vector<String> done = new Vector<String>();
        try
        {
            // ==============================================
            // ここでProgressMonitorの開始。
            // ==============================================
            sysOpe.OpenPMonitor3("ただいまコピー中です。しばらくお待ちください。", "copying files at : any files...");

            for (int i = 0; i < strFileNames.length; i++)
            {
                // **************************************************
                // Thread中のノート部分の更新
                // *************************************************
                sysOpe.StatusPMonitor3("copying files at : " + strBeforePath + strFileNames[i]);

                boolean pFlag = false;
                File tmp1File, tmp2File;
                // Source and target are each their folder path joined directly with the name, so
                // both paths must end with the separator.
                tmp1File = new File(new StringBuffer(strBeforePath).append(strFileNames[i]).toString());
                tmp2File = new File(new StringBuffer(strAfterPath).append(strFileNames[i]).toString());
                // ====================================================
                // ① 書き込みファイルの存在判定
                // ====================================================
                if (tmp2File.exists()) {
                    // ====================================================
                    // ② では上書きしてよろしいか
                    // ====================================================
                    final int rtnSts = JOptionPane.showConfirmDialog(sysOpe.mFrame, new StringBuffer(
                            "ファイルが存在します。[ ").append(strFileNames[i]).append(" ]").append("\r\n").append(
                            "上書きしますか？").toString(), "QuestionDialog", JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                    // An existing target is overwritten only after a Yes. Otherwise the file is
                    // skipped.
                    pFlag = rtnSts == JOptionPane.YES_OPTION;
                }
                else {
                    pFlag = true;
                }

                // ====================================================
                // ファイルの転送処理
                // ====================================================
                if (pFlag)
                {
                    // copy reports failure by returning false; the file then counts as not done
                    // and the loop goes on after a dialog.
                    if (FileManipulator.copy(tmp1File, tmp2File))
                    {
                        done.add(strFileNames[i]);
                    }
                    else
                    {
                        InfoDialog(new StringBuffer(
                                "以下のファイルについて転送処理中にエラーが発生しました。\r\n　エラー対象ファイル：").append(
                                strFileNames[i]).toString());
                    }

                    // ====================================================
                    // 転送中断時の処理
                    // ====================================================
                    if (sysOpe.pmCancelFlag == true)
                    {
                        // As in threadGet, a cancelled file counts as not done and its partial
                        // copy is deleted.
                        done.remove(strFileNames[i]);
                        try
                        {
                            File tmpFile2;
                            tmpFile2 = new File(new StringBuffer(strAfterPath).append(strFileNames[i]).toString());
                            log.info("copy()転送中断[削除]:" + tmpFile2.getAbsolutePath());
                            FileManipulator.deleteFiles(tmpFile2);
                        }
                        catch (final Exception ex)
                        {
                            log.severe(new StringBuffer("IFrameClient.drop[tmpFile2.delete()]:").append(ex.toString()).toString());
                        }
                        // ローカルコピーには中断するFTP転送が無いので、中断中ダイアログはここで閉じます。
                        sysOpe.ClosePMonitorAbort();

                        if ((strFileNames.length - 1) > i)
                        {
                            final int Status = JOptionPane.showConfirmDialog(
                                    sysOpe.mFrame,
                                    "転送の中断が選択されました。残りすべての転送を中断しますか？\r\n「取消し」を選択すると、引き続き残りのファイルについて転送を行います。",
                                    "確認", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                            // OK refreshes and stops; Cancel closes and reopens the progress
                            // monitor so the remaining files run under a fresh one.
                            if (Status == JOptionPane.OK_OPTION)
                            {
                                UpdateView(true);
                                break;
                            }
                            else
                            {
                                sysOpe.ClosePMonitor3();
                                sysOpe.OpenPMonitor3("ただいまコピー中です。しばらくお待ちください。", "copying files at : any files...");
                            }
                        }
                    } // END IF sysOpe.pmCancelFlg

                    // Refreshes the table after each attempted file, so copied files appear while
                    // the batch runs.
                    UpdateView(true);
                    // repaint
                } // END IF pFlg
            } // 転送時のループ終わり
            // プログレスモニタ終了
            sysOpe.ClosePMonitor3();
            // Returned after the monitor is closed, also when OK stopped the batch early.
            return done.toArray(new String[0]);
        }
        catch (final Exception e)
        {
            log.severe(new StringBuffer("IFrameClient.drop[Exception]:").append(e.toString()).toString());
            // 途中で失敗した場合も進捗モニタを閉じる
            sysOpe.ClosePMonitor3();
            // Rethrown after closing the monitor; paste and drop only log it, so a cut deletes
            // nothing.
            throw e;
        }
    } // End threadCopy

} // End of class IFrameClient
