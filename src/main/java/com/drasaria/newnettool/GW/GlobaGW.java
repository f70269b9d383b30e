/*
 * Keeps one shared, process-wide copy of values in private static fields and exposes almost all of
 * them through public static get/set pairs. The values include many ints, strings, floats and int
 * arrays, plus references to a Bitmap, a UDPSock, a TcpsockGw, a DBHelper and several Android
 * Handlers. Setters store what they are given without checks, and getters hand back the stored
 * value or reference, so every caller in the process reads and writes the same data. Five instance
 * methods (initch, initsoilad, initsenserid, initcrmul, inittcp) reset groups of those static
 * fields to sentinel values or freshly allocated arrays. Until the matching init method or setter
 * runs, arrays and object references are null, and strings hold null, "" or "--" depending on
 * their initializer.
 */
package com.drasaria.newnettool.GW;

import android.graphics.Bitmap;
import android.os.Handler;

import com.drasaria.newnettool.DBHelper;
import com.drasaria.newnettool.WH2350ALL.Alldefine;
import com.drasaria.newnettool.WH2350ALL.UDPSock;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance is needed
 * only to call the init methods, because those are not static. Every instance and every static
 * call reach the same fields, so one init call changes the values all other callers see.
 */
public class GlobaGW {
    /**
     * The field holds a Bitmap object, not a byte array. The setter keeps the reference it is
     * given and the getter returns that same object, so any change made to the Bitmap through one
     * reference is seen by every later reader.
     */
    private  static  Bitmap imgupload_byteimg;

    /**
     * nw_uuid, nw_ecomail, nw_ecopsw and nw_ecomac have no initializer, so their getters return
     * null until a setter runs. Callers that compare or concatenate them have to allow for null.
     */
    private  static String nw_uuid;
    private  static String nw_ecomail;
    private  static String nw_ecopsw;
    private  static String  nw_ecomac;
    /**
     * Like the other int fields without an initializer, this one starts at 0 when the class loads.
     * None of the init methods reset it, so it keeps the last value passed to setSe_upimg_ost.
     */
    private  static  int se_upimg_ost;
    /**
     * se_dst and se_ist start at 0 and are left alone by every init method. Their accessors are
     * further down the class, in getSe_dst and getSe_ist.
     */
    private  static int se_dst;
    private  static int se_ist;
    /**
     * Starts at 0. Only setEcolist_display_type changes it, and no init method restores it.
     */
    private  static int ecolist_display_type;
    private  static int se_wrf;
    /**
     * firqes_update and firqes_update_hp10 are separate counters or flags with separate accessor
     * pairs. Setting one has no effect on the other, and both start at 0.
     */
    private  static  int firqes_update;
    private  static  int firqes_update_hp10;
    private  static  int ver_num;




    /**
     * Returns 0 until setFirqes_update stores another value, because the field has no initializer
     * and Java zero-fills static ints.
     */
    public static int getFirqes_update() {
        return firqes_update;
    }

    public static void setFirqes_update(int firqes_update) {
        GlobaGW.firqes_update = firqes_update;
    }

    public static int getSe_upimg_ost() {
        return se_upimg_ost;
    }

    public static void setSe_upimg_ost(int se_upimg_ost) {
        GlobaGW.se_upimg_ost = se_upimg_ost;
    }

    /**
     * Starts as null and has no reset in any init method. Callers reading it through
     * getImgupload_strtz before any set call receive null.
     */
    private  static  String imgupload_strtz;
    /**
     * The four sen_ arrays stay null until initsenserid allocates them with 48 slots each. Their
     * getters return null before that call.
     */
    private  static  int[] sen_senid;
    private  static  int[] sen_batt;
    private  static  int[] sen_singal;
    private  static  int[] sen_sentype;
    /**
     * The explicit null is the same value Java would give anyway. The ad_soil arrays remain null
     * until initsoilad or a setter supplies an array.
     */
    private   static  int[] ad_soil_ad0_ch=null;
    private   static  int[] ad_soil_ad100_ch=null;

    private   static  int[] ad_soil_adnow_ch=null;
    private   static  int[] ad_soil_cus_ch=null;

    /**
     * The field this getter returns is declared a few members further down. Java resolves static
     * field names inside method bodies regardless of textual order, so the order of declarations
     * here has no effect.
     */
    public static int[] getAd_soil_humi_ch() {
        return ad_soil_humi_ch;
    }

    /**
     * Accepts any int array or null with no length check. initsoilad assumes 16 slots, so a
     * shorter array stored here makes index-based readers that expect 16 channels fail with
     * ArrayIndexOutOfBoundsException.
     */
    public static void setAd_soil_humi_ch(int[] ad_soil_humi_ch) {
        GlobaGW.ad_soil_humi_ch = ad_soil_humi_ch;
    }

    private   static  int[] ad_soil_humi_ch=null;

    /**
     * Allocates five new 16-slot arrays and fills them with sentinel values. It is an instance
     * method but writes only static fields, so it resets the soil arrays for every caller. Calling
     * it again discards the current contents.
     */
    public void initsoilad()
    {
        // Each assignment replaces the stored reference. Arrays handed out earlier by the getters
        // keep their old values and are no longer the ones this class holds, so callers must fetch
        // the arrays again after this method runs.
        ad_soil_ad0_ch = new int[16];
        ad_soil_ad100_ch = new int[16];
        ad_soil_adnow_ch = new int[16];
        ad_soil_cus_ch = new int[16];
        ad_soil_humi_ch = new int[16];
        // The loop runs for i = 0 through 15, so all 16 slots in each of the five arrays receive a
        // sentinel and none keeps Java's default of 0.
        for (int i=0;i<16;i++)
        {
            // ad0, ad100, adnow and cus are reset to Alldefine.INVALID_DATA, while the humi array
            // uses a different constant in the next group of assignments.
            ad_soil_ad0_ch[i] = Alldefine.INVALID_DATA;
            ad_soil_ad100_ch[i] = Alldefine.INVALID_DATA;
            ad_soil_adnow_ch[i] = Alldefine.INVALID_DATA;
            ad_soil_cus_ch[i] = Alldefine.INVALID_DATA;
            // The humi array is the only soil array reset to INVALID_DATA_8 rather than
            // INVALID_DATA. Code testing a humi slot for "no value" has to compare against
            // INVALID_DATA_8.
            ad_soil_humi_ch[i] = Alldefine.INVALID_DATA_8;
        }
    }
    /**
     * Returns the stored array itself, not a copy. Writing ad_soil_ad0_ch[i] through the returned
     * reference changes the value every other reader sees.
     */
    public static int[] getAd_soil_ad0_ch() {
        return ad_soil_ad0_ch;
    }

    /**
     * Replaces the stored reference with the caller's array, so later changes the caller makes to
     * its own array are visible through getAd_soil_ad0_ch.
     */
    public static void setAd_soil_ad0_ch(int[] ad_soil_ad0_ch) {
        GlobaGW.ad_soil_ad0_ch = ad_soil_ad0_ch;
    }

    public static int[] getAd_soil_ad100_ch() {
        return ad_soil_ad100_ch;
    }

    public static void setAd_soil_ad100_ch(int[] ad_soil_ad100_ch) {
        GlobaGW.ad_soil_ad100_ch = ad_soil_ad100_ch;
    }

    public static int[] getAd_soil_adnow_ch() {
        return ad_soil_adnow_ch;
    }

    public static void setAd_soil_adnow_ch(int[] ad_soil_adnow_ch) {
        GlobaGW.ad_soil_adnow_ch = ad_soil_adnow_ch;
    }

    public static int[] getAd_soil_cus_ch() {
        return ad_soil_cus_ch;
    }

    public static void setAd_soil_cus_ch(int[] ad_soil_cus_ch) {
        GlobaGW.ad_soil_cus_ch = ad_soil_cus_ch;
    }



    /**
     * Allocates the four 48-slot sensor arrays and fills them with reset values. It touches only
     * static fields, so one call affects every reader. Repeating the call throws away any sensor
     * data gathered before.
     */
    public void initsenserid()
    {
        // All four arrays get the same length of 48. Code that walks them in parallel by index
        // relies on that shared length, which the setters do not enforce.
        sen_senid = new int[48];
        sen_batt = new int[48];
        sen_singal = new int[48];
        sen_sentype = new int[48];
        // With i from 0 to 47, the loop writes every one of the 48 slots in each array.
        for (int i=0;i<48;i++)
        {
            // The int literal 0xffffffff has all 32 bits set, which in Java's two's-complement int
            // is -1. Every sen_senid slot therefore reads as -1 after this call, not as
            // Alldefine.INVALID_DATA.
            sen_senid[i] = 0xffffffff;
            // sen_batt and sen_singal use Alldefine.INVALID_DATA as their reset value, unlike
            // sen_senid and sen_sentype.
            sen_batt[i] = Alldefine.INVALID_DATA;
            sen_singal[i] = Alldefine.INVALID_DATA;
            // New int arrays already hold 0, and this assignment writes 0 again. After the call
            // every sen_sentype slot is 0.
            sen_sentype[i] = 0;
        }
    }
    /**
     * Returns null if initsenserid has not run and no setter has stored an array. Callers must
     * check before indexing.
     */
    public static int[] getSen_senid() {
        return sen_senid;
    }

    /**
     * Takes ownership of the caller's array by reference, so both sides then share one array.
     */
    public static void setSen_senid(int[] sen_senid) {
        GlobaGW.sen_senid = sen_senid;
    }

    public static int[] getSen_batt() {
        return sen_batt;
    }

    public static void setSen_batt(int[] sen_batt) {
        GlobaGW.sen_batt = sen_batt;
    }

    public static int[] getSen_singal() {
        return sen_singal;
    }

    public static void setSen_singal(int[] sen_singal) {
        GlobaGW.sen_singal = sen_singal;
    }
    /**
     * se_wrf starts at 0 and is not reset by any init method.
     */
    public static int getSe_wrf() {
        return se_wrf;
    }

    public static void setSe_wrf(int se_wrf) {
        GlobaGW.se_wrf = se_wrf;
    }

    /**
     * The relay_min and relay_max getters return the string "--" until a setter changes them. The
     * relay_url getters return null, because those fields have no initializer.
     */
    public static String getRelay_min_gw1000() {
        return relay_min_gw1000;
    }

    public static void setRelay_min_gw1000(String relay_min_gw1000) {
        GlobaGW.relay_min_gw1000 = relay_min_gw1000;
    }

    public static String getRelay_min_wh2650() {
        return relay_min_wh2650;
    }

    public static void setRelay_min_wh2650(String relay_min_wh2650) {
        GlobaGW.relay_min_wh2650 = relay_min_wh2650;
    }

    public static String getRelay_max_gw1000() {
        return relay_max_gw1000;
    }

    public static void setRelay_max_gw1000(String relay_max_gw1000) {
        GlobaGW.relay_max_gw1000 = relay_max_gw1000;
    }

    public static String getRelay_max_wh2650() {
        return relay_max_wh2650;
    }

    public static void setRelay_max_wh2650(String relay_max_wh2650) {
        GlobaGW.relay_max_wh2650 = relay_max_wh2650;
    }

    public static String getRelay_url_gw1000_user1() {
        return relay_url_gw1000_user1;
    }

    public static void setRelay_url_gw1000_user1(String relay_url_gw1000_user1) {
        GlobaGW.relay_url_gw1000_user1 = relay_url_gw1000_user1;
    }

    public static String getRelay_url_gw1000_user2() {
        return relay_url_gw1000_user2;
    }

    public static void setRelay_url_gw1000_user2(String relay_url_gw1000_user2) {
        GlobaGW.relay_url_gw1000_user2 = relay_url_gw1000_user2;
    }

    public static String getRelay_url_wh2650_user1() {
        return relay_url_wh2650_user1;
    }

    public static void setRelay_url_wh2650_user1(String relay_url_wh2650_user1) {
        GlobaGW.relay_url_wh2650_user1 = relay_url_wh2650_user1;
    }

    public static String getRelay_url_wh2650_user2() {
        return relay_url_wh2650_user2;
    }

    public static void setRelay_url_wh2650_user2(String relay_url_wh2650_user2) {
        GlobaGW.relay_url_wh2650_user2 = relay_url_wh2650_user2;
    }

    public static String getRelay_url_gw1000_notes() {
        return relay_url_gw1000_notes;
    }

    public static void setRelay_url_gw1000_notes(String relay_url_gw1000_notes) {
        GlobaGW.relay_url_gw1000_notes = relay_url_gw1000_notes;
    }

    public static String getRelay_url_wh2650_notes() {
        return relay_url_wh2650_notes;
    }

    public static void setRelay_url_wh2650_notes(String relay_url_wh2650_notes) {
        GlobaGW.relay_url_wh2650_notes = relay_url_wh2650_notes;
    }
    /**
     * These four strings start as "--", the same placeholder used by the newver_ fields. A caller
     * testing for "not yet received" has to compare with "--" rather than null or "".
     */
    private  static  String relay_min_gw1000 ="--";
    private  static  String relay_min_wh2650 ="--";
    private  static  String relay_max_gw1000 ="--";
    private  static  String relay_max_wh2650 ="--";
    /**
     * The six relay_url strings, including the two notes fields, have no initializer and start as
     * null.
     */
    private  static  String relay_url_gw1000_user1;
    private  static  String relay_url_gw1000_user2;
    private  static  String relay_url_wh2650_user1;
    private  static  String relay_url_wh2650_user2;
    private  static  String relay_url_gw1000_notes;
    private  static  String relay_url_wh2650_notes;




    /**
     * These six ints are 0 at class load. initch sets all of them to Alldefine.INVALID_DATA, so 0
     * is seen only before the first initch call.
     */
    private  static  int ld_pm25ch2;
    private  static  int ld_pm25ch3;
    private  static  int ld_pm25ch4;
    private  static  int ld_pm25avgch2;
    private  static  int ld_pm25avgch3;
    private  static  int ld_pm25avgch4;

    /**
     * The three batteries start at 0 and are set to Alldefine.INVALID_DATA_8 by initch, matching
     * the reset value of batt_pm25_wh41.
     */
    private  static  int batt_pm25_wh41ch2;
    private  static  int batt_pm25_wh41ch3;
    private  static  int batt_pm25_wh41ch4;             // pm25 ch4 batt;
    /**
     * Returns the shared sen_sentype array, which is null until initsenserid or setSen_sentype
     * runs.
     */
    public static int[] getSen_sentype() {
        return sen_sentype;
    }

