/*
 * Part of the stand-in switch in stubs/ (it stands in for a Fibre Channel switch's web
 * interface): the one switch's state, read from the data file standin/switch-state.txt. The file
 * is a list of blocks ("--BEGIN WORDS", key=value lines, "--END WORDS"); the page handlers render
 * the blocks they serve and change them on each write. CAL, CALCLASS and CALASSOC blocks fill the
 * CAL store. Callers hold the state's lock (the server serves one request at a time).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SwitchState {
    public static final String RESOURCE = "/standin/switch-state.txt";

    /**
     * Kinds of change that WTLastEvent.html reports, each with its time stamp.
     */
    public static final String FABRIC = "lastFabricChanged";
    public static final String NAME_SERVER = "lastNSChanged";
    public static final String ZONE = "lastZoneChanged";
    public static final String HA = "lastHAChanged";
    public static final String FCR = "lastFcrChanged";
    public static final String AD_DEFINED = "lastDefinedADChanged";
    public static final String AD_EFFECTIVE = "lastEffectiveADChanged";

    private final List<Block> blocks = new ArrayList<Block>();
    private final CalStore cal = new CalStore(this);
    private final Map<String, Long> changes = new HashMap<String, Long>();
    private long lastStamp;

    public SwitchState(String text) {
        for (Block b : Block.parse(text)) {
            if (b.is("CAL") || b.is("CALCLASS") || b.is("CALASSOC")) {
                cal.load(b);
            } else {
                blocks.add(b);
            }
        }
        long now = System.currentTimeMillis() / 1000;
        for (String kind : new String[] { FABRIC, NAME_SERVER, ZONE, HA, FCR, AD_DEFINED, AD_EFFECTIVE }) {
            changes.put(kind, Long.valueOf(now));
        }
    }

    /**
     * The state of the data file on the class path.
     */
    public static SwitchState load() throws IOException {
        InputStream in = SwitchState.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IOException("missing resource " + RESOURCE);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new SwitchState(out.toString("UTF-8"));
        } finally {
            in.close();
        }
    }

    public CalStore getCal() {
        return cal;
    }

    /**
     * The blocks whose header starts with the given words, in file order.
     */
    public synchronized List<Block> getBlocks(String prefix) {
        List<Block> found = new ArrayList<Block>();
        for (Block b : blocks) {
            if (b.is(prefix)) {
                found.add(b);
            }
        }
        return found;
    }

    /**
     * The block with exactly this header, or null.
     */
    public synchronized Block getBlock(String header) {
        String h = new Block(header).getHeader();
        for (Block b : blocks) {
            if (b.getHeader().equals(h)) {
                return b;
            }
        }
        return null;
    }

    /**
     * The block with this header, added at the end when absent.
     */
    public synchronized Block getOrAdd(String header) {
        Block b = getBlock(header);
        if (b == null) {
            b = new Block(header);
            blocks.add(b);
        }
        return b;
    }

    public synchronized void add(Block b) {
        blocks.add(b);
    }

    public synchronized void removeAll(String prefix) {
        for (Iterator<Block> it = blocks.iterator(); it.hasNext();) {
            if (it.next().is(prefix)) {
                it.remove();
            }
        }
    }

    public Block getSwitchInfo() {
        return getBlock("SWITCH INFORMATION");
    }

    /**
     * The FC port on this slot with this port number, or null.
     */
    public Block getPort(int slot, int port) {
        return getBlock("PORT STATUS " + slot + " " + port);
    }

    public Block getGigEPort(int slot, int port) {
        return getBlock("GIGEPORT STATUS " + slot + " " + port);
    }

    public Block getPortByWwn(String wwn) {
        for (Block p : getBlocks("PORT STATUS")) {
            if (p.get("jPortWwn", "").equalsIgnoreCase(wwn)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Records a change of this kind now; the stamp always grows, so two changes in the same
     * second still differ.
     */
    public synchronized long changed(String kind) {
        long stamp = Math.max(System.currentTimeMillis() / 1000, lastStamp + 1);
        lastStamp = stamp;
        changes.put(kind, Long.valueOf(stamp));
        return stamp;
    }

    public synchronized long getLastChange(String kind) {
        Long stamp = changes.get(kind);
        return stamp == null ? 0 : stamp.longValue();
    }

    /**
     * Adds an entry to the event log.
     */
    public synchronized void logEvent(String level, String messageId, String message) {
        int number = 0;
        for (Block e : getBlocks("EVENT")) {
            number = Math.max(number, e.getInt("Number", 0));
        }
        number++;
        Block e = new Block("EVENT " + number);
        e.add("Number", String.valueOf(number));
        e.add("Time", new java.text.SimpleDateFormat("yyyy/MM/dd-HH:mm:ss").format(new java.util.Date()));
        e.add("Level", level);
        e.add("MessageID", messageId);
        e.add("Count", "1");
        e.add("Message", message);
        blocks.add(e);
    }

    /**
     * The whole state in the data file's form.
     */
    public synchronized String dump() {
        StringBuilder sb = new StringBuilder();
        for (Block b : blocks) {
            b.render(sb);
        }
        sb.append(cal.dump());
        return sb.toString();
    }
}
