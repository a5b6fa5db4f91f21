/*
 * Part of the stand-in switch in stubs/ (it stands in for a Fibre Channel switch's CAL
 * interface, cal.xml): a generic store of CAL instances by class. The data file declares them:
 *
 *   --BEGIN CAL Obroren_X          one instance; a repeated key gives a property several values,
 *   Prop=value                     "Prop[mapId]=value" a value with a mapId
 *   --END CAL Obroren_X
 *   --BEGIN CALCLASS Obroren_X     a class: key=P1,P2 (alternatives split by '|', e.g. "id|name"),
 *   key=...                        notFound=<message of a failed look-up>, event=<WTLastEvent kind
 *   --END CALCLASS Obroren_X       a write bumps>, view=<property whose value Defined, Effective or
 *                                  Transaction picks the instances a request sees (see CalPage)>,
 *                                  counters=<association to the instances whose counters a
 *                                  ClearStats of 1 zeroes, rather than the instance's own>;
 *                                  other lines ("Prop[mapId]=value" too) are defaults of created
 *                                  instances
 *   --BEGIN CALASSOC Name          an association: from=<class>, to=<class>, match=P:Q,...
 *   --END CALASSOC Name            (an instance of "to" belongs to one of "from" when some value
 *                                  of its Q equals some value of the other's P, for each pair),
 *                                  hold=to|from (which side a CreateAssociatedInstances writes:
 *                                  "to" copies P onto the new target, "from" adds Q's value to P)
 *
 * Keys starting with "_" are the stand-in's own and are never sent.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalStore {
    /**
     * One value of a property; mapId is null for a plain value.
     */
    public static class Value {
        public final String mapId;
        public final String text;

        public Value(String mapId, String text) {
            this.mapId = mapId;
            this.text = text == null ? "" : text;
        }

        public boolean equals(Object o) {
            return o instanceof Value && text.equals(((Value) o).text)
                    && (mapId == null ? ((Value) o).mapId == null : mapId.equals(((Value) o).mapId));
        }

        public int hashCode() {
            return text.hashCode();
        }
    }

    /**
     * One CAL instance: its class and its properties in order.
     */
    public static class Instance {
        private final String cls;
        private final Map<String, List<Value>> props = new LinkedHashMap<String, List<Value>>();

        public Instance(String cls) {
            this.cls = cls;
        }

        public String getClassName() {
            return cls;
        }

        public Map<String, List<Value>> getProperties() {
            return props;
        }

        /**
         * The first value's text, or null.
         */
        public String get(String name) {
            List<Value> v = props.get(name);
            return v == null || v.isEmpty() ? null : v.get(0).text;
        }

        public List<String> getAll(String name) {
            List<String> texts = new ArrayList<String>();
            List<Value> v = props.get(name);
            if (v != null) {
                for (Value x : v) {
                    texts.add(x.text);
                }
            }
            return texts;
        }

        public void set(String name, String text) {
            props.put(name, new ArrayList<Value>(Arrays.asList(new Value(null, text))));
        }

        public void set(String name, List<Value> values) {
            props.put(name, new ArrayList<Value>(values));
        }

        public Instance copy() {
            Instance i = new Instance(cls);
            for (Map.Entry<String, List<Value>> e : props.entrySet()) {
                i.props.put(e.getKey(), new ArrayList<Value>(e.getValue()));
            }
            return i;
        }
    }

    static class ClassInfo {
        final List<List<String>> keys = new ArrayList<List<String>>();
        final Block defaults = new Block("");
        String notFound;
        String event;
        String view;
        String counters;
    }

    static class Assoc {
        final String name;
        final String from;
        final String to;
        final List<String[]> match = new ArrayList<String[]>();
        final boolean heldByTarget;

        Assoc(String name, String from, String to, boolean heldByTarget) {
            this.name = name;
            this.from = from;
            this.to = to;
            this.heldByTarget = heldByTarget;
        }
    }

    private final SwitchState state;
    private List<Instance> instances = new ArrayList<Instance>();
    private final Map<String, ClassInfo> classes = new HashMap<String, ClassInfo>();
    private final List<Assoc> assocs = new ArrayList<Assoc>();

    CalStore(SwitchState state) {
        this.state = state;
    }

    void load(Block b) {
        String name = b.getWord(1);
        if (b.is("CAL")) {
            Instance i = new Instance(name);
            for (String[] line : b.lines()) {
                String key = line[0];
                String mapId = null;
                int br = key.indexOf('[');
                if (br > 0 && key.endsWith("]")) {
                    mapId = key.substring(br + 1, key.length() - 1);
                    key = key.substring(0, br);
                }
                List<Value> v = i.props.get(key);
                if (v == null) {
                    v = new ArrayList<Value>();
                    i.props.put(key, v);
                }
                v.add(new Value(mapId, line[1]));
            }
            instances.add(i);
        } else if (b.is("CALCLASS")) {
            ClassInfo info = classInfo(name);
            for (String[] line : b.lines()) {
                if (line[0].equals("key")) {
                    for (String alt : line[1].split("\\|")) {
                        info.keys.add(Arrays.asList(alt.trim().split("\\s*,\\s*")));
                    }
                } else if (line[0].equals("notFound")) {
                    info.notFound = line[1];
                } else if (line[0].equals("event")) {
                    info.event = line[1];
                } else if (line[0].equals("view")) {
                    info.view = line[1];
                } else if (line[0].equals("counters")) {
                    info.counters = line[1];
                } else {
                    info.defaults.add(line[0], line[1]);
                }
            }
        } else {
            Assoc a = new Assoc(name, b.get("from", ""), b.get("to", ""), !"from".equals(b.get("hold")));
            String match = b.get("match", "").trim();
            if (match.length() > 0) {
                for (String pair : match.split("\\s*,\\s*")) {
                    a.match.add(pair.split("\\s*:\\s*"));
                }
            }
            assocs.add(a);
        }
    }

    ClassInfo classInfo(String cls) {
        ClassInfo info = classes.get(cls);
        if (info == null) {
            info = new ClassInfo();
            classes.put(cls, info);
        }
        return info;
    }

    /**
     * The instances of a class, in order (live).
     */
    public List<Instance> getInstances(String cls) {
        return getInstances(instances, cls);
    }

    List<Instance> getInstances(List<Instance> list, String cls) {
        List<Instance> found = new ArrayList<Instance>();
        for (Instance i : list) {
            if (i.cls.equals(cls)) {
                found.add(i);
            }
        }
        return found;
    }

    List<Instance> all() {
        return instances;
    }

    void replaceAll(List<Instance> newInstances) {
        instances = newInstances;
    }

    /**
     * A deep copy of every instance, for a transaction to work on.
     */
    List<Instance> copyAll() {
        List<Instance> copy = new ArrayList<Instance>();
        for (Instance i : instances) {
            copy.add(i.copy());
        }
        return copy;
    }

    /**
     * The key alternative a request uses: the first whose properties it all carries; null when
     * the class declares no key.
     */
    List<String> keyOf(String cls, Map<String, List<Value>> request) {
        ClassInfo info = classes.get(cls);
        if (info == null || info.keys.isEmpty()) {
            return null;
        }
        for (List<String> alt : info.keys) {
            if (request.keySet().containsAll(alt)) {
                return alt;
            }
        }
        return info.keys.get(0);
    }

    /**
     * The instance in the list that the request's key properties name; a class without a
     * declared key matches on every property the request carries.
     */
    Instance find(List<Instance> list, String cls, Map<String, List<Value>> request) {
        List<String> key = keyOf(cls, request);
        if (key != null && Collections.disjoint(key, request.keySet())) {
            // a request naming no key property means the class's only instance
            Instance only = null;
            for (Instance i : list) {
                if (i.cls.equals(cls)) {
                    if (only != null) {
                        return null;
                    }
                    only = i;
                }
            }
            return only;
        }
        for (Instance i : list) {
            if (!i.cls.equals(cls)) {
                continue;
            }
            boolean match = true;
            for (String p : key != null ? key : new ArrayList<String>(request.keySet())) {
                if (p.startsWith("cal_new.")) {
                    continue;
                }
                if (!sameTexts(request.get(p), i.props.get(p))) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return i;
            }
        }
        return null;
    }

    private static boolean sameTexts(List<Value> a, List<Value> b) {
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        for (int k = 0; k < a.size(); k++) {
            if (!a.get(k).text.trim().equals(b.get(k).text.trim())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The key property names a class shows for EnumerateInstanceKeys: its first key, or all.
     */
    List<String> keyNames(Instance i) {
        ClassInfo info = classes.get(i.cls);
        if (info == null || info.keys.isEmpty()) {
            return new ArrayList<String>(i.props.keySet());
        }
        return info.keys.get(0);
    }

    Assoc getAssoc(String fromClass, String name) {
        for (Assoc a : assocs) {
            if (a.name.equals(name) && (a.from.equals(fromClass) || a.from.length() == 0)) {
                return a;
            }
        }
        return null;
    }

    /**
     * The instances of the association's target class that belong to the source instance.
     */
    List<Instance> associated(List<Instance> list, Assoc a, Instance source) {
        List<Instance> found = new ArrayList<Instance>();
        for (Instance t : list) {
            if (t.cls.equals(a.to) && belongs(a, source, t)) {
                found.add(t);
            }
        }
        return found;
    }

    static boolean belongs(Assoc a, Instance source, Instance target) {
        for (String[] m : a.match) {
            List<String> sv = source.getAll(m[0]);
            List<String> tv = target.getAll(m[1]);
            boolean any = false;
            for (String s : sv) {
                for (String t : tv) {
                    if (s.trim().equalsIgnoreCase(t.trim())) {
                        any = true;
                    }
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ties a target instance to the source, on the side the association holds the tie.
     */
    static void link(Assoc a, Instance source, Instance target) {
        for (String[] m : a.match) {
            if (a.heldByTarget) {
                target.set(m[1], source.props.containsKey(m[0]) ? source.props.get(m[0]) : new ArrayList<Value>());
            } else {
                String t = target.get(m[1]);
                List<Value> sv = source.props.get(m[0]);
                if (sv == null) {
                    sv = new ArrayList<Value>();
                    source.props.put(m[0], sv);
                }
                if (t != null && !source.getAll(m[0]).contains(t)) {
                    sv.add(new Value(null, t));
                }
            }
        }
    }

    /**
     * Unties a target from the source; returns true when the tie is the target's own, so the
     * target goes with it.
     */
    static boolean unlink(Assoc a, Instance source, Instance target) {
        if (a.heldByTarget) {
            return true;
        }
        for (String[] m : a.match) {
            List<Value> sv = source.props.get(m[0]);
            String t = target.get(m[1]);
            if (sv != null && t != null) {
                for (Iterator<Value> it = sv.iterator(); it.hasNext();) {
                    if (it.next().text.trim().equalsIgnoreCase(t.trim())) {
                        it.remove();
                    }
                }
            }
        }
        return false;
    }

    /**
     * A new instance of the class with its declared defaults, then the given properties.
     */
    Instance create(String cls, Map<String, List<Value>> props) {
        Instance i = new Instance(cls);
        ClassInfo info = classes.get(cls);
        if (info != null) {
            for (String[] line : info.defaults.lines()) {
                int br = line[0].indexOf('[');
                if (br > 0 && line[0].endsWith("]")) {
                    i.set(line[0].substring(0, br), Arrays.asList(new Value(line[0].substring(br + 1, line[0].length() - 1), line[1])));
                } else {
                    i.set(line[0], line[1]);
                }
            }
        }
        for (Map.Entry<String, List<Value>> e : props.entrySet()) {
            i.set(e.getKey(), e.getValue());
        }
        return i;
    }

    /**
     * The property by which the class's requests pick their view of the store, or null.
     */
    String viewOf(String cls) {
        ClassInfo info = classes.get(cls);
        return info == null ? null : info.view;
    }

    /**
     * The association to the instances that hold the class's counters, or null.
     */
    String countersOf(String cls) {
        ClassInfo info = classes.get(cls);
        return info == null ? null : info.counters;
    }

    /**
     * True when the request carries none of the class's key properties, so it names the class as
     * a whole rather than one instance.
     */
    boolean namesNoKey(String cls, Map<String, List<Value>> request) {
        ClassInfo info = classes.get(cls);
        if (info == null) {
            return false;
        }
        for (List<String> alt : info.keys) {
            if (!Collections.disjoint(alt, request.keySet())) {
                return false;
            }
        }
        return true;
    }

    String notFoundMessage(String cls) {
        ClassInfo info = classes.get(cls);
        return info != null && info.notFound != null ? info.notFound : "Could not find the requested instance of " + cls;
    }

    /**
     * Records a write to a class as a change of its declared WTLastEvent kind.
     */
    void changed(String cls) {
        ClassInfo info = classes.get(cls);
        if (info != null && info.event != null) {
            state.changed(info.event);
        }
    }

    /**
     * The first instance of a class whose property has this value, or null.
     */
    public Instance find(String cls, String property, String value) {
        for (Instance i : getInstances(cls)) {
            if (value != null && value.equals(i.get(property))) {
                return i;
            }
        }
        return null;
    }

    String dump() {
        return dump(instances, false);
    }

    /**
     * The instances in the data file's form; viewed alone keeps those of classes with a view,
     * without their view property.
     */
    String dump(List<Instance> list, boolean viewed) {
        StringBuilder sb = new StringBuilder();
        for (Instance i : list) {
            if (viewed && viewOf(i.cls) == null) {
                continue;
            }
            sb.append("--BEGIN CAL ").append(i.cls).append('\n');
            for (Map.Entry<String, List<Value>> e : i.props.entrySet()) {
                if (viewed && e.getKey().equals(viewOf(i.cls))) {
                    continue;
                }
                for (Value v : e.getValue()) {
                    sb.append(e.getKey());
                    if (v.mapId != null) {
                        sb.append('[').append(v.mapId).append(']');
                    }
                    sb.append('=').append(v.text).append('\n');
                }
            }
            sb.append("--END CAL ").append(i.cls).append('\n');
        }
        return sb.toString();
    }
}
