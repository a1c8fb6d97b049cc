// Stand-in for the petition office's servers: the WsxfApi JSON handlers, the PhonePort handler and
// update files, and the SOAP web service, all answered from one in-memory store (data.json plus posts).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String JSON = "application/json; charset=utf-8";
    private static final String XML = "text/xml; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final String[] REQUIRED = {"visitorname", "idcard", "mobilephone", "address", "title",
            "content", "addorg", "aim", "questiontype", "isopen"};
    // XfBasicMsg key -> petition field; LimitTime is computed.
    private static final String[][] BASIC = {{"XfId", "id"}, {"VisitorName", "visitorname"},
            {"IdCard", "idcard"}, {"Mobile", "mobilephone"}, {"Address", "address"}, {"TelPhone", "mobilephone"},
            {"Way", "way"}, {"LimitDays", "limitdays"}, {"VisitTime", "visittime"}, {"AddOrg", "addorg"},
            {"LimitTime", null}, {"TiTle", "title"}, {"Source", "source"}, {"Aim", "aim"}, {"XfCy", "xfcy"},
            {"QuestionType", "questiontype"}, {"QuestionArea", "formeraddress"}, {"Ssxt", "ssxt"},
            {"Content", "content"}, {"Result", "result"}, {"Message", "message"}};
    private static final String[] REPLY = {"SdFs", "SdR", "SdSj", "QsBz", "YjsNr", "XfrYj"};
    // SOAP rows: value 0 is always the petition number, these fields follow it.
    private static final String[] SOAP_BASIC = {"visitorname", "client", "agent", "gender", "age", "visitors",
            "idcard", "mobilephone", "companions", "formeraddress", "address", "content"};
    private static final String[] SOAP_CHECK = {"org", "date", "staff", "phone", "acceptdate", "handleorg",
            "rejected", "rejectreason"};
    private static final String[] SOAP_OPINION = {"title", "docno", "date", "content", "kind", "handler", "phone",
            "delivery", "deliverytime", "deliverer", "entrytime"};

    private final HttpServer http;
    private final File updateDir;
    private final List<JsonObject> petitions = new ArrayList<>();
    private final List<JsonObject> laws = new ArrayList<>();

    private StubServer(int port, File updateDir) throws IOException {
        this.updateDir = updateDir;
        JsonObject data;
        try (Reader in = Files.newBufferedReader(Path.of("stubs/server/data.json"), UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("petitions")) {
            petitions.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("laws")) {
            laws.add(e.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port, File updateDir) throws IOException {
        StubServer server = new StubServer(port, updateDir);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        start(port, new File("stubs/server/UpdateFile"));
        System.out.println("Stand-in server listening on http://127.0.0.1:" + port + "/ (also as an HTTP proxy)");
    }

    // Requests come as proxy requests (absolute URI) or origin-form; only the path counts.
    private void handle(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getPath();
            String path = rawPath.toLowerCase(Locale.ROOT);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
            if (post && path.equals("/wsxfapi/post_xf.ashx")) {
                json(ex, postPetition(form(ex)));
            } else if (path.equals("/wsxfapi/get_xfinfo.ashx")) {
                json(ex, info(q.get("visitorname"), q.get("id")));
            } else if (path.equals("/wsxfapi/get_xflist.ashx")) {
                json(ex, list(q.get("visitorname"), q.get("id")));
            } else if (post && path.equals("/wsxfapi/post_pj.ashx")) {
                json(ex, rate(form(ex)));
            } else if (path.equals("/phoneport/porthandler.ashx")) {
                port(ex, q);
            } else if (post && path.equals("/webserice/service.asmx")) {
                soap(ex);
            } else if (path.startsWith("/phoneport/updatefile/")) {
                updateFile(ex, rawPath.substring("/phoneport/updatefile/".length()));
            } else {
                send(ex, 404, TEXT, "Not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, TEXT, String.valueOf(e).getBytes(UTF_8));
        }
    }

    // ---- WsxfApi ----

    private JsonObject postPetition(Map<String, String> f) {
        JsonObject out = new JsonObject();
        JsonObject msg = new JsonObject();
        for (String key : REQUIRED) {
            if (f.getOrDefault(key, "").trim().isEmpty()) {
                out.addProperty("result", "error");
                msg.addProperty("msg", "缺少必填项：" + key);
                out.add("data", msg);
                return out;
            }
        }
        long max = 0;
        for (JsonObject p : petitions) {
            max = Math.max(max, Long.parseLong(str(p, "id")));
        }
        JsonObject p = new JsonObject();
        f.forEach(p::addProperty);
        p.addProperty("id", String.valueOf(max + 1));
        p.addProperty("visittime", LocalDateTime.now().format(TIME));
        p.addProperty("isend", "0");
        p.addProperty("isxf", "1");
        p.addProperty("result", "");
        p.add("steps", new JsonArray());
        p.add("ratings", new JsonArray());
        petitions.add(p);
        out.addProperty("result", "success");
        msg.addProperty("msg", str(p, "id"));
        out.add("data", msg);
        return out;
    }

    private JsonObject info(String name, String id) {
        JsonObject p = find(id);
        if (p != null && name != null && !name.isEmpty() && !name.equals(str(p, "visitorname"))) {
            p = null;
        }
        JsonArray xf = new JsonArray();
        JsonArray steps = new JsonArray();
        JsonArray canRate = new JsonArray();
        JsonArray ratings = new JsonArray();
        if (p != null) {
            xf.add(summary(p));
            for (JsonElement e : arr(p, "steps")) {
                JsonObject step = e.getAsJsonObject().deepCopy();
                step.addProperty("xfid", str(p, "id"));
                steps.add(step);
            }
            JsonObject can = new JsonObject();
            can.addProperty("iscanpj", canRate(p) ? "yes" : "no");
            canRate.add(can);
            ratings.addAll(arr(p, "ratings"));
        }
        JsonObject out = new JsonObject();
        out.add("xf_info", part(xf));
        out.add("process_info", part(steps));
        out.add("iscanpj", part(canRate));
        out.add("pj_info", part(ratings));
        return out;
    }

    private JsonArray list(String name, String idCard) {
        JsonArray out = new JsonArray();
        for (JsonObject p : petitions) {
            if (str(p, "visitorname").equals(name) && str(p, "idcard").equalsIgnoreCase(idCard)) {
                out.add(summary(p));
            }
        }
        return out;
    }

    private JsonObject rate(Map<String, String> f) {
        JsonObject p = find(f.get("xfid"));
        JsonObject out = new JsonObject();
        if (p == null || !canRate(p)) {
            out.addProperty("result", "error");
            out.addProperty("msg", p == null ? "信访件不存在" : "该信访件不能评价");
            return out;
        }
        arr(p, "ratings").add(rating("1", f.get("grade1"), f.get("content1")));
        arr(p, "ratings").add(rating("2", f.get("grade2"), f.get("content2")));
        out.addProperty("result", "success");
        return out;
    }

    private static JsonObject summary(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String key : new String[] {"visitorname", "id", "title", "content", "result", "isxf", "visittime",
                "isend"}) {
            o.addProperty(key, str(p, key));
        }
        return o;
    }

    private static JsonObject part(JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("len", String.valueOf(data.size()));
        o.add("data", data);
        return o;
    }

    private static JsonObject rating(String type, String grade, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("grade", grade == null ? "" : grade);
        o.addProperty("content", content == null ? "" : content);
        return o;
    }

    private static boolean canRate(JsonObject p) {
        return "1".equals(str(p, "isend")) && arr(p, "ratings").size() == 0;
    }

    // ---- PhonePort ----

    private void port(HttpExchange ex, Map<String, String> q) throws IOException {
        String action = q.getOrDefault("action", "").toLowerCase(Locale.ROOT);
        JsonObject p = find(q.get("xfid"));
        switch (action) {
            case "policylaw":
                json(ex, lawPage(Integer.parseInt(q.getOrDefault("pagenum", "1").trim())));
                break;
            case "lawdetail":
                JsonObject law = null;
                for (JsonObject l : laws) {
                    if (str(l, "Id").equals(q.get("lawid"))) {
                        law = l;
                    }
                }
                if (law == null) {
                    send(ex, 404, TEXT, "No such law".getBytes(UTF_8));
                    return;
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("Content", "<html><head><meta charset=\"utf-8\"></head><body><h3>"
                        + str(law, "Title") + "</h3><p>" + str(law, "PublishTime") + "</p>" + str(law, "Content")
                        + "</body></html>");
                json(ex, detail);
                break;
            case "xfbasicmsg":
                json(ex, basic(p == null ? new JsonObject() : p));
                break;
            case "dostatelist":
                json(ex, stateList(p));
                break;
            case "dfyjsdata":
                JsonObject reply = p == null ? null : p.getAsJsonObject("reply");
                JsonObject book = new JsonObject();
                for (String key : REPLY) {
                    book.addProperty(key, reply == null ? "" : str(reply, key));
                }
                json(ex, book);
                break;
            default:
                send(ex, 404, TEXT, "Unknown action".getBytes(UTF_8));
        }
    }

    private JsonArray lawPage(int page) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * 10); i < Math.min(laws.size(), page * 10); i++) {
            JsonObject row = new JsonObject();
            for (String key : new String[] {"Id", "Title", "PublishTime"}) {
                row.addProperty(key, str(laws.get(i), key));
            }
            out.add(row);
        }
        return out;
    }

    private static JsonObject basic(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String[] pair : BASIC) {
            o.addProperty(pair[0], pair[1] == null ? limitTime(p) : str(p, pair[1]));
        }
        o.addProperty("IsEnd", "1".equals(str(p, "isend")) ? 1 : 0);
        return o;
    }

    private static String limitTime(JsonObject p) {
        if (str(p, "visittime").isEmpty() || str(p, "limitdays").isEmpty()) {
            return "";
        }
        return LocalDateTime.parse(str(p, "visittime"), TIME)
                .plusDays(Long.parseLong(str(p, "limitdays").trim())).format(TIME);
    }

    private static JsonArray stateList(JsonObject p) {
        JsonArray out = new JsonArray();
        if (p == null) {
            return out;
        }
        JsonArray steps = arr(p, "steps");
        for (int i = 0; i < steps.size(); i++) {
            JsonObject step = steps.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("XfId", str(p, "id"));
            o.addProperty("ZsjbId", str(step, "id"));
            o.addProperty("SendorgName", str(step, "sendorgname"));
            o.addProperty("ReceiveOrgName", str(step, "receiveorgname"));
            o.addProperty("SendTime", str(step, "sendtime"));
            o.addProperty("handlemode", str(step, "handlemode"));
            o.addProperty("IsEnd", "1".equals(str(p, "isend")) && i == steps.size() - 1 ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private void updateFile(HttpExchange ex, String name) throws IOException {
        File file = new File(updateDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
            send(ex, 404, TEXT, "Not found".getBytes(UTF_8));
            return;
        }
        send(ex, 200, name.endsWith(".xml") ? XML : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    // ---- SOAP web service ----

    private void soap(HttpExchange ex) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(ex.getRequestBody())
                .getElementsByTagNameNS("*", "Body").item(0);
        Element call = null;
        for (Node n = body.getFirstChild(); n != null && call == null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                call = (Element) n;
            }
        }
        String method = call.getLocalName();
        NodeList ids = call.getElementsByTagNameNS("*", "infoid");
        String infoid = ids.getLength() > 0 ? ids.item(0).getTextContent().trim() : "";
        List<String> row = soapRow(method, find(infoid));
        String env = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope "
                + "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
        if (row == null) {
            send(ex, 500, XML, (env + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + escape("No " + method + " record for " + infoid)
                    + "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(UTF_8));
            return;
        }
        JsonArray values = new JsonArray();
        row.forEach(values::add);
        JsonArray rows = new JsonArray();
        rows.add(values);
        JsonObject result = new JsonObject();
        result.add("Rows", rows);
        send(ex, 200, XML, (env + "<" + method + "Response xmlns=\"service\"><" + method + "Result>"
                + escape(GSON.toJson(result)) + "</" + method + "Result></" + method + "Response>"
                + "</soap:Body></soap:Envelope>").getBytes(UTF_8));
    }

    private static List<String> soapRow(String method, JsonObject p) {
        if (p == null) {
            return null;
        }
        JsonObject src;
        String[] keys;
        switch (method) {
            case "Get_qybzk_xfsxjbqkb_sj":
                src = p;
                keys = SOAP_BASIC;
                break;
            case "Get_qybzk_sqfcjdclqk_sj":
                src = p.getAsJsonObject("checkagain");
                keys = SOAP_CHECK;
                break;
            case "Get_qybzk_cfyj_sj":
                src = p.getAsJsonObject("opinion");
                keys = SOAP_OPINION;
                break;
            default:
                return null;
        }
        if (src == null) {
            return null;
        }
        List<String> row = new ArrayList<>();
        row.add(str(p, "id"));
        for (String key : keys) {
            row.add(str(src, key));
        }
        return row;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- store and HTTP helpers ----

    private JsonObject find(String id) {
        for (JsonObject p : petitions) {
            if (str(p, "id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    // Query keys are case-insensitive.
    private static Map<String, String> query(String raw) {
        return pairs(raw == null ? "" : raw, true);
    }

    private static Map<String, String> pairs(String s, boolean lowerKeys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            out.put(lowerKeys ? key.toLowerCase(Locale.ROOT) : key,
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return out;
    }

    // A urlencoded or multipart/form-data body; file parts are only counted (as "pictures").
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return pairs(new String(raw, UTF_8), false);
        }
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        Map<String, String> out = new LinkedHashMap<>();
        int files = 0;
        for (String part : new String(raw, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(sep < 0 ? "" : part.substring(0, sep));
            if (!name.find()) {
                continue;
            }
            if (part.substring(0, sep).contains("filename=")) {
                files++;
                continue;
            }
            String value = part.substring(sep + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            out.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
        }
        out.put("pictures", String.valueOf(files));
        return out;
    }

    private static void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, JSON, GSON.toJson(body).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
