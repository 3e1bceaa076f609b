/*
 * Paints every header cell with this one button component, reconfigured on each call: the pushed
 * look follows pressedColumn, and the triangle mark follows selectedColumn and ascending.
 * setPressedColumn and setSelectedColumn only change the stored state, which shows the next time
 * the header is painted, and getState reports the direction for any column.
 */
package eldetec.closet.ui.tblutl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * テーブルヘッダーのレンダラー
 * 押されている列はボタンを押した見た目にし、ソート中の列には昇順(▲)／降順(▼)のマークを付ける。
 */
public class ColumnRenderer extends JButton implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	//押されている列(-1:なし)
	private int pressedColumn = -1;
	//ソート中の列(-1:なし)
	private int selectedColumn = -1;
	//昇順フラグ
	private boolean ascending = true;

	public ColumnRenderer() {
		super();
		// Puts the caption left of the icon, so the sort triangle follows the column name.
		setHorizontalTextPosition(SwingConstants.LEFT);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		setFont(table.getFont());
		// Both armed and pressed are set, since a button model paints the pushed look only when
		// both hold.
		getModel().setArmed(column == pressedColumn);
		getModel().setPressed(column == pressedColumn);
		setIcon(column == selectedColumn ? new SortMark(ascending) : null);
		return this;
	}

	public void setPressedColumn(int col) {
		pressedColumn = col;
	}

	/**
	 * 新しく選んだ列は昇順、同じ列をもう一度選ぶと昇順／降順を反転する
	 */
	public void setSelectedColumn(int col) {
		// A negative column, such as -1 for a point outside every column, leaves the sort as it
		// was.
		if (col < 0) {
			return;
		}
		// Example: choosing column 5 sorts it ascending, choosing 5 again turns it descending,
		// then choosing 1 moves the sort there, ascending again.
		if (col == selectedColumn) {
			ascending = !ascending;
		} else {
			selectedColumn = col;
			ascending = true;
		}
	}

	/**
	 * @return 1:昇順、2:降順、0:ソートしていない列
	 */
	public int getState(int col) {
		if (col != selectedColumn) {
			return 0;
		}
		return ascending ? 1 : 2;
	}

	//ソート方向の三角マーク
	private static class SortMark implements Icon {
		private boolean up;

		SortMark(boolean up) {
			this.up = up;
		}

		public int getIconWidth() {
			return 8;
		}

		public int getIconHeight() {
			return 8;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(Color.darkGray);
			if (up) {
				// Pointing up: base along y+7 from x to x+8 and apex at (x+4, y+1), inside the 8
				// by 8 icon; the other branch mirrors it.
				g.fillPolygon(new int[] { x, x + 8, x + 4 }, new int[] { y + 7, y + 7, y + 1 }, 3);
			} else {
				g.fillPolygon(new int[] { x, x + 8, x + 4 }, new int[] { y + 1, y + 1, y + 7 }, 3);
			}
		}
	}
}
