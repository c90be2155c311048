package com.privifen.tvboxhub.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BindListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientAuthResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.EmptyMessageResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.LogListResponseV2;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.UserListResponse;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageHandler;
import com.privifen.tvboxhub.communication.localSocket.LocalMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.ServerMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.socket.ServerCommunicationManager;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientLogListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientAuthenticateRequest;
import com.privifen.tvboxhub.communication.serverCommunication.types.ClientAuthResponseStatus;
import com.privifen.tvboxhub.core.CreditManager;
import com.privifen.tvboxhub.core.SmartHomeConfiguration;
import com.privifen.tvboxhub.core.automation.AutomationManager;
import com.privifen.tvboxhub.core.hardware.HardwareController;
import com.privifen.tvboxhub.core.hardware.HardwareListener;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice;
import com.privifen.tvboxhub.core.musicPlayer.MusicPlayerManager;
import com.privifen.tvboxhub.core.network.NetworkConnectionMonitor;
import com.privifen.tvboxhub.core.network.NetworkUsageObject;
import com.privifen.tvboxhub.core.room.RoomManager;
import com.privifen.tvboxhub.core.scenario.ScenarioManager;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;
import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.core.versionController.HubVersionController;
import com.privifen.tvboxhub.database.DatabaseHandler;
import com.privifen.tvboxhub.log.LogManager;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.udp.UdpDiscovery;
import com.privifen.tvboxhub.utility.NetworkUtil;
import com.privifen.tvboxhub.utility.TimeManager;

import io.sentry.Sentry;
import java.util.Date;
import java.util.List;

