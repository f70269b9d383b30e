package com.drasaria.newnettool.GW;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.file.Files;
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
        Files.write(new File(tmp.getRoot(), FirmwareServer.CATALOGUE).toPath(), String.join("\n",
                "newver_easyweather=1.4.6",
                "newver_gw1000=1.7.0",
                "url_gw1000_user1=http://download.vendor.example/down/filewave?n=gw1000_user1.bin",
                "url_gw1000_notes=1.7.0:\\nfaster upload",
                "url_amb_user2_mk2=http://download.vendor.example/down/filewave?n=amb2.bin",
                "relay_max_gw1000=1.6.9").getBytes("UTF-8"));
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
    public void catalogueFillsVersionsAndUrls() {
        // as MainPage.Rundlver_TH fetches it at start-up
        ha.HttpUrlConnectionGet("http://download.vendor.example/down/filewave?v=FirwaveReadme.txt", 0);
        assertEquals("1.4.6", GlobaGW.getNewver_easyweather());
        assertEquals("1.7.0", GlobaGW.getNewver_gw1000());
        assertEquals("http://download.vendor.example/down/filewave?n=gw1000_user1.bin", GlobaGW.getUrl_gw1000_user1());
        assertEquals("1.7.0:\nfaster upload", GlobaGW.getUrl_gw1000_notes());
        assertEquals("http://download.vendor.example/down/filewave?n=amb2.bin", GlobaGW.getUrl_amb_user2_mk2());
        assertEquals("1.6.9", GlobaGW.getRelay_max_gw1000());
        assertEquals("--", GlobaGW.getNewver_hp10());
    }

    @Test
    public void downloadReportsProgressAndDeliversBytes() throws Exception {
        byte[] got = ha.HttpUrlConnectionGet("http://download.vendor.example/down/filewave?n=gw1000_user1.bin", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(Files.readAllBytes(new File(tmp.getRoot(), "gw1000_user1.bin").toPath()), got);
        assertTrue(msgs.size() > 1);
        Message last = msgs.get(msgs.size() - 1);
        assertEquals(100, last.what);
        assertEquals(got.length, last.getData().getInt("dllen"));
        assertEquals(got.length, last.getData().getInt("allfilelen"));
    }

    @Test
    public void failedDownloadReportsFailure() {
        assertNull(ha.HttpUrlConnectionGet("http://download.vendor.example/down/filewave?n=missing.bin", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, msgs.size());
        assertEquals(101, msgs.get(0).what);
    }
}
