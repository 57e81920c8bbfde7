/*
 * Stand-in for the Maps web service, for runs and tests. It answers computed results from the
 * request and from the classpath resource /mapsws/maps-data.json:
 *   GET /maps/api/streetview/metadata      nearest panorama within radius
 *   GET /maps/api/directions/json          straight line origin -> destination as an encoded polyline,
 *                                          no route past the data's max_route_km (no road over oceans)
 *   GET /maps/api/place/textsearch/json    places whose name or a type contains the query, within radius
 *   GET /icons/<name>.png                  for the icon paths of the data's places: /mapsws/icon.png
 * Any other path answers 404. key and size are ignored; a missing metadata radius means 50 m.
 */
package mapsws;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Serves a local HTTP imitation of three Maps web endpoints from a bundled JSON dataset: handle
 * parses the query string, dispatches on the path, and serialises each returned map as JSON, while
 * a known icon path gets the shared PNG bytes instead.
 */
public final class MapsWebService {
    static final class Pano { String pano_id; double lat, lng; }
    static final class Place { String name, formatted_address, icon; double rating, lat, lng; List<String> types; }
    static final class Data { List<Pano> panoramas; List<Place> places; double max_route_km; }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Data DATA = GSON.fromJson(new String(resource("/mapsws/maps-data.json"), StandardCharsets.UTF_8), Data.class);
    private static final byte[] ICON = resource("/mapsws/icon.png");

    private MapsWebService() {}

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns it; stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", MapsWebService::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Maps web service stand-in listening on http://127.0.0.1:"
                + server.getAddress().getPort() + "/maps/api/");
    }

    /** The bytes of a classpath resource beside this class (the data file, the icon). */
    private static byte[] resource(String name) {
        try (InputStream in = MapsWebService.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Object body;
        int code = 200;
        String path = ex.getRequestURI().getPath();
        switch (path) {
            case "/maps/api/streetview/metadata": body = metadata(q); break;
            case "/maps/api/directions/json": body = directions(q); break;
            case "/maps/api/place/textsearch/json": body = textSearch(q, ex.getRequestHeaders().getFirst("Host")); break;
            default:
                if (DATA.places.stream().anyMatch(p -> p.icon.equals(path))) body = ICON;
                else { code = 404; body = obj("status", "NOT_FOUND"); }
        }
        boolean png = body == ICON;
        byte[] bytes = png ? ICON : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", png ? "image/png" : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static Object metadata(Map<String, String> q) {
        // The real metadata endpoint also accepts an address as location; here only in-range
        // "lat,lng" text parses, and anything else yields ZERO_RESULTS.
        double[] at = latLng(q.get("location"));
        double radius = number(q.get("radius"), 50);
        Pano best = null;
        double bestD = Double.MAX_VALUE;
        for (Pano p : at == null ? List.<Pano>of() : DATA.panoramas) {
            double d = distance(at[0], at[1], p.lat, p.lng);
            if (d <= radius && d < bestD) { best = p; bestD = d; }
        }
        if (best == null) return obj("status", "ZERO_RESULTS");
        return obj("status", "OK", "pano_id", best.pano_id, "location", obj("lat", best.lat, "lng", best.lng));
    }

    private static Object directions(Map<String, String> q) {
        double[] from = latLng(q.get("origin")), to = latLng(q.get("destination"));
        // A missing or unparseable origin or destination gives ZERO_RESULTS here, where the real
        // Directions API answers INVALID_REQUEST for a missing parameter and geocodes addresses;
        // the route carries only overview_polyline, without legs or bounds.
        if (from == null || to == null || distance(from[0], from[1], to[0], to[1]) > DATA.max_route_km * 1000) return obj("status", "ZERO_RESULTS", "routes", List.of());
        StringBuilder sb = new StringBuilder();
        long lat = Math.round(from[0] * 1e5), lng = Math.round(from[1] * 1e5);
        encode(lat, sb); encode(lng, sb);
        encode(Math.round(to[0] * 1e5) - lat, sb); encode(Math.round(to[1] * 1e5) - lng, sb);
        return obj("status", "OK", "routes", List.of(obj("overview_polyline", obj("points", sb.toString()))));
    }

    private static Object textSearch(Map<String, String> q, String host) {
        String text = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        double[] at = latLng(q.get("location"));
        double radius = number(q.get("radius"), Double.MAX_VALUE);
        List<Place> hits = new ArrayList<>();
        for (Place p : text.isEmpty() ? List.<Place>of() : DATA.places) {
            boolean match = p.name.toLowerCase(Locale.ROOT).contains(text)
                    || p.types.stream().anyMatch(t -> t.toLowerCase(Locale.ROOT).contains(text));
            // Location and radius filter strictly and hits are sorted by distance, whereas real
            // Text Search treats them as a bias; every hit is returned at once, with no 20-result
            // pages or next_page_token.
            if (match && (at == null || distance(at[0], at[1], p.lat, p.lng) <= radius)) hits.add(p);
        }
        if (at != null) hits.sort(Comparator.comparingDouble(p -> distance(at[0], at[1], p.lat, p.lng)));
        List<Object> results = new ArrayList<>();
        for (Place p : hits) {
            results.add(obj("name", p.name, "formatted_address", p.formatted_address, "rating", p.rating,
                    "icon", "http://" + (host != null ? host : "localhost") + p.icon,
                    "geometry", obj("location", obj("lat", p.lat, "lng", p.lng))));
        }
        return obj("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
    }

    /** One value of the encoded polyline algorithm: zig-zag sign, 5-bit chunks + 63, 0x20 continuation. */
    private static void encode(long v, StringBuilder sb) {
        long u = v < 0 ? ~(v << 1) : v << 1;
        while (u >= 0x20) { sb.append((char) ((0x20 | (u & 0x1f)) + 63)); u >>= 5; }
        sb.append((char) (u + 63));
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** A JSON object with its keys in the given order. */
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static double[] latLng(String s) {
        String[] parts = s == null ? new String[0] : s.split(",");
        if (parts.length != 2) return null;
        double lat = number(parts[0], Double.NaN), lng = number(parts[1], Double.NaN);
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
    }

    private static double number(String s, double fallback) {
        try { return s == null ? fallback : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return fallback; }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
