/*
 * Stand-in for the almanac web site that the mood calendar reads (it can't be had here): a small
 * HTTP server on this machine's loopback address serving /huangli/{year}-{month}-{day}.html with
 * the day's suitable (宜) and avoid (忌) items and its five-element line, computed with
 * cn.6tail:lunar. Point the system property "almanac.base" at base().
 */
package org.zgjm;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlmanacServer {
    private static final Pattern PAGE = Pattern.compile("/huangli/(\\d{1,4})-(\\d{1,2})-(\\d{1,2})\\.html");
    private final HttpServer server;

    private AlmanacServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free loopback port. */
    public static AlmanacServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/huangli/", AlmanacServer::handle);
        server.start();
        return new AlmanacServer(server);
    }

    public String base() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String page = null;
        Matcher matcher = PAGE.matcher(exchange.getRequestURI().getPath());
        if (matcher.matches()) {
            try {
                Lunar lunar = Solar.fromYmd(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)),
                        Integer.parseInt(matcher.group(3))).getLunar();
                page = "<html><head><meta charset=\"utf-8\"><title>" + lunar + "</title></head><body>"
                        + "<div class=\"suitable_con huanglisuoyi\">" + String.join(" ", lunar.getDayYi()) + "</div>"
                        + "<div class=\"suitable_con huanglisuoji\">" + String.join(" ", lunar.getDayJi()) + "</div>"
                        + "<div class=\"kalendar_foot_global\">五行：" + lunar.getDayNaYin() + "</div></body></html>";
            } catch (IllegalArgumentException e) {
                page = null;
            }
        }
        byte[] body = (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
