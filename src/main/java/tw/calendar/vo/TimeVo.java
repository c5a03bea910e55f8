/*
 * Carries a broken-down date and time; seconds keep their fraction.
 */
package tw.calendar.vo;

/**
 * 年月日时分秒
 */
public class TimeVo {
	public int Y, M, D, h, m;
	public double s;
}
