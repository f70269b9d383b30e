/*
 * Holds the app's shared constants as static fields: network endpoints, invalid-data markers,
 * sensor slot indices, device command codes, record-operation codes, parameter flags, display-unit
 * codes and fragment identifiers. Only the endpoint fields are non-final, and they are read from
 * system properties once, when the class initializes. A property changed later has no effect
 * unless the field is reassigned. Several names share one numeric code, so a lookup by value alone
 * cannot tell them apart.
 */
package com.drasaria.newnettool.WH2350ALL;

public class Alldefine {
	/**
	 * Fixed addresses and ports the code names. Each defaults to the code's value and can be
	 * pointed elsewhere (for example at 127.0.0.1) with the Java system property named beside it.
	 */
	public static int UDP_port	= Integer.getInteger("newnettool.udp.port", 59387);
	/**
	 * The default is the limited broadcast address, so discovery packets go to every host on the
	 * local segment.
	 */
	public static String DISCOVERY_HOST = System.getProperty("newnettool.discovery.host", "255.255.255.255");
	/**
	 * Integer.getInteger falls back to the default when the property is absent or cannot be
	 * decoded as an integer, so a mistyped value silently keeps the built-in port.
	 */
	public static int DISCOVERY_PORT = Integer.getInteger("newnettool.discovery.port", 46000);
	/**
	 * Shares its default with DISCOVERY_PORT but reads its own property, so setting only one
	 * property splits the two ports.
	 */
	public static int WAKEUP_PORT = Integer.getInteger("newnettool.wakeup.port", 46000);
	public static String AP_HOST = System.getProperty("newnettool.ap.host", "192.168.4.1");
	public static int AP_PORT = Integer.getInteger("newnettool.ap.port", 45000);
	public static String AP_SUBNET = System.getProperty("newnettool.ap.subnet", "192.168.4.");
	public static int AP_REVERSE_PORT = Integer.getInteger("newnettool.ap.reverseport", 49123);
	public static final int  CMD_RESULT				= 0xf0;
	
	/**
	 * Each marker is an all-ones bit pattern of a given width: 16, 12, 11, 8 and 32 bits.
	 * INVALID_DATA_T is instead the largest positive signed 16-bit value.
	 */
	public static final int INVALID_DATA = 0xffff;
	
	public static final int INVALID_DATA_L = 0x0fff;
	
	public static final int INVALID_DATA_W = 0x07ff;
	
	public static final int INVALID_DATA_8 = 0xff;
	
	/**
	 * As a Java int this literal equals -1, so it matches int values only; a long holding
	 * 4294967295 will not compare equal.
	 */
	public static final int INVALID_DATA_32 = 0xffffffff;
	
	public static final int INVALID_DATA_T = 0x7fff;
	

	/**
	 * Sensor slot indices run from 0 to 47 with no gaps. A multichannel sensor's channel n sits at
	 * its CH1 value plus n - 1, e.g. WH31 channel 3 is 6 + 2 = 8. WH31, WH51, WH34 and WH35 have
	 * eight channels; WH41 and WH55 have four.
	 */
	public static final int eWH65_SENSOR= 0;
	public static final int eWH68_SENSOR= 1;
	public static final int eWH80_SENSOR= 2;
	public static final int eWH40_SENSOR= 3;
	public static final int eWH25_SENSOR= 4;
	public static final int eWH26_SENSOR= 5;
	
	public static final int eWH31_SENSORCH1= 6;
	public static final int eWH31_SENSORCH2= 7;
	public static final int eWH31_SENSORCH3= 8;
	public static final int eWH31_SENSORCH4= 9;
	public static final int eWH31_SENSORCH5= 10;
	public static final int eWH31_SENSORCH6= 11;
	public static final int eWH31_SENSORCH7= 12;
	public static final int eWH31_SENSORCH8= 13;
	
