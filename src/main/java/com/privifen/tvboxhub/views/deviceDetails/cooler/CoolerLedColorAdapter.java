/*
 * Shows a fixed set of twelve LED colours in a RecyclerView, marks one as selected and reports
 * taps to a callback. The constructor fills the list in a set order, setSelectedColor maps a
 * colour to its index, and onBindViewHolder reads selectedPosition so only that item shows its
 * label and selected state while every swatch is tinted. A tap updates selectedPosition, redraws
 * every row and calls the listener; setFocusable switches each item's focus and enabled state
 * through the holder's setEnabled. Focus changes on an item play a scale animation and change its
 * elevation.
 */
package com.privifen.tvboxhub.views.deviceDetails.cooler;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;
import com.privifen.tvboxhub.views.deviceDetails.switchDetail.ColorAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoolerLedColorAdapter extends RecyclerView.Adapter<CoolerLedColorAdapter.ColorViewHolder> {

    /**
     * The order here is the position order used by selection and by getItemId.
     */
    List<TitanSwitchColor> dataList;
    private final Context context;
    /**
     * -1 means nothing is selected, so no label shows until setSelectedColor or a tap sets a
     * position.
     */
    int selectedPosition = -1;
    /**
     * The callback type comes from ColorAdapter, not from the ColorSelectCallBack interface
     * declared in this class.
     */
    ColorAdapter.ColorSelectCallBack listener;

    private boolean focusable = true;

    public CoolerLedColorAdapter(ColorAdapter.ColorSelectCallBack listener, Context context) {
        this.listener = listener;
        this.context = context;

        dataList = new ArrayList<>();
        dataList.add(TitanSwitchColor.COLOR_0);
        dataList.add(TitanSwitchColor.COLOR_1);
        dataList.add(TitanSwitchColor.COLOR_2);
        dataList.add(TitanSwitchColor.COLOR_3);
        dataList.add(TitanSwitchColor.COLOR_4);
        dataList.add(TitanSwitchColor.COLOR_5);
        dataList.add(TitanSwitchColor.COLOR_6);
        dataList.add(TitanSwitchColor.COLOR_7);
        dataList.add(TitanSwitchColor.COLOR_8);
        dataList.add(TitanSwitchColor.COLOR_9);
        dataList.add(TitanSwitchColor.COLOR_10);
        dataList.add(TitanSwitchColor.COLOR_11);
    }

    /**
     * Compares by reference and takes the first matching index, so COLOR_3 gives 3; a colour not
     * in the list leaves the old selection and triggers no redraw.
     */
    public void setSelectedColor(TitanSwitchColor titanSwitchColor) {
        for (int i = 0; i < dataList.size(); i++) {
            if (titanSwitchColor == dataList.get(i)) {
                selectedPosition = i;
                // The whole list is redrawn because both the previously selected row and the new
                // one need rebinding.
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.setEnabled(focusable);
        // The label's selected flag is set on every row whatever the choice; only its visibility
        // follows the selection.
        holder.nameTv.setSelected(true);
        holder.colorIv.setSelected(position == selectedPosition);
        // INVISIBLE rather than GONE keeps the label's space in the layout on unselected rows.
        holder.nameTv.setVisibility(position != selectedPosition ? View.INVISIBLE : View.VISIBLE);
        holder.nameTv.setText(context.getString(dataList.get(position).getPersianNameResId()));
        // Expects the swatch background to be a StateListDrawable whose current drawable is a
        // GradientDrawable, otherwise the casts throw; mutate gives this view its own copy so the
        // colour set here does not spread to other views sharing the resource.
        GradientDrawable shape = (GradientDrawable) ((StateListDrawable) holder.colorIv
                .getBackground().mutate()).getCurrent();
        shape.setColor(context.getColor(dataList.get(position).getColorResourceId()));
        holder.colorLayout.setOnClickListener(v -> {
            // The stored index comes from the holder's current position, while the callback uses
            // the position captured at bind time; both name the same item while the list is
            // unchanged.
            selectedPosition = holder.getAdapterPosition();
            notifyDataSetChanged();
            listener.onColorSelected(dataList.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public boolean isFocusable() {
        return focusable;
    }

    /**
     * Rebinds every row so each holder's setEnabled picks up the new flag.
     */
    public void setFocusable(boolean isFocusable) {
        focusable = isFocusable;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position.
        return position;
    }

    public interface ColorSelectCallBack {
        void onColorSelected(TitanSwitchColor color);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {

        FontTextView nameTv;
        FontTextView colorIv;
        ConstraintLayout colorLayout;

        View itemView;
        int scaleInAnimationResourceId = R.anim.scale_in_color;
        int scaleOutAnimationResourceId = R.anim.scale_out_color;

        public ColorViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.colorLabelTv);
            colorIv = itemView.findViewById(R.id.colorIv);
            colorLayout = itemView.findViewById(R.id.colorLayout);
            this.itemView = itemView;
            // The listener is on the item's root view, so the animation follows focus of the whole
            // item.
            this.itemView.setOnFocusChangeListener((v, focused) -> {
                if (focused) {
                    Animation animation = AnimationUtils.loadAnimation(context,
                            scaleInAnimationResourceId);
                    // setFillAfter keeps the item at its end scale after the animation finishes,
                    // so a focused item stays enlarged until focus leaves.
                    animation.setFillAfter(true);
                    this.itemView.startAnimation(animation);
                    // Raised elevation draws the focused item above its neighbours while it is
                    // enlarged.
                    this.itemView.setElevation(20f);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(context,
                            scaleOutAnimationResourceId);
                    this.itemView.setElevation(0f);
                    animation.setFillAfter(true);
                    this.itemView.startAnimation(animation);
                }
            });
        }

        /**
         * Both the swatch and its container are toggled, so a disabled item can neither take focus
         * nor respond to clicks.
         */
        public void setEnabled(boolean enabled) {
            colorIv.setFocusable(enabled);
            colorIv.setEnabled(enabled);
            colorLayout.setFocusable(enabled);
            colorLayout.setEnabled(enabled);
        }
    }
}
