/*
 * SystemOperator builds the main MDI window and holds settings shared across the application: the
 * viewer path, the start directory, the temporary directory and the view flags. It also keeps
 * lists of the open local and FTP child windows. Each Open...PMonitor method creates a progress
 * dialog, resets the shared flags and starts a Swing Timer that polls it. Transfer code writes
 * CurrentValue or pmEndFlag, and the timer pushes that into the dialog. On cancel, a timer closes
 * its dialog, shows the abort dialog and aborts the stored ftp connection on a separate thread.
 */
package eldetec.closet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import eldetec.closet.bean.FileObject;
import eldetec.closet.net.ftp.FtpManager;
import eldetec.closet.ui.IFrameClient;
import eldetec.closet.ui.IFrameFtp;
import eldetec.closet.ui.MainFrame;
import eldetec.closet.ui.dialog.ProgressDialog;
import eldetec.closet.ui.dialog.ProgressDialog2;
import eldetec.closet.ui.dialog.ViewerSetDialog;
import eldetec.closet.ui.parts.StatusBar;
import eldetec.closet.util.LoggerUtil;

public class SystemOperator {
	/* プログレスバー用 */
	public  int CurrentValue = 0;
	/**
	 * True while a cancel is in progress: the OpenCancel... methods set it, the Open... methods
	 * clear it, and StatusPMonitor leaves the note untouched while it is true.
	 */
	public boolean pmCancelFlag = false;
	/**
	 * ClosePMonitor3 and ClosePMonitorAbort set this, and timer3 closes its dialog when it sees it
	 * true.
	 */
	public boolean pmEndFlag = false;
	/* Mainウィンドウ関連 */
	public MainFrame mFrame;
	/**
	 * Elements are added from background threads in OpenClientIFrame and OpenFTPIFrame, and
	 * AllExit walks vctFtpWin before exiting.
	 */
	public Vector vctCliWin;
	public Vector vctFtpWin;
	public JDesktopPane deskPane;
	public StatusBar statusBar;
	public boolean dirView;
	public boolean hiddenView;
	public boolean cmdline;
	public boolean console;
	/* 一時ディレクトリ */
	public String temporaryDir;
	/* FileObjectデータ */
	public FileObject filedata;
	/* プログレスメーター監視用タイマー */
	Timer timer;
	Timer timer2;
	Timer timer3;
	private Timer abortTimer;
	/* ProgressMonitor */
	int MaxValue = 0;
	ProgressMonitor progressMonitor;
	ProgressDialog progressMonitor2;
	ProgressDialog2 progressMonitor3;
	private ProgressDialog2 progressMonitorAbort;

