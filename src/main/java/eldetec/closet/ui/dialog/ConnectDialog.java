/*
 * Collects FTP connection settings in a modal dialog and opens the connection itself when OK is
 * pressed. The constructor builds two panels whose lazy getters create each control and place it
 * through one shared GridBagLayout. It then installs a focus order that skips the controls the
 * current state leaves unused. The checkbox listener fills and locks user and password for
 * anonymous login, and the transfer mode combo enables or disables the encoding combo. The caller
 * runs showDialog, which blocks until the dialog is disposed, then reads the outcome and, after
 * success, the new FtpManager through getFtp.
 */
package eldetec.closet.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import eldetec.closet.ConstParam;
import eldetec.closet.net.ftp.FtpManager;
import eldetec.closet.util.LoggerUtil;
import eldetec.closet.util.PositionUtil;

/**
 * FTPサーバとの接続情報を設定するたのクラス.<br>
 * 
 *
 */
public class ConnectDialog extends JDialog implements ActionListener, ItemListener, FocusListener {
	/**
	 * Result returned by showDialog. It is set true only when OK passes the input check and
	 * ConnectFtpHost succeeds, so closing the window or cancelling leaves it false.
	 */
	private boolean DialogStatus = false;
	private Frame parentFrame = null;
	/**
	 * Holds the manager passed to the constructor until ConnectFtpHost replaces it with a new one
	 * on each OK attempt.
	 */
	private FtpManager ftp = null;
	private JTextArea console = null;
	private static final long serialVersionUID = 1L;
	private GridBagLayout layout = null;
	/**
	 * One constraints object reused by every cell getter: each getter overwrites the fields it
	 * needs before calling setConstraints, so a field it does not set keeps the previous getter's
	 * value.
	 */
	private GridBagConstraints constraints = null;
	private JLabel jLbljTF1 = null;
	private JTextField jTField1 = null;
	JCheckBox jChkBox1 = null;
	private JLabel jLbljTF2 = null;
	private JTextField jTField2 = null;
	private JLabel jLbljPF = null;
	private JPasswordField jPField = null;
	private JLabel jLbljCB1 = null;
	private JComboBox jCBox1 = null;
	private JLabel jLbljCB2 = null;
	JComboBox jCBox2 = null;
	private JButton jBtnOK = null;
	private JButton jBtnNG = null;
	private LoggerUtil log = LoggerUtil.getInstance();

	/**
	 * コンストラクタ<br>
	 * 
	 * @param owner
	 *            親フレーム
	 * @param ftp
	 *            FtpManagerクラス
	 * @param console
	 *            ログ表示用JTextArea
	 */
	public ConnectDialog(Frame owner, FtpManager ftp, JTextArea console) {
		// The true flag makes the dialog modal, which is what lets showDialog wait for the user's
		// choice.
		super(owner, true);
		initialize(owner, ftp, console);
	}

