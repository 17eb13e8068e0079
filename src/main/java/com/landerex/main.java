/*
 * Builds the start screen in code as one scrolling column: the vehicle fields and their button,
 * the driver fields and their button, then the result layout. Each listener checks its input,
 * clears result and starts a task, which runs its http query on a worker thread and then posts the
 * built view onto result. The last started thread stays in query for the tests to join. card, also
 * used by detailinfo, turns a queried vehicle into a driverwfs card or an error text.
 */
package com.landerex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * The start: a vehicle query and a driver query, their result shown below the buttons.
 */
public class main extends Activity {
	private LinearLayout ln = null;
	LinearLayout result = null;
	Thread query = null;
	private EditText sf, hphm, hpzl, engine, jszh, dabh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ln = new LinearLayout(this);
		ln.setOrientation(LinearLayout.VERTICAL);
		// Each edit call adds its field to ln at once, so the call order is the screen order; the
		// province starts as 鲁F and the plate type as 02.
		sf = edit("省市简称", "鲁F");
		hphm = edit("号牌号码", "");
		hpzl = edit("号牌种类", "02");
		engine = edit("发动机号", "");
		newbutton bt1 = new newbutton(this, "查询车辆违法", 1);
		bt1.setOnClickListener(new clickvehicle());
		ln.addView(bt1);
		jszh = edit("驾驶证号", "");
		dabh = edit("档案编号", "");
		newbutton bt2 = new newbutton(this, "查询驾驶证", 1);
		bt2.setOnClickListener(new clickdriver());
		ln.addView(bt2);
		result = new LinearLayout(this);
		result.setOrientation(LinearLayout.VERTICAL);
		ln.addView(result);
		ScrollView sv = new ScrollView(this);
		sv.addView(ln);
		setContentView(sv);
	}
	private EditText edit(String hint,String value){
		EditText et = new EditText(this);
		et.setHint(hint);
		et.setText(value);
		ln.addView(et);
		return et;
	}
	/** The records that h read for veh in a violation card, or veh.info when the query failed. */
	static View card(Context ctx,vehicle veh,http h,String cookie){
		if(veh.state==8) return new t(ctx, veh.info);
		driverwfs wfs = new driverwfs(ctx, "0");
		wfs.Add(new ArrayList<driverwfinfo>(h.getbswfs()), cookie);
		return wfs;
	}
	/** Runs ask() off the UI thread, then shows what view() builds. */
	abstract class task extends Thread {
		abstract void ask();
		abstract View view();
		/**
		 * ask runs on this worker thread and view on the UI thread afterwards, so view sees the
		 * fields that ask has filled.
		 */
		public void run(){
			ask();
			runOnUiThread(new Runnable(){
				public void run(){
					result.addView(view());
				}
			});
		}
	}
	class clickvehicle implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			final vehicle veh = new vehicle();
			veh.sf = sf.getText().toString().trim();
			veh.hphm = hphm.getText().toString().trim().toUpperCase();
			veh.hpzl = hpzl.getText().toString().trim();
			veh.engine = engine.getText().toString().trim();
			// Only the province is checked. With under two characters, e.g. 鲁 alone, it sets an
			// error and returns before any thread is made, so query keeps its old value.
			if(veh.sf.length()<2){
				sf.setError("请输入省份简称和城市代号，如鲁F");
				return;
			}
			// Joins the province and the upper-cased plate, e.g. 鲁F and 12345 give 鲁F12345.
			veh.号牌号码 = veh.sf+veh.hphm;
			final http h = new http();
			result.removeAllViews();
			query = new task(){
				void ask(){ h.getwfinfo(veh); }
				View view(){ return card(main.this, veh, h, veh.cookie); }
			};
			query.start();
		}
	}
	class clickdriver implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			final driver drv = new driver();
			drv.jszh = jszh.getText().toString().trim().toUpperCase();
			drv.dabh = dabh.getText().toString().trim();
			// Only dabh is checked, for at least eight characters; an empty jszh still queries.
			if(drv.dabh.length()<8){
				dabh.setError("请输入完整的档案编号");
				return;
			}
			result.removeAllViews();
			query = new task(){
				void ask(){ new http().getdriverinfo(drv); }
				View view(){
					// State 8 shows drv.info alone, such as the wrong-number messages driverTest
					// expects; otherwise the view has five name：value rows.
					if(drv.state==8) return new t(main.this, drv.info);
					LinearLayout l = new LinearLayout(main.this);
					l.setOrientation(LinearLayout.VERTICAL);
					l.addView(new showview(main.this, "准驾车型", drv.zjcx));
					l.addView(new showview(main.this, "累积记分", drv.ljjf));
					l.addView(new showview(main.this, "换证日期", drv.hzrq));
					l.addView(new showview(main.this, "审验日期", drv.syrq));
					l.addView(new showview(main.this, "状态", drv.zt));
					return l;
				}
			};
			query.start();
		}
	}
}