	/**
	 * Each Open... call overwrites this, so a cancel aborts whichever connection was passed last;
	 * timer and timer2 call getAbortFlag on it unconditionally, so their Open methods need a
	 * connection.
	 */
	FtpManager ftp;	// 中断用
	/* プロパティ */
	private String OpenTool = "C:\\Windows\\Notepad.exe";
	private String StartDir = "C:\\";
	/* ロガー */
	protected LoggerUtil log = LoggerUtil.getInstance();

/*
 * コンストラクタ
 */
	public SystemOperator(String startDir) {
		// The temporary directory is set before OpenMainFrame runs, so mFrame is still null if
		// setTemporaryDir shows its warning dialog.
		vctCliWin = new Vector();
		vctFtpWin = new Vector();
		// 一時ディレクトリを設定
		setTemporaryDir();
		// 開始ディレクトリ設定
		if ( startDir != null && ! startDir.equals("")) {
			File tmpFile = new File( startDir );
			// A missing path or a plain file leaves the default StartDir in place.
			if ( tmpFile.isDirectory() )
				setStartDir( startDir );
		}
		filedata = new FileObject();

		OpenMainFrame();
        
		// Each timer fires every hundredth of ConstParam.ONE_SECOND and does nothing until its
		// Open... method starts it.
		timer = new Timer(ConstParam.ONE_SECOND / 100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// CurrentValue is read once, so the progress bar and the completion check see the
				// same value even if the transfer thread changes it meanwhile.
				int value = CurrentValue;
                
				StatusPMonitor(pmCancelFlag);
				progressMonitor.setProgress(value);

				// On cancel: stop polling, swap the monitor for the abort dialog, and abort on a
				// new thread so the event thread is not held up by the network call.
				if (progressMonitor.isCanceled()) {
					timer.stop();
					ClosePMonitor();
					OpenCancelPMonitorAbort();
					// A true abort flag means an abort is already under way, so a second one is
					// not started.
					if (ftp.getAbortFlag() == false ) {
						Thread abortThread = new Thread() {
							public void run() {
								try {
									ftp.abort();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						};
						abortThread.start();
					}
				}
				// Polling stops once the maximum is reached, where setProgress has closed the monitor
				// itself.
				if (value >= MaxValue) {
					timer.stop();

				}
			}
		});

		// Same as timer, but for ProgressDialog, and it never rewrites the note.
		timer2 = new Timer(ConstParam.ONE_SECOND / 100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int value = CurrentValue;

				progressMonitor2.setProgress(value);

				if (progressMonitor2.isCanceled()) {
					timer2.stop();
					ClosePMonitor2();
					OpenCancelPMonitorAbort();

					if (ftp.getAbortFlag() == false ) {
						Thread abortThread = new Thread() {
							public void run() {
								try {
									ftp.abort();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						};
						abortThread.start();
					}
				}
				if (value >= MaxValue) {
					timer2.stop();
				}

			}
		});
		// No numeric progress here: timer3 only watches for a cancel and for pmEndFlag.
		timer3 = new Timer(ConstParam.ONE_SECOND / 100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (progressMonitor3.isCanceled()) {
					timer3.stop();
					ClosePMonitor3();
					OpenCancelPMonitorAbort();	
					// A local copy has no FTP transfer to abort; threadCopy closes the abort
					// dialog when it sees pmCancelFlag.
					if (ftp != null && ftp.getAbortFlag() == false ) {
						Thread abortThread = new Thread() {
							public void run() {
								try {
									ftp.abort();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						};
						abortThread.start();
					}
				}
				// ClosePMonitor3 also stops timer3, so the close happens only once.
				if (pmEndFlag) {
					ClosePMonitor3();
				}
			}
		});
		abortTimer = new Timer(ConstParam.ONE_SECOND / 100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancelling the abort dialog reopens a fresh one and restarts abortTimer, so the
				// wait message stays up until ClosePMonitorAbort is called.
				if (progressMonitorAbort.isCanceled()) {
					abortTimer.stop();
					OpenCancelPMonitorAbort();
				}
			}
		});
	}
/*
 * setOpenTool
 * ファイルビューアーのパスをセット
 */
	public void setOpenTool(String OpenTool) {
		this.OpenTool = OpenTool;
	}
/*
 * getOpenTool
 * ファイルビューアーのパスを取得
 */
	public String getOpenTool() {
		return OpenTool;
	}
/*
 * setStartDir
 * エクスプローラークライアントを開くディレクトリをセット
 */
	public void setStartDir(String StartDir) {
		this.StartDir = StartDir;
	}
/*
 * getStartDir
 * エクスプローラークライアントを開くディレクトリを取得
 */
	public String getStartDir() {
		return StartDir;

	}
