/*
 * Holds values shared across the application as public static fields: path separators, two
 * server-side counters, a DataFlavor for moving objects between classes, menu and button labels,
 * column widths and a one-second timer constant. Almost every string is read through
 * Messages.getString when the class is first used, so the texts come from the message bundle and
 * stay fixed unless code reassigns them. None of the fields is final, so any class can read or
 * overwrite them, and all callers see the same value.
 */
package eldetec.closet;

import java.awt.datatransfer.DataFlavor;

// 定数文字列か定数を保存する
public class ConstParam {
	//System通信のパラメータ
	public static String win_separator = System.getProperty(Messages.getString("ConstParam.separator01")); //$NON-NLS-1$
	/**
	 * win_separator above looks up a system property whose name comes from the bundle, while this
	 * value is the bundle text itself, so the two separators come from different sources.
	 */
	public static String unix_separator = Messages.getString("ConstParam.separator02"); //$NON-NLS-1$

	//サーバー側のカウント
	public static int CliCounter = 0;
	/**
	 * Both counters start at 0 and live as plain static ints, so every increment or reset made by
	 * any class is seen by all other classes in the JVM.
	 */
	public static int FtpCounter = 0;


	/**
	 * クラス間移動用フレーバー定義
	 */
	public static DataFlavor compFlavor = new DataFlavor(Messages
			.getString("ConstParam.compflavor01"), Messages //$NON-NLS-1$
			.getString("ConstParam.compflavor02")); //$NON-NLS-1$

	/**
	 * これより下はGUIがらみ設定値
	 */
	public static int divSize = 7;
	/**
	 * Three button labels, taken from keys btn01 to btn03 in order.
	 */
	public static String ifcom1 = Messages.getString("ConstParam.btn01"); //$NON-NLS-1$
	public static String ifcom2 = Messages.getString("ConstParam.btn02"); //$NON-NLS-1$
	public static String ifcom3 = Messages.getString("ConstParam.btn03"); //$NON-NLS-1$

	//-------------------------------------------------
	//<個人用メニュー項目の定義>
	public static String fMmenu1 = Messages.getString("ConstParam.menu01"); //$NON-NLS-1$
	/**
	 * Field suffixes follow the bundle keys, with each digit widened to two: fMmenu1 reads menu01,
	 * fMmenu11 reads menu0101, and fMmenu2212 reads menu02020102.
	 */
	public static String fMmenu11 = Messages.getString("ConstParam.menu0101"); //$NON-NLS-1$
	public static String fMmenu12 = Messages.getString("ConstParam.menu0102"); //$NON-NLS-1$
	public static String fMmenu13 = Messages.getString("ConstParam.menu0103"); //$NON-NLS-1$

	public static String fMmenu2 = Messages.getString("ConstParam.menu02"); //$NON-NLS-1$
	public static String fMmenu21 = Messages.getString("ConstParam.menu0201"); //$NON-NLS-1$
	public static String fMmenu211 = Messages.getString("ConstParam.menu020101"); //$NON-NLS-1$
	public static String fMmenu212 = Messages.getString("ConstParam.menu020102"); //$NON-NLS-1$
	public static String fMmenu23 = Messages.getString("ConstParam.menu0203"); //$NON-NLS-1$
	public static String fMmenu231 = Messages.getString("ConstParam.menu020301"); //$NON-NLS-1$
	public static String fMmenu232 = Messages.getString("ConstParam.menu020302"); //$NON-NLS-1$

	/**
	 * Declaration order does not matter here because each initializer reads only its own key, so
	 * fMmenu22 can follow the fMmenu23 group.
	 */
	public static String fMmenu22 = Messages.getString("ConstParam.menu0202"); //$NON-NLS-1$
	public static String fMmenu221 = Messages.getString("ConstParam.menu020201"); //$NON-NLS-1$
	public static String fMmenu2211 = Messages.getString("ConstParam.menu02020101"); //$NON-NLS-1$
	public static String fMmenu2212 = Messages.getString("ConstParam.menu02020102"); //$NON-NLS-1$
	public static String fMmenu222 = Messages.getString("ConstParam.menu020202"); //$NON-NLS-1$
	public static String fMmenu2221 = Messages.getString("ConstParam.menu02020201"); //$NON-NLS-1$
	public static String fMmenu2222 = Messages.getString("ConstParam.menu02020202"); //$NON-NLS-1$

	public static String fMmenu3 = Messages.getString("ConstParam.menu03"); //$NON-NLS-1$
	public static String fMmenu31 = Messages.getString("ConstParam.menu0301"); //$NON-NLS-1$

	/**
	 * fMmenu5 is declared before fMmenu4; each label is read on its own, so this order has no
	 * effect.
	 */
	public static String fMmenu5 = Messages.getString("ConstParam.menu05"); //$NON-NLS-1$

	public static String fMmenu4 = Messages.getString("ConstParam.menu04"); //$NON-NLS-1$
	public static String fMmenu41 = Messages.getString("ConstParam.menu0401"); //$NON-NLS-1$
	public static String fMmenu42 = Messages.getString("ConstParam.menu0402"); //$NON-NLS-1$

