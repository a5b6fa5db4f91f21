/*
 * Part of the stand-in switch in stubs/ (it stands in for a Fibre Channel switch's web
 * interface): one block of the switch's state, in the form the data file and the switch's text
 * pages share ("--BEGIN WORDS", key=value lines, "--END WORDS"). A key may repeat; repeated
 * lines give a CAL property several values.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Block {
    private final String header;
    private final List<String[]> lines = new ArrayList<String[]>();

    public Block(String header) {
        this.header = header.trim().replaceAll("\\s+", " ");
    }

    /**
     * The words after "--BEGIN", single-spaced, e.g. "PORT STATUS 1 3".
     */
    public String getHeader() {
        return header;
    }

    public String[] getWords() {
        return header.length() == 0 ? new String[0] : header.split(" ");
    }

    /**
     * The i-th word of the header, or "" past its end.
     */
    public String getWord(int i) {
        String[] w = getWords();
        return i < w.length ? w[i] : "";
    }

    /**
     * True when the header starts with the given words, e.g. "PORT STATUS".
     */
    public boolean is(String prefix) {
        return header.equals(prefix) || header.startsWith(prefix + " ");
    }

    /**
     * The first value of key, or null.
     */
    public String get(String key) {
        for (String[] line : lines) {
            if (line[0].equals(key)) {
                return line[1];
            }
        }
        return null;
    }

    public String get(String key, String def) {
        String v = get(key);
        return v == null ? def : v;
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public boolean has(String key) {
        return get(key) != null;
    }

    /**
     * Replaces every value of key by one value, in the place of the first; appends when absent.
     */
    public void set(String key, String value) {
        boolean done = false;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i)[0].equals(key)) {
                if (done) {
                    lines.remove(i--);
                } else {
                    lines.get(i)[1] = value;
                    done = true;
                }
            }
        }
        if (!done) {
            add(key, value);
        }
    }

    public void add(String key, String value) {
        lines.add(new String[] { key, value == null ? "" : value });
    }

    public void remove(String key) {
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i)[0].equals(key)) {
                lines.remove(i);
            }
        }
    }

    /**
     * The keys in the order of their first line.
     */
    public Set<String> keys() {
        Set<String> keys = new LinkedHashSet<String>();
        for (String[] line : lines) {
            keys.add(line[0]);
        }
        return keys;
    }

    /**
     * The key/value lines in order, as {key, value} pairs.
     */
    public List<String[]> lines() {
        return lines;
    }

    public Block copy(String newHeader) {
        Block b = new Block(newHeader);
        for (String[] line : lines) {
            b.add(line[0], line[1]);
        }
        return b;
    }

    public Block copy() {
        return copy(header);
    }

    /**
     * Writes the block as a text page shows it; keys starting with "_" are the stand-in's
     * own and are left out.
     */
    public void render(StringBuilder out) {
        render(out, header);
    }

    public void render(StringBuilder out, String asHeader) {
        out.append("--BEGIN");
        if (asHeader.length() > 0) {
            out.append(' ').append(asHeader);
        }
        out.append('\n');
        for (String[] line : lines) {
            if (!line[0].startsWith("_")) {
                out.append(line[0]).append('=').append(line[1]).append('\n');
            }
        }
        out.append("--END");
        if (asHeader.length() > 0) {
            out.append(' ').append(asHeader);
        }
        out.append('\n');
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        render(sb);
        return sb.toString();
    }

    /**
     * Reads a text of blocks; lines outside a block and lines starting with '#' are skipped.
     */
    public static List<Block> parse(String text) {
        List<Block> blocks = new ArrayList<Block>();
        Block current = null;
        for (String raw : text.split("\r\n|\r|\n")) {
            String line = raw.trim();
            if (line.startsWith("--BEGIN")) {
                current = new Block(line.substring("--BEGIN".length()));
            } else if (line.startsWith("--END")) {
                if (current != null) {
                    blocks.add(current);
                }
                current = null;
            } else if (current != null && line.length() > 0 && !line.startsWith("#")) {
                int eq = raw.indexOf('=');
                if (eq < 0) {
                    current.add(line, "");
                } else {
                    current.add(raw.substring(0, eq).trim(), raw.substring(eq + 1));
                }
            }
        }
        return blocks;
    }
}