    public static void setSen_sentype(int[] sen_sentype) {
        GlobaGW.sen_sentype = sen_sentype;
    }

    //uptz parmas;
    public static float getUptz_lat() {
        return uptz_lat;
    }

    /**
     * Stores the float exactly as given, with no range check. A latitude of 95.0f, for example, is
     * kept unchanged.
     */
    public static void setUptz_lat(float uptz_lat) {
        GlobaGW.uptz_lat = uptz_lat;
    }

    public static float getUptz_long() {
        return uptz_long;
    }

    public static void setUptz_long(float uptz_long) {
        GlobaGW.uptz_long = uptz_long;
    }

    public static int getUptz_index() {
        return uptz_index;
    }

    public static void setUptz_index(int uptz_index) {
        GlobaGW.uptz_index = uptz_index;
    }

    public static int getUptz_dst() {
        return uptz_dst;
    }

    public static void setUptz_dst(int uptz_dst) {
        GlobaGW.uptz_dst = uptz_dst;
    }

    public static int getUptz_auto() {
        return uptz_auto;
    }

    public static void setUptz_auto(int uptz_auto) {
        GlobaGW.uptz_auto = uptz_auto;
    }

    /**
     * uptz_lat and uptz_long are floats that start at 0.0f. uptz_index, uptz_dst and uptz_auto are
     * ints that start at 0. No init method resets any of the five.
     */
    private  static  float uptz_lat;
    private  static float uptz_long;
    private  static  int uptz_index;
    private  static  int uptz_dst;
    private  static  int uptz_auto;

    /**
     * Returns null until setImgupload_strtz runs.
     */
    public static String getImgupload_strtz() {
        return imgupload_strtz;
    }

    public static void setImgupload_strtz(String imgupload_strtz) {
        GlobaGW.imgupload_strtz = imgupload_strtz;
    }
    /**
     * Allocates three new 8-slot arrays and zeroes them. Like the other init methods, it writes
     * static state shared by all instances.
     */
    public void initcrmul()
    {
        // A new int[8] in Java is already all zeros. The values are the same after the loop, and
        // only the freshly allocated references differ from before.
        crmul_temp = new int[8];
        crmul_humi= new int[8];
        crmul_pm25= new int[8];

        // i runs from 0 to 7, so 24 slots in total (3 arrays × 8) end at 0.
        for (int i=0;i<8;i++)
        {
            crmul_temp[i] = 0;
            crmul_humi[i] = 0;
            crmul_pm25[i] = 0;
        }
    }

    /**
     * The three crmul arrays are null until initcrmul or a setter assigns them. getCrmul_temp,
     * getCrmul_humi and getCrmul_pm25 return null before then.
     */
    private  static int[] crmul_temp;
    private static  int[] crmul_humi;
    private  static  int[] crmul_pm25;

    /**
     * Hands out the live array. Writes through it change the stored values without any setter
     * call.
     */
    public static int[] getCrmul_temp() {
        return crmul_temp;
    }

    public static void setCrmul_temp(int[] crmul_temp) {
        GlobaGW.crmul_temp = crmul_temp;
    }

    public static int[] getCrmul_humi() {
        return crmul_humi;
    }

    public static void setCrmul_humi(int[] crmul_humi) {
        GlobaGW.crmul_humi = crmul_humi;
    }

    public static int[] getCrmul_pm25() {
        return crmul_pm25;
    }

    public static void setCrmul_pm25(int[] crmul_pm25) {
        GlobaGW.crmul_pm25 = crmul_pm25;
    }
    /**
     * Explicitly 0, the same as Java's default. Not reset by any init method.
     */
    private  static  int globa_ndevVer = 0;

    public static int getGloba_ndevVer() {
        return globa_ndevVer;
    }

    public static void setGloba_ndevVer(int globa_ndevVer) {
        GlobaGW.globa_ndevVer = globa_ndevVer;
    }
    /**
     * The two lu_cus_path fields start as "", so these getters never return null unless a setter
     * stores null.
     */
    public static String getLu_cus_path_ecow() {
        return lu_cus_path_ecow;
    }

    public static void setLu_cus_path_ecow(String lu_cus_path_ecow) {
        GlobaGW.lu_cus_path_ecow = lu_cus_path_ecow;
    }

    public static String getLu_cus_path_wu() {
        return lu_cus_path_wu;
    }

    public static void setLu_cus_path_wu(String lu_cus_path_wu) {
        GlobaGW.lu_cus_path_wu = lu_cus_path_wu;
    }

    /**
     * "" rather than null lets callers call String methods on the value straight away. The setters
     * still accept null.
     */
    private  static  String lu_cus_path_ecow="";
    private  static String lu_cus_path_wu="";

    /**
     * The sun-up and sun-down times are split into separate hour and minute ints. A time such as
     * 6:30 is stored as hour 6 through setImgupload_sunup_hour and minute 30 through
     * setImgupload_sunup_minu.
     */
    public static int getImgupload_sunup_minu() {
        return imgupload_sunup_minu;
    }

    public static void setImgupload_sunup_minu(int imgupload_sunup_minu) {
        GlobaGW.imgupload_sunup_minu = imgupload_sunup_minu;
    }

    public static int getImgupload_sundown_minu() {
        return imgupload_sundown_minu;
    }

    public static void setImgupload_sundown_minu(int imgupload_sundown_minu) {
        GlobaGW.imgupload_sundown_minu = imgupload_sundown_minu;
    }

    public static int getImgupload_sunup_hour() {
        return imgupload_sunup_hour;
    }

    public static void setImgupload_sunup_hour(int imgupload_sunup_hour) {
        GlobaGW.imgupload_sunup_hour = imgupload_sunup_hour;
    }

    public static int getImgupload_sundown_hour() {
        return imgupload_sundown_hour;
    }

    public static void setImgupload_sundown_hour(int imgupload_sundown_hour) {
        GlobaGW.imgupload_sundown_hour = imgupload_sundown_hour;
    }

    /**
     * All four start at 0, which would read as 0:00 for both times. The setters store any int, so
     * out-of-range values like hour 25 are kept as given.
     */
    private  static int imgupload_sunup_minu;
    private  static int imgupload_sundown_minu;
    private  static  int imgupload_sunup_hour;
    private  static  int imgupload_sundown_hour;
    /**
     * The accessors for lu_cus_onoff are much further down, at getLu_cus_onoff. As an int it
     * starts at 0.
     */
    private  static  int lu_cus_onoff;

    /**
     * Returns cr_soil_val, declared further down next to cr_pm25_val. Both start at 0 and are not
     * reset by any init method.
     */
    public static int getCr_soil_val() {
        return cr_soil_val;
    }

    public static void setCr_soil_val(int cr_soil_val) {
        GlobaGW.cr_soil_val = cr_soil_val;
    }

    public static int getCr_pm25_val() {
        return cr_pm25_val;
    }

    public static void setCr_pm25_val(int cr_pm25_val) {
        GlobaGW.cr_pm25_val = cr_pm25_val;
    }

    /**
     * ld_pm25avg is set to Alldefine.INVALID_DATA by initch, so after that call this getter
     * returns the sentinel until a real value is set.
     */
    public static int getLd_pm25avg() {
        return ld_pm25avg;
    }

    public static void setLd_pm25avg(int ld_pm25avg) {
        GlobaGW.ld_pm25avg = ld_pm25avg;
    }

    private  static int ld_pm25avg;

    /**
     * lu_cus_id, lu_cus_psw and lu_cus_server start as "". lu_cus_port, lu_cus_type and
     * lu_cus_interval are ints starting at 0.
     */
    public static String getLu_cus_id() {
        return lu_cus_id;
    }

    public static void setLu_cus_id(String lu_cus_id) {
        GlobaGW.lu_cus_id = lu_cus_id;
    }

    public static String getLu_cus_psw() {
        return lu_cus_psw;
    }

    public static void setLu_cus_psw(String lu_cus_psw) {
        GlobaGW.lu_cus_psw = lu_cus_psw;
    }

    public static String getLu_cus_server() {
        return lu_cus_server;
    }

    public static void setLu_cus_server(String lu_cus_server) {
        GlobaGW.lu_cus_server = lu_cus_server;
    }

    /**
     * lu_cus_port is an int, whereas the matching mb_cus_port further down is a String. Code
     * copying between the two sets has to convert.
     */
    public static int getLu_cus_port() {
        return lu_cus_port;
    }

    public static void setLu_cus_port(int lu_cus_port) {
        GlobaGW.lu_cus_port = lu_cus_port;
    }

    public static int getLu_cus_type() {
        return lu_cus_type;
    }

    public static void setLu_cus_type(int lu_cus_type) {
        GlobaGW.lu_cus_type = lu_cus_type;
    }

    public static int getLu_cus_interval() {
        return lu_cus_interval;
    }

    public static void setLu_cus_interval(int lu_cus_interval) {
        GlobaGW.lu_cus_interval = lu_cus_interval;
    }

    /**
     * The url notes fields have no initializer, so these getters return null until set.
     */
    public static String getUrl_amb_notes() {
        return url_amb_notes;
    }

    public static void setUrl_amb_notes(String url_amb_notes) {
        GlobaGW.url_amb_notes = url_amb_notes;
    }

    public static String getUrl_ew_notes() {
        return url_ew_notes;
    }

    public static void setUrl_ew_notes(String url_ew_notes) {
        GlobaGW.url_ew_notes = url_ew_notes;
    }

    public static String getUrl_gw1000_notes() {
        return url_gw1000_notes;
    }

    public static void setUrl_gw1000_notes(String url_gw1000_notes) {
        GlobaGW.url_gw1000_notes = url_gw1000_notes;
    }

    public static String getUrl_wh2650_notes() {
        return url_wh2650_notes;
    }

    public static void setUrl_wh2650_notes(String url_wh2650_notes) {
        GlobaGW.url_wh2650_notes = url_wh2650_notes;
    }
    /**
     * These six fields are not touched by any init method, so they keep their values across initch
     * and inittcp calls.
     */
    private  static String lu_cus_id="";
    private  static String lu_cus_psw="";
    private  static  String lu_cus_server="";
    private  static int lu_cus_port;
    private static  int lu_cus_type;
    private  static  int lu_cus_interval;


    /**
     * cr_showsoilbn is a boolean starting at false. The getter follows the isXxx naming used for
     * booleans.
     */
    public static boolean isCr_showsoilbn() {
        return cr_showsoilbn;
    }

    public static void setCr_showsoilbn(boolean cr_showsoilbn) {
        GlobaGW.cr_showsoilbn = cr_showsoilbn;
    }

    /**
     * Starts at 0 and becomes Alldefine.INVALID_DATA once initch runs.
     */
    private  static  int ld_AQI;
    private static  boolean cr_showsoilbn;

    public static int getLd_AQI() {
        return ld_AQI;
    }

    public static void setLd_AQI(int ld_AQI) {
        GlobaGW.ld_AQI = ld_AQI;
    }

    /**
     * The three cr_co2 values start at 0 and are outside every init method, so they persist until
     * changed through their setters.
     */
    private  static  int  cr_co2_pm25_val;
    private  static  int  cr_co2_pm10_val;
    private  static  int  cr_co2_co2_val;

    public static int getCr_co2_pm25_val() {
        return cr_co2_pm25_val;
    }

    public static void setCr_co2_pm25_val(int cr_co2_pm25_val) {
        GlobaGW.cr_co2_pm25_val = cr_co2_pm25_val;
    }

    public static int getCr_co2_pm10_val() {
        return cr_co2_pm10_val;
    }

    public static void setCr_co2_pm10_val(int cr_co2_pm10_val) {
        GlobaGW.cr_co2_pm10_val = cr_co2_pm10_val;
    }

    public static int getCr_co2_co2_val() {
        return cr_co2_co2_val;
    }

    public static void setCr_co2_co2_val(int cr_co2_co2_val) {
        GlobaGW.cr_co2_co2_val = cr_co2_co2_val;
    }

    /**
     * The nine ld_co2 getters return 0 before initch and Alldefine.INVALID_DATA after it, until a
     * setter stores a value.
     */
    public static int getLd_co2_tf() {
        return ld_co2_tf;
    }

    public static void setLd_co2_tf(int ld_co2_tf) {
        GlobaGW.ld_co2_tf = ld_co2_tf;
    }

    public static int getLd_co2_humi() {
        return ld_co2_humi;
    }

    public static void setLd_co2_humi(int ld_co2_humi) {
        GlobaGW.ld_co2_humi = ld_co2_humi;
    }

    public static int getLd_co2_pm10() {
        return ld_co2_pm10;
    }

    public static void setLd_co2_pm10(int ld_co2_pm10) {
        GlobaGW.ld_co2_pm10 = ld_co2_pm10;
    }

    public static int getLd_co2_pm1024() {
        return ld_co2_pm1024;
    }

    public static void setLd_co2_pm1024(int ld_co2_pm1024) {
        GlobaGW.ld_co2_pm1024 = ld_co2_pm1024;
    }

    public static int getLd_co2_pm25() {
        return ld_co2_pm25;
    }

    public static void setLd_co2_pm25(int ld_co2_pm25) {
        GlobaGW.ld_co2_pm25 = ld_co2_pm25;
    }

    public static int getLd_co2_pm2524() {
        return ld_co2_pm2524;
    }

    public static void setLd_co2_pm2524(int ld_co2_pm2524) {
        GlobaGW.ld_co2_pm2524 = ld_co2_pm2524;
    }

    public static int getLd_co2_co2() {
        return ld_co2_co2;
    }

    public static void setLd_co2_co2(int ld_co2_co2) {
        GlobaGW.ld_co2_co2 = ld_co2_co2;
    }

    public static int getLd_co2_co224() {
        return ld_co2_co224;
    }

    public static void setLd_co2_co224(int ld_co2_co224) {
        GlobaGW.ld_co2_co224 = ld_co2_co224;
    }

    public static int getLd_co2_batt() {
        return ld_co2_batt;
    }

    public static void setLd_co2_batt(int ld_co2_batt) {
        GlobaGW.ld_co2_batt = ld_co2_batt;
    }

