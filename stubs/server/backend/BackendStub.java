// Stand-in for the app's backend server (which can't be had here): serves JSON computed from a data folder.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BackendStub {

    static final int PAGE_SIZE = 5;
    /** Endpoints that answer a data file as it is. */
    private static final Map<String, String> FILES = Map.of(
            "/news", "news.json",
            "/results", "results.json",
            "/enrollment-progress", "enrollment_progress.json",
            "/timetable/subscriptions", "subscriptions.json",
            "/vacancy-filters", "vacancy_filters.json",
            "/student-card", "student_card.json");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private BackendStub() { }

    /** Thrown to answer with a given HTTP status and error message. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static HttpServer start(Path dataDir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(dataDir, exchange));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path dataDir = Paths.get(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        HttpServer server = start(dataDir, port);
        System.out.println("Backend stub listening on http://localhost:"
                + server.getAddress().getPort() + "/ serving " + dataDir.toAbsolutePath());
    }

    private static void handle(Path dataDir, HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            body = route(dataDir, exchange);
        } catch (HttpError e) {
            status = e.status;
            body = error(e.getMessage());
        } catch (Exception e) {
            status = 500;
            body = error(e.toString());
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonElement route(Path dataDir, HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        boolean get = "GET".equals(method);
        if (get && FILES.containsKey(path)) {
            return read(dataDir, FILES.get(path));
        }
        switch (path) {
            case "/timetable/events":
                if (get) return events(dataDir, query);
                break;
            case "/jobs":
                if ("POST".equals(method)) return jobs(dataDir, query, exchange);
                break;
            case "/buddies":
                if (get) return read(dataDir, "buddies.json").getAsJsonObject().get("buddies");
                break;
            case "/buddies/mine":
                if (get) return myBuddy(dataDir);
                break;
            default:
                break;
        }
        throw new HttpError(404, "No such endpoint: " + method + " " + path);
    }

    private static JsonElement events(Path dataDir, Map<String, String> query) throws IOException {
        int days = wholeNumber(query, "days", "", 0);
        LocalDate from = LocalDate.now();
        LocalDate to = from.plusDays(days);
        List<JsonObject> all = new ArrayList<>();
        read(dataDir, "timetable_events.json").getAsJsonArray().forEach(e -> all.add(e.getAsJsonObject()));
        all.sort(Comparator.comparing(BackendStub::start));
        // The sample events move by whole days so that the earliest falls on today.
        long shift = all.isEmpty() ? 0 : ChronoUnit.DAYS.between(start(all.get(0)).toLocalDate(), from);
        JsonArray out = new JsonArray();
        for (JsonObject event : all) {
            for (String field : new String[] {"start", "end"}) {
                if (event.has(field)) {
                    event.addProperty(field, DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(
                            LocalDateTime.parse(event.get(field).getAsString()).plusDays(shift)));
                }
            }
            LocalDate day = start(event).toLocalDate();
            if (!day.isBefore(from) && day.isBefore(to)) {
                out.add(event);
            }
        }
        return out;
    }

    private static LocalDateTime start(JsonObject event) {
        return LocalDateTime.parse(event.get("start").getAsString());
    }

    private static JsonElement jobs(Path dataDir, Map<String, String> query, HttpExchange exchange)
            throws IOException {
        int page = wholeNumber(query, "page", "1", 1);
        boolean withFeatured = "true".equalsIgnoreCase(query.get("featured"));
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String search = "";
        if (!text.isBlank()) {
            JsonElement filters = JsonParser.parseString(text);
            if (filters.isJsonObject() && filters.getAsJsonObject().has("query")
                    && !filters.getAsJsonObject().get("query").isJsonNull()) {
                search = filters.getAsJsonObject().get("query").getAsString().trim().toLowerCase(Locale.ROOT);
            }
        }
        JsonArray all = read(dataDir, "jobs.json").getAsJsonArray();
        JsonArray featured = new JsonArray();
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject job = e.getAsJsonObject();
            boolean isFeatured = job.has("featured") && job.get("featured").getAsBoolean();
            if (isFeatured) {
                featured.add(publicJob(job));
            } else if (search.isEmpty() || contains(job, "title", search)
                    || contains(job, "companyName", search) || contains(job, "location", search)) {
                matches.add(publicJob(job));
            }
        }
        int totalPages = Math.max(1, (matches.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray pageJobs = new JsonArray();
        int first = (page - 1) * PAGE_SIZE;
        for (int i = first; i < Math.min(first + PAGE_SIZE, matches.size()); i++) {
            pageJobs.add(matches.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("jobs", pageJobs);
        if (withFeatured) {
            out.add("featuredJobs", featured);
        }
        out.addProperty("paginationCurrentPage", page);
        out.addProperty("paginationTotalPages", totalPages);
        return out;
    }

    private static boolean contains(JsonObject job, String field, String search) {
        JsonElement value = job.get(field);
        return value != null && !value.isJsonNull()
                && value.getAsString().toLowerCase(Locale.ROOT).contains(search);
    }

    private static JsonObject publicJob(JsonObject job) {
        JsonObject copy = new JsonObject();
        for (String field : new String[] {"id", "title", "companyName", "location"}) {
            if (job.has(field)) {
                copy.add(field, job.get(field));
            }
        }
        return copy;
    }

    private static JsonElement myBuddy(Path dataDir) throws IOException {
        JsonObject data = read(dataDir, "buddies.json").getAsJsonObject();
        JsonElement mine = data.get("myBuddyId");
        if (mine != null && !mine.isJsonNull()) {
            for (JsonElement e : data.getAsJsonArray("buddies")) {
                if (e.getAsJsonObject().get("id").getAsLong() == mine.getAsLong()) {
                    return e;
                }
            }
        }
        throw new HttpError(404, "You have no buddy yet");
    }

    private static JsonElement read(Path dataDir, String name) throws IOException {
        Path file = dataDir.resolve(name);
        if (!Files.isRegularFile(file)) {
            throw new HttpError(404, "Missing data file: " + name);
        }
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
    }

    /** The whole number in query parameter {@code name} ({@code fallback} when absent), at least {@code min}. */
    private static int wholeNumber(Map<String, String> query, String name, String fallback, int min) {
        int value;
        try {
            value = Integer.parseInt(query.getOrDefault(name, fallback));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "Query parameter '" + name + "' must be a whole number");
        }
        if (value < min) {
            throw new HttpError(400, "Query parameter '" + name + "' must be at least " + min);
        }
        return value;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }
}
