/*
 * Talks to a weather gateway over TCP, decodes its binary replies into the gw object, and reports
 * each outcome to a UI handler as a message number. Each public Update_ method fetches one kind of
 * reply through gw's TcpsockGw and parses it. RunTcpgwCMD picks one of these methods by number and
 * runs it on a new thread, and the RunWritebyte classes send raw commands the same way. Live data
 * comes either as a fixed legacy layout, parsed inline in Update_cur, or as a list of id-tagged
 * items handled by Get_Record_GW1000; version and device-name checks decide which. History comes
 * as two 220-entry block tables read by RunReadhistory, and gethis_data_oneblock turns one block
 * of records into Data_wh_all rows. All Update_ methods are synchronized on this instance, so two
 * of them never run at once on the same object.
 */
package com.drasaria.newnettool.GW;

import com.drasaria.newnettool.DBHelper;
import com.drasaria.newnettool.WH2350ALL.Alldefine;
import com.drasaria.newnettool.WH_type.Data_wh_all;

import java.util.Arrays;
import java.util.List;

public class GetRecvData_GW {
	/**
	 * Markers for the optional blocks that follow the status byte in the legacy live packet,
	 * checked by check415140. The values 64, 65 and 81 are 0x40, 0x41 and 0x51.
	 */
	public static final int CMD_40 = 64;
	public static final int CMD_41 = 65;
	public static final int CMD_51 = 81;
	/**
	 * Item ids for the tagged live data list that Get_Record_GW1000 decodes; each item is one id
	 * byte followed by a payload whose size the matching case knows. Some ids share a value: 115
	 * is both ITEM_HUMI_CH9 and ITEM_LEAF_WETNESS_CH2, and 89 is both ITEM_CH10_SOil_T and
	 * ITEM_LEAK_CH2. A switch can hold each value only once, so such a byte is decoded under the
	 * leaf-wetness or leak case that the switch uses.
	 */
	public static final byte ITEM_ABSBARO = 8;
	public static final byte ITEM_AQI = 75;
	public static final byte ITEM_CH10_SOil_H = 62;
	public static final byte ITEM_CH10_SOil_T = 89;
	public static final byte ITEM_CH11_SOil_H = 65;
	public static final byte ITEM_CH11_SOil_T = 90;
	public static final byte ITEM_CH12_SOil_H = 67;
	public static final byte ITEM_CH12_SOil_T = 91;
	public static final byte ITEM_CH13_SOil_H = 69;
	public static final byte ITEM_CH13_SOil_T = 92;
	public static final byte ITEM_CH14_SOil_H = 71;
	public static final byte ITEM_CH14_SOil_T = 93;
	public static final byte ITEM_CH15_SOil_H = 73;
	public static final byte ITEM_CH15_SOil_T = 94;
	public static final byte ITEM_CH16_SOil_H = 74;
	public static final byte ITEM_CH16_SOil_T = 95;
	public static final byte ITEM_CH1_SOil_H = 44;
	public static final byte ITEM_CH1_SOil_T = 80;
	public static final byte ITEM_CH2_SOil_H = 46;
	public static final byte ITEM_CH2_SOil_T = 81;
	public static final byte ITEM_CH3_SOil_H = 48;
	public static final byte ITEM_CH3_SOil_T = 82;
	public static final byte ITEM_CH4_SOil_H = 50;
	public static final byte ITEM_CH4_SOil_T = 83;
	public static final byte ITEM_CH5_SOil_H = 52;
	public static final byte ITEM_CH5_SOil_T = 84;
	public static final byte ITEM_CH6_SOil_H = 54;
	public static final byte ITEM_CH6_SOil_T = 85;
	public static final byte ITEM_CH7_SOil_H = 56;
	public static final byte ITEM_CH7_SOil_T = 86;
	public static final byte ITEM_CH8_SOil_H = 58;
	public static final byte ITEM_CH8_SOil_T = 87;
	public static final byte ITEM_CH9_SOil_H = 60;
	public static final byte ITEM_CH9_SOil_T = 88;
	public static final byte ITEM_DAYLWINDMAX = 25;
	public static final byte ITEM_DEWPOINT = 3;
	public static final byte ITEM_GUSTSPEED = 12;
	public static final byte ITEM_HEATINDEX = 5;
	/**
	 * Declared int because 160 is above Byte.MAX_VALUE, which is 127; the other ids here fit in a
	 * byte.
	 */
	public static final int ITEM_HP10_BATT = 160;
	public static final byte ITEM_HUMI_CH1 = 34;
	public static final byte ITEM_HUMI_CH10 = 116;
	public static final byte ITEM_HUMI_CH2 = 35;
	public static final byte ITEM_HUMI_CH3 = 36;
	public static final byte ITEM_HUMI_CH4 = 37;
	public static final byte ITEM_HUMI_CH5 = 38;
	public static final byte ITEM_HUMI_CH6 = 39;
	public static final byte ITEM_HUMI_CH7 = 40;
	public static final byte ITEM_HUMI_CH8 = 41;
	public static final byte ITEM_HUMI_CH9 = 115;
	public static final byte ITEM_INHUMI = 6;
	public static final byte ITEM_INTEMP = 1;
	public static final byte ITEM_LEAF_WETNESS_CH1 = 114;
	public static final byte ITEM_LEAF_WETNESS_CH2 = 115;
	public static final byte ITEM_LEAF_WETNESS_CH3 = 116;
	public static final byte ITEM_LEAF_WETNESS_CH4 = 117;
	public static final byte ITEM_LEAF_WETNESS_CH5 = 118;
	public static final byte ITEM_LEAF_WETNESS_CH6 = 119;
	public static final byte ITEM_LEAF_WETNESS_CH7 = 120;
	public static final byte ITEM_LEAF_WETNESS_CH8 = 121;
	public static final byte ITEM_LEAK_CH1 = 88;
	public static final byte ITEM_LEAK_CH2 = 89;
	public static final byte ITEM_LEAK_CH3 = 90;
	public static final byte ITEM_LEAK_CH4 = 91;
	public static final byte ITEM_LIGHT = 21;
	public static final byte ITEM_LIGHTNING = 96;
	public static final byte ITEM_LIGHTNING_POWER = 98;
	public static final byte ITEM_LIGHTNING_TIME = 97;
	public static final byte ITEM_LOWBATT = 76;
	public static final byte ITEM_OUTHUMI = 7;
	public static final byte ITEM_OUTTEMP = 2;
	public static final byte ITEM_PM25_24AVG = 77;
	public static final byte ITEM_PM25_24HAVG2 = 78;
	public static final byte ITEM_PM25_24HAVG3 = 79;
	public static final byte ITEM_PM25_24HAVG4 = 80;
	public static final byte ITEM_PM25_CH = 42;
	public static final byte ITEM_PM25_CH2 = 81;
	public static final byte ITEM_PM25_CH3 = 82;
	public static final byte ITEM_PM25_CH4 = 83;
	public static final byte ITEM_RAINDAY = 16;
	public static final byte ITEM_RAINEVENT = 13;
	public static final byte ITEM_RAINHOUR = 15;
	public static final byte ITEM_RAINMONTH = 18;
	public static final byte ITEM_RAINRATE = 14;
	public static final byte ITEM_RAINTOTALS = 20;
	public static final byte ITEM_RAINWEEK = 17;
	public static final byte ITEM_RAINYEAR = 19;
	public static final byte ITEM_RELBARO = 9;
	public static final byte ITEM_SENSOR_CO2 = 112;
	public static final byte ITEM_TEMP_CH1 = 26;
	public static final byte ITEM_TEMP_CH10 = 122;
	public static final byte ITEM_TEMP_CH2 = 27;
	public static final byte ITEM_TEMP_CH3 = 28;
	public static final byte ITEM_TEMP_CH4 = 29;
	public static final byte ITEM_TEMP_CH5 = 30;
	public static final byte ITEM_TEMP_CH6 = 31;
	public static final byte ITEM_TEMP_CH7 = 32;
	public static final byte ITEM_TEMP_CH8 = 33;
	public static final byte ITEM_TEMP_CH9 = 121;
	public static final byte ITEM_TF_BATT = 107;
	public static final byte ITEM_TF_USR1 = 99;
	public static final byte ITEM_TF_USR2 = 100;
	public static final byte ITEM_TF_USR3 = 101;
	public static final byte ITEM_TF_USR4 = 102;
	public static final byte ITEM_TF_USR5 = 103;
	public static final byte ITEM_TF_USR6 = 104;
	public static final byte ITEM_TF_USR7 = 105;
	public static final byte ITEM_TF_USR8 = 106;
	/**
	 * Item type codes and payload lengths for history records, read by hisItemLen and
	 * gethis_data_oneblock; a type byte is followed by exactly its _LEN bytes. The WH31 types 2 to
	 * 9 and the WH51 types 12 to 27 each run one per channel without gaps, so hisItemLen covers
	 * them with range checks. WH65's 28 bytes is the largest payload and sets the size of the
	 * phdata buffer.
	 */
	public static final int ITEM_TYPE_INDOOR = 0;
	public static final int ITEM_TYPE_INDOOR_LEN = 6;
	public static final int ITEM_TYPE_WH31_CH1 = 2;
	public static final int ITEM_TYPE_WH31_CH2 = 3;
	public static final int ITEM_TYPE_WH31_CH3 = 4;
	public static final int ITEM_TYPE_WH31_CH4 = 5;
	public static final int ITEM_TYPE_WH31_CH5 = 6;
	public static final int ITEM_TYPE_WH31_CH6 = 7;
	public static final int ITEM_TYPE_WH31_CH7 = 8;
	public static final int ITEM_TYPE_WH31_CH8 = 9;
	public static final int ITEM_TYPE_WH31_LEN = 4;
	public static final int ITEM_TYPE_WH40 = 10;
	public static final int ITEM_TYPE_WH40_LEN = 16;
	public static final int ITEM_TYPE_WH41 = 11;
	public static final int ITEM_TYPE_WH41_LEN = 4;
	public static final int ITEM_TYPE_WH51_CH1 = 12;
	public static final int ITEM_TYPE_WH51_CH10 = 21;
	public static final int ITEM_TYPE_WH51_CH11 = 22;
	public static final int ITEM_TYPE_WH51_CH12 = 23;
	public static final int ITEM_TYPE_WH51_CH13 = 24;
	public static final int ITEM_TYPE_WH51_CH14 = 25;
	public static final int ITEM_TYPE_WH51_CH15 = 26;
	public static final int ITEM_TYPE_WH51_CH16 = 27;
	public static final int ITEM_TYPE_WH51_CH2 = 13;
	public static final int ITEM_TYPE_WH51_CH3 = 14;
	public static final int ITEM_TYPE_WH51_CH4 = 15;
	public static final int ITEM_TYPE_WH51_CH5 = 16;
	public static final int ITEM_TYPE_WH51_CH6 = 17;
	public static final int ITEM_TYPE_WH51_CH7 = 18;
	public static final int ITEM_TYPE_WH51_CH8 = 19;
	public static final int ITEM_TYPE_WH51_CH9 = 20;
	public static final int ITEM_TYPE_WH51_LEN = 2;
	public static final int ITEM_TYPE_WH65 = 1;
	public static final int ITEM_TYPE_WH65_LEN = 28;
	public static final byte ITEM_UV = 22;
	public static final byte ITEM_UVI = 23;
	public static final byte ITEM_WINDCHILL = 4;
	public static final byte ITEM_WINDDIRECTION = 10;
	public static final byte ITEM_WINDSPEED = 11;

