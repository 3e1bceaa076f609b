/*
 * Builds a one-row status bar of one to five bevelled text labels laid out by GridBagLayout, and
 * writes messages into them by position. The constructor passes the label count to initialize,
 * which creates labels 1 through num through lazy getters and adds them left to right. A count
 * outside 1 to 5 throws an Exception. setMessage then targets a label by its 1-based position, so
 * it may only be given positions that the constructor created.
 */
package eldetec.closet.ui.parts;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * ステータスバーの作成を行うクラスです。
 * ＜主な変数＞
 * jLabel1～jLabel5  ステータスバーのメッセージを表示するラベルです。(左から順に配置)
 *
 */

public class StatusBar extends JPanel {

	/**
	 * A label stays null unless initialize created it: with a count of 3, jLabel4 and jLabel5
	 * remain null for the panel's whole life.
	 */
	private JLabel    jLabel1 = null;
	private JLabel    jLabel2 = null;
	private JLabel    jLabel3 = null;
	private JLabel    jLabel4 = null;
	private JLabel    jLabel5 = null;

	private static final long serialVersionUID = 1L;

/**
 * ステータスバーにコンポーネントを設定する（ラベル１つ）
 */

	public StatusBar() throws Exception {
		super();
		this.initialize(1);
	}
/**
 * ステータスバーにコンポーネントを設定する（ラベル）
 * パラメータ　 num（int）
 * num が１～５以外の場合、例外が発生します。
 */

	public StatusBar(int num) throws Exception {
		super();
		this.initialize(num);
	}
/**
 * 指定した位置のラベルにメッセージを表示します。
 * １～本ステータスバーの数まで指定可能。
 */
	public void setMessage(String str, int num) {

		// A position outside 1 to 5 falls through with no effect. A position above the count given
		// to the constructor reaches a null label and throws NullPointerException. Every message
		// gets a leading space, so a null str shows as " null".
		switch (num) {

		case 1:
			jLabel1.setText(" " + str);
			break;

		case 2:
			jLabel2.setText(" " + str);
			break;

		case 3:
			jLabel3.setText(" " + str);
			break;

		case 4:
			jLabel4.setText(" " + str);
			break;

		case 5:
			jLabel5.setText(" " + str);
			break;
		}
	}
/**
 * StatusBarの各コンポーネントを設定・配置します。
 */
	private void initialize(int num) throws Exception {

		GridBagLayout		gridbag = new GridBagLayout();
		GridBagConstraints  gridConsts = new GridBagConstraints();

		this.setLayout(gridbag);

		// Each case adds labels 1 to num in that order, so label 1 is always leftmost. Each getter
		// runs before its add, so add can pass null constraints and keep the constraints the
		// getter already registered with the layout.
		switch (num) {

			case 5:
				// Every label gets the same gridwidth, equal to the count (3 for three labels).
				// gridwidth is never set to REMAINDER, so the labels stay side by side in one row.
				gridConsts.gridwidth = num;
				this.add(getJLabel1(gridbag, gridConsts), null);
				this.add(getJLabel2(gridbag, gridConsts), null);
				this.add(getJLabel3(gridbag, gridConsts), null);
				this.add(getJLabel4(gridbag, gridConsts), null);
				this.add(getJLabel5(gridbag, gridConsts), null);
				break;

			case 4:
				gridConsts.gridwidth = num;
				this.add(getJLabel1(gridbag, gridConsts), null);
				this.add(getJLabel2(gridbag, gridConsts), null);
				this.add(getJLabel3(gridbag, gridConsts), null);
				this.add(getJLabel4(gridbag, gridConsts), null);
				break;

			case 3:
				gridConsts.gridwidth = num;
				this.add(getJLabel1(gridbag, gridConsts), null);
				this.add(getJLabel2(gridbag, gridConsts), null);
				this.add(getJLabel3(gridbag, gridConsts), null);
				break;
			case 2:
				gridConsts.gridwidth = num;
				this.add(getJLabel1(gridbag, gridConsts), null);
				this.add(getJLabel2(gridbag, gridConsts), null);
				break;

			case 1:
				gridConsts.gridwidth = num;
				this.add(getJLabel1(gridbag, gridConsts), null);
				break;

			default:
				throw new Exception ("StatusBarで利用できる数を超えての設定はできません。１～５で設定してください。");
		}

	}

	private JLabel getJLabel1(GridBagLayout gridbag, GridBagConstraints gridConsts) {
		if (jLabel1 == null ) {
			jLabel1 = new JLabel();
			// The starting text is a single space rather than empty, so the label has one line of
			// text height before any message arrives.
			jLabel1.setText(" ");
			jLabel1.setFont(new Font("Monospaced", Font.PLAIN, 12));
			jLabel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			// Label 1 gets weight 12 against 1 for each other label. With five labels the weights
			// are 12, 1, 1, 1, 1, so label 1 absorbs most of the spare width as the window grows.
			gridConsts.weightx = 12.0;
			gridConsts.fill = GridBagConstraints.HORIZONTAL;
			gridConsts.insets = new Insets(2,0,0,0);
			// The layout keeps its own copy of the constraints, which is why one
			// GridBagConstraints object can be changed and reused for each following label.
			gridbag.setConstraints(jLabel1, gridConsts);
		}
		return jLabel1;
	}

	private JLabel getJLabel2(GridBagLayout gridbag, GridBagConstraints gridConsts) {
		if (jLabel2 == null ) {
			jLabel2 = new JLabel();
			jLabel2.setText(" ");
			jLabel2.setFont(new Font("Monospaced", Font.PLAIN, 12));
			jLabel2.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			gridConsts.weightx = 1.0;
			gridConsts.fill = GridBagConstraints.HORIZONTAL;
			gridConsts.insets = new Insets(2,0,0,0);
			gridbag.setConstraints(jLabel2, gridConsts);
		}
		return jLabel2;
	}

	private JLabel getJLabel3(GridBagLayout gridbag, GridBagConstraints gridConsts) {
		if (jLabel3 == null ) {
			jLabel3 = new JLabel();
			jLabel3.setText(" ");
			jLabel3.setFont(new Font("Monospaced", Font.PLAIN, 12));
			jLabel3.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			gridConsts.weightx = 1.0;
			gridConsts.fill = GridBagConstraints.HORIZONTAL;
			gridConsts.insets = new Insets(2,0,0,0);
			gridbag.setConstraints(jLabel3, gridConsts);
		}
		return jLabel3;
	}

	private JLabel getJLabel4(GridBagLayout gridbag, GridBagConstraints gridConsts) {
		if (jLabel4 == null ) {
			jLabel4 = new JLabel();
			jLabel4.setText(" ");
			jLabel4.setFont(new Font("Monospaced", Font.PLAIN, 12));
			jLabel4.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			gridConsts.weightx = 1.0;
			gridConsts.fill = GridBagConstraints.HORIZONTAL;
			gridConsts.insets = new Insets(2,0,0,0);
			gridbag.setConstraints(jLabel4, gridConsts);
		}
		return jLabel4;
	}

	private JLabel getJLabel5(GridBagLayout gridbag, GridBagConstraints gridConsts) {
		if (jLabel5 == null ) {
			jLabel5 = new JLabel();
			jLabel5.setText(" ");
			jLabel5.setFont(new Font("Monospaced", Font.PLAIN, 12));
			jLabel5.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			gridConsts.weightx = 1.0;
			gridConsts.fill = GridBagConstraints.HORIZONTAL;
			gridConsts.insets = new Insets(2,0,0,0);
			gridbag.setConstraints(jLabel5, gridConsts);
		}
		return jLabel5;
	}
}