	public static final int eWH51_SENSORCH1= 14;
	public static final int eWH51_SENSORCH2= 15;
	public static final int eWH51_SENSORCH3= 16;
	public static final int eWH51_SENSORCH4= 17;
	public static final int eWH51_SENSORCH5= 18;
	public static final int eWH51_SENSORCH6= 19;
	public static final int eWH51_SENSORCH7= 20;
	public static final int eWH51_SENSORCH8= 21;
	
	public static final int eWH41_SENSORCH1= 22;
	public static final int eWH41_SENSORCH2= 23;
	public static final int eWH41_SENSORCH3= 24;
	public static final int eWH41_SENSORCH4= 25;
	
	public static final int eWH57_SENSOR=   26;
	
	public static final int eWH55_SENSORCH1= 27;
	public static final int eWH55_SENSORCH2= 28;
	public static final int eWH55_SENSORCH3= 29;
	public static final int eWH55_SENSORCH4= 30;
	
	public static final int eWH34_SENSORCH1= 31;
	public static final int eWH34_SENSORCH2= 32;
	public static final int eWH34_SENSORCH3= 33;
	public static final int eWH34_SENSORCH4= 34;
	public static final int eWH34_SENSORCH5= 35;
	public static final int eWH34_SENSORCH6= 36;
	public static final int eWH34_SENSORCH7= 37;
	public static final int eWH34_SENSORCH8= 38;
	
	public static final int eWH45_SENSOR=    39;
	
	public static final int eWH35_SENSORCH1= 40;
	public static final int eWH35_SENSORCH2= 41;
	public static final int eWH35_SENSORCH3= 42;
	public static final int eWH35_SENSORCH4= 43;
	public static final int eWH35_SENSORCH5= 44;
	public static final int eWH35_SENSORCH6= 45;
	public static final int eWH35_SENSORCH7= 46;
	public static final int eWH35_SENSORCH8= 47;
	
	public static final int CMD_READ_MAC = 0x26;
	/**
	 * CMD_GW1000_LIVEDATA and CMD_READ_CH1_10 are both 0x27, so a switch cannot hold them as
	 * separate case labels.
	 */
	public static final int CMD_GW1000_LIVEDATA = 0x27;
	public static final int CMD_READ_CH1_10 = 0x27;
	public final static int CMD_READ_CALIBRATION = 0x38;    //读取短接的传感器的参数	校准参数
	public final static int CMD_WRITE_CALIBRATION = 0x39;   //设置短接的传感器的参数	校准参数

	public final static int CMD_READ_SSSS = 0x30;           //读取四个参数
	public final static int CMD_WRITE_SSSS = 0x31;          //设置四个参数
	
	public final static int CMD_READ_RAINDATA = 0x34;       //获取雨量数据
	public final static int CMD_WRITE_RAINDATA = 0x35;      //设置雨量数据
	
	public final static int CMD_READ_GAIN = 0x36;           //读取一组8个字节Gain和偏移
	public final static int CMD_WRITE_GAIN = 0x37;          //设置一组8个字节Gain和偏移
	public final static int CMD_READ_SENSER_ID = 0x3a;      //读取传感器ID
	public final static int CMD_WRITE_SENSER_ID = 0x3b;     //设置传感器ID
	public final static int CMD_READ_SENSER_ID_NEW = 0x3c;
	
	public final static int CMD_READ_CUSTOMIZED = 0x2a;     //获取服务器信息
	public final static int CMD_WRITE_CUSTOMIZED = 0x2b;    //设置服务器信息
	
	public final static int CMD_WRITE_SOILAD = 0x29;		//立即设置土壤传感器的ID、通道号
	public final static int CMD_READ_SOILAD = 0x28;			//立即读取土壤传感器的ID、通道号
	
	public final static int CMD_BROADCAST = 0x12;			//自动搜索网关设备
	public final static int CMD_READ_IMAGE_INTERVAL = 0x84;	 //读取 设备类型：摄像头     参数：间隔时间，单位s
	public final static int CMD_WRITE_IMAGE_INTERVAL = 0x85; //设置 设备类型：摄像头     参数：间隔时间，单位s
	
