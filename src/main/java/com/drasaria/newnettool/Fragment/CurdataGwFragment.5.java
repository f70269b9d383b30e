package com.drasaria.newnettool.Fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;

/**
 * Fragment holding the gateway battery-low icons and the AQI band colouring for two groups of text
 * views.
 */
public class CurdataGwFragment extends Fragment implements View.OnClickListener
{

	//battlow
	private ImageView gw_battlow_indoor;
	private ImageView gw_battlow_outdoor;
	private ImageView gw_battlow_ch1;
	private ImageView gw_battlow_ch2;
	private ImageView gw_battlow_ch3;
	private ImageView gw_battlow_ch4;
	private ImageView gw_battlow_ch5;
	private ImageView gw_battlow_ch6;
	private ImageView gw_battlow_ch7;
	private ImageView gw_battlow_ch8;
	private ImageView gw_battlow_leafch1;
	private ImageView gw_battlow_leafch2;
	private ImageView gw_battlow_leafch3;
	private ImageView gw_battlow_leafch4;
	private ImageView gw_battlow_leafch5;
	private ImageView gw_battlow_leafch6;
	private ImageView gw_battlow_leafch7;
	private ImageView gw_battlow_leafch8;
	private ImageView gw_battlow_soilch1;
	private ImageView gw_battlow_soilch2;
	private ImageView gw_battlow_soilch3;
	private ImageView gw_battlow_soilch4;
	private ImageView gw_battlow_soilch5;
	private ImageView gw_battlow_soilch6;
	private ImageView gw_battlow_soilch7;
	private ImageView gw_battlow_soilch8;
	private ImageView gw_battlow_leak_ch1;
	private ImageView gw_battlow_leak_ch2;
	private ImageView gw_battlow_leak_ch3;
	private ImageView gw_battlow_leak_ch4;
	private ImageView gw_battlow_onlytemp_ch1;
	private ImageView gw_battlow_onlytemp_ch2;
	private ImageView gw_battlow_onlytemp_ch3;
	private ImageView gw_battlow_onlytemp_ch4;
	private ImageView gw_battlow_onlytemp_ch5;
	private ImageView gw_battlow_onlytemp_ch6;
	private ImageView gw_battlow_onlytemp_ch7;
	private ImageView gw_battlow_onlytemp_ch8;
	private ImageView gw_battlow_rain;
	private ImageView gw_battlow_wind;
	private ImageView gw_battlow_thunder;
	private ImageView gw_battlow_pm25;
	private ImageView gw_battlow_co2;
	private ImageView gw_battlow_pm25ch2;
	private ImageView gw_battlow_pm25ch3;
	private ImageView gw_battlow_pm25ch4;

	private ShareFuncMKII sf = new ShareFuncMKII();

