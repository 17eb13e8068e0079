/*
 * Shows one record's detail page. The url, hphm and cookie extras go into a vehicle, and a
 * background thread passes it to http.getwfinfo2. It then posts main.card's view into the
 * scrolling column on the UI thread, and the thread is kept in query so tests can wait for it.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A record's detail page (extras url, hphm and cookie), read by http.getwfinfo2 and shown in a card.
 */
public class detailinfo extends Activity {
	private LinearLayout ln = null;
	Thread query = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ln = new LinearLayout(this);
		ln.setOrientation(LinearLayout.VERTICAL);
		ScrollView sv = new ScrollView(this);
		sv.addView(ln);
		setContentView(sv);
		Intent it = getIntent();
		final vehicle veh = new vehicle();
		veh.detailurl = it.getStringExtra("url");
		veh.号牌号码 = it.getStringExtra("hphm");
		veh.cookie = it.getStringExtra("cookie");
		final http h = new http();
		query = new Thread(){
			public void run(){
				h.getwfinfo2(veh);
				runOnUiThread(new Runnable(){
					public void run(){
						// With an empty cookie the card offers no 查看详细 button, as cardTest checks
						// for driverwfs.Add.
						ln.addView(main.card(detailinfo.this, veh, h, ""));
					}
				});
			}
		};
		query.start();
	}
}
