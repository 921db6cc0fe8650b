/*
 * A stand-in for the store server, used by tests and the start command. It answers the client's
 * calls (one POST of a JSON envelope per call, whose "data" is the call's params as a JSON string)
 * from the catalog file catalog.json plus the request, and serves (GET) the images, APK files and
 * small pages its answers name. Comments and feedback are kept in memory while it runs.
 */
package com.drarino.appstore.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class StoreServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final JSONObject cat;
    private final int pageSize;
    private final Map<Long, JSONObject> products = new LinkedHashMap<>();
    private final Map<Long, JSONObject> categories = new LinkedHashMap<>();
    /** Per product id, newest first, as sent to the client. Guarded by this. */
    private final Map<Long, List<JSONObject>> comments = new HashMap<>();
    /** Guarded by this. */
    private final List<JSONObject> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Milliseconds to wait after each 64 KB of an APK body (0: none), so that a test can act mid-download. */
    public volatile int apkChunkDelay;

    /** Starts a server on 127.0.0.1 at a free port, with the catalog read by {@link #read}. */
    public static StoreServer start() throws IOException {
        return new StoreServer();
    }

    private StoreServer() throws IOException {
        byte[] text = read("catalog.json");
        if (text == null) throw new IOException("catalog.json is neither on the class path nor in stubs/data");
        try {
            cat = new JSONObject(new String(text, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad catalog.json", e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        pageSize = cat.optInt("pageSize", 6);
        for (JSONObject c : objects(cat.optJSONArray("categories"))) categories.put(c.optLong("id"), c);
        for (JSONObject p : objects(cat.optJSONArray("products"))) products.put(p.optLong("id"), p);
        for (JSONObject c : objects(cat.optJSONArray("comments"))) {
            addComment(c.optLong("productId"), c, millis(c.optString("date")));
        }
        for (List<JSONObject> list : comments.values()) {
            list.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("updateDate")).reversed());
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The feedback received so far, as sent ({subject, content, email}). */
    public synchronized List<JSONObject> feedbackReceived() {
        return new ArrayList<>(feedback);
    }

    /** A data file from the class path root, else from stubs/data under the working directory. */
    static byte[] read(String name) throws IOException {
        try (InputStream in = StoreServer.class.getResourceAsStream("/" + name)) {
            if (in != null) return in.readAllBytes();
        }
        Path p = Path.of("stubs", "data", name);
        return !name.contains("..") && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", new byte[0]);
                return;
            }
            JSONObject env = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object data = env.opt("data");
            Object req = data instanceof String ? new JSONTokener((String) data).nextValue() : data;
            JSONObject q = req instanceof JSONObject ? (JSONObject) req : new JSONObject();
            if (path.equals("/update/common/v1.0/moboversion")) {
                sendJson(ex, versionCheck(q, env)); // VersionCheckTask reads the raw reply: no envelope
                return;
            }
            JSONObject answer;
            switch (path) {
                case "/okgame/update/v1.0/check": answer = updateCheck(req instanceof JSONArray ? (JSONArray) req : new JSONArray()); break;
                case "/okgame/search/v1.0/hotkeywords": answer = hotKeywords(q); break;
                case "/okgame/menu/v1.0/aboutus": answer = aboutUs(); break;
                case "/okgame/recommand/v1.0/page": answer = page(q.optString("tag")); break;
                case "/okgame/recommand/v1.0/list": answer = pageOf(items(q.optLong("containerId")), q.optInt("start"), q.optInt("count")); break;
                case "/okgame/product/v1.0/detail": answer = detail(q); break;
                case "/okgame/search/v1.0/search": answer = search(q); break;
                case "/okgame/comment/v1.0/feedback": answer = feedback(q); break;
                case "/okgame/comment/v1.0/comment": answer = submitComment(q); break;
                case "/okgame/comment/v1.0/showcomments": answer = showComments(q); break;
                default:
                    send(ex, 404, "text/plain", ("no such call " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            // An unknown product gets state 404 and no data, which the client reports as LOAD_FAILED.
            JSONObject reply = obj("id", env.optLong("id"), "sign", "", "sid", env.optString("sid", ""),
                    "state", answer == null ? obj("code", 404, "message", "not found") : obj("code", 200, "message", "OK"));
            sendJson(ex, answer == null ? reply : with(reply, "data", answer));
        } catch (JSONException | ClassCastException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, JSONObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /**
     * GET /img/NAME.png, /apk/PACKAGE-VERSIONCODE.apk and /about/INDEX, with Content-Length and an
     * ETag; "Range: bytes=N-" (or N-M) gives 206, unless If-Range differs from the ETag.
     */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = null;
        String type = "image/png";
        if (path.equals("/img/" + name) && name.endsWith(".png")) {
            body = files.computeIfAbsent(path, k -> {
                try { return read("img/" + name); } catch (IOException e) { return null; }
            });
        } else if (path.equals("/apk/" + name) && name.endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
            body = files.computeIfAbsent(path, k -> apkFor(name));
        } else if (path.equals("/about/" + name) && name.matches("\\d{1,3}")) {
            JSONObject item = cat.optJSONArray("aboutUs").optJSONObject(Integer.parseInt(name));
            type = "text/html; charset=utf-8";
            if (item != null) body = ("<html><head><title>" + item.optString("title") + "</title></head><body><h1>"
                    + item.optString("title") + "</h1><p>" + item.optString("text") + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        CRC32 crc = new CRC32();
        crc.update(body);
        String etag = "\"" + Long.toHexString(crc.getValue()) + "-" + body.length + "\"";
        ex.getResponseHeaders().set("ETag", etag);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        String ifRange = ex.getRequestHeaders().getFirst("If-Range");
        int from = 0, to = body.length - 1;
        boolean partial = range != null && range.startsWith("bytes=") && (ifRange == null || ifRange.equals(etag));
        if (partial) {
            // A suffix range such as "bytes=-500", which HTTP defines as the last 500 bytes, gets
            // 416 in this stub, because the empty start fails to parse and sets from to -1. A list
            // of ranges such as "bytes=0-1,5-6" also gets 416, since "1,5-6" is not a number.
            String[] r = range.substring(6).split("-", 2);
            try {
                from = Integer.parseInt(r[0].trim());
                if (r.length > 1 && !r[1].isBlank()) to = Math.min(to, Integer.parseInt(r[1].trim()));
            } catch (NumberFormatException e) {
                from = -1;
            }
            if (from < 0 || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = from; i <= to; i += 65536) {
                out.write(body, i, Math.min(65536, to + 1 - i));
                if (apkChunkDelay > 0 && type.endsWith("archive")) {
                    out.flush();
                    try { Thread.sleep(apkChunkDelay); } catch (InterruptedException e) { return; }
                }
            }
        }
    }

    /**
     * A valid zip of exactly the catalog's size for that package and version: a compiled
     * AndroidManifest.xml that the platform reads, a placeholder classes.dex, padded by a stored
     * entry. The same bytes every time.
     */
    private byte[] apkFor(String fileName) {
        List<JSONObject> all = new ArrayList<>(products.values());
        all.add(cat.optJSONObject("client"));
        for (JSONObject p : all) {
            if (!fileName.equals(p.optString("packageName") + "-" + p.optInt("versionCode") + ".apk")) continue;
            byte[] manifest = compiledManifest(p.optString("packageName"), p.optInt("versionCode"),
                    p.optString("versionName"));
            return zip(manifest, Math.max(0, p.optInt("size") - zip(manifest, 0).length));
        }
        return null;
    }

    /**
     * The binary AndroidManifest.xml that aapt compiles for the package and version, against the
     * framework resources the build uses (system property framework.res).
     */
    private static byte[] compiledManifest(String packageName, int versionCode, String versionName) {
        try {
            Path dir = Files.createTempDirectory("stub-apk");
            Path source = dir.resolve("AndroidManifest.xml"), apk = dir.resolve("out.apk");
            Files.writeString(source, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                    + " package=\"stub.placeholder\"/>\n");
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", source.toString(),
                    "--rename-manifest-package", packageName, "--version-code", String.valueOf(versionCode),
                    "--version-name", versionName, "-I", System.getProperty("framework.res",
                    "/usr/share/android-framework-res/framework-res.apk"), "-F", apk.toString())
                    .redirectErrorStream(true).start();
            String said = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (aapt.waitFor() != 0) throw new IOException("aapt: " + said);
            try (ZipFile zip = new ZipFile(apk.toFile())) {
                return zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes();
            } finally {
                Files.delete(apk);
                Files.delete(source);
                Files.delete(dir);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] zip(byte[] manifest, int padding) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                put(zip, "AndroidManifest.xml", manifest);
                put(zip, "classes.dex", "dex\n035\0 placeholder".getBytes(StandardCharsets.UTF_8));
                put(zip, "assets/padding.bin", new byte[padding]);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stored (not deflated), so each entry adds exactly its length plus fixed headers. */
    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry e = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(data);
        e.setMethod(ZipEntry.STORED);
        e.setSize(data.length);
        e.setCompressedSize(data.length);
        e.setCrc(crc.getValue());
        e.setTime(1704067200000L);
        zip.putNextEntry(e);
        zip.write(data);
        zip.closeEntry();
    }

    // ---- calls

    /** The catalog's client version if newer than the versionCode sent, else versionCode 0. */
    private JSONObject versionCheck(JSONObject q, JSONObject env) {
        JSONObject client = cat.optJSONObject("client");
        int sent;
        try {
            sent = Integer.parseInt(q.optString("versionCode").trim());
        } catch (NumberFormatException e) {
            sent = env.optInt("versionCode");
        }
        boolean newer = client.optInt("versionCode") > sent;
        return obj("branding", q.optString("branding"), "channelId", q.optString("channelId"),
                "clientVersion", q.optString("clientVersion"), "country", q.optString("country"),
                "versionCode", newer ? client.optInt("versionCode") : 0,
                "versionName", newer ? client.optString("versionName") : "",
                "description", newer ? client.optString("description") : "",
                "url", newer ? apkUrl(client) : "", "iconUrl", newer ? img(client.optString("iconUrl")) : "");
    }

    /** Each package sent whose catalog versionCode is higher than both its currentVersion and knownVersion. */
    private JSONObject updateCheck(JSONArray sent) {
        JSONArray datas = new JSONArray();
        for (JSONObject s : objects(sent)) {
            for (JSONObject p : products.values()) {
                if (!p.optString("packageName").equals(s.optString("packageName"))
                        || p.optInt("versionCode") <= Math.max(s.optInt("currentVersion"), s.optInt("knownVersion"))) continue;
                datas.put(obj("productId", p.optLong("id"), "name", p.optString("name"),
                        "iconUrl", img(p.optString("iconUrl")), "downloadUrl", apkUrl(p),
                        "packageName", p.optString("packageName"), "size", p.optLong("size"),
                        "versionCode", p.optInt("versionCode"), "versionName", p.optString("versionName"),
                        "description", p.optString("description")));
            }
        }
        return obj("datas", datas);
    }

    /** Catalog order, at most count (default 10). "random" is not honoured, so answers repeat. */
    private JSONObject hotKeywords(JSONObject q) {
        JSONArray colors = cat.optJSONArray("keywordColors");
        List<JSONObject> words = objects(cat.optJSONArray("hotKeywords"));
        JSONArray out = new JSONArray();
        for (int i = 0; i < words.size() && i < q.optInt("count", 10); i++) {
            JSONObject w = words.get(i);
            // The client opens the product named by JSON "productId".
            out.put(obj("id", i + 1, "word", w.optString("word"), "color", colors.optString(i % colors.length()),
                    "type", w.has("productId") ? 2 : 1, "productId", w.optLong("productId")));
        }
        return obj("keywords", out);
    }

    private JSONObject aboutUs() {
        List<JSONObject> items = objects(cat.optJSONArray("aboutUs"));
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject a = items.get(i);
            out.put(obj("title", a.optString("title"), "type", a.optInt("type"), "iconUrl", img(a.optString("iconUrl")),
                    "url", a.has("text") ? base + "/about/" + i : link(a.optString("url"))));
        }
        return obj("datas", out);
    }

    /** Tiles of a page tag: banners (2), tags (3), booth (7), then the first page of its list (1, or 4 for categories). */
    private JSONObject page(String tag) {
        JSONArray tiles = new JSONArray();
        for (JSONObject pg : objects(cat.optJSONArray("pages"))) {
            if (!pg.optString("tag").equals(tag)) continue;
            long container = pg.optLong("containerId");
            if (pg.optBoolean("banners")) {
                JSONArray banners = new JSONArray();
                for (JSONObject b : objects(cat.optJSONArray("banners"))) {
                    JSONObject p = products.get(b.optLong("productId", -1));
                    if (p != null && !kindMatches(p, pg.optString("kind"))) continue;
                    banners.put(obj("id", p != null ? p.optLong("id") : b.optLong("id"),
                            "imageUrl", img(b.optString("imageUrl")), "bannerType", p != null ? 0 : 1,
                            "linkUrl", p != null ? "" : link(b.optString("linkUrl"))));
                }
                tiles.put(tile(2, banners, container));
            }
            JSONArray tags = pg.optJSONArray("tags");
            if (tags != null) {
                JSONArray recommends = new JSONArray();
                for (int i = 0; i < tags.length(); i++) recommends.put(category(categories.get(tags.optLong(i))));
                tiles.put(tile(3, recommends, container));
            }
            JSONArray booth = pg.optJSONArray("booth");
            if (booth != null) {
                JSONArray apps = new JSONArray();
                for (int i = 0; i < booth.length(); i++) apps.put(appInfo(products.get(booth.optLong(i))));
                tiles.put(tile(7, apps, container));
            }
            List<JSONObject> items = items(container);
            tiles.put(tile("categories".equals(pg.optString("order")) ? 4 : 1,
                    new JSONArray(items.subList(0, Math.min(pageSize, items.size()))), container));
        }
        return obj("tiles", tiles);
    }

    private JSONObject tile(int type, JSONArray items, long container) {
        return obj("type", type, "simInfoDatas", items, "nextStart", items.length(),
                "containerId", container, "count", pageSize);
    }

    /** Items from start, count of them (0 or absent: the page size); nextStart = start + returned. */
    private JSONObject pageOf(List<JSONObject> items, int start, int count) {
        int from = Math.min(Math.max(0, start), items.size());
        int to = Math.min(items.size(), from + (count > 0 ? count : pageSize));
        return obj("products", new JSONArray(items.subList(from, to)), "nextStart", to);
    }

    /**
     * A container's whole list: a page's containerId gives that page's list (Channels for a
     * categories page, which the client pages with listType 3), a category id gives the products
     * of that category (listType 2), by downloads. listType itself is not needed.
     */
    private List<JSONObject> items(long container) {
        List<JSONObject> out = new ArrayList<>();
        if (categories.containsKey(container)) {
            for (JSONObject p : sorted("all", "downloads")) if (p.optLong("category") == container) out.add(appInfo(p));
            return out;
        }
        for (JSONObject pg : objects(cat.optJSONArray("pages"))) {
            if (pg.optLong("containerId") != container) continue;
            String kind = pg.optString("kind");
            if (!"categories".equals(pg.optString("order"))) {
                for (JSONObject p : sorted(kind, pg.optString("order"))) out.add(appInfo(p));
                continue;
            }
            for (JSONObject c : categories.values()) {
                if (kind.equals(c.optString("kind"))) out.add(category(c));
            }
        }
        return out;
    }

    /** A category as a Channel or a tag (Recommend): id, title, count of its products, iconUrl. */
    private JSONObject category(JSONObject c) {
        long n = products.values().stream().filter(p -> p.optLong("category") == c.optLong("id")).count();
        return obj("id", c.optLong("id"), "title", c.optString("title"), "count", n,
                "iconUrl", img(c.optString("iconUrl")));
    }

    /** Products of a kind (app, game, all), best first by downloads, stars or date, then by id. */
    private List<JSONObject> sorted(String kind, String order) {
        Comparator<JSONObject> by;
        if (order.equals("stars")) {
            by = Comparator.comparingInt((JSONObject p) -> p.optInt("starLevel")).thenComparingLong(p -> p.optLong("downloadNum"));
        } else if (order.equals("date")) {
            by = Comparator.comparingLong((JSONObject p) -> millis(p.optString("updateDate")));
        } else {
            by = Comparator.comparingLong((JSONObject p) -> p.optLong("downloadNum"));
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : products.values()) if (kindMatches(p, kind)) out.add(p);
        out.sort(by.reversed().thenComparingLong(p -> p.optLong("id")));
        return out;
    }

    private boolean kindMatches(JSONObject p, String kind) {
        JSONObject c = categories.get(p.optLong("category"));
        return "all".equals(kind) || c != null && kind.equals(c.optString("kind"));
    }

    private JSONObject detail(JSONObject q) {
        JSONObject p = products.get(q.optLong("id", -1));
        if (p == null) return null;
        JSONArray images = new JSONArray();
        JSONArray shots = p.has("images") ? p.optJSONArray("images") : cat.optJSONArray("screenshots");
        for (int i = 0; i < shots.length(); i++) images.put(img(shots.optString(i)));
        JSONArray related = new JSONArray(); // other products of its category, as TopicApp
        for (JSONObject o : sorted("all", "downloads")) {
            if (o != p && o.optLong("category") == p.optLong("category")) related.put(appInfo(o));
        }
        List<JSONObject> cs = commentsOf(p.optLong("id"));
        JSONObject c = categories.get(p.optLong("category"));
        return with(appInfo(p), "categoryName", c == null ? "" : c.optString("title"), "price", 0,
                "updateDate", millis(p.optString("updateDate")), "commentNum", cs.size(),
                "images", images, "editorChoices", related,
                "merchantName", p.optString("merchant", cat.optString("merchant")), "language", cat.optString("language"),
                "comments", new JSONArray(cs.subList(0, Math.min(cs.size(), Math.max(0, q.optInt("commentCount", 3))))));
    }

    /** Case-insensitive substring of name or title, by downloads; with no match, editorChoices holds the top downloads. */
    private JSONObject search(JSONObject q) {
        String word = q.optString("keyword").trim().toLowerCase();
        List<JSONObject> hits = new ArrayList<>();
        List<JSONObject> all = sorted("all", "downloads");
        for (JSONObject p : all) {
            if (!word.isEmpty() && (p.optString("name").toLowerCase().contains(word)
                    || p.optString("title").toLowerCase().contains(word))) hits.add(appInfo(p));
        }
        JSONArray choices = new JSONArray();
        if (hits.isEmpty() && q.optInt("start") == 0) {
            for (JSONObject p : all.subList(0, Math.min(pageSize, all.size()))) choices.put(appInfo(p));
        }
        return with(pageOf(hits, q.optInt("start"), 0), "token", word, "editorChoices", choices);
    }

    private synchronized JSONObject feedback(JSONObject q) {
        boolean ok = !q.optString("content").isBlank();
        if (ok) feedback.add(q);
        return obj("resultCode", ok ? 1 : 2);
    }

    /** Adds the comment (resultCode 1 and the commenter's icon) if the product exists and starLevel is 1-5, else resultCode 2. */
    private synchronized JSONObject submitComment(JSONObject q) {
        long id = q.optLong("productId", -1);
        int stars = q.optInt("starLevel");
        if (!products.containsKey(id) || stars < 1 || stars > 5) return obj("resultCode", 2);
        addComment(id, q, System.currentTimeMillis());
        return obj("resultCode", 1, "iconUrl", img("avatar.png"));
    }

    private synchronized void addComment(long productId, JSONObject c, long when) {
        comments.computeIfAbsent(productId, k -> new ArrayList<>()).add(0, obj("name", c.optString("name"),
                "title", c.optString("title"), "content", c.optString("content"), "starLevel", c.optInt("starLevel"),
                "iconUrl", img("avatar.png"), "updateDate", when));
    }

    /** Ten a page from start, newest first; rateList holds the counts of 1 to 5 stars. */
    private JSONObject showComments(JSONObject q) {
        List<JSONObject> cs = commentsOf(q.optLong("productId", -1));
        JSONArray rates = new JSONArray();
        for (int star = 1; star <= 5; star++) {
            int n = 0;
            for (JSONObject c : cs) if (c.optInt("starLevel") == star) n++;
            rates.put(n);
        }
        int from = Math.min(Math.max(0, q.optInt("start")), cs.size());
        return obj("comments", new JSONArray(cs.subList(from, Math.min(cs.size(), from + 10))),
                "commentCount", cs.size(), "rateCount", cs.size(), "rateList", rates);
    }

    private synchronized List<JSONObject> commentsOf(long productId) {
        return new ArrayList<>(comments.getOrDefault(productId, List.of()));
    }

    // ---- helpers

    /** AppInfo; size is a string here (the client reads it with getString). */
    private JSONObject appInfo(JSONObject p) {
        return obj("id", p.optLong("id"), "name", p.optString("name"), "title", p.optString("title"),
                "description", p.optString("description"), "size", String.valueOf(p.optLong("size")),
                "starLevel", p.optInt("starLevel"), "downloadNum", p.optLong("downloadNum"),
                "iconUrl", img(p.optString("iconUrl")), "downloadUrl", apkUrl(p),
                "packageName", p.optString("packageName"), "versionName", p.optString("versionName"),
                "versionCode", p.optInt("versionCode"));
    }

    private String img(String name) {
        return base + "/img/" + name;
    }

    private String link(String url) {
        return url.startsWith("/") ? base + url : url;
    }

    private String apkUrl(JSONObject p) {
        return base + "/apk/" + p.optString("packageName") + "-" + p.optInt("versionCode") + ".apk";
    }

    private static long millis(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    /** A JSON object of key/value pairs, in order (org.json's put throws a checked exception on Android). */
    private static JSONObject obj(Object... kv) {
        return with(new JSONObject(), kv);
    }

    /** A copy of o with the pairs added. */
    private static JSONObject with(JSONObject o, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, o.opt(k));
        }
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return new JSONObject(m);
    }

    private static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }
}
