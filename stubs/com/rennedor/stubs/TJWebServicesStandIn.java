// Stand-in for the game's web services at the TJ games url (issue 8): a plain HTTPS server on
// 127.0.0.1 with the self-signed localhost certificate in stubs/localhost.p12. It serves
// POST /tkweb/UploadHighScore.ashx/ (TKStatsUploader) and POST /tjweb/RegisterApp.ashx
// (TJAppRegistration), keeps what it receives in memory and prints a line for each request.
// Run: java -cp target/classes com.rennedor.stubs.TJWebServicesStandIn PORT (from the project
// directory, or -Dtjweb.keystore=PATH), then point TJSettings.setTJGamesUrl at localhost:PORT.
package com.rennedor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TJWebServicesStandIn
{
    public static final String UPLOAD_PATH = "/tkweb/UploadHighScore.ashx/";
    public static final String REGISTER_PATH = "/tjweb/RegisterApp.ashx";

    /// TKStatsUploader's layout: 24-byte common block, 44 settings, 48 device stats, then the
    /// int32 player count, little-endian (its ORDER 0, see TJBitConverter), then the players.
    private static final int COUNT_OFFSET = 24 + 44 + 48;

    /// One received upload: the payload, its size and the player count read from it (-1 when the
    /// payload is too short to hold one).
    public record Upload(byte[] payload, int size, int playerCount) { }

    /// One received registration and the status it was answered with (400 if a field was missing).
    public record Registration(String deviceId, String appVersion, int status) { }

    private final HttpsServer server;
    private final List<Upload> uploads = new CopyOnWriteArrayList<Upload>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();
    private final Map<String, String> versionByDevice = new ConcurrentHashMap<String, String>();

    private TJWebServicesStandIn(int port) throws Exception
    {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("tjweb.keystore", "stubs/localhost.p12")))
        {
            keyStore.load(in, password);
        }
        // Default providers: inside a Robolectric test the TLS one is the sandbox's Conscrypt,
        // which works there; pinning SunJSSE makes the handshake fail in the sandbox.
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(UPLOAD_PATH, exchange -> handle(exchange, UPLOAD_PATH));
        server.createContext(REGISTER_PATH, exchange -> handle(exchange, REGISTER_PATH));
        server.start();
    }

    /// Start serving on 127.0.0.1:port (0 picks a free port, see getPort).
    public static TJWebServicesStandIn start(int port) throws Exception { return new TJWebServicesStandIn(port); }

    public int getPort() { return server.getAddress().getPort(); }

    public List<Upload> getUploads() { return new ArrayList<Upload>(uploads); }

    public Upload getLastUpload() { return uploads.isEmpty() ? null : uploads.get(uploads.size() - 1); }

    public List<Registration> getRegistrations() { return new ArrayList<Registration>(registrations); }

    public void stop() { server.stop(0); }

    private void handle(HttpExchange exchange, String path) throws IOException
    {
        int status = 405;
        if (!exchange.getRequestURI().getPath().equals(path))
        {
            status = 404;
        }
        else if ("POST".equals(exchange.getRequestMethod()))
        {
            byte[] body = exchange.getRequestBody().readAllBytes();
            status = path.equals(UPLOAD_PATH) ? receiveUpload(body) : receiveRegistration(body);
        }
        // A short body: the app reads the entity of a 200 answer.
        byte[] answer = String.valueOf(status).getBytes(StandardCharsets.US_ASCII);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(answer);
        }
    }

    private int receiveUpload(byte[] body)
    {
        int count = (body.length >= COUNT_OFFSET + 4)
                ? ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt(COUNT_OFFSET) : -1;
        uploads.add(new Upload(body, body.length, count));
        System.out.println("TJWebServicesStandIn: upload received, " + body.length + " bytes, " + count + " players");
        return 200;
    }

    /// TJAppRegistration sends its XML as UTF-16LE (TJStringTools.unicodeToByte).
    private int receiveRegistration(byte[] body)
    {
        String xml = new String(body, StandardCharsets.UTF_16LE);
        String deviceId = element(xml, "DeviceId");
        String appVersion = element(xml, "AppVersion");
        int status = 400;
        if (deviceId != null && appVersion != null)
        {
            String previous = versionByDevice.put(deviceId, appVersion);
            status = (previous == null) ? 201 : (previous.equals(appVersion) ? 200 : 202);
        }
        registrations.add(new Registration(deviceId, appVersion, status));
        System.out.println("TJWebServicesStandIn: registration received, DeviceId=" + deviceId
                + " AppVersion=" + appVersion + ", answered " + status);
        return status;
    }

    private static String element(String xml, String name)
    {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /// Serve until the process is stopped. args[0]: the port (default 8443).
    public static void main(String[] args) throws Exception
    {
        TJWebServicesStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("TJWebServicesStandIn: listening on https://localhost:" + standIn.getPort());
    }
}
