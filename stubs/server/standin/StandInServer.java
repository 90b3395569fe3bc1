/*
 * Stand-in for the tenant REST API and the content host that the app talks to: a small HTTPS
 * server on localhost:8443, its state in memory, its data in the files beside it (data/ and the
 * webframes/ pages that it zips). Every answer is worked out from the request and that state.
 * Its key is made with keytool when absent; clients trust it through the javax.net.ssl.trustStore
 * properties.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    static final int PORT = 8443;
    static final String PASSWORD = "changeit";
    static StandInServer running;

    final Path dir;
    final Properties tenant = new Properties();
    HttpsServer server;

    /** The server's calendar day; null follows the clock. */
    public LocalDate today;
    public JSONObject menu;
    public JSONArray contests, greetings, events;
    /** Makes the access and refresh tokens it hands out. */
    public Supplier<String> tokens = () -> UUID.randomUUID().toString();

    final Map<String, String[]> accounts = new HashMap<>(); // login -> {password, personId}
    final Map<String, String> accessTokens = new HashMap<>(); // token -> personId
    final Map<String, String> refreshTokens = new HashMap<>();
    public final List<String> passwordResets = new ArrayList<>();
    final Map<String, JSONObject> profiles = new HashMap<>(); // login -> profile
    final Map<String, LocalDate> attendance = new HashMap<>(); // personId -> day of the last try
    public final Map<String, JSONObject> statistics = new HashMap<>(); // id -> statistic
    public final List<String> donations = new ArrayList<>(); // "donation id/personId"

    StandInServer(Path dir) throws IOException, JSONException {
        this.dir = dir;
        try (InputStream in = new FileInputStream(dir.resolve("data/tenant.properties").toFile())) {
            tenant.load(in);
        }
        menu = new JSONObject(read("menu.json"));
        contests = new JSONArray(read("contests.json"));
        greetings = new JSONArray(read("greetings.json"));
        events = new JSONArray(read("events.json"));
    }

    /** Starts the server once in this process and returns it. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            StandInServer s = new StandInServer(Paths.get(System.getProperty("server.dir", "stubs/server")));
            s.listen(System.getProperty("server.keystore", "target/localhost.p12"));
            running = s;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    void listen(String keystorePath) throws Exception {
        File keystore = new File(keystorePath);
        if (!keystore.exists()) {
            keystore.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
                    "-keystore", keystore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    String read(String dataFile) throws IOException {
        return new String(Files.readAllBytes(dir.resolve("data").resolve(dataFile)), StandardCharsets.UTF_8);
    }

    // -------------- Calendar ------------------ //

    LocalDate today() {
        return today != null ? today : LocalDate.now();
    }

    /** The season is 1 to 24 December of this year, or of next year once it is over. */
    int seasonYear() {
        LocalDate d = today();
        return d.isAfter(LocalDate.of(d.getYear(), 12, 24)) ? d.getYear() + 1 : d.getYear();
    }

    /** Today's day in the season, or 0 outside it. */
    int seasonDay() {
        LocalDate d = today();
        return d.getMonthValue() == 12 && d.getDayOfMonth() <= 24 ? d.getDayOfMonth() : 0;
    }

    long dayMillis(int day) {
        return LocalDate.of(seasonYear(), 12, day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    JSONObject entryOn(JSONArray list, int day) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("day") == day) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** CURRENT when an entry's day is today (or, with past allowed, before it), else FUTURE with the next day, else NONE. */
    JSONObject status(JSONArray list, boolean pastCounts, String upcomingKey) throws JSONException {
        int today = seasonDay();
        int next = 0;
        String type = "NONE";
        for (int i = 0; i < list.length(); i++) {
            int day = list.getJSONObject(i).getInt("day");
            if (today > 0 && (day == today || (pastCounts && day < today))) {
                type = "CURRENT";
            } else if (day > today && (next == 0 || day < next)) {
                next = day;
            }
        }
        JSONObject status = new JSONObject();
        if (type.equals("NONE") && next > 0) {
            type = "FUTURE";
            status.put(upcomingKey, dayMillis(next));
        }
        return status.put("type", type);
    }

    String menu() throws JSONException {
        JSONObject doc = new JSONObject(menu.toString());
        doc.put("contest", status(contests, false, "upcomingContest"));
        doc.put("greeting", status(greetings, true, "upcomingGreeting"));
        return doc.toString();
    }

    String days() throws JSONException {
        JSONArray days = new JSONArray();
        for (int day = 1; day <= 24; day++) {
            days.put(new JSONObject().put("day", dayMillis(day)).put("contest", entryOn(contests, day) != null));
        }
        return new JSONObject().put("end", dayMillis(24)).put("days", days).toString();
    }

    String greetingToday() throws JSONException {
        JSONObject greeting = entryOn(greetings, seasonDay());
        return new JSONObject().put("date", System.currentTimeMillis())
                .put("youtubeUrl", greeting == null ? "" : greeting.optString("youtubeUrl"))
                .put("pictureUrl", greeting == null ? "" : greeting.optString("pictureUrl")).toString();
    }

    String eventsToday() throws JSONException {
        JSONArray today = new JSONArray();
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getInt("day") == seasonDay()) {
                today.put(events.getJSONObject(i));
            }
        }
        return today.length() == 0 ? "" : today.toString();
    }

    /** The webframes/ folder, each folder's entry before its files. */
    byte[] zipWebframes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Path root = dir.resolve("webframes");
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> paths = Files.walk(root)) {
            for (Path p : paths.sorted().collect(Collectors.toList())) {
                String name = "webframes/" + root.relativize(p).toString().replace(File.separatorChar, '/');
                if (Files.isDirectory(p)) {
                    zip.putNextEntry(new ZipEntry(name.endsWith("/") ? name : name + "/"));
                } else {
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(Files.readAllBytes(p));
                }
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    // -------------- Requests ------------------ //

    static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Answer json(int status, String body) {
        return new Answer(status, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** A bare status; all but 204 carry an empty JSON body, which the app's client reads. */
    static Answer status(int status) {
        return status == 204 ? new Answer(status, null, null) : json(status, "{}");
    }

    void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                answer = answer(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Authorization"), body);
            }
        } catch (Exception e) {
            answer = json(400, new JSONObject().toString());
        }
        if (answer.type != null) {
            ex.getResponseHeaders().set("Content-Type", answer.type);
        }
        ex.sendResponseHeaders(answer.status, answer.body == null || answer.body.length == 0 ? -1 : answer.body.length);
        if (answer.body != null && answer.body.length > 0) {
            ex.getResponseBody().write(answer.body);
        }
        ex.close();
    }

    Answer answer(String method, String path, String query, String authorization, String body) throws Exception {
        switch (path) {
            case "/content/menu.json":
                return json(200, menu());
            case "/content/days.json":
                return json(200, days());
            case "/content/greeting-today.json":
                return json(200, greetingToday());
            case "/content/events-today.json":
                return json(200, eventsToday());
            case "/content/contests.json":
                return json(200, contests.toString());
            case "/content/greetings.json":
                return json(200, greetings.toString());
            case "/content/events.json":
                return json(200, events.toString());
            case "/content/vouchers.json":
            case "/content/donates.json":
                return json(200, read(path.substring("/content/".length())));
            case "/content/webframes.zip":
                return new Answer(200, "application/zip", zipWebframes());
            case "/content/greeting.png":
                return new Answer(200, "application/octet-stream", Files.readAllBytes(dir.resolve("data/greeting.png")));
            case "/bouncer.server/rest/auth":
                return auth(form(body), authorization);
            case "/tenant.server/rest/v1/user-info":
                String person = person(authorization);
                return person == null ? status(401) : json(200, new JSONObject().put("personId", person).toString());
            case "/eventcalendar.server/rest/v1/persons/password-forgotten":
                String login = form(query).get("mail");
                if (!accounts.containsKey(login)) {
                    return status(404);
                }
                passwordResets.add(login);
                return status(204);
            default:
                return tenantCall(method, path, authorization, body);
        }
    }

    static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    String person(String authorization) {
        if (authorization == null || !authorization.trim().startsWith("Bearer ")) {
            return null;
        }
        return accessTokens.get(authorization.trim().substring("Bearer ".length()).trim());
    }

    Answer auth(Map<String, String> form, String authorization) throws JSONException {
        String personId = null;
        if ("refresh_token".equals(form.get("grant_type"))) {
            personId = refreshTokens.remove(form.get("refresh_token"));
        } else if ("client_credentials".equals(form.get("grant_type"))
                && tenant.getProperty("clientId").equals(form.get("client_id"))
                && tenant.getProperty("clientSecret").equals(form.get("client_secret"))
                && authorization != null && authorization.trim().startsWith("Basic ")) {
            String[] credentials = new String(Base64.getDecoder().decode(authorization.trim().substring(6).trim()),
                    StandardCharsets.UTF_8).split(":", 2);
            String[] account = accounts.get(credentials[0]);
            if (account != null && credentials.length == 2 && account[0].equals(credentials[1])) {
                personId = account[1];
            }
        }
        if (personId == null) {
            return status(401);
        }
        String access = tokens.get();
        String refresh = tokens.get();
        accessTokens.put(access, personId);
        refreshTokens.put(refresh, personId);
        return json(200, new JSONObject().put("access_token", access).put("refresh_token", refresh)
                .put("expires_in", 3600).toString());
    }

    static final Pattern TENANT_CALL = Pattern.compile(
            "/(tenant|eventcalendar)\\.server/rest/v1/tenants/([^/]+)/(.+)");

    Answer tenantCall(String method, String path, String authorization, String body) throws JSONException {
        Matcher m = TENANT_CALL.matcher(path);
        if (!m.matches() || !m.group(2).equals(tenant.getProperty("tenant"))) {
            return status(404);
        }
        String[] call = m.group(3).split("/");
        if (method.equals("POST") && call[0].equals("registrations") && call.length == 1) {
            JSONObject registration = new JSONObject(body);
            String login = registration.getString("login");
            if (accounts.containsKey(login)) {
                return json(409, "{\"errors\":[{\"translationKey\":\"error.login.exists\"}]}");
            }
            accounts.put(login, new String[]{registration.getString("password"), "person" + (accounts.size() + 1)});
            return status(204);
        }
        String person = person(authorization);
        if (person == null) {
            return status(401);
        }
        if (method.equals("PUT") && call[0].equals("persons") && call.length == 3 && call[2].equals("manageAccount")) {
            JSONObject change = new JSONObject(body);
            for (String[] account : accounts.values()) {
                if (account[1].equals(call[1]) && call[1].equals(person)
                        && account[0].equals(change.getString("oldPassword"))) {
                    account[0] = change.getString("newPassword");
                    return status(204);
                }
            }
            return status(403);
        }
        if (method.equals("POST") && call[0].equals("users") && call.length == 1) {
            JSONObject profile = new JSONObject(body);
            profiles.put(profile.getString("email"), profile);
            return status(201);
        }
        if (method.equals("GET") && call[0].equals("users") && call.length == 2) {
            JSONObject profile = profiles.get(call[1]);
            return profile == null ? status(404) : json(200, profile.toString());
        }
        if (method.equals("GET") && call[0].equals("attendance") && call.length == 2) {
            return attend(call[1]);
        }
        if (method.equals("POST") && call[0].equals("conteststatistics") && call.length == 3 && call[2].equals("claim")) {
            JSONObject statistic = statistics.get(call[1]);
            if (statistic == null || !statistic.getString("personId").equals(person)
                    || !statistic.getBoolean("success") || statistic.getBoolean("claimed")) {
                return status(409);
            }
            statistic.put("claimed", true);
            return status(200);
        }
        if (method.equals("GET") && call[0].equals("conteststatistics") && call.length == 3 && call[1].equals("winners")) {
            JSONArray won = new JSONArray();
            for (JSONObject statistic : statistics.values()) {
                if (statistic.getString("personId").equals(call[2]) && statistic.getBoolean("success")) {
                    won.put(new JSONObject().put("id", statistic.getString("id"))
                            .put("claimed", statistic.getBoolean("claimed")));
                }
            }
            return json(200, won.toString());
        }
        if (method.equals("PUT") && call[0].equals("donates") && call.length == 4 && call[2].equals("user")) {
            donations.add(call[1] + "/" + call[3]);
            return status(201);
        }
        return status(404);
    }

    /** One try a day; it wins while today's prizes last. */
    Answer attend(String personId) throws JSONException {
        if (today().equals(attendance.get(personId))) {
            return status(409);
        }
        attendance.put(personId, today());
        JSONObject contest = entryOn(contests, seasonDay());
        int won = 0;
        for (JSONObject statistic : statistics.values()) {
            if (statistic.getString("day").equals(today().toString()) && statistic.getBoolean("success")) {
                won++;
            }
        }
        String id = String.valueOf(statistics.size() + 1);
        boolean success = contest != null && won < contest.getInt("prizes");
        statistics.put(id, new JSONObject().put("id", id).put("personId", personId).put("day", today().toString())
                .put("success", success).put("claimed", false));
        return json(200, new JSONObject().put("statistic", new JSONObject().put("id", id).put("success", success))
                .toString());
    }
}
