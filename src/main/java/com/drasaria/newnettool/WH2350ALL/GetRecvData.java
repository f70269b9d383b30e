/*
 * Connects to a weather station through tcpsc and decodes the byte buffers it returns into the
 * shared holders cur, mmd, par and ala. Each public Get method follows the same path: it starts
 * TCP if istcpok() is false and waits one second, reads one buffer, returns early on a null or
 * empty buffer, decodes it, then copies the results into a holder. Record buffers go through
 * Get_Record_Dis, which writes into the Val_ fields that every reader shares, so an item absent
 * from a buffer keeps its value from an earlier call. GetHistory walks a table of record slots,
 * fetches 144-byte blocks of 18-byte entries, decodes each entry with GetHisRecord and compares
 * the cur and old calendar fields. GetHisRecord computes relative pressure from the values that
 * GetRecord stored in cur, so GetRecord should run first.
 */
package com.drasaria.newnettool.WH2350ALL;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Every decode step writes instance fields rather than returning values, so one instance handles
 * one buffer at a time, and callers read results only through the holder objects below.
 */
public class GetRecvData {
	/**
	 * Each instance creates its own holders and connection, so the values decoded here are visible
	 * only through this instance's objects.
	 */
	Alldefine def = new Alldefine();
	WH2350Curdata cur = new WH2350Curdata();
	WH2350Param par = new WH2350Param();
	WH2350Maxmindata mmd = new WH2350Maxmindata();
	WH2350Aldata ala = new WH2350Aldata();
	ShareFunc sf = new ShareFunc();
	TCPSock tcpsc = new TCPSock();

	/**
	 * Tag bytes that start each item in a record buffer. Tags 0x01 to 0x17 are followed by the
	 * value alone. ITEM_TIME_I plus n (0x41 to 0x57) is followed by the value of item n and then
	 * an hour byte and a minute byte.
	 */
	public static final byte ITEM_INTEMP_R = 0x01;
	public static final byte ITEM_OUTTEMP_R = 0x02;
	public static final byte ITEM_DEWPOINT_R = 0x03;
	public static final byte ITEM_WINDCHILL_R = 0x04;
	public static final byte ITEM_HEXINDEX_R = 0x05;
	public static final byte ITEM_INHUMI_R = 0x06;
	public static final byte ITEM_OUTHUMI_R = 0x07;
	public static final byte ITEM_ABSBARO_R = 0x08;
	public static final byte ITEM_RELBARO_R = 0x09;
	public static final byte ITEM_WINDDIRECTION_R = 0x0A;
	public static final byte ITEM_WINDSPEED_R = 0x0B;
	public static final byte ITEM_GUSTSPEED_R = 0x0C;
	public static final byte ITEM_RAINEVENT_R = 0x0D;
	public static final byte ITEM_RAINRATE_R = 0x0E;
	public static final byte ITEM_RAINHOUR_R = 0x0F;
	public static final byte ITEM_RAINDAY_R = 0x10;
	public static final byte ITEM_RAINWEEK_R = 0x11;
	public static final byte ITEM_RAINMONTH_R = 0x12;
	public static final byte ITEM_RAINYEAR_R = 0x13;
	public static final byte ITEM_RAINTOTALS_R = 0x14;
	public static final byte ITEM_LIGHT_R = 0x15;
	public static final byte ITEM_UV_R = 0x16;
	public static final byte ITEM_UVI_R = 0x17;
	public static final byte ITEM_TIME_I = 0x40;

	/**
	 * Scratch values from the most recent decode; a field changes only when its tag appears in the
	 * buffer being scanned.
	 */
	private int Val_INTEMP;
	private int Val_OUTTEMP;
	private int Val_ABSBARO;
	private int Val_RELBARO;
	private int Val_WINDSPEED;
	private int Val_GUSTSPEED;
	private int Val_WINDDIRECTION;
	private int Val_DEWPOINT;
	private int Val_WINDCHILL;
	/**
	 * Set only by GetHisRecord; 65535.0f is the result when an input is invalid or out of range.
	 */
	private float ValF_DEWPOINT;
	private float ValF_WINDCHILL;

	private int Val_INHUMI;
	private int Val_OUTHUMI;

	private int Val_HEXINDEX;

	private int Val_LIGHT;
	private int Val_UV;
	private int Val_UVI;

	private int Val_RAICON;
	private int Val_RAINHOUR;
	private int Val_RAINDAY;
	private int Val_RAINWEEK;
	private int Val_RAINMONTH;
	private int Val_RAINYEAR;
	private int Val_RAINTOTALS;
	private int Val_RAINEVENT;
	private int Val_RAINRATE;

	/**
	 * Slot n-1 holds the hour or minute that came with tag ITEM_TIME_I+n, for example slot 5 for
	 * tag 0x46. The values are signed bytes widened to int.
	 */
	private int[] Val_Hour = new int[23];
	private int[] Val_Minute = new int[23];

	/**
	 * ReadhisType sorts the history index in GetHistory: 0 means no records, 1 means byte 0 is
	 * 0xff and byte 1 is not, 2 means two 0xff bytes in a row were found, and 3 means a single
	 * 0xff was found. ReadhisTypeMKII records which read branch was chosen.
	 */
	private int ReadhisType;
	private int ReadhisTypeMKII;
	/**
	 * Calendar fields: year, 0-based Calendar month, day of month, week of year and day of week.
	 * getDateS and GetStrTimeMK3 set the cur fields, and GetHistory compares them with the old
	 * fields to track rollovers.
	 */
	int oldY, oldMo, oldD, oldW, oldWD;
	int curY, curMo, curD, curW, curWD;

