/*
 * Holds the latest decoded readings for several sensor kinds and fills them from raw byte buffers.
 * Each setter reads fixed offsets from its buffer and overwrites the matching field object. For
 * multi-byte values it passes the bytes to ShareFuncMKII helpers with the higher index first. The
 * arrays give fixed slots for numbered sensors of the same kind.
 */
package com.drasaria.newnettool.WH_type;

import com.drasaria.newnettool.GW.ShareFuncMKII;

public class Data_wh_all {
    public String recordtime = "";
    public String devname = "";
    private ShareFuncMKII sf = new ShareFuncMKII();
    /**
     * Seventeen slots, nine on this line and eight on the next, so setDwh51 accepts num from 0 to
     * 16 only.
     */
    public Data_wh51[] dwh51={new Data_wh51(),new Data_wh51(),new Data_wh51(),new Data_wh51(),new Data_wh51(),new Data_wh51(),new Data_wh51(),new Data_wh51(),new Data_wh51(),
            new Data_wh51(),new Data_wh51(),new Data_wh51(),new Data_wh51(),new Data_wh51(),new Data_wh51(),new Data_wh51(),new Data_wh51()};
    public Data_indoor dwhin=new Data_indoor();
    public Data_wh65 dwh65 = new Data_wh65();
    /**
     * Nine slots, so setDwh31 accepts num from 0 to 8 only.
     */
    public Data_wh31[] dwh31={new Data_wh31(),new Data_wh31(),new Data_wh31(),new Data_wh31(),new Data_wh31(),new Data_wh31(),new Data_wh31(),new Data_wh31(),new Data_wh31()};
    public Data_wh40 dwh40=new Data_wh40();
    public Data_wh41 dwh41=new Data_wh41();

    /**
     * The buffer needs at least five bytes: temperature at 0-1, pressure at 2-3 and humidity at 4.
     */
    public void setDwhin(byte[] singlebuffer) {
        int tmpint;
        tmpint = sf.Char2IntII(singlebuffer[1], singlebuffer[0]);
        dwhin.temp=tmpint;

        //气压
        tmpint=sf.Char2IntII(singlebuffer[3],singlebuffer[2]);
        dwhin.baro=tmpint;

        //湿度
        tmpint=sf.CharIntII(singlebuffer[4]);
        dwhin.humi=tmpint;

    }

    /**
     * The buffer needs at least 27 bytes, since the last read is index 26; indices 0 and 1 are not
     * read.
     */
    public void setDwh65(byte[] singlebuffer) {
        int tmpint;
        //风速
        dwh65.windspeed = 0;
        dwh65.windgust=0;

        //风向
        byte tmp1 = singlebuffer[3];
        byte tmp2 = singlebuffer[2];
        // Keeps only the top two bits of byte 2, which are combined with byte 3 and limited to
        // 1023.
        byte tmpdir=(byte)(singlebuffer[2]&0xC0);
        // The &0xff stops sign extension: 0xC0 as a byte is negative, and shifting it directly by
        // 6 gives -1, while this gives 3.
        tmp2=(byte)((tmpdir&0xff)>>6);
        dwh65.dir=sf.CharInt_SP(tmp1,tmp2,2,1023);
        //光照
        dwh65.light=sf.Char3IntII(singlebuffer[6],singlebuffer[5],singlebuffer[4]);
        //uv
        dwh65.uvi=sf.CharIntII(singlebuffer[7]);
        //雨量
        dwh65.rainrate=sf.Char2IntII(singlebuffer[9], singlebuffer[8]);
        //雨量-日
        dwh65.rainday=sf.Char2IntII(singlebuffer[11],singlebuffer[10]);
        //雨量-week
        dwh65.rainweek=sf.Char4IntII(singlebuffer[15],singlebuffer[14],singlebuffer[13],singlebuffer[12]);
        //雨量-month
        dwh65.rainmonth=sf.Char4IntII(singlebuffer[19],singlebuffer[18],singlebuffer[17],singlebuffer[16]);
        //雨量-year
        dwh65.rainyear=sf.Char4IntII(singlebuffer[23],singlebuffer[22],singlebuffer[21],singlebuffer[20]);

        //温度
        tmpint = sf.Char2IntII(singlebuffer[25], singlebuffer[24]);
        dwh65.temp=tmpint;

        //湿度
        dwh65.humi=sf.CharIntII(singlebuffer[26]);
    }

    /**
     * The buffer needs at least 16 bytes, since the yearly total is read from 12-15.
     */
    public void setDwh40(byte[] singlebuffer) {
        //wh40雨量解析
        dwh40.rainrate = sf.Char2IntII(singlebuffer[1], singlebuffer[0]);
        //雨量-日
        dwh40.rainday = sf.Char2IntII(singlebuffer[3], singlebuffer[2]);
        //雨量-week
        dwh40.rainweek = sf.Char4IntII(singlebuffer[7], singlebuffer[6], singlebuffer[5], singlebuffer[4]);
        //雨量-month
        dwh40.rainmonth = sf.Char4IntII(singlebuffer[11], singlebuffer[10], singlebuffer[9], singlebuffer[8]);
        //雨量-year
        dwh40.rainyear = sf.Char4IntII(singlebuffer[15], singlebuffer[14], singlebuffer[13], singlebuffer[12]);

    }

    public void setDwh41(byte[] singlebuffer) {
        //wh41pm解析
        dwh41.pm25 = sf.Char2IntII(singlebuffer[1], singlebuffer[0]);
        //pm10
        dwh41.pm10 = sf.Char2IntII(singlebuffer[3],singlebuffer[2]);
    }

    /**
     * num picks the dwh31 slot; the buffer needs three bytes.
     */
    public void setDwh31(byte[] singlebuffer,int num) {
        int tmpint;
        //wh31解析
        tmpint = sf.Char2IntII(singlebuffer[1], singlebuffer[0]);
        dwh31[num].temp=tmpint;
        dwh31[num].humi=sf.CharIntII(singlebuffer[2]);
    }

    /**
     * num picks the dwh51 slot; each value takes one byte.
     */
    public void setDwh51(byte[] singlebuffer,int num) {
        //wh51解析
        dwh51[num].soiltemp=sf.CharIntII(singlebuffer[0]);
        dwh51[num].soilhumi=sf.CharIntII(singlebuffer[1]);
    }

}
