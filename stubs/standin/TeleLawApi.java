// Stand-in for the Tele-Law web API (CommonUrl.Base_URL) and the user manual (CommonUrl.PDF_URL), which can't be
// reached here. Written from the app's callers; lists and users come from stubs/telelaw-api.json, what is posted
// is kept in memory. Started in-process on a free 127.0.0.1 port by the tests and by StartApp.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeleLawApi {
    private static final Path DIR = Paths.get("stubs");
    private static final String MANUAL = "usermanual_tele-lawapp.pdf";
    private static TeleLawApi instance;

    private final JSONObject data;
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, List<JSONObject>> preRegistrations = new HashMap<>();
    private final List<JSONObject> activityReports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts the one stand-in of this JVM and points CommonUrl's settings at it (before CommonUrl loads). */
    public static synchronized TeleLawApi start() throws IOException {
        if (instance == null) {
            instance = new TeleLawApi();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", instance::handle);
            server.start();
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("telelaw.api.url", base + "api/");
            System.setProperty("telelaw.pdf.url", base + MANUAL);
        }
        return instance;
    }

    private TeleLawApi() throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("telelaw-api.json")), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public synchronized String otpFor(String mobile) {
        return otps.get(mobile);
    }

    public synchronized List<JSONObject> preRegistrations(String plvId) {
        return new ArrayList<>(preRegistrations.getOrDefault(plvId, new ArrayList<JSONObject>()));
    }

    public synchronized List<JSONObject> activityReports() {
        return new ArrayList<>(activityReports);
    }

    public synchronized JSONObject profile(int userId) throws JSONException {
        return user(userId).getJSONObject("profile");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.equals("/" + MANUAL)) {
                send(exchange, 200, "application/pdf", Files.readAllBytes(DIR.resolve(MANUAL)));
                return;
            }
            String[] p = path.toLowerCase().replaceFirst("^/api/", "").split("/");
            String[] original = path.replaceFirst("(?i)^/api/", "").split("/");
            String text = new String(body, StandardCharsets.UTF_8);
            Object answer = route(exchange.getRequestMethod(), p, original, text);
            if (answer == null) {
                send(exchange, 404, "application/json", "{\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "application/json", JSONObject.quote("" + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String method, String[] p, String[] original, String body) throws JSONException {
        String call = p[0] + "/" + (p.length > 1 ? p[1] : "");
        if (method.equals("POST")) {
            switch (call) {
                case "apilogin/plvloginvalidation":
                    return login(new JSONObject(body));
                case "apivle/generateotp":
                    return generateOtp(new JSONObject(body).optString("MobileNo"));
                case "apivle/validateotp":
                    return validateOtp(new JSONObject(body));
                case "apiplv/saveplvregistration":
                    return savePreRegistrations(new JSONArray(body));
                case "apiplvmobileapp/saveplvactivityreport":
                    return saveActivityReports(new JSONArray(body));
                case "apimanagement/saveuserprofile":
                    return saveProfile(new JSONObject(body));
            }
        } else if (method.equals("GET")) {
            switch (call) {
                case "apimanagement/getcommondropdownlist":
                    return dropDown(p[3].toUpperCase(), p[2], p.length > 4 ? original[4] : "");
                case "apiplvmobileapp/getallpreregistrationreport":
                    return new JSONArray(preRegistrations(original[2]));
                case "apimanagement/getuserprofile":
                    return userProfile(Integer.parseInt(p[3]), original[4]);
            }
        }
        return null;
    }

    private JSONObject login(JSONObject request) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("userName").equals(request.optString("UserName"))
                    && user.getString("password").equals(request.optString("Password"))) {
                return new JSONObject().put("message", "success")
                        .put("userId", "" + user.getInt("id")).put("userName", user.getString("userName"));
            }
        }
        return new JSONObject().put("message", "Invalid User Name or Password");
    }

    private JSONObject generateOtp(String mobile) throws JSONException {
        if (!mobile.matches("\\d{10}")) {
            return new JSONObject().put("message", "Please Enter Valid Mobile No.");
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        System.out.println("[Tele-Law API stand-in] SMS to " + mobile + ": your OTP is " + otp);
        return new JSONObject().put("message", "success");
    }

    private JSONObject validateOtp(JSONObject request) throws JSONException {
        String mobile = request.optString("MobileNo");
        if (request.optString("OTP").equals(otps.get(mobile))) {
            otps.remove(mobile);
            return new JSONObject().put("message", "success");
        }
        return new JSONObject().put("message", "Invalid OTP");
    }

    private JSONObject savePreRegistrations(JSONArray rows) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            preRegistrations.computeIfAbsent(row.getString("RefPLVID"), plv -> new ArrayList<>()).add(row);
        }
        return new JSONObject().put("desc", rows.length() + " Pre-Registration Saved Successfully");
    }

    private JSONObject saveActivityReports(JSONArray rows) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            activityReports.add(rows.getJSONObject(i));
        }
        return new JSONObject().put("message", rows.length() + " Activity Report Saved Successfully");
    }

    private JSONArray dropDown(String type, String a, String b) throws JSONException {
        JSONObject lists = data.getJSONObject("lists").optJSONObject(type);
        String key = type.equals("CASESUBCATEGORY") ? a : b;
        return lists == null || !lists.has(key) ? new JSONArray() : lists.getJSONArray(key);
    }

    private JSONArray userProfile(int userId, String userName) throws JSONException {
        JSONObject user = user(userId);
        JSONArray answer = new JSONArray();
        if (user != null && user.getString("userName").equals(userName)) {
            answer.put(user.getJSONObject("profile"));
        }
        return answer;
    }

    private JSONObject saveProfile(JSONObject request) throws JSONException {
        JSONObject user = user(Integer.parseInt(request.getString("ID")));
        if (user == null) {
            return new JSONObject().put("message", "User Not Found");
        }
        JSONObject profile = user.getJSONObject("profile");
        for (String key : new String[]{"Prefix", "FirstName", "Mobile", "AlternateNumber", "Email", "Gender", "Address"}) {
            profile.put(Character.toLowerCase(key.charAt(0)) + key.substring(1), request.getString(key));
        }
        profile.put("age", request.getString("age"));
        for (String key : new String[]{"RefStateId", "RefDistrictId", "RefBlockId", "RefPanchayatId", "RefVillageId"}) {
            profile.put("r" + key.substring(1), Integer.parseInt(request.getString(key)));
        }
        return new JSONObject().put("message", "success");
    }

    private JSONObject user(int userId) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getInt("id") == userId) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
