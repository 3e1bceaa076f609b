/*
 * Checked exception carrying an optional message, declared by FtpFileManipulator's mkdir, delete
 * and attributeChange; it adds nothing beyond a message.
 */
package eldetec.closet.excep;

/**
 * 権限エラー
 * 
 */
public class PermissionException extends Exception {
    /**
     * シリアルバージョン
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     */
    public PermissionException() {
        super();
    }

    /**
     * コンストラクタ
     * 
     * @param errStr
     */
    public PermissionException(String errStr) {
        super(errStr);
    }
}