	public void GetRecord() {
		byte[] tstra = null;
		// The one-second sleep gives StartTCP time before the first read; an interrupt is printed
		// and the read goes ahead anyway.
		if (!tcpsc.istcpok()) {
			System.out.println("GetRecord StartTCP");
			tcpsc.StartTCP();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// A null result makes tstra.length throw NullPointerException. The catch leaves record_len
		// at 0, so the method returns without touching cur.
		tstra = tcpsc.ReadRecord();
		int record_len = 0;
		try {
			record_len = tstra.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (record_len < 1)
			return;

		// 74 limits only where a tag may start. A tag found at byte 73 still reads its payload
		// bytes beyond 74.
		Get_Record_Dis(tstra, 74);
		// Every field is copied, including any the buffer did not carry; those keep the value left
		// by the last decode.
		cur.setCur_intemp(Val_INTEMP);
		cur.setCur_outtemp(Val_OUTTEMP);
		cur.setCur_inhumi(Val_INHUMI);
		cur.setCur_outhumi(Val_OUTHUMI);
		cur.setCur_abs(Val_ABSBARO);
		cur.setCur_rel(Val_RELBARO);
		cur.setCur_ws(Val_WINDSPEED);
		cur.setCur_gs(Val_GUSTSPEED);
		cur.setCur_wdir(Val_WINDDIRECTION);
		cur.setCur_dp(Val_DEWPOINT);
		cur.setCur_wc(Val_WINDCHILL);
		cur.setCur_dr(Val_RAINDAY);
		cur.setCur_wr(Val_RAINWEEK);
		cur.setCur_mr(Val_RAINMONTH);
		cur.setCur_yr(Val_RAINYEAR);
		cur.setCur_rr(Val_RAINRATE);
		cur.setCur_heat(Val_HEXINDEX);
		cur.setCur_rt(Val_RAINTOTALS);
		cur.setCur_light(Val_LIGHT);
		cur.setCur_uvi(Val_UVI);
		cur.setCur_uv(Val_UV);
	}

	public void GetMax() {
		if (!tcpsc.istcpok()) {
			System.out.println("GetMax StartTCP");
			tcpsc.StartTCP();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		byte[] tstra = tcpsc.ReadMax();
		int record_len = 0;
		try {
			record_len = tstra.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (record_len < 1)
			return;
		// Same sequence as GetRecord, but it scans 63 bytes and fills the all-time maximum fields.
		Get_Record_Dis(tstra, 63);
		mmd.setMax_intemp(Val_INTEMP);
		mmd.setMax_outtemp(Val_OUTTEMP);
		mmd.setMax_inhumi(Val_INHUMI);
		mmd.setMax_outhumi(Val_OUTHUMI);
		mmd.setMax_abs(Val_ABSBARO);
		mmd.setMax_rel(Val_RELBARO);
		mmd.setMax_dp(Val_DEWPOINT);
		mmd.setMax_ws(Val_WINDSPEED);
		mmd.setMax_gs(Val_GUSTSPEED);
		mmd.setMax_heat(Val_HEXINDEX);
		mmd.setMax_dr(Val_RAINDAY);
		mmd.setMax_wr(Val_RAINWEEK);
		mmd.setMax_mr(Val_RAINMONTH);
		mmd.setMax_yr(Val_RAINYEAR);
		mmd.setMax_rr(Val_RAINRATE);
		mmd.setMax_light(Val_LIGHT);
		mmd.setMax_uvi(Val_UVI);
	}

	public void GetMin() {
		if (!tcpsc.istcpok()) {
			System.out.println("GetMin StartTCP");
			tcpsc.StartTCP();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		byte[] tstra = tcpsc.ReadMin();
		int record_len = 0;
		try {
			record_len = tstra.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (record_len < 1)
			return;
		// Only 20 bytes are scanned, and only the minimum fields shown here are copied.
		Get_Record_Dis(tstra, 20);
		mmd.setMin_intemp(Val_INTEMP);
		mmd.setMin_outtemp(Val_OUTTEMP);
		mmd.setMin_inhumi(Val_INHUMI);
		mmd.setMin_outhumi(Val_OUTHUMI);
		mmd.setMin_abs(Val_ABSBARO);
		mmd.setMin_rel(Val_RELBARO);
		mmd.setMin_dp(Val_DEWPOINT);
		mmd.setMin_wc(Val_WINDCHILL);
	}

	public void GetDayMax() {
		if (!tcpsc.istcpok()) {
			System.out.println("GetDayMax StartTCP");
			tcpsc.StartTCP();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		byte[] tstra = tcpsc.ReadDayMax();
		int record_len = 0;
		try {
			record_len = tstra.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (record_len < 1)
			return;
		// The day-maximum buffer uses the timed tags, so each value arrives with an hour and
		// minute in Val_Hour and Val_Minute.
		Get_Record_Dis(tstra, 71);
		mmd.setMaxday_intemp(Val_INTEMP);
		mmd.setMaxday_outtemp(Val_OUTTEMP);
		mmd.setMaxday_inhumi(Val_INHUMI);
		mmd.setMaxday_outhumi(Val_OUTHUMI);
		mmd.setMaxday_abs(Val_ABSBARO);
		mmd.setMaxday_rel(Val_RELBARO);
		mmd.setMaxday_dp(Val_DEWPOINT);
		mmd.setMaxday_heat(Val_HEXINDEX);
		mmd.setMaxday_light(Val_LIGHT);
		mmd.setMaxday_uvi(Val_UVI);

		// The array index equals the tag minus ITEM_TIME_I minus one: 0 is tag 0x41 (indoor
		// temperature), 5 is 0x46 (indoor humidity), 20 is 0x55 (light) and 22 is 0x57 (UVI).
		mmd.setMaxday_intempT(GetStrTime(Val_Hour[0], Val_Minute[0]));
		mmd.setMaxday_outtempT(GetStrTime(Val_Hour[1], Val_Minute[1]));
		mmd.setMaxday_inhumiT(GetStrTime(Val_Hour[5], Val_Minute[5]));
		mmd.setMaxday_outhumiT(GetStrTime(Val_Hour[6], Val_Minute[6]));
		mmd.setMaxday_absT(GetStrTime(Val_Hour[7], Val_Minute[7]));
		mmd.setMaxday_relT(GetStrTime(Val_Hour[8], Val_Minute[8]));
		mmd.setMaxday_dpT(GetStrTime(Val_Hour[2], Val_Minute[2]));
		mmd.setMaxday_heatT(GetStrTime(Val_Hour[4], Val_Minute[4]));
		mmd.setMaxday_lightT(GetStrTime(Val_Hour[20], Val_Minute[20]));
		mmd.setMaxday_uviT(GetStrTime(Val_Hour[22], Val_Minute[22]));
	}

	public void GetDayMin() {
		if (!tcpsc.istcpok()) {
			System.out.println("GetDayMin StartTCP");
			tcpsc.StartTCP();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		byte[] tstra = tcpsc.ReadDayMin();
		int record_len = 0;
		try {
			record_len = tstra.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (record_len < 1)
			return;
		// Scans 38 bytes of timed tags; index 3 below belongs to tag 0x44, the wind chill item.
		Get_Record_Dis(tstra, 38);
		mmd.setMinday_intemp(Val_INTEMP);
		mmd.setMinday_outtemp(Val_OUTTEMP);
		mmd.setMinday_inhumi(Val_INHUMI);
		mmd.setMinday_outhumi(Val_OUTHUMI);
		mmd.setMinday_abs(Val_ABSBARO);
		mmd.setMinday_rel(Val_RELBARO);
		mmd.setMinday_dp(Val_DEWPOINT);
		mmd.setMinday_wc(Val_WINDCHILL);

		mmd.setMinday_intempT(GetStrTime(Val_Hour[0], Val_Minute[0]));
		mmd.setMinday_outtempT(GetStrTime(Val_Hour[1], Val_Minute[1]));
		mmd.setMinday_inhumiT(GetStrTime(Val_Hour[5], Val_Minute[5]));
		mmd.setMinday_outhumiT(GetStrTime(Val_Hour[6], Val_Minute[6]));
		mmd.setMinday_absT(GetStrTime(Val_Hour[7], Val_Minute[7]));
		mmd.setMinday_relT(GetStrTime(Val_Hour[8], Val_Minute[8]));
		mmd.setMinday_dpT(GetStrTime(Val_Hour[2], Val_Minute[2]));
		mmd.setMinday_wcT(GetStrTime(Val_Hour[3], Val_Minute[3]));
	}

	//12	XX	1	Option
	//16	XX	1	Alarm_setting_1
	//17	XX	1	Alarm_setting_2
	//18	XX	1	Dispflag_setting1
	//19	XX	1	Dispflag_setting2
	//20	XX	1	Dispflag_setting3
	//21	XX	1	Alarmflag_setting1
	//22	XX	1	Alarmflag_setting2
	//23	XX	1	Alarmflag_setting3
	//24	XX	1	Strat_of_Rain_Season
	public void GetPrarm() {
		// Reads the parameter block and decodes fixed offsets: setting bytes from 12 to 24, alarm
		// thresholds from 256 to 293, and 5-byte timestamps from 368 to 500. Direct indexing up to
		// 293 throws if the buffer is shorter. copyOfRange pads with zeros when the end passes the
		// buffer length, but throws if the start does.
		byte[] tstra = null;
		if (!tcpsc.istcpok()) {
			System.out.println("GetPrarm StartTCP");
			tcpsc.StartTCP();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		tstra = tcpsc.LoopReadParamA();
		int record_len = 0;
		try {
			record_len = tstra.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (record_len < 1)
			return;

		par.setM_nOption(tstra[12]);
		par.setM_nSetting1(tstra[16]);
		par.setM_nSetting2(tstra[17]);
		par.setM_nDispFlag1(tstra[18]);
		par.setM_nDispFlag2(tstra[19]);
		par.setM_nDispFlag3(tstra[20]);
		par.setM_nAlarmFlag1(tstra[21]);
		par.setM_nAlarmFlag2(tstra[22]);
		par.setM_nAlarmFlag3(tstra[23]);
		par.setnRainSeason(tstra[24]);
		
		// Each unit is picked by bit tests in priority order. Light: 0x04 gives 0, else 0x08 gives
		// 1, else 2. Wind: 0x01 gives 1, 0x02 gives 3, 0x04 gives 2, 0x08 gives 0, and no bit
		// gives 4. For Setting2 = 0x06, bit 0x02 is tested before 0x04, so the wind unit is 3.
		par.setM_nTempUnit(((par.getM_nSetting1() & 0x02) != 0) ? 1 : 0);
		par.setM_nLightUnit(((par.getM_nSetting1() & 0x04) != 0) ? 0 : (((par.getM_nSetting1() & 0x08) != 0) ? 1 : 2));
		par.setM_nRainUnit(((par.getM_nSetting2() & 0x20) != 0) ? 1 : 0);
		par.setM_nPressureUnit(((par.getM_nSetting1() & 0x20) != 0) ? 0 : (((par.getM_nSetting1() & 0x40) != 0) ? 1 : 2));
		par.setM_nWindUnit(((par.getM_nSetting2() & 0x01) != 0) ? 1 :(((par.getM_nSetting2() & 0x02) != 0) ? 3 :(((par.getM_nSetting2() & 0x04) != 0)	? 2 : (((par.getM_nSetting2() & 0x08) != 0) ? 0 : 4))));

		// DispFlag3 bit 0x10 sets DST and bit 0x80 sets the flag named KT. Bit 0x40 of the same
		// byte enables the time alarm below.
		par.setM_bDST(((par.getM_nDispFlag3() & 0x10) != 0) ? true : false);
		par.setM_bKT(((par.getM_nDispFlag3() & 0x80) != 0) ? true : false);

		ala.setAlb_time(((par.getM_nDispFlag3() & 0x40) != 0) ? true : false);
		// High and low enable bits sit next to each other: in AlarmFlag1, 0x04 and 0x08 are indoor
		// temperature, 0x10 and 0x20 indoor humidity, and 0x40 and 0x80 outdoor temperature.
		// AlarmFlag2 and AlarmFlag3 follow the same pattern.
		ala.setAlb_h_intemp(((par.getM_nAlarmFlag1() & 0x04) != 0) ? true : false);
		ala.setAlb_h_inhumi(((par.getM_nAlarmFlag1() & 0x10) != 0) ? true : false);
		ala.setAlb_h_outtemp(((par.getM_nAlarmFlag1() & 0x40) != 0) ? true : false);
		ala.setAlb_h_outhumi(((par.getM_nAlarmFlag2() & 0x01) != 0) ? true : false);
		ala.setAlb_h_abs(((par.getM_nAlarmFlag2() & 0x04) != 0) ? true : false);
		ala.setAlb_h_rel(((par.getM_nAlarmFlag2() & 0x10) != 0) ? true : false);
		ala.setAlb_dp(((par.getM_nAlarmFlag3() & 0x02) != 0) ? true : false);
		ala.setAlb_ws(((par.getM_nAlarmFlag2() & 0x40) != 0) ? true : false);
		ala.setAlb_gs(((par.getM_nAlarmFlag2() & 0x80) != 0) ? true : false);
		ala.setAlb_dr(((par.getM_nAlarmFlag3() & 0x20) != 0) ? true : false);
		ala.setAlb_rr(((par.getM_nAlarmFlag3() & 0x10) != 0) ? true : false);
		ala.setAlb_wc(((par.getM_nAlarmFlag3() & 0x01) != 0) ? true : false);
		ala.setAlb_l_intemp(((par.getM_nAlarmFlag1() & 0x08) != 0) ? true : false);
		ala.setAlb_l_inhumi(((par.getM_nAlarmFlag1() & 0x20) != 0) ? true : false);
		ala.setAlb_l_outtemp(((par.getM_nAlarmFlag1() & 0x80) != 0) ? true : false);
		ala.setAlb_l_outhumi(((par.getM_nAlarmFlag2() & 0x02) != 0) ? true : false);
		ala.setAlb_l_abs(((par.getM_nAlarmFlag2() & 0x08) != 0) ? true : false);
		ala.setAlb_l_rel(((par.getM_nAlarmFlag2() & 0x20) != 0) ? true : false);
		ala.setAlb_l_dp(((par.getM_nAlarmFlag3() & 0x04) != 0) ? true : false);

		// Two-byte thresholds are passed with the higher offset first, for example 259 then 258.
		// Humidity limits are single bytes at 262, 263, 276 and 277.
		ala.setAl_h_intemp(sf.hex2toshort(tstra[259], tstra[258]));
		ala.setAl_h_outtemp(sf.hex2toshort(tstra[273], tstra[272]));
		ala.setAl_h_inhumi(sf.hex1toint(tstra[262]));
		ala.setAl_h_outhumi(sf.hex1toint(tstra[276]));
		ala.setAl_h_abs(sf.hex2toint(tstra[265], tstra[264]));
		ala.setAl_h_rel(sf.hex2toint(tstra[269], tstra[268]));
		ala.setAl_dp(sf.hex2toshort(tstra[287], tstra[286]));
		ala.setAl_ws(sf.hex2toint(tstra[279], tstra[278]));
		ala.setAl_gs(sf.hex2toint(tstra[281], tstra[280]));
		ala.setAl_dr(sf.hex2toint(tstra[293], tstra[292]));
		ala.setAl_rr(sf.hex2toint(tstra[291], tstra[290]));
		ala.setAl_heat(sf.hex2toshort(tstra[285], tstra[284]));
		ala.setAl_wc(sf.hex2toshort(tstra[283], tstra[282]));
		ala.setAl_l_intemp(sf.hex2toshort(tstra[261], tstra[260]));
		ala.setAl_l_outtemp(sf.hex2toshort(tstra[275], tstra[274]));
		ala.setAl_l_inhumi(sf.hex1toint(tstra[263]));
		ala.setAl_l_outhumi(sf.hex1toint(tstra[277]));
		ala.setAl_l_abs(sf.hex2toint(tstra[267], tstra[266]));
		ala.setAl_l_rel(sf.hex2toint(tstra[271], tstra[270]));
		ala.setAl_l_dp(sf.hex2toshort(tstra[289], tstra[288]));
		
		// The alarm time is one hour byte at 256 and one minute byte at 257.
		ala.setAl_hour(sf.hex1toint(tstra[256]));
		ala.setAl_minute(sf.hex1toint(tstra[257]));

		// 最高/最低值出现的日期时间，每项5字节
		mmd.setMax_intempT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 368, 373)));
		// Each timestamp is 5 bytes, and the maximum and minimum of an item usually sit back to
		// back: indoor temperature max at 368 and min at 373. Byte 383 and bytes 409 to 415 are
		// not read.
		mmd.setMax_outtempT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 416, 421)));
		mmd.setMax_inhumiT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 378, 383)));
		mmd.setMax_outhumiT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 426, 431)));
		mmd.setMax_absT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 389, 394)));
		mmd.setMax_relT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 399, 404)));
		mmd.setMax_dpT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 456, 461)));
		mmd.setMax_wsT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 436, 441)));
		mmd.setMax_gsT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 441, 446)));
		mmd.setMax_heatT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 451, 456)));
		mmd.setMax_drT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 471, 476)));
		mmd.setMax_wrT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 476, 481)));
		mmd.setMax_mrT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 481, 486)));
		mmd.setMax_yrT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 486, 491)));
		mmd.setMax_rrT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 466, 471)));
		mmd.setMax_lightT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 491, 496)));
		mmd.setMax_uviT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 496, 501)));
		mmd.setMin_intempT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 373, 378)));
		mmd.setMin_outtempT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 421, 426)));
		mmd.setMin_inhumiT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 384, 389)));
		mmd.setMin_outhumiT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 431, 436)));
		mmd.setMin_absT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 394, 399)));
		mmd.setMin_relT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 404, 409)));
		mmd.setMin_dpT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 461, 466)));
		mmd.setMin_wcT(GetStrTimeMKII(Arrays.copyOfRange(tstra, 446, 451)));
	}

	/**
	 * Reads the history index and slot headers from one buffer, then pulls the record blocks from
	 * the station block by block. Each record is decoded into the Val_ fields and its timestamp is
	 * printed; nothing is copied to a holder.
	 */
	public void GetHistory() {
		if (!tcpsc.istcpok()) {
			System.out.println("GetDayMin StartTCP");
			tcpsc.StartTCP();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The buffer must reach past offset 712 plus 8 bytes per used slot, because slot headers
		// are read from there.
		byte[] tstra = tcpsc.LoopReadParamB();
		int record_len = 0;
		try {
			record_len = tstra.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (record_len < 1)
			return;
		
		// The index state and calendar state are reset on every call, so each run starts comparing
		// from zero.
		ReadhisType = 0;
		oldY = 0; // 记录前一时刻的年月周日星期
		oldMo = 0;
		oldD = 0;
		oldW = 0;
		oldWD = 0;
		curY = 0;
		curMo = 0;
		curD = 0;
		curW = 0;
		curWD = 0;

		//记录1日期索引
		byte[] data_1str = Arrays.copyOfRange(tstra, 601, 712);

		// SBAR_i is the last filled slot, SBAR_High is that slot's count as a signed byte (counts
		// above 127 read as negative), SBAR_hight is the exclusive upper bound of the slot loop,
		// and nBARRound keeps the outer loop going.
		int SBAR_i = 0;
		int nBARRound = 1;
		int SBAR_hight = 110;
		byte SBAR_High = 1;

		// data_1str holds one count byte for each of 111 slots, and 0xff marks a slot with no
		// count. The first two bytes being 0xff means no history at all. Only the first byte being
		// 0xff means the table has wrapped, so slot 110 is taken as the last slot.
		if( (data_1str[0]&0x000000ff) == 0xff)
		{
			if( (data_1str[1]&0x000000ff) == 0xff)
			{
				ReadhisType = 0;//无任何记录
				SBAR_High = 0;
				SBAR_i = 0;
			}
			else
			{
				ReadhisType = 1;//有110条
				SBAR_i = 110;
				SBAR_High = data_1str[SBAR_i];
			}
		}
		else
		{
			// Byte 0 is not 0xff here, so a match is found at i >= 1 and SBAR_i = i - 1 >= 0. For
			// counts 5, 3, 0xff, 0xff: i = 2, type 2, SBAR_i = 1, SBAR_High = 3. If no 0xff byte
			// is found, ReadhisType stays 0 and nothing is read. The i < 110 test keeps i + 1
			// inside the 111 bytes.
			for( int i = 0; i < 111; i++ )
			{
				if( (data_1str[i]&0x000000ff) == 0xff )
				{
					if( i<110 && ((data_1str[i+1]&0x000000ff) == 0xff))
					{
						ReadhisType = 2;
						SBAR_i = i -1;
					}
					else
					{
						ReadhisType = 3;
						SBAR_i = i -1;
					}
					SBAR_High = data_1str[SBAR_i];
					break;
				}
			}
		}
		
		// Reading is skipped when there are no records, or when only slot 0 exists and its count
		// is 1.
		if (ReadhisType != 0
				&& !(SBAR_i == 0 && SBAR_High == 1)) 
		{
			int record_addr = 1600;// 历史数据读取地址
			int start_i;
			int start_j;
			boolean hightlow;
			// The common case. For type 1 with SBAR_i = 110, SBAR_hight becomes 111 and the loop
			// covers slots 0 through 110. For the example above, SBAR_hight = 2 and the loop
			// covers slots 0 and 1.
			if ((SBAR_i > 0)
					|| (SBAR_i == 0 && SBAR_High > 1)) 
			{
				SBAR_hight = SBAR_i + 1;
				ReadhisTypeMKII = 0;
				start_i = 0;
				start_j = 1;
				hightlow = false;
			}
			else if (SBAR_i >= 0 && (SBAR_i != 0 || SBAR_High >= 1))
			{
				SBAR_hight = 0;
				start_i = 0;
				start_j = 0;
				hightlow = false;
			}
			else if (ReadhisType == 2) 
			{
				SBAR_hight = SBAR_i;
				ReadhisTypeMKII = 2;
				start_i = 0;
				start_j = 1;
				hightlow = false;
			}
			else if (ReadhisType == 3) 
			{
				// 分两轮读取，第二轮从索引1读到SBAR_High
				ReadhisTypeMKII = 3;
				start_i = 0;
				start_j = 1;
				hightlow = true;
			}
			else 
			{
				record_addr = 2176;
				ReadhisTypeMKII = 1;
				SBAR_hight = SBAR_i;
				start_i = 1;
				start_j = 1;
				hightlow = false;
			}

			// Each slot header is 8 bytes from offset 712: six date-time bytes, then two interval
			// bytes at +6 and +7, with the higher offset passed first. Slot 2, for example, starts
			// at 728 and reads its interval from bytes 734 and 735.
			int offset_record = 8 * start_i + 712;
			int offset_focus = offset_record + 6;

			int read_interv = Char2Interval(tstra[offset_focus + 1], tstra[offset_focus]);// 记录间隔
			Arrays.copyOfRange(tstra, offset_record, offset_focus);
			String init_data_str = GetStrTimeMK3(Arrays.copyOfRange(tstra, offset_record, offset_focus));// 划分初始数据

			// record_buf is the block fetched from the station. lnCount is the byte offset of the
			// next 18-byte entry in that block.
			byte[] record_buf = null;
			int lnCount = 0;

			// The outer loop runs once, or twice when hightlow asks for a second round.
			while (nBARRound != 0) 
			{
			for( int i = start_i; i < SBAR_hight; i++)
			{
				// j runs up to the slot's count inclusive. The first slot starts at j = 1 because
				// its header was loaded above; each later slot starts at j = 0, which reloads the
				// header.
				for ( int j = start_j; j <= (data_1str[i]&0x000000ff); j++) 
				{
					// Loading a slot header also resets lnCount to 0, so every slot begins with a
					// fresh block read at the next address, even if the previous block was only
					// partly used.
					if( j==0)
					{
						offset_record = 8 * i + 712;
						offset_focus = offset_record + 6;
						read_interv = Char2Interval(tstra[offset_focus + 1], tstra[offset_focus]);// 记录间隔
						Arrays.copyOfRange(tstra, offset_record, offset_focus);
						init_data_str = GetStrTimeMK3(Arrays.copyOfRange(tstra, offset_record, offset_focus));
						lnCount = 0;
					}
					else
					{
						// The entry time is the header time plus interval times j seconds; with an
						// interval of 300 and j = 3, that is 900 s later. getDateS also refreshes
						// the cur calendar fields.
						Date date_ll = getDateS(init_data_str, read_interv * j);
						System.out.println(date_ll);
					}

					// A block holds 144 bytes, which is 8 entries of 18 bytes. When it is used up,
					// or a slot starts, the next block is fetched and record_addr advances by 144.
					if (lnCount == 144|| lnCount == 0) 
					{
						record_buf = tcpsc.ReadDataRecord(record_addr);
						record_addr += 144;
						lnCount = 0;
					}
					byte[] his_buf = new byte[18];
					System.arraycopy(record_buf, lnCount, his_buf, 0, 18);
					
					try {
						record_len = record_buf.length;
					} catch (Exception e) {
						e.printStackTrace();
						record_len = 0;
					}
					if (record_len < 1)
						return;

					lnCount += 18;
					GetHisRecord(his_buf);
					
					// oldY starts at 0, so the first entry always takes the year branch. After
					// that, a year change copies year, month and day; a month change copies month
					// and day; and a day change copies the day and counts it in oldW.
					if (curY != oldY) {
						oldY = curY;
						oldMo = curMo;
						oldD = curD;
					} else if (curMo != oldMo) {
						oldMo = curMo;
						oldD = curD;
					}

					else if (curD != oldD) {
						oldD = curD;
						oldW++;
					}
					
					// In week 1 of the year, the counter is pulled back to curW when it has passed
					// it or the weekday differs.
					if (curW == 1&& (oldW > curW || curWD != oldWD)) {
						oldW = curW;
						oldD = curD;
					}
					
					}
				// Set after the first slot, so every later slot in this round and the next starts
				// at j = 0.
				start_j = 0;
			}
			// The second round covers slots 1 through SBAR_High - 1; with SBAR_High = 4, that is
			// slots 1, 2 and 3.
			if (hightlow) {
				hightlow = false;
				start_i = 1;
				SBAR_hight = SBAR_High;
			} else
			{
				nBARRound = 0;
			}

			}
				

		}


	}

	/**
	 * Decodes one 18-byte entry. Byte 0 holds flag bits: bit 0, bit 1 and bit 2 are the ninth bits
	 * of wind direction, wind speed and gust, and bit 4 adds 65535 to the rain total. For example,
	 * byte 0 = 0x01 and byte 1 = 0x0E give a direction of (1 << 8) + 14 = 270; a value of 511, all
	 * nine bits set, becomes INVALID_DATA.
	 */
	public void GetHisRecord(byte[] readhistr) {
		Val_WINDDIRECTION = ((((readhistr[0] & 0x000000ff) & 0x00000001) << 8) + (readhistr[1] & 0x000000ff));
		if (Val_WINDDIRECTION == 511)	Val_WINDDIRECTION = Alldefine.INVALID_DATA;
		
		Val_WINDSPEED = ((((readhistr[0] & 0x000000ff) & 0x00000002) << 7) + (readhistr[2] & 0x000000ff));
		if (Val_WINDSPEED == 511)		Val_WINDSPEED = Alldefine.INVALID_DATA;

		Val_GUSTSPEED = ((((readhistr[0] & 0x000000ff) & 0x00000004) << 6) + (readhistr[3] & 0x000000ff));
		if (Val_GUSTSPEED == 511)		Val_GUSTSPEED = Alldefine.INVALID_DATA;

		Val_RAINTOTALS = (((readhistr[5] & 0x000000ff) << 8) + (readhistr[4] & 0x000000ff));
		if (Val_RAINTOTALS == Alldefine.INVALID_DATA)		Val_RAINTOTALS = Alldefine.INVALID_DATA;

		Val_INHUMI = (readhistr[6] & 0x000000ff);
		if (Val_INHUMI == Alldefine.INVALID_DATA_8)				Val_INHUMI = Alldefine.INVALID_DATA;

		Val_OUTHUMI = (readhistr[7] & 0x000000ff);
		if (Val_OUTHUMI == Alldefine.INVALID_DATA_8)				Val_OUTHUMI = Alldefine.INVALID_DATA;

		// Byte 9 is shared by the two temperatures. Its low nibble forms the top bits of the
		// indoor temperature and its high nibble forms the top bits of the outdoor temperature.
		// With byte 9 = 0x32 and byte 8 = 0x8A, indoor = (0x2 << 8) + 0x8A = 650, and outdoor =
		// 0x300 + byte 10.
		Val_INTEMP = (((readhistr[9] & 0x000000ff) & 0x0000000F) << 8) + (readhistr[8] & 0x000000ff);
		if (Val_INTEMP == 2047)				Val_INTEMP = Alldefine.INVALID_DATA;

		Val_OUTTEMP = (((readhistr[9] & 0x000000ff) & 0x000000F0) << 4) + (readhistr[10] & 0x000000ff);
		if (Val_OUTTEMP == 2047)			Val_OUTTEMP = Alldefine.INVALID_DATA;

		int Val_ABS = ((readhistr[12] & 0x000000ff) << 8)	+ (readhistr[11] & 0x000000ff);
		if(Val_ABS == Alldefine.INVALID_DATA)				Val_ABS = Alldefine.INVALID_DATA;

		// Light is three bytes with the lowest first; 16777215 means all 24 bits are set.
		Val_LIGHT = (((readhistr[15] & 0x000000ff) << 16)
				+ ((readhistr[14] & 0x000000ff) << 8) + ((readhistr[13] & 0x000000ff)));
		if (Val_LIGHT == 16777215)			Val_LIGHT = Alldefine.INVALID_DATA;

		Val_UV = ((((readhistr[17]) & 0x000000ff) << 8) + ((readhistr[16]) & 0x000000ff));
		if (Val_UV == Alldefine.INVALID_DATA)				Val_UV = Alldefine.INVALID_DATA;

		// The derived floats stay in ValF_ fields; no holder receives them here.
		ValF_DEWPOINT = GetDewpoint(Val_OUTTEMP, Val_OUTHUMI);
		ValF_WINDCHILL = GetWindchill(Val_OUTTEMP, Val_WINDSPEED);

		if (Val_ABS == Alldefine.INVALID_DATA) {
			Val_ABSBARO = Alldefine.INVALID_DATA;
			Val_RELBARO = Alldefine.INVALID_DATA;
		} else {
			Val_ABSBARO = Val_ABS;
			// The gap between the current relative and absolute readings is added to each historic
			// absolute reading. With cur rel 10132 and cur abs 10050, an entry with abs 10000 gets
			// rel 10082.
			Val_RELBARO = Val_ABS + (cur.getCur_rel() - cur.getCur_abs());
		}

		if ((((readhistr[0] & 0x000000ff) & 0x00000010) != 0))
			Val_RAINTOTALS = 65535 + (Val_RAINTOTALS);
	}

	/**
	 * Returns 65535.0f when either input is invalid or the result falls outside -40 to 60. For
	 * temp 650 and humi 50: t = 25.0, saturation pressure = 10^(190/265.7) * 0.6107 ≈ 3.169,
	 * actual pressure ≈ 1.585, x = ln(1.585 / 0.61078) ≈ 0.953, and the dew point ≈ 241.88 * 0.953
	 * / 16.605 ≈ 13.9.
	 */
	private float GetDewpoint(int temp,int humi){
		float  dew_pointF =65535.0f;
		float g_RawIn_In_Temp;
		if( temp !=Alldefine.INVALID_DATA && humi!=Alldefine.INVALID_DATA){
			
			g_RawIn_In_Temp = (temp - 400) / 10.0f;
		
	        double saturation_vapor_pressure =  Math.pow(10.0,(7.6 * g_RawIn_In_Temp)/(g_RawIn_In_Temp + 240.7)) * 6.107 / 10.0;
			//根据相对湿度，可以计算实际的饱和水蒸汽压，求得露点的饱和水蒸汽压
	        double  dew_point_water_vapor_pressure =(float)humi*(float)saturation_vapor_pressure/100.0f;
	
	        double dbTdp = (float)(Math.log(dew_point_water_vapor_pressure/0.61078));
			
	        double dew_point = (float)(241.88*dbTdp/(17.558-dbTdp));

	        
			if((float)dew_point > 60.00f  || (float)dew_point < -40.00f)
				dew_pointF = 65535.0f;
			else 
				dew_pointF =(float)dew_point;
		}
		return dew_pointF;
	}
	
	/**
	 * The formula is applied only when dTemp is at most 33 and 3.6 * V is at least 6.48, which
	 * means V >= 1.8. For temp 450 and wind 50: dTemp = 5.0, V = 5.0, Vs - 0.0454 * V ≈ 1.2555,
	 * and the result is 33 - 28 * 1.2555 ≈ -2.2. Below that wind speed, dTemp itself is returned
	 * if it is within -40 to 60, otherwise 65535.0f.
	 */
	private float GetWindchill(int temp,int wind){
		float wind_chill=65535.0f;
	    double V;
		float dTemp;
	
		if(temp!=Alldefine.INVALID_DATA&& wind!=Alldefine.INVALID_DATA){
			dTemp =(temp-400)/10.0f;
			V =wind/10.0f;
			
			// 温度不高于33度且风速达到6.48km/h时计算风寒
			if(dTemp <= 33.0 && (float)(3.6*V) >= 6.48) {
				double Vs =Math.sqrt(V)*0.417+0.55;
				float WindChillTemp =(float)(33.0-(33.0-dTemp)*(Vs-V*0.0454));
				if(WindChillTemp > 60.00f  || WindChillTemp < -40.00f)
					return wind_chill;
				return WindChillTemp;
			}

			if(!(dTemp > 60.00f) && !(dTemp < -40.00f))
				wind_chill = dTemp;

		}
		return wind_chill;
	}

	/**
	 * calculatetime is in seconds and is multiplied by 1000 for the millisecond timestamp. A
	 * string that does not parse leaves date null, and date.getTime() then throws
	 * NullPointerException. Calendar.MONTH is 0-based, and WEEK_OF_YEAR uses Sunday as the first
	 * day of the week.
	 */
	public Date getDateS(String dateS, int calculatetime)
	{
	    // 转换生成时间
	    long generatetime = calculatetime*1000L;
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    // 可以方便地修改日期格式
	    Date date = null;
	    try {
		    date = sdf.parse(dateS);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    Date date2 = new Date(date.getTime()+generatetime);  //将秒数应用到时间 
	    String result = sdf.format(date2);
	    System.out.println(result);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date2);
	    cal.setFirstDayOfWeek(Calendar.SUNDAY);
	    
	    curY = cal.get(Calendar.YEAR);
	    curMo = cal.get(Calendar.MONTH);
	    curD = cal.get(Calendar.DAY_OF_MONTH);
	    curWD = cal.get(Calendar.DAY_OF_WEEK);
	    curW = cal.get(Calendar.WEEK_OF_YEAR);
	    
	    
	    return date2;
	}

/*
 *获得时间
 * */
	private String GetStrTime(int hour,int minute){
		// Converts 24-hour values to 12-hour text: hour 0 becomes "12 : mm AM", hour 12 becomes 24
		// and then prints as 12 PM, and hour 15 prints "03 : mm PM".
		String outstr="";
		if( hour >= 12 ){
			hour= ( hour==12 )? 24:hour;
			outstr=String.format("%02d : %02d PM",hour-12,minute);
		}
		else {
			hour= ( hour==0 )? 12:hour;
			outstr=String.format("%02d : %02d AM",hour,minute);
		}
		System.out.println(outstr);
		return outstr;
	}
	
	/**
	 * The bytes are year offset from 2000, month, day, hour and minute. Only upper bounds are
	 * checked, so a zero month or day passes, and minute 60 is accepted. Out-of-range input yields
	 * the fixed fallback string.
	 */
	private String GetStrTimeMKII(byte[] timestr){
		String outstr="";
		int year,month,day,hour,minute;
		year = (timestr[0]&0x000000ff)+2000;
		month = timestr[1]&0x000000ff;
		day = timestr[2]&0x000000ff;
		hour= timestr[3]&0x000000ff;
		minute = timestr[4]&0x000000ff;
		if(month>12 ||day>31 || hour>23 || minute>60){
			outstr="2000-1-1 00:00";
		}
		else 
		outstr=String.format("%d-%02d-%02d %02d:%02d",year,month,day,hour,minute);
		System.out.println(outstr);
		return outstr;
	}

	/**
	 * Same layout plus a seconds byte. Besides returning the text, it sets the cur calendar fields
	 * from it, which is how a slot header in GetHistory resets the current date. The fallback
	 * string also parses, so the Calendar step still gets a date.
	 */
	private String GetStrTimeMK3(byte[] timestr){
		String outstr="";
		int year,month,day,hour,minute,second;
		year = (timestr[0]&0x000000ff)+2000;
		month = timestr[1]&0x000000ff;
		day = timestr[2]&0x000000ff;
		hour= timestr[3]&0x000000ff;
		minute = timestr[4]&0x000000ff;
		second = timestr[5]&0x000000ff;
		if(month>12 ||day>31 || hour>23 || minute>60){
			outstr="2000-1-1 00:00:00";
		}
		else 
		outstr=String.format("%d-%02d-%02d %02d:%02d:%02d",year,month,day,hour,minute,second);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 可以方便地修改日期格式
		Date date = null;
		try {
			date = sdf.parse(outstr);
			} catch (ParseException e) {
			e.printStackTrace();
		}	
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		    
		curY = cal.get(Calendar.YEAR);
		curMo = cal.get(Calendar.MONTH);
		curD = cal.get(Calendar.DAY_OF_MONTH);
		curWD = cal.get(Calendar.DAY_OF_WEEK);
		curW = cal.get(Calendar.WEEK_OF_YEAR);
		
		return outstr;
	}

	/**
	 * Loads the old calendar fields from a "yyyy-MM-dd HH:mm:ss" string, using the same Calendar
	 * fields that getDateS fills into cur.
	 */
	private void GetoldYMWDrain(String timestail){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
		try {
			date = sdf.parse(timestail);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(date);
    	oldY = cal.get(Calendar.YEAR); 
    	oldMo = cal.get(Calendar.MONTH); 
    	oldD = cal.get(Calendar.DAY_OF_MONTH);
    	oldW = cal.get(Calendar.WEEK_OF_YEAR); 
    	oldWD = cal.get(Calendar.DAY_OF_WEEK); 
	}
	
	

	/**
	 * Scans tags until item_index reaches item_len, and each case advances item_index by the tag
	 * plus its payload size. An unknown tag increments error_flag without advancing, so the same
	 * byte is retried; on the fifth hit, error_flag is 4, which is greater than 3, and the method
	 * returns false. Tags are read as signed bytes, and every case value is at most 0x57.
	 */
	private boolean Get_Record_Dis(byte[] source_RECORD, int item_len) {
		int item_index=0;
		int error_flag = 0;
		
		int TMP_RECORD_Index;

		while (item_index < item_len) {
			TMP_RECORD_Index = source_RECORD[item_index];
			switch (TMP_RECORD_Index) {
			case ITEM_INTEMP_R:
				Val_INTEMP = Char2IntIIT(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_INTEMP
				item_index += 3;
				
				break;
			case ITEM_OUTTEMP_R:
				Val_OUTTEMP = Char2IntIIT(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_OUTTEMP
				item_index += 3;
				
				break;
			case ITEM_DEWPOINT_R:
				Val_DEWPOINT = Char2IntIIT(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_DEWPOINT
				item_index += 3;
				
				break;
			case ITEM_WINDCHILL_R:
				Val_WINDCHILL = Char2IntIIT(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_WINDCHILL
				item_index += 3;
				
				break;
			case ITEM_HEXINDEX_R:
				Val_HEXINDEX = Char2IntIIT(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_HEXINDEX
				item_index += 3;
				
				break;
			case ITEM_INHUMI_R:
				Val_INHUMI = CharIntII(source_RECORD[item_index + 1]);
				item_index += 2;
				
				break;
			case ITEM_OUTHUMI_R:
				Val_OUTHUMI = CharIntII(source_RECORD[item_index + 1]);
				item_index += 2;
				
				break;
			case ITEM_ABSBARO_R:
				Val_ABSBARO = Char2IntII(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_ABSBARO
				item_index += 3;
				
				break;
			case ITEM_RELBARO_R:
				Val_RELBARO = Char2IntII(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_RELBARO
				item_index += 3;
				
				break;
			case ITEM_WINDDIRECTION_R:
				Val_WINDDIRECTION = Char2IntIII(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_WINDDIRECTION
				item_index += 3;
			
				break;
			case ITEM_WINDSPEED_R:
				Val_WINDSPEED = Char2IntII(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_WINDSPEED
				item_index += 3;
				
				break;
			case ITEM_GUSTSPEED_R:
				Val_GUSTSPEED = Char2IntII(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_GUSTSPEED
				item_index += 3;
				
				break;
			case ITEM_RAINEVENT_R:
				Val_RAINEVENT = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINEVENT
				item_index += 5;
				
				break;
			case ITEM_RAINRATE_R:
				Val_RAINRATE = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINRATE
				item_index += 5;
				
				break;
			case ITEM_RAINHOUR_R:
				Val_RAINHOUR = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINHOUR
				item_index += 5;
				
				break;
			case ITEM_RAINDAY_R:
				Val_RAINDAY = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINDAY
				item_index += 5;
				
				break;
			case ITEM_RAINWEEK_R:
				Val_RAINWEEK = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINWEEK
				item_index += 5;
				
				break;
			case ITEM_RAINMONTH_R:
				Val_RAINMONTH = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINMONTH
				item_index += 5;
				
				break;
			case ITEM_RAINYEAR_R:
				Val_RAINYEAR = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINYEAR
				item_index += 5;
				
				break;
			case ITEM_RAINTOTALS_R:
				Val_RAINTOTALS = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINTOTALS
				item_index += 5;
				
				break;
			case ITEM_LIGHT_R:
				Val_LIGHT = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_LIGHT
				item_index += 5;
				
				break;
			case ITEM_UV_R:
				Val_UV = Char2IntII(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_UV
				item_index += 3;
				
				break;
			case ITEM_UVI_R:
				Val_UVI = CharIntII(source_RECORD[item_index + 1]);// Val_UVI
				item_index += 2;
				
				break;
				
			case ITEM_TIME_I+1:
				Val_INTEMP = Char2IntIIT(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_INTEMP
				Val_Hour[0] = source_RECORD[item_index + 3];
				Val_Minute[0] = source_RECORD[item_index + 4];
				item_index += 5;
				
				break;
			case ITEM_TIME_I+2:
				Val_OUTTEMP = Char2IntIIT(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_OUTTEMP
				Val_Hour[1] = source_RECORD[item_index + 3];
				Val_Minute[1] = source_RECORD[item_index + 4];
				item_index += 5;
				
				break;
			case ITEM_TIME_I+3:
				Val_DEWPOINT = Char2IntIIT(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_DEWPOINT
				Val_Hour[2] = source_RECORD[item_index + 3];
				Val_Minute[2] = source_RECORD[item_index + 4];
				item_index += 5;
				
				break;
			case ITEM_TIME_I+4:
				Val_WINDCHILL = Char2IntIIT(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_WINDCHILL
				Val_Hour[3] = source_RECORD[item_index + 3];
				Val_Minute[3] = source_RECORD[item_index + 4];
				item_index += 5;
				
				break;
			case ITEM_TIME_I+5:
				Val_HEXINDEX = Char2IntIIT(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_HEXINDEX
				Val_Hour[4] = source_RECORD[item_index + 3];
				Val_Minute[4] = source_RECORD[item_index + 4];
				item_index += 5;
				
				break;
			case ITEM_TIME_I+6:
				Val_INHUMI = CharIntII(source_RECORD[item_index + 1]);// Val_INHUMI
				Val_Hour[5] = source_RECORD[item_index + 2];
				Val_Minute[5] = source_RECORD[item_index + 3];
				item_index += 4;
				
				break;
			case ITEM_TIME_I+7:
				Val_OUTHUMI = CharIntII(source_RECORD[item_index + 1]);// Val_OUTHUMI
				Val_Hour[6] = source_RECORD[item_index + 2];
				Val_Minute[6] = source_RECORD[item_index + 3];
				item_index += 4;
				
				break;
			case ITEM_TIME_I+8:
				Val_ABSBARO = Char2IntII(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_ABSBARO
				Val_Hour[7] = source_RECORD[item_index + 3];
				Val_Minute[7] = source_RECORD[item_index + 4];
				item_index += 5;
				
				break;
			case ITEM_TIME_I+9:
				Val_RELBARO = Char2IntII(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_RELBARO
				Val_Hour[8] = source_RECORD[item_index + 3];
				Val_Minute[8] = source_RECORD[item_index + 4];
				item_index += 5;
				
				break;
			case ITEM_TIME_I+10:
				Val_WINDDIRECTION = Char2IntIII(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_WINDDIRECTION
				Val_Hour[9] = source_RECORD[item_index + 3];
				Val_Minute[9] = source_RECORD[item_index + 4];
				item_index += 5;
				
				break;
			case ITEM_TIME_I+11:
				Val_WINDSPEED = Char2IntII(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_WINDSPEED
				Val_Hour[10] = source_RECORD[item_index + 3];
				Val_Minute[10] = source_RECORD[item_index + 4];
				item_index += 5;
				
				break;
			case ITEM_TIME_I+12:
				Val_GUSTSPEED = Char2IntII(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_GUSTSPEED
				Val_Hour[11] = source_RECORD[item_index + 3];
				Val_Minute[11] = source_RECORD[item_index + 4];
				item_index += 5;
				
				break;
			case ITEM_TIME_I+13:
				Val_RAINEVENT = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINEVENT
				Val_Hour[12] = source_RECORD[item_index + 5];
				Val_Minute[12] = source_RECORD[item_index + 6];
				item_index += 7;
				
				break;
			case ITEM_TIME_I+14:
				Val_RAINRATE = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINRATE
				Val_Hour[13] = source_RECORD[item_index + 5];
				Val_Minute[13] = source_RECORD[item_index + 6];
				item_index += 7;
				
				break;
			case ITEM_TIME_I+15:
				Val_RAINHOUR = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINHOUR
				Val_Hour[14] = source_RECORD[item_index + 5];
				Val_Minute[14] = source_RECORD[item_index + 6];
				item_index += 7;
				
				break;
			case ITEM_TIME_I+16:
				Val_RAINDAY = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINDAY
				Val_Hour[15] = source_RECORD[item_index + 5];
				Val_Minute[15] = source_RECORD[item_index + 6];
				item_index += 7;
				
				break;
			case ITEM_TIME_I+17:
				Val_RAINWEEK = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINWEEK
				Val_Hour[16] = source_RECORD[item_index + 5];
				Val_Minute[16] = source_RECORD[item_index + 6];
				item_index += 7;
				
				break;
			case ITEM_TIME_I+18:
				Val_RAINMONTH = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINMONTH
				Val_Hour[17] = source_RECORD[item_index + 5];
				Val_Minute[17] = source_RECORD[item_index + 6];
				item_index += 7;
				
				break;
			case ITEM_TIME_I+19:
				Val_RAINYEAR = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINYEAR
				Val_Hour[18] = source_RECORD[item_index + 5];
				Val_Minute[18] = source_RECORD[item_index + 6];
				item_index += 7;
				
				break;
			case ITEM_TIME_I+20:
				Val_RAINTOTALS = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_RAINTOTALS
				Val_Hour[19] = source_RECORD[item_index + 5];
				Val_Minute[19] = source_RECORD[item_index + 6];
				item_index += 7;
				
				break;
			case ITEM_TIME_I+21:
				Val_LIGHT = Char4IntII(source_RECORD[item_index + 1],source_RECORD[item_index + 2],source_RECORD[item_index + 3],source_RECORD[item_index + 4]);// Val_LIGHT
				Val_Hour[20] = source_RECORD[item_index + 5];
				Val_Minute[20] = source_RECORD[item_index + 6];
				item_index += 7;
				
				break;
			case ITEM_TIME_I+22:
				Val_UV = Char2IntII(source_RECORD[item_index + 1], source_RECORD[item_index + 2]);// Val_UV
				Val_Hour[21] = source_RECORD[item_index + 3];
				Val_Minute[21] = source_RECORD[item_index + 4];
				item_index += 5;
				
				break;
			case ITEM_TIME_I+23:
				Val_UVI = CharIntII(source_RECORD[item_index + 1]);// Val_UVI
				Val_Hour[22] = source_RECORD[item_index + 2];
				Val_Minute[22] = source_RECORD[item_index + 3];
				item_index += 4;
				
				break;
			default:
				if (error_flag > 3) {
					System.out.println(" Get_Record_Dis Error");
					return false;
					}
				error_flag++;
			}
		}
		return true;
	}
	
	/**
	 * Mode byte 0: returns char2 * 60, or INVALID_DATA if char2 is above 240; (0, 5) gives 300.
	 * Mode byte 1: returns char2 as is, but only if it is a multiple of 16; (1, 48) gives 48 and
	 * (1, 50) gives INVALID_DATA. Any other mode byte gives INVALID_DATA.
	 */
	private int Char2Interval(byte char1,byte char2){
		int badval = Alldefine.INVALID_DATA;
		int val=0;
		if(char1==0){
			val =char2&0x000000ff;
			if(val > 240 )
				return (badval);
			return( val*60 );
		}
		if(char1==1){
			val =char2&0x000000ff;
			if(val%16 != 0 )
				return (badval);
			return( val );
		}
		return (badval);
	}

	/**
	 * Big-endian and signed through the short cast: 0xFF, 0x9C gives -100. Only 0xFF, 0xFF maps to
	 * INVALID_DATA.
	 */
	private int Char2IntII(byte char1, byte char2) {
		if( (char1&0x000000ff) == 0xff && (char2&0x000000ff) == 0xff)
			return (Alldefine.INVALID_DATA);
			
		return( (int)(short)( ((char1&0x000000ff) << 8 )+ (char2&0x000000ff) ));
	}
	
	/**
	 * Big-endian and unsigned: 0x01, 0x0E gives 270.
	 */
	private int Char2IntIII(byte char1, byte char2) {
		if( (char1&0x000000ff) == 0xff && (char2&0x000000ff) == 0xff)
			return (Alldefine.INVALID_DATA);
			
		return( ((char1&0x000000ff) << 8 )+ (char2&0x000000ff) );
	}
	
	/**
	 * Signed like Char2IntII, but the invalid marker is 0x7F, 0xFF, the largest positive short.
	 */
	private int Char2IntIIT(byte char1, byte char2) {
		if( (char1&0x000000ff) == 0x7f && (char2&0x000000ff) == 0xff)
			return (Alldefine.INVALID_DATA);
			
		return( (int)(short)( ((char1&0x000000ff) << 8 )+ (char2&0x000000ff) ) );
	}

	/**
	 * Big-endian over four bytes; the pattern 00 FF FF FF maps to INVALID_DATA.
	 */
	private int Char4IntII(byte char1, byte char2, byte char3, byte char4) {
		if( (char1&0x000000ff) == 0x00 && (char2&0x000000ff) == 0xff && (char3&0x000000ff) == 0xff && (char4&0x000000ff) == 0xff) 
				return (Alldefine.INVALID_DATA);

		return( ((char1&0x000000ff) << 24 )+ ((char2&0x000000ff) << 16 ) + ((char3&0x000000ff) << 8 ) + (char4&0x000000ff));
	}

	/**
	 * A single unsigned byte, 0 to 255, except the INVALID_DATA_8 value, which maps to
	 * INVALID_DATA.
	 */
	private int CharIntII(byte char1){
		if( (char1&0x000000ff) == Alldefine.INVALID_DATA_8 )
			return (Alldefine.INVALID_DATA);
		return char1&0x000000ff;
	}

	/**
	 * Always returns true and does not read its argument.
	 */
	private boolean Get_racord_his(byte[] source_RECORD) {
		return true;
	}
	
	

}
