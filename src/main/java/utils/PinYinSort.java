package utils;

import net.sourceforge.pinyin4j.PinyinHelper;

// Gives the upper-case sort letter of a name, using the pinyin initial for a Chinese first character.
public class PinYinSort {

	/**
	 * 取名字的首字母（大写），汉字取拼音首字母
	 */
	public String getFirstChar(String value) {
		char firstChar = value.charAt(0);
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(firstChar);
		if (pinyin != null && pinyin.length > 0) {
			firstChar = pinyin[0].charAt(0);
		}
		return String.valueOf(firstChar).toUpperCase();
	}
}
