/*
 * Formats raw sensor integers into display strings and packs or unpacks the bytes of device
 * frames. ToTemp, ToPressure, ToWind, ToRain, ToLight and Topm take values in tenths of a unit and
 * divide by ten. Most of them then convert to the unit chosen in WH2350Param's static settings.
 * With typ 0 they usually append a unit suffix, and other typ values give the bare number. Invalid
 * markers and out-of-range input show as "--.-". The checksum and hex*to* helpers build and parse
 * the byte frames that TCPSock exchanges.
 */
package com.drasaria.newnettool.WH2350ALL;

import java.math.BigDecimal;

public class ShareFunc {
	/**
	 * par is read for the temperature unit in ToTemp typ 0; every other unit setting is read
	 * statically from WH2350Param.
	 */
	Alldefine def = new Alldefine();
	WH2350Param par = new WH2350Param();

	/**
	 * Ascending limits used by GetUVIIndex: a value below UVI_n falls in band n-1, and anything
	 * from UVI_15 up falls in band 15.
	 */
	private int UVI_0=0;
	private int UVI_1 = 99;
	private int UVI_2 = 540;
	private int UVI_3 = 1000;
	private int UVI_4 = 1400;
	private int UVI_5 = 1843;
	private int UVI_6 = 2292;
	private int UVI_7 = 2734;
	private int UVI_8 = 3138;
	private int UVI_9 = 3648;
	private int UVI_10 = 4196;
	private int UVI_11 = 4707;
	private int UVI_12 = 5209;
	private int UVI_13 = 5735;
	private int UVI_14 = 6276;
	private int UVI_15 = 6778;

	/**
	 * Adds bytes as unsigned values and keeps the low 8 bits. With sign 0 it starts at index 2,
	 * skipping the two 0xFF lead bytes of a TCPSock frame. With any other sign it sums from index
	 * 0, using sum as the index and i as the total. Example: bytes 0x90 and 0x80 add to 0x110,
	 * which returns 0x10.
	 */
	public byte checksum(byte[] sbuf, int size, int sign) {
		int sum = 0;
		int i = 0;
		if (sign == 0) {
			for (i = 2; i < size; i++)
				sum += sbuf[i] & 0xff;
			return (byte) (sum);
		} else {
			i = 0;
			for (sum = 0; sum < size; sum++)
				i += sbuf[sum] & 0xff;
			return (byte) i;
		}
	}

	public ShareFunc() {

	}

	/**
	 * Temperature arrives in tenths of a degree Celsius, and INVALID_DATA_T or anything outside
	 * -400..600 shows "--.-". typ 0 adds " °C" or " °F", and typ 1 gives the bare number. Any
	 * other typ scales by 1.8 without adding 32. Example: 215 with a nonzero temp unit gives
	 * 21.5*1.8+32 = "70.7 °F".
	 */
	public String ToTemp(int temp, int typ) {
		String tempst;
		if (temp == Alldefine.INVALID_DATA_T || temp < -400 || temp > 600)
			tempst = "--.-";
		else if (typ == 0)// 数据计算
		{
			if (par.getM_nTempUnit() != 0)
				tempst =  String
						.valueOf(
								(float) ((float) (temp / 10.0) * 1.8 + 32.0)).toString()
						+ " °F";
			else
				tempst = String.valueOf((float) (temp / 10.0)).toString()
						+ " °C";
		} else if (typ == 1) {
			if (WH2350Param.getM_nTempUnit() != 0)
				tempst = String.valueOf((float) ((float) (temp / 10.0) * 1.8 + 32.0))
						.toString();
			else
				tempst = String.valueOf((float) (temp / 10.0)).toString();
		} else {
			if (WH2350Param.getM_nTempUnit() != 0)
				tempst = String.valueOf((float) ((float) (temp / 10.0) * 1.8)).toString();
			else
				tempst = String.valueOf((float) (temp / 10.0)).toString();
		}
		return tempst;
	}

