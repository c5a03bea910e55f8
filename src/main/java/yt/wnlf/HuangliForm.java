/*
 * Builds and shows the detail page for one day of the almanac. buildDetailBundle takes a month's
 * MonthVo and a Gregorian date, combines it with the current clock time, and fills a Bundle whose
 * keys are resource ids turned into strings: a moon drawable, a moon-phase line, a long HTML
 * almanac text, and a second HTML text about the day's fly star and lunar mansion. show starts
 * this activity with that Bundle as intent extras. onCreate reads the same keys back and renders
 * the HTML with Html.fromHtml. The help button opens the second text in MsgForm, and the close
 * button finishes the activity.
 */
package yt.wnlf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppUtil;

import bazi.JiaziNayin;

import java.util.Calendar;

import lansatia.HuangLi;
import lansatia.HuangLiConst;
import lansatia.HuangLiUtil;

import tw.TwConst;
import tw.calendar.JD;
import tw.calendar.Lunar;
import tw.calendar.Obb;
import tw.calendar.vo.DayVo;
import tw.calendar.vo.MonthVo;

import yt.modal.TimeTag;
import yt.util.AppLocale;

import almanac.LuMaGuiRen;

/**
 * 黄历详情窗体。
 */
public class HuangliForm extends Activity implements View.OnClickListener {

	/**
	 * 月相图标，按农历日排列。
	 */
	private static final int[] moonImages = { R.drawable.moon_m1,
			R.drawable.moon_m2, R.drawable.moon_m3, R.drawable.moon_m4,
			R.drawable.moon_m5, R.drawable.moon_m6, R.drawable.moon_m7,
			R.drawable.moon_m8, R.drawable.moon_m9, R.drawable.moon_m10,
			R.drawable.moon_m11, R.drawable.moon_m12, R.drawable.moon_m13,
			R.drawable.moon_m14, R.drawable.moon_m15, R.drawable.moon_m16,
			R.drawable.moon_m17, R.drawable.moon_m18, R.drawable.moon_m19,
			R.drawable.moon_m20, R.drawable.moon_m21, R.drawable.moon_m22,
			R.drawable.moon_m23, R.drawable.moon_m24, R.drawable.moon_m25,
			R.drawable.moon_m26, R.drawable.moon_m27, R.drawable.moon_m28,
			R.drawable.moon_m29, R.drawable.moon_m30, };

