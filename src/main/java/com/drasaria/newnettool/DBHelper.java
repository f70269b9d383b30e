package com.drasaria.newnettool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasaria.newnettool.WH_type.Wu_IDandKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's local database: the display units, the stored weather-service stations, the upload
 * settings and channel titles of each device, and the history kept per device. MainPage passes
 * null as the name (which would give an in-memory database), so the file name is fixed here.
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "newnettool.db";
	// Channel-title kinds and how many channels each has (slot 0 of a title array is the device)
	private static final String TIT_CH = "ch", TIT_SOIL = "soil", TIT_LEAK = "leak", TIT_OT = "ot", TIT_LEAF = "leaf";
	private static final int MB_LEN = 30;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// units: temperature, pressure, wind, rain, light; GlobaGW's defaults
		db.execSQL("CREATE TABLE setting (id INTEGER PRIMARY KEY, temp INTEGER, press INTEGER, wind INTEGER, rain INTEGER, light INTEGER, isfir INTEGER)");
		db.execSQL("INSERT INTO setting VALUES (1, 0, 0, 1, 0, 0, 0)");
		db.execSQL("CREATE TABLE wusid (sid TEXT PRIMARY KEY, skey TEXT)");
		StringBuilder mb = new StringBuilder("CREATE TABLE mbdevice (v0 TEXT PRIMARY KEY");
		for (int i = 1; i < MB_LEN; i++)
			mb.append(", v").append(i).append(" TEXT");
		db.execSQL(mb.append(")").toString());
		db.execSQL("CREATE TABLE chtitle (dev TEXT, kind TEXT, ch INTEGER, title TEXT, PRIMARY KEY (dev, kind, ch))");
		db.execSQL("CREATE TABLE history (devname TEXT, recordtime TEXT)");
		db.execSQL("CREATE TABLE hisparam (dev TEXT PRIMARY KEY, block INTEGER, record INTEGER, subrecord INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public int[] readUnit() {
		int[] data = {0, 0, 1, 0, 0};
		Cursor c = getReadableDatabase().rawQuery("SELECT temp, press, wind, rain, light FROM setting WHERE id = 1", null);
		if (c.moveToFirst())
			for (int i = 0; i < data.length; i++)
				data[i] = c.getInt(i);
		c.close();
		return data;
	}

	public void writeUnit(int[] data) {
		getWritableDatabase().execSQL("UPDATE setting SET temp = ?, press = ?, wind = ?, rain = ?, light = ? WHERE id = 1",
				new Object[]{data[0], data[1], data[2], data[3], data[4]});
	}

	// first-run flag: 1 once the first device setup is done
	public void updateisfir(int isfir) {
		getWritableDatabase().execSQL("UPDATE setting SET isfir = ? WHERE id = 1", new Object[]{isfir});
	}

	// every stored station, oldest first; element 0 is the default station
	public List<Wu_IDandKey> WusidList() {
		List<Wu_IDandKey> list = new ArrayList<Wu_IDandKey>();
		Cursor c = getReadableDatabase().rawQuery("SELECT sid, skey FROM wusid ORDER BY rowid", null);
		while (c.moveToNext()) {
			Wu_IDandKey wk = new Wu_IDandKey();
			wk.Wu_sid = c.getString(0);
			wk.Wu_key = c.getString(1) == null ? "" : c.getString(1);
			list.add(wk);
		}
		c.close();
		return list;
	}

	// one row per station ID: a known ID gets the new key and keeps its place
	public void addWusid(String sid, String key) {
		ContentValues cv = new ContentValues();
		cv.put("skey", key);
		SQLiteDatabase db = getWritableDatabase();
		if (db.update("wusid", cv, "sid = ?", new String[]{sid}) == 0) {
			cv.put("sid", sid);
			db.insert("wusid", null, cv);
		}
	}

	public void delWusid(String sid) {
		getWritableDatabase().delete("wusid", "sid = ?", new String[]{sid});
	}

	// upload settings of one device, keyed by data[0] (the device string)
	public void writeMBdevice(String[] data) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < MB_LEN && i < data.length; i++)
			cv.put("v" + i, data[i]);
		getWritableDatabase().insertWithOnConflict("mbdevice", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// the array writeMBdevice stored for dev; [0] = dev and "" elsewhere when none is stored
	public String[] readMBdevice(String dev) {
		String[] data = new String[MB_LEN];
		Arrays.fill(data, "");
		data[0] = dev;
		Cursor c = getReadableDatabase().query("mbdevice", null, "v0 = ?", new String[]{dev}, null, null, null);
		if (c.moveToFirst())
			for (int i = 0; i < MB_LEN; i++)
				data[i] = c.getString(c.getColumnIndex("v" + i));
		c.close();
		return data;
	}

	// titles[0] = device, titles[1..n] = channel titles; "CH1".."CHn" where none is stored
	private String[] readTitles(String dev, String kind, int n) {
		String[] tit = new String[n + 1];
		tit[0] = dev;
		for (int i = 1; i <= n; i++)
			tit[i] = "CH" + i;
		Cursor c = getReadableDatabase().rawQuery("SELECT ch, title FROM chtitle WHERE dev = ? AND kind = ?", new String[]{String.valueOf(dev), kind});
		while (c.moveToNext())
			if (c.getInt(0) >= 1 && c.getInt(0) <= n)
				tit[c.getInt(0)] = c.getString(1);
		c.close();
		return tit;
	}

	private void writeTitles(String[] tit, String kind, int n) {
		SQLiteDatabase db = getWritableDatabase();
		for (int i = 1; i <= n && i < tit.length; i++)
			db.execSQL("INSERT OR REPLACE INTO chtitle (dev, kind, ch, title) VALUES (?, ?, ?, ?)",
					new Object[]{String.valueOf(tit[0]), kind, i, tit[i]});
	}

	public String[] readCHtit(String dev) {
		return readTitles(dev, TIT_CH, 8);
	}

	public void writeCHtit(String[] tit) {
		writeTitles(tit, TIT_CH, 8);
	}

	public String[] read_soil_CHtit(String dev) {
		return readTitles(dev, TIT_SOIL, 16);
	}

	public void write_soil_CHtit(String[] tit) {
		writeTitles(tit, TIT_SOIL, 16);
	}

	public String[] readLeakCHtit(String dev) {
		return readTitles(dev, TIT_LEAK, 4);
	}

	public void writeLeakCHtit(String[] tit) {
		writeTitles(tit, TIT_LEAK, 4);
	}

	public String[] readOTCHtit(String dev) {
		return readTitles(dev, TIT_OT, 8);
	}

	public void writeOTCHtit(String[] tit) {
		writeTitles(tit, TIT_OT, 8);
	}

	public String[] readLeafCHtit(String dev) {
		return readTitles(dev, TIT_LEAF, 8);
	}

	public void writeLeafCHtit(String[] tit) {
		writeTitles(tit, TIT_LEAF, 8);
	}

	public void delhistory(String dev) {
		getWritableDatabase().delete("history", "devname = ?", new String[]{String.valueOf(dev)});
	}

	// last saved history position of dev: {dev, block, record, subrecord}, "0"s when none
	public String[] readparam(String dev) {
		String[] param = {dev, "0", "0", "0"};
		Cursor c = getReadableDatabase().rawQuery("SELECT block, record, subrecord FROM hisparam WHERE dev = ?", new String[]{String.valueOf(dev)});
		if (c.moveToFirst())
			for (int i = 0; i < 3; i++)
				param[i + 1] = String.valueOf(c.getInt(i));
		c.close();
		return param;
	}
}
