/*
 * Scales font sizes to the screen density, measures the distance and direction between two points,
 * shows single-button alert dialogs and reads raw resources as text. init must run before
 * getFontSize or the font fields are used. Until then densityScale is 0, so every size is 0.
 */
package yt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.io.InputStreamReader;

import sme.MathFunc;

public class UIUtil {
	public static Context ctx;
	// 每1/72英寸的像素数
	private static double densityScale;

	/**
	 * Index i gives the i-th drawable in the listed order, not the order of the numbers in the
	 * names.
	 */
	public static final int[] sxList = {

	R.drawable.pic0, R.drawable.pic1, R.drawable.pic4, R.drawable.pic5,
			R.drawable.pic6, R.drawable.pic7, R.drawable.pic8, R.drawable.pic9,
			R.drawable.pica, R.drawable.picb, R.drawable.pic2, R.drawable.pic3 };

	public static float font3;

	public static float font4;

	public static float font5;

	public static float font6;

	public static float font9;

	public static float font12;

	public static float font14;

	public static void confirmMsgBox(Context ctx, int message) {
		msgBox(ctx, R.string.dialog_msg_title_info, message, null);
	}

	public static void confirmMsgBox(Context ctx, String message) {
		msgBox(ctx, R.string.dialog_msg_title_info, message, null);
	}

	public static float getFontSize(double d) {
		return (float) (densityScale * d);
	}

	/**
	 * Returns the direction from the first point to the second in degrees, from 0 up to 360. dis
	 * is expected to be their distance, as from getPoint2Range. Example: from (0,0) to (0,-1) with
	 * dis 1, the sine angle is -90, the cosine angle is 90, and the result is 270.
	 */
	public static double getPoint2Degree(double x1, double y1, double x2,
			double y2, double dis) {

		double degree;

		// A zero distance would divide by zero, so it returns 0 instead.
		if (dis == 0) {
			degree = 0;
		} else {
			double py = (y2 - y1);
			/* py/dis=sin() */
			double portion = py / dis;
			double seta = MathFunc.asin(portion);
			double drgree = Math.toDegrees(seta);

			// 用acos求0-360的角度
			double c1 = (x2 - x1) / dis;
			double c2 = MathFunc.acos(c1);
			double degree2 = Math.toDegrees(c2);

			// acos gives only 0 to 180 degrees, so the sign of the sine result decides whether the
			// angle lies in the upper or the lower half. For example, an acos angle of 90 with a
			// negative sine becomes 270.
			degree = drgree >= 0 ? degree2 : 360 - degree2;

		}

		return degree;

	}

	/**
	 * 两点距离勾股定理
	 */
	public static double getPoint2Range(double x1, double y1, double x2,
			double y2) {

		double ax = Math.abs(x1 - x2);
		double ay = Math.abs(y1 - y2);

		double sa = ax * ax + ay * ay;

		double s = Math.sqrt(sa);

		return s;
	}

	public static void init(Activity mainActivity) {
		ctx = mainActivity;
		DisplayMetrics metrics = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		// Pixels per 1/72 inch: at 320 dpi the scale is about 4.444, so font6 = 6.351 × 4.444, or
		// about 28.2 px.
		densityScale = metrics.densityDpi / 72d;

		font3 = UIUtil.getFontSize(3.629);// 6#
		font4 = UIUtil.getFontSize(4.2339);// 7#
		font5 = UIUtil.getFontSize(5.5443); // 9#
		font6 = UIUtil.getFontSize(6.351); // 10号字体
		font9 = UIUtil.getFontSize(7.258);
		font12 = UIUtil.getFontSize(8.4678);
		font14 = UIUtil.getFontSize(9.677);

	}

	public static void msgBox(Context context, int titleId, int messageId,
			DialogInterface.OnClickListener clickListener) {
		msgBox(context, titleId, context.getResources().getString(messageId),
				clickListener);
	}

	/**
	 * The listener may be null, as every wrapper here passes. The OK button then just closes the
	 * dialog.
	 */
	public static void msgBox(Context context, int titleId, String message,
			DialogInterface.OnClickListener clickListener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(titleId);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.ok, clickListener);
		dialog.show();
	}

	public static void okMsgBox(Context ctx, int message) {
		msgBox(ctx, R.string.dialog_msg_title_alert, message, null);
	}

	public static void okMsgBox(Context ctx, String message) {
		msgBox(ctx, R.string.dialog_msg_title_alert, message, null);
	}

	/**
	 * read a raw resource as UTF-8 text
	 * 
	 * @return the text read; if errors occur, what was read up to then
	 */
	public static String readTextFile(Resources res, int resId) {
		// Reads in chunks of up to 32K chars. On any exception the stack trace is printed and the
		// text read so far is returned, which is an empty string if opening the resource failed.
		StringBuffer sb = new StringBuffer();
		char[] b = new char[32 * 1024];
		InputStream in;
		try {
			in = res.openRawResource(resId);
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			try {
				int r;
				while ((r = reader.read(b)) != -1) {
					sb.append(b, 0, r);
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();

	}

	public static void warnMsgBox(Context ctx, int message) {
		msgBox(ctx, R.string.dialog_msg_title_warn, message, null);
	}

	public static void warnMsgBox(Context ctx, String message) {
		msgBox(ctx, R.string.dialog_msg_title_warn, message, null);
	}
}
