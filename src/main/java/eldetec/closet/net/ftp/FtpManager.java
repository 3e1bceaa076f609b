/*
 * Drives one FTP session over a single control socket. A constructor logs in at once; after that,
 * each public operation writes a command line, reads the reply code and text, and turns unexpected
 * codes into exceptions chosen by matching that text. Most operations first call noopChk, which
 * sends NOOP after a few idle seconds and rebuilds the session through reconnect if NOOP fails.
 * Transfers open a separate data socket through openDataConnection in PASV or PORT mode, copy in
 * 10240-unit blocks, close the data side and only then read the final 226 reply. abort() stops a
 * running transfer through the volatile abortFlag, and every command and reply is echoed to a
 * Swing text area.
 */
package eldetec.closet.net.ftp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JTextArea;

import eldetec.closet.ConstParam;
import eldetec.closet.SystemOperator;
import eldetec.closet.excep.AlreadyExistException;
import eldetec.closet.excep.NoSuchFileException;
import eldetec.closet.excep.NotOwnerException;
import eldetec.closet.excep.PasvSocketException;
import eldetec.closet.excep.PermissionException;
import eldetec.closet.file.FtpFile;
import eldetec.closet.net.MFEBufferedReader;
import eldetec.closet.net.MFEBufferedWriter;
import eldetec.closet.net.ftp.parser.UnixFtpEnParser;
import eldetec.closet.net.ftp.parser.UnixFtpJpParser;
import eldetec.closet.net.ftp.parser.UnixFtpParser;
import eldetec.closet.util.LoggerUtil;

/**
 * Instances are compared and hashed by server name and user name only, so two sessions to the same
 * account count as equal. The field named log is the logger, while the method log(String) writes
 * to the console text area.
 */
public class FtpManager {

	/**
	 * Control connection. Each login replaces it with a new socket and wraps it in a new reader
	 * and writer.
	 */
	private Socket FTPSocket = null;
	private String ServerName = null;		// サーバ
	/**
	 * Only assigned here, so every login and reconnect connects to this port.
	 */
	private int ServerPort = 21;			// ポート番号
	private String UserName = null;			// ユーザ
	private String Password = null;			// パスワード
	/**
	 * Set only by pwd from the server's reply. reconnect saves it before login overwrites it, then
	 * changes back to it.
	 */
	private String CurrentPath = null;		// カレントパス
	/**
	 * Read by openDataConnection, and compared across both managers by getput to decide between a
	 * direct and a relayed server-to-server transfer.
	 */
	private boolean passivemode = true;		// PASVフラグ true = PASV , false = PORT
	/**
	 * Once transMode has run, this holds exactly "Ascii" or "Binary". Transfers test for "Binary",
	 * so any other value means text mode, and reconnect replays the value.
	 */
	private String TransferMode = "Ascii";	// Binary or Ascii
	/**
	 * Replaced by the file.encoding system property at login. It is the local side of text-mode
	 * transfers.
	 */
	private String LocalEncode = "MS932";
	/**
	 * Charset for the control reader, directory listings and the remote side of text transfers.
	 * Both constructors overwrite this default with their Encoding argument before login.
	 */
	private String FileEncode = "JISAutoDetect";
	private MFEBufferedReader controlReader = null;
	private MFEBufferedWriter controlWriter = null;
	private JTextArea console;
	/**
	 * Every reply read by getLastStatusCode lands here. The error branches of most commands search
	 * it for server phrases to choose an exception type.
	 */
	private String comment = new String();	// 直前に実行したコマンド結果のコメント
	/**
	 * noopChk measures the idle time from this mark and then resets it. login also sets it.
	 */
	private long start = 0L;				// タイムアウト対策 : 最終コマンド発行より経過時間
	private long end = 0L;

	/**
	 * Declared volatile so that a write by abort() is seen by a copy loop or busy-wait running on
	 * another thread. It is true only while abort() is running.
	 */
	private volatile boolean abortFlag = false;

	/**
	 * Matches digits followed by 月, whitespace, digits followed by 日, whitespace, then digits or
	 * colons with optional 年 characters. It detects listings whose date columns are in Japanese.
	 */
	private static final Pattern datePatternJP = Pattern.compile("\\d+月\\s+\\d+日\\s+[0-9:]+年*");
	
    private LoggerUtil log = LoggerUtil.getInstance();

	private FtpManager() {
	}
	
	/**
	 * Anonymous login with fixed credentials. Because login runs inside the constructor, a
	 * constructed manager is already logged in with CurrentPath set; otherwise the constructor
	 * throws.
	 */
	public FtpManager(String ServerName,JTextArea console,String Encoding) throws Exception {
		this.ServerName = ServerName;
		UserName = "anonymous";
		Password = "guest@unknown.com";
		this.console = console;
		this.FileEncode = Encoding;
		login();
	}

	/**
	 * Same as the anonymous form but with the given credentials. A failed greeting or a rejected
	 * password surfaces as an exception from this constructor.
	 */
	public FtpManager(String ServerName,String UserName,String Password,JTextArea console,String Encoding) throws Exception {
		this.ServerName = ServerName;
		this.UserName = UserName;
		this.Password = Password;
		this.console = console;
		this.FileEncode = Encoding;
		login();
	}

	/**
	 * Returns CurrentPath with ConstParam.unix_separator added when it does not already end with
	 * it, so callers can append a name directly. It relies on pwd having set CurrentPath, which
	 * login does.
	 */
	public String getCurrentPath() {
		String strCurrentPath = this.CurrentPath;
		if( !strCurrentPath.endsWith(ConstParam.unix_separator) ) {
			strCurrentPath = new StringBuffer(strCurrentPath).append(ConstParam.unix_separator).toString();
		}
		return strCurrentPath;
	}

	public void setPassiveMode(boolean flag){
		this.passivemode = flag;
	}

	public boolean getPassiveMode(){
		return this.passivemode;
	}

	/**
	 * FileEncode is set before the reader is rebuilt. Even when rebuilding fails with an
	 * IOException, listings and text transfers still use the new charset. Later replies are
	 * decoded by a new reader over the same socket stream, and the writer is left as it was.
	 */
	public void setEncodeMode(String Encoding){
		this.FileEncode = Encoding;
		try {
			this.controlReader = new MFEBufferedReader(this.FTPSocket.getInputStream(),this.FileEncode);
		}
		catch (IOException ie) {
            log.severe(new StringBuffer("setEncodeMode[IOException] : ").append(ie.toString()).toString());
		}
	}

