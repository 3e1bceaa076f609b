/*
 * Renders the cells of a file table with one reused JLabel. Column 0 shows a folder icon when the
 * value equals "D" and a file icon otherwise. Column 5 is right-aligned text and every other
 * column is left-aligned text. Only column 1 shows selection colours; all other cells are painted
 * black on white.
 */
package eldetec.closet.ui.tblutl;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

/**
 * このクラスはテーブルのセルのレンダリングを行います。
 */

public class TblCellRendererF extends JLabel implements TableCellRenderer {

	private Icon folderIcon;
	private Icon fileIcon;

	private static final long serialVersionUID = 1L;

	//コンストラクタでフォルダとファイルのアイコンを受け取る。
	public TblCellRendererF(Icon fcon, Icon ficon) {
		super();
		setOpaque (true);
		setBorder (BorderFactory.createEmptyBorder(0,2,0,2));
		folderIcon = fcon;
		fileIcon = ficon;
	}

	//レンダリング処理
	public Component getTableCellRendererComponent (
			JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

		setOpaque(true);
		super.setBackground(table.getBackground()); //テーブルの色で初期化する。

		// 0列目は種別("D"ならフォルダ)をアイコンで表示する。5列目は右寄せ。
		if (column == 0) {


			setText(null);
			setHorizontalAlignment(SwingConstants.CENTER);
			// The cast requires column 0 to hold Strings: a null or non-String value throws,
			// unlike the other columns, which show null as empty text.
			if ( ((String)value).equals("D") ) {
				setIcon(folderIcon);
			}else {
				setIcon(fileIcon);
			}
		}else {
	        if (column == 5) {
	        	setHorizontalAlignment (SwingConstants.RIGHT);
	        }else {
	        	setHorizontalAlignment (SwingConstants.LEFT);
	        }

	        setText(((value == null) ? "" : value.toString()));
	        // The icon is cleared because this one label also painted column 0, and its folder or
	        // file icon would otherwise carry over into text cells.
	        setIcon(null);
		}

		setFont(table.getFont());

		// 選択されたセルがある場合
		if(column == 1 && isSelected) {

			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());

			if ( hasFocus ) {
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			} else {
				//フォーカスが無い場合は選択色の枠。
				setBorder(new LineBorder(table.getSelectionBackground()));
			}
		}else{

			setForeground(Color.black);
			setBackground(Color.white);
			LineBorder lb = new LineBorder(Color.white);
			setBorder(lb);		// 選択されていないので白。
		}

		return this;
	}
}
