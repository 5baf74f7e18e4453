/*
 * Serves only a lookup by the p parameter: it answers 200 with that package's object from
 * plans.json, or else 404 with "no plans". Port 0 picks a free port, which main prints.
 */
package planserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the ad plan server (ZY_DOMAIN): a small HTTP server on loopback that answers
 * GET /patch_cp_ovm/?p=<package> with the plans that plans.json beside it stores for that package,
 * and 404 for a package it has no plans for. Run: planserver.PlanServer <port>
 */
public final class PlanServer {
    public static HttpServer start(int port) throws IOException, JSONException {
        final JSONObject plans = new JSONObject(read(PlanServer.class.getResourceAsStream("plans.json")));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/patch_cp_ovm/", exchange -> {
            String packageName = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String param : query == null ? new String[0] : query.split("&")) {
                if (param.startsWith("p=")) {
                    packageName = URLDecoder.decode(param.substring(2), "UTF-8");
                }
            }
            JSONObject answer = packageName == null ? null : plans.optJSONObject(packageName);
            byte[] body = (answer == null ? "no plans" : answer.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("plan server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
