/*
 * Static helpers that turn raw values into display text. Number strings first pass through
 * normalizeNumber, which removes commas, turns unparseable text into "", and passes the masked
 * "*****" through unchanged. The trim, money and grouping formatters then reshape the cleaned
 * string. Other helpers shorten text to a pixel width, format distances, dates and file names,
 * compare string lists and write non-negative ints as Chinese numerals. The numeral writer splits
 * the value into four-digit sections, and each section is written by toChineseSection. No state
 * changes between calls.
 */
package com.sybefen.plugin.crm.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.FSScreen;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CrmStrUtils {

	private static String ELLIPSIS = "...";
	private static int UNSET_VALUE = -1;

	private static String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四",
			"五", "六", "七", "八", "九",};

	private static String[] CHINESE_UNITS = {"零", "十", "百", "千", "万",
			"亿",};

	private static String normalizeNumber(String price) {
		if (TextUtils.isEmpty(price)) {
			return "";
		}
		// The masked value "*****" would fail the parse check below, so it is kept unchanged
		// instead.
		if (TextUtils.equals(price, "*****")) {
			price = "*****";
		} else {
			price = price.replaceAll(",", "");
			try {
				// Used only as a check: anything Double cannot parse, such as "12a", becomes "".
				Double.valueOf(price);
			} catch (Exception e) {
				price = "";
			}
		}
		return price;
	}

	public static String formatTrimmedDouble(double price) {
		String str = "0.000000000";
		DecimalFormat df = new DecimalFormat(str);
		// For example, 1.5 formats to "1.500000000", which trims to "1.5".
		return trimTrailingZeros(df.format(price));
	}

	/**
	 * 去除小数点多余的0：
	 */
	public static String trimTrailingZeros(String price) {
		price = normalizeNumber(price);
		if (TextUtils.isEmpty(price)) {
			price = "";
		} else {
			int index = price.indexOf(".");
			if (index > 0) { // 小数点前还有数字
				// Removes zeros back to the dot: "12.500" becomes "12.5" and "12.000" becomes
				// "12.". The dot itself stops the loop.
				while (price.length() - index > 0 && price.endsWith("0")) {
					price = price.substring(0, price.length() - 1);
				}
			}
			// Drops the lone dot left by the loop, so "12." becomes "12".
			if (price.indexOf(".") == price.length() - 1) {
				price = price.substring(0, price.length() - 1);
			}
		}
		return price;
	}

	public static String formatMoneyDouble(double price) {
		String str = "0.00000000";
		DecimalFormat df = new DecimalFormat(str);
		return formatMoney(df.format(price));
	}

	public static String formatMoney(String price) {
		price = normalizeNumber(price);
		if (TextUtils.isEmpty(price)) {
			price = "";
		} else {
			int index = price.indexOf(".");
			// Trailing zeros are stripped first so the length test below can detect two or fewer
			// decimals. "12.500" becomes "12.5", and ".5" becomes "0.5".
			if (index > 0) { // 小数点前还有数字
				while (price.length() - index > 0 && price.endsWith("0")) {
					price = price.substring(0, price.length() - 1);
				}
			} else if (index == 0) {
				price = "0" + price;
			} else {
				price = price + ".00";
			}

			// With two or fewer decimals, the value is reformatted to exactly two: "12.5" becomes
			// "12.50" and "12.00" stays "12.00". Longer decimals such as "12.3456" are left as
			// they are.
			if (price.length() - price.indexOf(".") <= 3) {
				String str = "0.00";
				DecimalFormat df = new DecimalFormat(str);
				try {
					price = df.format(Double.parseDouble(price));
				} catch(Exception e) {
					return price;
				}
			}

			if (price.indexOf(".") == price.length() - 1) {
				price = price + "00";
			}
		}
		return price;
	}

	/**
	 * 去除末尾多余的小数点
	 */
	public static String stripTrailingDot(String price) {
		price = normalizeNumber(price);
		if (!TextUtils.isEmpty(price)) {
			// "12." becomes "12". A valid number has at most one dot, so replace removes only that
			// one.
			if (price.indexOf(".") == price.length() - 1) {
				price = price.replace(".", "");
			}
		} else {
			price = "";
		}
		return price;
	}

	public static String formatGroupedDouble(double price) {
		String str = "0.00";
		DecimalFormat df = new DecimalFormat(str);
		return formatGrouped(df.format(price));
	}

	/**
	 * 货币，增加千位分隔符逗号
	 *
	 * @param price
	 * @return
	 */
	public static String formatGrouped(String price) {
		// The sign is used only to avoid a comma right after the minus. "-123456.789" gives
		// "-123,456.78"; extra decimals are cut, not rounded. A missing amount gives "".
		price = normalizeNumber(price);
		boolean negative = price.startsWith("-");
		if (TextUtils.isEmpty(price)) {
			price = "";
		} else {
			int index = price.indexOf(".");
			String pureInt, decimal;
			if (index != -1) {
				pureInt = price.substring(0, price.indexOf("."));
				decimal = price.substring(price.indexOf(".") + 1);
				if (decimal.length() > 2) {
					decimal = decimal.substring(0, 2);
				} else {
					while (decimal.length() < 2) {
						decimal = decimal + "0";
					}
				}
			} else {
				pureInt = price;
				decimal = "00";
			}

			String str = "";
			// c counts digits from the right, so a comma goes before every third digit, but never
			// at the front and never right after a leading minus. For "-123456", the comma at i=4
			// is added and the one at i=1 is skipped.
			for (int i = pureInt.length() - 1, c = 1; i >= 0; --i, ++c) {
				str = pureInt.charAt(i) + str;
				if (c % 3 == 0 && i != 0 &&
						(!negative || i != 1)) { // 跳过负数符号"-"
					str = "," + str;
				}
			}
			// An empty integer part, as in ".5", becomes "0", giving "0.50".
			if (TextUtils.equals("", str)) {
				str = "0";
			}
			price = str + "." + decimal;
		}
		return price;
	}

	/**
	 * 整数，增加千位分隔符逗号
	 *
	 * @param input
	 * @return
	 */
	public static String formatGroupedInteger(String input) {
		input = normalizeNumber(input);
		if (TextUtils.isEmpty(input)) {
			input = "";
		} else {
			boolean negative = input.startsWith("-");
			int index = input.indexOf(".");
			String pureInt, decimal;
			if (index != -1) {
				pureInt = input.substring(0, input.indexOf("."));
				decimal = input.substring(input.indexOf(".") + 1);
			} else {
				pureInt = input;
				decimal = "";
			}

			String str = "";
			for (int i = pureInt.length() - 1, c = 1; i >= 0; --i, ++c) {
				str = pureInt.charAt(i) + str;
				if (c % 3 == 0 && i != 0 &&
						(!negative || i != 1)) { // 跳过负数符号"-"
					str = "," + str;
				}
			}
			if (TextUtils.equals("", str)) {
				str = "0";
			}
			if (!TextUtils.isEmpty(decimal)) {
				str = str + "." + decimal;
			}
			input = str;
		}
		return input;
	}

	/**
	 * 过长的字符串进行压缩，右侧显示为...
	 *
	 * @param text
	 * @param textSizeSp
	 * @param maxWidthPx
	 * @return
	 */
	public static String ellipsize(Context c, String text, int textSizeSp, int maxWidthPx) {
		DisplayMetrics metrics = FSScreen.getDisplayMetrics(c);
		TextPaint textPaint = new TextPaint();
		// Converts sp to pixels with scaledDensity, so the measured width matches the text shown
		// at that size.
		textPaint.setTextSize(textSizeSp * metrics.scaledDensity);
		int ellipsisWidth = (int) textPaint.measureText(ELLIPSIS);

		if (maxWidthPx > 0){
			if (!TextUtils.isEmpty(text) && (int) textPaint.measureText(text) > maxWidthPx) {
				String tmpstr = "";
				int availableWidth = maxWidthPx - ellipsisWidth;
				int len = text.length();
				// Drops one character at a time from the end until the rest fits in the width left
				// for "..." minus one pixel. If even "" is too wide, the loop ends with "" and no
				// ellipsis.
				for (int i = 0; i < len; ++i) {
					tmpstr = text.substring(0, len - i - 1);
					if ((int) textPaint.measureText(tmpstr) > availableWidth - 1) {
						continue;
					} else {
						tmpstr += ELLIPSIS;
						return tmpstr;
					}
				}
				return tmpstr;
			} else {
				return text;
			}
		}else {
			return text;
		}
	}

	public static String formatDistance(double d) {
		// The value is truncated for the threshold, so 999.9 gives "999米" while 1234 gives
		// "1.2公里". A distance of -1 gives "".
		int distance = (int) d;
		if (distance > 999) {
			DecimalFormat format = new DecimalFormat();
			format.applyPattern("0.0");
			format.setParseBigDecimal(true);
			return format.format((d / 1000)) + "公里";
		} else {
			return distance == -1 ? "" : distance + "米";
		}
	}

	public static String defaultIfEmpty(String text, String defaultValue) {
		return !TextUtils.isEmpty(text)? text : defaultValue;
	}

	public static boolean isDefaultDate(long time) {
		// 默认日期：2000-01-01 00:00（东八区）
		return time == 946656000000L;
	}

	public static String formatDate(long time) {
		// The default-date timestamp shows as "--". Other times use the device's default time
		// zone.
		return isDefaultDate(time)?
				"--" : new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
	}

	public static String formatDateTime(long time) {
		return isDefaultDate(time)?
				"--" : new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(time));
	}

	/**
	 * Compares membership, not counts: ["a","a","b"] and ["a","b","b"] count as the same.
	 */
	public static boolean haveSameElements(List<String> list1, List<String> list2) {
		if (list1 == null || list2 == null || list1.size() != list2.size()) {
			return false;
		}
		boolean result = true;
		for (String item : list1) {
			if (!list2.contains(item)) {
				result = false;
				break;
			}
		}
		for (String item : list2) {
			if (!list1.contains(item)) {
				result = false;
				break;
			}
		}

		return result;
	}

	public static boolean hasSameSize(List<String> list1, List<String> list2) {
		if (list1 == null || list2 == null || list1.size() != list2.size()) {
			return false;
		}
		return true;
	}

	public static boolean hasItems(List<String> list1) {
		if (list1 == null || list1.size() < 1) {
			return false;
		}
		return true;
	}

	public static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static List<String> splitToList(String source, String delimiter) {
		List<String> dataList = null;
		try {
			// split takes a regular expression, so "." or "|" must be escaped. A null source is
			// caught and gives null. Arrays.asList returns a fixed-size list.
			dataList = Arrays.asList(source.split(delimiter));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 阿拉伯数字转换为中文
	 *
	 * @param intInput
	 * @return
	 */
	public static String toChineseNumber(int intInput) {
		if (intInput < 0) { // 小于0的情况下，返回空字符串
			return "";
		}
		if (intInput == 0) { // 0的情况下，返回零
			return CHINESE_DIGITS[0];
		}
		// The value is split into four-digit sections: 100 million (yi), ten thousand (wan) and
		// the rest. For 100010, yi=0, wan=10 and other=10, which gives "一十万零一十".
		int secUnit = 10000; // 节权位
		int yi = intInput / (secUnit * secUnit);
		int wan = (intInput / secUnit) % secUnit;
		int other = intInput % secUnit;

		StringBuffer sb = new StringBuffer();
		if (yi > 0) {
			sb.append(toChineseSection(yi, false));
			sb.append(CHINESE_UNITS[5]);
		}
		// A ten-thousand section below 1000 under a non-zero yi needs a leading 零, as in 一亿零五百万.
		if (wan > 999) {
			sb.append(toChineseSection(wan, false));
			sb.append(CHINESE_UNITS[4]);
		} else if (wan > 0) {
			if (yi != 0) { // 高位是零
				sb.append(CHINESE_UNITS[0]);
			}
			sb.append(toChineseSection(wan, false));
			sb.append(CHINESE_UNITS[4]);
		}
		if (other > 0) {
			boolean omitOne = false;
			// The last section gets a leading 零 when it has fewer than four digits after a
			// non-zero higher section.
			if (wan != 0) {
				if (other > 999) {
					sb.append(toChineseSection(other, omitOne));
				} else {
					sb.append(CHINESE_UNITS[0]);
					sb.append(toChineseSection(other, omitOne));
				}
			} else {
				if (yi != 0) {
					sb.append(CHINESE_UNITS[0]);
				}
				// Only plain 10 to 19 drop the leading 一, so 15 gives "十五" while 100015 keeps
				// "一十".
				if (intInput >= 10 && intInput <= 19) {
					omitOne = true;
				}
				sb.append(toChineseSection(other, omitOne));
			}
		}
		return sb.toString();
	}

	/**
	 * 转换不超过4位的数字
	 *
	 * @param intInput
	 * @return
	 */
	private static String toChineseSection(int intInput, boolean omitOne) {
		// The section is split into thousands, hundreds, tens and units. A 零 is inserted for a
		// zero inside the number: 1005 gives "一千零五" and 105 gives "一百零五".
		if (intInput > 9999 || intInput < 0) {
			return "";
		}
		int qian = intInput / 1000;
		int bai = (intInput / 100) % 10;
		int shi = (intInput / 10) % 10;
		int ri = intInput % 10;

		StringBuffer sb = new StringBuffer();
		if (qian > 0) { // 千位
			sb.append(CHINESE_DIGITS[qian]);
			sb.append(CHINESE_UNITS[3]);
		}
		if (bai > 0) {
			sb.append(CHINESE_DIGITS[bai]);
			sb.append(CHINESE_UNITS[2]);
		} else if (qian != 0 && (shi != 0 || ri != 0)) { // 百位为0，但是千位不是0
			sb.append(CHINESE_UNITS[0]);
		}
		if (shi > 0) {
			if (!omitOne) { // 10~19时十位不输出数字
				sb.append(CHINESE_DIGITS[shi]);
			}
			sb.append(CHINESE_UNITS[1]);
		} else if (bai != 0 && ri != 0) {
			sb.append(CHINESE_UNITS[0]);
		}
		if (ri > 0) {
			sb.append(CHINESE_DIGITS[ri]);
		}
		return sb.toString();
	}

	public static String formatSystemTime(Context context, long time){
		// Long.MIN_VALUE shows as the same "*****" mask that number strings use.
		return time == Long.MIN_VALUE? "*****" : DateTimeUtils.getSystemTime(context, time);
	}

	public static String stripFileExtension(String filename) {
		if (!TextUtils.isEmpty(filename)) {
			// Cuts at the last dot: "a.tar.gz" becomes "a.tar" and ".bashrc" becomes "". A name
			// with no dot is returned as is.
			int index = filename.lastIndexOf(".");
			if (index != -1) {
				return filename.substring(0, index);
			}
		} else {
			return "";
		}
		return filename;
	}

	public static String getFileExtension(String filename) {
		String suffix = "";
		if (!TextUtils.isEmpty(filename)) {
			int index = filename.lastIndexOf(".");
			if (index != -1) {
				// The suffix includes the dot, so "a.tar.gz" gives ".gz". A name with no dot gives
				// "".
				suffix = filename.substring(index, filename.length());
			}
		}
		return suffix;
	}
}
