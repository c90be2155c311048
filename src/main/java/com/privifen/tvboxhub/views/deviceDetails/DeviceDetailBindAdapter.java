/*
 * Renders a list of home automations as focusable cards, each showing the automation's name, two
 * status indicators and a row of small icons that summarises its rule. onBindViewHolder turns the
 * automation's conditions into icons, adds an arrow, then turns its actions into icons, and puts
 * one ImageView per icon into the card's horizontal layout. Each holder records the bound position
 * in the name view's tag, so its focus listener can report which automation gained focus through
 * setSelectedItem to the listener given to the constructor. Items enter only through add, which
 * appends and rebinds every row, so the tags match list positions again after each change.
 */
package com.privifen.tvboxhub.views.deviceDetails;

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
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationAction;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationCondition;
import com.privifen.tvboxhub.core.automation.lamp.LampAutomationEventType;
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationCondition;
import com.privifen.tvboxhub.core.automation.motionSensor.MotionSensorAutomationEventType;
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
 * Adapter that owns the automation list and sends focus-driven selection changes to one listener;
 * each automation becomes one card.
 */
public class DeviceDetailBindAdapter extends RecyclerView.Adapter<DeviceDetailBindAdapter.BindViewHolder> {
    private static final String TAG = "DeviceDetailBindAdapter";

    /**
     * Backing list in display order, where an item's index equals its adapter position; it starts
     * empty, so the adapter shows nothing until add is called.
     */
    List<Automation> dataList = new ArrayList<>();
    /**
     * Used to load icons in onBindViewHolder and animations in the holders' focus listener, so it
     * must be able to resolve this app's resources.
     */
    Context context;
    /**
     * Index last passed to setSelectedItem: the focused card's position, or -1 after a card loses
     * focus.
     */
    private int selectedItem;
    private boolean focusable;

    /**
     * Required callback: setSelectedItem calls it with no null check, so passing null here makes
     * the first focus change throw a NullPointerException.
     */
    private final DeviceDetailBindAdapterListener listener ;

    /**
     * Stores the context and listener; no automations exist until add supplies them.
     */
    public DeviceDetailBindAdapter(Context context , DeviceDetailBindAdapterListener listener) {
        this.context = context;
        this.listener = listener ;
    }


    /**
     * Callback for focus-driven selection; it receives the focused automation with its position,
     * or null with -1 when a card loses focus.
     */
    public interface DeviceDetailBindAdapterListener {
         void onSelectedItemChanged(Automation selectedItem,int position);
    }