	/**
	 * The unit conversion runs before the range check, and an out-of-range result is then replaced
	 * by "--.-". Unit 0 shows hPa with one decimal. Units 1 and 2 divide by 33.86388 or 1.33322
	 * and round half-up to two places. Example: 10132 in inHg gives 1013.2/33.86388 = "29.92
	 * inhg".
	 */
	public String ToPressure(int temp, int typ) {
		String tempst;
		String unit;
		if (WH2350Param.getM_nPressureUnit() == 0) {
			tempst = String.valueOf((float) (temp / 10.0)).toString();
			unit = " hpa";
		} else if (WH2350Param.getM_nPressureUnit() == 1) {
			tempst = new BigDecimal((float) ((float) (temp / 10.0) / 33.86388)).setScale(
					2, BigDecimal.ROUND_HALF_UP).toString();
			unit = " inhg";
		} else {
			tempst = new BigDecimal((float) ((float) (temp / 10.0) / 1.33322)).setScale(
					2, BigDecimal.ROUND_HALF_UP).toString();
			unit = " mmhg";
		}

		// typ 0 accepts 3000..20000 and adds the unit. Other typ values accept -8000..8000 and
		// return the number alone.
		if (typ == 0) {
			if (temp == Alldefine.INVALID_DATA || temp < 3000 || temp > 20000)
				tempst = "--.-";
			else
				tempst += unit;
		} else if (temp == Alldefine.INVALID_DATA || temp < -8000 || temp > 8000)
			tempst = "--.-";
		return tempst;

	}

	/**
	 * Wind is in tenths of m/s. Unit 4 picks a Beaufort number by comparing the raw tenths against
	 * fixed limits: 50 is not below 34 but is below 54, giving "3 bft". Units 1 to 3 multiply by
	 * km/h, knot and mph factors and round half-up to two places. Any unit above 4 is treated as
	 * ft/s.
	 */
	public String ToWind(int temp, int typ) {

		String tempst;
		String unit;
		if (WH2350Param.getM_nWindUnit() == 0) {
			tempst = String.valueOf((float) (temp / 10.0)).toString();
			unit = " m/s";
		} else if (WH2350Param.getM_nWindUnit() == 1) {
			tempst = new BigDecimal((float) ((float) (temp / 10.0) * 3.6)).setScale(2,
					BigDecimal.ROUND_HALF_UP).toString();
			unit = " km/h";
		} else if (WH2350Param.getM_nWindUnit() == 2) {
			tempst = new BigDecimal((float) ((float) (temp / 10.0) * 1.943844))
					.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			unit = " knots";
		} else if (WH2350Param.getM_nWindUnit() == 3) {
			tempst = new BigDecimal((float) ((float) (temp / 10.0) * 2.236936)).setScale(
					2, BigDecimal.ROUND_HALF_UP).toString();
			unit = " mph";
		} else if (WH2350Param.getM_nWindUnit() == 4) {
			if (temp < 3)
				tempst = "0";
			else if (temp < 15)
				tempst = "1";
			else if (temp < 34)
				tempst = "2";
			else if (temp < 54)
				tempst = "3";
			else if (temp < 79)
				tempst = "4";
			else if (temp < 107)
				tempst = "5";
			else if (temp < 138)
				tempst = "6";
			else if (temp < 171)
				tempst = "7";
			else if (temp < 207)
				tempst = "8";
			else if (temp < 244)
				tempst = "9";
			else if (temp < 284)
				tempst = "10";
			else if (temp < 326)
				tempst = "11";
			else
				tempst = "12";
			unit = " bft";
		} else {
			tempst = new BigDecimal((float) ((float) (temp / 10.0) * 3.2808)).setScale(
					2, BigDecimal.ROUND_HALF_UP).toString();
			unit = " ft/s";
		}

		// typ 0 rejects INVALID_DATA_T and negatives. Other typ values reject only INVALID_DATA
		// and never add the unit.
		if (typ == 0) {
			if (temp == Alldefine.INVALID_DATA_T || temp < 0)
				tempst = "--.-";
			else
				tempst += unit;
		} else if (temp == Alldefine.INVALID_DATA)
			tempst = "--.-";
		return tempst;

	}

	/**
	 * Rain is in tenths of a millimetre and must lie in 0..99999. Unit 0 shows millimetres with
	 * one decimal. Any other unit divides by 25.4 and rounds to two places, so 254 gives "1.00
	 * inch". Only typ 0 adds the unit.
	 */
	public String ToRain(int temp, int typ) {
		String tempst;
		String unit;
		if (temp == -1 || temp < 0 || temp > 99999)
			return "--.-";
		else if (WH2350Param.getM_nRainUnit() == 0) {
			tempst = String.valueOf((float) (temp / 10.0)).toString();
			unit = " mm";
		} else {
			tempst = new BigDecimal((float) ((float) (temp / 10.0) / 25.4)).setScale(2,
					BigDecimal.ROUND_HALF_UP).toString();
			unit = " inch";
		}

		if (typ == 0)
			tempst += unit;

		return tempst;
	}