/*
 * 一時ディレクトリを設定
 * System.Propertiesの"java.io.tmpdir"、無ければ"user.dir"配下のMFTempを使う
 */
	private void setTemporaryDir() {
		// JRE側設定をチェックする
		String tmpdir = System.getProperty("java.io.tmpdir");
		// java.io.tmpdir is used directly; only if it is null or empty does the code fall back to
		// a MFTemp folder under user.dir, created if missing.
		if ( tmpdir != null && ! tmpdir.equals("") ) {
			// \で終わっていない場合は\を付加する
			if ( ! tmpdir.endsWith( ConstParam.win_separator ))
				tmpdir = tmpdir + ConstParam.win_separator;
			temporaryDir = tmpdir;
		} else {
			tmpdir = System.getProperty("user.dir");
			if ( tmpdir != null && ! tmpdir.equals("") ) {
				// \で終わっていない場合は\を付加する
				if ( ! tmpdir.endsWith( ConstParam.win_separator ))
					tmpdir = tmpdir + ConstParam.win_separator;
				tmpdir = tmpdir + "MFTemp" + ConstParam.win_separator;
				File tmpFile = new File( tmpdir );
				if ( ! tmpFile.exists() )
					tmpFile.mkdir();
				temporaryDir = tmpdir;
			} else {
				// Neither property is usable: the user is warned and C: with the separator is
				// used.
				String msg = new String();
				msg =
				"テンポラリディレクトリ取得に失敗しました。\r\n" +
				"臨時として C:\\ に設定します。\r\n\r\n" +
				"※FTPウィンドウでファイルビューアーを実行すると\r\n" +
				"　上記ディレクトリに仮にダウンロードされます。\r\n" +
				"　自動的には削除されないので、手動で削除する必要があります。";
				JOptionPane.showMessageDialog(mFrame, msg, "WarningDialog", JOptionPane.WARNING_MESSAGE );
				temporaryDir = "C:" + ConstParam.win_separator;
			}
		}
		log.info("temporaryDir = " + temporaryDir);
	}

/*
 * OpenFileViewerSetting
 * ファイルビューアーのパスを設定させる。
 * 不正な設定の場合は正しく設定されるまで再度設定させる。
 */
	public void OpenFileViewerSetting() {
		String strTemp;
		File tmpFile;
		// The flag ends true on success or when the dialog returns null; an empty path, a missing
		// path or a directory leaves it false.
		boolean errFlag = false;
		
		ViewerSetDialog dialog = new ViewerSetDialog(mFrame);
		dialog.setCurrentPath(getOpenTool());
		strTemp = dialog.showDialog();

		if (strTemp != null) {
			if ( ! strTemp.equals("")) {
				tmpFile = new File(strTemp);
				// ファイルが存在するかチェック
				if (tmpFile.exists()) {
					if ( tmpFile.isFile() ) {
						// ファイルビューアーのパスを変更
						setOpenTool(strTemp);
						errFlag = true;
					}
				}
			}
		} else
			errFlag = true;
		// The method calls itself again after the error, repeating until a valid file is chosen or
		// the dialog returns null.
		if (! errFlag) {
			JOptionPane.showMessageDialog(mFrame, "ファイルビューアーの実行ファイルを正しく入力してください。", "Attention !!!", JOptionPane.ERROR_MESSAGE );
			// 再度Fileをチェックさせる
			OpenFileViewerSetting();
		}
	}
