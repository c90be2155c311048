package com.tuya.smart.home.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Stand-in for the Tuya home SDK entry point, written from this project's calls, not the vendor's
 * code. There is no cloud behind it: accounts, homes and devices live in memory for the life of the
 * process, and every answer comes later on the main looper, as a cloud answer would. A run puts
 * devices in pairing mode (putInPairingMode); an EZ pairing started then finds them and adds them to
 * the home its token was given for. A removed device leaves its home and is back in pairing mode, as
 * a Tuya device resets when it is removed.
 */
public final class TuyaHomeSdk {
    /** The error code the project reads as "pairing timed out". */
    private static final String ACTIVATOR_TIMEOUT = "1006";

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<Long, HomeBean> homes = new HashMap<>();
    private static final Map<String, Long> tokenHomes = new HashMap<>();
    private static final Map<String, Pairable> inPairingMode = new LinkedHashMap<>();
    private static long lastHomeId;

    /** What a device in pairing mode tells about itself. */
    private record Pairable(String mac, String category, String name) {
    }

    private static final class Account {
        final User user;
        final String password;
        long homeId;

        Account(User user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    private TuyaHomeSdk() {
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /** Nothing to set up: the stand-in keeps no files and opens no connections. */
    public static void init(Application application) {
    }

    /** The stand-in has no extra logging to switch. */
    public static void setDebugMode(boolean debug) {
    }

    public static UserInstance getUserInstance() {
        return new UserInstance();
    }

    public static HomeInstance newHomeInstance(long homeId) {
        return new HomeInstance(homeId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new DeviceInstance(devId);
    }

    public static ActivatorInstance getActivatorInstance() {
        return new ActivatorInstance();
    }

    /**
     * Puts a device in pairing mode, as holding its button does: the next EZ pairing finds it.
     * category is Tuya's ("wnykq" or "qt" for an IR blaster).
     */
    public static void putInPairingMode(String mac, String category, String name) {
        synchronized (accounts) {
            inPairingMode.put(mac, new Pairable(mac, category, name));
        }
    }

    public static final class UserInstance {
        /**
         * An unknown uid is registered with the given password; a known one logs in only with the
         * password it was registered with. With createHome, an account without a home gets one.
         */
        public void loginOrRegisterWithUid(String countryCode, String uid, String password, boolean createHome, IUidLoginCallback callback) {
            synchronized (accounts) {
                Account account = accounts.get(uid);
                if (account == null) {
                    account = new Account(new User(UUID.randomUUID().toString(), uid), password);
                    accounts.put(uid, account);
                } else if (!Objects.equals(account.password, password)) {
                    main().post(() -> callback.onError("USER_PASSWD_WRONG", "wrong password for " + uid));
                    return;
                }
                if (account.homeId == 0 && createHome) {
                    account.homeId = ++lastHomeId;
                    homes.put(account.homeId, new HomeBean());
                }
                User user = account.user;
                long homeId = account.homeId;
                main().post(() -> callback.onSuccess(user, homeId));
            }
        }
    }

    public static final class HomeInstance {
        private final long homeId;

        HomeInstance(long homeId) {
            this.homeId = homeId;
        }

        public void getHomeDetail(ITuyaHomeResultCallback callback) {
            HomeBean home;
            synchronized (accounts) {
                home = homes.get(homeId);
            }
            if (home == null) main().post(() -> callback.onError("HOME_NOT_EXIST", "no home " + homeId));
            else main().post(() -> callback.onSuccess(home));
        }
    }

    /** A device of a home: it reports nothing; removing it takes it out of its home. */
    private static final class DeviceInstance implements ITuyaDevice {
        private final String devId;

        DeviceInstance(String devId) {
            this.devId = devId;
        }

        @Override
        public void registerDevListener(IDevListener listener) {
        }

        /** Fails only for a device no home has. */
        @Override
        public void removeDevice(IResultCallback callback) {
            main().post(() -> {
                boolean removed = false;
                synchronized (accounts) {
                    for (HomeBean home : homes.values()) {
                        for (DeviceBean bean : new ArrayList<>(home.getDeviceList())) {
                            if (!bean.devId.equals(devId)) continue;
                            home.getDeviceList().remove(bean);
                            inPairingMode.put(bean.mac, new Pairable(bean.mac, bean.category, bean.name));
                            removed = true;
                        }
                    }
                }
                if (callback == null) return;
                if (removed) callback.onSuccess();
                else callback.onError("DEVICE_NOT_EXIST", "no device " + devId);
            });
        }
    }

    public static final class ActivatorInstance {
        /** A token is given for a home the stand-in keeps; any other home id fails. */
        public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
            String token = UUID.randomUUID().toString();
            boolean known;
            synchronized (accounts) {
                known = homes.containsKey(homeId);
                if (known) tokenHomes.put(token, homeId);
            }
            if (known) main().post(() -> callback.onSuccess(token));
            else main().post(() -> callback.onFailure("HOME_NOT_EXIST", "no home " + homeId));
        }

        /**
         * The devices in pairing mode when the pairing starts join the home of the builder's token
         * and are reported, each online with an id made from its MAC; with none, the pairing ends
         * with a timeout error after the builder's timeout.
         */
        public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
            Handler handler = main();
            Runnable timeout = () -> builder.getListener().onError(ACTIVATOR_TIMEOUT, "no device found in " + builder.getTimeOut() + " s");
            Runnable activate = () -> {
                List<DeviceBean> found = new ArrayList<>();
                synchronized (accounts) {
                    HomeBean home = homes.get(tokenHomes.get(builder.getToken()));
                    if (home != null) {
                        for (Pairable device : inPairingMode.values()) {
                            DeviceBean bean = new DeviceBean();
                            bean.mac = device.mac();
                            bean.uuid = device.mac().replace(":", "");
                            bean.devId = "bf" + bean.uuid;
                            bean.name = device.name();
                            bean.category = device.category();
                            bean.isOnline = true;
                            home.getDeviceList().add(bean);
                            found.add(bean);
                        }
                        inPairingMode.clear();
                    }
                }
                if (found.isEmpty()) handler.postDelayed(timeout, builder.getTimeOut() * 1000);
                for (DeviceBean bean : found) builder.getListener().onActiveSuccess(bean);
            };
            return new ITuyaActivator() {
                @Override
                public void start() {
                    handler.post(activate);
                }

                @Override
                public void stop() {
                    handler.removeCallbacks(activate);
                    handler.removeCallbacks(timeout);
                }

                @Override
                public void onDestroy() {
                    handler.removeCallbacks(activate);
                    handler.removeCallbacks(timeout);
                }
            };
        }
    }
}
