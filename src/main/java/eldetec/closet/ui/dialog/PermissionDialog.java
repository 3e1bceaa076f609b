/*
 * Edits Unix-style permission bits in a modal dialog of nine check boxes, converting a
 * ten-character symbolic string such as "-rwxr-x---" into a three-digit octal string such as
 * "750". The caller passes the symbolic string to setPermissionStr, which parses it into nine
 * weight fields and an initial octal result. showDialog then ticks the boxes from those fields and
 * blocks until the dialog is disposed. Each toggle updates its weight field through
 * itemStateChanged, and only the OK button folds the fields back into the octal string, so Cancel
 * or closing the window returns the value computed from the input.
 */
package eldetec.closet.ui.dialog;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import eldetec.closet.util.LoggerUtil;
import eldetec.closet.util.PositionUtil;

public class PermissionDialog extends JDialog implements ItemListener {
	/**
	 * Symbolic string as last passed to setPermissionStr; the dialog never rewrites it, so
	 * getPermissionStr does not reflect edits made in the dialog.
	 */
	private String permissionStr = new String();
	/**
	 * Three-digit octal result returned by showDialog; it starts empty, so a caller that never
	 * calls setPermissionStr and then cancels gets an empty string.
	 */
	private String permissionVal = new String();
	/**
	 * Each of these nine fields holds its bit's weight when set (4 for read, 2 for write, 1 for
	 * execute) and 0 when clear, so a class digit is simply the sum of its three fields.
	 */
	private int pOwnerR = 0;
	private int pOwnerW = 0;
	private int pOwnerX = 0;
	private int pGroupR = 0;
	private int pGroupW = 0;
	private int pGroupX = 0;
	private int pOtherR = 0;
	private int pOtherW = 0;
	private int pOtherX = 0;

	private JPanel jContentPane = null;
	private JPanel jPanelOwner = null;
	private JPanel jPanelGroup = null;
	private JPanel jPanelOther = null;
	private JLabel jLabelOwner = null;
	private JLabel jLabelGroup = null;
	private JLabel jLabelOther = null;
	private JCheckBox jCheckBoxOwnerR = null;
	private JCheckBox jCheckBoxOwnerW = null;
	private JCheckBox jCheckBoxOwnerX = null;
	private JCheckBox jCheckBoxGroupR = null;
	private JCheckBox jCheckBoxGroupW = null;
	private JCheckBox jCheckBoxGroupX = null;
	private JCheckBox jCheckBoxOtherR = null;
	private JCheckBox jCheckBoxOtherW = null;
	private JCheckBox jCheckBoxOtherX = null;
	private JButton jButtonOK = null;
	private JButton jButtonCancel = null;

	private static final long serialVersionUID = 1L;

	private LoggerUtil log = LoggerUtil.getInstance();

	public PermissionDialog(Frame owner) {
		// Modal, so setVisible(true) in showDialog blocks until one of the handlers calls dispose.
		super(owner, true);
		initialize(owner);
	}

	public String getPermissionStr() {
		return permissionStr;
	}

	/**
	 * Expects the ten-character form: index 0, the file type, is skipped, and characters 1-3, 4-6
	 * and 7-9 are owner, group and other. For "-rwxr-x---" this stores owner weights 4, 2, 1,
	 * group 4, 0, 1, other all 0, and permissionVal "750".
	 */
	public void setPermissionStr(String permissionStr) {
		this.permissionStr = permissionStr;

		permissionVal = permissionChange(permissionStr);
		pOwnerR = chkckVal(permissionStr.substring(1, 2));
		pOwnerW = chkckVal(permissionStr.substring(2, 3));
		pOwnerX = chkckVal(permissionStr.substring(3, 4));

		pGroupR = chkckVal(permissionStr.substring(4, 5));
		pGroupW = chkckVal(permissionStr.substring(5, 6));
		pGroupX = chkckVal(permissionStr.substring(6, 7));

		pOtherR = chkckVal(permissionStr.substring(7, 8));
		pOtherW = chkckVal(permissionStr.substring(8, 9));
		// substring(9) takes the rest of the string, which is the single last character for a
		// ten-character input.
		pOtherX = chkckVal(permissionStr.substring(9));
	}