	public Socket getFTPSocket() {
		return this.FTPSocket;
	}

	public boolean getAbortFlag() {
		return this.abortFlag;
	}

	public MFEBufferedReader getControlReader() {
		return this.controlReader;
	}

	public String getComment() {
		return this.comment;
	}

	/**
	 * Order matters. The socket and its streams come first, then the greeting, then USER and
	 * possibly PASS. After that, the start mark is set and pwd records the starting directory.
	 */
	private void login() throws Exception {
		StringBuffer command = new StringBuffer();
		FTPSocket = new Socket(ServerName, ServerPort);	// 新規socket生成
		FTPSocket.setSoTimeout(ConstParam.ONE_SECOND * 15);// タイムアウト時間設定（15秒)
		// The reader decodes replies with FileEncode, which is why both constructors assign it
		// before calling login.
		controlReader = new MFEBufferedReader(FTPSocket.getInputStream(),FileEncode);
		controlWriter = new MFEBufferedWriter(FTPSocket.getOutputStream());
		// 接続確認
		if( getLastStatusCode() != 220 ) {
			FTPSocket.close();
			throw new Exception("接続失敗");
		}
		// ユーザID
		command.append("USER ").append(UserName);
		// A 230 reply to USER means the server needs no password, so PASS is sent only for other
		// codes. The PASS reply must then be 230.
		if( sendCommand(command.toString()) != 230 ) {
			// パスワードログイン
			command.setLength(0);
			command.append("PASS ").append(Password);
			if( sendCommand(command.toString()) != 230 ) {
				FTPSocket.close();
				throw new Exception("IDまたはパスワードが違います");
			}
		}
		// Taken after login, so text-mode transfers read and write local files in the JVM's
		// default encoding.
		LocalEncode = System.getProperty("file.encoding");
		// Marks the session as fresh so that the noopChk inside pwd sends no NOOP. This also keeps
		// a NOOP failure from recursing, because reconnect reaches pwd only through login.
		start = System.currentTimeMillis();
		this.pwd();
	}

	/**
	 * QUIT must be answered with 221, after which the control socket is closed.
	 */
	public void logout() throws Exception {
		if( sendCommand("QUIT") != 221 ) {
			throw new Exception("正常にセッションを切断できませんでした");
		}
		FTPSocket.close();
	}

	// 再接続
	private void reconnect(String msg) {
		log( new StringBuffer("再接続！[").append(msg).append("]").toString() );
		// Saved first because login calls pwd, which overwrites CurrentPath with the directory the
		// new session starts in.
		String lastPath = this.CurrentPath;
		try {
			try {
				FTPSocket.close();
			}
			catch (Exception e) {}
			this.login();
			this.cd(lastPath);
			this.transMode(this.TransferMode);
		}
		catch(Exception e) {
            log.severe( new StringBuffer("reconnect[Exception](").append(ServerName).append("-").append(UserName).append(") : ").append(e.toString()).toString() );
		}
	}

	// FTP接続維持確認
	public void noopChk() throws Exception {
		end = System.currentTimeMillis();
		log.finer(new StringBuffer("経過時間: ").append((end-start)/ConstParam.ONE_SECOND).append("秒（最終コマンド発行より）").toString());
		// Example: if end is four ONE_SECOND units after start, the difference exceeds the
		// threshold and NOOP is sent. At two units nothing is sent.
		if( end - start > ConstParam.ONE_SECOND * 3 ) {	// 最終サーバアクセスから3秒経過したら
			try {
				log( new StringBuffer("===== alive check ").append(ServerName).append("-").append(UserName).append(" =====").toString() );
				this.noop();
			}
			catch(Exception e) {
	            log.severe( new StringBuffer("noopChk[Exception] : ").append(e.toString()).toString() );
				// 再接続
				this.reconnect("noop");
			}
		}
		// Reset whether or not NOOP was sent, so idle time counts from this call.
		start = System.currentTimeMillis();
	}

	/**
	 * Appends the message plus CRLF to the console; String.valueOf turns a null message into the
	 * text null.
	 */
	private void log(String message) {
		console.append(new StringBuffer(String.valueOf(message)).append("\r\n").toString());
		// The caret moves to the last index so the text area scrolls to the newest line. The
		// appended CRLF means the text is never empty here.
		int length=console.getText().length() - 1;
		console.setCaretPosition(length);
	}

	/**
	 * Reads one reply through the control reader and returns the code the reader reports. It
	 * stores the reply text in comment and echoes it to the console.
	 */
	private int getLastStatusCode() throws IOException,Exception {
		String buffer = controlReader.readLineUntilLast();
		int rtnStatus = controlReader.getStatus();
		// Stored before returning so that callers can classify a failure by reply text right after
		// checking the code.
		comment = buffer;
		log(buffer);
		return rtnStatus;
	}

	/**
	 * Writes the command line, flushes it, logs it and returns the reply code. Commands and
	 * replies therefore stay paired one to one on the control connection.
	 */
	private int sendCommand(String message) throws IOException,Exception {
		controlWriter.write(message);
		controlWriter.newLine();
		controlWriter.flush();
		// パスワードはログに出さない
		String logMessage = message.startsWith("PASS ") ? "PASS ****" : message;
		log(new StringBuffer(">").append(logMessage).toString());
        log.fine(new StringBuffer("command > ").append(logMessage).toString());

		return getLastStatusCode();
	}

