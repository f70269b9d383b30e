package com.drasaria.newnettool.GW;

import android.widget.ImageView;

import com.drasaria.newnettool.Fragment.CurdataGwFragment;
import com.drasaria.newnettool.Fragment.SenserFragment;
import com.drasaria.newnettool.WH2350ALL.Alldefine;
import com.drasaria.newnettool.WH2350ALL.ShareFunc;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ShareFunc for the gateway screens. The formatters are ShareFunc's, in the units the user chose
 * (GlobaGW.m_n*Unit, through WH2350Param), so the calibration screens can parse their text back
 * with the same units. Added here: the channel/sensor formats of the gateway live data, AQI,
 * dew point, feels-like, the date helpers and the history-record byte decoders.
 */
public class ShareFuncMKII extends ShareFunc {

	// US AQI index bands; the concentration breakpoints below pair with them
	private static final int[] AQI_I = {0, 50, 51, 100, 101, 150, 151, 200, 201, 300, 301, 400, 401, 500};
	// PM2.5 in 0.1 ug/m3
	private static final int[] PM25_BP = {0, 120, 121, 354, 355, 554, 555, 1504, 1505, 2504, 2505, 3504, 3505, 5004};
	// PM10 in ug/m3
	private static final int[] PM10_BP = {0, 54, 55, 154, 155, 254, 255, 354, 355, 424, 425, 504, 505, 604};

	public ShareFuncMKII() {

	}

	/**
	 * typ 4 is a channel humidity: anything outside 1..99 (255/65535, or -1 from a signed byte)
	 * gives "None". Other typ as ShareFunc.
	 */
	public String ToInt(int temp, int typ) {
		if (typ == 4)
			return (temp < 1 || temp > 99) ? "None" : temp + " %";
		return super.ToInt(temp, typ);
	}

	/**
	 * typ 0 soil/leaf %, as ShareFunc; typ 1 leak state (0 Normal, else Leak); typ 2 lightning
	 * distance in km (255 = none); typ 3 a 4-byte count (negative = none).
	 */
	public String Tointmkii(int temp, int typ) {
		if (typ == 0)
			return super.Tointmkii(temp, typ);
		if (temp == Alldefine.INVALID_DATA || temp < 0 || (typ != 3 && temp == Alldefine.INVALID_DATA_8))
			return "--.-";
		if (typ == 1)
			return temp == 0 ? "Normal" : "Leak";
		if (typ == 2)
			return temp + " km";
		return String.valueOf(temp);
	}

	public String Toco2(int temp, int typ) {
		if (temp == Alldefine.INVALID_DATA)
			return "--.-";
		return temp + " ppm";
	}

	// Offset in tenths as a bare number, parsed back with Double.parseDouble: 15 gives "1.5"
	public String Tofolkii(int temp) {
		return String.valueOf((float) (temp / 10.0));
	}

	// AQI from PM2.5 in 0.1 ug/m3; -1 when there is no reading
	public int TopmIQAI(int temp) {
		if (temp == Alldefine.INVALID_DATA || temp < 0)
			return -1;
		return toAQI(temp, PM25_BP);
	}

	// AQI from PM10 in 0.1 ug/m3; -1 when there is no reading
	public int Topm10IQAI(int temp) {
		if (temp == Alldefine.INVALID_DATA || temp < 0)
			return -1;
		return toAQI(temp / 10, PM10_BP);
	}

	private int toAQI(int c, int[] bp) {
		for (int i = 0; i < bp.length; i += 2)
			if (c <= bp[i + 1])
				return Math.round((float) (AQI_I[i + 1] - AQI_I[i]) * (c - bp[i]) / (bp[i + 1] - bp[i]) + AQI_I[i]);
		return 500;
	}

	/**
	 * Dew point from humidity (%) and temperature (0.1 °C), the formula of GetRecvData.GetDewpoint,
	 * formatted by ToTemp.
	 */
	public String Todewpoint(int humi, int temp) {
		if (temp == Alldefine.INVALID_DATA || temp < -400 || temp > 600 || humi < 1 || humi > 99)
			return "--.-";
		double t = temp / 10.0;
		double es = Math.pow(10.0, (7.6 * t) / (t + 240.7)) * 6.107 / 10.0;
		double x = Math.log(humi * es / 100.0 / 0.61078);
		return ToTemp((int) Math.round(241.88 * x / (17.558 - x) * 10), 0);
	}

