/*
 * Downloads the file selected in the FTP table into the local temporary directory and opens it
 * with the desktop's default application. Before any download, the name from column 1 of the
 * selected row must resolve inside that directory after canonicalizing; otherwise an IOException
 * is raised. Download errors are split into permission, missing-file and other cases, each logged
 * and shown in a dialog. A failure to open is reported separately.
 */
package eldetec.closet.ui;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import eldetec.closet.excep.NoSuchFileException;
import eldetec.closet.excep.PermissionException;

//==========================================
final class OpenFileThread extends Thread {
	final IFrameFtp frame;

//------------------------------------------
OpenFileThread(IFrameFtp frame){
	super();
	this.frame = frame;
}
//------------------------------------------
@Override
public void run(){
	final String strFileName	=	(String)frame.jTable.getValueAt(frame.jTable.getSelectedRow(), 1);
	try{
		// The name is appended straight to temporaryDir, so temporaryDir must end with a
		// separator; otherwise the built path fails the prefix test and every file is rejected.
		if(!isInsideDir(frame.sysOpe.temporaryDir, new StringBuffer(frame.sysOpe.temporaryDir).append(strFileName).toString())){
			throw new IOException(new StringBuffer("invalid file name: ").append(strFileName).toString());
		}
		frame.log.info(">>>>> ftp.get Start");
		frame.log.info(new StringBuffer("ftp.get[download]:").append(frame.CurrentPath).append(strFileName).toString());
		(frame.ftp).get(frame.sysOpe, strFileName, frame.CurrentPath, frame.sysOpe.temporaryDir);
		frame.log.info(">>>>> ftp.get End");
		// Nested so that a failure to open gets its own message instead of being reported as a
		// download error.
		try{
			// Built the same way as the path checked above, so the opened file is the one that
			// passed isInsideDir.
			final String strPath = new StringBuffer(frame.sysOpe.temporaryDir).append(strFileName).toString();
			frame.log.info(new StringBuffer("AppOpen[開く]:").append(strPath).toString());
			final Desktop desktop = Desktop.getDesktop();
			desktop.open(new File( strPath ));
		}catch(Exception ex){
			frame.log.severe(new StringBuffer("AppOpen[Exception]:").append(ex.toString()).toString());
			frame.InfoDialog("ファイルを開くことができません。");
		}
	}catch (PermissionException pe) {
		frame.log.severe(new StringBuffer("AppOpen[PermissionException]:").append(pe.toString()).toString());
		frame.InfoDialog("権限不足のためファイルを開くことができません。");
	}catch (NoSuchFileException ne) {
		frame.log.severe(new StringBuffer("AppOpen[NoSuchFileException]:").append(ne.toString()).toString());
		frame.InfoDialog("ファイルが見つからないため開くことができません。");
	}catch(Exception ex){
		frame.log.severe(new StringBuffer("AppOpen[Exception]:").append(ex.toString()).toString());
		frame.InfoDialog("何らかのエラーのため、ファイルを開くことができません。");
	}
}
//------------------------------------------
private static boolean isInsideDir(String baseDir, String path) throws IOException {
	// Both sides are canonicalized, which resolves ".." segments: for base /tmp/x, the name ../y
	// gives /tmp/y and fails the prefix test.
	String base = new File(baseDir).getCanonicalPath();
	if(!base.endsWith(File.separator)){
		// The trailing separator stops a sibling such as /tmp/xy from matching the base /tmp/x.
		base = base + File.separator;
	}
	return new File(path).getCanonicalPath().startsWith(base);
}
//------------------------------------------
}	// end of OpenFileThread
