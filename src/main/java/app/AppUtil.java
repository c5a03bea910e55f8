/*
 * Static helpers for an Android app: a version check that fetches two text files over HTTP,
 * compares version numbers and gathers messages not yet shown, then shows them as dialogs; date
 * and time formatting into zero-padded strings; and reading UTF-8 text from streams or class
 * resources. getVersionInfo builds the list that checkSysVersion expects: a new-version flag at
 * index 0, then message texts. SysConfigUtil holds the keys of messages already shown, so each one
 * is added to the list only once.
 */
package app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import file.FileParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import tw.calendar.vo.TimeVo;

import yt.util.NetworkUtil;
import yt.util.SysConfigUtil;

public final class AppUtil {
	public static final boolean	IS_ZR			= false;

	public static final byte	VERSION			= 0;
	//正式发布-false；debug-true
	public static final boolean	IS_TEST			= false;

	public static String		VERSION_NAME	= "专业版";

	/**
	 * Eight hours in milliseconds: 1000 * 60 * 60 * 8 = 28,800,000.
	 */
	public static final long	hour8			= 1000 * 60 * 60 * 8;

	/**
	 * Expects the list from getVersionInfo: a non-null entry at index 0 means a newer version
	 * exists, and each later entry gets its own dialog. Passing null here throws.
	 */
	public static void checkSysVersion(Context context,
			ArrayList<String> versionInfo, int ok_str, int version_str,
			int msg_str) {
		// 检测程序版本
		if (versionInfo.size() > 0 && versionInfo.get(0) != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setNegativeButton(ok_str, null);
			builder.setTitle(version_str);
			builder.setMessage("软件已有新版本，请升级！");
			builder.show();
		}
		// 显示其余消息
		for (int i = 1; i < versionInfo.size(); i++) {
			String msg = versionInfo.get(i);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(msg_str);
			builder.setMessage(msg);
			builder.setNegativeButton(ok_str, null);
			builder.show();
		}
	}

