/*
 * Shows remote categories as fixed-size cards in a Flexbox grid, each with a name and an icon
 * chosen by category id. Data comes in through addTypes, which takes the list as given, or
 * setData, which keeps only categories whose name maps to a known home device type. Both replace
 * the whole list and rebind every card. Clicking a card reports its category to the
 * DeviceTypeListener. Gaining or losing focus animates the card and reports the focused position
 * or -1. The listener has to be set through setListener before any card is clicked or focused,
 * because both paths call it without a null check.
 */
package com.privifen.tvboxhub.views.addTuyaRemote.deviceType;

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
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.RemoteCategoryResponse;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeAdapter extends RecyclerView.Adapter<DeviceTypeAdapter.DeviceTypeViewHolder> {

    private final String TAG = "DeviceTypeAdapter";
    /**
     * Backing list for every position the adapter binds. addTypes changes it in place, while
     * setData swaps in a new list.
     */
    List<RemoteCategoryResponse.RemoteCategory> remoteCategories;
    DeviceTypeListener listener;
    Context context;
    DisplayMetrics displayMetrics;
    /**
     * Last value passed to setSelectedItem: the focused card's position, or -1 once focus leaves a
     * card.
     */
    int selectedItem;

    public DeviceTypeAdapter(Context context) {
        this.context = context;
        remoteCategories = new ArrayList<>();
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Copies every category without filtering, unlike setData. An empty list empties the grid, and
     * a null list would throw from addAll.
     */
    public void addTypes(List<RemoteCategoryResponse.RemoteCategory> types) {
        remoteCategories.clear();
        remoteCategories.addAll(types);
        notifyDataSetChanged();
    }

    public interface DeviceTypeListener {
        void onDeviceTypeSelected(RemoteCategoryResponse.RemoteCategory type);

        void onSelectedItemChanged(int position);
    }

    @NonNull
    @Override
    public DeviceTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.adapter_device_type, parent, false);
        return new DeviceTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceTypeViewHolder holder, int position) {
        // The position is stored as the card's tag so that the holder's focus listener, which has
        // no position of its own, can read it back when the card gains focus.
        holder.cardView.setTag(position);
        holder.cardView.setOnClickListener(v -> listener.onDeviceTypeSelected(remoteCategories.get(position)));

        // This cast works only when the card's layout params come from a FlexboxLayoutManager, as
        // set up in SelectDeviceTypeFragment. Other params would throw ClassCastException.
        FlexboxLayoutManager.LayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) holder.cardView.getLayoutParams();
        // getWidth(1) gives 278 and getHeight gives 290. These are raw pixel counts, and setting
        // the max size to the same values stops flexbox from stretching the card.
        layoutParams.width = getWidth(1);
        layoutParams.setMaxWidth(layoutParams.width);
        layoutParams.height = (int) getHeight();
        layoutParams.setMaxHeight(layoutParams.height);

        // All four margins are 12 pixels, passed in setMargins order: left, top, right, bottom.
        int[] margins = getMargins();
        layoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);
        holder.cardView.setLayoutParams(layoutParams);
        holder.name.setText(remoteCategories.get(position).getCategoryName());

        // Only these category ids set an icon. Any other id clears the image view.
        switch (remoteCategories.get(position).getCategoryId()) {
            case "2":
                holder.image.setImageResource(R.drawable.ic_remote_tv);
                break;
            case "7":
                holder.image.setImageResource(R.drawable.ic_remote_soundbar);
                break;
            case "5":
                holder.image.setImageResource(R.drawable.ic_remote_split);
                break;
            case "6":
                holder.image.setImageResource(R.drawable.ic_remote_projector);
                break;
            case "8":
                holder.image.setImageResource(R.drawable.ic_remote_fan);
                break;
            default:
                // Clearing matters because a recycled holder would otherwise keep the icon of the
                // category it showed before.
                holder.image.setImageDrawable(null);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return remoteCategories.size();
    }


    /**
     * Builds a new list that keeps input order but drops any category whose name, mapped through
     * TuyaVirtualRemoteType.fromString, yields HomeDeviceType.UNKNOWN. For example, three
     * categories of which one maps to UNKNOWN leave two cards.
     */
    public void setData(List<RemoteCategoryResponse.RemoteCategory> remoteCategories) {
        this.remoteCategories = new ArrayList<>();

        for (RemoteCategoryResponse.RemoteCategory category : remoteCategories) {
            TuyaVirtualRemoteType remoteType = TuyaVirtualRemoteType.fromString(category.getCategoryName());
            HomeDeviceType deviceType = remoteType.getHomeDeviceType();

            if (deviceType != HomeDeviceType.UNKNOWN)
                this.remoteCategories.add(category);
        }

        notifyDataSetChanged();
    }

    /**
     * The result is spance cards of 278 plus spance-1 gaps of 24. For spance 1 that is 278; for
     * spance 2 it is 278*2+24 = 580.
     */
    private int getWidth(int spance) {
        int orientation = displayMetrics.widthPixels;
        return 278 * spance + 24 * (spance - 1);
    }

    /**
     * Fixed height in pixels. onBindViewHolder truncates it to an int.
     */
    private float getHeight() {
        return 290;
    }

    private int[] getMargins() {
        int[] margins = new int[4];

        for (int i = 0; i < 4; i++) {
            margins[i] = 12;
        }
        return margins;
    }

    /**
     * Converts dp to pixels with the current display density; for example, 10 dp at density 2.0
     * gives 20 px.
     */
    private float dpTopx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * An inner class so its focus listener can reach the adapter's context and setSelectedItem.
     */
    public class DeviceTypeViewHolder extends RecyclerView.ViewHolder {
        FontTextView name;
        ImageView image;
        RelativeLayout cardView;

        public DeviceTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
            cardView = itemView.findViewById(R.id.cardView);
            // The listener is installed once per holder but reads the position from the tag at
            // focus time, so it follows whatever position the holder was last bound to.
            itemView.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    Animation animation = AnimationUtils.loadAnimation(context,
                            R.anim.scale_in_device_type);
                    itemView.startAnimation(animation);
                    // Raised elevation draws the focused card above its neighbours. setFillAfter
                    // keeps the scaled-in size once the animation ends.
                    itemView.setElevation(20);
                    animation.setFillAfter(true);
                    setSelectedItem((int) cardView.getTag());
                } else {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_out_device_type);

                    itemView.setElevation(0);
                    itemView.startAnimation(animation);
                    animation.setFillAfter(true);
                    setSelectedItem(-1);
                }
            });
        }
    }

    /**
     * Records the value and forwards it unchanged. Both a focused position and -1 reach the
     * listener, which must already be set.
     */
    private void setSelectedItem(int selectedItem) {
        Log.d(TAG, "setSelectedItem: " + selectedItem);

        this.selectedItem = selectedItem;

        if (selectedItem < 0) {
            listener.onSelectedItemChanged(selectedItem);
        } else {
            //focused
            listener.onSelectedItemChanged(selectedItem);
        }
    }

    public void setListener(DeviceTypeListener listener) {
        this.listener = listener;
    }
}