	private void initialize(Frame owner, FtpManager ftp, JTextArea console) {
		this.parentFrame = owner;
		this.ftp = ftp;
		this.console = console;
		// Reset here so that a dialog closed by any route other than a successful OK reports
		// false.
		DialogStatus = false;
		// The centre panel must be built first because its getter creates the layout and
		// constraints objects that the field getters write into.
		getContentPane().add(getJContentPane1(), BorderLayout.CENTER);
		getContentPane().add(getJContentPane2(), BorderLayout.SOUTH);
		setSize(new Dimension(255, 210));
		setLocation(PositionUtil.getPoint(owner, this, PositionUtil.POSITION_CENTER));

		// ダイアログ自体の設定
		setResizable(false);
		setTitle("FTP接続情報入力");
		// Closing the window only disposes the dialog and leaves DialogStatus unchanged, so
		// showDialog returns false.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				dispose();
			}
		});

		JRootPane rootPane = getRootPane();
		// The OK button exists only after getJContentPane2 has run above. Enter in any field then
		// triggers the same handler as clicking OK.
		rootPane.setDefaultButton(jBtnOK);

		// The array is built only after both panels are created above, because the getters
		// fill these fields; built earlier it would hold nulls. Indices: 0 host, 1 checkbox, 2
		// user, 3 password, 4 transfer mode, 5 encoding, 6 OK, 7 cancel.
		final Component[] order = new Component[] { jTField1, jChkBox1, jTField2, jPField, jCBox1, jCBox2, jBtnOK, jBtnNG };

		// 匿名ログイン時はユーザ・パスワード欄を、文字コード欄が無効な時はそれを飛ばす
		FocusTraversalPolicy policy = new FocusTraversalPolicy() {
			// Lookup view of the order array; indexOf returns -1 for a component not in it, which
			// the methods below turn into index 0 going forward and index 6 going back.
			java.util.List list = Arrays.asList(order);

			public Component getFirstComponent(Container focusCycleRoot) {
				return order[0];
			}

			public Component getLastComponent(Container focusCycleRoot) {
				return order[order.length - 1];
			}

			// Example with anonymous checked and Binary selected: host 0 goes to checkbox 1, then
			// to mode 4 (user and password are skipped), then to OK 6 (encoding is skipped), then
			// cancel 7, and the modulo wraps back to host 0.
			public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
				int index = list.indexOf(aComponent);
				if (jChkBox1.isSelected()) {
					switch (index) {
					case 1:
					case 2:
						index = 4;
						break;
					default:
						if (index == 4 && !jCBox2.isEnabled()) {
							index = 6;
						} else {
							index = (index + 1) % order.length;
						}
						break;
					}
				} else if (index == 4 && !jCBox2.isEnabled()) {
					index = 6;
				} else {
					index = (index + 1) % order.length;
				}
				return order[index];
			}

			// Mirrors getComponentAfter in reverse: with anonymous checked, both password 3 and
			// mode 4 jump back to the checkbox 1. When encoding is disabled, OK 6 jumps back to
			// mode 4. Otherwise the index steps back one, with the added length keeping host 0
			// wrapping to cancel 7 instead of going negative.
			public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
				int index = list.indexOf(aComponent);
				if (jChkBox1.isSelected()) {
					switch (index) {
					case 3:
					case 4:
						index = 1;
						break;
					default:
						if (index == 6 && !jCBox2.isEnabled()) {
							index = 4;
						} else {
							index = (index - 1 + order.length) % order.length;
						}
						break;
					}
				} else if (index == 6 && !jCBox2.isEnabled()) {
					index = 4;
				} else {
					index = (index - 1 + order.length) % order.length;
				}
				return order[index];
			}

			public Component getDefaultComponent(Container focusCycleRoot) {
				return order[0];
			}
		};
		setFocusTraversalPolicy(policy);
	}

	/**
	 * ダイアログを表示させるメソッド<br>
	 * モーダル型のため，Dialogを閉じるまで，他の操作は全て無効となる.<br>
	 * 
	 * @return OKボタンを押して接続できたらtrue<br>
	 *         それ以外で閉じたらfalse<br>
	 */
	public boolean showDialog() {
		// Because the dialog is modal, this call does not return until dispose hides it, so
		// DialogStatus already holds the final outcome when it is read.
		this.setVisible(true);
		return DialogStatus;
	}

	/**
	 * Shows an information message over the parent frame; it is used for input errors and
	 * connection failures.
	 */
	protected void InfoDialog(String msg) {
		JOptionPane.showMessageDialog(parentFrame, msg, "InfoDialog", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * FTPサーバ接続設定処理<br>
	 * 
	 * NG→false<br>
	 * OK→true<br>
	 * 
	 * @return false or true
	 */
	protected boolean ConnectFtpHost() {
		boolean ConnectFlag = false;
		try {
			if (!jChkBox1.isSelected()) {
				// The encoding is read from the combo even when Binary has disabled it, so its
				// last selection is still passed on.
				ftp = new FtpManager(jTField1.getText(), jTField2.getText(), new String(jPField.getPassword()), console, jCBox2.getSelectedItem().toString());
			} else {
				ftp = new FtpManager(jTField1.getText(), console, jCBox2.getSelectedItem().toString());
			}
			// If this throws, ftp already holds the new manager, but the method still returns
			// false; its connection is closed first.
			try {
				ftp.transMode(jCBox1.getSelectedItem().toString());
			} catch (Exception e) {
				ftp.getFTPSocket().close();
				throw e;
			}
			ConnectFlag = true;
		} catch (Exception e) {
			ConnectFlag = false;
			InfoDialog("ターゲットとの接続に失敗しました。\r\n" + e.toString());
			log.severe("ConnectFtpHost[TargetInfo]Host:" + jTField1.getText());
			log.severe("ConnectFtpHost[TargetInfo]User:" + jTField2.getText());
			// The password is written as a fixed mask so its text never reaches the log.
			log.severe("ConnectFtpHost[TargetInfo]Pwd:********");
			log.severe("ConnectFtpHost[exception]:" + e.toString());
		}
		return ConnectFlag;
	}

	/**
	 * This method initializes jContentPane1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane1() {
		// Each getter adds its own cell constraints while being created, so the add calls need no
		// constraints argument. Rows are 0 host, 1 checkbox spanning two columns, 2 user, 3
		// password, 4 mode, 5 encoding, with labels in column 0 and inputs in column 1.
		JPanel jContentPane1 = new JPanel();
		layout = new GridBagLayout();
		jContentPane1.setLayout(layout);
		constraints = new GridBagConstraints();
		jContentPane1.add(getJLbljTF1(), null);
		jContentPane1.add(getJTField1(), null);
		jContentPane1.add(getJChkBox1(), null);
		jContentPane1.add(getJLbljTF2(), null);
		jContentPane1.add(getJTField2(), null);
		jContentPane1.add(getJLbljPF(), null);
		jContentPane1.add(getJPField(), null);
		jContentPane1.add(getJLbljCB1(), null);
		jContentPane1.add(getJCBox1(), null);
		jContentPane1.add(getJLbljCB2(), null);
		jContentPane1.add(getJCBox2(), null);

		return jContentPane1;
	}

	/**
	 * This method initializes jContentPane2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane2() {
		// The button panel uses the panel's default layout and is placed in the south area by
		// initialize.
		JPanel jContentPane2 = new JPanel();
		jContentPane2.add(getJBtnOK(), null);
		jContentPane2.add(getJBtnNG(), null);
		return jContentPane2;
	}

	/**
	 * This method initializes jLbljTF1
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLbljTF1() {
		if (jLbljTF1 == null) {
			jLbljTF1 = new JLabel();
			jLbljTF1.setText("IP Address");
			constraints.gridwidth = 1;
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(1, 1, 1, 1);
			layout.setConstraints(jLbljTF1, constraints);
		}
		return jLbljTF1;
	}

	/**
	 * This method initializes jTField1
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTField1() {
		if (jTField1 == null) {
			jTField1 = new JTextField();
			jTField1.setPreferredSize(new Dimension(150, 19));
			// The dialog listens for focus so that focusGained can select the whole text on entry.
			jTField1.addFocusListener(this);
			constraints.gridwidth = 1;
			constraints.gridx = 1;
			constraints.gridy = 0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(1, 1, 1, 1);
			layout.setConstraints(jTField1, constraints);
		}
		return jTField1;
	}

	/**
	 * This method initializes jChkBox1
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJChkBox1() {
		if (jChkBox1 == null) {
			jChkBox1 = new JCheckBox("Anonymous Login ?");
			// Selecting or clearing this box runs itemStateChanged, which fills or clears the user
			// and password fields.
			jChkBox1.addItemListener(this);
			constraints.gridwidth = 2;
			constraints.gridx = 0;
			constraints.gridy = 1;
			// No insets are set here, so the checkbox keeps the (1, 1, 1, 1) insets left by the
			// host field getter.
			constraints.fill = GridBagConstraints.CENTER;
			layout.setConstraints(jChkBox1, constraints);
		}
		return jChkBox1;
	}

	/**
	 * This method initializes jLbljTF2
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLbljTF2() {
		if (jLbljTF2 == null) {
			jLbljTF2 = new JLabel();
			jLbljTF2.setText("User");
			constraints.gridwidth = 1;
			constraints.gridx = 0;
			constraints.gridy = 2;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(1, 1, 1, 1);
			layout.setConstraints(jLbljTF2, constraints);
		}
		return jLbljTF2;
	}

	/**
	 * This method initializes jTField2
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTField2() {
		if (jTField2 == null) {
			jTField2 = new JTextField();
			jTField2.setPreferredSize(new Dimension(150, 19));
			jTField2.addFocusListener(this);
			constraints.gridwidth = 1;
			constraints.gridx = 1;
			constraints.gridy = 2;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(1, 1, 1, 1);
			layout.setConstraints(jTField2, constraints);
		}
		return jTField2;
	}

	/**
	 * This method initializes jLbljPF
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLbljPF() {
		if (jLbljPF == null) {
			jLbljPF = new JLabel();
			jLbljPF.setText("Password");
			constraints.gridwidth = 1;
			constraints.gridx = 0;
			constraints.gridy = 3;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(1, 1, 1, 1);
			layout.setConstraints(jLbljPF, constraints);
		}
		return jLbljPF;
	}

	/**
	 * This method initializes jPField
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getJPField() {
		if (jPField == null) {
			jPField = new JPasswordField();
			jPField.setPreferredSize(new Dimension(150, 19));
			jPField.addFocusListener(this);
			constraints.gridwidth = 1;
			constraints.gridx = 1;
			constraints.gridy = 3;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(1, 1, 1, 1);
			layout.setConstraints(jPField, constraints);
		}
		return jPField;
	}

	/**
	 * This method initializes jLbljCB1
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLbljCB1() {
		if (jLbljCB1 == null) {
			jLbljCB1 = new JLabel();
			jLbljCB1.setText("Trans Mode");
			constraints.gridwidth = 1;
			constraints.gridx = 0;
			constraints.gridy = 4;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(1, 1, 1, 1);
			layout.setConstraints(jLbljCB1, constraints);
		}
		return jLbljCB1;
	}

	/**
	 * This method initializes jCBox1
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJCBox1() {
		if (jCBox1 == null) {
			jCBox1 = new JComboBox();
			jCBox1.addItem("Ascii");
			jCBox1.addItem("Binary");
			jCBox1.setPreferredSize(new Dimension(55, 25));
			jCBox1.setMaximumSize(new Dimension(55, 25));
			jCBox1.setSize(new Dimension(55, 25));
			// Changes to this combo arrive in actionPerformed under this command, where choosing
			// Binary disables the encoding combo.
			jCBox1.addActionListener(this);
			jCBox1.setActionCommand(ConstParam.ifFcom3);
			constraints.gridwidth = 1;
			constraints.gridx = 1;
			constraints.gridy = 4;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(1, 1, 1, 1);
			layout.setConstraints(jCBox1, constraints);
		}
		return jCBox1;
	}

	/**
	 * This method initializes jLbljCB2
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLbljCB2() {
		if (jLbljCB2 == null) {
			jLbljCB2 = new JLabel();
			jLbljCB2.setText("Word Code");
			constraints.gridwidth = 1;
			constraints.gridx = 0;
			constraints.gridy = 5;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(1, 1, 1, 1);
			layout.setConstraints(jLbljCB2, constraints);
		}
		return jLbljCB2;
	}

	/**
	 * This method initializes jCBox2
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJCBox2() {
		if (jCBox2 == null) {
			jCBox2 = new JComboBox();
			// The item text is passed unchanged as a string to the FtpManager constructor in
			// ConnectFtpHost.
			jCBox2.addItem("JISAutoDetect");
			jCBox2.addItem("SJIS");
			jCBox2.addItem("EUC-JP");
			jCBox2.addItem("UTF-8");
			jCBox2.addItem("ISO-8859-1");
			jCBox2.setPreferredSize(new Dimension(75, 25));
			jCBox2.setMaximumSize(new Dimension(75, 25));
			jCBox2.setSize(new Dimension(75, 25));
			jCBox2.addActionListener(this);
			jCBox2.setActionCommand(ConstParam.ifFcom4);
			constraints.gridwidth = 1;
			constraints.gridx = 1;
			constraints.gridy = 5;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(1, 1, 1, 1);
			layout.setConstraints(jCBox2, constraints);
		}
		return jCBox2;
	}

	/**
	 * This method initializes jBtnOK
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJBtnOK() {
		if (jBtnOK == null) {
			// The same constant is both the button text and its action command, and
			// actionPerformed compares against it.
			jBtnOK = new JButton(ConstParam.ifFcom1);
			jBtnOK.addActionListener(this);
			jBtnOK.setActionCommand(ConstParam.ifFcom1);
		}
		return jBtnOK;
	}

	/**
	 * This method initializes jBtnNG
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJBtnNG() {
		if (jBtnNG == null) {
			jBtnNG = new JButton(ConstParam.ifFcom2);
			jBtnNG.addActionListener(this);
			jBtnNG.setActionCommand(ConstParam.ifFcom2);
		}
		return jBtnNG;
	}

	/**
	 * アクションイベントの実装メソッド<br>
	 */
	public void actionPerformed(ActionEvent e) {
		// アクションコマンドの取得
		String com = e.getActionCommand();
		// 転送モードが変更された場合
		if (com.equals(ConstParam.ifFcom3)) {
			if (this.jCBox1.getSelectedItem().toString().equals("Binary")) {
				this.jCBox2.setEnabled(false);
			} else {
				this.jCBox2.setEnabled(true);
			}
		}

		if (com.equals(ConstParam.ifFcom1)) {
			// All three fields must be non-empty. Anonymous login passes this check because
			// itemStateChanged has filled user and password.
			if (jTField1.getText().length() != 0 && jTField2.getText().length() != 0 && new String(jPField.getPassword()).length() != 0) {
				if (ConnectFtpHost()) {
					DialogStatus = true;
					// Disposing ends the modal wait in showDialog, which then returns the true
					// just stored.
					dispose();
				} else {
					DialogStatus = false;
				}
			} else {
				DialogStatus = false;
				InfoDialog("接続先の情報を正しく入力してください。");
			}
		} else if (com.equals(ConstParam.ifFcom2)) {
			DialogStatus = false;
			dispose();
		}
	}

	/**
	 * Checking anonymous fills in fixed user and password values and disables both fields.
	 * Unchecking empties and re-enables them, so the OK check then requires new input.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getItemSelectable();
		if (source == jChkBox1) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				jTField2.setText("anonymous");
				jTField2.setEnabled(false);
				jPField.setText("guest@unknown.com");
				jPField.setEnabled(false);
			} else {
				jTField2.setText("");
				jTField2.setEnabled(true);
				jPField.setText("");
				jPField.setEnabled(true);
			}
		}
	}

	/**
	 * Only the three text inputs are handled. Selecting all their text means typing replaces the
	 * old value instead of appending to it.
	 */
	public void focusGained(FocusEvent e) {
		Component compo = e.getComponent();
		if (compo == jTField1 || compo == jTField2 || compo == jPField) {
			JTextComponent jTCompo = (JTextComponent) compo;
			jTCompo.selectAll();
		}
	}

	public void focusLost(FocusEvent e) {
	}

	/**
	 * Gives callers the combo itself rather than its value, so they can read whichever item was
	 * selected when the dialog closed.
	 */
	public JComboBox getInstanceJCBox1() {
		return this.jCBox1;
	}

	public JComboBox getInstanceJCBox2() {
		return this.jCBox2;
	}

	public String getServerName() {
		return this.jTField1.getText();
	}

	public String getLoginUser() {
		return this.jTField2.getText();
	}

	public JTextArea getConsole() {
		return this.console;
	}

	/**
	 * After a successful showDialog this is the connected manager built by ConnectFtpHost. If OK
	 * was never pressed, it is still the manager passed to the constructor.
	 */
	public FtpManager getFtp() {
		return this.ftp;
	}
}