	/**
	 * Light is in tenths of a lux, and values below 0, above 11184810 or equal to INVALID_DATA
	 * show "--.-". Unit 1 shows lux and unit 0 divides by 10.76391 for foot-candles. Other units
	 * divide by 126.7. Each result is rounded half-up to two places. Example: 107639 as fc gives
	 * 10763.9/10.76391 = "1000.00 fc".
	 */
	public String ToLight(int temp, int typ) {
		String tempst;
		String unit;
		if (temp == Alldefine.INVALID_DATA || temp < 0 || temp > 11184810)
			return "--.-";
		else {
			if (WH2350Param.getM_nLightUnit() == 1) {
				tempst = new BigDecimal((float) (temp / 10.0)).setScale(2,
						BigDecimal.ROUND_HALF_UP).toString();
				unit = " lux";
			} else if (WH2350Param.getM_nLightUnit() == 0) {
				tempst = new BigDecimal((float) ((float) (temp / 10.0) / 10.76391))
						.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				unit = " fc";
			} else {
				tempst = new BigDecimal((float) ((float) (temp / 10.0) / 126.7)).setScale(
						2, BigDecimal.ROUND_HALF_UP).toString();
				unit = " w/m2";
			}

		}

		if (typ == 0)
			tempst += unit;

		return tempst;
	}

	/**
	 * Whole numbers with no scaling, where typ picks the allowed range and suffix. typ 0 allows
	 * 1..99 with " %", typ 1 allows 0..360 with " °", and typ 2 allows 0..15 bare. Any other typ
	 * returns the number unchecked. Either invalid marker gives "--.-" before any typ is looked
	 * at.
	 */
	public String ToInt(int temp, int typ) {
		String tempst;
		if (temp == Alldefine.INVALID_DATA_8 || temp == Alldefine.INVALID_DATA)
			tempst = "--.-";
		else {
			tempst = String.valueOf(temp).toString();
			if (typ == 0) {
				if (temp < 1 || temp > 99)
					tempst = "--.-";
				else
					tempst += " %";
			} else if (typ == 1) {
				if (temp < 0 || temp > 360)
					tempst = "--.-";
				else
					tempst += " °";
			} else if (typ == 2) {
				if (temp < 0 || temp > 15)
					tempst = "--.-";
				else
					tempst = String.valueOf(temp);
			}
		}
		return tempst;
	}

	/**
	 * Scales hundredths to a plain number, so 125 becomes "1.25".
	 */
	public String Calgian(int temp) {
		if (temp == Alldefine.INVALID_DATA)
			return "--.-";
		return String.valueOf((float) (temp / 100.0)).toString();
	}

	public String Cal1wm2(int temp) {
		if (temp == Alldefine.INVALID_DATA)
			return "--.-";
		 
		return String.valueOf((float) (temp / 10.0)).toString();
	}
	// Split an int into 2 or 4 big-endian bytes
	public  byte[] DatatoByte(int temp,int nlen){
		// Only the low nlen bytes of temp are kept. An nlen other than 2 or 4 returns a
		// zero-filled array of that length. Example: 0x1234 with nlen 2 gives {0x12, 0x34}.
		byte[]   reMsg= new byte[nlen];
			
		if(nlen==2){ 
			reMsg[0]=(byte)(temp>>8);
			reMsg[1]=(byte)temp;
		}else if(nlen==4){
			reMsg[0]=(byte)(temp>>24);
			reMsg[1]=(byte)(temp>>16);
			reMsg[2]=(byte)(temp>>8);
			reMsg[3]=(byte)(temp);
		}		
		
		return reMsg;
	}
	// Sum of the bytes from index 2 up to size, truncated to a byte
	public  int checksum(byte[] sbuf, int size) {
		// Same sum as checksum(sbuf, size, 0), but the byte cast is widened back to int. Totals
		// whose low byte is above 127 therefore come back negative: a low byte of 0xC8 returns
		// -56.
		int sum = 0, i;
		for (i = 2; i < size; i++)
			sum += sbuf[i] & 0xff;
		return (byte) sum;
	}

	/**
	 * typ is ignored, and the unit is always appended.
	 */
	public String Topm(int temp, int typ) {
		if (temp == Alldefine.INVALID_DATA)
			return "--.-";
		return String.valueOf((float) (temp / 10.0)).toString() + " ug/m³" ;

	}
	
	/**
	 * Only INVALID_DATA and values above 100 are rejected, and the value is shown as a whole
	 * percent.
	 */
	public String Tointmkii(int temp, int typ) {
		if (temp == Alldefine.INVALID_DATA || (temp>100)) 
			return "--.-";
		return String.valueOf(temp).toString() + " %" ;

	}
	