	//個人用追加情報
	public static String fMverTitle = Messages.getString("ConstParam.versioninfo"); //$NON-NLS-1$
	/**
	 * Joins the eleven keys vermsg01 to vermsg011 in order with nothing between them, so any
	 * spacing or line breaks must already be in the bundle texts. After 09 the key suffixes are
	 * 010 and 011, not 10 and 11.
	 */
	public static String fMverMsg = new StringBuffer(Messages.getString("ConstParam.vermsg01")).append(Messages.getString("ConstParam.vermsg02")) //$NON-NLS-1$ //$NON-NLS-2$
		.append(Messages.getString("ConstParam.vermsg03")).append(Messages.getString("ConstParam.vermsg04")).append(Messages.getString("ConstParam.vermsg05")) //$NON-NLS-1$ //$NON-NLS-2$
		.append(Messages.getString("ConstParam.vermsg06")).append(Messages.getString("ConstParam.vermsg07")).append(Messages.getString("ConstParam.vermsg08")) //$NON-NLS-1$ //$NON-NLS-2$
		.append(Messages.getString("ConstParam.vermsg09")).append(Messages.getString("ConstParam.vermsg010")).append(Messages.getString("ConstParam.vermsg011")) //$NON-NLS-1$ //$NON-NLS-2$
		.toString();
	public static String fMjvinfTitle = Messages.getString("ConstParam.javainfo"); //$NON-NLS-1$

	/**
	 * Several labels come in ON and OFF pairs: 4 and 5, 6 and 7, 8 and 9, and 11 and 12.
	 */
	public static String fMcom0 = Messages.getString("ConstParam.Version_43"); //$NON-NLS-1$
	public static String fMcom1 = Messages.getString("ConstParam.OpenClient_44"); //$NON-NLS-1$
	public static String fMcom2 = Messages.getString("ConstParam.OpenFtp_45"); //$NON-NLS-1$
	public static String fMcom3 = Messages.getString("ConstParam.Exit_46"); //$NON-NLS-1$
	public static String fMcom4 = Messages.getString("ConstParam.FileViewDir-ON_47"); //$NON-NLS-1$
	public static String fMcom5 = Messages.getString("ConstParam.FileViewDir-OFF_48"); //$NON-NLS-1$
	public static String fMcom6 = Messages.getString("ConstParam.CommandLine-ON_49"); //$NON-NLS-1$
	public static String fMcom7 = Messages.getString("ConstParam.CommandLine-OFF_50"); //$NON-NLS-1$
	public static String fMcom8 = Messages.getString("ConstParam.Console-ON_51"); //$NON-NLS-1$
	public static String fMcom9 = Messages.getString("ConstParam.Console-OFF_52"); //$NON-NLS-1$
	public static String fMcom10 = Messages.getString("ConstParam.SetFileViewer_53"); //$NON-NLS-1$
	public static String fMcom11 = Messages.getString("ConstParam.HiddenView-ON_54"); //$NON-NLS-1$
	public static String fMcom12 = Messages.getString("ConstParam.HiddenView-OFF_55"); //$NON-NLS-1$
	public static String fMcom13 = Messages.getString("ConstParam.JavaInfo_60"); //$NON-NLS-1$
	//-------------------------------------------------
	//</個人用メニュー項目の定義>

	public static int ifCdivPixel = 150;
	/**
	 * Four column widths for the C view, indexed 0 to 3, add up to 20 + 190 + 100 + 125 = 435.
	 */
	public static int ifCcolWidth0 = 20;
	public static int ifCcolWidth1 = 190;
	public static int ifCcolWidth2 = 100;
	public static int ifCcolWidth3 = 125;

	/**
	 * The F view has seven column widths, indexed 0 to 6, which add up to 20 + 175 + 65 + 60 + 60
	 * + 80 + 100 = 560.
	 */
	public static int ifFdivPixel = 180;
	public static int ifFcolWidth0 = 20;
	public static int ifFcolWidth1 = 175;
	public static int ifFcolWidth2 = 65;
	public static int ifFcolWidth3 = 60;
	public static int ifFcolWidth4 = 60;
	public static int ifFcolWidth5 = 80;
	public static int ifFcolWidth6 = 100;
	/**
	 * These are the F view's dialog labels: OK, Cancel and two mode names, read from keys that end
	 * in 56 to 59.
	 */
	public static String ifFcom1 = Messages.getString("ConstParam.OK_56"); //$NON-NLS-1$
	public static String ifFcom2 = Messages.getString("ConstParam.Cancel_57"); //$NON-NLS-1$
	public static String ifFcom3 = Messages.getString("ConstParam.Trans_Mode_58"); //$NON-NLS-1$
	public static String ifFcom4 = Messages.getString("ConstParam.Words_Mode_59"); //$NON-NLS-1$

	/*Timer使用に伴う定数*/
	public static int ONE_SECOND = 1000;

}
