package utils;

import net.sourceforge.pinyin4j.PinyinHelper;

// Gives the upper-case sort letter of a name, using the pinyin initial for a Chinese first character.
public class PinYinSort {

	/**
	 * Characters of several readings whose first reading in pinyin4j is not the one a name starts
	 * with (长虹 chang, 重庆 chong, 厦门 xia, 伽马 ga), each followed by that reading's initial.
	 */
	private static final String NAME_INITIALS = "长C重C厦X伽G";

	/**
	 * 取名字的首字母（大写），汉字取拼音首字母
	 */
	public String getFirstChar(String value) {
		char firstChar = value.charAt(0);
		int known = NAME_INITIALS.indexOf(firstChar);
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(firstChar);
		if (known >= 0 && known % 2 == 0) {
			firstChar = NAME_INITIALS.charAt(known + 1);
		} else if (pinyin != null && pinyin.length > 0) {
			firstChar = pinyin[0].charAt(0);
		}
		return String.valueOf(firstChar).toUpperCase();
	}
}
