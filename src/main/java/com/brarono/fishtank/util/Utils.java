/*
 * Static helpers with no state of their own: a reflection-based getter-to-map converter, pixel and
 * status-bar measurements, number and unit label builders, timestamp formatters, a UTF-8
 * byte-length truncator, and parsers that turn date or "HH:mm" strings into seconds. The time
 * helpers work in the device's default time zone and locale through Calendar and SimpleDateFormat.
 * The label helpers read unit strings from resources through MyApp.getInstance(), so that instance
 * must already exist. Methods wrapped in try blocks print the stack trace and return a fallback
 * (an empty map or string, -1 or 0) instead of throwing.
 */
package com.brarono.fishtank.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brarono.fishtank.MyApp;
import com.brarono.fishtank.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Utils {

	/**
	 * 通过对象的getter方法生成属性Map
	 */
	public static Map<String, String> toPropertyMap(Object obj) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			Class<?> cls = Class.forName(obj.getClass().getName());
			// getMethods returns public methods including inherited ones, so public getters on
			// superclasses are read too; getClass is excluded by name because every object
			// inherits it from Object.
			Method[] ms = cls.getMethods();
			for (int i = 0; i < ms.length; i++) {
				String method = ms[i].getName();
				if (method.startsWith("get") && !method.equals("getClass")) {
					try {
						// A get-prefixed method that takes parameters fails here; the inner catch
						// logs its name and the loop goes on with the remaining getters.
						Object objval = ms[i].invoke(obj);
						// Properties whose getter returns null are left out of the map entirely.
						if (objval != null) {
							String key = method.substring(3);
							// The prefix is dropped and the first letter lowercased, e.g.
							// getWaterTemp becomes the key waterTemp.
							key = key.substring(0, 1).toLowerCase()
									+ key.substring(1);
							String value = objval == null ? "" : objval
									.toString();
							map.put(key, value);
						}
					} catch (Exception e) {
						System.out.println("error:" + method);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public static boolean isAtLeastLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static int lowNibble(byte b) {
		// Masking keeps the lower four bits and discards the sign extension of negative bytes,
		// e.g. byte 0xA7 gives 7.
		return b & 0x0f;
	}

	public static int getStatusBarHeight(Context context) {
		// -1 is returned when the platform dimension cannot be found, because getIdentifier then
		// gives 0.
		int result = -1;
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources()
					.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 根据dp得到像素
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * density + 0.5f);
	}

	public static int spToPx(Context context, float sp) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		// Same rounding as dpToPx, but scaledDensity also follows the user's font-size setting.
		return (int) (sp * scaledDensity + 0.5f);
	}

	/**
	 * 数字的区间
	 */
	public static String[] buildNumberRange(int min, int max, boolean addZero) {
		// The array has max + 1 slots filled with consecutive values starting at min, e.g. min 0,
		// max 3 and addZero true give 00, 01, 02, 03.
		String[] timeArray = new String[max + 1];
		for (int i = 0, count = min; i <= max; i++, count++) {
			if (count < 10 && addZero) {// 如果值小于10，则补0
				timeArray[i] = "0" + count;
			} else {
				timeArray[i] = String.valueOf(count);
			}
		}
		return timeArray;
	}

	/**
	 * 根据时间生成单位
	 */
	public static String[] appendTimeUnits(String[] values) {
		String[] labels = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			// The first three entries get the hour unit and every later one the day unit, appended
			// to the value unchanged.
			if (i < 3) {
				labels[i] = values[i]
						+ MyApp.getInstance().getString(R.string.hour);
			} else {
				labels[i] = values[i]
						+ MyApp.getInstance().getString(R.string.day);
			}
		}
		return labels;
	}

	/**
	 * 根据时间获取小时数 0-23，出错返回-1
	 */
	@SuppressWarnings("static-access")
	public static int getHourOfDay(long time) {
		int hour = -1;
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			// HOUR_OF_DAY is the 24-hour field, so the result lies in 0..23 unless an exception
			// leaves -1.
			hour = calendar.get(calendar.HOUR_OF_DAY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hour;
	}

	/**
	 * 时间转换成XX月XX日格式
	 */
	public static String formatMonthDay(long time) {
		String date = "";
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			// Calendar months are zero-based, hence the +1.
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			date = month + MyApp.getInstance().getString(R.string.mm) + day
					+ MyApp.getInstance().getString(R.string.dd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String formatShortDate(long time) {
		String date = "";
		try {
			Date d = new Date(time);
			// MM-dd zero-pads both month and day.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			date = sdf.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String formatHourLabel(long time) {
		String date = "";
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			// Single-digit hours are padded and minutes are fixed at 00, e.g. hour 7 gives 07:00.
			if (hour < 10) {
				date = "0" + hour + ":00";
			} else {
				date = hour + ":00";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String formatHourMinute(long time) {
		Date d = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(d);
	}

	public static String formatHour(int value) {
		// Values of 24 or more collapse to "0", e.g. 24 gives "0" while 23 stays "23"; smaller
		// values, negatives included, pass through.
		if (value >= 24) {
			return "0";
		} else {
			return String.valueOf(value);
		}
	}

	/**
	 * 按UTF-8字节数截取字符串
	 */
	public static String truncateToUtf8Bytes(String str, int bytesNums) {
		// Null or empty input gives an empty string.
		if (TextUtils.isEmpty(str)) {
			return "";
		} else {
			try {
				byte[] b1 = str.getBytes("utf-8");
				// Strings whose whole UTF-8 encoding fits the limit are returned as they are.
				if (b1.length <= bytesNums) {
					return str;
				} else {
					char[] chars = str.toCharArray();
					StringBuilder sb = new StringBuilder();
					int byteLen = 0;
					// Builds the prefix unit by unit and stops before the first unit that would
					// pass the limit, so no character is split: for "ab中" with limit 4, a and b
					// take 2 bytes, 中 needs 3 more, and "ab" is returned.
					for (int i = 0; i < chars.length; i++) {
						String current = String.valueOf(chars[i]);
						// A surrogate pair (an emoji, say) is one character of four UTF-8 bytes.
						if (Character.isHighSurrogate(chars[i]) && i + 1 < chars.length) {
							current = str.substring(i, i + 2);
							i++;
						}
						int currentByteLen = current.getBytes("utf-8").length;
						if (byteLen + currentByteLen > bytesNums) {
							return sb.toString();
						} else {
							sb.append(current);
							byteLen = byteLen + currentByteLen;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Also the result when encoding throws.
		return "";
	}

	/**
	 * 根据日期返回秒
	 */
	public static long parseDateToSeconds(String date) {
		long seconds = 0;
		if (!TextUtils.isEmpty(date)) {
			try {
				// The pattern with Chinese year, month and day markers is tried first, then
				// yyyy/MM/dd; 0 stays when the input is empty or both patterns fail.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				// Dividing the epoch milliseconds by 1000 drops the fraction of a second.
				seconds = sdf.parse(date).getTime() / 1000;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
					seconds = sdf.parse(date).getTime() / 1000;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return seconds;
	}

	/**
	 * 根据时长("00:00")返回秒
	 */
	public static long parseDurationSeconds(String duration) {
		long seconds = 0;
		if (!TextUtils.isEmpty(duration)) {
			try {
				String[] time = duration.split(":");
				// Hours and minutes come from the parts before and after the first colon, e.g.
				// "01:30" gives 3600 + 1800 = 5400; anything after a second colon is ignored.
				long hourSeconds = Integer.parseInt(time[0]) * 60 * 60 + 0L;
				// Without a colon, time[1] throws; the catch leaves seconds at 0.
				seconds = Integer.parseInt(time[1]) * 60 + hourSeconds;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return seconds;
	}

}