    /**
     * initch resets all nine of these to Alldefine.INVALID_DATA, including ld_co2_batt.
     */
    private  static  int ld_co2_tf;
    private  static  int ld_co2_humi;
    private  static  int ld_co2_pm10;
    private  static  int ld_co2_pm1024;
    private  static  int ld_co2_pm25;
    private  static  int ld_co2_pm2524;
    private  static  int ld_co2_co2;
    private  static  int ld_co2_co224;
    /**
     * ld_co2_batt is reset to INVALID_DATA, whereas most batt_ fields use INVALID_DATA_8 or 0. A
     * check for "no value" here must use INVALID_DATA.
     */
    private  static  int ld_co2_batt;

    /**
     * The mb_ string getters return null until set, because none of those fields has an
     * initializer.
     */
    public static String getMb_wu_id() {
        return mb_wu_id;
    }

    public static void setMb_wu_id(String mb_wu_id) {
        GlobaGW.mb_wu_id = mb_wu_id;
    }

    public static String getMb_wu_psw() {
        return mb_wu_psw;
    }

    public static void setMb_wu_psw(String mb_wu_psw) {
        GlobaGW.mb_wu_psw = mb_wu_psw;
    }

    public static String getMb_wcl_id() {
        return mb_wcl_id;
    }

    public static void setMb_wcl_id(String mb_wcl_id) {
        GlobaGW.mb_wcl_id = mb_wcl_id;
    }

    public static String getMb_wcl_psw() {
        return mb_wcl_psw;
    }

    public static void setMb_wcl_psw(String mb_wcl_psw) {
        GlobaGW.mb_wcl_psw = mb_wcl_psw;
    }

    public static String getMb_device_name() {
        return mb_device_name;
    }

    public static void setMb_device_name(String mb_device_name) {
        GlobaGW.mb_device_name = mb_device_name;
    }

    public static int getBle_display_type() {
        return ble_display_type;
    }

    public static void setBle_display_type(int ble_display_type) {
        GlobaGW.ble_display_type = ble_display_type;
    }

    /**
     * These five strings are null at class load and are never reset by the init methods.
     * ble_display_type is an int starting at 0.
     */
    private  static  String mb_wu_id;
    private  static  String mb_wu_psw;
    private  static String mb_wcl_id;
    private  static  String mb_wcl_psw;
    private  static  String mb_device_name;
    private  static  int ble_display_type;

    public static String getMb_wow_id() {
        return mb_wow_id;
    }

    public static void setMb_wow_id(String mb_wow_id) {
        GlobaGW.mb_wow_id = mb_wow_id;
    }

    public static String getMb_wow_psw() {
        return mb_wow_psw;
    }

    public static void setMb_wow_psw(String mb_wow_psw) {
        GlobaGW.mb_wow_psw = mb_wow_psw;
    }

    public static String getMb_cus_id() {
        return mb_cus_id;
    }

    public static void setMb_cus_id(String mb_cus_id) {
        GlobaGW.mb_cus_id = mb_cus_id;
    }

    public static String getMb_cus_psw() {
        return mb_cus_psw;
    }

    public static void setMb_cus_psw(String mb_cus_psw) {
        GlobaGW.mb_cus_psw = mb_cus_psw;
    }

    public static String getMb_cus_server() {
        return mb_cus_server;
    }

    public static void setMb_cus_server(String mb_cus_server) {
        GlobaGW.mb_cus_server = mb_cus_server;
    }

    public static String getMb_cus_path() {
        return mb_cus_path;
    }

    public static void setMb_cus_path(String mb_cus_path) {
        GlobaGW.mb_cus_path = mb_cus_path;
    }

    public static String getMb_cus_port() {
        return mb_cus_port;
    }

    public static void setMb_cus_port(String mb_cus_port) {
        GlobaGW.mb_cus_port = mb_cus_port;
    }

    public static String getMb_cus_type() {
        return mb_cus_type;
    }

    public static void setMb_cus_type(String mb_cus_type) {
        GlobaGW.mb_cus_type = mb_cus_type;
    }

    public static String getMb_cus_interval() {
        return mb_cus_interval;
    }

    public static void setMb_cus_interval(String mb_cus_interval) {
        GlobaGW.mb_cus_interval = mb_cus_interval;
    }

    public static String getMb_cus_onoff() {
        return mb_cus_onoff;
    }

    public static void setMb_cus_onoff(String mb_cus_onoff) {
        GlobaGW.mb_cus_onoff = mb_cus_onoff;
    }

    public static String getMb_amb_intval() {
        return mb_amb_intval;
    }

    public static void setMb_amb_intval(String mb_amb_intval) {
        GlobaGW.mb_amb_intval = mb_amb_intval;
    }

    /**
     * Every mb_ setting here is a String, including port, type, interval and onoff, so a numeric
     * value such as a port arrives as text and must be parsed by the caller.
     */
    private  static  String mb_wow_id;
    private  static  String mb_wow_psw;
    private  static String mb_cus_id;
    private  static String mb_cus_psw;
    private  static String mb_cus_server;
    private  static String mb_cus_path;
    private  static String mb_cus_port;
    private  static String mb_cus_type;
    private  static String mb_cus_interval;
    private  static  String mb_cus_onoff;
    private  static  String mb_amb_intval;
    /**
     * isreadtcpok is an int, not a boolean, so callers compare it with numbers. It starts at 0.
     */
    private  static int isreadtcpok;
    /**
     * ble_batt_isdc and ble_batt_val are ints starting at 0. Neither is touched by initch.
     */
    private  static  int ble_batt_isdc;
    private  static  int ble_batt_val;
    /**
     * Starts as false. Its getter is named isIsEnter_Cur because the field name already begins
     * with "is".
     */
    private  static  boolean isEnter_Cur;

    public static boolean isIsEnter_Cur() {
        return isEnter_Cur;
    }

    public static void setIsEnter_Cur(boolean isEnter_Cur) {
        GlobaGW.isEnter_Cur = isEnter_Cur;
    }

    /**
     * gw_port_str is declared just below the setter and has no initializer, so the getter returns
     * null until set. inittcp does not reset it.
     */
    public static String getGw_port_str() {
        return gw_port_str;
    }

    public static void setGw_port_str(String gw_port_str) {
        GlobaGW.gw_port_str = gw_port_str;
    }
    private  static  String gw_port_str;

    public static int getBle_batt_isdc() {
        return ble_batt_isdc;
    }

    public static void setBle_batt_isdc(int ble_batt_isdc) {
        GlobaGW.ble_batt_isdc = ble_batt_isdc;
    }

    public static int getBle_batt_val() {
        return ble_batt_val;
    }

    public static void setBle_batt_val(int ble_batt_val) {
        GlobaGW.ble_batt_val = ble_batt_val;
    }

    /**
     * Returns the int flag as stored. No init method changes it.
     */
    public static int getIsreadtcpok() {
        return isreadtcpok;
    }

    public static void setIsreadtcpok(int isreadtcpok) {
        GlobaGW.isreadtcpok = isreadtcpok;
    }



    /**
     * ld_leafch1 to ld_leafch8 each have their own accessor pair. They start at 0, and initch sets
     * all eight to Alldefine.INVALID_DATA.
     */
    public static int getLd_leafch1() {
        return ld_leafch1;
    }

    public static void setLd_leafch1(int ld_leafch1) {
        GlobaGW.ld_leafch1 = ld_leafch1;
    }

    public static int getLd_leafch2() {
        return ld_leafch2;
    }

    public static void setLd_leafch2(int ld_leafch2) {
        GlobaGW.ld_leafch2 = ld_leafch2;
    }

    public static int getLd_leafch3() {
        return ld_leafch3;
    }

    public static void setLd_leafch3(int ld_leafch3) {
        GlobaGW.ld_leafch3 = ld_leafch3;
    }

    public static int getLd_leafch4() {
        return ld_leafch4;
    }

    public static void setLd_leafch4(int ld_leafch4) {
        GlobaGW.ld_leafch4 = ld_leafch4;
    }

    public static int getLd_leafch5() {
        return ld_leafch5;
    }

    public static void setLd_leafch5(int ld_leafch5) {
        GlobaGW.ld_leafch5 = ld_leafch5;
    }

    public static int getLd_leafch6() {
        return ld_leafch6;
    }

    public static void setLd_leafch6(int ld_leafch6) {
        GlobaGW.ld_leafch6 = ld_leafch6;
    }

    public static int getLd_leafch7() {
        return ld_leafch7;
    }

    public static void setLd_leafch7(int ld_leafch7) {
        GlobaGW.ld_leafch7 = ld_leafch7;
    }

    public static int getLd_leafch8() {
        return ld_leafch8;
    }

    public static void setLd_leafch8(int ld_leafch8) {
        GlobaGW.ld_leafch8 = ld_leafch8;
    }

    /**
     * The eight leaf channels are separate scalar fields, not an array, so a loop over channels
     * has to call each getter in turn.
     */
    private  static int ld_leafch1;
    private  static int ld_leafch2;
    private  static  int ld_leafch3;
    private  static  int ld_leafch4;
    private  static  int ld_leafch5;
    private  static  int ld_leafch6;
    private  static  int ld_leafch7;
    private  static  int ld_leafch8;

    /**
     * The url_wh2680 getters return null until set, because the fields have no initializer.
     */
    public static String getUrl_wh2680_user1() {
        return url_wh2680_user1;
    }

    public static void setUrl_wh2680_user1(String url_wh2680_user1) {
        GlobaGW.url_wh2680_user1 = url_wh2680_user1;
    }

    public static String getUrl_wh2680_user2() {
        return url_wh2680_user2;
    }

    public static void setUrl_wh2680_user2(String url_wh2680_user2) {
        GlobaGW.url_wh2680_user2 = url_wh2680_user2;
    }

    public static String getUrl_wh2680_notes() {
        return url_wh2680_notes;
    }

    public static void setUrl_wh2680_notes(String url_wh2680_notes) {
        GlobaGW.url_wh2680_notes = url_wh2680_notes;
    }

    public static String getUrl_wh2650_user1() {
        return url_wh2650_user1;
    }

    public static void setUrl_wh2650_user1(String url_wh2650_user1) {
        GlobaGW.url_wh2650_user1 = url_wh2650_user1;
    }

    public static String getUrl_wh2650_user2() {
        return url_wh2650_user2;
    }

    public static void setUrl_wh2650_user2(String url_wh2650_user2) {
        GlobaGW.url_wh2650_user2 = url_wh2650_user2;
    }

    public static String getUrl_ew_user1() {
        return url_ew_user1;
    }

    public static void setUrl_ew_user1(String url_ew_user1) {
        GlobaGW.url_ew_user1 = url_ew_user1;
    }

    public static String getUrl_ew_user2() {
        return url_ew_user2;
    }

    public static void setUrl_ew_user2(String url_ew_user2) {
        GlobaGW.url_ew_user2 = url_ew_user2;
    }

    /**
     * These accessors sit among the url accessors but read and write the int se_dst, which starts
     * at 0.
     */
    public static int getSe_dst() {
        return se_dst;
    }

    public static void setSe_dst(int se_dst) {
        GlobaGW.se_dst = se_dst;
    }

    public static String getUrl_gw1000_user1() {
        return url_gw1000_user1;
    }

    public static void setUrl_gw1000_user1(String url_gw1000_user1) {
        GlobaGW.url_gw1000_user1 = url_gw1000_user1;
    }

    public static String getUrl_gw1000_user2() {
        return url_gw1000_user2;
    }

    public static void setUrl_gw1000_user2(String url_gw1000_user2) {
        GlobaGW.url_gw1000_user2 = url_gw1000_user2;
    }

    public static String getUrl_amb_user1() {
        return url_amb_user1;
    }

    public static void setUrl_amb_user1(String url_amb_user1) {
        GlobaGW.url_amb_user1 = url_amb_user1;
    }

    public static String getUrl_amb_user2() {
        return url_amb_user2;
    }

    public static void setUrl_amb_user2(String url_amb_user2) {
        GlobaGW.url_amb_user2 = url_amb_user2;
    }

    /**
     * All fifteen url strings in this block have no initializer and start as null. No init method
     * resets them.
     */
    private  static  String url_gw1000_user1;
    private  static String url_gw1000_user2;
    private  static  String url_wh2650_user1;
    private  static String url_wh2650_user2;
    private  static  String url_ew_user1;
    private  static String url_ew_user2;
    private  static  String url_amb_user1;
    private  static String url_amb_user2;
    private  static  String url_amb_notes;
    private  static  String url_gw1000_notes;
    private  static  String url_wh2650_notes;
    private  static  String url_ew_notes;
    private  static  String url_wh2680_notes;
    private  static  String url_wh2680_user1;
    private  static  String url_wh2680_user2;
    /**
     * se_autotz is an int starting at 0, separate from uptz_auto.
     */
    private  static int se_autotz;

    public static int getSe_autotz() {
        return se_autotz;
    }

    public static void setSe_autotz(int se_autotz) {
        GlobaGW.se_autotz = se_autotz;
    }

    /**
     * Returns "--" until setNewver_amb_mk2 runs, as the field's initializer shows.
     */
    public static String getNewver_amb_mk2() {
        return newver_amb_mk2;
    }

    public static void setNewver_amb_mk2(String newver_amb_mk2) {
        GlobaGW.newver_amb_mk2 = newver_amb_mk2;
    }

    public static String getUrl_amb_user1_mk2() {
        return url_amb_user1_mk2;
    }

    public static void setUrl_amb_user1_mk2(String url_amb_user1_mk2) {
        GlobaGW.url_amb_user1_mk2 = url_amb_user1_mk2;
    }

    public static String getUrl_amb_user2_mk2() {
        return url_amb_user2_mk2;
    }

    public static void setUrl_amb_user2_mk2(String url_amb_user2_mk2) {
        GlobaGW.url_amb_user2_mk2 = url_amb_user2_mk2;
    }

    public static String getUrl_amb_notes_mk2() {
        return url_amb_notes_mk2;
    }

    public static void setUrl_amb_notes_mk2(String url_amb_notes_mk2) {
        GlobaGW.url_amb_notes_mk2 = url_amb_notes_mk2;
    }

