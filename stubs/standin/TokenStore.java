// Stand-in, for runs and tests on this machine: the auth tokens shared by the registry and cloud stand-ins.
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Auth tokens the registry stand-in issued at /complete, each bound to the hub owner's phone number.
 * The cloud stand-in accepts a hub's auth_gw only with one of these.
 */
public class TokenStore {
    private final Map<String, String> phoneByToken = new ConcurrentHashMap<>();

    public String issue(String phoneNumber) {
        String token = UUID.randomUUID().toString().replace("-", "");
        phoneByToken.put(token, phoneNumber);
        return token;
    }

    public boolean isValid(String token) {
        return token != null && phoneByToken.containsKey(token);
    }

    public String phoneOf(String token) {
        return token == null ? null : phoneByToken.get(token);
    }

    public boolean hasPhone(String phoneNumber) {
        return phoneByToken.containsValue(phoneNumber);
    }

    public void revoke(String token) {
        phoneByToken.remove(token);
    }
}
