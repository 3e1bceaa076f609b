/*
 * Builds a modeless dialog with a message line, a changeable note line and a cancel button, placed
 * relative to the owner by PositionUtil. Cancelling never closes the window: the button and the
 * window's close box only raise a flag that the worker polls through isCanceled, and the worker
 * calls close when it stops. Whether the constructor shows the dialog at once is left to
 * showAtOnce, which subclasses can override.
 */
package eldetec.closet.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import eldetec.closet.util.PositionUtil;

/**
 * 処理中メッセージと「取消し」ボタンだけのモードレスダイアログ
 * (ProgressMonitorの代わりにワーカースレッドから開く)
 */
public class ProgressDialog2 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Protected so a subclass can add its own component, such as a progress bar in the center.
	 */
	protected JPanel jContentPane = null;
	private JLabel jLblNote = null;
	/**
	 * volatile because the listeners set it on the event dispatch thread while a worker thread
	 * reads it.
	 */
	private volatile boolean canceled = false;

	public ProgressDialog2(Frame owner, String message, String note) {
		super(owner, false);
		this.setTitle("進行状況");
		jContentPane = new JPanel(new BorderLayout(5, 5));
		jContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel jPnlMsg = new JPanel(new GridLayout(0, 1));
		jPnlMsg.add(new JLabel(message));
		jLblNote = new JLabel();
		setNote(note);
		jPnlMsg.add(jLblNote);
		jContentPane.add(jPnlMsg, BorderLayout.NORTH);
		JButton jBtnCancel = new JButton("取消し");
		jBtnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				canceled = true;
			}
		});
		JPanel jPnlBtn = new JPanel();
		jPnlBtn.add(jBtnCancel);
		jContentPane.add(jPnlBtn, BorderLayout.SOUTH);
		this.setContentPane(jContentPane);
		// With DO_NOTHING_ON_CLOSE the close box no longer hides the dialog while the work goes
		// on; the listener below only marks a cancel.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// ×ボタンも取消し扱い
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				canceled = true;
			}
		});
		this.setSize(400, 150);
		this.setLocation(PositionUtil.getPoint(owner, this));
		// This runs before any subclass constructor body, so an override of showAtOnce must not
		// depend on subclass fields.
		if (showAtOnce()) {
			this.setVisible(true);
		}
	}

	/**
	 * 生成と同時に表示するか(ProgressDialogは進捗を見てから表示する)
	 */
	protected boolean showAtOnce() {
		return true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setNote(String note) {
		// A null note shows a single space instead.
		jLblNote.setText(note == null ? " " : note);
	}

	/**
	 * 閉じる(2回目以降は何もしない)
	 */
	public void close() {
		this.setVisible(false);
		this.dispose();
	}
}
