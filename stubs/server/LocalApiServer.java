package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;

/**
 * Small working replacement for the app's API server: the POST endpoints the app calls (paths under
 * {@link #baseUrl()}, answers {"status","msg","info"}: 1 ok, 2 login rejected, 0 no rows / refused
 * with msg), backed by in-memory state seeded from seed.json (classpath server/seed.json, else
 * stubs/server/seed.json) with days relative to the start day. Also serves generated PNGs
 * (/img/NAME.png), uploaded profile images (/upload/...) and a store page (/store) with the current
 * version. Run alone: java -cp gson.jar:classes server.LocalApiServer [port].
 */
public final class LocalApiServer {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DOB = DateTimeFormatter.ofPattern("dd MMM, yyyy", Locale.UK);
    private static final DateTimeFormatter DOB_PICKED = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static final class User {
        String id, name, email, image, weight, height, dob, gender, deviceToken;
        boolean notificationsRead;
        Map<String, String> address = new LinkedHashMap<>();
        final TreeMap<LocalDate, Integer> steps = new TreeMap<>();
        final List<Withdrawal> withdrawals = new ArrayList<>();
    }

    static final class Withdrawal {
        double amount, fees;
        LocalDate date;
        String status, method;
    }

    static final class Challenge {
        String id, title, image;
        LocalDateTime start, end;
        int totalWin;
        LocalDate deliverDate;
        final List<User> joined = new ArrayList<>();
    }

    private final HttpServer http;
    private final JsonObject seed;
    private final LocalDate seedDay = LocalDate.now();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Challenge> challenges = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final double earningAmt, earningStep, withdrawFee, minWithdraw;
    private final int stepLimit;

