/*
 * Listens for Android Wi-Fi broadcasts. When the phone joins or starts joining a network, it
 * compares that network's name with names held in GlobaGW and may post message 233 or 300 to the
 * handler GlobaGW supplies. Signal-strength and radio on/off events only log or do nothing.
 */
package com.drasaria.newnettool.GW;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

public class WIFIStateChangedBroadcastReceiver extends BroadcastReceiver{
	private Handler ha;
	private String ssidstr;
	/**
	 * Created once per receiver instance; every SSID, stage flag and handler below is read through
	 * it when a broadcast arrives.
	 */
	GlobaGW gw=new GlobaGW();
public void onReceive(Context context, Intent intent) {
		 if(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION))
		 {
			 
		 }
		 else if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
		 {
			 System.out.println("网络状态改变");
			 NetworkInfo info = (NetworkInfo) intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		 if (info.getState().equals(NetworkInfo.State.DISCONNECTED))
		 {//网络连接断开
			 System.out.println("wifi网络连接断开");
			 
		 } else if (info.getState().equals(NetworkInfo.State.CONNECTED))
		 {//成功连接到无线网络
			 WifiManager wifiManager = (WifiManager) context
				        .getSystemService(Context.WIFI_SERVICE);
			 WifiInfo wifiinfo = wifiManager.getConnectionInfo();
			 System.out.println("连接到网络 "+ wifiinfo.getSSID());
			 // getSSID returns the name wrapped in double quotes, so they are stripped before
			 // comparing: a reported "Home" becomes Home and can match a plain stored name.
			 if(wifiinfo.getSSID().replace("\"", "").equals(gw.getGw_mb_devssid()))
			 {
				System.out.println("-----------------------gw.getGw_modeb_handler().sendEmptyMessage(233)  ");
				gw.getGw_modeb_handler().sendEmptyMessage(233);//当前的热点现在为模块热点
			 }
			 else if(wifiinfo.getSSID().replace("\"", "").equals(gw.getGw_mb_strtolinkssid()))
			 {
				 // already on the target network: nothing to do
			 }
			 else
			 {
				 // Message 300 needs all three conditions: the journey stage flag set, a non-empty
				 // target SSID and issuccessdev true.
				 if(gw.isStage_mb_journey()&&gw.getGw_mb_strtolinkssid().length()>0&&gw.issuccessdev())
				 {
					 gw.getGw_modeb_handler().sendEmptyMessage(300);
				 }
			 }
		 } else if (info.getState().equals(NetworkInfo.State.CONNECTING)) 
		 {//正在连接到网络
			 WifiManager wifiManager = (WifiManager) context
					        .getSystemService(Context.WIFI_SERVICE);
			 WifiInfo wifiinfo = wifiManager.getConnectionInfo();
			 System.out.println("-----------------------正在连接  "+wifiinfo.getSSID() );
			 // Unlike the CONNECTED case, the device SSID is not checked here, so joining the
			 // device's own network while the three conditions hold also posts 300.
			 if(wifiinfo.getSSID().replace("\"", "").equals(gw.getGw_mb_strtolinkssid()))
				{
				 // connecting to the target network: nothing to do
				}
			 else
			 {
				 if(gw.isStage_mb_journey()&&gw.getGw_mb_strtolinkssid().length()>0&&gw.issuccessdev())
				 {
					 gw.getGw_modeb_handler().sendEmptyMessage(300);
				 }
			 }
		 }
		 else if (info.getState().equals(NetworkInfo.State.DISCONNECTING))
		 {
			 System.out.println("-----------------------DISCONNECTING  ");
		 }
		 else if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) 
		 {
			 System.out.println("-----------------------DISCONNECTED  ");
		 }
		}
		 else if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
		 {
			 // A missing extra falls back to WIFI_STATE_DISABLED; the transitional enabling and
			 // disabling states are ignored.
			 int wifiState = intent.getIntExtra(
					 WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
			 if(wifiState==WifiManager.WIFI_STATE_DISABLED)
			 {
				 System.out.println("系统关闭wifi");
			 }
			 else if(wifiState==WifiManager.WIFI_STATE_ENABLED)
			 {
				 System.out.println("系统开启wifi");
			 }
		 }
	}
}
