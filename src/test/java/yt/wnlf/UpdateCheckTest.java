/*
 * Serves the files under stubs/update over a local HTTP server and starts MainForm twice,
 * collecting the dialogs the update check shows each time. The first start must show the upgrade
 * dialog and two messages. The second must show only one dialog, because messages already seen are
 * not repeated.
 */
package yt.wnlf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import yt.util.SysConfigUtil;

/** 启动3秒后的更新检查：本机提供stubs/update中的两个文件 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	/**
	 * Counts the dialogs already shown, so only the ones from this start are collected. It waits
	 * past the three-second delay for at least one new dialog, then allows 300 ms plus one more
	 * looper pass for any that follow.
	 */
	private List<String> startAndCollectDialogs(String url) throws Exception {
		int before = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(MainForm.class).setup();
		SysConfigUtil.updateProp("updateUrl", url);
		Thread.sleep(3000);
		Wait.until(() -> ShadowDialog.getShownDialogs().size() > before);
		Thread.sleep(300);
		Wait.until(() -> true);
		List<String> shown = new ArrayList<String>();
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (Dialog d : all.subList(before, all.size())) {
			shown.add(shadowOf((AlertDialog) d).getTitle() + "|" + shadowOf((AlertDialog) d).getMessage());
		}
		return shown;
	}

	@Test
	public void upgradeDialogAndEachMessageShownOnce() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when building the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Each request path maps onto a file of the same relative path under stubs/update.
			byte[] body = Files.readAllBytes(Paths.get("stubs/update" + ex.getRequestURI().getPath()));
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			List<String> first = startAndCollectDialogs(url);
			assertEquals(first.toString(), 3, first.size());
			assertEquals("软件升级|软件已有新版本，请升级！", first.get(0));
			assertTrue(first.get(1).startsWith("消息|万年历1.1版已发布"));
			assertTrue(first.get(2).startsWith("消息|提示："));
			List<String> second = startAndCollectDialogs(url);
			assertEquals(second.toString(), 1, second.size());
		} finally {
			server.stop(0);
		}
	}
}
