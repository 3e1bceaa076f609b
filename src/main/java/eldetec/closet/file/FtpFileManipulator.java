/*
 * Performs file operations on an FTP server by delegating to the FtpManager given at construction:
 * lookup, rename, directory creation, recursive delete and permission change. getFtpFile splits a
 * path into its parent directory and name and lists just that entry. mkdir uses it to return the
 * entry it has just created, and delete uses it to learn an entry's type before removing it.
 * Exceptions from FtpManager are rethrown unchanged, so callers can react to their specific types.
 */
package eldetec.closet.file;

import eldetec.closet.ConstParam;
import eldetec.closet.excep.AlreadyExistException;
import eldetec.closet.excep.NotOwnerException;
import eldetec.closet.excep.PermissionException;
import eldetec.closet.net.ftp.FtpManager;

/**
 * ＦＴＰファイル操作クラス
 * 
 */
public class FtpFileManipulator {
    //ＦＴＰ
    private FtpManager ftp;

    /**
     * コンストラクタ
     * 
     * @param ftp
     */
    public FtpFileManipulator(FtpManager ftp) {
	this.ftp = ftp;
    }

    /**
     * ＦＴＰファイル取得
     * 
     * @param path
     * @return
     * @throws Exception
     */
    public FtpFile getFtpFile(String path) throws Exception {
	// A trailing separator is removed so that a directory path yields its last segment rather than
	// an empty name; a path with no separator gives index -1, which makes the parent empty and the
	// name the whole path.
	if (path.endsWith(ConstParam.unix_separator)) {
	    path = path
		    .substring(0, path
			    .lastIndexOf(ConstParam.unix_separator));
	}
	int index = path.lastIndexOf(ConstParam.unix_separator);
	String currentPath = path.substring(0, index + 1);
	String fileName = path.substring(index + 1);

	return ftp.listFtpFile(currentPath, fileName);
    }

    /**
     * リネーム処理
     * 
     * @param from
     * @param to
     * @throws Exception
     */
    public void rename(String from, String to) throws Exception {
	try {
	    ftp.rename(from, to);
	} catch (Exception e) {
	    throw e;
	}
    }

    /**
     * 新規フォルダ作成
     * 
     * @param path
     * @return
     * @throws AlreadyExistException
     * @throws PermissionException
     * @throws Exception
     */
    public FtpFile mkdir(String path) throws AlreadyExistException,
	    PermissionException, Exception {
	try {
	    ftp.makeDirectory(path);
	    // The new directory is looked up again so the caller receives its listed attributes.
	    return getFtpFile(path);
	} catch (AlreadyExistException ae) {
	    throw ae;
	} catch (PermissionException pe) {
	    throw pe;
	} catch (Exception e) {
	    throw e;
	}
    }

    /**
     * 削除
     * 
     * @param path
     * @throws PermissionException
     * @throws Exception
     */
    public void delete(String path) throws PermissionException, Exception {
	try {
	    FtpFile file = getFtpFile(path);

	    // Types 1 and 3 are deleted as files and type 2 as a folder; an entry of any other type is
	    // left in place.
	    switch (file.getType()) {
		// ファイルの場合
	    case 1:
	    case 3:
		ftp.delFile(path);
		break;
		// フォルダの場合
	    case 2:
		// Contents are deleted recursively by absolute path before delDirectory is called, so the
		// folder is removed only after everything under it.
		FtpFile[] subFiles = ftp.listFtpFiles(path);
		// サブフォルダ、サブファイルを削除
		for (int i = 0; i < subFiles.length; i++) {
		    delete(subFiles[i].getAbsolutePath());
		}
		// フォルダ削除
		ftp.delDirectory(path);
		break;
	    }
	} catch (PermissionException pe) {
	    throw pe;
	} catch (Exception e) {
	    throw e;
	}
    }

    /**
     * パーミッション変更
     * 
     * @param newPermission
     * @param path
     * @throws PermissionException
     * @throws NotOwnerException
     * @throws Exception
     */
    public void attributeChange(String newPermission, String path)
	    throws PermissionException, NotOwnerException, Exception {

	try {
	    // The new permission string and the path are passed to FtpManager.site as given.
	    ftp.site(newPermission, path);
	} catch (PermissionException pe) {
	    throw pe;
	} catch (NotOwnerException ne) {
	    throw ne;
	} catch (Exception e) {
	    throw e;
	}
    }
}
