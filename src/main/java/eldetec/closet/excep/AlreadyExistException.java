/*
 * Checked exception carrying an optional message, declared by FtpFileManipulator.mkdir; it adds
 * nothing to Exception, so callers recognise it by type alone.
 */
package eldetec.closet.excep;

/**
 * 存在エラー
 * 
 */
public class AlreadyExistException extends Exception {
    /**
     * シリアルバージョン
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     */
    public AlreadyExistException() {
        super();
    }

    /**
     * コンストラクタ
     * 
     * @param errStr
     */
    public AlreadyExistException(String errStr) {
        super(errStr);
    }
}
