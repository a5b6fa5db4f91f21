/*
 * Part of the stand-in switch in stubs/ (it stands in for a Fibre Channel switch's CAL
 * interface): the page cal.xml. It reads the CAL request XML with the JDK's XML parser, runs each
 * operation on the CAL store (CalStore) and answers in the form of the program's CALXMLHandler.
 * Opcodes: CreateInstance, GetInstance, SetInstance, DeleteInstance, RenameInstance,
 * EnumerateInstanceKeys, EnumerateInstances, EnumerateSelectedInstances,
 * EnumerateAssociatedInstanceKeys, EnumerateAssociatedInstances, CreateAssociatedInstances,
 * DeleteAssociatedInstances, and MultiCode (several Operation elements). Transactions
 * (Obroren_Txn, Obroren_TxnResponse, Obroren_TxnData) work on a copy of the store that a commit or
 * save puts in place and an abort drops. An asynchronous request (type="async") is done at once.
 * A class that declares view=source (the Admin Domains) is read and written as Defined (the
 * store), Effective (the store as the last AD_TXN commit left it) or Transaction (the copy of the
 * caller's open transaction).
 */
package standin;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import standin.CalStore.Assoc;
import standin.CalStore.Instance;
import standin.CalStore.Value;

public class CalPage implements SwitchStandIn.Page {
    static final String TXN = "Obroren_Txn";
    static final String TXN_RESPONSE = "Obroren_TxnResponse";
    static final String TXN_DATA = "Obroren_TxnData";
    static final String ASYNC_RESPONSE = "Obroren_AsyncResponse";
    static final int RC_NOT_FOUND = -1;
    static final int RC_EXISTS = -2;
    static final int RC_TXN_IN_PROGRESS = -9999;
    static final int RC_STALE_TXN = -9998;
    static final Map<String, String> SERVICE_PORTS = new HashMap<String, String>();
    static {
        String[] ports = { "www", "80", "ssh", "22", "telnet", "23", "sunrpc", "111", "snmp", "161", "https", "443" };
        for (int k = 0; k < ports.length; k += 2) {
            SERVICE_PORTS.put(ports[k], ports[k + 1]);
        }
    }

    /**
     * A class element of a request: its name, properties and one association with its classes.
     */
    static class Req {
        String name;
        final Map<String, List<Value>> props = new LinkedHashMap<String, List<Value>>();
        final List<String> assocNames = new ArrayList<String>();
        final List<Req> children = new ArrayList<Req>();
    }

    /**
     * An open or ended transaction: the session (token) and user that hold it, the store copy it
     * works on and the outcome of each request.
     */
    static class Txn {
        final String id;
        final String type;
        final String owner;
        final String user;
        final List<Instance> work;
        final Map<Integer, String> errors = new HashMap<Integer, String>();
        final Set<String> written = new HashSet<String>();
        int seq;
        boolean ended;

        Txn(String id, String type, String owner, String user, List<Instance> work) {
            this.id = id;
            this.type = type;
            this.owner = owner;
            this.user = user;
            this.work = work;
        }
    }

    private final CalStore store;
    private final SwitchState state;
    private final Map<String, Txn> txns = new HashMap<String, Txn>();
    private List<Instance> effective;
    private int lastTxnId;
    private int lastAsyncId;
    private String writtenClass;
    private String callerUser;

    CalPage(SwitchState state) {
        this.state = state;
        this.store = state.getCal();
        this.effective = store.copyAll();
    }

    static CalPage register(SwitchStandIn standIn) {
        CalPage page = new CalPage(standIn.getState());
        standIn.register("cal.xml", page);
        return page;
    }