    /**
     * The "--" placeholder matches the other newver_ fields. The three url_amb_mk2 strings below
     * start as null.
     */
    private  static  String newver_amb_mk2 = "--";
    private  static  String url_amb_user1_mk2;
    private  static  String url_amb_user2_mk2;
    private  static String url_amb_notes_mk2;

    /**
     * lu_ambacc starts as "", not null.
     */
    private  static  String lu_ambacc ="";

    public static String getLu_ambacc() {
        return lu_ambacc;
    }

    public static void setLu_ambacc(String lu_ambacc) {
        GlobaGW.lu_ambacc = lu_ambacc;
    }

    /**
     * Returns "--" until a setter replaces it.
     */
    public static String getNewver_hp10() {
        return newver_hp10;
    }

    public static void setNewver_hp10(String newver_hp10) {
        GlobaGW.newver_hp10 = newver_hp10;
    }

    /**
     * Separate from firqes_update and starting at 0.
     */
    public static int getFirqes_update_hp10() {
        return firqes_update_hp10;
    }

    public static void setFirqes_update_hp10(int firqes_update_hp10) {
        GlobaGW.firqes_update_hp10 = firqes_update_hp10;
    }

    /**
     * Uses the same "--" placeholder as the other version strings.
     */
    private  static  String newver_hp10  ="--";

    public static String getUrl_hp10_user1() {
        return url_hp10_user1;
    }

    public static void setUrl_hp10_user1(String url_hp10_user1) {
        GlobaGW.url_hp10_user1 = url_hp10_user1;
    }

    public static String getUrl_hp10_user2() {
        return url_hp10_user2;
    }

    public static void setUrl_hp10_user2(String url_hp10_user2) {
        GlobaGW.url_hp10_user2 = url_hp10_user2;
    }

    public static String getUrl_hp10_notes() {
        return url_hp10_notes;
    }

    public static void setUrl_hp10_notes(String url_hp10_notes) {
        GlobaGW.url_hp10_notes = url_hp10_notes;
    }

    /**
     * The three hp10 url strings are null until set.
     */
    private static  String url_hp10_user1;
    private static  String url_hp10_user2;
    private static String url_hp10_notes;

    /**
     * Returns 0 until set, because the field is an int with no initializer.
     */
    public static int getEcolist_display_type() {
        return ecolist_display_type;
    }

    public static void setEcolist_display_type(int ecolist_display_type) {
        GlobaGW.ecolist_display_type = ecolist_display_type;
    }



    /**
     * Returns null until setNw_ecomac runs.
     */
    public static String getNw_ecomac() {
        return nw_ecomac;
    }

    public static void setNw_ecomac(String nw_ecomac) {
        GlobaGW.nw_ecomac = nw_ecomac;
    }



    /**
     * initch sets ra_event to -1, so -1 here means initch has run since the last set call.
     */
    public static int getRa_event() {
        return ra_event;
    }

    public static void setRa_event(int ra_event) {
        GlobaGW.ra_event = ra_event;
    }

    /**
     * ra_event starts at 0 and becomes -1 after initch.
     */
    private  static  int ra_event;


    public static String getNw_uuid() {
        return nw_uuid;
    }

    public static void setNw_uuid(String nw_uuid) {
        GlobaGW.nw_uuid = nw_uuid;
    }

    public static String getNw_ecomail() {
        return nw_ecomail;
    }

    public static void setNw_ecomail(String nw_ecomail) {
        GlobaGW.nw_ecomail = nw_ecomail;
    }

    public static String getNw_ecopsw() {
        return nw_ecopsw;
    }

    public static void setNw_ecopsw(String nw_ecopsw) {
        GlobaGW.nw_ecopsw = nw_ecopsw;
    }

    /**
     * Returns the stored Bitmap reference, which is null until setImgupload_byteimg runs.
     */
    public static Bitmap getImgupload_byteimg() {
        return imgupload_byteimg;
    }

    public static void setImgupload_byteimg(Bitmap imgupload_byteimg) {
        GlobaGW.imgupload_byteimg = imgupload_byteimg;
    }

    /**
     * Its accessors come later, at getLd_daywindmax. initch sets it to Alldefine.INVALID_DATA.
     */
    private  static  int ld_daywindmax;


    /**
     * Returns "--" until set.
     */
    public static String getNewver_ws1900() {
        return newver_ws1900;
    }

    public static void setNewver_ws1900(String newver_ws1900) {
        GlobaGW.newver_ws1900 = newver_ws1900;
    }

    /**
     * Returns null until initch allocates the 16-slot array or a setter supplies one.
     */
    public static int[] getBatt_onlytempch() {
        return batt_onlytempch;
    }

    public static void setBatt_onlytempch(int[] batt_onlytempch) {
        GlobaGW.batt_onlytempch = batt_onlytempch;
    }

    private  static  String newver_ws1900 ="--";
    /**
     * The C-style declarator int name[] means the same as int[] name. The array stays null until
     * initch.
     */
    private  static  int batt_onlytempch[] = null;

    /**
     * The eight ld_onlytempch getters return 0 before initch and Alldefine.INVALID_DATA after it.
     */
    public static int getLd_onlytempch1() {
        return ld_onlytempch1;
    }

    public static void setLd_onlytempch1(int ld_onlytempch1) {
        GlobaGW.ld_onlytempch1 = ld_onlytempch1;
    }

    public static int getLd_onlytempch2() {
        return ld_onlytempch2;
    }

    public static void setLd_onlytempch2(int ld_onlytempch2) {
        GlobaGW.ld_onlytempch2 = ld_onlytempch2;
    }

    public static int getLd_onlytempch3() {
        return ld_onlytempch3;
    }

    public static void setLd_onlytempch3(int ld_onlytempch3) {
        GlobaGW.ld_onlytempch3 = ld_onlytempch3;
    }

    public static int getLd_onlytempch4() {
        return ld_onlytempch4;
    }

    public static void setLd_onlytempch4(int ld_onlytempch4) {
        GlobaGW.ld_onlytempch4 = ld_onlytempch4;
    }

    public static int getLd_onlytempch5() {
        return ld_onlytempch5;
    }

    public static void setLd_onlytempch5(int ld_onlytempch5) {
        GlobaGW.ld_onlytempch5 = ld_onlytempch5;
    }

    public static int getLd_onlytempch6() {
        return ld_onlytempch6;
    }

    public static void setLd_onlytempch6(int ld_onlytempch6) {
        GlobaGW.ld_onlytempch6 = ld_onlytempch6;
    }

    public static int getLd_onlytempch7() {
        return ld_onlytempch7;
    }

    public static void setLd_onlytempch7(int ld_onlytempch7) {
        GlobaGW.ld_onlytempch7 = ld_onlytempch7;
    }

    public static int getLd_onlytempch8() {
        return ld_onlytempch8;
    }

    public static void setLd_onlytempch8(int ld_onlytempch8) {
        GlobaGW.ld_onlytempch8 = ld_onlytempch8;
    }

    /**
     * These eight are scalar fields, and they are independent of batt_onlytempch, which has 16
     * slots.
     */
    private  static  int ld_onlytempch1;
    private  static  int ld_onlytempch2;
    private  static  int ld_onlytempch3;
    private  static  int ld_onlytempch4;
    private  static  int ld_onlytempch5;
    private  static  int ld_onlytempch6;
    private  static  int ld_onlytempch7;
    private  static  int ld_onlytempch8;

    /**
     * Returns 0 before initch and Alldefine.INVALID_DATA after it, until set.
     */
    public static int getLd_daywindmax() {
        return ld_daywindmax;
    }

    public static void setLd_daywindmax(int ld_daywindmax) {
        GlobaGW.ld_daywindmax = ld_daywindmax;
    }

    /**
     * The ws1900 url getters return null until set.
     */
    public static String getUrl_ws1900_user1() {
        return url_ws1900_user1;
    }

    public static void setUrl_ws1900_user1(String url_ws1900_user1) {
        GlobaGW.url_ws1900_user1 = url_ws1900_user1;
    }

    public static String getUrl_ws1900_user2() {
        return url_ws1900_user2;
    }

    public static void setUrl_ws1900_user2(String url_ws1900_user2) {
        GlobaGW.url_ws1900_user2 = url_ws1900_user2;
    }

    public static String getUrl_ws1900_notes() {
        return url_ws1900_notes;
    }

    public static void setUrl_ws1900_notes(String url_ws1900_notes) {
        GlobaGW.url_ws1900_notes = url_ws1900_notes;
    }

    /**
     * ld_leakch1 to ld_leakch4 are reset to Alldefine.INVALID_DATA by initch.
     */
    public static int getLd_leakch1() {
        return ld_leakch1;
    }

    public static void setLd_leakch1(int ld_leakch1) {
        GlobaGW.ld_leakch1 = ld_leakch1;
    }

    public static int getLd_leakch2() {
        return ld_leakch2;
    }

    public static void setLd_leakch2(int ld_leakch2) {
        GlobaGW.ld_leakch2 = ld_leakch2;
    }

    public static int getLd_leakch3() {
        return ld_leakch3;
    }

    public static void setLd_leakch3(int ld_leakch3) {
        GlobaGW.ld_leakch3 = ld_leakch3;
    }

    public static int getLd_leakch4() {
        return ld_leakch4;
    }

    public static void setLd_leakch4(int ld_leakch4) {
        GlobaGW.ld_leakch4 = ld_leakch4;
    }

    /**
     * ld_lightning and ld_lightning_power reset to Alldefine.INVALID_DATA, but ld_lightning_time
     * uses a different reset value in initch.
     */
    public static int getLd_lightning() {
        return ld_lightning;
    }

    public static void setLd_lightning(int ld_lightning) {
        GlobaGW.ld_lightning = ld_lightning;
    }

    /**
     * Returns the live 4-slot array created by initch, or null before that.
     */
    public static int[] getBatt_wh55ch() {
        return batt_wh55ch;
    }

    public static void setBatt_wh55ch(int[] batt_wh55ch) {
        GlobaGW.batt_wh55ch = batt_wh55ch;
    }

    /**
     * ld_lightning_time is a long, unlike the other ld_ fields, so callers storing it in an int
     * would truncate values above Integer.MAX_VALUE.
     */
    public static long getLd_lightning_time() {
        return ld_lightning_time;
    }

    public static void setLd_lightning_time(long ld_lightning_time) {
        GlobaGW.ld_lightning_time = ld_lightning_time;
    }

    public static int getLd_lightning_power() {
        return ld_lightning_power;
    }

    public static void setLd_lightning_power(int ld_lightning_power) {
        GlobaGW.ld_lightning_power = ld_lightning_power;
    }

    /**
     * The leak channels are four separate scalar ints.
     */
    private  static  int ld_leakch1;
    private  static  int ld_leakch2;
    private  static  int ld_leakch3;
    private  static  int ld_leakch4;

    private  static  String url_ws1900_notes;

    private  static String url_ws1900_user1;
    private  static String url_ws1900_user2;
    /**
     * ld_lightning is an int. batt_wh55ch holds one battery value per slot for the four slots
     * initch creates.
     */
    private  static int ld_lightning;
    private  static int[] batt_wh55ch;

    /**
     * Being a long, this field's reset value from initch is 0xffffL, which equals 65535.
     */
    private  static long ld_lightning_time;
    private  static int ld_lightning_power;

    /**
     * ra_rate starts at 0 and becomes -1 after initch.
     */
    public static int getRa_rate() {
        return ra_rate;
    }

    public static void setRa_rate(int ra_rate) {
        GlobaGW.ra_rate = ra_rate;
    }

    private  static  int ra_rate;

    /**
     * Starts at 0 and becomes Alldefine.INVALID_DATA_8 after initch.
     */
    public static int getBatt_wind_wh68() {
        return batt_wind_wh68;
    }

    public static void setBatt_wind_wh68(int batt_wind_wh68) {
        GlobaGW.batt_wind_wh68 = batt_wind_wh68;
    }

    private  static  int batt_wind_wh68;
    /**
     * The ten ld_chNtemp getters return 0 before initch and Alldefine.INVALID_DATA after it.
     * Channels are numbered 1 to 10, with no channel 0.
     */
    public static int getLd_ch1temp() {
        return ld_ch1temp;
    }

    public static void setLd_ch1temp(int ld_ch1temp) {
        GlobaGW.ld_ch1temp = ld_ch1temp;
    }

    public static int getLd_ch2temp() {
        return ld_ch2temp;
    }

    public static void setLd_ch2temp(int ld_ch2temp) {
        GlobaGW.ld_ch2temp = ld_ch2temp;
    }

    public static int getLd_ch3temp() {
        return ld_ch3temp;
    }

    public static void setLd_ch3temp(int ld_ch3temp) {
        GlobaGW.ld_ch3temp = ld_ch3temp;
    }

    public static int getLd_ch4temp() {
        return ld_ch4temp;
    }

    public static void setLd_ch4temp(int ld_ch4temp) {
        GlobaGW.ld_ch4temp = ld_ch4temp;
    }

    public static int getLd_ch5temp() {
        return ld_ch5temp;
    }

    public static void setLd_ch5temp(int ld_ch5temp) {
        GlobaGW.ld_ch5temp = ld_ch5temp;
    }

    public static int getLd_ch6temp() {
        return ld_ch6temp;
    }

    public static void setLd_ch6temp(int ld_ch6temp) {
        GlobaGW.ld_ch6temp = ld_ch6temp;
    }

    public static int getLd_ch7temp() {
        return ld_ch7temp;
    }

    public static void setLd_ch7temp(int ld_ch7temp) {
        GlobaGW.ld_ch7temp = ld_ch7temp;
    }

    public static int getLd_ch8temp() {
        return ld_ch8temp;
    }

    public static void setLd_ch8temp(int ld_ch8temp) {
        GlobaGW.ld_ch8temp = ld_ch8temp;
    }

    public static int getLd_ch9temp() {
        return ld_ch9temp;
    }

    public static void setLd_ch9temp(int ld_ch9temp) {
        GlobaGW.ld_ch9temp = ld_ch9temp;
    }

    public static int getLd_ch10temp() {
        return ld_ch10temp;
    }

    public static void setLd_ch10temp(int ld_ch10temp) {
        GlobaGW.ld_ch10temp = ld_ch10temp;
    }

