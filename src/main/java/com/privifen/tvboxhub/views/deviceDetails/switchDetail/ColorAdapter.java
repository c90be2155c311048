/*
 * Offers a fixed palette of twelve switch colours as a list of swatches. Each row paints its
 * swatch in the colour's resource colour and shows that colour's name string. The choice is kept
 * as the index selectedPosition, which is set either from outside through setSelectedColor or by
 * clicking a row. A click also reports the colour through ColorSelectCallBack. setFocusable
 * enables or disables every row at the next redraw, and each row scales up while it has focus.
 */
package com.privifen.tvboxhub.views.deviceDetails.switchDetail;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends BaseAdapter {
    /**
     * A value of -1 means no swatch is selected, so no row shows its label until a colour is
     * chosen.
     */
    int selectedPosition = -1;
    List<TitanSwitchColor> dataList;
    ColorSelectCallBack listener;
    private final Context context;
    private boolean focusable = true;

    public ColorAdapter(ColorSelectCallBack listener, Context context) {
        this.listener = listener;
        this.context = context;
        // The insertion order fixes each colour's position, from COLOR_0 at 0 to COLOR_11 at 11,
        // and selectedPosition indexes this order.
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

    public void setSelectedColor(TitanSwitchColor color) {
        // Matching uses identity. A null or unlisted colour leaves the selection unchanged and
        // triggers no redraw.
        for (int i = 0; i < dataList.size(); i++) {
            if (color == dataList.get(i)) {
                this.selectedPosition = i;
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        } else return dataList.size();
    }

    @Override
    public TitanSwitchColor getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorViewHolder viewHolder;
        // New rows are inflated and their views cached in a holder stored as the row's tag.
        // Recycled rows reuse that holder, so every per-position setting below has to be applied
        // again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color, parent, false);
            FontTextView nameTv = convertView.findViewById(R.id.colorLabelTv);
            nameTv.setTag(position);
            FontTextView colorIv = convertView.findViewById(R.id.colorIv);
            ConstraintLayout constraintLayout = convertView.findViewById(R.id.colorLayout);
            viewHolder = new ColorViewHolder(nameTv, colorIv, constraintLayout, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ColorViewHolder) convertView.getTag();
        }


        int layoutPosition = position;

        viewHolder.setEnabled(focusable);
        viewHolder.nameTv.setSelected(true);

        // Marking the swatch as selected switches its state-list background to another state.
        viewHolder.colorIv.setSelected(layoutPosition == selectedPosition);

        // Only the selected row shows its label. INVISIBLE keeps the label's space in every other
        // row, so rows keep the same size.
        viewHolder.nameTv.setVisibility(layoutPosition == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        viewHolder.nameTv.setText(context.getString(dataList.get(position).getPersianNameResId()));
        // mutate gives this background its own state, so recolouring it does not recolour other
        // swatches that share the drawable. The layer for the current state must be a
        // GradientDrawable, or the cast throws.
        GradientDrawable drawable = (GradientDrawable) ((StateListDrawable) viewHolder.colorIv.getBackground().mutate()).getCurrent();
        drawable.setColor(context.getColor(dataList.get(position).getColorResourceId()));

        // The listener is replaced on every bind so that it captures this row's position. Clicking
        // position 3, for example, sets selectedPosition to 3, redraws the list, then sends
        // COLOR_3.
        viewHolder.colorLayout.setOnClickListener(v -> {
            selectedPosition = position;
            notifyDataSetChanged();
            listener.onColorSelected(dataList.get(position));
        });

        return convertView;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
        // Redrawing makes getView push the new enabled and focusable state to every visible row.
        notifyDataSetChanged();
    }

    class ColorViewHolder {
        FontTextView nameTv;
        FontTextView colorIv;
        View itemView;
        ConstraintLayout colorLayout;
        int scaleInAnimationResourceId = R.anim.scale_in_color;
        int scaleOutAnimationResourceId = R.anim.scale_out_color;

        public ColorViewHolder(FontTextView nameTv, FontTextView colorIv, ConstraintLayout colorLayout, View itemView) {
            this.nameTv = nameTv;
            this.colorIv = colorIv;
            this.colorLayout = colorLayout;
            this.itemView = itemView;
            // The focus listener is attached once, when the row is inflated, and it stays with the
            // row when the row is recycled.
            this.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    Animation animation = AnimationUtils.loadAnimation(context, scaleInAnimationResourceId);
                    itemView.startAnimation(animation);
                    // setFillAfter keeps the row at its scaled size after the animation ends. An
                    // elevation of 20 lifts the focused row above its neighbours, and it is reset
                    // to 0 when focus is lost.
                    animation.setFillAfter(true);
                    itemView.setElevation(20);

                } else {
                    Animation animation = AnimationUtils.loadAnimation(context, scaleOutAnimationResourceId);
                    itemView.setElevation(0);
                    animation.setFillAfter(true);
                    itemView.startAnimation(animation);
                }
            });
        }

        public void setEnabled(boolean enabled) {
            // The swatch and the clickable layout are switched together, so a disabled row can
            // neither take focus nor be clicked.
            colorIv.setFocusable(enabled);
            colorIv.setEnabled(enabled);
            colorLayout.setFocusable(enabled);
            colorLayout.setEnabled(enabled);
        }

    }

    public interface ColorSelectCallBack {
        void onColorSelected(TitanSwitchColor color);
    }
}