	/**
	 * Prepares a data connection and starts mainCmd on it, returning the connected data socket.
	 * The caller must copy the data, close the socket and then read the final reply itself.
	 */
	public Socket openDataConnection(String mainCmd) throws UnsupportedEncodingException,IOException,Exception {
		StringBuffer command = new StringBuffer();
		Socket socket=null;

		if( passivemode ) {	// PASVモード
			command.append("PASV");
			if( sendCommand(command.toString()) != 227 ) {
				throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
			}
			// サーバからのレスポンス(IP,Port)読み取り
			Vector vctData = controlReader.getIPPort();
			String ip = (String)vctData.get(0);
			int port = Integer.parseInt( (String)vctData.get(1) );
			socket = new Socket(ip,port);
			// メインコマンド実施
			if( sendCommand(mainCmd) != 150 ) {
				socket.close();
				throw new Exception( new StringBuffer(mainCmd).append("は失敗しました").toString() );
			}
		}
		else {
			// Port 0 lets the system choose a free port. The backlog is 1 because exactly one
			// incoming connection is taken.
			ServerSocket srverSocket = new ServerSocket(0,1);
			// Uses the control socket's local address, since the server already reaches this host
			// through it.
			String ip = FTPSocket.getLocalAddress().getHostAddress();
			int port = srverSocket.getLocalPort();

			// Example: local port 50000 gives 50000>>8 = 195 and 50000 & 0xFF = 80, because
			// 195*256+80 = 50000. The command therefore ends with ",195,80" after the address,
			// whose dots are turned into commas.
			command.append("PORT ").append(ip.replace('.', ',')).append(",").append(port>>8).append(",").append(port & 0xFF);
			if( sendCommand(command.toString()) != 200 ) {
				srverSocket.close();
				throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
			}
			if( sendCommand(mainCmd) != 150 ) {
				srverSocket.close();
				throw new Exception( new StringBuffer(mainCmd).append("は失敗しました").toString() );
			}
			// accept blocks until the server connects back. The listener is closed right after,
			// since only one connection is used.
			socket = srverSocket.accept();
			srverSocket.close();
		}

		return socket;
	}

	/**
	 * Only the exact string "Ascii" selects text mode ("TYPE A N"); every other non-null value
	 * selects binary ("TYPE I"). The field is updated before the reply is checked.
	 */
	public void transMode(String TransferMode) throws Exception {
		StringBuffer command = new StringBuffer();
		if( TransferMode.equals("Ascii") ) {
			command.append("TYPE A N");
			this.TransferMode = "Ascii";
		}
		else {
			command.append("TYPE I");
			this.TransferMode = "Binary";
		}
		if( sendCommand(command.toString()) != 200 ) {
			throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
		}
	}

	/**
	 * Sends CWD with the path as given, then refreshes CurrentPath through pwd.
	 */
	public void cd(String path) throws PermissionException,NoSuchFileException,Exception {
		this.noopChk();
		StringBuffer command = new StringBuffer();
		command.append("CWD ").append(path);
		int sts = sendCommand(command.toString());
		if( sts != 250 ) {
			// A 550 reply is split by its text: denied access gives PermissionException, a missing
			// path gives NoSuchFileException, and anything else gives a plain Exception.
			if( sts == 550 ) {
				if( comment.indexOf("Permission denied") >= 0 ) {
					throw new PermissionException("権限不足のため参照できません。");
				}
				else if( comment.indexOf("No such file or directory") >= 0 ) {
					throw new NoSuchFileException("ファイルまたはディレクトリが見つかりません。");
				}
				else if( comment.indexOf("Failed to change directory") >= 0 ) {
					throw new Exception("カレントディレクトリの移動に失敗しました。");
				}
				else {
					throw new Exception("カレントディレクトリの移動に失敗しました。");
				}
			}
			else {
				throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
			}
		}
		// CurrentPath comes from the server's PWD reply rather than from the argument, so relative
		// paths and ".." end up as the real absolute directory.
		this.pwd();
	}

	/**
	 * Moves to the parent directory. Reply handling matches cd without the NoSuchFileException
	 * branch, and pwd then records the new path.
	 */
	public void cdup() throws PermissionException, Exception {
		this.noopChk();
		StringBuffer command = new StringBuffer();
		command.append("CDUP");
		int sts = sendCommand(command.toString());
		if( sts != 250 ) {
			if( sts == 550 ) {
				if( comment.indexOf("Permission denied") >= 0 ) {
					throw new PermissionException("権限不足のため参照できません。");
				}
				else if( comment.indexOf("Failed to change directory") >= 0 ) {
					throw new Exception("カレントディレクトリの移動に失敗しました。");
				}
				else {
					throw new Exception("カレントディレクトリの移動に失敗しました。");
				}
			}
			else {
				throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
			}
		}
		this.pwd();
	}

	/**
	 * DELE must be answered with 250. Only a 450 whose text mentions missing delete permission
	 * becomes PermissionException.
	 */
	public void delFile(String filename) throws PermissionException,Exception {
		this.noopChk();
		StringBuffer command = new StringBuffer();
		command.append("DELE ").append(filename);
		int sts = sendCommand(command.toString());
		if( sts != 250 ) {
			if( sts == 450 ) {
				if( comment.indexOf("No permission to delete") >= 0 ) {
					throw new PermissionException("権限不足のためファイルを削除できません。");
				}
				else {
					throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
				}
			}
			else {
				throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
			}
		}
	}

	/**
	 * RMD must be answered with 250. A 550 whose text mentions missing remove permission becomes
	 * PermissionException.
	 */
	public void delDirectory(String path) throws PermissionException,Exception {
		this.noopChk();
		StringBuffer command = new StringBuffer();
		command.append("RMD ").append(path);
		int sts = sendCommand(command.toString());
		if( sts != 250 ) {
			if( sts == 550 ) {
				if( comment.indexOf("No permission to remove") >= 0 ) {
					throw new PermissionException("権限不足のためディレクトリを削除できません。");
				}
				else {
					throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
				}
			}
			else {
				throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
			}
		}
	}

	/**
	 * Accepts 257 or 250 as success. A 550 saying the name already exists gives
	 * AlreadyExistException.
	 */
	public void makeDirectory(String path) throws AlreadyExistException, PermissionException,Exception {
		this.noopChk();
		StringBuffer command = new StringBuffer();
		command.append("MKD ").append(path);
		int sts = sendCommand(command.toString());
		if( sts != 257 && sts != 250 ) {
			if( sts == 550 ) {
				if( comment.indexOf("already exists") >= 0 ) {
					throw new AlreadyExistException("すでに存在しています。");
				}
				if( comment.indexOf("No permission to remove") >= 0 ) {
					throw new PermissionException("権限不足のためディレクトリを削除できません。");
				}
				else {
					throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
				}
			}
			else {
				throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
			}
		}
	}

