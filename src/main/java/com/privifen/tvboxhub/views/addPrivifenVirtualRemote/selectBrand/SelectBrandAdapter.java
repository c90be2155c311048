/*
 * Lists remote brands with a text filter and reports clicks and focus changes to a listener.
 * setData replaces both the full list and the shown list. search rebuilds the shown list from the
 * full list by a case-insensitive substring match, and falls back to the full list when nothing
 * matches. Each row is bound from the shown list, gets a fixed height and margins, and animates
 * when it gains or loses focus. A focus change reports the row's position, or -1 when focus
 * leaves, through onSelectedItemChanged.
 */
package com.privifen.tvboxhub.views.addPrivifenVirtualRemote.selectBrand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteBrandsResponse;
import com.privifen.tvboxhub.sharedMem.LanguageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SelectBrandAdapter extends RecyclerView.Adapter<SelectBrandAdapter.SettingViewHolder> {

    private static final String TAG = "SelectBrandAdapter";
    /**
     * Full list as last given to setData; search always filters from here, so this list must stay
     * unfiltered.
     */
    List<RemoteBrandsResponse.BrandData> dataList = new ArrayList<>();
    /**
     * Rows actually shown; getItemCount and binding read this list, not dataList.
     */
    List<RemoteBrandsResponse.BrandData> filteredDataList = new ArrayList<>();

    LanguageManager.LANGUAGE language;
    Context mContext;
    SelectBrandAdapterListener listener;

    public SelectBrandAdapter(LanguageManager.LANGUAGE language, Context context, SelectBrandAdapterListener listener) {
        this.language = language;
        this.mContext = context;
        this.listener = listener;
        // dataList is still empty here, so the adapter has no rows until setData is called.
        filteredDataList.addAll(dataList);
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = R.layout.adapter_select_brand;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(layoutId, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, final int position)   {
        // The click reports the item from the shown list at the bound position, so after a search
        // it gives the filtered item rather than the one at that index in the full list.
        holder.cardView.setOnClickListener(view -> {
            listener.onBrandItemClicked(filteredDataList.get(position));
        });
        holder.nameTv.setText(filteredDataList.get(position).getName());
        // The position is kept in the tag so the view holder's focus listener can report it; that
        // listener casts the tag to Integer.
        holder.nameTv.setTag(position);
        // The row's params must be RecyclerView.LayoutParams. The height of 90 and the margins of
        // 18, 8, 18, 8 are in pixels and are reapplied on every bind.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
        params.height = getHeight();

        int[] margins = getMargins();
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        holder.cardView.setLayoutParams(params);
    }

    private int[] getMargins() {
        // Order is left, top, right, bottom, as setMargins takes them.
        return new int[]{18, 8, 18, 8};
    }

    @Override
    public int getItemCount() {
        return filteredDataList.size();
    }

    private void setSelectedItem(int position)  {
        listener.onSelectedItemChanged(position);
    }

    public void search(String value) {
        filteredDataList.clear();
        // A null or empty query restores the full list.
        if(value == null || value.length() == 0) {
            filteredDataList.addAll(dataList);
            notifyDataSetChanged();
            return;
        }
        // Both the query and each name are lower-cased, so "AB" matches a brand named "Cab".
        value = value.toLowerCase();
        for(RemoteBrandsResponse.BrandData data : dataList) {
            // A brand whose name is null throws a NullPointerException here through
            // requireNonNull.
            if(Objects.requireNonNull(data.getName()).toLowerCase().contains(value))
            {
                filteredDataList.add(data);
            }
        }
        // When no brand matches, the full list is shown instead of an empty one; for example,
        // "zzz" against names without that text shows every brand.
        if(filteredDataList.size() == 0) {
            filteredDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setData(List<RemoteBrandsResponse.BrandData> data) {
        // Clearing before adding makes this a replace, not an append; any active filter is dropped
        // and the full list shows.
        this.dataList.clear();
        filteredDataList.clear();
        this.dataList.addAll(data);
        filteredDataList.addAll(data);
        notifyDataSetChanged();
    }

    class SettingViewHolder extends RecyclerView.ViewHolder {

        FontTextView nameTv;
        RelativeLayout cardView;
        int scaleInAnimationResourceId;
        int scaleOutAnimationResourceId;

        public SettingViewHolder(View itemView) {
            super(itemView);
            nameTv = (FontTextView) itemView.findViewById(R.id.select_brand_item_name_tv);
            cardView = (RelativeLayout) itemView.findViewById(R.id.select_brand_adapter_item_card_view);
            scaleInAnimationResourceId = R.anim.scale_in_device_ratio_two_tv;
            scaleOutAnimationResourceId = R.anim.scale_out_device_ratio_two_tv;
            // On focus the row scales in, rises to elevation 40 and keeps the scaled state through
            // fill-after, then reports its tagged position. On losing focus it drops to elevation
            // 5, scales back and reports -1.
            itemView.setOnFocusChangeListener((view, hasFocus) -> {

                if(hasFocus){
                    Animation animIn = AnimationUtils.loadAnimation(mContext, scaleInAnimationResourceId);
                    itemView.startAnimation(animIn);
                    itemView.setElevation(40f);
                    animIn.setFillAfter(true);
                    setSelectedItem((Integer) nameTv.getTag());
                } else{
                    Animation animOut = AnimationUtils.loadAnimation(mContext, scaleOutAnimationResourceId);
                    itemView.setElevation(5f);
                    itemView.startAnimation(animOut);
                    animOut.setFillAfter(true);
                    setSelectedItem(-1);
                }
            });
        }
    }

    private int getHeight() {
        return 90;
    }

    /**
     * Implemented by the hosting fragment to receive focus and click events.
     */
    interface SelectBrandAdapterListener {
        void onSelectedItemChanged(int position);
        void onBrandItemClicked(RemoteBrandsResponse.BrandData item);
    }
}
