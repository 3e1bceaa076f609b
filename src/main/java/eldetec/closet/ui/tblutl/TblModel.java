/*
 * Serves as the file list's table model: it keeps DefaultTableModel's storage and adds a public
 * switch, cellEditFlag. While the flag is false no cell is editable; while it is true only column
 * 1 is. The constructors pass straight through to DefaultTableModel.
 */
package eldetec.closet.ui.tblutl;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * ファイルリストに表示するテーブルのモデルクラスです。
 * JTableのカラムのセルのエディタブールを変更できる筈。
 */

public class TblModel extends DefaultTableModel  {

	/**
	 * isCellEditable reads this flag on every call, so changing it takes effect at the next edit
	 * attempt without rebuilding the model.
	 */
	public boolean cellEditFlag = false;

	private static final long serialVersionUID = 1L;

	public TblModel() {
		super();
	}

	public TblModel(int rowCount, int columnCount) {
		super(rowCount, columnCount);
	}

	public TblModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	public TblModel(Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	public TblModel(Vector columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	public TblModel(Vector data, Vector columnNames) {
		super(data, columnNames);
	}

	public boolean isCellEditable(int row, int column) {

		//セルの編集(JTextField)を許可するかいなかの判定をするメソッド。
		//フラグでセルの編集のON、OFFをスイッチできる。
		if ( cellEditFlag ) {
			if ( column == 1 ) {
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

}
