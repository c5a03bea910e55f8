/*
 * Checks date formatting and parsing, the string helpers, text-file reading, and the distance and
 * angle helpers that the calendar view uses to classify swipes.
 */
package app;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

import org.junit.Test;

import tw.calendar.vo.TimeVo;

import yt.util.UIUtil;

/** 无界面的工具方法：日期格式、解析、读文本、两点距离与角度(滑动用) */
public class AppUtilTest {

	@Test
	public void formatsParsesAndReadsText() throws Exception {
		Calendar c = AppUtil.parseDate("2026-2-7");
		assertEquals("2026-02-07", AppUtil.formatDate(c, true));
		assertEquals("20260207", AppUtil.formatDate(c, false));
		TimeVo t = new TimeVo();
		// A seconds value of 4.9 is formatted as 04, so seconds are truncated, not rounded.
		t.Y = 2026; t.M = 12; t.D = 22; t.h = 4; t.m = 50; t.s = 4.9;
		assertEquals("20261222045004", AppUtil.formatDateTime(t));
		assertEquals("01:02:03", AppUtil.formatHMS(1, 2, 3));
		assertEquals("ababab", AppUtil.repeatChar(null, "ab", 3));
		assertEquals("11", AppUtil.trimNongliMonth("十一"));
		// The leading byte-order mark is dropped and CRLF becomes LF.
		byte[] b = "\ufeff一\r\n二".getBytes("UTF-8");
		assertEquals("一\n二", AppUtil.readStringFile(new ByteArrayInputStream(b)));
		// A file that cannot be found reads as an empty string.
		assertEquals("", AppUtil.readStringFile("missing.txt"));
	}

	@Test
	public void swipeGeometry() {
		assertEquals(5, UIUtil.getPoint2Range(0, 0, 3, 4), 1e-9);
		// A move toward negative x is 180 degrees, toward negative y is 270, and a zero-length
		// move gives 0.
		assertEquals(180, UIUtil.getPoint2Degree(10, 0, 0, 0, 10), 1e-9);
		assertEquals(270, UIUtil.getPoint2Degree(0, 0, 0, -1, 1), 1e-9);
		assertEquals(0, UIUtil.getPoint2Degree(0, 0, 0, 0, 0), 1e-9);
	}
}
