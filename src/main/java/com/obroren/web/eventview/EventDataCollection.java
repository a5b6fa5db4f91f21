package com.obroren.web.eventview;

import com.obroren.da.html.WLHtmlParser;
import com.obroren.web.switchexplorer.job.NetAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads one switch's event log, the page events.html?format=1, and puts its events in place of
 * that switch's earlier rows. The page holds one block per event:
 * <pre>
 * --BEGIN EVENT n
 * Number=n
 * Time=...
 * Level=Critical|Error|Warning|Info
 * MessageID=...
 * Count=...
 * Message=...
 * --END EVENT n
 * </pre>
 * after an EVENTLOG block with StartEvents and StopEvents, the first and last event numbers.
 */
public class EventDataCollection implements Runnable {
    private static final String EVENT_BLOCK = "EVENT";

    private final EventModelAdmin admin;
    private final URL url;
    private InputStream in;
    private final EventFilterSettings filter;
    private volatile String switchName;
    private final String wwn;

    /**
     * Collects once, from a page already fetched.
     *
     * @param filter events it rejects are left out; null keeps all
     * @param fabricTime the fabric's time when the page was fetched; may be null
     */
    public EventDataCollection(EventModelAdmin admin, InputStream in, EventFilterSettings filter,
            String switchName, String wwn, Date fabricTime) {
        this(admin, null, filter, switchName, wwn);
        this.in = in;
    }

    /**
     * Fetches the page from url on every run.
     */
    public EventDataCollection(EventModelAdmin admin, URL url, EventFilterSettings filter,
            String switchName, String wwn) {
        this.admin = admin;
        this.url = url;
        this.filter = filter;
        this.switchName = switchName;
        this.wwn = wwn;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    /**
     * A page that cannot be read leaves the switch's rows as they were.
     */
    public void run() {
        InputStream stream = in;
        in = null;
        try {
            if (stream == null && url != null) {
                stream = NetAdapter.getInputStream(url);
            }
            if (stream == null) {
                return;
            }
            admin.replace(EventModel.SWITCH_WWN, wwn, parse(read(stream)));
        } catch (Exception ex) {
            System.out.println("Unable to collect the events of " + switchName + ": " + ex.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }

    private static String read(InputStream stream) throws java.io.IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuffer page = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            page.append(line).append('\n');
        }
        return page.toString();
    }

    /**
     * One row per EVENT block, in the column order of EventModel.COLUMNS.
     */
    ArrayList parse(String page) {
        ArrayList rows = new ArrayList();
        List blocks = WLHtmlParser.parse(page);
        for (Iterator it = blocks.iterator(); it.hasNext();) {
            Map block = (Map) it.next();
            List argv = (List) block.get(WLHtmlParser.ARGV);
            if (argv == null || argv.size() != 2 || !EVENT_BLOCK.equals(argv.get(0))) {
                continue;
            }
            ArrayList row = new ArrayList();
            row.add(switchName);
            row.add(wwn);
            row.add(value(block, "Number"));
            row.add(value(block, "Time"));
            row.add(value(block, "Level"));
            row.add(value(block, "MessageID"));
            row.add(value(block, "Count"));
            row.add(value(block, "Message"));
            if (filter == null || filter.accepts((String) row.get(4), (String) row.get(7), switchName)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String value(Map block, String key) {
        Object v = block.get(key);
        return (v == null) ? "" : ((String) v).trim();
    }
}