    public String serve(Call call) throws Exception {
        Element request;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder b = f.newDocumentBuilder();
            request = b.parse(new InputSource(new StringReader(call.getBody()))).getDocumentElement();
        } catch (Exception e) {
            call.setStatus(HttpURLConnection.HTTP_BAD_REQUEST);
            return "Not a CAL request: " + e.getMessage() + "\n";
        }
        String opcode = request.getAttribute("opcode");
        String txnId = request.getAttribute("txnId");
        String owner = call.getSession() == null ? "" : call.getSession().getToken();
        callerUser = call.getSession() == null ? "" : call.getSession().getUser();
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\"?>\n");
        if ("async".equals(request.getAttribute("type"))) {
            Req r = readClass(child(request, "Class"));
            boolean first = request.getAttribute("asyncId").length() == 0;
            out.append("<Response opcode=\"").append(esc(opcode)).append("\" status=\"")
                    .append(first ? "Progress" : "Done").append("\">\n");
            out.append(first ? asyncStart(r) : asyncResult(r));
            return out.append("</Response>\n").toString();
        }
        boolean multi = "MultiCode".equalsIgnoreCase(opcode);
        List<String> opcodes = new ArrayList<String>();
        List<Req> reqs = new ArrayList<Req>();
        if (multi) {
            for (Element op : children(request, "Operation")) {
                opcodes.add(op.getAttribute("opcode"));
                reqs.add(readClass(child(op, "Class")));
            }
        } else {
            opcodes.add(opcode);
            reqs.add(readClass(child(request, "Class")));
        }
        out.append("<Response opcode=\"").append(multi ? "multicode" : esc(opcode)).append("\">\n");
        for (int k = 0; k < reqs.size(); k++) {
            String op = opcodes.get(k);
            String result = txnId.length() > 0 ? inTxn(txnId, op, reqs.get(k), owner) : run(op, reqs.get(k), owner);
            if (multi) {
                out.append("<Operation opcode=\"").append(esc(op)).append("\">\n").append(result).append("</Operation>\n");
            } else {
                out.append(result);
            }
        }
        return out.append("</Response>\n").toString();
    }

    // ---- reading the request

    private static Element child(Element parent, String name) {
        List<Element> c = children(parent, name);
        if (c.isEmpty()) {
            throw new IllegalArgumentException("no " + name + " element in " + parent.getTagName());
        }
        return c.get(0);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
                found.add((Element) n);
            }
        }
        return found;
    }

    private static Req readClass(Element e) {
        Req r = new Req();
        r.name = e.getAttribute("name");
        for (Element p : children(e, "Property")) {
            List<Value> values = new ArrayList<Value>();
            for (Element v : children(p, "Value")) {
                String mapId = v.hasAttribute("mapId") ? v.getAttribute("mapId") : null;
                String text = v.getTextContent().trim();
                // a value sent with the Base64 encoding (a CHAP secret) is kept and answered in it
                if (p.getAttribute("encoding").startsWith("Base64")) {
                    text = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.ISO_8859_1));
                }
                values.add(new Value(mapId, text));
            }
            r.props.put(p.getAttribute("name"), values);
        }
        for (Element a : children(e, "Association")) {
            r.assocNames.add(a.getAttribute("name"));
            for (Element c : children(a, "Class")) {
                r.children.add(readClass(c));
            }
        }
        return r;
    }

    // ---- operations on the store (or a transaction's copy of it)

    private String run(String opcode, Req r, String owner) {
        if (r.name.equals(TXN)) {
            return opcode.equals("CreateInstance") ? startTxn(r, owner) : endTxn(r);
        }
        if (r.name.equals(TXN_RESPONSE)) {
            return txnStatus(r, opcode);
        }
        writtenClass = null;
        String result = run(opcode, r, view(r, owner, store.all(), opcode.startsWith("Get") || opcode.startsWith("Enumerate")));
        if (writtenClass != null) {
            store.changed(writtenClass);
        }
        return result;
    }

    /**
     * Runs one operation on the list of instances; writes change the list in place.
     */
    private String run(String opcode, Req r, List<Instance> list) {
        StringBuilder out = new StringBuilder();
        if (opcode.equals("EnumerateInstances") || opcode.equals("EnumerateInstanceKeys")
                || opcode.equals("EnumerateSelectedInstances")) {
            boolean selected = opcode.equals("EnumerateSelectedInstances");
            for (Instance i : list) {
                if (i.getClassName().equals(r.name) && (!selected || matchesAll(i, r.props))) {
                    out.append(render(i, opcode.equals("EnumerateInstanceKeys") ? store.keyNames(i) : null));
                }
            }
            return out.toString();
        }
        Instance found = store.find(list, r.name, r.props);
        if (found == null && opcode.contains("Associated")
                && (opcode.startsWith("Create") || store.namesNoKey(r.name, r.props))) {
            // creating associated instances creates a missing source (an AD, a discovery domain
            // or set); a request naming no key asks from the class as a whole
            found = store.create(r.name, r.props);
            if (opcode.startsWith("Create")) {
                list.add(found);
            }
        }
        if (opcode.equals("CreateInstance")) {
            if (found != null) {
                return error(r, RC_EXISTS, "The instance of " + r.name + " already exists");
            }
            Instance created = store.create(r.name, r.props);
            afterWrite(created);
            list.add(created);
            return render(created, null);
        }
        if (found == null) {
            return error(r, RC_NOT_FOUND, store.notFoundMessage(r.name));
        }
        if ("1".equals(found.get("isReadOnly")) && (opcode.equals("DeleteInstance") || opcode.endsWith("AssociatedInstances")
                && !opcode.startsWith("Enumerate"))) {
            return error(r, RC_NOT_FOUND, "The policy " + found.get("Name") + " is read-only");
        }
        if (opcode.equals("GetInstance")) {
            if (found.getClassName().equals("Obroren_ADConfig")) {
                found.set("effectiveSameAsDefined", store.dump(list, true).equals(store.dump(effective, true)) ? "1" : "0");
            }
            return render(found, null);
        } else if (opcode.equals("SetInstance")) {
            if (act(found, r, list)) {
                afterWrite(found);
                return render(found, null);
            }
            if ("deleteExplicitMembers".equals(first(r, "action"))) {
                clear(list, store.getAssoc(r.name, "Members"), found);
            }
            if ("replace".equals(first(r, "Action"))) {
                r.props.remove("Action"); // the sent values replace the stored ones, as a plain set does
            }
            String counters = store.countersOf(r.name);
            if (counters != null && "1".equals(first(r, "ClearStats"))) {
                for (Instance c : store.associated(list, store.getAssoc(r.name, counters), found)) {
                    c.set("ClearStats", "1");
                    afterWrite(c);
                }
                r.props.remove("ClearStats");
            }
            for (Map.Entry<String, List<Value>> e : r.props.entrySet()) {
                List<Value> have = found.getProperties().get(e.getKey());
                boolean mapped = have != null && !e.getValue().isEmpty();
                for (Value v : e.getValue()) {
                    mapped &= v.mapId != null;
                }
                // values with a mapId replace only the stored values of those mapIds
                for (int k = 0; mapped && k < have.size(); k++) {
                    if (mapIdsOf(e.getValue()).contains(have.get(k).mapId)) {
                        have.remove(k--);
                    }
                }
                if (mapped) {
                    have.addAll(e.getValue());
                } else {
                    found.set(e.getKey(), e.getValue());
                }
            }
            afterWrite(found);
            mirror(found, r, list);
            return render(found, null);
        } else if (opcode.equals("DeleteInstance")) {
            list.remove(found);
            writtenClass = r.name;
            return render(found, null);
        } else if (opcode.equals("RenameInstance")) {
            Map<String, List<Value>> renamed = new LinkedHashMap<String, List<Value>>(found.getProperties());
            for (Map.Entry<String, List<Value>> e : r.props.entrySet()) {
                if (e.getKey().startsWith("cal_new.")) {
                    renamed.put(e.getKey().substring("cal_new.".length()), e.getValue());
                }
            }
            Instance clash = store.find(list, r.name, renamed);
            if (clash != null && clash != found) {
                return error(r, RC_EXISTS, "The new name is already in use");
            }
            for (Map.Entry<String, List<Value>> e : renamed.entrySet()) {
                found.set(e.getKey(), e.getValue());
            }
            afterWrite(found);
            return render(found, null);
        }
        // the association opcodes
        StringBuilder assoc = new StringBuilder();
        for (String name : r.assocNames) {
            Assoc a = store.getAssoc(r.name, name);
            List<Instance> derived = opcode.startsWith("Enumerate") ? adMembers(name, found, list) : null;
            if (a == null && derived == null) {
                return error(r, RC_NOT_FOUND, "No association " + name + " from " + r.name);
            }
            if (opcode.equals("CreateAssociatedInstances")) {
                if ("update".equals(first(r, "action"))) {
                    clear(list, a, found);
                }
                for (Req c : r.children) {
                    Instance target = store.find(a.heldByTarget ? store.associated(list, a, found) : list, c.name, c.props);
                    if (target == null) {
                        target = store.create(c.name, c.props);
                        list.add(target);
                    }
                    CalStore.link(a, found, target);
                    afterWrite(target);
                }
                writtenClass = r.name;
            } else if (opcode.equals("DeleteAssociatedInstances")) {
                for (Req c : r.children) {
                    Instance target = store.find(store.associated(list, a, found), c.name, c.props);
                    if (target != null && CalStore.unlink(a, found, target)) {
                        list.remove(target);
                    }
                }
                writtenClass = r.name;
            }
            assoc.append("<Association name=\"").append(esc(name)).append("\">\n");
            for (Instance t : derived != null ? derived : store.associated(list, a, found)) {
                assoc.append(render(t, opcode.equals("EnumerateAssociatedInstanceKeys") ? store.keyNames(t) : null));
            }
            assoc.append("</Association>\n");
        }
        return render(found, null, assoc.toString());
    }

    /**
     * The members of an Admin Domain that the switch works out from its ports and devices rather
     * than stores: IndirectMembers are the devices on the AD's member ports and the ports of its
     * member devices; ImplicitMembers (asked of AD0) are the ports and devices that no other AD
     * names as a member. Null for any other association.
     */
    private List<Instance> adMembers(String assoc, Instance ad, List<Instance> list) {
        boolean implicit = assoc.equals("ImplicitMembers");
        if (!implicit && !assoc.equals("IndirectMembers") || !ad.getClassName().equals(LoginPages.AD)) {
            return null;
        }
        Set<String> named = new HashSet<String>();
        for (Instance m : store.getInstances(list, "Obroren_ADMember")) {
            boolean own = String.valueOf(m.get("ADId")).trim().equals(String.valueOf(ad.get("id")).trim());
            if (implicit ? !"0".equals(String.valueOf(m.get("ADId")).trim()) : own) {
                named.add(String.valueOf(m.get("member")).trim().toLowerCase());
            }
        }
        List<Instance> members = new ArrayList<Instance>();
        Set<String> ports = new HashSet<String>();
        for (Block d : state.getBlocks("DEVICEPORT")) {
            String device = d.get("deviceport.portwwn", "").toLowerCase();
            String port = d.get("deviceport.domain", "") + "," + d.get("deviceport.portIndex", "");
            if (!named.contains(device) && (implicit || named.contains(port))) {
                members.add(adMember(ad, "Device", "Wwn", device, implicit));
            }
            if (named.contains(device)) {
                ports.add(port);
            }
        }
        String domain = state.getSwitchInfo().get("swDomain", "");
        for (Block p : state.getBlocks("PORT STATUS")) {
            String port = domain + "," + p.get("jIndexID", p.get("UserPortNum", ""));
            if (!named.contains(port) && (implicit || ports.contains(port))) {
                members.add(adMember(ad, "Port", "DomainPort", port, implicit));
            }
        }
        return members;
    }

    private static Instance adMember(Instance ad, String type, String mapId, String member, boolean implicit) {
        Instance m = new Instance("Obroren_ADMember");
        m.set("ADId", ad.get("id"));
        m.set("type", type);
        m.set("member", Arrays.asList(new Value(mapId, member)));
        m.set("memberType", implicit ? "Implicit" : "Indirect");
        m.set("isResolved", "1");
        return m;
    }

    /**
     * Unties every instance of the association from the source (action=update replaces the
     * members, action=deleteExplicitMembers drops them).
     */
    private void clear(List<Instance> list, Assoc a, Instance source) {
        if (a == null) {
            return;
        }
        for (Instance t : store.associated(list, a, source)) {
            if (CalStore.unlink(a, source, t)) {
                list.remove(t);
            }
        }
    }

    private static List<String> mapIdsOf(List<Value> values) {
        List<String> ids = new ArrayList<String>();
        for (Value v : values) {
            ids.add(v.mapId);
        }
        return ids;
    }

    /**
     * The instances a request sees: the given list, the copy of the caller's open transaction for
     * a read outside it, or for a class with a view property its Effective or Transaction
     * instances, which then carry the view's name in that property.
     */
    private List<Instance> view(Req r, String owner, List<Instance> list, boolean read) {
        String property = store.viewOf(r.name);
        List<Value> v = property == null ? null : r.props.remove(property);
        String source = v == null || v.isEmpty() ? "" : v.get(0).text;
        List<Instance> seen = source.equalsIgnoreCase("Effective") ? effective : list;
        for (Txn t : txns.values()) {
            if (!t.ended && t.owner.equals(owner) && (source.equalsIgnoreCase("Transaction") || read && v == null)) {
                seen = t.work;
            }
        }
        for (Instance i : v == null ? new ArrayList<Instance>() : seen) {
            if (property.equals(store.viewOf(i.getClassName()))) {
                i.set(property, source);
            }
        }
        return seen;
    }

    /**
     * A SetInstance whose Action (or action) the switch carries out rather than stores: append
     * and remove add or drop the listed values of the other properties but the policy's Type (an
     * ACL policy's members); activate makes every defined ACL policy (Status 0) the active one of its name
     * (Obroren_ACLConfig) or an IP filter policy the Active one of its Type; clone copies an IP
     * filter policy and its rules under the name ActionParam[polName]; clear (Obroren_ADConfig)
     * drops every AD but AD0 and every AD member. False for any other request.
     */
    private boolean act(Instance found, Req r, List<Instance> list) {
        String action = first(r, "Action") != null ? first(r, "Action") : String.valueOf(first(r, "action"));
        String cls = found.getClassName();
        if (action.equals("append") || action.equals("remove")) {
            for (Map.Entry<String, List<Value>> e : r.props.entrySet()) {
                if (store.keyNames(found).contains(e.getKey()) || e.getKey().equals("Action") || e.getKey().equals("Type")) {
                    continue;
                }
                if (!found.getProperties().containsKey(e.getKey())) {
                    found.set(e.getKey(), new ArrayList<Value>());
                }
                List<Value> have = found.getProperties().get(e.getKey());
                for (Value v : e.getValue()) {
                    have.remove(v);
                    if (action.equals("append")) {
                        have.add(v);
                    }
                }
            }
        } else if (action.equals("activate") && cls.equals("Obroren_ACLConfig")) {
            for (Instance p : store.getInstances(list, "Obroren_ACLPolicy")) {
                if ("0".equals(p.get("Status"))) {
                    for (Instance old : store.getInstances(list, "Obroren_ACLPolicy")) {
                        if ("1".equals(old.get("Status")) && old.get("Name").equals(p.get("Name"))) {
                            list.remove(old);
                        }
                    }
                    p.set("Status", "1");
                }
            }
            writtenClass = "Obroren_ACLPolicy";
        } else if (action.equals("activate")) {
            for (Instance p : store.getInstances(list, cls)) {
                if (String.valueOf(p.get("Type")).equals(found.get("Type"))) {
                    p.set("Status", p == found ? "Active" : "Defined");
                }
            }
        } else if (action.equals("clone")) {
            Instance copy = found.copy();
            copy.set("Name", first(r, "ActionParam"));
            copy.set("Status", "Defined");
            copy.set("isReadOnly", "0");
            list.add(copy);
            Assoc a = store.getAssoc(cls, "RulesInPolicy");
            for (Instance rule : store.associated(list, a, found)) {
                Instance c = rule.copy();
                CalStore.link(a, copy, c);
                list.add(c);
            }
        } else if (action.equals("clear") && cls.equals("Obroren_ADConfig")) {
            for (Instance i : new ArrayList<Instance>(list)) {
                if (i.getClassName().equals("Obroren_ADMember") || i.getClassName().equals("Obroren_AD") && !"0".equals(i.get("id"))) {
                    list.remove(i);
                }
            }
            writtenClass = "Obroren_AD";
        } else {
            return false;
        }
        return true;
    }

    private static boolean matchesAll(Instance i, Map<String, List<Value>> props) {
        for (Map.Entry<String, List<Value>> e : props.entrySet()) {
            List<String> have = i.getAll(e.getKey());
            for (Value v : e.getValue()) {
                if (v.text.length() > 0 && !have.contains(v.text)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * What a write does beyond storing the properties: a Reset or ClearStats of 1 zeroes the
     * instance's counters; an ACL policy's EMPTY member is none; an IP filter rule's DestPort
     * [service]name becomes its DestService and that service's port; a NewPassword becomes the
     * account's password and is not kept.
     */
    private void afterWrite(Instance i) {
        writtenClass = i.getClassName();
        for (String flag : new String[] { "Reset", "ClearStats" }) {
            if ("1".equals(i.get(flag))) {
                List<String> keys = store.keyNames(i);
                for (Map.Entry<String, List<Value>> e : i.getProperties().entrySet()) {
                    String v = i.get(e.getKey());
                    if (!keys.contains(e.getKey()) && v != null && v.matches("-?\\d+")) {
                        i.set(e.getKey(), "0");
                    }
                }
                i.getProperties().remove(flag);
            }
        }
        List<Value> members = i.getProperties().get("Members");
        if (members != null) {
            // an ACL policy's [Switch]EMPTY or [Device]EMPTY stands for no member
            members.removeIf(v -> v.text.equals("EMPTY"));
        }
        List<Value> port = i.getProperties().get("DestPort");
        if (port != null && port.size() == 1 && "service".equals(port.get(0).mapId)) {
            // an IP filter rule for a service: the service and its port
            i.set("DestService", port);
            String number = SERVICE_PORTS.get(port.get(0).text);
            i.set("DestPort", number == null ? new ArrayList<Value>() : Arrays.asList(new Value("port", number)));
        }
        if ("".equals(i.get("RemoteWWN"))) {
            i.set("RemoteWWN", "00:00:00:00:00:00:00:00"); // a tunnel to any remote switch
        }
        String password = i.get("NewPassword");
        if (password != null && password.length() > 0) {
            i.set("_password", password);
            i.set("NewPassword", "");
            i.set("OldPassword", "");
        }
    }

    /**
     * CAL writes that the text pages show too: Obroren_Switch IsFCREnabled is switch.html's
     * isFCREnabled; Obroren_SwitchFCPort PortName is the jPortName of the port whose jPortWwn is
     * the DeviceID, IsEXPortLocked=1 locks it as an EX-Port (0 gives back its earlier locked
     * type); a RequestedFabricID renumbers
     * the Obroren_Fabric (and OBROREN_FCROUTER's BackboneFid when it is the backbone).
     */
    private void mirror(Instance i, Req r, List<Instance> list) {
        String cls = i.getClassName();
        if (cls.equals("Obroren_Switch") && r.props.containsKey("IsFCREnabled")) {
            state.getSwitchInfo().set("isFCREnabled", i.get("IsFCREnabled"));
        } else if (cls.equals("Obroren_SwitchFCPort")) {
            Block port = state.getPortByWwn(i.get("DeviceID"));
            if (port != null && r.props.containsKey("PortName")) {
                port.set("jPortName", i.get("PortName"));
            }
            if (!r.props.containsKey("IsEXPortLocked")) {
                return;
            }
            boolean locked = port != null && "EX-Port".equals(port.get("jLockedPortType"));
            if (port != null && "1".equals(i.get("IsEXPortLocked")) && !locked) {
                port.set("_jLockedPortType", port.get("jLockedPortType", "U-Port"));
                port.set("jLockedPortType", "EX-Port");
            } else if (port != null && !"1".equals(i.get("IsEXPortLocked")) && locked) {
                port.set("jLockedPortType", port.get("_jLockedPortType", "U-Port"));
            }
        } else if (cls.equals("Obroren_Fabric") && r.props.containsKey("RequestedFabricID")) {
            String old = i.get("FabricID");
            String id = i.get("RequestedFabricID");
            for (Instance router : list) {
                if (router.getClassName().equals("OBROREN_FCROUTER") && old != null && old.equals(router.get("BackboneFid"))) {
                    router.set("BackboneFid", id);
                }
            }
            i.set("FabricID", id);
            i.set("FabricId", id);
        }
    }

    // ---- transactions

    private String startTxn(Req r, String owner) {
        for (Txn t : txns.values()) {
            if (!t.ended) {
                Instance busy = new Instance(TXN);
                busy.set("Id", t.id);
                busy.set("owned", t.owner.equals(owner) ? "1" : "0");
                busy.set("abortable", "1");
                busy.set("type", t.type);
                return error(busy, RC_TXN_IN_PROGRESS, "Another transaction is in progress");
            }
        }
        Txn t = new Txn(nextTxnId(), first(r, "type"), owner, callerUser, store.copyAll());
        txns.put(t.id, t);
        return render(txnInstance(t, "START"), null);
    }

    private String endTxn(Req r) {
        String id = first(r, "Id");
        Txn t = txns.get(id);
        if (t == null || t.ended) {
            Instance stale = new Instance(TXN);
            stale.set("Id", id == null ? "" : id);
            return error(stale, RC_STALE_TXN, "The transaction is no longer valid");
        }
        String action = first(r, "action");
        if ("COMMIT".equalsIgnoreCase(action) || "SAVE".equalsIgnoreCase(action)) {
            for (Instance i : "COMMIT".equalsIgnoreCase(action) ? t.work : new ArrayList<Instance>()) {
                if (i.get("ConfigStatus") != null) {
                    // what the commit applied (iSCSI targets, CHAP records, discovery domains)
                    i.set("ConfigStatus", "Committed");
                }
            }
            store.replaceAll(t.work);
            for (String cls : t.written) {
                store.changed(cls);
            }
        }
        if ("COMMIT".equalsIgnoreCase(action) && "AD_TXN".equals(t.type)) {
            effective = store.copyAll();
            state.changed(SwitchState.AD_EFFECTIVE);
        }
        t.ended = true;
        return render(txnInstance(t, action), null);
    }

    /**
     * A new transaction id; the zone pages' transactions (gzoneinfo.htm) take theirs from here too.
     */
    String nextTxnId() {
        return String.valueOf(++lastTxnId);
    }

    /**
     * The id and user of an open transaction of this type that another session holds, or null.
     */
    String[] openByOther(String type, String owner) {
        for (Txn t : txns.values()) {
            if (!t.ended && type.equals(t.type) && !t.owner.equals(owner)) {
                return new String[] { t.id, t.user };
            }
        }
        return null;
    }

    /**
     * Ends an open transaction without applying it (AbortZoneTrans.html); false when none is open
     * under this id.
     */
    boolean abort(String id) {
        Txn t = txns.get(id);
        if (t == null || t.ended) {
            return false;
        }
        t.ended = true;
        return true;
    }

    private static Instance txnInstance(Txn t, String action) {
        Instance i = new Instance(TXN);
        i.set("type", t.type == null ? "" : t.type);
        i.set("Id", t.id);
        i.set("action", action == null ? "" : action);
        i.set("owned", "1");
        i.set("abortable", "1");
        return i;
    }

    private String inTxn(String txnId, String opcode, Req r, String owner) {
        Txn t = txns.get(txnId);
        if (r.name.equals(TXN_RESPONSE) || r.name.equals(TXN)) {
            return run(opcode, r, owner);
        }
        if (t == null || t.ended) {
            Instance stale = new Instance(r.name);
            stale.set("Id", txnId);
            return error(stale, RC_STALE_TXN, "The transaction is no longer valid");
        }
        int seq = ++t.seq;
        writtenClass = null;
        String result = run(opcode, r, view(r, owner, t.work, false));
        if (writtenClass != null) {
            t.written.add(writtenClass);
        }
        if (result.contains("hasError=\"1\"")) {
            t.errors.put(Integer.valueOf(seq), result);
        }
        return render(txnResponse(t, seq), null);
    }

    private Instance txnResponse(Txn t, int seq) {
        Instance i = new Instance(TXN_RESPONSE);
        i.set("Id", t.id);
        i.set("sequenceNum", String.valueOf(seq));
        boolean failed = t.errors.containsKey(Integer.valueOf(seq));
        i.set("status", failed ? "Error" : "Done");
        i.set("statusMessage", failed ? "The request failed" : "Done");
        return i;
    }

    /**
     * GetInstance of a transaction's request status, or its error data (EnumerateAssociated
     * Instances of Obroren_TxnData): the failed operation's own error class.
     */
    private String txnStatus(Req r, String opcode) {
        Txn t = txns.get(first(r, "Id"));
        if (t == null) {
            return error(r, RC_STALE_TXN, "No such transaction");
        }
        int seq = Integer.parseInt(first(r, "sequenceNum") == null ? "-1" : first(r, "sequenceNum").trim());
        if (opcode.startsWith("EnumerateAssociated")) {
            String failed = t.errors.get(Integer.valueOf(seq));
            if (failed != null) {
                return failed;
            }
            return render(txnResponse(t, seq), null, "<Association name=\"" + TXN_DATA + "\">\n</Association>\n");
        }
        return render(txnResponse(t, seq), null);
    }

    // ---- asynchronous requests

    private String asyncStart(Req r) {
        Instance i = new Instance(ASYNC_RESPONSE);
        i.set("id", String.valueOf(++lastAsyncId));
        i.set("status", "Progress");
        i.set("elapsedTime", "0");
        i.set("applicationName", "cal");
        i.set("context", r.name);
        return render(i, null);
    }

    /**
     * The queried instance (the request itself when the store holds none, as for an action such
     * as a ping) with each named association.
     */
    private String asyncResult(Req r) {
        Instance top = store.find(store.all(), r.name, r.props);
        if (top == null) {
            top = store.create(r.name, r.props);
        }
        StringBuilder assoc = new StringBuilder();
        for (String name : r.assocNames) {
            assoc.append("<Association name=\"").append(esc(name)).append("\">\n");
            Assoc a = store.getAssoc(r.name, name);
            if (a != null) {
                for (Instance t : store.associated(store.all(), a, top)) {
                    assoc.append(render(t, null));
                }
            }
            assoc.append("</Association>\n");
        }
        return render(top, null, assoc.toString());
    }

    // ---- writing the answer

    private static String first(Req r, String name) {
        List<Value> v = r.props.get(name);
        return v == null || v.isEmpty() ? null : v.get(0).text;
    }

    private static String render(Instance i, List<String> only) {
        return render(i, only, "");
    }

    private static String render(Instance i, List<String> only, String inner) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Map.Entry<String, List<Value>> e : i.getProperties().entrySet()) {
            if (e.getKey().startsWith("_") || (only != null && !only.contains(e.getKey()))) {
                continue;
            }
            count++;
            sb.append("  <Property name=\"").append(esc(e.getKey())).append("\" type=\"string\" encoding=\"None\">");
            for (Value v : e.getValue()) {
                sb.append("<Value");
                if (v.mapId != null) {
                    sb.append(" mapId=\"").append(esc(v.mapId)).append('"');
                }
                sb.append('>').append(esc(v.text)).append("</Value>");
            }
            sb.append("</Property>\n");
        }
        return "<Class name=\"" + esc(i.getClassName()) + "\" propertyCount=\"" + count + "\" hasError=\"0\">\n"
                + sb + inner + "</Class>\n";
    }

    private static String error(Req r, int rc, String message) {
        Instance i = new Instance(r.name);
        for (Map.Entry<String, List<Value>> e : r.props.entrySet()) {
            i.set(e.getKey(), e.getValue());
        }
        return error(i, rc, message);
    }

    /**
     * The instance as an error class: its properties, then the operation error.
     */
    private static String error(Instance i, int rc, String message) {
        Instance e = i.copy();
        e.set("cal_operation.fos_error_rc", String.valueOf(rc));
        e.set("cal_operation.fos_error_desc", message);
        e.set("cal_operation.fos_error_area", "0");
        e.set("cal_operation.fos_error_severity", "2");
        e.set("cal_operation.fos_error_severity_desc", "Error");
        return render(e, null).replaceFirst("hasError=\"0\"", "hasError=\"1\"");
    }

    static String esc(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&':
                out.append("&amp;");
                break;
            case '<':
                out.append("&lt;");
                break;
            case '>':
                out.append("&gt;");
                break;
            case '"':
                out.append("&quot;");
                break;
            default:
                out.append(c);
            }
        }
        return out.toString();
    }
}
