/*
 * Models one automation rule, pairing a condition (a time of day or a numeric event from a paired
 * device) with an action (a device command, push notification, email, SMS or call), plus an
 * optional delay, an active time window and an enable flag. The JSON constructor and toJson share
 * one set of wire keys, and equals compares the toJson output with the id removed. The text
 * generators look up devices in the service's paired list by uuid and map event codes through each
 * device type's event enum to build Persian and English sentences. Drawable-name getters choose
 * list icons, and a 70-second flag marks time rules that have just run.
 */
package com.privifen.tvboxhub.core.bind;

import android.os.CountDownTimer;

import com.privifen.tvboxhub.core.bind.enums.BindActionType;
import com.privifen.tvboxhub.core.bind.enums.BindConditionType;
import com.privifen.tvboxhub.core.bind.enums.RepeatType;
import com.privifen.tvboxhub.core.hardware.ble.devices.DoorSensorDevice;
import com.privifen.tvboxhub.core.hardware.ble.devices.MotionSensorDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.PlugWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.curtain.CurtainDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.DpstWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.FourPoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.SinglePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.lamp.ThreePoleSwitchDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.relay.RelayWifiDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.SednaThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenEventType;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.utility.Utilities;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable so rules can be passed as a whole object, and Comparable by id only; two rules with
 * equal ids order as equal even when every other field differs, so the natural ordering does not
 * agree with equals(BindObj).
 */
public class BindObj implements Serializable, Comparable<BindObj> {

    private static final String TAG = ".BindObj";

    /**
     * Numeric identity of the rule. compareTo orders by it, and equals removes it from both JSON
     * forms before comparing, so copies of one rule with different ids still compare equal.
     */
    private long id;
    private String name;
    /**
     * TIME or DEVICE. It chooses which source fields toJson writes and which branch each text
     * generator takes. It stays null when the JSON source_type is neither 0 nor 1, and toJson
     * calls getValue on it, so it must be set before serializing.
     */
    private BindConditionType sourceType;
    /**
     * Written by toJson for DEVICE conditions and read by getConditionDrawableName. The JSON
     * constructor never assigns it, so a rule parsed from JSON needs setSourceDeviceType before
     * toJson, which calls getValue on it for device conditions.
     */
    private HomeDeviceType sourceDeviceType;
    private HomeDeviceType destDeviceType;
    /**
     * Time text for TIME conditions. No code here parses it; both generators insert it verbatim
     * into the sentence.
     */
    private String source_time;
    private String sourceDeviceUuid;
    /**
     * Raw event code for the source device. It only has meaning together with the device type: the
     * generators compare it against getValue() of that type's event enum, so one number can mean a
     * different event on a switch, a plug or a curtain.
     */
    private int event_source;
    private BindActionType destinationType;
    private String destinationDeviceUuid;
    /**
     * Event code for the destination device, read the same way as event_source. The JSON
     * constructor treats -1 as a state-based action and only then reads the destination_state
     * object into deviceStateAction.
     */
    private int event_destination;
    private String email;
    /**
     * Shared by CALL and SMS actions; both parse it from the same phone_number key and serialize
     * it back under that key.
     */
    private String callNumber;
    /**
     * Start and end of the active window. Null means no window; toJson writes each one only when
     * it is non-null, and the JSON constructor fills them only when duration_enabled is true.
     */
    private String from_time = null;
    private String end_time = null;
    /**
     * Delay before the action, in seconds, as the text generators show by splitting it with 3600
     * and 60. It works together with delayEnable: toJson overwrites delay with 0 whenever
     * delayEnable is false.
     */
    private int delay;
    private boolean delayEnable;
    private boolean periodEnable;
    /**
     * Defaults to ALWAYS. Neither the JSON constructor nor toJson touches it, so it survives only
     * through the setter and Java serialization.
     */
    private RepeatType repeat_type = RepeatType.ALWAYS;
    private boolean enable = true;

    /**
     * Cached outputs of the text generators. They stay null until setupText or a generator runs,
     * and they are not refreshed on their own when the device list or the rule changes.
     */
    private String persianText;
    private String englishText;
    private String schedulePersianText;
    private String scheduleEnglishText;
    /**
     * Kept only in memory and through the setter; toJson does not write it, so equals ignores it.
     */
    private String uuid;
    /**
     * Only setNotifyFromServer assigns it, and the JSON constructor leaves it false. toJson writes
     * it only for CALL and SMS actions.
     */
    private boolean notifyFromServer = false;

    /**
     * Each optional numeric field has a has-flag next to it. The flag, not the sentinel value
     * (UNKNOWN or -1), decides whether toJson writes the field, so a real reading of -1 can still
     * be stored and sent.
     */
    private Utilities.Comparison temperatureComparison = Utilities.Comparison.UNKNOWN;
    private boolean hasTemperatureComparison = false;
    /**
     * Threshold for a thermostat temperature condition. It is read together with
     * temperatureComparison to build phrases such as rising above 25.0.
     */
    private float sourceTemperature = -1;
    private boolean hasSourceTemperature = false;

    /**
     * Target set point for a thermostat CHANGE_SET_POINT action. hasDestinationSetPoint tells
     * whether it was supplied.
     */
    private float destinationSetPoint = -1;
    private boolean hasDestinationSetPoint = false;
    /**
     * Extra action argument whose meaning depends on the thermostat action: a mode value, a fan
     * speed value, or for CHANGE_POWER 1 for on and any other value, including the -1 default, for
     * off.
     */
    private int destinationEventDetail = -1;
    private boolean hasDestinationEventDetail = false;

    /**
     * Nested state payload for state-based device actions. It is kept only when the event code is
     * -1 (JSON path) or the object is non-empty (setter path), and the flag controls whether
     * toJson writes it.
     */
    private JSONObject deviceStateAction;
    private boolean hasDeviceStateAction = false;
    /**
     * Sub-type codes for the source and destination devices, -1 when unset. No code here reads
     * them, and toJson does not serialize them.
     */
    private int srcSubDeviceType = -1;
    private int destSubDeviceType = -1;

    /**
     * Leaves every field at its declared default. Callers must still set sourceType and
     * destinationType, plus the matching device types for DEVICE branches, before toJson, because
     * it calls getValue on each of them.
     */
    public BindObj() {
    }

    /**
     * Fills the rule from a JSON string in a fixed order: id, name, source branch, destination
     * branch, period, delay, enable. Keys inside a chosen branch are required: a missing one
     * throws JSONException, which ends parsing at that point and leaves every later field at its
     * default. For example, source_type 1 without mac_source leaves the destination, delay and
     * enable unparsed.
     */
    public BindObj(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has(ID_KEY)) {
                // The id goes through getInt and is then widened to the long field.
                setId(jsonObject.getInt(ID_KEY));
            }
            if (jsonObject.has(NAME_KEY)) {
                setName(jsonObject.getString(NAME_KEY));
            }

            if (jsonObject.has(SOURCE_TYPE_KEY)) {
                // Source codes are fixed here: 0 selects TIME and needs source_time; 1 selects
                // DEVICE and needs mac_source and event_source. Any other code leaves sourceType
                // null and reads no source fields.
                switch (jsonObject.getInt(SOURCE_TYPE_KEY)) {
                    case 0:
                        setSourceType(BindConditionType.TIME);
                        setSource_time(jsonObject.getString(SOURCE_TIME_KEY));
                        break;
                    case 1:
                        setSourceType(BindConditionType.DEVICE);
                        setSourceDeviceUuid(jsonObject.getString(UUID_SOURCE_KEY));
                        setEvent_source(jsonObject.getInt(EVENT_SOURCE_KEY));
                        // Comparison sign and temperature are optional and independent. Each sets
                        // its has-flag only when present, so toJson writes back exactly the keys
                        // that were supplied.
                        if (jsonObject.has(TEMPERATURE_COMPARISON_SIGN_JSON_KEY)) {
                            temperatureComparison = Utilities.Comparison
                                    .fromValue(jsonObject.getInt(TEMPERATURE_COMPARISON_SIGN_JSON_KEY));
                            hasTemperatureComparison = true;
                        }
                        if (jsonObject.has(TEMPERATURE_JSON_KEY)) {
                            // The value is read as a double and narrowed to float; 23.5 stays
                            // 23.5, while values with many decimals lose precision.
                            sourceTemperature = (float) jsonObject.getDouble(TEMPERATURE_JSON_KEY);
                            hasSourceTemperature = true;
                        }
                        break;
                }
            }

            if (jsonObject.has(DESTINATION_TYPE_KEY)) {
                // The integer is mapped through BindActionType.fromValue. Each case reads only the
                // keys its action needs: NOTIFICATION needs none, DEVICE needs mac_destination and
                // event_destination, CALL and SMS need phone_number, and EMAIL needs email.
                switch (BindActionType.fromValue(jsonObject.getInt(DESTINATION_TYPE_KEY))) {
                    case NOTIFICATION:
                        setDestinationType(BindActionType.NOTIFICATION);
                        break;
                    case DEVICE:
                        setDestinationType(BindActionType.DEVICE);
                        setDestinationDeviceUuid(jsonObject.getString(UUID_DESTINATION_KEY));
                        setEvent_destination(jsonObject.getInt(EVENT_DESTINATION_KEY));
                        // Detail and set point are optional thermostat arguments, flagged when
                        // present so they round-trip through toJson.
                        if (jsonObject.has(DESTINATION_EVENT_DETAIL_JSON_KEY)) {
                            destinationEventDetail = jsonObject.getInt(DESTINATION_EVENT_DETAIL_JSON_KEY);
                            hasDestinationEventDetail = true;
                        }
                        if (jsonObject.has(DESTINATION_SET_POINT)) {
                            destinationSetPoint = (float) jsonObject.getDouble(DESTINATION_SET_POINT);
                            hasDestinationSetPoint = true;
                        }
                        // event_destination was set just above, so this tests the parsed code. For
                        // example, event_destination 5 with a destination_state key ignores the
                        // state, while -1 with the key stores it and sets the flag.
                        if(event_destination == -1 && jsonObject.has(DESTINATION_STATE)) {
                            deviceStateAction = jsonObject.getJSONObject(DESTINATION_STATE);
                            hasDeviceStateAction = true;
                        }
                        break;
                    case CALL:
                        setDestinationType(BindActionType.CALL);
                        setCallNumber(jsonObject.getString(CALL_NUMBER_JSON_KEY));
                        break;
                    case EMAIL:
                        setDestinationType(BindActionType.EMAIL);
                        setEmail(jsonObject.getString(EMAIL_JSON_KEY));
                        break;
                    case SMS:
                        setDestinationType(BindActionType.SMS);
                        setCallNumber(jsonObject.getString(CALL_NUMBER_JSON_KEY));
                        break;
                }
            }
            // The period flag must be read before the block below, which tests isPeriodEnable.
            // When duration_enabled is false or absent, from_time and end_time are ignored even if
            // present.
            if (jsonObject.has(PERIOD_ENABLE_KEY)) {
                setPeriodEnable(jsonObject.getBoolean(PERIOD_ENABLE_KEY));
            }

            if (isPeriodEnable()) {
                // The presence of from_time gates both times. end_time is then required, and if it
                // is missing the JSONException skips delay and enable parsing.
                if (jsonObject.has(FROM_TIME_KEY)) {
                    setFromTime(jsonObject.getString(FROM_TIME_KEY));
                    setEndTime(jsonObject.getString(END_TIME_KEY));
                }
            }

