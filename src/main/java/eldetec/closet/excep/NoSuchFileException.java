/*
 * Checked exception that only carries an optional message; it adds nothing to Exception, so
 * callers can tell it apart by its type alone.
 */
package eldetec.closet.excep;

/**
 * ファイル取得エラー
 * 
 */
public class NoSuchFileException extends Exception {
    /**
     * シリアルバージョン
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     */
    public NoSuchFileException() {
        super();
    }

    /**
     * コンストラクタ
     * 
     * @param errStr
     */
    public NoSuchFileException(String errStr) {
        super(errStr);
    }
}
