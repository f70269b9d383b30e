package com.drasaria.newnettool.Fragment;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.WH2350ALL.UDPSock;

/**
 * Fragment for the gateway's current-data page. Showing it registers its handler and starts the
 * reads; hiding it resets the page to its loading state.
 */
public class CurdataGwFragment extends Fragment implements View.OnClickListener {
	private TextView tv_gw_ch1_tit;
	private TextView tv_gw_ch2_tit;
	private TextView tv_gw_ch3_tit;
	private TextView tv_gw_ch4_tit;
	private TextView tv_gw_ch5_tit;
	private TextView tv_gw_ch6_tit;
	private TextView tv_gw_ch7_tit;
	private TextView tv_gw_ch8_tit;
	
	private TextView tv_gw_cursoil_tit_ch1;
	private TextView tv_gw_cursoil_tit_ch2;
	private TextView tv_gw_cursoil_tit_ch3;
	private TextView tv_gw_cursoil_tit_ch4;
	private TextView tv_gw_cursoil_tit_ch5;
	private TextView tv_gw_cursoil_tit_ch6;
	private TextView tv_gw_cursoil_tit_ch7;
	private TextView tv_gw_cursoil_tit_ch8;
	private TextView tv_gw_cursoil_tit_ch9;
	private TextView tv_gw_cursoil_tit_ch10;
	private TextView tv_gw_cursoil_tit_ch11;
	private TextView tv_gw_cursoil_tit_ch12;
	private TextView tv_gw_cursoil_tit_ch13;
	private TextView tv_gw_cursoil_tit_ch14;
	private TextView tv_gw_cursoil_tit_ch15;
	private TextView tv_gw_cursoil_tit_ch16;
	private TextView tv_gw_curleak_tit_ch1;
	private TextView tv_gw_curleak_tit_ch2;
	private TextView tv_gw_curleak_tit_ch3;
	private TextView tv_gw_curleak_tit_ch4;
	
	private TextView tv_gw_onlytemp_tit_ch1;
	private TextView tv_gw_onlytemp_tit_ch2;
	private TextView tv_gw_onlytemp_tit_ch3;
	private TextView tv_gw_onlytemp_tit_ch4;
	private TextView tv_gw_onlytemp_tit_ch5;
	private TextView tv_gw_onlytemp_tit_ch6;
	private TextView tv_gw_onlytemp_tit_ch7;
	private TextView tv_gw_onlytemp_tit_ch8;
	
	private TextView tv_gw_leaf_tit_ch1;
	private TextView tv_gw_leaf_tit_ch2;
	private TextView tv_gw_leaf_tit_ch3;
	private TextView tv_gw_leaf_tit_ch4;
	private TextView tv_gw_leaf_tit_ch5;
	private TextView tv_gw_leaf_tit_ch6;
	private TextView tv_gw_leaf_tit_ch7;
	private TextView tv_gw_leaf_tit_ch8;
	
