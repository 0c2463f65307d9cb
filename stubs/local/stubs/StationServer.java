// Stand-in for the station list server (files.stationhub.example): serves, on 127.0.0.1 at a free
// port, GET of the station zip re-baza-down-android-json-v2.zip, built on each request from a
// JSON file of stations (the app's JsonSer format) packed as db-android-v2.json.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StationServer implements AutoCloseable {
    static final String ZIP_PATH = "/bazasqlitespremnazip/romania/re-baza-down-android-json-v2.zip";

    private final File stationsJson;
    private final HttpServer server;
    private final AtomicInteger downloads = new AtomicInteger();

    /** Starts serving the zip made from {@code stationsJson}, read again on every request. */
    public StationServer(File stationsJson) throws IOException {
        this.stationsJson = stationsJson;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The download address of the station zip, for the app's stationsUrl setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ZIP_PATH;
    }

    /** How many zips have been served. */
    public int downloads() {
        return downloads.get();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"GET".equals(exchange.getRequestMethod()) || !ZIP_PATH.equals(exchange.getRequestURI().getPath())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("db-android-v2.json"));
                out.write(Files.readAllBytes(stationsJson.toPath()));
                out.closeEntry();
            }
            byte[] body = zip.toByteArray();
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
            downloads.incrementAndGet();
        }
    }
}