	/**
	 * Two-step rename. RNFR must be answered with 350 before RNTO is sent, so a missing source
	 * stops at the first step with a plain Exception. A 553 reply to RNTO is classified by its
	 * text.
	 */
	public void rename(String from, String to) throws PermissionException,NoSuchFileException,Exception {
		this.noopChk();
		StringBuffer command = new StringBuffer();
		command.append("RNFR ").append(from);
		if( sendCommand(command.toString()) != 350) {
			throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
		}
		command.setLength(0);
		command.append("RNTO ").append(to);
		int sts = sendCommand(command.toString());
		if( sts != 250 ) {
			if( sts == 553 ) {
				if( comment.indexOf("No permission to rename") >= 0 ) {
					throw new PermissionException("権限不足のためディレクトリを削除できません。");
				}
				else if( comment.indexOf("No such file or directory") >= 0 ) {
					throw new NoSuchFileException("ファイルまたはディレクトリが見つかりません。");
				}
				else {
					throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
				}
			}
			else {
				throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
			}
		}
	}

	/**
	 * Example: permission "755" and filename "a.txt" give "SITE CHMOD 755 a.txt". Success is 200,
	 * and a 550 or 553 is split into denied and not-owner cases by reply text.
	 */
	public void site(String permission, String filename) throws PermissionException,NotOwnerException,Exception {
		this.noopChk();
		StringBuffer command = new StringBuffer();
		command.append("SITE ").append("CHMOD ").append(permission).append(" ").append(filename);
		int sts = sendCommand(command.toString());
		if( sts != 200 ) {
			if( sts == 550 || sts == 553 ) {
				if( comment.indexOf("Permission denied") >= 0 ) {
					throw new PermissionException("権限不足のため変更できません。");
				}
				else if( comment.indexOf("Not owner") >= 0 ) {
					throw new NotOwnerException("権限不足のため変更できません。");
				}
				else {
					throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
				}
			}
			else {
				throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
			}
		}
	}

	/**
	 * Does not call noopChk, so noopChk can use it to test the connection without recursing.
	 */
	public void noop() throws Exception {
		StringBuffer command = new StringBuffer();
		command.append("NOOP");
		if( sendCommand(command.toString()) != 200 ) {
			throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
		}
	}

	public void abort() throws Exception {
		StringBuffer command = new StringBuffer();
		// Set before ABOR is sent so the copy loops in the transfer methods stop at their next
		// block, close the data connection and spin until the flag goes false. The server answers
		// ABOR only after the data connection is closed: first the transfer's own reply (426 when
		// it was cut off, 226 when it had ended), then the reply to ABOR (225 or 226). The flag goes
		// false again whatever the replies were, so the transfer never spins for ever.
		abortFlag = true;
		command.append("ABOR");
		try {
			int sts = sendCommand(command.toString());
			// When the first reply is the transfer's own, for example 426, one more reply is read
			// and must be 225 or 226. A first reply of 225 is taken as final at once.
			if( sts != 225 ) {
				sts = getLastStatusCode();
			}
			if( sts != 225 && sts != 226 ) {
				throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
			}
		}
		finally {
			abortFlag = false;
		}
	}

	/**
	 * After noopChk, the directory the reader extracts from the 257 reply becomes CurrentPath. cd,
	 * cdup and login all end here.
	 */
	public void pwd() throws Exception {
		this.noopChk();
		StringBuffer command = new StringBuffer();
		command.append("PWD");
		if( sendCommand(command.toString()) != 257 ){
			throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
		}
		this.CurrentPath = controlReader.getReturnValue();
	}
	
	/**
	 * The Japanese parser is chosen when an entry line matches datePatternJP, the English one
	 * otherwise.
	 */
	private UnixFtpParser createUnixFtpParser(boolean jpFlag) {
		if( jpFlag ) {
			return new UnixFtpJpParser();
		}
		return new UnixFtpEnParser();
	}

	// ディレクトリ内のリストを取得
	public FtpFile[] listFtpFiles() throws Exception {
		return listFtpFiles(null);
	}

	/**
	 * Runs NLST over a data connection and parses each entry line into an FtpFile. Summary lines
	 * and the "." and ".." entries are skipped, and the final reply decides whether the result is
	 * kept.
	 */
	public FtpFile[] listFtpFiles(String path) throws Exception {
		this.noopChk();
		StringBuffer command = new StringBuffer();
		Socket dataSocket = null;

		command.append("NLST -alL");
		if( path != null ) {
			command.append(" ").append(path);
		}
		if( (dataSocket = openDataConnection(command.toString())) == null ) {
			return null;
		}

		List<FtpFile> tmpResults = new LinkedList<FtpFile>();
		UnixFtpParser parser = null;
		// Listing bytes are decoded with FileEncode, the same charset as the control connection.
		BufferedReader dataReader = new BufferedReader(new InputStreamReader(dataSocket.getInputStream(),FileEncode));
		String line;
		while( (line = dataReader.readLine()) != null ) {
			// 合計(total)行は除外
			if( line.indexOf("合計") != 0 && line.indexOf("total") != 0 ) {
				// The parser is picked once, from the first entry line, and reused for the rest. A
				// listing with only summary lines never creates one.
				if( parser == null ) {
					parser = createUnixFtpParser(datePatternJP.matcher(line).find());
				}
				log.finer(new StringBuffer("line = ").append(line).toString());
				FtpFile temp = parser.parseLine(path, line);
				// Dropping "." and ".." keeps the recursive copies from walking into the same or
				// parent directory.
				if( !temp.getName().equals(".") && !temp.getName().equals("..") ) {
					tmpResults.add(temp);
				}
			}
		}

		if( dataReader != null ) {
			dataReader.close();
		}
		if( dataSocket != null ) {
			dataSocket.close();
		}
		
		// The final reply is read only after the data socket is closed. Any code other than 226
		// discards the parsed entries and returns an empty array.
		if( this.getLastStatusCode() != 226 ) {
			return new FtpFile[0];
		}

		return tmpResults.toArray(new FtpFile[0]);

	}

	// 指定したディレクトリ内の指定ファイルの情報を取得
	public FtpFile listFtpFile(String path, String name) throws Exception {
		FtpFile file = new FtpFile();
		FtpFile[] files = listFtpFiles(path);
		if( files.length != 0 ) {
			// The loop does not stop at a match, so with duplicate names the last one wins. With
			// no match, the empty FtpFile created above is returned.
			for(int i=0; i < files.length; i++) {
				if( name.equals(files[i].getName()) ) {
					file = files[i];
				}
			}
		}
		
		// パスと名前は引数の値を設定
		file.setPath(path);
		file.setName(name);
		
		return file;
	}

