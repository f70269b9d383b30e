/*
 * Stands in for the firmware download server (the catalogue FirwaveReadme.txt and the firmware
 * images, GET /down/filewave?v=NAME or ?n=NAME; uploads, POST /up/filewave?n=NAME) and for the
 * weather-upload report servers (POST /Data/report) that the app names. An HTTP server on
 * 127.0.0.1; the app reaches it through the system property newnettool.httphost=127.0.0.1:PORT.
 *
 * It serves the files of its directory. The catalogue is DIR/FirwaveReadme.txt; each image that a
 * catalogue URL names (?n=NAME) and DIR lacks is made at start, 12000 bytes drawn from its name.
 * A report is answered 200 when its form body carries PASSKEY and dateutc, else 400.
 *
 * java standin.FirmwareServer PORT DIR [name=value ...]   (name=value lines, when given, become
 * DIR/FirwaveReadme.txt first; e.g. newver_gw1000=1.7.0
 * url_gw1000_user1=http://download.vendor.example/down/filewave?n=gw1000_user1.bin)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;

public class FirmwareServer {
    public static final String CATALOGUE = "FirwaveReadme.txt";
    private final HttpServer server;
    private final File dir;

    private FirmwareServer(int port, File dir) throws IOException {
        this.dir = dir;
        makeimages();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/down/filewave", this::download);
        server.createContext("/up/filewave", this::upload);
        server.createContext("/Data/report", this::report);
        server.start();
        System.out.println("FirmwareServer on 127.0.0.1:" + port() + " serving " + dir);
    }

    public static FirmwareServer start(int port, File dir) throws IOException {
        return new FirmwareServer(port, dir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void makeimages() throws IOException {
        File cat = new File(dir, CATALOGUE);
        if (!cat.exists()) return;
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(cat.toPath())) {
            p.load(r);
        }
        for (String v : p.stringPropertyNames()) {
            String url = p.getProperty(v);
            if (!url.contains("?n=")) continue;
            File f = new File(dir, new File(url.substring(url.indexOf("?n=") + 3).trim()).getName());
            if (f.exists()) continue;
            byte[] b = new byte[12000];
            String name = f.getName();
            for (int i = 0; i < b.length; i++) b[i] = (byte) (name.charAt(i % name.length()) + i / name.length());
            Files.write(f.toPath(), b);
            System.out.println("FirmwareServer made " + f + " (" + b.length + " bytes)");
        }
    }

    /** The file named by the query (v= or n=) from dir. */
    private void download(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        File f = q == null ? null : new File(dir, new File(q.substring(q.indexOf('=') + 1)).getName());
        if (f == null || !f.isFile()) {
            reply(ex, 404, "no such file\n".getBytes());
        } else {
            reply(ex, 200, Files.readAllBytes(f.toPath()));
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        byte[] body = readall(ex.getRequestBody());
        if (q == null || !q.startsWith("n=")) {
            reply(ex, 400, "no name\n".getBytes());
            return;
        }
        File f = new File(dir, new File(q.substring(2)).getName());
        Files.write(f.toPath(), body);
        reply(ex, 200, ("stored " + f.getName() + " " + body.length + "\n").getBytes());
    }

    private void report(HttpExchange ex) throws IOException {
        String body = new String(readall(ex.getRequestBody()), "UTF-8");
        System.out.println("FirmwareServer report: " + body);
        boolean ok = false, date = false;
        for (String kv : body.split("&")) {
            if (kv.startsWith("PASSKEY=") && kv.length() > 8) ok = true;
            if (kv.startsWith("dateutc=") && kv.length() > 8) date = true;
        }
        if (ok && date) reply(ex, 200, "success\n".getBytes());
        else reply(ex, 400, "PASSKEY and dateutc needed\n".getBytes());
    }

    private static byte[] readall(InputStream in) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) > 0) bout.write(buf, 0, len);
        return bout.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        System.out.println("FirmwareServer " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code + " " + body.length);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.out.println("usage: FirmwareServer PORT DIR [name=value ...]");
            return;
        }
        File dir = new File(args[1]);
        dir.mkdirs();
        if (args.length > 2) {
            try (PrintWriter w = new PrintWriter(new File(dir, CATALOGUE), "UTF-8")) {
                for (int i = 2; i < args.length; i++) w.println(args[i]);
            }
        }
        start(Integer.parseInt(args[0]), dir);
    }
}
