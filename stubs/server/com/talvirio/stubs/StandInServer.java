// Stand-in for the app's servers, which cannot be had here: the content server
// (http://server.example/fire.php, port 80) and TMDB's weekly trending list
// (https://api.themoviedb.org/3/trending/all/week, port 443), both answered from the movie data
// file stubs/movies.json, filtering and paging for real; and GreenMail as the SMTP server
// (mail.example, port 587). The hosts file of the build points those names at 127.0.0.1.
package com.talvirio.stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers HTTP on port 80 and TLS on port 443 from the movie records in stubs/movies.json, and
 * runs a GreenMail SMTP server on port 587; get() starts all three once per JVM. Each accepted
 * connection gets its own daemon thread: serve() reads the request line, answer() builds the body
 * (null becomes a 404), and the socket is closed after one response.
 */
public class StandInServer {
    public static final String MAIL_USER = "sender@mail.example";
    public static final String MAIL_PASSWORD = "YOUR_MAIL_PASSWORD";

    private static StandInServer instance;

    private final List<JSONObject> movies = new ArrayList<>();
    private final JSONArray moreApps;
    private ServerSocket http, https;
    private GreenMail mail;

    private StandInServer() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/movies.json")), StandardCharsets.UTF_8));
        JSONArray array = data.getJSONArray("movies");
        for (int i = 0; i < array.length(); i++) {
            movies.add(array.getJSONObject(i));
        }
        moreApps = data.getJSONArray("moreapps");
    }

    /** Starts the servers once for this JVM and returns them. */
    public static synchronized StandInServer get() throws Exception {
        if (instance == null) {
            instance = new StandInServer();
            instance.startContent();
            instance.startMail();
        }
        return instance;
    }

    public GreenMail mail() {
        return mail;
    }

    public void startContent() throws Exception {
        http = listen(new ServerSocket(), 80);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/tls/server.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "changeit".toCharArray());
        // Robolectric makes Conscrypt the first provider; a JDK TLS engine made after that fails.
        SSLContext tls = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        tls.init(factory.getKeyManagers(), null, null);
        https = listen(tls.getServerSocketFactory().createServerSocket(), 443);
    }

    public void stopContent() throws IOException {
        http.close();
        https.close();
    }

    public void startMail() {
        mail = new GreenMail(new ServerSetup(587, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.setUser(MAIL_USER, MAIL_USER, MAIL_PASSWORD);
        mail.start();
    }

    public void stopMail() {
        mail.stop();
    }

    private ServerSocket listen(final ServerSocket server, int port) throws IOException {
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        // closed by stopContent
                    }
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = in.readLine();
            String line;
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                // headers are not needed
            }
            // The JVM sends spaces in a query raw, so the target runs up to the last space.
            String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(' '));
            String body = answer(target);
            byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(((body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
                    + "\r\nContent-Type: " + (target.endsWith(".vtt") ? "text/vtt" : "application/json")
                    + "; charset=utf-8\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The body for a request target, or null when there is no such resource. */
    String answer(String target) throws Exception {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = new HashMap<>();
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8").trim(), URLDecoder.decode(value, "UTF-8").trim());
            }
        }
        if (path.equals("/3/trending/all/week")) {
            // Unlike the real TMDB trending endpoint, which rejects a request without a valid
            // api_key with 401 and returns page, total_pages and total_results beside results,
            // this path ignores every query parameter and returns only "results". Each entry
            // carries only id, title or name, the release or first-air date, vote_average,
            // backdrop_path and media_type.
            return new JSONObject().put("results", trending()).toString();
        }
        if (path.startsWith("/subtitles/") && path.endsWith(".vtt")) {
            return "WEBVTT\n\n00:00:01.000 --> 00:00:05.000\n" + path.substring(11) + "\n";
        }
        if (!path.equals("/fire.php")) {
            return null;
        }
        if (params.containsKey("movie_id")) {
            JSONArray data = new JSONArray();
            for (JSONObject movie : movies) {
                if (movie.getString("movie_id").equals(params.get("movie_id"))) {
                    data.put(movie);
                }
            }
            return new JSONObject().put("data", data).toString();
        }
        String list = params.get("list");
        if ("genre".equals(list) || "year".equals(list)) {
            // Genres in the order they first appear, years ascending (a movie without a date has none).
            boolean genres = list.equals("genre");
            Set<String> values = genres ? new LinkedHashSet<String>() : new TreeSet<String>();
            for (JSONObject movie : movies) {
                if (genres) {
                    for (String genre : movie.getString("genre").split(",")) {
                        values.add(genre.trim());
                    }
                } else if (movie.getString("released").length() >= 4) {
                    values.add(movie.getString("released").substring(0, 4));
                }
            }
            return new JSONObject().put(list, new JSONArray(values)).toString();
        }
        if (params.containsKey("promote")) {
            return new JSONObject().put("moreapps", moreApps).toString();
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject movie : movies) {
            if (params.containsKey("lastupdate") || matches(movie, params)) {
                found.add(movie);
            }
        }
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : found.size();
        int from = params.containsKey("page") ? Integer.parseInt(params.get("page")) * limit : 0;
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + limit); i++) {
            data.put(found.get(i));
        }
        return new JSONObject().put("data", data).toString();
    }

    private static boolean matches(JSONObject movie, Map<String, String> params) throws JSONException {
        if (params.containsKey("genre")) {
            for (String genre : movie.getString("genre").split(",")) {
                if (genre.trim().equalsIgnoreCase(params.get("genre"))) {
                    return true;
                }
            }
            return false;
        }
        return params.containsKey("year") && movie.getString("released").startsWith(params.get("year"));
    }

    /** The most popular first, in TMDB's fields; an entry marked "tv" is shaped as a show. */
    private JSONArray trending() throws JSONException {
        List<JSONObject> sorted = new ArrayList<>(movies);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.optDouble("popularity"), a.optDouble("popularity"));
            }
        });
        JSONArray results = new JSONArray();
        // The page parameter is ignored here, so every request gets the same first twenty entries
        // by popularity, where the real service serves further pages.
        for (JSONObject movie : sorted.subList(0, Math.min(20, sorted.size()))) {
            boolean tv = "tv".equals(movie.optString("media_type"));
            results.put(new JSONObject()
                    .put("id", movie.getInt("movie_id"))
                    .put(tv ? "name" : "title", movie.getString("title"))
                    .put(tv ? "first_air_date" : "release_date", movie.getString("released"))
                    .put("vote_average", Double.parseDouble(movie.getString("rating")))
                    .put("backdrop_path", movie.getString("backdrop_path"))
                    .put("media_type", tv ? "tv" : "movie"));
        }
        return results;
    }
}
