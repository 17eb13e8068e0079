/*
 * Keeps a local SQLite file, wf.db, with a code table wfdm and a one-row table tj that holds a
 * running count. The tables are made, and wfdm filled with one comma-separated line per code, only
 * when the file is first created. getdm reads a code's two columns and addwfs adds n to the count;
 * both close the helper after their statement, so the next call opens the database again.
 */
package com.landerex;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ytwz.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's own table of violation codes (loaded from res/raw/wfdm) and a count of violations found.
 */
public class database extends SQLiteOpenHelper {
	public database() {
		// Needs app.ctx, which app.onCreate sets when the application starts.
		super(app.ctx, "wf.db", null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table wfdm(dm text primary key, fk text, jf text)");
		db.execSQL("create table tj(wfs integer)");
		db.execSQL("insert into tj values(0)");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(app.ctx.getResources().openRawResource(R.raw.wfdm), "UTF-8"));
			String line;
			while((line = reader.readLine())!=null){
				String[] v = line.split(",");
				// Lines that don't split into exactly three fields are skipped.
				if(v.length==3) db.execSQL("insert into wfdm values(?,?,?)", v);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	public wfdm getdm(String dm){
		wfdm d = new wfdm();
		Cursor c = getReadableDatabase().rawQuery("select fk,jf from wfdm where dm=?", new String[]{dm});
		if(c.moveToFirst()){
			d.fk = c.getString(0);
			d.jf = c.getString(1);
		}
		c.close();
		close();
		return d;
	}
	public void addwfs(int n){
		getWritableDatabase().execSQL("update tj set wfs=wfs+?", new Object[]{n});
		close();
	}
}
