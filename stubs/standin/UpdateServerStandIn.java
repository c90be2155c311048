// Stand-in, for runs and tests on this machine: the hub's update server (check_version, the APK and firmware downloads).
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps one published version per app (as CheckVersionInterface names it, "TVBoxPanel") with its APK
 * bytes. GET /check_version?app=&device=&current_version_id= answers the HubVersionResponse JSON;
 * the version's url points at GET /apk/APP/VERSION_NAME.apk on this server, served with its length.
 * Device firmware images published here are served at GET /firmware/NAME, the url a run gives the cloud's
 * check_update_for_device; any other name is a 404.
 */
public class UpdateServerStandIn extends HttpStandIn {
    private static class Release {
        int versionId;
        String versionName;
        int severity;
        boolean forceToUpdate;
        List<String> supportedDevices;
        byte[] apk;
    }

    private final Map<String, Release> releases = new ConcurrentHashMap<>();
    private final AtomicInteger downloads = new AtomicInteger();
    private final Map<String, byte[]> firmware = new ConcurrentHashMap<>();

    public UpdateServerStandIn(int port) {
        super(port);
    }

    /**
     * Publishes a version. severity is the update_severity_level (1 minor, 2 popup, 3 necessary popup);
     * supportedDevices are "MANUFACTURER-MODEL" names as the hub sends them, empty for every device.
     */
    public void publish(String app, int versionId, String versionName, int severity, boolean forceToUpdate,
                        List<String> supportedDevices, byte[] apk) {
        Release r = new Release();
        r.versionId = versionId;
        r.versionName = versionName;
        r.severity = severity;
        r.forceToUpdate = forceToUpdate;
        r.supportedDevices = new ArrayList<>(supportedDevices);
        r.apk = apk.clone();
        releases.put(app, r);
    }

    /** Publishes a device firmware image and returns the address it is served at. */
    public String publishFirmware(String name, byte[] image) {
        firmware.put(name, image.clone());
        return getUrl() + "/firmware/" + name;
    }

    public int downloadCount() {
        return downloads.get();
    }

    @Override
    void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new ConcurrentHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (path.equals("/check_version")) {
            checkVersion(exchange, query);
        } else if (path.startsWith("/apk/")) {
            String[] parts = path.substring(5).split("/");
            Release r = parts.length == 2 ? releases.get(parts[0]) : null;
            if (r == null || !parts[1].equals(r.versionName + ".apk")) {
                sendJson(exchange, 404, json("detail", "no such file"));
                return;
            }
            downloads.incrementAndGet();
            send(exchange, 200, "application/vnd.android.package-archive", r.apk);
        } else if (path.startsWith("/firmware/") && firmware.containsKey(path.substring(10))) {
            send(exchange, 200, "application/octet-stream", firmware.get(path.substring(10)));
        } else {
            sendJson(exchange, 404, json("detail", "not found"));
        }
    }

    private void checkVersion(HttpExchange exchange, Map<String, String> query) throws Exception {
        int current;
        try {
            current = Integer.parseInt(query.get("current_version_id"));
        } catch (NumberFormatException e) {
            sendJson(exchange, 400, json("detail", "current_version_id required"));
            return;
        }
        String app = query.getOrDefault("app", "");
        String device = query.getOrDefault("device", "");
        Release r = releases.get(app);
        if (r == null) {
            sendJson(exchange, 200, json("is_newer_version_available", false));
            return;
        }
        boolean forDevice = r.supportedDevices.isEmpty() || r.supportedDevices.contains(device);
        JSONObject spec = json("environment", "production", "force_to_update", r.forceToUpdate,
                "version_id", r.versionId, "supported_devices", new JSONArray(r.supportedDevices));
        JSONObject info = json("url", getUrl() + "/apk/" + app + "/" + r.versionName + ".apk",
                "version_name", r.versionName, "version_id", String.valueOf(r.versionId),
                "release_note_en", "Version " + r.versionName, "release_note_fa", "Version " + r.versionName,
                "spec", spec);
        sendJson(exchange, 200, json("is_newer_version_available", forDevice && r.versionId > current,
                "update_severity_level", String.valueOf(r.severity), "version_info", info));
    }
}
