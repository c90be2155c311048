/*
 * Shows a fixed choice of two remote categories, TV and split, as cards in a flexbox layout, and
 * reports focus changes and clicks to a DeviceTypeListener. Each bind sets the card's size and
 * margins in pixels, chooses the icon and label for its category, and wires a click that passes
 * the category to the listener. When a card gains focus it scales up and reports its position
 * through setSelectedItem; when focus leaves it scales back and reports -1.
 */
package com.privifen.tvboxhub.views.addPrivifenVirtualRemote.selectDeviceType;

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

import com.google.android.flexbox.FlexboxLayoutManager;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeAdapter extends RecyclerView.Adapter<DeviceTypeAdapter.DeviceTypeViewHolder> {

    private final String TAG = "DeviceTypeAdapter";
    Context context;
    List<HomeDeviceType> remoteCategories;
    DisplayMetrics displayMetrics;
    /**
     * Last position passed to setSelectedItem: the focused card, or -1 after focus leaves.
     */
    int selectedItem;
    DeviceTypeListener listener;

    public DeviceTypeAdapter(Context context) {
        this.context = context;
        remoteCategories = new ArrayList<>();
        this.displayMetrics = context.getResources().getDisplayMetrics();
        // The list is fixed in this order, so position 0 is TV and position 1 is split.
        remoteCategories.add(HomeDeviceType.TV_IR_REMOTE);
        remoteCategories.add(HomeDeviceType.SPLIT_IR_REMOTE);
    }

    @NonNull
    @Override
    public DeviceTypeAdapter.DeviceTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_device_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceTypeAdapter.DeviceTypeViewHolder holder, int position) {
        holder.cardView.setTag(position);
        // The listener must be set with setListener before any card is clicked or focused.
        holder.cardView.setOnClickListener(view -> listener.onDeviceTypeSelected(remoteCategories.get(position)));


        // get existing layout params for the button
        FlexboxLayoutManager.LayoutParams existing_param = (FlexboxLayoutManager.LayoutParams) holder.cardView.getLayoutParams();
        // getWidth(1) is 278, so the width and the maximum width are both 278 pixels; the height
        // is fixed at 290.
        existing_param.setMaxWidth(existing_param.width = getWidth(1));
        existing_param.height = 290;
        existing_param.setMaxHeight(290);

        int[] margins = getMargins();
        existing_param.setMargins(margins[0], margins[1], margins[2], margins[3]);

        // use the flexbox layout params for the button
        holder.cardView.setLayoutParams(existing_param);

        // Each category added in the constructor has its own icon and label here.
        switch (remoteCategories.get(position)){
            case TV_IR_REMOTE:
                holder.image.setImageResource(R.drawable.ic_remote_tv);
                holder.name.setText(R.string.tv);
                break;
            case SPLIT_IR_REMOTE:
                holder.image.setImageResource(R.drawable.ic_remote_split);
                holder.name.setText(R.string.split);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return remoteCategories.size();
    }

    /**
     * Width of size cards side by side, at 278 pixels each plus 24 between neighbours; size 2
     * gives 2*278 + 1*24 = 580.
     */
    private int getWidth(int size) {
        int pxWidth = displayMetrics.widthPixels;
        return ((size * 278) + ((size - 1) * 24));
    }

    private int[] getMargins() {
        // All four margins are 12 pixels, in setMargins order left, top, right, bottom.
        int[] margins = new int[4];
        for(int i = 0; i < 4; i++){
            margins[i] = (int) 12.0F;
        }
        return margins;
    }

    /**
     * Converts dp to pixels using the screen density.
     */
    private float dpTopx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Stores the position and forwards it to the listener, whether it is a card index or -1.
     */
    private void setSelectedItem(int position){
        Log.d(TAG, "setSelectedItem: " + position);
        selectedItem = position;
        if(position < 0){
            listener.onSelectedItemChanged(position);
        } else{
            listener.onSelectedItemChanged(position);
        }
    }
    public void setListener(DeviceTypeListener listener) {
        this.listener = listener;
    }

    public interface DeviceTypeListener {
        public void onSelectedItemChanged(int selectedPosition);

        public void onDeviceTypeSelected(HomeDeviceType type);
    }

    public class DeviceTypeViewHolder extends RecyclerView.ViewHolder {

        FontTextView name;
        ImageView image;
        RelativeLayout cardView;
        public DeviceTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
            cardView = itemView.findViewById(R.id.cardView);
            // On focus the card scales in, rises to elevation 20, keeps the scale through
            // fill-after and reports its tagged position. On losing focus it drops to elevation 0,
            // scales back and reports -1.
            itemView.setOnFocusChangeListener((view, hasFocus) -> {

                if(hasFocus){
                    Animation animIn = AnimationUtils.loadAnimation(context, R.anim.scale_in_device_type);
                    itemView.startAnimation(animIn);
                    itemView.setElevation(20f);
                    animIn.setFillAfter(true);
                    setSelectedItem((Integer) cardView.getTag());
                } else{
                    Animation animOut = AnimationUtils.loadAnimation(context, R.anim.scale_out_device_type);
                    itemView.setElevation(0f);
                    itemView.startAnimation(animOut);
                    animOut.setFillAfter(true);
                    setSelectedItem(-1);
                }
            });
        }
    }
}