    /**
     * Like the temperature channels, ld_ch1humi to ld_ch10humi reset to Alldefine.INVALID_DATA in
     * initch.
     */
    public static int getLd_ch1humi() {
        return ld_ch1humi;
    }

    public static void setLd_ch1humi(int ld_ch1humi) {
        GlobaGW.ld_ch1humi = ld_ch1humi;
    }

    public static int getLd_ch2humi() {
        return ld_ch2humi;
    }

    public static void setLd_ch2humi(int ld_ch2humi) {
        GlobaGW.ld_ch2humi = ld_ch2humi;
    }

    public static int getLd_ch3humi() {
        return ld_ch3humi;
    }

    public static void setLd_ch3humi(int ld_ch3humi) {
        GlobaGW.ld_ch3humi = ld_ch3humi;
    }

    public static int getLd_ch4humi() {
        return ld_ch4humi;
    }

    public static void setLd_ch4humi(int ld_ch4humi) {
        GlobaGW.ld_ch4humi = ld_ch4humi;
    }

    public static int getLd_ch5humi() {
        return ld_ch5humi;
    }

    public static void setLd_ch5humi(int ld_ch5humi) {
        GlobaGW.ld_ch5humi = ld_ch5humi;
    }

    public static int getLd_ch6humi() {
        return ld_ch6humi;
    }

    public static void setLd_ch6humi(int ld_ch6humi) {
        GlobaGW.ld_ch6humi = ld_ch6humi;
    }

    public static int getLd_ch7humi() {
        return ld_ch7humi;
    }

    public static void setLd_ch7humi(int ld_ch7humi) {
        GlobaGW.ld_ch7humi = ld_ch7humi;
    }

    public static int getLd_ch8humi() {
        return ld_ch8humi;
    }

    public static void setLd_ch8humi(int ld_ch8humi) {
        GlobaGW.ld_ch8humi = ld_ch8humi;
    }

    public static int getLd_ch9humi() {
        return ld_ch9humi;
    }

    public static void setLd_ch9humi(int ld_ch9humi) {
        GlobaGW.ld_ch9humi = ld_ch9humi;
    }

    public static int getLd_ch10humi() {
        return ld_ch10humi;
    }

    public static void setLd_ch10humi(int ld_ch10humi) {
        GlobaGW.ld_ch10humi = ld_ch10humi;
    }

    /**
     * Ten temperature fields and, below, ten humidity fields are kept as scalars rather than
     * arrays, so adding a channel means adding a field, an accessor pair and a line in initch.
     */
    private  static  int ld_ch1temp;
    private  static  int ld_ch2temp;
    private  static  int ld_ch3temp;
    private  static  int ld_ch4temp;
    private  static  int ld_ch5temp;
    private  static  int ld_ch6temp;
    private  static  int ld_ch7temp;
    private  static  int ld_ch8temp;
    private  static  int ld_ch9temp;
    private  static  int ld_ch10temp;


    private  static  int ld_ch1humi;
    private  static  int ld_ch2humi;
    private  static  int ld_ch3humi;
    private  static  int ld_ch4humi;
    private  static  int ld_ch5humi;
    private  static  int ld_ch6humi;
    private  static  int ld_ch7humi;
    private  static  int ld_ch8humi;
    private  static  int ld_ch9humi;
    private  static  int ld_ch10humi;


    /**
     * The method has the same name as the field it returns. Java keeps field and method names in
     * separate namespaces, so this compiles and returns the boolean.
     */
    public static boolean islinkdevsuc() {
        return islinkdevsuc;
    }

    public static void setIslinkdevsuc(boolean islinkdevsuc) {
        GlobaGW.islinkdevsuc = islinkdevsuc;
    }

    /**
     * Starts as false and is not reset by any init method.
     */
    private  static  boolean islinkdevsuc =false;

    /**
     * batt_pm25_wh41 is reset to Alldefine.INVALID_DATA_8 by initch, the same value as its ch2 to
     * ch4 counterparts.
     */
    public static int getBatt_pm25_wh41() {
        return batt_pm25_wh41;
    }

    public static void setBatt_pm25_wh41(int batt_pm25_wh41) {
        GlobaGW.batt_pm25_wh41 = batt_pm25_wh41;
    }

    private  static  int batt_pm25_wh41;               // pm25 ch1 batt;




    /**
     * Shares its name with the field, as islinkdevsuc does, and returns the stored boolean.
     */
    public static boolean issuccessdev() {
        return issuccessdev;
    }

    public static void setIssuccessdev(boolean issuccessdev) {
        GlobaGW.issuccessdev = issuccessdev;
    }

    /**
     * Starts as false and only setIssuccessdev changes it.
     */
    private  static  boolean issuccessdev=false;

    /**
     * Returns the int last stored, starting from 0.
     */
    public static int getGw_mb_sendmsg300() {
        return gw_mb_sendmsg300;
    }

    public static void setGw_mb_sendmsg300(int gw_mb_sendmsg300) {
        GlobaGW.gw_mb_sendmsg300 = gw_mb_sendmsg300;
    }

    private static  int  gw_mb_sendmsg300 = 0;

    /**
     * Returns the single shared UDPSock reference, which is null until setGloudpsock runs. Every
     * caller that reads it uses the same socket object.
     */
    public static UDPSock getGloudpsock() {
        return gloudpsock;
    }

    public static void setGloudpsock(UDPSock gloudpsock) {
        GlobaGW.gloudpsock = gloudpsock;
    }

    /**
     * Replacing this reference through the setter does not close or otherwise touch the UDPSock it
     * held before.
     */
    private  static UDPSock gloudpsock = null;

    /**
     * The stage_ booleans all start as false and are changed only through their setters.
     */
    public static boolean isStage_mb_goto_entercur() {
        return stage_mb_goto_entercur;
    }

    public static void setStage_mb_goto_entercur(boolean stage_mb_goto_entercur) {
        GlobaGW.stage_mb_goto_entercur = stage_mb_goto_entercur;
    }

    private  static  boolean stage_mb_goto_entercur = false;

    /**
     * gw_mb_strtolinkssid and gw_mb_devssid start as "", so their getters return "" rather than
     * null before the first set.
     */
    public static String getGw_mb_strtolinkssid() {
        return gw_mb_strtolinkssid;
    }

    public static void setGw_mb_strtolinkssid(String gw_mb_strtolinkssid) {
        GlobaGW.gw_mb_strtolinkssid = gw_mb_strtolinkssid;
    }

    private  static  String gw_mb_strtolinkssid = "";

    public static String getGw_mb_nowlinkssid() {
        return gw_mb_nowlinkssid;
    }

    public static void setGw_mb_nowlinkssid(String gw_mb_nowlinkssid) {
        GlobaGW.gw_mb_nowlinkssid = gw_mb_nowlinkssid;
    }

    /**
     * Unlike the other ssid strings, this one starts as the text "true" rather than "". A
     * comparison against "" or null will not match its initial value.
     */
    private  static  String gw_mb_nowlinkssid = "true";

    public static boolean isStage_mb_journey() {
        return stage_mb_journey;
    }

    public static void setStage_mb_journey(boolean stage_mb_journey) {
        GlobaGW.stage_mb_journey = stage_mb_journey;
    }

    /**
     * stage_mb_journey starts as false.
     */
    private  static  boolean stage_mb_journey =false;

    public static boolean isStage_ismb() {
        return stage_ismb;
    }

    public static void setStage_ismb(boolean stage_ismb) {
        GlobaGW.stage_ismb = stage_ismb;
    }

    /**
     * stage_ismb starts as false.
     */
    private  static  boolean stage_ismb=false;

    public static String getGw_mb_devssid() {
        return gw_mb_devssid;
    }

    public static void setGw_mb_devssid(String gw_mb_devssid) {
        GlobaGW.gw_mb_devssid = gw_mb_devssid;
    }

    private  static String gw_mb_devssid = "";

    /**
     * Returns 0 until set, because the field is initialized to 0.
     */
    public static int getGw_mb_devtype() {
        return gw_mb_devtype;
    }

    public static void setGw_mb_devtype(int gw_mb_devtype) {
        GlobaGW.gw_mb_devtype = gw_mb_devtype;
    }

    private static  int gw_mb_devtype=0;

    /**
     * reg_interface_type starts at 0 and has no reset.
     */
    public static int getReg_interface_type() {
        return reg_interface_type;
    }

    public static void setReg_interface_type(int reg_interface_type) {
        GlobaGW.reg_interface_type = reg_interface_type;
    }

    private static  int reg_interface_type;


    /**
     * gw_mbtiponoff is an int starting at 0.
     */
    public static int getGw_mbtiponoff() {
        return gw_mbtiponoff;
    }

    public static void setGw_mbtiponoff(int gw_mbtiponoff) {
        GlobaGW.gw_mbtiponoff = gw_mbtiponoff;
    }

    private  static  int gw_mbtiponoff=0;

    /**
     * live_stationid, reg_id and reg_pw start as "", so their getters return "" before any set
     * call.
     */
    public static String getLive_stationid() {
        return live_stationid;
    }

    public static void setLive_stationid(String live_stationid) {
        GlobaGW.live_stationid = live_stationid;
    }

    public static String getReg_id() {
        return reg_id;
    }

    public static void setReg_id(String reg_id) {
        GlobaGW.reg_id = reg_id;
    }

    public static String getReg_pw() {
        return reg_pw;
    }

    public static void setReg_pw(String reg_pw) {
        GlobaGW.reg_pw = reg_pw;
    }

    private  static  String reg_id="";
    private  static  String reg_pw="";
    private  static  String live_stationid="";

    /**
     * Returns the stored android.os.Handler or null. A caller that posts through it must check for
     * null, because nothing here registers a Handler by default.
     */
    public static Handler getGw_wulive_handler() {
        return gw_wulive_handler;
    }

    public static void setGw_wulive_handler(Handler gw_wulive_handler) {
        GlobaGW.gw_wulive_handler = gw_wulive_handler;
    }

    /**
     * The static field keeps the Handler reachable until a later set call replaces it, for example
     * with null.
     */
    private  static  Handler gw_wulive_handler=null;

    /**
     * cr_uv_gain, cr_wind_gain and cr_rain_gain are declared further down with the other cr_
     * fields and start at 0.
     */
    public static int getCr_uv_gain() {
        return cr_uv_gain;
    }

    public static void setCr_uv_gain(int cr_uv_gain) {
        GlobaGW.cr_uv_gain = cr_uv_gain;
    }

    public static int getCr_wind_gain() {
        return cr_wind_gain;
    }

    public static void setCr_wind_gain(int cr_wind_gain) {
        GlobaGW.cr_wind_gain = cr_wind_gain;
    }

    public static int getCr_rain_gain() {
        return cr_rain_gain;
    }

    public static void setCr_rain_gain(int cr_rain_gain) {
        GlobaGW.cr_rain_gain = cr_rain_gain;
    }

    /**
     * newver_amb and newver_easyweather start as "--", like every newver_ string in this class.
     */
    private static String newver_amb = "--";
    private static String newver_easyweather = "--";

    public static String getNewver_amb() {
        return newver_amb;
    }

    public static void setNewver_amb(String newver_amb) {
        GlobaGW.newver_amb = newver_amb;
    }

    public static String getNewver_easyweather() {
        return newver_easyweather;
    }

    public static void setNewver_easyweather(String newver_easyweather) {
        GlobaGW.newver_easyweather = newver_easyweather;
    }

    public static String getNewver_wh2680() {
        return newver_wh2680;
    }

    public static void setNewver_wh2680(String newver_wh2680) {
        GlobaGW.newver_wh2680 = newver_wh2680;
    }

    /**
     * The six version strings here start as "--". The accessors for newver_wh0260 and
     * newver_gw1000 appear further down.
     */
    private  static  String newver_wh2680 = "--";
    private  static  String newver_weaterstion = "--";
    private  static  String newver_wh2650 = "--";
    private  static  String newver_wh2660 = "--";
    private  static  String newver_wh0260 = "--";
    private  static  String newver_gw1000 = "--";

    public static String getNewver_weaterstion() {
        return newver_weaterstion;
    }

    public static void setNewver_weaterstion(String newver_weaterstion) {
        GlobaGW.newver_weaterstion = newver_weaterstion;
    }

    public static String getNewver_wh2650() {
        return newver_wh2650;
    }

    public static void setNewver_wh2650(String newver_wh2650) {
        GlobaGW.newver_wh2650 = newver_wh2650;
    }

    public static String getNewver_wh2660() {
        return newver_wh2660;
    }

    public static void setNewver_wh2660(String newver_wh2660) {
        GlobaGW.newver_wh2660 = newver_wh2660;
    }



    /**
     * The cr_ int getters return 0 until set. None of the init methods resets a cr_ field.
     */
    public static int getCr_intemp_val() {
        return cr_intemp_val;
    }

    public static void setCr_intemp_val(int cr_intemp_val) {
        GlobaGW.cr_intemp_val = cr_intemp_val;
    }

    public static int getCr_abs_val() {
        return cr_abs_val;
    }

    public static void setCr_abs_val(int cr_abs_val) {
        GlobaGW.cr_abs_val = cr_abs_val;
    }

    public static int getCr_rel_val() {
        return cr_rel_val;
    }

    public static void setCr_rel_val(int cr_rel_val) {
        GlobaGW.cr_rel_val = cr_rel_val;
    }

    public static int getCr_windir_val() {
        return cr_windir_val;
    }

    public static void setCr_windir_val(int cr_windir_val) {
        GlobaGW.cr_windir_val = cr_windir_val;
    }

    public static int getCr_1wm2_val() {
        return cr_1wm2_val;
    }

    public static void setCr_1wm2_val(int cr_1wm2_val) {
        GlobaGW.cr_1wm2_val = cr_1wm2_val;
    }

    public static int getCr_solar_gain() {
        return cr_solar_gain;
    }

    public static void setCr_solar_gain(int cr_solar_gain) {
        GlobaGW.cr_solar_gain = cr_solar_gain;
    }

    /**
     * cr_soil_val and cr_pm25_val are grouped apart from the other cr_ fields but behave the same
     * way: int, starting at 0.
     */
    private  static  int cr_soil_val;
    private  static  int cr_pm25_val;

    public static int getCr_outhumi_val() {
        return cr_outhumi_val;
    }

