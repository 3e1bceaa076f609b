package eldetec.closet.bean;

import java.io.Serializable;

import eldetec.closet.net.ftp.FtpManager;

/**
 * コピー、切り取りしたファイルマネージャーの保持
 * 
 */
public class FileObject implements Serializable {

    /**
     * Only stored and returned here. The meaning of each value is up to the callers that set it,
     * and initialize resets it to 0.
     */
    private int copycutFlag;

    private Object instance;

    private FtpManager ftp;

    private String path;

    /**
     * The array reference is kept as given, so later changes made by the caller show up in what
     * getFiles returns.
     */
    private String[] files;

    private static final long serialVersionUID = 1L;

    public FileObject() {
        // A new holder starts in the same cleared state that initialize restores.
        initialize();
    }

    /**
     * @param copycutFlag
     *            the copycutFlag to set
     */
    public void setCopyCutFlag(int copycutFlag) {
        this.copycutFlag = copycutFlag;
    }

    /**
     * @return the copycutFlag
     */
    public int getCopyCutFlag() {
        return copycutFlag;
    }

    /**
     * @param instance
     *            インスタンス
     */
    public void setInstance(Object instance) {
        this.instance = instance;
    }

    /**
     * @return インスタンス
     */
    public Object getInstance() {
        return instance;
    }

    /**
     * @param ftp
     */
    public void setFtp(FtpManager ftp) {
        this.ftp = ftp;
    }

    public FtpManager getFtp() {
        return ftp;
    }

    /**
     * @param path
     *            the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param files
     *            the files to set
     */
    public void setFiles(String[] files) {
        this.files = files;
    }

    /**
     * @return the files
     */
    public String[] getFiles() {
        return files;
    }

    /**
     * 初期化
     */
    public void initialize() {
        // Clears every field, so the holder can be reused for the next copy or cut without a
        // leftover source path or file list.
        copycutFlag = 0;
        instance = null;
        ftp = null;
        path = null;
        files = null;
    }
}
