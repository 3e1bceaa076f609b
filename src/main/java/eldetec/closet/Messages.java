/*
 * Looks up user-facing text by key in the eldetec.closet.messages bundle, which is loaded once
 * when the class initializes; a key the bundle lacks comes back as !key! instead of throwing, so a
 * missing entry shows on screen.
 */
package eldetec.closet;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * メッセージリソース(eldetec/closet/messages.properties)の読み出し
 */
public class Messages {
	private static final String BUNDLE_NAME = "eldetec.closet.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
