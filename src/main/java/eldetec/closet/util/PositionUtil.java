/*
 * Computes the top-left Point that places a component at one of nine spots, either within a parent
 * component or, when there is no parent, within the screen. Each getPoint first checks the place
 * with checkPlace, then calls calcPosition, which writes its result to the static position field
 * that getPoint returns straight after. Any exception, including one for an unknown place, is
 * logged with severe and turned into (0, 0).
 */
package eldetec.closet.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * ウィンドウ位置を固定する際に使用するユーティリティクラス 
 * 
 */
public class PositionUtil {
	public final static int POSITION_CENTER = 0;
	
	public final static int POSITION_TOP = 1;
	
	public final static int POSITION_DOWN = 2;
	
	public final static int POSITION_LEFT = 3;
	
	public final static int POSITION_RIGHT = 4;
	
	public final static int POSITION_TOPLEFT = 5;
	
	public final static int POSITION_TOPRIGHT = 6;
	
	public final static int POSITION_DOWNLEFT = 7;
	
	public final static int POSITION_DOWNRIGHT = 8;
	
	/**
	 * Gap in pixels kept between the frame and any edge it is placed against.
	 */
	private final static int AROUND_SPACE_LENGTH = 100;
	
	/**
	 * Holds the latest result of calcPosition and is read by getPoint right after that call.
	 */
	private static Point position;

	private static LoggerUtil log = LoggerUtil.getInstance();

	private PositionUtil() {
	}
	
	/**
	 * 対象フレームのウィンドウ位置計算用ユーティリティ(センター位置)
	 * 
	 * @param 対象フレーム
	 */
	public static Point getPoint(Component frame) {
		return getPoint(frame, POSITION_CENTER);
	}
	
	/**
	 * 対象フレームおよびフレーム位置を表す定数を指定し、
	 * 対象フレームのウィンドウ位置計算用ユーティリティ
	 * 
	 * @param 対象フレーム
	 */
	public static Point getPoint(Component frame, int place) {
		try{
			checkPlace(place);
			// A null parent makes calcPosition measure against the screen size taken from the
			// frame's toolkit.
			calcPosition(null, frame, place);
			return position;
		}catch(Exception e){
			log.severe("getPoint[Exception]:"+e.toString());
			return new Point(0, 0);
		}
	}
	
	/**
	 * 親フレームと対象フレームを指定し、
	 * 対象フレームのウィンドウ位置計算用ユーティリティ(センター位置)
	 * 
	 * @param 対象フレーム
	 */
	public static Point getPoint(Component parentframe, Component frame) {
		return getPoint(parentframe, frame, POSITION_CENTER);
	}
	
	/**
	 * 親フレーム、対象フレームおよびフレーム位置を表す定数を指定し、
	 * 対象フレームのウィンドウ位置計算用ユーティリティ
	 * 
	 * @param 対象フレーム
	 */
	public static Point getPoint(Component parentframe, Component frame, int place) {
		try{
			checkPlace(place);
			calcPosition(parentframe, frame, place);
			return position;
		}catch(Exception e){
			log.severe("getPoint[Exception]:"+e.toString());
			return new Point(0, 0);
		}
	}
	
	/**
	 * フレーム位置を表す定数が、
	 * 値として有効であるかをチェック
	 * 
	 * @param フレーム位置
	 */
	private static void checkPlace(int place) throws Exception{
		switch(place){
			case POSITION_CENTER:case POSITION_TOP:
			case POSITION_DOWN:case POSITION_LEFT:
			case POSITION_RIGHT:case POSITION_TOPLEFT:
			case POSITION_TOPRIGHT:case POSITION_DOWNLEFT:
			case POSITION_DOWNRIGHT:return;
			// Values outside 0 to 8 end up here, and getPoint catches this exception and returns
			// (0, 0).
			default: throw new Exception("設定不可能な場所を指定しました。");
		}
	}
	
	/**
	 * 対象フレームおよびフレーム位置からウィンドウ位置の計算を行う
	 * 
	 * @param 親フレーム
	 * @param 対象フレーム
	 * @param フレーム位置
	 */
	private static void calcPosition(Component parentframe, Component frame, int place) throws Exception{
		Dimension win_dim = null;
		Dimension frm_dim = null;
		int X = 0;
		int Y = 0;
		if(parentframe != null){
			win_dim = parentframe.getSize();
		}
		else{
			Toolkit tk = frame.getToolkit();
			win_dim = tk.getScreenSize();
		}
		// A frame that has not been sized yet reports zero width and height, and is then placed as
		// if it were a point.
		frm_dim = frame.getSize();
		
		switch(place){
			// With a 1920x1080 screen and a 400x300 frame, center gives X = 960 - 200 = 760 and Y
			// = 540 - 150 = 390, while DOWNRIGHT gives X = 1920 - 500 = 1420 and Y = 1080 - 400 =
			// 680. Halves use integer division, and a frame larger than the area gives negative
			// values.
			case POSITION_CENTER: X = win_dim.width/2-frm_dim.width/2;
				Y = win_dim.height/2-frm_dim.height/2;break;
			case POSITION_TOP: X = win_dim.width/2-frm_dim.width/2;
				Y = AROUND_SPACE_LENGTH;break;
			case POSITION_DOWN: X = win_dim.width/2-frm_dim.width/2;
				Y = win_dim.height-(frm_dim.height+AROUND_SPACE_LENGTH);break;
			case POSITION_LEFT: X = AROUND_SPACE_LENGTH;
				Y = win_dim.height/2-frm_dim.height/2;break;
			case POSITION_RIGHT: X = win_dim.width-(frm_dim.width+AROUND_SPACE_LENGTH);
				Y = win_dim.height/2-frm_dim.height/2;break;
			case POSITION_TOPLEFT: X = AROUND_SPACE_LENGTH;
				Y = AROUND_SPACE_LENGTH;break;
			case POSITION_TOPRIGHT: X = win_dim.width-(frm_dim.width+AROUND_SPACE_LENGTH);
				Y = AROUND_SPACE_LENGTH;break;
			case POSITION_DOWNLEFT: X = AROUND_SPACE_LENGTH;
				Y = win_dim.height-(frm_dim.height+AROUND_SPACE_LENGTH);break;
			case POSITION_DOWNRIGHT: X = win_dim.width-(frm_dim.width+AROUND_SPACE_LENGTH);
				Y = win_dim.height-(frm_dim.height+AROUND_SPACE_LENGTH);break;
		}
		
		// The values computed so far are relative to the parent's top-left corner, so the parent's
		// own x and y are added to place the frame over it.
		if(parentframe != null){
			X += parentframe.getX();
			Y += parentframe.getY();
		}
		
		position =  new Point(X, Y);
	}
}
