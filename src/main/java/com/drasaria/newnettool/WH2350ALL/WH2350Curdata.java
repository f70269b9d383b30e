/*
 * Holds one snapshot of a station's current readings as plain int fields, each written by its own
 * setter; only cur_abs and cur_rel can be read back through getters here. Nothing checks range or
 * unit, so each value is stored exactly as the caller passes it.
 */
package com.drasaria.newnettool.WH2350ALL;

/**
 * Current readings of a station read over the legacy protocol (GetRecvData.GetRecord), in the raw
 * units GetRecvData decodes.
 */
public class WH2350Curdata {
	/**
	 * Every field starts at 0 and keeps it until its setter runs, so a reading that was never set
	 * cannot be told apart from a real zero.
	 */
	private int cur_abs;
	private int cur_dp;
	private int cur_dr;
	private int cur_gs;
	private int cur_heat;
	private int cur_inhumi;
	private int cur_intemp;
	private int cur_light;
	private int cur_mr;
	private int cur_outhumi;
	private int cur_outtemp;
	private int cur_rel;
	private int cur_rr;
	private int cur_rt;
	private int cur_uv;
	private int cur_uvi;
	private int cur_wc;
	private int cur_wdir;
	private int cur_wr;
	private int cur_ws;
	private int cur_yr;

	/**
	 * Getters and setters keep no other state: a setter overwrites its field and returns nothing,
	 * and a later call replaces the earlier value.
	 */
	public int getCur_abs() { return cur_abs; }
	public void setCur_abs(int cur_abs) { this.cur_abs = cur_abs; }
	public void setCur_dp(int cur_dp) { this.cur_dp = cur_dp; }
	public void setCur_dr(int cur_dr) { this.cur_dr = cur_dr; }
	public void setCur_gs(int cur_gs) { this.cur_gs = cur_gs; }
	public void setCur_heat(int cur_heat) { this.cur_heat = cur_heat; }
	public void setCur_inhumi(int cur_inhumi) { this.cur_inhumi = cur_inhumi; }
	public void setCur_intemp(int cur_intemp) { this.cur_intemp = cur_intemp; }
	public void setCur_light(int cur_light) { this.cur_light = cur_light; }
	public void setCur_mr(int cur_mr) { this.cur_mr = cur_mr; }
	public void setCur_outhumi(int cur_outhumi) { this.cur_outhumi = cur_outhumi; }
	public void setCur_outtemp(int cur_outtemp) { this.cur_outtemp = cur_outtemp; }
	public int getCur_rel() { return cur_rel; }
	public void setCur_rel(int cur_rel) { this.cur_rel = cur_rel; }
	public void setCur_rr(int cur_rr) { this.cur_rr = cur_rr; }
	public void setCur_rt(int cur_rt) { this.cur_rt = cur_rt; }
	public void setCur_uv(int cur_uv) { this.cur_uv = cur_uv; }
	public void setCur_uvi(int cur_uvi) { this.cur_uvi = cur_uvi; }
	public void setCur_wc(int cur_wc) { this.cur_wc = cur_wc; }
	public void setCur_wdir(int cur_wdir) { this.cur_wdir = cur_wdir; }
	public void setCur_wr(int cur_wr) { this.cur_wr = cur_wr; }
	public void setCur_ws(int cur_ws) { this.cur_ws = cur_ws; }
	public void setCur_yr(int cur_yr) { this.cur_yr = cur_yr; }
}
