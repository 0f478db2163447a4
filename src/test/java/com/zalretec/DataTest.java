/*
 * Checks that the data classes fetch and parse the answers of the local site, which Host starts
 * once before any test here, and of a small HTTP server that one test runs itself. Threads are
 * tested through handed: it builds a Handler on the main looper, starts the thread, and runs that
 * looper until one message arrives. The static Picture calls are checked directly: the parsed
 * fields of class eight, empty results for an unknown class or an item missing a key, and a bitmap
 * download that gives null on any failure.
 */
package com.zalretec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The data requests against the site stand-in: LayoutSearchThread, Picture and StarSearchThread. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
	/**
	 * Base of the class requests; the tests add the query, such as "?id=8" or "?id=99&type=1".
	 */
	private static final String MORE = "http://www.zalretec-site.example/fengshui/more.php";
	private static final String PICS = "http://www.zalretec-site.example/fengshui/pics/";

	/**
	 * Runs once for the class, so every test here uses the same site process.
	 */
	@BeforeClass
	public static void site() throws Exception {
		Host.startSite();
	}

	/** Starts the thread as its caller does and returns what its Handler got on the main looper. */
	private static Object handed(Function<Handler, Thread> thread) throws Exception {
		// Only the main looper adds to this list, and that looper runs on the test thread inside
		// idleUntil, so a plain list is enough.
		List<Object> got = new ArrayList<Object>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				got.add(msg.obj);
			}
		};
		thread.apply(handler).start();
		// On timeout got stays empty and the next check fails on 0. A second message handled in
		// the same looper run is counted and also fails the check.
		Host.idleUntil(() -> !got.isEmpty());
		assertEquals(1, got.size());
		return got.get(0);
	}

	@Test
	public void layoutSearchHandsTheClassItemsAndIntroduction() throws Exception {
		Picture picture = (Picture) handed(h -> new LayoutSearchThread(h, MORE + "?id=8"));
		assertEquals(3, picture.getArraySize());
		assertArrayEquals(new String[] {"粉水晶", "葫芦", "绿植"}, picture.getTitle());
		assertArrayEquals(new String[] {"放于床头，旺桃花。", "挂于床尾，保健康。", "少量摆放，清新空气。"},
				picture.getPicmiaoshu());
		assertArrayEquals(new String[] {"天然粉水晶簇。", "铜葫芦，收病气。", "小盆绿萝。"}, picture.getPicjieshao());
		assertArrayEquals(new String[] {PICS + "crystal.png", PICS + "gourd.png", PICS + "plant.png"},
				picture.getPicurl());
		// One value per item, in the same order as the titles; the screen turns these into the
		// star pictures.
		assertArrayEquals(new int[] {4, 3, 1}, picture.getZhishu());
		assertEquals("http://www.zalretec-site.example/fengshui/shop/item.asp?id=803",
				picture.getXiangxilianjie()[2]);
		assertEquals("卧室", picture.getClassName());
		assertEquals("卧室宜静，床头靠实墙，镜子不对床。", picture.getJieshao());
	}

	@Test
	public void mainFetchesClassEight() {
		// main is called with no arguments; the check expects each item's introduction among the
		// Log tags that ShadowLog records.
		Picture.main(new String[0]);
		List<String> tags = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) tags.add(item.tag);
		assertTrue(tags.toString(), tags.containsAll(List.of("天然粉水晶簇。", "铜葫芦，收病气。", "小盆绿萝。")));
	}

	@Test
	public void unknownClassOrAnItemMissingAKeyHasNoItems() {
		// Class 99 is unknown, so the type=1 request gives no items, and the type=0 request leaves
		// the class name null.
		Picture picture = Picture.getDataFromJSON(MORE + "?id=99&type=1");
		assertEquals(0, picture.getArraySize());
		assertNull(Picture.getDataFromJSON2(MORE + "?id=99&type=0", picture).getClassName());
		// Per the test name, one item in class 3 lacks a key, and the whole list comes back empty
		// instead of holding the other items.
		assertEquals(0, Picture.getDataFromJSON(MORE + "?id=3&type=1").getArraySize());
	}

	@Test
	public void httpBitmapHasThePictureSizeOrIsNull() {
		Bitmap bitmap = Picture.getHttpBitmap(PICS + "crystal.png");
		assertEquals(40, bitmap.getWidth());
		assertEquals(56, bitmap.getHeight());
		// A missing picture and a URL with no scheme both give null, not an exception.
		assertNull(Picture.getHttpBitmap(PICS + "pixiu.png"));
		assertNull(Picture.getHttpBitmap("crystal.png"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void starSearchHandsAllEightEntriesOrNone() throws Exception {
		StringBuilder all = new StringBuilder();
		for (char c = 'a'; c <= 'h'; c++) {
			all.append(String.format("\"%1$s\":\"星%1$s\",\"%1$s_beizhu\":\"注%1$s\",\"%1$s_beizhu2\":\"二%1$s\","
					+ "\"%1$s_lianjie\":\"http://x/%1$s\"", c)).append(c < 'h' ? "," : "");
		}
		// The object is wrapped in a cb(...) call, so StarSearchThread must remove that wrapper
		// before it can parse the JSON.
		String body = "cb({" + all + "})";
		// Port 0 makes the system pick a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			// Any query other than "all" renames h_lianjie to h_link. The last entry then lacks a
			// key, and the test expects an empty list, not seven entries.
			byte[] answer = ("all".equals(query) ? body : body.replace("\"h_lianjie\"", "\"h_link\""))
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/javascript; charset=utf-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			// The URL ends in "?", so the word added after it becomes the query the handler
			// checks.
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/star?";
			List<StarJson> stars = (List<StarJson>) handed(h -> new StarSearchThread(h, url + "all"));
			assertEquals(8, stars.size());
			for (int i = 0; i < 8; i++) {
				char c = (char) ('a' + i);
				assertEquals("星" + c, stars.get(i).getName());
				assertEquals("注" + c, stars.get(i).getBeizhu1());
				assertEquals("二" + c, stars.get(i).getBeizhu2());
				assertEquals("http://x/" + c, stars.get(i).getLianjie());
			}
			assertTrue(((List<StarJson>) handed(h -> new StarSearchThread(h, url + "missing"))).isEmpty());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
