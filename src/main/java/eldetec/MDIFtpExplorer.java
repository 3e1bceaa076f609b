/*
 * Sets the non-bold Swing appearance, then starts a new SystemOperator with the first command-line
 * argument, or an empty string when no argument is given.
 */
package eldetec;

import eldetec.closet.SystemOperator;
import eldetec.closet.util.SwingUtil;

/**
 * コマンドライン引数について
 * 1個目・・・起動時に展開するディレクトリを指定(スペースが含まれる場合、*****クォートすること。)
 * 注意：この実行ファイルは起動時のチェックを行っていないので、落ちます。
 */
public class MDIFtpExplorer {
	private MDIFtpExplorer() {
		super();
		//========未実装========//
	}

	/**
	 * メインメソッド
	 * @param args コマンドライン引数
	 */
	public static void main(String[] args) {
		SwingUtil.nonBold();
		String StartDir = new String();
		if(args.length > 0) StartDir = args[0];

		new SystemOperator(StartDir);
	}

}