	/**
	 * 从按月封装的数据中获取指定日期的农历、黄历数据。
	 * 
	 * @param monthVo
	 *            按月封装的农历、黄历数据。
	 * @param year
	 *            公历年份。
	 * @param month
	 *            公历月份。
	 * @param dayOfMonth
	 *            公历日期。
	 * @return 农历、黄历数据。
	 */
	protected static Bundle buildDetailBundle(MonthVo monthVo, int year,
			int month, int dayOfMonth) {
		Bundle b = new Bundle();
		// Hour, minute and second come from the current time, not from the chosen date, so the 物候
		// line and the time-based fly stars use today's time of day on the selected date.
		Calendar cal = AppUtil.getCurrentCalendar();
		final int hour = cal.get(Calendar.HOUR_OF_DAY);
		final int minute = cal.get(Calendar.MINUTE);
		final int second = cal.get(Calendar.SECOND);

		// dayOfMonth is 1-based while days is indexed from 0, so day 1 reads days[0]; calcMk and
		// calcHourGz are invoked on this DayVo before any of its fields are read here.
		DayVo dayVo = monthVo.days[dayOfMonth - 1];
		dayVo.calcMk();
		dayVo.calcHourGz();
		// Ldi2 indexes the 30-entry moonImages directly, so it must lie in 0..29; the same value
		// plus one is passed to Get6you below.
		b.putInt("" + R.id.iv_moon, moonImages[dayVo.Ldi2]);
		b.putString("" + R.id.txt1Calendar, "月相："
				+ HuangLi.getMoonName(dayVo.Ldi2));

		int dayGan = dayVo.dGan;
		int dayZhi = dayVo.dZhi;
		// The Julian day is floored to a whole day number, and that number is the key for the
		// GetSukuD, GetSuku2D and GetSuku3D mansion lookups.
		int jd = (int) Math.floor(JD._JD(year, month, dayOfMonth));
		final String lineBreak = "<br/>";
		StringBuffer sb = new StringBuffer();
		sb.append("<p>");
		// ----------------农历----------------
		sb.append("农历");
		sb.append(dayVo.yearGz);
		sb.append(JiaziNayin.getWuxing(dayVo.yearGz)).append("年 ");
		sb.append(String.valueOf(dayVo.Lleap) + dayVo.Lmc).append("月");
		// A lunar month whose day count Ldn is 30 is labelled 大; any other count is labelled 小.
		sb.append(dayVo.Ldn == 30 ? "大" : "小");
		sb.append(" ").append(dayVo.Ldc).append("日")
				.append(lineBreak);
		// ----------------物候----------------
		sb.append("物候：");
		sb.append(Lunar.locationHou(year, month, dayOfMonth, hour, minute,
				second));
		sb.append("</p>");
		// ----------------时日----------------
		sb.append("<p><font color=\"#804000\">[星宿宜忌]：</font>");
		String jc = HuangLiUtil.getJcName(dayVo.mZhi, dayVo.dZhi);
		sb.append(lineBreak).append("建除十二神：").append(jc)
				.append("日");
		sb.append(lineBreak).append("值日：")
				.append(HuangLiUtil.cyclical7(dayVo.mZhi, dayZhi));
		// xiu carries its own leading break, and it is reused later in the secondary text.
		String xiu = "<br/>宿名：" + HuangLi.GetSukuD(jd) + HuangLi.GetSuku2D(jd);
		sb.append(xiu);
		sb.append(lineBreak).append("六曜：");
		sb.append(HuangLi.Get6you(dayVo.Lmi, dayVo.Ldi2 + 1));
		sb.append(lineBreak).append(HuangLiUtil.jcryj(jc));
		sb.append("</p>");

		sb.append("<p>");
		sb.append(HuangLi.CalConv(dayGan, dayZhi));
		String s = HuangLiUtil.CalConv2(dayVo.yZhi, dayVo.mZhi, dayVo.dZhi,
				dayVo.yGan, dayVo.dGan, month, dayOfMonth);
		// CalConv2 may return null, in which case neither the break nor any text is added.
		if (s != null) {
			sb.append(lineBreak);
			sb.append(s);
		}

		sb.append("<p><font color=\"#804000\">[择日]：</font>");
		sb.append(lineBreak).append("太岁压祭主：");
		sb.append(Obb.Gan[dayVo.yGan]).append(Obb.Zhi[dayVo.yZhi]);
		for (int[] arr : LuMaGuiRen.getJiZhu(dayVo.yGan, dayVo.yZhi)) {
			sb.append(" ").append(Obb.Gan[arr[0]]).append(Obb.Zhi[arr[1]]);
		}
		sb.append(lineBreak).append("人命煞：");
		int nv60 = LuMaGuiRen.getYearOffsetOf60Jz(dayVo.yGan, dayVo.yZhi);
		for (int gong : LuMaGuiRen.getRenMingSha(nv60, dayVo.getSzgz())) {
			// Palace numbers from LuMaGuiRen are treated as 1-based, so palace 1 reads index 0 of
			// Gong9Directions and Gong9Names.
			sb.append(LuMaGuiRen.Gong9Directions[gong - 1]).append(" ");
		}
		sb.append(lineBreak).append("本命禄：");
		int gong = LuMaGuiRen.getBenMingLu(nv60, dayVo.yGan, dayVo.yZhi);
		sb.append(LuMaGuiRen.Gong9Names[gong - 1]).append("宫")
				.append(LuMaGuiRen.Gong9Directions[gong - 1]);
		sb.append(lineBreak).append("本命驿马：");
		gong = LuMaGuiRen.getBenMingYiMa(nv60, dayVo.yGan, dayVo.yZhi);
		sb.append(LuMaGuiRen.Gong9Names[gong - 1]).append("宫")
				.append(LuMaGuiRen.Gong9Directions[gong - 1]);
		sb.append(lineBreak).append("本命贵人：");
		for (int gong0 : LuMaGuiRen.getBenMingGuiRen(nv60, dayVo.yGan,
				dayVo.yZhi)) {
			sb.append(LuMaGuiRen.Gong9Names[gong0 - 1]).append("宫")
					.append(LuMaGuiRen.Gong9Directions[gong0 - 1])
					.append(" ");
		}

		sb.append(lineBreak).append("乌兔日：");
		gong = LuMaGuiRen.getRabbitGong(dayVo.Ldi2, dayVo.dGan, dayVo.dZhi);
		sb.append(LuMaGuiRen.Rabbit_9Star[gong - 1]) //
				.append("(").append(LuMaGuiRen.Gong9Names[gong - 1]) //
				.append("宫").append(")"); 
		
		// dGan % 5 folds the ten stems into five rows, so stems 0 and 5 share a row; k selects the
		// row in Rabbit_HOURS_LIST, Rabbit_HOURS0 and Rabbit_HOURS1.
		int k = dayVo.dGan % 5;
		sb.append(lineBreak).append("乌兔时：");
		gong = LuMaGuiRen.Rabbit_HOURS_LIST[k][dayVo.hZhi];
		sb.append(LuMaGuiRen.Rabbit_9Star[gong - 1]) //
				.append("(").append(LuMaGuiRen.Gong9Names[gong - 1]) //
				.append("宫").append(")"); 
		
		sb.append(lineBreak).append("乌兔太阳时：");
		int shichen = LuMaGuiRen.Rabbit_HOURS0[k];
		sb.append(Obb.Zhi[shichen]).append("时");
		
		sb.append(lineBreak).append("乌兔太阴时：");
		for (int shichen0 : LuMaGuiRen.Rabbit_HOURS1[k]) {
			sb.append(Obb.Zhi[shichen0]);
		}
		sb.append("时");
		
		sb.append("<p>");
		// One TimeTag built from the chosen date and the current time is shared by the day, hour
		// and minute fly-star calls.
		TimeTag timeTag = LuMaGuiRen.getTimeTag(year, month, dayOfMonth, hour, minute, second);
		sb.append("<p><font color=\"#804000\">[").append(LuMaGuiRen.TIME_FLY_STAR_ITEMS[0]).append("]：</font>");
		sb.append("<br/>").append(LuMaGuiRen.TIME_FLY_STAR_ITEMS[1]).append(LuMaGuiRen.get3Yuan9Yun(year));
		// Star numbers are reduced by one before getFlyStarName; the hour star keeps its raw value
		// because getMinuteFlyStar takes it undecremented, and it is decremented only for display.
		int xingStar = LuMaGuiRen.getLuoBook9Star(year, 5)-1;
		sb.append("<br/>").append(LuMaGuiRen.TIME_FLY_STAR_ITEMS[2]).append(HuangLiUtil.getFlyStarName(xingStar));
		xingStar = LuMaGuiRen.getMonthFlyStar(dayVo.yZhi, dayVo.mZhi)-1;
		sb.append("<br/>").append(LuMaGuiRen.TIME_FLY_STAR_ITEMS[3]).append(HuangLiUtil.getFlyStarName(xingStar));
		// dayStar and dayStarName are kept because the secondary text reuses them, indexing
		// KyuuseiName3 with the same 0-based value.
		int dayStar = LuMaGuiRen.getDayFlyStar(timeTag)-1;
		String dayStarName = HuangLiUtil.getFlyStarName(dayStar);
		sb.append("<br/>").append(LuMaGuiRen.TIME_FLY_STAR_ITEMS[4]).append(dayStarName);
		int hourStar = LuMaGuiRen.getHourFlyStar(timeTag, dayVo.dZhi, dayVo.hZhi);
		sb.append("<br/>").append(LuMaGuiRen.TIME_FLY_STAR_ITEMS[5]).append(HuangLiUtil.getFlyStarName(hourStar-1));
		xingStar = LuMaGuiRen.getMinuteFlyStar(hourStar, timeTag)-1;
		sb.append("<br/>").append(LuMaGuiRen.TIME_FLY_STAR_ITEMS[6]).append(HuangLiUtil.getFlyStarName(xingStar));
		sb.append("</p>");
		
		sb.append("<p><font color=\"#804000\">[八宅命卦]：</font>");
		sb.append("<br/>").append("男命：").append(LuMaGuiRen.getManMingName(year));
		sb.append("<br/>").append("女命：").append(LuMaGuiRen.getWomanMingName(year));
		sb.append("</p>");
		
		sb.append("<p><font color=\"#804000\">").append("彭祖百忌").append("：</font>");
		sb.append(HuangLi.cyclical3(dayGan, dayZhi));
		sb.append("</p>");

		sb.append("<p><font color=\"#804000\">").append("每日胎神").append("：</font>");
		sb.append(LuMaGuiRen.getDayTaiShen(dayVo.Lday2));
		sb.append("</p>");
		// buildLuckyInfo appends the hour listing to sb itself and returns the rest, which is then
		// appended to the same sb, so the hour listing comes before the returned text.
		sb.append(buildLuckyInfo(dayVo, sb));
		
		b.putString("" + R.id.txt2Calendar, sb.toString());

		// A fresh buffer holds the secondary text, stored under the app_name string id, which
		// onClick reads back for MsgForm.
		sb = new StringBuffer(); // 清空缓冲区
		sb.append("<p><font color=\"navy\">").append(dayStarName).append("</font><br/>");
		sb.append(HuangLiConst.KyuuseiName3[dayStar]);
		sb.append("</p><p><font color=\"navy\">").append(xiu).append("</font>")//
			.append("<br/>").append(HuangLiUtil.GetSuku3D(jd)).append("</p>");
		b.putString("" + R.string.app_name, sb.toString());
		return b;
	}

