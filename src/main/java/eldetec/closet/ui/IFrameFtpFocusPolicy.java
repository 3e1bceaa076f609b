/*
 * Sets the tab order of an FTP window to the fixed component array given at construction, wrapping
 * from last to first and back. Tabbing forward out of the tree, or backward out of jBtnUp, selects
 * the table's first row when no row is selected. When jCBox1 shows "Binary", one extra entry is
 * skipped after jCBox1 going forward and before jChkBox3 going back.
 */
package eldetec.closet.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Arrays;
import java.util.List;

//==========================================
final class IFrameFtpFocusPolicy extends FocusTraversalPolicy {
	final private Component[] order;
	/**
	 * Fixed-size list view over order, used here for indexOf lookups.
	 */
	List list;
	final IFrameFtp frame;

//------------------------------------------
IFrameFtpFocusPolicy(IFrameFtp frame, Component[] order){
	this.frame = frame;
	this.order = order;
	this.list = Arrays.asList(order);
}
//------------------------------------------
@Override
public Component getFirstComponent(Container focusCycleRoot){
	return order[0];
}
//------------------------------------------
@Override
public Component getLastComponent(Container focusCycleRoot){
	return order[order.length-1];
}
//------------------------------------------
@Override
public Component getComponentAfter(Container focusCycleRoot, Component aComponent){
	// A component missing from order gives -1, so the forward step then lands on order[0].
	int idx = (list.indexOf(aComponent));
	// Tabbing out of the tree with no row selected selects row 0, column 1. An empty table is
	// left as it is.
	if(aComponent.equals(frame.jTree) && frame.jTable.getSelectedRow()==-1 && frame.jTable.getRowCount()>0){
		frame.jTable.setRowSelectionInterval(0,0);
		frame.jTable.setColumnSelectionInterval(1,1);
	}
	// With five entries, index 4 wraps to 0.
	idx = (idx + 1) % order.length;
	if(aComponent.equals(frame.jCBox1) && frame.jCBox1.getSelectedItem().toString().equals("Binary")){
		// This extra step is not wrapped, so jCBox1 must not be the second-to-last entry, or the
		// index would reach order.length.
		idx ++;
	}
	return order[ idx ];
}
//------------------------------------------
@Override
public Component getComponentBefore(Container focusCycleRoot, Component aComponent){
	int idx = (list.indexOf(aComponent));
	if(aComponent.equals(frame.jBtnUp) && frame.jTable.getSelectedRow()==-1 && frame.jTable.getRowCount()>0){
		frame.jTable.setRowSelectionInterval(0,0);
		frame.jTable.setColumnSelectionInterval(1,1);
	}
	// Adding order.length before the modulo keeps the index non-negative: index 0 of 5 gives (0 -
	// 1 + 5) % 5 = 4.
	idx = (idx - 1 + order.length) % order.length;
	if(aComponent.equals(frame.jChkBox3) && frame.jCBox1.getSelectedItem().toString().equals("Binary")){
		// This step is not wrapped either, so jChkBox3 must not sit at index 1, or the index would
		// become -1.
		idx --;
	}
	return order[ idx ];
}
//------------------------------------------
@Override
public Component getDefaultComponent(Container focusCycleRoot) {
	return order[0];
}
//------------------------------------------
}	// end of IFrameFtpFocusPolicy
