/*
 * Plain data holder pairing start and end TimeVo values with their calendars, plus a tag, its
 * calendar and a 24-hour calendar.
 */
package yt.modal;

import java.util.Calendar;

import tw.calendar.vo.TimeVo;

public class TimeTag {
	public TimeVo timeVoStart;// 开盘
	public TimeVo timeVoEnd;// 收盘
	public Calendar calendarStart;// 开盘的日历
	public Calendar calendarEnd;// 收盘的日历
	public int tag;
	public Calendar calendar;// 当前的日历，tag的标记时间
	public Calendar tv;// 时间,24小时的日历
}
