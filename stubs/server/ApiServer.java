// Stand-in for the app's HTTP API server (it is not the real server): a JDK-only fake that keeps its records in memory, seeded from the .tsv files beside it.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's form posts (entity + apiKey on any path) with JSON computed from in-memory
 * records, as described in the project's API.md. Run it with {@code java stubs/server/ApiServer.java [port]}
 * from the project root, or start it in-process with {@link #start(int)}.
 */
public final class ApiServer {

    public static final String API_KEY = "zensaria-dev-key";

    private static final String[] FARMER_FIELDS = {"id", "cid", "vid", "farmername", "farmername_hindi", "age",
            "farmer_user_id", "fathers_name", "fathers_name_hindi", "mobile", "photo", "address", "description",
            "description_hindi", "datetime", "status"};
    private static final String[] LIST_FIELDS = {"id", "sex", "animaltag", "dob", "species", "breed", "status"};
    private static final String[] DETAIL_FIELDS = {"purchase_date", "mode_of_joining", "description", "fecb_status",
            "tree_month_weight", "six_month_weight", "nine_month_weight", "twelve_month_weight",
            "mode_of_disposal", "sold_date", "sold_price", "death_date", "age_at_disposal"};
    private static final String[] MONTH_KEYS = {"tree_month_weight", "six_month_weight", "nine_month_weight", "twelve_month_weight"};
    private static final int[] MONTHS = {3, 6, 9, 12};
    private static final int PAGE_SIZE = 10;

    /** One animal: its flat fields plus its four lists, each row already in answer form. */
    private static final class Animal {
        final Map<String, String> f = new LinkedHashMap<>();
        List<Map<String, String>> weights = new ArrayList<>();
        List<Map<String, String>> lambing = new ArrayList<>();
        List<Map<String, String>> gfy = new ArrayList<>();
        List<Map<String, String>> treatment = new ArrayList<>();
    }

    private final HttpServer http;
    private final List<Map<String, String>> masters;
    private final List<Map<String, String>> values;
    private final List<Map<String, String>> users;
    private final List<Map<String, String>> farmers;
    private final List<Map<String, String>> pages;
    private final List<Animal> animals = new ArrayList<>();
    private final Map<String, String> devices = new HashMap<>();

    private ApiServer(HttpServer http, Path dir) throws IOException {
        this.http = http;
        masters = table(dir, "masters.tsv");
        values = table(dir, "master_values.tsv");
        users = table(dir, "users.tsv");
        farmers = table(dir, "farmers.tsv");
        pages = table(dir, "pages.tsv");
        for (Map<String, String> row : table(dir, "animals.tsv")) {
            Animal a = new Animal();
            for (String k : LIST_FIELDS) a.f.put(k, row.getOrDefault(k, ""));
            for (String k : DETAIL_FIELDS) a.f.put(k, row.getOrDefault(k, ""));
            a.f.put("fid", row.getOrDefault("fid", ""));
            if (a.f.get("age_at_disposal").isEmpty() && !a.f.get("mode_of_disposal").isEmpty()) {
                String on = "Sold".equalsIgnoreCase(a.f.get("mode_of_disposal")) ? a.f.get("sold_date") : a.f.get("death_date");
                a.f.put("age_at_disposal", age(a.f.get("dob"), on));
            }
            animals.add(a);
        }
        for (Map<String, String> r : table(dir, "weights.tsv")) {
            Animal a = animal(r.remove("animal_id"));
            if (a != null) a.weights.add(r);
        }
        for (Map<String, String> r : table(dir, "lambing.tsv")) {
            Animal a = animal(r.remove("animal_id"));
            if (a != null) a.lambing.add(r);
        }
        for (Map<String, String> r : table(dir, "gfy.tsv")) {
            Animal a = animal(r.remove("animal_id"));
            if (a != null) a.gfy.add(gfyRow(r.get("date_of_shearing"), r.get("shearing_no"), r.get("gfw"),
                    r.get("season_id"), r.get("wool_quality_id")));
        }
        for (Map<String, String> r : table(dir, "treatment.tsv")) {
            Animal a = animal(r.remove("animal_id"));
            if (a != null) a.treatment.add(treatmentRow(r.get("diagnosis_id"), r.get("date_of_treatment"),
                    r.get("treatment_given"), r.get("additional_details")));
        }
    }

    // ------------------------------------------------------------------ public API

    /** Starts a server on the port (0 = a free one) with a fresh copy of the seed data. */
    public static ApiServer start(int port) throws IOException {
        Path dir = Paths.get(System.getProperty("api.seed.dir", "stubs/server"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer server = new ApiServer(http, dir);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The push token last stored by updateDevice for that user, or null. */
    public synchronized String deviceId(String uid) {
        return devices.get(uid);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = start(port);
        System.out.println("ApiServer (stand-in) listening on " + server.baseUrl());
    }

    // ------------------------------------------------------------------ HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, Object> answer;
        try (InputStream in = ex.getRequestBody()) {
            Charset cs = charsetOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> form = parseForm(new String(in.readAllBytes(), cs), cs);
            answer = dispatch(form);
        } catch (RuntimeException e) {
            answer = answer("0", "Bad request: " + e.getMessage());
        }
        byte[] out = toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> dispatch(Map<String, String> p) {
        if (!API_KEY.equals(p.get("apiKey"))) return answer("0", "Invalid API key");
        String entity = p.getOrDefault("entity", "");
        switch (entity) {
            case "getMasters": return getMasters();
            case "getMasterValues": return getMasterValues(p);
            case "login": return login(p);
            case "getFarmers": return getFarmers(p);
            case "insertFarmer": return insertFarmer(p);
            case "updateDevice": return updateDevice(p);
            case "insertAnimal": return insertAnimal(p);
            case "getAnimalsByFarmer": return animalList(p, null);
            case "searchAnimal": return animalList(p, p.getOrDefault("search", ""));
            case "getAnimalsByID": return getAnimalsByID(p);
            case "updateAnimal": return updateAnimal(p);
            case "getDueNotificationsList": return dueList(p);
            case "staticContent": return staticContent(p);
            default: return answer("0", "Unknown entity: " + entity);
        }
    }

    // ------------------------------------------------------------------ masters

    private Map<String, Object> getMasters() {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> m : masters) rows.add(pick(m, "id", "name", "name_hindi"));
        return ok(rows);
    }

    private Map<String, Object> getMasterValues(Map<String, String> p) {
        String parent = p.getOrDefault("parent_id", "").trim();
        String master = p.getOrDefault("master_id", "").trim();
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> v : values) {
            boolean match = !parent.isEmpty() ? parent.equals(v.get("parent_id"))
                    : !master.isEmpty() && master.equals(v.get("master_id"));
            if (match) rows.add(pick(v, "id", "value", "value_hindi"));
        }
        if (rows.isEmpty()) return empty("No records found");
        return ok(rows);
    }

    private Map<String, String> value(String id) {
        for (Map<String, String> v : values) if (v.get("id").equals(id)) return v;
        return null;
    }

    /** The name of a master value; text that is no known id is kept as it is. */
    private String valueName(String id) {
        Map<String, String> v = value(id == null ? "" : id.trim());
        return v != null ? v.get("value") : (id == null ? "" : id);
    }

    // ------------------------------------------------------------------ users and farmers

    private Map<String, Object> login(Map<String, String> p) {
        String user = p.getOrDefault("username", "").trim();
        String pass = p.getOrDefault("password", "");
        String role = p.getOrDefault("role", "").trim();
        if (role.equals("1")) {
            for (Map<String, String> u : users) {
                if (u.get("username").equals(user) && u.get("password").equals(pass)) {
                    Map<String, Object> a = answer("1", "Login successful");
                    a.put("data", pick(u, "id", "email", "name"));
                    return a;
                }
            }
        } else if (role.equals("2")) {
            for (Map<String, String> f : farmers) {
                if (!user.isEmpty() && f.get("farmer_user_id").equals(user) && f.get("mobile").equals(pass)) {
                    Map<String, Object> row = farmerRow(f);
                    row.put("uid", f.get("id"));
                    Map<String, Object> a = answer("1", "Login successful");
                    a.put("image_baseurl", imageBase());
                    a.put("data", List.of(row));
                    return a;
                }
            }
        } else {
            return empty("Unknown role");
        }
        return empty("Invalid username or password");
    }

    private Map<String, Object> farmerRow(Map<String, String> f) {
        Map<String, Object> row = pick(f, FARMER_FIELDS);
        row.put("village_name", valueName(f.get("vid")));
        return row;
    }

    private Map<String, Object> getFarmers(Map<String, String> p) {
        String vid = p.getOrDefault("village_id", "").trim();
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> f : farmers) if (f.get("vid").equals(vid)) rows.add(farmerRow(f));
        Map<String, Object> a = rows.isEmpty() ? empty("No farmers found") : ok(rows);
        a.put("image_baseurl", imageBase());
        return a;
    }

    private Map<String, Object> insertFarmer(Map<String, String> p) {
        for (String k : new String[]{"cid", "vid", "farmer_user_id", "farmername"}) {
            if (p.getOrDefault(k, "").trim().isEmpty()) return answer("0", "Please fill " + k);
        }
        String userId = p.get("farmer_user_id").trim();
        for (Map<String, String> f : farmers) {
            if (f.get("farmer_user_id").equalsIgnoreCase(userId)) return answer("0", "Farmer ID already exists");
        }
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : FARMER_FIELDS) f.put(k, p.getOrDefault(k, "").trim());
        f.put("id", nextId(farmers));
        f.put("farmer_user_id", userId);
        f.put("description_hindi", "");
        f.put("datetime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        f.put("status", "Active");
        farmers.add(f);
        return answer("1", "Farmer added successfully");
    }

    private Map<String, String> farmer(String id) {
        for (Map<String, String> f : farmers) if (f.get("id").equals(id == null ? "" : id.trim())) return f;
        return null;
    }

    private Map<String, Object> updateDevice(Map<String, String> p) {
        String uid = p.getOrDefault("uid", "").trim();
        if (uid.isEmpty()) return answer("0", "User id is required");
        devices.put(uid, p.getOrDefault("device_id", ""));
        return answer("1", "Device updated");
    }

    // ------------------------------------------------------------------ animals

    private Animal animal(String id) {
        String key = id == null ? "" : id.trim();
        for (Animal a : animals) if (a.f.get("id").equals(key)) return a;
        return null;
    }

    private Map<String, Object> insertAnimal(Map<String, String> p) {
        String fid = p.getOrDefault("fid", "").trim();
        String tag = p.getOrDefault("animaltag", "").trim();
        if (farmer(fid) == null) return answer("0", "Farmer not found");
        if (tag.isEmpty()) return answer("0", "Animal tag is required");
        for (Animal a : animals) {
            if (a.f.get("animaltag").equalsIgnoreCase(tag)) return answer("0", "Animal tag already exists");
        }
        Animal a = new Animal();
        for (String k : LIST_FIELDS) a.f.put(k, "");
        for (String k : DETAIL_FIELDS) a.f.put(k, "");
        int max = 0;
        for (Animal o : animals) max = Math.max(max, Integer.parseInt(o.f.get("id")));
        a.f.put("id", String.valueOf(max + 1));
        a.f.put("fid", fid);
        a.f.put("animaltag", tag);
        a.f.put("sex", p.getOrDefault("sex", "").trim());
        a.f.put("dob", p.getOrDefault("dob", "").trim());
        a.f.put("species", valueName(p.getOrDefault("species", "")));
        a.f.put("breed", valueName(p.getOrDefault("breed", "")));
        a.f.put("status", "Alive");
        a.f.put("purchase_date", p.getOrDefault("purchase_date", "").trim());
        a.f.put("mode_of_joining", p.getOrDefault("mode_of_joining", "").trim());
        a.f.put("description", p.getOrDefault("description", ""));
        animals.add(a);
        return answer("1", "Animal added successfully");
    }

    /** getAnimalsByFarmer (search == null) and searchAnimal (tag contains search, case ignored). */
    private Map<String, Object> animalList(Map<String, String> p, String search) {
        String fid = p.getOrDefault("farmer_id", "").trim();
        String needle = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        List<Object> rows = new ArrayList<>();
        for (Animal a : animals) {
            if (a.f.get("fid").equals(fid) && a.f.get("animaltag").toLowerCase(Locale.ROOT).contains(needle)) {
                rows.add(pick(a.f, LIST_FIELDS));
            }
        }
        if (rows.isEmpty()) return empty("No animals found");
        return ok(rows);
    }

    private Map<String, Object> getAnimalsByID(Map<String, String> p) {
        Animal a = animal(p.get("animal_id"));
        if (a == null) return empty("Animal not found");
        Map<String, Object> row = pick(a.f, LIST_FIELDS);
        row.putAll(pick(a.f, DETAIL_FIELDS));
        row.put("animalweight", copy(a.weights));
        row.put("animallambing", copy(a.lambing));
        row.put("gfy", copy(a.gfy));
        row.put("treatment", copy(a.treatment));
        return ok(List.of(row));
    }

    private Map<String, Object> updateAnimal(Map<String, String> p) {
        Animal a = animal(p.get("aid"));
        if (a == null) return answer("0", "Animal not found");
        String type = p.getOrDefault("type", "").trim();
        switch (type) {
            case "weight": {
                for (String k : MONTH_KEYS) if (p.containsKey(k)) a.f.put(k, p.get(k).trim());
                List<String> dates = parseArray(p.get("dateofweight"));
                List<String> kg = parseArray(p.get("weight"));
                List<Map<String, String>> rows = new ArrayList<>();
                for (int i = 0; i < Math.max(dates.size(), kg.size()); i++) {
                    rows.add(row("dateofweight", at(dates, i), "weight", at(kg, i)));
                }
                a.weights = rows;
                Map<String, Object> ans = answer("1", "Success!");
                ans.put("data", List.of(pick(a.f, MONTH_KEYS)));
                return ans;
            }
            case "gfy": {
                List<String> date = parseArray(p.get("date_of_shearing")), no = parseArray(p.get("shearing_no")),
                        gfw = parseArray(p.get("gfw")), season = parseArray(p.get("season")),
                        wool = parseArray(p.get("wool_quality"));
                List<Map<String, String>> rows = new ArrayList<>();
                for (int i = 0; i < maxSize(date, no, gfw, season, wool); i++) {
                    rows.add(gfyRow(at(date, i), at(no, i), at(gfw, i), at(season, i), at(wool, i)));
                }
                a.gfy = rows;
                return answer("1", "Success!");
            }
            case "treatment": {
                List<String> date = parseArray(p.get("date_of_treatment")), diag = parseArray(p.get("diagnosis")),
                        given = parseArray(p.get("treatment_given")), more = parseArray(p.get("additional_details"));
                List<Map<String, String>> rows = new ArrayList<>();
                for (int i = 0; i < maxSize(date, diag, given, more); i++) {
                    rows.add(treatmentRow(at(diag, i), at(date, i), at(given, i), at(more, i)));
                }
                a.treatment = rows;
                return answer("1", "Success!");
            }
            case "lambing": {
                String[] keys = {"dam_i_tag", "sire_i_tag", "birth_weight", "dam_weight_at_birth",
                        "wool_colour_of_lamb", "parity", "dystocia", "twining"};
                List<List<String>> cols = new ArrayList<>();
                int n = 0;
                for (String k : keys) {
                    List<String> col = parseArray(p.get(k));
                    cols.add(col);
                    n = Math.max(n, col.size());
                }
                for (int i = 0; i < n; i++) {
                    Map<String, String> r = new LinkedHashMap<>();
                    for (int k = 0; k < keys.length; k++) {
                        String v = at(cols.get(k), i);
                        boolean byName = keys[k].equals("wool_colour_of_lamb") || keys[k].equals("parity");
                        r.put(keys[k], byName ? valueName(v) : v);
                    }
                    a.lambing.add(r);
                }
                return answer("1", "Success!");
            }
            case "disposal": {
                String mode = p.getOrDefault("mode_of_disposal", "").trim();
                boolean death = mode.equalsIgnoreCase("Death");
                if (!death && !mode.equalsIgnoreCase("Sold")) return answer("0", "Mode of disposal must be Death or Sold");
                a.f.put("mode_of_disposal", death ? "Death" : "Sold");
                a.f.put("death_date", p.getOrDefault("death_date", "").trim());
                a.f.put("sold_date", p.getOrDefault("sold_date", "").trim());
                a.f.put("sold_price", p.getOrDefault("sold_price", "").trim());
                a.f.put("age_at_disposal", age(a.f.get("dob"), death ? a.f.get("death_date") : a.f.get("sold_date")));
                a.f.put("status", death ? "Dead" : "Sold");
                return answer("1", "Success!");
            }
            default:
                return answer("0", "Unknown update type: " + type);
        }
    }

    private Map<String, String> gfyRow(String date, String no, String gfw, String seasonId, String woolId) {
        Map<String, String> r = row("date_of_shearing", date, "shearing_no", no, "gfw", gfw);
        r.put("season", valueName(seasonId));
        r.put("wool_quality", valueName(woolId));
        r.put("season_id", nz(seasonId));
        r.put("wool_quality_id", nz(woolId));
        return r;
    }

    private Map<String, String> treatmentRow(String diagnosisId, String date, String given, String more) {
        Map<String, String> r = row("diagnosis", valueName(diagnosisId), "diagnosis_id", nz(diagnosisId));
        r.put("date_of_treatment", nz(date));
        r.put("treatment_given", nz(given));
        r.put("additional_details", nz(more));
        return r;
    }

    // ------------------------------------------------------------------ reminders, pages

    private Map<String, Object> dueList(Map<String, String> p) {
        LocalDate today = LocalDate.now();
        List<Animal> sorted = new ArrayList<>(animals);
        sorted.sort(Comparator.comparing((Animal a) -> a.f.get("dob"))
                .thenComparingInt(a -> Integer.parseInt(a.f.get("id"))));
        List<Object> due = new ArrayList<>();
        for (Animal a : sorted) {
            LocalDate dob = date(a.f.get("dob"));
            if (dob == null || !a.f.get("status").equalsIgnoreCase("Alive")) continue;
            for (int i = 0; i < MONTHS.length; i++) {
                if (!a.f.get(MONTH_KEYS[i]).trim().isEmpty()) continue;
                if (!dob.plusMonths(MONTHS[i]).isAfter(today)) {
                    Map<String, String> f = farmer(a.f.get("fid"));
                    due.add(row("aid", a.f.get("id"), "animaltag", a.f.get("animaltag"), "fid", a.f.get("fid"),
                            "farmername", f == null ? "" : f.get("farmername"), "dob", a.f.get("dob"),
                            "message", MONTHS[i] + " month weight is due"));
                }
                break;
            }
        }
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").trim()));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(due.size(), (page - 1) * PAGE_SIZE);
        List<Object> slice = new ArrayList<>(due.subList(from, Math.min(due.size(), from + PAGE_SIZE)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", String.valueOf(due.size()));
        data.put("data", slice);
        Map<String, Object> a = due.isEmpty() ? answer("0", "No weights are due")
                : slice.isEmpty() ? answer("0", "No more records") : answer("1", "Success");
        a.put("data", data);
        return a;
    }

    private Map<String, Object> staticContent(Map<String, String> p) {
        String page = p.getOrDefault("page", "").trim();
        for (Map<String, String> pg : pages) {
            if (pg.get("page").equals(page)) {
                Map<String, Object> data = pick(pg, "title", "description", "image");
                data.put("base_url", imageBase());
                Map<String, Object> a = answer("1", "Success");
                a.put("data", data);
                return a;
            }
        }
        return answer("0", "Page not found");
    }

    private String imageBase() {
        return baseUrl() + "images/";
    }

    // ------------------------------------------------------------------ answers and rows

    private static Map<String, Object> answer(String status, String message) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("status", status);
        a.put("message", message);
        return a;
    }

    private static Map<String, Object> ok(List<Object> rows) {
        Map<String, Object> a = answer("1", "Success");
        a.put("data", rows);
        return a;
    }

    private static Map<String, Object> empty(String message) {
        Map<String, Object> a = answer("0", message);
        a.put("data", new ArrayList<>());
        return a;
    }

    private static Map<String, Object> pick(Map<String, String> src, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, src.getOrDefault(k, ""));
        return out;
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], nz(kv[i + 1]));
        return r;
    }

    private static List<Object> copy(List<Map<String, String>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : rows) out.add(new LinkedHashMap<>(r));
        return out;
    }

    private static String nextId(List<Map<String, String>> rows) {
        int max = 0;
        for (Map<String, String> r : rows) max = Math.max(max, Integer.parseInt(r.get("id")));
        return String.valueOf(max + 1);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String at(List<String> list, int i) {
        return i < list.size() ? list.get(i) : "";
    }

    @SafeVarargs
    private static int maxSize(List<String>... lists) {
        int n = 0;
        for (List<String> l : lists) n = Math.max(n, l.size());
        return n;
    }

    private static LocalDate date(String s) {
        try {
            return s == null || s.isBlank() ? null : LocalDate.parse(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Age from the birth date to the given date, like "1 years 2 months 3 days"; blank if either is missing. */
    private static String age(String dob, String on) {
        LocalDate from = date(dob), to = date(on);
        if (from == null || to == null) return "";
        Period pd = Period.between(from, to);
        return pd.getYears() + " years " + pd.getMonths() + " months " + pd.getDays() + " days";
    }

    // ------------------------------------------------------------------ seed files

    /** Reads a tab-separated file with a header line; each later non-blank line is one row. */
    private static List<Map<String, String>> table(Path dir, String name) throws IOException {
        List<String> lines = Files.readAllLines(dir.resolve(name), StandardCharsets.UTF_8);
        List<Map<String, String>> rows = new ArrayList<>();
        if (lines.isEmpty()) return rows;
        String[] header = lines.get(0).split("\t", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] cells = line.split("\t", -1);
            Map<String, String> r = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) r.put(header[i].trim(), i < cells.length ? cells[i] : "");
            rows.add(r);
        }
        return rows;
    }

    // ------------------------------------------------------------------ form, JSON

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            Matcher m = Pattern.compile("charset\\s*=\\s*\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
            if (m.find()) {
                try {
                    return Charset.forName(m.group(1));
                } catch (RuntimeException ignored) {
                    // unknown charset: fall back to UTF-8
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    /** Decodes a form body; a key with no '=' (as UrlEncodedFormEntity writes a null value) gets "". */
    private static Map<String, String> parseForm(String body, Charset cs) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
        }
        return form;
    }

    /** Parses a JSON array of strings as the app sends it; null elements become "", blank text an empty list. */
    static List<String> parseArray(String text) {
        List<String> out = new ArrayList<>();
        String s = text == null ? "" : text.trim();
        if (s.isEmpty()) return out;
        if (!s.startsWith("[")) {
            out.add(s);
            return out;
        }
        int i = skip(s, 1);
        if (i < s.length() && s.charAt(i) == ']') return out;
        while (true) {
            i = skip(s, i);
            if (i >= s.length()) throw new IllegalArgumentException("unterminated array");
            if (s.charAt(i) == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (true) {
                    if (i >= s.length()) throw new IllegalArgumentException("unterminated string");
                    char c = s.charAt(i++);
                    if (c == '"') break;
                    if (c != '\\') {
                        sb.append(c);
                        continue;
                    }
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                }
                out.add(sb.toString());
            } else {
                int start = i;
                while (i < s.length() && s.charAt(i) != ',' && s.charAt(i) != ']') i++;
                String token = s.substring(start, i).trim();
                out.add(token.equals("null") ? "" : token);
            }
            i = skip(s, i);
            if (i >= s.length()) throw new IllegalArgumentException("unterminated array");
            char c = s.charAt(i++);
            if (c == ']') return out;
            if (c != ',') throw new IllegalArgumentException("expected , or ] in array");
        }
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    static String toJson(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, o);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object o) {
        if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                writeString(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object v : (List<?>) o) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, v);
            }
            sb.append(']');
        } else {
            writeString(sb, o == null ? "" : o.toString());
        }
    }

    private static void writeString(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }
}
