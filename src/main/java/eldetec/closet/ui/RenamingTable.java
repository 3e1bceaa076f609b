/*
 * Table that calls frame.rename with the change event when a cell edit ends, before JTable's own
 * editingStopped stores the value and removes the editor. It then refreshes the tree and clears
 * frame.backupFileName.
 */
package eldetec.closet.ui;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;

//==========================================
final class RenamingTable extends JTable {
	private static final long serialVersionUID = 1L;
	final IFrameFtp frame;

//------------------------------------------
RenamingTable(IFrameFtp frame, TableModel tableModel){
	super(tableModel);
	this.frame = frame;
}
//------------------------------------------
@Override
	public void editingStopped(ChangeEvent ce) {
      	frame.rename(ce);
      	super.editingStopped(ce);
      	frame.UpdateTree();
      	// Cleared only after rename and the tree refresh have run.
      	frame.backupFileName = null;
	}
//------------------------------------------
}	// end of class RenamingTable
