/*
 * Builds and shows the HTML detail page for one day: Gregorian date, era name before 1949, lunar,
 * ganzhi and nayin text, the month's moon phases, zodiac sign, Hijri date, festivals and two Lunar
 * calculations. build also stores the month and date in static fields, which the detail button
 * later reads to open HuangliForm, so build must run before that button is pressed; onDestroy
 * drops the stored month.
 */
package yt.wnlf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.AppUtil;

import java.util.Calendar;

import tw.calendar.Lunar;
import tw.calendar.vo.DayVo;
import tw.calendar.vo.MonthVo;
import tw.vo.JWVo;

import yt.util.SysConfigUtil;

/** 日详情Form */
public class DayInfoForm extends MsgForm {
   /** 当前日期对应的月相对象实例 */
   private static MonthVo monthVo;
   private static int year;
   private static int month;
   private static int day;

   /**
    * Returns the HTML and replaces the static month and date that onClick reads; d is 1-based and
    * must fall within m.days.
    */
   public static String build(MonthVo m, int y, int mo, int d) {
      monthVo = m;
      year = y;
      month = mo;
      day = d;
      StringBuffer sb = new StringBuffer();
      sb.append("<font color=\"navy\">公历：</font>");
      sb.append(y);
      sb.append("年");
      sb.append(mo);
      sb.append("月");
      sb.append(d);
      sb.append("日");

      DayVo dv = m.days[d - 1];
      // calcMk runs before any of the day's text fields below are read.
      dv.calcMk();
      if (y < 1949) {
         sb.append("<br/><font color=\"navy\">年号：</font>");
         sb.append(m.nianhao);
      }
      sb.append("<br/><font color=\"navy\">农历纪年：</font>");
      sb.append(dv.shX).append("年").append(dv.Lleap).append(dv.Lmc).append("月").append(dv.Ldc);

      sb.append("<br/><font color=\"navy\">干支纪年：</font>");
      sb.append(dv.formatGz());

      sb.append("<br/><font color=\"navy\">干支纳音：</font>");
      sb.append(dv.getNayin());

      String xx = getMonthInfo(m);
      sb.append("<p><font color=\"navy\">月相信息：</font><br/>");
      sb.append(xx);

      sb.append("<br/><font color=\"navy\">星座：</font>");
      sb.append(dv.XiZ);

      sb.append("<br/><font color=\"navy\">回历：</font>");
      sb.append(dv.Hyear).append("年").append(dv.Hmonth).append("月").append(dv.Hday).append("日");

      xx = dv.formatABC();
      if (xx.length() > 0) {
         sb.append("<br/><font color=\"navy\">节日：</font>");
         sb.append(xx);
      }

      // The current time of day, not a time belonging to the shown date, supplies the hour, minute
      // and second for Lunar.ML_calc.
      Calendar c = AppUtil.getCurrentCalendar();
      int h = c.get(Calendar.HOUR_OF_DAY);
      int m1 = c.get(Calendar.MINUTE);
      int s = c.get(Calendar.SECOND);

      String ret = Lunar.ML_calc(SysConfigUtil.jing, y, mo, d, h, m1, s, false);
      sb.append("</p><p>").append(ret).append("</p>");

      JWVo jw = SysConfigUtil.getJwVo();
      // The day's d0 is cast to int and combined with jw.J, jw.W and SysConfigUtil.TIME_ZONE.
      ret = Lunar.RTS1((int) dv.d0, jw.J, jw.W, SysConfigUtil.TIME_ZONE);
      sb.append(ret);

      return sb.toString();
   }

   /** 获得当前月象信息 */
   public static String getMonthInfo(MonthVo m) {
      // Scans the month's dn days: new and full moon entries go to sb and quarter entries to sb2,
      // each list joined by <br/>; e.g. a new moon on day 1 adds 1日, its time, 朔 and 月.
      String s;
      StringBuffer sb = new StringBuffer();
      StringBuffer sb2 = new StringBuffer();
      for (int j = 0; j < m.dn; j++) {
         DayVo d1 = m.days[j]; // 获得当前日期
         int d = j + 1;
         if ("朔".equals(d1.yxmc) || // 月相名称：朔,望,上弦,下弦
               "望".equals(d1.yxmc)) {
            if (sb.length() > 0) {
               sb.append("<br/>");
            }
            sb.append(d).append("日").append(d1.yxsj).append(d1.yxmc).append("月");
         }
         if ("上弦".equals(d1.yxmc) || "下弦".equals(d1.yxmc)) {
            if (sb2.length() > 0) {
               sb2.append("<br/>");
            }
            sb2.append(d).append("日").append(d1.yxsj).append(d1.yxmc);
         }
      }
      s = sb2.toString();
      // The two lists are always joined by <br/>, so a month with no phase entries returns just
      // <br/>.
      sb.append("<br/>").append(s);
      return sb.toString();
   }

   /**
    * 显示日详情窗口
    */
   public static void show(Activity f, int titleId, String content, Boolean flag) {
      // Delegates to the superclass show, passing DayInfoForm.class as the last argument.
      show(f, titleId, content, flag, DayInfoForm.class);
   }

   /** 更多按钮被点 */
   @Override
   public void onClick(View v) {
      switch (v.getId()) {
      case R.id.search:
         // Uses the fields stored by the last build call, not data carried in this activity's
         // intent.
         Bundle b = HuangliForm.buildDetailBundle(monthVo, year, month, day);
         HuangliForm.show(this, b);
         break;
      default:
         super.onClick(v);
      }
   }

   /** 初始化 */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The search button is made visible and relabelled as the detail button; super.onCreate runs
      // first so that findViewById can find it.
      Button bt = (Button) findViewById(R.id.search);
      bt.setVisibility(View.VISIBLE);
      bt.setOnClickListener(this);
      bt.setText(R.string.msg_detail);
   }

   @Override
   protected void onDestroy() {
      // Only the month is cleared; the year, month and day keep their last values.
      monthVo = null;
      super.onDestroy();
   }
}
