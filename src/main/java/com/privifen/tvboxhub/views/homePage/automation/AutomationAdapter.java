/*
 * Shows each Automation as a fixed-size card in a RecyclerView, with its name, a delay marker, a
 * custom-period marker and a row of small icons that summarise it. onBindViewHolder walks the
 * automation's condition list, then adds one arrow, then walks its action list. Each condition or
 * action type and its event values map to a drawable, and the icon row is rebuilt from that list.
 * Items come in through add, which appends to the adapter's own list and rebinds every row. Each
 * view holder listens for focus: gaining focus scales the card up and reports the bound automation
 * and its position to the BindAdapterListener, and losing focus scales it down and reports null
 * with -1.
 */
package com.privifen.tvboxhub.views.homePage.automation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.automation.AutomationAction;
import com.privifen.tvboxhub.core.automation.AutomationCondition;
import com.privifen.tvboxhub.core.automation.AutomationPeriodType;
import com.privifen.tvboxhub.core.automation.DeviceAutomationAction;
import com.privifen.tvboxhub.core.automation.DeviceAutomationCondition;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationAction;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationCondition;
import com.privifen.tvboxhub.core.automation.curtain.CurtainAutomationEventType;
import com.privifen.tvboxhub.core.automation.doorSensor.DoorSensorAutomationCondition;
import com.privifen.tvboxhub.core.automation.doorSensor.DoorSensorAutomationEventType;
import com.privifen.tvboxhub.core.automation.doorSensor.PluggedInOutEvent;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationAction;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationCondition;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType;
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationCondition;
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationEventType;
import com.privifen.tvboxhub.core.automation.multiSensor.MultiSensorAutomationCondition;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationAction;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationCondition;
import com.privifen.tvboxhub.core.automation.plug.PlugAutomationEventType;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationAction;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationCondition;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationEventType;
import com.privifen.tvboxhub.core.automation.siren.SirenAutomationPowerEvent;
import com.privifen.tvboxhub.core.automation.thermostat.ThermostatAutomationCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over its own Automation list. It holds the Context used for drawables,
 * views and animations, and the listener that receives focus-driven selection changes.
 */
public class AutomationAdapter extends RecyclerView.Adapter<AutomationAdapter.BindViewHolder> {

    private static final String TAG = "AutomationAdapter";
    /**
     * Backing list for the rows: row n shows dataList.get(n). It starts empty, and in this class
     * it changes only through add.
     */
    List<Automation> dataList = new ArrayList<>();
    /**
     * Used to load every icon drawable, create the icon ImageViews, resolve drawable names and
     * load the focus animations.
     */
    Context context;
    /**
     * Receives every selection change from setSelectedItem. It is called on each focus gain and on
     * each focus loss, so it must be set before rows can take focus.
     */
    BindAdapterListener listener;
    /**
     * Position of the focused row, or -1 after a row loses focus. Only setSelectedItem writes it,
     * and it is 0 before the first focus event.
     */
    int selectedItem;

