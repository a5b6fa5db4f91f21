/*
 * Part of the stand-in switch in stubs/ (it stands in for a Fibre Channel switch's web
 * interface): one request as a page handler sees it - the page, its query, its body and the
 * login session it carries.
 */
package standin;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Call {
    private final String page;
    private final boolean post;
    private final String rawQuery;
    private final Map<String, String> query;
    private final String body;
    private final Map<String, String> form;
    private final Map<String, List<String>> headers;
    private final SwitchState state;
    private final Session session;
    int status = HttpURLConnection.HTTP_OK;

    Call(String page, boolean post, String rawQuery, String body, Map<String, List<String>> headers,
            SwitchState state, Session session) {
        this.page = page;
        this.headers = headers;
        this.post = post;
        this.rawQuery = rawQuery == null ? "" : rawQuery;
        this.query = parse(rawQuery, "[&,]");
        this.body = body == null ? "" : body;
        this.form = parse(this.body, "&");
        this.state = state;
        this.session = session;
    }

    /**
     * "key=value" pairs split by the given separators and URL-decoded; the page's queries use both
     * '&' and ',' between pairs (PortDetail.html?slot=1,port=2).
     */
    static Map<String, String> parse(String text, String separators) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null || text.length() == 0) {
            return map;
        }
        for (String pair : text.split(separators)) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * The page name without '/', e.g. "switch.html".
     */
    public String getPage() {
        return page;
    }

    public boolean isPost() {
        return post;
    }

    /**
     * A query parameter, or else a form field of the body, or null.
     */
    public String param(String name) {
        String v = query.get(name);
        return v != null ? v : form.get(name);
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    /**
     * The first value of a request header (name in any case), or null.
     */
    public String getHeader(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /**
     * The query as it came, undecoded; "" when none.
     */
    public String getRawQuery() {
        return rawQuery;
    }

    public Map<String, String> getQuery() {
        return query;
    }

    /**
     * The raw body; "" for a GET.
     */
    public String getBody() {
        return body;
    }

    /**
     * The body read as form fields.
     */
    public Map<String, String> getForm() {
        return form;
    }

    public SwitchState getState() {
        return state;
    }

    /**
     * The login session the request carries, or null.
     */
    public Session getSession() {
        return session;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A block answering a write: ErrorCode 0 when message is null, else -1 with the message.
     */
    public static String postResponse(String message) {
        Block b = new Block("POST_RESPONSE");
        b.add("ErrorCode", message == null ? "0" : "-1");
        b.add("ErrorMessage", message == null ? "" : message);
        return b.toString();
    }
}