	/**
	 * 构建时辰吉凶、本日命禄及吉神方位信息。
	 * @param dayVo 当日的农历、黄历数据。
	 * @param tempSb 时辰吉凶所追加到的缓冲区。
	 * @return 本日命禄及吉神方位。
	 */
	private static String buildLuckyInfo(DayVo dayVo, StringBuffer tempSb) {
		final String lineBreak = "<br/>";
		tempSb.append("[").append(AppLocale.TIME_TIME_TAG).append("-<font color=\"#FF8C1A\">吉</font><font color=\"#0000A0\">凶</font>]：")
			.append(lineBreak);
		// The Gan4 entry for the day's branch is split on ';', and showTxt[h] is read for h 0..11,
		// so the entry needs at least twelve parts.
		String[] showTxt = HuangLi.Gan4[dayVo.dZhi].split(";");
		// The stem of hour h is (h + hGan - hZhi) mod 10. For example, with hGan 2 and hZhi 4,
		// interval starts at 8, giving stem 8 at h 0, 9 at h 1, 0 at h 2, and 2 at h 4, which
		// matches hGan.
		int interval = dayVo.hGan - dayVo.hZhi + 10; // “+10”目的是保证结果>0
		for (int h = 0; h < 12; h++) {
			interval %= 10;
			// Only the current double-hour, hZhi, is wrapped in red.
			if (h == dayVo.hZhi) {
				tempSb.append("<font color=\"red\">");
			}
			String s = Obb.Gan[interval] + Obb.Zhi[h];
			tempSb.append(s).append("(").append(TwConst.BZ_JS[h]).append(")");
			tempSb.append(JiaziNayin.getNayin(s));
			if (h == dayVo.hZhi) {
				tempSb.append("</font>");
			}
			tempSb.append(" ");
			tempSb.append(showTxt[h]).append(lineBreak);
			interval++;
		}
		tempSb.append("</p>");
		
		StringBuffer sb = new StringBuffer();
		sb.append("[本日命禄]：");
		sb.append("<font color=\"red\">");
		final String minglu = HuangLi.dayglk[dayVo.dGan];
		// An empty dayglk or mingJinLu entry leaves its phrase out entirely.
		if (minglu.length() > 0) {
			sb.append(minglu).append("命互禄 ");
		}
		final String mingJinLu = HuangLi.mingJinLu[dayVo.dZhi];
		if (mingJinLu.length() > 0) {
			sb.append(mingJinLu).append("命进禄");
		}
		
		sb.append("</font>");
		sb.append(lineBreak).append("[吉神占方]：").append(lineBreak);
		sb.append("◎喜神：<font color=\"red\">").append(HuangLi.getXsFw(dayVo.dGan))
				.append("</font>").append(lineBreak);
		sb.append("◎福神：<font color=\"red\">").append(HuangLi.getFsFw(dayVo.dGan))
				.append("</font>").append(lineBreak);
		sb.append("◎财神：<font color=\"red\">").append(HuangLi.getCsFw(dayVo.dGan))
				.append("</font>")
				.append("</font>").append(lineBreak);
		sb.append("◎").append(AppLocale.getString(R.string.guishen)).append("：<font color=\"red\">");
		final String[] info = HuangLi.getGuiShenDirection(dayVo.dGan, dayVo.dZhi);
		// guishenDesc is formatted with the first two elements returned by getGuiShenDirection.
		sb.append(String.format(AppLocale.getString(R.string.guishenDesc), info[0], info[1]));
		sb.append("</font>");
		return sb.toString();
	}

