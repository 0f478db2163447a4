/*
 * Launches the app through Host and checks what the class screen shows and opens. It covers the
 * default class with no class_id, the links that a row click and the two buttons start, and the
 * empty list for an unknown class.
 */
package com.zalretec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The class detail screen, started from the manifest's launcher against the site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	@Test
	public void showsClassOneWithoutClassId() throws Exception {
		// Without class_id the screen shows 客厅, so the activity falls back to a default class.
		Activity screen = Host.launch(null);
		View window = screen.getWindow().getDecorView();
		assertEquals("客厅", Host.text(window, R.id.title));
		assertEquals("客厅是一家人聚气的地方，宜明亮宽敞，财位不宜空。", Host.text(window, R.id.content));
		// Rows keep the site's order. A row whose star value has no drawable shows "none", as does
		// a row whose picture did not load.
		assertEquals(List.of(
				"八卦镜 | 挂于门外，挡煞。 | 铜质八卦镜，化解门冲。 | star fivestar | picture 64x48",
				"富贵竹 | 放于财位，生旺。 | 水养富贵竹，四季常青。 | star none | picture 48x48",
				"貔貅 | 头朝门外，招财。 | 玉雕貔貅一对。 | star twostar | picture none"), Host.rows(screen));
	}

	@Test
	public void rowShopAndMessageOpenTheirPages() throws Exception {
		Activity screen = Host.launch(8);
		ListView list = screen.findViewById(R.id.ListView01);
		// Position 1 is the second row, so the link ends in id=802.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertView(screen, "http://www.zalretec-site.example/fengshui/shop/item.asp?id=802");
		screen.findViewById(R.id.more).performClick();
		assertView(screen, "http://www.zalretec-site.example/fengshui/shop/shop.asp?id=8");
		screen.findViewById(R.id.message).performClick();
		assertView(screen, "http://www.zalretec-site.example/fengshui/user/message.asp");
	}

	private static void assertView(Activity screen, String url) {
		// Each call takes the next started intent in order, so each check must follow its own
		// click.
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(url, started.getDataString());
	}

	@Test
	public void unknownClassShowsAnEmptyList() throws Exception {
		Activity screen = Host.launch(99);
		assertEquals(0, ((ListView) screen.findViewById(R.id.ListView01)).getAdapter().getCount());
	}
}
