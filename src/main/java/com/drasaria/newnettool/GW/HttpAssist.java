package com.drasaria.newnettool.GW;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * The app's HTTP: the firmware catalogue (Get type 0), a firmware image (Get type 1 = user1,
 * 2 = user2), the upload-speed test (Post) and a file upload. Every call blocks, so callers run
 * it on a worker thread.
 *
 * The handler is static, shared by every instance and by the static Post; the screen shown last
 * sets it. Messages: 100 with dllen/allfilelen after each chunk of an image, 101 when an image
 * fails, 1023/1024 with num/time after a post that succeeded/failed.
 *
 * The catalogue is Java properties text: one "name=value" a line, the name a GlobaGW field
 * (newver_*, url_*, relay_*), its setter taking the value; other lines are ignored.
 *
 * The system property newnettool.httphost (host:port) sends every request to that host, path
 * and query kept; unset, the URLs stand.
 */
public class HttpAssist {
    private static Handler handler;
    public static final String UPURL = "http://download.vendor.example/up/filewave?n=";

    public void sethandler(Handler handler) {
        HttpAssist.handler = handler;
    }

    private static String pointurl(String url) {
        String host = System.getProperty("newnettool.httphost");
        if (host == null || !url.startsWith("http://")) return url;
        int path = url.indexOf('/', 7);
        return "http://" + host + (path < 0 ? "" : url.substring(path));
    }

    private static void sendmsg(int what, Bundle b) {
        if (handler == null) return;
        Message msg = handler.obtainMessage(what);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /** type 0: the catalogue, stored into GlobaGW; 1/2: an image. The bytes, or null on failure. */
    public byte[] HttpUrlConnectionGet(String url, int type) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(pointurl(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            int allfilelen = conn.getContentLength();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                bout.write(buf, 0, len);
                if (type != 0) {
                    Bundle b = new Bundle();
                    b.putInt("dllen", bout.size());
                    b.putInt("allfilelen", allfilelen);
                    sendmsg(100, b);
                }
            }
            in.close();
            byte[] data = bout.toByteArray();
            System.out.println("---------------------------HttpUrlConnectionGet " + url + " " + data.length);
            if (type == 0) setcatalogue(new String(data, "UTF-8"));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            if (type != 0) sendmsg(101, new Bundle());
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static void setcatalogue(String text) throws IOException {
        Properties p = new Properties();
        p.load(new StringReader(text));
        for (String name : p.stringPropertyNames()) {
            if (!name.matches("(newver|url|relay)_\\w+")) continue;
            try {
                GlobaGW.class.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), String.class)
                        .invoke(null, p.getProperty(name).trim());
            } catch (Exception e) {
                System.out.println("---------------------------catalogue: no setter for " + name);
            }
        }
    }

    /** Posts body as a form; 1023 when the answer is 200, else 1024, with num and the time taken. */
    public static int HttpUrlConnectionPost(String url, String body, int num) {
        long start = System.currentTimeMillis();
        int code = -1;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(pointurl(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            code = conn.getResponseCode();
            System.out.println("---------------------------HttpUrlConnectionPost " + url + " " + code);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
        Bundle b = new Bundle();
        b.putInt("num", num);
        b.putLong("time", System.currentTimeMillis() - start);
        sendmsg(code == HttpURLConnection.HTTP_OK ? 1023 : 1024, b);
        return code;
    }

    /** Uploads the file at path to UPURL under its name; the HTTP code, or -1. */
    public int uploadFile(String path) {
        HttpURLConnection conn = null;
        try {
            File f = new File(path);
            conn = (HttpURLConnection) new URL(pointurl(UPURL + f.getName())).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            FileInputStream in = new FileInputStream(f);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
            } finally {
                in.close();
            }
            out.close();
            return conn.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
