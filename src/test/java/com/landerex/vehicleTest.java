/*
 * Tests the vehicle query through main's form, and the parsers directly. query fills province,
 * plate and engine, clicks 查询车辆违法, joins the thread if one was started and returns the result's
 * text. The expected records come from the server's VEHICLES rows. The other tests feed fixed
 * strings to http.wfdo, wfinfo.setvalue and str.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class vehicleTest {
	main a;

	@Before
	public void start() {
		server.start();
		a = Robolectric.buildActivity(main.class).setup().get();
	}

	String query(String sf, String hphm, String engine) throws Exception {
		View screen = a.getWindow().getDecorView();
		// The province field is found by its default text 鲁F, not by its hint 省市简称.
		views.find(screen, "鲁F").setText(sf);
		views.find(screen, "号牌号码").setText(hphm);
		views.find(screen, "发动机号").setText(engine);
		views.find(screen, "查询车辆违法").performClick();
		// a.query stays null when the input check stops the click; start makes a new activity for
		// each test, so no earlier thread is left there.
		if (a.query != null) views.done(a.query);
		return views.text(a.result);
	}

	@Test
	public void plateWithViolationsShowsCardWithTotals() throws Exception {
		// 鲁F12345, with the plate type left at its default 02 and engine A1234, matches a row with
		// codes 1625 and 1345, giving 200 plus 100 and 6 plus 3.
		String card = query("鲁F", "12345", "A1234");
		assertTrue(card, card.startsWith("交通违法记录[2]\n合计罚款金额:300元 扣分:9分\n[1]违法时间2026-10-01 08:30\n"));
		assertTrue(card, card.contains("号牌号码：鲁F12345\n") && card.contains("违法金额：200\n违法记分：6\n采集机关：烟台交警支队\n"));
		// Record 2's time shows in its heading, while its body, holding 莱山大队, stays closed.
		assertTrue(card, card.contains("[2]违法时间2026-11-12 17:05\n") && !card.contains("莱山大队"));
	}

	@Test
	public void plateWithNoneShowsNoRecord() throws Exception {
		// 鲁F00001 is listed with no violations, so the server answers with its alert page instead
		// of a table.
		assertEquals("未查询到违法信息\n", query("鲁F", "00001", "C0001"));
	}

	@Test
	public void shortProvinceAsksForItInsteadOfQuerying() throws Exception {
		query("鲁", "12345", "A1234");
		assertNull(a.query);
		assertTrue(views.find(a.getWindow().getDecorView(), "鲁").getError() != null);
	}

	@Test
	public void wfdoTakesRowsOfMoreThanFourCellsAndCodesMissingFromTheTable() {
		http h = new http();
		h.getvehicle().号牌号码 = "鲁F1";
		// The header row holds only th cells and is expected to be skipped. The five-cell row
		// becomes the one record and the four-cell row is dropped. Code 6050 is expected to leave
		// amount and points empty, and 号牌号码 comes from getvehicle.
		h.wfdo("<tr><th>违法时间</th></tr><tr><td>t</td><td>p</td><td>6050</td><td>a</td><td>s</td></tr><tr><td>1</td><td>2</td><td>1625</td><td>4</td></tr>");
		assertEquals(1, h.getbswfs().size());
		assertEquals("号牌号码:鲁F1\n违法时间:t\n违法地点:p\n违法代码:6050\n违法金额:\n违法记分:\n采集机关:a\n处理状态:s\n", h.getbswfs().get(0).allValue());
	}

	@Test
	public void setvalueNeedsEightFieldsAndTakesAnOptionalUrl() {
		assertTrue(!new wfinfo().setvalue("a<#>b<#>c<#>d<#>e<#>f<#>g"));
		wfinfo w = new wfinfo();
		// Splitting keeps empty fields, giving 9 parts: the 8 named fields plus URL, so cols is 9.
		assertTrue(w.setvalue("a<#>b<#>c<#>d<#><#><#>g<#><#>/Detail.aspx"));
		assertEquals(9, w.cols);
		assertEquals("/Detail.aspx", w.getvalue("URL"));
		assertEquals("", w.getvalue("违法金额"));
		assertEquals("", w.getvalue("nothing"));
	}

	@Test
	public void strMarkers() {
		str s = new str();
		// The trailing <td>4 has no closing marker, so scanning stops there.
		assertEquals(Arrays.asList("1", "", "3"), s.getArrayStr("x<td>1</td><td></td> <td>3</td><td>4", "<td>", "</td>"));
		assertEquals(List.of(), s.getArrayStr("<td>1", "<td>", "</td>"));
		assertEquals("b", s.getStr("a>状态</td>b</table>c</table>", ">状态</td>", "</table>"));
		assertEquals("", s.getStr("abc", "[", "]"));
		// Everything outside the CJK range goes: the tag, the spaces and the trailing A1.
		assertEquals("正常", s.getZH("<font color=\"green\"> 正常 </font>A1"));
	}
}