	public final static int CMD_WRITE_OFFSETWEB = 	 0x83;	 //设置 设备类型：WEB服务器  参数：服务器IP，服务器端口号
	public final static int CMD_READ_OFFSETWEB = 	 0x82;	 //读取 设备类型：WEB服务器  参数：服务器IP，服务器端口号
	public final static int CMD_WRITE_PHOTOGRAPH = 	 0x81;	 //开始拍照  参数：设备ID
	public final static int CMD_READ_OST_RESULT = 	 0x86;
	public final static int CMD_READ_WU_RESULT = 	 0x87;
	public final static int CMD_READ_GPM4_FIR_VER = 	 0x88;

	public final static int CMD_READ_HISTORY_BLOCKA = 0x60; //历史数据 0 ~ 5856
	public final static int CMD_READ_HISTORY_BLOCKB = 0x61; //历史数据 5856 ~ 11712
	
	public final static int CMD_APP_READ_IMAGE = 	0x8b;
	public final static int CMD_APP_WRITE_IMAGE = 	0x8c;
	public final static int CMD_WRITE_BROADCAST_ACK = 	0x8a;
	
	public final static int CMD_READ_VER = 0x50;
	public final static int CMD_READ_WUNDERGROUND = 0x20;
	public final static int CMD_WRITE_WUNDERGROUND = 0x21;
	
	public final static int CMD_READ_WOW = 0x22;
	public final static int CMD_WRITE_WOW = 0x23;
	
	public final static int CMD_READ_WEATHERCLOUD = 0x24;
	public final static int CMD_WRITE_WEATHERCLOUD = 0x25;
	
	public final static int CMD_READ_AMBWEATHER = 0x1e;
	public final static int CMD_WRITE_AMBWEATHER = 0x1f;
	
	/**
	 * 0x0b is also CLEAR_HISTORY further down.
	 */
	public static final int  CMD_EXCHANGE					= 0x0b;
	/**
	 * 0x53 is also CMD_GET_CO2_OFFSET, and 0x54 (CMD_WRITE_TIMEZONE) is also CMD_SET_CO2_OFFSET,
	 * so the code alone cannot tell these pairs apart.
	 */
	public static final int CMD_READ_TIMEZONE = 0x53;
	
	public final static int CMD_WRITE_USR_PATH = 	0x52;	 //写服务器用户名和密码
	public final static int CMD_READ_USR_PATH = 	0x51;	 //读服务器用户名和密码
	
	public final static int CMD_WRITE_TIMEZONE = 0x54;
	
	public final static int CMD_READ_HISTORYDATA = 0x62;
	
	public static final int CMD_WRITE_UPDATE = 0x43;
	
	public static final int CMD_WRITE_OTA_UPGRADE = 0x44;
	public static final int CMD_WRITE_OTA_RAW = 0x45;
	public static final int CMD_WRITE_OTA_END = 0x46;
	public final static int CMD_WRITE_SMARTCONF = 	0x42;
	public final static int CMD_WRITE_RESET = 	0x41;
	public final static int CMD_WRITE_REBOOT = 	0x40;
	
	public final static int CMD_GET_POWERSTATUS = 	0x70;

	public final static int CMD_GET_PM25_OFFSET = 0x2e;
	public final static int CMD_GET_CO2_OFFSET = 0x53;
	public final static int CMD_GET_MulCH_OFFSET = 0x2c;
	
	public final static int CMD_SET_PM25_OFFSET = 0x2f;
	public final static int CMD_SET_CO2_OFFSET = 0x54;
	public final static int CMD_SET_MulCH_OFFSET = 0x2d;

	public final static int CMD_READ_Email_Account = 0x55;
	public final static int CMD_WRITE_Email_Account = 0x56;
	
