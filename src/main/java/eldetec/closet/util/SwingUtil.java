/*
 * Replaces every font entry of the current look and feel with a lazily computed copy that keeps
 * the name, size and style but drops bold.
 */
package eldetec.closet.util;

import java.awt.Font;
import java.util.Map;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * SwingのGUIのフォントをプレーンにするためのユーティリティ。
 * 
 */
public class SwingUtil {
	private SwingUtil() {
	}

	/***
	 * 現在のLookAndFeelのフォント関連の定義をすべてプレーンにします。
	 * 既存のフォントの属性はそのまま、ボールドをやめます。 
	 */
	public static void nonBold() {
		final UIDefaults defaults = UIManager.getDefaults();
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		// Keys are matched on lowercase font appearing anywhere in their text, such as
		// Button.font. The new entries go into the UIManager defaults, while the fonts are read
		// from the look and feel's own table.
		for (Map.Entry<Object, Object> entry : lookAndFeel.getDefaults()
				.entrySet()) {
			final String key = entry.getKey().toString();
			if (key.indexOf("font") != -1) {
				defaults.put(key, getPlaneFont(lookAndFeel.getDefaults(), key));
			}
		}
	}

	private static Object getPlaneFont(final UIDefaults defaults,
                                       final String key) {
		return new UIDefaults.ActiveValue() {
			// Runs on each lookup of the key. Clearing the BOLD bit turns BOLD|ITALIC into ITALIC
			// and leaves other styles unchanged.
			public Object createValue(UIDefaults table) {
				Font oldFont = defaults.getFont(key);
				return new FontUIResource(oldFont.getName(), oldFont.getStyle()
						& ~Font.BOLD, oldFont.getSize());
			}
		};
	}
}
