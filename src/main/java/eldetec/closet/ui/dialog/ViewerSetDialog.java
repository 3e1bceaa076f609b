/*
 * Asks for the full path of a file viewer in a modal dialog that shows the current setting. The
 * path can be typed or picked with a file chooser, and it is returned only when confirmed. A
 * caller sets the displayed path with setCurrentPath and then calls showDialog, which blocks until
 * a button or the window close disposes the dialog. The OK handler records the confirmation in
 * OKFlag; showDialog reads it after the wait and returns the text field's contents, or null when
 * it is not set.
 */
package eldetec.closet.ui.dialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.JTextField;

import eldetec.closet.util.LoggerUtil;
import eldetec.closet.util.PositionUtil;

public class ViewerSetDialog extends JDialog {

    /**
     * Reference to the dialog for use inside the anonymous listeners, where this names the
     * listener; it parents the file chooser.
     */
    private ViewerSetDialog me;
	private String returnPath = new String();
	/**
	 * Set only by the OK button; it decides whether showDialog returns the text field's contents
	 * or null.
	 */
	private boolean OKFlag = false;

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;
	private JLabel jLblImage = null;
	private JLabel jLblMsg1 = null;
	private JLabel jLblMsg2 = null;
	private JLabel jLblCurrentPath = null;
	private JTextField jTxtNextPath = null;
	private JButton jButton = null;
	private JButton jButton1 = null;
	private JButton jButton2 = null;

	private LoggerUtil log = LoggerUtil.getInstance();

	/**
	 * Creates a modal dialog owned by the given frame
	 */
	public ViewerSetDialog(Frame owner) {
		super(owner, true);
		me = this;
		initialize(owner);
	}

	/**
	 * This method initializes this
	 */
	private void initialize(Frame owner) {
		this.setContentPane(getJContentPane());
		this.setSize(431, 161);
		this.setLocation(PositionUtil.getPoint(owner, this));
		this.setResizable(false);
		this.setTitle("ファイルビューアーの設定");
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		JRootPane rootPane = getRootPane();
		// Enter fires the OK button. jButton1 already exists at this point because
		// setContentPane(getJContentPane()) ran first.
		rootPane.setDefaultButton(jButton1);

		// Replaces the initial empty string, so Cancel or closing the window makes showDialog
		// return null rather than "".
		returnPath = null;
	}

	public String showDialog() {
		this.setVisible(true);

		if(OKFlag){
			// The text is returned as typed, without validation, so pressing OK with an empty
			// field yields an empty string.
			returnPath = jTxtNextPath.getText();
		}

		return returnPath;
	}

	/**
	 * Must be called before showDialog, which blocks while the dialog is open.
	 */
	public void setCurrentPath(String path){
		jLblCurrentPath.setText(path);
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getJLblImage(), null);
			jContentPane.add(getJLblMsg1(), null);
			jContentPane.add(getJLblMsg2(), null);
			jContentPane.add(getJTxtNextPath(), null);
			jContentPane.add(getJButton(), null);
			jContentPane.add(getJButton1(), null);
			jContentPane.add(getJButton2(), null);
			jContentPane.add(getJLblCurrentPath(), null);
			// Setting the size has no effect on placement, since the null layout positions every
			// child by its own bounds.
			jContentPane.setSize(426, 139);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jLblImage
	 *
	 * @return JLabel
	 */
	private JLabel getJLblImage() {
		if (jLblImage == null) {
			jLblImage = new JLabel();
			jLblImage.setBounds(9, 9, 51, 55);
			jLblImage.setText("");
			jLblImage.setIcon(new ImageIcon(getClass().getResource("/eldetec/closet/image/j_question.jpg")));
			jLblImage.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return jLblImage;
	}

	/**
	 * This method initializes jLblMsg1
	 *
	 * @return JLabel
	 */
	private JLabel getJLblMsg1() {
		if (jLblMsg1 == null) {
			jLblMsg1 = new JLabel();
			jLblMsg1.setBounds(65, 9, 352, 18);
			jLblMsg1.setText("ファイルビューアーをフルパスで入力してください。");
		}
		return jLblMsg1;
	}

	/**
	 * This method initializes jLblMsg2
	 *
	 * @return JLabel
	 */
	private JLabel getJLblMsg2() {
		if (jLblMsg2 == null) {
			jLblMsg2 = new JLabel();
			jLblMsg2.setBounds(78, 29, 145, 18);
			jLblMsg2.setText("現在のビューアー設定：");
		}
		return jLblMsg2;
	}

	/**
	 * This method initializes jLblCurrentPath
	 *
	 * @return JLabel
	 */
	private JLabel getJLblCurrentPath() {
		if (jLblCurrentPath == null) {
			jLblCurrentPath = new JLabel();
			jLblCurrentPath.setBounds(78, 49, 339, 18);
			jLblCurrentPath.setText("");
		}
		return jLblCurrentPath;
	}

	/**
	 * This method initializes jTxtNextPath
	 *
	 * @return JTextField
	 */
	private JTextField getJTxtNextPath() {
		if (jTxtNextPath == null) {
			jTxtNextPath = new JTextField();
			jTxtNextPath.setBounds(23, 73, 326, 23);
		}
		return jTxtNextPath;
	}

	/**
	 * This method initializes jButton
	 *
	 * @return JButton
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setBounds(354, 73, 60, 23);
			jButton.setText("参照");
			jButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					log.info("actionPerformed[参照]");

					JFileChooser chooser = new JFileChooser();
					// The chooser's return code is ignored; the selected file alone decides what
					// happens next.
					chooser.showOpenDialog(me);

					// Only a non-null selected file replaces the field's text; otherwise the field
					// keeps whatever the user typed.
					if(chooser.getSelectedFile() != null){
						jTxtNextPath.setText(chooser.getSelectedFile().getAbsolutePath());
					}
				}
			});
		}
		return jButton;
	}

	/**
	 * This method initializes jButton1
	 *
	 * @return JButton
	 */
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setBounds(138, 105, 72, 23);
			jButton1.setText("設定");
			jButton1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					log.info("actionPerformed[設定]");

					// dispose ends the modal wait in showDialog, which then reads this flag.
					OKFlag = true;

					dispose();
				}
			});
		}
		return jButton1;
	}

	/**
	 * This method initializes jButton2
	 *
	 * @return JButton
	 */
	private JButton getJButton2() {
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setBounds(218, 105, 72, 23);
			jButton2.setText("中止");
			jButton2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					log.info("actionPerformed[中止]");

					// Leaves OKFlag false, so showDialog returns null.
					dispose();
				}
			});
		}
		return jButton2;
	}

}