    @Override
    public BindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the root view layout params
        // made for RecyclerView, which onBindViewHolder casts to RecyclerView.LayoutParams;
        // RecyclerView attaches the view itself later.
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.adapter_bind_item, parent, false);

        return new BindViewHolder(view);
    }


    /**
     * Builds a new array of four equal margins in the left, top, right, bottom order that
     * setMargins takes.
     */
    private int[] getMargins() {
        int[] ret = new int[4];
        for(int i = 0 ; i< 4 ; i++){
            // The cast turns 12.0F into 12, and margins in LayoutParams are raw pixels, not
            // density-independent units, so their visible size depends on screen density.
            ret[i] = (int) 12.0F;
        }
        return ret;
    }

    /**
     * Fills a recycled or new holder for the item at this position: name, position tag, size and
     * margins, background, indicator icons, then the rule's icon row, rebuilt from scratch each
     * time.
     */
    @Override
    public void onBindViewHolder(BindViewHolder viewHolder, int position) {
        Automation automation = dataList.get(position);
        //update UI
        viewHolder.bindText.setText(automation.getName());

        // The focus listener in BindViewHolder reads this tag to find its item; it holds the
        // position at bind time and stays correct because add rebinds all rows.
        viewHolder.bindText.setTag(position);
        // The cast only works when the card view is the item's root view, placed straight into the
        // RecyclerView; any other layout root throws ClassCastException here.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)viewHolder.cardView.getLayoutParams(); //get default layoutParams
        // Fixed height of 160 pixels for every card, whatever its content.
        layoutParams.height = getHeight();
        int[] margins = getMargins();
        layoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);
        // The edited params object is set back so the view requests a new layout with the new
        // height and margins.
        viewHolder.cardView.setLayoutParams(layoutParams);
        // Both branches set a background because holders are reused; setting it only for disabled
        // items would leave a reused card showing the last item's disabled look.
        if (!automation.getEnable()) {
            viewHolder.cardView.setBackgroundResource(R.drawable.background_disable_bind_adapter);
        } else {
            viewHolder.cardView.setBackgroundResource(R.drawable.background_default_card_adapter);
        }
        // The delay icon is set both ways for the same reuse reason: it appears only when the
        // automation reports a delay.
        if (!automation.hasDelay()) {
            viewHolder.delayIv.setVisibility(View.GONE);
        } else {
            viewHolder.delayIv.setVisibility(View.VISIBLE);
        }
        // Only the CUSTOM period type shows the active-period icon; every other period type hides
        // it.
        if (automation.getPeriodType() != AutomationPeriodType.CUSTOM) {
            viewHolder.activePeriodIv.setVisibility(View.GONE);
        } else {
            viewHolder.activePeriodIv.setVisibility(View.VISIBLE);
        }

        // Icons are collected in display order: every condition icon first, then one arrow, then
        // every action icon.
        List<Drawable> drawables = new ArrayList<>();
        // Only DEVICE and TIME conditions add icons; any other condition type matches no case and
        // adds nothing.
        for (AutomationCondition condition : automation.getConditionList()) {
            switch (condition.getType()) {

                case DEVICE:
                    // Rule for every case below: a condition whose device type names a device must
                    // be an instance of that device's condition subclass, or the cast throws
                    // ClassCastException.
                    DeviceAutomationCondition tmp = (DeviceAutomationCondition) condition;
                    switch (tmp.getDeviceType()) {


                        // Both door-sensor types share one branch; OPEN, CLOSE and TOGGLE each map
                        // to one icon, and any other event value adds none.
                        case WIFI_DOOR_SENSOR:
                        case DOOR:
                            DoorSensorAutomationCondition doorCondition = (DoorSensorAutomationCondition) condition;
                            if (doorCondition.getDoorSensorEvent() == DoorSensorAutomationEventType.OPEN) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_door_open_automation_condition));
                            } else if (doorCondition.getDoorSensorEvent() == DoorSensorAutomationEventType.CLOSE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_door_close_automation_condition));
                            } else if (doorCondition.getDoorSensorEvent() == DoorSensorAutomationEventType.TOGGLE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_door_toggle_automation_condition));
                            }
                            break;
                        // MOVE and NO_MOVE each give one icon; any other motion event adds none.
                        case MOTION:
                            MotionSensorAutomationCondition motionCondition = (MotionSensorAutomationCondition) condition;
                            if (motionCondition.getMotionEvent() == MotionSensorAutomationEventType.MOVE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_motion_move_automation_condition));
                            } else if (motionCondition.getMotionEvent() == MotionSensorAutomationEventType.NO_MOVE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_motion_no_move_automation_condition));
                            }
                            break;
                        // A single-pole switch shows only pole one, so at most one icon comes from
                        // state1.
                        case SINGLE_POLE_SWITCH:
                            LampAutomationCondition lampCondition = (LampAutomationCondition) condition;
                            if (lampCondition.getState1() == LampAutomationEventType.OFF) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if (lampCondition.getState1() == LampAutomationEventType.ON) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p1_on_automation_condition));
                            } else if (lampCondition.getState1() == LampAutomationEventType.TOGGLE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }
                            break;
                        // Each pole adds at most one icon, and a pole whose state is not OFF, ON
                        // or TOGGLE is skipped, so the row can be shorter than the pole count;
                        // state1 ON with state2 OFF adds p1_on then p2_off.
                        case DPST: {
                            lampCondition = (LampAutomationCondition) condition;
                            if (lampCondition.getState1() == LampAutomationEventType.OFF) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if (lampCondition.getState1() == LampAutomationEventType.ON) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p1_on_automation_condition));
                            } else if (lampCondition.getState1() == LampAutomationEventType.TOGGLE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }
                            if (lampCondition.getState2() == LampAutomationEventType.OFF) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p2_off_automation_condition));
                            } else if (lampCondition.getState2() == LampAutomationEventType.ON) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p2_on_automation_condition));
                            } else if (lampCondition.getState2() == LampAutomationEventType.TOGGLE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p2_toggle_automation_condition));
                            }
                        }
                        break;
                        // Same scheme as the two-pole case with a third pole, giving up to three
                        // icons in pole order.
                        case THREE_POLE_SWITCH: {
                            lampCondition = (LampAutomationCondition) condition;
                            if (lampCondition.getState1() == LampAutomationEventType.OFF) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if (lampCondition.getState1() == LampAutomationEventType.ON) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p1_on_automation_condition));
                            } else if (lampCondition.getState1() == LampAutomationEventType.TOGGLE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }
                            if (lampCondition.getState2() == LampAutomationEventType.OFF) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p2_off_automation_condition));
                            } else if (lampCondition.getState2() == LampAutomationEventType.ON) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p2_on_automation_condition));
                            } else if (lampCondition.getState2() == LampAutomationEventType.TOGGLE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p2_toggle_automation_condition));
                            }
                            if (lampCondition.getState3() == LampAutomationEventType.OFF) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p3_off_automation_condition));
                            } else if (lampCondition.getState3() == LampAutomationEventType.ON) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p3_on_automation_condition));
                            } else if (lampCondition.getState3() == LampAutomationEventType.TOGGLE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p3_toggle_automation_condition));
                            }
                        }
                        break;
                        // Same scheme with four poles, giving up to four icons in order pole one
                        // to pole four.
                        case FOUR_POLE_SWITCH: {
                            lampCondition = (LampAutomationCondition) condition;
                            if (lampCondition.getState1() == LampAutomationEventType.OFF) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if (lampCondition.getState1() == LampAutomationEventType.ON) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p1_on_automation_condition));
                            } else if (lampCondition.getState1() == LampAutomationEventType.TOGGLE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }
                            if (lampCondition.getState2() == LampAutomationEventType.OFF) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p2_off_automation_condition));
                            } else if (lampCondition.getState2() == LampAutomationEventType.ON) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p2_on_automation_condition));
                            } else if (lampCondition.getState2() == LampAutomationEventType.TOGGLE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p2_toggle_automation_condition));
                            }
                            if (lampCondition.getState3() == LampAutomationEventType.OFF) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p3_off_automation_condition));
                            } else if (lampCondition.getState3() == LampAutomationEventType.ON) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p3_on_automation_condition));
                            } else if (lampCondition.getState3() == LampAutomationEventType.TOGGLE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p3_toggle_automation_condition));
                            }
                            if (lampCondition.getState4() == LampAutomationEventType.OFF) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p4_off_automation_condition));
                            } else if (lampCondition.getState4() == LampAutomationEventType.ON) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p4_on_automation_condition));
                            } else if (lampCondition.getState4() == LampAutomationEventType.TOGGLE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p4_toggle_automation_condition));
                            }
                        }
                        break;
                        // OFF, ON and TOGGLE each map to one plug icon; any other event adds none.
                        case PLUG:
                            PlugAutomationCondition plugCondition = (PlugAutomationCondition) condition;
                            if (plugCondition.getPlugEvent() == PlugAutomationEventType.OFF) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_plug_off_automation_condition));
                            } else if (plugCondition.getPlugEvent() == PlugAutomationEventType.ON) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_plug_on_automation_condition));
                            } else if (plugCondition.getPlugEvent() == PlugAutomationEventType.TOGGLE) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_plug_toggle_automation_condition));
                            }
                            break;
                        // The alarming event and the plugging event are checked separately, so a
                        // siren condition adds up to two icons; alarming ON with plugging
                        // DISCONNECT adds alarming_on then plug_out.
                        case SIREN:
                            SirenAutomationCondition sirenCondition = (SirenAutomationCondition) condition;
                            if (sirenCondition.getAlarmingEvent() == SirenAutomationEventType.OFF) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_siren_alarming_off_automation_condition));
                            } else if (sirenCondition.getAlarmingEvent() == SirenAutomationEventType.ON) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_siren_alarming_on_automation_condition));
                            }
                            if (sirenCondition.getPluggingEvent() == SirenAutomationPowerEvent.CONNECT) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_siren_plug_in_automation_condition));
                            } else if (sirenCondition.getPluggingEvent() == SirenAutomationPowerEvent.DISCONNECT) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_siren_plug_out_automation_condition));
                            }
                            break;
                        // A thermostat condition always adds exactly one temperature icon,
                        // whatever its fields hold.
                        case SEDNA_THERMOSTAT:
                            ThermostatAutomationCondition thermostatCondition = (ThermostatAutomationCondition) condition;
                            drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_temperature_automation_condition));
                            break;
                        // Each of the two curtain channels adds one icon when it is CLOSE or OPEN
                        // and none for any other value, so a condition gives zero to two icons.
                        case CURTAIN:
                            CurtainAutomationCondition curtainCondition = (CurtainAutomationCondition)condition ;
                            if(curtainCondition.getChannel1() == CurtainAutomationEventType.CLOSE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_curtain_c1_close_automation_condition));
                            }else if(curtainCondition.getChannel1() == CurtainAutomationEventType.OPEN){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_curtain_c1_open_automation_condition));
                            }
                            if(curtainCondition.getChannel2() == CurtainAutomationEventType.CLOSE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_curtain_c2_close_automation_condition));
                            } else if(curtainCondition.getChannel2() == CurtainAutomationEventType.OPEN){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_curtain_c2_open_automation_condition));
                            }
                            break;
                        // A cooler condition adds one fixed icon and is not cast or inspected.
                        case EVAPORATE_COOLER:
                            drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_cooler_automation));
                            break;
                        // Device types with no case here, the IR remotes included, add no
                        // condition icon.
                        default:
                            break;
                    }
                    break;
                // Each TIME condition adds its own clock icon, so two time conditions show two
                // clocks.
                case TIME:
                    drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_time_automation_condition));
                    break;
            }
        }
        // The arrow is always added, even when no condition or action produced an icon, so every
        // card shows at least this one icon between the two groups.
        drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_arraw_right));
        // SMS, CALL and NOTIFICATION actions add one icon each; DEVICE actions pick icons by
        // device type, and any other action type adds nothing.
        for (AutomationAction action : automation.getActionList()) {
            switch (action.getType()) {
                case SMS:
                    drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_sms_automation_action));
                    break;
                case CALL:
                    drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_call_automation_action));
                    break;
                case NOTIFICATION:
                    drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_notification_automation_action));
                    break;
                case DEVICE:
                    // As with conditions, each device type's action must be an instance of the
                    // matching action subclass, or the cast throws ClassCastException.
                    DeviceAutomationAction deviceAction = (DeviceAutomationAction) action;
                    switch (deviceAction.getDeviceType()) {
                        // Lamp actions reuse the condition drawables, so the same lamp state looks
                        // the same on both sides of the arrow; only pole one is shown here.
                        case SINGLE_POLE_SWITCH: {
                            LampAutomationAction lampAutomationAction = (LampAutomationAction)action ;
                            if(lampAutomationAction.getState1() == LampAutomationEventType.ON){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p1_on_automation_condition));
                            }else if(lampAutomationAction.getState1() == LampAutomationEventType.OFF){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if(lampAutomationAction.getState1() == LampAutomationEventType.TOGGLE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }

                        }
                        break;
                        // Two poles, each adding at most one icon; states other than ON, OFF and
                        // TOGGLE are skipped.
                        case DPST:{
                            LampAutomationAction lampAutomationAction = (LampAutomationAction)action ;
                            if(lampAutomationAction.getState1() == LampAutomationEventType.ON){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p1_on_automation_condition));
                            }else if(lampAutomationAction.getState1() == LampAutomationEventType.OFF){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if(lampAutomationAction.getState1() == LampAutomationEventType.TOGGLE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }

                            if(lampAutomationAction.getState2() == LampAutomationEventType.ON){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p2_on_automation_condition));
                            }else if(lampAutomationAction.getState2() == LampAutomationEventType.OFF){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p2_off_automation_condition));
                            } else if(lampAutomationAction.getState2() == LampAutomationEventType.TOGGLE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p2_toggle_automation_condition));
                            }

                        }
                        break;
                        // Three poles in order, each adding at most one icon.
                        case THREE_POLE_SWITCH:{
                            LampAutomationAction lampAutomationAction = (LampAutomationAction)action ;
                            if(lampAutomationAction.getState1() == LampAutomationEventType.ON){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p1_on_automation_condition));
                            }else if(lampAutomationAction.getState1() == LampAutomationEventType.OFF){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if(lampAutomationAction.getState1() == LampAutomationEventType.TOGGLE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }

                            if(lampAutomationAction.getState2() == LampAutomationEventType.ON){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p2_on_automation_condition));
                            }else if(lampAutomationAction.getState2() == LampAutomationEventType.OFF){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p2_off_automation_condition));
                            } else if(lampAutomationAction.getState2() == LampAutomationEventType.TOGGLE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p2_toggle_automation_condition));
                            }

                            if(lampAutomationAction.getState3() == LampAutomationEventType.ON){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p3_on_automation_condition));
                            }else if(lampAutomationAction.getState3() == LampAutomationEventType.OFF){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p3_off_automation_condition));
                            }else if(lampAutomationAction.getState3() == LampAutomationEventType.TOGGLE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p3_toggle_automation_condition));
                            }

                        }
                        break;
                        // Four poles in order, so a four-pole action adds up to four icons.
                        case FOUR_POLE_SWITCH:{
                            LampAutomationAction lampAutomationAction = (LampAutomationAction)action ;
                            if(lampAutomationAction.getState1() == LampAutomationEventType.ON){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p1_on_automation_condition));
                            }else if(lampAutomationAction.getState1() == LampAutomationEventType.OFF){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p1_off_automation_condition));
                            } else if(lampAutomationAction.getState1() == LampAutomationEventType.TOGGLE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p1_toggle_automation_condition));
                            }

                            if(lampAutomationAction.getState2() == LampAutomationEventType.ON){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p2_on_automation_condition));
                            }else if(lampAutomationAction.getState2() == LampAutomationEventType.OFF) {
                                drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_lamp_p2_off_automation_condition));
                            }else if(lampAutomationAction.getState2() == LampAutomationEventType.TOGGLE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p2_toggle_automation_condition));
                            }

                            if(lampAutomationAction.getState3() == LampAutomationEventType.ON){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p3_on_automation_condition));
                            }else if(lampAutomationAction.getState3() == LampAutomationEventType.OFF){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p3_off_automation_condition));
                            }else if(lampAutomationAction.getState3() == LampAutomationEventType.TOGGLE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p3_toggle_automation_condition));
                            }

                            if(lampAutomationAction.getState4() == LampAutomationEventType.ON){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p4_on_automation_condition));
                            }else if(lampAutomationAction.getState4() == LampAutomationEventType.OFF){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p4_off_automation_condition));
                            }else if(lampAutomationAction.getState4() == LampAutomationEventType.TOGGLE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_lamp_p4_toggle_automation_condition));
                            }

                        }
                        break;
                        // ON, OFF and TOGGLE plug actions reuse the matching plug condition icons.
                        case PLUG:{
                            PlugAutomationAction plugAction = (PlugAutomationAction) action ;
                            if(plugAction.getPlugEvent() == PlugAutomationEventType.ON){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_plug_on_automation_condition));
                            }else if(plugAction.getPlugEvent() == PlugAutomationEventType.OFF){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_plug_off_automation_condition));
                            } else if(plugAction.getPlugEvent() == PlugAutomationEventType.TOGGLE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_plug_toggle_automation_condition));
                            }
                        }
                        break;
                        // A siren action shows only its alarming event, at most one icon, unlike
                        // the siren condition, which also shows plugging.
                        case SIREN:{
                            SirenAutomationAction sirenAction = (SirenAutomationAction) action ;
                            if(sirenAction.getAlarmingEvent() == SirenAutomationEventType.ON){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_siren_alarming_on_automation_condition));
                            }else if(sirenAction.getAlarmingEvent() == SirenAutomationEventType.OFF){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_siren_alarming_off_automation_condition));
                            }
                        }
                        break;
                        // A thermostat action always adds the temperature icon, whatever its
                        // settings.
                        case SEDNA_THERMOSTAT:{
                        drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_temperature_automation_condition));
                    }
                    break;
                        // Each curtain channel adds an icon only for OPEN or CLOSE, in channel
                        // order one then two.
                        case CURTAIN:{
                            CurtainAutomationAction curtainAction = (CurtainAutomationAction) action ;
                            if(curtainAction.getChannel1() == CurtainAutomationEventType.OPEN){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_curtain_c1_open_automation_condition));
                            }else if(curtainAction.getChannel1() == CurtainAutomationEventType.CLOSE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_curtain_c1_close_automation_condition));
                            }
                            if(curtainAction.getChannel2() == CurtainAutomationEventType.OPEN){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_curtain_c2_open_automation_condition));
                            }else if(curtainAction.getChannel2() == CurtainAutomationEventType.CLOSE){
                                drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_curtain_c2_close_automation_condition));
                            }
                        }
                        break;
                        case EVAPORATE_COOLER:{
                            drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_cooler_automation));
                        }
                        break;
                        // The IR remote types get icons only as actions; a condition with these
                        // device types falls to the default case and shows nothing.
                        case TV_IR_REMOTE:{
                            drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_remote_tv));
                        }
                        break;
                        case SPLIT_IR_REMOTE:{
                            drawables.add(ContextCompat.getDrawable(context , R.drawable.ic_remote_split));
                        }
                        break;
                        // Device actions of any other type add no icon.
                        default:break;
                    }
                    break;
                // Any action type not listed above adds no icon.
                default:break;
            }
        }
        // A reused holder still holds the previous item's ImageViews, so clearing first keeps
        // icons from piling up across binds.
        viewHolder.automationIvLayout.removeAllViews();
        // Example: a DPST condition with state1 ON and state2 TOGGLE plus one ON plug action gives
        // p1_on, p2_toggle, arrow, plug_on, so four ImageViews are added in that order.
        for(Drawable icon : drawables){
            ImageView iv =  new ImageView(context);
            iv.setImageDrawable(icon);
            // Wrap-content sizing makes each icon take its drawable's intrinsic size, and
            // center-vertical gravity lines icons of different heights up in the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            iv.setLayoutParams(params);
            viewHolder.automationIvLayout.addView(iv);
        }


    }


    private Integer getDrawableWithName(String name){
        return this.context.getResources().getIdentifier(name , "drawable" , this.context.getPackageName());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly, so an empty list shows no cards.
        return dataList.size();
    }

    public boolean isFocusable() {
        return focusable;
    }

    /**
     * Stores the flag, then calls notifyDataSetChanged, which rebinds every visible row.
     */
    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
        notifyDataSetChanged();
    }

    /**
     * Records the index and tells the listener: a negative index sends null, and any other index
     * looks up the item, so an index at or past the list size throws IndexOutOfBoundsException.
     */
    private void setSelectedItem(final int index) {
        this.selectedItem = index;
        if(index < 0){
            listener.onSelectedItemChanged(null , index);
        }else {
            listener.onSelectedItemChanged(this.dataList.get(index) ,index);
        }
    }


    /**
     * Appends at the end, so the new item's position is the old size, then rebinds all rows;
     * duplicates are not checked, so adding the same automation twice shows two cards.
     */
    public void add(Automation automation) {
        dataList.add(automation);
        notifyDataSetChanged();
    }

    private int getWidth() {
        return 382;
    }

    /**
     * Card height in raw pixels, applied to every card in onBindViewHolder.
     */
    private int getHeight() {
        return 160;
    }

    /**
     * Non-static inner class, so its focus listener can use the adapter's context and call
     * setSelectedItem directly.
     */
    class BindViewHolder extends RecyclerView.ViewHolder {

        FontTextView bindText;
        /**
         * Animation resources are set once per holder in the constructor and loaded anew on each
         * focus change.
         */
        int scaleInAnimationResourceId;
        int scaleOutAnimationResourceId;
        ConstraintLayout cardView;
        LinearLayout automationIvLayout;

        ImageView delayIv;
        ImageView activePeriodIv;

        /**
         * Looks up the card's child views once so each bind reuses them instead of searching the
         * tree again.
         */
        public BindViewHolder(View itemView) {
            super(itemView);
            this.bindText = itemView.findViewById(R.id.adapter_bind_text);
            this.cardView = itemView.findViewById(R.id.adapter_bind_layout);
            this.automationIvLayout = itemView.findViewById(R.id.automation_device_icon_layout);
            this.delayIv = itemView.findViewById(R.id.delay_iv);
            this.activePeriodIv = itemView.findViewById(R.id.active_period_iv);


            scaleInAnimationResourceId = R.anim.scale_in_device_tv;
            scaleOutAnimationResourceId = R.anim.scale_out_device_tv;

            // Gaining focus enlarges and raises the card and selects its item; losing focus
            // shrinks and lowers it and clears the selection, so the listener must accept a null
            // item.
            itemView.setOnFocusChangeListener((view, b) -> {
                if (b) {
                    Animation scaleInAnimation = AnimationUtils.loadAnimation(context, scaleInAnimationResourceId);
                    itemView.startAnimation(scaleInAnimation);
                    itemView.setElevation(20);
                    // Fill-after keeps the animation's final scale once it ends, so the focused
                    // card stays enlarged until the scale-out animation runs.
                    scaleInAnimation.setFillAfter(true);
                    // The tag holds the Integer position stored at bind time and is unboxed here
                    // into the index passed on to the listener.
                    setSelectedItem((int) bindText.getTag());

                } else {
                    Animation scaleOutAnimation = AnimationUtils.loadAnimation(context, scaleOutAnimationResourceId);
                    // Dropping the elevation back to zero undoes the raise from focus gain, so the
                    // card no longer draws above its neighbours.
                    itemView.setElevation(0);
                    itemView.startAnimation(scaleOutAnimation);
                    scaleOutAnimation.setFillAfter(true);
                    // A negative index makes setSelectedItem send null with -1, meaning no card
                    // holds focus.
                    setSelectedItem(-1);
                }
            });
        }
    }

}
