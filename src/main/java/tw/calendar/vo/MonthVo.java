/*
 * Holds one Gregorian month's day objects, their count and the era name.
 */
package tw.calendar.vo;

/**
 * 公历一个月的日历数据，由Lunar.yueLiCalc生成
 */
public class MonthVo {
	/** 本月天数 */
	public int dn;
	public DayVo[] days;
	/** 年号纪年，无则"" */
	public String nianhao;
}
