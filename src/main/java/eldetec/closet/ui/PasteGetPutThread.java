package eldetec.closet.ui;

import eldetec.closet.net.ftp.FtpManager;

//==========================================
final class PasteGetPutThread extends Thread {
	final private String f_BeforePath;
	final private FtpManager f_transftp;
	final private FtpManager f_receiveftp;
	final private String[] f_FileNames;
	final IFrameFtp frame;

//------------------------------------------
PasteGetPutThread(IFrameFtp frame, String BeforePath, FtpManager transftp, FtpManager receiveftp, String[] FileNames){
	super();
	this.frame = frame;
	f_BeforePath = BeforePath;
	f_transftp = transftp;
	f_receiveftp = receiveftp;
	f_FileNames = FileNames;
}
//------------------------------------------
@Override
public void run(){
	try{
		// A cut deletes only the sources that threadGetPut transferred in full.
		String[] transferred = frame.threadGetPut(f_BeforePath, f_transftp, f_receiveftp, f_FileNames);
		// 2: cut state, 0: nothing pending
		if(frame.sysOpe.filedata.getCopyCutFlag() == 2){
			// Deletion goes through the source window (the filedata instance) and f_transftp, the
			// sending connection.
			((IFrameFtp)frame.sysOpe.filedata.getInstance()).deleteFiles(f_BeforePath, transferred, f_transftp);
			((IFrameFtp)frame.sysOpe.filedata.getInstance()).UpdateView(true);
			frame.sysOpe.filedata.setCopyCutFlag(0);
		}
	}catch(Exception e){
		frame.log.severe(new StringBuffer("IFrameFtp.paste():").append(e.toString()).toString());
	}
	// Re-enables the main frame after success or failure.
	frame.sysOpe.mFrame.setEnabled(true);
	frame.sysOpe.mFrame.requestFocusInWindow();
}
//------------------------------------------
}	// end of PasteGetPutThread
