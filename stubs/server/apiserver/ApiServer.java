// Stand-in for the app's REST server, which can't be had here: a small working replacement that
// serves every path of the app's RestApi on 127.0.0.1, computed for each request from
// stubs/server/api-data.json, with accounts and topics kept in memory while it runs.
// It is billing too: every user is unpaid, and no request, setting or start makes one paid.
package apiserver;

import com.google.gson.Gson;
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
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {

    /** The port the app's api_base_url setting names. */
    public static final int DEFAULT_PORT = 8089;

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, JsonObject> usersByEmail = new LinkedHashMap<>();
    private final Map<Integer, List<Integer>> userTopics = new HashMap<>();
    private int nextUserId = 1;

    public ApiServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/api-data.json"))) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            addUser(text(u, "name"), text(u, "email"), text(u, "phone"), text(u, "password"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new ApiServer(port).start();
        System.out.println("API stand-in listening on http://localhost:" + port + "/");
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Whether a user has paid. The stand-in is billing, so nobody has. */
    protected boolean isPaid(int userId) {
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] p = exchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> form = new HashMap<>();
        if ("POST".equals(exchange.getRequestMethod())) {
            form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        try {
            if (p[0].equals("images")) {
                send(exchange, 200, "image/png", png(p[1]));
            } else if (p[0].equals("portal")) {
                send(exchange, 200, "text/html", ("<html><body><h1>The Standard Premium</h1>"
                        + "<p>Subscribe to read premium articles.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                JsonElement body = route(p, form);
                if (body == null) {
                    send(exchange, 404, "application/json", "{\"error\":true,\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", "{\"error\":true,\"message\":\"Bad request\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonElement route(String[] p, Map<String, String> form) {
        switch (p[0]) {
            case "articles_cat":
                int id = Integer.parseInt(p[1]);
                return id == 0 ? list("videos", page(videos("farmers"), p[2], p[3]))
                        : list("articles", page(categoryArticles(id), p[2], p[3]));
            case "videos":
                return list("videos", page(videos(p[1]), p[2], p[3]));
            case "ktnburudani":
                int start = Integer.parseInt(p[1]);
                if (!p[3].equals(start == 0 ? "nextPageToken" : "page" + start)) {
                    return null;
                }
                JsonObject burudani = list("videos", page(videos("ktnburudani"), p[1], p[2]));
                burudani.addProperty("nextPageToken", "page" + (start + Integer.parseInt(p[2])));
                return burudani;
            case "articles_business":
                return p[1].equals("videos") ? list("videos", page(videos("business"), p[2], p[3]))
                        : list("articles", page(articles("business"), p[2], p[3]));
            case "get_my_news":
                List<JsonObject> mine = new ArrayList<>();
                for (int topic : topicsOf(Integer.parseInt(p[1]))) {
                    mine.addAll(categoryArticles(topic));
                }
                return list("articles", page(mine, p[2], p[3]));
            case "categories":
                JsonArray categories = new JsonArray();
                for (JsonElement c : data.getAsJsonObject("sites").getAsJsonArray(p[1])) {
                    categories.add(category(c.getAsJsonArray()));
                }
                return object("categories", categories);
            case "get_slideshows":
                return list("articles", page(slideshows(p[3]), p[1], p[2]));
            case "get_single_slideshow":
                return object("articles", slideshowImages(p[1], Integer.parseInt(p[2])));
            case "youtube_channel":
                return object("youtubeChannel", data.getAsJsonObject("liveChannels").get(p[1]));
            case "fb":
            case "fbAll":
            case "spicefb":
            case "spicefbAll":
                return list("posts", posts(p[0]));
            case "articles_radio_maisha":
                return list("radioMaishaArticles", articles(p[0]));
            case "presenters_radio_maisha":
                List<JsonObject> presenters = new ArrayList<>();
                for (JsonElement name : data.getAsJsonArray("presenters")) {
                    presenters.add(named("name", name.getAsString(), "thumbURL", image("presenter-" + presenters.size())));
                }
                return list("radioMaishaPresenters", presenters);
            case "shows_radio_maisha":
                List<JsonObject> shows = new ArrayList<>();
                for (JsonElement show : data.getAsJsonArray("shows")) {
                    shows.add(named("name", show.getAsJsonArray().get(0).getAsString(), "time", show.getAsJsonArray().get(1).getAsString()));
                }
                return list("radioMaishaShows", shows);
            case "register":
                if (usersByEmail.containsKey(form.get("email"))) {
                    return userResult(null, "An account with this email already exists");
                }
                return userResult(addUser(form.get("name"), form.get("email"), form.get("phone"), form.get("password")), "Registered");
            case "login":
                JsonObject user = usersByEmail.get(form.get("email"));
                if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                    return userResult(null, "Wrong email or password");
                }
                return userResult(user, "Logged in");
            case "google-sign-in":
                JsonObject google = usersByEmail.get(form.get("email"));
                if (google == null) {
                    google = addUser(form.get("name"), form.get("email"), "", "");
                }
                return userResult(google, "Logged in");
            case "forgot_password":
                return usersByEmail.containsKey(form.get("email"))
                        ? userResult(usersByEmail.get(form.get("email")), "A reset link was sent to your email")
                        : userResult(null, "No account with this email");
            case "update_user":
                JsonObject updated = userById(Integer.parseInt(form.get("userId")));
                updated.addProperty("name", form.get("name"));
                updated.addProperty("phone", form.get("phone"));
                return userResult(updated, "Profile updated");
            case "update_password":
                JsonObject account = userById(Integer.parseInt(form.get("userId")));
                if (!account.get("password").getAsString().equals(form.get("currentPassword"))) {
                    return userResult(null, "Current password is wrong");
                }
                account.addProperty("password", form.get("newPassword"));
                return userResult(account, "Password changed");
            case "check_user":
                return userResult(userById(Integer.parseInt(p[1])), "");
            case "all_topics":
                JsonArray all = new JsonArray();
                for (JsonElement t : data.getAsJsonArray("topics")) {
                    JsonObject topic = new JsonObject();
                    topic.addProperty("categoryID", t.getAsJsonArray().get(0).getAsInt());
                    topic.addProperty("name", t.getAsJsonArray().get(1).getAsString());
                    all.add(topic);
                }
                return object("topics", all);
            case "user_topics":
                JsonArray saved = new JsonArray();
                for (int topicId : topicsOf(Integer.parseInt(p[1]))) {
                    JsonObject topic = new JsonObject();
                    topic.addProperty("categoryID", topicId);
                    topic.addProperty("categoryName", topicName(topicId));
                    saved.add(topic);
                }
                return object("topics", saved);
            case "subscribe_user_by_topics":
                List<Integer> chosen = userTopics.computeIfAbsent(Integer.parseInt(form.get("userID")), k -> new ArrayList<>());
                for (JsonElement t : new JsonParser().parse(form.get("categories")).getAsJsonArray()) {
                    int topicId = t.getAsJsonObject().get("categoryID").getAsInt();
                    if (!chosen.contains(topicId)) {
                        chosen.add(topicId);
                    }
                }
                return result(false, "Topics saved");
            case "delete_user_topic":
                boolean removed = topicsOf(Integer.parseInt(p[1]))
                        .remove(Integer.valueOf(p[2]));
                return result(!removed, removed ? "Topic removed" : "Topic not found");
            case "subscriptions":
            case "payments":
                int userId = Integer.parseInt(p[p.length - 1]);
                JsonObject subscription = new JsonObject();
                subscription.addProperty("subscription", isPaid(userId));
                subscription.addProperty("portalurl", "http://localhost:" + getPort() + "/portal/" + userId);
                return subscription;
            default:
                if (p.length == 3 && data.getAsJsonObject("feeds").has(p[0])) {
                    return list("articles", page(articles(p[0]), p[1], p[2]));
                }
                return null;
        }
    }

    private JsonObject addUser(String name, String email, String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId++);
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        usersByEmail.put(email, user);
        return user;
    }

    /** The topics a user has saved, none for a user who saved none. */
    private List<Integer> topicsOf(int userId) {
        return userTopics.getOrDefault(userId, new ArrayList<>());
    }

    private JsonObject userById(int id) {
        for (JsonObject user : usersByEmail.values()) {
            if (user.get("id").getAsInt() == id) {
                return user;
            }
        }
        throw new IllegalArgumentException("no user " + id);
    }

    /** The answer UserResponse reads: an error without a user, or the user without its password. */
    private JsonObject userResult(JsonObject user, String message) {
        JsonObject result = result(user == null, message);
        if (user != null) {
            JsonObject sent = user.deepCopy();
            sent.remove("password");
            int id = sent.get("id").getAsInt();
            sent.addProperty("subscription", isPaid(id));
            sent.addProperty("topicsAvailable", !topicsOf(id).isEmpty());
            result.add("user", sent);
        }
        return result;
    }

    private static JsonObject result(boolean error, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("error", error);
        result.addProperty("message", message);
        return result;
    }

    private List<JsonObject> articles(String feed) {
        JsonArray spec = data.getAsJsonObject("feeds").getAsJsonArray(feed);
        return articles(feed, spec.get(0).getAsString(), spec.get(1).getAsInt());
    }

    private List<JsonObject> categoryArticles(int categoryId) {
        return articles("cat" + categoryId, topicName(categoryId), 15);
    }

    private List<JsonObject> articles(String key, String title, int count) {
        int premiumEvery = data.get("premiumEvery").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JsonObject article = new JsonObject();
            article.addProperty("id", Math.abs(key.hashCode() % 100000) * 100 + i);
            article.addProperty("title", title + " story " + (i + 1));
            article.addProperty("author", "Standard Reporter");
            article.addProperty("summary", "Summary of " + title + " story " + (i + 1) + ".");
            article.addProperty("story", "The full text of " + title + " story " + (i + 1) + ".");
            article.addProperty("thumbURL", image(key + "-" + i));
            article.addProperty("publishdate", String.format("2026-12-%02d 08:00:00", 17 - i % 15));
            article.addProperty("premium", i % premiumEvery == premiumEvery - 1 ? 1 : 0);
            list.add(article);
        }
        return list;
    }

    private List<JsonObject> videos(String source) {
        JsonArray spec = data.getAsJsonObject("videoSources").getAsJsonArray(source);
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < spec.get(1).getAsInt(); i++) {
            list.add(named("title", spec.get(0).getAsString() + " video " + (i + 1),
                    "videoURL", source + "-video-" + (i + 1)));
            list.get(i).addProperty("thumbURL", image(source + "-video-" + i));
        }
        return list;
    }

    private List<JsonObject> slideshows(String source) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement s : data.getAsJsonObject("slideshows").getAsJsonArray(source)) {
            JsonObject slideshow = named("title", s.getAsJsonArray().get(1).getAsString(), "source", source);
            int id = s.getAsJsonArray().get(0).getAsInt();
            slideshow.addProperty("id", id);
            slideshow.addProperty("thumbURL", image("slide-" + id + "-0"));
            list.add(slideshow);
        }
        return list;
    }

    private JsonArray slideshowImages(String source, int id) {
        JsonArray images = new JsonArray();
        for (JsonElement s : data.getAsJsonObject("slideshows").getAsJsonArray(source)) {
            if (s.getAsJsonArray().get(0).getAsInt() == id) {
                for (int i = 0; i < s.getAsJsonArray().get(2).getAsInt(); i++) {
                    images.add(named("thumbURL", image("slide-" + id + "-" + i), "imageURL", image("slide-" + id + "-" + i)));
                }
            }
        }
        return images;
    }

    private List<JsonObject> posts(String feed) {
        JsonArray spec = data.getAsJsonObject("posts").getAsJsonArray(feed);
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < spec.get(1).getAsInt(); i++) {
            JsonObject post = named("message", spec.get(0).getAsString() + " post " + (i + 1),
                    "permalink_url", "https://social.example/" + feed + "/" + (i + 1));
            post.addProperty("created_time", String.format("2026-12-%02dT08:00:00+0000", 17 - i % 15));
            post.addProperty("full_picture", image(feed + "-" + i));
            list.add(post);
        }
        return list;
    }

    private JsonObject category(JsonArray spec) {
        JsonObject category = new JsonObject();
        category.addProperty("id", spec.get(0).getAsInt());
        category.addProperty("name", spec.get(1).getAsString());
        return category;
    }

    private String topicName(int categoryId) {
        for (Map.Entry<String, JsonElement> site : data.getAsJsonObject("sites").entrySet()) {
            for (JsonElement c : site.getValue().getAsJsonArray()) {
                if (c.getAsJsonArray().get(0).getAsInt() == categoryId) {
                    return c.getAsJsonArray().get(1).getAsString();
                }
            }
        }
        throw new IllegalArgumentException("no category " + categoryId);
    }

    private String image(String name) {
        return "http://localhost:" + getPort() + "/images/" + name + ".png";
    }

    private static List<JsonObject> page(List<JsonObject> all, String start, String limit) {
        int from = Math.min(Integer.parseInt(start), all.size());
        return all.subList(from, Math.min(from + Integer.parseInt(limit), all.size()));
    }

    private static JsonObject list(String key, List<JsonObject> items) {
        return object(key, new Gson().toJsonTree(items));
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject named(String key1, String value1, String key2, String value2) {
        JsonObject object = new JsonObject();
        object.addProperty(key1, value1);
        object.addProperty(key2, value2);
        return object;
    }

    private static String text(JsonObject object, String key) {
        return object.get(key).getAsString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** A plain placeholder image, one solid colour taken from its name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
