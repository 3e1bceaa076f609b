/*
 * Adds a progress bar to the cancel dialog and keeps the dialog hidden until the work looks slow:
 * each setProgress call moves the bar, and once millisToDecideToPopup has passed since
 * construction it estimates the total time from the progress so far and shows the dialog when that
 * estimate reaches millisToPopup.
 */
package eldetec.closet.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JProgressBar;

/**
 * 進捗バー付きのモードレスダイアログ
 * ProgressMonitorと同じく、setMillisToDecideToPopupの時間が過ぎた時点で
 * 完了予測がsetMillisToPopupの時間を超える場合に表示する。
 */
public class ProgressDialog extends ProgressDialog2 {

	private static final long serialVersionUID = 1L;

	private JProgressBar jProgressBar = null;
	private int min;
	private int max;
	private long startTime = System.currentTimeMillis();
	private int millisToDecideToPopup = 500;
	private int millisToPopup = 2000;
	private boolean closed = false;

	public ProgressDialog(Frame owner, String message, String note, int min, int max) {
		super(owner, message, note);
		this.min = min;
		this.max = max;
		jProgressBar = new JProgressBar(min, max);
		jContentPane.add(jProgressBar, BorderLayout.CENTER);
	}

	/**
	 * Called from the superclass constructor before this class's fields are assigned, so it
	 * returns a constant rather than reading any state.
	 */
	protected boolean showAtOnce() {
		return false;
	}

	public void setProgress(int nv) {
		jProgressBar.setValue(nv);
		long elapsed = System.currentTimeMillis() - startTime;
		// No decision once closed, already shown, finished, or still inside the waiting period;
		// reaching max therefore never pops the dialog up.
		if (closed || isVisible() || nv >= max || elapsed < millisToDecideToPopup) {
			return;
		}
		// 進捗が無い場合は表示までの時間がかかるものとみなす
		long predicted = nv > min ? elapsed * (max - min) / (nv - min) : millisToPopup;
		// Example: min 0, max 100, value 20 after 600 ms predicts 600*100/20 = 3000 ms, which
		// reaches the default 2000, so the dialog appears.
		if (predicted >= millisToPopup) {
			this.setVisible(true);
		}
	}

	public void setMillisToDecideToPopup(int millisToDecideToPopup) {
		this.millisToDecideToPopup = millisToDecideToPopup;
	}

	public void setMillisToPopup(int millisToPopup) {
		this.millisToPopup = millisToPopup;
	}

	public void close() {
		// Set first so a setProgress call arriving after close cannot make the disposed dialog
		// visible again.
		closed = true;
		super.close();
	}
}
