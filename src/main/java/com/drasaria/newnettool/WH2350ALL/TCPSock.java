/*
 * Talks to a device over one TCP connection using request and reply frames. StartTCP opens the
 * socket on a background thread, so callers set the address with SetTCPparam first and wait for
 * istcpok before any read. Each read builds a frame: two 0xFF bytes, CMD_EXCHANGE, a two-byte
 * length counting from byte 2, a command payload and a checksum. It sends the frame, waits for one
 * reply in the content buffer, resends once on timeout, and copies the payload out. The socket,
 * address and last reply are static and shared by all instances, while streams and buffers belong
 * to each instance.
 */
package com.drasaria.newnettool.WH2350ALL;

import android.os.Handler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public class TCPSock {

	Alldefine def = new Alldefine();
	ShareFunc sf = new ShareFunc();

	/**
	 * Receive buffer reused by every request. fac_recv fills it and the read methods slice their
	 * payload from it, so a reply holds only until the next request.
	 */
	private byte[] content; 
	private byte[] copybuff;
	/**
	 * 2000-byte image filled by LoopReadParamA and LoopReadParamB in 128-byte blocks. Both return
	 * this same array rather than a copy.
	 */
	private byte[] pararbuff;
	/**
	 * Static, so these are shared by every TCPSock instance: endsock from any instance drops the
	 * connection for all.
	 */
	private static byte[] recvbyte;
	private static Socket tcpsock;
	private static int nport;
	private static String strip;
	private DataInputStream din = null;
	private DataOutputStream dout = null;
	private static int recvlen;
	private Handler handler;

	/**
	 * Outcome of the last fac_recv. A timeout means no reply within the 4000 ms read timeout and
	 * triggers one resend. An error means the stream ended or another exception occurred, and it
	 * is not retried.
	 */
	private boolean brecvtimeout;
	private boolean brecverror;

	public void SetTCPparam(String ip, int npt, Handler han) {
		strip = ip;
		nport = npt;
		handler = han;
	}

	/**
	 * Allocates the buffers and clears the flags before launching tcp_conn. It returns at once,
	 * before the connection exists.
	 */
	public void StartTCP() {
		System.out.println("StartTCP");
		content = new byte[1024];
		pararbuff = new byte[2000];

		brecvtimeout = false;
		brecverror = false;
		new Thread(new tcp_conn()).start();
	}

	/**
	 * Write failures, including a missing stream before connecting, are printed but not returned.
	 * The caller goes on to fac_recv regardless.
	 */
	public void tcp_send(byte[] hexStringOut, int nLen) {
		try {
			dout.write(hexStringOut, 0, nLen);

		} catch (Exception e) {
			System.out.println("tcp_send Error!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
	}

	/**
	 * Reads one reply into content. Bytes 3..4 hold a big-endian length counted from byte 2, so a
	 * full frame is that length plus 2. Reading continues until that many bytes have arrived,
	 * capped at the 1024-byte buffer, or the stream ends. Example: length bytes 0x00 0x0A expect
	 * 12 bytes, so a first read of 7 is followed by more reads until 12. It returns true only when
	 * a reply was read, and the flags tell a timeout from a failure.
	 */
	public boolean fac_recv() {
		try {
			brecvtimeout = false;
			brecverror = false;
			int loop = 0, val;
			try {
				val = din.read(content);
				// The val < 5 test waits until bytes 3 and 4 exist before the length is read. A
				// read returning -1 sets val to -1 and ends the loop.
				while (val > 0 && (val < 5 || val < Math.min(content.length,
						(((content[3] & 0xff) << 8) | (content[4] & 0xff)) + 2))) {
					int n = din.read(content, val, content.length - val);
					val = (n == -1) ? -1 : val + n;
				}
			} catch (SocketTimeoutException et) {
				brecvtimeout = true;
				System.out.println(" timeout ");
				System.out.println(loop);
				et.printStackTrace();
				return false;
			}
			// -1 means the peer closed the stream, so the socket is closed and istcpok turns
			// false.
			if (val == -1) {
				endsock();
				brecverror = true;
				return false;
			} else {
				System.out.println("fac_recv()");
				recvbyte = content;
				recvlen = recvbyte[3] + 2;

				// Dumps every received byte to standard output in hex and in decimal.
				for (int i = 0; i < val; i++) {
					String hex = Integer.toHexString(recvbyte[i] & 0xFF);
					if (hex.length() == 1) {
						hex = '0' + hex;
					}
					System.out.println("testbyte[" + i + "]: "
							+ hex.toUpperCase() + "           int: "
							+ Integer.valueOf(hex, 16));
				}

				return true;
			}
		} catch (Exception e) {

			e.printStackTrace();
			brecverror = true;
			return false;
		}

	}

	public void endsock() {
		try {
			if (tcpsock != null)
				tcpsock.close();
			tcpsock = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends 8 bytes: FF FF CMD_EXCHANGE 00 06, READ_RECORD twice, then a checksum over bytes 2..6.
	 * The length 6 plus the two lead bytes makes the 8 sent. It returns null when not connected,
	 * when both attempts fail, or when byte 5 of the reply is not READ_RECORD. Otherwise it copies
	 * the reply from index 6, using byte 4 as the end index.
	 */
	public byte[] ReadRecord() {
		byte[] reMsg = null;

		if (tcpsock == null)
			return reMsg;

		byte[] hexStringIn = new byte[7];

		byte[] hexStringOut = new byte[17];
		hexStringOut[0] = (byte) 0xff;
		hexStringOut[1] = (byte) 0xff;
		hexStringOut[2] = (byte) Alldefine.CMD_EXCHANGE;
		hexStringOut[3] = 0x00;
		hexStringOut[4] = (byte) 6;
		hexStringIn[0] = (byte) Alldefine.READ_RECORD;
		hexStringIn[1] = (byte) Alldefine.READ_RECORD;
		System.arraycopy(hexStringIn, 0, hexStringOut, 5, 2);
		hexStringOut[7] = sf.checksum(hexStringOut, 7, 0);

		tcp_send(hexStringOut, 8);

		// Resend once on timeout
		if (fac_recv() == false) {
			if (brecvtimeout == true) {
				tcp_send(hexStringOut, 8);
				fac_recv();
			}
		}

		// The flags reflect only the last attempt, because fac_recv clears them first; a
		// successful resend therefore erases the earlier timeout.
		if (brecvtimeout == false && brecverror == false) {
			if (content[5] == Alldefine.READ_RECORD) {
				reMsg = Arrays.copyOfRange(content, 6, content[4] & 0xff);
			}
		} else {
			System.out.println("ReadRecord timeout");
		}
		return reMsg;

	}

	/**
	 * Runnable that calls ReadRecord and does not keep its result.
	 */
	public class ReadRecord_TH implements Runnable {
		@Override
		public void run() {
			System.out.println("ReadRecord start");
			ReadRecord();
		}
	}

	/**
	 * Same exchange as ReadRecord with READ_MAX as the command. It returns null unless the reply
	 * echoes READ_MAX at byte 5.
	 */
	public byte[] ReadMax() {
		byte[] reMsg = null;
		if (tcpsock == null)
			return reMsg;

		byte[] hexStringIn = new byte[7];

		byte[] hexStringOut = new byte[17];
		hexStringOut[0] = (byte) 0xff;
		hexStringOut[1] = (byte) 0xff;
		hexStringOut[2] = (byte) Alldefine.CMD_EXCHANGE;
		hexStringOut[3] = 0x00;
		hexStringOut[4] = (byte) 6;
		hexStringIn[0] = (byte) Alldefine.READ_MAX;
		hexStringIn[1] = (byte) Alldefine.READ_MAX;
		System.arraycopy(hexStringIn, 0, hexStringOut, 5, 2);
		hexStringOut[7] = sf.checksum(hexStringOut, 7, 0);

		tcp_send(hexStringOut, 8);

		if (fac_recv() == false) {
			if (brecvtimeout == true) {
				tcp_send(hexStringOut, 8);
				fac_recv();
			}
		}

		if (brecvtimeout == false && brecverror == false) {
			if (content[5] == Alldefine.READ_MAX) {
				reMsg = Arrays.copyOfRange(content, 6, content[4] & 0xff);
			}
		} else {
			System.out.println("ReadMax timeout");
		}
		return reMsg;
	}

	/**
	 * Same exchange as ReadRecord with READ_MIN as the command and echo check.
	 */
	public byte[] ReadMin() {
		byte[] reMsg = null;
		if (tcpsock == null)
			return reMsg;
		byte[] hexStringIn = new byte[7];

		byte[] hexStringOut = new byte[17];
		hexStringOut[0] = (byte) 0xff;
		hexStringOut[1] = (byte) 0xff;
		hexStringOut[2] = (byte) Alldefine.CMD_EXCHANGE;
		hexStringOut[3] = 0x00;
		hexStringOut[4] = (byte) 6;
		hexStringIn[0] = (byte) Alldefine.READ_MIN;
		hexStringIn[1] = (byte) Alldefine.READ_MIN;
		System.arraycopy(hexStringIn, 0, hexStringOut, 5, 2);
		hexStringOut[7] = sf.checksum(hexStringOut, 7, 0);

		tcp_send(hexStringOut, 8);

		if (fac_recv() == false) {
			if (brecvtimeout == true) {
				tcp_send(hexStringOut, 8);
				fac_recv();
			}
		}

		if (brecvtimeout == false && brecverror == false) {
			if (content[5] == Alldefine.READ_MIN) {
				reMsg = Arrays.copyOfRange(content, 6, content[4] & 0xff);
			}
		} else {
			System.out.println("READ_MIN timeout");
		}
		return reMsg;
	}

	/**
	 * Same exchange as ReadRecord with READ_MAX_DAY as the command and echo check.
	 */
	public byte[] ReadDayMax() {
		byte[] reMsg = null;
		if (tcpsock == null)
			return reMsg;

		byte[] hexStringIn = new byte[7];

		byte[] hexStringOut = new byte[17];
		hexStringOut[0] = (byte) 0xff;
		hexStringOut[1] = (byte) 0xff;
		hexStringOut[2] = (byte) Alldefine.CMD_EXCHANGE;
		hexStringOut[3] = 0x00;
		hexStringOut[4] = (byte) 6;
		hexStringIn[0] = (byte) Alldefine.READ_MAX_DAY;
		hexStringIn[1] = (byte) Alldefine.READ_MAX_DAY;
		System.arraycopy(hexStringIn, 0, hexStringOut, 5, 2);
		hexStringOut[7] = sf.checksum(hexStringOut, 7, 0);

		tcp_send(hexStringOut, 8);

		if (fac_recv() == false) {
			if (brecvtimeout == true) {
				tcp_send(hexStringOut, 8);
				fac_recv();
			}
		}

		if (brecvtimeout == false && brecverror == false) {
			if (content[5] == Alldefine.READ_MAX_DAY) {
				reMsg = Arrays.copyOfRange(content, 6, content[4] & 0xff);
			}
		} else {
			System.out.println("READ_MAX_DAY timeout");
		}
		return reMsg;
	}

	/**
	 * Same exchange as ReadRecord with READ_MIN_DAY as the command and echo check.
	 */
	public byte[] ReadDayMin() {
		byte[] reMsg = null;
		if (tcpsock == null)
			return reMsg;

		byte[] hexStringIn = new byte[7];

		byte[] hexStringOut = new byte[17];
		hexStringOut[0] = (byte) 0xff;
		hexStringOut[1] = (byte) 0xff;
		hexStringOut[2] = (byte) Alldefine.CMD_EXCHANGE;
		hexStringOut[3] = 0x00;
		hexStringOut[4] = (byte) 6;
		hexStringIn[0] = (byte) Alldefine.READ_MIN_DAY;
		hexStringIn[1] = (byte) Alldefine.READ_MIN_DAY;
		System.arraycopy(hexStringIn, 0, hexStringOut, 5, 2);
		hexStringOut[7] = sf.checksum(hexStringOut, 7, 0);

		tcp_send(hexStringOut, 8);

		if (fac_recv() == false) {
			if (brecvtimeout == true) {
				tcp_send(hexStringOut, 8);
				fac_recv();
			}
		}

		if (brecvtimeout == false && brecverror == false) {
			if (content[5] == Alldefine.READ_MIN_DAY) {
				reMsg = Arrays.copyOfRange(content, 6, content[4] & 0xff);
			}
		} else {
			System.out.println("READ_MAX_DAY timeout");
		}
		return reMsg;
	}

	/**
	 * Reads EEPROM addresses 0..511 as four 128-byte blocks into pararbuff[0..511]. It stops at
	 * the first failed block and returns null, leaving earlier blocks already written.
	 */
	public byte[] LoopReadParamA() {
		int k = 0;
		int address = 0;
		for (k = 0; k < 4; k++) {
			if (ReadDataParam_MK2(address) == false)
				return null;
			System.arraycopy(copybuff, 0, pararbuff, 128 * k, 128);
			address += 128;
		}

		return pararbuff;
	}

	/**
	 * Continues from address 512 with nine blocks (k 4..12), so offset 128*k always equals the
	 * address being read. The last block ends at index 1663, and running A then B gives addresses
	 * 0..1663 in order.
	 */
	public byte[] LoopReadParamB() {
		int address = 512;

		for (int k = 4; k < 13; k++) {
			if (ReadDataParam_MK2(address) == false)
				return null;
			System.arraycopy(copybuff, 0, pararbuff, 128 * k, 128);
			address += 128;
		}
		return pararbuff;
	}

	/**
	 * Builds an 11-byte frame with length 9. The payload is READ_EEPROM, the address, 0x80 and an
	 * inner checksum over those four bytes summed from index 0. The outer checksum covers bytes
	 * 2..9. The 0x80 matches the 128 bytes the loop readers copy per block. On success, byte 8 of
	 * the reply gives the data count, and the data from byte 9 is kept in copybuff.
	 */
	public boolean ReadDataParam_MK2(int address) {

		if (tcpsock == null)
			return false;

		byte[] hexStringIn = new byte[5 + 2];

		byte[] hexStringOut = new byte[11 + 6];
		hexStringOut[0] = (byte) 0xff;
		hexStringOut[1] = (byte) 0xff;
		hexStringOut[2] = (byte) Alldefine.CMD_EXCHANGE;
		hexStringOut[3] = 0x00;
		hexStringOut[4] = (byte) 0x09;
		hexStringIn[0] = (byte) Alldefine.READ_EEPROM;
		// The address goes low byte first, unlike the big-endian frame length: 384 is sent as
		// 0x80, 0x01.
		hexStringIn[1] = (byte) address;
		hexStringIn[2] = (byte) (address >> 8);
		hexStringIn[3] = (byte) 0x80;
		hexStringIn[4] = sf.checksum(hexStringIn, 4, 1);
		System.arraycopy(hexStringIn, 0, hexStringOut, 5, 5);
		hexStringOut[10] = sf.checksum(hexStringOut, 10, 0);

		tcp_send(hexStringOut, 11);

		if (fac_recv() == false) {
			if (brecvtimeout == true) {
				tcp_send(hexStringOut, 11);
				fac_recv();
			}
		}

		if (brecvtimeout == false && brecverror == false) {
			// Example: byte 8 = 0x80 copies content[9..136], which is 128 bytes.
			copybuff = Arrays.copyOfRange(content, 9, (content[8] & 0xff) + 9);

		} else {
			System.out.println("ReadDataParam_MK2 timeout");
			return false;
		}
		return true;
	}

	/**
	 * Same EEPROM frame as ReadDataParam_MK2 but with 0x90 in the count position. The data is
	 * returned rather than stored, and the result is null when not connected or when both attempts
	 * fail.
	 */
	public byte[] ReadDataRecord(int address) {
		byte[] reMsg = null;
		if (tcpsock == null)
			return reMsg;

		byte[] hexStringIn = new byte[5 + 2];

		byte[] hexStringOut = new byte[11 + 6];
		hexStringOut[0] = (byte) 0xff;
		hexStringOut[1] = (byte) 0xff;
		hexStringOut[2] = (byte) Alldefine.CMD_EXCHANGE;
		hexStringOut[3] = 0x00;
		hexStringOut[4] = (byte) 0x09;
		hexStringIn[0] = (byte) Alldefine.READ_EEPROM;
		hexStringIn[1] = (byte) address;
		hexStringIn[2] = (byte) (address >> 8);
		hexStringIn[3] = (byte) 0x90;
		hexStringIn[4] = sf.checksum(hexStringIn, 4, 1);
		System.arraycopy(hexStringIn, 0, hexStringOut, 5, 5);
		hexStringOut[10] = sf.checksum(hexStringOut, 10, 0);

		tcp_send(hexStringOut, 11);

		if (fac_recv() == false) {
			if (brecvtimeout == true) {
				tcp_send(hexStringOut, 11);
				fac_recv();
			}
		}

		if (brecvtimeout == false && brecverror == false) {
			reMsg = Arrays.copyOfRange(content, 9, (content[8] & 0xff) + 9);
		} else {
			System.out.println("ReadDataRecord timeout");
		}
		return reMsg;
	}

	/**
	 * Connects with a 4000 ms read timeout and assigns the streams before setting tcpsock, so they
	 * are ready once the socket is published. Any failure is printed and leaves tcpsock as it was.
	 */
	public class tcp_conn implements Runnable {

		@Override
		public void run() {
			try {
				Socket s = new Socket(strip, nport);
				s.setSoTimeout(4000);
				dout = new DataOutputStream(s.getOutputStream());
				din = new DataInputStream(s.getInputStream());
				tcpsock = s;

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reports only whether a socket is held. It is null before the connect thread finishes, after
	 * a failed first connect, and after endsock.
	 */
	public boolean istcpok() {

		if (tcpsock != null)
			return true;
		else
			return false;

	}
}