/*************************************
/* ProgressMonitor関連
/**************************************/
/*
 * プログレスメーター表示
 * StatusPMonitor()メソッドで転送量を表示
 */	
	public void OpenPMonitor(
	FtpManager ftp,
	int minValue, int maxValue,
	String msg) {
		this.ftp = ftp;
		CurrentValue = minValue;
		// MaxValue is the total in the same unit as CurrentValue, which StatusPMonitor shows in KB
		// by dividing by 1024.
		MaxValue = maxValue;

		progressMonitor = new ProgressMonitor(
		mFrame,
		msg, "",
		CurrentValue, MaxValue);

		progressMonitor.setProgress(CurrentValue);
		progressMonitor.setMillisToDecideToPopup(ConstParam.ONE_SECOND/10);
		progressMonitor.setMillisToPopup(ConstParam.ONE_SECOND / 5);
		// Clearing the flag lets StatusPMonitor write the size note straight away.
		pmCancelFlag = false;
		StatusPMonitor(pmCancelFlag);
		timer.start();
	}

	public void OpenPMonitor2(
	FtpManager ftp, int minValue,
	int maxValue, String msg) {
		this.ftp = ftp;
		CurrentValue = minValue;
		MaxValue = maxValue;


		progressMonitor2 = new ProgressDialog(
		mFrame, msg, null,
		CurrentValue, MaxValue);

		progressMonitor2.setProgress(CurrentValue);
		progressMonitor2.setMillisToDecideToPopup(ConstParam.ONE_SECOND/10);
		progressMonitor2.setMillisToPopup(ConstParam.ONE_SECOND/10);
		pmCancelFlag = false;
		timer2.start();
	}

	public void OpenPMonitor3(String msg1,  String msg2) {
		// A null ftp means a cancel only swaps in the abort dialog and aborts no connection.
		OpenPMonitor3(null, msg1, msg2);
	}

	/**
	 * ftp is the connection a cancel aborts: the receiving one of a server-to-server copy, null
	 * for a local copy.
	 */
	public void OpenPMonitor3(FtpManager ftp, String msg1,  String msg2) {
		this.ftp = ftp;
		progressMonitor3 = new ProgressDialog2(mFrame, msg1, msg2);
		pmCancelFlag = false;
		pmEndFlag = false;
		timer3.start();
	}

	public void OpenPMonitorAbort(String msg1,  String msg2) {
		progressMonitorAbort =
		new ProgressDialog2(mFrame, msg1, msg2);
		pmCancelFlag = false;
		pmEndFlag = false;
		abortTimer.start();
	}

	/**
	 * Reopens the monitor at the current values with the abort message, and sets pmCancelFlag so
	 * timer ticks do not overwrite that message.
	 */
	protected void OpenCancelPMonitor() {
		String msg1 = "処理を中断しています。しばらくお待ちください。";
		String msg2 = "再度「取消し」しても転送は中断したままとなります。";
		progressMonitor = new ProgressMonitor(
		mFrame,
		msg1, msg2,
		CurrentValue, MaxValue);
        
		progressMonitor.setProgress(CurrentValue);
		progressMonitor.setMillisToDecideToPopup(ConstParam.ONE_SECOND/10);
		progressMonitor.setMillisToPopup(ConstParam.ONE_SECOND);
		pmCancelFlag = true;
		timer.start();
	}
	protected void OpenCancelPMonitor2() {
		String msg1 = "処理を中断しています。しばらくお待ちください。";
		String msg2 = "再度「取消し」しても転送は中断したままとなります。";
		progressMonitor2 = new ProgressDialog(
		mFrame, msg1, msg2,
		CurrentValue, MaxValue);
		progressMonitor2.setProgress(CurrentValue);
		progressMonitor2.setMillisToDecideToPopup(ConstParam.ONE_SECOND/10);
		progressMonitor2.setMillisToPopup(ConstParam.ONE_SECOND);

		pmCancelFlag = true;
		timer2.start();
	}
	protected void OpenCancelPMonitor3() {
		String msg1 = "処理を中断しています。しばらくお待ちください。";
		String msg2 = "再度「取消し」しても転送は中断したままとなります。";
		progressMonitor3 =
			new ProgressDialog2(mFrame, msg1, msg2);
		pmCancelFlag = true;
		timer3.start();
	}
	/**
	 * Used by every cancel path and by abortTimer: it replaces progressMonitorAbort and restarts
	 * abortTimer.
	 */
	final void OpenCancelPMonitorAbort() {
		String msg1 = "処理を中断しています。しばらくお待ちください。";
		String msg2 = "再度「取消し」しても転送は中断したままとなります。";
		progressMonitorAbort = 
			new ProgressDialog2(mFrame, msg1, msg2);
		pmCancelFlag = true;
		abortTimer.start();
	}