    private LocalApiServer(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        JsonObject fees = seed.getAsJsonObject("fees");
        earningAmt = fees.get("earning_amt").getAsDouble();
        earningStep = fees.get("earning_step").getAsDouble();
        withdrawFee = fees.get("withdraw_fee").getAsDouble();
        minWithdraw = fees.get("min_withdraw").getAsDouble();
        stepLimit = fees.get("step_limit").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id");
            u.name = str(o, "name");
            u.email = str(o, "email");
            u.image = str(o, "image");
            u.weight = str(o, "weight");
            u.height = str(o, "height");
            u.dob = LocalDate.parse(str(o, "dob")).format(DOB);
            u.gender = str(o, "gender");
            u.notificationsRead = o.get("notificationsRead").getAsBoolean();
            if (o.has("address"))
                o.getAsJsonObject("address").entrySet().forEach(a -> u.address.put(a.getKey(), a.getValue().getAsString()));
            JsonArray steps = o.getAsJsonArray("steps");
            for (int i = 0; i < steps.size(); i++) u.steps.put(seedDay.minusDays(i), steps.get(i).getAsInt());
            if (o.has("withdrawals")) for (JsonElement w : o.getAsJsonArray("withdrawals")) {
                JsonObject wo = w.getAsJsonObject();
                addWithdrawal(u, wo.get("amount").getAsDouble(), seedDay.plusDays(wo.get("day").getAsInt()),
                        str(wo, "status"), str(wo, "method"));
            }
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("challenges")) {
            JsonObject o = e.getAsJsonObject();
            Challenge c = new Challenge();
            c.id = str(o, "id");
            c.title = str(o, "title");
            c.image = str(o, "image");
            c.start = seedDay.plusDays(o.get("startDay").getAsInt()).atStartOfDay();
            c.end = seedDay.plusDays(o.get("endDay").getAsInt()).atTime(23, 59, 59);
            c.totalWin = o.get("totalWin").getAsInt();
            if (o.has("deliverDay")) c.deliverDate = seedDay.plusDays(o.get("deliverDay").getAsInt());
            for (JsonElement j : o.getAsJsonArray("joined")) c.joined.add(users.get(j.getAsString()));
            challenges.add(c);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/img/", ex -> send(ex, 200, "image/png", png(ex.getRequestURI().getPath())));
        http.createContext("/upload/", ex -> {
            byte[] data = uploads.get(ex.getRequestURI().getPath());
            send(ex, data == null ? 404 : 200, URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath()),
                    data == null ? new byte[0] : data);
        });
        http.createContext("/store", ex -> send(ex, 200, "text/html; charset=utf-8", storePage(ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8)));
        http.start();
    }

    /** Starts on the given port (0 = a free one), seeded from seed.json. */
    public static LocalApiServer start(int port) {
        InputStream in = LocalApiServer.class.getResourceAsStream("/server/seed.json");
        try (Reader reader = in != null ? new InputStreamReader(in, StandardCharsets.UTF_8)
                : Files.newBufferedReader(Paths.get("stubs", "server", "seed.json"))) {
            return new LocalApiServer(port, JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return root() + "api/";
    }

    public String storeUrl() {
        return root() + "store";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        LocalApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API base URL (-Dapi.base_url): " + server.baseUrl());
        System.out.println("Store page: " + server.storeUrl());
    }

    private String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- request handling ----

    /** Calls started and finished so far, for a host that waits until the app's calls are done. */
    public volatile int exchanges;

    private synchronized void api(HttpExchange ex) throws IOException {
        exchanges++;
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> files = new HashMap<>();
        Map<String, Object> reply;
        try {
            JsonObject req = type.startsWith("multipart/form-data") ? multipart(type, body, files)
                    : type.startsWith("application/x-www-form-urlencoded") ? form(new String(body, StandardCharsets.UTF_8))
                    : body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            User user = users.get(str(req, "UserId"));
            if (name.equals("PaymentMethodList.php")) reply = paymentMethods();
            else if (name.equals("Login.php")) reply = login(req);
            else if (!seed.get("apiSecret").getAsString().equals(str(req, "ApiSecret")) || !str(req, "UserId").isEmpty() && (user == null
                    || user.deviceToken == null || !user.deviceToken.equals(str(req, "DeviceToken"))))
                reply = reply(2, "Your session has expired. Please sign in again.", null);
            else if (user == null) reply = reply(0, "No data found.", null); // names no user: a guest, no login to reject
            else reply = call(name, user, req, files);
        } catch (RuntimeException e) {
            reply = reply(0, "Invalid request: " + e.getMessage(), null);
        }
        if (reply == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        exchanges++;
    }

    private Map<String, Object> call(String name, User u, JsonObject req, Map<String, byte[]> files) {
        LocalDate today = LocalDate.now();
        switch (name) {
            case "GetSliderList.php": {
                List<String> urls = new ArrayList<>();
                seed.getAsJsonArray("sliders").forEach(s -> urls.add(img(s.getAsString())));
                return reply(1, "Success", urls);
            }
            case "GetChallangeList.php": {
                String type = str(req, "Type");
                List<Challenge> list = new ArrayList<>();
                for (Challenge c : challenges) if (state(c).equals(type)) list.add(c);
                list.sort(type.equals("Completed") ? Comparator.comparing((Challenge c) -> c.end).reversed()
                        : type.equals("Live") ? Comparator.comparing(c -> c.end) : Comparator.comparing(c -> c.start));
                List<Object> page = new ArrayList<>();
                for (Challenge c : page(list, integer(req, "Page"), seed.get("challengePageSize").getAsInt()))
                    page.add(map("ID", c.id, "Title", c.title, "Image", img(c.image), "StartDate", c.start.format(DATE_TIME),
                            "EndDate", c.end.format(DATE_TIME), "TotalJoin", String.valueOf(c.joined.size()),
                            "JoinDisable", !c.joined.contains(u) && activeJoin(u) ? 1 : 0, "IsJoin", c.joined.contains(u) ? 1 : 0,
                            "IsWin", winStatus(c, u).equals("1") ? 1 : 0, "TotalWin", String.valueOf(c.totalWin)));
                return reply(1, "Success", page);
            }
            case "JoinChallange.php": {
                Challenge c = challenge(str(req, "CID"));
                if (c == null) return reply(0, "Challenge not found.", null);
                if (state(c).equals("Completed")) return reply(0, "This challenge has already ended.", null);
                if (c.joined.contains(u)) return reply(0, "you have already joined this challenge.", null);
                if (activeJoin(u)) return reply(0, "sorry, you have already joined one challenges.", null);
                c.joined.add(u);
                return reply(1, "You have joined the challenge.", "");
            }
            case "GetEventLeaderboard.php": {
                Challenge c = challenge(str(req, "CID"));
                if (c == null) return reply(0, "Challenge not found.", null);
                List<Object> list = new ArrayList<>();
                int rank = 0;
                for (User p : ranked(c))
                    list.add(map("username", p.name, "Profile_Image", profileImage(p), "Win_Status", winStatus(c, p),
                            "Step", String.valueOf(challengeSteps(c, p)), "Rank", ++rank));
                return reply(1, "Success", map("List", list, "Details", map("TotalJoin", String.valueOf(c.joined.size()))));
            }
            case "GetLeaderBoard.php": {
                LocalDate from = today.with(DayOfWeek.MONDAY), to = from.plusDays(6);
                List<User> list = new ArrayList<>();
                for (User p : users.values()) if (steps(p, from, to) > 0) list.add(p);
                list.sort(Comparator.comparingInt((User p) -> -steps(p, from, to)));
                List<Object> rows = new ArrayList<>();
                for (User p : list)
                    rows.add(map("Username", p.name, "Step", String.valueOf(steps(p, from, to)), "Amount", money(earned(p, from, to))));
                return reply(1, "Success", map("List", rows, "Position", list.indexOf(u) + 1,
                        "StartDate", from.format(DATE), "EndDate", to.format(DATE)));
            }
            case "GetCartList.php": {
                List<Object> rows = new ArrayList<>();
                for (Challenge c : challenges)
                    if (winStatus(c, u).equals("1")) {
                        boolean delivered = c.deliverDate != null && !c.deliverDate.isAfter(today);
                        rows.add(map("ID", c.id, "Title", c.title, "Image", img(c.image), "IsDeliver", delivered ? "1" : "0",
                                "DeliverDate", delivered ? c.deliverDate.atTime(10, 0).format(DATE_TIME) : "",
                                "StartDate", c.start.format(DATE_TIME), "EndDate", c.end.format(DATE_TIME)));
                    }
                return reply(1, "Success", rows);
            }
            case "GetNotification.php": {
                List<Object> rows = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("notifications")) {
                    JsonObject o = e.getAsJsonObject();
                    rows.add(0, map("Title", str(o, "title"), "Description", str(o, "description"), "Date",
                            seedDay.plusDays(o.get("day").getAsInt()).atTime(LocalTime.parse(str(o, "time"))).format(DATE_TIME)));
                }
                return reply(1, "Success", rows);
            }
            case "UpdateViewNotification.php":
                u.notificationsRead = true;
                return reply(1, "Notifications marked as read.", "");
            case "UpdateTodayStep.php":
                u.steps.put(today, Math.max(0, integer(req, "Step")));
                return reply(1, "Steps updated.", "");
            case "GetAccountInfo.php":
                return reply(1, "Success", accountInfo(u, today));
            case "WithdrawRequest.php": {
                double amount = Double.parseDouble(str(req, "Amount")), balance = balance(u);
                double fees = Math.floor(amount * withdrawFee + 1e-6) / 100;
                JsonArray methods = seed.getAsJsonArray("paymentMethods");
                int method = integer(req, "PaymentMethod");
                if (amount < minWithdraw) return reply(0, "Minimum withdraw amount is $" + money(minWithdraw), null);
                if (amount > balance) return reply(0, "Insufficient balance.", null);
                if (Math.abs(fees - Double.parseDouble(str(req, "Fees"))) > 0.011) return reply(0, "Fees do not match.", null);
                if (method < 0 || method >= methods.size()) return reply(0, "Unknown payment method.", null);
                addWithdrawal(u, amount, today, "Pending", str(methods.get(method).getAsJsonObject(), "Name"));
                return reply(1, "Withdraw request sent.", map("WithdrawUserInfo", map("Image", profileImage(u), "Username", u.name,
                        "Amount", money(amount), "TxnId", "TXN" + today.format(DateTimeFormatter.BASIC_ISO_DATE) + u.id + u.withdrawals.size())));
            }
            case "WithdrawHistory.php": {
                String type = str(req, "Type");
                List<Withdrawal> list = new ArrayList<>();
                for (int i = u.withdrawals.size() - 1; i >= 0; i--)
                    if (type.isEmpty() || u.withdrawals.get(i).status.equals(type)) list.add(u.withdrawals.get(i));
                if (list.isEmpty()) return reply(0, "No transactions found.", null);
                List<Object> rows = new ArrayList<>();
                for (Withdrawal w : page(list, integer(req, "Page"), seed.get("historyPageSize").getAsInt()))
                    rows.add(map("Amount", money(w.amount), "Fees", money(w.fees), "Date", w.date.format(DATE),
                            "Status", w.status, "PaymentMethod", w.method));
                return reply(1, "Success", rows.isEmpty() ? null : rows);
            }
            case "UpdateProfile.php": {
                String dob = str(req, "DOB");
                try {
                    if (!dob.isEmpty()) u.dob = (dob.contains(",") ? LocalDate.parse(dob, DOB) : LocalDate.parse(dob, DOB_PICKED)).format(DOB);
                } catch (RuntimeException e) {
                    return reply(0, "Invalid date of birth.", null);
                }
                u.name = str(req, "Name");
                u.weight = str(req, "Weight");
                u.height = str(req, "Height");
                u.gender = str(req, "Gender");
                byte[] image = files.get("profile_image");
                if (image != null && image.length > 0) {
                    String file = str(req, "profile_image"), ext = file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".jpg";
                    u.image = "/upload/" + u.id + "-" + (uploads.size() + 1) + ext;
                    uploads.put(u.image, image);
                }
                return reply(1, "Profile updated successfully.", "");
            }
            case "UpdateAddress.php":
                for (String k : new String[]{"Address", "Area", "City", "PinCode", "State", "ContactNo"}) u.address.put(k, str(req, k));
                return reply(1, "Address updated successfully.", "");
            default:
                return null;
        }
    }

    private Map<String, Object> login(JsonObject req) {
        if (!seed.get("apiSecret").getAsString().equals(str(req, "ApiSecret"))) return reply(2, "Invalid api secret.", null);
        String email = str(req, "Email");
        if (email.isEmpty()) return reply(0, "Email is required.", null);
        User u = null;
        for (User p : users.values()) if (p.email.equalsIgnoreCase(email)) u = p;
        if (u == null) {
            JsonObject d = seed.getAsJsonObject("newUser");
            u = new User();
            u.id = String.valueOf(users.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
            u.name = str(req, "Name");
            u.email = email;
            u.image = str(req, "ProfileImage");
            u.weight = str(d, "weight");
            u.height = str(d, "height");
            u.dob = str(d, "dob");
            u.gender = str(d, "gender");
            users.put(u.id, u);
        }
        u.deviceToken = str(req, "DeviceToken");
        return reply(1, "Login successfully.", map("user_id", u.id));
    }

    private Map<String, Object> paymentMethods() {
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("paymentMethods")) {
            JsonObject o = e.getAsJsonObject();
            rows.add(map("Name", str(o, "Name"), "Id", str(o, "Id"), "Image", img(str(o, "image"))));
        }
        return reply(1, "Success", rows);
    }

    private Map<String, Object> accountInfo(User u, LocalDate today) {
        int todayStep = u.steps.getOrDefault(today, 0), total = steps(u, LocalDate.MIN, today);
        double pending = 0, paid = 0, cancelled = 0;
        for (Withdrawal w : u.withdrawals) {
            if (w.status.equals("Pending")) pending += w.amount;
            else if (w.status.equals("Confirmed")) paid += w.amount;
            else cancelled += w.amount;
        }
        List<Object> chart = new ArrayList<>();
        for (int i = 6; i >= 0; i--) chart.add(map("date", today.minusDays(i).format(DATE), "step", u.steps.getOrDefault(today.minusDays(i), 0)));
        boolean unread = !u.notificationsRead && seed.getAsJsonArray("notifications").size() > 0;
        Map<String, Object> fees = new LinkedHashMap<>();
        seed.getAsJsonObject("fees").entrySet().forEach(f -> fees.put(f.getKey(), f.getValue().getAsString()));
        Map<String, Object> address = new LinkedHashMap<>();
        for (String k : new String[]{"Address", "Area", "City", "PinCode", "State", "ContactNo"}) address.put(k, u.address.getOrDefault(k, ""));
        return map("Name", u.name, "Profile_Image", profileImage(u), "Weight", u.weight, "Height", u.height, "DOB", u.dob,
                "Gender", u.gender, "IsNotification", unread ? "1" : "0", "Email", u.email,
                "Restriction", map("DOB", today.minusYears(seed.get("minAgeYears").getAsInt()).format(DATE)),
                "AddressDetails", address, "FeesInfo", fees,
                "WalletInfo", map("kms", String.format(Locale.ROOT, "%.2f", todayStep * 0.000762),
                        "cal", String.format(Locale.ROOT, "%.0f", todayStep * 0.04), "balance", money(balance(u)),
                        "total_step", String.valueOf(total), "today_step", String.valueOf(todayStep),
                        "new_step", String.valueOf(Math.min(todayStep, stepLimit)), "total_earn", money(earned(u, LocalDate.MIN, today))),
                "Chart", chart, "TotalWithdraw", map("Pedning", money(pending), "Paid", money(paid), "Cancelled", money(cancelled)));
    }

    // ---- state rules ----

    private String state(Challenge c) {
        LocalDateTime now = LocalDateTime.now();
        return now.isBefore(c.start) ? "Upcoming" : now.isAfter(c.end) ? "Completed" : "Live";
    }

    private Challenge challenge(String id) {
        for (Challenge c : challenges) if (c.id.equals(id)) return c;
        return null;
    }

    /** Joined to a challenge that has not ended: no other join allowed. */
    private boolean activeJoin(User u) {
        for (Challenge c : challenges) if (c.joined.contains(u) && !state(c).equals("Completed")) return true;
        return false;
    }

    private int challengeSteps(Challenge c, User u) {
        return steps(u, c.start.toLocalDate(), c.end.toLocalDate());
    }

    private List<User> ranked(Challenge c) {
        List<User> list = new ArrayList<>(c.joined);
        list.sort(Comparator.comparingInt((User p) -> -challengeSteps(c, p)));
        return list;
    }

    /** "1" won (completed), "2" in the winning zone (live), else "0": within TotalWin with steps. */
    private String winStatus(Challenge c, User u) {
        String state = state(c);
        int rank = ranked(c).indexOf(u);
        if (rank < 0 || rank >= c.totalWin || challengeSteps(c, u) == 0 || state.equals("Upcoming")) return "0";
        return state.equals("Completed") ? "1" : "2";
    }

    private int steps(User u, LocalDate from, LocalDate to) {
        return u.steps.subMap(from, true, to, true).values().stream().mapToInt(Integer::intValue).sum();
    }

    /** earning_amt per earning_step, each day's steps capped at step_limit. */
    private double earned(User u, LocalDate from, LocalDate to) {
        double sum = 0;
        for (int s : u.steps.subMap(from, true, to, true).values()) sum += Math.min(s, stepLimit) / earningStep * earningAmt;
        return sum;
    }

    /** Total earnings less pending and paid withdrawals. */
    private double balance(User u) {
        double balance = earned(u, LocalDate.MIN, LocalDate.now());
        for (Withdrawal w : u.withdrawals) if (!w.status.equals("Cancelled")) balance -= w.amount;
        return Math.floor(balance * 100 + 1e-6) / 100;
    }

    private void addWithdrawal(User u, double amount, LocalDate date, String status, String method) {
        Withdrawal w = new Withdrawal();
        w.amount = amount;
        w.fees = Math.floor(amount * withdrawFee + 1e-6) / 100;
        w.date = date;
        w.status = status;
        w.method = method;
        u.withdrawals.add(w);
    }

    private String profileImage(User u) {
        return u.image.isEmpty() || u.image.startsWith("http") ? u.image
                : u.image.startsWith("/upload/") ? root() + u.image.substring(1) : img(u.image);
    }

    private String img(String name) {
        return root() + "img/" + name + ".png";
    }

    // ---- helpers ----

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static Map<String, Object> reply(int status, String msg, Object info) {
        return map("status", status, "msg", msg, "info", info);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int integer(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject form(String body) {
        JsonObject o = new JsonObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) o.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return o;
    }

    /** Text parts become properties; file parts go to files (their filename becomes the property). */
    private static JsonObject multipart(String contentType, byte[] body, Map<String, byte[]> files) {
        JsonObject o = new JsonObject();
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(data, headersEnd + 4, next);
            String name = attribute(headers, "name"), filename = attribute(headers, "filename");
            if (filename != null) {
                files.put(name, content);
                o.addProperty(name, filename);
            } else if (name != null) o.addProperty(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
        return o;
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A small solid PNG whose colour follows the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Store page: the 4th div.hAyfc holds the current version where the app's selector looks; ?version=X shows X. */
    private String storePage(String query) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>Walk and Earn</title></head><body>");
        String[][] rows = {{"Updated", seedDay.format(DOB)}, {"Size", "9.8M"}, {"Installs", "100,000+"},
                {"Current Version", query != null && query.startsWith("version=") ? query.substring(8) : seed.get("storeVersion").getAsString()}};
        for (String[] row : rows)
            html.append("<div class=\"hAyfc\"><div class=\"BgcNfc\">").append(row[0]).append("</div><span class=\"htlgb\">")
                    .append("<div class=\"IQ1z0d\"><span class=\"htlgb\">").append(row[1]).append("</span></div></span></div>");
        return html.append("</body></html>").toString();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
