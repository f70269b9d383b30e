/*
 * Runs a gateway's setup protocol over TCP in two ways. It can act as a client to the fixed AP
 * address, whose socket and streams are static and so shared by every instance. It can also act as
 * a one-shot server that waits for the device to connect back. Each exchange builds a frame of two
 * 0xFF bytes, a command byte, a length and a payload, closed by the checksum() byte. It writes the
 * frame, then does one blocking read of the reply into a buffer, setting boolean flags for timeout
 * or error that callers test before using the reply. Work runs on background threads, and outcomes
 * reach the UI as empty Handler messages, so SetTCPparam must be called first.
 */
package com.drasaria.newnettool.GW;

import android.os.Handler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class APmodeTCP {

	/**
	 * Connection accepted by CreateServer; its streams go into out and in, which only the _mk2
	 * methods use.
	 */
	private Socket client;
	/**
	 * Static, so one outgoing connection is shared by all instances; null means not connected,
	 * which ReadAPList, ReadAPUploadinfo and setssidpsw check before sending.
	 */
	private static Socket APtcpsock;
	private static DataInputStream  APdin;
	private static DataOutputStream APdout;
	/**
	 * Reply buffer for fac_recv; every read overwrites it from index 0, so a reply must be parsed
	 * before the next exchange starts.
	 */
	private byte[] content=new byte[1024];
	private byte[] contentmk2=new byte[1024];
	private byte[] copybuff;
	private byte[] pararbuff;
	/**
	 * Points at whichever buffer last received data, and recvlen holds how many of its bytes are
	 * valid.
	 */
	private byte[] recvbyte=null;
	private static int recvlen;
	/**
	 * Set by fac_recv: the timeout flag when the read threw, which includes the 8 s socket
	 * timeout, and the error flag when the stream ended.
	 */
	private boolean brecvtimeout=false;
	private boolean brecverror=false;
	private boolean brecvtimeoutmk2=false;
	private boolean brecverrormk2=false;
	private Handler handler;
	/**
	 * Filled by ReadAPList with up to 100 names and their signal bytes; the lis array itself is
	 * handed to Saveoldwifi.
	 */
	private String[] lis=new String[100];
	private int[] sig=new int[100];
	
	/**
	 * Reset when CreateServer starts waiting and set once setssidpsw_mk2 has finished.
	 */
	private boolean isoutloop=false;
	
	Saveoldwifi swlist=new Saveoldwifi();
	private GlobaGW gw=new GlobaGW();
	
	/**
	 * Non-null while a reverse server is open; CreateServer returns at once rather than open a
	 * second one.
	 */
	private ServerSocket mServerSocket = null;
	private DataOutputStream out=null;
	private DataInputStream in=null;
	
	
	/**
	 * Every result path sends messages through this handler, so it must be set before any other
	 * call.
	 */
	public void SetTCPparam(Handler handle)
	{
		this.handler=handle;
	}
	public boolean sockisnull()
	{
		if(APtcpsock!=null)
			return false;
		else
			return true;
	}
	/**
	 * Resets the reply buffer and flags, then connects on a new thread, so the call returns before
	 * the link exists; the outcome arrives later as message 21 or 22.
	 */
	public void StartTCP()
	{	
		System.out.println("StartAPTCP");
		
		content=new byte[1024];
		pararbuff=new byte[2000];
		brecvtimeout=false;
		brecverror=false;
		new Thread(new tcp_conn()).start();
	}
	
	
	public class tcp_conn implements Runnable
	{

		@Override
		public void run() {
			
			
			try
			{

				APtcpsock = new Socket();
				InetSocketAddress isa = new InetSocketAddress(com.drasaria.newnettool.WH2350ALL.Alldefine.AP_HOST, com.drasaria.newnettool.WH2350ALL.Alldefine.AP_PORT);
				// Connecting waits up to 8 s, and the read timeout set next bounds every fac_recv
				// on this socket to 8 s as well.
				APtcpsock.connect(isa, 8000);
				APtcpsock.setSoTimeout(8000);
				APdout = new DataOutputStream(APtcpsock.getOutputStream());
				APdin = new DataInputStream(APtcpsock.getInputStream());
				// First exchange right after connecting; its reply decides whether the UI gets
				// message 21 or 22.
				ReadAPUploadinfo();
				
			}catch(Exception e)
			{	endsock();
				// Connect and stream failures both land here; the socket is closed and nulled, so
				// sockisnull then reports true.
				handler.sendEmptyMessage(22);//open sock error
				e.printStackTrace();
			}

		}
		
	}
	
	public void findwilist()
	{
		new Thread(new ReadRecord_TH()).start();
	}
	public class ReadRecord_TH implements Runnable
	{

		@Override
		public void run() {
			System.out.println("ReadAPList start");
			ReadAPList();
			
		}
		
	}
	/**
	 * Writes len bytes to the outgoing connection; any exception, including the one thrown when no
	 * connection was ever opened, is caught and returned as false.
	 */
	public  boolean tcp_send(byte[] senddata, int len)
	{	
		boolean sendflag = true;
		try {
			APdout.write(senddata, 0, len);
		}
		catch (Exception e)
		{		
			sendflag = false;
			System.out.println("tcp_send Error!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		    e.printStackTrace();
		}
	   return sendflag;
	}

	/**
	 * Does a single read of up to 1024 bytes; true means bytes arrived and recvlen holds their
	 * count, not that a whole frame was parsed.
	 */
	public  boolean fac_recv()
	{
		
		try
		{
			int rcv_len=0;
			brecvtimeout=false;
			brecverror=false;
			try{
				rcv_len= APdin.read(content);
			}catch (Exception e) {
				brecvtimeout=true;
				System.out.println(" timeout ");
				
				System.out.println(rcv_len);
				e.printStackTrace();
				return false;
			}
				
			
			// A result of -1 means the peer closed the stream, so the outgoing socket is closed to
			// make later null checks see it as gone.
			if(rcv_len!=-1)//sock error!!!!!!
			{
				System.out.println("fac_recv()");
				recvbyte=content;
				recvlen=rcv_len;
			
			
			int i = 0;
			for (i = 0; i < rcv_len; i++)
			{
				String a1 = Integer.toHexString(recvbyte[i] & 0xFF);
				if (a1.length() == 1)
					{a1 = "0" + a1;}
				System.out.println("testbyte["+i+"]: " +a1.toUpperCase()+"           int: "+Integer.valueOf(a1, 16));
			}
			
			
			return true;
			}
			else
			{
				this.endsock();
				brecverror=true;
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			brecverror=true;
			return false;
		}

	}
	/**
	 * Mirrors fac_recv on the accepted reverse connection with its own flags; end of stream does
	 * not close the socket here, because CreateServer closes it afterwards.
	 */
	public  boolean fac_recv_mk2()
	{
		
		try
		{
			int rcv_len=0;
			brecvtimeoutmk2=false;
			brecverrormk2=false;
			try{
				rcv_len= in.read(contentmk2);
			}catch (Exception e) {
				brecvtimeoutmk2=true;
				System.out.println(" timeout ");
				
				System.out.println(rcv_len);
				e.printStackTrace();
				return false;
			}
				
			
			if(rcv_len!=-1)//sock error!!!!!!
			{
				System.out.println("fac_recv()");
				recvbyte=contentmk2;
				recvlen=rcv_len;
			
			
			int i = 0;
			for (i = 0; i < rcv_len; i++)
			{
				String a1 = Integer.toHexString(recvbyte[i] & 0xFF);
				if (a1.length() == 1)
					{a1 = "0" + a1;}
				System.out.println("testbyte_mk2["+i+"]: " +a1.toUpperCase()+"           int: "+Integer.valueOf(a1, 16));
			}
			
			
			return true;
			}
			else
			{

				brecverrormk2=true;
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			brecverrormk2=true;
			return false;
		}

	}

// 关闭socket
	 public void endsock()
	 {
		try {
			if(APtcpsock!=null)
			{
			   APtcpsock.close();
			}
			System.out.println("-------------------endapsock Tcp");
			// Cleared so sockisnull and the null checks elsewhere treat the link as gone; a close
			// that throws skips this line.
			APtcpsock=null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	 }

	 /**
	  * Requests the scanned network list and always returns null. Results go to Saveoldwifi with
	  * message 3, or message 2 when the read timed out or failed.
	  */
	 public byte[] ReadAPList()
	 {
			
		if(APtcpsock==null)
		{
			return null;
		}
		byte[] buf={(byte) 0xff,(byte) 0xff,0x10,0x00,0x04,0x00};


		// For flag 0 the checksum sums bytes from index 2, so here 0x10+0x00+0x04 = 0x14 becomes
		// the last byte.
		buf[buf.length-1]=checksum(buf,buf.length-1,0);
		tcp_send(buf,buf.length);
		fac_recv();
		int tmplen;
		int offset=0;
		int j=0;
		if(!brecvtimeout &&!brecverror)
		{
			// each entry: name length, name bytes, signal byte
			for(j=0,tmplen=recvlen;tmplen>5+offset+1 && j<lis.length && j<sig.length;j++)
			{
				// Entries start at reply index 5 as name length, name bytes, signal byte. For
				// example, content[5]=3 gives the name at 6..8 and the signal at 9, and the next
				// entry starts at 10 (offset += 3+2).
				int namelen=content[5+offset]&0xff;
				int nameend=5+offset+1+namelen;
				// Stops when the signal byte would fall outside the received bytes.
				if(nameend>=tmplen)
					break;
				lis[j]=new String(Arrays.copyOfRange(content, 5+offset+1, nameend));
				sig[j]=content[nameend]&0xff;
				offset+=namelen+2;
				
			}
			
			// Stores the lis array by reference, so the next scan refills the same array that
			// Saveoldwifi hands out.
			Saveoldwifi.setStrwifilist(lis);
			swlist.setContlist(j-1);
			handler.sendEmptyMessage(3);
			
		}
		else
		{
			System.out.println("ReadRecord timeout");
			handler.sendEmptyMessage(2);
		}
		
	    return null;
	}

	 // 发送上传设定
	 public boolean Setuploaddata(int brn)
	 {
			// With brn 0, frames go over the outgoing connection and reply status is ignored; any
			// other value uses the reverse connection and returns false at the first failed read.
			// The interval string must parse as an int, or NumberFormatException propagates.
			int uploadSelected=Integer.parseInt(GlobaGW.getMb_amb_intval());
			
			int commandAction1;
			int credentialCmdLen1id=GlobaGW.getMb_wu_id().length();
			int credentialCmdLen1psw=GlobaGW.getMb_wu_psw().length();
			if ((credentialCmdLen1id != 0) && (credentialCmdLen1psw != 0)) {
				// Frame is header 2, command 1, length 1, id length 1, id, password length 1,
				// password, action 1 and checksum 1. For id "abc" and password "xy", len1 is 13,
				// byte 3 is 11, the action byte is at 11 and the checksum at 12.
				int len1=credentialCmdLen1id+credentialCmdLen1psw+2+6;
				byte[] paralist=new byte[len1];
				paralist[0] = (byte) 0xff;
				paralist[1] = (byte) 0xff;
				paralist[2] = com.drasaria.newnettool.WH2350ALL.Alldefine.CMD_WRITE_WUNDERGROUND;
				paralist[3] = (byte) (len1-2);
				paralist[4] = (byte) credentialCmdLen1id;
				System.arraycopy(GlobaGW.getMb_wu_id().getBytes(),0,paralist,5,credentialCmdLen1id);
				paralist[credentialCmdLen1id+5] = (byte) credentialCmdLen1psw;
				System.arraycopy(GlobaGW.getMb_wu_psw().getBytes(),0,paralist,credentialCmdLen1id+6,credentialCmdLen1psw);
				// Both lengths are already known to be nonzero, so commandAction1 is 1 here, and
				// it is also 1 in the outer else, so it is 1 on every path.
				if ((credentialCmdLen1id != 0) && (credentialCmdLen1psw != 0)) {
					commandAction1 = 1;
				} else {
					commandAction1 = 0;
				}
				paralist[len1-2] = (byte) commandAction1;
				paralist[len1-1] = checksum(paralist,len1-1,0);
				if(brn==0)
				{
					tcp_send(paralist,len1);
					fac_recv();
				}
				else
				{
					tcp_send_mk2(paralist,len1);
					fac_recv_mk2();
					if(brecvtimeoutmk2 ||brecverrormk2)
						return false;
				}
			} else {
				commandAction1 = 1;
			}

			int credentialCmdLen2id=GlobaGW.getMb_wcl_id().length();
			int credentialCmdLen2psw=GlobaGW.getMb_wcl_psw().length();
			if ((credentialCmdLen2id != 0) && (credentialCmdLen2psw != 0)) {
				int len2=credentialCmdLen2id+credentialCmdLen2psw+2+6;
				byte[] paralist=new byte[len2];
				paralist[0] = (byte) 0xff;
				paralist[1] = (byte) 0xff;
				paralist[2] = com.drasaria.newnettool.WH2350ALL.Alldefine.CMD_WRITE_WEATHERCLOUD;
				paralist[3] = (byte) (len2-2);
				paralist[4] = (byte) credentialCmdLen2id;
				System.arraycopy(GlobaGW.getMb_wcl_id().getBytes(),0,paralist,5,credentialCmdLen2id);
				paralist[credentialCmdLen2id+5] = (byte) credentialCmdLen2psw;
				System.arraycopy(GlobaGW.getMb_wcl_psw().getBytes(),0,paralist,credentialCmdLen2id+6,credentialCmdLen2psw);
				// Both lengths are nonzero inside this block, so the action byte is
				// commandAction1, which is always 1.
				paralist[len2-2] = (byte) ((credentialCmdLen2id == 0 || credentialCmdLen2psw == 0) ? 0 : commandAction1);
				paralist[len2-1] = checksum(paralist,len2-1,0);
				if(brn==0)
				{
					tcp_send(paralist,len2);
					fac_recv();
				}
				else
				{
					tcp_send_mk2(paralist,len2);
					fac_recv_mk2();
					if(brecvtimeoutmk2 ||brecverrormk2)
						return false;
				}
			}
			  
		  // Fixed six-byte frame: length 4, the interval as one byte, then the checksum.
		  byte[] buf={(byte) 0xff,(byte) 0xff,com.drasaria.newnettool.WH2350ALL.Alldefine.CMD_WRITE_AMBWEATHER,0x04,(byte) uploadSelected,0x00};
			
			buf[buf.length-1]=checksum(buf,buf.length-1,0);
			if(brn==0)
			{
				tcp_send(buf,buf.length);
				fac_recv();
			}
			else
			{
				tcp_send_mk2(buf,buf.length);
				fac_recv_mk2();
				if(brecvtimeoutmk2 ||brecverrormk2)
		    		  return false;
				
			}
		return true;
	 }
	 
	 /**
	  * Sends a fixed five-byte request whose last byte is a constant, not computed. Success only
	  * means some reply arrived within the timeout, because its content is not parsed here.
	  */
	 public boolean ReadAPUploadinfo()
	 {
			System.out.println("--------------------------------------ReadAPUploadinfo1");
		GlobaGW.getFirmwareType();
			if(APtcpsock==null)
			{
				return false;
			}
			byte[] buf={(byte) 0xff,(byte) 0xff,com.drasaria.newnettool.WH2350ALL.Alldefine.CMD_READ_WUNDERGROUND,0x03,(byte) 0x23};

			tcp_send(buf,buf.length);
			fac_recv();
			if(!brecvtimeout &&!brecverror)
			{
				handler.sendEmptyMessage(21);
			    return true;
			}
			else
			{
				System.out.println("ReadAPUploadinfo1 timeout");
				handler.sendEmptyMessage(22);
			    return false;
			}
			
		}
				

	 
	 /**
	  * The server binds to strip, so it must be an address of this device.
	  */
	 public void RunCreateServer_AP(String strip,String strssid,String strpsw)
	 {
		 new Thread(new CreateServer(strip,strssid,strpsw)).start();
	 }
	 public class ReadUPinfo_TH implements Runnable
	 {

		@Override
		public void run() {
			System.out.println("ReadUPinfo start");
			ReadAPUploadinfo();
		}
		 
	 }
	 public class SetUpload_TH implements Runnable
	 {
		private byte bytes[];
		private int len;
		
		public SetUpload_TH(byte[] bytes,int len)
		{
			this.bytes=bytes;
			this.len=len;
		}
		@Override
		public void run() {
			tcp_send(bytes,len);
		}
		 
	 }
	 /**
	  * Sends a caller-built frame on a new thread; whether the send worked is not reported.
	  */
	 public void SetUpload(byte[] bytes,int len)
	 {
		 new Thread(new SetUpload_TH(bytes,len)).start();
	 }
	 /**
	  * Same as tcp_send but writes to the accepted reverse connection; before a connection is
	  * accepted, out is null and the resulting exception is caught as false.
	  */
	 public boolean tcp_send_mk2(byte[] senddata, int len)
		{	
			boolean sendflag = true;
			try {
				out.write(senddata, 0, len);
			}
			catch (Exception e)
			{		
				sendflag = false;
				System.out.println("tcp_send Error!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			    e.printStackTrace();
			}
		   return sendflag;
		}
	 
	 /**
	  * Sends the upload settings, then the network name and password over the reverse connection.
	  * It returns false only when the upload settings fail.
	  */
	 public boolean setssidpsw_mk2(String strssid,String strpsw)
	 {
		 if( Setuploaddata(1)==false)
				return false;
				
	 
		int slen,plen;
		String ssid=strssid;
		String psw=strpsw;
		slen=ssid.length();
		plen=psw.length();
		// Equals slen+plen+8. For "home" and "pass1234", len is 20, bytes 3..4 hold 18 big-endian,
		// the password length sits at 10 and the checksum at 19.
		int len=2+1+1+slen+1+plen+1+2;
		byte[] buf=new byte[len];
	
		buf[0]=(byte) 0xff;
		buf[1]=(byte) 0xff;
		buf[2]=0x11;
		buf[3]=(byte)((len-2)>>8);
		buf[4]=(byte)(len-2);
		buf[5]=(byte)slen;
		System.arraycopy(ssid.getBytes(), 0, buf, 6, slen);
		buf[5+1+slen]=(byte)plen;
		System.arraycopy(psw.getBytes(),0,buf,6+slen+1,plen);
		buf[len-1]=checksum(buf,len-1,0);
		int ncount1=0;
		while(tcp_send_mk2(buf,buf.length)==false)
		{	
			// With the counter starting at 0, this breaks at the first failure, so the frame is
			// sent once.
			if(ncount1>=0)
				break;
			else
			{
				ncount1++;
				
			}
			
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.out.println("------------------------------//ncount1="+ncount1);
		
		// The reply is read but its flags are not checked; message 211 goes out either way.
		fac_recv_mk2();
		
		
		System.out.println("------------------------------handler.sendEmptyMessage(211)=");
		handler.sendEmptyMessage(211);
		
		isoutloop=true;
	
		return true;
	 }
	 
	 /**
	  * Outgoing-connection version; the Setuploaddata result is ignored, and false is returned
	  * only when no connection exists.
	  */
	 public boolean setssidpsw(String strssid,String strpsw)
	 {
		 if(APtcpsock==null)
				return false;
		 
		Setuploaddata(0); 
		
		int slen,plen;
		String ssid=strssid;
		String psw=strpsw;
		slen=ssid.length();
		plen=psw.length();
		int len=2+1+1+slen+1+plen+1+2;
		byte[] buf=new byte[len];
		
		
		buf[0]=(byte) 0xff;
		buf[1]=(byte) 0xff;
		buf[2]=0x11;
		buf[3]=(byte)((len-2)>>8);
		buf[4]=(byte)(len-2);
		buf[5]=(byte)slen;
		System.arraycopy(ssid.getBytes(), 0, buf, 6, slen);
		buf[5+1+slen]=(byte)plen;
		System.arraycopy(psw.getBytes(),0,buf,6+slen+1,plen);
		buf[len-1]=checksum(buf,len-1,0);
		int ncount1=0;
		// A failed send is retried up to five more times, 50 ms apart.
		while(tcp_send(buf,buf.length)==false)
		{	
			if(ncount1>=5)
				break;
			else
			{
				ncount1++;
				
			}
			
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.out.println("------------------------------ncount1="+ncount1);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		int ncount2=0;
		// Repeats the frame while sends succeed, stopping after the sixth successful send in this
		// loop.
		while(tcp_send(buf,buf.length))
		{	
			if(ncount2>=5)
				break;
			else
			{
				ncount2++;
				
			}
			
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.out.println("------------------------------ncount2="+ncount2);
		
		handler.sendEmptyMessage(211);
		
		return true;

	 }
	 
	 /**
	  * Flag 0 skips the two 0xFF header bytes; any other flag sums from index 0. The byte cast
	  * keeps the sum modulo 256, so 0x1F0 becomes 0xF0.
	  */
	 public byte checksum(byte[] buff,int len,int flag)//取得checksum
	 {
		 int i;
		 int c=0;
		 if(flag==0)
		 for(i=2;i<len;i++)
		 {
			 c+=buff[i]&0xff;
		 }
		 else
		 for(i=0;i<len;i++)
		 {
			 c+=buff[i]&0xff;
		 }
		 return (byte)c;
	 }
	 
	 
	 /**
	  * One-shot: binds, waits up to 30 s for a single connection, runs setssidpsw_mk2 on it, then
	  * closes both sockets whether or not that worked.
	  */
	 public class CreateServer implements Runnable
		{
			private String strssid;
			private String strip;
			private String strpsw;
			public CreateServer(String strip,String strssid,String strpsw)
			{
				this.strssid=strssid;
				this.strip=strip;
				this.strpsw=strpsw;
			}
			public void run() {

				try
				{
					if(mServerSocket!=null)
					{
						System.out.println("CreateServer ????...");
						return;
					}
					// 在 port 49123 等待裝置連線
					mServerSocket = new ServerSocket(com.drasaria.newnettool.WH2350ALL.Alldefine.AP_REVERSE_PORT,10,InetAddress.getByName(strip));
					mServerSocket.setSoTimeout(30000);
					
					System.out.println("CreateServer start...");
					client=null;
					isoutloop=false;
					
					client = mServerSocket.accept();
					// Bounds each fac_recv_mk2 read to 8 s.
					client.setSoTimeout(8000);
					out=new DataOutputStream(client.getOutputStream());
					in=new DataInputStream(client.getInputStream());
					System.out.println("mServerSocket.accept()...");
					setssidpsw_mk2(strssid,strpsw);
	
				}
					catch(Exception e)
				{
						System.out.println("CreateServer end...");
					e.printStackTrace();
				}
				try {
					if(client!=null)
						client.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					mServerSocket.close();
					// Cleared so a later RunCreateServer can open a new server.
					mServerSocket=null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				System.out.println("CreateServer out...");

			}

}
	 /**
	  * Closing from another thread makes a pending accept throw, which ends CreateServer through
	  * its catch; with no server open, the exception is caught and printed.
	  */
	 public void closeserver()
	 {
		 try
		 {
			 mServerSocket.close();
			 mServerSocket=null;
		 }catch(Exception e)
		 {
			 e.printStackTrace();
		 }
	 }
}
