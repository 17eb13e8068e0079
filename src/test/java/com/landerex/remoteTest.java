/*
 * Calls http directly against the local server, which is started before each test. getdm is
 * expected to give only the first line of the code reply, since the server adds a second line
 * echoing the method. post should join the lines with nothing between them, which also shows the
 * request went out as POST. loadRmoteImage should give null without Referer and cookie, where the
 * server answers 403, and the 8 by 6 image when both are set.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class remoteTest {
	@Before
	public void start() {
		server.start();
	}

	@Test
	public void getdmGivesTheFirstLineForKnownAndUnknownCodes() {
		assertEquals("违法代码1625：罚款200元，记6分", new http().getdm("wfdm=1625"));
		assertEquals("违法代码9999：没有此代码", new http().getdm("wfdm=9999"));
	}

	@Test
	public void postSendsTheBodyAndJoinsTheReplyLines() {
		assertEquals("违法代码1345：罚款100元，记3分请求方式：POST", new http().post("http://m.wfquery.example/android/qwfdm.asp", "wfdm=1345"));
	}

	@Test
	public void imageNeedsRefererAndCookie() {
		vehicle veh = new vehicle();
		veh.imageUrl = "http://127.0.0.1:8088/WebVeh/image.png";
		assertNull(new http().loadRmoteImage(veh));
		veh.Referer = "http://127.0.0.1:8088/WebVeh/WfQuery/JdcWfQuery/Search.aspx";
		veh.cookie = "SID=42";
		Bitmap bmp = new http().loadRmoteImage(veh);
		assertEquals(8, bmp.getWidth());
		assertEquals(6, bmp.getHeight());
	}
}
