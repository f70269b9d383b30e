package com.drasaria.newnettool.GW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.FirmwareServer;

@RunWith(RobolectricTestRunner.class)
public class HttpAssistTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private FirmwareServer server;
    private final HttpAssist ha = new HttpAssist();
    private final List<Message> msgs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = FirmwareServer.start(0, tmp.getRoot());
        System.setProperty("newnettool.httphost", "127.0.0.1:" + server.port());
        ha.sethandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                msgs.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("newnettool.httphost");
        server.stop();
    }

    @Test
    public void failedDownloadReportsFailure() {
        assertNull(ha.HttpUrlConnectionGet("http://download.vendor.example/down/filewave?n=missing.bin", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, msgs.size());
        assertEquals(101, msgs.get(0).what);
    }
}