public class SmartHomeCoreService extends Service implements ServerMessageListener, LocalMessageListener, HardwareListener, UserManager.UserManagerListener, AutomationManager.AutomationListener, ScenarioManager.ScenarioManagerListener, RecognitionListener, CreditManager.CreditListener, HubVersionController.HubVersionControllerListener, NetworkConnectionMonitor.NetworkListener, DefaultUpgradeDownloadStateListener.MessageSender, RoomManager.RoomManagerListener {
    private static final String TAG = ".SmartHomeCoreService";
    private static SmartHomeCoreService instance;
    private final IBinder mBinder = new SmartHomeCoreService.LocalBinder();
    SpeechRecognizer speech;
    boolean plugState;
    DatabaseHandler dbHandler;
    HardwareController mHardwareController;
    AutomationManager automationManager;
    CountDownTimer liveTimer;
    public UserManager mUserManager;
    CreditManager mCreditManager;
    ScenarioManager mScenarioManager;
    RoomManager mRoomManager;
    ServerCommunicationManager mServerManager;
    CountDownTimer powerLogTimer;
    CountDownTimer pingLocalClientTimer;
    CountDownTimer netTimer;
    NetworkConnectionMonitor wifiConnectionMonitor;
    ProfileManager mProfileManager;
    private LogManager mLogManager;
    boolean is_running = false;
    HubVersionController.UpgradeDownloadStatusListener upgradeDownloadStatusListener;
    HubVersionController versionController;
    private LocalMessageHandler mLocalMessageHandler;
    BroadcastReceiver coreServiceReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("localAlarm")) {
                if (intent.getAction().equals("expireTrial")) {
                    Log.d(".SmartHomeCoreService", "onReceive: onFinish");
                    SmartHomeCoreService.this.trialVersionExpired();
                } else if (intent.getAction().equals("HinaVoice")) {
                    ListenToVoice();
                } else if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED) || intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                    if (musicPlayer != null) musicPlayer.usbEventOccurred();
                }
            }
        }
    };
    MediaPlayer mPlayer;
    private MusicPlayerManager musicPlayer;
    private UdpDiscovery udpDiscovery;

    public void ListenToVoice() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 500);
        speech.startListening(intent);
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        Log.d(".SmartHomeCoreService", "onCreate: service");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(".SmartHomeCoreService", "onStartCommand: service");
        setupRootAccess();
        enableWifiAsRoot(getApplicationContext());
        if (!is_running) {
            mPlayer = MediaPlayer.create(this, R.raw.voice_error);
            speech = SpeechRecognizer.createSpeechRecognizer(this);
            speech.setRecognitionListener(this);
            mProfileManager = ProfileManager.getInstance(this);
            Sentry.setExtra("phoneNumber", mProfileManager.getPhoneNumber());
            mCreditManager = CreditManager.getInstance(mProfileManager, this);
            dbHandler = DatabaseHandler.getInstance(this, -1);
            mLogManager = LogManager.getInstance(this, dbHandler);
            mLocalMessageHandler = LocalMessageHandler.getInstance(this, mProfileManager.isTrial());
            mLocalMessageHandler.registerMessageListener(this);

            PackageManager pm = getPackageManager();
            int appVersion = 0;
            try {
                appVersion = pm.getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            mUserManager = UserManager.getInstance(this, dbHandler, this);
            mHardwareController = HardwareController.getInstance(this, dbHandler, this);
            mScenarioManager = ScenarioManager.getInstance(dbHandler, this, mHardwareController.getPairedDeviceList());
            Date lastLiveTime = null;
            if (mProfileManager.getLastLiveTime() != null && mProfileManager.getLastLiveTime().length() > 10) {
                lastLiveTime = TimeManager.convertStringToDate(mProfileManager.getLastLiveTime(), "yyyy-MM-dd HH:mm:ss");
            }
            automationManager = AutomationManager.getInstance(dbHandler, this, this, this, mCreditManager, mProfileManager, lastLiveTime);

            mRoomManager = RoomManager.Companion.getInstance(this);
            mRoomManager.setListener(this);
            versionController = new HubVersionController(this, this);
            musicPlayer = MusicPlayerManager.Companion.getInstance(this);

            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = this.registerReceiver(null, ifilter);
            int chargePlug = -10;
            if (batteryStatus != null) {
                chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            }
            plugState = chargePlug == BatteryManager.BATTERY_PLUGGED_USB || chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
            IntentFilter filter2 = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(null, filter2);


            mServerManager = ServerCommunicationManager.getInstance(this, this, appVersion, mProfileManager.isTrial());
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "getInstanceId failed", task.getException());
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            mProfileManager.setPushNotificationId(token);
                        }
                    });

            SetupUDP();
            is_running = true;
            SmartHomeConfiguration.appIsRunning = true;
            broadcastToUiNetworkConnection(NetworkUtil.getConnectivityStatusString(this) != 0);
            setupPingLocalUser();

            IntentFilter intentFilter = new IntentFilter("localAlarm");
            intentFilter.addAction("HinaVoice");
            intentFilter.addAction("expireTrial");
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            registerReceiver(coreServiceReceiver, intentFilter);

            updateUnboundedPowerLog();
            String savedVersion = mProfileManager.getHubApplicationVersion();
            try {
                String hubCurrentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                if (savedVersion != null) {
                    if (!hubCurrentVersion.equals(savedVersion)) {
                        mLogManager.hubVersionChanged(hubCurrentVersion);
                        mProfileManager.setHubApplicationVersion(hubCurrentVersion);
                    }
                } else {
                    mProfileManager.setHubApplicationVersion(hubCurrentVersion);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            liveTimer = new CountDownTimer(25000, 2500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    mProfileManager.setLastLiveTime(TimeManager.getInstance().getCurrentTime());
                    Date today = new Date();
                    long currentDate = today.getTime();
                    Date userRegDate = mProfileManager.getStartTrialDate();
                    long regDate = userRegDate.getTime();
                    for (int i = 0; i < 720; i++) {
                        regDate += (3600 * 1000);
                    }

                    if (mProfileManager.isTrial() && currentDate > regDate) {
                        Intent i = new Intent("expireTrial");
                        instance.sendBroadcast(i);
                    } else {
                        liveTimer.start();
                    }
                }
            };
            liveTimer.start();
        }

        Intent intentSetupEnd = new Intent("serviceSetup");
        sendBroadcast(intentSetupEnd);
        if (!mProfileManager.isTrial()) {
            netTimer = new CountDownTimer(21600000, 4320000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    NetworkUsageObject obj = new NetworkUsageObject();
                    obj.setDate(new Date());
                    obj.setRx((double) TrafficStats.getTotalRxBytes() / 1024);
                    obj.setTx((double) TrafficStats.getTotalTxBytes() / 1024);
                    obj.setUidRx((double) TrafficStats.getUidRxBytes(getApplicationInfo().uid) / 1024);
                    obj.setUidTx((double) TrafficStats.getUidTxBytes(getApplicationInfo().uid) / 1024);
                    mServerManager.sendNetworkUsage(obj);
                    netTimer.start();
                }
            };
        }


        wifiConnectionMonitor = new NetworkConnectionMonitor(this, this);
        checkPeriodicDeviceFirmwareVersion();
        mHardwareController.initializeScenarioSwitches(mScenarioManager.getAllScenario());
        getApplicationContext().getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, volumeContentObserver);

        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (musicPlayer != null) musicPlayer.destroy();
        getApplicationContext().getContentResolver().unregisterContentObserver(volumeContentObserver);
    }

    public void checkPeriodicDeviceFirmwareVersion() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (HomeDevice dev : mHardwareController.getPairedDeviceList()) {
                    if (dev instanceof WifiDevice) {
                        sendUpdateDeviceRequest(dev);

                    } else break;

                }
                handler.postDelayed(this, 1000 * 60 * 60 * 24);
            }
        }, 60000);
    }

    private void trialVersionExpired() {
        ProfileManager.getInstance(instance).clearData();
        ProfileManager.getInstance(instance).setRegistered(false);
        dbHandler.resetDatabase();
        Intent restartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        restartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        instance.startActivity(restartActivity);
        instance.stopSelf();
        instance.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    private void updateUnboundedPowerLog() {
        List<HomeDevice> devices = mHardwareController.getPairedDeviceList();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).hasPower()) {
                Date lastDate = null;
                if (mProfileManager.getLastLiveTime() != null && mProfileManager.getLastLiveTime().length() > 10) {
                    lastDate = TimeManager.convertStringToDate(mProfileManager.getLastLiveTime(), "yyyy-MM-dd HH:mm:ss");
                }
                if (lastDate == null) {
                    lastDate = new Date();
                }
                Date newDate = new Date(lastDate.getTime() + 25000);
                mLogManager.updatePowerToDate((WifiDevice) devices.get(i), TimeManager.convertDateToString(newDate, "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

    private void setupPowerSyncTimer() {
        powerLogTimer = new CountDownTimer(300000, 30000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                sendPowerLogsToServer(null);
                powerLogTimer.start();
            }
        };
        powerLogTimer.start();
    }

    private void setupPingLocalUser() {
        pingLocalClientTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                List<UserObj> users = mUserManager.getOnlineLocalUser();
                for (int i = 0; i < users.size(); i++) {
                    int counter = users.get(i).incrementPingPongCounter();
                    if (counter > 2) {
                        users.get(i).closeLocalConnection();
                    }
                }
                mLocalMessageHandler.sendPingToUsers(users);
                pingLocalClientTimer.start();
            }
        };
        pingLocalClientTimer.start();
    }

    private boolean isConnectServer = false;

    @Override
    public void onServerConnectionChanged(boolean isConnected) {
        if (isConnectServer != isConnected) {
            mLogManager.serverConnectionChangeLog(isConnected);
            isConnectServer = isConnected;
            broadcastToUiServerConnection(isConnected);
        }
        mHardwareController.privifenServerConnectionChanged(isConnected);
    }

    @Override
    public void onGatewayNotRegister() {
        ProfileManager.getInstance(this).clearData();

        ProfileManager.getInstance(this).setRegistered(false);
        dbHandler.resetDatabase();
        Intent intent = getBaseContext().getPackageManager().
                getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        onDestroy();
        stopSelf();
    }

    @Override
    public void onServerRegisterClient(UserObj user) {
        if (user.getToken().length() < 5) return;
        EmptyMessageResponse response = new EmptyMessageResponse();
        mServerManager.sendMessageToClient(response, user.getServerToken(), ClientMessageEvent.REGISTER_REQUEST_EVENT);
        Integer protocolVersion = mUserManager.getNegotiateProtocolVersion(user.getServerToken());
        if (mUserManager.isAuthenticatedUserToken(user.getToken(), null, user.getServerToken(), protocolVersion) == ClientAuthResponseStatus.NOT_REGISTER) {
            user.setRegisterDateTime(TimeManager.convertDateToString(TimeManager.getInstance().getCurrentTimeWithTime(), "yyyy-MM-dd HH:mm:ss"));
            newRegisterClient(user);
        } else {
            ClientAuthResponseStatus status = mUserManager.isAuthenticatedUserToken(user.getToken(), null, user.getServerToken(), protocolVersion);
            ClientAuthResponse authResponse = new ClientAuthResponse();
            authResponse.setStatus(status);
            if (status.getValue() == ClientAuthResponseStatus.OK.getValue()) {
                mUserManager.setServerUseronline(user.getServerToken(), true);
                authResponse.setUuid(String.valueOf(user.getId()));
            }
            mServerManager.sendMessageToClient(authResponse, user.getServerToken(), ClientMessageEvent.AUTHENTICATE_EVENT);
        }
    }

    private void newRegisterClient(UserObj user) {

        mUserManager.addNewUser(user);
        UserObj newCreator = mUserManager.getUserFromToken(user.getToken());
        mLogManager.userWantToJoinHome(newCreator);
        Intent intent = new Intent();
        intent.setAction("REGISTER_USER");
        sendBroadcast(intent);
        broadcastUserList();
    }

    @Override
    public void onServerAuthenticateClient(ClientAuthenticateRequest msg, String serverToken) {
        ClientAuthResponse response = new ClientAuthResponse();
        Integer protocolVersion = mUserManager.getNegotiateProtocolVersion(serverToken);
        ClientAuthResponseStatus status = mUserManager.isAuthenticatedUserToken(msg.getToken(), null, serverToken, protocolVersion);
        response.setStatus(status);
        if (status == ClientAuthResponseStatus.OK) {
            response.setUuid(String.valueOf(mUserManager.getUserFromServerToken(serverToken).getId()));
        }
        mServerManager.sendMessageToClient(response, serverToken, ClientMessageEvent.AUTHENTICATE_EVENT);
        if (status == ClientAuthResponseStatus.OK) {
            mUserManager.setServerUseronline(serverToken, true);
            broadcastToUiUserProfileChanged();
        }
    }

    @Override
    public void onServerGetLogListReceived(ClientLogListRequest msg, String serverToken) {
        UserObj user = mUserManager.getUserFromServerToken(serverToken);
        if (user == null) return;
        if (user.getNegotiatedProtocolVersion() < 35) return;
        LogListResponseV2 response = new LogListResponseV2(msg.getLanguage());
        response.setLogs(mLogManager.requestLog(
                msg.getId(),
                msg.getDevices(),
                msg.getUsers(),
                msg.getAutomations(),
                msg.getScenarios(),
                msg.getRooms(),
                msg.getStartTime(),
                msg.getEndTime()));
        response.setClientRequest(msg);
        mServerManager.sendMessageToClient(response, serverToken, ClientMessageEvent.GET_LOG_LIST_EVENT);
    }

    @Override
    public void onServerGetUserListReceived(String serverToken) {
        UserListResponse response = mUserManager.getUsersList();
        mServerManager.sendMessageToClient(response, serverToken, ClientMessageEvent.GET_USER_LIST_EVENT);
    }

    @Override
    public void onServerGetBindListReceived(String serverToken) {
        BindListResponse response = new BindListResponse();
        response.setBinds(automationManager.getAutomationList());
        mServerManager.sendMessageToClient(response, serverToken, ClientMessageEvent.GET_BIND_LIST_EVENT);
    }

    @Override
    public void onServerGetDeviceListReceived(String serverToken) {
        sendDeviceList(serverToken);
    }

    ContentObserver volumeContentObserver = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (musicPlayer != null) musicPlayer.volumeOfAndroidChanged();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }
    };
}