	/**
	 * Record-operation codes run from 0x01 to 0x0c and are distinct from one another.
	 */
	public final static int READ_EEPROM		=		0x02;					//Read data from eeprom
	public final static int WRITE_EEPROM	=		0x03;					//Write data to eeprom
	public final static int READ_RECORD		=		0x04;					//Read record data
	public static final int READ_MAX		=		0x05;					//Read max data
	public static final int READ_MIN		=		0x06;					//Read min data
	public static final int READ_MAX_DAY	=		0x07;					//Read day max data
	public static final int READ_MIN_DAY	=		0x08;					//Read day min data
	public static final int CLEAR_MAX_MIN_DAY	=	0x09;					//Clear day max/min data
	
	public final static int READ_PARAM		=		0x0c;					//Read param data
	public final static int CLEAR_HISTORY	=		0x0b;
	public final static int PARAM_CHANGED	=		0x0a;					//Param changed
	public static final int TIME_SYNC		=		0x01;					//time synchronization
	
	/**
	 * PARAM_ITEM_CHANGED and PARAM_ITEM_ALARM are both 1; the rest are single bits 2, 4, 8 and 16.
	 * Items can therefore be OR'ed into one mask, e.g. TIMEZONE | HISTORY = 18, and tested with &.
	 */
	public final static int PARAM_ITEM_CHANGED		=	1;
	public final static int PARAM_ITEM_ALARM		=	1;
	public final static int PARAM_ITEM_TIMEZONE		=	2;
	public final static int PARAM_ITEM_PARAM		=	4;
	public final static int PARAM_ITEM_MAX_MIN		=	8;
	public final static int PARAM_ITEM_HISTORY		=	16;

	public final static int CMD_READ_LIVEDATA = 0x32;
	public final static int CMD_WRITE_LIVEDATA = 0x33;
	

	// Parameter unit definitions
	public static final int TEMP_UNIT_C					=	0;
	/**
	 * ItemYAxisValueFormatter tests for 0 as Celsius and treats any other value as Fahrenheit.
	 */
	public static final int TEMP_UNIT_F					=	1;
	
	/**
	 * ItemYAxisValueFormatter labels pressure by these three codes exactly.
	 */
	public static final int BARO_UNIT_HPA				=	0;
	public static final int BARO_UNIT_INHG				=	1;
	public static final int BARO_UNIT_MMHG				=	2;
	
	/**
	 * The chart formatter names only 0, 1 and 3; codes 2, 4 and 5 all print as knots there.
	 */
	public static final int WIND_UNIT_MS				=	0;
	public static final int WIND_UNIT_KMH				=	1;
	public static final int WIND_UNIT_KNOT				=	2;
	public static final int WIND_UNIT_MPH				= 	3;
	public static final int WIND_UNIT_BFT				= 	4;
	public static final int WIND_UNIT_FTS				= 	5;
	
	/**
	 * The chart formatter tests for 0 as mm and labels any other code as inches.
	 */
	public static final int RAIN_UNIT_MM				= 	0;
	public static final int RAIN_UNIT_IN				= 	1;
	
	/**
	 * The chart formatter always labels solar values w/m², whichever of these codes is set.
	 */
	public static final int SOLAR_UNIT_FC 				= 	0;//Solar unit fc
	public static final int SOLAR_UNIT_LUX				= 	1;//Solar unit lux
	public static final int SOLAR_UNIT_WM2          	= 	2;//Solar unit wm2
		
	
	/**
	 * Fragment identifiers run from 1 to 6 with no gaps.
	 */
	public static final int FRAG_DEVLIST		= 		1;
    public static final int FRAG_CUR			= 		2;
    public static final int FRAG_MODEB			= 		3;
    public static final int FRAG_SETTING		= 		4;
    public static final int FRAG_UPLOAD		    = 		5;
    public static final int FRAG_UPLOADMK2		= 		6;

}
