/*
 * Runs one drag-and-drop transfer between two FTP connections on its own thread by handing the
 * source path, the sending and receiving managers and the file names to frame.threadGetPut. An
 * exception from that call is logged, not rethrown, and the main frame is re-enabled and refocused
 * after either outcome.
 */
package eldetec.closet.ui;

import eldetec.closet.net.ftp.FtpManager;

//==========================================
final class DropGetPutThread extends Thread {
	/**
	 * Directory the dropped files came from, passed to threadGetPut as it stands.
	 */
	final private String f_BeforePath;
	final private FtpManager f_transftp;
	final private FtpManager f_receiveftp;
	final private String[] f_strFileNames;
	final IFrameFtp frame;

//------------------------------------------
DropGetPutThread(IFrameFtp frame, String BeforePath, FtpManager transftp, FtpManager receiveftp, String[] strFileNames){
	super();
	this.frame = frame;
	f_BeforePath = BeforePath;
	f_transftp = transftp;
	f_receiveftp = receiveftp;
	f_strFileNames = strFileNames;
}
//------------------------------------------
@Override
public void run(){
	try{
		frame.threadGetPut(f_BeforePath, f_transftp, f_receiveftp, f_strFileNames);
	}catch(Exception e){
		frame.log.severe(new StringBuffer("drop - threadGetPut[Exception]:").append(e.toString()).toString());
	}
	frame.sysOpe.mFrame.setEnabled(true);
	frame.sysOpe.mFrame.requestFocusInWindow();
}
//------------------------------------------
}	// end of DropGetPutThread
