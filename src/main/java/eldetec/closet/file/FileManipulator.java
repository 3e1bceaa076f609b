/*
 * Static helpers for local file trees: recursive deletion, and recursive copying that keeps
 * modification times. Both walk directories depth-first through listFiles and handle each child
 * before its parent. They report a failure by returning false and logging it rather than by
 * throwing. The private constructor keeps the class from being instantiated.
 */
package eldetec.closet.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import eldetec.closet.util.LoggerUtil;

/**
 * ファイル等を操作するクラスです。
 */
public class FileManipulator {

    /**
     * Maximum number of bytes moved by each read and write while a file is copied.
     */
    private static final int BUFSIZE = 65536;

    /**
     * Platform separator, used to build the target path of each child in copy.
     */
    private static final String separator = System
        .getProperty("file.separator");

    private static LoggerUtil log = LoggerUtil.getInstance();

    /**
     * インスタンスの生成を抑止
     */
    private FileManipulator() {
    }

    /**
     * 指定したファイル・ディレクトリを削除します
     * 
     * @param file
     *            削除対象ファイル・ディレクトリのFileオブジェクト
     * @return true:削除成功 false:削除失敗
     */
    public static boolean deleteFiles(File file) {

        try {
            // Children are removed first, because the directory itself is deleted only after the
            // loop; if listFiles returns null, the resulting exception is caught and false is
            // returned.
            if (file.isDirectory()) {
                File[] subFiles = file.listFiles();
                for (int i = 0; i < subFiles.length; i++) {
                    deleteFiles(subFiles[i]);
                }
                file.delete();
                return true;
            } else {
                file.delete();
                return true;
            }
        } catch (Exception e) {
            log.severe("deleteFiles[Exception]:" + e.toString());
            return false;
        }

    }

    /**
     * 指定したファイル・ディレクトリをコピーペーストする。
     *
     * @param from
     *            コピーするファイル・ディレクトリの絶対パス。
     * @param to
     *            コピー先となるディレクトリの絶対パス。
     */
    public static boolean copy(File from, File to) {
        try {
            boolean result = false;

            //コピー対象がディレクトリの場合
            if (from.isDirectory()) {
                // The source time is read before anything is written, and it is applied to the new
                // directory only after all its children are copied.
                long t = from.lastModified();
                log.info("FileManipulator.copy[to.mkdir]:"
                    + to.getAbsolutePath());
                to.mkdir();

                //コピー対象のディレクトリ下の全ファイル・ディレクトリを再帰的に処理する。
                //子のコピーが一つでも失敗したら、このディレクトリのコピーも失敗とする。
                boolean allCopied = true;
                // Each child is copied to an entry of the same name under to; allCopied stays
                // false once any child fails.
                File[] arrayFile = from.listFiles();
                for (int i = 0; i < arrayFile.length; i++) {
                    File tmp1File = arrayFile[i];
                    File tmp2File = new File(to.getAbsolutePath() + separator
                        + tmp1File.getName());

                    //再帰呼び出し
                    allCopied &= copy(tmp1File, tmp2File);
                }
                // Set after the children are written, which would otherwise change the time.
                to.setLastModified(t);
                result = allCopied;
            }

            //コピー対象がファイルの場合
            else {
                BufferedInputStream in = null;
                BufferedOutputStream out = null;
                try {
                    // When the target is an existing directory, the file is copied into it under
                    // its own name.
                    if (to.isDirectory()) {
                        to = new File(to, from.getName());
                    }
                    long t = from.lastModified();
                    in = new BufferedInputStream(new FileInputStream(from));
                    out = new BufferedOutputStream(new FileOutputStream(to));
                    byte[] buf = new byte[BUFSIZE];
                    // Copies the source length known at the start, in chunks of up to BUFSIZE; for
                    // example, a 150,000-byte file is read as 65,536 + 65,536 + 18,928 bytes. A
                    // read that returns -1 ends the loop early.
                    long len = from.length();
                    while (len > 0) { // 全部コピーされるまで
                        int n = in.read(buf, 0, (int) (len > BUFSIZE ? BUFSIZE
                            : len));
                        if (n < 0) {
                            break;
                        }
                        out.write(buf, 0, n);
                        len -= n;
                    }
                    // The output is closed before the time is set, so the buffered bytes are
                    // flushed first and the later write does not change the restored timestamp.
                    out.close();
                    to.setLastModified(t); //to の時刻を from と同じにする。
                    result = true;
                } catch (Exception e) {
                    log.severe("fileCopy: " + from + "-->" + to);
                    log.severe(e.getMessage());
                    log.severe(from + "を" + to + "に転送中に以下のエラー発生:\n"
                        + e.getMessage());
                    result = false;
                }

                // The streams are closed again here so they are also released when copying fails;
                // errors while closing, including for a stream that was never opened, are ignored.
                try {
                    in.close();
                } catch (Exception e) {
                }

                try {
                    out.close();
                } catch (Exception e) {
                }
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
