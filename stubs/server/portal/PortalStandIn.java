// Portal stand-in: a small HTTPS server that replaces the app's PHP portal, which can't be had
// here. Its data lives in memory, seeded from the TSV files in stubs/data (one file per table, plus
// files.tsv listing the placeholder files under uploads/); every reply is computed from that data
// and the request, and what a request stores is seen by later ones. See PORTAL-API.md.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PortalStandIn {
    private static final String HTML = "text/html; charset=UTF-8";
    private static final String[] TABLES = {"users", "admins", "projects", "includes", "brochures",
            "ratelists", "videos", "sliders", "feedback", "notifications", "payments", "documents",
            "rentals", "enquiries", "tokens"};
    private static final String[] USER_KEYS = {"id", "registry", "name", "mobile", "email", "image"};
    private static final String[] PROJECT_KEYS = {"id", "project_name", "project_desc",
            "other_amminities", "project_address", "project_map_link", "project_facilities",
            "project_availability", "project_reg_type", "project_reg_detail", "project_post_date"};
    private static final String[] INCLUDE_KEYS = {"id", "project_id", "project_cat", "project_type",
            "project_size", "project_price", "project_super_built_up", "project_built_up",
            "project_carpet", "project_plot", "project_no_item", "project_post_date", "show_price"};
    private static final String[] RENT_KEYS = {"id", "registry_no", "prop_name", "prop_desc",
            "prop_type", "prop_rent", "prop_address", "prop_map_link", "prop_builtup_area",
            "prop_sp_builtup_area", "prop_carpet", "prop_user_id"};

    private static final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    /** Stored files by their path under uploads/, e.g. "property_rent_images/3/1.jpeg". */
    private static final Map<String, byte[]> files = new TreeMap<>();
    private static final Map<String, String> lastOtps = new HashMap<>();
    private static final Map<String, String> unspentOtps = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static HttpsServer server;

    private PortalStandIn() {
    }

    private record Reply(int status, String type, byte[] body) {
    }

    // ---------------------------------------------------------------- public API (used by tests)

    /** Starts the server once per JVM on the port of -Dportal.ip (e.g. "localhost:18443/"). */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        String ip = System.getProperty("portal.ip");
        String keystore = System.getProperty("portal.tls.keystore");
        if (ip == null || keystore == null) {
            throw new IllegalStateException("set -Dportal.ip=host:port/ and -Dportal.tls.keystore=file.p12");
        }
        int slash = ip.indexOf('/');
        int port = Integer.parseInt(ip.substring(ip.indexOf(':') + 1, slash < 0 ? ip.length() : slash));
        reset();
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            // Conscrypt, not the JDK's TLS: Robolectric puts Conscrypt first among the providers.
            SSLContext ssl = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", PortalStandIn::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "portal-stand-in");
                t.setDaemon(true);
                return t;
            }));
            // The server's dispatcher thread inherits daemon status from the thread starting it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("portal stand-in failed to start on port " + port, e);
        }
    }

    /** Stops the server, as when the portal can't be reached; start() brings it back. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Reseeds every table and file from stubs/data (or -Dportal.data) and forgets all OTPs. */
    public static synchronized void reset() {
        Path dir = Paths.get(System.getProperty("portal.data", "stubs/data"));
        tables.clear();
        for (String t : TABLES) {
            tables.put(t, load(dir.resolve(t + ".tsv")));
        }
        files.clear();
        int colour = 0;
        for (Map<String, String> f : load(dir.resolve("files.tsv"))) {
            String path = f.get("path");
            files.put(path, path.endsWith(".pdf") ? pdf(path) : jpeg(colour++));
        }
        lastOtps.clear();
        unspentOtps.clear();
    }

    /** A copy of a table's rows, e.g. rows("enquiries"). */
    public static synchronized List<Map<String, String>> rows(String table) {
        if (!tables.containsKey(table)) {
            throw new IllegalArgumentException("no table " + table);
        }
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) {
            copy.add(new LinkedHashMap<>(row));
        }
        return copy;
    }

    /** The last OTP made for that user (spent or not); null when none. */
    public static synchronized String lastOtp(String userId) {
        return lastOtps.get(userId);
    }

    /** Whether a file is stored under uploads/, e.g. hasFile("property_rent_images/13/1.jpeg"). */
    public static synchronized boolean hasFile(String path) {
        return files.containsKey(path);
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            Reply r;
            try {
                r = reply(ex.getRequestURI().getPath(), p);
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = new Reply(500, HTML, "Server error".getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.status(), r.body().length);
            ex.getResponseBody().write(r.body());
        } finally {
            ex.close();
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static synchronized Reply reply(String path, Map<String, String> p) {
        if (path.startsWith("/uploads/")) {
            byte[] f = files.get(path.substring("/uploads/".length()));
            return f == null ? notFound() : new Reply(200, fileType(path), f);
        }
        String script = path.substring(path.lastIndexOf('/') + 1);
        switch (script) {
            case "getUserDetail.php":
            case "getUserDetailById.php":
                return text(user(find("users", "id", arg(p, "id"))));
            case "getSliderImages.php":
                return text(json("slider_images", withUrl(tables.get("sliders"), "image_url"), "id", "image_url"));
            case "getMyProjects.php":
                return text(json("projects", tables.get("projects"), PROJECT_KEYS));
            case "getProjectIncludes.php":
                return text(json("projects", where("includes", "project_id", arg(p, "id")), INCLUDE_KEYS));
            case "getAllProjectImages.php":
                return text(images("project_images/" + arg(p, "pro_id") + "/"));
            case "getBrochure.php":
                return text(json("brochure", withUrl(where("brochures", "project_id", arg(p, "project_id")), "file_url"),
                        "id", "file_url", "project_id"));
            case "getRatelist.php":
                return text(json("ratelist", withUrl(where("ratelists", "project_id", arg(p, "project_id")), "file_url"),
                        "id", "file_url", "project_id"));
            case "getVideoLink.php":
                return text(json("link", where("videos", "project_id", arg(p, "project_id")), "id", "project_id", "link"));
            case "getRatings.php":
                return text(ratings());
            case "sendEnquriry.php":
                return text(sendEnquiry(p));
            case "feedback.php":
                return text(feedback(p));
            case "getIdFromNumber.php": {
                Map<String, String> u = find("users", "mobile", arg(p, "mobile"));
                return text(u == null ? "0" : u.get("id"));
            }
            case "sendOTP.php":
                return text(sendOtp(arg(p, "id")));
            case "verifyotp.php": {
                String id = arg(p, "id");
                boolean ok = unspentOtps.containsKey(id) && unspentOtps.get(id).equals(arg(p, "otp"));
                if (ok) {
                    unspentOtps.remove(id);
                }
                return text(ok ? "1" : "0");
            }
            case "getMyPaymentDetails.php":
                return text(json("payments", where("payments", "user_id", arg(p, "id")), "title", "desc", "amount", "date"));
            case "getMyDocuments.php":
                return text(json("documents", where("documents", "user_id", arg(p, "id")), "title", "desc", "upload_date"));
            case "getMyPropertyOnRent.php":
                return text(json("rent", where("rentals", "prop_user_id", arg(p, "user_id")), RENT_KEYS));
            case "uploadPropertyOnRent.php":
                return text(uploadRental(p));
            case "uploadPropRentImage.php":
                return text(uploadRentalImage(arg(p, "id"), p.getOrDefault("image", "")));
            case "deletePropRent.php":
                return text(removeRental(arg(p, "id")) ? "1" : "0");
            case "getNotifications.php":
                return text(notifications());
            case "getNotiCount.php":
                return text(String.valueOf(tables.get("notifications").size()));
            case "getPropertyOnRents.php":
                return text(rentPage(arg(p, "start"), arg(p, "limit")));
            case "checkAndRemoveProperty.php": {
                boolean admin = false;
                for (Map<String, String> a : tables.get("admins")) {
                    admin |= a.get("username").equals(arg(p, "username")) && a.get("password").equals(arg(p, "password"));
                }
                return text(admin && removeRental(arg(p, "prop_id")) ? "1" : "0");
            }
            case "getRentPropertyImages.php":
                return text(images("property_rent_images/" + arg(p, "pro_id") + "/"));
            case "uploadToken.php":
                return text(uploadToken(arg(p, "token")));
            case "showImage.php": {
                String img = html(p.getOrDefault("image", ""));
                return text("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Image</title>"
                        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                        + "<body style=\"margin:0\"><img src=\"" + img + "\" alt=\"image\" style=\"width:100%\">"
                        + "</body></html>");
            }
            case "AmravatiCorporationMap.pdf":
                return new Reply(200, "application/pdf", pdf("Amravati Corporation Map"));
            default:
                return notFound();
        }
    }

    // ---------------------------------------------------------------- scripts

    private static String user(Map<String, String> u) {
        return u == null ? "0" : json("users", withUrl(List.of(u), "image"), USER_KEYS);
    }

    private static String ratings() {
        BigDecimal sum = BigDecimal.ZERO;
        List<Map<String, String>> all = tables.get("feedback");
        for (Map<String, String> f : all) {
            sum = sum.add(new BigDecimal(f.get("rating")));
        }
        return all.isEmpty() ? "0.0" : sum.divide(BigDecimal.valueOf(all.size()), 1, RoundingMode.HALF_UP).toPlainString();
    }

    private static String sendEnquiry(Map<String, String> p) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", nextId("enquiries"));
        for (String k : new String[] {"pro_id", "user_id", "name", "mobile", "message"}) {
            if (arg(p, k).isEmpty()) {
                return "0";
            }
            row.put(k, arg(p, k));
        }
        if (find("projects", "id", row.get("pro_id")) == null) {
            return "0";
        }
        tables.get("enquiries").add(row);
        return "1";
    }

    private static String feedback(Map<String, String> p) {
        String rating = arg(p, "rating");
        try {
            new BigDecimal(rating);
        } catch (NumberFormatException e) {
            return "0";
        }
        if (find("users", "id", arg(p, "id")) == null) {
            return "0";
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", nextId("feedback"));
        row.put("user_id", arg(p, "id"));
        row.put("rating", rating);
        row.put("feedback", arg(p, "feedback"));
        tables.get("feedback").add(row);
        return "1";
    }

    private static String sendOtp(String id) {
        Map<String, String> u = find("users", "id", id);
        if (u == null) {
            return "0";
        }
        String otp = String.valueOf(1000 + random.nextInt(9000));
        lastOtps.put(id, otp);
        unspentOtps.put(id, otp);
        System.out.println("OTP for user " + id + " (" + u.get("mobile") + "): " + otp);
        return "1";
    }

    private static String uploadRental(Map<String, String> p) {
        for (String k : new String[] {"name", "desc", "type", "address", "rent"}) {
            if (arg(p, k).isEmpty()) {
                return "0";
            }
        }
        String[] from = {null, "registry", "name", "desc", "type", "rent", "address", "map_link",
                "builtup", "sp_builtup", "carpet", "user_id"};
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", nextId("rentals"));
        for (int i = 1; i < RENT_KEYS.length; i++) {
            row.put(RENT_KEYS[i], arg(p, from[i]));
        }
        tables.get("rentals").add(row);
        return row.get("id");
    }

    private static String uploadRentalImage(String id, String base64) {
        byte[] data;
        try {
            // Android's Base64.DEFAULT breaks lines; anything else outside the alphabet is refused.
            data = Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return "0";
        }
        if (data.length == 0 || find("rentals", "id", id) == null) {
            return "0";
        }
        String folder = "property_rent_images/" + id + "/";
        files.put(folder + (imageNumbers(folder).size() + 1) + ".jpeg", data);
        return "1";
    }

    private static boolean removeRental(String id) {
        Map<String, String> row = find("rentals", "id", id);
        if (row == null) {
            return false;
        }
        tables.get("rentals").remove(row);
        files.keySet().removeIf(k -> k.startsWith("property_rent_images/" + id + "/"));
        return true;
    }

    private static String notifications() {
        List<Map<String, String>> sorted = new ArrayList<>(tables.get("notifications"));
        sorted.sort(Comparator.comparing((Map<String, String> n) -> n.get("date"))
                .thenComparing(n -> Integer.parseInt(n.get("id"))).reversed());
        return json("notifications", sorted, "id", "title", "message", "date");
    }

    private static String rentPage(String start, String limit) {
        List<Map<String, String>> all = new ArrayList<>(tables.get("rentals"));
        all.sort(Comparator.comparing(r -> Integer.parseInt(r.get("id"))));
        int from = Math.max(0, number(start, 0));
        int count = number(limit, 10);
        if (from >= all.size() || count <= 0) {
            return "0";
        }
        return json("rent", all.subList(from, Math.min(all.size(), from + count)), RENT_KEYS);
    }

    private static String uploadToken(String token) {
        if (token.isEmpty()) {
            return "0";
        }
        if (find("tokens", "token", token) == null) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", nextId("tokens"));
            row.put("token", token);
            tables.get("tokens").add(row);
        }
        return "1";
    }

    /** {"pro_images":[{"image":url}, ...]} for the stored files n.jpeg in that folder, by n. */
    private static String images(String folder) {
        StringBuilder sb = new StringBuilder("{\"pro_images\":[");
        for (int n : imageNumbers(folder)) {
            sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",")
                    .append("{\"image\":\"").append(esc(uploads() + folder + n + ".jpeg")).append("\"}");
        }
        return sb.append("]}").toString();
    }

    private static List<Integer> imageNumbers(String folder) {
        List<Integer> numbers = new ArrayList<>();
        for (String k : files.keySet()) {
            String rest = k.startsWith(folder) ? k.substring(folder.length()) : "";
            if (rest.matches("[0-9]+\\.jpeg")) {
                numbers.add(Integer.parseInt(rest.substring(0, rest.indexOf('.'))));
            }
        }
        numbers.sort(null);
        return numbers;
    }

    // ---------------------------------------------------------------- helpers

    private static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> row : tables.get(table)) {
            if (row.get(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static List<Map<String, String>> where(String table, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) {
            if (row.get(key).equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    private static String nextId(String table) {
        int max = 0;
        for (Map<String, String> row : tables.get(table)) {
            max = Math.max(max, Integer.parseInt(row.get("id")));
        }
        return String.valueOf(max + 1);
    }

    private static String uploads() {
        return "https://" + System.getProperty("portal.ip", "localhost/") + "uploads/";
    }

    /** Copies of the rows with a stored path under uploads/ turned into a full URL. */
    private static List<Map<String, String>> withUrl(List<Map<String, String>> rows, String key) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> copy = new LinkedHashMap<>(row);
            String v = copy.get(key);
            copy.put(key, v.isEmpty() || v.startsWith("http") ? v : uploads() + v);
            out.add(copy);
        }
        return out;
    }

    /** {"name":[{key:value,...},...]}, or "0" when there are no rows. */
    private static String json(String name, List<Map<String, String>> rows, String... keys) {
        if (rows.isEmpty()) {
            return "0";
        }
        StringBuilder sb = new StringBuilder("{\"").append(name).append("\":[");
        for (int i = 0; i < rows.size(); i++) {
            sb.append(i == 0 ? "{" : ",{");
            for (int k = 0; k < keys.length; k++) {
                sb.append(k == 0 ? "\"" : ",\"").append(keys[k]).append("\":\"")
                        .append(esc(rows.get(i).getOrDefault(keys[k], ""))).append('"');
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    private static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static Reply text(String s) {
        return new Reply(200, HTML, s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, HTML, "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static String fileType(String path) {
        return path.endsWith(".jpeg") || path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    private static List<Map<String, String>> load(Path file) {
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("portal stand-in: cannot read " + file.toAbsolutePath(), e);
        }
        String[] head = lines.get(0).split("\t", -1);
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++) {
                row.put(head[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    /** A plain solid-colour 64x48 JPEG, a different colour for each index. */
    private static byte[] jpeg(int index) {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((index * 0.137f) % 1f, 0.55f, 0.85f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A one-page placeholder PDF showing the title (ASCII, no parentheses). */
    private static byte[] pdf(String title) {
        String text = "BT /F1 20 Tf 72 720 Td (" + title + " - placeholder) Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            sb.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
