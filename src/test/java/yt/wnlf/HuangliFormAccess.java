/*
 * Exposes HuangliForm's detail-bundle builder to tests, computing the month with Lunar.yueLiCalc
 * first.
 */
package yt.wnlf;

import android.os.Bundle;

import tw.calendar.Lunar;

/** 测试用：按主视图的方式为某日构建黄历数据 */
public final class HuangliFormAccess {
	public static Bundle bundle(int y, int m, int d) {
		return HuangliForm.buildDetailBundle(Lunar.yueLiCalc(y, m), y, m, d);
	}
}