    /**
     * Stores the context and listener only. No rows exist until add is called.
     */
    public AutomationAdapter(Context context, BindAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bind_item,
                parent, false);
        return new BindViewHolder(v);
    }

    /**
     * Builds the left, top, right and bottom margins for a card, all 12. The float literal cast to
     * int gives 12, and setMargins reads these values as pixels. Each call makes a new array, so
     * each bind gets its own.
     */
    private int[] getMargins() {
        int[] margins = new int[4];
        for (int i = 0; i < margins.length; i++) {
            margins[i] = (int) 12f;
        }
        return margins;
    }

    /**
     * Fills one card from dataList at the given position. Every visual property is set in both of
     * its states because holders are recycled, and a recycled card would otherwise keep the
     * previous item's look. The icon row is rebuilt from scratch on each bind from a drawable list
     * gathered in three parts: conditions, one arrow, then actions.
     */
    @Override
    public void onBindViewHolder(@NonNull BindViewHolder holder, int position) {

        // RecyclerView passes a position within 0 to getItemCount() minus 1, so this get stays in
        // range.
        Automation data = dataList.get(position);


        holder.bindText.setText(data.getName());
        // Stores the bind-time position on the text view. The focus listener in BindViewHolder
        // reads it back to tell setSelectedItem which row took focus. Because add calls
        // notifyDataSetChanged, every visible row is rebound and its tag is refreshed whenever the
        // list grows.
        holder.bindText.setTag(position);

        // The cast requires the card view to be the item's root view, laid out directly by the
        // RecyclerView. Otherwise getLayoutParams returns another params type and the cast throws
        // ClassCastException.
        RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
        // Fixed height of 227 pixels from getHeight. It is applied on every bind, however many
        // icons the automation produces.
        params.height = getHeight();
        int[] margins = getMargins();
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        // Calling setLayoutParams makes the changed height and margins take effect. Editing the
        // returned params object alone does not request a new layout.
        holder.cardView.setLayoutParams(params);

        // The background is set in both branches because holders are recycled. Without the else
        // branch, a card last bound to a disabled automation would keep the disabled background
        // when it shows an enabled one.
        if (!data.getEnable()) {
            holder.cardView.setBackgroundResource(R.drawable.background_disable_bind_adapter);
        } else {
            holder.cardView.setBackgroundResource(R.drawable.background_default_card_adapter);
        }

        // The delay marker shows only when hasDelay is true. GONE rather than INVISIBLE removes
        // its space from the card, and the visible branch restores it on a recycled card.
        if (!data.hasDelay())
            holder.delayIv.setVisibility(View.GONE);
        else
            holder.delayIv.setVisibility(View.VISIBLE);

        // The period marker shows only for AutomationPeriodType.CUSTOM. Every other period type,
        // and a null one, fails the equality test and hides it.
        if (data.getPeriodType() != AutomationPeriodType.CUSTOM)
            holder.activePeriodIv.setVisibility(View.GONE);
        else
            holder.activePeriodIv.setVisibility(View.VISIBLE);

        // Holds the icons in display order: the icons for each condition in list order, then the
        // arrow, then the icons for each action. Example: a TIME condition plus a PLUG action
        // whose event is ON yields [time, arrow, plug on]. Nothing is drawn until the list is
        // complete.
        List<Drawable> iconList = new ArrayList<>();
        /// conditions icon
        for (AutomationCondition condition : data.getConditionList()) {
            // Only TIME and DEVICE conditions add icons, and any other condition type adds none.
            // The switch is on an enum, so a null type throws NullPointerException here.
            switch (condition.getType()) {
                case TIME:
                    // One fixed clock icon per time condition, whatever the condition's own values
                    // are.
                    iconList.add(ContextCompat.getDrawable
                            (context, R.drawable.ic_time_automation_condition));
                    break;
                case DEVICE:
                    // A DEVICE condition must be a DeviceAutomationCondition, and each device case
                    // below casts it further to the subclass for that device type. A mismatched
                    // object throws ClassCastException. Device types with no case here add no
                    // icon.
                    DeviceAutomationCondition deviceCondition = (DeviceAutomationCondition) condition;
                    switch (deviceCondition.getDeviceType()) {
                        case PLUG:
                            PlugAutomationCondition plugAutomationCondition = (PlugAutomationCondition) deviceCondition;
                            // Adds at most one icon: OFF, ON and TOGGLE each map to a plug icon,
                            // and any other value, including null, adds none.
                            if (plugAutomationCondition.getPlugEvent() == PlugAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_plug_off_automation_condition));
                            else if (plugAutomationCondition.getPlugEvent() == PlugAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_plug_on_automation_condition));
                            else if (plugAutomationCondition.getPlugEvent() == PlugAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_plug_toggle_automation_condition));
                            break;

                        case SINGLE_POLE_SWITCH:
                            // A single-pole switch shows only pole 1, through getState1.
                            LampAutomationCondition lampAutomationCondition =
                                    (LampAutomationCondition) deviceCondition;
                            // Each pole is tested on its own and adds at most one icon. A pole
                            // whose state is none of OFF, ON or TOGGLE is skipped, so a card can
                            // show fewer lamp icons than the device has poles.
                            if (lampAutomationCondition.getState1() == LampAutomationEventType.OFF) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if (lampAutomationCondition.getState1() == LampAutomationEventType.ON) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_on_automation_condition));
                            } else if (lampAutomationCondition.getState1() == LampAutomationEventType.TOGGLE) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }
                            break;
                        // Two-pole switch: pole 1 then pole 2, using the p1 and p2 icon sets.
                        // Example: state1 ON and state2 TOGGLE add the p1 on icon, then the p2
                        // toggle icon.
                        case DPST:
                            LampAutomationCondition dpstAutomationCondition =
                                    (LampAutomationCondition) deviceCondition;

                            if (dpstAutomationCondition.getState1() == LampAutomationEventType.OFF) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if (dpstAutomationCondition.getState1() == LampAutomationEventType.ON) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_on_automation_condition));
                            } else if (dpstAutomationCondition.getState1() == LampAutomationEventType.TOGGLE) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }

                            if (dpstAutomationCondition.getState2() == LampAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_off_automation_condition));
                            else if (dpstAutomationCondition.getState2() == LampAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_on_automation_condition));
                            else if (dpstAutomationCondition.getState2() == LampAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_toggle_automation_condition));
                            break;

                        // Three-pole switch: the same per-pole test for poles 1 to 3, in pole
                        // order, giving zero to three icons.
                        case THREE_POLE_SWITCH:
                            LampAutomationCondition tpstAutomationCondition =
                                    (LampAutomationCondition) deviceCondition;

                            if (tpstAutomationCondition.getState1() == LampAutomationEventType.OFF) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if (tpstAutomationCondition.getState1() == LampAutomationEventType.ON) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_on_automation_condition));
                            } else if (tpstAutomationCondition.getState1() == LampAutomationEventType.TOGGLE) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }

                            if (tpstAutomationCondition.getState2() == LampAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_off_automation_condition));
                            else if (tpstAutomationCondition.getState2() == LampAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_on_automation_condition));
                            else if (tpstAutomationCondition.getState2() == LampAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_toggle_automation_condition));

                            if (tpstAutomationCondition.getState3() == LampAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p3_off_automation_condition));
                            else if (tpstAutomationCondition.getState3() == LampAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p3_on_automation_condition));
                            else if (tpstAutomationCondition.getState3() == LampAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p3_toggle_automation_condition));
                            break;

                        // Four-pole switch: poles 1 to 4 in order with the p1 to p4 icon sets,
                        // giving zero to four icons.
                        case FOUR_POLE_SWITCH:
                            LampAutomationCondition fpstAutomationCondition =
                                    (LampAutomationCondition) deviceCondition;


                            if (fpstAutomationCondition.getState1() == LampAutomationEventType.OFF) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if (fpstAutomationCondition.getState1() == LampAutomationEventType.ON) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_on_automation_condition));
                            } else if (fpstAutomationCondition.getState1() == LampAutomationEventType.TOGGLE) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }

                            if (fpstAutomationCondition.getState2() == LampAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_off_automation_condition));
                            else if (fpstAutomationCondition.getState2() == LampAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_on_automation_condition));
                            else if (fpstAutomationCondition.getState2() == LampAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_toggle_automation_condition));

                            if (fpstAutomationCondition.getState3() == LampAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p3_off_automation_condition));
                            else if (fpstAutomationCondition.getState3() == LampAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p3_on_automation_condition));
                            else if (fpstAutomationCondition.getState3() == LampAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p3_toggle_automation_condition));

                            // Pole 4 is read only for this device type. The lower-pole cases never
                            // call getState4.
                            if (fpstAutomationCondition.getState4() == LampAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p4_off_automation_condition));
                            else if (fpstAutomationCondition.getState4() == LampAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p4_on_automation_condition));
                            else if (fpstAutomationCondition.getState4() == LampAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p4_toggle_automation_condition));
                            break;

                        // A siren condition can add two independent icons, one for its alarming
                        // event and one for its plugging event. Either can be absent, so it gives
                        // zero to two icons.
                        case SIREN:
                            SirenAutomationCondition sirenAutomationCondition =
                                    (SirenAutomationCondition) deviceCondition;

                            if (sirenAutomationCondition.getAlarmingEvent() == SirenAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_siren_alarming_off_automation_condition));
                            else if (sirenAutomationCondition.getAlarmingEvent() == SirenAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_siren_alarming_on_automation_condition));

                            // The plugging event is a SirenAutomationPowerEvent, a different enum
                            // from the alarming event, so it is compared with CONNECT and
                            // DISCONNECT rather than ON and OFF.
                            if (sirenAutomationCondition.getPluggingEvent() == SirenAutomationPowerEvent.CONNECT)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_siren_plug_in_automation_condition));
                            else if (sirenAutomationCondition.getPluggingEvent() == SirenAutomationPowerEvent.DISCONNECT)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_siren_plug_out_automation_condition));
                            break;

                        // Both motion device types fall through to the same code, so a
                        // WIFI_MOTION_SENSOR condition must also be a
                        // MotionSensorAutomationCondition.
                        case MOTION:
                        case WIFI_MOTION_SENSOR:
                            MotionSensorAutomationCondition motionSensorAutomationCondition =
                                    (MotionSensorAutomationCondition) deviceCondition;

                            // MOVE and NO_MOVE each give one icon, and any other value gives none.
                            if (motionSensorAutomationCondition.getMotionEvent() == MotionSensorAutomationEventType.MOVE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_motion_move_automation_condition));
                            else if (motionSensorAutomationCondition.getMotionEvent() == MotionSensorAutomationEventType.NO_MOVE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_motion_no_move_automation_condition));
                            break;

                        case DOOR:
                            DoorSensorAutomationCondition doorSensorAutomationCondition =
                                    (DoorSensorAutomationCondition) deviceCondition;

                            // OPEN, CLOSE and TOGGLE each give one door icon, and any other value
                            // gives none.
                            if (doorSensorAutomationCondition.getDoorSensorEvent() == DoorSensorAutomationEventType.OPEN)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_door_open_automation_condition));
                            else if (doorSensorAutomationCondition.getDoorSensorEvent() == DoorSensorAutomationEventType.CLOSE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_door_close_automation_condition));
                            else if (doorSensorAutomationCondition.getDoorSensorEvent() == DoorSensorAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_door_toggle_automation_condition));

                            break;

                        // Curtain conditions carry two channels, and each adds an open or close
                        // icon on its own. A channel that is neither OPEN nor CLOSE is skipped.
                        case CURTAIN:
                            CurtainAutomationCondition curtainAutomationCondition =
                                    (CurtainAutomationCondition) deviceCondition;

                            if (curtainAutomationCondition.getChannel1() == CurtainAutomationEventType.CLOSE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_curtain_c1_close_automation_condition));
                            else if (curtainAutomationCondition.getChannel1() == CurtainAutomationEventType.OPEN)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_curtain_c1_open_automation_condition));

                            if (curtainAutomationCondition.getChannel2() == CurtainAutomationEventType.CLOSE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_curtain_c2_close_automation_condition));
                            else if (curtainAutomationCondition.getChannel2() == CurtainAutomationEventType.OPEN)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_curtain_c2_open_automation_condition));
                            break;

                        case SEDNA_THERMOSTAT:
                            // Every thermostat condition gets the same temperature icon. The cast
                            // checks only the object's type, and none of its fields change the
                            // icon.
                            ThermostatAutomationCondition thermostatAutomationCondition =
                                    (ThermostatAutomationCondition) deviceCondition;

                            iconList.add(ContextCompat.getDrawable
                                    (context, R.drawable.ic_temperature_automation_condition));
                            break;

                        case EVAPORATE_COOLER:
                            // Cooler conditions add one fixed icon with no cast and no field
                            // checks.
                            iconList.add(ContextCompat.getDrawable
                                    (context, R.drawable.ic_cooler_automation));
                            break;

                        case MULTI_PURPOSE_SENSOR:
                            // Multi-purpose sensor: each non-null field adds icons in this order:
                            // motion, temperature, sound, humidity, light level, critical battery,
                            // plugged state. One condition can yield zero to seven icons. Example:
                            // motion MOVE, a temperature set and sound false give the move,
                            // temperature and no-sound icons, in that order.
                            MultiSensorAutomationCondition multiSensorAutomationCondition =
                                    (MultiSensorAutomationCondition) deviceCondition;

                            // A null field is skipped, so the condition adds no motion icon.
                            if (multiSensorAutomationCondition.getMotionEvent() != null) {
                                // Unlike the MOTION device case, any non-null value other than
                                // MOVE shows the no-move icon here.
                                if (multiSensorAutomationCondition.getMotionEvent() == MotionSensorAutomationEventType.MOVE)
                                    iconList.add(ContextCompat.getDrawable
                                            (context, R.drawable.ic_motion_move_automation_condition));
                                else
                                    iconList.add(ContextCompat.getDrawable
                                            (context, R.drawable.ic_motion_no_move_automation_condition));
                            }

                            // Only presence matters here. The temperature value itself does not
                            // change the icon, and the same holds for humidity and critical
                            // battery below.
                            if (multiSensorAutomationCondition.getTemperature() != null) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_temperature_automation_condition));
                            }

                            if (multiSensorAutomationCondition.getSound() != null) {
                                // getSound returns a Boolean, which is unboxed after the null
                                // check. true gives the sound icon and false gives the no-sound
                                // icon.
                                if(multiSensorAutomationCondition.getSound())
                                    iconList.add(ContextCompat.getDrawable
                                            (context, R.drawable.ic_sound_automation_condition));
                                else
                                    iconList.add(ContextCompat.getDrawable
                                            (context, R.drawable.ic_no_sound_automation_condition));
                            }

                            if (multiSensorAutomationCondition.getHumidity() != null) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_humidity_automation_condition));
                            }

                            if (multiSensorAutomationCondition.getLightLevel() != null) {
                                // Light level is bucketed by getValue: at most 1 gives the off
                                // icon, above 1 up to 4 gives medium, and above 4 gives bright.
                                // Example: a value of 3 fails the first test and passes the
                                // second, so it shows medium, while a value of 5 shows bright.
                                if(multiSensorAutomationCondition.getLightLevel().getValue() <= 1)
                                    iconList.add(ContextCompat.getDrawable
                                            (context, R.drawable.ic_light_off_automation_condition));
                                else if(multiSensorAutomationCondition.getLightLevel().getValue() <= 4)
                                    iconList.add(ContextCompat.getDrawable
                                            (context, R.drawable.ic_light_medium_automation_condition));
                                else
                                    iconList.add(ContextCompat.getDrawable
                                            (context, R.drawable.ic_light_bright_automation_condition));
                            }

                            if (multiSensorAutomationCondition.getCriticalBatteryLevel() != null) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_critical_battery_automation_condition));
                            }

                            // Plugged state reuses the plug icons: CONNECT shows plug on,
                            // DISCONNECT shows plug off, and any other value shows nothing.
                            if (multiSensorAutomationCondition.getPluggedState() != null) {
                                if (multiSensorAutomationCondition.getPluggedState() == PluggedInOutEvent.CONNECT)
                                    iconList.add(ContextCompat.getDrawable
                                            (context, R.drawable.ic_plug_on_automation_condition));
                                else if (multiSensorAutomationCondition.getPluggedState() == PluggedInOutEvent.DISCONNECT)
                                    iconList.add(ContextCompat.getDrawable
                                            (context, R.drawable.ic_plug_off_automation_condition));
                            }
                            break;
                    }
                    break;
            }
        }

        // The arrow separates condition icons from action icons and is added on every bind, even
        // when both lists are empty. Every card therefore shows at least this one icon.
        iconList.add(ContextCompat.getDrawable(context, R.drawable.ic_arraw_right));

        /// actions icon
        for (AutomationAction action : data.getActionList()) {
            // Actions map the same way. DEVICE actions go by device type, while SMS, CALL and
            // NOTIFICATION each add one fixed icon, and other action types add none. Action icons
            // reuse the condition drawables, so the same state looks the same on either side of
            // the arrow.
            switch (action.getType()) {
                case DEVICE:
                    // A DEVICE action must be a DeviceAutomationAction and, in each case, the
                    // matching subclass, or the cast throws ClassCastException.
                    DeviceAutomationAction deviceAutomationAction = (DeviceAutomationAction) action;
                    switch (deviceAutomationAction.getDeviceType()) {
                        case SINGLE_POLE_SWITCH:
                            LampAutomationAction lampAutomationAction =
                                    (LampAutomationAction) deviceAutomationAction;

                            // ON is checked before OFF here, in the reverse order of the condition
                            // branch. The values exclude each other, so the order does not change
                            // the result.
                            if (lampAutomationAction.getState1() == LampAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_on_automation_condition));
                            else if (lampAutomationAction.getState1() == LampAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_off_automation_condition));
                            else if (lampAutomationAction.getState1() == LampAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_toggle_automation_condition));
                            break;

                        // Two-pole action: poles 1 and 2 in order, each adding at most one icon.
                        case DPST:
                            LampAutomationAction dpstAutomationAction =
                                    (LampAutomationAction) deviceAutomationAction;

                            if (dpstAutomationAction.getState1() == LampAutomationEventType.ON) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_on_automation_condition));
                            } else if (dpstAutomationAction.getState1() == LampAutomationEventType.OFF) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if (dpstAutomationAction.getState1() == LampAutomationEventType.TOGGLE) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }

                            if (dpstAutomationAction.getState2() == LampAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_on_automation_condition));
                            else if (dpstAutomationAction.getState2() == LampAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_off_automation_condition));
                            else if (dpstAutomationAction.getState2() == LampAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_toggle_automation_condition));
                            break;

                        // Three-pole action: poles 1 to 3 in order, under the same per-pole rule.
                        case THREE_POLE_SWITCH:
                            LampAutomationAction tpstAutomationAction =
                                    (LampAutomationAction) deviceAutomationAction;


                            if (tpstAutomationAction.getState1() == LampAutomationEventType.ON) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_on_automation_condition));
                            } else if (tpstAutomationAction.getState1() == LampAutomationEventType.OFF) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if (tpstAutomationAction.getState1() == LampAutomationEventType.TOGGLE) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }

                            if (tpstAutomationAction.getState2() == LampAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_on_automation_condition));
                            else if (tpstAutomationAction.getState2() == LampAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_off_automation_condition));
                            else if (tpstAutomationAction.getState2() == LampAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_toggle_automation_condition));

                            if (tpstAutomationAction.getState3() == LampAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p3_on_automation_condition));
                            else if (tpstAutomationAction.getState3() == LampAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p3_off_automation_condition));
                            else if (tpstAutomationAction.getState3() == LampAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p3_toggle_automation_condition));
                            break;

                        // Four-pole action: poles 1 to 4 in order, giving zero to four icons.
                        case FOUR_POLE_SWITCH:
                            LampAutomationAction fpstAutomationAction =
                                    (LampAutomationAction) deviceAutomationAction;


                            if (fpstAutomationAction.getState1() == LampAutomationEventType.ON) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_on_automation_condition));
                            } else if (fpstAutomationAction.getState1() == LampAutomationEventType.OFF) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if (fpstAutomationAction.getState1() == LampAutomationEventType.TOGGLE) {
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }

                            if (fpstAutomationAction.getState2() == LampAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_on_automation_condition));
                            else if (fpstAutomationAction.getState2() == LampAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_off_automation_condition));
                            else if (fpstAutomationAction.getState2() == LampAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p2_toggle_automation_condition));

                            if (fpstAutomationAction.getState3() == LampAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p3_on_automation_condition));
                            else if (fpstAutomationAction.getState3() == LampAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p3_off_automation_condition));
                            else if (fpstAutomationAction.getState3() == LampAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p3_toggle_automation_condition));

                            if (fpstAutomationAction.getState4() == LampAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p4_on_automation_condition));
                            else if (fpstAutomationAction.getState4() == LampAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p4_off_automation_condition));
                            else if (fpstAutomationAction.getState4() == LampAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_lamp_p4_toggle_automation_condition));
                            break;

                        case PLUG:
                            PlugAutomationAction plugAutomationAction =
                                    (PlugAutomationAction) deviceAutomationAction;

                            // ON, OFF and TOGGLE each give one plug icon, and any other value
                            // gives none.
                            if (plugAutomationAction.getPlugEvent() == PlugAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_plug_on_automation_condition));
                            else if (plugAutomationAction.getPlugEvent() == PlugAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_plug_off_automation_condition));
                            else if (plugAutomationAction.getPlugEvent() == PlugAutomationEventType.TOGGLE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_plug_toggle_automation_condition));
                            break;

                        // A siren action reads only its alarming event, so it adds at most one
                        // icon, while a siren condition can add two.
                        case SIREN:
                            SirenAutomationAction sirenAutomationAction =
                                    (SirenAutomationAction) deviceAutomationAction;

                            if (sirenAutomationAction.getAlarmingEvent() == SirenAutomationEventType.ON)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_siren_alarming_on_automation_condition));
                            else if (sirenAutomationAction.getAlarmingEvent() == SirenAutomationEventType.OFF)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_siren_alarming_off_automation_condition));
                            break;

                        // Curtain action: channel 1, then channel 2, each adding an open icon, a
                        // close icon or nothing.
                        case CURTAIN:
                            CurtainAutomationAction curtainAutomationAction =
                                    (CurtainAutomationAction) deviceAutomationAction;

                            if (curtainAutomationAction.getChannel1() == CurtainAutomationEventType.OPEN)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_curtain_c1_open_automation_condition));
                            else if (curtainAutomationAction.getChannel1() == CurtainAutomationEventType.CLOSE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_curtain_c1_close_automation_condition));

                            if (curtainAutomationAction.getChannel2() == CurtainAutomationEventType.OPEN)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_curtain_c2_open_automation_condition));
                            else if (curtainAutomationAction.getChannel2() == CurtainAutomationEventType.CLOSE)
                                iconList.add(ContextCompat.getDrawable
                                        (context, R.drawable.ic_curtain_c2_close_automation_condition));
                            break;

                        // Thermostat, cooler and the two IR remote action types each add one fixed
                        // icon without reading any of the action's fields.
                        case SEDNA_THERMOSTAT:
                            iconList.add(ContextCompat.getDrawable
                                    (context, R.drawable.ic_temperature_automation_condition));
                            break;

                        case EVAPORATE_COOLER:
                            iconList.add(ContextCompat.getDrawable
                                    (context, R.drawable.ic_cooler_automation));
                            break;

                        // IR remote types have cases only among actions. As conditions they match
                        // no case and add nothing.
                        case TV_IR_REMOTE:
                            iconList.add(ContextCompat.getDrawable
                                    (context, R.drawable.ic_remote_tv_automation));
                            break;

                        case SPLIT_IR_REMOTE:
                            iconList.add(ContextCompat.getDrawable
                                    (context, R.drawable.ic_remote_split_automation));
                            break;
                    }
                    break;

                // SMS, CALL and NOTIFICATION are action types rather than device actions, so they
                // are matched at the outer switch and need no cast.
                case SMS:
                    iconList.add(ContextCompat.getDrawable
                            (context, R.drawable.ic_sms_automation_action));
                    break;

                case CALL:
                    iconList.add(ContextCompat.getDrawable
                            (context, R.drawable.ic_call_automation_action));
                    break;

                case NOTIFICATION:
                    iconList.add(ContextCompat.getDrawable
                            (context, R.drawable.ic_notification_automation_action));
                    break;
            }
        }

        // Clears the icons from this holder's previous bind. Without this, a recycled card would
        // keep the old icons and append the new ones after them.
        holder.automationIvLayout.removeAllViews();
        // A new ImageView is made for each icon on every bind and added in iconList order, so the
        // row reads conditions, arrow, actions from the start of the layout.
        for (Drawable icon : iconList) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(icon);
            // Wrap-content size shows each drawable at its own intrinsic size, so icons of
            // different sizes are not stretched to match.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(layoutParams);

            holder.automationIvLayout.addView(imageView);
        }
    }

    /**
     * Looks up a drawable id by resource name in this app's package through
     * Resources.getIdentifier, which returns 0 when no drawable has that name. The int result is
     * boxed into the returned Integer.
     */
    public Integer getDrawableWithName(String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the backing list, so an adapter that has never been given
        // items shows no rows.
        return dataList.size();
    }

    /**
     * Records the focused position and forwards it to the listener. A negative position, as sent
     * on focus loss, reports null data. Any other value must be a valid index into dataList, or
     * get throws IndexOutOfBoundsException.
     */
    private void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        if (selectedItem < 0)
            listener.onSelectedItemChanged(null, selectedItem);
        else
            listener.onSelectedItemChanged(dataList.get(selectedItem), selectedItem);
    }

    /**
     * Appends one automation at the end and calls notifyDataSetChanged, which rebinds every
     * visible row instead of inserting just one. This also refreshes each row's position tag.
     * Duplicates are not checked, so adding the same object twice shows two cards.
     */
    public void add(Automation automation) {
        dataList.add(automation);
        notifyDataSetChanged();
    }

    /**
     * Card height in pixels, applied in onBindViewHolder through the item's layout params.
     */
    private int getHeight() {
        return 227;
    }

    private int getWidth() {
        return 382;
    }

    /**
     * Callback for focus-driven selection. A card gaining focus passes its Automation and
     * position, and a card losing focus passes null and -1.
     */
    public interface BindAdapterListener {
        void onSelectedItemChanged(Automation data, int position);
    }

    /**
     * Inner (non-static) holder, so its focus listener can use the adapter's context and call the
     * adapter's setSelectedItem. It looks up its views once and keeps them for every later bind.
     */
    class BindViewHolder extends RecyclerView.ViewHolder {

        FontTextView bindText;
        ConstraintLayout cardView;
        LinearLayout automationIvLayout;
        ImageView delayIv;
        ImageView activePeriodIv;
        /**
         * Animation resource ids played on focus gain and on focus loss. They are set once in the
         * constructor.
         */
        int scaleInAnimationResourceId;
        int scaleOutAnimationResourceId;

        public BindViewHolder(@NonNull View itemView) {
            super(itemView);
            // All five views come from adapter_bind_item. findViewById returns null for an id
            // missing from that layout, and binding would then fail on first use.
            bindText = itemView.findViewById(R.id.adapter_bind_text);
            cardView = itemView.findViewById(R.id.adapter_bind_layout);
            automationIvLayout = itemView.findViewById(R.id.automation_device_icon_layout);
            delayIv = itemView.findViewById(R.id.delay_iv);
            activePeriodIv = itemView.findViewById(R.id.active_period_iv);

            scaleInAnimationResourceId = R.anim.scale_in_device_tv;
            scaleOutAnimationResourceId = R.anim.scale_out_device_tv;

            // The listener is set once per holder, not once per bind. It therefore reads the row's
            // current position from the tag written by onBindViewHolder instead of capturing a
            // position.
            itemView.setOnFocusChangeListener((view, hasFocus) -> {

                if (hasFocus) {
                    // A new Animation object is loaded on each focus change.
                    Animation scaleInAnimation =
                            AnimationUtils.loadAnimation(context, scaleInAnimationResourceId);
                    itemView.startAnimation(scaleInAnimation);
                    // Raising the elevation draws the enlarged card above its neighbours. Losing
                    // focus sets it back to 0.
                    itemView.setElevation(20);
                    // Fill-after keeps the final scale once the animation ends, so the card stays
                    // enlarged while focused instead of snapping back.
                    scaleInAnimation.setFillAfter(true);
                    // Reports this row's bind-time position, unboxed from the Integer tag set in
                    // onBindViewHolder.
                    setSelectedItem((int) bindText.getTag());
                } else {
                    Animation scaleOutAnimation =
                            AnimationUtils.loadAnimation(context, scaleOutAnimationResourceId);
                    // Elevation drops before the shrink animation starts, so the card falls back
                    // to its neighbours' level at once.
                    itemView.setElevation(0);
                    itemView.startAnimation(scaleOutAnimation);
                    scaleOutAnimation.setFillAfter(true);
                    // Reports no selection with -1, which setSelectedItem turns into a null
                    // Automation for the listener.
                    setSelectedItem(-1);
                }
            });
        }
    }
}
