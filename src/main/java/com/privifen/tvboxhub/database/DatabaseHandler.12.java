package com.privifen.tvboxhub.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationEventType;
import com.privifen.tvboxhub.core.automation.doorSensor.DoorSensorAutomationEventType;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType;
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationEventType;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationEventType;
import com.privifen.tvboxhub.core.automation.relay.RelayAutomationEventType;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationEventType;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationPowerEvent;
import com.privifen.tvboxhub.core.bind.BindObj;
import com.privifen.tvboxhub.core.bind.enums.BindConditionType;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper {

	// Rebuilds every stored binding as an automation JSON and saves it as a new automation.
	void convertBindToAutomation(SQLiteDatabase database) {
		// The outer catch only covers failures outside the per-binding block, such as getAllBind.
		// If the list is empty, nothing is saved.
		try {
 
			List<BindObj> bindList = getAllBind(database);
			// One JSONObject is reused for every binding. Each pass puts id, name, enable, delay,
			// duration_enabled, conditions and actions again, and the duration times only when the
			// period is enabled.
			JSONObject jsonAuto = new JSONObject();
			for(BindObj cn : bindList) {
				// Any exception while building or saving one binding is printed and the loop moves
				// on, so one bad binding does not stop the others from being converted.
				try{
					jsonAuto.put("id", cn.getId());
					// The automation keeps the binding's id and gets a generated name, so binding
					// 12 becomes "Automation 12".
					jsonAuto.put("name", "Automation " + cn.getId());
					jsonAuto.put("enable", cn.isEnable());
					// A disabled delay is stored as 0 whatever delay value the binding holds.
					jsonAuto.put("delay", cn.isDelayEnable() ? cn.getDelay() : 0);
					jsonAuto.put("duration_enabled", cn.isPeriodEnable());
					if(cn.isPeriodEnable()) {
						jsonAuto.put("duration_from_time", cn.getFromTime());
						jsonAuto.put("duration_end_time", cn.getEndTime());
					}
					// Each converted automation carries exactly one condition and exactly one
					// action.
					JSONArray jsonArray = new JSONArray();
					JSONObject conditionObj = new JSONObject();
					conditionObj.put("condition_type", cn.getSourceType().getValue());
					// Condition types other than TIME and DEVICE get only condition_type, with no
					// further fields.
					if(cn.getSourceType() == BindConditionType.TIME) {
						conditionObj.put("time", cn.getSource_time());
					} else if(cn.getSourceType() == BindConditionType.DEVICE) {
						conditionObj.put("device_mac", cn.getSourceDeviceUuid());
						conditionObj.put("device_type", cn.getSourceDeviceType().getValue());
						JSONObject eventObj = new JSONObject();
						// An index outside a type's mapped range, or a device type with no case,
						// still writes device_events, but as an empty object.
						switch (cn.getSourceDeviceType()) {
							case DPST:
								// For the multi-gang switches the index packs the gang and the
								// operation as (gang - 1) * 3 + op, with op 0 = ON, 1 = OFF and 2
								// = TOGGLE. For example, 7 gives gang 3 and op 1, so "state3" is
								// OFF.
								if(cn.getEvent_source() == 0)  eventObj.put("state1", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state1", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("state1", LampAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 3) eventObj.put("state2", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 4) eventObj.put("state2", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 5) eventObj.put("state2", LampAutomationEventType.TOGGLE.getValue());
								break;
							case SINGLE_POLE_SWITCH:
								// A single-gang switch uses the plain "state" key, so only indexes
								// 0 to 2 map.
								if(cn.getEvent_source() == 0)  eventObj.put("state", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("state", LampAutomationEventType.TOGGLE.getValue());
								break;
							case THREE_POLE_SWITCH:
								if(cn.getEvent_source() == 0)  eventObj.put("state1", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state1", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("state1", LampAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 3) eventObj.put("state2", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 4) eventObj.put("state2", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 5) eventObj.put("state2", LampAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 6) eventObj.put("state3", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 7) eventObj.put("state3", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 8) eventObj.put("state3", LampAutomationEventType.TOGGLE.getValue());
								break;
							case FOUR_POLE_SWITCH:
								// This follows the same packing as above, extended to four gangs,
								// so indexes 0 to 11 map.
								if(cn.getEvent_source() == 0)  eventObj.put("state1", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state1", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("state1", LampAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 3) eventObj.put("state2", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 4) eventObj.put("state2", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 5) eventObj.put("state2", LampAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 6) eventObj.put("state3", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 7) eventObj.put("state3", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 8) eventObj.put("state3", LampAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 9) eventObj.put("state4", LampAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 10) eventObj.put("state4", LampAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 11) eventObj.put("state4", LampAutomationEventType.TOGGLE.getValue());
								break;
							case SIREN:
								// For the siren, indexes 0 and 1 drive "state" and indexes 2 and 3
								// drive "power_enable" instead.
								if(cn.getEvent_source() == 0)  eventObj.put("state", SirenAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state", SirenAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("power_enable", SirenAutomationPowerEvent.CONNECT.getValue());
								else if(cn.getEvent_source() == 3) eventObj.put("power_enable", SirenAutomationPowerEvent.DISCONNECT.getValue());
								break;
							case MOTION:
								if(cn.getEvent_source() == 0)  eventObj.put("state", MotionSensorAutomationEventType.MOVE.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state", MotionSensorAutomationEventType.NO_MOVE.getValue());
								break;
							case DOOR:
								if(cn.getEvent_source() == 0)  eventObj.put("state", DoorSensorAutomationEventType.OPEN.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state", DoorSensorAutomationEventType.CLOSE.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("state", DoorSensorAutomationEventType.TOGGLE.getValue());
								break;
							case PLUG:
								if(cn.getEvent_source() == 0)  eventObj.put("state", PlugAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("state", PlugAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("state", PlugAutomationEventType.TOGGLE.getValue());
								break;
							case SEDNA_THERMOSTAT:
								// Only index 0 yields a temperature condition. The stored
								// temperature and comparison are nested under "temperature".
								if(cn.getEvent_source() == 0)  {
									JSONObject json = new JSONObject();
									json.put("value", cn.getSourceTemperature());
									json.put("comparison", cn.getTemperatureComparison().getValue());
									eventObj.put("temperature", json);
								}
								break;
							case CURTAIN:
								// The curtain packs channel and operation as (channel - 1) * 2 +
								// op, with op 0 = OPEN and 1 = CLOSE. For example, 3 is channel2
								// CLOSE.
								if(cn.getEvent_source() == 0)  eventObj.put("channel1", CurtainAutomationEventType.OPEN.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("channel1", CurtainAutomationEventType.CLOSE.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("channel2", CurtainAutomationEventType.OPEN.getValue());
								else if(cn.getEvent_source() == 3) eventObj.put("channel2", CurtainAutomationEventType.CLOSE.getValue());
								break;
							case RELAY4:
								// The relay uses the same three-per-channel packing as the
								// switches, but under "channelN" keys. For example, 10 is channel4
								// OFF.
								if(cn.getEvent_source() == 0)  eventObj.put("channel1", RelayAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 1) eventObj.put("channel1", RelayAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 2) eventObj.put("channel1", RelayAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 3) eventObj.put("channel2", RelayAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 4) eventObj.put("channel2", RelayAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 5) eventObj.put("channel2", RelayAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 6) eventObj.put("channel3", RelayAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 7) eventObj.put("channel3", RelayAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 8) eventObj.put("channel3", RelayAutomationEventType.TOGGLE.getValue());
								else if(cn.getEvent_source() == 9) eventObj.put("channel4", RelayAutomationEventType.ON.getValue());
								else if(cn.getEvent_source() == 10) eventObj.put("channel4", RelayAutomationEventType.OFF.getValue());
								else if(cn.getEvent_source() == 11) eventObj.put("channel4", RelayAutomationEventType.TOGGLE.getValue());
								break;

							default:break;
						}
						conditionObj.put("device_events", eventObj);
					}
					jsonArray.put(conditionObj);
					jsonAuto.put("conditions", jsonArray);

					JSONArray jsonActionArray = new JSONArray();
					JSONObject actionObj = new JSONObject();
					actionObj.put("action_type", cn.getDestinationType().getValue());
					// Destination types without a case here get only action_type.
					switch (cn.getDestinationType()) {
						// CALL and SMS both store the binding's number under "phone_number".
						case CALL:
						case SMS:
							actionObj.put("phone_number", cn.getCallNumber());
							break;
						case EMAIL:
							actionObj.put("email", cn.getEmail());
							break;
						case DEVICE:
							actionObj.put("device_mac", cn.getDestinationDeviceUuid());
							actionObj.put("device_type", cn.getDestDeviceType().getValue());
							JSONObject stateObj = new JSONObject();
							switch (cn.getDestDeviceType()) {
								case DPST:
									// Destination indexes use the same packing as the source
									// indexes for each device type.
									if(cn.getEvent_destination() == 0)  stateObj.put("state1", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("state1", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("state1", LampAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 3) stateObj.put("state2", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 4) stateObj.put("state2", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 5) stateObj.put("state2", LampAutomationEventType.TOGGLE.getValue());
									break;
								case SINGLE_POLE_SWITCH:
									if(cn.getEvent_destination() == 0)  stateObj.put("state", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("state", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("state", LampAutomationEventType.TOGGLE.getValue());
									break;
								case THREE_POLE_SWITCH:
									if(cn.getEvent_destination() == 0)  stateObj.put("state1", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("state1", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("state1", LampAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 3) stateObj.put("state2", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 4) stateObj.put("state2", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 5) stateObj.put("state2", LampAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 6) stateObj.put("state3", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 7) stateObj.put("state3", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 8) stateObj.put("state3", LampAutomationEventType.TOGGLE.getValue());
									break;
								case FOUR_POLE_SWITCH:
									if(cn.getEvent_destination() == 0)  stateObj.put("state1", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("state1", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("state1", LampAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 3) stateObj.put("state2", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 4) stateObj.put("state2", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 5) stateObj.put("state2", LampAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 6) stateObj.put("state3", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 7) stateObj.put("state3", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 8) stateObj.put("state3", LampAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 9) stateObj.put("state4", LampAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 10) stateObj.put("state4", LampAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 11) stateObj.put("state4", LampAutomationEventType.TOGGLE.getValue());
									break;
								case SIREN:
									// As a destination, the siren maps only ON and OFF. Indexes 2
									// and 3 leave device_state empty.
									if(cn.getEvent_destination() == 0)  stateObj.put("state", SirenAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("state", SirenAutomationEventType.OFF.getValue());
									break;
								case PLUG:
									if(cn.getEvent_destination() == 0)  stateObj.put("state", PlugAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("state", PlugAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("state", PlugAutomationEventType.TOGGLE.getValue());
									break;
								// Only the keys present in the stored action are copied, so the
								// output never holds a key the binding did not have.
								case SPLIT_IR_REMOTE:
									JSONObject thermoActionObj = cn.getDeviceStateAction();
									// getBoolean and getInt throw JSONException when the stored
									// value cannot be coerced. The per-binding catch then skips
									// the whole binding.
									if(thermoActionObj.has("is_on")) stateObj.put("is_on", thermoActionObj.getBoolean("is_on"));
									if(thermoActionObj.has("mode")) stateObj.put("mode", thermoActionObj.getInt("mode"));
									if(thermoActionObj.has("set_point")) stateObj.put("set_point", thermoActionObj.getInt("set_point"));
									if(thermoActionObj.has("fan")) stateObj.put("fan", thermoActionObj.getInt("fan"));
									break;
								case SEDNA_THERMOSTAT:
									JSONObject thermostatActionObj = cn.getDeviceStateAction();
									if(thermostatActionObj.has("is_on")) stateObj.put("is_on", thermostatActionObj.getBoolean("is_on"));
									if(thermostatActionObj.has("mode")) stateObj.put("mode", thermostatActionObj.getInt("mode"));
									if(thermostatActionObj.has("set_point")) stateObj.put("set_point", thermostatActionObj.getInt("set_point"));
									if(thermostatActionObj.has("motor_speed")) stateObj.put("motor_speed", thermostatActionObj.getInt("motor_speed"));
									if(thermostatActionObj.has("scenario")) stateObj.put("scenario", thermostatActionObj.getInt("scenario"));
									break;
								case CURTAIN:
									if(cn.getEvent_destination() == 0)  stateObj.put("channel1", CurtainAutomationEventType.OPEN.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("channel1", CurtainAutomationEventType.CLOSE.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("channel2", CurtainAutomationEventType.OPEN.getValue());
									else if(cn.getEvent_destination() == 3) stateObj.put("channel2", CurtainAutomationEventType.CLOSE.getValue());
									break;
								case RELAY4:
									if(cn.getEvent_destination() == 0)  stateObj.put("channel1", RelayAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 1) stateObj.put("channel1", RelayAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 2) stateObj.put("channel1", RelayAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 3) stateObj.put("channel2", RelayAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 4) stateObj.put("channel2", RelayAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 5) stateObj.put("channel2", RelayAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 6) stateObj.put("channel3", RelayAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 7) stateObj.put("channel3", RelayAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 8) stateObj.put("channel3", RelayAutomationEventType.TOGGLE.getValue());
									else if(cn.getEvent_destination() == 9) stateObj.put("channel4", RelayAutomationEventType.ON.getValue());
									else if(cn.getEvent_destination() == 10) stateObj.put("channel4", RelayAutomationEventType.OFF.getValue());
									else if(cn.getEvent_destination() == 11) stateObj.put("channel4", RelayAutomationEventType.TOGGLE.getValue());
									break;
								case TV_IR_REMOTE:
									JSONObject remoteActionObj = cn.getDeviceStateAction();
									if (remoteActionObj.has("action")) {
										int action = remoteActionObj.getInt("action");
										// Action 0 writes "power" and action 1 writes "mute", both
										// with the fixed value 2.
										if(action == 0) stateObj.put("power", 2);
										else if(action == 1) stateObj.put("mute", 2);
										else if(action == 2) {
											// Action 2 writes a channel only when one is stored.
											// Without it, or for any other action value,
											// device_state stays empty.
											if(remoteActionObj.has("channel")) {
												int channel = remoteActionObj.getInt("channel");
												stateObj.put("channel", channel);
											}
										}
									}
									break;

								default:break;
							}
							actionObj.put("device_state", stateObj);
							break;

						default:break;
					}
					jsonActionArray.put(actionObj);
					jsonAuto.put("actions", jsonActionArray);

					// toString() serializes the shared object at this moment, so changes made to
					// jsonAuto for the next binding do not affect the automation already passed
					// here.
					addNewAutomation(new Automation(jsonAuto.toString()),database);

				}catch (Exception e){
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