    public static void setCr_outhumi_val(int cr_outhumi_val) {
        GlobaGW.cr_outhumi_val = cr_outhumi_val;
    }

    public static int getCr_inhumi_val() {
        return cr_inhumi_val;
    }

    public static void setCr_inhumi_val(int cr_inhumi_val) {
        GlobaGW.cr_inhumi_val = cr_inhumi_val;
    }

    public static int getCr_outtemp_val() {
        return cr_outtemp_val;
    }

    public static void setCr_outtemp_val(int cr_outtemp_val) {
        GlobaGW.cr_outtemp_val = cr_outtemp_val;
    }

    /**
     * Twelve cr_ ints are declared here, all starting at 0 and all outside initch.
     */
    private  static int cr_outhumi_val;
    private  static int cr_inhumi_val;
    private  static int cr_outtemp_val;
    private  static int cr_intemp_val;
    private  static int cr_abs_val;
    private  static int cr_rel_val;
    private  static int cr_windir_val;
    private  static int cr_1wm2_val;
    private  static int cr_solar_gain;
    private  static int cr_uv_gain;
    private  static int cr_wind_gain;
    private  static int cr_rain_gain;

    /**
     * ra_daily, ra_weekly, ra_month and ra_year are set to -1 by initch, unlike the ld_ fields,
     * which use Alldefine.INVALID_DATA.
     */
    public static int getRa_daily() {
        return ra_daily;
    }

    public static void setRa_daily(int ra_daily) {
        GlobaGW.ra_daily = ra_daily;
    }

    public static int getRa_weekly() {
        return ra_weekly;
    }

    public static void setRa_weekly(int ra_weekly) {
        GlobaGW.ra_weekly = ra_weekly;
    }

    public static int getRa_month() {
        return ra_month;
    }

    public static void setRa_month(int ra_month) {
        GlobaGW.ra_month = ra_month;
    }

    public static int getRa_year() {
        return ra_year;
    }

    public static void setRa_year(int ra_year) {
        GlobaGW.ra_year = ra_year;
    }

    /**
     * All four start at 0 and become -1 after initch.
     */
    private  static  int ra_daily;
    private  static  int ra_weekly;
    private  static  int ra_month;
    private  static int ra_year;


    /**
     * Returns 0 before initch and Alldefine.INVALID_DATA after it.
     */
    public static int getLd_pm25avgch2() {
        return ld_pm25avgch2;
    }

    public static void setLd_pm25avgch2(int ld_pm25avgch2) {
        GlobaGW.ld_pm25avgch2 = ld_pm25avgch2;
    }

    public static int getLd_pm25avgch3() {
        return ld_pm25avgch3;
    }

    public static void setLd_pm25avgch3(int ld_pm25avgch3) {
        GlobaGW.ld_pm25avgch3 = ld_pm25avgch3;
    }

    public static int getLd_pm25avgch4() {
        return ld_pm25avgch4;
    }

    public static void setLd_pm25avgch4(int ld_pm25avgch4) {
        GlobaGW.ld_pm25avgch4 = ld_pm25avgch4;
    }
    /**
     * The ld_pm25ch getters follow the same pattern of 0 before initch and INVALID_DATA after it.
     */
    public static int getLd_pm25ch2() {
        return ld_pm25ch2;
    }

    public static void setLd_pm25ch2(int ld_pm25ch2) {
        GlobaGW.ld_pm25ch2 = ld_pm25ch2;
    }

    public static int getLd_pm25ch3() {
        return ld_pm25ch3;
    }

    public static void setLd_pm25ch3(int ld_pm25ch3) {
        GlobaGW.ld_pm25ch3 = ld_pm25ch3;
    }

    public static int getLd_pm25ch4() {
        return ld_pm25ch4;
    }

    public static void setLd_pm25ch4(int ld_pm25ch4) {
        GlobaGW.ld_pm25ch4 = ld_pm25ch4;
    }

    /**
     * Returns 0 before initch and Alldefine.INVALID_DATA_8 after it.
     */
    public static int getBatt_pm25_wh41ch2() {
        return batt_pm25_wh41ch2;
    }

    public static void setBatt_pm25_wh41ch2(int batt_pm25_wh41ch2) {
        GlobaGW.batt_pm25_wh41ch2 = batt_pm25_wh41ch2;
    }

    public static int getBatt_pm25_wh41ch3() {
        return batt_pm25_wh41ch3;
    }

    public static void setBatt_pm25_wh41ch3(int batt_pm25_wh41ch3) {
        GlobaGW.batt_pm25_wh41ch3 = batt_pm25_wh41ch3;
    }

    public static int getBatt_pm25_wh41ch4() {
        return batt_pm25_wh41ch4;
    }

    public static void setBatt_pm25_wh41ch4(int batt_pm25_wh41ch4) {
        GlobaGW.batt_pm25_wh41ch4 = batt_pm25_wh41ch4;
    }

    /**
     * batt_wh57 becomes Alldefine.INVALID_DATA_8 after initch.
     */
    public static int getBatt_wh57() {
        return batt_wh57;
    }

    public static void setBatt_wh57(int batt_wh57) {
        GlobaGW.batt_wh57 = batt_wh57;
    }

    private  static int batt_wh57;

    /**
     * Returns the 16-slot array created by initch, or null before that.
     */
    public static int[] getBatt_soilch() {
        return batt_soilch;
    }

    /**
     * batt_ch is a separate 16-slot array from batt_soilch, though initch fills both with 0.
     */
    public static int[] getBatt_ch() {
        return batt_ch;
    }

    public static void setBatt_ch(int[] batt_ch) {
        GlobaGW.batt_ch = batt_ch;
    }


    /**
     * Stores the caller's array by reference, with no length check against the 16 slots initch
     * creates.
     */
    public static void setBatt_soilch(int[] batt_soilch) {
        GlobaGW.batt_soilch = batt_soilch;
    }



    /**
     * Both arrays are null until initch or their setters run.
     */
    private static  int[] batt_soilch = null;
    private static  int[] batt_ch = null;

    /**
     * batt_intemp_wh25 is reset to 0 by initch, not to a sentinel.
     */
    public static int getBatt_intemp_wh25() {
        return batt_intemp_wh25;
    }

    public static void setBatt_intemp_wh25(int batt_intemp_wh25) {
        GlobaGW.batt_intemp_wh25 = batt_intemp_wh25;
    }

    public static int getBatt_outtemp_wh65() {
        return batt_outtemp_wh65;
    }

    public static void setBatt_outtemp_wh65(int batt_outtemp_wh65) {
        GlobaGW.batt_outtemp_wh65 = batt_outtemp_wh65;
    }

    public static int getBatt_outtemp_wh26() {
        return batt_outtemp_wh26;
    }

    public static void setBatt_outtemp_wh26(int batt_outtemp_wh26) {
        GlobaGW.batt_outtemp_wh26 = batt_outtemp_wh26;
    }

    public static int getBatt_wind_wh80() {
        return batt_wind_wh80;
    }

    public static void setBatt_wind_wh80(int batt_wind_wh80) {
        GlobaGW.batt_wind_wh80 = batt_wind_wh80;
    }

    public static int getBatt_rain_wh40() {
        return batt_rain_wh40;
    }

    public static void setBatt_rain_wh40(int batt_rain_wh40) {
        GlobaGW.batt_rain_wh40 = batt_rain_wh40;
    }

    /**
     * initch resets batt_intemp_wh25, batt_outtemp_wh65, batt_outtemp_wh26 and batt_rain_wh40 to
     * 0, but batt_wind_wh80 to Alldefine.INVALID_DATA_8. The "no value" test therefore differs
     * between these fields.
     */
    private  static int batt_intemp_wh25;
    private  static int batt_outtemp_wh65;
    private  static int batt_outtemp_wh26;
    private  static int batt_wind_wh80;
    private  static int batt_rain_wh40;

    /**
     * imgupload_interval_wu and imgupload_onoff_wu are ints starting at 0.
     */
    public static int getImgupload_interval_wu() {
        return imgupload_interval_wu;
    }

    public static void setImgupload_interval_wu(int imgupload_interval_wu) {
        GlobaGW.imgupload_interval_wu = imgupload_interval_wu;
    }

    public static int getImgupload_onoff_wu() {
        return imgupload_onoff_wu;
    }

    public static void setImgupload_onoff_wu(int imgupload_onoff_wu) {
        GlobaGW.imgupload_onoff_wu = imgupload_onoff_wu;
    }

    public static String getImgupload_id_wu() {
        return imgupload_id_wu;
    }

    public static void setImgupload_id_wu(String imgupload_id_wu) {
        GlobaGW.imgupload_id_wu = imgupload_id_wu;
    }

    public static String getImgupload_psw_wu() {
        return imgupload_psw_wu;
    }

    public static void setImgupload_psw_wu(String imgupload_psw_wu) {
        GlobaGW.imgupload_psw_wu = imgupload_psw_wu;
    }

    /**
     * The two strings start as null, and the two ints at 0.
     */
    private  static  int imgupload_interval_wu;
    private  static int imgupload_onoff_wu;
    private  static String imgupload_id_wu;
    private  static  String imgupload_psw_wu;

    /**
     * This set of imgupload fields is separate from the _wu set, and the two are changed
     * independently.
     */
    public static int getImgupload_interval() {
        return imgupload_interval;
    }

    public static void setImgupload_interval(int imgupload_interval) {
        GlobaGW.imgupload_interval = imgupload_interval;
    }

    public static int getImgupload_onoff() {
        return imgupload_onoff;
    }

    public static void setImgupload_onoff(int imgupload_onoff) {
        GlobaGW.imgupload_onoff = imgupload_onoff;
    }

    public static String getImgupload_id() {
        return imgupload_id;
    }

    public static void setImgupload_id(String imgupload_id) {
        GlobaGW.imgupload_id = imgupload_id;
    }

    /**
     * imgupload_id starts as null. The ints start at 0.
     */
    private  static  int imgupload_interval;
    private  static  int imgupload_onoff;
    private  static  String imgupload_id;

    /**
     * Returns lu_cus_onoff, which is declared near the image-upload time fields.
     */
    public static int getLu_cus_onoff() {
        return lu_cus_onoff;
    }

    public static void setLu_cus_onoff(int lu_cus_onoff) {
        GlobaGW.lu_cus_onoff = lu_cus_onoff;
    }

    /**
     * Returns "--" until set.
     */
    public static String getNewver_wh0260() {
        return newver_wh0260;
    }

    public static void setNewver_wh0260(String newver_wh0260) {
        GlobaGW.newver_wh0260 = newver_wh0260;
    }

    /**
     * gw_fragindex starts at 0.
     */
    public static int getGw_fragindex() {
        return gw_fragindex;
    }

    public static void setGw_fragindex(int gw_fragindex) {
        GlobaGW.gw_fragindex = gw_fragindex;
    }

    /**
     * No init method resets gw_fragindex.
     */
    private static   int gw_fragindex = 0;

    /**
     * gw_allthstop is a boolean starting at false, declared further down.
     */
    public static boolean isGw_allthstop() {
        return gw_allthstop;
    }

    public static void setGw_allthstop(boolean gw_allthstop) {
        GlobaGW.gw_allthstop = gw_allthstop;
    }

    /**
     * gw_nowfrag starts at 0 and is separate from gw_fragindex.
     */
    public static int getGw_nowfrag() {
        return gw_nowfrag;
    }

    public static void setGw_nowfrag(int gw_nowfrag) {
        GlobaGW.gw_nowfrag = gw_nowfrag;
    }

    /**
     * The lu_id and lu_psw getters return "" until set.
     */
    public static String getLu_id1() {
        return lu_id1;
    }

    public static void setLu_id1(String lu_id1) {
        GlobaGW.lu_id1 = lu_id1;
    }

    public static String getLu_id2() {
        return lu_id2;
    }

    public static void setLu_id2(String lu_id2) {
        GlobaGW.lu_id2 = lu_id2;
    }

    public static String getLu_id3() {
        return lu_id3;
    }

    public static void setLu_id3(String lu_id3) {
        GlobaGW.lu_id3 = lu_id3;
    }

    public static String getLu_psw1() {
        return lu_psw1;
    }

    public static void setLu_psw1(String lu_psw1) {
        GlobaGW.lu_psw1 = lu_psw1;
    }

    public static String getLu_psw2() {
        return lu_psw2;
    }

    public static void setLu_psw2(String lu_psw2) {
        GlobaGW.lu_psw2 = lu_psw2;
    }

    public static String getLu_psw3() {
        return lu_psw3;
    }

    public static void setLu_psw3(String lu_psw3) {
        GlobaGW.lu_psw3 = lu_psw3;
    }

    public static int getLu_ambinterval() {
        return lu_ambinterval;
    }

    public static void setLu_ambinterval(int lu_ambinterval) {
        GlobaGW.lu_ambinterval = lu_ambinterval;
    }

    /**
     * All six id and password strings start as "", and lu_ambinterval starts at 0.
     */
    private  static  String lu_id1="";
    private  static String lu_id2="";
    private  static  String lu_id3="";
    private  static  String lu_psw1="";
    private  static  String lu_psw2="";
    private  static  String lu_psw3="";
    private  static  int lu_ambinterval=0;
    /**
     * gw_nowfrag and gw_allthstop are declared here although their accessors appear earlier.
     */
    private  static int gw_nowfrag = 0;
    private static boolean gw_allthstop = false;


    /**
     * gw_tcpcmdtype starts at 0.
     */
    public static int getGw_tcpcmdtype() {
        return gw_tcpcmdtype;
    }

    public static void setGw_tcpcmdtype(int gw_tcpcmdtype) {
        GlobaGW.gw_tcpcmdtype = gw_tcpcmdtype;
    }

    /**
     * TcpsockGw is used without an import, so it must be in the same package,
     * com.drasaria.newnettool.GW.
     */
    public static TcpsockGw getGlotcpsock() {
        return glotcpsock;
    }

    public static void setGlotcpsock(TcpsockGw glotcpsock) {
        GlobaGW.glotcpsock = glotcpsock;
    }

    private static  int gw_tcpcmdtype=0;

    /**
     * Starts as null. Replacing it through the setter does not affect the object it held before.
     */
    private static  TcpsockGw glotcpsock = null;

    /**
     * m_nLightUnit starts at 0.
     */
    public static int getM_nLightUnit() {
        return m_nLightUnit;
    }