	/**
	 * Apparent temperature: the heat index when hot (26.7 °C and up) with a humidity, else the wind
	 * chill of GetRecvData.GetWindchill (33 °C or below, wind 1.8 m/s or more), else the temperature.
	 */
	public String Tofeellike(int humi, int temp, int wind) {
		if (temp == Alldefine.INVALID_DATA || temp < -400 || temp > 600)
			return "--.-";
		double t = temp / 10.0;
		double v = wind / 10.0;
		double fl = t;
		if (t >= 26.7 && humi >= 1 && humi <= 99) {
			double f = t * 1.8 + 32, r = humi;
			double hi = -42.379 + 2.04901523 * f + 10.14333127 * r - 0.22475541 * f * r - 0.00683783 * f * f
					- 0.05481717 * r * r + 0.00122874 * f * f * r + 0.00085282 * f * r * r - 0.00000199 * f * f * r * r;
			fl = (hi - 32) / 1.8;
		} else if (t <= 33.0 && wind != Alldefine.INVALID_DATA && v >= 1.8) {
			fl = 33.0 - (33.0 - t) * (Math.sqrt(v) * 0.417 + 0.55 - v * 0.0454);
		}
		return ToTemp((int) Math.round(fl * 10), 0);
	}

	// Sensor-id byte of the old live-data frame: "--" for none (0xFF), else hex
	public String tosid(int sid) {
		if (sid == -1 || sid == Alldefine.INVALID_DATA_8)
			return "--";
		return Integer.toHexString(sid & 0xFF).toUpperCase();
	}

	public void func_battimg(ImageView sen_batt, int data, int flag, int senid) {
		SenserFragment.func_battimg(sen_batt, data, flag, senid);
	}

	// The chosen units for the web dashboard link
	public String urlunit() {
		return "&temp_unit=" + GlobaGW.getM_nTempUnit() + "&pressure_unit=" + GlobaGW.getM_nPressureUnit()
				+ "&wind_unit=" + GlobaGW.getM_nWindUnit() + "&rain_unit=" + GlobaGW.getM_nRainUnit()
				+ "&light_unit=" + GlobaGW.getM_nLightUnit();
	}

	/**
	 * Adds n minutes to a "yyyy-MM-dd HH:mm" stamp (history records are n minutes apart). An
	 * unparseable stamp comes back unchanged.
	 */
	public String getDateS(String dateS, int n) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			return sdf.format(new Date(sdf.parse(dateS).getTime() + n * 60000L));
		} catch (ParseException e) {
			e.printStackTrace();
			return dateS;
		}
	}

	public static String timeStamp2Date(String timestampString, String formats) {
		return CurdataGwFragment.timeStamp2Date(timestampString, formats);
	}

	// IEEE-754 single precision, big-endian like every other field of the frames
	public static byte[] float2byte(float f) {
		return ByteBuffer.allocate(4).putFloat(f).array();
	}

	// History-record decoders, high byte first; an all-0xFF value gives the 65535 marker
	public int CharIntII(byte b) {
		return hex1toint(b);
	}

	public int Char2IntII(byte hi, byte lo) {
		return hex2toshort(hi, lo);
	}

	public int Char3IntII(byte hi, byte mid, byte lo) {
		return hex3toint(hi, mid, lo);
	}

	// 00 FF FF FF is the missing marker, as GetRecvData.Char4IntII
	public int Char4IntII(byte b3, byte b2, byte b1, byte b0) {
		if (b3 == 0 && b2 == (byte) 0xFF && b1 == (byte) 0xFF && b0 == (byte) 0xFF)
			return Alldefine.INVALID_DATA;
		return hex4toint(new byte[]{b3, b2, b1, b0});
	}

	/**
	 * A value split into a low byte and nbits high bits (low first); marker (all bits set) gives
	 * 65535. The 10-bit wind direction: CharInt_SP(low, high, 2, 1023).
	 */
	public int CharInt_SP(byte low, byte high, int nbits, int marker) {
		int v = ((high & ((1 << nbits) - 1)) << 8) | (low & 0xFF);
		return v == marker ? Alldefine.INVALID_DATA : v;
	}
}
