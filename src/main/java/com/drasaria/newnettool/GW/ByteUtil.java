package com.drasaria.newnettool.GW;

import com.drasaria.newnettool.WH2350ALL.ShareFunc;

/**
 * Big-endian byte conversions for gateway replies. hex2toint, hex2toshort and hex4toint are
 * ShareFunc's own (they read only the first 2 or 4 bytes of the array).
 */
public class ByteUtil extends ShareFunc {

	// Signed 32-bit sensor ID, high byte first: FF FF FF FF gives -1 (learning), FF FF FF FE -2 (disabled)
	public int hex4toint_mk2(byte b0, byte b1, byte b2, byte b3) {
		return hex4toint(new byte[]{b0, b1, b2, b3});
	}
}
