/*
 * Turns a press on the file table header into a re-sort. mousePressed marks the column pressed and
 * selected in the shared ColumnRenderer and reads the sort direction from its state. It stores key
 * and direction in frame.SortInfo and frame.SortAsc, then reloads the listing for the current
 * remote path. mouseReleased clears the pressed mark. Reload failures are logged and shown in a
 * dialog, with a separate message for passive-mode socket errors.
 */
package eldetec.closet.ui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import eldetec.closet.ConstParam;
import eldetec.closet.excep.PasvSocketException;
import eldetec.closet.file.FtpFileComparator;
import eldetec.closet.ui.tblutl.ColumnRenderer;

//==========================================
final class HeaderMouseListener extends MouseAdapter {
	final private JTableHeader tabHead;
	final private ColumnRenderer headerRenderer;
	final IFrameFtp frame;

//------------------------------------------
HeaderMouseListener(IFrameFtp frame, JTableHeader tabHead, ColumnRenderer headerRenderer){
	super();
	this.frame = frame;
	this.tabHead = tabHead;
	this.headerRenderer = headerRenderer;
}
//------------------------------------------
public void mousePressed(MouseEvent e){
	// ignore presses while a column is being resized
	if(tabHead.getCursor().getType() == Cursor.E_RESIZE_CURSOR)								return ;
	// columnAtPoint gives -1 when the point lies over no column.
	final int col = tabHead.columnAtPoint(e.getPoint());
	if(col == -1){	return ;	}

	headerRenderer.setPressedColumn(col);
	headerRenderer.setSelectedColumn(col);
	tabHead.repaint();

	// Only renderer state 1 counts as ascending; every other state sorts descending.
	boolean isAscent=false;
	if(1 == headerRenderer.getState(col))	isAscent=true;
	// column 0 does not trigger sorting; other columns map to a sort key
	if(col != 0){
		// Each header column maps to the FtpFileComparator key of what it shows. Later columns keep
		// their own index, and no column yields BASIS_EXTENSION.
		if(col==1)			frame.SortInfo = FtpFileComparator.BASIS_NAME;
		else if(col==5)		frame.SortInfo = FtpFileComparator.BASIS_SIZE;
		else if(col==6)		frame.SortInfo = FtpFileComparator.BASIS_DATE;
		else if(col==2)		frame.SortInfo = FtpFileComparator.BASIS_GRANT;
		else if(col==3)		frame.SortInfo = FtpFileComparator.BASIS_OWNER;
		else if(col==4)		frame.SortInfo = FtpFileComparator.BASIS_GROUP;
		else				frame.SortInfo = col;
		frame.SortAsc = isAscent;

		String	strPath = frame.ftp.getCurrentPath();
		// The path passed to UpdateFileList always ends with ConstParam.unix_separator; the
		// separator is added only when it is missing.
		if(!strPath.endsWith(ConstParam.unix_separator)){
			strPath=new StringBuffer(strPath).append(ConstParam.unix_separator).toString();
		}
		try{
			frame.UpdateFileList(true, strPath);
		}catch(PasvSocketException pse){
			frame.log.severe(new StringBuffer("mousePressed - JTableHeader[PasvSocketException]:").append(pse.toString()).toString());
			frame.InfoDialog(new StringBuffer(
							"画面描画中にPASVコマンドでエラーが発生しました。\r\nPASVのチェックをはずしノーマル転送を行ってください。\r\n"
							).append("詳細：").append(pse.toString()).toString());
		}catch(Exception ex){
			frame.log.severe(new StringBuffer("mousePressed - JTableHeader[Exception]:").append(ex.toString()).toString());
			frame.InfoDialog("画面描画中に何らかのエラーが発生しました。");
		}
	}
}
//------------------------------------------
public void mouseReleased(MouseEvent e){
	tabHead.columnAtPoint(e.getPoint());
	// -1 clears only the pressed highlight; the selected column set in mousePressed stays.
	headerRenderer.setPressedColumn(-1);
	tabHead.repaint();
}
//------------------------------------------
}	// end of class HeaderMouseListener
