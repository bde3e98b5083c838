/*
 * Stand-in for the app's web service (admin/json/cab_webservice.php and the images under
 * admin/images/), which can't be had here. It keeps drivers, requests, feedback and meter photos
 * in memory, seeded from seed.json beside it, and really does each module_action: form fields
 * in, JSON with "message" out. It answers absolute-form requests too, so the JVM's
 * http.proxyHost/http.proxyPort can carry the app's fixed hosts to it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebServiceStandIn {

    public final List<JSONObject> drivers = new ArrayList<>();
    public final List<JSONObject> requests = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final File sliderDir;
    private int lastBookingId;
    private HttpServer server;

    public WebServiceStandIn(File seed, File sliderDir) throws Exception {
        this.sliderDir = sliderDir;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < data.getJSONArray("drivers").length(); i++) {
            drivers.add(data.getJSONArray("drivers").getJSONObject(i));
        }
        for (int i = 0; i < data.getJSONArray("requests").length(); i++) {
            JSONObject request = data.getJSONArray("requests").getJSONObject(i);
            requests.add(request);
            lastBookingId = Math.max(lastBookingId, request.getInt("booking_id"));
        }
    }

    /** Listens on 127.0.0.1 (port 0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/admin/json/cab_webservice.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = new HashMap<>();
                for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                    String[] nameValue = pair.split("=", 2);
                    if (nameValue.length == 2) {
                        params.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
                    }
                }
                JSONObject answer;
                try {
                    answer = act(params, "http://" + exchange.getRequestHeaders().getFirst("Host"));
                } catch (Exception e) {
                    answer = new JSONObject(Collections.singletonMap("message", "" + e.getMessage()));
                }
                reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/admin/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String name = path.substring(path.lastIndexOf('/') + 1);
                byte[] image = null;
                if (path.startsWith("/admin/images/slider/") && new File(sliderDir, name).isFile()) {
                    image = Files.readAllBytes(new File(sliderDir, name).toPath());
                } else if (path.startsWith("/admin/images/meter/")) {
                    image = photo(name);
                }
                if (image == null) {
                    reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(exchange, 200, URLConnection.guessContentTypeFromName(name), image);
                }
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized byte[] photo(String name) {
        return photos.get(name);
    }

    /** Does one module_action; host is the address that photo URLs are given under. */
    public synchronized JSONObject act(Map<String, String> params, String host) throws Exception {
        String action = "" + params.get("module_action");
        JSONObject answer = new JSONObject().put("message", "success");
        JSONObject driver = find(drivers, "user_id", params.get("driver_id"));
        if (action.equals("getImageBanners")) {
            String[] names = sliderDir.list();
            Arrays.sort(names);
            JSONArray slider = new JSONArray();
            for (String name : names) {
                slider.put(new JSONObject().put("image_url", name));
            }
            return answer.put("slider", slider);
        } else if (action.equals("driver_login")) {
            JSONObject user = find(drivers, "mobile_number", params.get("mobile_number"));
            if (user == null || !user.getString("password").equals(params.get("password"))) {
                return message("Invalid mobile number or password");
            }
            JSONObject copy = new JSONObject(user.toString());
            copy.remove("password");
            return answer.put("user", copy);
        } else if (action.equals("update_driver_profile") || action.equals("reset_password")) {
            if (driver == null) {
                return message("Driver not found");
            }
            for (String key : action.equals("reset_password") ? new String[]{"password"} : new String[]{"full_name", "email_id"}) {
                driver.put(key, params.get(key));
            }
            return answer;
        } else if (action.equals("driver_feedback")) {
            feedback.add(new JSONObject(params));
            return answer;
        } else if (action.equals("send_request")) {
            JSONObject request = new JSONObject(params);
            request.remove("module_action");
            request.put("booking_id", String.valueOf(++lastBookingId)).put("address", params.get("from_location"))
                    .put("req_booking_status", "0").put("booking_status", "0").put("complete_status", "0")
                    .put("amount_type", "0").put("payment_status", "0")
                    .put("full_name", driver == null ? "" : driver.getString("full_name"))
                    .put("mobile_number", driver == null ? "" : driver.getString("mobile_number"));
            requests.add(request);
            return answer;
        } else if (action.equals("driver_requests")) {
            return withRequests(answer, params);
        }
        JSONObject request = find(requests, "booking_id", params.get("booking_id"));
        if (request == null || !request.getString("driver_id").equals(params.get("driver_id"))) {
            return message("Request not found");
        }
        if (action.equals("accept_request")) {
            if (!request.getString("req_booking_status").equals("0")) {
                return message("Only a pending request can be accepted");
            }
            request.put("req_booking_status", "1");
        } else if (action.equals("complete_request")) {
            if (!request.getString("req_booking_status").equals("2")) {
                return message("Only a confirmed request can be completed");
            }
            request.put("complete_status", "1");
        } else if (action.equals("delete_request")) {
            // A booking that offers cancel ("2") is cancelled and kept; any other is deleted.
            if (request.getString("booking_status").equals("2")) {
                request.put("booking_status", "3");
            } else {
                requests.remove(request);
            }
        } else if (action.equals("upload_meter")) {
            String side = params.get("meter_type").equals("1") ? "start" : "end";
            String name = request.getString("booking_id") + "_" + side + ".jpg";
            photos.put(name, Base64.getDecoder().decode(params.get("image")));
            request.put(side + "_reading", new BigDecimal(params.get("reading")).toPlainString())
                    .put("meter_" + side + "_image", host + "/admin/images/meter/" + name);
            if (request.getString("amount_type").equals("1") && !request.optString("start_reading").isEmpty()
                    && !request.optString("end_reading").isEmpty()) {
                BigDecimal km = new BigDecimal(request.getString("end_reading")).subtract(new BigDecimal(request.getString("start_reading")));
                BigDecimal rate = new BigDecimal(request.getString("amount").replace("per km", "").trim());
                request.put("meter_reading", km.toPlainString())
                        .put("total_amount", km.multiply(rate).stripTrailingZeros().toPlainString());
            }
        } else {
            return message("Unknown module_action " + action);
        }
        return withRequests(answer, params);
    }

    /** Adds the driver's requests, cancelled ones left out. */
    private JSONObject withRequests(JSONObject answer, Map<String, String> params) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject request : requests) {
            if (request.getString("driver_id").equals(params.get("driver_id")) && !request.getString("booking_status").equals("3")) {
                list.put(request);
            }
        }
        return answer.put("requests", list);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject item : list) {
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject message(String message) throws Exception {
        return new JSONObject().put("message", message);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs the stand-in from the project's root: args[0] is the port, 8080 when left out. */
    public static void main(String[] args) throws Exception {
        WebServiceStandIn standIn = new WebServiceStandIn(new File("stubs/server/seed.json"), new File("stubs/server/slider"));
        int port = standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Web-service stand-in on 127.0.0.1:" + port + "; use it as the HTTP proxy");
    }
}