	/**
	 * Downloads a remote file or, recursively, a directory tree into a local directory.
	 * strPathname1 and strPathname2 are joined to names by plain concatenation, so both must
	 * already end with a separator.
	 */
	public void get(SystemOperator sysOpe, String strFilename, String strPathname1, String strPathname2) throws PasvSocketException,PermissionException,NoSuchFileException,Exception{
		FtpFile from = this.listFtpFile(strPathname1,strFilename);
		// Example: strPathname2 "C:\dl\" plus strFilename "a.txt" gives "C:\dl\a.txt".
		File to = new File(new StringBuffer(String.valueOf(strPathname2)).append(strFilename).toString());
		// fromがディレクトリの場合
		if( from.isDirectory() ){
			log.info( new StringBuffer("FtpManager.get[to.mkdir]:").append(to.getAbsolutePath()).toString() );
			// Creates the local directory before its children are fetched into it.
			to.mkdir();
			FtpFile[] arrayFile = this.listFtpFiles(from.getAbsolutePath());
			for(int i=0;i<arrayFile.length;i++){
				FtpFile tmp1File = arrayFile[i];
				// The child's local parent is this directory plus the Windows separator, while the
				// remote side below grows with the Unix separator.
				String childLocalPath = new StringBuffer(String.valueOf(strPathname2)).append(strFilename).append(ConstParam.win_separator).toString();
				// 保存先ディレクトリの外を指す名前は対象外
				if( !isInsideDirectory(to, new File(new StringBuffer(childLocalPath).append(tmp1File.getName()).toString())) ) {
					log.severe( new StringBuffer("FtpManager.get[skip]:").append(tmp1File.getName()).toString() );
					continue;
				}
				// 再帰的に呼出
				this.get(sysOpe, tmp1File.getName(), new StringBuffer(String.valueOf(strPathname1)).append(strFilename).append(ConstParam.unix_separator).toString(), childLocalPath);
			}
		}
		// fromがファイルの場合
		else{
			// The single-file case passes the full remote and local names to the private transfer
			// method.
			this.get(sysOpe, new StringBuffer(String.valueOf(strPathname1)).append(strFilename).toString() ,new StringBuffer(String.valueOf(strPathname2)).append(strFilename).toString());
		}
	}

	/**
	 * Compares canonical paths, so ".." parts and links are resolved first. The separator appended
	 * to the base keeps a sibling such as C:\dl\dir2 from passing as inside C:\dl\dir, and the
	 * directory itself is not counted as inside.
	 */
	private static boolean isInsideDirectory(File dir, File child) throws IOException {
		String base = dir.getCanonicalPath();
		if( !base.endsWith(File.separator) ) {
			base = base + File.separator;
		}
		return child.getCanonicalPath().startsWith(base);
	}

	/**
	 * Downloads one file with RETR into strLocalFileName. It updates sysOpe's progress, cooperates
	 * with abort() through abortFlag, and maps failures by the last reply text.
	 */
	private void get(SystemOperator sysOpe, String strFilename, String strLocalFileName) throws PasvSocketException,PermissionException,NoSuchFileException,Exception {
		try {
			this.noopChk();
			StringBuffer command = new StringBuffer();
			Socket dataSocket = null;

			command.append("RETR ").append(strFilename);
			if( (dataSocket=openDataConnection(command.toString()))==null ) {
				return;
			}

			int iReadLen;
			boolean abortChk = false;
			DataInputStream dataReader = null;
			DataOutputStream dataWriter = null;
			BufferedReader dataReader2 = null;
			BufferedWriter dataWriter2 = null;
                        // Read from the control reader after the 150 reply. When it is 0, no
                        // progress monitor is opened and the final progress update is skipped.
                        int FileSize=this.controlReader.getFileSize();
                        if(FileSize != 0){
                                sysOpe.OpenPMonitor(this,0,FileSize,new StringBuffer("Downloading file at : ").append(strFilename).toString());
                        }
			this.log("転送開始");
			// BINARY転送の場合
			if( TransferMode.equals("Binary") ){
				dataReader = new DataInputStream(dataSocket.getInputStream());
				dataWriter = new DataOutputStream(new FileOutputStream(strLocalFileName));

				while( true ) {
					// read may fill less than the buffer, and only iReadLen units are written.
					byte byteRead[] = new byte[10240];
					iReadLen = dataReader.read(byteRead);
					if( iReadLen == -1 ) {
						break;
					}
					dataWriter.write(byteRead, 0, iReadLen);
					sysOpe.CurrentValue+=iReadLen;
					// 中断ボタンが押下された場合
					if (abortFlag) {
						abortChk = true;
						break;
					}
				}
			}
			// ASCII転送の場合
			else {
				dataReader2 = new BufferedReader(new InputStreamReader(dataSocket.getInputStream(),FileEncode));
				dataWriter2 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(strLocalFileName),LocalEncode));

				while( true ) {
					char byteRead[] = new char[10240];
					iReadLen = dataReader2.read(byteRead);
					if( iReadLen == -1 ) {
						break;
					}
					dataWriter2.write(byteRead, 0, iReadLen);
					sysOpe.CurrentValue+=iReadLen;
					// 中断ボタンが押下された場合
					if (abortFlag) {
						abortChk = true;
						break;
					}
				}
			}
			this.log("転送完了");
			// Closing the file writer flushes the buffered text, and closing the socket ends the
			// data connection, which the server needs before it sends its final reply.
			if( dataReader != null )  dataReader.close();
			if( dataWriter != null )  dataWriter.close();
			if( dataReader2 != null ) dataReader2.close();
			if( dataWriter2 != null ) dataWriter2.close();
			if( dataSocket != null ) dataSocket.close();
			// 中断ボタンが押下された場合（データ接続を閉じてからabort()の終了を待つ）
			if (abortFlag) {
				abortChk = true;
				while(abortFlag){}
				sysOpe.ClosePMonitorAbort();
			}
			else if(FileSize != 0){
				sysOpe.CurrentValue = FileSize;
				sysOpe.ClosePMonitor();
			}

