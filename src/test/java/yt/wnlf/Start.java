/*
 * Starts MainForm under Robolectric with native graphics and renders its window into
 * target/start.png. It also prints the date the calendar shows.
 */
package yt.wnlf;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import yt.util.SysConfigUtil;

/** 启动示例：由Robolectric充当宿主启动MainForm，保存主界面为target/start.png */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		MainForm form = Robolectric.buildActivity(MainForm.class).setup().get();
		// 更新检查指向本机(可用 -DupdateUrl=http://127.0.0.1:8000/ 指定)
		SysConfigUtil.updateProp("updateUrl", System.getProperty("updateUrl", "http://127.0.0.1:9/"));
		// The sleep lets the startup update check run, and idling the main looper then applies its
		// posted results before drawing.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		View root = form.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. Under native graphics mode, draw writes
		// real pixels that are saved as a lossless PNG.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("shown: " + form.calendarView.year + "-" + form.calendarView.month + "-" + form.calendarView.day);
	}
}