	private String[] arr_tit;
	private String[] arr_titmk2;
	private String[] arr_titmk3;
	private String[] arr_titmk4;
	private String[] arr_titmk5;
	private Handler handler;
	private SwipeRefreshLayout curgw_swipe;
	private GlobaGW gw = new GlobaGW();
	private boolean istoloop = false;
	private UDPSock udps;
	private ProgressBar curgw_progressBar;
	private LinearLayout curgw_ll;
	private int i_count = 0;
/**
 * Opens a dialog to rename channel ch. tittype picks the title group: 0 channel, 1 soil (ch
 * 1..16), 2 leak (ch 1..4), 3 onlytemp, and any other value falls to leaf. The hint shows the
 * current title.
 */
private void Change_tit(final int ch, String str_srcdata, final int tittype) {
		final EditText edit = new EditText(getActivity());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("CH"+String.valueOf(ch)+" Customize Title");
		builder.setMessage("Maximum length 16.");
		
		edit.setHint(str_srcdata);
		builder.setView(edit);
		
		edit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            	// Cut the title down to 16 characters
            	if (!TextUtils.isEmpty(s)&&s.length()>16) {
            		// Deleting here fires afterTextChanged again; that second pass sees exactly 16
            		// characters and does nothing, so there is no loop.
            		s.delete(16, s.length());
    				System.out.println("超出指定长度");
    			}
            }
        });
		if (tittype==0) {
			builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An empty entry saves nothing, so the title on screen and the stored list
					// stay as they were.
					if (edit.getText().toString().length()<=0) {
						return;
					}
					switch (ch) {
					case 1:
						tv_gw_ch1_tit.setText(edit.getText().toString());					
						break;
					case 2:
						tv_gw_ch2_tit.setText(edit.getText().toString());
						break;
					case 3:
						tv_gw_ch3_tit.setText(edit.getText().toString());
						break;
					case 4:
						tv_gw_ch4_tit.setText(edit.getText().toString());
						break;
					case 5:
						tv_gw_ch5_tit.setText(edit.getText().toString());
						break;
					case 6:
						tv_gw_ch6_tit.setText(edit.getText().toString());
						break;
					case 7:
						tv_gw_ch7_tit.setText(edit.getText().toString());
						break;
					case 8:
						tv_gw_ch8_tit.setText(edit.getText().toString());			
						break;
					default:
						break;
					}
					// ch is used directly as the array index, so arr_tit must be longer than ch.
					// For example, ch 8 needs a length of at least 9. Titles from this dialog
					// never go into slot 0.
					arr_tit[ch]=edit.getText().toString();
					// The whole title array is written back, not just the one edited entry.
					gw.getGwdbhelper().writeCHtit(arr_tit);
					System.out.println("---------------0 "+edit.getText().toString());
					dialog.dismiss();
				}
			});
		}else if (tittype==1) {
			builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (edit.getText().toString().length()<=0) {
						return;
					}
					switch (ch) {
					case 1:
						tv_gw_cursoil_tit_ch1.setText(edit.getText().toString());
						break;
					case 2:
						tv_gw_cursoil_tit_ch2.setText(edit.getText().toString());
						break;
					case 3:
						tv_gw_cursoil_tit_ch3.setText(edit.getText().toString());
						break;	
					case 4:
						tv_gw_cursoil_tit_ch4.setText(edit.getText().toString());
						break;
					case 5:
						tv_gw_cursoil_tit_ch5.setText(edit.getText().toString());
						break;	
					case 6:
						tv_gw_cursoil_tit_ch6.setText(edit.getText().toString());
						break;
					case 7:
						tv_gw_cursoil_tit_ch7.setText(edit.getText().toString());
						break;	
					case 8:
						tv_gw_cursoil_tit_ch8.setText(edit.getText().toString());
						break;	
					case 9:
						tv_gw_cursoil_tit_ch9.setText(edit.getText().toString());
						break;	
					case 10:
						tv_gw_cursoil_tit_ch10.setText(edit.getText().toString());
						break;	
					case 11:
						tv_gw_cursoil_tit_ch11.setText(edit.getText().toString());
						break;
					case 12:
						tv_gw_cursoil_tit_ch12.setText(edit.getText().toString());
						break;
					case 13:
						tv_gw_cursoil_tit_ch13.setText(edit.getText().toString());
						break;
					case 14:
						tv_gw_cursoil_tit_ch14.setText(edit.getText().toString());
						break;
					case 15:
						tv_gw_cursoil_tit_ch15.setText(edit.getText().toString());
						break;	
					case 16:
						tv_gw_cursoil_tit_ch16.setText(edit.getText().toString());
						break;	
					default:
						break;
					}
					// Soil titles use channels 1..16, so arr_titmk2 needs at least 17 slots.
					arr_titmk2[ch]=edit.getText().toString();
					gw.getGwdbhelper().write_soil_CHtit(arr_titmk2);
					System.out.println("---------------1 " +edit.getText().toString());
					dialog.dismiss();
				}
			});
		}else if (tittype==2) {
			builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (edit.getText().toString().length()<=0) {
						return;
					}
					switch (ch) {
					case 1:
						tv_gw_curleak_tit_ch1.setText(edit.getText().toString());
						break;
					case 2:
						tv_gw_curleak_tit_ch2.setText(edit.getText().toString());
						break;
					case 3:
						tv_gw_curleak_tit_ch3.setText(edit.getText().toString());
						break;
					case 4:
						tv_gw_curleak_tit_ch4.setText(edit.getText().toString());
						break;
					default:
						break;
					}
					// Leak titles use channels 1..4, so arr_titmk3 needs at least 5 slots.
					arr_titmk3[ch]=edit.getText().toString();
					gw.getGwdbhelper().writeLeakCHtit(arr_titmk3);
					System.out.println("---------------2 "+edit.getText().toString());
					dialog.dismiss();
				}
			});
		}else if (tittype==3) {
			builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (edit.getText().toString().length()<=0) {
						return;
					}
					switch (ch) {
					case 1:
						tv_gw_onlytemp_tit_ch1.setText(edit.getText().toString());					
						break;
					case 2:
						tv_gw_onlytemp_tit_ch2.setText(edit.getText().toString());
						break;
					case 3:
						tv_gw_onlytemp_tit_ch3.setText(edit.getText().toString());
						break;
					case 4:
						tv_gw_onlytemp_tit_ch4.setText(edit.getText().toString());
						break;
					case 5:
						tv_gw_onlytemp_tit_ch5.setText(edit.getText().toString());
						break;
					case 6:
						tv_gw_onlytemp_tit_ch6.setText(edit.getText().toString());
						break;
					case 7:
						tv_gw_onlytemp_tit_ch7.setText(edit.getText().toString());
						break;
					case 8:
						tv_gw_onlytemp_tit_ch8.setText(edit.getText().toString());			
						break;

					default:
						break;
					}
					arr_titmk4[ch]=edit.getText().toString();
					gw.getGwdbhelper().writeOTCHtit(arr_titmk4);
					System.out.println(ch+"---------------3 " +edit.getText().toString());
					dialog.dismiss();
				}
			});
		}else {
			// Every tittype not handled above ends up here and edits the leaf titles.
			builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (edit.getText().toString().length()<=0) {
						return;
					}
					switch (ch) {
					case 1:
						tv_gw_leaf_tit_ch1.setText(edit.getText().toString());					
						break;
					case 2:
						tv_gw_leaf_tit_ch2.setText(edit.getText().toString());
						break;
					case 3:
						tv_gw_leaf_tit_ch3.setText(edit.getText().toString());
						break;
					case 4:
						tv_gw_leaf_tit_ch4.setText(edit.getText().toString());
						break;
					case 5:
						tv_gw_leaf_tit_ch5.setText(edit.getText().toString());
						break;
					case 6:
						tv_gw_leaf_tit_ch6.setText(edit.getText().toString());
						break;
					case 7:
						tv_gw_leaf_tit_ch7.setText(edit.getText().toString());
						break;
					case 8:
						tv_gw_leaf_tit_ch8.setText(edit.getText().toString());			
						break;

					default:
						break;
					}
					arr_titmk5[ch]=edit.getText().toString();
					gw.getGwdbhelper().writeLeafCHtit(arr_titmk5);
					System.out.println(ch+"---------------4 " +edit.getText().toString());
					dialog.dismiss();
				}
			});
		}
		// Cancel only closes the dialog; the typed text is dropped.
		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.create().show();
	}
	/**
	 * Opens the TCP link only when there is no socket yet, then sends command 0x08. A second start
	 * while connected would open another link.
	 */
	class TH_read_ver implements Runnable{

		@Override
		public void run() {
			if(gw.getGlotcpsock().sockisnull()){
				System.out.println("--------------------------------------CurdataGwFragment-Start_tcpgwg");
				ggw.Start_tcpgwg();
				
			}
			System.out.println("---------------------------------------Update_cur start");
			ggw.RunTcpgwCMD_func(0x08);
		}
	}
	/**
	 * Same connect-if-needed step as TH_read_ver, but sends command 0x09.
	 */
	class TH_read_battdc implements Runnable{

		@Override
		public void run() {
			if(gw.getGlotcpsock().sockisnull()){
				System.out.println("--------------------------------------CurdataGwFragment-Start_tcpgwg");
				ggw.Start_tcpgwg();
				
			}
			System.out.println("---------------------------------------TH_read_battdc start");
			ggw.RunTcpgwCMD_func(0x09);	
		}
	}
	/**
	 * Starts TH_ws19starttcp in its own thread, then resends the UDP parameters every 50 ms. It
	 * keeps going for as long as UDPSock.isIsstoploopws19() returns true.
	 */
	class TH_loopudpsendws19 implements Runnable{

		@Override
		public void run() {
			new Thread(new TH_ws19starttcp()).start();
			// The flag must already be true before this thread starts, or the loop ends without
			// sending anything.
			while (UDPSock.isIsstoploopws19()) {
				udps.SetUDPparam_mk2(gw.getGw_ip_str(), gw.getGw_mac_str(), 1);
				try {
					Thread.sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding clears the count and the refresh spinner. It shows the progress bar instead of
		// the content, so the next show starts from a loading state.
		if (hidden) {
			i_count=0;
			gw.setStage_mb_goto_entercur(false);
			curgw_ll.setVisibility(View.GONE);
			curgw_swipe.setRefreshing(false);
			curgw_progressBar.setVisibility(View.VISIBLE);
			System.out.println("CurdataGwFragment hidden");
			istoloop=true;
			gw.getGw_fragindex();
		}else {
			i_count=0;
			gw.setIsreadtcpok(1);
			// The handlers are set before any read thread starts, so replies from the reads reach
			// this fragment.
			gw.setGw_cur_handler(handler);
			gw.getGw_fragindex();
			gw.setGw_fragindex(3);
			istoloop=false;
			System.out.println("CurdataGwFragment show");
			// The UDP socket comes from gw each time the page is shown, and it is given this
			// fragment's handler.
			udps = gw.getGloudpsock();
			udps.Sethandler_mk2(handler);
			// Devices whose name contains "WS" use the UDP send loop plus the 0x09 read. All other
			// devices use only the 0x08 read.
			if (gw.getGw_dev_str().contains("WS")) {
				// Set before the loop thread starts, so that its while condition holds on the
				// first check.
				UDPSock.setIsstoploopws19(true);
				new Thread(new TH_loopudpsendws19()).start();
				new Thread(new TH_read_battdc()).start();
			}else {
				new Thread(new TH_read_ver()).start();
			}
		}
	}
	/**
	 * Flag 0 also shows a "please wait" toast. Any flag stops the swipe-refresh spinner.
	 */
	private void hideswip(int flag){
		if (flag==0) {
			Toast.makeText(getActivity(), "Reading, please wait...", Toast.LENGTH_LONG).show();
		}
		curgw_swipe.setRefreshing(false);
	}
}
