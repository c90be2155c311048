// Stand-in, for runs and tests on this machine: the hub's registry REST server (the registration wizard's host).
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Answers the RegisterInterface calls: new_phone_number, verify_phone_number, resend_sms,
 * check_model_brand and complete, with the status codes the register screens read. Each number gets a
 * five-digit code, sent as the SMS text "Privifen:CODE" (the pattern RegisterController accepts); sent
 * texts are kept per number and handed to the SMS sink if one is set (see SmsDelivery). complete
 * issues the auth token into the shared TokenStore.
 */
public class RegistryStandIn extends HttpStandIn {
    static final int MAX_TRIES = 5;
    static final int MAX_RESENDS = 3;

    private static class Registration {
        String phone;
        String code;
        int tries;
        int resends;
        boolean verified;
    }

    private final TokenStore tokens;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Registration> registrations = new ConcurrentHashMap<>();
    private final Map<String, List<String>> smsByPhone = new ConcurrentHashMap<>();
    private final Set<String> supportedDevices = ConcurrentHashMap.newKeySet();
    private final Map<String, JSONObject> hubs = new ConcurrentHashMap<>();
    private volatile BiConsumer<String, String> smsSink;

    public RegistryStandIn(TokenStore tokens, int port) {
        super(port);
        this.tokens = tokens;
    }

    /** check_model_brand answers 200 only for devices added here (HubDeviceInfo sends Build.MANUFACTURER, Build.MODEL). */
    public void supportDevice(String brand, String model) {
        supportedDevices.add(brand + "/" + model);
    }

    /** Called with (phone number, text) for every SMS this registry sends. */
    public void setSmsSink(BiConsumer<String, String> sink) {
        smsSink = sink;
    }

    public List<String> smsSentTo(String phoneNumber) {
        return new ArrayList<>(smsByPhone.getOrDefault(phoneNumber, new ArrayList<>()));
    }

    /** The last text sent to the number, e.g. "Privifen:12345", or null. */
    public String lastSms(String phoneNumber) {
        List<String> texts = smsByPhone.get(phoneNumber);
        return texts == null || texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    /** What /complete stored for the number (temp_id, name, avatar, latitude, longitude, auth_token), or null. */
    public JSONObject hubOf(String phoneNumber) {
        return hubs.get(phoneNumber);
    }

    @Override
    void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendJson(exchange, 405, json("detail", "POST only"));
            return;
        }
        JSONObject request = body(exchange);
        if (method.equals("new_phone_number")) {
            newPhoneNumber(exchange, request);
            return;
        }
        Registration reg = registrations.get(request.optString("temp_id"));
        if (reg == null) {
            sendJson(exchange, 404, json("detail", "unknown temp_id"));
            return;
        }
        switch (method) {
            case "verify_phone_number":
                verify(exchange, reg, request.optString("sms_token"));
                break;
            case "resend_sms":
                if (reg.resends >= MAX_RESENDS) {
                    sendJson(exchange, 429, json("detail", "too many requests"));
                    return;
                }
                reg.resends++;
                reg.tries = 0;
                sendCode(reg);
                sendJson(exchange, 200, json());
                break;
            case "check_model_brand":
                checkModelBrand(exchange, reg, request.optString("brand"), request.optString("model"));
                break;
            case "complete":
                complete(exchange, reg, request);
                break;
            default:
                sendJson(exchange, 404, json("detail", "no such method"));
        }
    }

    private void newPhoneNumber(HttpExchange exchange, JSONObject request) throws Exception {
        String phone = request.optString("phone_number");
        if (phone.isEmpty()) {
            sendJson(exchange, 400, json("detail", "phone_number required"));
            return;
        }
        Registration reg = new Registration();
        reg.phone = phone;
        String tempId = UUID.randomUUID().toString();
        registrations.put(tempId, reg);
        sendCode(reg);
        sendJson(exchange, 200, json("temp_id", tempId));
    }

    private void sendCode(Registration reg) {
        reg.code = String.valueOf(10000 + random.nextInt(90000));
        String text = "Privifen:" + reg.code;
        smsByPhone.computeIfAbsent(reg.phone, p -> new CopyOnWriteArrayList<>()).add(text);
        BiConsumer<String, String> sink = smsSink;
        if (sink != null) sink.accept(reg.phone, text);
    }

    private void verify(HttpExchange exchange, Registration reg, String code) throws Exception {
        if (reg.tries >= MAX_TRIES) {
            sendJson(exchange, 429, json("detail", "too many tries"));
        } else if (!reg.code.equals(code)) {
            reg.tries++;
            sendJson(exchange, 401, json("detail", "wrong code"));
        } else {
            reg.verified = true;
            sendJson(exchange, 200, json("already_exists", tokens.hasPhone(reg.phone)));
        }
    }

    private void checkModelBrand(HttpExchange exchange, Registration reg, String brand, String model) throws Exception {
        if (!reg.verified) {
            sendJson(exchange, 401, json("detail", "not verified"));
            return;
        }
        if (!supportedDevices.contains(brand + "/" + model)) {
            sendJson(exchange, 403, json("detail", "device not supported"));
            return;
        }
        JSONArray models = new JSONArray();
        for (String device : supportedDevices) {
            if (device.startsWith(brand + "/")) models.put(device.substring(brand.length() + 1));
        }
        sendJson(exchange, 200, json("items", models));
    }

    private void complete(HttpExchange exchange, Registration reg, JSONObject request) throws Exception {
        if (!reg.verified) {
            sendJson(exchange, 401, json("detail", "not verified"));
            return;
        }
        if (request.optString("name").isEmpty()) {
            sendJson(exchange, 400, json("detail", "name required"));
            return;
        }
        String token = tokens.issue(reg.phone);
        request.put("auth_token", token);
        hubs.put(reg.phone, request);
        registrations.values().remove(reg);
        sendJson(exchange, 200, json("auth_token", token));
    }
}