    public static void setM_nLightUnit(int m_nLightUnit) {
        GlobaGW.m_nLightUnit = m_nLightUnit;
    }

    /**
     * The five unit fields start at 0, except m_nWindUnit, which starts at 1.
     */
    private static  int m_nLightUnit = 0;
    /**
     * Wind is the only unit with a non-zero initial value, so a fresh start reports 1 from
     * getM_nWindUnit.
     */
    private static int m_nWindUnit = 1;
    private  static  int m_nRainUnit = 0;
    private static  int m_nPressureUnit = 0;
    private static  int m_nTempUnit =0;

    /**
     * Returns the stored Handler or null.
     */
    public static Handler getGw_set_handler() {
        return gw_set_handler;
    }

    public static void setGw_set_handler(Handler gw_set_handler) {
        GlobaGW.gw_set_handler = gw_set_handler;
    }

    /**
     * Starts as null.
     */
    private static  Handler gw_set_handler = null;

    /**
     * The accessor names use FirmwareType while the field is FIRMWARE_TYPE. A search by field name
     * will not find these methods by their names.
     */
    public static int getFirmwareType() {
        return FIRMWARE_TYPE;
    }

    /**
     * Stores the int given as i into FIRMWARE_TYPE, with no range check.
     */
    public static void setFirmwareType(int i) {
        FIRMWARE_TYPE = i;
    }

    /**
     * Returns null until setVer_device runs.
     */
    public static String getVer_device() {
        return ver_device;
    }

    public static void setVer_device(String ver_device) {
        GlobaGW.ver_device = ver_device;
    }

    private  static  String ver_device;
    /**
     * FIRMWARE_TYPE is a mutable static int despite its constant-style name, and it starts at 0.
     */
    private static  int FIRMWARE_TYPE;

    /**
     * Returns the stored Handler or null.
     */
    public static Handler getGw_modeb_handler() {
        return gw_modeb_handler;
    }

    public static void setGw_modeb_handler(Handler gw_modeb_handler) {
        GlobaGW.gw_modeb_handler = gw_modeb_handler;
    }

    private  static  Handler gw_modeb_handler = null;


    /**
     * Returns the shared DBHelper, which is null until setGwdbhelper runs.
     */
    public static DBHelper getGwdbhelper() {
        return gwdbhelper;
    }

    public static void setGwdbhelper(DBHelper gwdbhelper) {
        GlobaGW.gwdbhelper = gwdbhelper;
    }

    /**
     * Returns gw_history_handler, declared further down, or null.
     */
    public static Handler getGw_history_handler() {
        return gw_history_handler;
    }

    public static void setGw_history_handler(Handler gw_history_handler) {
        GlobaGW.gw_history_handler = gw_history_handler;
    }

    /**
     * db_nowdev starts as null.
     */
    public static String getDb_nowdev() {
        return db_nowdev;
    }

    public static void setDb_nowdev(String db_nowdev) {
        GlobaGW.db_nowdev = db_nowdev;
    }

    /**
     * se_utc is a long starting at 0, so it holds values beyond the int range.
     */
    private  static  long se_utc  =0;
    public static long getSe_utc() {
        return se_utc;
    }

    public static void setSe_utc(long se_utc) {
        GlobaGW.se_utc = se_utc;
    }

    /**
     * Returns se_ist, which starts at 0.
     */
    public static int getSe_ist() {
        return se_ist;
    }

    public static void setSe_ist(int se_ist) {
        GlobaGW.se_ist = se_ist;
    }

    /**
     * Returns se_timezone, initialized to 0.
     */
    public static int getSe_timezone() {
        return se_timezone;
    }

    public static void setSe_timezone(int se_timezone) {
        GlobaGW.se_timezone = se_timezone;
    }


    /**
     * No init method resets se_timezone.
     */
    private static int se_timezone =0;

    /**
     * These ld_ ints start at 0 at class load. initch replaces most of them with
     * Alldefine.INVALID_DATA, apart from the exceptions noted below.
     */
    private  static  int ld_pm25;
    private  static  int ld_pm10;
    private  static  int ld_soil;
    private  static  int ld_soil2;
    private  static  int ld_soil3;
    private  static  int ld_soil4;
    private  static  int ld_soil5;
    private  static  int ld_soil6;
    private  static  int ld_soil7;
    private  static  int ld_soil8;
    private  static  int ld_soil9;
    private  static  int ld_soil10;
    private  static  int ld_soil11;
    private  static  int ld_soil12;
    private  static  int ld_soil13;
    private  static  int ld_soil14;
    private  static  int ld_soil15;
    private  static  int ld_soil16;
    /**
     * ld_is40, ld_is41, ld_is51, ld_isid, ld_osid1 and ld_osid2 are not touched by initch, so they
     * keep the last value set even after a reset.
     */
    private  static  int ld_is40;
    private  static  int ld_is41;
    private  static  int ld_is51;
    private  static  int ld_isid;
    private  static  int ld_osid1;
    private  static  int ld_osid2;
    private  static  int ld_intemp;
    private  static  int ld_inhumi;
    private  static  int ld_outtemp;
    private  static  int ld_outhumi;
    private  static  int ld_abs;
    private  static  int ld_rel;
    private  static  int ld_wdir;
    private  static  int ld_ws;
    private  static  int ld_wg;
    /**
     * initch sets ld_sr to -1 rather than to Alldefine.INVALID_DATA, unlike the ld_ fields around
     * it.
     */
    private  static  int ld_sr;
    private  static  int ld_uv;
    private  static  int ld_uvi;
    private  static  int ld_hrr;
    /**
     * ld_bs, ld_bs1 and ld_bs2 are also skipped by initch.
     */
    private  static  int ld_bs;
    private  static  int ld_bs1;
    private  static  int ld_bs2;

    /**
     * Returns 0 before initch and Alldefine.INVALID_DATA after it, until set.
     */
    public static int getLd_pm25() {
        return ld_pm25;
    }

    public static void setLd_pm25(int ld_pm25) {
        GlobaGW.ld_pm25 = ld_pm25;
    }

    public static int getLd_pm10() {
        return ld_pm10;
    }

    public static void setLd_pm10(int ld_pm10) {
        GlobaGW.ld_pm10 = ld_pm10;
    }

    /**
     * ld_soil through ld_soil16 are sixteen scalar fields. The first has no number suffix, so
     * channel 1 is read through getLd_soil.
     */
    public static int getLd_soil() {
        return ld_soil;
    }

    public static void setLd_soil(int ld_soil) {
        GlobaGW.ld_soil = ld_soil;
    }

    public static int getLd_soil2() {
        return ld_soil2;
    }

    public static void setLd_soil2(int ld_soil2) {
        GlobaGW.ld_soil2 = ld_soil2;
    }

    public static int getLd_soil3() {
        return ld_soil3;
    }

    public static void setLd_soil3(int ld_soil3) {
        GlobaGW.ld_soil3 = ld_soil3;
    }

    public static int getLd_soil4() {
        return ld_soil4;
    }

    public static void setLd_soil4(int ld_soil4) {
        GlobaGW.ld_soil4 = ld_soil4;
    }

    public static int getLd_soil5() {
        return ld_soil5;
    }

    public static void setLd_soil5(int ld_soil5) {
        GlobaGW.ld_soil5 = ld_soil5;
    }

    public static int getLd_soil6() {
        return ld_soil6;
    }

    public static void setLd_soil6(int ld_soil6) {
        GlobaGW.ld_soil6 = ld_soil6;
    }

    public static int getLd_soil7() {
        return ld_soil7;
    }

    public static void setLd_soil7(int ld_soil7) {
        GlobaGW.ld_soil7 = ld_soil7;
    }

    public static int getLd_soil8() {
        return ld_soil8;
    }

    public static void setLd_soil8(int ld_soil8) {
        GlobaGW.ld_soil8 = ld_soil8;
    }

    public static int getLd_soil9() {
        return ld_soil9;
    }

    public static void setLd_soil9(int ld_soil9) {
        GlobaGW.ld_soil9 = ld_soil9;
    }

    public static int getLd_soil10() {
        return ld_soil10;
    }

    public static void setLd_soil10(int ld_soil10) {
        GlobaGW.ld_soil10 = ld_soil10;
    }

    public static int getLd_soil11() {
        return ld_soil11;
    }

    public static void setLd_soil11(int ld_soil11) {
        GlobaGW.ld_soil11 = ld_soil11;
    }

    public static int getLd_soil12() {
        return ld_soil12;
    }

    public static void setLd_soil12(int ld_soil12) {
        GlobaGW.ld_soil12 = ld_soil12;
    }

    public static int getLd_soil13() {
        return ld_soil13;
    }

    public static void setLd_soil13(int ld_soil13) {
        GlobaGW.ld_soil13 = ld_soil13;
    }

    public static int getLd_soil14() {
        return ld_soil14;
    }

    public static void setLd_soil14(int ld_soil14) {
        GlobaGW.ld_soil14 = ld_soil14;
    }

    public static int getLd_soil15() {
        return ld_soil15;
    }

    public static void setLd_soil15(int ld_soil15) {
        GlobaGW.ld_soil15 = ld_soil15;
    }

    public static int getLd_soil16() {
        return ld_soil16;
    }

    public static void setLd_soil16(int ld_soil16) {
        GlobaGW.ld_soil16 = ld_soil16;
    }




    /**
     * These getters return whatever was last stored, because initch leaves these fields alone.
     */
    public static int getLd_is40() {
        return ld_is40;
    }

    public static void setLd_is40(int ld_is40) {
        GlobaGW.ld_is40 = ld_is40;
    }

    public static int getLd_is41() {
        return ld_is41;
    }

    public static void setLd_is41(int ld_is41) {
        GlobaGW.ld_is41 = ld_is41;
    }

    public static int getLd_is51() {
        return ld_is51;
    }

    public static void setLd_is51(int ld_is51) {
        GlobaGW.ld_is51 = ld_is51;
    }

    public static int getLd_isid() {
        return ld_isid;
    }

    public static void setLd_isid(int ld_isid) {
        GlobaGW.ld_isid = ld_isid;
    }

    public static int getLd_osid1() {
        return ld_osid1;
    }

    public static void setLd_osid1(int ld_osid1) {
        GlobaGW.ld_osid1 = ld_osid1;
    }

    public static int getLd_osid2() {
        return ld_osid2;
    }

    public static void setLd_osid2(int ld_osid2) {
        GlobaGW.ld_osid2 = ld_osid2;
    }

    /**
     * ld_intemp to ld_hrr are reset by initch to Alldefine.INVALID_DATA, except ld_sr, which
     * becomes -1.
     */
    public static int getLd_intemp() {
        return ld_intemp;
    }

    public static void setLd_intemp(int ld_intemp) {
        GlobaGW.ld_intemp = ld_intemp;
    }

    public static int getLd_inhumi() {
        return ld_inhumi;
    }

    public static void setLd_inhumi(int ld_inhumi) {
        GlobaGW.ld_inhumi = ld_inhumi;
    }

    public static int getLd_outtemp() {
        return ld_outtemp;
    }

    public static void setLd_outtemp(int ld_outtemp) {
        GlobaGW.ld_outtemp = ld_outtemp;
    }

    public static int getLd_outhumi() {
        return ld_outhumi;
    }

    public static void setLd_outhumi(int ld_outhumi) {
        GlobaGW.ld_outhumi = ld_outhumi;
    }

    public static int getLd_abs() {
        return ld_abs;
    }

    public static void setLd_abs(int ld_abs) {
        GlobaGW.ld_abs = ld_abs;
    }

    public static int getLd_rel() {
        return ld_rel;
    }

    public static void setLd_rel(int ld_rel) {
        GlobaGW.ld_rel = ld_rel;
    }

    public static int getLd_wdir() {
        return ld_wdir;
    }

    public static void setLd_wdir(int ld_wdir) {
        GlobaGW.ld_wdir = ld_wdir;
    }

    public static int getLd_ws() {
        return ld_ws;
    }

    public static void setLd_ws(int ld_ws) {
        GlobaGW.ld_ws = ld_ws;
    }

    public static int getLd_wg() {
        return ld_wg;
    }

    public static void setLd_wg(int ld_wg) {
        GlobaGW.ld_wg = ld_wg;
    }

    public static int getLd_sr() {
        return ld_sr;
    }

    public static void setLd_sr(int ld_sr) {
        GlobaGW.ld_sr = ld_sr;
    }

    public static int getLd_uv() {
        return ld_uv;
    }

    public static void setLd_uv(int ld_uv) {
        GlobaGW.ld_uv = ld_uv;
    }

    public static int getLd_uvi() {
        return ld_uvi;
    }

    public static void setLd_uvi(int ld_uvi) {
        GlobaGW.ld_uvi = ld_uvi;
    }

    public static int getLd_hrr() {
        return ld_hrr;
    }

    public static void setLd_hrr(int ld_hrr) {
        GlobaGW.ld_hrr = ld_hrr;
    }

    public static int getLd_bs() {
        return ld_bs;
    }

    public static void setLd_bs(int ld_bs) {
        GlobaGW.ld_bs = ld_bs;
    }

    public static int getLd_bs1() {
        return ld_bs1;
    }

    public static void setLd_bs1(int ld_bs1) {
        GlobaGW.ld_bs1 = ld_bs1;
    }

    public static int getLd_bs2() {
        return ld_bs2;
    }

    public static void setLd_bs2(int ld_bs2) {
        GlobaGW.ld_bs2 = ld_bs2;
    }

    /**
     * m_nTempUnit starts at 0 and only setM_nTempUnit changes it.
     */
    public static int getM_nTempUnit() {
        return m_nTempUnit;
    }

    public static void setM_nTempUnit(int m_nTempUnit) {
        GlobaGW.m_nTempUnit = m_nTempUnit;
    }

    public static int getM_nPressureUnit() {
        return m_nPressureUnit;
    }

    public static void setM_nPressureUnit(int m_nPressureUnit) {
        GlobaGW.m_nPressureUnit = m_nPressureUnit;
    }

    public static int getM_nRainUnit() {
        return m_nRainUnit;
    }

    public static void setM_nRainUnit(int m_nRainUnit) {
        GlobaGW.m_nRainUnit = m_nRainUnit;
    }