	public static void clearHMS(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Truncates the calendar to the start of its minute and leaves the hour and date as they are.
	 */
	public static void clearS2(Calendar calendar) {
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * 日期
	 */
	public static String formatDate(Calendar calendar, boolean combine) {
		// Calendar.MONTH is zero-based, so one is added before padding. With combine the result is
		// in yyyy-MM-dd form; without it, it is eight digits in yyyyMMdd form. The year is not
		// padded.
		if (calendar == null) return "";
		StringBuffer buffer = new StringBuffer();
		buffer.append(calendar.get(Calendar.YEAR));
		if (combine) buffer.append("-");
		int value = calendar.get(Calendar.MONTH) + 1;
		if (value < 10) buffer.append("0");
		buffer.append(value);
		if (combine) buffer.append("-");
		value = calendar.get(Calendar.DATE);
		if (value < 10) buffer.append("0");
		buffer.append(value);
		return buffer.toString();
	}

	public static String formatDate(Date date, boolean combine) {
		if (date == null) return "";
		// Uses the default time zone from Calendar.getInstance for the conversion.
		Calendar calendar = getCurrentCalendar();
		calendar.setTime(date);
		return formatDate(calendar, combine);
	}

	/**
	 * 日期时间
	 */
	public static String formatDateTime(Calendar calendar, boolean combine) {
		if (calendar == null) return "";
		String date = formatDate(calendar, combine);
		StringBuffer buffer = new StringBuffer();
		// Appends the time to the date part, giving "yyyy-MM-dd HH:mm:ss" with combine or fourteen
		// digits without it.
		if (combine) buffer.append(" ");
		int value = calendar.get(Calendar.HOUR_OF_DAY);
		if (value < 10) buffer.append("0");
		buffer.append(value);
		if (combine) buffer.append(":");
		value = calendar.get(Calendar.MINUTE);
		if (value < 10) buffer.append("0");
		buffer.append(value);
		if (combine) buffer.append(":");
		value = calendar.get(Calendar.SECOND);
		if (value < 10) buffer.append("0");
		buffer.append(value);
		return date + buffer.toString();
	}

	public static String formatDateTime(Date date, boolean combine) {
		if (date == null) return "";
		Calendar calendar = getCurrentCalendar();
		calendar.setTime(date);
		return formatDateTime(calendar, combine);
	}

	/**
	 * 日期时间(紧缩)
	 */
	public static String formatDateTime(TimeVo timeVo) {
		if (timeVo == null) return "";
		// The seconds value is cast to int, so any fraction is dropped. Every field except the
		// year is padded to two digits.
		int s = (int) timeVo.s;
		return String.format("%d%02d%02d%02d%02d%02d", timeVo.Y, timeVo.M,
				timeVo.D, timeVo.h, timeVo.m, s);
	}

	/**
	 * Pads only one-character strings: 7, 5, 30 gives "07:05:30", but -5 stays "-5".
	 */
	public static String formatHMS(int h, int m, int s) {
		StringBuffer buffer = new StringBuffer();
		String str = "" + h;
		if (str.length() == 1) buffer.append("0");
		buffer.append(str);
		buffer.append(":");
		str = "" + m;
		if (str.length() == 1) buffer.append("0");
		buffer.append(str);
		buffer.append(":");
		str = "" + s;
		if (str.length() == 1) buffer.append("0");
		buffer.append(str);
		return buffer.toString();
	}

	public static String formatSmallTime(Calendar calendar) {
		if (calendar == null) return "";
		SimpleDateFormat df = new SimpleDateFormat(
				"HH:mm:ss");
		return df.format(calendar.getTime());
	}

	/**
	 * 时间
	 */
	public static String formatTime(Calendar calendar) {
		if (calendar == null) return "";
		StringBuffer buffer = new StringBuffer();
		int value = calendar.get(Calendar.HOUR_OF_DAY);
		if (value < 10) buffer.append("0");
		buffer.append(value);
		buffer.append(":");
		value = calendar.get(Calendar.MINUTE);
		if (value < 10) buffer.append("0");
		buffer.append(value);
		buffer.append(":");
		value = calendar.get(Calendar.SECOND);
		if (value < 10) buffer.append("0");
		buffer.append(value);
		return buffer.toString();
	}

	/**
	 * Returns "" when the package lookup fails; versionName itself may be null.
	 */
	public static String getAppVersion(Context context) {
		String appVersion = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			appVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return appVersion;
	}

	public static Calendar getCalendar(long time) {
		Calendar calendar = getCurrentCalendar();
		Date date = new Date(time);
		calendar.setTime(date);
		return calendar;
	}

	public static Calendar getCalendar(Date date) {
		Calendar calendar = getCurrentCalendar();
		calendar.setTime(date);
		return calendar;
	}

	public static Calendar getCurrentCalendar() {
		return Calendar.getInstance();
	}

	public static Date getNowDate() {
		Calendar calendar = getCurrentCalendar();
		return calendar.getTime();
	}

	/**
	 * Returns null when there is no network. Otherwise the base URL is the updateUrl setting plus
	 * weburl, with "_version.html" and "_msg.html" appended. Only IOException is caught, so a
	 * failed read returns the entries collected so far.
	 */
	public static ArrayList getVersionInfo(String weburl, Context context) {
		ArrayList<String> info = null;
		if (!NetworkUtil.isNetworkAvailable(context))return null;

		info = new ArrayList<String>();

		try {
			String url = SysConfigUtil.getPropValue("updateUrl", "http://updates.example/");
			url = url + weburl;
			String ver_url = url + "_version.html";
			String msg_url = url + "_msg.html";

			// 取最新版本号
			String ver = httpRequest(ver_url);
			ver = ver.trim();

			String oldVer = getAppVersion(context);
			// Both versions are compared as doubles, e.g. server "2.1" against installed "2.0"
			// gives 2.1 > 2.0, so the flag becomes "1". When the installed version is not newer, a
			// null is still added at index 0 to keep the message entries starting at index 1.
			double newVer = Double.parseDouble(ver);
			double oldVer1 = Double.parseDouble(oldVer);
			String newVersionFlag = null;
			if (newVer > oldVer1) {
				newVersionFlag = "1";
			}
			info.add(newVersionFlag);

			// 取文件信息
			String str = httpRequest(msg_url);
			// Each message line has the form key|message. Lines shorter than ten characters are
			// skipped, and the first longer line with no '|' ends the loop. A key is stored as "1"
			// once its message is added, so later checks skip it.
			if (str != null && str.length() >= 10) {
				String data[] = str.split("\n");
				for (int i = 0; i < data.length; i++) {
					String line = data[i];
					if (line == null || line.length() < 10) {
						continue;
					}
					String row[] = line.split("\\|");
					if (row.length < 2) break;
					String key = row[0];
					if (SysConfigUtil.getPropValue(key) == null) {
						String msg = row[1];
						info.add(msg);
						SysConfigUtil.updateProp(key, "1");
					}

				}
			}

		} catch (IOException e) {
		}
		return info;
	}

	/**
	 * Reads the whole response line by line and adds "\n" after each line, so line endings come
	 * out as "\n" and the text ends with one. The reader is closed in finally, and exceptions pass
	 * to the caller.
	 */
	public static String httpRequest(String url) throws IOException {

		StringBuffer buffer = null;
		BufferedReader bufferReader = null;
		try {
			URL urlBean = new URL(url);
			URLConnection urlConection = urlBean.openConnection();
			// 请求后关闭连接
			urlConection.setRequestProperty("Connection", "close");
			// 打开流
			bufferReader = new BufferedReader(new InputStreamReader(
					urlConection.getInputStream()));
			// 读取内容
			String line = null;
			buffer = new StringBuffer();
			while ((line = bufferReader.readLine()) != null) {
				buffer.append(line + "\n");
			}
		} finally {
			// 关闭流
			if (bufferReader != null) {
				bufferReader.close();
			}
		}
		return buffer.toString();
	}

	/**
	 * Takes the year from the first four characters and skips the separator at index 4. The month
	 * is the text up to the next '-' and the day is the rest, and month 3 is stored as
	 * Calendar.MONTH 2. The time-of-day fields keep their current values.
	 */
	public static Calendar parseDate(String date) {
		int y = Integer.parseInt(date.substring(0, 4));
		date = date.substring(5);
		int d = date.indexOf("-");
		int m = Integer.parseInt(date.substring(0, d));
		int dd = Integer.parseInt(date.substring(d + 1));
		Calendar calendar = getCurrentCalendar();
		calendar.set(Calendar.YEAR, y);
		calendar.set(Calendar.MONTH, m - 1);
		calendar.set(Calendar.DATE, dd);
		return calendar;
	}

	/**
	 * 读取文件内容
	 */
	public static String readStringFile(InputStream fileInputStream) {
		// Decodes UTF-8 in chunks of 32768 chars. The rem flag drops U+FEFF only when it is the
		// very first char, and every '\r' is dropped, so CRLF becomes LF. On an exception the
		// stack trace is printed and the text read so far is returned.
		StringBuffer buffer = new StringBuffer();
		try {
			// 读取
			int count = 0;
			char s[] = new char[32768];
			InputStreamReader inputStreamReader = new InputStreamReader(
					fileInputStream, "UTF-8");
			boolean rem = true;
			while ((count = inputStreamReader.read(s)) >= 0) {
				for (int i = 0; i < count; i++) {
					char c = s[i];
					if (rem) {
						rem = false;
						if (c == 0xfeff) continue;
					}
					if (c == '\r') continue;
					buffer.append(c);
				}
			}
			inputStreamReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	public static String readStringFile(String filePath) {
		String result = null;
		try {
			// The resource path is resolved relative to FileParser. A missing resource makes the
			// inner method fail on a null stream, so the result is "".
			InputStream fileInputStream = FileParser.class
					.getResourceAsStream(filePath);
			result = readStringFile(fileInputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 重复
	 */
	public static String repeatChar(StringBuffer buffer, String str, int len) {
		// If buffer is null, a new one is built and its text returned; otherwise str is appended
		// to the caller's buffer and null is returned. A len of zero or less appends nothing.
		boolean isAdd = buffer == null ? true : false;
		if (isAdd) buffer = new StringBuffer();
		for (int i = 0; i < len; i++) {
			buffer.append(str);
		}
		return isAdd ? buffer.toString() : null;
	}

	/**
	 * An interruption is swallowed, so the sleep may end early without the caller knowing.
	 */
	public static void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}
	}

	public static String toString(String value) {
		if (value == null) return "";
		return value;
	}

	/**
	 * Only these two month names are mapped to digits; any other value comes back unchanged.
	 */
	public static String trimNongliMonth(String month) {
		if ("十一".equals(month)) month = "11";
		else if ("十二".equals(month)) month = "12";
		return month;
	}

}
