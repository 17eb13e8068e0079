/*
 * Tests the violation card and the detail page with Robolectric. The first test builds two wfinfo
 * records by hand and checks a driverwfs's text, toggling, copy, share, detail link and counted
 * total. The second opens detailinfo against the local server and reads the card that its thread
 * adds.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class cardTest {
	static final String URL = "/WebVeh/WfQuery/JdcWfQuery/Detail.aspx?hphm=%E9%B2%81F12345";

	@Test
	public void rowsToggleAndActionsSendTheRecord() {
		main a = Robolectric.buildActivity(main.class).setup().get();
		List<driverwfinfo> wfs = new ArrayList<driverwfinfo>();
		// Record 1 ends with a URL and record 2 with an empty field, so only record 1 gets a ninth
		// field, URL.
		for (String s : new String[]{"鲁F12345<#>2026-10-01<#>南大街<#>1625<#>200元<#>6分<#>支队<#>未处理<#>" + URL, "鲁F12345<#>2026-11-12<#>东大街<#>1345<#>100<#>3<#>大队<#>已处理<#>"}) {
			wfinfo w = new wfinfo();
			w.setvalue(s);
			wfs.add(w);
		}
		driverwfs card = new driverwfs(a, "0");
		// Attached to result so that views.text, which skips views not shown, can read it.
		a.result.addView(card);
		card.Add(wfs, "SID=42");
		// The expected totals sum 200元 and 100 to 300元, and 6分 and 3 to 9分; only record 1 starts
		// open.
		assertTrue(views.text(card).startsWith("交通违法记录[2]\n合计罚款金额:300元 扣分:9分\n[1]违法时间2026-10-01\n信息分享\n复制\n号牌号码：鲁F12345\n"));
		assertFalse(views.text(card).contains("东大街"));
		// Opening [2] and then closing [1] shows that each row toggles on its own; [1] is reopened
		// before its buttons are used.
		views.find(card, "[2]").performClick();
		views.find(card, "[1]").performClick();
		assertFalse(views.text(card).contains("南大街"));
		assertTrue(views.text(card).contains("违法地点：东大街\n"));
		views.find(card, "[1]").performClick();

		views.find(card, "复制").performClick();
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(wfs.get(0).allValue(), cm.getPrimaryClip().getItemAt(0).getText().toString());

		views.find(card, "信息分享").performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("交通违法查询", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(wfs.get(0).allValue(), send.getStringExtra(Intent.EXTRA_TEXT));

		views.find(card, "查看详细").performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(detailinfo.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries record 1's URL field and plate, and the cookie passed to Add.
		assertEquals(URL, detail.getStringExtra("url"));
		assertEquals("鲁F12345", detail.getStringExtra("hphm"));
		assertEquals("SID=42", detail.getStringExtra("cookie"));

		// Checked before the later Adds: one Add of two records is expected to leave tj's count at
		// 2.
		Cursor c = new database().getReadableDatabase().rawQuery("select wfs from tj", null);
		c.moveToFirst();
		assertEquals(2, c.getInt(0));
		c.close();

		// Each Add replaces the content. Without a cookie there is no 查看详细, and an empty list
		// shows only the no-records line.
		card.Add(wfs, "");
		assertNull(views.find(card, "查看详细"));
		card.Add(new ArrayList<driverwfinfo>(), "SID=42");
		assertEquals("没有交通违法记录\n", views.text(card));
	}

	@Test
	public void detailShowsTheRecordsOfItsPage() throws Exception {
		server.start();
		Intent it = new Intent().putExtra("url", URL).putExtra("hphm", "鲁F12345").putExtra("cookie", "SID=42");
		detailinfo d = Robolectric.buildActivity(detailinfo.class, it).setup().get();
		views.done(d.query);
		String card = views.text(d.getWindow().getDecorView().findViewById(android.R.id.content));
		assertTrue(card, card.startsWith("交通违法记录[2]\n合计罚款金额:300元 扣分:9分\n[1]违法时间2026-10-01 08:30\n"));
	}
}
