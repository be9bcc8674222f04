// A small replacement for the sticker server, not the real server: serves local .zip files.
package star.myphotokeyboard.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Serves folder/NAME.zip as http://127.0.0.1:port/stickers/NAME.zip (listening on 127.0.0.1
 * only); any other path, a missing file or a method other than GET answers 404.
 */
public class StickerServer {
    private final HttpServer server;

    private StickerServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts serving the .zip files of folder on port; port 0 picks a free port (see getPort).
     */
    public static StickerServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/stickers/", new ZipHandler(folder));
        server.start();
        return new StickerServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Stops at once and frees the port.
     */
    public void stop() {
        server.stop(0);
    }

    static class ZipHandler implements HttpHandler {
        private final File folder;

        ZipHandler(File folder) {
            this.folder = folder;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String name = exchange.getRequestURI().getPath().substring("/stickers/".length());
                File file = new File(folder, name);
                if (!"GET".equals(exchange.getRequestMethod()) || !name.endsWith(".zip")
                        || name.contains("/") || name.contains("\\") || !file.isFile()) {
                    exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, file.length());
                InputStream in = new FileInputStream(file);
                OutputStream out = exchange.getResponseBody();
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            } finally {
                exchange.close();
            }
        }
    }
}
