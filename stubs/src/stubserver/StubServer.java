/*
 * Stand-in for the organization's server, which can't be had here. Own code, not the real service: it answers the
 * app's requests on 127.0.0.1 at the port its caller chooses, from the seed file stubs/seed.json. It checks the
 * Authorization token that its sign-in handed out, keeps what is saved and returns it later, and answers an error
 * for bad input. Tests and the start command run it; the app reaches it through the phonebook URL setting.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** Where the app's Interconnect requests go, below the server's base URL. */
    public static final String INTERCONNECT = "/interconnect/api";

    private static final Pattern PATIENT_PATH = Pattern.compile(INTERCONNECT + "_\\d{4}/(\\d+)/(.+)");

    private final HttpServer http;
    /** Answers each request on its own thread, so that an answer a gate holds holds no other. */
    private final ExecutorService answers = Executors.newCachedThreadPool();
    private final JsonObject seed;
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> savedNotes = new ConcurrentHashMap<>();
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** Every request path the server received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Every audit batch the server received. */
    public final List<JsonObject> auditBatches = Collections.synchronizedList(new ArrayList<>());
    /** Each refresh of linked organizations' data asked for, as "WPRID/update context". */
    public final List<String> communityRefreshes = Collections.synchronizedList(new ArrayList<>());
    /** A test takes its permit to hold the answers to refreshes of linked organizations' data, and releases it. */
    public final Semaphore communityRefreshGate = new Semaphore(1);
    /** A test takes its permit to hold the answers to organizations' themes, and releases it. */
    public final Semaphore themeGate = new Semaphore(1);
    /** A test takes its permit to hold the answers to health issues, and releases it. */
    public final Semaphore healthIssuesGate = new Semaphore(1);
    /** A test takes its permit to hold the answers to linked organizations, and releases it. */
    public final Semaphore linkedOrganizationsGate = new Semaphore(1);
    /** True answers each refresh of linked organizations' data with an error, as a server whose refresh failed. */
    public volatile boolean communityRefreshFails;
    /** False answers provider photos inline even when a ticket is asked, as a server without tickets does. */
    public volatile boolean providerPhotoTickets = true;

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(answers);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The phonebook URL that the app's setting points at. */
    public String phonebookUrl() {
        return baseUrl() + "/phonebook";
    }

    /** The name of the organization a seed user signs in to. */
    public String organizationNameOf(String username) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("Username").getAsString().equals(username)) {
                return organization(user.get("OrgId").getAsString()).get("organizationName").getAsString();
            }
        }
        throw new IllegalArgumentException("No seed user " + username);
    }

    public void stop() {
        http.stop(0);
        answers.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        try {
            if (path.equals("/phonebook")) {
                send(exchange, 200, phonebook());
            } else if (path.startsWith("/theme/")) {
                themeGate.acquireUninterruptibly();
                themeGate.release();
                JsonObject org = organization(path.substring("/theme/".length()));
                send(exchange, org == null ? 404 : 200, org == null ? error("No such organization") : org.get("theme"));
            } else if (path.startsWith("/images/") && seed.getAsJsonArray("images").contains(new JsonPrimitive(path.substring(8)))) {
                send(exchange, 200, "image/png", image(path.substring(8)));
            } else if (path.startsWith("/images/")) {
                send(exchange, 404, error("No such image"));
            } else if (path.equals(INTERCONNECT + "/login")) {
                send(exchange, 200, login(body(exchange)));
            } else {
                JsonObject user = sessions.get(token(exchange));
                if (user == null) {
                    send(exchange, 401, error("Not signed in"));
                    return;
                }
                exchange.getResponseHeaders().add("X-Epic-Authenticator", newSession(user));
                Matcher m = PATIENT_PATH.matcher(path);
                if (!m.matches()) {
                    userRequest(exchange, user, path);
                    return;
                }
                JsonArray patients = user.getAsJsonArray("Patients");
                int index = Integer.parseInt(m.group(1));
                if (index >= patients.size()) {
                    send(exchange, 400, error("No such patient"));
                    return;
                }
                patientRequest(exchange, patients.get(index).getAsJsonObject().get("WPRID").getAsString(), m.group(2));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error("Bad request: " + e));
        }
    }

    private void userRequest(HttpExchange exchange, JsonObject user, String path) throws IOException {
        if (path.equals(INTERCONNECT + "_2016/Shared/GetUserBlobResource")) {
            String name = seed.getAsJsonObject("blobResources").get(body(exchange).get("BlobResourceID").getAsString()).getAsString();
            send(exchange, 200, "application/octet-stream", image(name));
        } else if (path.equals(INTERCONNECT + "_2021/AuditHomePageMenuActions")) {
            JsonObject batch = body(exchange);
            if (!batch.has("Events") || !batch.get("Events").isJsonArray()) {
                send(exchange, 400, error("Events must be a list"));
                return;
            }
            auditBatches.add(batch);
            send(exchange, 200, new JsonObject());
        } else {
            send(exchange, 404, error("No such request"));
        }
    }

    private void patientRequest(HttpExchange exchange, String wprId, String name) throws IOException {
        JsonObject record = seed.getAsJsonObject("records").getAsJsonObject(wprId);
        switch (name) {
            case "getPersonalNotes": {
                String type = body(exchange).get("NoteType").getAsString();
                JsonObject reply = new JsonObject();
                reply.add("PersonalNotesInfo", savedNotes.get(wprId + "/" + type));
                send(exchange, 200, reply);
                break;
            }
            case "savePersonalNotes": {
                JsonObject info = body(exchange).getAsJsonObject("PersonalNotesInfo");
                if (info == null || !info.has("Type") || !info.has("PersonalNoteList")) {
                    send(exchange, 400, error("PersonalNotesInfo needs Type and PersonalNoteList"));
                    return;
                }
                info.addProperty("UpdatedDateFormatted", new SimpleDateFormat("d MMM yyyy", Locale.UK).format(new Date()));
                savedNotes.put(wprId + "/" + info.get("Type").getAsString(), info);
                JsonObject reply = new JsonObject();
                reply.addProperty("Success", true);
                send(exchange, 200, reply);
                break;
            }
            case "getHealthIssues":
                healthIssuesGate.acquireUninterruptibly();
                healthIssuesGate.release();
                send(exchange, 200, "application/xml", healthIssuesXml(record).getBytes(StandardCharsets.UTF_8));
                break;
            case "getAllergies":
                send(exchange, 200, "application/xml", allergiesXml(record).getBytes(StandardCharsets.UTF_8));
                break;
            case "getLinkedOrganizations":
                linkedOrganizationsGate.acquireUninterruptibly();
                linkedOrganizationsGate.release();
                // falls through: answered from the record, as screenings and immunizations are
            case "getScreenings":
            case "getImmunizations": {
                JsonElement list = record.get(name.substring(3));
                send(exchange, 200, list == null ? new JsonArray() : list);
                break;
            }
            case "refreshCommunityData": {
                String kind = body(exchange).get("UpdateContext").getAsString();
                if (!record.has("LinkedOrganizations") || !kind.matches("9|37")) {
                    send(exchange, 400, error("Nothing to refresh for " + kind));
                    return;
                }
                communityRefreshes.add(wprId + "/" + kind);
                communityRefreshGate.acquireUninterruptibly();
                communityRefreshGate.release();
                send(exchange, communityRefreshFails ? 500 : 200, communityRefreshFails ? error("Refresh failed") : new JsonObject());
                break;
            }
            case "Shared/GetProviderBlobPhoto": {
                JsonObject request = body(exchange);
                JsonElement photo = seed.getAsJsonObject("providerPhotos").get(request.get("SerID").getAsString());
                if (photo == null) {
                    send(exchange, 404, error("No such provider"));
                    return;
                }
                JsonObject reply = new JsonObject();
                if (request.get("UseBlobResourceTicket").getAsBoolean() && providerPhotoTickets) {
                    String ticket = UUID.randomUUID().toString();
                    tickets.put(ticket, photo.getAsString());
                    reply.addProperty("BlobResourceTicket", ticket);
                } else {
                    reply.addProperty("ProviderPhotoBase64", Base64.getEncoder().encodeToString(image(photo.getAsString())));
                }
                send(exchange, 200, reply);
                break;
            }
            case "Shared/GetBlobResource": {
                String image = tickets.remove(body(exchange).get("Ticket").getAsString());
                if (image == null) {
                    send(exchange, 404, error("No such ticket"));
                    return;
                }
                send(exchange, 200, "application/octet-stream", image(image));
                break;
            }
            default:
                send(exchange, 404, error("No such request: " + name));
        }
    }

    private static String healthIssuesXml(JsonObject record) {
        StringBuilder xml = new StringBuilder("<HealthIssuesResponse><HealthIssues><CurrentHealthIssues>");
        for (JsonElement e : record.getAsJsonArray("HealthIssues")) {
            JsonObject issue = e.getAsJsonObject();
            xml.append("<CurrentHealthIssue>");
            for (String field : new String[]{"ID", "Name", "NotedDate", "UpdateStatus", "Details"}) {
                element(xml, field, issue.get(field).getAsString());
            }
            xml.append("<Organizations>");
            organizationsXml(xml, issue.getAsJsonArray("Organizations"));
            xml.append("</Organizations></CurrentHealthIssue>");
        }
        xml.append("</CurrentHealthIssues></HealthIssues><FailedOrganizations>");
        if (record.has("FailedOrganizations")) {
            organizationsXml(xml, record.getAsJsonArray("FailedOrganizations"));
        }
        return xml.append("</FailedOrganizations></HealthIssuesResponse>").toString();
    }

    private static String allergiesXml(JsonObject record) {
        StringBuilder xml = new StringBuilder("<Allergies>");
        for (JsonElement e : record.has("Allergies") ? record.getAsJsonArray("Allergies") : new JsonArray()) {
            xml.append("<Allergy>");
            element(xml, "Name", e.getAsJsonObject().get("Name").getAsString());
            xml.append("</Allergy>");
        }
        return xml.append("</Allergies>").toString();
    }

    private static void organizationsXml(StringBuilder xml, JsonArray names) {
        for (JsonElement name : names) {
            xml.append("<Organization>");
            element(xml, "Name", name.getAsString());
            xml.append("</Organization>");
        }
    }

    private static void element(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>')
                .append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    private JsonArray phonebook() {
        JsonArray entries = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("organizations")) {
            JsonObject org = e.getAsJsonObject().deepCopy();
            org.remove("theme");
            for (String field : new ArrayList<>(org.keySet())) {
                if (field.endsWith("Url") && org.get(field).getAsString().startsWith("/")) {
                    org.addProperty(field, baseUrl() + org.get(field).getAsString());
                }
            }
            org.addProperty("url", baseUrl() + INTERCONNECT);
            entries.add(org);
        }
        return entries;
    }

    private JsonObject organization(String orgId) {
        for (JsonElement e : seed.getAsJsonArray("organizations")) {
            if (e.getAsJsonObject().get("orgId").getAsString().equals(orgId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject login(JsonObject request) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("Username").getAsString().equalsIgnoreCase(request.get("Username").getAsString())
                    && user.get("OrgId").getAsString().equals(request.get("OrgId").getAsString())) {
                if (!user.get("password").getAsString().equals(request.get("Password").getAsString())) {
                    return status("Failed");
                }
                JsonObject reply = user.deepCopy();
                reply.remove("password");
                reply.addProperty("Status", "Success");
                reply.addProperty("Token", newSession(user));
                reply.addProperty("WebServiceUrl", baseUrl() + INTERCONNECT);
                for (JsonElement patient : reply.getAsJsonArray("Patients")) {
                    patient.getAsJsonObject().addProperty("WebServiceUrl", baseUrl() + INTERCONNECT);
                }
                return reply;
            }
        }
        return status("Failed");
    }

    private static byte[] image(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/images/" + name)) {
            return in.readAllBytes();
        }
    }

    private String newSession(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    private static String token(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization == null ? "" : authorization.replaceFirst("^MyChart ", "");
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Error", message);
        return reply;
    }

    private void send(HttpExchange exchange, int code, JsonElement reply) throws IOException {
        send(exchange, code, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