	/**
	 * Walks the limits from low to high and returns the first band whose upper limit exceeds nUvi.
	 * Example: 1000 is not below UVI_3 (1000) but is below UVI_4, so it returns 3.
	 */
	private int GetUVIIndex(int nUvi)
	{
		if (nUvi < UVI_1) return 0;
		if (nUvi < UVI_2) return 1;
		if (nUvi < UVI_3) return 2;
		if (nUvi < UVI_4) return 3;
		if (nUvi < UVI_5) return 4;
		if (nUvi < UVI_6) return 5;
		if (nUvi < UVI_7) return 6;
		if (nUvi < UVI_8) return 7;
		if (nUvi < UVI_9) return 8;
		if (nUvi < UVI_10) return 9;
		if (nUvi < UVI_11) return 10;
		if (nUvi < UVI_12) return 11;
		if (nUvi < UVI_13) return 12;
		if (nUvi < UVI_14) return 13;
		if (nUvi < UVI_15) return 14;
		return 15;	
	}
	
	/**
	 * Big-endian, with byte 0 the most significant. XOR works as OR here because each byte sits in
	 * its own 8 bits. Example: 0x00 0x00 0x01 0x02 gives 258.
	 */
	public static int hex4toint(byte[] bRefArr) {
		return ((bRefArr[0] & 0xFF) << 24 ) ^ ((bRefArr[1] & 0xFF) << 16) ^ ((bRefArr[2] & 0xFF) << 8) ^ (bRefArr[3] & 0xFF);
	}
	
	/**
	 * The short cast makes the result signed, so 0xFF 0x38 gives -200 rather than 65336.
	 */
	public static short hex2toshort(byte[] bRefArr)	
		{
		    short shortval;
			shortval = (short) ((bRefArr[0] & 0xFF)<<8 ^ (bRefArr[1] & 0xFF));
			return shortval;				
	}
	
	/**
	 * Unsigned form of hex2toshort, so 0xFF 0x38 gives 65336. No invalid marker is checked here.
	 */
	public static int hex2toint(byte[] bRefArr)	
	{
		return  (((bRefArr[0] & 0xFF) << 8 ) ^  (bRefArr[1] & 0xFF));			
	}

	/**
	 * The invalid marker gives "--", 0 gives "Normal", and any other value gives "Low".
	 */
	public String getbs(int nval)
	{
		String bytemsg;
		if (nval == Alldefine.INVALID_DATA_8)
			bytemsg = "--";
		else if (nval == 0)
			bytemsg = "Normal";
		else
			bytemsg = "Low";
		return   bytemsg;
	}

	/**
	 * Reads the byte as unsigned (0..255) and swaps the 8-bit invalid marker for INVALID_DATA. The
	 * result can then be tested like the wider readers.
	 */
	public   int hex1toint(byte hex)
	{
		int rehex = hex & 0xff;
		if (rehex == Alldefine.INVALID_DATA_8)
			rehex = Alldefine.INVALID_DATA;
		return rehex;
	}
	// Combine two bytes big-endian into an int; 0xFFFF when both are 0xFF
	public  int hex2toint(byte hexH, byte hexL)
	{
		int rehexH = hexH & 0xff;
		int rehexL = hexL & 0xff;

		int rehex = 0;
		// Example: 0x01 0x2C gives 300. A single 0xFF byte, as in 0xFF 0x00, still decodes to
		// 65280.
		if (rehexH == 0xff && rehexL == 0xff)
			rehex = Alldefine.INVALID_DATA;
		else
			rehex = (rehexH << 8) ^ rehexL;
		return rehex;
	}
	// Combine two bytes big-endian into a signed short; 0xFFFF when both are 0xFF
	public  int hex2toshort(byte hexH, byte hexL) {
		int rehexH = hexH & 0xff;
		int rehexL = hexL & 0xff;

		int rehex = 0;
		// The short cast sign-extends, so 0xFE 0x0C gives -500. The pair 0xFF 0xFF is caught first
		// and never reaches the cast.
		if (rehexH == 0xff && rehexL == 0xff)
			rehex = Alldefine.INVALID_DATA;
		else
			rehex = (short) ((rehexH << 8) ^ rehexL);
		return rehex;
	}
	// Combine three bytes big-endian into an int; 0xFFFF when all are 0xFF
	public  int hex3toint(byte hexH, byte hexM, byte hexL) {
		int rehexH = hexH & 0xff;
		int rehexM = hexM & 0xff;
		int rehexL = hexL & 0xff;
		int rehex = 0;
		// Example: 0x01 0x86 0xA0 gives 100000.
		if (rehexH == 0xff && rehexM == 0xff && rehexL == 0xff)
			rehex = Alldefine.INVALID_DATA;
		else
			rehex = (rehexH << 16) ^ (rehexM << 8) ^ rehexL;
		return rehex;
	}
}