	// mode carries the AQI value; ch selects which group of views is coloured (0 = first group)
	private void setAQIcolor(TextView aqi_good, TextView aqi_moderate, TextView aqi_poor, TextView aqi_flag, TextView aqi_unghealthy, TextView aqi_severe, TextView aqi_hazardous, TextView aqi_value, int mode, int ch)
	{

		// The bands do not overlap, so at most one block runs. Each band includes its upper end:
		// 50 is Good, 51 Moderate, 100 Moderate, 101 Poor. A negative mode matches no band and
		// leaves every view unchanged.
		if (mode >= 0 && mode <= 50)
		{
			// With ch 0 only aqi_good, aqi_moderate, aqi_poor, aqi_unghealthy and aqi_flag change,
			// and aqi_flag gets the label. Any other ch changes only aqi_severe, aqi_value and
			// aqi_hazardous, and aqi_hazardous gets the label. The same split holds in every band
			// below.
			if (ch == 0)
			{

				aqi_good.setTextColor(getResources().getColor(R.color.aqi_1));
				aqi_moderate.setTextColor(getResources().getColor(R.color.aqi_1));
				aqi_poor.setTextColor(getResources().getColor(R.color.aqi_1));
				aqi_flag.setText("Good");
				aqi_unghealthy.setTextColor(getResources().getColor(R.color.aqi_1));
				aqi_flag.setTextColor(getResources().getColor(R.color.aqi_1));
			}
			else
			{
				aqi_severe.setTextColor(getResources().getColor(R.color.aqi_1));
				aqi_hazardous.setText("Good");
				aqi_value.setTextColor(getResources().getColor(R.color.aqi_1));
				aqi_hazardous.setTextColor(getResources().getColor(R.color.aqi_1));
			}
		}

		if (mode > 50 && mode <= 100)
		{
			if (ch == 0)
			{

				aqi_good.setTextColor(getResources().getColor(R.color.aqi_2));
				aqi_moderate.setTextColor(getResources().getColor(R.color.aqi_2));
				aqi_poor.setTextColor(getResources().getColor(R.color.aqi_2));
				aqi_flag.setText("Moderate");
				aqi_unghealthy.setTextColor(getResources().getColor(R.color.aqi_2));
				aqi_flag.setTextColor(getResources().getColor(R.color.aqi_2));
			}
			else
			{
				aqi_severe.setTextColor(getResources().getColor(R.color.aqi_2));
				aqi_hazardous.setText("Moderate");
				aqi_value.setTextColor(getResources().getColor(R.color.aqi_2));
				aqi_hazardous.setTextColor(getResources().getColor(R.color.aqi_2));
			}
		}

		if (mode > 100 && mode <= 150)
		{
			if (ch == 0)
			{

				aqi_flag.setText("Poor");
				aqi_unghealthy.setTextColor(getResources().getColor(R.color.aqi_3));
				aqi_flag.setTextColor(getResources().getColor(R.color.aqi_3));
				aqi_good.setTextColor(getResources().getColor(R.color.aqi_3));
				aqi_moderate.setTextColor(getResources().getColor(R.color.aqi_3));
				aqi_poor.setTextColor(getResources().getColor(R.color.aqi_3));
			}
			else
			{
				aqi_severe.setTextColor(getResources().getColor(R.color.aqi_3));
				aqi_hazardous.setText("Poor");
				aqi_value.setTextColor(getResources().getColor(R.color.aqi_3));
				aqi_hazardous.setTextColor(getResources().getColor(R.color.aqi_3));
			}
		}

		if (mode > 150 && mode <= 200)
		{
			if (ch == 0)
			{

				aqi_flag.setText("Unhealthy");
				aqi_unghealthy.setTextColor(getResources().getColor(R.color.aqi_4));
				aqi_flag.setTextColor(getResources().getColor(R.color.aqi_4));
				aqi_good.setTextColor(getResources().getColor(R.color.aqi_4));
				aqi_moderate.setTextColor(getResources().getColor(R.color.aqi_4));
				aqi_poor.setTextColor(getResources().getColor(R.color.aqi_4));
			}
			else
			{
				aqi_severe.setTextColor(getResources().getColor(R.color.aqi_4));
				aqi_hazardous.setText("Unhealthy");
				aqi_value.setTextColor(getResources().getColor(R.color.aqi_4));
				aqi_hazardous.setTextColor(getResources().getColor(R.color.aqi_4));
			}
		}

		if (mode > 200 && mode <= 300)
		{
			if (ch == 0)
			{
				aqi_flag.setText("Severe");
				aqi_unghealthy.setTextColor(getResources().getColor(R.color.aqi_5));
				aqi_flag.setTextColor(getResources().getColor(R.color.aqi_5));
				aqi_good.setTextColor(getResources().getColor(R.color.aqi_5));
				aqi_moderate.setTextColor(getResources().getColor(R.color.aqi_5));
				aqi_poor.setTextColor(getResources().getColor(R.color.aqi_5));
			}
			else
			{
				aqi_severe.setTextColor(getResources().getColor(R.color.aqi_5));
				aqi_hazardous.setText("Severe");
				aqi_value.setTextColor(getResources().getColor(R.color.aqi_5));
				aqi_hazardous.setTextColor(getResources().getColor(R.color.aqi_5));
			}
		}

		// This band has no upper bound, so any value above 300 is Hazardous.
		if (mode > 300)
		{
			if (ch == 0)
			{
				aqi_flag.setText("Hazardous");
				aqi_unghealthy.setTextColor(getResources().getColor(R.color.aqi_6));
				aqi_flag.setTextColor(getResources().getColor(R.color.aqi_6));
				aqi_good.setTextColor(getResources().getColor(R.color.aqi_6));
				aqi_moderate.setTextColor(getResources().getColor(R.color.aqi_6));
				aqi_poor.setTextColor(getResources().getColor(R.color.aqi_6));
			}
			else
			{
				aqi_severe.setTextColor(getResources().getColor(R.color.aqi_6));
				aqi_hazardous.setText("Hazardous");
				aqi_value.setTextColor(getResources().getColor(R.color.aqi_6));
				aqi_hazardous.setTextColor(getResources().getColor(R.color.aqi_6));
			}
		}


	}

