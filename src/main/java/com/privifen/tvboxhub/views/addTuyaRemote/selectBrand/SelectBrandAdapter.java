/*
 * Shows brand names in a vertical list that can be filtered by text. dataList holds every brand
 * given to setData. filteredDataList is the part actually shown, and getItemCount, binding and
 * clicks all index into it. search rebuilds it from dataList. Clicks report the BrandItem at that
 * position, and focus changes animate the item and report its position or -1 to the listener given
 * to the constructor.
 */
package com.privifen.tvboxhub.views.addTuyaRemote.selectBrand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.BrandItem;
import com.privifen.tvboxhub.sharedMem.LanguageManager;

import java.util.ArrayList;
import java.util.List;

public class SelectBrandAdapter extends RecyclerView.Adapter<SelectBrandAdapter.SettingViewHolder> {

    List<BrandItem> dataList;
    /**
     * Subset of dataList currently on screen; positions refer to this list.
     */
    List<BrandItem> filteredDataList;
    LanguageManager.LANGUAGE language;
    SelectBrandAdapterListener listener;


    private static final String TAG = "SelectBrandAdapter";
    Context mContext;

    public SelectBrandAdapter(LanguageManager.LANGUAGE language, Context mContext, SelectBrandAdapterListener listener) {
        dataList = new ArrayList<>();
        filteredDataList = new ArrayList<>();
        this.language = language;
        this.mContext = mContext;
        this.listener = listener;
        filteredDataList.addAll(dataList);
    }

    @Override
    public SelectBrandAdapter.SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_select_brand, parent, false);

        return new SelectBrandAdapter.SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        holder.cardView.setOnClickListener(view -> {
            listener.onBrandItemClicked(filteredDataList.get(position));
        });

        holder.nameTv.setText(filteredDataList.get(position).getBrandName());
        // The position is tagged on the name view so the focus listener can read it back later.
        holder.nameTv.setTag(position);

        // The cast expects RecyclerView.LayoutParams on the card. Each item is 185 pixels tall
        // (156 + 29).
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
        layoutParams.height = getHeight();

        int[] margins = getMargins();
        layoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);
        holder.cardView.setLayoutParams(layoutParams);
    }

    private int[] getMargins() {

        // Left and right margins are 26 pixels; top and bottom are 12.
        return new int[]{26, 12, 26, 12};
    }

    @Override
    public int getItemCount() {
        return filteredDataList.size();
    }

    /**
     * Forwards the position without storing it.
     */
    private void setSelectedItem(int position) {
        listener.onSelectedItemChanged(position);
    }


    class SettingViewHolder extends RecyclerView.ViewHolder {
        FontTextView nameTv;
        RelativeLayout cardView;
        int scaleInAnimationResourceId;
        int scaleOutAnimationResourceId;

        public SettingViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.select_brand_item_name_tv);
            cardView = view.findViewById(R.id.select_brand_adapter_item_card_view);

            // Focus scales the item in and raises its elevation to 40. Losing focus scales it out
            // and drops the elevation to 5.
            scaleInAnimationResourceId = R.anim.scale_in_device_ratio_two_tv;
            scaleOutAnimationResourceId = R.anim.scale_out_device_ratio_two_tv;

            view.setOnFocusChangeListener((view1, b) -> {
                if (b) {
                    Animation animation = AnimationUtils.loadAnimation(mContext, scaleInAnimationResourceId);
                    view1.startAnimation(animation);
                    view1.setElevation(40f);
                    animation.setFillAfter(true);
                    setSelectedItem((int) nameTv.getTag());
                } else {
                    Animation animation = AnimationUtils.loadAnimation(mContext, scaleOutAnimationResourceId);
                    view1.setElevation(5f);
                    view1.startAnimation(animation);
                    animation.setFillAfter(true);

                    setSelectedItem(-1);
                }
            });
        }
    }


    /**
     * Case-insensitive substring filter: the query is lower-cased and tested against
     * getLowerCaseBrandName. For example, "SA" becomes "sa" before the contains test. A null or
     * empty query restores the full list, and a query that matches nothing also shows every brand
     * rather than an empty list.
     */
    public void search(String s) {
        filteredDataList.clear();
        if (s == null || s.length() == 0) {
            filteredDataList.addAll(dataList);
            notifyDataSetChanged();
            return;
        }

        s = s.toLowerCase();

        for (BrandItem item : dataList) {
            if (item.getLowerCaseBrandName().contains(s)) {
                filteredDataList.add(item);
            }
        }

        if (filteredDataList.size() == 0) {
            filteredDataList.addAll(dataList);
        }

        notifyDataSetChanged();
        return;
    }

    /**
     * Replaces both lists. Any active filter is dropped, even if the search field still holds
     * text.
     */
    public void setData(List<BrandItem> list) {
        dataList.clear();
        filteredDataList.clear();

        dataList.addAll(list);
        filteredDataList.addAll(list);

        notifyDataSetChanged();
    }

    private int getHeight() {
        return 156 + 29;
    }


    /**
     * Both callbacks are made without a null check, so the listener passed to the constructor must
     * not be null.
     */
    interface SelectBrandAdapterListener {
        void onSelectedItemChanged(int position);

        void onBrandItemClicked(BrandItem item);
    }
}
