package eldetec.closet.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//==========================================
final class NoOpAction2 extends AbstractAction {
	private static final long serialVersionUID = 1L;
	final IFrameFtp frame;

//------------------------------------------
NoOpAction2(IFrameFtp frame, String label){
	// Only the label is stored. Firing this action has no effect.
	super(label);
	this.frame = frame;
}
//------------------------------------------
@Override
public void actionPerformed(ActionEvent ae){}
//------------------------------------------
}	// end of class NoOpAction2
