/*
 * Lists the virtual remotes of an IR remote device as a grid of cards, one per TuyaVirtualRemote.
 * Each card shows the remote's alias name and an icon picked by its remote subtype. Clicking a
 * card passes that remote to the listener's onVirtualRemoteSelected. Focus changes scale a card in
 * or out and report its position to onSelectedItemChanged, or -1 when the card loses focus. The
 * whole list is replaced through setData.
 */
package com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;

import java.util.ArrayList;
import java.util.List;

public class TuyaRemoteDetailAdapter extends RecyclerView.Adapter<TuyaRemoteDetailAdapter.BindViewHolder>
{
    private static final String TAG = "TuyaRemoteDetail";
    List<TuyaVirtualRemote> dataList= new ArrayList<>();

    Context context;
    TuyaRemoteDetailAdapterListener listener;
    /**
     * Last value passed to setSelectedItem: a card position, or -1 after a card loses focus. The
     * listener receives the same value.
     */
    int selectedItem;

    public interface TuyaRemoteDetailAdapterListener {
        void onSelectedItemChanged(int selectedItem);
        void onVirtualRemoteSelected(TuyaVirtualRemote selectedData);
    }

    public TuyaRemoteDetailAdapter(Context context, TuyaRemoteDetailAdapterListener listener){
        this.context=context;
        this.listener=listener;
    }

    @NonNull
    @Override
    public BindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_remote_item,parent,false);
        return new BindViewHolder(view);
    }
    private int[] getMargins(){
        // Four equal margins in pixels (left, top, right, bottom), where (int)8.0F gives 8 for
        // each.
        int [] res = new int[4];
        for (int i = 0 ; i < 4 ; i++)
            res[i] = (int)8.0F;

        return res;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(BindViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();

            // Every card gets the same fixed height in pixels from getHeight.
            layoutParams.height = getHeight();
        int [] margins = getMargins();

        ((RecyclerView.LayoutParams) layoutParams).setMargins(margins[0] , margins[1] , margins[2] , margins[3]);
        holder.cardView.setLayoutParams(layoutParams);

        // The position is stored on the name view so the holder's focus listener can read it back
        // as the selected index.
        holder.remoteName.setTag(position);
        holder.remoteName.setText(dataList.get(position).getAliasName());
        // Only these five subtypes set an icon. For any other subtype the icon view keeps whatever
        // it showed before.
        switch (dataList.get(position).getRemoteSubType()){
            case TV:
                holder.remoteIv.setImageResource(R.drawable.ic_remote_tv);
                break;
            case AC:
                holder.remoteIv.setImageResource(R.drawable.ic_remote_split);
                break;
            case FAN:
                holder.remoteIv.setImageResource(R.drawable.ic_remote_fan);
                break;
            case AUDIO:
                holder.remoteIv.setImageResource(R.drawable.ic_remote_soundbar);
                break;
            case PROJECTOR:
                holder.remoteIv.setImageResource(R.drawable.ic_remote_projector);
                break;
        }

        // The lambda captures the position at bind time. notifyDataSetChanged in setData rebinds
        // the cards, so the index then refers to the new list.
        holder.cardView.setOnClickListener((v) -> listener.onVirtualRemoteSelected(dataList.get(position)));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private void setSelectedItem( int selectedItem) {
        this.selectedItem=selectedItem;
        listener.onSelectedItemChanged(selectedItem);
    }

    public void setData(List<TuyaVirtualRemote> list){
        // Keeps the given list itself rather than a copy, then redraws every item.
        dataList=list;
        notifyDataSetChanged();
    }

    private int getHeight(){
        return 164;
    }

    class BindViewHolder extends RecyclerView.ViewHolder {
        FontTextView remoteName;
        ConstraintLayout cardView;
        ImageView remoteIv;

        int scaleInAnimationResourceId;
        int scaleOutAnimationResourceId;

        public BindViewHolder(View view) {
            super(view);
            remoteName = view.findViewById(R.id.remote_name);
            cardView=view.findViewById(R.id.adapter_remote_layout);
            remoteIv = view.findViewById(R.id.remote_iv);

            scaleInAnimationResourceId = R.anim.scale_in_device_tv;
            scaleOutAnimationResourceId = R.anim.scale_out_device_tv;

            // Focus is tracked on the item root view. Gaining focus scales the card up, raises its
            // elevation to 20 and reports its position, and losing focus scales it back, drops the
            // elevation and reports -1.
            view.setOnFocusChangeListener((v, hasFocus)->{
                if(hasFocus){
                    Animation animation = AnimationUtils.loadAnimation(context, scaleInAnimationResourceId);
                    v.startAnimation(animation);
                    v.setElevation(20f);
                    // Fill-after keeps the card at the animation's final scale once it ends.
                    animation.setFillAfter(true);
                    setSelectedItem((Integer) remoteName.getTag());
                }else {
                    Animation animation = AnimationUtils.loadAnimation(context, scaleOutAnimationResourceId);
                    v.setElevation(0f);
                    v.startAnimation(animation);
                    animation.setFillAfter(true);
                    setSelectedItem(-1);
                }
            });
        }
    }
}
