/*
 * Runs one drag-and-drop upload on its own thread by passing the source path, one FTP manager and
 * the file names to frame.threadPut. An exception is logged at severe level rather than rethrown,
 * and the main frame is re-enabled and refocused whether or not the upload threw.
 */
package eldetec.closet.ui;

import eldetec.closet.net.ftp.FtpManager;

//==========================================
final class DropPutThread extends Thread {
	final private String f_BeforePath;
	final private FtpManager f_ftp;
	final private String[] f_FileNames;
	final IFrameFtp frame;

//------------------------------------------
DropPutThread(IFrameFtp frame, String BeforePath, FtpManager ftp, String[] FileNames){
	super();
	this.frame = frame;
	f_BeforePath = BeforePath;
	f_ftp = ftp;
	f_FileNames = FileNames;
}
//------------------------------------------
@Override
public void run(){
	try{
		frame.threadPut(f_BeforePath, f_ftp, f_FileNames);
	}catch(Exception e){
		frame.log.severe(new StringBuffer("drop - threadPut[Exception]:").append(e.toString()).toString());
	}
	frame.sysOpe.mFrame.setEnabled(true);
	frame.sysOpe.mFrame.requestFocusInWindow();
}
//------------------------------------------
}	// end of DropPutThread
