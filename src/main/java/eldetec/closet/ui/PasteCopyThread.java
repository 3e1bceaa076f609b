package eldetec.closet.ui;

import eldetec.closet.net.ftp.FtpManager;

//==========================================
final class PasteCopyThread extends Thread {
	final private String f_BeforePath;
	final private FtpManager f_ftp;
	final private String[] f_FileNames;
	final IFrameFtp frame;

//------------------------------------------
PasteCopyThread(IFrameFtp frame, String BeforePath, FtpManager ftp, String[] FileNames){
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
		// A cut deletes only the sources that threadPut uploaded in full, so a failed, skipped or
		// cancelled upload keeps the originals.
		String[] uploaded = frame.threadPut(f_BeforePath, f_ftp, f_FileNames);
		// 2: cut state, 0: nothing pending
		if(frame.sysOpe.filedata.getCopyCutFlag() == 2){
			((IFrameClient)frame.sysOpe.filedata.getInstance()).deleteFiles(f_BeforePath, uploaded);
			((IFrameClient)frame.sysOpe.filedata.getInstance()).UpdateView(true);
			// Resetting to 0 means a later paste is not treated as a pending cut.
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
}	// end of PasteCopyThread
