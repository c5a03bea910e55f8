package yt.modal;

import java.util.Calendar;

import tw.calendar.vo.TimeVo;

/**
 * Plain holder with public fields; nothing is set until a caller fills them.
 */
public class TimeTag {
	public TimeVo tv0;// 开盘
	public TimeVo tv1;// 收盘
	public Calendar c0;// 开盘的日历
	public Calendar c1;// 收盘的日历
	public int tag;
	public Calendar c;// 当前的日历，tag的标记时间
	public Calendar tv;// 时间,24小时的日历
}
