/*
 * Lists discovered HomeDevice entries in a RecyclerView as fixed-size cards, each with an icon
 * picked by device type, and reports card clicks and focus changes to one DeviceSelectedListener.
 * Devices are appended one at a time with addDevice and dropped all at once with clear.
 * onBindViewHolder stores each card's adapter position in its tag, and the holder's focus listener
 * reads that tag back through setSelectedItem to tell the listener which device gained focus.
 * Binding casts item layout params to FlexboxLayoutManager.LayoutParams, so the RecyclerView must
 * use a FlexboxLayoutManager, and the listener must be set before any card is clicked or focused.
 */
package com.privifen.tvboxhub.views.addDevice.findDevice;

import android.content.Context;
import android.util.DisplayMetrics;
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

import com.google.android.flexbox.FlexboxLayoutManager;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for showing available devices
 */
public class FindDeviceAdapter extends RecyclerView.Adapter<FindDeviceAdapter.DeviceViewHolder> {
    private final String TAG = "FindDeviceAdapter";
    /**
     * Context
     */
    private final Context context;

    /**
     * List of devices
     */
    private List<HomeDevice> dataList;

    /**
     * device metrics
     */
    private final DisplayMetrics displayMetrics;

    /**
     * constructor
     * @param context activity context
     */
    public FindDeviceAdapter(@NonNull Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * holder constructor
     * @param parent parent view group
     * @param viewType view type
     * @return Holder
     */
    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is inflated against the parent without attaching it, so it gets layout params
        // generated by the parent's layout manager, which onBindViewHolder then casts to Flexbox
        // params.
        return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_find_device, parent,false));
    }

    /**
     * binds view for the given position
     * @param holder Holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // The position is stored as an Integer tag because the focus listener, built once in the
        // holder constructor, has no other way to learn which entry the holder currently shows.
        holder.cardView.setTag(position);
        holder.name.setText(dataList.get(position).getDeviceType().toString());
        // The lambda captures the position at bind time; entries are only appended or replaced all
        // at once with a full rebind, so an existing position keeps pointing at the same device.
        holder.cardView.setOnClickListener((v) -> listener.onDeviceSelected(dataList.get(position)));
        // This cast throws ClassCastException unless the RecyclerView's layout manager is a
        // FlexboxLayoutManager.
        FlexboxLayoutManager.LayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) holder.cardView.getLayoutParams();
        // With one column getWidth returns 278 * 1 + 24 * 0 = 278 pixels; max width is pinned to
        // the same value so flex growth cannot widen the card.
        layoutParams.width = getWidth(1);
        layoutParams.setMaxWidth(layoutParams.width);
        // Height is a raw pixel value and max height is pinned to it, so every card is 278 by 290
        // pixels regardless of screen density.
        layoutParams.height = 290;
        layoutParams.setMaxHeight(290);
        // getMargins returns left, top, right and bottom in the order setMargins expects, all 12
        // pixels here.
        int [] margins = getMargins();
        layoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);
        holder.cardView.setLayoutParams(layoutParams);
        //Set icon
        switch (dataList.get(position).getDeviceType()){
            // The icon is chosen by device type; related types share one drawable. A type with no
            // case leaves the ImageView unchanged, so it keeps whatever the recycled holder or the
            // layout last set.
            case MOTION:
            case WIFI_MOTION_SENSOR:
                holder.imageView.setImageResource(R.drawable.ic_device_motion_sensor);
                break;

            case DOOR:
            case WIFI_DOOR_SENSOR:
                holder.imageView.setImageResource(R.drawable.ic_device_door_sensor);
                break;

            case PLUG:
                holder.imageView.setImageResource(R.drawable.ic_device_plug);
                break;

            case IR_REMOTE:
            case TUYA_REMOTE:
                holder.imageView.setImageResource(R.drawable.ic_device_ir_remote);
                break;

            case PRIVIFEN_THERMOSTAT:
            case MARSUS_THERMOSTAT:
            case SEDNA_THERMOSTAT:
                holder.imageView.setImageResource(R.drawable.ic_device_thermostat);
                break;

            case DPST:
                holder.imageView.setImageResource(R.drawable.ic_device_two_pole);
                break;

            case SINGLE_POLE_SWITCH:
                holder.imageView.setImageResource(R.drawable.ic_device_one_pole);
                break;

            case THREE_POLE_SWITCH:
                holder.imageView.setImageResource(R.drawable.ic_device_three_pole);
                break;

            case FOUR_POLE_SWITCH:
                holder.imageView.setImageResource(R.drawable.ic_device_four_pole);
                break;

            case CURTAIN:
                holder.imageView.setImageResource(R.drawable.ic_curtain_opened);
                break;
            case SCENARIO_SWITCH:
                holder.imageView.setImageResource(R.drawable.ic_scenario_switch);
                break;

            case SIREN:
                holder.imageView.setImageResource(R.drawable.ic_device_siren);
                break;

            case RELAY4:
                holder.imageView.setImageResource(R.drawable.ic_relay);
                break;

            case AUDIO_CONTROLLER:
                holder.imageView.setImageResource(R.drawable.ic_device_amplifier);
                break;
            case EVAPORATE_COOLER:
                holder.imageView.setImageResource(R.drawable.ic_cooler_slow_on);
                break;

            case MULTI_PURPOSE_SENSOR:
                holder.imageView.setImageResource(R.drawable.ic_multipurpose_sensor_gradient);
                break;

            case TOILET_SWITCH:
                holder.imageView.setImageResource(R.drawable.ic_device_toilet);
                break;

            case DOOR_BELL:
                holder.imageView.setImageResource(R.drawable.ic_device_door_bell_82);
                break;

            case ELEVATOR_SWITCH:
                holder.imageView.setImageResource(R.drawable.ic_device_elevator);
                break;
        }

        // A null id clears whatever text the recycled holder showed before.
        if (dataList.get(position).getDeviceId() != null)
            holder.deviceIdTv.setText(dataList.get(position).getDeviceId());
        else
            holder.deviceIdTv.setText("");



    }

    /**
     * Appends without checking for duplicates, so the same device added twice appears as two
     * cards; the insert is announced at the new last index, for example index 2 for a third
     * device.
     */
    public void addDevice(HomeDevice device){
        dataList.add(device);
        notifyItemInserted(dataList.size() - 1);
    }

    /**
     * item count
     * @return item count
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Removes all items from list
     */
    public void clear(){
        // A fresh list is assigned rather than clearing the old one, and notifyDataSetChanged
        // makes the RecyclerView rebind everything against the empty list.
        dataList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Holder class
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        /**
         * view
         */
        RelativeLayout cardView;

        /**
         * name
         */
        FontTextView name;

        /**
         * device icon
         */
        ImageView imageView;

        /**
         * device id text view
         */
        FontTextView deviceIdTv;

        /**
         *
         * @param itemView view
         */
        public DeviceViewHolder(@NonNull View itemView) {
            // Views are looked up once here and reused on every bind; the focus listener is also
            // attached once per holder.
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            name = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.image);
            deviceIdTv = itemView.findViewById(R.id.device_id_tv);
            // Gaining focus scales the card in, raises its elevation to 60 and reports the card's
            // tagged position; losing focus scales it back, drops elevation to 0 and reports -1.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if(hasFocus) {
                    Animation focusAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_in_device_type);
                    itemView.startAnimation(focusAnimation);
                    itemView.setElevation(60);
                    // Fill-after keeps the card at its scaled size once the animation ends instead
                    // of snapping back.
                    focusAnimation.setFillAfter(true);
                    // The tag was set in onBindViewHolder; the cast expects an Integer, so focus
                    // must not arrive before the holder has been bound.
                    FindDeviceAdapter.this.setSelectedItem((Integer) cardView.getTag());
                }
                else{
                    Animation unFocusAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_out_device_type);
                    itemView.setElevation(0);
                    itemView.startAnimation(unFocusAnimation);
                    unFocusAnimation.setFillAfter(true);
                    // -1 tells setSelectedItem that no card is focused, which it forwards as a
                    // null device.
                    FindDeviceAdapter.this.setSelectedItem(-1);

                }
            });
        }
    }

    /**
     * returns width for the specified column count
     * @param count columns count
     * @return width
     */
    private int getWidth(int count)
    {
        int width = displayMetrics.widthPixels ;
        // Width is count card widths of 278 plus count - 1 gaps of 24, so two columns give 278 * 2
        // + 24 = 580 pixels.
        return (278* count) + (24 * (count-1));
    }

    /**
     * returns margins
     * @return int[] margins
     */
    private int[] getMargins(){
        // All four margins are 12 pixels, giving 24 pixels between neighbouring cards, the same
        // gap getWidth adds between columns.
        int [] margins = {12,12,12,12};

        for (int i = 0; i<margins.length;i++){
            margins[i] = 12;
        }
        return margins;
    }
    /**
     * Converts dp to px
     * @param dp value
     * @return px value
     */
    private float dpTopx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * Holds the last focused adapter position, or -1 once focus has left a card.
     */
    private int selectedItem;

    /**
     * A negative position is forwarded with a null device, so the listener can tell focus leaving
     * apart from focus moving to a card.
     */
    private void setSelectedItem(int position){
        selectedItem = position;
        if (position < 0)
            listener.onItemFocusChanged(null, position);
        else
            listener.onItemFocusChanged(dataList.get(position), position);
    }

    /**
     * interface to handle selecting device
     */
    public interface DeviceSelectedListener {
        /**
         * onDeviceSelected fires on a card click; onItemFocusChanged fires on each focus gain or
         * loss with the device and position, or null and -1.
         */
        void onDeviceSelected(HomeDevice device);
        void onItemFocusChanged(HomeDevice devies, int position);
    }

    private DeviceSelectedListener listener;

    public void setDeviceSelectedListener(DeviceSelectedListener listener){
        this.listener = listener;
    }

}