	/**
	 * arg is cast to Bundle, so any other type throws ClassCastException; onCreate expects the
	 * keys that buildDetailBundle writes.
	 */
	public static void show(Activity context, Object arg) {
		Intent intent = new Intent(context, HuangliForm.class);
		intent.putExtras((Bundle) arg);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only btnClose and btnHelp are registered in onCreate, so the else branch handles the
		// help button.
		if (R.id.btnClose == v.getId()) {
			this.finish();
		} else { // 显示飞星与宿名详情。
			MsgForm.show(this, R.string.app_name, getIntent().getExtras().getString("" + R.string.app_name),
					true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// --------------------设置窗口布局----------------------
		setContentView(R.layout.activity_huangli_info);
		// Both buttons are routed to onClick, which tells them apart by view id.
		findViewById(R.id.btnClose).setOnClickListener(this);
		findViewById(R.id.btnHelp).setOnClickListener(this);
	
		// 取出传递的参数进行解析。
		Bundle args = this.getIntent().getExtras();
		((ImageView) this.findViewById(R.id.iv_moon))
				.setImageResource(args.getInt("" + R.id.iv_moon));
		((TextView) this.findViewById(R.id.txt1Calendar)).setText(Html.fromHtml(args
				.getString("" + R.id.txt1Calendar)));
		((TextView) this.findViewById(R.id.txt2Calendar)).setText(Html.fromHtml(args
				.getString("" + R.id.txt2Calendar)));
	}

}
