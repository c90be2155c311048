/*
 * Shows the device types that can be searched for as a grid of focusable cards, one card per type,
 * and reports focus and click events to a single listener. The constructor copies the searchable
 * types from `HomeDeviceType` once. `onBindViewHolder` then fills each card with a label and icon
 * and stores its position in the card's tag. The focus listener set in each view holder reads that
 * tag back, so a card reports the position of its latest bind. `setListener` must be called before
 * any card can gain focus or be clicked, because both paths call the listener without a null
 * check.
 */
package com.privifen.tvboxhub.views.addDevice.deviceType;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeAdapter extends RecyclerView.Adapter<DeviceTypeAdapter.DeviceTypeViewHolder> {

    private final String TAG = "DeviceTypeAdapter";

    Context context;
    List<HomeDeviceType> types;
    /**
     * Adapter position of the card that has focus, or -1 after a card loses focus; only
     * `setSelectedItem` writes it.
     */
    int selectedItem;
    DeviceTypeListener listener;
    DisplayMetrics displayMetrics ;

    public DeviceTypeAdapter(Context context) {
        super();
        this.context = context;
        this.types = new ArrayList<>();
        displayMetrics = context.getResources().getDisplayMetrics();
        // Keeps only types for which `isSearchable` is true, in enum declaration order, so grid
        // positions index this filtered list rather than `values()`.
        for (HomeDeviceType type: HomeDeviceType.values()) {
            if(HomeDeviceType.isSearchable(type))
                this.types.add(type);
        }
    }

    @NonNull
    @Override
    public DeviceTypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_device_type, viewGroup, false);
        return new DeviceTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceTypeViewHolder holder, final int position) {
        // The focus listener is attached once per holder in its constructor, so it cannot capture
        // a position; it reads this tag instead, which each rebind overwrites with the current
        // position.
        holder.cardView.setTag(position);
        // The first element is always the tapped type. Some types add a paired variant after it,
        // so tapping the thermostat card sends [SEDNA_THERMOSTAT, PRIVIFEN_THERMOSTAT] and tapping
        // the door card sends [DOOR, WIFI_DOOR_SENSOR].
        holder.cardView.setOnClickListener(v -> {
            List<HomeDeviceType> deviceTypes = new ArrayList<>();
            deviceTypes.add(types.get(position));
            if (types.get(position) == HomeDeviceType.DOOR) {
                deviceTypes.add(HomeDeviceType.WIFI_DOOR_SENSOR);
            }
            if (types.get(position) == HomeDeviceType.SEDNA_THERMOSTAT) {
                deviceTypes.add(HomeDeviceType.PRIVIFEN_THERMOSTAT);
            }
            if (types.get(position) == HomeDeviceType.MOTION) {
                deviceTypes.add(HomeDeviceType.WIFI_MOTION_SENSOR);
            }
            listener.onDeviceTypeSelected(deviceTypes);
        });
        getWidth(1);
        // Holders are recycled, so a tint left by an earlier DOOR_BELL or ELEVATOR_SWITCH bind
        // would otherwise carry over to another card.
        holder.image.clearColorFilter();
        // Picks the label and icon by type. A type with no case here leaves the text and image
        // that the layout or the previous bind of this holder set.
        switch (types.get(position)) {
            case PLUG:
                holder.name.setText(context.getResources().getString(R.string.plug));
                holder.image.setImageResource(R.drawable.ic_device_plug);
                break;
            case SINGLE_POLE_SWITCH:
                holder.name.setText(context.getResources().getString(R.string.privifen_switch));
                holder.image.setImageResource(R.drawable.ic_device_two_pole);
                break;
            case DOOR:
                holder.name.setText(context.getResources().getString(R.string.doorSensor));
                holder.image.setImageResource(R.drawable.ic_device_door_sensor);
                break;
            case MOTION:
                holder.name.setText(context.getResources().getString(R.string.motionـdevice));
                holder.image.setImageResource(R.drawable.ic_device_motion_sensor);
                break;
            // Both thermostat variants share one label and icon. Only SEDNA_THERMOSTAT gets the
            // paired variant added on click.
            case SEDNA_THERMOSTAT:
            case PRIVIFEN_THERMOSTAT:
                holder.name.setText(context.getResources().getString(R.string.thermostate));
                holder.image.setImageResource(R.drawable.ic_device_thermostat);
                break;
            case IR_REMOTE:
                holder.name.setText(context.getResources().getString(R.string.ir_remote));
                holder.image.setImageResource(R.drawable.ic_device_ir_remote);
                break;
            case SIREN:
                holder.name.setText(R.string.siren);
                holder.image.setImageResource(R.drawable.ic_device_siren);
                break;
            case TUYA_REMOTE:
                holder.name.setText(context.getResources().getString(R.string.tuya_ir_remote));
                holder.image.setImageResource(R.drawable.ic_device_ir_remote);
                break;
            case CURTAIN:
                holder.name.setText(context.getResources().getString(R.string.curtain));
                holder.image.setImageResource(R.drawable.ic_curtain_opened);

                break;
            case SCENARIO_SWITCH:
                holder.name.setText(context.getResources().getString(R.string.scenario_switch));
                holder.image.setImageResource(R.drawable.ic_scenario_switch);
                break;
            case RELAY4:
                holder.name.setText(context.getResources().getString(R.string.relay));
                holder.image.setImageResource(R.drawable.ic_relay);
                break;
            case AUDIO_CONTROLLER:
                holder.name.setText(context.getResources().getString(R.string.audio_controller));
                holder.image.setImageResource(R.drawable.ic_device_amplifier);
                break;
            case EVAPORATE_COOLER:
                holder.name.setText(context.getResources().getString(R.string.evaporate_cooler));
                holder.image.setImageResource(R.drawable.ic_cooler_slow_on);

                break;
            case WIFI_DOOR_SENSOR:
                holder.name.setText(context.getResources().getString(R.string.wifi_door_sensor));
                holder.image.setImageResource(R.drawable.ic_device_door_sensor);
                break;

            case MULTI_PURPOSE_SENSOR:
                holder.name.setText(context.getResources().getString(R.string.multi_purpose_sensor));
                holder.image.setImageResource(R.drawable.ic_multipurpose_sensor_gradient);
                break;
            case TOILET_SWITCH:

                holder.name.setText(context.getResources().getString(R.string.toilet_switch));
                holder.image.setImageResource(R.drawable.ic_device_toilet);
                break;
            case DOOR_BELL:
                holder.name.setText(context.getResources().getString(R.string.door_bell));
                holder.image.setImageResource(R.drawable.ic_device_door_bell);
                // Only DOOR_BELL and ELEVATOR_SWITCH set a color filter; it is cleared before the switch.
                holder.image.setColorFilter(context.getColor(R.color.titan_switch_led_color_0));
                break;
            case ELEVATOR_SWITCH:
                Log.d(TAG, "onBindViewHolder: ddddddddddddddddddddddd");
                holder.name.setText(context.getResources().getString(R.string.elevator_switch));
                holder.image.setImageResource(R.drawable.ic_device_elevator);
                holder.image.setColorFilter(context.getColor(R.color.titan_switch_led_color_0));
                break;
            default:
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered searchable list built in the constructor, not every `HomeDeviceType`
        // value.
        return types.size();
    }



    /**
     * Returns a new array of four entries, each 12.
     */
    private int[] getMargins() {
        int[] mMargins = new int[4];
        for (int i = 0; i < 4; i++) {
            mMargins[i] = 12;
        }
        return mMargins;
    }

    /**
     * Converts density-independent pixels to pixels with the current display density, for example
     * 10 dp at density 2.0 gives 20 px.
     */
    private float dpTopx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public class DeviceTypeViewHolder extends RecyclerView.ViewHolder {

        FontTextView name;
        ImageView image;
        RelativeLayout cardView;

        /**
         * Looks up the three child views by id once, so later binds reuse them without searching
         * the view tree again.
         */
        public DeviceTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
            cardView = itemView.findViewById(R.id.cardView);

            // On gaining focus, the card scales up, rises to elevation 20 and reports its
            // position. On losing focus, it scales back, drops to elevation 0 and reports -1.
            // `setFillAfter(true)` keeps the scaled size after each animation ends.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    Animation scale = AnimationUtils.loadAnimation(context, R.anim.scale_in_device_type);
                    itemView.startAnimation(scale);
                    itemView.setElevation(20);
                    scale.setFillAfter(true);
                    // Unboxes the tag set in `onBindViewHolder`; the holder must have been bound
                    // before it gains focus, or the null tag throws on unboxing.
                    setSelectedItem((Integer) cardView.getTag());
                } else {
                    Animation scale = AnimationUtils.loadAnimation(context, R.anim.scale_out_device_type);
                    itemView.setElevation(0);
                    itemView.startAnimation(scale);
                    scale.setFillAfter(true);
                    setSelectedItem(-1);
                }
            });
        }
    }

    /**
     * Sends a null type for negative positions, so listeners can tell "nothing focused" from a
     * real item. Otherwise it looks the type up in the filtered list.
     */
    private void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        if (selectedItem < 0) {
            listener.onSelectedItemChanged(null, selectedItem);
        } else {
            listener.onSelectedItemChanged(types.get(selectedItem), selectedItem);

        }
    }

    public void setListener(DeviceTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Total width of a row of fixed 278-unit items with 24-unit gaps between them. For example, 3
     * columns give 3*278 + 2*24 = 882, and 1 column gives 278.
     */
    private int getWidth(int numberOfColumns) {
        Float spaceSize = 24f;
        Float itemWidth = 278f;
        return (int) (numberOfColumns * itemWidth + (numberOfColumns - 1) * spaceSize);
    }

    /**
     * Callbacks for focus changes (item and position) and for clicks, which deliver the tapped
     * type plus any paired variant.
     */
    public interface DeviceTypeListener {
        // (item value can be null if no value is focused)
        void onSelectedItemChanged(HomeDeviceType item, int position);

        void onDeviceTypeSelected(List<HomeDeviceType> deviceTypes);
    }
}
