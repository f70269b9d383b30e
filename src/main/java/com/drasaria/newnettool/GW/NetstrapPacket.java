package com.drasaria.newnettool.GW;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * One packet of the station's BLE Wi-Fi provisioning and OTA protocol. BluetoothFragment writes
 * getBytes() of the requests built here and decodes the responses into the public fields itself.
 *
 * Frame (little-endian): [type u16][len u16 = payload length][payload]; the same header as the
 * fragment's own 0x30xx frames. A response's type is its request's type | 0x1000.
 *
 * Requests (the app to the station):
 *   0x0000 scan             [show hidden u8 (0/1)][scan type u8 (0 active, 1 passive)]
 *                           answered by one 0x1000 per network, then 0x1001
 *   0x0002 connect          [bssid 6 (all 0 = by SSID)][flag u8 (0)][n u8][ssid n][m u8][password m]
 *   0x0007 read Wi-Fi status  no payload
 *   0x0101 OTA upgrade      [window u8 = raw packets per 0x1102 ack][image header (OtaImage)]
 *   0x0102 OTA raw data     [image bytes, at most 240]
 *   0x0103 OTA end          [reason u8: 0 = the whole image was sent, else abort]
 * Responses (the station to the app; offsets from the frame start):
 *   0x1000 scan report      [4] n, ssid, bssid 6, authMode, rssi s8, isconnect (1 = current AP)
 *   0x1001 scan end         no payload
 *   0x1002 connect result   [4] status, 0 = connected
 *   0x1007 Wi-Fi status     [4] state (0 = connected), [5] n, ssid, bssid 6, ip 4, mask 4, gateway 4
 *   0x1101 OTA upgrade      [4] status, 0 = send the image
 *   0x1102 OTA raw data     no payload: a window of raw packets was received
 *   0x1103 OTA end          [4] reason, 0 = image received and checked, 2 = error
 */
public class NetstrapPacket {

    public static final int PDU_TYPE_CMD_SCAN_REQ = 0x0000;
    public static final int PDU_TYPE_CMD_CONNECT_REQ = 0x0002;
    public static final int PDU_TYPE_CMD_READ_DEVICE_WIFI_INFO_REQ = 0x0007;
    public static final int PDU_TYPE_CMD_OTA_UPGRADE_REQ = 0x0101;
    public static final int PDU_TYPE_CMD_OTA_RAW_DATA_REQ = 0x0102;
    public static final int PDU_TYPE_CMD_OTA_END_REQ = 0x0103;

    public String ssid, connnected_ssid;
    public String ipaddr, maskaddr, gatewayaddr;
    public byte[] bssid;
    public byte authMode, rssi, isconnect;
    public byte connectStatus, status, reason;

    private int type;
    private byte[] payload = new byte[0];

    public NetstrapPacket() {
    }

    private NetstrapPacket(int type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }

    public String getSsid() {
        return ssid;
    }

    public byte[] getBssid() {
        return bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public int getisconnect() {
        return isconnect;
    }

    public byte[] getBytes() {
        return ByteBuffer.allocate(4 + payload.length).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) type).putShort((short) payload.length).put(payload).array();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.format("NetstrapPacket type=0x%04X len=%d", type, payload.length));
        for (byte b : payload)
            sb.append(String.format(" %02X", b & 0xFF));
        return sb.toString();
    }

    public static String getMacAddress(byte[] mac) {
        return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
    }

    public static NetstrapPacket createScanReqPacket(boolean showHidden, int scanType) {
        return new NetstrapPacket(PDU_TYPE_CMD_SCAN_REQ, new byte[]{(byte) (showHidden ? 1 : 0), (byte) scanType});
    }

    public static NetstrapPacket createConnectReqPacket(byte[] bssid, String password, int flag, String ssid) {
        byte[] s = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] p = password.getBytes(StandardCharsets.UTF_8);
        ByteBuffer bb = ByteBuffer.allocate(6 + 1 + 1 + s.length + 1 + p.length);
        bb.put(bssid, 0, 6).put((byte) flag).put((byte) s.length).put(s).put((byte) p.length).put(p);
        return new NetstrapPacket(PDU_TYPE_CMD_CONNECT_REQ, bb.array());
    }

    public static NetstrapPacket createReadDeviceWiFiInfoPacket() {
        return new NetstrapPacket(PDU_TYPE_CMD_READ_DEVICE_WIFI_INFO_REQ, new byte[0]);
    }

    public static NetstrapPacket createOtaUpgradeReqPacket(int window, byte[] header) {
        byte[] b = new byte[1 + header.length];
        b[0] = (byte) window;
        System.arraycopy(header, 0, b, 1, header.length);
        return new NetstrapPacket(PDU_TYPE_CMD_OTA_UPGRADE_REQ, b);
    }

    public static NetstrapPacket createOtaRawDataReqPacket(byte[] data) {
        return new NetstrapPacket(PDU_TYPE_CMD_OTA_RAW_DATA_REQ, data.clone());
    }

    public static NetstrapPacket createOtaEndReqPacket(byte reason) {
        return new NetstrapPacket(PDU_TYPE_CMD_OTA_END_REQ, new byte[]{reason});
    }
}
