package com.drasaria.newnettool.Fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.UDPSock;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CurdataGwFragment extends Fragment implements View.OnClickListener {

    ////////ggw
    private GetRecvData_GW ggw;
    private UDPSock udps;
    ////////gw
    private GlobaGW gw=new GlobaGW();

    private boolean istoloop=false;
    private boolean istoloop_mk2=false;
    private boolean isworking=true;
    private int i_count=0;

    class TH_readdata implements Runnable {
        @Override
        public void run() {
            isworking=true;
            // Opens the gateway TCP link first if there is no socket yet, because the command
            // below uses it.
            if(gw.getGlotcpsock().sockisnull()) {
                System.out.println("--------------------------------------CurdataGwFragment-Start_tcpgwg");
                ggw.Start_tcpgwg();
            }
            System.out.println("---------------------------------------Update_cur start");
            ggw.RunTcpgwCMD_func(1);
            // Starts the refresh loop only when no loop is flagged as running, so repeated reads
            // do not stack loop threads.
            if ( istoloop_mk2==false) {
                Thread reflash_loop;
                reflash_loop = new Thread(new loop_readcur());
                reflash_loop.start();
                istoloop_mk2=true;
            }
        }

    }

    class TH_read_battdc implements Runnable {
        @Override
        public void run() {
            if(gw.getGlotcpsock().sockisnull()) {
                System.out.println("--------------------------------------CurdataGwFragment-Start_tcpgwg");
                ggw.Start_tcpgwg();
            }
            System.out.println("---------------------------------------TH_read_battdc start");
            ggw.RunTcpgwCMD_func(9);
        }
    }

    class TH_read_ver implements Runnable {
        @Override
        public void run() {
            if(gw.getGlotcpsock().sockisnull()) {
                System.out.println("--------------------------------------CurdataGwFragment-Start_tcpgwg");
                ggw.Start_tcpgwg();
            }
            System.out.println("---------------------------------------Update_cur start");
            ggw.RunTcpgwCMD_func(8);
        }
    }
    ///loop readdata
    public class loop_readcur  implements Runnable {
        @Override
        public void run() {
            System.out.println("---------------------------------------loop_readcur start");
            // Polls every 100 ms and stays alive until istoloop or gw.isGw_allthstop() is set; it
            // stops at the next tick, not at once.
            while (1 != 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (istoloop != false) {
                    // Clearing the flag lets a later TH_readdata start a fresh loop thread.
                    istoloop_mk2 = false;
                    System.out.println("---------------------------------------loop_readcur stop");
                    i_count=0;
                    break;
                }
                if (gw.isGw_allthstop()) {
                    System.out.println("----------isGw_allthstop");
                    break;
                }

                // The count must pass 40, so about 41 ticks of 100 ms, roughly 4 seconds, pass
                // between reads of command 1.
                if(i_count>40 ){//每4秒读一次数据
                    isworking=true;
                    System.out.println("---------------------------------------loop_readcur");
                    ggw.RunTcpgwCMD_func(1);
                    i_count=0;
                }
                i_count++;

            }
        }}

    private class curgw_swipe_act   implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            if(isworking==false){
                // pushes the read loop past its threshold so it reads on the next tick
                i_count=160;
                System.out.println("-----------------------live_swipe_act");
            }else {
                hideswip(0);
                System.out.println("-----------------------live_swipe_act busy");
            }



        }
    }

    class TH_ws19starttcp implements Runnable {
        @Override
        public void run() {
            if(gw.getGlotcpsock().sockisnull()) {
                System.out.println("--------------------------------------CurdataGwFragment-Start_tcpgwg");
                ggw.Start_tcpgwg();
            }
        }

    }

    class TH_loopudpsendws19  implements Runnable {

        @Override
        public void run() {

            // The TCP connect runs on its own thread so the UDP loop below starts without waiting
            // for it.
            new Thread(new TH_ws19starttcp()).start();

            // Resends the UDP parameters every 50 ms for as long as udps.isIsstoploopws19()
            // returns true.
            while (udps.isIsstoploopws19()) {

                udps.SetUDPparam_mk2(gw.getGw_ip_str(), gw.getGw_mac_str(), 1);

                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Returns "" for a null, empty or literal "null" input. Appending "000" turns seconds into
     * milliseconds for Date, e.g. "60" becomes 60000 ms, one minute after the epoch.
     */
    public static String timeStamp2Date(String timestampString, String formats) {
        if(timestampString==null||timestampString.isEmpty()||timestampString.equals("null")) return "";
        String date= "";
        if (formats == null||formats.isEmpty()) {
            formats = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        Long timestamp = Long.valueOf(timestampString+"000");
        date= sdf.format(new Date(timestamp));
        return date;
    }
    /**
     * Inverse of timeStamp2Date: returns whole seconds as text, or "" if the format or the parse
     * throws.
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    public static String timeStamp() {
        // Seconds since the epoch, matching the unit used by date2TimeStamp.
        long time = System.currentTimeMillis() / 1000;// 获取系统时间戳
        return String.valueOf(time);
    }

    /**
     * 255 hides the icon. Otherwise the value times 0.02 picks the icon: 60 gives 1.20 and the
     * lowest icon, and 70 gives 1.40 and battlow4.
     */
    private void func_battico(ImageView ico, int batt) {
        if (batt == 255) {
            ico.setVisibility(View.GONE);
        }else
        {
            ico.setVisibility(View.VISIBLE);
            float v=((float) (0.02*batt));
            if(v<1.21)
            {
                ico.setImageResource(R.drawable.battlowh);
            }else if(v>=1.21&&v<= 1.3){
                ico.setImageResource(R.drawable.battlow2);
            }else if(v>1.3&&v<=1.38){
                ico.setImageResource(R.drawable.battlow3);
            }else if(v>1.38&&v<=1.46){
                ico.setImageResource(R.drawable.battlow4);
            }else if(v>1.46){
                ico.setImageResource(R.drawable.battlow5);
            }

        }

    }

    private void ishavenewver()
    {
        String str_dev_ver=GlobaGW.getVer_device();
        String str_cur_ver;
        String str_cur_urlnote;
        if(GlobaGW.getGw_dev_str().contains("WH2650")){
            str_cur_ver=GlobaGW.getNewver_wh2650();
            str_cur_urlnote=GlobaGW.getUrl_wh2650_notes();
        }else if(GlobaGW.getGw_dev_str().contains("GW1000")){
            str_cur_ver=GlobaGW.getNewver_gw1000();
            str_cur_urlnote=GlobaGW.getUrl_gw1000_notes();
        }else if(GlobaGW.getGw_dev_str().contains("WS19")){
            str_cur_ver=GlobaGW.getNewver_ws1900();
            str_cur_urlnote=GlobaGW.getUrl_ws1900_notes();
            int battdc=GlobaGW.getBle_batt_isdc();
            int battval=GlobaGW.getBle_batt_val();
            System.out.println("---------------------------------------ble_battdc "+battdc);
            System.out.println("---------------------------------------ble_batt "+battval);
            // On battery power (dc flag 0) with a value of 125 or less, only the warning is shown;
            // the version check is skipped, but reading still starts.
            if(battdc==0&&battval<=125){
                //battery low
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog );
                builder.setTitle("awnet")
                    .setMessage("Current battery power is low, update firmware and parameter Settings may fail, please replace the battery or use DC power supply.")
                    .setPositiveButton("OK", null)
                    .show();
                new Thread(new TH_readdata()).start();
                return;
            }
        }else if(GlobaGW.getGw_dev_str().contains("WH268")){
            str_cur_ver=GlobaGW.getNewver_wh2680();
            str_cur_urlnote=GlobaGW.getUrl_wh2680_notes();
        }else {
            // An unrecognised model returns without starting TH_readdata.
            return;
        }

        // "--" marks an unknown version; with nothing to compare, reading starts straight away.
        if(str_dev_ver==null||str_dev_ver.contentEquals("--")||str_cur_ver.contentEquals("--")){
            new Thread(new TH_readdata()).start();
            return;
        }
        if(str_dev_ver.contentEquals(str_cur_ver)){
            return;
        }
        // Takes the text after the first "V", drops the dots and keeps at most four digits. For
        // example, "V1.6.8" gives 168; a latest version of "1.6.9" gives 169, so the upgrade
        // dialog is shown.
        String str_ver_num = str_dev_ver.substring(str_dev_ver.indexOf("V") + 1, str_dev_ver.length()).replaceAll("\\.", "").trim();
        String str_newver_num = str_cur_ver.replaceAll("\\.", "").trim();
        int ver_wh2650 = str_ver_num.length() > 4 ? Integer.parseInt(str_ver_num.substring(0, 4)) : Integer.parseInt(str_ver_num);
        int newver_2650 = Integer.parseInt(str_newver_num);
        if (ver_wh2650 < newver_2650)
        {
            // newer firmware available: ask whether to upgrade
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity() );
            builder.setTitle("awnet").setMessage(str_cur_urlnote)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onButtonPressed("Enter_Sys");
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    new Thread(new TH_readdata()).start();

                                }
                            });
            // The dialog can only close through OK or Cancel, and only Cancel starts reading.
            builder.setCancelable(false);
            builder.show();
        }else{
            new Thread(new TH_readdata()).start();
        }
    }

    private boolean is2650over146() {
        boolean isnewver = false;
        String str_cur_ver = GlobaGW.getVer_device();
        if (str_cur_ver == null || str_cur_ver.contentEquals("--")) return false;
        if (str_cur_ver != null && !str_cur_ver.contentEquals("--") && str_cur_ver.contains("WH2650") || str_cur_ver != null && !str_cur_ver.contentEquals("--") && str_cur_ver.contains("WS")) {
            // Any WS model counts as new enough without parsing. WH2650 digits are compared whole,
            // e.g. "V1.4.6" gives 146, which passes.
            if (str_cur_ver.contains("WS")) return true;
            str_cur_ver = str_cur_ver.substring(str_cur_ver.indexOf("V") + 1, str_cur_ver.length()).replaceAll("\\.", "").trim();

            int ver_wh2650=Integer.parseInt(str_cur_ver);
            if(ver_wh2650>= 146){
                isnewver =true;
            }
        }
        return isnewver;
    }
    private boolean iswhgwover147ewover132() {
        boolean isnewver = false;
        String str_cur_ver = GlobaGW.getVer_device();
        if (str_cur_ver != null && !str_cur_ver.contentEquals("--")) {
            // WS and WH268 models always qualify. WH2650 and GW need 147 or more, and EasyWeather
            // needs 132 or more, on the first four digits.
            if (str_cur_ver.contains("WS") || str_cur_ver.contains("WH268")) return true;
            String str_ver_num = str_cur_ver.substring(str_cur_ver.indexOf("V") + 1, str_cur_ver.length()).replaceAll("\\.", "").trim();

            if (str_ver_num.length() > 4) str_ver_num = str_ver_num.substring(0, 4);
            if (str_cur_ver.contains("WH2650") || str_cur_ver.contains("GW")) {
                int ver_wh2650 = Integer.parseInt(str_ver_num);
                if (ver_wh2650 >= 147) {
                    isnewver = true;
                }
            } else if (str_cur_ver.contains("EasyWeather")) {
                int ver_wh2650 = Integer.parseInt(str_ver_num);
                if (ver_wh2650 >= 132) {
                    isnewver = true;
                }
            }
        }
        return isnewver;
    }

    /**
     * 16 compass points of 22.5 degrees each. N takes the wrap-around, and any value below 11.25
     * or above 348.75, including negatives and values over 360, also gives N. Integer input never
     * lands exactly on a .25 or .75 edge, so 34 gives NE.
     */
    private String GetwdirSNWE(int wdir)
    {
        String wd="";
        float fwdir=((float) wdir);
        if (fwdir <= 11.25f || fwdir >= 348.75f) {
            wd ="N";
        }
        else if (fwdir <= 33.75f && fwdir >= 11.25f) {
            wd ="NNE";
        }
        else if (fwdir <= 56.25f && fwdir >= 33.75f) {
            wd ="NE";
        }
        else if (fwdir <= 78.75f && fwdir >= 56.25f) {
            wd ="ENE";
        }
        else if (fwdir <= 101.25f && fwdir >= 78.75f) {
            wd ="E";
        }
        else if (fwdir <= 123.75f && fwdir >= 101.25f) {
            wd ="ESE";
        }
        else if (fwdir <= 146.25f && fwdir >= 123.75f) {
            wd ="SE";
        }
        else if (fwdir <= 168.75f && fwdir >= 146.25f) {
            wd ="SSE";
        }
        else if (fwdir <= 191.25f && fwdir >= 168.75f) {
            wd ="S";
        }
        else if (fwdir <= 213.75f && fwdir >= 191.25f) {
            wd ="SSW";
        }
        else if (fwdir <= 236.25f && fwdir >= 213.75f) {
            wd ="SW";
        }
        else if (fwdir <= 258.75f && fwdir >= 236.25f) {
            wd ="WSW";
        }
        else if (fwdir <= 281.25f && fwdir >= 258.75f) {
            wd ="W";
        }
        else if (fwdir <= 303.75f && fwdir >= 281.25f) {
            wd ="WNW";
        }
        else if (fwdir <= 326.25f && fwdir >= 303.75f) {
            wd ="NW";
        }
        else if (fwdir <= 348.75f && fwdir >= 326.25f) {
            wd ="NNW";
        }

        return wd;
    }
}
