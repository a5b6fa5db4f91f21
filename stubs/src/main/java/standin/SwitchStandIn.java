/*
 * Stand-in for a Fibre Channel switch's web interface (stubs/): a small HTTP server on 127.0.0.1
 * that holds one switch's state, read from the data file standin/switch-state.txt, answers the
 * text pages and the CAL requests (cal.xml) in the form the program's parsers read, and applies
 * the program's writes to that state. It is not a switch and runs no firmware; it holds no licence
 * key, reports no licensed feature and has no Web licence store.
 *
 * Start: java -cp <classes> standin.SwitchStandIn [port]   (or -Dswitch.port=N; 0 = a free port)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SwitchStandIn {
    /**
     * A page handler: returns the body of the answer; Call.setStatus sets another status.
     */
    public interface Page {
        String serve(Call call) throws Exception;
    }

    static final String AUTH_SCHEME = "Custom_Basic ";

    private final SwitchState state;
    private final Map<String, Page> pages = new HashMap<String, Page>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final SecureRandom random = new SecureRandom();
    private int sessionCount;
    private HttpServer server;

    public SwitchStandIn() throws IOException {
        this(SwitchState.load());
    }

    public SwitchStandIn(SwitchState state) {
        this.state = state;
        LoginPages.register(this);
        SwitchPages.register(this);
        ProxyPage.register(this);
        PortPages.register(this);
        ZonePages.register(this, CalPage.register(this));
    }

    /**
     * Serves the page under this name (e.g. "switch.html"); a later call replaces the handler.
     */
    public void register(String page, Page handler) {
        pages.put(page, handler);
    }

    /**
     * Starts listening on 127.0.0.1; port 0 takes a free port.
     *
     * @return the port listened on
     */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public SwitchState getState() {
        return state;
    }

    /**
     * Serves a page for another page of the stand-in (a GET with the caller's session), e.g.
     * "NewSwitch.html"; null when there is no such page.
     */
    String servePage(String pageAndQuery, Call caller) throws Exception {
        int q = pageAndQuery.indexOf('?');
        String page = q < 0 ? pageAndQuery : pageAndQuery.substring(0, q);
        Page handler = pages.get(page.startsWith("/") ? page.substring(1) : page);
        if (handler == null) {
            return null;
        }
        return handler.serve(new Call(page, false, q < 0 ? null : pageAndQuery.substring(q + 1), "",
                new HashMap<String, List<String>>(), state, caller.getSession()));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String reply;
        int status;
        try {
            String path = exchange.getRequestURI().getPath();
            String page = path.substring(path.lastIndexOf('/') + 1);
            boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
            String body = read(exchange.getRequestBody());
            synchronized (state) {
                Session session = findSession(exchange.getRequestHeaders().getFirst("Authorization"));
                Page handler = pages.get(page);
                if (handler == null) {
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    reply = "No such page: " + page + "\n";
                } else if (session == null && (post || page.equals("cal.xml"))
                        && !LoginPages.OPEN_PAGES.contains(page)) {
                    status = HttpURLConnection.HTTP_UNAUTHORIZED;
                    reply = "Unauthorized\n";
                } else {
                    Call call = new Call(page, post, exchange.getRequestURI().getRawQuery(), body,
                            exchange.getRequestHeaders(), state, session);
                    call.status = HttpURLConnection.HTTP_OK;
                    reply = handler.serve(call);
                    status = call.status;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            reply = "Internal error: " + e + "\n";
        }
        byte[] bytes = (reply == null ? "" : reply).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }

    /**
     * The live session whose token the Authorization header ("Custom_Basic <token>") carries; a
     * use renews it.
     */
    Session findSession(String authorization) {
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext();) {
            if (it.next().isExpired()) {
                it.remove();
            }
        }
        if (authorization == null) {
            return null;
        }
        String token = authorization.trim();
        int space = token.indexOf(' ');
        if (space >= 0) {
            token = token.substring(space + 1).trim();
        }
        Session s = sessions.get(token);
        if (s != null) {
            s.touch();
        }
        return s;
    }

    Session newSession(String user, int adId, String adName) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x & 0xff));
        }
        Session s = new Session(token.toString(), ++sessionCount, user, adId, adName);
        sessions.put(s.getToken(), s);
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("switch.port", "0"));
        SwitchStandIn standIn = new SwitchStandIn();
        int bound = standIn.start(port);
        Block info = standIn.getState().getSwitchInfo();
        System.out.println("Stand-in switch " + info.get("swName", "") + " listening on http://127.0.0.1:" + bound + "/");
    }
}
