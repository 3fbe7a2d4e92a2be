/*
 * Stand-in for the app's web API, whose real server can't be had here: a small HTTP server for the nine
 * version/... endpoints that ApiInterface calls, written from the app's callers. It keeps users and reports
 * in memory while it runs, reads the categories, sub-categories and the rate-us and refer links from
 * stubs/data.json, draws each category's image as a solid-colour PNG, and computes every answer from the
 * request and what it holds. Run alone: see the README.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ApiStandIn {
    private static final Gson GSON = new Gson();

    private final JsonObject data;
    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    private ApiStandIn(JsonObject data) {
        this.data = data;
    }

    /** Starts serving on localhost:port with the data file given. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        JsonObject data;
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        }
        ApiStandIn api = new ApiStandIn(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        start(port, args.length > 1 ? args[1] : "stubs/data.json");
        System.out.println("API stand-in on http://localhost:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/image/")) {
            sendImage(exchange, path.substring("/image/".length()).replace(".png", ""));
            return;
        }
        Map<String, String> in = read(exchange);
        JsonObject out;
        switch (path) {
            case "/version/registration": out = register(in); break;
            case "/version/login": out = login(in); break;
            case "/version/edit_profile": out = editProfile(in); break;
            case "/version/change_password": out = changePassword(in); break;
            case "/version/user_enquiry": out = enquiry(in); break;
            case "/version/category_listing": out = categories("http://" + exchange.getRequestHeaders().getFirst("Host")); break;
            case "/version/sub_category_listing": out = subCategories(in.get("category_id")); break;
            case "/version/user_report_listing": out = reports(in.get("uid")); break;
            case "/version/refer_friend": out = refer(in.get("type")); break;
            default: out = answer("failed", "No such endpoint: " + path);
        }
        send(exchange, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The request's fields: a JSON object body, or form fields. */
    private static Map<String, String> read(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            JsonObject body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            if (body != null) {
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    fields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
            }
            return fields;
        }
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject answer(String status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private Map<String, String> user(String key, String value) {
        for (Map<String, String> user : users) {
            if (value != null && value.equalsIgnoreCase(user.get(key))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject register(Map<String, String> in) {
        if (blank(in.get("name")) || blank(in.get("email")) || blank(in.get("password"))) {
            return answer("failed", "Name, email and password are required");
        }
        if (user("email", in.get("email")) != null) {
            return answer("failed", "Email already registered");
        }
        Map<String, String> user = new HashMap<>();
        for (String key : new String[]{"name", "email", "phone", "address", "password"}) {
            user.put(key, in.get(key) == null ? "" : in.get(key));
        }
        user.put("uid", String.valueOf(users.size() + 1));
        users.add(user);
        return answer("success", "Registration successful");
    }

    private JsonObject login(Map<String, String> in) {
        Map<String, String> user = user("email", in.get("email"));
        if (user == null || !user.get("password").equals(in.get("password"))) {
            return answer("failed", "Invalid email or password");
        }
        JsonObject out = answer("success", "Login successful");
        JsonObject response = new JsonObject();
        for (String key : new String[]{"uid", "name", "email", "phone", "address"}) {
            response.addProperty(key, user.get(key));
        }
        out.add("response", response);
        return out;
    }

    private JsonObject editProfile(Map<String, String> in) {
        Map<String, String> user = user("uid", in.get("uid"));
        if (user == null) {
            return answer("failed", "User not found");
        }
        for (String key : new String[]{"name", "address", "phone"}) {
            user.put(key, in.get(key) == null ? "" : in.get(key));
        }
        return answer("success", "Profile updated");
    }

    private JsonObject changePassword(Map<String, String> in) {
        Map<String, String> user = user("uid", in.get("uid"));
        if (user == null) {
            return answer("failed", "User not found");
        }
        if (!user.get("password").equals(in.get("old_password"))) {
            return answer("failed", "Old password is wrong");
        }
        if (blank(in.get("new_password"))) {
            return answer("failed", "New password is required");
        }
        user.put("password", in.get("new_password"));
        return answer("success", "Password changed");
    }

    private JsonObject enquiry(Map<String, String> in) {
        if (user("uid", in.get("uid")) == null) {
            return answer("failed", "User not found");
        }
        if (blank(in.get("title")) || blank(in.get("description"))) {
            return answer("failed", "Title and description are required");
        }
        Map<String, String> report = new HashMap<>(in);
        reports.add(report);
        return answer("success", "Thank you, your message has been sent");
    }

    private JsonArray categoryData() {
        return data.getAsJsonArray("categories");
    }

    private JsonObject categories(String base) {
        JsonArray list = new JsonArray();
        for (JsonElement e : categoryData()) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("category_id", c.get("category_id").getAsString());
            item.addProperty("category_name", c.get("category_name").getAsString());
            item.addProperty("image", base + "/image/" + c.get("category_id").getAsString() + ".png");
            list.add(item);
        }
        JsonObject response = new JsonObject();
        response.addProperty("rate_us", data.get("rate_us").getAsString());
        response.add("category", list);
        JsonObject out = answer("success", list.size() + " categories");
        out.add("response", response);
        return out;
    }

    private JsonObject category(String id) {
        for (JsonElement e : categoryData()) {
            if (e.getAsJsonObject().get("category_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject subCategories(String categoryId) {
        JsonObject category = category(categoryId);
        if (category == null) {
            return answer("failed", "No such category");
        }
        JsonArray subs = category.getAsJsonArray("sub_categories");
        JsonObject out = answer("success", subs.size() + " sub-categories");
        out.add("response", subs);
        return out;
    }

    private String name(JsonObject object, String key) {
        return object == null ? "" : object.get(key).getAsString();
    }

    private JsonObject reports(String uid) {
        if (user("uid", uid) == null) {
            return answer("failed", "User not found");
        }
        JsonArray list = new JsonArray();
        for (Map<String, String> report : reports) {
            if (!uid.equals(report.get("uid"))) {
                continue;
            }
            JsonObject category = category(report.get("category_id"));
            JsonObject sub = null;
            if (category != null) {
                for (JsonElement e : category.getAsJsonArray("sub_categories")) {
                    if (e.getAsJsonObject().get("sub_category_id").getAsString().equals(report.get("sub_category_id"))) {
                        sub = e.getAsJsonObject();
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("category_name", name(category, "category_name"));
            item.addProperty("sub_category_name", name(sub, "sub_category_name"));
            item.addProperty("title", report.get("title"));
            item.addProperty("type", report.get("type"));
            item.addProperty("description", report.get("description"));
            list.add(item);
        }
        JsonObject out = answer("success", list.size() + " reports");
        out.add("response", list);
        return out;
    }

    private JsonObject refer(String type) {
        if (blank(type)) {
            return answer("failed", "Type is required");
        }
        JsonObject response = new JsonObject();
        response.addProperty("refer_url", data.get("refer_url").getAsString());
        JsonObject out = answer("success", "Refer link");
        out.add("response", response);
        return out;
    }

    private void sendImage(HttpExchange exchange, String categoryId) throws IOException {
        JsonObject category = category(categoryId);
        if (category == null) {
            send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(category.get("color").getAsString()).getRGB();
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
