/*
 * The constructor reads data.txt into the base credentials and the user and project tables, then
 * starts the server. Each request goes through handle, which either serves a file or passes the
 * decoded form and the Host header to answer; send then writes back the JSON string that answer
 * builds by hand.
 */
package stubs.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the vendor's web service (smarthome.example, knx.smarthome.example and
 * api.smarthome.example, which the run maps to 127.0.0.1): an HTTPS server on 127.0.0.1:443 with
 * the certificate tools/stub-certificate.sh makes. It answers the app's form POSTs to
 * /WebServices/loginUser, getUserProject, getProjectXml and getProjectFileXml from
 * stubs/webservice/data.txt and serves the project XML files of stubs/webservice/files/ at
 * /files/NAME. Every call must carry the base data (adminUserName, adminPassWord) of data.txt.
 */
public class WebService {
    public static final String DIR = "stubs/webservice";
    static final String BASE_ERROR = "adminUserName OR adminPassWord Are Invalid";

    private final HttpsServer server;
    private String adminUserName, adminPassWord;
    private final List<String[]> users = new ArrayList<>();    // id, name, password
    private final List<String[]> projects = new ArrayList<>(); // id, owner id, password, file, title

    private WebService(int port) throws Exception {
        for (String line : Files.readAllLines(new File(DIR, "data.txt").toPath())) {
            String[] f = line.trim().split("\\s+", 6);
            if (f[0].equals("base"))
                { adminUserName = f[1]; adminPassWord = f[2]; }
            else if (f[0].equals("user"))
                users.add(new String[]{f[1], f[2], f[3]});
            else if (f[0].equals("project"))
                projects.add(new String[]{f[1], f[2], f[3], f[4], f[5]});
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the service on 127.0.0.1:443.
     */
    public static WebService start() throws Exception {
        return new WebService(443);
    }

    public void stop() {
        server.stop(0);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-tls/server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                File file = new File(DIR + "/files", path.substring("/files/".length()));
                if (!file.isFile())
                    send(exchange, 404, "text/plain", "Not found");
                else
                    send(exchange, 200, "text/xml", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } else if (path.startsWith("/WebServices/") && exchange.getRequestMethod().equals("POST")) {
                send(exchange, 200, "application/json", answer(path.substring("/WebServices/".length()),
                        form(exchange), exchange.getRequestHeaders().getFirst("Host")));
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } finally {
            exchange.close();
        }
    }

    private String answer(String method, Map<String, String> form, String host) {
        boolean baseValid = adminUserName.equals(form.get("adminUserName")) && adminPassWord.equals(form.get("adminPassWord"));
        switch (method) {
            case "loginUser":
                if (!baseValid)
                    return result(BASE_ERROR);
                String[] user = user(form.get("username"));
                boolean valid = user != null && user[2].equals(form.get("password"));
                return "{\"userId\":" + quote(valid ? user[0] : "-1") + "}";
            case "getUserProject":
                if (!baseValid)
                    return result(BASE_ERROR);
                StringBuilder list = new StringBuilder();
                for (String[] p : projects)
                    if (p[1].equals(form.get("userId")))
                        list.append(list.length() == 0 ? "" : ",")
                                .append("{\"Id\":").append(p[0]).append(",\"Title\":").append(quote(p[4])).append("}");
                return "{\"result\":[" + list + "]}";
            case "getProjectXml":
                if (!baseValid)
                    return result(BASE_ERROR);
                String id = form.get("Id");
                if (id == null || id.isEmpty())
                    return result("Id is Null");
                for (String[] p : projects)
                    if (p[0].equals(id))
                        return result(fileUrl(host, p));
                return result("ProjectNotFound");
            case "getProjectFileXml":
                if (!baseValid)
                    return result(BASE_ERROR);
                String[] owner = user(form.get("userName"));
                if (owner == null)
                    return result("User not found");
                for (String[] p : projects)
                    if (p[1].equals(owner[0]) && p[4].equals(form.get("projectName")) && p[2].equals(form.get("projectPassword")))
                        return result(fileUrl(host, p));
                return result("ProjectNotFound");
            default:
                return result("Unknown method");
        }
    }

    private String[] user(String name) {
        for (String[] u : users)
            if (u[1].equals(name))
                return u;
        return null;
    }

    private static String fileUrl(String host, String[] project) {
        return "https://" + host.replaceFirst(":443$", "") + "/files/" + project[3];
    }

    private static String result(String value) {
        return "{\"result\":" + quote(value) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * The url-encoded form fields of the body; empty pairs (Volley ends the body with '&') are skipped.
     */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
