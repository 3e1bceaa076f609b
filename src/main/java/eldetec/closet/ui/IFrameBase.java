/*
 * Builds the shared Swing internal frame for a file browser window: a toolbar on top, and a split
 * pane with a folder tree on the left and a file table on the right, both supplied by subclasses
 * through getIFJTree and getIFJTable. The constructor can first run an FTP connect dialog and
 * stops early if it fails; otherwise it assembles the panel, wires drag and drop in initialize and
 * adds the frame to the shared desktop pane. The frame is itself the listener for mouse, key,
 * focus, tree, frame and drag events. It keeps the table's multi-row selection in jTblRow and
 * jTblRows and re-applies it after clicks, drags, focus changes and right-clicks, with
 * CtrlShftFlag deciding whether a click replaces or extends it. The right-click popup enables its
 * items from CurrentPath, the saved rows, the table's column count and the shared copy/cut state,
 * then calls the abstract file operations that subclasses implement.
 */
package eldetec.closet.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import eldetec.closet.ConstParam;
import eldetec.closet.SystemOperator;
import eldetec.closet.excep.PasvSocketException;
import eldetec.closet.file.FtpFileManipulator;
import eldetec.closet.net.ftp.FtpManager;
import eldetec.closet.ui.dialog.ConnectDialog;
import eldetec.closet.ui.parts.ToolBar;
import eldetec.closet.ui.tblutl.TblModel;
import eldetec.closet.util.LoggerUtil;

/**
 * 機能：IFrameBase<br>
 * <br>
 * 部品化したIFrameのクラス<br>
 *
 */