	/**
	 * Refreshes the battery icons from the gateway sensor arrays, which are indexed by sensor
	 * slot. Both arrays must hold at least 48 entries because slot 47 is read. A shorter array
	 * throws ArrayIndexOutOfBoundsException partway through, after some icons are already set.
	 */
	private void showbatt_mk2()
	{
		// These four icons are hidden first, so each stays hidden unless a later call here changes
		// it. The indoor icon is not passed on anywhere in this method, so it always ends hidden.
		gw_battlow_indoor.setVisibility(View.GONE);
		gw_battlow_outdoor.setVisibility(View.GONE);
		gw_battlow_wind.setVisibility(View.GONE);
		gw_battlow_rain.setVisibility(View.GONE);
		int[] id = GlobaGW.getSen_senid();
		int[] batt = GlobaGW.getSen_batt();
		// Slot 3 goes to the rain icon without the presence check used for the wind and outdoor
		// slots.
		sf.func_battimg(gw_battlow_rain, batt[0 + 3], 40, id[0 + 3]);

		// a slot counts as present when its battery is not 255 and its id is neither -1 nor -2
		boolean isTrue_2 = batt[0 + 2] != 255 && id[0 + 2] != -1 && id[0 + 2] != -2;
		boolean isTrue_1 = batt[0 + 1] != 255 && id[0 + 1] != -1 && id[0 + 1] != -2;
		// Slots 1 and 2 share the wind icon. When both are present, the slot-2 call is made last,
		// so swapping these blocks changes which call is applied last to that icon.
		if (isTrue_1)
		{
			sf.func_battimg(gw_battlow_wind, batt[0 + 1], 68, id[0 + 1]);
		}
		if (isTrue_2)
		{
			sf.func_battimg(gw_battlow_wind, batt[0 + 2], 80, id[0 + 2]);
		}

		boolean isTrue_5 = batt[0 + 5] != 255 && id[0 + 5] != -1 && id[0 + 5] != -2;
		boolean isTrue_0 = batt[0 + 0] != 255 && id[0 + 0] != -1 && id[0 + 0] != -2;
		// Slots 0 and 5 share the outdoor icon. When both are present, the slot-5 call is made
		// last, so swapping these blocks changes which call is applied last.
		if (isTrue_0)
		{
			sf.func_battimg(gw_battlow_outdoor, batt[0 + 0], 65, id[0 + 0]);
		}
		if (isTrue_5)
		{
			sf.func_battimg(gw_battlow_outdoor, batt[0 + 5], 26, id[0 + 5]);
		}

		// Fixed slot map: 6–13 channels 1–8, 14–21 soil, 22–25 PM2.5 channels 1–4, 26 thunder,
		// 27–30 leak, 31–38 temperature-only, 39 CO2, 40–47 leaf. The third argument is the same
		// for every slot in a group. None of these calls checks for a 255 battery or a -1 or -2
		// id.
		sf.func_battimg(gw_battlow_ch1, batt[6], 31, id[6]);
		sf.func_battimg(gw_battlow_ch2, batt[7], 31, id[7]);
		sf.func_battimg(gw_battlow_ch3, batt[8], 31, id[8]);
		sf.func_battimg(gw_battlow_ch4, batt[9], 31, id[9]);
		sf.func_battimg(gw_battlow_ch5, batt[10], 31, id[10]);
		sf.func_battimg(gw_battlow_ch6, batt[11], 31, id[11]);
		sf.func_battimg(gw_battlow_ch7, batt[12], 31, id[12]);
		sf.func_battimg(gw_battlow_ch8, batt[13], 31, id[13]);
		sf.func_battimg(gw_battlow_soilch1, batt[14], 51, id[14]);
		sf.func_battimg(gw_battlow_soilch2, batt[15], 51, id[15]);
		sf.func_battimg(gw_battlow_soilch3, batt[16], 51, id[16]);
		sf.func_battimg(gw_battlow_soilch4, batt[17], 51, id[17]);
		sf.func_battimg(gw_battlow_soilch5, batt[18], 51, id[18]);
		sf.func_battimg(gw_battlow_soilch6, batt[19], 51, id[19]);
		sf.func_battimg(gw_battlow_soilch7, batt[20], 51, id[20]);
		sf.func_battimg(gw_battlow_soilch8, batt[21], 51, id[21]);
		sf.func_battimg(gw_battlow_pm25, batt[22], 41, id[22]);
		sf.func_battimg(gw_battlow_pm25ch2, batt[23], 41, id[23]);
		sf.func_battimg(gw_battlow_pm25ch3, batt[24], 41, id[24]);
		sf.func_battimg(gw_battlow_pm25ch4, batt[25], 41, id[25]);
		sf.func_battimg(gw_battlow_thunder, batt[26], 57, id[26]);
		sf.func_battimg(gw_battlow_leak_ch1, batt[27], 55, id[27]);
		sf.func_battimg(gw_battlow_leak_ch2, batt[28], 55, id[28]);
		sf.func_battimg(gw_battlow_leak_ch3, batt[29], 55, id[29]);
		sf.func_battimg(gw_battlow_leak_ch4, batt[30], 55, id[30]);
		sf.func_battimg(gw_battlow_onlytemp_ch1, batt[31], 34, id[31]);
		sf.func_battimg(gw_battlow_onlytemp_ch2, batt[32], 34, id[32]);
		sf.func_battimg(gw_battlow_onlytemp_ch3, batt[33], 34, id[33]);
		sf.func_battimg(gw_battlow_onlytemp_ch4, batt[34], 34, id[34]);
		sf.func_battimg(gw_battlow_onlytemp_ch5, batt[35], 34, id[35]);
		sf.func_battimg(gw_battlow_onlytemp_ch6, batt[36], 34, id[36]);
		sf.func_battimg(gw_battlow_onlytemp_ch7, batt[37], 34, id[37]);
		sf.func_battimg(gw_battlow_onlytemp_ch8, batt[38], 34, id[38]);
		sf.func_battimg(gw_battlow_co2, batt[39], 45, id[39]);
		sf.func_battimg(gw_battlow_leafch1, batt[40], 35, id[40]);
		sf.func_battimg(gw_battlow_leafch2, batt[41], 35, id[41]);
		sf.func_battimg(gw_battlow_leafch3, batt[42], 35, id[42]);
		sf.func_battimg(gw_battlow_leafch4, batt[43], 35, id[43]);
		sf.func_battimg(gw_battlow_leafch5, batt[44], 35, id[44]);
		sf.func_battimg(gw_battlow_leafch6, batt[45], 35, id[45]);
		sf.func_battimg(gw_battlow_leafch7, batt[46], 35, id[46]);
		sf.func_battimg(gw_battlow_leafch8, batt[47], 35, id[47]);

	}

}
