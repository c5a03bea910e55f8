/*
 * Checks that loading resources fills every almanac table with its expected size. It also checks
 * that the almanac rules return the expected entries: 建除 and 值日 names, daily taboos, nine-star
 * days around the solstices, twenty-year 三元九运 periods, day pillars and ages, and the flying stars
 * in the detail bundle. Each test first runs AppLocale.initData on the Robolectric application, so
 * the static tables are loaded before any lookup.
 */
package lansatia;

import static org.junit.Assert.*;

import almanac.LuMaGuiRen;

import android.os.Bundle;

import bazi.JiaziNayin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tw.calendar.JD;
import tw.calendar.Oba;
import tw.calendar.Obb;

import yt.util.AppLocale;

/** 资源数据与黄历规则、九星、三元九运、日干支及无界面调用 */
@RunWith(RobolectricTestRunner.class)
public class AlmanacRulesTest {

	@Before
	public void init() {
		// Loads the static tables from the application's resources; every test below reads them
		// only after this.
		AppLocale.initData(RuntimeEnvironment.getApplication());
	}

	@Test
	public void initDataFillsEveryHolderWithTheIndexedLengths() {
		// Each pair is a table and the length it must have.
		Object[][] arrays = { { Obb.ShX, 12 }, { Obb.XiZ, 12 }, { Obb.jqmc, 24 }, { Oba.sFtv, 12 }, { JiaziNayin.names, 30 },
				{ HuangLi.AnimalIdx2, 12 }, { HuangLi.sfw, 12 }, { HuangLi.Sukuyou, 28 }, { HuangLi.Sukuyou2, 28 },
				{ HuangLi.Sukuyou4, 28 }, { HuangLiConst.Sukuyou3, 28 }, { HuangLi.dayglk, 10 }, { HuangLi.Gan2, 10 },
				{ HuangLi.Zhi2, 12 }, { HuangLi.Rokuyou, 6 }, { HuangLi.Gan4, 12 }, { HuangLi.gong9_directions, 10 },
				{ HuangLiUtil.CalConv2_RESULTS, 4 }, { HuangLiConst.KyuuseiName, 9 }, { HuangLiConst.KyuuseiName2, 9 },
				{ HuangLiConst.KyuuseiName3, 9 }, { HuangLiConst.jcryjList, 12 }, { HuangLiConst.jcNames, 12 },
				{ HuangLiConst.zrxNames, 12 }, { HuangLiConst.hou72, 24 } };
		for (Object[] a : arrays) assertEquals(((Object[]) a[0]).length, a[1]);
		for (int i = 0; i < 12; i++) {
			assertEquals(12, HuangLiConst.jcNames[i].length);
			assertEquals(12, HuangLiConst.zrxNames[i].length);
			// Each Gan4 row is a semicolon-joined list of 12 entries.
			assertEquals(12, HuangLi.Gan4[i].split(";").length);
			assertNotNull(Oba.sFtv[i]);
		}
		for (String[] h : HuangLiConst.hou72) assertEquals(4, h.length);
		// Holiday keys are yyyyMMdd strings that map to 休 or 班.
		assertEquals("休", Obb.holidays.get("20260217"));
		assertEquals("班", Obb.holidays.get("20260214"));
		assertEquals("时辰", AppLocale.TIME_TIME_TAG);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// System.out is swapped to capture what main prints, and it is restored in finally even if
		// main throws.
		System.setOut(new PrintStream(out));
		try {
			JiaziNayin.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// Carriage returns are removed so the check passes with either line ending.
		assertEquals("30\n30\n", out.toString().replace("\r", ""));
	}

	@Test
	public void almanacTablesFollowTheirRules() {
		for (int mz = 0; mz < 12; mz++) {
			// 建 falls where the day branch equals the month branch, and 破 falls six branches
			// later.
			assertEquals("建", HuangLiUtil.getJcName(mz, mz));
			assertEquals("破", HuangLiUtil.getJcName(mz, (mz + 6) % 12));
		}
		assertEquals("青龙(黄道)", HuangLiUtil.cyclical7(2, 0));
		assertEquals("青龙(黄道)", HuangLiUtil.cyclical7(0, 8));
		assertEquals("宜出行、上任、会友、上书，忌动土、开仓、嫁娶", HuangLiUtil.jcryj("建"));
		assertEquals("甲不开仓财物耗散 子不问卜自惹祸殃", HuangLi.cyclical3(0, 0));
		assertEquals("煞南 鼠日冲(戊午)马", HuangLi.CalConv(0, 0));
		assertTrue(HuangLi.Gan4[0].startsWith("金匮吉;天德吉") && HuangLi.Gan4[0].split(";")[8].equals("青龙吉"));
		assertEquals("东风解冻", HuangLiUtil.getHouName("立春", 1));
		assertEquals("水泽腹坚", HuangLiUtil.getHouName("大寒", 3));
		assertEquals("先胜", HuangLi.Get6you(1, 1));
		assertEquals("十五夜(宵月)", HuangLi.getMoonName(14));
		assertEquals("有明月", HuangLi.getMoonName(25));
		assertEquals("岁破日：诸事不宜", HuangLiUtil.CalConv2(0, 1, 6, 0, 0, 1, 1));
		assertEquals("海中金", JiaziNayin.getNayin("乙丑"));
		assertEquals("正南", HuangLi.gong9_directions[9]);
		// 贵神方位只随日干：六十甲子每一日与同干之日相同
		for (int i = 0; i < 60; i++)
			assertArrayEquals("" + i, HuangLi.getGuiShenDirection(i % 10, i % 10), HuangLi.getGuiShenDirection(i % 10, i % 12));
	}

	@Test
	public void nineStarDaysStartOnTheJiaziNearestTheSolstices() {
		// KyuuseiJD[0] starts a descending run (九紫, then 八白), and KyuuseiJD[1] starts an ascending
		// one (一白, then 二黑).
		assertEquals("九紫火星", HuangLiUtil.Jd2KyuuseiNameL(HuangLiConst.KyuuseiJD[0]));
		assertEquals("八白土星", HuangLiUtil.Jd2KyuuseiNameL(HuangLiConst.KyuuseiJD[0] + 1));
		assertEquals("一白水星", HuangLiUtil.Jd2KyuuseiNameL(HuangLiConst.KyuuseiJD[1]));
		assertEquals("二黑土星", HuangLiUtil.Jd2KyuuseiNameL(HuangLiConst.KyuuseiJD[1] + 1));
		// 2026-12-16为甲子日，最近冬至(12-22)，阳遁一白起；前一日为阴遁末日(逆行至一白)
		int jd = (int) Math.floor(JD._JD(2026, 12, 16));
		assertEquals("一白水星", HuangLiUtil.Jd2KyuuseiNameL(jd));
		assertEquals("一白水星", HuangLiUtil.Jd2KyuuseiNameL(jd - 1));
		assertEquals("二黑土星", HuangLiUtil.Jd2KyuuseiNameL(jd + 1));
		// A day before the first table entry yields an empty name.
		assertEquals("", HuangLiUtil.Jd2KyuuseiNameL(HuangLiConst.KyuuseiJD[0] - 1));
		assertEquals("九紫火星", HuangLiUtil.Year2KyuuseiNameL(2000));
	}

	@Test
	public void threeEraPeriodsDayPillarsAndAges() {
		// Checks years on both sides of the 2023/2024 and 2043/2044 boundaries, plus 1864, where
		// an earlier cycle starts with 一白.
		assertEquals("下元八白运(2004年至2023年)", LuMaGuiRen.get3Yuan9Yun(2023));
		assertEquals("下元九紫运(2024年至2043年)", LuMaGuiRen.get3Yuan9Yun(2024));
		assertEquals("下元九紫运(2024年至2043年)", LuMaGuiRen.get3Yuan9Yun(2043));
		assertEquals("上元一白运(2044年至2063年)", LuMaGuiRen.get3Yuan9Yun(2044));
		assertEquals("上元一白运(1864年至1883年)", LuMaGuiRen.get3Yuan9Yun(1864));
		// getDayGz returns {stem index, branch index}.
		assertArrayEquals(new int[] { 0, 10 }, LuMaGuiRen.getDayGz(1900, 1, 1));
		assertArrayEquals(new int[] { 4, 6 }, LuMaGuiRen.getDayGz(2000, 1, 1));
		// 1990年(庚午)生：立春后之日为37岁，立春前为36岁
		assertEquals(37, HuangLi.chongDayAge(2026, 6, 1, 2, 0));
		assertEquals(36, HuangLi.chongDayAge(2026, 1, 15, 2, 0));
	}

	@Test
	public void flyStarsOfTheAlmanacInJuneAndDecember() {
		for (int[] day : new int[][] { { 2026, 6, 25 }, { 2026, 12, 25 }, { 2026, 3, 1 } }) {
			// The detail bundle stores each text under the decimal string of its view id.
			Bundle b = yt.wnlf.HuangliFormAccess.bundle(day[0], day[1], day[2]);
			String s = b.getString("" + yt.wnlf.R.id.txt2Calendar);
			assertTrue(s, s.contains("三元九运：下元九紫运(2024年至2043年)"));
			// 六曜按农历月日：06-25为五月十一、12-25为冬月十七(先负)，03-01为正月十三(先胜)
			assertTrue(s, s.contains("六曜：" + (day[1] == 3 ? "先胜" : "先负")));
			// (?s) lets . match line breaks in the multi-line detail text.
			assertTrue(s, s.matches("(?s).*流日飞星：[一二三四五六七八九][白黑碧绿黄赤紫][水土木金火]星.*"));
			// Each pair of dots stands for any numeral and colour before the element name.
			assertTrue(s, s.matches("(?s).*流时飞星：..[水土木金火]星.*流刻飞星：..[水土木金火]星.*"));
		}
	}
}
