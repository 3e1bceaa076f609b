/*
 * Builds a toolbar as a plain holder object around a JToolBar, rather than as a component itself.
 * The constructor fills the toolbar once, in this order: the Up button, a separator, the Search
 * button, the text input field and the Move button. The getInstance accessors hand those same
 * objects to callers, which place the toolbar and attach behaviour to the buttons.
 */
package eldetec.closet.ui.parts;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Eldetec-ClosetのＧＵＩにあるツールバーを設定します。
 * JButton:四角く囲ってある箇所のボタン
 * JTextField:隣にある矩形の枠
 * JLabel:上記に用いている区切り線
 * ToolBar(JToolBar):ボタンを囲っている箇所全体
 */

public class ToolBar {

	private JToolBar					jToolBar = null;

	private JButton						jBtnUp = null;
	private JButton						jBtnSearch = null;
	private JButton						jBtnMove = null;

	private JTextField					jTFldInputStr = null;

	public ToolBar() {
		super();
		initialize();
	}

	private void initialize() {

		jToolBar = new JToolBar();

		// The tooltips tell the user that Search reads the field to its right and Move reads the
		// field to its left. Placing the field between the two buttons satisfies both.
		jToolBar.add(getJBtnUp());

		jToolBar.add(separator());

		jToolBar.add(getJBtnSearch());
		jToolBar.add(getJTFldInputStr());

		jToolBar.add(getJBtnMove());

	}

	/**
	 * Returns a new label on each call, because one Swing component can sit in only one container.
	 * Disabling the label draws the bar in the look and feel's greyed text colour.
	 */
	public static JLabel separator() {
		JLabel separator = new JLabel("|");
		separator.setFont(new Font("Monospaced", Font.PLAIN, 20));
		separator.setVerticalTextPosition(SwingConstants.CENTER);
		separator.setEnabled(false);
		return separator;
	}

	private JButton getJBtnUp() {
		if ( jBtnUp == null ) {
			jBtnUp = new JButton();
			// Preferred, minimum and maximum size are all 58 by 25, so the toolbar can neither
			// stretch nor squeeze the button.
			jBtnUp.setPreferredSize(new Dimension(58,25));
			jBtnUp.setText("上へ");
			jBtnUp.setFont(new Font("Monospaced", Font.PLAIN, 12));
			// The icon is loaded from the classpath and scaled to 18 by 18 to fit inside the
			// 25-pixel-high button.
			Image img = new ImageIcon(getClass().getResource("/eldetec/closet/image/up.png")).getImage();
			jBtnUp.setIcon(new ImageIcon(img.getScaledInstance(18, 18, Image.SCALE_SMOOTH)));
			jBtnUp.setMaximumSize( new Dimension(58, 25) );
			jBtnUp.setMinimumSize( new Dimension(58, 25) );
			jBtnUp.setToolTipText("ひとつ上のディレクトリにカレントを移します。");
		}
		return jBtnUp;
	}

	private JButton getJBtnSearch() {
		if ( jBtnSearch == null ) {
			jBtnSearch = new JButton();
			jBtnSearch.setPreferredSize(new Dimension(58, 25));

			jBtnSearch.setText("検索");
			jBtnSearch.setFont(new Font("Monospaced", Font.PLAIN, 12));

			Image img = new ImageIcon(getClass().getResource("/eldetec/closet/image/search.png")).getImage();
			jBtnSearch.setIcon(new ImageIcon(img.getScaledInstance(18, 18, Image.SCALE_SMOOTH)));
			jBtnSearch.setMaximumSize( new Dimension(58,25) );
			jBtnSearch.setMinimumSize( new Dimension(58,25) );
			jBtnSearch.setToolTipText("『右』の枠内に検索したい文字列を記述しボタンを押下してください。");
		}
		return jBtnSearch;
	}
	private JButton getJBtnMove() {
		if ( jBtnMove == null ) {
			jBtnMove = new JButton();
			jBtnMove.setPreferredSize(new Dimension(58, 25));
			jBtnMove.setText("移動");
			jBtnMove.setFont(new Font("Monospaced", Font.PLAIN, 12));
			Image img = new ImageIcon(getClass().getResource("/eldetec/closet/image/move.png")).getImage();
			jBtnMove.setIcon(new ImageIcon(img.getScaledInstance(18, 18, Image.SCALE_SMOOTH)));
			jBtnMove.setMaximumSize( new Dimension(58,25) );
			jBtnMove.setMinimumSize( new Dimension(58,25) );
			jBtnMove.setToolTipText("『左』の枠内に移動したいディレクトリを記述しボタンを押下してください。");
		}
		return jBtnMove;
	}

	private JTextField getJTFldInputStr() {
		if ( jBtnMove == null ) {
			jTFldInputStr = new JTextField();
			jTFldInputStr.setPreferredSize(new Dimension(150, 25));
			jTFldInputStr.setFont(new Font("Monospaced", Font.PLAIN, 12));

			//変更が可能な箇所だけを指定する。
			int MaxSize = (new Double(jTFldInputStr.getMaximumSize().getWidth())).intValue();
			int MinSize = (new Double(jTFldInputStr.getMinimumSize().getWidth())).intValue();

			jTFldInputStr.setMaximumSize(new Dimension(MaxSize, 25));
			jTFldInputStr.setMinimumSize(new Dimension(MinSize, 25));
		}
		return jTFldInputStr;
	}

	/**
	 * Callers place this toolbar in their own container and attach listeners through the button
	 * getters; this class registers no actions itself.
	 */
	public JToolBar getInstanceJToolBar() {
		return jToolBar;
	}

	public JButton getInstanceJBtnMove() {
		return jBtnMove;
	}

	public JButton getInstanceJBtnSearch() {
		return jBtnSearch;
	}
	public JButton getInstanceJBtnUp() {
		return jBtnUp;
	}

	public JTextField getInstanceJTFldInputStr() {
		return jTFldInputStr;
	}
}
