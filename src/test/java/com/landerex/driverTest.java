/*
 * Drives main's driver form against the local server. query fills the licence and file numbers by
 * their hints, clicks 查询驾驶证, waits for the thread and returns the result's text. The known driver
 * should show five name：value rows; a wrong licence or file number should show its message naming
 * the number entered.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class driverTest {
	String query(String jszh, String dabh) throws Exception {
		server.start();
		main a = Robolectric.buildActivity(main.class).setup().get();
		View screen = a.getWindow().getDecorView();
		views.find(screen, "驾驶证号").setText(jszh);
		views.find(screen, "档案编号").setText(dabh);
		views.find(screen, "查询驾驶证").performClick();
		views.done(a.query);
		return views.text(a.result);
	}

	@Test
	public void knownDriverShowsFiveFields() throws Exception {
		assertEquals("准驾车型：C1\n累积记分：3\n换证日期：2030-05-01\n审验日期：2027-05-01\n状态：正常\n", query("370602199001011234", "370600123456"));
	}

	@Test
	public void wrongLicenceOrFileNumberShowsItsMessage() throws Exception {
		assertEquals("驾驶证号370602199001019999输入不正确，请核实后再查询。\n", query("370602199001019999", "370600123456"));
		assertEquals("档案编号370600129999信息输入不正确，请核实后再查询。\n", query("370602199001011234", "370600129999"));
	}
}
