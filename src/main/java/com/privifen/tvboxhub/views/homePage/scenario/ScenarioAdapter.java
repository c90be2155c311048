/*
 * Adapts a list of scenarios into focusable tiles for a TV grid. The owning fragment replaces
 * dataList and then notifies the adapter. Each bind writes the name, stores the row position as a
 * tag on the name view, fixes the tile height and margins, and looks up an avatar drawable by
 * name. When a tile gains focus, its holder scales it up, raises its elevation and passes the
 * tagged position to setSelectedItem, which forwards the matching ScenarioObject to the listener.
 * Losing focus reports -1 with a null item.
 */
package com.privifen.tvboxhub.views.homePage.scenario;

import android.content.Context;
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
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;

import java.util.ArrayList;
import java.util.List;

public class ScenarioAdapter extends RecyclerView.Adapter<ScenarioAdapter.BindViewHolder> {
    private static final String TAG = "ScenarioAdapter";
    /**
     * Starts empty, so the grid shows nothing until the fragment assigns a list. Every index
     * passed to setSelectedItem must be valid in this list.
     */
    List<ScenarioObject> dataList = new ArrayList<>();
    Context context;
    /**
     * Holds the focused position, or -1 when no tile has focus; only setSelectedItem writes it.
     */
    int selectedItem;
    BindAdapterListener listener;

    public ScenarioAdapter(Context context , BindAdapterListener listener)
    {
        this.context = context;
        this.listener = listener;
    }
    /**
     * Returns the margins in left, top, right, bottom order, all 12 pixels, which matches the
     * argument order of setMargins.
     */
    private int[] getMargins()
    {
        float value = 12;
        int marginTop=(int)value,marginLeft=(int)value,marginRight=(int)value,marginBottom=(int)value;
        return new int[] {marginLeft,marginTop,marginRight,marginBottom};
    }

    @NonNull
    @Override
    public BindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scenario_item,parent,false);
        BindViewHolder viewHolder = new BindViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BindViewHolder holder, int position) {
        holder.bindText.setText(dataList.get(position).getName());
        // Rewritten on every bind, so a recycled holder reports its current position when focused
        // rather than the one it was created for.
        holder.bindText.setTag(position);
        // The cast holds only while cardView is the item's root view, because only direct children
        // of the RecyclerView carry RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
        int width = getWidth();
        int height = getHeight();
        layoutParams.height = height;
        int[] margins = getMargins();
        layoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);
        holder.cardView.setLayoutParams(layoutParams);

        // For a picture id of 3 this looks up ic_scenario_avatar_3. getIdentifier returns 0 when
        // no drawable has that name.
        String drawableName = "ic_scenario_avatar_"+dataList.get(position).getPictureId();
        int resID = context.getResources().getIdentifier(drawableName , "drawable", context.getPackageName());
        holder.scenarioIv.setImageResource(resID);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private int getWidth() {
        return 378;
    }

    private int getHeight() {
        return 167;
    }

    class BindViewHolder extends RecyclerView.ViewHolder
    {
        FontTextView bindText;
        RelativeLayout cardView;
        int scaleInAnimationResourceId = 0;
        int scaleOutAnimationResourceId = 0;
        ImageView scenarioIv;
        public BindViewHolder(@NonNull View itemView) {
            super(itemView);
            scenarioIv = (ImageView)itemView.findViewById(R.id.scenario_iv);
            bindText = itemView.findViewById(R.id.adapter_scenario_text);
            cardView = (RelativeLayout) itemView.findViewById(R.id.adapter_scenario_layout);
            scaleInAnimationResourceId = R.anim.scale_in_device_tv;
            scaleOutAnimationResourceId = R.anim.scale_out_device_tv;


            itemView.setOnFocusChangeListener((v,hasFocus)->{
                if (hasFocus) {

                    Animation scaleAnim = AnimationUtils.loadAnimation(context, scaleInAnimationResourceId);
                    itemView.startAnimation(scaleAnim);
                    itemView.setElevation(20);
                    // Fill-after keeps the tile at the animation's end scale, so a focused tile
                    // stays enlarged until the scale-out animation replaces it.
                    scaleAnim.setFillAfter(true);
                    // The tag is the position from the latest bind, boxed as an Integer by setTag.
                    setSelectedItem((Integer) bindText.getTag());
                } else {

                    Animation scaleAnim = AnimationUtils.loadAnimation(context, scaleOutAnimationResourceId);
                    itemView.setElevation(0);
                    itemView.startAnimation(scaleAnim);
                    scaleAnim.setFillAfter(true);
                    // -1 marks that no tile has focus; setSelectedItem turns it into a null item.
                    setSelectedItem(-1);

                }
            });
        }
    }

    /**
     * Stores the index and notifies the listener. Negative values skip the list lookup, so only
     * indices from 0 to size-1 reach dataList.get.
     */
    private void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        if(selectedItem < 0)
            listener.onSelectedItemChanged(null , selectedItem);
        else
            listener.onSelectedItemChanged(dataList.get(selectedItem) , selectedItem);
    }


    interface BindAdapterListener
    {
        void onSelectedItemChanged(ScenarioObject item , int itemIndex);
    }

}
