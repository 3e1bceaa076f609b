/*
 * Carries one entry of a server directory listing, filled in field by field through the setters
 * and read back through getters named like those of java.io.File (length, lastModified, exists,
 * isDirectory). Type codes are 1 file, 2 directory, 3 link and 0 unknown, and existing stays false
 * until a caller sets it, which marks a line that was not an entry. The setters for name,
 * permission, owner and group turn null into an empty string, so isHidden and getAbsolutePath can
 * read name without a null check.
 */
package eldetec.closet.file;

import java.util.Calendar;
import java.util.Date;

import eldetec.closet.ConstParam;

/**
 * ＦＴＰサーバ上のファイル情報(ls -l の1行分)
 * 
 */
public class FtpFile {
    //種別(1:ファイル、2:ディレクトリ、3:リンク、0:不明)
    private int type = 0;

    //ls の元の行
    private String line;

    //ディレクトリパス
    private String path;

    //ファイル名
    private String name = new String();

    //リンク先
    private String link;

    //パーミッション(drwxr-xr-x)
    private String permission = new String();

    //[ユーザ、グループ、その他][読込、書込、実行]
    private boolean[][] permissions = new boolean[3][3];

    //ハードリンク数
    private int hardLinkCount;

    //オーナー
    private String owner = new String();

    //グループ
    private String group = new String();

    //サイズ
    private long size;

    //更新日時(ミリ秒、無い場合は0)
    private long timestamp;

    //存在フラグ
    private boolean existing = false;

    public void setLine(String line) {
        this.line = line;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isDirectory() {
        return type == 2;
    }

    /**
     * "."で始まる名前を隠しファイルとする
     */
    public boolean isHidden() {
        return name.startsWith(".");
    }

    public void setPermission(String permission) {
        this.permission = permission == null ? "" : permission;
    }

    /**
     * @param who 0:ユーザ、1:グループ、2:その他
     * @param what 0:読込、1:書込、2:実行
     */
    public void setPermission(int who, int what, boolean flag) {
        // who and what must each be 0 to 2, or the array access throws
        // ArrayIndexOutOfBoundsException; the text form kept by the other overload is stored apart
        // and is not built from these flags.
        permissions[who][what] = flag;
    }

    public String getPermission() {
        return permission;
    }

    public void setHardLinkCount(int hardLinkCount) {
        this.hardLinkCount = hardLinkCount;
    }

    public void setOwner(String owner) {
        this.owner = owner == null ? "" : owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setGroup(String group) {
        this.group = group == null ? "" : group;
    }

    public String getGroup() {
        return group;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long length() {
        return size;
    }

    public void setTimestamp(Calendar timestamp) {
        // A null calendar stores 0, so getDate then returns the epoch instant instead of failing.
        this.timestamp = timestamp == null ? 0 : timestamp.getTimeInMillis();
    }

    public long lastModified() {
        return timestamp;
    }

    public Date getDate() {
        return new Date(timestamp);
    }

    public void setExisting(boolean existing) {
        this.existing = existing;
    }

    public boolean exists() {
        return existing;
    }

    /**
     * パスと名前を"/"でつないだ絶対パス
     */
    public String getAbsolutePath() {
        // A null path counts as empty and gives the bare name; a path without a trailing separator
        // gets one, so "/home/u" and "/home/u/" with "a.txt" both give "/home/u/a.txt".
        String dir = path == null ? "" : path;
        if (dir.length() > 0 && !dir.endsWith(ConstParam.unix_separator)) {
            dir = dir + ConstParam.unix_separator;
        }
        return dir + name;
    }
}