	/**
	 * This method initializes this
	 */
	private void initialize(Frame owner) {
		this.setSize(300, 187);
		this.setResizable(false);
		this.setTitle("属性の設定");
		// The content pane must be built before the default button is set, because getJContentPane
		// is what creates jButtonOK; in the other order setDefaultButton would receive null.
		this.setContentPane(getJContentPane());
		this.setLocation(PositionUtil.getPoint(owner, this));
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window only disposes and leaves permissionVal as setPermissionStr
				// computed it, so it behaves like Cancel.
				dispose();
			}
		});

		JRootPane rootPane = getRootPane();
		// Pressing Enter in the dialog fires the OK button.
		rootPane.setDefaultButton(jButtonOK);
	}

	/**
	 * Shows the dialog modally and returns the octal permission value
	 *
	 * @return String
	 */
	public String showDialog() {
		// The boxes start unchecked, so selecting one here fires itemStateChanged, which writes
		// the same weight back into its field; a field at 0 leaves its box unchecked and fires
		// nothing.
		jCheckBoxOwnerR.setSelected(pOwnerR > 0);
		jCheckBoxOwnerW.setSelected(pOwnerW > 0);
		jCheckBoxOwnerX.setSelected(pOwnerX > 0);

		jCheckBoxGroupR.setSelected(pGroupR > 0);
		jCheckBoxGroupW.setSelected(pGroupW > 0);
		jCheckBoxGroupX.setSelected(pGroupX > 0);

		jCheckBoxOtherR.setSelected(pOtherR > 0);
		jCheckBoxOtherW.setSelected(pOtherW > 0);
		jCheckBoxOtherX.setSelected(pOtherX > 0);

		// Blocks because the dialog is modal, and returns after OK, Cancel or the window close has
		// called dispose.
		this.setVisible(true);

		// Holds freshly summed digits only if OK was pressed; otherwise it is the value from
		// setPermissionStr, even if boxes were toggled.
		return permissionVal;
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// Null layout: each component is placed by the absolute bounds set in its getter. The
			// three class panels sit side by side at x 9, 103 and 197, each 85 wide, with the
			// buttons below them at y 120.
			jContentPane.setLayout(null);
			jContentPane.add(getJPanelOwner(), null);
			jContentPane.add(getJPanelGroup(), null);
			jContentPane.add(getJPanelOther(), null);
			jContentPane.add(getJButtonOK(), null);
			jContentPane.add(getJButtonCancel(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanelOwner
	 *
	 * @return JPanel
	 */
	private JPanel getJPanelOwner() {
		if (jPanelOwner == null) {
			jLabelOwner = new JLabel();
			jLabelOwner.setBounds(new Rectangle(10, 3, 56, 16));
			jLabelOwner.setText("所有者");
			jPanelOwner = new JPanel();
			jPanelOwner.setLayout(null);
			jPanelOwner.setBounds(new Rectangle(9, 7, 85, 105));
			jPanelOwner.add(jLabelOwner, null);
			jPanelOwner.add(getJCheckBoxOwnerR(), null);
			jPanelOwner.add(getJCheckBoxOwnerW(), null);
			jPanelOwner.add(getJCheckBoxOwnerX(), null);
		}
		return jPanelOwner;
	}

	/**
	 * This method initializes jPanelGroup
	 *
	 * @return JPanel
	 */
	private JPanel getJPanelGroup() {
		if (jPanelGroup == null) {
			jLabelGroup = new JLabel();
			jLabelGroup.setBounds(new Rectangle(10, 3, 56, 16));
			jLabelGroup.setText("グループ");
			jPanelGroup = new JPanel();
			jPanelGroup.setLayout(null);
			jPanelGroup.setBounds(new Rectangle(103, 7, 85, 105));
			jPanelGroup.add(jLabelGroup, null);
			jPanelGroup.add(getJCheckBoxGroupR(), null);
			jPanelGroup.add(getJCheckBoxGroupW(), null);
			jPanelGroup.add(getJCheckBoxGroupX(), null);
		}
		return jPanelGroup;
	}

	/**
	 * This method initializes jPanelOther
	 *
	 * @return JPanel
	 */
	private JPanel getJPanelOther() {
		if (jPanelOther == null) {
			jLabelOther = new JLabel();
			jLabelOther.setBounds(new Rectangle(10, 3, 56, 16));
			jLabelOther.setText("その他");
			jPanelOther = new JPanel();
			jPanelOther.setLayout(null);
			jPanelOther.setBounds(new Rectangle(197, 7, 85, 105));
			jPanelOther.add(jLabelOther, null);
			jPanelOther.add(getJCheckBoxOtherR(), null);
			jPanelOther.add(getJCheckBoxOtherW(), null);
			jPanelOther.add(getJCheckBoxOtherX(), null);
		}
		return jPanelOther;
	}

	/**
	 * This method initializes jCheckBoxOwnerR
	 *
	 * @return JCheckBox
	 */
	private JCheckBox getJCheckBoxOwnerR() {
		if (jCheckBoxOwnerR == null) {
			jCheckBoxOwnerR = new JCheckBox();
			jCheckBoxOwnerR.setBounds(new Rectangle(11, 23, 66, 21));
			jCheckBoxOwnerR.setText("読込み");
			// The dialog itself is the listener for all nine boxes, and itemStateChanged tells
			// them apart by identity.
			jCheckBoxOwnerR.addItemListener(this);
		}
		return jCheckBoxOwnerR;
	}

	/**
	 * This method initializes jCheckBoxOwnerW
	 *
	 * @return JCheckBox
	 */
	private JCheckBox getJCheckBoxOwnerW() {
		if (jCheckBoxOwnerW == null) {
			jCheckBoxOwnerW = new JCheckBox();
			jCheckBoxOwnerW.setBounds(new Rectangle(11, 50, 66, 21));
			jCheckBoxOwnerW.setText("書込み");
			jCheckBoxOwnerW.addItemListener(this);
		}
		return jCheckBoxOwnerW;
	}

	/**
	 * This method initializes jCheckBoxOwnerX
	 *
	 * @return JCheckBox
	 */
	private JCheckBox getJCheckBoxOwnerX() {
		if (jCheckBoxOwnerX == null) {
			jCheckBoxOwnerX = new JCheckBox();
			jCheckBoxOwnerX.setBounds(new Rectangle(11, 77, 66, 21));
			jCheckBoxOwnerX.setText("実行");
			jCheckBoxOwnerX.addItemListener(this);
		}
		return jCheckBoxOwnerX;
	}

	/**
	 * This method initializes jCheckBoxGroupR
	 *
	 * @return JCheckBox
	 */
	private JCheckBox getJCheckBoxGroupR() {
		if (jCheckBoxGroupR == null) {
			jCheckBoxGroupR = new JCheckBox();
			jCheckBoxGroupR.setBounds(new Rectangle(11, 23, 66, 21));
			jCheckBoxGroupR.setText("読込み");
			jCheckBoxGroupR.addItemListener(this);
		}
		return jCheckBoxGroupR;
	}

	/**
	 * This method initializes jCheckBoxGroupW
	 *
	 * @return JCheckBox
	 */
	private JCheckBox getJCheckBoxGroupW() {
		if (jCheckBoxGroupW == null) {
			jCheckBoxGroupW = new JCheckBox();
			jCheckBoxGroupW.setBounds(new Rectangle(11, 50, 66, 21));
			jCheckBoxGroupW.setText("書込み");
			jCheckBoxGroupW.addItemListener(this);
		}
		return jCheckBoxGroupW;
	}

	/**
	 * This method initializes jCheckBoxGroupX
	 *
	 * @return JCheckBox
	 */
	private JCheckBox getJCheckBoxGroupX() {
		if (jCheckBoxGroupX == null) {
			jCheckBoxGroupX = new JCheckBox();
			jCheckBoxGroupX.setBounds(new Rectangle(11, 77, 66, 21));
			jCheckBoxGroupX.setText("実行");
			jCheckBoxGroupX.addItemListener(this);
		}
		return jCheckBoxGroupX;
	}

	/**
	 * This method initializes jCheckBoxOtherR
	 *
	 * @return JCheckBox
	 */
	private JCheckBox getJCheckBoxOtherR() {
		if (jCheckBoxOtherR == null) {
			jCheckBoxOtherR = new JCheckBox();
			jCheckBoxOtherR.setBounds(new Rectangle(11, 23, 66, 21));
			jCheckBoxOtherR.setText("読込み");
			jCheckBoxOtherR.addItemListener(this);
		}
		return jCheckBoxOtherR;
	}

	/**
	 * This method initializes jCheckBoxOtherW
	 *
	 * @return JCheckBox
	 */
	private JCheckBox getJCheckBoxOtherW() {
		if (jCheckBoxOtherW == null) {
			jCheckBoxOtherW = new JCheckBox();
			jCheckBoxOtherW.setBounds(new Rectangle(11, 50, 66, 21));
			jCheckBoxOtherW.setText("書込み");
			jCheckBoxOtherW.addItemListener(this);
		}
		return jCheckBoxOtherW;
	}

	/**
	 * This method initializes jCheckBoxOtherX
	 *
	 * @return JCheckBox
	 */
	private JCheckBox getJCheckBoxOtherX() {
		if (jCheckBoxOtherX == null) {
			jCheckBoxOtherX = new JCheckBox();
			jCheckBoxOtherX.setBounds(new Rectangle(11, 77, 66, 21));
			jCheckBoxOtherX.setText("実行");
			jCheckBoxOtherX.addItemListener(this);
		}
		return jCheckBoxOtherX;
	}

	/**
	 * This method initializes jButtonOK
	 *
	 * @return JButton
	 */
	private JButton getJButtonOK() {
		if (jButtonOK == null) {
			jButtonOK = new JButton();
			jButtonOK.setBounds(new Rectangle(53, 120, 64, 25));
			jButtonOK.setText("設定");
			jButtonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					log.info("actionPerformed[設定]");

					// Each class digit is the sum of its weights, at most 4 + 2 + 1 = 7, so each
					// part is one character. For owner read and write, group read and other read
					// the result is "644".
					permissionVal =
						Integer.toString(pOwnerR + pOwnerW + pOwnerX)
							+ Integer.toString(pGroupR + pGroupW + pGroupX)
							+ Integer.toString(pOtherR + pOtherW + pOtherX);

					dispose();
				}
			});
		}
		return jButtonOK;
	}

	/**
	 * This method initializes jButtonCancel
	 *
	 * @return JButton
	 */
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new JButton();
			jButtonCancel.setBounds(new Rectangle(171, 120, 64, 25));
			jButtonCancel.setText("中止");
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					log.info("actionPerformed[中止]");

					dispose();
				}
			});
		}
		return jButtonCancel;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
		// The cast holds because this listener is added only to the nine permission check boxes.
		JCheckBox source = (JCheckBox) e.getItemSelectable();

		log.info(
			new StringBuffer("itemStateChanged[")
				.append(source.toString())
				.append(":")
				.append(
					e.getStateChange() == ItemEvent.SELECTED
						? "SELECTED"
						: "DESELECTED")
				.append("]")
				.toString());

		// Selection stores the bit's weight and deselection stores 0, keeping the fields ready for
		// summing in the OK handler.
		if (source == jCheckBoxOwnerR) {
			pOwnerR = e.getStateChange() == ItemEvent.SELECTED ? 4 : 0;
		} else if (source == jCheckBoxOwnerW) {
			pOwnerW = e.getStateChange() == ItemEvent.SELECTED ? 2 : 0;
		} else if (source == jCheckBoxOwnerX) {
			pOwnerX = e.getStateChange() == ItemEvent.SELECTED ? 1 : 0;
		} else if (source == jCheckBoxGroupR) {
			pGroupR = e.getStateChange() == ItemEvent.SELECTED ? 4 : 0;
		} else if (source == jCheckBoxGroupW) {
			pGroupW = e.getStateChange() == ItemEvent.SELECTED ? 2 : 0;
		} else if (source == jCheckBoxGroupX) {
			pGroupX = e.getStateChange() == ItemEvent.SELECTED ? 1 : 0;
		} else if (source == jCheckBoxOtherR) {
			pOtherR = e.getStateChange() == ItemEvent.SELECTED ? 4 : 0;
		} else if (source == jCheckBoxOtherW) {
			pOtherW = e.getStateChange() == ItemEvent.SELECTED ? 2 : 0;
		} else if (source == jCheckBoxOtherX) {
			pOtherX = e.getStateChange() == ItemEvent.SELECTED ? 1 : 0;
		}
	}

	/**
	 * Public helper that converts a symbolic string to octal digits without touching the dialog's
	 * fields. Any length other than ten gives "000". Otherwise index 0 is ignored and each
	 * three-character group becomes one digit, so "drwxr-xr-x" gives "755".
	 */
	public String permissionChange(String strPermission) {
		if (strPermission.length() != 10) {
			return "000";
		}

		String val = new String();
		val += permissionValue(strPermission.substring(1, 4));
		val += permissionValue(strPermission.substring(4, 7));
		val += permissionValue(strPermission.substring(7));

		return val;
	}

	/**
	 * Sums the weights of a three-letter group; for "r-s" that is 4 + 0 + 1 = 5.
	 */
	private String permissionValue(String pVal) {
		int rwx = 0;

		rwx += chkckVal(pVal.substring(0, 1));
		rwx += chkckVal(pVal.substring(1, 2));
		rwx += chkckVal(pVal.substring(2));

		return Integer.toString(rwx);
	}

	/**
	 * Maps a single letter to its weight. A lowercase 's' or 't' in the execute slot (setuid,
	 * setgid, sticky) also means execute. Anything else, including '-', 'S', 'T', an empty string
	 * or more than one character, gives 0.
	 */
	private int chkckVal(String val) {
		int rwx = 0;

		// The weight depends only on the letter and not on which of the three positions it
		// occupies. The three checks are mutually exclusive because a string can equal at most one
		// of the letters.
		if (val.equals("r")) {
			rwx = 4;
		}
		if (val.equals("w")) {
			rwx = 2;
		}
		if (val.equals("x") || val.equals("s") || val.equals("t")) {
			rwx = 1;
		}

		return rwx;
	}
}
