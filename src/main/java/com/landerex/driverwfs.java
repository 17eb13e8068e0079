/*
 * Builds a vertical Android panel that lists a vehicle's traffic-violation records. The
 * constructor styles the empty container and parses the vehicle id. Add replaces the panel's
 * contents with a header, a line of summed fines and points, and one expandable wfline row per
 * record. Each wfline has a numbered header button that shows or hides its detail block, which
 * holds share and copy buttons and, when Add received a cookie, a button that opens the detail
 * page with that cookie. Add must store the cookie before any wfline is built, because the row
 * constructor reads that outer field.
 */
package com.landerex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ytwz.R;

import java.util.List;
import java.util.regex.Pattern;

public class driverwfs extends LinearLayout{
	private String 	cookie=""	;
	private Context ctx			;
	private int		id			;
	public driverwfs(Context context,String vehid) {  
		super(context);
		ctx = context;
		setPadding(8, 4, 8,4);
		setBackgroundColor(Color.WHITE);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.wfbg));		
		setOrientation(LinearLayout.VERTICAL);  
		this.removeAllViews();
		// Integer.parseInt throws NumberFormatException unless vehid is a decimal integer, so
		// callers must pass a numeric id.
		this.id = Integer.parseInt(vehid);		
	}
	/**
	 * Every call first clears the existing rows, so repeated calls replace the list rather than
	 * add to it.
	 */
	public void Add(List<driverwfinfo> wfs,String cookie){
		this.cookie = cookie;
		this.removeAllViews();
		this.setPadding(8, 4, 8,4);
		// An empty list shows a single text line and returns before database().addwfs is called,
		// so that call runs only when there is at least one record.
		if(wfs.size()==0){
			this.addView(new t(ctx,"没有交通违法记录"));
			return;
		}else{
			int fk = 0;
			int jf = 0;
			new database().addwfs(wfs.size());	
			this.setBackgroundColor(Color.WHITE);
			this.setBackgroundDrawable(getResources().getDrawable(R.drawable.wfbg));
			this.setOrientation(LinearLayout.VERTICAL);  
			this.addView(new t(ctx,"交通违法记录["+wfs.size()+"]"));
			for(int i=0;i<wfs.size();i++){
				String s1 = wfs.get(i).getvalue("违法金额");
				String s2 = wfs.get(i).getvalue("违法记分");
				// Every non-digit is stripped, so a value like "200元" becomes "200", while a field
				// with no digits becomes empty and is skipped instead of being parsed.
				Pattern p = Pattern.compile("[^0-9]");
				s1 = p.matcher(s1).replaceAll("").trim();
				s2 = p.matcher(s2).replaceAll("").trim();
				if(s1.length()>0) fk+=Integer.parseInt(s1);
				if(s2.length()>0) jf+=Integer.parseInt(s2);
			}
			this.addView(new t(ctx,"合计罚款金额:"+fk+"元 扣分:"+jf+"分"));
			// Row numbers start at 1, which is what lets wfline open the first record expanded.
			for(int i=0;i<wfs.size();i++){
				this.addView(new wfline(ctx,wfs.get(i),i+1));
			}			
		}
	}
	/**
	 * A single record row: a header button above a detail block, with isshow tracking whether that
	 * block is currently visible so each click can flip it.
	 */
	class wfline extends LinearLayout{
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1);
		private driverwfinfo obj = null;
		private Context ctx = null;
		private Boolean isshow = false;
		private LinearLayout showinfo = null;
		private wfline(Context context,driverwfinfo info,int noid){
			
			super(context); 
			LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1);
			ctx = context;
			newbutton bt0 = new newbutton(ctx,"["+noid+"]违法时间"+info.getvalue("违法时间"),1);
			bt0.setOnClickListener(new clickshowinfo());		
			this.addView(bt0,lps1);
			showinfo = new LinearLayout(ctx);
			// Only row 1 starts VISIBLE; the other rows start GONE, so they take no space until
			// they are tapped.
			if(noid==1){
				showinfo.setVisibility(VISIBLE);
				isshow = true;
			}else{
				showinfo.setVisibility(GONE);
			}
			showinfo.setBackgroundColor(Color.WHITE);
			showinfo.setOrientation(LinearLayout.VERTICAL);  
			obj = info;
			this.setPadding(2, 2, 2, 2);
			LinearLayout ln2 = new LinearLayout(context);
			lps1.setMargins(1, 0, 1, 0);
			this.setBackgroundColor(Color.WHITE);			
			this.setOrientation(LinearLayout.VERTICAL); 			
			this.addView(showinfo,lps1);
			ln2.setBackgroundColor(0xffaaa6a6);
			LinearLayout lnbutton = new LinearLayout(ctx);
			Button bt1 = new Button(context);
			bt1.setText("信息分享");
			bt1.setOnClickListener(new onclickbt());
			Button bt3 = new Button(context);
			bt3.setText("复制");
			bt3.setOnClickListener(new onclickcopy());
			
			lnbutton.addView(bt1,lps1);
			lnbutton.addView(bt3,lps1);
			showinfo.addView(lnbutton,lps1);
			
			for(int i=0;i<info.cols;i++)
				showinfo.addView(new showview(context,info.getname(i),info.getvalue(i)),lps1);
			// cookie here is the enclosing driverwfs field set by Add; the detail button is added
			// only when it is longer than one character.
			if(cookie.length()>1){
				Button bt2 = new Button(context);
				bt2.setText("查看详细");
				bt2.setOnClickListener(new onclickdetail());
				showinfo.addView(bt2,lps1);
			}
			
		}
		class clickshowinfo implements android.view.View.OnClickListener{
			@Override
			public void onClick(View arg0) {
				if(isshow){
					showinfo.setVisibility(GONE);
					isshow = false;
				}else{
					isshow = true;
					showinfo.setVisibility(VISIBLE);
				}
			}
		}
		class onclickbt implements android.view.View.OnClickListener{
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
		        intent.putExtra(Intent.EXTRA_SUBJECT, "违章信息");
		        // The full record text goes into a plain-text share chooser titled with the app
		        // name; FLAG_ACTIVITY_NEW_TASK lets startActivity work even when ctx is not an
		        // Activity.
		        intent.putExtra(Intent.EXTRA_TEXT, obj.allValue());
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        ctx.startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
			}
		}
		class onclickcopy implements android.view.View.OnClickListener{
			@Override
			public void onClick(View arg0) {
				new system().copy(ctx, obj.allValue());
			}
		}
		class onclickdetail implements android.view.View.OnClickListener{
			@Override
			public void onClick(View arg0) {
				// Opens detailinfo with this record's URL and plate values, plus the cookie from
				// the most recent Add call.
				Intent it = new Intent();
				it.setClass(ctx, detailinfo.class);
				it.putExtra("url", obj.getvalue("URL"));
				it.putExtra("hphm", obj.getvalue("号牌号码"));
				it.putExtra("cookie", cookie);
				ctx.startActivity(it);
			}
		}
	}
}