            if (jsonObject.has(DELAY_KEY)) {
                // delayEnable follows from the parsed value: delay 30 enables it, while 0 or a
                // negative number disables it. A later toJson then writes 0 for any disabled
                // delay.
                setDelay(jsonObject.getInt(DELAY_KEY));
                setDelayEnable(getDelay() > 0);
            } else {
                // With no delay key, delay keeps its default 0 and the delay is marked disabled.
                setDelayEnable(false);
            }
            if (jsonObject.has(ENABLE_KEY)) {
                // An absent enable key keeps the default true.
                setEnable(jsonObject.getBoolean(ENABLE_KEY));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats two rules as equal when their serialized JSON strings match after removing the id. It
     * takes a BindObj parameter, so it is an overload: collection lookups such as List.contains
     * and HashSet go through Object.equals instead. Both toJson calls run their side effects,
     * including zeroing delay on any rule whose delayEnable is false.
     */
    public boolean equals(BindObj other) {
        JSONObject otherJson = other.toJson();
        JSONObject thisJson = this.toJson();
        // Both sides drop the id, so only content is compared; uuid, repeat_type, the cached texts
        // and the sub-types never reach the JSON and so never affect the result.
        thisJson.remove(ID_KEY);
        otherJson.remove(ID_KEY);
        if (thisJson.toString().equals(otherJson.toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Serializes the rule using the same keys the JSON constructor reads, writing only the fields
     * that belong to the chosen source and destination branches. It requires non-null sourceType
     * and destinationType, sourceDeviceType for DEVICE conditions and destDeviceType for DEVICE
     * actions, because getValue is called on each of them. JSON errors are printed, and whatever
     * was built so far is returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // accumulate on a key not yet present stores a plain value, and each key is written
            // once here, so every entry behaves like put.
            jsonObject.accumulate(ID_KEY, id);
            jsonObject.accumulate(NAME_KEY, name);
            jsonObject.accumulate(SOURCE_TYPE_KEY, sourceType.getValue());
            jsonObject.accumulate(PERIOD_ENABLE_KEY, periodEnable);
            // A TIME condition writes only source_time. A DEVICE condition writes uuid, device
            // type and event code, plus the optional temperature fields when their flags are set.
            if (sourceType == BindConditionType.TIME) {
                jsonObject.accumulate(SOURCE_TIME_KEY, source_time);
            } else if (sourceType == BindConditionType.DEVICE) {
                jsonObject.accumulate(UUID_SOURCE_KEY, sourceDeviceUuid);
                jsonObject.accumulate(SOURCE_DEVICE_TYPE_KEY, sourceDeviceType.getValue());
                jsonObject.accumulate(EVENT_SOURCE_KEY, event_source);
                if (hasSourceTemperature) {
                    jsonObject.accumulate(TEMPERATURE_JSON_KEY, sourceTemperature);
                }
                if (hasTemperatureComparison) {
                    jsonObject.accumulate(TEMPERATURE_COMPARISON_SIGN_JSON_KEY, temperatureComparison.getValue());
                }
            }
            jsonObject.accumulate(DESTINATION_TYPE_KEY, destinationType.getValue());
            // A DEVICE action writes uuid, event code and device type, then each optional argument
            // whose has-flag is set. The state object is nested as a JSON object, not as a string.
            if (destinationType == BindActionType.DEVICE) {
                jsonObject.accumulate(UUID_DESTINATION_KEY, destinationDeviceUuid);
                jsonObject.accumulate(EVENT_DESTINATION_KEY, event_destination);
                jsonObject.accumulate(DESTINATION_DEVICE_TYPE_KEY, destDeviceType.getValue());
                if (hasDestinationSetPoint) {
                    jsonObject.accumulate(DESTINATION_SET_POINT, destinationSetPoint);
                }
                if (hasDestinationEventDetail) {
                    jsonObject.accumulate(DESTINATION_EVENT_DETAIL_JSON_KEY, destinationEventDetail);
                }
                if(hasDeviceStateAction){
                    jsonObject.accumulate(DESTINATION_STATE, deviceStateAction);
                }
            } else if (destinationType == BindActionType.CALL) {
                jsonObject.accumulate(CALL_NUMBER_JSON_KEY, callNumber);
                jsonObject.accumulate(NOTIFY_FROM_SERVER_JSON_KEY, notifyFromServer);
            } else if (destinationType == BindActionType.EMAIL) {
                jsonObject.accumulate(EMAIL_JSON_KEY, email);
            } else if (destinationType == BindActionType.SMS) {
                jsonObject.accumulate(CALL_NUMBER_JSON_KEY, callNumber);
                jsonObject.accumulate(NOTIFY_FROM_SERVER_JSON_KEY, notifyFromServer);
            }
            // The window times are written whenever they are non-null, whatever periodEnable
            // holds.
            if (from_time != null) {
                jsonObject.accumulate(FROM_TIME_KEY, from_time);
            }
            if (end_time != null) {
                jsonObject.accumulate(END_TIME_KEY, end_time);
            }
            // This changes the field itself as well as the output. For example, delay 45 with
            // delayEnable false writes delay 0, and getDelay returns 0 from then on.
            if (!delayEnable) {
                delay = 0;
            }
            jsonObject.accumulate(DELAY_KEY, delay);
            jsonObject.accumulate(ENABLE_KEY, enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public boolean isNotifyFromServer() {
        return notifyFromServer;
    }

    public void setNotifyFromServer(boolean notifyFromServer) {
        this.notifyFromServer = notifyFromServer;
    }

    /**
     * Builds the Persian sentence in the order condition, separator, delay, action, naming devices
     * by alias. The condition starts as the bare 'if' word and keeps it when the source device is
     * not paired or its event code matches no case. As a side effect it stores persianText and
     * also computes schedulePersianText, so one call refreshes both Persian caches.
     */
    private String generateFaText(SmartHomeCoreService smartHomeCoreService) {
        String source = "اگر ";
        if (getSourceType() == BindConditionType.DEVICE) {
            HomeDevice sourceDevice = null;
            // Linear scan of the paired list with no break, so when several devices share the uuid
            // the last one wins. sourceDevice stays null when the uuid is not paired, and the
            // whole condition branch is then skipped.
            for (int i = 0; i < smartHomeCoreService.getHardwareManager().getPairedDeviceList().size(); i++) {
                if (smartHomeCoreService.getHardwareManager().getPairedDeviceList().get(i).getUuid().equals(getSourceDeviceUuid())) {
                    sourceDevice = smartHomeCoreService.getHardwareManager().getPairedDeviceList().get(i);
                }
            }
            if (sourceDevice != null) {
                // The switch uses the live device's type from the paired list, not the stored
                // sourceDeviceType field, so the wording follows whatever device currently holds
                // that uuid.
                switch (sourceDevice.getDeviceType()) {
                    // Single-pole switch events are matched against the DPST first-switch codes,
                    // so only the FIRST_ON, FIRST_OFF and FIRST_TOGGLE values produce wording.
                    case SINGLE_POLE_SWITCH:
                        source = "اگر " + sourceDevice.getAliasName() + " ";
                        if (getEvent_source() == DpstWifiDevice.DpstEventType.FIRST_ON.getValue()) {
                            source += "روشن شد ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.FIRST_OFF.getValue()) {
                            source += "خاموش شد ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.FIRST_TOGGLE.getValue()) {
                            source += " تغییر کرد ";
                        }
                        break;
                    case PLUG:
                        source = "اگر " + sourceDevice.getAliasName() + " ";
                        if (getEvent_source() == PlugWifiDevice.PlugEventType.ON.getValue()) {
                            source += "روشن شد ";
                        } else if (getEvent_source() == PlugWifiDevice.PlugEventType.OFF.getValue()) {
                            source += "خاموش شد ";
                        } else if (getEvent_source() == PlugWifiDevice.PlugEventType.TOGGLE.getValue()) {
                            source += "تغییر کرد ";
                        }
                        break;
                    // Besides on, off and toggle, a siren condition can fire on power plug-out,
                    // plug-in or either, each with its own phrase.
                    case SIREN:
                        source = "اگر " + sourceDevice.getAliasName() + " ";
                        if (getEvent_source() == SirenEventType.ON.getValue()) {
                            source += "روشن شد ";
                        } else if (getEvent_source() == SirenEventType.OFF.getValue()) {
                            source += "خاموش شد ";
                        } else if (getEvent_source() == SirenEventType.TOGGLE.getValue()) {
                            source += "تغییر کرد ";
                        } else if (getEvent_source() == SirenEventType.PLUG_OUT.getValue()) {
                            source += "از برق قطع شد ";
                        } else if (getEvent_source() == SirenEventType.PLUG_IN.getValue()) {
                            source += "به برق متصل شد ";
                        } else if (getEvent_source() == SirenEventType.TOGGLE_PLUG.getValue()) {
                            source += "به برق متصل شد یا قطع شد ";
                        }
                        break;
                    case MOTION:
                        source = "اگر " + sourceDevice.getAliasName() + " ";
                        if (getEvent_source() == MotionSensorDevice.MotionSourceEventType.MOTION_SENSED.getValue()) {
                            source += "حرکت تشخیص داد ";
                        } else if (getEvent_source() == MotionSensorDevice.MotionSourceEventType.NO_MOTION_SENSED.getValue()) {
                            source += "تشخیص حرکت متوقف شد ";
                        }
                        break;


                    // Multi-pole switches put the switch ordinal before the alias and replace the
                    // whole condition string in each case. An event code outside these cases
                    // leaves the bare initial 'if'.
                    case THREE_POLE_SWITCH:
                        if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_ON.getValue()) {
                            source = "اگر کلید اول " + sourceDevice.getAliasName() + " روشن شد ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_OFF.getValue()) {
                            source = "اگر کلید اول " + sourceDevice.getAliasName() + " خاموش شد ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_TOGGLE.getValue()) {
                            source = "اگر کلید اول " + sourceDevice.getAliasName() + " تغییر کرد ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_ON.getValue()) {
                            source = "اگر کلید دوم " + sourceDevice.getAliasName() + " روشن شد ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_OFF.getValue()) {
                            source = "اگر کلید دوم " + sourceDevice.getAliasName() + " خاموش شد ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_TOGGLE.getValue()) {
                            source = "اگر کلید دوم " + sourceDevice.getAliasName() + " تغییر کرد ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_ON.getValue()) {
                            source = "اگر کلید سوم " + sourceDevice.getAliasName() + " روشن شد ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_OFF.getValue()) {
                            source = "اگر کلید سوم " + sourceDevice.getAliasName() + " خاموش شد ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_TOGGLE.getValue()) {
                            source = "اگر کلید سوم " + sourceDevice.getAliasName() + " تغییر کرد ";
                        }
                        break;
                    case FOUR_POLE_SWITCH:
                        if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_ON.getValue()) {
                            source = "اگر کلید اول " + sourceDevice.getAliasName() + " روشن شد ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_OFF.getValue()) {
                            source = "اگر کلید اول " + sourceDevice.getAliasName() + " خاموش شد ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_TOGGLE.getValue()) {
                            source = "اگر کلید اول " + sourceDevice.getAliasName() + " تغییر کرد ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_ON.getValue()) {
                            source = "اگر کلید دوم " + sourceDevice.getAliasName() + " روشن شد ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_OFF.getValue()) {
                            source = "اگر کلید دوم " + sourceDevice.getAliasName() + " خاموش شد ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_TOGGLE.getValue()) {
                            source = "اگر کلید دوم " + sourceDevice.getAliasName() + " تغییر کرد ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_ON.getValue()) {
                            source = "اگر کلید سوم " + sourceDevice.getAliasName() + " روشن شد ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_OFF.getValue()) {
                            source = "اگر کلید سوم " + sourceDevice.getAliasName() + " خاموش شد ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_TOGGLE.getValue()) {
                            source = "اگر کلید سوم " + sourceDevice.getAliasName() + " تغییر کرد ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_ON.getValue()) {
                            source = "اگر کلید چهارم " + sourceDevice.getAliasName() + " روشن شد ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_OFF.getValue()) {
                            source = "اگر کلید چهارم " + sourceDevice.getAliasName() + " خاموش شد ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_TOGGLE.getValue()) {
                            source = "اگر کلید چهارم " + sourceDevice.getAliasName() + " تغییر کرد ";
                        }
                        break;
                    case DOOR:
                        source = "اگر " + sourceDevice.getAliasName() + " ";
                        if (getEvent_source() == DoorSensorDevice.DoorSourceEventType.OPEN.getValue()) {
                            source += "درب باز شد ";
                        } else if (getEvent_source() == DoorSensorDevice.DoorSourceEventType.CLOSE.getValue()) {
                            source += "درب بسته شد ";
                        } else if (getEvent_source() == DoorSensorDevice.DoorSourceEventType.TOGGLE.getValue()) {
                            source += "وضعیت درب تغییر کرد ";
                        }
                        break;
                    // For DPST devices the FIRST codes are worded as the right-hand switch and the
                    // SECOND codes as the left-hand switch.
                    case DPST:
                        if (getEvent_source() == DpstWifiDevice.DpstEventType.FIRST_ON.getValue()) {
                            source = "اگر کلید سمت راست " + sourceDevice.getAliasName() + " روشن شد ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.FIRST_OFF.getValue()) {
                            source = "اگر کلید سمت راست " + sourceDevice.getAliasName() + " خاموش شد ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.FIRST_TOGGLE.getValue()) {
                            source = "اگر کلید سمت راست " + sourceDevice.getAliasName() + " تغییر کرد ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.SECOND_ON.getValue()) {
                            source = "اگر کلید سمت چپ " + sourceDevice.getAliasName() + " روشن شد ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.SECOND_OFF.getValue()) {
                            source = "اگر کلید سمت چپ " + sourceDevice.getAliasName() + " خاموش شد ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.SECOND_TOGGLE.getValue()) {
                            source = "اگر کلید سمت چپ " + sourceDevice.getAliasName() + " تغییر کرد ";
                        }
                        break;
                    // The cast requires every paired device of type SEDNA_THERMOSTAT to be a
                    // SednaThermostatDevice. Only the VOLKAN subtype with a TEMPERATURE_CHANGED
                    // event is described; with comparison UNKNOWN no inner case matches, so only
                    // the ambient-temperature prefix is kept. The float prints with Java
                    // formatting, so 25 appears as 25.0.
                    case SEDNA_THERMOSTAT:
                        if(((SednaThermostatDevice)sourceDevice).getThermostatType() == SednaThermostatDevice.SednaThermostatType.VOLKAN) {
                            if (getEvent_source() == VolkanThermostatDevice.ConditionEventType.TEMPERATURE_CHANGED.getValue()) {
                                source = "اگر دمای محیط " + sourceDevice.getAliasName() + " ";
                                switch (temperatureComparison) {
                                    case GREATER:
                                        source += "از " + sourceTemperature + " بیشتر شد ";
                                        break;
                                    case EQUAL:
                                        source += "برابر شد با " + sourceTemperature + " ";
                                        break;
                                    case LOWER:
                                        source += "از " + sourceTemperature + " کمتر شد ";
                                        break;
                                }
                            }
                        }
                        break;
                    // Channel count picks the wording: one channel names only the alias, more than
                    // one adds first or second curtain. Channel-2 events are described only when
                    // there is more than one channel, so CHANNEL2_OPEN on a one-channel curtain
                    // leaves the default 'if'.
                    case CURTAIN:
                        CurtainDevice device = (CurtainDevice) sourceDevice;
                        if(getEvent_source() == CurtainDevice.EventType.CHANNEL1_OPEN.getValue()){
                            if(device.getChannelsNum() == 1) {
                                source = "اگر " + sourceDevice.getAliasName() + " باز شد ";
                            } else{
                                source = "اگر پرده اول " + sourceDevice.getAliasName() + " باز شد ";
                            }

                        } else if(getEvent_source() == CurtainDevice.EventType.CHANNEL1_CLOSE.getValue()){
                            if(device.getChannelsNum() == 1) {
                                source = "اگر " + sourceDevice.getAliasName() + " بسته شد ";
                            } else {
                                source = "اگر پرده اول " + sourceDevice.getAliasName() + " بسته شد ";
                            }
                        } else if(device.getChannelsNum() > 1){
                            if(getEvent_source() == CurtainDevice.EventType.CHANNEL2_OPEN.getValue()){
                                source = "اگر پرده دوم " + sourceDevice.getAliasName() + " باز شد ";
                            } else if(getEvent_source() == CurtainDevice.EventType.CHANNEL2_CLOSE.getValue()){
                                source = "اگر پرده دوم " + sourceDevice.getAliasName() + " بسته شد ";
                            }
                        }
                        break;
                    case RELAY4:
                        if (getEvent_source() == RelayWifiDevice.RelayEventType.FIRST_ON.getValue()) {
                            source = "اگر کلید اول " + sourceDevice.getAliasName() + " روشن شد ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.FIRST_OFF.getValue()) {
                            source = "اگر کلید اول " + sourceDevice.getAliasName() + " خاموش شد ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.FIRST_TOGGLE.getValue()) {
                            source = "اگر کلید اول " + sourceDevice.getAliasName() + " تغییر کرد ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.SECOND_ON.getValue()) {
                            source = "اگر کلید دوم " + sourceDevice.getAliasName() + " روشن شد ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.SECOND_OFF.getValue()) {
                            source = "اگر کلید دوم " + sourceDevice.getAliasName() + " خاموش شد ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.SECOND_TOGGLE.getValue()) {
                            source = "اگر کلید دوم " + sourceDevice.getAliasName() + " تغییر کرد ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.THIRD_ON.getValue()) {
                            source = "اگر کلید سوم " + sourceDevice.getAliasName() + " روشن شد ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.THIRD_OFF.getValue()) {
                            source = "اگر کلید سوم " + sourceDevice.getAliasName() + " خاموش شد ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.THIRD_TOGGLE.getValue()) {
                            source = "اگر کلید سوم " + sourceDevice.getAliasName() + " تغییر کرد ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.FOURTH_ON.getValue()) {
                            source = "اگر کلید چهارم " + sourceDevice.getAliasName() + " روشن شد ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.FOURTH_OFF.getValue()) {
                            source = "اگر کلید چهارم " + sourceDevice.getAliasName() + " خاموش شد ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.FOURTH_TOGGLE.getValue()) {
                            source = "اگر کلید چهارم " + sourceDevice.getAliasName() + " تغییر کرد ";
                        }
                        break;
                }
            }
        } else if (getSourceType() == BindConditionType.TIME) {
            // The time string goes in exactly as stored, with no reformatting or digit conversion.
            source = "اگر زمان " + getSource_time() + " فرا رسید ";
        }
        // The separator is appended in every case, even when the condition part stayed at its
        // default.
        source += "، آنگاه ";
        HomeDevice destDevice = null;
        // The destination device is looked up only for DEVICE actions, with the same last-match
        // scan as the source lookup.
        if (getDestinationType() == BindActionType.DEVICE) {
            for (int i = 0; i < smartHomeCoreService.getHardwareManager().getPairedDeviceList().size(); i++) {
                if (smartHomeCoreService.getHardwareManager().getPairedDeviceList().get(i).getUuid().equals(getDestinationDeviceUuid()))
                    destDevice = smartHomeCoreService.getHardwareManager().getPairedDeviceList().get(i);
            }
        }
        // Splits the delay in seconds into hours, minutes and seconds and appends each nonzero
        // part with its unit. For example, 3725 gives hour 1, remainder 125, minute 2 and second
        // 5; 3600 gives only the hour; 59 gives only seconds. In Persian the delay comes before
        // the action.
        if (getDelay() > 0) {
            source += "پس از ";
            int hour = 0;
            int minute = 0;
            int second = 0;
            if(getDelay() >= 3600){
                hour = getDelay() / 3600;
            }
            int reminder = getDelay() - hour * 3600;
            if(reminder >= 60){
                minute = reminder / 60;
            }
            second = reminder - minute * 60;
            if(hour != 0){
                source += hour + " ساعت";
            }
            if(minute != 0){
                source += minute + " دقیقه";
            }
            if(second != 0){
                source += second + " ثانیه";
            }
            source += " ";
        }
        // An unpaired destination, or a device type with no case, adds no action words, so the
        // sentence ends after the separator or the delay.
        if (getDestinationType() == BindActionType.DEVICE) {
            if (destDevice != null) {
                switch (destDevice.getDeviceType()) {
                    // Each destination case appends the alias and then the action phrase for the
                    // matched event code; an unmatched code leaves just the alias.
                    case SINGLE_POLE_SWITCH:
                        source += destDevice.getAliasName() + " ";
                        if (getEvent_destination() == DpstWifiDevice.DpstEventType.FIRST_ON.getValue()) {
                            source += "روشن شود ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.FIRST_OFF.getValue()) {
                            source += "خاموش شود ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.FIRST_TOGGLE.getValue()) {
                            source += "تغییر کند ";
                        }
                        break;
                    case DPST:
                        source += destDevice.getAliasName() + " ";
                        if (getEvent_destination() == DpstWifiDevice.DpstEventType.FIRST_ON.getValue()) {
                            source += "کلید اول روشن شود ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.FIRST_OFF.getValue()) {
                            source += "کلید اول خاموش شود ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.FIRST_TOGGLE.getValue()) {
                            source += "کلید اول تغییر کند ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.SECOND_ON.getValue()) {
                            source += "کلید دوم روشن شود ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.SECOND_OFF.getValue()) {
                            source += "کلید دوم خاموش شود ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.SECOND_TOGGLE.getValue()) {
                            source += "کلید دوم تغییر کند ";
                        }
                        break;
                    case PLUG:
                        source += destDevice.getAliasName() + " ";
                        if (getEvent_destination() == PlugWifiDevice.PlugEventType.ON.getValue()) {
                            source += "روشن شود ";
                        } else if (getEvent_destination() == PlugWifiDevice.PlugEventType.OFF.getValue()) {
                            source += "خاموش شود ";
                        } else if (getEvent_destination() == PlugWifiDevice.PlugEventType.TOGGLE.getValue()) {
                            source += "تغییر کند ";
                        }
                        break;
                    case SIREN:
                        source += destDevice.getAliasName() + " ";
                        if (getEvent_destination() == SirenEventType.ON.getValue()) {
                            source += "روشن شود ";
                        } else if (getEvent_destination() == SirenEventType.OFF.getValue()) {
                            source += "خاموش شود ";
                        } else if (getEvent_destination() == SirenEventType.TOGGLE.getValue()) {
                            source += "تغییر کند ";
                        }
                        break;


                    case THREE_POLE_SWITCH:
                        source += destDevice.getAliasName() + " ";
                        if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_ON.getValue()) {
                            source += "کلید اول روشن شود ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_OFF.getValue()) {
                            source += "کلید اول خاموش شود ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_TOGGLE.getValue()) {
                            source += "کلید اول تغییر کند ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_ON.getValue()) {
                            source += "کلید دوم روشن شود ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_OFF.getValue()) {
                            source += "کلید دوم خاموش شود ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_TOGGLE.getValue()) {
                            source += "کلید دوم تغییر کند ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_ON.getValue()) {
                            source += "کلید سوم روشن شود ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_OFF.getValue()) {
                            source += "کلید سوم خاموش شود ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_TOGGLE.getValue()) {
                            source += "کلید سوم تغییر کند ";
                        }
                        break;
                    case FOUR_POLE_SWITCH:
                        source += destDevice.getAliasName() + " ";
                        if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_ON.getValue()) {
                            source += "کلید اول روشن شود ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_OFF.getValue()) {
                            source += "کلید اول خاموش شود ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_TOGGLE.getValue()) {
                            source += "کلید اول تغییر کند ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_ON.getValue()) {
                            source += "کلید دوم روشن شود ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_OFF.getValue()) {
                            source += "کلید دوم خاموش شود ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_TOGGLE.getValue()) {
                            source += "کلید دوم تغییر کند ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_ON.getValue()) {
                            source += "کلید سوم روشن شود ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_OFF.getValue()) {
                            source += "کلید سوم خاموش شود ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_TOGGLE.getValue()) {
                            source += "کلید سوم تغییر کند ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_ON.getValue()) {
                            source += "کلید چهارم روشن شود ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_OFF.getValue()) {
                            source += "کلید چهارم خاموش شود ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_TOGGLE.getValue()) {
                            source += "کلید چهارم تغییر کند ";
                        }
                        break;
                    // Thermostat and split IR remote actions get a generic go-to-the-set-state
                    // phrase here; the detailed wording for thermostats comes from
                    // generatePersianScheduleActionText.
                    case SEDNA_THERMOSTAT:
                        if(((SednaThermostatDevice)destDevice).getThermostatType() == SednaThermostatDevice.SednaThermostatType.VOLKAN){
                            source += destDevice.getAliasName() + " ";
                            source += "به وضعیت مشخص شده برود";
                        }
                        break;
                    // Curtain actions follow the same channel-count rules as curtain conditions
                    // above.
                    case CURTAIN:
                        CurtainDevice device = (CurtainDevice) destDevice;
                        if(getEvent_destination() == CurtainDevice.EventType.CHANNEL1_OPEN.getValue()){
                            if(device.getChannelsNum() == 1) {
                                source += destDevice.getAliasName() + " باز شود ";
                            } else{
                                source += "پرده اول " + destDevice.getAliasName() + " باز شود ";
                            }

                        } else if(getEvent_destination() == CurtainDevice.EventType.CHANNEL1_CLOSE.getValue()){
                            if(device.getChannelsNum() == 1) {
                                source += destDevice.getAliasName() + " بسته شود ";
                            } else {
                                source += "پرده اول " + destDevice.getAliasName() + " بسته شود ";
                            }
                        } else if(device.getChannelsNum() > 1){
                            if(getEvent_destination() == CurtainDevice.EventType.CHANNEL2_OPEN.getValue()){
                                source += "پرده دوم " + destDevice.getAliasName() + " باز شود ";
                            } else if(getEvent_destination() == CurtainDevice.EventType.CHANNEL2_CLOSE.getValue()){
                                source += "پرده دوم " + destDevice.getAliasName() + " بسته شود ";
                            }
                        }
                        break;
                    case RELAY4:
                        source += destDevice.getAliasName() + " ";
                        if (getEvent_destination() == RelayWifiDevice.RelayEventType.FIRST_ON.getValue()) {
                            source += "کلید اول روشن شود ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.FIRST_OFF.getValue()) {
                            source += "کلید اول خاموش شود ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.FIRST_TOGGLE.getValue()) {
                            source += "کلید اول تغییر کند ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.SECOND_ON.getValue()) {
                            source += "کلید دوم روشن شود ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.SECOND_OFF.getValue()) {
                            source += "کلید دوم خاموش شود ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.SECOND_TOGGLE.getValue()) {
                            source += "کلید دوم تغییر کند ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.THIRD_ON.getValue()) {
                            source += "کلید سوم روشن شود ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.THIRD_OFF.getValue()) {
                            source += "کلید سوم خاموش شود ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.THIRD_TOGGLE.getValue()) {
                            source += "کلید سوم تغییر کند ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.FOURTH_ON.getValue()) {
                            source += "کلید چهارم روشن شود ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.FOURTH_OFF.getValue()) {
                            source += "کلید چهارم خاموش شود ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.FOURTH_TOGGLE.getValue()) {
                            source += "کلید چهارم تغییر کند ";
                        }
                        break;
                    case SPLIT_IR_REMOTE:
                        source += destDevice.getAliasName() + " ";
                        source += "به وضعیت مشخص شده برود";
                        break;
                }
            }
        } else if (getDestinationType() == BindActionType.NOTIFICATION) {
            source += "اعلان به کاربران انتخاب شده ارسال شود.";
        } else if (getDestinationType() == BindActionType.EMAIL) {
            source += "به پست الکترونیک " + email + " ایمیل ارسال شود.";
        } else if (getDestinationType() == BindActionType.SMS) {
            // The route word is chosen from the credit manager's isCallWithServer at generation
            // time, so the cached text can differ from the route in effect later. The number is
            // converted to Persian digits through Utilities.convertNumberToPersian.
            source += "از طریق ";
            if(smartHomeCoreService.getmCreditManager().isCallWithServer()){
                source += "سرور ";
            } else{
                source += "پنل مرکزی ";
            }
            source += "به " + Utilities.convertNumberToPersian(callNumber) + " پیامک ارسال شود.";
        } else if (getDestinationType() == BindActionType.CALL) {
            source += "از طریق ";
            if(smartHomeCoreService.getmCreditManager().isCallWithServer()){
                source += "سرور ";
            } else{
                source += "پنل مرکزی ";
            }
            source += "با " + Utilities.convertNumberToPersian(callNumber) + " تماس گرفته شود.";
        }


        // The assignments happen here as well as in setupText, so calling generateFaText alone
        // keeps persianText and schedulePersianText in step.
        persianText = source;
        schedulePersianText = generatePersianScheduleActionText(smartHomeCoreService);
        return persianText;
    }

    /**
     * Builds the English sentence from the same lookups and event mapping as the Persian one, with
     * two differences in order: the delay comes after the action, and a full stop closes the
     * sentence. It stores englishText and scheduleEnglishText as side effects. An unpaired source
     * device keeps the initial 'If '.
     */
    private String generateEnText(SmartHomeCoreService smartHomeCoreService) {
        String source = "If ";
        if (getSourceType() == BindConditionType.DEVICE) {
            HomeDevice device = null;
            for (int i = 0; i < smartHomeCoreService.getHardwareManager().getPairedDeviceList().size(); i++) {
                if (smartHomeCoreService.getHardwareManager().getPairedDeviceList().get(i).getUuid().equals(getSourceDeviceUuid())) {
                    device = smartHomeCoreService.getHardwareManager().getPairedDeviceList().get(i);
                }
            }
            if (device != null) {
                // The switch again uses the paired device's live type. Door, single-pole, plug,
                // siren and motion conditions keep the alias first and append a verb phrase;
                // multi-pole switches rebuild the whole string with the possessive form.
                switch (device.getDeviceType()) {
                    case DOOR:
                        source = "If " + device.getAliasName() + " ";
                        if (getEvent_source() == DoorSensorDevice.DoorSourceEventType.OPEN.getValue()) {
                            source += "is opened ";
                        } else if (getEvent_source() == DoorSensorDevice.DoorSourceEventType.CLOSE.getValue()) {
                            source += "is closed ";
                        } else if (getEvent_source() == DoorSensorDevice.DoorSourceEventType.TOGGLE.getValue()) {
                            source += "is changed ";
                        }
                        break;
                    case SINGLE_POLE_SWITCH:
                        source = "If " + device.getAliasName() + " ";
                        if (getEvent_source() == DpstWifiDevice.DpstEventType.FIRST_ON.getValue()) {
                            source += "turns on ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.FIRST_OFF.getValue()) {
                            source += "turns off ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.FIRST_TOGGLE.getValue()) {
                            source += "changed ";
                        }
                        break;
                    case DPST:
                        if (getEvent_source() == DpstWifiDevice.DpstEventType.FIRST_ON.getValue()) {
                            source = "If  " + device.getAliasName() + "'s first switch turns on ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.FIRST_OFF.getValue()) {
                            source = "If  " + device.getAliasName() + "'s first switch turns off ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.FIRST_TOGGLE.getValue()) {
                            source = "If  " + device.getAliasName() + "'s first switch is changed ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.SECOND_ON.getValue()) {
                            source = "If  " + device.getAliasName() + "'s second switch turns on ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.SECOND_OFF.getValue()) {
                            source = "If  " + device.getAliasName() + "'s second switch turns off ";
                        } else if (getEvent_source() == DpstWifiDevice.DpstEventType.SECOND_TOGGLE.getValue()) {
                            source = "If  " + device.getAliasName() + "'s second switch is changed ";
                        }
                        break;
                    case PLUG:
                        source = "If " + device.getAliasName() + " ";
                        if (getEvent_source() == PlugWifiDevice.PlugEventType.ON.getValue()) {
                            source += "turns on ";
                        } else if (getEvent_source() == PlugWifiDevice.PlugEventType.OFF.getValue()) {
                            source += "turns off ";
                        } else if (getEvent_source() == PlugWifiDevice.PlugEventType.TOGGLE.getValue()) {
                            source += "is changed ";
                        }
                        break;
                    // The siren's on and off codes are worded as arm and disarm, and its plug
                    // events describe the power supply.
                    case SIREN:
                        source = "If " + device.getAliasName() + " ";
                        if (getEvent_source() == SirenEventType.ON.getValue()) {
                            source += "arm ";
                        } else if (getEvent_source() == SirenEventType.OFF.getValue()) {
                            source += "disarm ";
                        } else if (getEvent_source() == SirenEventType.TOGGLE.getValue()) {
                            source += "is changed ";
                        } else if (getEvent_source() == SirenEventType.PLUG_OUT.getValue()) {
                            source += "disconnect from power supply ";
                        } else if (getEvent_source() == SirenEventType.PLUG_IN.getValue()) {
                            source += "connect to power supply ";
                        } else if (getEvent_source() == SirenEventType.TOGGLE_PLUG.getValue()) {
                            source += "disconnect or connect to power supply  ";
                        }
                        break;
                    case MOTION:
                        source = "If " + device.getAliasName() + " ";
                        if (getEvent_source() == MotionSensorDevice.MotionSourceEventType.MOTION_SENSED.getValue()) {
                            source += "detects the motion ";
                        } else if (getEvent_source() == MotionSensorDevice.MotionSourceEventType.NO_MOTION_SENSED.getValue()) {
                            // This phrase starts with an apostrophe-s so that it attaches to the
                            // alias appended just before it.
                            source += "'s motion detection stopped ";
                        }
                        break;


                    case THREE_POLE_SWITCH:
                        if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_ON.getValue()) {
                            source = "If  " + device.getAliasName() + "'s first switch turns on ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_OFF.getValue()) {
                            source = "If  " + device.getAliasName() + "'s first switch turns off ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_TOGGLE.getValue()) {
                            source = "If  " + device.getAliasName() + "'s first switch is changed ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_ON.getValue()) {
                            source = "If  " + device.getAliasName() + "'s second switch turns on ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_OFF.getValue()) {
                            source = "If  " + device.getAliasName() + "'s second switch turns off ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_TOGGLE.getValue()) {
                            source = "If  " + device.getAliasName() + "'s second switch is changed ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_ON.getValue()) {
                            source = "If  " + device.getAliasName() + "'s third switch turns on ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_OFF.getValue()) {
                            source = "If  " + device.getAliasName() + "'s third switch turns off ";
                        } else if (getEvent_source() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_TOGGLE.getValue()) {
                            source = "If  " + device.getAliasName() + "'s third switch is changed ";
                        }
                        break;
                    case FOUR_POLE_SWITCH:
                        if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_ON.getValue()) {
                            source = "If  " + device.getAliasName() + "'s first switch turns on ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_OFF.getValue()) {
                            source = "If  " + device.getAliasName() + "'s first switch turns off ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_TOGGLE.getValue()) {
                            source = "If  " + device.getAliasName() + "'s first switch is changed ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_ON.getValue()) {
                            source = "If  " + device.getAliasName() + "'s second switch turns on ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_OFF.getValue()) {
                            source = "If  " + device.getAliasName() + "'s second switch turns off ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_TOGGLE.getValue()) {
                            source = "If  " + device.getAliasName() + "'s second switch is changed ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_ON.getValue()) {
                            source = "If  " + device.getAliasName() + "'s third switch turns on ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_OFF.getValue()) {
                            source = "If  " + device.getAliasName() + "'s third switch turns off ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_TOGGLE.getValue()) {
                            source = "If  " + device.getAliasName() + "'s third switch is changed ";
                        }else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_ON.getValue()) {
                            source = "If  " + device.getAliasName() + "'s fourth switch turns on ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_OFF.getValue()) {
                            source = "If  " + device.getAliasName() + "'s fourth switch turns off ";
                        } else if (getEvent_source() == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_TOGGLE.getValue()) {
                            source = "If  " + device.getAliasName() + "'s fourth switch is changed ";
                        }
                        break;
                    // Same VOLKAN-only rule as in Persian, with a C unit suffix: GREATER with 21.5
                    // gives 'rises above 21.5C'. Comparison UNKNOWN leaves only the temperature-of
                    // prefix.
                    case SEDNA_THERMOSTAT:
                        if(((SednaThermostatDevice)device).getThermostatType() == SednaThermostatDevice.SednaThermostatType.VOLKAN) {
                            if (getEvent_source() == VolkanThermostatDevice.ConditionEventType.TEMPERATURE_CHANGED.getValue()) {
                                source = "If temperature of " + device.getAliasName() + " ";
                                switch (temperatureComparison) {
                                    case GREATER:
                                        source += "rises above " + sourceTemperature + "C ";
                                        break;
                                    case EQUAL:
                                        source += "reaches " + sourceTemperature + "C ";
                                        break;
                                    case LOWER:
                                        source += "drops below " + sourceTemperature + "C ";
                                        break;
                                }
                            }
                        }
                        break;
                    // One-channel curtains name just the alias; multi-channel curtains say first
                    // or second curtain, and channel-2 events are covered only when there is more
                    // than one channel.
                    case CURTAIN:
                        CurtainDevice curtain = (CurtainDevice) device;
                        if(getEvent_source() == CurtainDevice.EventType.CHANNEL1_OPEN.getValue()){
                            if(curtain.getChannelsNum() == 1) {
                                source = "If " + device.getAliasName() + " is opened ";
                            } else{
                                source = "If first curtain of " + device.getAliasName() + " is opened ";
                            }
                        } else if(getEvent_source() == CurtainDevice.EventType.CHANNEL1_CLOSE.getValue()){
                            if(curtain.getChannelsNum() == 1) {
                                source = "If " + device.getAliasName() + " is closed ";
                            } else{
                                source = "If first curtain of " + device.getAliasName() + " is closed ";
                            }
                        } else if(curtain.getChannelsNum() > 1){
                            if(getEvent_source() == CurtainDevice.EventType.CHANNEL2_OPEN.getValue()){
                                source = "If second curtain of " + device.getAliasName() + " is opened ";
                            } else if(getEvent_source() == CurtainDevice.EventType.CHANNEL2_CLOSE.getValue()){
                                source = "If second curtain of " + device.getAliasName() + " is closed ";
                            }
                        }
                        break;
                    case RELAY4:
                        if (getEvent_source() == RelayWifiDevice.RelayEventType.FIRST_ON.getValue()) {
                            source = "If  " + device.getAliasName() + "'s first switch turns on ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.FIRST_OFF.getValue()) {
                            source = "If  " + device.getAliasName() + "'s first switch turns off ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.FIRST_TOGGLE.getValue()) {
                            source = "If  " + device.getAliasName() + "'s first switch is changed ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.SECOND_ON.getValue()) {
                            source = "If  " + device.getAliasName() + "'s second switch turns on ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.SECOND_OFF.getValue()) {
                            source = "If  " + device.getAliasName() + "'s second switch turns off ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.SECOND_TOGGLE.getValue()) {
                            source = "If  " + device.getAliasName() + "'s second switch is changed ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.THIRD_ON.getValue()) {
                            source = "If  " + device.getAliasName() + "'s third switch turns on ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.THIRD_OFF.getValue()) {
                            source = "If  " + device.getAliasName() + "'s third switch turns off ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.THIRD_TOGGLE.getValue()) {
                            source = "If  " + device.getAliasName() + "'s third switch is changed ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.FOURTH_ON.getValue()) {
                            source = "If  " + device.getAliasName() + "'s fourth switch turns on ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.FOURTH_OFF.getValue()) {
                            source = "If  " + device.getAliasName() + "'s fourth switch turns off ";
                        } else if (getEvent_source() == RelayWifiDevice.RelayEventType.FOURTH_TOGGLE.getValue()) {
                            source = "If  " + device.getAliasName() + "'s fourth switch is changed ";
                        }
                        break;
                }
            }
        } else if (getSourceType() == BindConditionType.TIME) {
            // TIME conditions insert source_time as stored.
            source = "If  time is " + getSource_time() + " ";
        }
        source += ", then ";
        HomeDevice destDevice = null;
        if (getDestinationType() == BindActionType.DEVICE) {
            for (int i = 0; i < smartHomeCoreService.getHardwareManager().getPairedDeviceList().size(); i++) {
                if (smartHomeCoreService.getHardwareManager().getPairedDeviceList().get(i).getUuid().equals(getDestinationDeviceUuid()))
                    destDevice = smartHomeCoreService.getHardwareManager().getPairedDeviceList().get(i);
            }
        }
        // For switch, plug and siren types the verb comes first and the alias is appended after
        // the chain of ifs, so an unmatched event code still appends the alias alone.
        if (getDestinationType() == BindActionType.DEVICE) {
            if (destDevice != null) {
                switch (destDevice.getDeviceType()) {
                    case SINGLE_POLE_SWITCH:
                        if (getEvent_destination() == DpstWifiDevice.DpstEventType.FIRST_ON.getValue()) {
                            source += "turn on the ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.FIRST_OFF.getValue()) {
                            source += "turn off the ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.FIRST_TOGGLE.getValue()) {
                            source += "change state ";
                        }
                        source += destDevice.getAliasName() + " ";
                        break;
                    case DPST:
                        if (getEvent_destination() == DpstWifiDevice.DpstEventType.FIRST_ON.getValue()) {
                            source += "turn on right pole of ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.FIRST_OFF.getValue()) {
                            source += "turn off right pole of ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.FIRST_TOGGLE.getValue()) {
                            source += "change right pole of ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.SECOND_ON.getValue()) {
                            source += "turn on left pole of ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.SECOND_OFF.getValue()) {
                            source += "turn off left pole of ";
                        } else if (getEvent_destination() == DpstWifiDevice.DpstEventType.SECOND_TOGGLE.getValue()) {
                            source += "change left pole of ";
                        }
                        source += destDevice.getAliasName() + " ";
                        break;
                    case PLUG:
                        if (getEvent_destination() == PlugWifiDevice.PlugEventType.ON.getValue()) {
                            source += "turn on the ";
                        } else if (getEvent_destination() == PlugWifiDevice.PlugEventType.OFF.getValue()) {
                            source += "turn off the ";
                        } else if (getEvent_destination() == PlugWifiDevice.PlugEventType.TOGGLE.getValue()) {
                            source += "change the ";
                        }
                        source += destDevice.getAliasName() + " ";
                        break;
                    case SIREN:
                        if (getEvent_destination() == PlugWifiDevice.PlugEventType.ON.getValue()) {
                            source += "arm the ";
                        } else if (getEvent_destination() == PlugWifiDevice.PlugEventType.OFF.getValue()) {
                            source += "disarm the ";
                        } else if (getEvent_destination() == PlugWifiDevice.PlugEventType.TOGGLE.getValue()) {
                            source += "change the ";
                        }
                        source += destDevice.getAliasName() + " ";
                        break;


                    case THREE_POLE_SWITCH:
                        if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_ON.getValue()) {
                            source += "turn on first pole of ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_OFF.getValue()) {
                            source += "turn off first pole of ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_TOGGLE.getValue()) {
                            source += "change first pole of ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_ON.getValue()) {
                            source += "turn on second pole of ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_OFF.getValue()) {
                            source += "turn off second pole of ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_TOGGLE.getValue()) {
                            source += "change left second of ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_ON.getValue()) {
                            source += "turn on third pole of ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_OFF.getValue()) {
                            source += "turn off third pole of ";
                        } else if (getEvent_destination() == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_TOGGLE.getValue()) {
                            source += "change third of ";
                        }
                        source += destDevice.getAliasName() + " ";
                        break;
                    case FOUR_POLE_SWITCH:
                        if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_ON.getValue()) {
                            source += "turn on first pole of ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_OFF.getValue()) {
                            source += "turn off first pole of ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_TOGGLE.getValue()) {
                            source += "change first pole of ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_ON.getValue()) {
                            source += "turn on second pole of ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_OFF.getValue()) {
                            source += "turn off second pole of ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_TOGGLE.getValue()) {
                            source += "change left second of ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_ON.getValue()) {
                            source += "turn on third pole of ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_OFF.getValue()) {
                            source += "turn off third pole of ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_TOGGLE.getValue()) {
                            source += "change left third of ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_ON.getValue()) {
                            source += "turn on fourth pole of ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_OFF.getValue()) {
                            source += "turn off fourth pole of ";
                        } else if (getEvent_destination() == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_TOGGLE.getValue()) {
                            source += "change fourth of ";
                        }
                        source += destDevice.getAliasName() + " ";
                        break;
                    // Thermostat and split IR remote actions use a generic change-to-state phrase;
                    // curtain phrases carry the alias inside each branch.
                    case SEDNA_THERMOSTAT:
                        if(((SednaThermostatDevice)destDevice).getThermostatType() == SednaThermostatDevice.SednaThermostatType.VOLKAN){
                            source += destDevice.getAliasName();
                            source += " change to specified state ";
                        }
                        break;
                    case CURTAIN:
                        CurtainDevice device = (CurtainDevice) destDevice;
                        if(getEvent_destination() == CurtainDevice.EventType.CHANNEL1_OPEN.getValue()){
                            if(device.getChannelsNum() == 1) {
                                source += "open the " + destDevice.getAliasName();
                            } else{
                                source += "open first curtain of the " + destDevice.getAliasName();
                            }

                        } else if(getEvent_destination() == CurtainDevice.EventType.CHANNEL1_CLOSE.getValue()){
                            if(device.getChannelsNum() == 1) {
                                source += "close the " + destDevice.getAliasName();
                            } else {
                                source += "close first curtain of the " + destDevice.getAliasName();
                            }
                        } else if(device.getChannelsNum() > 1){
                            if(getEvent_destination() == CurtainDevice.EventType.CHANNEL2_OPEN.getValue()){
                                source += "open second curtain of the " + destDevice.getAliasName();
                            } else if(getEvent_destination() == CurtainDevice.EventType.CHANNEL2_CLOSE.getValue()){
                                source += "close second curtain of the " + destDevice.getAliasName();
                            }
                        }


                        break;
                    case RELAY4:
                        if (getEvent_destination() == RelayWifiDevice.RelayEventType.FIRST_ON.getValue()) {
                            source += "turn on first pole of ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.FIRST_OFF.getValue()) {
                            source += "turn off first pole of ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.FIRST_TOGGLE.getValue()) {
                            source += "change first pole of ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.SECOND_ON.getValue()) {
                            source += "turn on second pole of ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.SECOND_OFF.getValue()) {
                            source += "turn off second pole of ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.SECOND_TOGGLE.getValue()) {
                            source += "change left second of ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.THIRD_ON.getValue()) {
                            source += "turn on third pole of ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.THIRD_OFF.getValue()) {
                            source += "turn off third pole of ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.THIRD_TOGGLE.getValue()) {
                            source += "change left third of ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.FOURTH_ON.getValue()) {
                            source += "turn on fourth pole of ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.FOURTH_OFF.getValue()) {
                            source += "turn off fourth pole of ";
                        } else if (getEvent_destination() == RelayWifiDevice.RelayEventType.FOURTH_TOGGLE.getValue()) {
                            source += "change fourth of ";
                        }
                        source += destDevice.getAliasName() + " ";
                        break;
                    case SPLIT_IR_REMOTE:
                        source += destDevice.getAliasName();
                        source += " change to specified state ";
                        break;
                }
            }
        } else if (getDestinationType() == BindActionType.NOTIFICATION) {
            source += "send push notification to selected users ";
        } else if (getDestinationType() == BindActionType.EMAIL) {
            source += "send email to " + email + " ";
        } else if (getDestinationType() == BindActionType.SMS) {
            source += "send sms to " + callNumber + " ";
            source += "by ";
            if(smartHomeCoreService.getmCreditManager().isCallWithServer()){
                source += "server ";
            } else{
                source += "central panel ";
            }
        } else if (getDestinationType() == BindActionType.CALL) {
            source += "call to " + callNumber + " ";
        }
        // Same hour, minute and second split as the Persian text, appended after the action. For
        // example, delay 90 yields minute 1 and second 30.
        if (getDelay() > 0) {
            source += "after ";
            int hour = 0;
            int minute = 0;
            int second = 0;
            if(getDelay() >= 3600){
                hour = getDelay() / 3600;
            }
            int reminder = getDelay() - hour * 3600;
            if(reminder >= 60){
                minute = reminder / 60;
            }
            second = reminder - minute * 60;
            if(hour != 0){
                source += hour + " hour";
            }
            if(minute != 0){
                source += minute + " minute";
            }
            if(second != 0){
                source += second + " second";
            }
            source += " ";
        }
        // The full stop is appended in every case, so the English text always ends with it.
        source += ".";

        englishText = source;
        scheduleEnglishText = generateEnglishScheduleActionText(smartHomeCoreService);
        return englishText;
    }

    /**
     * Regenerates all four cached texts from the current paired device list, Persian first and
     * then English. The texts are snapshots, so this has to run again after a device is renamed,
     * re-paired or removed, or after the rule changes, for the shown text to match.
     */
    public void setupText(SmartHomeCoreService smartHomeCoreService){
        persianText = generateFaText(smartHomeCoreService);
        englishText = generateEnText(smartHomeCoreService);

    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public HomeDeviceType getSourceDeviceType() {
        return sourceDeviceType;
    }

    public void setSourceDeviceType(HomeDeviceType sourceDeviceType) {
        this.sourceDeviceType = sourceDeviceType;
    }

    public HomeDeviceType getDestDeviceType() {
        return destDeviceType;
    }

    public void setDestDeviceType(HomeDeviceType destDeviceType) {
        this.destDeviceType = destDeviceType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BindConditionType getSourceType() {
        return sourceType;
    }

    public void setSourceType(BindConditionType sourceType) {
        this.sourceType = sourceType;
    }

    public String getSource_time() {
        return source_time;
    }

    public void setSource_time(String source_time) {
        this.source_time = source_time;
    }

    public String getSourceDeviceUuid() {
        return sourceDeviceUuid;
    }

    public void setSourceDeviceUuid(String sourceDeviceUuid) {
        this.sourceDeviceUuid = sourceDeviceUuid;
    }

    public int getEvent_source() {
        return event_source;
    }

    public void setEvent_source(int event_source) {
        this.event_source = event_source;
    }

    public BindActionType getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(BindActionType destinationType) {
        this.destinationType = destinationType;
    }

    public String getDestinationDeviceUuid() {
        return destinationDeviceUuid;
    }

    public void setDestinationDeviceUuid(String destinationDeviceUuid) {
        this.destinationDeviceUuid = destinationDeviceUuid;
    }

    public int getEvent_destination() {
        return event_destination;
    }

    public void setEvent_destination(int event_destination) {
        this.event_destination = event_destination;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public String getFromTime() {
        return from_time;
    }

    public void setFromTime(String from_time) {
        this.from_time = from_time;
    }

    public String getEndTime() {
        return end_time;
    }

    public void setEndTime(String end_time) {
        this.end_time = end_time;
    }

    public RepeatType getRepeat_type() {
        return repeat_type;
    }

    public void setRepeat_type(RepeatType repeat_type) {
        this.repeat_type = repeat_type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getDelay() {
        return delay;
    }

    /**
     * Sets only the number. delayEnable must be set separately, because toJson zeroes the delay
     * whenever delayEnable is false.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public boolean isDelayEnable() {
        return delayEnable;
    }

    /**
     * Disabling here makes the next toJson overwrite delay with 0, even if a positive value was
     * set.
     */
    public void setDelayEnable(boolean timeDelayEnable) {
        this.delayEnable = timeDelayEnable;
    }

    public boolean isPeriodEnable() {
        return periodEnable;
    }

    /**
     * Does not clear from_time or end_time; toJson keeps writing any non-null times whatever this
     * flag holds.
     */
    public void setPeriodEnable(boolean periodEnable) {
        this.periodEnable = periodEnable;
    }

    public String getEnglishText() {
        return englishText;
    }

    public void setEnglishText(String englishText) {
        this.englishText = englishText;
    }

    public String getPersianText() {
        return persianText;
    }

    public void setPersianText(String persianText) {
        this.persianText = persianText;
    }

    /**
     * Returns the drawable resource name for the action icon, or an empty string when nothing
     * matches. The DEVICE branch uses the stored destDeviceType rather than a device lookup, so it
     * works for unpaired devices. Curtains get a per-channel open or close icon from
     * event_destination, with a generic curtain icon as fallback, and SPLIT_IR_REMOTE shares the
     * lamp icon.
     */
    public String getActionDrawableName() {
        switch (destinationType) {
            case NOTIFICATION:
                return "ic_bindlist_notif";
            case EMAIL:
                return "ic_bindlist_email";
            case DEVICE:
                switch (destDeviceType) {
                    case SINGLE_POLE_SWITCH:
                    case DPST:
                    case THREE_POLE_SWITCH:
                    case FOUR_POLE_SWITCH:
                        return "ic_bindlist_lamp";
                    case PLUG:
                        return "ic_bindlist_plug";
                    case SIREN:
                        return "ic_bindlist_siren";
                    case SEDNA_THERMOSTAT:
                        return "ic_bindlist_thermostat";
                    case CURTAIN:
                        if(event_destination == CurtainDevice.EventType.CHANNEL1_OPEN.getValue()){
                            return "ic_bindlist_curtain_ch1_open";
                        }
                        if(event_destination == CurtainDevice.EventType.CHANNEL1_CLOSE.getValue()){
                            return "ic_bindlist_curtain_ch1_close";
                        }
                        if(event_destination == CurtainDevice.EventType.CHANNEL2_OPEN.getValue()){
                            return "ic_bindlist_curtain_ch2_open";
                        }
                        if(event_destination == CurtainDevice.EventType.CHANNEL2_CLOSE.getValue()){
                            return "ic_bindlist_curtain_ch2_close";
                        }
                        return "ic_bindlist_curtain";
                    case RELAY4:
                        return "ic_bindlist_relay";
                    case SPLIT_IR_REMOTE:
                        return "ic_bindlist_lamp";
                }
                // A device type with no case breaks out of the outer switch and reaches the
                // empty-string return.
                break;
            case SMS:
                return "ic_bindlist_sms";
            case CALL:
                return "ic_bindlist_call";
        }
        return "";
    }

    /**
     * Condition icons follow the same pattern, using sourceDeviceType and event_source. TIME
     * conditions use the alarm icon, and device types without a case, such as split IR remote,
     * fall through to the empty string.
     */
    public String getConditionDrawableName() {
        switch (sourceType) {
            case DEVICE:
                switch (sourceDeviceType) {
                    case SINGLE_POLE_SWITCH:
                    case DPST:
                    case THREE_POLE_SWITCH:
                    case FOUR_POLE_SWITCH:
                        return "ic_bindlist_lamp";
                    case PLUG:
                        return "ic_bindlist_plug";
                    case SIREN:
                        return "ic_bindlist_siren";
                    case MOTION:
                        return "ic_bindlist_motion";
                    case DOOR:
                        return "ic_bindlist_door";
                    case SEDNA_THERMOSTAT:
                        return "ic_bindlist_thermostat";
                    case CURTAIN:
                        if(event_source == CurtainDevice.EventType.CHANNEL1_OPEN.getValue()){
                            return "ic_bindlist_curtain_ch1_open";
                        }
                        if(event_source == CurtainDevice.EventType.CHANNEL1_CLOSE.getValue()){
                            return "ic_bindlist_curtain_ch1_close";
                        }
                        if(event_source == CurtainDevice.EventType.CHANNEL2_OPEN.getValue()){
                            return "ic_bindlist_curtain_ch2_open";
                        }
                        if(event_source == CurtainDevice.EventType.CHANNEL2_CLOSE.getValue()){
                            return "ic_bindlist_curtain_ch2_close";
                        }
                        return "ic_bindlist_curtain";
                    case RELAY4:
                        return "ic_bindlist_relay";
                }
                break;
            case TIME:
                return "ic_bindlist_alarm";
        }
        return "";
    }

    /**
     * Package-visible marker that a time-triggered rule has just run. preventToRunTimeBindTwice
     * sets it, and its timer clears it after 70 seconds.
     */
    boolean timeBindRunning = false;

    /**
     * Sets the flag, then starts a 70000 ms CountDownTimer with 1000 ms ticks whose only effect is
     * clearing the flag on finish. CountDownTimer posts its callbacks through a Handler on the
     * calling thread's Looper, so this must be called from a thread that has one. The inner class
     * holds a reference to this rule until the timer ends.
     */
    public void preventToRunTimeBindTwice() {
        timeBindRunning = true;
        new CountDownTimer(70000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                timeBindRunning = false;
            }
        }.start();
    }

    @Override
    public int compareTo(BindObj o) {
        // Ascending by id: ids 3 and 7 give -1, and 7 and 3 give 1. Explicit comparisons avoid the
        // overflow that subtracting longs and casting to int could cause.
        if (getId() > o.getId())
            return 1;
        else if (getId() < o.getId())
            return -1;
        else
            return 0;
    }

    /**
     * Produces a short Persian phrase for the action alone, for schedule displays. Non-device
     * actions return fixed phrases. For DEVICE actions the device must be in the paired list,
     * which supplies the alias, but the case is chosen from the stored destDeviceType field. An
     * unmatched event code or device type returns an empty string.
     */
    public String generatePersianScheduleActionText(SmartHomeCoreService smartHomeCoreService) {
        switch (destinationType) {
            case NOTIFICATION:
                return "اعلان ارسال میکند";
            case EMAIL:
                return "ایمیل ارسال میکند";
            case DEVICE:
                String action = "";
                HomeDevice destDevice = null;
                for (int i = 0; i < smartHomeCoreService.getHardwareManager().getPairedDeviceList().size(); i++) {
                    if (smartHomeCoreService.getHardwareManager().getPairedDeviceList().get(i).getUuid().equals(getDestinationDeviceUuid()))
                        destDevice = smartHomeCoreService.getHardwareManager().getPairedDeviceList().get(i);
                }
                // An unpaired destination yields an empty phrase instead of a phrase without an
                // alias.
                if(destDevice == null) return "";
                switch (destDeviceType) {

                    // Off and on are matched with SinglePoleSwitchEventType values, and toggle
                    // with the DPST first-toggle code.
                    case SINGLE_POLE_SWITCH:
                        if (event_destination == SinglePoleSwitchDevice.SinglePoleSwitchEventType.FIRST_OFF.getValue()) {
                            action = "'" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == SinglePoleSwitchDevice.SinglePoleSwitchEventType.FIRST_ON.getValue()) {
                            action = "'" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == DpstWifiDevice.DpstEventType.FIRST_TOGGLE.getValue()) {
                            action = "'" + destDevice.getAliasName() + "'تغییر میکند";
                        }
                        break;
                    case PLUG:
                        if (event_destination == PlugWifiDevice.PlugEventType.OFF.getValue()) {
                            action = "'" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == PlugWifiDevice.PlugEventType.ON.getValue()) {
                            action = "'" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == PlugWifiDevice.PlugEventType.TOGGLE.getValue()) {
                            action = "'" + destDevice.getAliasName() + "'تغییر میشود";
                        }
                        break;
                    case SIREN:
                        if (event_destination == SirenEventType.OFF.getValue()) {
                            action = "'" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == SirenEventType.ON.getValue()) {
                            action = "'" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == SirenEventType.TOGGLE.getValue()) {
                            action = "'" + destDevice.getAliasName() + "'تغییر میشود";
                        }
                        break;
                    case DPST:
                        if (event_destination == DpstWifiDevice.DpstEventType.FIRST_OFF.getValue()) {
                            action = "کلید راست '" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == DpstWifiDevice.DpstEventType.SECOND_OFF.getValue()) {
                            action = "کلید چپ '" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == DpstWifiDevice.DpstEventType.FIRST_ON.getValue()) {
                            action = "کلید راست '" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == DpstWifiDevice.DpstEventType.SECOND_ON.getValue()) {
                            action = "کلید چپ '" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == DpstWifiDevice.DpstEventType.FIRST_TOGGLE.getValue()) {
                            action = "کلید راست '" + destDevice.getAliasName() + "'تغییر میکند";
                        } else if (event_destination == DpstWifiDevice.DpstEventType.SECOND_TOGGLE.getValue()) {
                            action = "کلید چپ '" + destDevice.getAliasName() + "'تغییر میکند";
                        }
                        break;

                    case THREE_POLE_SWITCH:
                        if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_OFF.getValue()) {
                            action = "کلید اول '" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_ON.getValue()) {
                            action = "کلید اول '" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_TOGGLE.getValue()) {
                            action = "کلید اول '" + destDevice.getAliasName() + "'تغییر میکند";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_OFF.getValue()) {
                            action = "کلید دوم '" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_ON.getValue()) {
                            action = "کلید دوم '" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_TOGGLE.getValue()) {
                            action = "کلید دوم '" + destDevice.getAliasName() + "'تغییر میکند";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_OFF.getValue()) {
                            action = "کلید سوم '" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_ON.getValue()) {
                            action = "کلید سوم '" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_TOGGLE.getValue()) {
                            action = "کلید سوم '" + destDevice.getAliasName() + "'تغییر میکند";
                        }
                        break;
                    case FOUR_POLE_SWITCH:
                        if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_OFF.getValue()) {
                            action = "کلید اول '" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_ON.getValue()) {
                            action = "کلید اول '" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_TOGGLE.getValue()) {
                            action = "کلید اول '" + destDevice.getAliasName() + "'تغییر میکند";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_OFF.getValue()) {
                            action = "کلید دوم '" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_ON.getValue()) {
                            action = "کلید دوم '" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_TOGGLE.getValue()) {
                            action = "کلید دوم '" + destDevice.getAliasName() + "'تغییر میکند";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_OFF.getValue()) {
                            action = "کلید سوم '" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_ON.getValue()) {
                            action = "کلید سوم '" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_TOGGLE.getValue()) {
                            action = "کلید سوم '" + destDevice.getAliasName() + "'تغییر میکند";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_OFF.getValue()) {
                            action = "کلید چهارم '" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_ON.getValue()) {
                            action = "کلید چهارم '" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_TOGGLE.getValue()) {
                            action = "کلید چهارم '" + destDevice.getAliasName() + "'تغییر میکند";
                        }
                        break;
                    // Only the VOLKAN subtype produces text. event_destination is mapped to an
                    // ActionEventType, and destinationSetPoint or destinationEventDetail fills in
                    // the argument. A mode or fan detail that matches no listed setting leaves the
                    // phrase ending after its lead-in words.
                    case SEDNA_THERMOSTAT:
                        if(((SednaThermostatDevice)destDevice).getThermostatType() == SednaThermostatDevice.SednaThermostatType.VOLKAN){
                            VolkanThermostatDevice.ActionEventType actionType = VolkanThermostatDevice.ActionEventType.fromValue(event_destination);
                            switch (actionType){
                                case CHANGE_SET_POINT:
                                    action = "دمای هدف " + destDevice.getAliasName() + " " + "،" + destinationSetPoint + " شود";
                                    break;
                                case CHANGE_MODE:
                                    action = "حالت کاری " + destDevice.getAliasName() + " را به ";
                                    if(destinationEventDetail == VolkanThermostatDevice.VolkanModeSetting.HEATING.getValue()){
                                        action += "گرمایش تغییر دهد";
                                    } else if(destinationEventDetail == VolkanThermostatDevice.VolkanModeSetting.COOLING.getValue()){
                                        action += "سرمایش تغییر دهد";
                                    }
                                    break;
                                case CHANGE_FAN:
                                    action = "سرعت فن " + destDevice.getAliasName() + " را به ";
                                    if(destinationEventDetail == VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_AUTO.getValue()){
                                        action += "خودکار تغییر دهد";
                                    } else if(destinationEventDetail == VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_1.getValue()){
                                        action += "کم تغییر دهد";
                                    } else if(destinationEventDetail == VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_2.getValue()){
                                        action += "متوسط تغییر دهد";
                                    } else if(destinationEventDetail == VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_3.getValue()){
                                        action += "زیاد تغییر دهد";
                                    }
                                    break;
                                // Power detail 1 means on. Every other value, including the -1
                                // default when no detail was supplied, is worded as off.
                                case CHANGE_POWER:
                                    action = destDevice.getAliasName() + " را ";
                                    if(destinationEventDetail == 1){
                                        action += "روشن کند ";
                                    } else{
                                        action += "خاموش کند ";
                                    }
                                    break;
                            }
                        }
                        break;
                    // Same channel rules as the other curtain texts; a channel-2 event on a
                    // one-channel curtain returns an empty string.
                    case CURTAIN:
                        CurtainDevice device = (CurtainDevice) destDevice;
                        if(event_destination == CurtainDevice.EventType.CHANNEL1_OPEN.getValue()){
                            if(device.getChannelsNum() == 1) {
                                action = destDevice.getAliasName() + " باز شود ";
                            } else{
                                action = "پرده اول " + destDevice.getAliasName() + " باز شود ";
                            }

                        } else if(event_destination == CurtainDevice.EventType.CHANNEL1_CLOSE.getValue()){
                            if(device.getChannelsNum() == 1) {
                                action = destDevice.getAliasName() + " بسته شود ";
                            } else {
                                action = "پرده اول " + destDevice.getAliasName() + " بسته شود ";
                            }
                        } else if(device.getChannelsNum() > 1){
                            if(event_destination == CurtainDevice.EventType.CHANNEL2_OPEN.getValue()){
                                action = "پرده دوم " + destDevice.getAliasName() + " باز شود ";
                            } else if(event_destination == CurtainDevice.EventType.CHANNEL2_CLOSE.getValue()){
                                action = "پرده دوم " + destDevice.getAliasName() + " بسته شود ";
                            }
                        }
                        break;
                    case RELAY4:
                        if (event_destination == RelayWifiDevice.RelayEventType.FIRST_OFF.getValue()) {
                            action = "کلید اول '" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.FIRST_ON.getValue()) {
                            action = "کلید اول '" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.FIRST_TOGGLE.getValue()) {
                            action = "کلید اول '" + destDevice.getAliasName() + "'تغییر میکند";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.SECOND_OFF.getValue()) {
                            action = "کلید دوم '" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.SECOND_ON.getValue()) {
                            action = "کلید دوم '" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.SECOND_TOGGLE.getValue()) {
                            action = "کلید دوم '" + destDevice.getAliasName() + "'تغییر میکند";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.THIRD_OFF.getValue()) {
                            action = "کلید سوم '" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.THIRD_ON.getValue()) {
                            action = "کلید سوم '" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.THIRD_TOGGLE.getValue()) {
                            action = "کلید سوم '" + destDevice.getAliasName() + "'تغییر میکند";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.FOURTH_OFF.getValue()) {
                            action = "کلید چهارم '" + destDevice.getAliasName() + "'خاموش میشود";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.FOURTH_ON.getValue()) {
                            action = "کلید چهارم '" + destDevice.getAliasName() + "'روشن میشود";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.FOURTH_TOGGLE.getValue()) {
                            action = "کلید چهارم '" + destDevice.getAliasName() + "'تغییر میکند";
                        }
                        break;

                }
                // The device branch returns from inside the outer switch, so it never reaches the
                // final empty-string return.
                return action;
            case SMS:
                return "پیامک ارسال میکند";
            case CALL:
                return "تماس میگیرد";
        }
        return "";
    }

    /**
     * English counterpart of the Persian schedule phrase, with the same rules: fixed phrases for
     * non-device actions, an empty string for an unpaired device or unmatched code, and the case
     * chosen from the stored destDeviceType.
     */
    public String generateEnglishScheduleActionText(SmartHomeCoreService smartHomeCoreService) {
        switch (destinationType) {
            case NOTIFICATION:
                return "Send Push Notification";
            case EMAIL:
                return "Send Email";
            case DEVICE:
                String action = "";
                HomeDevice destDevice = null;
                for (int i = 0; i < smartHomeCoreService.getHardwareManager().getPairedDeviceList().size(); i++) {
                    if (smartHomeCoreService.getHardwareManager().getPairedDeviceList().get(i).getUuid().equals(getDestinationDeviceUuid()))
                        destDevice = smartHomeCoreService.getHardwareManager().getPairedDeviceList().get(i);
                }
                // Like the Persian version, a missing device returns an empty string before any
                // alias is read.
                if(destDevice == null) return "";
                switch (destDeviceType) {

                    case SINGLE_POLE_SWITCH:
                        if (event_destination == SinglePoleSwitchDevice.SinglePoleSwitchEventType.FIRST_OFF.getValue()) {
                            action = "switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == SinglePoleSwitchDevice.SinglePoleSwitchEventType.FIRST_ON.getValue()) {
                            action = "switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == SinglePoleSwitchDevice.SinglePoleSwitchEventType.FIRST_TOGGLE.getValue()) {
                            action = "switch of '" + destDevice.getAliasName() + "' toggle";
                        }
                        break;
                    case PLUG:
                        if (event_destination == PlugWifiDevice.PlugEventType.OFF.getValue()) {
                            action = "'" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == PlugWifiDevice.PlugEventType.ON.getValue()) {
                            action = "'" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == PlugWifiDevice.PlugEventType.TOGGLE.getValue()) {
                            action = "'" + destDevice.getAliasName() + "' toggle";
                        }
                        break;
                    case DPST:
                        if (event_destination == DpstWifiDevice.DpstEventType.FIRST_OFF.getValue()) {
                            action = "Right switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == DpstWifiDevice.DpstEventType.SECOND_OFF.getValue()) {
                            action = "Left switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == DpstWifiDevice.DpstEventType.FIRST_ON.getValue()) {
                            action = "Right switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == DpstWifiDevice.DpstEventType.SECOND_ON.getValue()) {
                            action = "Left switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == DpstWifiDevice.DpstEventType.FIRST_TOGGLE.getValue()) {
                            action = "Right switch of '" + destDevice.getAliasName() + "' toggle";
                        } else if (event_destination == DpstWifiDevice.DpstEventType.SECOND_TOGGLE.getValue()) {
                            action = "Left switch of '" + destDevice.getAliasName() + "' toggle";
                        }
                        break;

                    case THREE_POLE_SWITCH:
                        if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_OFF.getValue()) {
                            action = "First switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_ON.getValue()) {
                            action = "First switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.FIRST_TOGGLE.getValue()) {
                            action = "First switch of '" + destDevice.getAliasName() + "' toggle";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_OFF.getValue()) {
                            action = "Second switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_ON.getValue()) {
                            action = "Second switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.SECOND_TOGGLE.getValue()) {
                            action = "Second switch of '" + destDevice.getAliasName() + "' toggle";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_OFF.getValue()) {
                            action = "Third switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_ON.getValue()) {
                            action = "Third switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == ThreePoleSwitchDevice.ThreePoleSwitchEventType.THIRD_TOGGLE.getValue()) {
                            action = "Third switch of '" + destDevice.getAliasName() + "' toggle";
                        }
                        break;
                    case FOUR_POLE_SWITCH:
                        if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_OFF.getValue()) {
                            action = "First switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_ON.getValue()) {
                            action = "First switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.FIRST_TOGGLE.getValue()) {
                            action = "First switch of '" + destDevice.getAliasName() + "' toggle";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_OFF.getValue()) {
                            action = "Second switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_ON.getValue()) {
                            action = "Second switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.SECOND_TOGGLE.getValue()) {
                            action = "Second switch of '" + destDevice.getAliasName() + "' toggle";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_OFF.getValue()) {
                            action = "Third switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_ON.getValue()) {
                            action = "Third switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.THIRD_TOGGLE.getValue()) {
                            action = "Third switch of '" + destDevice.getAliasName() + "' toggle";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_OFF.getValue()) {
                            action = "Fourth switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_ON.getValue()) {
                            action = "Fourth switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == FourPoleSwitchDevice.FourPoleSwitchEventType.FOURTH_TOGGLE.getValue()) {
                            action = "Fourth switch of '" + destDevice.getAliasName() + "' toggle";
                        }
                        break;
                    // VOLKAN only. The set point is printed with a C suffix, so 22.5 gives 'to
                    // 22.5C'. Mode and fan details map to words, and unmatched details leave the
                    // phrase ending at 'to'.
                    case SEDNA_THERMOSTAT:
                        if(((SednaThermostatDevice)destDevice).getThermostatType() == SednaThermostatDevice.SednaThermostatType.VOLKAN){
                            VolkanThermostatDevice.ActionEventType actionType = VolkanThermostatDevice.ActionEventType.fromValue(event_destination);
                            switch (actionType){
                                case CHANGE_SET_POINT:
                                    action = "change the set-point of " + destDevice.getAliasName() + " to " + destinationSetPoint + "C ";
                                    break;
                                case CHANGE_MODE:
                                    action = "change mode of " + destDevice.getAliasName() + "to ";
                                    if(destinationEventDetail == VolkanThermostatDevice.VolkanModeSetting.HEATING.getValue()){
                                        action += "heating ";
                                    } else if(destinationEventDetail == VolkanThermostatDevice.VolkanModeSetting.COOLING.getValue()){
                                        action += "cooling ";
                                    }
                                    break;
                                case CHANGE_FAN:
                                    action = "change the fan speed of " + destDevice.getAliasName() + " to ";
                                    if(destinationEventDetail == VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_AUTO.getValue()){
                                        action += "automatic ";
                                    } else if(destinationEventDetail == VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_1.getValue()){
                                        action += "low ";
                                    } else if(destinationEventDetail == VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_2.getValue()){
                                        action += "medium ";
                                    } else if(destinationEventDetail == VolkanThermostatDevice.VolkanFanSetting.FAN_SPEED_3.getValue()){
                                        action += "high ";
                                    }
                                    break;
                                // Detail 1 gives turn on, anything else gives turn off, followed
                                // by the alias.
                                case CHANGE_POWER:
                                    action = "";
                                    if(destinationEventDetail == 1){
                                        action += "turn on the ";
                                    } else{
                                        action += "turn off the ";
                                    }
                                    action += destDevice.getAliasName();
                                    break;
                            }
                        }
                        break;
                    case CURTAIN:
                        CurtainDevice device = (CurtainDevice) destDevice;
                        if(event_destination == CurtainDevice.EventType.CHANNEL1_OPEN.getValue()){
                            if(device.getChannelsNum() == 1) {
                                action = "open the " + destDevice.getAliasName();
                            } else{
                                action = "open first curtain of the " + destDevice.getAliasName();
                            }

                        } else if(event_destination == CurtainDevice.EventType.CHANNEL1_CLOSE.getValue()){
                            if(device.getChannelsNum() == 1) {
                                action = "close the " + destDevice.getAliasName();
                            } else {
                                action = "close first curtain of the " + destDevice.getAliasName();
                            }
                        } else if(device.getChannelsNum() > 1){
                            if(event_destination == CurtainDevice.EventType.CHANNEL2_OPEN.getValue()){
                                action = "open second curtain of the " + destDevice.getAliasName();
                            } else if(event_destination == CurtainDevice.EventType.CHANNEL2_CLOSE.getValue()){
                                action = "close second curtain of the " + destDevice.getAliasName();
                            }
                        }

                        break;
                    case RELAY4:
                        if (event_destination == RelayWifiDevice.RelayEventType.FIRST_OFF.getValue()) {
                            action = "First switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.FIRST_ON.getValue()) {
                            action = "First switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.FIRST_TOGGLE.getValue()) {
                            action = "First switch of '" + destDevice.getAliasName() + "' toggle";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.SECOND_OFF.getValue()) {
                            action = "Second switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.SECOND_ON.getValue()) {
                            action = "Second switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.SECOND_TOGGLE.getValue()) {
                            action = "Second switch of '" + destDevice.getAliasName() + "' toggle";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.THIRD_OFF.getValue()) {
                            action = "Third switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.THIRD_ON.getValue()) {
                            action = "Third switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.THIRD_TOGGLE.getValue()) {
                            action = "Third switch of '" + destDevice.getAliasName() + "' toggle";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.FOURTH_OFF.getValue()) {
                            action = "Fourth switch of '" + destDevice.getAliasName() + "' turn off";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.FOURTH_ON.getValue()) {
                            action = "Fourth switch of '" + destDevice.getAliasName() + "' turn on";
                        } else if (event_destination == RelayWifiDevice.RelayEventType.FOURTH_TOGGLE.getValue()) {
                            action = "Fourth switch of '" + destDevice.getAliasName() + "' toggle";
                        }
                        break;

                }
                // Returns the phrase built above, still empty if no case matched.
                return action;
            case SMS:
                return "Send Sms";
            case CALL:
                return "Call";
        }
        return "";
    }

    /**
     * Null until generateFaText, setupText or setPersianText... no, only the two text methods
     * assign it; it holds the phrase computed during the last Persian generation.
     */
    public String getPersianScheduleText() {
        return schedulePersianText;
    }


    public Utilities.Comparison getTemperatureComparison() {
        return temperatureComparison;
    }

    /**
     * Setting a value also raises its has-flag, and no method lowers it, so once set the field is
     * always written by toJson.
     */
    public void setTemperatureComparison(Utilities.Comparison temperatureSign) {
        this.temperatureComparison = temperatureSign;
        hasTemperatureComparison = true;
    }

    public float getSourceTemperature() {
        return sourceTemperature;
    }

    public void setSourceTemperature(float sourceTemperature) {
        this.sourceTemperature = sourceTemperature;
        hasSourceTemperature = true;
    }

    public float getDestinationSetPoint() {
        return destinationSetPoint;
    }

    public void setDestinationSetPoint(float destinationSetPoint) {
        this.destinationSetPoint = destinationSetPoint;
        hasDestinationSetPoint = true;
    }

    public int getDestinationEventDetail() {
        return destinationEventDetail;
    }

    public void setDestinationEventDetail(int destinationEventDetail) {
        this.destinationEventDetail = destinationEventDetail;
        hasDestinationEventDetail = true;
    }

    public boolean hasTemperatureComparison() {
        return hasTemperatureComparison;
    }

    public boolean hasSourceTemperature() {
        return hasSourceTemperature;
    }

    public boolean hasDestinationSetPoint() {
        return hasDestinationSetPoint;
    }

    public boolean hasDestinationEventDetail() {
        return hasDestinationEventDetail;
    }

    public JSONObject getDeviceStateAction() {
        return deviceStateAction;
    }

    /**
     * Null or empty objects are ignored and leave any earlier state and flag unchanged, so this
     * cannot clear an existing state action.
     */
    public void setDeviceStateAction(JSONObject deviceStateAction) {
        if(deviceStateAction != null && deviceStateAction.length() > 0) {
            this.deviceStateAction = deviceStateAction;
            hasDeviceStateAction = true;
        }
    }

    public int getDestSubDeviceType() {
        return destSubDeviceType;
    }

    /**
     * Plain storage; these codes are neither serialized nor used by any text or icon method here.
     */
    public void setDestSubDeviceType(int destSubDeviceType) {
        this.destSubDeviceType = destSubDeviceType;
    }

    public int getSrcSubDeviceType() {
        return srcSubDeviceType;
    }

    public void setSrcSubDeviceType(int srcSubDeviceType) {
        this.srcSubDeviceType = srcSubDeviceType;
    }

    /**
     * Wire keys shared by the JSON constructor and toJson, so renaming one changes both directions
     * together. Instance initializers run before a constructor body, so these are set when the
     * JSON constructor reads them even though they are declared last. The uuid keys use mac_ names
     * on the wire.
     */
    private final String ID_KEY = "id";
    private final String NAME_KEY = "name";
    private final String SOURCE_TYPE_KEY = "source_type";
    private final String SOURCE_TIME_KEY = "source_time";
    private final String UUID_SOURCE_KEY = "mac_source";
    private final String EVENT_SOURCE_KEY = "event_source";
    private final String DESTINATION_TYPE_KEY = "destination_type";
    private final String DESTINATION_DEVICE_TYPE_KEY = "destination_device_type";
    private final String SOURCE_DEVICE_TYPE_KEY = "source_device_type";
    private final String UUID_DESTINATION_KEY = "mac_destination";
    private final String EVENT_DESTINATION_KEY = "event_destination";

    private final String FROM_TIME_KEY = "from_time";
    private final String END_TIME_KEY = "end_time";
    private final String DELAY_KEY = "delay";
    /**
     * The wire name for periodEnable is duration_enabled, not a name matching the field.
     */
    private final String PERIOD_ENABLE_KEY = "duration_enabled";
    private final String ENABLE_KEY = "enable";
    private final String REPEAT_TYPE_KEY = "repeat_type";
    /**
     * Static, unlike the other keys, but used the same way: read in the JSON constructor and
     * written by toJson for state-based device actions.
     */
    private static final String DESTINATION_STATE = "destination_state";


    private final String CALL_NUMBER_JSON_KEY = "phone_number";
    private final String EMAIL_JSON_KEY = "email";
    private final String NOTIFY_FROM_SERVER_JSON_KEY = "notify_from_server";

    /**
     * Optional keys; each is written only when its matching has-flag is set, so absent keys
     * round-trip as absent.
     */
    private final String TEMPERATURE_COMPARISON_SIGN_JSON_KEY = "source_temperature_comparison";
    private final String TEMPERATURE_JSON_KEY = "source_temperature";
    private final String DESTINATION_EVENT_DETAIL_JSON_KEY = "destination_event_detail";
    private final String DESTINATION_SET_POINT = "destination_set_point";

}
