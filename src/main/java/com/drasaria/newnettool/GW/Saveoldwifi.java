/*
 * Holds a Wi-Fi name list, a parallel list, one name and an entry count in static fields, so every
 * instance and caller sees the same values. The setters store array references as given, without
 * copying.
 */
package com.drasaria.newnettool.GW;

public class Saveoldwifi {

	private static String strwifi;
	private static String[] strwifilist=new String[200];
	private static String[] strwifilist_mac=new String[200];
	private static int contlist;
	
	public static String getStrwifi() {
		return strwifi;
	}
	public static void setStrwifi(String strwifi) {
		Saveoldwifi.strwifi = strwifi;
	}
	public static String[] getStrwifilist() {
		return strwifilist;
	}
	public static void setStrwifilist(String[] strwifilist) {
		Saveoldwifi.strwifilist = strwifilist;
	}
	public static String[] getStrwifilist_mac() {
		return strwifilist_mac;
	}
	public static void setStrwifilist_mac(String[] strwifilist_mac) {
		Saveoldwifi.strwifilist_mac = strwifilist_mac;
	}
	public int getContlist() {
		return contlist;
	}
	public void setContlist(int contlist) {
		Saveoldwifi.contlist = contlist;
	}
	
	
}
