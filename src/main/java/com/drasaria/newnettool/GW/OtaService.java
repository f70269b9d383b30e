package com.drasaria.newnettool.GW;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Holds the downloaded firmware file for BluetoothFragment's BLE update and cuts the OtaImage out
 * of it (layout at OtaImage). Not an Android Service: no network, no manifest entry.
 */
public class OtaService {
    private byte[] imagedata = null;
    private OtaImage otaImage = null;

    // The image is cut from bytes in memory: nothing here needs the context.
    public void setOtaContext(Context context) {
    }

    public void setOtaImagebyteData(byte[] data) {
        imagedata = data;
        otaImage = null;
    }

    // index: 0 station image, 1 camera image; null when the file is missing, too short, or its
    // header names another index or another body length
    public OtaImage getOtaImage(int index) {
        if (imagedata == null || imagedata.length <= OtaImage.HEADER_SIZE)
            return null;
        ByteBuffer bb = ByteBuffer.wrap(imagedata).order(ByteOrder.LITTLE_ENDIAN);
        long size = bb.getInt(0) & 0xFFFFFFFFL;
        if (size != imagedata.length - OtaImage.HEADER_SIZE || imagedata[8] != index) {
            System.out.println("OtaService: image header " + size + "/" + imagedata[8] + " does not fit " + imagedata.length + "/" + index);
            return null;
        }
        otaImage = new OtaImage(Arrays.copyOf(imagedata, OtaImage.HEADER_SIZE),
                Arrays.copyOfRange(imagedata, OtaImage.HEADER_SIZE, imagedata.length));
        return otaImage;
    }

    // back to the start of the image, so that another try sends it whole
    public void resetOtaImage() {
        if (otaImage != null)
            otaImage.cursor = 0;
    }
}
