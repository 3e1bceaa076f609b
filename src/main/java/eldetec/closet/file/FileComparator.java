/*
 * Orders java.io.File objects for sorting by one of four keys (name, extension, size or
 * modification time), chosen by basis. Directories are grouped before files when ascending and
 * after them when descending, and ties on size, time or extension fall back to the name. Null
 * elements sort before non-null ones in both directions, and basis and ascending can be changed
 * through the setters between sorts.
 */
package eldetec.closet.file;

import java.io.File;
import java.util.Comparator;

/**
 * ファイル用ソート変更クラス
 * 
 */
public class FileComparator implements Comparator {
    //名前
    public static final int BASIS_NAME = 0;

    //拡張子
    public static final int BASIS_EXTENSION = 1;

    //サイズ
    public static final int BASIS_SIZE = 2;

    //日付
    public static final int BASIS_DATE = 3;

    //昇順フラグ
    boolean ascending = true;

    //ソート基準
    int basis = BASIS_NAME;

    /**
     * Leaves the field defaults, so this sorts by name in ascending order.
     */
    public FileComparator() {
    }

    /**
     * コンストラクタ
     * 
     * @param basis
     * @param ascending
     */
    public FileComparator(int basis, boolean ascending) {
        super();
        this.ascending = ascending;
        this.basis = basis;
    }

    /**
     * 昇順フラグを変更する
     * 
     * @param ascending
     */
    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * ソート基準を変更する
     * 
     * @param basis
     */
    public void setBasis(int basis) {
        this.basis = basis;
    }

    /**
     * 拡張子を取得
     * 
     * @param filename
     * @return
     */
    public String getExtension(String filename) {
        // Takes the text after the last dot and lower-cases it, so "Report.TXT" gives "txt" and
        // ".profile" gives "profile", while a name with no dot gives an empty string.
        int dotPos = filename.lastIndexOf('.');

        if (dotPos != -1) {
            return filename.substring(dotPos + 1, filename.length())
                .toLowerCase();
        } else {
            return new String();
        }
    }

    /**
     * ソート比較処理
     */
    public int compare(Object o1, Object o2) {
        int ret = 0;
        long tmpNem = 0;

        // Null handling happens before the direction flag is applied and is never negated, so
        // nulls come first whether the sort is ascending or descending.
        if (o1 == null) {
            if (o2 == null) {
                ret = 0;
            } else {
                ret = -1;
            }
        } else {
            if (o2 == null) {
                ret = 1;
            } else {
                //準備
                File f1;
                File f2;

                // Objects that are not File compare as equal instead of making the sort throw.
                try {
                    f1 = (File) o1;
                    f2 = (File) o2;
                } catch (ClassCastException e) {
                    return 0;
                }

                //昇順時
                if (ascending) {
                    // These early returns skip the negation at the end, so each direction sets the
                    // directory grouping itself: ascending puts a directory before a file (-1),
                    // and descending puts it after (1).
                    if (f1.isDirectory() && !f2.isDirectory()) {
                        return -1;
                    }
                    if (!f1.isDirectory() && f2.isDirectory()) {
                        return 1;
                    }
                }
                // 降順時
                else {
                    if (f1.isDirectory() && !f2.isDirectory()) {
                        return 1;
                    }
                    if (!f1.isDirectory() && f2.isDirectory()) {
                        return -1;
                    }
                }

                // 処理の分岐
                switch (basis) {
                //ファイル名で比較
                case BASIS_NAME:
                    //比較
                    ret = f1.getName().compareToIgnoreCase(f2.getName());
                    break;

                //拡張子
                case BASIS_EXTENSION:
                    //比較
                    ret = getExtension(f1.getName()).compareTo(
                        getExtension(f2.getName()));
                    //名前で比較
                    if (ret == 0) {
                        // When the extensions are equal, the names are compared in lower case, so
                        // "b.txt" and "A.TXT" sort as A.TXT, then b.txt.
                        ret = f1.getName().toLowerCase()
                            .compareTo(f2.getName().toLowerCase());
                    }
                    break;

                //サイズ
                case BASIS_SIZE:
                    //比較
                    tmpNem = f1.length() - f2.length();

                    // The long difference is reduced to its sign rather than cast to int, because
                    // a cast could cut off gaps larger than the int range; files of equal size are
                    // ordered by name, ignoring case.
                    if (tmpNem > 0) {
                        ret = 1;
                    } else if (tmpNem < 0) {
                        ret = -1;
                    } else {
                        ret = f1.getName().compareToIgnoreCase(f2.getName());
                    }
                    break;

                //日付
                case BASIS_DATE:

                    // Modification times in milliseconds are compared the same way, so the oldest
                    // file comes first when ascending.
                    tmpNem = f1.lastModified() - f2.lastModified();

                    if (tmpNem > 0) {
                        ret = 1;
                    } else if (tmpNem < 0) {
                        ret = -1;
                    } else {
                        ret = f1.getName().compareToIgnoreCase(f2.getName());
                    }
                    break;
                // An unknown basis leaves ret at 0, so only the directory grouping orders the
                // entries.
                default:
                    break;
                }

                //降順の場合は逆順で
                if (!ascending) {
                    // Negating here reverses whichever key was used, including its name tie-break.
                    ret *= -1;
                }
            }
        }

        return ret;
    }
}
