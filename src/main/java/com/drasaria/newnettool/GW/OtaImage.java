package com.drasaria.newnettool.GW;

import java.util.Arrays;

/**
 * A firmware image for the station's BLE OTA, as OtaService cuts it from the downloaded file:
 *   file = [header 12][body]
 *   header (little-endian): [0..3] body length u32, [4..7] CRC-32 of the body u32,
 *                           [8] image index (0 = station, 1 = camera; OtaService.getOtaImage),
 *                           [9..11] 0
 * getHeader() goes out in the OTA upgrade request, the body in raw-data packets of at most
 * MAX_RAW bytes (one packet and its 4-byte frame header fill one 244-byte BLE write).
 */
public class OtaImage {
    public static final int HEADER_SIZE = 12;
    public static final int MAX_RAW = 240;

    public int cursor = 0;                                  //next body byte to send

    private final byte[] header;
    private final byte[] body;

    public OtaImage(byte[] header, byte[] body) {
        this.header = header;
        this.body = body;
    }

    public int getSize() {
        return body.length;
    }

    public byte[] getHeader() {
        return header.clone();
    }

    // the next chunk from cursor, cursor moved past it; null once the whole body is out
    public synchronized byte[] getRawData() {
        if (cursor >= body.length)
            return null;
        int end = Math.min(cursor + MAX_RAW, body.length);
        byte[] raw = Arrays.copyOfRange(body, cursor, end);
        cursor = end;
        return raw;
    }

    @Override
    public String toString() {
        return String.format("OtaImage index=%d size=%d crc32=%08X cursor=%d", header[8], body.length,
                (header[4] & 0xFFL) | (header[5] & 0xFFL) << 8 | (header[6] & 0xFFL) << 16 | (header[7] & 0xFFL) << 24, cursor);
    }
}
