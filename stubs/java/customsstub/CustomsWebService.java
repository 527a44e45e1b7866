/*
 * Stand-in for the customs web service (not the real server). It answers every path the app calls
 * (see the server contract) from seed data in stubs/data (on the class path as /stubdata/*.json) and
 * keeps what the app sends (passwords, comments, read flags, PSIDs, EIFs) in memory.
 * Listens on 127.0.0.1 at the port of the string resource action_uri (default 18742).
 */
package customsstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomsWebService {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final String SEP = "~@$";
    private static final String RESET_HOOK = "customsstub.reset";
    private static final int PAGE = 3;
    private static final Pattern CLAUSE = Pattern.compile("(?:\\w+\\.)?(\\w+) LIKE itsamps(.*?)itsampe", Pattern.DOTALL);
    private static final Pattern DATE = Pattern.compile("(\\d{2})/(\\d{2})/(\\d{4})");
    // AndroidGetSavedEIF keys the app reads, and the three it reads under other names than it posts
    private static final String EIF_KEYS = "FormI_Registration_ID,FormI_No,FormI_Complete_No,Importer_Name,Importer_Address,"
            + "Importer_NTN,Importer_STRN,IBAN,Beneficiary_IBAN,Beneficiary_Name,Beneficiary_Address,Beneficiary_Country_ID,"
            + "Exporter_Name,Exporter_Address,Exporter_Country_ID,Mode_Of_Import_Payment_ID,FormI_Registration_Status_ID,"
            + "Status_Date,FormI_Registration_Expiry_Date,Agent_User_Role_ID,Trader_User_Role_ID,Bank_ID,Bank_City_ID,Branch_ID,"
            + "Invoice_Currency,Total_Invoice_Value1,Delivery_Term_ID,Port_Of_Shipment,Port_Of_Shipment_Date,"
            + "Intended_Payment_Date,LC_No,LC_Date,Transport_Nature_ID,Transport_Document_No,Transport_Document_Date,"
            + "Exchange_Rate,SBP_Approval_Subject,SBP_Approval_Subject_No,SBP_Approval_Subject_Date,Is_Active,Entry_Date,"
            + "Trader_Remarks,ForiegnRemittance_Not_Involved,Advance_Payment,Document_Against_Payment,"
            + "Document_Against_Acceptance,Sight,Usance,Days,Shipment_Country_id,Foreign_Remittance_Not_Involved_ID";
    private static final List<String> RENAMED = Arrays.asList("Total_Invoice_Value1", "Total_Invoice_Value",
            "Shipment_Country_id", "Shipment_Country_ID", "Foreign_Remittance_Not_Involved_ID", "ForiegnRemittance_Not_Involved_ID");
    private static final String GOODS_KEYS = "FormI_Registration_ID,Invoice_Currency,Invoice_Value,Quantity_Unit_Code,Quantity,"
            + "Declared_Description,HS_Code,Entry_Date,Is_Active,Origin_Country_ID,Origin_Country,Sample_Exemption_ID,Sample_Exemption";

    private static CustomsWebService running;

    private JSONObject db;
    private long nextPsid;
    private HttpServer server;
    private Runnable remoteReset;

    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("Customs web service stand-in on http://127.0.0.1:" + readPort() + "/ (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /** Starts the stand-in once per JVM and returns it; a second class loader (Robolectric sandbox) gets a handle on the running one. */
    public static synchronized CustomsWebService startOnce() throws IOException {
        if (running == null) {
            CustomsWebService stub = new CustomsWebService();
            Object hook = System.getProperties().get(RESET_HOOK);
            if (hook instanceof Runnable) {
                stub.remoteReset = (Runnable) hook;
            } else {
                stub.start();
            }
            running = stub;
        }
        return running;
    }

    /** Puts all state back to the seed data. */
    public void reset() {
        if (remoteReset != null) {
            remoteReset.run();
            return;
        }
        synchronized (this) {
            JSONObject seed = new JSONObject();
            try {
                for (String name : new String[] {"people", "catalogue", "cargo", "eif"}) {
                    JSONObject part = new JSONObject(read(CustomsWebService.class.getResourceAsStream("/stubdata/" + name + ".json")));
                    for (Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        seed.put(key, part.get(key));
                    }
                }
                seed.put("comments", new JSONArray()).put("psids", new JSONArray()).put("states", new JSONObject());
            } catch (Exception e) {
                throw new IllegalStateException("cannot load /stubdata/*.json", e);
            }
            db = seed;
            nextPsid = 10250000000001L;
        }
    }

    private void start() throws IOException {
        reset();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        server = HttpServer.create(new InetSocketAddress(local, 0), 0);
        server.createContext("/", this::handle);
        // started from a daemon thread, so its dispatcher thread is a daemon too and tests can end
        try {
            daemon(server::start).join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        // The app sends characters such as '^' raw, which HttpServer refuses (400); a front socket
        // percent-encodes them in the request line and passes the connection on.
        final ServerSocket front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(local, readPort()));
        daemon(() -> {
            while (true) {
                try {
                    final Socket client = front.accept();
                    daemon(() -> relay(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
        System.getProperties().put(RESET_HOOK, (Runnable) this::reset);
    }

    private static int readPort() {
        try {
            Matcher m = Pattern.compile("name=\"action_uri\">\\s*https?://[^:/<]+:(\\d+)")
                    .matcher(new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), UTF8));
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
        } catch (IOException e) {
            // no resource file here: use the default
        }
        return 18742;
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket back = new Socket(InetAddress.getByName("127.0.0.1"), server.getAddress().getPort())) {
            final InputStream in = c.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int ch = in.read(); ch != -1 && ch != '\n'; ch = in.read()) {
                line.write(ch);
            }
            String l = new String(line.toByteArray(), LATIN1).trim();
            int a = l.indexOf(' '), z = l.lastIndexOf(' ');
            if (z <= a) {
                return;
            }
            final OutputStream out = back.getOutputStream();
            out.write((l.substring(0, a + 1) + escape(l.substring(a + 1, z)) + l.substring(z) + "\r\nConnection: close\r\n").getBytes(LATIN1));
            daemon(() -> copy(in, out));
            copy(back.getInputStream(), c.getOutputStream());
        } catch (IOException e) {
            // connection dropped
        }
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            for (int n = in.read(buf); n != -1; n = in.read(buf)) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the other side closed
        }
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean escaped = c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0;
            if (escaped || c < 128 && (Character.isLetterOrDigit(c) || "-._~!$&'()*+,;=:@/".indexOf(c) >= 0)) {
                b.append(c);
            } else {
                b.append(String.format("%%%02X", c & 0xFF));
            }
        }
        return b.toString();
    }

    private static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] x = String.valueOf(c).getBytes(UTF8);
                b.write(x, 0, x.length);
            }
        }
        return new String(b.toByteArray(), UTF8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n = in.read(buf); n != -1; n = in.read(buf)) {
            b.write(buf, 0, n);
        }
        in.close();
        return new String(b.toByteArray(), UTF8);
    }

    private void handle(HttpExchange x) throws IOException {
        String body = read(x.getRequestBody());
        if (body.endsWith("/")) {
            body = body.substring(0, body.length() - 1);
        }
        List<String> seg = new ArrayList<String>();
        for (String s : x.getRequestURI().getRawPath().split("/")) {
            if (!s.isEmpty()) {
                seg.add(decode(s));
            }
        }
        String reply;
        try {
            reply = seg.isEmpty() ? "[]" : answer(seg, body);
        } catch (Exception e) {
            reply = "[]";
        }
        byte[] out = reply.getBytes(UTF8);
        x.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        x.getResponseHeaders().set("Connection", "close");
        x.sendResponseHeaders(200, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private synchronized String answer(List<String> seg, String body) throws JSONException {
        String all = String.join("/", seg.subList(1, seg.size()));
        String[] p = all.split(Pattern.quote(SEP), -1);
        JSONArray r = new JSONArray();
        switch (seg.get(0).toLowerCase(Locale.US)) {
            case "androidlogin": {
                JSONObject u = find(arr("users"), "LoginID", p[0]);
                if (u != null && p.length > 1 && u.getString("Password").equals(p[1])) {
                    JSONArray roles = u.getJSONArray("Roles");
                    for (int i = 0; i < roles.length(); i++) {
                        JSONObject row = new JSONObject(roles.getJSONObject(i).toString());
                        for (String k : "UserMasterId,UserID,LoginID,UserFullName,UserEmail,UserTypeID,Master_NTN,Master_STRN".split(",")) {
                            row.put(k, u.getString(k));
                        }
                        r.put(row);
                    }
                }
                return r.toString();
            }
            case "androidusers": {
                JSONObject u = find(arr("users"), "UserMasterId", p[0]);
                if (u == null || p.length < 3 || !u.getString("Password").equals(p[1]) || p[2].isEmpty()) {
                    return "0";
                }
                u.put("Password", p[2]);
                return "1";
            }
            case "androidmenus": {
                JSONArray groups = db.getJSONObject("menus").optJSONArray(all);
                if (groups == null) {
                    // the app opens the feedback screen only for a body that is not an array of rows
                    return "{}";
                }
                for (int g = 0; g < groups.length(); g++) {
                    String name = groups.getJSONArray(g).getString(0);
                    JSONArray subs = groups.getJSONArray(g).getJSONArray(1);
                    for (int i = 0; i < subs.length(); i++) {
                        r.put(obj("main order", String.valueOf(g + 1), "main parent", name, "main menu", name, "sub menu", subs.getString(i)));
                    }
                }
                return r.toString();
            }
            case "androidstate":
                db.getJSONObject("states").put(seg.get(1), obj("State", seg.get(2), "Device", String.join("/", seg.subList(3, seg.size()))));
                return "1";
            case "usercomments": {
                int at = all.lastIndexOf(SEP);
                JSONObject c = obj("Comment_ID", String.valueOf(arr("comments").length() + 1), "Comment", at < 0 ? all : all.substring(0, at),
                        "User_Role_ID", at < 0 ? "0" : all.substring(at + SEP.length()));
                arr("comments").put(c);
                return r.put(c).toString();
            }
            case "messages":
                return messages(seg, all);
            case "searchhscode":
                for (int i = 0; i < arr("tariffs").length(); i++) {
                    r.put(obj("HS_Code", arr("tariffs").getJSONObject(i).getString("HS_CODE")));
                }
                return r.toString();
            case "tariffinfo": {
                JSONObject t = find(arr("tariffs"), "HS_CODE", p[0].trim());
                JSONObject out = obj("Table", t == null ? r : r.put(obj("HS_CODE", t.get("HS_CODE"), "Description", t.get("Description"), "UOM_Code", t.get("UOM_Code"))));
                for (String k : new String[] {"Table1", "Table2", "Table3", "Table4"}) {
                    out.put(k, t == null ? new JSONArray() : t.getJSONArray(k));
                }
                return out.toString();
            }
            case "androidsearches": {
                JSONArray rows = db.getJSONObject("rulings").optJSONArray(all);
                JSONObject out = new JSONObject();
                String[][] lists = {{"Table", "HS_Code", "HSCODE"}, {"Table1", "Country_Name", "Country_Name"},
                        {"Table2", "Currency_Name", "Currency_Name"}, {"Table3", "HS_Extension", "HS_Extension"}};
                for (String[] l : lists) {
                    Set<String> seen = new LinkedHashSet<String>();
                    for (int i = 0; rows != null && i < rows.length(); i++) {
                        seen.add(rows.getJSONObject(i).getString(l[2]).trim());
                    }
                    JSONArray a = new JSONArray();
                    for (String v : seen) {
                        a.put(obj(l[1], v));
                    }
                    out.put(l[0], a);
                }
                return out.toString();
            }
            case "androidvaluationrulings": {
                JSONArray rows = db.getJSONObject("rulings").optJSONArray(p[0]);
                List<String[]> clauses = new ArrayList<String[]>();
                for (Matcher m = CLAUSE.matcher(p.length > 1 ? p[1] : ""); m.find(); ) {
                    clauses.add(new String[] {m.group(1), m.group(2).toLowerCase(Locale.US)});
                }
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    boolean match = true;
                    for (String[] c : clauses) {
                        match &= rows.getJSONObject(i).optString(c[0]).toLowerCase(Locale.US).contains(c[1]);
                    }
                    if (match) {
                        r.put(new JSONObject(rows.getJSONObject(i).toString()).put("Serial", String.valueOf(r.length() + 1)));
                    }
                }
                // no match: not an array, which the app reports as "No Result Found"
                return r.length() == 0 ? "{}" : r.toString();
            }
            case "androidgd":
                for (int i = 0; i < arr("gds").length(); i++) {
                    JSONObject g = arr("gds").getJSONObject(i);
                    if (g.getString("Type").equalsIgnoreCase(seg.get(1)) && owns(g, seg.get(2), seg.get(3))) {
                        r.put(obj("GdNo", g.get("GdNo"), "Trader_Name", g.get("Trader_Name"), "Status", g.get("Status")));
                    }
                }
                return r.toString();
            case "androidgdstatus": {
                JSONObject g = find(arr("gds"), "GdNo", all);
                return g == null ? "[]" : r.put(new JSONObject(g.getJSONObject("Detail").toString())
                        .put("Status_Name", g.get("Status")).put("GD_NO_Complete", g.get("GdNo"))).toString();
            }
            case "androidgdpayment": {
                JSONObject g = find(arr("gds"), "GdNo", p[0]);
                if (g == null || p.length < 2 || !owns(g, p[1], p[1])) {
                    return "{}";
                }
                double total = 0;
                for (double v : duties(g).values()) {
                    total += v;
                }
                return obj("Table", new JSONArray().put(obj("Tracking_ID", g.get("Tracking_ID"), "Version_ID", g.get("Version_ID"))),
                        "Table3", new JSONArray().put(obj("Final_Amount", money(total))), "Table5", new JSONArray().put(obj("Total", money(total)))).toString();
            }
            case "androiditemsdutiessumupwithcess": {
                JSONArray cess = new JSONArray();
                for (Map.Entry<String, Double> d : duties(find(arr("gds"), "Tracking_ID", all)).entrySet()) {
                    (d.getKey().toLowerCase(Locale.US).contains("cess") ? cess : r).put(obj("Duty_Name", d.getKey(), "Duty_Total_Of_All_Items", money(d.getValue())));
                }
                return obj("Table", r, "Table1", cess).toString();
            }
            case "androidepayment": {
                JSONObject req = new JSONObject(body);
                String tracking = req.getString("TrackingID");
                JSONObject old = find(arr("psids"), "TrackingID", tracking);
                if (old != null) {
                    return "PSID Already Exists: " + old.getString("PSID");
                }
                String psid = String.valueOf(nextPsid++);
                arr("psids").put(obj("PSID", psid, "TrackingID", tracking, "Payment_Amount", req.getString("Payment_Amount"),
                        "Creater_user_Role_ID", req.getString("Creater_user_Role_ID")));
                return psid;
            }
            case "androidviewpsid":
                for (int i = 0; i < arr("psids").length(); i++) {
                    JSONObject s = arr("psids").getJSONObject(i);
                    if (s.getString("Creater_user_Role_ID").equals(all)) {
                        r.put(obj("PSID", s.get("PSID"), "TrackingID", s.get("TrackingID"), "Payment_Amount", s.get("Payment_Amount")));
                    }
                }
                return r.toString();
            case "androidcontainerdischargestatus": {
                String bl = (all.lastIndexOf('~') < 0 ? all : all.substring(0, all.lastIndexOf('~')))
                        .replace("^", "/").replace("amp", "%").replace("star", "*").replace("hash", "#").trim();
                JSONObject b = find(arr("containers"), "BL_No", bl);
                for (int i = 0; b != null && i < b.getJSONArray("Containers").length(); i++) {
                    JSONArray c = b.getJSONArray("Containers").getJSONArray(i);
                    r.put(obj("BL_No", b.get("BL_No"), "Container Info", c.get(0), "Container Status", c.get(1), "Vessel Name", b.get("Vessel Name"),
                            "Vessel Status", b.get("Vessel Status"), "VIR", b.get("VIR"), "ETA", b.get("ETA")));
                }
                // the app reports "No Record Found" only for a body that is not an array of rows
                return b == null ? "{}" : r.toString();
            }
            case "androidvieweif":
                for (int i = arr("eifs").length() - 1; i >= 0; i--) {
                    JSONObject e = arr("eifs").getJSONObject(i);
                    if (owns(e.getJSONObject("Header"), seg.get(1), seg.get(2))) {
                        r.put(obj("Serial", String.valueOf(r.length() + 1), "FormI_Registration_ID", e.get("FormI_Registration_ID"),
                                "FormI_Request_No", e.get("FormI_Request_No"), "FormI_Complete_No", e.opt("FormI_Complete_No"),
                                "Status", e.get("Status"), "Is_Amend", e.get("Is_Amend")));
                    }
                }
                return r.toString();
            case "androidgetsavedeif":
                return savedEif(find(arr("eifs"), "FormI_Registration_ID", all));
            case "androidsettings":
                return settings(seg);
            case "saveformi": {
                JSONObject h = new JSONObject(body);
                String id = h.optString("FormI_Registration_ID", "0").trim();
                JSONObject e = id.equals("0") ? null : find(arr("eifs"), "FormI_Registration_ID", id);
                boolean submit = h.optString("FormI_Registration_Status_ID").trim().equals("2");
                if (submit && (e == null || e.getJSONArray("Goods").length() == 0)) {
                    return "Goods Information not found,</br>";
                }
                if (agentRole(h.optString("Trader_User_Role_ID"))) {
                    h.put("Agent_User_Role_ID", h.getString("Trader_User_Role_ID"));
                }
                if (e == null) {
                    int max = 0;
                    for (int i = 0; i < arr("eifs").length(); i++) {
                        max = Math.max(max, Integer.parseInt(arr("eifs").getJSONObject(i).getString("FormI_Registration_ID")));
                    }
                    id = String.valueOf(max + 1);
                    e = obj("FormI_Registration_ID", id, "FormI_Request_No", "EIFR-" + id, "FormI_Complete_No", null, "Is_Amend", "0", "Goods", r);
                    arr("eifs").put(e);
                }
                e.put("Header", h.put("FormI_Registration_ID", id));
                e.put("Status", submit ? "Pending" : "Saved");
                return id;
            }
            case "saveformigd": {
                JSONArray goods = new JSONArray(body);
                JSONObject e = goods.length() == 0 ? null : find(arr("eifs"), "FormI_Registration_ID", goods.getJSONObject(0).optString("FormI_Registration_ID").trim());
                if (e == null) {
                    return "0";
                }
                e.put("Goods", goods);
                return "1";
            }
            default:
                return "[]";
        }
    }

    private String messages(List<String> seg, String all) throws JSONException {
        JSONArray msgs = arr("messages"), r = new JSONArray();
        if (seg.size() < 4) {
            JSONObject m = find(msgs, "User_Message_ID", all);
            if (m == null) {
                return "0";
            }
            m.put("IsRead", "true");
            return "1";
        }
        String receiver = seg.get(1).equals("0") ? seg.get(2) : seg.get(1);
        String[] idMode = seg.get(3).split("~");
        boolean older = idMode.length > 1 && idMode[1].equals("2");
        long below = Long.parseLong(idMode[0].trim());
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < msgs.length(); i++) {
            JSONObject m = msgs.getJSONObject(i);
            if (m.getString("Receiver_User_Role_ID").equals(receiver) && (!older || m.getLong("User_Message_ID") < below)) {
                list.add(m);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.optLong("User_Message_ID"), a.optLong("User_Message_ID")));
        for (int i = 0; i < list.size() && (!older || i < PAGE); i++) {
            r.put(list.get(i));
        }
        return r.toString();
    }

    private String savedEif(JSONObject e) throws JSONException {
        if (e == null) {
            return "{}";
        }
        JSONObject h = e.getJSONObject("Header"), row = new JSONObject();
        for (String k : EIF_KEYS.split(",")) {
            int i = RENAMED.indexOf(k);
            Object v = h.opt(i >= 0 && i % 2 == 0 ? RENAMED.get(i + 1) : k);
            Matcher m = DATE.matcher(v instanceof String ? (String) v : "");
            row.put(k, m.matches() ? m.group(2) + "/" + m.group(1) + "/" + m.group(3) : v == null ? JSONObject.NULL : v);
        }
        row.put("FormI_Registration_ID", e.get("FormI_Registration_ID")).put("FormI_No", e.get("FormI_Request_No")).put("FormI_Complete_No", e.opt("FormI_Complete_No"));
        JSONArray goods = e.getJSONArray("Goods"), t1 = new JSONArray();
        for (int i = 0; i < goods.length(); i++) {
            JSONObject g = goods.getJSONObject(i), o = obj("FormI_Registration_Details_ID", String.valueOf(i + 1));
            for (String k : GOODS_KEYS.split(",")) {
                Object v = g.opt(k.equals("Origin_Country") ? "Origin" : k);
                o.put(k, v == null ? JSONObject.NULL : v);
            }
            t1.put(o.put("FormI_Registration_ID", e.get("FormI_Registration_ID")));
        }
        return obj("Table", new JSONArray().put(row), "Table1", t1).toString();
    }

    private String settings(List<String> seg) throws JSONException {
        int n = seg.size();
        String[] p23 = seg.get(n - 1).split("~", -1);
        String p1 = String.join("/", seg.subList(1, n - 2)), set = seg.get(n - 2), p2 = p23[0], p3 = p23.length > 1 ? p23[1] : "0";
        JSONObject s = db.getJSONObject("settings"), out = new JSONObject();
        JSONArray none = new JSONArray();
        switch (set) {
            case "1": {
                JSONArray b = s.getJSONObject("Business").optJSONArray(p1);
                return out.put("Table", rows(b == null ? none : b.getJSONArray(0), "BusinessName"))
                        .put("Table1", rows(b == null ? none : b.getJSONArray(1), "BusinessAddress"))
                        .put("Table2", rows(s.getJSONArray("PaymentModes"), "Type_Name"))
                        .put("Table3", rows(s.getJSONArray("Remittance"), "Foreign_Remittance_Not_Involved_ID", "Name")).toString();
            }
            case "2":
                return out.put("Table", rows(s.getJSONArray("Countries"), "Country_ID", "Country_Name"))
                        .put("Table1", rows(s.getJSONArray("ShipmentCountries"), "Country_ID", "Country_Name")).toString();
            case "10":
                return out.put("Table", rows(s.getJSONObject("Ports").optJSONArray(p2), "Port_Descreption")).toString();
            case "3":
                return out.put("Table", rows(s.getJSONArray("DeliveryTerms"), "Delivery_Term_ID", "Delivery_Term"))
                        .put("Table1", rows(s.getJSONArray("Currencies"), "Country_ID", "Currency")).toString();
            case "9": {
                JSONArray c = byId(s.getJSONArray("Currencies"), p1);
                return out.put("Table", c == null ? none : none.put(obj("Selling", c.get(2)))).toString();
            }
            case "4":
                return out.put("Table", rows(s.getJSONArray("Banks"), "Bank_ID", "Title")).toString();
            case "5":
            case "6": {
                JSONArray bank = byId(s.getJSONArray("Banks"), p2), city = bank == null ? null : byId(bank.getJSONArray(2), p3);
                return out.put("Table", set.equals("5") ? rows(bank == null ? null : bank.getJSONArray(2), "City_ID", "City_Name")
                        : rows(city == null ? null : city.getJSONArray(2), "Branch_ID", "Title")).toString();
            }
            case "7": {
                for (int i = 0; i < arr("tariffs").length(); i++) {
                    none.put(obj("HS_Code", arr("tariffs").getJSONObject(i).getString("HS_CODE")));
                }
                return out.put("Table", none).put("Table1", rows(s.getJSONArray("SampleExemptions"), "Key", "Value")).toString();
            }
            case "8": {
                JSONObject t = find(arr("tariffs"), "HS_CODE", p1.trim());
                return out.put("Table", t == null ? none : none.put(obj("UOM_Code", t.get("UOM_Code")))).toString();
            }
            default:
                return "{}";
        }
    }

    private JSONArray arr(String key) throws JSONException {
        return db.getJSONArray(key);
    }

    /** Rows of the given keys from a seed list whose elements are [value0, value1, ...] or a single value. */
    private static JSONArray rows(JSONArray src, String... keys) throws JSONException {
        JSONArray r = new JSONArray();
        for (int i = 0; src != null && i < src.length(); i++) {
            JSONArray e = src.optJSONArray(i);
            JSONObject o = new JSONObject();
            for (int k = 0; k < keys.length; k++) {
                o.put(keys[k], e == null ? src.get(i) : e.get(k));
            }
            r.put(o);
        }
        return r;
    }

    private static JSONArray byId(JSONArray src, String id) throws JSONException {
        for (int i = 0; i < src.length(); i++) {
            if (src.getJSONArray(i).getString(0).equals(id)) {
                return src.getJSONArray(i);
            }
        }
        return null;
    }

    private static JSONObject find(JSONArray a, String key, String value) throws JSONException {
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).optString(key).equalsIgnoreCase(value)) {
                return a.getJSONObject(i);
            }
        }
        return null;
    }

    /** Whether the user role id is a RoleID 2 (agent) role of a seeded user. */
    private boolean agentRole(String userRoleId) throws JSONException {
        for (int i = 0; i < arr("users").length(); i++) {
            JSONObject role = find(arr("users").getJSONObject(i).getJSONArray("Roles"), "UserRoleID", userRoleId);
            if (role != null) {
                return role.getString("RoleID").equals("2");
            }
        }
        return false;
    }

    /** A GD or EIF header belongs to the first id as agent or to the second as trader ("0" matches nothing). */
    private static boolean owns(JSONObject o, String agent, String trader) {
        return !agent.equals("0") && agent.equals(o.optString("Agent_User_Role_ID"))
                || !trader.equals("0") && trader.equals(o.optString("Trader_User_Role_ID"));
    }

    /** Per duty name, the sum over the GD's items, in order of first appearance. */
    private static Map<String, Double> duties(JSONObject gd) throws JSONException {
        Map<String, Double> sums = new LinkedHashMap<String, Double>();
        JSONArray items = gd == null ? new JSONArray() : gd.getJSONArray("Items");
        for (int i = 0; i < items.length(); i++) {
            for (Iterator<String> k = items.getJSONObject(i).keys(); k.hasNext(); ) {
                String name = k.next();
                Double old = sums.get(name);
                sums.put(name, (old == null ? 0 : old) + items.getJSONObject(i).getDouble(name));
            }
        }
        return sums;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
        }
        return o;
    }
}