	/**
	 * The decoders and Update_ methods read the socket, the device string and the UI handlers from
	 * this object and store every decoded value into it.
	 */
	private GlobaGW gw = new GlobaGW(); // global variable
	/**
	 * Converts byte slices to numbers (hex2toshort, hex2toint, hex4toint, hex4toint_mk2) for the
	 * multi-byte fields of every reply parsed here.
	 */
	private ByteUtil g_bu = new ByteUtil();
	/**
	 * Supplies the date step between consecutive history records in gethis_data_oneblock.
	 */
	private ShareFuncMKII g_sf = new ShareFuncMKII();
	/**
	 * Assigned from gw only when RunReadhistory runs; it stays null until then.
	 */
	private DBHelper db;
	Alldefine def = new Alldefine();
	/**
	 * Counts the history records that gethis_data_oneblock adds to the list; RunReadhistory sets
	 * it back to 0.
	 */
	private int writehis_count;
	/**
	 * Timestamp of the last history record added, still set after gethis_data_oneblock returns.
	 */
	private String lasthistime;

	/**
	 * Asks the gateway for its version with Getnowver_GW. On success it sends 3 to the
	 * current-data handler; on failure it only logs.
	 */
	public synchronized void Update_dev_ver() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		if (glotcpsock.Getnowver_GW()) {
			gw.getGw_cur_handler().sendEmptyMessage(3);
			System.out.println("---------------------------------------Update_dev_ver ok");
		} else
			System.out.println("---------------------------------------Update_dev_ver fail");
	}

	/**
	 * Same pattern as Update_dev_ver, using Getblebatt_GW and sending 4 on success.
	 */
	public synchronized void Update_ble_batt() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		if (glotcpsock.Getblebatt_GW()) {
			gw.getGw_cur_handler().sendEmptyMessage(4);
			System.out.println("---------------------------------------Update_ble_batt ok");
		} else
			System.out.println("---------------------------------------Update_ble_batt fail");
	}

	/**
	 * Reads current data and decodes it into gw. Devices that pass checkverover146, or whose name
	 * contains GW, WH268, HP10 or HP3600, get the tagged item reply, which goes through
	 * Get_Record_GW1000. Other devices get the fixed legacy layout plus a separate rain reply. A
	 * null reply ends the method with message 2, and only a complete decode reaches message 50.
	 */
	public synchronized void Update_cur() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		// Cleared first so no stale number is left behind when checkverover146 returns before
		// parsing, as it does for a null, "--" or WS version.
		gw.setGloba_ndevVer(0);
		// checkverover146 runs first and also stores the parsed version number in gw; the name
		// tests run only when it returns false.
		if (checkverover146() || gw.getGw_dev_str().contains("GW") || gw.getGw_dev_str().contains("WH268") || gw.getGw_dev_str().contains("HP10") || gw.getGw_dev_str().contains("HP3600")) {
			System.out.println("---------------------------------------GW100000000000000000000");
			byte[] arr_recvbyte_liveData = glotcpsock.ReadGW1000_LIVEDATA();
			if (arr_recvbyte_liveData != null) {
				Get_Record_GW1000(arr_recvbyte_liveData);
			} else {
				// When getGw_nowfrag() returns 200 the failure is silent; any other value sends 2
				// to the current-data handler. The same rule applies at each null-reply exit
				// below.
				if (gw.getGw_nowfrag() == 200) {
					return;
				}
				gw.getGw_cur_handler().sendEmptyMessage(2); //gw cur data is null
				return;
			}
		} else {
			System.out.println("---------------------------------------WH265000000000000000000000");
			byte[] arr_recvbyte = glotcpsock.ReadRecord_GW();
			if (arr_recvbyte != null) {
				// The legacy reply uses fixed offsets from byte 4. Ld_isid, Ld_osid1 and Ld_osid2
				// sit in bytes 4 to 6, Ld_intemp in 7-8, Ld_inhumi in 9, and Ld_abs and Ld_rel in
				// 10-13 and 14-17. Ld_outtemp is in 18-19, Ld_outhumi in 20, Ld_wdir, Ld_ws and
				// Ld_wg in 21-26, Ld_sr in 27-30, Ld_uv in 31-32, Ld_uvi in 33, and the status
				// byte is 34. Each copyOfRange call also advances ncount by the field width, so
				// the fields must be read in exactly this order.
				int nuti_temp, ncount = 0;
				ncount = 4;
				gw.setLd_isid(arr_recvbyte[ncount++]);
				gw.setLd_osid1(arr_recvbyte[ncount++]);
				gw.setLd_osid2(arr_recvbyte[ncount++]);
				nuti_temp = g_bu.hex2toshort(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 2));
				gw.setLd_intemp(nuti_temp);
				gw.setLd_inhumi(arr_recvbyte[ncount++]);

				nuti_temp = g_bu.hex4toint(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 4));
				gw.setLd_abs(nuti_temp);
				nuti_temp = g_bu.hex4toint(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 4));
				gw.setLd_rel(nuti_temp);

				nuti_temp = g_bu.hex2toshort(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 2));
				gw.setLd_outtemp(nuti_temp);

				gw.setLd_outhumi(arr_recvbyte[ncount++]);
				nuti_temp = g_bu.hex2toint(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 2));
				gw.setLd_wdir(nuti_temp);
				nuti_temp = g_bu.hex2toint(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 2));
				gw.setLd_ws(nuti_temp);
				nuti_temp = g_bu.hex2toint(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 2));
				gw.setLd_wg(nuti_temp);
				nuti_temp = g_bu.hex4toint(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 4));
				gw.setLd_sr(nuti_temp);
				nuti_temp = g_bu.hex2toint(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 2));
				gw.setLd_uv(nuti_temp);
				gw.setLd_uvi(arr_recvbyte[ncount++]);

				// The status byte is split into three masked values that are not shifted down. Bit
				// 0x80 gives 0 or 128, bit 0x40 gives 0 or 64, and bits 0x04 and 0x10 add up to 0,
				// 4, 16 or 20.
				int naird = 0x80 & arr_recvbyte[ncount];
				int now7 = 0x40 & arr_recvbyte[ncount];
				int now6 = (0x04 & arr_recvbyte[ncount]) + (0x10 & arr_recvbyte[ncount]);
				gw.setLd_bs(naird);
				gw.setLd_bs1(now7);
				gw.setLd_bs2(now6);

				// optional WH51 / WH41 / WH40 blocks follow the status byte
				while (arr_recvbyte[3] > ncount) {
					// Byte 3 of the reply bounds the scan. Each round steps one byte past the
					// current offset before checking, so the first check starts at byte 35.
					// check415140 returns the offset reached, or 0 when no marker matched, and 0
					// ends the loop.
					ncount++;
					int nnext = check415140(ncount, arr_recvbyte);
					if (nnext == 0)
						break;
					ncount = nnext;
				}//while

				// The rain reply holds five 4-byte values starting at byte 4: rate, daily, weekly,
				// month and year, at offsets 4, 8, 12, 16 and 20. They overwrite any rain values
				// that a WH40 block set in check415140.
				arr_recvbyte = glotcpsock.ReadRain_GW();
				if (arr_recvbyte != null) {
					ncount = 4;
					nuti_temp = g_bu.hex4toint(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 4));
					gw.setRa_rate(nuti_temp);
					nuti_temp = g_bu.hex4toint(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 4));
					gw.setRa_daily(nuti_temp);
					nuti_temp = g_bu.hex4toint(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 4));
					gw.setRa_weekly(nuti_temp);
					nuti_temp = g_bu.hex4toint(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 4));
					gw.setRa_month(nuti_temp);
					nuti_temp = g_bu.hex4toint(Arrays.copyOfRange(arr_recvbyte, ncount, ncount += 4));
					gw.setRa_year(nuti_temp);
				} else {
					if (gw.getGw_nowfrag() == 200) {
						return;
					}
					gw.getGw_cur_handler().sendEmptyMessage(2); //gw cur data is null
					return;
				}
			} else {
				if (gw.getGw_nowfrag() == 200) {
					return;
				}
				gw.getGw_cur_handler().sendEmptyMessage(2); //gw cur data is null
				return;
			}
		}
		// Reached from either path only after every read succeeded.
		gw.getGw_cur_handler().sendEmptyMessage(50);
		System.out.println("---------------------------------------Update_cur ok");
	}

	/**
	 * Queries the gateway afresh with Getnowver_GW. After a successful query it returns true for
	 * any WS version, or for a WH2650 version whose number is 146 or more; a failed query or
	 * another device name gives false. Example: "WH2650A_V1.4.6" leaves "1.4.6" after the first V,
	 * drops the dots to "146", and returns true. Unlike checkverover146, it neither cuts the
	 * number to four digits nor stores it in gw.
	 */
	public boolean is2650over146() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		boolean bnew = false;
		if (glotcpsock.Getnowver_GW()) {
			String VerDevice = gw.getVer_device(); //get GW Version
			if ((VerDevice != null && !VerDevice.contentEquals("--") && VerDevice.contains("WH2650")) || (VerDevice != null && !VerDevice.contentEquals("--") && VerDevice.contains("WS"))) {
				if (VerDevice.contains("WS"))
					return true;
				// The text after the first V must be only digits and dots, because anything else
				// makes Integer.parseInt throw NumberFormatException.
				String str = VerDevice.substring(VerDevice.indexOf("V") + 1, VerDevice.length());
				str = str.replaceAll("\\.", "").trim();
				int nver = Integer.parseInt(str);
				if (nver >= 146) {
					bnew = true;
				}

			}
		}
		return bnew;

	}

	/**
	 * Uses the version already held in gw, without querying the gateway. A WS version returns true
	 * at once. Otherwise the digits after the first V are parsed, stored with setGloba_ndevVer and
	 * compared with 146: "GW1000_V1.6.1" gives 161 and returns true, while "V1.4.5" gives 145 and
	 * returns false. A null or "--" version returns false and stores nothing.
	 */
	public boolean checkverover146() {
		boolean bnew = false;

		String VerDevice = gw.getVer_device(); //get GW Version
		if (VerDevice != null && !VerDevice.contentEquals("--")) {
			if (VerDevice.contains("WS"))
				return true;
			String str = VerDevice.substring(VerDevice.indexOf("V") + 1, VerDevice.length());
			str = str.replaceAll("\\.", "").trim();
			if (str.length() > 4)
				str = str.substring(0, 4);
			gw.setGloba_ndevVer(Integer.parseInt(str));
			int nver = Integer.parseInt(str);
			if (nver >= 146) {
				bnew = true;
			}

		}

		return bnew;

	}

	/**
	 * Same parsing and storing as checkverover146, but the threshold is 159, and a WH268 version
	 * returns true at once as well as WS. Update_Senserid uses it to choose which sensor-id read
	 * to send.
	 */
	public boolean checkveroverGW159() {
		boolean bnew = false;

		String VerDevice = gw.getVer_device(); //get GW Version
		if (VerDevice != null && !VerDevice.contentEquals("--")) {
			if (VerDevice.contains("WS") || VerDevice.contains("WH268"))
				return true;
			String str = VerDevice.substring(VerDevice.indexOf("V") + 1, VerDevice.length());
			str = str.replaceAll("\\.", "").trim();
			if (str.length() > 4)
				str = str.substring(0, 4);
			gw.setGloba_ndevVer(Integer.parseInt(str));
			int nver = Integer.parseInt(str);
			if (nver >= 159) {
				bnew = true;
			}

		}

		return bnew;

	}

	/**
	 * Reads the HP10 image state and sends 106 to the current-data handler on success, or 107 on
	 * failure.
	 */
	public synchronized void Update_readhp10img() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		if (glotcpsock.Readhp10img_GW()) {
			gw.getGw_cur_handler().sendEmptyMessage(106); // update HP10 img
			System.out.println("---------------------------------------Update_readhp10img ok");
		} else {
			System.out.println("---------------------------------------Update_readhp10img fail");
			gw.getGw_cur_handler().sendEmptyMessage(107);
		}
	}

	/**
	 * Sends 105 to the current-data handler on success; on failure it only logs.
	 */
	public synchronized void Update_imgupload() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		if (glotcpsock.Readimgupload_GW()) {
			gw.getGw_cur_handler().sendEmptyMessage(105); // update imgupload
			System.out.println("---------------------------------------Update_imgupload ok");
		} else
			System.out.println("---------------------------------------Update_imgupload fail");
	}

	/**
	 * Reads and decodes the tagged live data like the first path of Update_cur, but sends no
	 * handler message either way.
	 */
	public synchronized void Update_CH10() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		byte[] arr_recvbyte_liveData = glotcpsock.ReadGW1000_LIVEDATA();
		if (arr_recvbyte_liveData != null) {
			Get_Record_GW1000(arr_recvbyte_liveData);
			System.out.println("---------------------------------------Update_CH10 ok");
		} else {
			System.out.println("---------------------------------------Update_CH10 fail");
		}
	}

	/**
	 * Uses ReadSenser_GW159 when checkveroverGW159 passes, which may also update the stored
	 * version number; otherwise it uses ReadSenser_GW. A reply is decoded by
	 * Get_Senseridinfo_GW1000 and followed by message 329; a null reply sends 2 instead.
	 */
	public synchronized void Update_Senserid() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		byte[] arr_recvbyte_liveData = null;
		if (checkveroverGW159()) {
			arr_recvbyte_liveData = glotcpsock.ReadSenser_GW159();
		} else {
			arr_recvbyte_liveData = glotcpsock.ReadSenser_GW();
		}
		if (arr_recvbyte_liveData != null) {
			Get_Senseridinfo_GW1000(arr_recvbyte_liveData);
			gw.getGw_cur_handler().sendEmptyMessage(329); //update ui Senser ID
			System.out.println("---------------------------------------ReadSenser_GW ok");
		} else {
			gw.getGw_cur_handler().sendEmptyMessage(2);
			System.out.println("---------------------------------------ReadSenser_GW fail");
		}
	}

	/**
	 * Reads the settings and sends 1 to the settings handler on success, or 2 on failure. In an
	 * HP10 reply, bytes 4-7 hold the UTC value and byte 8 is a length n for the string that
	 * follows. The next four bytes give the sun-up hour and minute and the sun-down hour and
	 * minute. With n = 3, the string is bytes 9-11 and the four times are bytes 12 to 15.
	 */
	public synchronized void Update_setting() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		byte[] arr_recvbyte = glotcpsock.ReadSetting_GW();
		if (arr_recvbyte != null) {
			int nutitemp;
			if (gw.getGw_dev_str().contains("HP10")) {
				nutitemp = g_bu.hex4toint(Arrays.copyOfRange(arr_recvbyte, 4, 8));
				gw.setSe_utc(nutitemp);
				// The string is built with the platform default charset.
				gw.setImgupload_strtz(new String(Arrays.copyOfRange(arr_recvbyte, 9, 9 + arr_recvbyte[8])));
				gw.setImgupload_sunup_hour(arr_recvbyte[9 + arr_recvbyte[8]]);
				gw.setImgupload_sunup_minu(arr_recvbyte[10 + arr_recvbyte[8]]);
				gw.setImgupload_sundown_hour(arr_recvbyte[11 + arr_recvbyte[8]]);
				gw.setImgupload_sundown_minu(arr_recvbyte[12 + arr_recvbyte[8]]);
			} else {
				// For other devices, byte 4 is Se_wrf, byte 5 is Se_ist, bytes 6-9 are the UTC
				// value, byte 10 is the time zone and byte 11 is a flag byte.
				int nnl = 4;
				gw.setSe_ist(arr_recvbyte[nnl + 1]);
				gw.setSe_wrf(arr_recvbyte[nnl]);
				// The two compound assignments inside the call give from = 6 and to = 10, and
				// leave nnl at 10, so the time zone read comes next.
				nutitemp = g_bu.hex4toint(Arrays.copyOfRange(arr_recvbyte, nnl += 2, nnl += 4));
				gw.setSe_utc(nutitemp);
				gw.setSe_timezone(arr_recvbyte[nnl++]);
				int UTCdaylight_use_bit = arr_recvbyte[nnl] & 0x01;
				gw.setSe_dst(UTCdaylight_use_bit);
				// setSe_dst receives bit 0 as 0 or 1, while setSe_autotz receives bit 1 unshifted,
				// so its value is 0 or 2.
				gw.setSe_autotz(arr_recvbyte[nnl] & 0x02); //autotz

			}
			System.out.println("---------------------------------------Update_setting ok");
			gw.getGw_set_handler().sendEmptyMessage(1);
		} else {
			gw.getGw_set_handler().sendEmptyMessage(2);
			System.out.println("---------------------------------------Update_setting fail");
		}
	}
	/**
	 * Sends 1 to the current-data handler on success. On failure it sends 2, unless
	 * getGw_nowfrag() is 200, in which case nothing is sent.
	 */
	public synchronized void Update_upload() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		if (glotcpsock.ReadUpload_GW()) {

			System.out.println("---------------------------------------Update_upload ok1111");
			gw.getGw_cur_handler().sendEmptyMessage(1); //update ui
		} else {
			System.out.println("---------------------------------------Update_upload fail1111");
			if (gw.getGw_nowfrag() == 200) {
				return;
			}
			gw.getGw_cur_handler().sendEmptyMessage(2);
		}
	}

	/**
	 * Reads calibration data in stages; each read is logged but no result stops the later ones,
	 * and the method always ends by sending 1 to the settings handler. The later stages run only
	 * for device names containing GW or WH268, or when is2650over146 passes. That check itself
	 * queries the gateway for its version.
	 */
	public synchronized void Update_Cal() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		//------read cal---------------------
		if (glotcpsock.ReadCal_GW()) {
			System.out.println("---------------------------------------ReadCal_GW ok");
		} else {
			System.out.println("---------------------------------------ReadCal_GW fail");
		}
		//--------check behind GW version--------
		if (gw.getGw_dev_str().contains("GW") || is2650over146() || gw.getGw_dev_str().contains("WH268")) {
			//-----read cal by pm25 -----------
			if (gw.getGloba_ndevVer() >= 150 || gw.getGw_dev_str().contains("WS") || gw.getGw_dev_str().contains("WH268")) {
				// The version number tested just above is whatever checkverover146 or
				// checkveroverGW159 last stored; is2650over146 does not set it. The 150 test
				// therefore depends on one of those having run earlier, as Update_cur does, or on
				// a WS or WH268 name.
				if (glotcpsock.ReadoffCHpm25_GW()) { //off set ch
					System.out.println("---------------------------------------ReadoffCHpm25_GW ok");
				} else {
					System.out.println("---------------------------------------ReadoffCHpm25_GW fail");
				}
				//-----read cal by co2 -----------
				if (glotcpsock.ReadCal_co2_GW()) {
					System.out.println("---------------------------------------ReadCal_co2_GW ok");
				} else {
					System.out.println("---------------------------------------ReadCal_co2_GW fail");
				}
			}
			//-----read soilad----------
			if (glotcpsock.ReadSoilAD_GW()) { //soil ch
				System.out.println("---------------------------------------ReadSoilAD_GW ok");
			} else {
				System.out.println("---------------------------------------ReadSoilAD_GW fail");
			}
		}
		gw.getGw_set_handler().sendEmptyMessage(1);
	}

	/**
	 * Sends 100 to the settings handler on success, or 200 on failure.
	 */
	public synchronized void Update_readostresult() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		if (glotcpsock.Readreadostresult_GW()) {
			System.out.println("---------------------------------------Update_readostresult ok");
			gw.getGw_set_handler().sendEmptyMessage(100);
		} else {
			System.out.println("---------------------------------------Update_readostresult fail");
			gw.getGw_set_handler().sendEmptyMessage(200);
		}
	}

	/**
	 * Same read as Update_upload, but it reports 1 or 2 to the upload handler and has no
	 * getGw_nowfrag check.
	 */
	public synchronized void Update_uploadmk2() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		if (glotcpsock.ReadUpload_GW()) {
			System.out.println("---------------------------------------Update_upload ok");
			gw.getGw_upload_handler().sendEmptyMessage(1);
		} else {
			System.out.println("---------------------------------------Update_upload fail");
			gw.getGw_upload_handler().sendEmptyMessage(2);
		}
	}

	/**
	 * Each of these three methods starts a new thread per call, so two calls made close together
	 * may reach the socket in either order. This variant uses tcp_send and never opens the socket
	 * itself.
	 */
	public synchronized void RunWritebyte_funcnorecv(byte[] setcmd, int ncmdlen) {
		new Thread(new RunWritebytemk2(setcmd, ncmdlen)).start();
	}

	public synchronized void RunWritebyte_func(byte[] setcmd, int ncmdlen) {
		new Thread(new RunWritebyte(setcmd, ncmdlen)).start();
	}

	public synchronized void RunWritebyte_func_OTA(byte[] setcmd, int ncmdlen) {
		new Thread(new RunWritebyte_OTA(setcmd, ncmdlen)).start();
	}

	/**
	 * Sets the address and port, then opens the connection. The port string is parsed as
	 * hexadecimal, so "1F4" means 500. If parsing or SetTCPparam throws, the stack trace is
	 * printed and StartTCP is still called.
	 */
	public synchronized void Start_tcpgwg() {
		TcpsockGw glotcpsock = gw.getGlotcpsock();
		try {
			glotcpsock.SetTCPparam(gw.getGw_ip_str(), Integer.valueOf(gw.getGw_port_str(), 16));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		glotcpsock.StartTCP();
	}

	/**
	 * Starts one history read on a new thread; see RunReadhistory.
	 */
	public synchronized void RunReadhistory_func() {
		new Thread(new RunReadhistory()).start();
	}

	/**
	 * Runs one Update_ step, chosen by ntype, on a new thread; RunTcpgwCMD lists the mapping.
	 */
	public synchronized void RunTcpgwCMD_func(int ntype) {
		new Thread(new RunTcpgwCMD(ntype)).start();
	}

	public synchronized void endtcpsock() {
		gw.getGlotcpsock().endsock();
	}

	/**
	 * Looks for up to three blocks in a fixed order starting at nll: a WH51 block (81), then a
	 * WH41 block (65), then a WH40 block (64). Each later check looks where the earlier match
	 * ended, or at the same nll when it did not match. The method returns the offset after the
	 * last matched block, or 0 when none matched. Example: 65 at byte 35 sets pm25 from bytes
	 * 37-38 and pm10 from 39-40, and returns 41.
	 */
	public int check415140(int nll, byte[] arr_recvbyte) {
		int nnext;
		// A WH51 block has its value byte 5 bytes in and spans 10 bytes in all.
		if (arr_recvbyte[nll] == CMD_51) {
			gw.setLd_is51((byte) 1);
			nll += 5;
			gw.setLd_soil(arr_recvbyte[nll]);
			nll += 5;
			nnext = nll;
		} else {
			nnext = 0;
		}
		// A WH41 block holds two 2-byte values starting 2 bytes in, 6 bytes in all.
		if (arr_recvbyte[nll] == CMD_41) {
			gw.setLd_is41((byte) 1);
			nll += 2;
			gw.setLd_pm25(g_bu.hex2toint(Arrays.copyOfRange(arr_recvbyte, nll, nll += 2)));
			gw.setLd_pm10(g_bu.hex2toint(Arrays.copyOfRange(arr_recvbyte, nll, nll += 2)));
			nnext = nll;
		}
		// A WH40 block holds rain values starting 5 bytes in: 2, 2, 4, 4 and 4 bytes. The returned
		// offset adds 4 more bytes after them, 25 bytes past the marker in all.
		if (arr_recvbyte[nll] == CMD_40) {
			gw.setLd_is40((byte) 1);
			nll += 5;
			gw.setRa_rate(g_bu.hex2toint(Arrays.copyOfRange(arr_recvbyte, nll, nll += 2)));
			gw.setRa_daily(g_bu.hex2toint(Arrays.copyOfRange(arr_recvbyte, nll, nll += 2)));
			gw.setRa_weekly(g_bu.hex4toint(Arrays.copyOfRange(arr_recvbyte, nll, nll += 4)));
			gw.setRa_month(g_bu.hex4toint(Arrays.copyOfRange(arr_recvbyte, nll, nll += 4)));
			gw.setRa_year(g_bu.hex4toint(Arrays.copyOfRange(arr_recvbyte, nll, nll += 4)));
			nnext = nll + 4;
		}
		return nnext;
	}

	// counts the cleared bits in the 12 byte record map of a block
	public int get_hiscount(byte[] Cmd_49byte) {
		// Only bytes 0 to 11 are read, so callers pass the 12 bytes that follow a block's UTC
		// value. Examples: all 0xFF counts 0, all zero counts 96, and 0xF0 followed by eleven 0xFF
		// bytes counts 4.
		int nword = 0, ngetd, ntem;
		for (int i = 0; i <= 11; i++) {
			ngetd = 0xff & Cmd_49byte[i];
			for (int j = 0; j < 8; j++) {
				ntem = (ngetd >> j) & 0x01;
				if (ntem == 0)
					nword += 1;
			}
		}
		return nword;
	}

	/**
	 * Walks the records of one block in order. Record 1 takes its timestamp from utc_count, and
	 * each later record steps from the previous timestamp with getDateS(..., 10). Records numbered
	 * below nstart are skipped, but they still advance the byte offset and the timestamp. From
	 * nstart on, each record's items go into a new Data_wh_all that is appended to list_wh_all.
	 * The walk stops after nrecord_count records, or at the first length that is under 2 or runs
	 * past the block.
	 */
	public void gethis_data_oneblock(byte[] arrblockdata, int nstart, int nrecord_count, long utc_count, List<Data_wh_all> list_wh_all) {
		// A single buffer sized for the largest payload, reused for every item of every record and
		// passed to each setter.
		byte[] phdata = new byte[28];
		String timeStamp = "";
		int nlen = 0;
		for (int i = 1; i <= nrecord_count; i++) {
			if (i == 1) {
				timeStamp = ShareFuncMKII.timeStamp2Date(String.valueOf(utc_count), "yyyy-MM-dd HH:mm");
			} else {
				timeStamp = g_sf.getDateS(timeStamp, 10);
			}
			// record length (little endian), including the two length bytes
			if (nlen + 2 > arrblockdata.length)
				break;
			int ncmd = (arrblockdata[nlen] & 0x000000FF) + ((arrblockdata[nlen + 1] & 0x000000FF) << 8);
			// A length under 2 cannot even cover its own two length bytes, and a length past the
			// end would read outside the block, so either case ends the walk. Example: bytes 0x09,
			// 0x00 give 9, meaning 2 length bytes plus 7 item bytes.
			if (ncmd < 2 || nlen + ncmd > arrblockdata.length)
				break;

			// nstart counts from 1, like i, so nstart = 1 keeps every record.
			if (i >= nstart) {
				Data_wh_all tempdata = new Data_wh_all();
				// nlen moves past the whole record before its items are parsed, so an item loop
				// that stops early still leaves the next record aligned.
				byte[] nbyte = Arrays.copyOfRange(arrblockdata, nlen + 2, nlen + ncmd);
				nlen = nlen + ncmd;
				int k = 0;
				// k points at item type bytes within the record body, and each case moves it past
				// the type byte and its fixed payload. Example: in a 9-byte record whose body is
				// type 0 plus 6 bytes, k ends at 7, which equals ncmd - 2 and ends the loop.
				while (k < ncmd - 2) {
					int nitemlen = hisItemLen(nbyte[k] & 0xff);
					// Stops at a type that hisItemLen does not know, or at a payload that would
					// run past the record body.
					if (nitemlen < 0 || k + 1 + nitemlen > nbyte.length)
						break;
					switch (nbyte[k] & 0xff) {
						case ITEM_TYPE_INDOOR:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_INDOOR_LEN);
							tempdata.setDwhin(phdata);
							k += ITEM_TYPE_INDOOR_LEN + 1;
							break;
						case ITEM_TYPE_WH65:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH65_LEN);
							tempdata.setDwh65(phdata);
							k += ITEM_TYPE_WH65_LEN + 1;
							break;
						// WH31 types 2 to 9 map to channels 1 to 8.
						case ITEM_TYPE_WH31_CH1:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH31_LEN);
							tempdata.setDwh31(phdata, 1);
							k += ITEM_TYPE_WH31_LEN + 1;
							break;
						case ITEM_TYPE_WH31_CH2:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH31_LEN);
							tempdata.setDwh31(phdata, 2);
							k += ITEM_TYPE_WH31_LEN + 1;
							break;
						case ITEM_TYPE_WH31_CH3:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH31_LEN);
							tempdata.setDwh31(phdata, 3);
							k += ITEM_TYPE_WH31_LEN + 1;
							break;
						case ITEM_TYPE_WH31_CH4:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH31_LEN);
							tempdata.setDwh31(phdata, 4);
							k += ITEM_TYPE_WH31_LEN + 1;
							break;
						case ITEM_TYPE_WH31_CH5:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH31_LEN);
							tempdata.setDwh31(phdata, 5);
							k += ITEM_TYPE_WH31_LEN + 1;
							break;
						case ITEM_TYPE_WH31_CH6:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH31_LEN);
							tempdata.setDwh31(phdata, 6);
							k += ITEM_TYPE_WH31_LEN + 1;
							break;
						case ITEM_TYPE_WH31_CH7:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH31_LEN);
							tempdata.setDwh31(phdata, 7);
							k += ITEM_TYPE_WH31_LEN + 1;
							break;
						case ITEM_TYPE_WH31_CH8:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH31_LEN);
							tempdata.setDwh31(phdata, 8);
							k += ITEM_TYPE_WH31_LEN + 1;
							break;
						case ITEM_TYPE_WH40:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH40_LEN);
							tempdata.setDwh40(phdata);
							k += ITEM_TYPE_WH40_LEN + 1;
							break;
						case ITEM_TYPE_WH41:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH41_LEN);
							tempdata.setDwh41(phdata);
							k += ITEM_TYPE_WH41_LEN + 1;
							break;
						// WH51 types 12 to 27 map to channels 1 to 16.
						case ITEM_TYPE_WH51_CH1:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 1);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH2:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 2);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH3:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 3);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH4:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 4);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH5:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 5);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH6:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 6);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH7:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 7);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH8:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 8);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH9:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 9);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH10:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 10);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH11:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 11);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH12:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 12);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH13:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 13);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH14:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 14);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH15:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 15);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						case ITEM_TYPE_WH51_CH16:
							System.arraycopy(nbyte, k + 1, phdata, 0, ITEM_TYPE_WH51_LEN);
							tempdata.setDwh51(phdata, 16);
							k += ITEM_TYPE_WH51_LEN + 1;
							break;
						default:
							// unknown item type, stop parsing this record
							k = ncmd + 1;
							break;
					}//switch end
				}
				// The timestamp and device string are set and the record is added even when the
				// item loop stopped early, so a record can hold only the items before the stop.
				lasthistime = timeStamp;
				System.out.println(timeStamp);
				tempdata.recordtime = timeStamp;
				tempdata.devname = gw.getGw_dev_str();
				list_wh_all.add(tempdata);
				writehis_count++;
			} else {
				// skipped record, move on to the next one
				nlen = nlen + ncmd;
			}
		}
	}

	/**
	 * Decodes a sensor-id reply into four 48-slot arrays holding id, battery, signal and type,
	 * indexed by the slot number found in each entry. It stores them in gw after
	 * gw.initsenserid().
	 */
	private void Get_Senseridinfo_GW1000(byte[] t_rt2byte) {
		int nll = 2;
		int nutitemp = 0, nsenid = -1;
		byte[] nidtmp = new byte[8];
		int[] ar_sen_senid = new int[48], ar_sen_batt = new int[48], ar_sen_singal = new int[48], ar_sen_sentype = new int[48];
		gw.initsenserid();

		// When byte 2 equals CMD_READ_SENSER_ID, byte 3 is a one-byte length and at most 32 slots
		// (0 to 31) can be filled. Otherwise bytes 3 and 4 form a big-endian length and up to 48
		// slots can be filled.
		if (t_rt2byte[nll] == (byte) Alldefine.CMD_READ_SENSER_ID) { //3a
			nutitemp = 0x000000FF & t_rt2byte[++nll];
			// Every slot starts as id -1, INVALID_DATA_8 for battery and signal, and type 0, so
			// sensors absent from the reply keep these values.
			for (int i = 0; i < 48; i++) {
				ar_sen_senid[i] = -1;
				ar_sen_batt[i] = Alldefine.INVALID_DATA_8;
				ar_sen_singal[i] = Alldefine.INVALID_DATA_8;
				ar_sen_sentype[i] = 0x00;
			}
			int num = 0;
			// Each entry is 7 bytes: a slot index, a 4-byte id, a battery byte and a signal byte.
			// ii counts reply bytes from 4 in steps of 7, so a length of 18 gives entries at ii 4
			// and 11, two sensors in all. The nll test keeps every whole entry inside the array.
			for (int ii = 4; ii < nutitemp && num < 32 && nll + 7 < t_rt2byte.length; ii = ii + 7, num++) {
				nsenid = 0x000000FF & t_rt2byte[++nll];
				// A slot index above 31 ends the scan; it is not skipped.
				if (nsenid > 31) {
					break;
				}
				System.arraycopy(t_rt2byte, ++nll, nidtmp, 0, 6);

				ar_sen_senid[nsenid] = g_bu.hex4toint_mk2(nidtmp[0], nidtmp[1], nidtmp[2], nidtmp[3]);
				ar_sen_batt[nsenid] = 0x000000FF & nidtmp[4];
				// For ids -1 and -2 the battery byte is still stored, but the signal stays
				// INVALID_DATA_8.
				if (ar_sen_senid[nsenid] != -1 && ar_sen_senid[nsenid] != -2)
					ar_sen_singal[nsenid] = 0x000000FF & nidtmp[5];
				ar_sen_sentype[nsenid] = 1;
				// Together with the two pre-increments above, this leaves nll on the entry's last
				// byte, so the next ++nll lands on the following slot index.
				nll += 5;
			}
		} else {
			// Example: bytes 0x01, 0x2C give 300. Here ii starts at 5, one more than in the
			// one-byte-length form.
			nutitemp = (((t_rt2byte[++nll]&0x000000FF) << 8) | (0x000000FF & t_rt2byte[++nll]));
			for (int i = 0; i < 48; i++) {
				ar_sen_senid[i] = -1;
				ar_sen_batt[i] = Alldefine.INVALID_DATA_8;
				ar_sen_singal[i] = Alldefine.INVALID_DATA_8;
				ar_sen_sentype[i] = 0x00;
			}
			int num = 0;
			for (int ii = 5; ii < nutitemp && num < 48 && nll + 7 < t_rt2byte.length; ii = ii + 7, num++) {
				nsenid = 0x000000FF & t_rt2byte[++nll];
				if (nsenid > 47) {
					break;
				}
				System.arraycopy(t_rt2byte, ++nll, nidtmp, 0, 6);

				ar_sen_senid[nsenid] = g_bu.hex4toint_mk2(nidtmp[0], nidtmp[1], nidtmp[2], nidtmp[3]);
				ar_sen_batt[nsenid] = 0x000000FF & nidtmp[4];
				if (ar_sen_senid[nsenid] != -1 && ar_sen_senid[nsenid] != -2)
					ar_sen_singal[nsenid] = 0x000000FF & nidtmp[5];
				ar_sen_sentype[nsenid] = 1;
				nll += 5;

			}
		}
		// All four arrays are handed to gw together, after parsing ends.
		gw.setSen_senid(ar_sen_senid);
		gw.setSen_batt(ar_sen_batt);
		gw.setSen_singal(ar_sen_singal);
		gw.setSen_sentype(ar_sen_sentype);
	}

	/**
	 * Decodes tagged live data. Bytes 3 and 4 give a big-endian total length, and items start at
	 * byte 5. Each item is an id byte plus a payload whose size its case knows, and each case
	 * advances nll past both. gw.initch() is called before any item is decoded. An unknown id ends
	 * parsing, and the items before it stay decoded.
	 */
	private void Get_Record_GW1000(byte[] t_rt4byte) {
		byte[] nidtmp = new byte[28];
		int[] nbattsoil = new int[16];
		int[] nbattch = new int[16];
		int[] nbatttmp = new int[16];
		int[] nbattwh55 = new int[4];
		gw.initch();
		// Example: bytes 0x00, 0x40 give 64; the length is then capped at the array's actual
		// length.
		int nutitemp = ((t_rt4byte[3] & 0x000000FF) << 8) + (0x000000FF & t_rt4byte[4]);
		if (nutitemp > t_rt4byte.length)
			nutitemp = t_rt4byte.length;
		// the largest item is 17 bytes, keep room for it behind the last item start
		t_rt4byte = Arrays.copyOf(t_rt4byte, nutitemp + 17);
		int nll = 5;
		// Only item starts are checked against nutitemp; an item whose payload crosses it is still
		// read from the padded copy.
		while (nll < nutitemp) {
			switch (t_rt4byte[nll] & 0xff) {
				case ITEM_INTEMP:
					// nidtmp is shared by all cases, and each case copies its payload to the front
					// of it before converting. Temperatures use hex2toshort, while pressure, wind
					// and most other 2-byte fields use hex2toint.
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_intemp(g_bu.hex2toshort(nidtmp));
					nll += 3;
					break;
				case ITEM_OUTTEMP:
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_outtemp(g_bu.hex2toshort(nidtmp));
					nll += 3;
					break;
				case ITEM_INHUMI:
					gw.setLd_inhumi((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_OUTHUMI:
					gw.setLd_outhumi((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_ABSBARO:
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_abs(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_RELBARO:
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_rel(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_WINDDIRECTION:  //10
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_wdir(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_WINDSPEED:  //11
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_ws(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_GUSTSPEED: //12
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_wg(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_RAINEVENT: //13
					// The 2-byte rain items go through checkrain, which turns INVALID_DATA into
					// -1; the 4-byte month and year items do not.
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setRa_event(checkrain(g_bu.hex2toint(nidtmp)));
					nll += 3;
					break;
				case ITEM_RAINRATE: //14
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setRa_rate(checkrain(g_bu.hex2toint(nidtmp)));
					nll += 3;
					break;
				case ITEM_RAINDAY: //16
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setRa_daily(checkrain(g_bu.hex2toint(nidtmp)));
					nll += 3;
					break;
				case ITEM_RAINWEEK: //17
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setRa_weekly(checkrain(g_bu.hex2toint(nidtmp)));
					nll += 3;
					break;
				case ITEM_RAINMONTH: //18
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 4);
					gw.setRa_month(g_bu.hex4toint(nidtmp));
					nll += 5;
					break;
				case ITEM_RAINYEAR: //19
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 4);
					gw.setRa_year((g_bu.hex4toint(nidtmp)));
					nll += 5;
					break;
				case ITEM_LIGHT: //21
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 4);
					gw.setLd_sr(g_bu.hex4toint(nidtmp));
					nll += 5;
					break;
				case ITEM_UV: //22
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_uv(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_UVI: //23
					gw.setLd_uvi(0x000000FF & t_rt4byte[nll + 1]);
					nll += 2;
					break;
				case ITEM_DAYLWINDMAX: //25
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_daywindmax(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_TEMP_CH1: //26
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_ch1temp(g_bu.hex2toshort(nidtmp));
					nll += 3;
					break;
				case ITEM_TEMP_CH2: //27
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_ch2temp(g_bu.hex2toshort(nidtmp));
					nll += 3;
					break;
				case ITEM_TEMP_CH3: //28
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_ch3temp(g_bu.hex2toshort(nidtmp));
					nll += 3;
					break;
				case ITEM_TEMP_CH4: //29
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_ch4temp(g_bu.hex2toshort(nidtmp));
					nll += 3;
					break;
				case ITEM_TEMP_CH5: //30
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_ch5temp(g_bu.hex2toshort(nidtmp));
					nll += 3;
					break;
				case ITEM_TEMP_CH6: //31
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_ch6temp(g_bu.hex2toshort(nidtmp));
					nll += 3;
					break;
				case ITEM_TEMP_CH7: //32
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_ch7temp(g_bu.hex2toshort(nidtmp));
					nll += 3;
					break;
				case ITEM_TEMP_CH8: //33
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_ch8temp(g_bu.hex2toshort(nidtmp));
					nll += 3;
					break;
				case ITEM_HUMI_CH1: //34
					gw.setLd_ch1humi(t_rt4byte[nll + 1]);
					nll += 2;
					break;
				case ITEM_HUMI_CH2: //35
					gw.setLd_ch2humi(t_rt4byte[nll + 1]);
					nll += 2;
					break;
				case ITEM_HUMI_CH3: //36
					gw.setLd_ch3humi(t_rt4byte[nll + 1]);
					nll += 2;
					break;
				case ITEM_HUMI_CH4: //37
					gw.setLd_ch4humi(t_rt4byte[nll + 1]);
					nll += 2;
					break;
				case ITEM_HUMI_CH5: //38
					gw.setLd_ch5humi(t_rt4byte[nll + 1]);
					nll += 2;
					break;
				case ITEM_HUMI_CH6: //39
					gw.setLd_ch6humi(t_rt4byte[nll + 1]);
					nll += 2;
					break;
				case ITEM_HUMI_CH7: //40
					gw.setLd_ch7humi(t_rt4byte[nll + 1]);
					nll += 2;
					break;
				case ITEM_HUMI_CH8: //41
					gw.setLd_ch8humi(t_rt4byte[nll + 1]);
					nll += 2;
					break;
				case ITEM_PM25_CH: //42
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_pm25(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_CH1_SOil_H:
					// Soil, leak, lightning-count and leaf items are one byte each, masked to the
					// range 0 to 255.
					gw.setLd_soil((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH2_SOil_H:
					gw.setLd_soil2((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH3_SOil_H:
					gw.setLd_soil3((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH4_SOil_H:
					gw.setLd_soil4((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH5_SOil_H:
					gw.setLd_soil5((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH6_SOil_H:
					gw.setLd_soil6((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH7_SOil_H:
					gw.setLd_soil7((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH8_SOil_H:
					gw.setLd_soil8((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH9_SOil_H:
					gw.setLd_soil9((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH10_SOil_H:
					gw.setLd_soil10((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH11_SOil_H:
					gw.setLd_soil11((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH12_SOil_H:
					gw.setLd_soil12((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH13_SOil_H:
					gw.setLd_soil13((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH14_SOil_H:
					gw.setLd_soil14((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH15_SOil_H:
					gw.setLd_soil15((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_CH16_SOil_H:
					gw.setLd_soil16((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_AQI:
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_AQI(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_LOWBATT: //4c
					// A 16-byte battery payload; the case advances nll by 17, one id byte plus 16.
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 16);

					// In byte 0, bits 0x80, 0x40, 0x20 and 0x10 become 0/1 flags for wh65, wh25,
					// wh26 and wh40, and the low nibble (0 to 15) is the wh41 value.
					gw.setBatt_outtemp_wh65(((nidtmp[0] & 0x80) == 0) ? 0 : 1);
					gw.setBatt_intemp_wh25(((nidtmp[0] & 0x40) == 0) ? 0 : 1);
					gw.setBatt_outtemp_wh26(((nidtmp[0] & 0x20) == 0) ? 0 : 1);
					gw.setBatt_rain_wh40(((nidtmp[0] & 0x10) == 0) ? 0 : 1);
					gw.setBatt_pm25_wh41((nidtmp[0] & 0x0f));

					// Bit n of byte 1 sets nbattch[n]; for example, 0x05 sets indexes 0 and 2 to 1
					// and the others to 0.
					nbattch[7] = ((nidtmp[1] & 0x80) == 0) ? 0 : 1;
					nbattch[6] = ((nidtmp[1] & 0x40) == 0) ? 0 : 1;
					nbattch[5] = ((nidtmp[1] & 0x20) == 0) ? 0 : 1;
					nbattch[4] = ((nidtmp[1] & 0x10) == 0) ? 0 : 1;
					nbattch[3] = ((nidtmp[1] & 0x08) == 0) ? 0 : 1;
					nbattch[2] = ((nidtmp[1] & 0x04) == 0) ? 0 : 1;
					nbattch[1] = ((nidtmp[1] & 0x02) == 0) ? 0 : 1;
					nbattch[0] = ((nidtmp[1] & 0x01) == 0) ? 0 : 1;
					gw.setBatt_ch(nbattch);

					// Byte 2 fills soil indexes 0 to 7, with bit n going to index n.
					nbattsoil[7] = ((nidtmp[2] & 0x80) == 0) ? 0 : 1;
					nbattsoil[6] = ((nidtmp[2] & 0x40) == 0) ? 0 : 1;
					nbattsoil[5] = ((nidtmp[2] & 0x20) == 0) ? 0 : 1;
					nbattsoil[4] = ((nidtmp[2] & 0x10) == 0) ? 0 : 1;
					nbattsoil[3] = ((nidtmp[2] & 0x08) == 0) ? 0 : 1;
					nbattsoil[2] = ((nidtmp[2] & 0x04) == 0) ? 0 : 1;
					nbattsoil[1] = ((nidtmp[2] & 0x02) == 0) ? 0 : 1;
					nbattsoil[0] = ((nidtmp[2] & 0x01) == 0) ? 0 : 1;
					// Byte 3 fills soil indexes 8 to 15, with bit n going to index n + 8.
					nbattsoil[15] = ((nidtmp[3] & 0x80) == 0) ? 0 : 1;
					nbattsoil[14] = ((nidtmp[3] & 0x40) == 0) ? 0 : 1;
					nbattsoil[13] = ((nidtmp[3] & 0x20) == 0) ? 0 : 1;
					nbattsoil[12] = ((nidtmp[3] & 0x10) == 0) ? 0 : 1;
					nbattsoil[11] = ((nidtmp[3] & 0x08) == 0) ? 0 : 1;
					nbattsoil[10] = ((nidtmp[3] & 0x04) == 0) ? 0 : 1;
					nbattsoil[9] = ((nidtmp[3] & 0x02) == 0) ? 0 : 1;
					nbattsoil[8] = ((nidtmp[3] & 0x01) == 0) ? 0 : 1;
					gw.setBatt_soilch(nbattsoil);
					int j = 4;

					// Bytes 4, 5 and 6 are whole-byte values for wh57, wh68 and wh80. The bare j++
					// skips byte 7.
					gw.setBatt_wh57(0x000000FF & nidtmp[j++]);
					gw.setBatt_wind_wh68(0x000000FF & nidtmp[j++]);
					gw.setBatt_wind_wh80(0x000000FF & nidtmp[j++]);
					j++;
					// The high nibble of byte 8 is wh41ch2; byte 9 carries ch3 in its low nibble
					// and ch4 in its high nibble.
					gw.setBatt_pm25_wh41ch2(((nidtmp[j++] & 0xf0) >> 4));
					gw.setBatt_pm25_wh41ch3((nidtmp[j] & 0x0f));
					gw.setBatt_pm25_wh41ch4(((nidtmp[j++] & 0xf0) >> 4));

					// Bytes 10 to 13 go to wh55 channels 1 to 4; bytes 14 and 15 are not read.
					nbattwh55[0] = 0xff & nidtmp[j++];
					nbattwh55[1] = 0xff & nidtmp[j++];
					nbattwh55[2] = 0xff & nidtmp[j++];
					nbattwh55[3] = 0xff & nidtmp[j++];

					gw.setBatt_wh55ch(nbattwh55);
					nll += 17;
					break;
				case ITEM_PM25_24AVG: //77
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_pm25avg(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_PM25_24HAVG2: //78
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_pm25avgch2(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_PM25_24HAVG3: //79
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_pm25avgch3(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_PM25_24HAVG4: //80
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_pm25avgch4(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_PM25_CH2: //81
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_pm25ch2(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_PM25_CH3: //82
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_pm25ch3(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_PM25_CH4: //83
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_pm25ch4(g_bu.hex2toint(nidtmp));
					nll += 3;
					break;
				case ITEM_LEAK_CH1:
					gw.setLd_leakch1((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_LEAK_CH2:
					gw.setLd_leakch2((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_LEAK_CH3:
					gw.setLd_leakch3((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_LEAK_CH4:
					gw.setLd_leakch4((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_LIGHTNING: //60
					gw.setLd_lightning((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_LIGHTNING_TIME: //61
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 4);
					gw.setLd_lightning_time((g_bu.hex4toint(nidtmp)));
					nll += 5;
					break;
				case ITEM_LIGHTNING_POWER: //62
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 4);
					gw.setLd_lightning_power(g_bu.hex4toint(nidtmp));
					System.out.println();
					nll += 5;
					break;
				case ITEM_TF_USR1:
					// Each of these items is 3 bytes: a 2-byte temperature followed by that
					// channel's battery byte. nbatttmp is local to this call, so each push sends
					// all eight entries, holding the batteries seen so far in this reply and 0 for
					// the rest.
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 3);
					gw.setLd_onlytempch1(g_bu.hex2toshort(nidtmp));
					nbatttmp[0] = nidtmp[2] & 0xff;
					gw.setBatt_onlytempch(nbatttmp);
					nll += 4;
					break;
				case ITEM_TF_USR2:
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 3);
					gw.setLd_onlytempch2(g_bu.hex2toshort(nidtmp));
					nbatttmp[1] = nidtmp[2] & 0xff;
					gw.setBatt_onlytempch(nbatttmp);
					nll += 4;
					break;
				case ITEM_TF_USR3:
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 3);
					gw.setLd_onlytempch3(g_bu.hex2toshort(nidtmp));
					nbatttmp[2] = nidtmp[2] & 0xff;
					gw.setBatt_onlytempch(nbatttmp);
					nll += 4;
					break;
				case ITEM_TF_USR4:
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 3);
					gw.setLd_onlytempch4(g_bu.hex2toshort(nidtmp));
					nbatttmp[3] = nidtmp[2] & 0xff;
					gw.setBatt_onlytempch(nbatttmp);
					nll += 4;
					break;
				case ITEM_TF_USR5:
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 3);
					gw.setLd_onlytempch5(g_bu.hex2toshort(nidtmp));
					nbatttmp[4] = nidtmp[2] & 0xff;
					gw.setBatt_onlytempch(nbatttmp);
					nll += 4;
					break;
				case ITEM_TF_USR6:
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 3);
					gw.setLd_onlytempch6(g_bu.hex2toshort(nidtmp));
					nbatttmp[5] = nidtmp[2] & 0xff;
					gw.setBatt_onlytempch(nbatttmp);
					nll += 4;
					break;
				case ITEM_TF_USR7:
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 3);
					gw.setLd_onlytempch7(g_bu.hex2toshort(nidtmp));
					nbatttmp[6] = nidtmp[2] & 0xff;
					gw.setBatt_onlytempch(nbatttmp);
					nll += 4;
					break;
				case ITEM_TF_USR8:
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 3);
					gw.setLd_onlytempch8(g_bu.hex2toshort(nidtmp));
					nbatttmp[7] = nidtmp[2] & 0xff;
					gw.setBatt_onlytempch(nbatttmp);
					nll += 4;
					break;
				case ITEM_TF_BATT:
					// One battery byte per channel for all eight channels, replacing any earlier
					// per-channel entries from this reply.
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 8);
					nbatttmp[0] = nidtmp[0] & 0xff;
					nbatttmp[1] = nidtmp[1] & 0xff;
					nbatttmp[2] = nidtmp[2] & 0xff;
					nbatttmp[3] = nidtmp[3] & 0xff;
					nbatttmp[4] = nidtmp[4] & 0xff;
					nbatttmp[5] = nidtmp[5] & 0xff;
					nbatttmp[6] = nidtmp[6] & 0xff;
					nbatttmp[7] = nidtmp[7] & 0xff;
					gw.setBatt_onlytempch(nbatttmp);
					nll += 9;
					break;
				case ITEM_SENSOR_CO2:
					// The 16-byte payload holds Ld_co2_tf in 0-1, humidity in 2, pm10 in 3-4,
					// pm1024 in 5-6, pm25 in 7-8, pm2524 in 9-10, co2 in 11-12, co224 in 13-14 and
					// battery in 15. Each pair is converted from its own 2-byte copy.
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 16);
					gw.setLd_co2_tf(g_bu.hex2toint(Arrays.copyOfRange(nidtmp, 0, 2)));
					gw.setLd_co2_humi((nidtmp[2] & 0x000000FF));
					gw.setLd_co2_pm10(g_bu.hex2toint(Arrays.copyOfRange(nidtmp, 3, 5)));
					gw.setLd_co2_pm1024(g_bu.hex2toint(Arrays.copyOfRange(nidtmp, 5, 7)));
					gw.setLd_co2_pm25(g_bu.hex2toint(Arrays.copyOfRange(nidtmp, 7, 9)));
					gw.setLd_co2_pm2524(g_bu.hex2toint(Arrays.copyOfRange(nidtmp, 9, 11)));
					gw.setLd_co2_co2(g_bu.hex2toint(Arrays.copyOfRange(nidtmp, 11, 13)));
					gw.setLd_co2_co224(g_bu.hex2toint(Arrays.copyOfRange(nidtmp, 13, 15)));
					gw.setLd_co2_batt((nidtmp[15] & 0x000000FF));
					nll += 17;
					break;
				case ITEM_LEAF_WETNESS_CH1:
					gw.setLd_leafch1((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_LEAF_WETNESS_CH2:
					gw.setLd_leafch2((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_LEAF_WETNESS_CH3:
					gw.setLd_leafch3((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_LEAF_WETNESS_CH4:
					gw.setLd_leafch4((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_LEAF_WETNESS_CH5:
					gw.setLd_leafch5((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_LEAF_WETNESS_CH6:
					gw.setLd_leafch6((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_LEAF_WETNESS_CH7:
					gw.setLd_leafch7((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_LEAF_WETNESS_CH8:
					gw.setLd_leafch8((0x000000FF & t_rt4byte[nll + 1]));
					nll += 2;
					break;
				case ITEM_TEMP_CH10:
					System.arraycopy(t_rt4byte, nll + 1, nidtmp, 0, 2);
					gw.setLd_ch10temp(g_bu.hex2toshort(nidtmp));
					nll += 3;
					break;
				default:
					// unknown item, stop parsing
					return;
			}
		}
	}

	private int checkrain(int i) {
		// Turns the INVALID_DATA marker into -1; every other value passes through unchanged.
		return i == Alldefine.INVALID_DATA ? -1 : i;
	}

	/**
	 * Returns the payload length for a history item type, or -1 for any type the switch in
	 * gethis_data_oneblock does not handle. Example: type 14 (WH51 channel 3) gives 2, and type 10
	 * (WH40) gives 16.
	 */
	private static int hisItemLen(int ntype) {
		if (ntype == ITEM_TYPE_INDOOR)
			return ITEM_TYPE_INDOOR_LEN;
		if (ntype == ITEM_TYPE_WH65)
			return ITEM_TYPE_WH65_LEN;
		if (ntype >= ITEM_TYPE_WH31_CH1 && ntype <= ITEM_TYPE_WH31_CH8)
			return ITEM_TYPE_WH31_LEN;
		if (ntype == ITEM_TYPE_WH40)
			return ITEM_TYPE_WH40_LEN;
		if (ntype == ITEM_TYPE_WH41)
			return ITEM_TYPE_WH41_LEN;
		if (ntype >= ITEM_TYPE_WH51_CH1 && ntype <= ITEM_TYPE_WH51_CH16)
			return ITEM_TYPE_WH51_LEN;
		return -1;
	}

	/**
	 * Maps ntype to one step: 0 Start_tcpgwg, 1 Update_cur, 2 Update_setting, 3 Update_upload, 4
	 * Update_uploadmk2, 5 Update_Cal, 6 Update_CH10, 7 Update_Senserid, 8 Update_dev_ver and 9
	 * Update_ble_batt. 100 maps to Update_imgupload, 101 to Update_readostresult and 102 to
	 * Update_readhp10img; any other value does nothing.
	 */
	public class RunTcpgwCMD implements Runnable {
		private int ntype;

		public RunTcpgwCMD(int ntype) {
			this.ntype = ntype;
		}

		@Override
		public void run() {
			// This locks only the new Runnable itself; steps are kept from overlapping because the
			// outer methods are synchronized on the enclosing instance.
			synchronized (this) {
				switch (ntype) {
					case 0:
						Start_tcpgwg();
						break;
					case 1:
						Update_cur();
						break;
					case 2:
						Update_setting();
						break;
					case 3:
						Update_upload();
						break;
					case 4:
						Update_uploadmk2();
						break;
					case 5:
						Update_Cal();
						break;
					case 6:
						Update_CH10();
						break;
					case 7:
						Update_Senserid();
						break;
					case 8:
						Update_dev_ver();
						break;
					case 9:
						Update_ble_batt();
						break;
					case 100:
						Update_imgupload();
						break;
					case 101:
						Update_readostresult();
						break;
					case 102:
						Update_readhp10img();
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Reads both history block tables, stores their UTC values and record counts in gw, and
	 * signals message 8. It then compares the saved read position from the database with the
	 * current end of the tables.
	 */
	public class RunReadhistory implements Runnable {
		@Override
		public void run() {
			synchronized (this) {
				try {
					// Waits 50 ms first, then opens the connection if the socket is null.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				TcpsockGw glotcpsock = gw.getGlotcpsock();
				if (glotcpsock.sockisnull()) {
					Start_tcpgwg();
				}

				int i = 0;
				// Two blocks of 220 entries each, matching the 220-iteration loops below.
				int[][] arrarr_block_count = new int[2][220]; //gw block count
				long[][] arrarr_block_utc = new long[2][220]; //gw block utc
				// An entry stays -1 when its block read fails. A successful read runs the full
				// loop and leaves it at 219.
				int[] arrarr_lastnum = { -1, -1 };
				byte[] bidtmp = new byte[16];

				byte[] arr_recvbyte_block = glotcpsock.ReadBlock_GW(0);
				if (arr_recvbyte_block != null) {
					System.out.println("---------------------------------------ReadBlock_GW(0) ok");
					for (i = 0; i < 220; i++) {
						// Each entry is 16 bytes: a little-endian UTC value in bytes 0-3 and a
						// 12-byte map in bytes 4-15, counted by get_hiscount. The reply must
						// therefore hold 220 × 16 = 3520 bytes.
						System.arraycopy(arr_recvbyte_block, 16 * i, bidtmp, 0, 16);
						arrarr_block_utc[0][i] = ((bidtmp[3] & 0x000000FF) << 24) | ((bidtmp[2] & 0x000000FF) << 16) | ((bidtmp[1] & 0x000000FF) << 8) | ((bidtmp[0] & 0x000000FF));
						arrarr_block_count[0][i] = get_hiscount(Arrays.copyOfRange(bidtmp, 4, 16));
						arrarr_lastnum[0] = i;
					}
				} else {
					System.out.println("---------------------------------------ReadBlock_GW(0) fail");
					// A failed block sends 11 but does not stop the method; the other block is
					// still read, and the failed block keeps zeros in both tables.
					gw.getGw_history_handler().sendEmptyMessage(11);
				}

				arr_recvbyte_block = glotcpsock.ReadBlock_GW(1);
				if (arr_recvbyte_block != null) {
					System.out.println("---------------------------------------ReadBlock_GW(1) ok");
					for (i = 0; i < 220; i++) {
						System.arraycopy(arr_recvbyte_block, 16 * i, bidtmp, 0, 16);
						arrarr_block_utc[1][i] = ((bidtmp[3] & 0x000000FF) << 24) | ((bidtmp[2] & 0x000000FF) << 16) | ((bidtmp[1] & 0x000000FF) << 8) | ((bidtmp[0] & 0x000000FF));
						arrarr_block_count[1][i] = get_hiscount(Arrays.copyOfRange(bidtmp, 4, 16));
						arrarr_lastnum[1] = i;
					}
				} else {
					System.out.println("---------------------------------------ReadBlock_GW(1) fail");
					gw.getGw_history_handler().sendEmptyMessage(11);
				}
				gw.setArr_block_count(arrarr_block_count);
				gw.setArr_block_utc(arrarr_block_utc);
				gw.getGw_history_handler().sendEmptyMessage(8); //map update block

				db = gw.getGwdbhelper();
				// Entries 1, 2 and 3 of the returned array must be numeric strings; they are
				// parsed as the saved block, record and sub record.
				String[] allparam_d = db.readparam(gw.getGw_dev_str());
				int nblocknum_d = Integer.parseInt(allparam_d[1]);
				int nrecord_d = Integer.parseInt(allparam_d[2]);
				int nsubrecord_d = Integer.parseInt(allparam_d[3]);

				// last saved position: block | record | sub record
				int nmin_block = 0;
				int nmin_sub = 0;
				// Only logs; the checks that follow still run.
				if (arrarr_lastnum[0] == -1 && arrarr_lastnum[1] == -1) {
					System.out.println("---------------------------------------No new record");
				}
				// The three checks run in order, and a later match overrides an earlier one. With
				// both tables read, lastnum is {219, 219}: the second check picks block 1 with sub
				// 219, then the third resets to block 0 with sub 219.
				if (arrarr_lastnum[0] < 220 && arrarr_lastnum[1] == 0) {
					//check first
					nmin_block = 0;
					nmin_sub = arrarr_lastnum[0];

				}
				if (arrarr_lastnum[0] == 219 && arrarr_lastnum[1] < 220) {
					//check two
					nmin_block = 1;
					nmin_sub = arrarr_lastnum[1];

				}

				if (arrarr_lastnum[0] < 220 && arrarr_lastnum[1] == 219) {
					//check two
					nmin_block = 0;
					nmin_sub = arrarr_lastnum[0];

				}

				// Only logs; the method continues either way.
				if (nblocknum_d == nmin_block && arrarr_lastnum[nmin_block] == nrecord_d && arrarr_block_count[nmin_block][arrarr_lastnum[nmin_block]] == nsubrecord_d) {
					System.out.println("---------------------------------------No new record");
				}
				// Advances the saved position by one sub record. Sub records run 1 to 96, records
				// 0 to 219, and blocks alternate between 0 and 1. Example: block 0, record 219,
				// sub 96 becomes block 1, record 0, sub 1.
				nsubrecord_d++;
				if (nsubrecord_d > 96) {
					nsubrecord_d = 1;
					nrecord_d++;
					if (nrecord_d > 219) {
						nblocknum_d = nblocknum_d == 0 ? 1 : 0;
						nrecord_d = 0;
					}
				}

				// The paired <= and >= tests together require lastnum to equal the advanced record
				// number.
				if (nblocknum_d == nmin_block && arrarr_lastnum[nmin_block] <= nrecord_d && arrarr_lastnum[nmin_block] >= nrecord_d && arrarr_block_count[nmin_block][arrarr_lastnum[nmin_block]] < nsubrecord_d) {
					nmin_sub = arrarr_block_count[nmin_block][arrarr_lastnum[nmin_block]];
				}

				// Reset for the next batch of records that gethis_data_oneblock adds.
				writehis_count = 0;
				System.out.println("---------------------------------------RunReadhistory");
			}
		}
	}

	/**
	 * Opens the connection if the socket is null, then sends len bytes with WriteByte_GW_OTA. The
	 * array is kept by reference, not copied, so changing it before the thread runs changes what
	 * is sent.
	 */
	public class RunWritebyte_OTA implements Runnable {
		private byte[] bytes;
		private int len;

		public RunWritebyte_OTA(byte[] setcmd, int ncmdlen) {
			this.bytes = setcmd;
			this.len = ncmdlen;
		}

		@Override
		public void run() {
			synchronized (this) {
				TcpsockGw glotcpsock = gw.getGlotcpsock();
				if (glotcpsock.sockisnull()) {
					Start_tcpgwg();
				}
				glotcpsock.WriteByte_GW_OTA(bytes, len);
			}
		}
	}

	/**
	 * Same as RunWritebyte_OTA, but it sends with WriteByte_GW.
	 */
	public class RunWritebyte implements Runnable {
		private byte[] bytes;
		private int len;

		public RunWritebyte(byte[] setcmd, int ncmdlen) {
			this.bytes = setcmd;
			this.len = ncmdlen;
		}

		@Override
		public void run() {
			synchronized (this) {
				TcpsockGw glotcpsock = gw.getGlotcpsock();
				if (glotcpsock.sockisnull()) {
					Start_tcpgwg();
				}
				glotcpsock.WriteByte_GW(bytes, len);
			}
		}
	}

	/**
	 * Sends with tcp_send without first checking the socket or connecting, so it needs a
	 * connection that is already open.
	 */
	public class RunWritebytemk2 implements Runnable {
		private byte[] bytes;
		private int len;

		public RunWritebytemk2(byte[] setcmd, int ncmdlen) {
			this.bytes = setcmd;
			this.len = ncmdlen;
		}

		@Override
		public void run() {
			synchronized (this) {
				TcpsockGw glotcpsock = gw.getGlotcpsock();
				glotcpsock.tcp_send(bytes, len);
			}
		}
	}

}
