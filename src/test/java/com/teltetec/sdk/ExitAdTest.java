/*
 * Drives the exit-ad feature against a local HTTP server that counts every request, serves one
 * generated image for any .png path and answers 404 to everything else. Exit-ad JSON is saved
 * through ExitAdDataCacheUtil. The game activity, or a LoadingExitAdImageTask run directly,
 * downloads the banners into ImageCacheUtil. The exit dialog, opened by a native-style message,
 * shows those banners in turn and opens their store or web page. Other tests cover the dialog's
 * buttons and back key, the caches on an app targeting Android 7, and the failures HttpsHandler
 * reports.
 */
package com.teltetec.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calterix.JNIUtil;
import com.calterix.games.MainGames;
import com.sun.net.httpserver.HttpServer;
import com.teltetec.sdk.http.HttpsHandler;
import com.teltetec.sdk.util.BitmapUtil;
import com.teltetec.sdk.util.ExitAdDataCacheUtil;
import com.teltetec.sdk.util.ImageCacheUtil;
import com.teltetec.sdk.util.LoadingExitAdImageTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ExitAdTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Counts requests reaching the server, so a test can prove that cached images are not fetched
	 * again.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	private HttpServer server;
	private String base;
	private byte[] banner;

	@Before
	public void startServer() throws Exception {
		// A solid 40x10 bitmap gives real encoded image bytes for the server to return and for
		// cache contents to be compared against.
		Bitmap bitmap = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF2E7D32);
		banner = BitmapUtil.bitmapToBytes(bitmap);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			boolean found = exchange.getRequestURI().getPath().endsWith(".png");
			// A length of -1 tells HttpServer the response has no body, so the 404 is sent empty;
			// for 200 the declared length matches the bytes written.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? banner.length : -1);
			if (found) {
				try (OutputStream os = exchange.getResponseBody()) {
					os.write(banner);
				}
			}
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		// stop(0) shuts the server down at once, without waiting for open exchanges.
		server.stop(0);
	}

	private String item(String name) {
		// Builds one exit-ad entry as JSON. Both banner URLs point at this test's server, with -h
		// and -v suffixes, so they are served; the store and web URLs are only compared and never
		// fetched.
		return "{\"packageName\":\"com.example." + name + "\",\"googlePlayUrl\":\"market://details?id=com.example." + name
				+ "\",\"noGooglePlayUrl\":\"http://example.com/" + name + "\",\"hBannerUrl\":\"" + base + name
				+ "-h.png\",\"vBannerUrl\":\"" + base + name + "-v.png\"}";
	}

	private AlertDialog showDialog() {
		// A msgtype 1 message, sent the way the native side sends it, asks the game to show the
		// exit dialog; the dialog is posted to the main looper, so the looper is idled before it
		// is read.
		MainGames.callJavafromc("{\"msgtype\":1}");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** The dialog's column: title, the banner when there is one, then the buttons. */
	private ViewGroup column(AlertDialog dialog) {
		// The view with id 13 is a button; two parents up is the column, so a banner, when there
		// is one, is child 1.
		return (ViewGroup) dialog.findViewById(13).getParent().getParent();
	}

	private Intent tapBanner(MainGames game, AlertDialog dialog) {
		ImageView bannerView = (ImageView) column(dialog).getChildAt(1);
		// A null drawable would mean the banner was not loaded from the cache when the dialog was
		// built.
		assertNotNull(bannerView.getDrawable());
		bannerView.performClick();
		// The click starts an activity from the game, so the started intent is read from the
		// game's shadow.
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void exitDialogShowsCachedBannersInTurnAndOpensTheirStorePage() throws Exception {
		ExitAdDataCacheUtil.saveExitAdData(context, "[" + item("a") + "," + item("b") + "]");
		PackageInfo playStore = new PackageInfo();
		playStore.packageName = "com.android.vending";
		// With the Play Store package installed, a banner tap should use googlePlayUrl.
		shadowOf(context.getPackageManager()).installPackage(playStore);
		MainGames game = Robolectric.buildActivity(MainGames.class).setup().get();
		// Banners download off the test thread after the activity starts. Polling up to 100 times
		// every 50 ms, about five seconds in all, waits until the second entry's vertical banner
		// is cached.
		for (int i = 0; i < 100 && !ImageCacheUtil.existsCacheFile(context, base + "b-v.png"); i++) {
			Thread.sleep(50);
		}

		// Each new dialog takes the next entry and wraps after the last one: a, then b, then a
		// again.
		assertEquals("market://details?id=com.example.a", tapBanner(game, showDialog()).getDataString());
		assertEquals("market://details?id=com.example.b", tapBanner(game, showDialog()).getDataString());
		assertEquals("market://details?id=com.example.a", tapBanner(game, showDialog()).getDataString());

		shadowOf(context.getPackageManager()).removePackage("com.android.vending");
		// Without the Play Store the web URL is used instead, and the rotation carries on with b.
		assertEquals("http://example.com/b", tapBanner(game, showDialog()).getDataString());

		// With the app's meta-data cleared, the tap still resolves to the web URL, and the
		// rotation is back at a.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = null;
		assertEquals("no channel meta-data", "http://example.com/a", tapBanner(game, showDialog()).getDataString());
	}

	@Test
	public void exitDialogButtonsAndBack() {
		MainGames game = Robolectric.buildActivity(MainGames.class).setup().get();
		AlertDialog dialog = showDialog();
		// With no saved exit-ad data the column holds only two children, so no banner view is
		// added.
		assertEquals("no banner without exit-ad data", 2, column(dialog).getChildCount());
		// The button with id -12 only closes the dialog.
		dialog.findViewById(-12).performClick();
		assertFalse(dialog.isShowing());

		dialog = showDialog();
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());

		dialog = showDialog();
		// The button with id 13 closes the dialog and opens the publisher search page in the
		// market.
		dialog.findViewById(13).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("market://search?q=pub:calterix", shadowOf(game).getNextStartedActivity().getDataString());

		// callOnBackPressed returns true and, once the main looper runs, shows the exit dialog
		// again. Its id -11 button quits: the activity finishes, the process is killed, and the
		// push reminder alarm is scheduled.
		assertTrue(JNIUtil.callOnBackPressed());
		shadowOf(Looper.getMainLooper()).idle();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(-11).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertNotNull("the push reminder is set on exit", shadowOf(alarmManager).getNextScheduledAlarm());
	}

	@Test
	public void exitAdTaskFillsFilesCacheAndSkipsWhatIsCached() {
		ExitAdDataCacheUtil.saveExitAdData(context, "[" + item("a") + "," + item("c") + "]");
		// run() is called directly, so the downloads happen on the test thread and are finished
		// when it returns.
		new LoadingExitAdImageTask(context, ExitAdDataCacheUtil.getExitAdData(context)).run();
		assertArrayEquals(banner, ImageCacheUtil.getImageDataFromCacheFile(context, base + "a-v.png"));
		assertArrayEquals(banner, ImageCacheUtil.getImageDataFromCacheFile(context, base + "c-v.png"));
		// Two entries give two requests, one vertical banner each, so the horizontal banners are
		// not fetched by this task.
		assertEquals(2, requests.get());
		new LoadingExitAdImageTask(context, ExitAdDataCacheUtil.getExitAdData(context)).run();
		// The second run finds both files already cached and makes no request.
		assertEquals(2, requests.get());

		ExitAdDataCacheUtil.saveExitAdData(context, "not json");
		// Stored text that does not parse gives null rather than an exception.
		assertNull(ExitAdDataCacheUtil.getExitAdData(context));
	}

	@Test
	public void cachesWorkForAnAppTargetingAndroid7() {
		// Lowering the target SDK to 24 checks that the file cache and the preference cache still
		// read back what they wrote under Android 7 rules.
		context.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		ExitAdDataCacheUtil.saveExitAdData(context, "[" + item("a") + "]");
		new LoadingExitAdImageTask(context, ExitAdDataCacheUtil.getExitAdData(context)).run();
		assertArrayEquals(banner, ImageCacheUtil.getImageDataFromCacheFile(context, base + "a-v.png"));
		ImageCacheUtil.saveImage(context, base + "icon.png", banner);
		assertArrayEquals(banner, ImageCacheUtil.getImageData(context, base + "icon.png"));
	}

	@Test
	public void httpsHandlerFailures() throws Exception {
		HttpsHandler handler = HttpsHandler.getInstance();
		// A .png path gets the server's 200 and the banner bytes; any other status gives null.
		assertArrayEquals(banner, handler.getDirectData(base + "x.png", null));
		assertNull("not 200", handler.getDirectData(base + "missing", null));
		int closedPort;
		// Binding a socket to a free port and closing it at once leaves a port with no listener,
		// so the connection below is refused.
		try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			closedPort = socket.getLocalPort();
		}
		assertNull("refused", handler.getDirectData("http://127.0.0.1:" + closedPort + "/a.png", null));
		// A null URL, unparsable text and a file: URL must each throw IllegalArgumentException
		// instead of returning null; fail(bad) is reached only if nothing is thrown.
		for (String bad : new String[] { null, "not a url", "file:///tmp/a.png" }) {
			try {
				handler.getDirectData(bad, null);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void imagePreferenceCacheRoundTrip() {
		// An image saved under a URL reads back byte for byte, and a URL that was never saved
		// gives null.
		ImageCacheUtil.saveImage(context, base + "icon.png", banner);
		assertArrayEquals(banner, ImageCacheUtil.getImageData(context, base + "icon.png"));
		assertNull(ImageCacheUtil.getImageData(context, base + "other.png"));
	}
}
