package com.drasaria.newnettool.Fragment;
import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;

/*
 * Refreshes the low-battery indicator icons for the gateway sensors, based on the
 * battery values read from GlobaGW.
 */
public class CurdataGwFragment extends Fragment implements View.OnClickListener {

    /**
     * Each field is one per-sensor icon. It must be assigned a view before showbatt is called.
     */
    private ImageView gw_battlow_co2;

    private ImageView gw_battlow_ch1;
    private ImageView gw_battlow_ch2;
    private ImageView gw_battlow_ch3;
    private ImageView gw_battlow_ch4;
    private ImageView gw_battlow_ch5;
    private ImageView gw_battlow_ch6;
    private ImageView gw_battlow_ch7;
    private ImageView gw_battlow_ch8;

    private ImageView gw_battlow_soilch1;
    private ImageView gw_battlow_soilch2;
    private ImageView gw_battlow_soilch3;
    private ImageView gw_battlow_soilch4;
    private ImageView gw_battlow_soilch5;
    private ImageView gw_battlow_soilch6;
    private ImageView gw_battlow_soilch7;
    private ImageView gw_battlow_soilch8;

    private ImageView gw_battlow_soilch9;
    private ImageView gw_battlow_soilch10;
    private ImageView gw_battlow_soilch11;
    private ImageView gw_battlow_soilch12;
    private ImageView gw_battlow_soilch13;
    private ImageView gw_battlow_soilch14;
    private ImageView gw_battlow_soilch15;
    private ImageView gw_battlow_soilch16;
    private ImageView gw_battlow_onlytemp_ch1;
    private ImageView gw_battlow_onlytemp_ch2;
    private ImageView gw_battlow_onlytemp_ch3;
    private ImageView gw_battlow_onlytemp_ch4;
    private ImageView gw_battlow_onlytemp_ch5;
    private ImageView gw_battlow_onlytemp_ch6;
    private ImageView gw_battlow_onlytemp_ch7;
    private ImageView gw_battlow_onlytemp_ch8;

    private ImageView gw_battlow_outdoor;
    private ImageView gw_battlow_wind;
    private ImageView gw_battlow_rain;
    private ImageView gw_battlow_pm25;
    private ImageView gw_battlow_pm25ch2;
    private ImageView gw_battlow_pm25ch3;
    private ImageView gw_battlow_pm25ch4;
    private ImageView gw_battlow_thunder;
    private ImageView gw_battlow_leak_ch1;
    private ImageView gw_battlow_leak_ch2;
    private ImageView gw_battlow_leak_ch3;
    private ImageView gw_battlow_leak_ch4;