abstract public class IFrameBase
extends JInternalFrame
implements ActionListener, KeyListener, ItemListener, FocusListener
        , InternalFrameListener, MouseListener, MouseMotionListener
        , TreeSelectionListener, TreeExpansionListener
        , Transferable, DragGestureListener, DropTargetListener
{
    /** SystemOperatorのインスタンス */
    protected SystemOperator sysOpe;

    /** ボタンバーのインスタンス */
    protected ToolBar bar;
    /** ボタンバーのツールボックス */
    protected JToolBar toolBar;
    /** ボタンバーの上の階層ボタン */
    protected JButton jBtnUp;
    /** ボタンバーの検索ボタン */
    protected JButton jBtnSearch;
    /** ボタンバーの移動ボタン */
    protected JButton jBtnMove;
    /** ボタンバーの入力フィールド */
    protected JTextField jTFldInputStr;
    /** パネル */
    protected JPanel panel;
    /** 縦方向に長い分割コンポーネント（ツリーと表を左右に枠で区切って表示するため） */
    protected JSplitPane jSplitPane;
    /** 下位フォルダー構造保持ツリーのルートフォルダー */
    protected DefaultMutableTreeNode root_node;
    /** 下位フォルダー構造保持ツリーのモデル */
    protected DefaultTreeModel tModel;
    /** 下位フォルダー構造保持ツリー */
    protected JTree jTree;
    /** 表のモデル */
    protected TblModel tblModel;
    /** 表 */
    protected JTable jTable;
    /** 表のヘッダー */
    protected Vector header = new Vector();
    /** 表の内容 */
    protected Vector tableCache = new Vector();//表データの一時バックアップ
    /** コンポーネントの移動に使う */
    protected DragSource source;

    /** ドライブ名表示用コンボボックス */
    protected JComboBox jCBox1;
    /** 場所表示用コンボボックス */
    protected JComboBox jCBox2;
    /** サーバー名 */
    protected String ServerName = new String();
    /** ログインユーザー名 */
    protected String LoginUser = new String();

    /** 内部フレームのカウント */
    protected int IFrameCount;

    /** Ftp接続の管理 */
    protected FtpManager ftp;
    /** リモートサーバー上のファイル操作とメタ情報の取得 */
    protected FtpFileManipulator manipulator;

    /** コメント等の出力エリア */
    protected JTextArea console;
    /** 接続されたか否かのフラグ */
    protected boolean ConnectFlag = false;
    /** キーコンビネーション用の押下状態フラグ */
    protected boolean CtrlShftFlag = false;
    /** JTableのSelectedRowを保持 */
    protected int jTblRow = -1;
    /** JTableのSelectedRowsを保持 */
    protected int[] jTblRows;
    /** コピーしたときにtrue、カットしたときにfalseを設定 */
    protected boolean copycutFlag = false;
    /** 右クリックを保持 */
    protected boolean rightMouseFlag = false;
    /** 変更する前のファイルを保持しておく */
    protected String backupFileName = null;
    /** 更新後のファイルリストの行データ */
    protected Vector newRow;

    /** 表のソート情報 */
    protected int SortInfo = 0;
    /** 表のソートが昇順か否か */
    protected boolean SortAsc = true;
    /** 現在表示している場所を表す相対パス */
    protected String CurrentPath;
    /** fileList()で開いたパス */
    protected String lastFileListPath;
    /** コンテンツの更新時刻等の書式設定 */
    protected SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /** ロギングユーティリティクラスのインスタンス */
    protected LoggerUtil log = LoggerUtil.getInstance();

    /**
     * 機能：コンストラクター<br>
     * システム操作用クラスのインスタンス化とFTPフラグによるFTP接続前の下準備<br>
     * コンポーネント用パネルのインスタンス化とボタンバー配置、分割コンポーネント配置<br>
     * 最終的に自身をMDIデスクトップに追加<br>
     * 引数：SystemOperator sysOpe, boolean FTPFlag<br>
     * 返値：なし<br>
     *
     * @param sysOpe    システム操作用クラス
     * @param FTPFlag   FTP用のIFrameならtrue
     */
    public IFrameBase(SystemOperator sysOpe, boolean FTPFlag) {
        // sysOpe must be stored first, because ConnectDialog below uses sysOpe.mFrame as the
        // dialog owner and the last constructor step adds this frame to sysOpe.deskPane.
        setsysOpe(sysOpe);

        // The console is created before the dialog because ConnectDialog receives it; the dialog
        // then hands back its own console, which replaces this one.
        if (FTPFlag) {
            console = new JTextArea();
            console.setEditable(false);
            console.setAutoscrolls(true);
            console.setFont(new Font("Monospaced", Font.PLAIN, 12));
            console.append("Hello, Welcome to \u300eMDIFtpExplorer\u300f!\r\n");
            console.append("Please give skilled slowly.\r\n");
            console.append("\r\n");

            //FTP接続画面を表示
            if (!ConnectDialog()) {
                // Returning here leaves panel, the toolbar, the tree and the table unset, skips
                // initialize, and never adds the frame to the desktop; ConnectFlag stays false.
                return;//接続されなかった場合は中断
            }
            // ConnectFlag becomes true only on this path, after the dialog reports a successful
            // connection.
            ConnectFlag = true;
        }

        //パネルの設定
        panel = new JPanel();
        // BorderLayout lets the toolbar take NORTH and the split pane fill CENTER below it.
        panel.setLayout(new BorderLayout());

        /* ボタンバー */
        bar = new ToolBar();

        //ボタンのセット
        toolBar = bar.getInstanceJToolBar();
        // Each button also gets this frame as key listener, so F5 and the Ctrl/Shift tracking in
        // keyPressed and keyReleased still work while a button has focus. The ConstParam action
        // commands let an overriding actionPerformed tell the three buttons apart; the base
        // actionPerformed does nothing.
        jBtnUp = bar.getInstanceJBtnUp();
        jBtnUp.addKeyListener(this);
        jBtnUp.addActionListener(this);
        jBtnUp.setActionCommand(ConstParam.ifcom1);
        jBtnSearch = bar.getInstanceJBtnSearch();
        jBtnSearch.addKeyListener(this);
        jBtnSearch.addActionListener(this);
        jBtnSearch.setActionCommand(ConstParam.ifcom2);
        jBtnMove = bar.getInstanceJBtnMove();
        jBtnMove.addKeyListener(this);
        jBtnMove.addActionListener(this);
        jBtnMove.setActionCommand(ConstParam.ifcom3);
        // The focus listener lets focusGained select all of the field's text when it gains focus,
        // so typing replaces the shown path.
        jTFldInputStr = bar.getInstanceJTFldInputStr();
        jTFldInputStr.addKeyListener(this);
        jTFldInputStr.addFocusListener(this);

        //分割コンポーネントのセット
        jSplitPane = getJSplitPane();

        //パネルにボタンバー・分割コンポーネントを配置
        panel.add(toolBar, BorderLayout.NORTH);
        // The split pane must be built before initialize runs, because initialize attaches its
        // drag recognizer and drop targets to jTable and jSplitPane.
        panel.add(jSplitPane, BorderLayout.CENTER);

        //内部フレームの初期設定
        initialize();

        //MDIデスクトップにIFrame自身を追加
        sysOpe.deskPane.add(this);
    }

    /**
     * 機能：内部フレーム作成メソッド<br>
     * プロパティの設定、イベントリスナーの登録、Drag&Drop用の設定<br>
     * 引数：なし<br>
     * 返値：なし<br>
     */
    private void initialize() {
        //ウィンドウ・サイズの変更とアイコン化が可能
        setClosable(true);
        // The listener registered next routes frame activation to internalFrameActivated, which
        // copies CurrentPath to the status bar.
        setMaximizable(true);
        setIconifiable(true);
        setResizable(true);
        addInternalFrameListener(this);

        //Drag & Drop
        DragSource source = new DragSource();
        // The recognizer is created on a local DragSource, and the protected source field is not
        // assigned here. Drag gestures on the table offer a copy action and are reported to
        // dragGestureRecognized, which starts the drag with this frame as the Transferable.
        source.createDefaultDragGestureRecognizer(
            jTable
            , DnDConstants.ACTION_COPY
            , this
        );
        // The last argument makes the drop target active at once. Drag enter, over, exit and drop
        // events on the table come to this frame's DropTargetListener methods.
        new DropTarget(jTable, DnDConstants.ACTION_COPY_OR_MOVE, this, true);

        // The split pane is registered as a second drop target with the same listener and actions
        // as the table.
        new DropTarget(jSplitPane, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
    }

    /**
     * 機能：内部フレーム作成メソッド<br>
     * JSplitPaneを生成、JTreeを生成し左にJScrollPaneで表示<br>
     * JTableを生成し右にJScrollPaneで表示<br>
     * 引数：なし<br>
     * 返値：JSplitPane jSPane<br>
     *
     * @return JSplitPaneのインスタンス
     */
    private JSplitPane getJSplitPane() {
        /* JSplitPaneの設定 */
        JSplitPane jSPane = new JSplitPane();
        // The divider width comes from ConstParam.divSize.
        jSPane.setDividerSize(ConstParam.divSize);

        /* JTree */
        jTree = getIFJTree();
        // Selection, expansion and key events on the tree all reach this frame. The key listener
        // is what lets F5 and the Ctrl/Shift flag work while the tree has focus.
        jTree.addTreeSelectionListener(this);
        jTree.addTreeExpansionListener(this);
        jTree.addKeyListener(this);

        JScrollPane jSPaneTree = new JScrollPane();
        jSPaneTree.getViewport().setView(jTree);
        jSPane.setLeftComponent(jSPaneTree);

        /* JTable */
        jTable = getIFJTable();
        // These four listeners drive the selection bookkeeping: mouse press, release and drag
        // rebuild jTblRows, keys handle Tab, Delete, F5 and modifiers, and focusGained re-selects
        // the saved rows.
        jTable.addMouseListener(this);
        jTable.addMouseMotionListener(this);
        jTable.addKeyListener(this);
        jTable.addFocusListener(this);

        JScrollPane jSPaneTable = new JScrollPane();
        // The scroll pane also gets the mouse listener, so clicks on the viewport area outside the
        // table reach mousePressed and mouseReleased. Those handlers pass the event point
        // unchanged to jTable.rowAtPoint and columnAtPoint.
        jSPaneTable.addMouseListener(this);

        jSPaneTable.getViewport().setView(jTable);
        // The viewport background is painted white so the area below the last row matches the
        // table.
        jSPaneTable.getViewport().setBackground(Color.white);
        jSPane.setRightComponent(jSPaneTable);

        // The caller stores this as jSplitPane; jTree and jTable are set as side effects of
        // building it.
        return jSPane;
    }

    /**
     * 機能：JTree構築メソッド<br>
     * 引数：なし<br>
     * 返値：JTree<br>
     *
     * @return  ServerIFrame又はClientIFrameがオーバーライドして構築したJTree
     */
    abstract protected JTree getIFJTree();

    /**
     * 機能：JTable構築メソッド<br>
     * 引数：なし<br>
     * 返値：JTable<br>
     *
     * @return  ServerIFrame又はClientIFrameがオーバーライドして構築したJTable
     */
    abstract protected JTable getIFJTable();

    /**
     * 機能：sysOpeセッター<br>
     * ServerIFrame又はClientIFrame上でsysOpeを処理するため<br>
     * 引数：SystemOperator sysOpe<br>
     * 返値：なし<br>
     *
     * @param   sysOpe  ServerIFrame又はClientIFrames上でsysOpeを読み込み
     */
    protected void setsysOpe(SystemOperator sysOpe) {
        this.sysOpe = sysOpe;
    }

    /**
     * 機能：sysOpeインスタンス返却メソッド<br>
     * 　　　ServerIFrame又はClientIFrame上でsysOpeを読み込み ファイル処理をする<br>
     * 引数：なし<br>
     * 返値：SystemOperator<br>
     *
     * @return  sysOpe  SystemOperator
     */
    protected SystemOperator getsysOpe () {
        return sysOpe;
    }

    /**
     * 機能：FtpConnセッター<br>
     *
     * @param   ftp 生成されたFtpConnインスタンスを受け取る用
     */
    public void setFtpconn(FtpManager ftp) {
        // Only the ftp field changes here; manipulator, which ConnectDialog built from the earlier
        // FtpManager, is not rebuilt.
        this.ftp = ftp;
    }

    /**
     * 機能：FtpConnゲッター<br>
     *
     * @return  ftp 生成されたFtpConnインスタンスを返す用
     */
    public FtpManager getFtpconn() {
        return ftp;
    }

    /**
     * 機能：直接指定による検索実行メソッド<br>
     * 引数：String path<br>
     * 返値：なし<br>
     *
     * @param   path    検索するパス。
     */
    abstract protected void DirectPathChange(String path);

    /**
     * 機能：パスより目的のノードツリーパス表現オブジェクトを生成メソッド<br>
     * JTreeの選択時に呼び出される<br>
     * 返値TreePathで全てのTreeNodeを包んでselectPathの引数とすることで<br>
     * ノードを選択状態にできる<br>
     * 引数：DefaultMutableTreeNode root, String path<br>
     * 返値：TreePath<br>
     *
     * @param   root TreePathで包む起点となるノード。ifNodeならroot_node、tableならselectedNodeが渡される。
     * @param   path スラッシュ区切りのノードツリーパス表現。ifNodeならjTFldInputStr、tableならCurrentPathが渡される。
     * @return  TreePath    TreePathインスタンス
     */
    abstract protected TreePath PathSelect(DefaultMutableTreeNode root, String path);

    /**
     * 機能：ディレクトリパース解析メソッド<br>
     * パスをtoken毎に分解しVectorに確保、次の段のノード検索<br>
     * 後、その次の段のToken検索へ連鎖的にこのメソッドを実行<br>
     * 最終的に中身が何もないVecToken(つまり最終段のToken検索をした後のVector)を返す<br>
     * 引数：Vector list, DefaultMutableTreeNode node, String path<br>
     * 返値：Vector<br>
     *
     * @param   list   パース前のtokenリスト
     * @param   node    ノードツリー上の検索対象ノード（起点は子ノードを検索したいルートノード）
     * @param   path    スラッシュ区切りのノードツリーパス表現
     * @return  list    パース後のtokenリスト
     */
    abstract protected Vector PSanalysis(Vector list, DefaultMutableTreeNode node, String path);

    /**
     * 機能：アップデートメソッド<br>
     * TreeをアップデートしてIFrameを隣接させることができるようになる<br>
     * 引数：DefaultMutableTreeNode root, String path<br>
     * 返値：なし
     *
     * @param   root    渡されたパスをルートとするTree
     * @param   path    アップデートするパス。ifNodeならCurrentPath、tableならselectedDirが渡される。
     */
    abstract protected void UpdateFileTree(DefaultMutableTreeNode root, String path) throws PasvSocketException, Exception;

    /**
     * 機能：ディレクトリアップデートメソッド<br>
     * ディレクトリリストを更新&CurrentPath更新Jumpが押されたのでテーブルとフィールドを更新<br>
     * 引数：String path<br>
     * 返値：なし<br>
     *
     * @param path  表にセットするパス
     */
    abstract protected void UpdateFileList(String path) throws PasvSocketException, Exception;

    /**
     * 機能：ディレクトリ表示アップデートメソッド<br>
     * ディレクトリアップデートjCompoLIVEを真とするとCurrentPathを更新しない＋入力フィールドを更新しないみたい<br>
     * CurrentPathを更新しない→Tableだけを更新、更新する場合はjTFldInputStrに送る<br>
     * 引数：boolean jCompoLIVE<br>
     * 返値：なし<br>
     *
     * @param   jCompoLIVE   表示アップデートをするフラグ<br>
     */
    abstract protected void UpdateView(boolean jCompoLIVE);

    /**
     * 機能：Treeアップデートメソッド<br>
     * UpdateViewメソッドが自動的に呼び出す<br>
     * ツリーが表内容と連携していないときに表内容更新後呼び出される<br>
     * 引数：なし<br>
     * 返値：なし<br>
     */
    abstract protected void UpdateTree();

    /**
     * 機能：削除メソッド<br>
     * 引数：なし<br>
     * 返値：なし<br>
     */
    abstract protected void delete();

    /**
     * 機能：名前変更メソッド<br>
     * ダブルクリック（正確にはクリックが二回）イベントから呼び出し<br>
     * 名前の変更が行われたらtableの値の更新、リストのソート、ディレクトリアップデートと連鎖<br>
     * 名前変更後即時自動的に呼び出されるものを受け取るメソッドのせいでソートが行われない<br>
     * SortInfoによるソート判断ができないからかと思われる<br>
     * で、ディレクトリアップデートで解決<br>
     * こちらも何の変更も無ければ即時は呼ばれない<br>
     * 引数：ChangeEvent e<br>
     * 返値：なし<br>
     *
     * @param    e    変更イベント
     */
    abstract protected void rename(ChangeEvent e);

    /**
     * 機能：ディレクトリ作成メソッド<br>
     * 引数：なし<br>
     * 返値：なし<br>
     */
    abstract protected void mkdir();

    /**
     * 機能：ファイルビューアー表示メソッド<br>
     * 引数：なし<br>
     * 返値：なし<br>
     */
    abstract protected void fileview();

    /**
     * 機能：上方向のディレクトリ移動メソッド<br>
     * 引数：なし<br>
     * 返値：なし<br>
     */
    abstract protected void MoveUpDir();

    /**
     * 機能：関連付け実行<br>
     * 引数：なし<br>
     * 返値：なし<br>
     */
    abstract protected void AppOpen();

    /**
     * 機能：コピーカット用メソッド<br>
     * 引数：int mode<br>
     * 返値：なし<br>
     *
     * @param   mode    1:コピー、　2:カット
     */
    abstract protected void copycut(int mode);

    /**
     * 機能：ペースト用メソッド<br>
     * 引数：なし<br>
     * 返値：なし<br>
     */
    abstract protected void paste();

    /**
     * 機能：ファイル属性表示メソッド<br>
     * 引数：なし<br>
     * 返値：なし<br>
     */
    abstract protected void attribute();

    /**
     * 機能：コピー<br>
     * コピーカット用メソッドを呼び出し<br>
     * 引数：なし<br>
     * 返値：なし<br>
     */
    private void copy() {
        // Mode 1 means copy, per the copycut contract.
        copycut(1);
    }

    /**
     * 機能：カット<br>
     * コピーカット用メソッドを呼び出し<br>
     * 引数：なし<br>
     * 返値：なし<br>
     */
    private void cutoff() {
        // Mode 2 means cut.
        copycut(2);
    }

    /**
     * 機能：ステータスバーにメッセージをセットメソッド<br>
     * 引数：String msg，int place<br>
     * 返値：なし<br>
     *
     * @param  msg   メッセージ
     * @param  place 0ならエンベデット、1ならエクスターナル
     */
    protected void setStatusBar(String msg, int place) {
        // The same message goes to the toolbar's input field and to the main window's status bar;
        // place is passed through unchanged. The toolbar must already exist, since
        // internalFrameActivated calls this.
        jTFldInputStr.setText(msg);
        sysOpe.statusBar.setMessage(msg, place);
    }

    /**
     * 機能：表のポップアップ中身生成<br>
     * 引数：MouseEvent e<br>
     * 返値：なし<br>
     *
     * @param   e   マウスクリックイベント
     */
    protected void showPopup(MouseEvent e) {
        //現在の選択状態（jTblRows）を参照して右クリック位置の選択状態を整える
        jTblRow = jTable.rowAtPoint(e.getPoint());
        // A point to the right of the last column gives col -1 and is then treated like a click on
        // no row, even when rowAtPoint found one.
        int col = jTable.columnAtPoint(e.getPoint());

        if (col == -1) {
            jTblRow = -1;
        }

        // Reconciles the table selection with the saved jTblRows. Example: jTblRows is {2,5}.
        // Right-clicking row 5 re-adds rows 2 and 5, so the menu acts on both. Right-clicking row
        // 7 without Ctrl/Shift deselects 2 and 5, selects only 7 and saves {7}.
        if (jTblRow >= 0) {
            //右クリックした行が前に取得したjTblRowsの中にあるか調べる
            boolean flag = false;
            if (jTblRows != null) {
                // The scan does not stop at the first match; it only records whether the clicked
                // row is among the saved rows.
                for (int i = 0; i < jTblRows.length; i++) {
                    //もし、jTblRowsの中にjTblRowがあるならフラグを立てる
                    if (jTblRows[i] == jTblRow) {
                        flag = true;
                    }
                }

                if (flag) {
                    //flagが立っているなら前回取得したjTblRowsを再選択する
                    for (int i = 0; i < jTblRows.length; i++) {
                        jTable.addRowSelectionInterval(jTblRows[i], jTblRows[i]);
                    }
                } else {
                    // With no modifier held, a right-click outside the saved set replaces it with
                    // the clicked row.
                    if (!CtrlShftFlag) {
                        //右クリックした場所が前に取得したjTblRowsの中になかったとき
                        //↓解除
                        for (int i = 0; i < jTblRows.length; i++) {
                            jTable.removeRowSelectionInterval(jTblRows[i], jTblRows[i]);
                        }
                        jTable.setRowSelectionInterval(jTblRow, jTblRow);
                        jTblRows = jTable.getSelectedRows();
                    } else {
                        //Ctrlが押されているなら選択行は増えているはずなのに選択行が一つになってしまうので、もう一度選択され直す
                        if (jTblRows.length >= 2) {
                            jTable.addRowSelectionInterval(jTblRow, jTblRow);
                        } else {
                            jTable.setRowSelectionInterval(jTblRow, jTblRow);
                        }
                    }
                }
            } else {
                //jTblRowsが未設定の状態で右クリックした場合
                jTable.setRowSelectionInterval(jTblRow, jTblRow);
                // This is the first right-click with no saved selection: the clicked row becomes
                // the only selected and saved row.
                jTblRows = jTable.getSelectedRows();
            }
        } else {
            //何も選択されてないのに右クリック
            if (jTblRows != null) {
                //解除
                for (int i = 0; i < jTblRows.length; i++) {
                    // A right-click off every row clears the table's selection of the saved rows
                    // and nulls jTblRows, which disables every item below that needs a selection.
                    jTable.removeRowSelectionInterval(jTblRows[i], jTblRows[i]);
                }
                jTblRows = null;
            }
        }

        //ポップアップの中身生成
        final JPopupMenu pop = new JPopupMenu();

        // Each item follows the same pattern: the listener logs the action and calls the matching
        // operation, and the checks after pop.add disable it. An empty CurrentPath disables most
        // items, so CurrentPath must be non-null before any popup is shown.
        JMenuItem fileView = new JMenuItem("\u30d5\u30a1\u30a4\u30eb\u30d3\u30e5\u30fc\u30a2\u30fc\u3067\u958b\u304f");
        fileView.setFont(new Font("Monospaced", Font.PLAIN, 12));

        fileView.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){log.info("actionPerformed[fileView]");
            fileview();
        }});

        pop.add(fileView);

        // Items stay disabled while the frame shows no location, that is, while CurrentPath has
        // length 0.
        if (CurrentPath.length() == 0) {
            fileView.setEnabled(false);
        }

        if (jTblRows == null) {
            fileView.setEnabled(false);
        }
        else if (jTblRows.length != 1){
            fileView.setEnabled(false);
        }
        else /*jTblRows.length == 1*/{
            String strTemp = new String();
            // The value checked comes from column 2 of a 4-column table or column 5 of a 7-column
            // table. Any other column count leaves strTemp empty, which disables the item. The
            // cell must hold a String or null for the cast to succeed.
            if (jTable.getColumnCount() == 4) {
                strTemp = (String)jTable.getValueAt(jTblRow, 2);
            }
            else if (jTable.getColumnCount() == 7){
                strTemp = (String)jTable.getValueAt(jTblRow, 5);
            }
            // A null or empty value in that column means there is nothing to view for this row.
            if (strTemp == null || strTemp.equals("")) {
                fileView.setEnabled(false);
            }
        }

        // Opening with an application uses exactly the same enabling rules as the file viewer
        // item: a non-empty CurrentPath, exactly one saved row and a non-empty value in the
        // checked column.
        JMenuItem appOpen = new JMenuItem("\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u3067\u958b\u304f");
        appOpen.setFont(new Font("Monospaced", Font.PLAIN, 12));
        appOpen.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){log.info("actionPerformed[appOpen]");
            AppOpen();
        }});

        pop.add(appOpen);

        if (CurrentPath.length() == 0) {
            appOpen.setEnabled(false);
        }

        if (jTblRows == null) {
            appOpen.setEnabled(false);
        } else if(jTblRows.length != 1) {
            appOpen.setEnabled(false);
        } else /*jTblRows.length == 1*/{
            String strTemp = new String();
            if (jTable.getColumnCount() == 4) {
                strTemp = (String)jTable.getValueAt(jTblRow, 2);
            } else if (jTable.getColumnCount() == 7){
                strTemp = (String)jTable.getValueAt(jTblRow, 5);
            }

            if (strTemp == null || strTemp.equals("")) {
                appOpen.setEnabled(false);
            }
        }

        pop.addSeparator();

        // Copy and cut accept any number of saved rows; they only need a non-empty CurrentPath and
        // a non-null jTblRows.
        JMenuItem copy = new JMenuItem("\u30b3\u30d4\u30fc");
        copy.setFont(new Font("Monospaced", Font.PLAIN, 12));
        copy.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){log.info("actionPerformed[copy]");
            copy();
        }});

        pop.add(copy);

        if (CurrentPath.length() == 0) {
            copy.setEnabled(false);
        }

        if (jTblRows == null) {
            copy.setEnabled(false);
        }

        // Cut shares copy's enabling rules and calls copycut with mode 2 through cutoff.
        JMenuItem cutoff = new JMenuItem("\u5207\u308a\u53d6\u308a");
        cutoff.setFont(new Font("Monospaced", Font.PLAIN, 12));
        cutoff.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){log.info("actionPerformed[cutoff]");
            cutoff();
        }});

        pop.add(cutoff);

        if (CurrentPath.length() == 0) {
            cutoff.setEnabled(false);
        }

        if(jTblRows == null) {
            cutoff.setEnabled(false);
        }

        // Paste ignores the table selection, so it is available from a right-click on empty space
        // when CurrentPath is non-empty.
        JMenuItem paste = new JMenuItem("\u8cbc\u308a\u4ed8\u3051");
        paste.setFont(new Font("Monospaced", Font.PLAIN, 12));
        paste.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){log.info("actionPerformed[paste]");
            paste();
        }});

        pop.add(paste);

        if(CurrentPath.length() == 0) {
            paste.setEnabled(false);
        }

        //コピー・カットされたものが無ければ貼り付け不可
        if(sysOpe.filedata.getCopyCutFlag() == 0) {
            paste.setEnabled(false);
        }

        JMenuItem delete = new JMenuItem("\u524a\u9664");
        delete.setFont(new Font("Monospaced", Font.PLAIN, 12));
        delete.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){log.info("actionPerformed[delete]");
            delete();
        }});

        pop.add(delete);

        if (CurrentPath.length() == 0) {
            delete.setEnabled(false);
        }

        if (jTblRows == null) {
            delete.setEnabled(false);
        }

        // Rename works through in-place cell editing of column 1 rather than a separate operation.
        final JMenuItem rename = new JMenuItem("\u540d\u524d\u306e\u5909\u66f4");
        rename.setFont(new Font("Monospaced", Font.PLAIN, 12));
        rename.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){log.info("actionPerformed[rename]");
            // The old name in column 1 of the right-clicked row is saved before editing, so later
            // rename handling can compare against it. tblModel.cellEditFlag is raised only for the
            // editCellAt call and lowered right after it. editCellAt returns whether editing
            // actually started, and that result is logged.
            backupFileName = (String) jTable.getValueAt(jTblRow, 1);
            tblModel.cellEditFlag = true;
            boolean rtn = jTable.editCellAt(jTblRow, 1);
            log.info("jTable.editCellAt(" + jTblRow +", 1)" + " : " + rtn);
            tblModel.cellEditFlag = false;
        }});

        pop.add(rename);

        if (CurrentPath.length() == 0) {
            rename.setEnabled(false);
        }

        // Rename needs exactly one saved row, because it edits the single row jTblRow.
        if (jTblRows == null) {
            rename.setEnabled(false);
        } else if (jTblRows.length != 1) {
            rename.setEnabled(false);
        }

        // The attribute item is added only to 7-column tables. Unlike the other items it does not
        // check CurrentPath; it needs exactly one saved row.
        if (jTable.getColumnCount() == 7) {
            JMenuItem attribute = new JMenuItem("\u5c5e\u6027\u5909\u66f4");
            attribute.setFont(new Font("Monospaced", Font.PLAIN, 12));
            attribute.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){log.info("actionPerformed[attribute]");
                attribute();
            }});

            pop.add(attribute);

            if (jTblRows == null) {
                attribute.setEnabled(false);
            }
            else if (jTblRows.length != 1){
                attribute.setEnabled(false);
            }
        }

        pop.addSeparator();

        // Creating a directory needs no selection, only a non-empty CurrentPath.
        JMenuItem mkdir = new JMenuItem("\u30c7\u30a3\u30ec\u30af\u30c8\u30ea\u4f5c\u6210");
        mkdir.setFont(new Font("Monospaced", Font.PLAIN, 12));
        mkdir.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){log.info("actionPerformed[mkdir]");
            mkdir();
        }});

        pop.add(mkdir);

        if(CurrentPath.length() == 0) {
            mkdir.setEnabled(false);
        }

        // The menu opens at the click position relative to the event source, which is either the
        // table or its scroll pane; both are JComponents, so the cast holds for the listeners
        // registered here.
        pop.show((JComponent)(e.getSource()), e.getX(), e.getY());
    }

    /**
     * 機能：情報表示ダイアログ<br>
     * 引数：String msg<br>
     * 返値：なし<br>
     *
     * @param  msg   表示するメッセージ
     */
    protected void InfoDialog(String msg) {
        // The message box is modal and owned by the main window, sysOpe.mFrame.
        JOptionPane.showMessageDialog(sysOpe.mFrame, msg, "InfoDialog", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * 機能：FTP接続ダイアログ<br>
     * 引数：なし<br>
     * 返値：boolean<br>
     *
     * @return  接続ダイアログの結果
     */
    private boolean ConnectDialog() {
        // The dialog receives the current ftp and console fields. showDialog returns whether a
        // connection was made.
        ConnectDialog dialog = new ConnectDialog(sysOpe.mFrame, ftp, console);
        boolean result = dialog.showDialog();

        // The results are copied even when result is false, so the server name, login user, combo
        // boxes, console and ftp all reflect the dialog after either outcome.
        ServerName = dialog.getServerName();
        LoginUser = dialog.getLoginUser();
        jCBox1 = dialog.getInstanceJCBox1();
        jCBox2 = dialog.getInstanceJCBox2();
        console = dialog.getConsole();
        ftp = dialog.getFtp();

        // manipulator is built from the dialog's FtpManager on both outcomes, and this is the only
        // place it is assigned.
        manipulator = new FtpFileManipulator(ftp);//manipulator初期化

        return result;
    }

    /********************************************************/
    /* 以下からはイベントリスナーのインプリメントメソッド*/
    /********************************************************/

    /**
     * ・TreeSelectionListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void valueChanged(TreeSelectionEvent e) {}

    /**
     * ・TreeExpansionListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void treeCollapsed(TreeExpansionEvent e) {}
    /**
     * ・TreeExpansionListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void treeExpanded(TreeExpansionEvent e) {}

    /**
     * ・MouseListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void mouseClicked(MouseEvent e) {}

    /**
     * ・MouseListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void mouseEntered(MouseEvent e) {}

    /**
     * ・MouseListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void mouseExited(MouseEvent e) {}

    /**
     * ・MouseListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void mousePressed(MouseEvent e){
        // The flag is recorded on every press. mouseReleased reads it to skip reselection after a
        // right press, and dragGestureRecognized reads it to block drags started with the right
        // button.
        if (SwingUtilities.isRightMouseButton(e)) {
            rightMouseFlag = true;//右クリックによるドラッグ防止
        } else {
            rightMouseFlag = false;
        }

        // Any cell edit in progress, such as a rename, is stopped before the selection changes, so
        // the edited value is handed back from the editor first.
        if(jTable.isEditing()) {
            TableCellEditor editor = jTable.getCellEditor();
            if(editor !=null) {
                editor.stopCellEditing();
            }
        }

        // Some platforms report the popup trigger on press and others on release, so both handlers
        // check it; here the popup is shown and the selection logic below is skipped.
        if (e.isPopupTrigger()) {
            showPopup(e);//プレス時にポップアップトリガーとなる環境(X11)向け
            return;
        }

        // The point may come from the table or from its scroll pane, since both are registered.
        Point origin = e.getPoint();
        int row = jTable.rowAtPoint(origin);
        int column = jTable.columnAtPoint(origin);

        // A press off every cell forgets the saved rows, clears the table's selection and gives
        // the table focus, so key handling such as Delete and Tab still reaches this frame.
        if(row == -1 || column == -1) {
            jTblRow = -1;
            jTblRows = null;
            jTable.clearSelection();
            jTable.requestFocus();
            return;
        }

        // Column 1 is selected as the working column. jTblRow is read from the table's selection,
        // and getSelectedRow returns the lowest selected index, which need not be the clicked row.
        jTable.setColumnSelectionInterval(1,1);
        jTblRow = jTable.getSelectedRow();

        boolean flag = false;
        if (jTblRows != null) {
            for (int i = 0; i < jTblRows.length; i++) {
                //もし、jTblRowsの中にjTblRowがあるならフラグを立てる
                if (jTblRows[i] == jTblRow) {
                    flag = true;
                }
            }

            // Pressing inside the saved set keeps it. Example: jTblRows is {2,5} and the press
            // lands on row 5, so rows 2 and 5 are re-added and a following drag can carry both.
            if (flag) {
                //flagが立っているなら前回取得したjTblRowsを再選択する
                for (int i = 0; i < jTblRows.length; i++) {
                    jTable.addRowSelectionInterval(jTblRows[i], jTblRows[i]);
                }
                return;
            }
            else {
                // A right press outside the saved set replaces it with the row under the pointer.
                if(SwingUtilities.isRightMouseButton(e)) {
                    //右クリックなら右クリックしたところを反映させる
                    jTable.setRowSelectionInterval(row, row);
                    jTblRows = jTable.getSelectedRows();
                    return;
                }
                // A plain left press outside the set deselects the old rows, selects jTblRow alone
                // and saves it.
                if (!CtrlShftFlag) {
                    //クリックした場所が前に取得したjTblRowsの中になかったとき
                    //↓解除
                    for (int i = 0; i < jTblRows.length; i++) {
                        jTable.removeRowSelectionInterval(jTblRows[i], jTblRows[i]);
                    }
                    jTable.setRowSelectionInterval(jTblRow, jTblRow);
                    jTblRows = jTable.getSelectedRows();
                } else {
                    //Ctrlが押されているなら選択行は増えているはずなのに選択行が一つになってしまうので、もう一度選択され直す
                    if (jTblRows.length >= 2) {
                        jTable.addRowSelectionInterval(jTblRow, jTblRow);
                    }
                }
                return;
            }
        }
    }

    /**
     * ・MouseListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void mouseReleased(MouseEvent e) {
        // プレス時にポップアップを表示した右ボタンのリリースでは、選択状態を変えない
        if (rightMouseFlag && !e.isPopupTrigger()) return;
        // A release that is the popup trigger opens the popup instead of changing the selection.
        if (e.isPopupTrigger()) {
            showPopup(e);//リリース時にポップアップトリガーとなる環境向け
        }
        else if (jTblRow != -1) {
            // Without a modifier, the release narrows the selection to jTblRow, in column 1, and
            // saves that single row.
            if (!CtrlShftFlag) {
                jTable.setColumnSelectionInterval(1,1);
                jTable.setRowSelectionInterval(jTblRow, jTblRow);
                jTblRows = jTable.getSelectedRows();
            }
            else {
                // With Ctrl/Shift, releasing on a saved row toggles it off and keeps the rest.
                // Example: saved {2,5,7}, release on 5, which removes 5, re-adds 2 and 7, and
                // saves whatever the table now reports as selected.
                Point point = e.getPoint();
                int row = jTable.rowAtPoint(point);

                if (jTblRows != null) {
                    for (int i = 0; i < jTblRows.length; i++) {
                        if (row == jTblRows[i]) {
                            jTable.removeRowSelectionInterval(jTblRows[i], jTblRows[i]);
                        }
                        else {
                            jTable.addRowSelectionInterval(jTblRows[i], jTblRows[i]);
                        }
                    }
                    jTblRows = jTable.getSelectedRows();
                }
            }
        }
        else {
            // jTblRow is -1 after a press on no cell, so the saved selection is dropped as well.
            jTblRows = null;
        }
    }

    /**
     * ・MouseMotionListenerの実装<br>
     * ドラッグ中も保持している複数選択状態を維持する<br>
     * インプリメントメソッド<br>
     */
    public void mouseDragged(MouseEvent e) {
        // Right-button drags are ignored, matching the block on right-button drag gestures.
        if(SwingUtilities.isRightMouseButton(e)) {
            return;
        }

        // When nothing is saved, the current table selection becomes the set to preserve for the
        // rest of the drag.
        if(jTblRows == null) {
            jTblRow = jTable.rowAtPoint(e.getPoint());
            jTblRows = jTable.getSelectedRows();
        }

        // On every drag event the selection is cleared and the saved rows re-added, so the table's
        // own drag-to-extend behavior cannot change which rows are being dragged. An empty saved
        // array leaves nothing selected.
        jTable.setColumnSelectionInterval(1,1);
        jTable.clearSelection();

        for (int i = 0; i < jTblRows.length; i++) {
            jTable.addRowSelectionInterval(jTblRows[i], jTblRows[i]);
        }
    }

    /**
     * ・MouseMotionListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void mouseMoved(MouseEvent e) {}

    /**
     * ・KeyListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void keyPressed(KeyEvent e) {
        switch(e.getKeyCode()) {
            // Tab is handled only while the table has focus: with Ctrl/Shift held it moves focus
            // to the tree, otherwise to the Up button.
            case KeyEvent.VK_TAB :
                if(jTable.isFocusOwner()) {
                    if(CtrlShftFlag) {
                        jTree.requestFocus();
                    } else {
                        jBtnUp.requestFocus();
                    }
                }
                break;
            // Delete acts only from the table and only when some row is selected.
            case KeyEvent.VK_DELETE :
                if(jTable.isFocusOwner() && jTable.getSelectedRow() != -1) {
                    delete();
                }
                break;
            case KeyEvent.VK_F5 :
                // F5 refreshes the view from any component that has this key listener: the
                // buttons, the input field, the tree or the table.
                UpdateView(true);
                break;
            // Ctrl and Shift share one flag, which the mouse and popup handlers use to choose
            // between extending and replacing the selection.
            case KeyEvent.VK_CONTROL :
            case KeyEvent.VK_SHIFT :
                CtrlShftFlag = true;
                break;
        }
    }

    /**
     * ・KeyListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void keyReleased(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_CONTROL :
            case KeyEvent.VK_SHIFT :
                // Releasing either key clears the flag even if the other key is still held.
                CtrlShftFlag = false;
                break;
        }
    }

    /**
     * ・KeyListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void keyTyped(KeyEvent e) {}

    /**
     * ・FocusListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void focusGained(FocusEvent e) {
        Component compo = e.getComponent();
        // Selecting all of the field's text on focus lets a typed path replace the old one.
        if (compo == jTFldInputStr) {
            JTextComponent jTCompo = (JTextComponent)compo;
            jTCompo.selectAll();
        } else if (compo == jTable && (jTblRows != null))  {
            jTable.setColumnSelectionInterval(1,1);
            for (int i = 0; i < jTblRows.length; i++) {
                jTable.addRowSelectionInterval(jTblRows[i], jTblRows[i]);
            }
        }
    }

    /**
     * ・FocusListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void focusLost(FocusEvent e) {
        // A key release delivered to another component would never reach keyReleased, so the
        // modifier flag is reset when focus leaves while the frame is showing.
        if (isShowing()) {
            CtrlShftFlag = false;
        }
    }

    /**
     * ・InternalFrameListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void internalFrameActivated(InternalFrameEvent e){
        // When this frame becomes the selected one, its CurrentPath is shown in the toolbar field
        // and in the status bar with place 1.
        if (isSelected()) {
            setStatusBar(CurrentPath, 1);
        }
    }

    /**
     * ・InternalFrameListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void internalFrameClosed(InternalFrameEvent e){}

    /**
     * ・InternalFrameListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void internalFrameClosing(InternalFrameEvent e){}

    /**
     * ・InternalFrameListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void internalFrameDeactivated(InternalFrameEvent e){}

    /**
     * ・InternalFrameListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void internalFrameDeiconified(InternalFrameEvent e){}

    /**
     * ・InternalFrameListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void internalFrameIconified(InternalFrameEvent e){}

    /**
     * ・InternalFrameListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void internalFrameOpened(InternalFrameEvent e){}

    /**
     * ・ActionListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void actionPerformed(ActionEvent e) {}

    /**
     * ・ItemListenerの実装<br>
     * インプリメントメソッド<br>
     */
    public void itemStateChanged(ItemEvent e) {}

    /************************************************************/
    /* 以下からはイベントリスナー及びドラッグ要素のインプリメントメソッド */
    /************************************************************/

    /**
     * ・Transferableのインプリメントメソッド<br>
     * Drag&Dropに必要<br>
     */
    abstract public Object getTransferData(DataFlavor df);

    /**
     * ・Transferableのインプリメントメソッド<br>
     * Drag&Dropに必要<br>
     */
    abstract public DataFlavor[] getTransferDataFlavors();

    /**
     * ・Transferableのインプリメントメソッド<br>
     * Drag&Dropに必要<br>
     */
    abstract public boolean isDataFlavorSupported(DataFlavor df);

    /**
     * ・DragGestureListenerのインプリメントメソッド<br>
     * The method notifies this listener that its registered DnDGestureRecognizer has detected a platform-dependent drag initiating gesture.
     * Parameters:dge - the DragGestureEvent describing the gesture that has just occurred
     * @see java.awt.dnd.DragGestureEvent
     * @see java.awt.dnd.DnDConstants
     */
    public void dragGestureRecognized(DragGestureEvent dge) {
        // No drag starts after a right-button press, because rightMouseFlag was set in
        // mousePressed.
        if(!rightMouseFlag) {
            if((dge.getDragAction() | DnDConstants.ACTION_COPY_OR_MOVE) != 0) {
                // The drag uses the default copy cursor, this frame as the Transferable through
                // the subclass's getTransferData methods, and no DragSourceListener.
                dge.startDrag(DragSource.DefaultCopyDrop,this,null);
            }
            // Column 1 is re-selected so the table highlights the working column again after the
            // drag starts.
            jTable.setColumnSelectionInterval(1,1);
        }
    }

    /**
     * ・DropTargetListenerのインプリメントメソッド<br>
     * インプリメントメソッド<br>
     */
    public void dragEnter(DropTargetDragEvent dtde) {
        // Every drag entering the table or split pane is accepted for copy or move; the base drop
        // does nothing, so any handling of the dropped data must come from an overriding drop
        // method.
        dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
    }

    /**
     * ・DropTargetListenerのインプリメントメソッド<br>
     * インプリメントメソッド<br>
     */
    public void drop(DropTargetDropEvent dtde) {}

    /**
     * ・DropTargetListenerのインプリメントメソッド<br>
     * インプリメントメソッド<br>
     */
    public void dragExit(DropTargetEvent dte) {}

    /**
     * ・DropTargetListenerのインプリメントメソッド<br>
     * インプリメントメソッド<br>
     */
    public void dragOver(DropTargetDragEvent dtde) {}

    /**
     * ・DropTargetListenerのインプリメントメソッド<br>
     * インプリメントメソッド<br>
     */
    public void dropActionChanged (DropTargetDragEvent dtde) {}
}