//
// 表示内容を外部から非同期に変える場合、このメソッドを呼び出してください。
// pmCancelFlagがtrueの時は上書きされません。
	final void StatusPMonitor( boolean pmCFlag ) {
		if (pmCFlag == false) {
			// Integer division already truncates, and a leftover byte rounds up: 1500 gives 1,
			// then 2 KB, while 2048 stays at 2 KB.
			int CurrentKBSize = new Double(Math.floor(CurrentValue/1024)).intValue();
			if ((CurrentValue % 1024) > 0) {
				CurrentKBSize++;
			}
			int MaxKBSize = new Double(Math.floor(MaxValue/1024)).intValue();
			if ((MaxValue % 1024) > 0) {
				MaxKBSize++;
			}
			// サイズ0の転送では100%とする
			int percent = MaxKBSize > 0 ? CurrentKBSize * 100 / MaxKBSize : 100;
			String statMessage = " " + CurrentKBSize + "KB / " + MaxKBSize + "KB (" + percent + "% Completed)";
			progressMonitor.setNote(statMessage);
		}
	}
	/**
	 * Callers use this to set the note of the ProgressDialog2 dialog, which has no numeric
	 * progress.
	 */
	public void StatusPMonitor3(String msg) {
		progressMonitor3.setNote(msg);
	}
/*
 * プログレスメーター終了
 */
	public void ClosePMonitor() {
		// The timer's setProgress closes the monitor on the event thread once it reaches the
		// maximum, so this close runs on that thread as well, and the two never run at once.
		final ProgressMonitor monitor = progressMonitor;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				monitor.close();
			}
		});
	}
	public void ClosePMonitor2() {
		progressMonitor2.close();
	}
	public void ClosePMonitor3() {
		// pmEndFlag is set before closing, so any later timer3 tick also sees the end state.
		pmEndFlag = true;
		timer3.stop();
		progressMonitor3.close();
	}
	public void ClosePMonitorAbort() {
		// abortTimer is stopped before the close, so it cannot reopen the dialog after this.
		pmEndFlag = true;
		abortTimer.stop();
		progressMonitorAbort.close();
	}
/*
 * プログラム終了
 */
	public void AllExit() {
		IFrameFtp client;
		// Each FTP window is closed (logout) before exit, from File > Exit as well as from
		// closing the main window. A failure is printed and the loop goes on, so exit always
		// follows.
		for (int i = 0; i < vctFtpWin.size(); i++) {
			// Entries may be null; closing each one through setClosed(true) lets the window run
			// its own close handling.
			client = (IFrameFtp)vctFtpWin.get(i);
			if (client != null) {
				try {
					client.setClosed(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// Exits even if some windows failed to close.
		System.exit(0);	//0は正常
	}
/*
 * MainFrame出力
 */
	private void OpenMainFrame() {
		mFrame = new MainFrame(this, "MDIFtpExplorer");
		/*
		 * MainFrame終了時の動作
		 */
		mFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				/*
				 * 終了時の確認
				 */
				int Status = JOptionPane.showConfirmDialog(
				mFrame,
				"終了してもよろしいですか？",
				"確認", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE );
				// Exit happens only on OK; any other answer leaves the application running.
				if ( Status == JOptionPane.OK_OPTION) {
					AllExit();
				} else {
					return;
				}
			}
		});
	}
/*
 * ローカルのファイル操作用Frame出力
 */
	public void OpenClientIFrame() {
		// Each window is built on a new thread and added to vctCliWin once its constructor
		// returns.
		Thread thread = new Thread() {
			public void run() {
				IFrameClient client = new IFrameClient(SystemOperator.this);
				vctCliWin.add(client);
			}
		};
		thread.start();
	}
/*
 * FTPクライアントのファイル操作用Frame出力
 */
	public void OpenFTPIFrame() {
		// Like OpenClientIFrame, but for FTP windows, which are tracked in vctFtpWin so that
		// AllExit can close them.
		Thread thread = new Thread() {
			public void run() {
				IFrameFtp client = new IFrameFtp(SystemOperator.this);
				vctFtpWin.add(client);
			}
		};
		thread.start();
	}
}