    /**
     * Runs through every sensor group on each call and sets each icon both ways, shown and hidden,
     * so a refresh clears state left by the previous one. Every ImageView field has to be bound
     * before this runs, because each one is dereferenced without a null check.
     */
    private void showbatt() {
        //co2电量
        int cobatt = GlobaGW.getLd_co2_batt();
        // The icon is made visible first so that only the default branch hides it. Without this, a
        // sensor that dropped out of range and then came back would stay hidden.
        gw_battlow_co2.setVisibility(View.VISIBLE);
        // Levels 0 and 1 share the lowest icon, 2 to 5 step up, and 6 shows the battlowdc icon.
        // Any other value, including negatives, hides the icon.
        switch (cobatt) {
            case 0:
                gw_battlow_co2.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_co2.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_co2.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_co2.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_co2.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_co2.setImageResource(R.drawable.battlow5);
                break;
            case 6:
                gw_battlow_co2.setImageResource(R.drawable.battlowdc);
                break;
            default:
                gw_battlow_co2.setVisibility(View.GONE);
                break;
        }

        // Only visibility changes for the outdoor icon, and no image is chosen from the value.
        int batt_outtemp = GlobaGW.getBatt_outtemp_wh26();
        if (batt_outtemp == 0) {
            gw_battlow_outdoor.setVisibility(View.GONE);
        } else {
            gw_battlow_outdoor.setVisibility(View.VISIBLE);
        }
        int batt_outtemp65 = GlobaGW.getBatt_outtemp_wh65();
        if (batt_outtemp65 == 0) {
            gw_battlow_outdoor.setVisibility(View.GONE);
        } else {
            gw_battlow_outdoor.setVisibility(View.VISIBLE);
        }

        //雨电量
        int batt_rain = GlobaGW.getBatt_rain_wh40();
        // Only visibility changes here, with 0 hiding the icon and any other value showing it. The
        // rain icon's image is never set in this method.
        if (batt_rain == 0) {
            gw_battlow_rain.setVisibility(View.GONE);
        } else {
            gw_battlow_rain.setVisibility(View.VISIBLE);
        }

        //pm25电量
        int batt_pm25 = GlobaGW.getBatt_pm25_wh41();
        // Shown first so that only an unmatched value in the switch hides it. The mapping matches
        // the CO2 one, with 6 giving battlowdc.
        gw_battlow_pm25.setVisibility(View.VISIBLE);
        switch (batt_pm25) {
            case 0:
                gw_battlow_pm25.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_pm25.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_pm25.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_pm25.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_pm25.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_pm25.setImageResource(R.drawable.battlow5);
                break;
            case 6:
                gw_battlow_pm25.setImageResource(R.drawable.battlowdc);
                break;
            default:
                gw_battlow_pm25.setVisibility(View.GONE);
                break;
        }

        //pm25电量
        int batt_pm25ch2 = GlobaGW.getBatt_pm25_wh41ch2();
        // Second PM2.5 channel, using the same show-then-switch pattern and the same mapping as
        // the first.
        gw_battlow_pm25ch2.setVisibility(View.VISIBLE);
        switch (batt_pm25ch2) {
            case 0:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlow5);
                break;
            case 6:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlowdc);
                break;
            default:
                gw_battlow_pm25ch2.setVisibility(View.GONE);
                break;
        }

        //pm25电量
        int batt_pm25ch3 = GlobaGW.getBatt_pm25_wh41ch3();
        // Third PM2.5 channel, using the same pattern and mapping.
        gw_battlow_pm25ch3.setVisibility(View.VISIBLE);
        switch (batt_pm25ch3) {
            case 0:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlow5);
                break;
            case 6:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlowdc);
                break;
            default:
                gw_battlow_pm25ch3.setVisibility(View.GONE);
                break;
        }

        //pm25电量
        int batt_pm25ch4 = GlobaGW.getBatt_pm25_wh41ch4();
        // Fourth PM2.5 channel, using the same pattern and mapping.
        gw_battlow_pm25ch4.setVisibility(View.VISIBLE);
        switch (batt_pm25ch4) {
            case 0:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlow5);
                break;
            case 6:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlowdc);
                break;
            default:
                gw_battlow_pm25ch4.setVisibility(View.GONE);
                break;
        }

        //风
        int batt_wind = GlobaGW.getBatt_wind_wh80();
        // Read before the WH68 block, but only applied after it, so that it can overwrite the WH68
        // icon.
        int batt_wind68 = GlobaGW.getBatt_wind_wh68();
        // 0xFF marks the WH68 as absent. Any other raw byte counts as a reading.
        if (batt_wind68 == 0xFF) {
            gw_battlow_wind.setVisibility(View.GONE);
        } else {
            gw_battlow_wind.setVisibility(View.VISIBLE);
            // Each raw step is 0.02. For example, raw 60 gives 1.20, which is below 1.21 and picks
            // battlowh. Raw 64 gives 1.28 and picks battlow2. Raw 70 gives 1.40 and picks
            // battlow4. The ranges leave no gap, so every present reading sets some image.
            float windbatt = (float) (0.02 * batt_wind68);
            if (windbatt < 1.21) {
                gw_battlow_wind.setImageResource(R.drawable.battlowh);
            } else if (windbatt >= 1.21 && windbatt <= 1.3) {
                gw_battlow_wind.setImageResource(R.drawable.battlow2);
            } else if (windbatt > 1.3 && windbatt <= 1.38) {
                gw_battlow_wind.setImageResource(R.drawable.battlow3);
            } else if (windbatt > 1.38 && windbatt <= 1.46) {
                gw_battlow_wind.setImageResource(R.drawable.battlow4);
            } else if (windbatt > 1.46) {
                gw_battlow_wind.setImageResource(R.drawable.battlow5);
            }
        }
        // The WH80 reading overrides the WH68 one, unless only the WH68 is present
        if ((batt_wind == 0xFF) && (!(batt_wind68 == 0xFF))) {

        } else {
            // This branch only sees 0xFF here when both the WH80 and the WH68 are absent, so
            // hiding the icon cannot discard a valid WH68 reading.
            if (batt_wind == 0xFF) {
                gw_battlow_wind.setVisibility(View.GONE);
            } else {
                gw_battlow_wind.setVisibility(View.VISIBLE);
                // Same 0.02 scale as the WH68, but with higher thresholds. Raw 125 gives 2.50 and
                // picks battlow2. Raw 150 gives 3.00 and picks battlow5. Anything below raw 120
                // (2.40) picks battlowh.
                float windbatt = (float) (0.02 * batt_wind);
                if (windbatt < 2.4) {
                    gw_battlow_wind.setImageResource(R.drawable.battlowh);
                } else if (windbatt >= 2.4 && windbatt <= 2.6) {
                    gw_battlow_wind.setImageResource(R.drawable.battlow2);
                } else if (windbatt > 2.6 && windbatt <= 2.76) {
                    gw_battlow_wind.setImageResource(R.drawable.battlow3);
                } else if (windbatt > 2.76 && windbatt <= 2.9) {
                    gw_battlow_wind.setImageResource(R.drawable.battlow4);
                } else if (windbatt > 2.9) {
                    gw_battlow_wind.setImageResource(R.drawable.battlow5);
                }
            }
        }

        // Assumes the array has at least 8 entries, one per icon in order. A shorter array throws
        // ArrayIndexOutOfBoundsException partway through, which leaves the later icons unchanged.
        int[] batt_onlytemp = GlobaGW.getBatt_onlytempch();
        func_battico(gw_battlow_onlytemp_ch1, batt_onlytemp[0]);
        func_battico(gw_battlow_onlytemp_ch2, batt_onlytemp[1]);
        func_battico(gw_battlow_onlytemp_ch3, batt_onlytemp[2]);
        func_battico(gw_battlow_onlytemp_ch4, batt_onlytemp[3]);
        func_battico(gw_battlow_onlytemp_ch5, batt_onlytemp[4]);
        func_battico(gw_battlow_onlytemp_ch6, batt_onlytemp[5]);
        func_battico(gw_battlow_onlytemp_ch7, batt_onlytemp[6]);
        func_battico(gw_battlow_onlytemp_ch8, batt_onlytemp[7]);


        // Assumes at least 4 entries, with index 0 driving leak_ch1 through index 3 driving
        // leak_ch4.
        int[] leakch = GlobaGW.getBatt_wh55ch();
        int thund = GlobaGW.getBatt_wh57();
        // All five icons are shown up front so that the switches below only need to hide them in
        // their default branches.
        gw_battlow_leak_ch1.setVisibility(View.VISIBLE);
        gw_battlow_leak_ch2.setVisibility(View.VISIBLE);
        gw_battlow_leak_ch3.setVisibility(View.VISIBLE);
        gw_battlow_leak_ch4.setVisibility(View.VISIBLE);
        gw_battlow_thunder.setVisibility(View.VISIBLE);

        // This switch has no case 6, unlike the CO2 and PM2.5 ones, so a value of 6 hides the
        // thunder icon rather than showing battlowdc.
        switch (thund) {
            case 0:
                gw_battlow_thunder.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_thunder.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_thunder.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_thunder.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_thunder.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_thunder.setImageResource(R.drawable.battlow5);
                break;
            default:
                gw_battlow_thunder.setVisibility(View.GONE);
                break;
        }

        // Same mapping as the thunder switch: 0 and 1 give the lowest icon, 2 to 5 step up, and
        // anything else hides the icon.
        switch (leakch[0]) {
            case 0:
                gw_battlow_leak_ch1.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_leak_ch1.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_leak_ch1.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_leak_ch1.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_leak_ch1.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_leak_ch1.setImageResource(R.drawable.battlow5);
                break;
            default:
                gw_battlow_leak_ch1.setVisibility(View.GONE);
                break;
        }

        switch (leakch[1]) {
            case 0:
                gw_battlow_leak_ch2.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_leak_ch2.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_leak_ch2.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_leak_ch2.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_leak_ch2.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_leak_ch2.setImageResource(R.drawable.battlow5);
                break;
            default:
                gw_battlow_leak_ch2.setVisibility(View.GONE);
                break;
        }

        switch (leakch[2]) {
            case 0:
                gw_battlow_leak_ch3.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_leak_ch3.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_leak_ch3.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_leak_ch3.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_leak_ch3.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_leak_ch3.setImageResource(R.drawable.battlow5);
                break;
            default:
                gw_battlow_leak_ch3.setVisibility(View.GONE);
                break;
        }

        switch (leakch[3]) {
            case 0:
                gw_battlow_leak_ch4.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_leak_ch4.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_leak_ch4.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_leak_ch4.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_leak_ch4.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_leak_ch4.setImageResource(R.drawable.battlow5);
                break;
            default:
                gw_battlow_leak_ch4.setVisibility(View.GONE);
                break;
        }

        // soil needs at least 16 entries for soilch1 to soilch16. soilbatt needs at least 8
        // entries for ch1 to ch8. Note that soilbatt, despite its name, drives the ch icons, and
        // soil drives the soilch icons.
        int[] soil = GlobaGW.getBatt_soilch();
        int[] soilbatt = GlobaGW.getBatt_ch();

        // For these channels only visibility is toggled and no image is set, so whichever image
        // the view already holds is what shows. Here 0 hides the icon and any nonzero value shows
        // it. That differs from the switches above, where 0 still shows the lowest icon.
        if (soilbatt[0] == 0) {
            gw_battlow_ch1.setVisibility(View.GONE);
        } else {
            gw_battlow_ch1.setVisibility(View.VISIBLE);
        }
        if (soilbatt[1] == 0) {
            gw_battlow_ch2.setVisibility(View.GONE);
        } else {
            gw_battlow_ch2.setVisibility(View.VISIBLE);
        }
        if (soilbatt[2] == 0) {
            gw_battlow_ch3.setVisibility(View.GONE);
        } else {
            gw_battlow_ch3.setVisibility(View.VISIBLE);
        }
        if (soilbatt[3] == 0) {
            gw_battlow_ch4.setVisibility(View.GONE);
        } else {
            gw_battlow_ch4.setVisibility(View.VISIBLE);
        }
        if (soilbatt[4] == 0) {
            gw_battlow_ch5.setVisibility(View.GONE);
        } else {
            gw_battlow_ch5.setVisibility(View.VISIBLE);
        }
        if (soilbatt[5] == 0) {
            gw_battlow_ch6.setVisibility(View.GONE);
        } else {
            gw_battlow_ch6.setVisibility(View.VISIBLE);
        }
        if (soilbatt[6] == 0) {
            gw_battlow_ch7.setVisibility(View.GONE);
        } else {
            gw_battlow_ch7.setVisibility(View.VISIBLE);
        }
        if (soilbatt[7] == 0) {
            gw_battlow_ch8.setVisibility(View.GONE);
        } else {
            gw_battlow_ch8.setVisibility(View.VISIBLE);
        }

        // Index i drives soilch(i+1). The 0-hides, nonzero-shows rule is the same as for the ch
        // icons above.
        if (soil[0] == 0) {
            gw_battlow_soilch1.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch1.setVisibility(View.VISIBLE);
        }
        if (soil[1] == 0) {
            gw_battlow_soilch2.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch2.setVisibility(View.VISIBLE);
        }
        if (soil[2] == 0) {
            gw_battlow_soilch3.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch3.setVisibility(View.VISIBLE);
        }
        if (soil[3] == 0) {
            gw_battlow_soilch4.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch4.setVisibility(View.VISIBLE);
        }
        if (soil[4] == 0) {
            gw_battlow_soilch5.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch5.setVisibility(View.VISIBLE);
        }
        if (soil[5] == 0) {
            gw_battlow_soilch6.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch6.setVisibility(View.VISIBLE);
        }
        if (soil[6] == 0) {
            gw_battlow_soilch7.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch7.setVisibility(View.VISIBLE);
        }
        if (soil[7] == 0) {
            gw_battlow_soilch8.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch8.setVisibility(View.VISIBLE);
        }
        if (soil[8] == 0) {
            gw_battlow_soilch9.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch9.setVisibility(View.VISIBLE);
        }
        if (soil[9] == 0) {
            gw_battlow_soilch10.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch10.setVisibility(View.VISIBLE);
        }
        if (soil[10] == 0) {
            gw_battlow_soilch11.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch11.setVisibility(View.VISIBLE);
        }
        if (soil[11] == 0) {
            gw_battlow_soilch12.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch12.setVisibility(View.VISIBLE);
        }
        if (soil[12] == 0) {
            gw_battlow_soilch13.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch13.setVisibility(View.VISIBLE);
        }
        if (soil[13] == 0) {
            gw_battlow_soilch14.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch14.setVisibility(View.VISIBLE);
        }
        if (soil[14] == 0) {
            gw_battlow_soilch15.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch15.setVisibility(View.VISIBLE);
        }
        if (soil[15] == 0) {
            gw_battlow_soilch16.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch16.setVisibility(View.VISIBLE);
        }
    }
}
