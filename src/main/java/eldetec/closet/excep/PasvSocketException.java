/*
 * Checked exception that only carries an optional message; it adds nothing to Exception, so
 * callers can tell it apart by its type alone.
 */
package eldetec.closet.excep;

/**
 * パッシブソケット作成エラー
 * 
 */
public class PasvSocketException extends Exception {
    /**
     * シリアルバージョン
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     */
    public PasvSocketException() {
        super();
    }

    /**
     * コンストラクタ
     * 
     * @param errStr
     */
    public PasvSocketException(String errStr) {
        super(errStr);
    }
}
