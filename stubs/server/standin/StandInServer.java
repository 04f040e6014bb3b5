/*
 * Stand-in for the app's remote servers (the energy API at portal.example, the PHP server at 203.0.113.10 and
 * the productivity API at plant-api.example). It is not the real service: one local HTTP server, reached through
 * the JVM proxy setting, that answers the requests the app sends with the JSON shapes the app reads, computed from
 * the small text files of a data directory (users, groups, devices, readings, machines, machine events, weather).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /** A category (parent "-"), a subgroup (parent = category id) or a device (parent = its group id). */
    static final class Node {
        final String id, name, parent;
        final boolean device;
        Node(String id, String name, String parent, boolean device) {
            this.id = id; this.name = name; this.parent = parent; this.device = device;
        }
    }

    /** One reading time: import and export kW per device id. */
    static final class Reading {
        final LocalDateTime t;
        final Map<String, double[]> kw = new LinkedHashMap<>();
        Reading(LocalDateTime t) { this.t = t; }
    }

    /** A machine's run state and current from this time on. */
    static final class Event {
        final LocalDateTime t;
        final String machine, current;
        final int state;
        Event(LocalDateTime t, String machine, int state, String current) {
            this.t = t; this.machine = machine; this.state = state; this.current = current;
        }
    }

    private static final DateTimeFormatter NOW = DateTimeFormatter.ofPattern("yyyy-MM-dd H:m:s");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<String, String> users = new LinkedHashMap<>();
    private final Map<String, Node> groups = new LinkedHashMap<>();
    private final Map<String, Node> devices = new LinkedHashMap<>();
    private final List<Reading> readings = new ArrayList<>();
    private final Map<String, String[]> machines = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final List<String[]> weather = new ArrayList<>();
    private double stepHours = 0.5;
    private HttpServer server;
    private ExecutorService executor;

    public static StandInServer start(Path dataDir) throws IOException {
        return start(dataDir, 0);
    }

    static StandInServer start(Path dataDir, int port) throws IOException {
        StandInServer s = new StandInServer();
        s.load(dataDir);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.server.setExecutor(s.executor);
        // Threads inherit the daemon flag, so starting from a daemon thread keeps the dispatcher a daemon too.
        Thread starter = new Thread(s.server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.clearProperty("http.nonProxyHosts");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer s = start(Paths.get(args.length > 1 ? args[1] : "stubs/data"), port);
        System.out.println("StandInServer on port " + s.port());
        Thread.sleep(Long.MAX_VALUE);
    }

    // ---- data ----

    private static List<String[]> rows(Path file) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) out.add(line.split(",", -1));
        }
        return out;
    }

    private void load(Path dir) throws IOException {
        for (String[] r : rows(dir.resolve("users.txt"))) users.put(r[0].trim(), r[1].trim());
        for (String[] r : rows(dir.resolve("groups.txt"))) groups.put(r[0], new Node(r[0], r[1], r[2], false));
        for (String[] r : rows(dir.resolve("devices.txt"))) devices.put(r[0], new Node(r[0], r[1], r[2], true));
        List<String[]> rr = rows(dir.resolve("readings.txt"));
        String[] head = rr.get(0);
        for (String[] r : rr.subList(1, rr.size())) {
            Reading reading = new Reading(LocalDateTime.parse(r[0], MINUTE));
            for (int i = 1; i < r.length && i < head.length; i++) {
                if (r[i].isEmpty()) continue;
                String[] v = r[i].split("/");
                reading.kw.put(head[i], new double[]{Double.parseDouble(v[0]), v.length > 1 ? Double.parseDouble(v[1]) : 0});
            }
            readings.add(reading);
        }
        readings.sort((a, b) -> a.t.compareTo(b.t));
        long step = Long.MAX_VALUE;
        for (int i = 1; i < readings.size(); i++) {
            step = Math.min(step, Duration.between(readings.get(i - 1).t, readings.get(i).t).toMinutes());
        }
        if (step != Long.MAX_VALUE && step > 0) stepHours = step / 60.0;
        for (String[] r : rows(dir.resolve("machines.txt"))) machines.put(r[0], new String[]{r[1], r[2], r[3]});
        for (String[] r : rows(dir.resolve("machine-events.txt"))) {
            events.add(new Event(LocalDateTime.parse(r[0], MINUTE), r[1], Integer.parseInt(r[2]), r[3]));
        }
        events.sort((a, b) -> a.t.compareTo(b.t));
        weather.addAll(rows(dir.resolve("weather.txt")));
    }

    /** The server's now: system property standin.now, else the time of the newest reading. */
    LocalDateTime now() {
        LocalDateTime t = dateTime(System.getProperty("standin.now", ""));
        if (t != null) return t;
        return readings.isEmpty() ? LocalDateTime.now() : readings.get(readings.size() - 1).t;
    }

    /** "yyyy-MM-dd", "yyyy-M-d" or "d-M-yyyy", optionally followed by a space or '+' and a time; null if none. */
    static LocalDate date(String s) {
        try {
            String[] p = s.trim().split("[ +T]")[0].split("-");
            int a = Integer.parseInt(p[0]), b = Integer.parseInt(p[1]), c = Integer.parseInt(p[2]);
            return p[0].length() == 4 ? LocalDate.of(a, b, c) : LocalDate.of(c, b, a);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDateTime dateTime(String s) {
        LocalDate d = date(s);
        if (d == null) return null;
        String[] p = s.trim().split("[ +T]+");
        try {
            String[] t = p[1].split(":");
            return d.atTime(LocalTime.of(Integer.parseInt(t[0]), t.length > 1 ? Integer.parseInt(t[1]) : 0,
                    t.length > 2 ? Integer.parseInt(t[2]) : 0));
        } catch (RuntimeException e) {
            return d.atStartOfDay();
        }
    }

    /** The device ids under a node: the device itself, or a group's devices and its subgroups' devices. */
    List<String> devs(Node n) {
        List<String> out = new ArrayList<>();
        if (n == null) return out;
        if (n.device) {
            out.add(n.id);
            return out;
        }
        for (Node d : devices.values()) {
            Node g = groups.get(d.parent);
            if (d.parent.equals(n.id) || g != null && g.parent.equals(n.id)) out.add(d.id);
        }
        return out;
    }

    /** {import kWh, export kWh, readings seen} of the devices over readings from <= t < to, t <= limit. */
    double[] energy(List<String> devs, LocalDateTime from, LocalDateTime to, LocalDateTime limit) {
        double[] e = new double[3];
        for (Reading r : readings) {
            if (r.t.isBefore(from) || !r.t.isBefore(to) || r.t.isAfter(limit)) continue;
            for (String d : devs) {
                double[] kw = r.kw.get(d);
                if (kw == null) continue;
                e[0] += kw[0] * stepHours;
                e[1] += kw[1] * stepHours;
                e[2]++;
            }
        }
        return e;
    }

    Node find(String... keys) {
        for (String k : keys) {
            if (k == null || k.isEmpty()) continue;
            String key = k.replace(" ", "");
            for (Map<String, Node> m : Arrays.asList(groups, devices)) {
                for (Node n : m.values()) {
                    if (n.id.equals(k) || n.name.replace(" ", "").equalsIgnoreCase(key)) return n;
                }
            }
        }
        return null;
    }

    List<Node> children(Node n) {
        List<Node> out = new ArrayList<>();
        for (Node g : groups.values()) if (g.parent.equals(n.id)) out.add(g);
        for (Node d : devices.values()) if (d.parent.equals(n.id)) out.add(d);
        return out;
    }

    // ---- JSON text ----

    /** JSON text that is put into other JSON as it is; a String value is put in as a quoted string. */
    static final class J {
        final String s;
        J(String s) { this.s = s; }
        @Override public String toString() { return s; }
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static String v(Object x) {
        return x instanceof String ? q((String) x) : String.valueOf(x);
    }

    static J o(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i > 0 ? "," : "").append(q((String) kv[i])).append(':').append(v(kv[i + 1]));
        }
        return new J(b.append('}').toString());
    }

    static J a(List<?> items) {
        StringBuilder b = new StringBuilder("[");
        for (Object x : items) b.append(b.length() > 1 ? "," : "").append(v(x));
        return new J(b.append(']').toString());
    }

    /** {"rowCount":n,"<first>":row,..} with rows keyed first..first+n-1. */
    static J rowCount(List<J> rows, int first) {
        List<Object> kv = new ArrayList<>();
        kv.add("rowCount");
        kv.add(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            kv.add(String.valueOf(first + i));
            kv.add(rows.get(i));
        }
        return o(kv.toArray());
    }

    static String f(double x) {
        return String.format(Locale.ROOT, "%.2f", x);
    }

    // ---- answers ----

    /** Energy row of a series: "null" values where the period has no reading. */
    static J row(String key, String label, String name, double[] e) {
        boolean none = e[2] == 0;
        return o(key, label, "name", name, "energy", none ? "null" : f(e[0]),
                "net_kwh", none ? "null" : f(e[0] - e[1]), "kwh_delivered", none ? "null" : f(e[1]));
    }

    /** The day/month/year shape of a node (null: none) on a date; the day pie as category slices or as device rows. */
    J allData(Node n, LocalDate d, boolean categoryPie) {
        LocalDateTime now = now();
        List<String> devs = devs(n);
        List<J> pie = new ArrayList<>(), day = new ArrayList<>(), month = new ArrayList<>(), year = new ArrayList<>();
        LocalDateTime d0 = d.atStartOfDay();
        if (!devs.isEmpty() && energy(devs, d0, d0.plusDays(1), now)[2] > 0) {
            int last = d.equals(now.toLocalDate()) ? now.getHour() : 23;
            for (int h = 0; h <= last; h++) {
                day.add(row("time", String.format("%02d:00", h), n.name, energy(devs, d0.plusHours(h), d0.plusHours(h + 1), now)));
            }
            if (categoryPie) {
                for (Node c : children(n)) {
                    pie.add(o("energy", f(energy(devs(c), d0, d0.plusDays(1), now)[0]), "lable", c.name,
                            "device_id", c.id, "subgroup", c.device ? "0" : c.id));
                }
            } else {
                for (String id : devs) {
                    pie.add(o("device_name", devices.get(id).name, "device_id", id,
                            "energy", f(energy(Collections.singletonList(id), d0, d0.plusDays(1), now)[0])));
                }
            }
        }
        LocalDateTime m0 = d.withDayOfMonth(1).atStartOfDay(), y0 = d.withDayOfYear(1).atStartOfDay();
        if (!devs.isEmpty() && energy(devs, m0, m0.plusMonths(1), now)[2] > 0) {
            for (int i = 0; i < d.getDayOfMonth(); i++) {
                month.add(row("date", m0.plusDays(i).toLocalDate().toString(), n.name, energy(devs, m0.plusDays(i), m0.plusDays(i + 1), now)));
            }
        }
        if (!devs.isEmpty() && energy(devs, y0, y0.plusYears(1), now)[2] > 0) {
            for (int i = 0; i < d.getMonthValue(); i++) {
                year.add(row("month", y0.plusMonths(i).toString().substring(0, 7), n.name, energy(devs, y0.plusMonths(i), y0.plusMonths(i + 1), now)));
            }
        }
        return o("day", o("data", o("pie", a(pie), "series", a(day))), "month", o("data", o("series", a(month))),
                "year", o("data", o("series", a(year))));
    }

    /** Header tiles at a time: per category the latest kW of that day, the day's kWh so far and yesterday's kWh. */
    J header(LocalDateTime at) {
        LocalDateTime limit = at.isAfter(now()) ? now() : at, d0 = at.toLocalDate().atStartOfDay();
        Reading latest = null;
        for (Reading r : readings) if (!r.t.isAfter(limit) && !r.t.isBefore(d0)) latest = r;
        List<String> tiles = new ArrayList<>();
        for (Node c : groups.values()) {
            if (!c.parent.equals("-")) continue;
            List<String> devs = devs(c);
            String kw = "null";
            double sum = 0;
            for (String id : devs) {
                double[] v = latest == null ? null : latest.kw.get(id);
                if (v != null) { sum += v[0]; kw = f(sum); }
            }
            tiles.add(o("category", c.name, "kw", kw, "kwh", f(energy(devs, d0, d0.plusDays(1), limit)[0]),
                    "yesterday_kwh", f(energy(devs, d0.minusDays(1), d0, limit)[0])).s);
        }
        return o("data", o("data", a(tiles).s));
    }

    String energyApi(String rest, Map<String, String> p) {
        LocalDateTime now = now();
        if (rest.equals("login")) {
            String pass = users.get(p.getOrDefault("email", "").trim());
            return o("user", o("status", pass != null && pass.equals(p.get("password")) ? "1" : "0")).s;
        }
        if (rest.equals("getCurrentDateTime")) return NOW.format(now);
        if (rest.equals("energy/get_header_data_live")) return header(now).s;
        String[] s = rest.split("/");
        if (s.length < 5 || !s[0].equals("analytics") || !s[1].equals("energy")) return null;
        Node n = find(s[3]);
        LocalDate d = date(s[4]);
        if (d == null) d = now.toLocalDate();
        switch (s[2]) {
            case "get_group_data_all":
                return n == null || n.device || !n.parent.equals("-") ? null : allData(n, d, true).s;
            case "get_subgroup_data_all":
                return n == null || n.device || n.parent.equals("-") || devs(n).isEmpty()
                        ? "Sub Feeder is not available" : allData(n, d, false).s;
            case "get_device_data_all":
                return allData(n != null && n.device ? n : null, d, false).s;
            case "group":
                List<J> rows = new ArrayList<>();
                List<String> devs = n == null || n.device ? new ArrayList<>() : devs(n);
                for (Reading r : readings) {
                    if (!r.t.toLocalDate().equals(d) || r.t.isAfter(now)) continue;
                    double[] e = new double[3];
                    for (String id : devs) {
                        double[] v = r.kw.get(id);
                        if (v != null) { e[0] += v[0]; e[1] += v[1]; e[2]++; }
                    }
                    if (e[2] > 0) rows.add(o("dt_time", SECOND.format(r.t), "export_kw", f(e[1]), "import_kw", f(e[0])));
                }
                return o("data", a(rows)).s;
            default:
                return null;
        }
    }

    String php(String rest, Map<String, String> p) {
        LocalDateTime now = now(), at = dateTime(p.getOrDefault("currentDateTime", ""));
        LocalDate d = date(p.getOrDefault("date", ""));
        if (d == null) d = now.toLocalDate();
        List<J> rows = new ArrayList<>();
        Node n = find(p.get("value"), p.get("chartCategory"), p.get("type"));
        switch (rest) {
            case "getLiveData.php":
                return header(at == null ? now : at).s;
            case "topbar/topbar_man.php":
                LocalDateTime d0 = (at == null ? now : at).toLocalDate().atStartOfDay();
                for (Node c : groups.values()) {
                    if (c.parent.equals("-")) rows.add(o("title", c.name, "value", f(energy(devs(c), d0.minusDays(1), d0, now)[0])));
                }
                return o("data", rowCount(rows, 0)).s;
            case "getweatherInfo.php":
                LocalDate asked = (at == null ? now : at).toLocalDate();
                for (String[] w : weather) {
                    LocalDateTime t = LocalDateTime.parse(w[0], MINUTE);
                    if (t.toLocalDate().equals(asked) && !t.isAfter(now)) {
                        rows.add(o("time", w[0], "temperature", w[1], "humidity", w[2]));
                    }
                }
                return o("data", rowCount(rows, 0)).s;
            case "getAllAvailableDates.php":
                List<String> dates = new ArrayList<>();
                for (Reading r : readings) {
                    String day = r.t.toLocalDate().toString();
                    if (!r.t.isAfter(now) && !dates.contains(day)) dates.add(day);
                }
                return a(dates).s;
            case "checkDateChange.php":
                return now.toLocalDate().equals(date(p.getOrDefault("dateTime", ""))) ? "false" : NOW.format(now);
            case "graph/drillDownPieCharts.php":
                if (n == null) return null;
                LocalDateTime t0 = d.atStartOfDay();
                for (Node c : n.device ? Collections.singletonList(n) : children(n)) {
                    rows.add(o("val", f(energy(devs(c), t0, t0.plusDays(1), now)[0]), "title", c.name));
                }
                return o("data", rowCount(rows, 0)).s;
            case "graph/topbarBarGraph.php":
                n = find(p.get("type"), p.get("value"));
                if (n == null) return null;
                for (LocalDateTime t = d.withDayOfMonth(1).atStartOfDay(); !t.toLocalDate().isAfter(d); t = t.plusDays(1)) {
                    double[] e = energy(devs(n), t, t.plusDays(1), now);
                    if (e[2] > 0) rows.add(o("date", t.toLocalDate().toString(), "value", f(e[0])));
                }
                return o("data", rowCount(rows, 0)).s;
            case "graph/LinechartUsingPiechart.php":
            case "graph/barchartUsingPiechart.php":
                return n == null ? null : allData(n, d, !n.device && n.parent.equals("-")).s;
            default:
                return null;
        }
    }

    /** {running minutes, off minutes} of a machine over from <= t < to. */
    int[] runOff(String machine, LocalDateTime from, LocalDateTime to) {
        int[] out = new int[2];
        int state = 0, i = 0;
        for (LocalDateTime t = from; t.isBefore(to); t = t.plusMinutes(1)) {
            for (; i < events.size() && !events.get(i).t.isAfter(t); i++) {
                if (events.get(i).machine.equals(machine)) state = events.get(i).state;
            }
            out[state == 1 ? 0 : 1]++;
        }
        return out;
    }

    String heatmap() {
        LocalDateTime now = now(), d0 = now.toLocalDate().atStartOfDay();
        List<J> rows = new ArrayList<>();
        for (Map.Entry<String, String[]> m : machines.entrySet()) {
            for (int h = 0; h <= now.getHour(); h++) {
                LocalDateTime end = d0.plusHours(h + 1).isAfter(now) ? now : d0.plusHours(h + 1);
                rows.add(o("hour", String.format("%02d:00", h), "title", m.getValue()[0],
                        "minutes", String.valueOf(runOff(m.getKey(), d0.plusHours(h), end)[0])));
            }
        }
        return o("heatmap", o("data", rowCount(rows, 1))).s;
    }

    String plant(String rest) {
        LocalDateTime now = now();
        if (rest.equals("productivity/get_all_machine_data_live")) {
            Map<String, String> labels = new LinkedHashMap<>();
            Map<String, List<J>> data = new LinkedHashMap<>();
            for (Map.Entry<String, String[]> m : machines.entrySet()) {
                String[] v = m.getValue();
                int[] ro = runOff(m.getKey(), now.toLocalDate().atStartOfDay(), now);
                String status = "0";
                for (Event e : events) if (e.machine.equals(m.getKey()) && !e.t.isAfter(now)) status = String.valueOf(e.state);
                labels.put(v[1], v[2]);
                data.computeIfAbsent(v[1], k -> new ArrayList<>()).add(o("device_id", m.getKey(), "name", v[0],
                        "status", status, "category", v[2], "date", now.toLocalDate().toString(),
                        "eff", f(ro[0] + ro[1] == 0 ? 0 : 100.0 * ro[0] / (ro[0] + ro[1])),
                        "running_time", String.valueOf(ro[0]), "off_time", String.valueOf(ro[1])));
            }
            List<Object> lk = new ArrayList<>(), dk = new ArrayList<>();
            for (String k : labels.keySet()) {
                lk.add(k); lk.add(labels.get(k));
                dk.add(k); dk.add(a(data.get(k)));
            }
            return o("data", o("label", o(lk.toArray()), "data", o(dk.toArray()))).s;
        }
        String[] s = rest.split("/");
        if (s.length == 6 && rest.startsWith("analytics/productivity/feeder/") && s[5].equals("current")) {
            LocalDate d = date(s[4]);
            List<J> rows = new ArrayList<>();
            for (Event e : events) {
                if (e.machine.equals(s[3]) && e.t.toLocalDate().equals(d) && !e.t.isAfter(now)) {
                    rows.add(o("dt_time", MINUTE.format(e.t), "value", e.current));
                }
            }
            return o("data", a(rows)).s;
        }
        return null;
    }

    // ---- HTTP ----

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                // a malformed pair is left out
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = String.valueOf(ex.getRequestURI().getHost());
        host = host.replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath(), body;
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        try (InputStream is = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) > 0; ) in.write(buf, 0, n);
        }
        form(new String(in.toByteArray(), StandardCharsets.UTF_8), p);
        int code = 200;
        try {
            String key = host + path;
            if (key.startsWith("portal.example/api/")) body = energyApi(key.substring(19), p);
            else if (key.startsWith("203.0.113.10/ems_zim_lab/www/server/")) body = php(key.substring(36), p);
            else if (key.equals("203.0.113.10/ems_plant_lab/www/server/getLiveData.php")) body = heatmap();
            else if (key.startsWith("plant-api.example/api/")) body = plant(key.substring(22));
            else body = null;
            if (body == null) { code = 404; body = "Not found: " + key; }
        } catch (RuntimeException e) {
            code = 500;
            body = "Server error: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        boolean json = body.startsWith("{") || body.startsWith("[");
        ex.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/plain") + "; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
