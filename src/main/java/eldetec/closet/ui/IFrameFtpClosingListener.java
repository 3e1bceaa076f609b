/*
 * Handles the closing of an FTP internal frame. It logs out of the server, logging success or
 * failure with the server and user names. It then unregisters the window from the SystemOperator
 * by nulling its slot in vctFtpWin and removing its menu item from the main frame's window menu.
 */
package eldetec.closet.ui;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import eldetec.closet.SystemOperator;

//==========================================
final class IFrameFtpClosingListener extends InternalFrameAdapter {
	final private SystemOperator f_sysOpe;
	final IFrameFtp frame;

//------------------------------------------
IFrameFtpClosingListener(IFrameFtp frame, SystemOperator f_sysOpe){
	super();
	this.frame = frame;
	this.f_sysOpe = f_sysOpe;
}
//------------------------------------------
@Override
public void internalFrameClosing(InternalFrameEvent e){
	frame.setFocusTraversalPolicy(null);
	try{
		// A failed logout is only logged; the unregistration below still runs.
		frame.ftp.logout();
		frame.log.info(new StringBuffer("logout: OK![").append(frame.ftp.getServerName()).append("-").append(frame.ftp.getUserName()).append("]").toString());
	}catch(Exception ex){
		frame.log.severe(new StringBuffer("internalFrameClosing[Exception] : ").append(ex.toString()).toString());
		frame.log.severe(new StringBuffer("logout: NG![").append(frame.ftp.getServerName()).append("-").append(frame.ftp.getUserName()).append("]").toString());
	}
	// The window's own slot is set to null rather than removed, which keeps the other windows at
	// their positions.
	f_sysOpe.vctFtpWin.set(f_sysOpe.vctFtpWin.indexOf(frame), null);
	f_sysOpe.mFrame.window.remove(frame.menuItem);
	System.gc();
}
//------------------------------------------
}
