/*
 * Checked exception carrying an optional message, declared by FtpFileManipulator.attributeChange;
 * it adds nothing to Exception, so callers recognise it by type alone.
 */
package eldetec.closet.excep;

/**
 * オーナー権限なしエラー
 * 
 */
public class NotOwnerException extends Exception {
    /**
     * シリアルバージョン
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     */
    public NotOwnerException() {
        super();
    }

    /**
     * コンストラクタ
     * 
     * @param errStr
     */
    public NotOwnerException(String errStr) {
        super(errStr);
    }
}
