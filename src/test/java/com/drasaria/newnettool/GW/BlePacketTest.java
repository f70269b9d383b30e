package com.drasaria.newnettool.GW;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class BlePacketTest {

	// header (body length, CRC-32, index) + body
	static byte[] image(int index, byte[] body) {
		CRC32 crc = new CRC32();
		crc.update(body);
		return ByteBuffer.allocate(OtaImage.HEADER_SIZE + body.length).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(body.length).putInt((int) crc.getValue()).put((byte) index).put(new byte[3]).put(body).array();
	}

	@Test
	public void requestsAreLittleEndianFramesWithLengthPrefixedStrings() {
		byte[] connect = NetstrapPacket.createConnectReqPacket(new byte[6], "pw", 0, "Home").getBytes();
		assertArrayEquals(new byte[]{0x02, 0x00, 15, 0x00, 0, 0, 0, 0, 0, 0, 0, 4, 'H', 'o', 'm', 'e', 2, 'p', 'w'}, connect);
		assertArrayEquals(new byte[]{0x00, 0x00, 2, 0x00, 1, 1}, NetstrapPacket.createScanReqPacket(true, 0x01).getBytes());
		assertArrayEquals(new byte[]{0x03, 0x01, 1, 0x00, 0}, NetstrapPacket.createOtaEndReqPacket((byte) 0).getBytes());
		assertEquals("0A:00:FF:01:02:03", NetstrapPacket.getMacAddress(new byte[]{10, 0, -1, 1, 2, 3}));
	}

	@Test
	public void imageGoesOutIn240ByteChunksThenNullAndResetStartsAgain() {
		byte[] body = new byte[500];
		for (int i = 0; i < body.length; i++)
			body[i] = (byte) (i * 7);
		OtaService ota = new OtaService();
		ota.setOtaImagebyteData(image(0, body));
		OtaImage img = ota.getOtaImage(0);
		assertEquals(500, img.getSize());
		byte[] upgrade = NetstrapPacket.createOtaUpgradeReqPacket(5, img.getHeader()).getBytes();
		assertEquals(4 + 1 + OtaImage.HEADER_SIZE, upgrade.length);
		assertEquals(5, upgrade[4]);

		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		int[] sizes = new int[3];
		for (int i = 0; i < 3; i++) {
			byte[] raw = img.getRawData();
			sizes[i] = raw.length;
			sent.write(raw, 0, raw.length);
		}
		assertArrayEquals(new int[]{240, 240, 20}, sizes);
		assertEquals(244, NetstrapPacket.createOtaRawDataReqPacket(new byte[240]).getBytes().length);  // one split write
		assertEquals(500, img.cursor);
		assertNull(img.getRawData());
		assertArrayEquals(body, sent.toByteArray());

		ota.resetOtaImage();
		assertEquals(0, img.cursor);
		assertEquals(240, img.getRawData().length);
	}

	@Test
	public void imageForTheOtherFamilyOrCutShortIsRefused() {
		OtaService ota = new OtaService();
		byte[] file = image(1, new byte[300]);
		ota.setOtaImagebyteData(file);
		assertNull(ota.getOtaImage(0));
		ota.setOtaImagebyteData(java.util.Arrays.copyOf(file, file.length - 1));
		assertNull(ota.getOtaImage(1));
		ota.setOtaImagebyteData(null);
		assertNull(ota.getOtaImage(1));
	}
}