			// After an abort, the final reply belongs to abort() and is not read here. Otherwise
			// it must be 226.
			if( !abortChk && this.getLastStatusCode() != 226 ) {
				throw new Exception( new StringBuffer(command.toString()).append("による転送は失敗しました").toString() );
			}
		}
		catch( Exception e ) {
			// Permission and missing-file failures are mapped from the last reply text without
			// reconnecting.
			if( comment.indexOf("Permission denied") >= 0 ) {
				throw new PermissionException("権限不足のため参照できません。");
			}
			else if( comment.indexOf("No such file or directory") >= 0 ) {
				throw new NoSuchFileException("ファイルまたはディレクトリが見つかりません。");
			}
			else {
				// 再接続
				this.reconnect("get");
			}
			throw e;
		}

	}

	/**
	 * Uploads a local file or, recursively, a local directory tree. Paths are joined by plain
	 * concatenation with Windows separators locally and Unix separators remotely, so both path
	 * arguments must end with a separator.
	 */
	public void put(SystemOperator sysOpe, String strFilename, int size, String strPathname1, String strPathname2) throws PasvSocketException,PermissionException,Exception {
		File from = new File(new StringBuffer(String.valueOf(strPathname1)).append(strFilename).toString());
		// Listing the remote parent gives an FtpFile carrying the target path and name, even when
		// nothing exists there yet.
		FtpFile to = this.listFtpFile(strPathname2,strFilename);
		// fromがディレクトリの場合
		if( from.isDirectory() ){
			log.info(new StringBuffer("FtpManager.put[to.mkdir]:").append(to.getAbsolutePath()).toString());
			// The remote directory is created before any child is uploaded into it.
			this.makeDirectory(to.getAbsolutePath());
			File[] arrayFile = from.listFiles();
			for(int i=0;i<arrayFile.length;i++){
				File tmp1File = arrayFile[i];
				// 再帰的に呼出
				this.put(sysOpe, tmp1File.getName(), new Long(tmp1File.length()).intValue(), new StringBuffer(String.valueOf(strPathname1)).append(strFilename).append(ConstParam.win_separator).toString(), new StringBuffer(String.valueOf(strPathname2)).append(strFilename).append(ConstParam.unix_separator).toString());
			}
		}
		// fromがファイルの場合
		else{
			this.put(sysOpe, size ,new StringBuffer(String.valueOf(strPathname1)).append(strFilename).toString() ,new StringBuffer(String.valueOf(strPathname2)).append(strFilename).toString());
		}
	}

	/**
	 * Uploads one local file with STOR. It mirrors the private get: progress monitor, abort
	 * handling through abortFlag, and reading the final reply after the data side is closed.
	 */
	private void put(SystemOperator sysOpe, int size, String strLocalFileName, String strFilename) throws PasvSocketException,PermissionException,Exception {
		try {
			this.noopChk();
			StringBuffer command = new StringBuffer();
			Socket dataSocket = null;

			command.append("STOR ").append(strFilename);
			if( (dataSocket=openDataConnection(command.toString()))==null ) {
				return;
			}
			int iReadLen;
			boolean abortChk = false;
			DataInputStream dataReader = null;
			DataOutputStream dataWriter = null;
			BufferedReader dataReader2 = null;
			BufferedWriter dataWriter2 = null;
                        // A size of 0 means no progress monitor is opened.
                        int FileSize = size;
                        if(FileSize!=0){
                                sysOpe.OpenPMonitor(this,0,FileSize,new StringBuffer("Downloading file at : ").append(strFilename).toString());
                        }
			this.log("転送開始");
			// BINARY転送の場合
			if( TransferMode.equals("Binary") ){
				// Binary copies the file's bytes as they are. Text mode reads with LocalEncode and
				// writes with FileEncode, the reverse of get.
				dataReader = new DataInputStream(new FileInputStream(strLocalFileName));
				dataWriter = new DataOutputStream(dataSocket.getOutputStream());

				while( true ) {
					byte byteRead[] = new byte[10240];
					iReadLen = dataReader.read(byteRead);
					if( iReadLen == -1 ) {
						break;
					}
					dataWriter.write(byteRead, 0, iReadLen);
					sysOpe.CurrentValue+=iReadLen;
					// 中断ボタンが押下された場合
					if (abortFlag) {
						abortChk = true;
						break;
					}
				}
			}
			// ASCII転送の場合
			else {
				dataReader2 = new BufferedReader(new InputStreamReader(new FileInputStream(strLocalFileName),LocalEncode));
				dataWriter2 = new BufferedWriter(new OutputStreamWriter(dataSocket.getOutputStream(),FileEncode));

				while( true ) {
					char byteRead[] = new char[10240];
					iReadLen = dataReader2.read(byteRead);
					if( iReadLen == -1 ) {
						break;
					}
					dataWriter2.write(byteRead, 0, iReadLen);
					sysOpe.CurrentValue+=iReadLen;
					// 中断ボタンが押下された場合
					if (abortFlag) {
						abortChk = true;
						break;
					}
				}
			}
			this.log("転送完了");
			// The server sees the end of a STOR only when the data connection closes, so every
			// stream and the socket are closed before the 226 reply is read, or before abort()
			// can get its replies.
			if( dataReader != null )  dataReader.close();
			if( dataWriter != null )  dataWriter.close();
			if( dataReader2 != null ) dataReader2.close();
			if( dataWriter2 != null ) dataWriter2.close();
			if( dataSocket != null ) dataSocket.close();
			// 中断ボタンが押下された場合
			if (abortFlag) {
				abortChk = true;
				while(abortFlag){}
				sysOpe.ClosePMonitorAbort();
			}
			else if(FileSize != 0){
				sysOpe.CurrentValue = FileSize;
				sysOpe.ClosePMonitor();
			}

			// Without an abort, the final reply must be 226.
			if( !abortChk && this.getLastStatusCode() != 226 ) {
				throw new Exception( new StringBuffer(command.toString()).append("による転送は失敗しました").toString() );
			}
		}
		catch( Exception e ) {
			// Only a permission failure is mapped. Every other failure rebuilds the session and
			// rethrows the original exception.
			if( comment.indexOf("Permission denied") >= 0 ) {
				throw new PermissionException("権限不足のため転送できません。");
			}
			else {
				// 再接続
				this.reconnect("put");
			}
			throw e;
		}
	}

	// サーバ間転送
	public void getput(SystemOperator sysOpe, String strFilename, FtpManager ftpTrans, String strTransPath, String strReceivePath) throws PasvSocketException,PermissionException,NoSuchFileException,Exception {

		// The destination listing supplies a target FtpFile even when the name does not exist
		// there yet.
		FtpFile from = ftpTrans.listFtpFile(strTransPath,strFilename);
		FtpFile to = this.listFtpFile(strReceivePath,strFilename);

		// fromがディレクトリの場合
		if( from.isDirectory() ){
			log.info( new StringBuffer("FtpManager.getput[to.mkdir]:").append(to.getAbsolutePath()).toString() );
			this.makeDirectory(to.getAbsolutePath());
			// Children are listed on the source session, since that is where the tree exists.
			FtpFile[] arrayFile = ftpTrans.listFtpFiles(from.getAbsolutePath());
			for(int i=0;i<arrayFile.length;i++){
				FtpFile tmp1File = arrayFile[i];
				// 再帰的に呼出
				this.getput(sysOpe, tmp1File.getName(), ftpTrans, new StringBuffer(String.valueOf(strTransPath)).append(strFilename).append(ConstParam.unix_separator).toString(), new StringBuffer(String.valueOf(strReceivePath)).append(strFilename).append(ConstParam.unix_separator).toString());
			}
		}
		// fromがファイルの場合
		else {
			this.getput(sysOpe, ftpTrans, new StringBuffer(String.valueOf(strTransPath)).append(strFilename).toString() ,new StringBuffer(String.valueOf(strReceivePath)).append(strFilename).toString());
		}
	}

	/**
	 * Transfers one file between two sessions. When their PASV settings differ, the servers
	 * connect to each other directly; otherwise the data is relayed through this program over two
	 * data sockets.
	 */
	private void getput(SystemOperator sysOpe, FtpManager ftpTrans, String strTransFilename, String strReceiveFileName) throws PasvSocketException,PermissionException,NoSuchFileException,Exception {
		// Both sessions are checked for idleness before any command, since either control
		// connection may have gone quiet while the other was busy.
		ftpTrans.noopChk();
		this.noopChk();
		StringBuffer transcommand = new StringBuffer(), receivecommand = new StringBuffer();

		DataInputStream transdataReader = null;
		BufferedReader transdataReader2 = null;
		Socket transdataSocket = null;

		DataOutputStream receivedataWriter = null;
		BufferedWriter receivedataWriter2 = null;
		Socket receivedataSocket = null;

		int iReadLen;
		boolean abortChk = false;

		transcommand.append("RETR ").append(strTransFilename);
		receivecommand.append("STOR ").append(strReceiveFileName);

		try {
			// 転送元と転送先のPASV/PORTモードが異なる場合(相対転送)
			if( (!ftpTrans.getPassiveMode() && getPassiveMode()) || (ftpTrans.getPassiveMode() && !getPassiveMode()) ) {

				StringBuffer command = new StringBuffer();

				// 転送元がPORTモードの場合
				if( !ftpTrans.getPassiveMode() && getPassiveMode() ) {
					command.append("PASV");
					if( sendCommand(command.toString()) != 227 ) {
						throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
					}
					// サーバからのレスポンス(IP,Port)読み取り
					Vector vctData = controlReader.getIPPort();
					String IP = (String)vctData.get(0);
					int Port = Integer.parseInt( (String)vctData.get(1) );

					command.setLength(0);
					// Same encoding as in openDataConnection: the address with commas, then the
					// port's high byte and low byte.
					command.append("PORT ").append(IP.replace('.', ',')).append(",").append(Port>>8).append(",").append(Port & 0xFF);
					if( ftpTrans.sendCommand(command.toString()) != 200 ) {
						throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
					}

					// メインコマンド実施
					if( ftpTrans.sendCommand(transcommand.toString()) != 150 ) {
						throw new Exception( new StringBuffer(transcommand.toString()).append("は失敗しました").toString() );
					}
					if( this.sendCommand(receivecommand.toString()) != 150 ) {
						throw new Exception( new StringBuffer(receivecommand.toString()).append("は失敗しました").toString() );
					}
				}
				else {
					// Source passive: PASV goes to the source, its address is given to the
					// destination with PORT, and STOR is sent before RETR.
					command.append("PASV");
					if( ftpTrans.sendCommand(command.toString()) != 227 ) {
						throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
					}
					// サーバからのレスポンス(IP,Port)読み取り
					Vector vctData = ftpTrans.getControlReader().getIPPort();
					String IP = (String)vctData.get(0);
					int Port = Integer.parseInt( (String)vctData.get(1) );

					command.setLength(0);
					command.append("PORT ").append(IP.replace('.', ',')).append(",").append(Port>>8).append(",").append(Port & 0xFF);
					if( this.sendCommand(command.toString()) != 200 ) {
						throw new Exception( new StringBuffer(command.toString()).append("は失敗しました").toString() );
					}

					// メインコマンド実施
					if( this.sendCommand(receivecommand.toString()) != 150 ) {
						throw new Exception( new StringBuffer(receivecommand.toString()).append("は失敗しました").toString() );
					}
					if( ftpTrans.sendCommand(transcommand.toString()) != 150 ) {
						throw new Exception( new StringBuffer(transcommand.toString()).append("は失敗しました").toString() );
					}
				}

				ftpTrans.log( "転送開始＜FTPサーバ間直接転送＞" );
				this.log( "転送開始＜FTPサーバ間直接転送＞" );
				// 転送元と転送先のサーバからのレスポンスを待つ
				while(!abortChk) {
					Thread.sleep(ConstParam.ONE_SECOND);// sleepで少し様子を見る
					if(ftpTrans.getControlReader().readReady())
						break;
					else if(abortFlag)
						abortChk = true;
				}
				// The same wait on the destination's control reader.
				while(!abortChk) {
					Thread.sleep(ConstParam.ONE_SECOND);// sleepで少し様子を見る
					if(this.controlReader.readReady())
						break;
					else if(abortFlag)
						abortChk = true;
				}
				// 中断ボタンが押下された場合
				if (abortFlag) {
					while(abortFlag){}
					sysOpe.ClosePMonitorAbort();
				}
				// Without an abort, both final replies must be 226, source first.
				if( !abortChk ) {
					if( ftpTrans.getLastStatusCode() != 226 ) {
						throw new Exception( new StringBuffer(transcommand.toString()).append("による転送は失敗しました").toString() );
					}
					if( this.getLastStatusCode() != 226 ) {
						throw new Exception( new StringBuffer(receivecommand.toString()).append("による転送は失敗しました").toString() );
					}
				}
				ftpTrans.log( "転送完了＜FTPサーバ間直接転送＞" );
				this.log( "転送完了＜FTPサーバ間直接転送＞" );

				if( transdataReader2 != null ) transdataReader2.close();
				if( transdataReader != null )  transdataReader.close();
				if( transdataSocket != null )  transdataSocket.close();
				if( receivedataWriter2 != null ) receivedataWriter2.close();
				if( receivedataWriter != null )  receivedataWriter.close();
				if( receivedataSocket != null )  receivedataSocket.close();

				// Returns here so that the relayed path below is not run.
				return;
			}

			// 転送元データコネクション
			if( (transdataSocket=ftpTrans.openDataConnection(transcommand.toString())) == null ) {
				return;
			}
			// 転送先データコネクション
			if( (receivedataSocket=this.openDataConnection(receivecommand.toString())) == null ) {
				return;
			}

			ftpTrans.log("転送開始");
			this.log("転送開始");
			// BINARY転送の場合
			if( TransferMode.equals("Binary") ){
				transdataReader = new DataInputStream(transdataSocket.getInputStream());
				receivedataWriter = new DataOutputStream(receivedataSocket.getOutputStream());

				// Unlike get and put, neither relay loop updates sysOpe's progress value.
				while( true ) {
					byte byteRead[] = new byte[10240];
					iReadLen = transdataReader.read(byteRead);
					if( iReadLen == -1 ) {
						break;
					}
					receivedataWriter.write(byteRead, 0, iReadLen);
					// 中断ボタンが押下された場合
					if (abortFlag) {
						abortChk = true;
						break;
					}
				}
			}
			// ASCII転送の場合
			else {
				transdataReader2 = new BufferedReader(new InputStreamReader(transdataSocket.getInputStream(),FileEncode));
				receivedataWriter2 = new BufferedWriter(new OutputStreamWriter(receivedataSocket.getOutputStream(),FileEncode));

				while( true ) {
					char byteRead[] = new char[10240];
					iReadLen = transdataReader2.read(byteRead);
					if( iReadLen == -1 ) {
						break;
					}
					receivedataWriter2.write(byteRead, 0, iReadLen);
					// 中断ボタンが押下された場合
					if (abortFlag) {
						abortChk = true;
						break;
					}
				}
			}
			ftpTrans.log( "転送完了" );
			this.log( "転送完了" );

			// The source side is closed first so that its server can send the final reply read
			// next.
			if( transdataReader2 != null ) transdataReader2.close();
			if( transdataReader != null )  transdataReader.close();
			if( transdataSocket != null )  transdataSocket.close();

			// ABOR goes to the destination only, so the source's final reply is read after an
			// abort too.
			if( ftpTrans.getLastStatusCode() != 226 && !abortChk ) {
				throw new Exception( new StringBuffer(transcommand.toString()).append("による転送は失敗しました").toString() );
			}

			// Closing the destination side ends its STOR, after which its 226, or abort()'s
			// replies, can arrive.
			if( receivedataWriter2 != null ) receivedataWriter2.close();
			if( receivedataWriter != null )  receivedataWriter.close();
			if( receivedataSocket != null )  receivedataSocket.close();
			// 中断ボタンが押下された場合
			if (abortFlag) {
				abortChk = true;
				while(abortFlag){}
				sysOpe.ClosePMonitorAbort();
			}

			if( !abortChk && this.getLastStatusCode() != 226 ) {
				throw new Exception( new StringBuffer(receivecommand.toString()).append("による転送は失敗しました").toString() );
			}
		}
		catch(PasvSocketException pse) {
			throw pse;
		}
		catch(SocketException se) {
			ftpTrans.reconnect("getput");
			this.reconnect("getput");
			throw new Exception(se.toString());
		}
		catch(InterruptedIOException iioe) {
			ftpTrans.reconnect("getput");
			this.reconnect("getput");
			throw new Exception(iioe.toString());
		}
		catch(Exception e) {
			// Other failures are classified by last reply text, source first. A destination
			// permission failure rebuilds only the source session, and unmatched failures rebuild
			// both.
			if( ftpTrans.getComment().indexOf("Permission denied") >= 0 ) {
				throw new PermissionException("権限不足のため参照できません。");
			}
			else if( ftpTrans.getComment().indexOf("No such file or directory") >= 0 ) {
				throw new NoSuchFileException("ファイルまたはディレクトリが見つかりません。");
			}
			else if( this.getComment().indexOf("Permission denied") >= 0 ) {
				ftpTrans.reconnect("getput");
				throw new PermissionException("権限不足のため転送できません。");
			}
			else {
				// 再接続
				ftpTrans.reconnect("getput");
				this.reconnect("getput");
			}
			throw e;
		}
		finally {
			// Runs on every exit, including after the success path has already closed the same
			// streams and sockets.
			if( transdataReader2 != null ) transdataReader2.close();
			if( transdataReader != null )  transdataReader.close();
			if( transdataSocket != null )  transdataSocket.close();
			if( receivedataWriter2 != null ) receivedataWriter2.close();
			if( receivedataWriter != null )  receivedataWriter.close();
			if( receivedataSocket != null )  receivedataSocket.close();
		}

	}

	/**
	 * Equality uses server name and user name only, whatever the connection state or current
	 * directory.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		FtpManager s = (FtpManager)o;
		if( ServerName.equals(s.getServerName()) && UserName.equals(s.getUserName()) ){
				return true;
		}
		return false;
	}

	// equalsと同じくサーバ名とユーザ名から求める
	public int hashCode() {
		// Combines the same two fields that equals compares, so equal managers produce equal hash
		// codes.
		return ServerName.hashCode() * 31 + UserName.hashCode();
	}

	public String toString(){
		StringBuffer buffer = new StringBuffer();
		// Shows only the server and the user, so the password never appears in this text.
		buffer.append("eldetec.closet.net.ftp.FtpManager : server=").append(ServerName).append(",user=").append(UserName);
		return buffer.toString();
	}

	public String getServerName(){
		return ServerName;
	}

	public String getUserName(){
		return UserName;
	}

}
