package com.privifen.tvboxhub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.firebase.FirebaseApp;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.views.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.CloudServerStandIn;
import standin.RegistryStandIn;
import standin.SmsDelivery;
import standin.TokenStore;
import standin.UpdateServerStandIn;

/**
 * Runs the app under Robolectric as Android would: the launcher activity first, every activity and
 * service the app starts after it, the core service bound in-process, and the stand-ins of the hub's
 * hosts (cloud, registry, update server) on 127.0.0.1, with every fixed address pointed at them.
 * Each test class runs in a JVM of its own (surefire reuseForks=false), as each start of the app
 * is a process of its own.
 */
public class HubRun implements AutoCloseable {
    public final TokenStore tokens = new TokenStore();
    public final RegistryStandIn registry = new RegistryStandIn(tokens, 0);
    public final UpdateServerStandIn update = new UpdateServerStandIn(0);
    public final CloudServerStandIn cloud = new CloudServerStandIn(tokens, 0);
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Activity> activities = new ArrayList<>();
    /** The core service: bound in-process like on Android, created and started when the app starts it. */
    public final ServiceController<SmartHomeCoreService> service;
    private boolean serviceStarted;
    /** The other services the app started, by class name, kept alive as Android keeps a started service. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    public HubRun() throws Exception {
        registry.start();
        update.start();
        cloud.start();
        System.setProperty("hub.registry.url", registry.getUrl());
        System.setProperty("hub.update.url", update.getUrl() + "/");
        System.setProperty("hub.cloud.url", cloud.getUrl());
        System.setProperty("hub.udp.broadcast.address", "127.0.0.1");
        System.setProperty("esptouch.broadcast.address", "127.0.0.1");
        // the registry knows the box this run plays, and its SMS reach the hub as incoming SMS do
        registry.supportDevice(Build.MANUFACTURER, Build.MODEL);
        registry.setSmsSink((phone, text) -> new Handler(Looper.getMainLooper()).post(() -> SmsDelivery.deliver(app, "+98300000", text)));
        // Android runs the manifest's FirebaseInitProvider when the process starts; Robolectric runs no provider
        FirebaseApp.initializeApp(app);
        // every installed app has its signing certificate, which Robolectric's package lacks
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x30, 0x03, 0x02, 0x01, 0x01})};
        Intent intent = new Intent(app, SmartHomeCoreService.class);
        service = Robolectric.buildService(SmartHomeCoreService.class, intent);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SmartHomeCoreService.class), service.get().onBind(intent));
    }

    /**
     * The hub's profile is a trial until the code stores otherwise, and a trial hub opens no local
     * server and no cloud connection. Runs of what lies behind that check begin there: the local
     * message handler and the cloud manager are built as for a bought hub before the service starts,
     * and the service then takes those instances.
     */
    public HubRun behindTrialCheck() {
        LocalMessageHandler.getInstance(app, false);
        // the service answers the cloud once it has built its managers, as when it builds this itself
        cloud.hold(true);
        ServerCommunicationManager.getInstance(app, service.get(), 0, false);
        return this;
    }

    /** Pumps the main looper until the condition holds or the time is up; returns the condition. */
    public boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) return false;
            pump(20);
        }
        return true;
    }

    /** Stores the profile a finished registration leaves (RegisterActivity stores the same values). */
    public HubRun registered(String phoneNumber) {
        ProfileManager profile = ProfileManager.getInstance(app);
        profile.setPhoneNumber(phoneNumber);
        profile.setFamilyName("Home");
        profile.setAuthToken(tokens.issue(phoneNumber));
        profile.setRegistered(true);
        return this;
    }

    /** What the OS does when the person says yes to every permission the app's manifest asks for. */
    public HubRun grantPermissions() throws PackageManager.NameNotFoundException {
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        return this;
    }

    /** Reports the hub on one 2.4 GHz Wi-Fi network, with the given SSID and the address 127.0.0.1. */
    public HubRun wifi(String ssid) throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf(wifi).setBSSID("02:00:00:00:00:aa");
        shadowOf(wifi).setNetworkId(1);
        shadowOf(wifi).setFrequency(2437);
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        return this;
    }

    /** The media store of the OS: indexes the audio files in the folders of the given storage, which the media player can play. */
    public HubRun music(File storage) {
        MediaIndex.storage = storage;
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        return this;
    }

    /** Starts the launcher activity and follows what it starts for the given time. */
    public Activity launch(long millis) throws InterruptedException {
        start(Robolectric.buildActivity(SplashActivity.class));
        pump(millis);
        return current();
    }

    public Activity current() {
        return activities.get(activities.size() - 1);
    }

    /** Starts the core service as the home page does, and returns it once it is running. */
    public SmartHomeCoreService startService() {
        if (!serviceStarted) {
            serviceStarted = true;
            // onCreate without the controller's looper run, so the binding arrives after onStartCommand
            service.get().onCreate();
        }
        service.startCommand(0, 1);
        cloud.hold(false);
        return service.get();
    }

    public boolean isServiceStarted() {
        return serviceStarted;
    }

    /**
     * Runs the main looper, its clock following real time, while real sockets and threads work. Each turn the
     * clock moves to the real time and the tasks due then run; where frames wait for their vsync (the start),
     * frames that cost more real time than they cover (an endless animation's) are dropped as on a busy device.
     */
    public void pump(long millis) throws InterruptedException {
        long last = System.currentTimeMillis();
        long end = last + millis;
        do {
            follow();
            long now = System.currentTimeMillis();
            ShadowSystemClock.advanceBy(Duration.ofMillis(now - last));
            shadowOf(Looper.getMainLooper()).idle();
            last = now;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Does what Android does with the activities and services the app asked to start. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            // resolved against the manifest as Android does, an implicit intent (Firebase's) included
            ResolveInfo resolved = app.getPackageManager().resolveService(next, 0);
            if (resolved == null) continue;
            if (SmartHomeCoreService.class.getName().equals(resolved.serviceInfo.name)) {
                startService();
            } else {
                services.computeIfAbsent(resolved.serviceInfo.name, this::createService).withIntent(next).startCommand(0, 1);
            }
        }
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            follow(next);
        }
        for (Activity activity : new ArrayList<>(activities)) {
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                follow(next);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void follow(Intent intent) {
        if (intent.getComponent() == null) return;
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            start(Robolectric.buildActivity(type, intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> createService(String name) {
        try {
            return Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the activity, starts what its onCreate asked to start, then runs it on to visible. */
    private void start(ActivityController<? extends Activity> controller) {
        activities.add(controller.create().get());
        follow();
        controller.start().postCreate(null).resume().visible();
    }

    @Override
    public void close() {
        cloud.stop();
        registry.stop();
        update.stop();
    }
}
