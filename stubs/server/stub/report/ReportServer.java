package stub.report;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the interstitial-ad library's report server, which can't be had here: an HTTP
 * server on this machine's loopback that receives the reports ReportManager sends, prints each
 * one and keeps it in reports.
 */
public class ReportServer {
    public final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
    private final HttpServer server;

    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String report = exchange.getRequestURI().getQuery();
            System.out.println("report server received: " + report);
            reports.add(report);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    /**
     * The address to give ReportManager's setting.
     */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/report";
    }

    public void stop() {
        server.stop(0);
    }
}