    /**
     * Returns 1 until set, because m_nWindUnit is initialized to 1.
     */
    public static int getM_nWindUnit() {
        return m_nWindUnit;
    }

    public static void setM_nWindUnit(int m_nWindUnit) {
        GlobaGW.m_nWindUnit = m_nWindUnit;
    }

    /**
     * The three old_start_ fields start at 0, and no init method resets them.
     */
    public static int getOld_start_block() {
        return old_start_block;
    }

    public static void setOld_start_block(int old_start_block) {
        GlobaGW.old_start_block = old_start_block;
    }

    public static int getOld_start_page() {
        return old_start_page;
    }

    public static void setOld_start_page(int old_start_page) {
        GlobaGW.old_start_page = old_start_page;
    }

    public static int getOld_start_page_dnum() {
        return old_start_page_dnum;
    }

    public static void setOld_start_page_dnum(int old_start_page_dnum) {
        GlobaGW.old_start_page_dnum = old_start_page_dnum;
    }

    private  static  int old_start_block=0;
    private  static  int old_start_page=0;
    private  static  int old_start_page_dnum=0;

    /**
     * Returns the stored Handler or null.
     */
    public static Handler getGw_upload_handler() {
        return gw_upload_handler;
    }

    public static void setGw_upload_handler(Handler gw_upload_handler) {
        GlobaGW.gw_upload_handler = gw_upload_handler;
    }

    private static  Handler gw_upload_handler=null;

    /**
     * Returns the live 2 × 220 array, not a copy. A write such as getArr_block_count()[1][5] = 3
     * changes what every reader sees.
     */
    public static int[][] getArr_block_count() {
        return Arr_block_count;
    }

    /**
     * Accepts an array of any shape. Readers indexing up to [1][219] rely on the 2 × 220 shape
     * allocated at class load, which this setter does not check.
     */
    public static void setArr_block_count(int[][] arr_block_count) {
        Arr_block_count = arr_block_count;
    }

    public static long[][] getArr_block_utc() {
        return Arr_block_utc;
    }

    public static void setArr_block_utc(long[][] arr_block_utc) {
        Arr_block_utc = arr_block_utc;
    }

    //历史；
    private  static  int[][] Arr_block_count = new int[2][220];
    /**
     * Both arrays are allocated when the class loads, with 440 slots each (2 rows × 220). They
     * start at 0 and are never null unless a setter stores null.
     */
    private  static  long[][] Arr_block_utc = new long[2][220];



    /**
     * gw_history_handler, gwdbhelper and db_nowdev all start as null.
     */
    private  static Handler  gw_history_handler =null;
    private static DBHelper gwdbhelper=null;
    private static  String db_nowdev;

    /**
     * Resets the readings, rain values and battery fields listed in its body to their "no value"
     * markers and allocates fresh battery arrays. It is an instance method writing static state,
     * so each call clears these values for every reader.
     */
    public void initch()
    {
        ld_intemp = Alldefine.INVALID_DATA;
        ld_inhumi = Alldefine.INVALID_DATA;
        ld_outtemp = Alldefine.INVALID_DATA;
        ld_outhumi = Alldefine.INVALID_DATA;
        ld_abs = Alldefine.INVALID_DATA;
        ld_rel = Alldefine.INVALID_DATA;
        ld_wdir = Alldefine.INVALID_DATA;
        ld_ws = Alldefine.INVALID_DATA;
        ld_wg = Alldefine.INVALID_DATA;
        // ld_sr uses -1 as its reset value rather than Alldefine.INVALID_DATA, so a check for a
        // missing ld_sr must compare with -1.
        ld_sr = -1;
        ld_uv = Alldefine.INVALID_DATA;
        ld_uvi = Alldefine.INVALID_DATA;
        ld_hrr = Alldefine.INVALID_DATA;
        // All six ra_ fields (rate, daily, weekly, month, year, event) reset to -1.
        ra_rate = -1;
        ra_daily = -1;
        ra_weekly = -1;
        ra_month = -1;
        ra_year = -1;
        ra_event = -1;
        // ld_AQI and ld_pm25avg join the other ld_ fields at Alldefine.INVALID_DATA.
        ld_AQI = Alldefine.INVALID_DATA;
        ld_pm25avg = Alldefine.INVALID_DATA;
        ld_pm25 = Alldefine.INVALID_DATA;
        ld_pm10 = Alldefine.INVALID_DATA;
        // All sixteen soil fields, from ld_soil to ld_soil16, receive the same sentinel.
        ld_soil = Alldefine.INVALID_DATA;
        ld_soil2 = Alldefine.INVALID_DATA;
        ld_soil3 = Alldefine.INVALID_DATA;
        ld_soil4 = Alldefine.INVALID_DATA;
        ld_soil5 = Alldefine.INVALID_DATA;
        ld_soil6 = Alldefine.INVALID_DATA;
        ld_soil7 = Alldefine.INVALID_DATA;
        ld_soil8 = Alldefine.INVALID_DATA;
        ld_soil9 = Alldefine.INVALID_DATA;
        ld_soil10 = Alldefine.INVALID_DATA;
        ld_soil11 = Alldefine.INVALID_DATA;
        ld_soil12 = Alldefine.INVALID_DATA;
        ld_soil13 = Alldefine.INVALID_DATA;
        ld_soil14 = Alldefine.INVALID_DATA;
        ld_soil15 = Alldefine.INVALID_DATA;
        ld_soil16 = Alldefine.INVALID_DATA;
        // All twenty channel fields, ten temperature and ten humidity, reset to
        // Alldefine.INVALID_DATA.
        ld_ch1temp = Alldefine.INVALID_DATA;
        ld_ch2temp = Alldefine.INVALID_DATA;
        ld_ch3temp = Alldefine.INVALID_DATA;
        ld_ch4temp = Alldefine.INVALID_DATA;
        ld_ch5temp = Alldefine.INVALID_DATA;
        ld_ch6temp = Alldefine.INVALID_DATA;
        ld_ch7temp = Alldefine.INVALID_DATA;
        ld_ch8temp = Alldefine.INVALID_DATA;
        ld_ch9temp = Alldefine.INVALID_DATA;
        ld_ch10temp = Alldefine.INVALID_DATA;
        ld_ch1humi = Alldefine.INVALID_DATA;
        ld_ch2humi = Alldefine.INVALID_DATA;
        ld_ch3humi = Alldefine.INVALID_DATA;
        ld_ch4humi = Alldefine.INVALID_DATA;
        ld_ch5humi = Alldefine.INVALID_DATA;
        ld_ch6humi = Alldefine.INVALID_DATA;
        ld_ch7humi = Alldefine.INVALID_DATA;
        ld_ch8humi = Alldefine.INVALID_DATA;
        ld_ch9humi = Alldefine.INVALID_DATA;
        ld_ch10humi = Alldefine.INVALID_DATA;
        // The four leak channels reset to Alldefine.INVALID_DATA.
        ld_leakch1 = Alldefine.INVALID_DATA;
        ld_leakch2 = Alldefine.INVALID_DATA;
        ld_leakch3 = Alldefine.INVALID_DATA;
        ld_leakch4 = Alldefine.INVALID_DATA;
        ld_lightning = Alldefine.INVALID_DATA;
        // The long ld_lightning_time is reset to 0xffffL, which is 65535, not to
        // Alldefine.INVALID_DATA.
        ld_lightning_time = 0xffffL;
        ld_lightning_power = Alldefine.INVALID_DATA;
        // ld_daywindmax and the eight ld_onlytempch fields reset to Alldefine.INVALID_DATA.
        ld_daywindmax = Alldefine.INVALID_DATA;
        ld_onlytempch1 = Alldefine.INVALID_DATA;
        ld_onlytempch2 = Alldefine.INVALID_DATA;
        ld_onlytempch3 = Alldefine.INVALID_DATA;
        ld_onlytempch4 = Alldefine.INVALID_DATA;
        ld_onlytempch5 = Alldefine.INVALID_DATA;
        ld_onlytempch6 = Alldefine.INVALID_DATA;
        ld_onlytempch7 = Alldefine.INVALID_DATA;
        ld_onlytempch8 = Alldefine.INVALID_DATA;
        // All nine ld_co2 fields reset to Alldefine.INVALID_DATA, including ld_co2_batt.
        ld_co2_tf = Alldefine.INVALID_DATA;
        ld_co2_humi = Alldefine.INVALID_DATA;
        ld_co2_pm10 = Alldefine.INVALID_DATA;
        ld_co2_pm1024 = Alldefine.INVALID_DATA;
        ld_co2_pm25 = Alldefine.INVALID_DATA;
        ld_co2_pm2524 = Alldefine.INVALID_DATA;
        ld_co2_co2 = Alldefine.INVALID_DATA;
        ld_co2_co224 = Alldefine.INVALID_DATA;
        ld_co2_batt = Alldefine.INVALID_DATA;
        // The eight leaf channels reset to Alldefine.INVALID_DATA.
        ld_leafch1 = Alldefine.INVALID_DATA;
        ld_leafch2 = Alldefine.INVALID_DATA;
        ld_leafch3 = Alldefine.INVALID_DATA;
        ld_leafch4 = Alldefine.INVALID_DATA;
        ld_leafch5 = Alldefine.INVALID_DATA;
        ld_leafch6 = Alldefine.INVALID_DATA;
        ld_leafch7 = Alldefine.INVALID_DATA;
        ld_leafch8 = Alldefine.INVALID_DATA;
        // These battery fields reset to 0, while the wind, pm25 and wh57 batteries below reset to
        // Alldefine.INVALID_DATA_8.
        batt_intemp_wh25 = 0;
        batt_outtemp_wh65 = 0;
        batt_outtemp_wh26 = 0;
        // batt_wind_wh80 and batt_wind_wh68 both take INVALID_DATA_8.
        batt_wind_wh80 = Alldefine.INVALID_DATA_8;
        batt_wind_wh68 = Alldefine.INVALID_DATA_8;
        batt_rain_wh40 = 0;
        batt_pm25_wh41 = Alldefine.INVALID_DATA_8;
        batt_wh57 = Alldefine.INVALID_DATA_8;
        // The pm25 channel readings 2 to 4 use INVALID_DATA, and their batteries just below use
        // INVALID_DATA_8.
        ld_pm25avgch2 = Alldefine.INVALID_DATA;
        ld_pm25avgch3 = Alldefine.INVALID_DATA;
        ld_pm25avgch4 = Alldefine.INVALID_DATA;
        ld_pm25ch2 = Alldefine.INVALID_DATA;
        ld_pm25ch3 = Alldefine.INVALID_DATA;
        ld_pm25ch4 = Alldefine.INVALID_DATA;
        batt_pm25_wh41ch2 = Alldefine.INVALID_DATA_8;
        batt_pm25_wh41ch3 = Alldefine.INVALID_DATA_8;
        batt_pm25_wh41ch4 = Alldefine.INVALID_DATA_8;
        // A new 4-slot array replaces any earlier batt_wh55ch. References fetched before this call
        // still point at the old array.
        batt_wh55ch = new int[4];
        batt_wh55ch[0] = Alldefine.INVALID_DATA_8;
        batt_wh55ch[1] = Alldefine.INVALID_DATA_8;
        batt_wh55ch[2] = Alldefine.INVALID_DATA_8;
        batt_wh55ch[3] = Alldefine.INVALID_DATA_8;
        // Three new 16-slot arrays replace the earlier ones, so callers must re-read them through
        // their getters after initch.
        batt_onlytempch = new int[16];
        batt_soilch = new int[16];
        batt_ch = new int[16];
        // i from 0 to 15 covers all 16 slots of each array.
        for (int i=0;i<16;i++)
        {
            // batt_soilch and batt_ch are reset to 0, but batt_onlytempch is reset to
            // Alldefine.INVALID_DATA_8.
            batt_soilch[i] = 0;
            batt_ch[i] = 0;
            batt_onlytempch[i] = Alldefine.INVALID_DATA_8;
        }
    }

    /**
     * Sets the three gw_ strings to "". Before this call gw_ip_str and gw_mac_str are null and
     * gw_dev_str is explicitly null, so the call moves them from null to "".
     */
    public void inittcp()
    {
        gw_mac_str = "";
        gw_ip_str = "";
        gw_dev_str = "";
    }

    /**
     * Returns the stored Handler or null.
     */
    public static Handler getGw_cur_handler() {
        return gw_cur_handler;
    }

    public static void setGw_cur_handler(Handler gw_cur_handler) {
        GlobaGW.gw_cur_handler = gw_cur_handler;
    }

    public static Handler getGw_devlist_handler() {
        return gw_devlist_handler;
    }

    public static void setGw_devlist_handler(Handler gw_devlist_handler) {
        GlobaGW.gw_devlist_handler = gw_devlist_handler;
    }

    /**
     * Returns null before inittcp or a setter runs, and "" right after inittcp.
     */
    public static String getGw_ip_str() {
        return gw_ip_str;
    }

    public static void setGw_ip_str(String gw_ip_str) {
        GlobaGW.gw_ip_str = gw_ip_str;
    }

    public static String getGw_mac_str() {
        return gw_mac_str;
    }

    public static void setGw_mac_str(String gw_mac_str) {
        GlobaGW.gw_mac_str = gw_mac_str;
    }

    /**
     * gw_dev_str starts as null and becomes "" after inittcp.
     */
    public static String getGw_dev_str() {
        return gw_dev_str;
    }

    public static void setGw_dev_str(String gw_dev_str) {
        GlobaGW.gw_dev_str = gw_dev_str;
    }

    /**
     * Both Handlers start as null. gw_ip_str and gw_mac_str have no initializer and also start as
     * null.
     */
    private  static  Handler gw_cur_handler = null;
    private  static  Handler gw_devlist_handler = null;
    private  static  String gw_ip_str;
    private  static  String gw_mac_str;
    /**
     * The explicit null is the same as Java's default. inittcp is the only init method that
     * changes it.
     */
    private  static  String gw_dev_str = null;

    /**
     * Returns newver_gw1000, declared with the other version strings and initialized to "--".
     */
    public static String getNewver_gw1000() {
        return newver_gw1000;
    }

    public static void setNewver_gw1000(String newver_gw1000) {
        GlobaGW.newver_gw1000 = newver_gw1000;
    }



}
