/*
 * Shows a device's virtual remotes as fixed-size cards in a RecyclerView and reports two events to
 * a listener. A click on a card hands over that remote. Focus moving onto a card reports its
 * position, and focus leaving a card reports -1. The list comes in only through setData, which
 * swaps the reference and redraws every row. Each holder learns its row from a tag written on
 * every bind, so focus changes report the current row after a holder is recycled.
 */
package com.privifen.tvboxhub.views.deviceDetails.privifenRemote;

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
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote;

import java.util.ArrayList;
import java.util.List;

public class PrivifenRemoteDetailAdapter extends RecyclerView.Adapter<PrivifenRemoteDetailAdapter.BindViewHolder> {
    private static final String TAG = "TuyaRemoteDetail";
    Context context;
    List<VirtualPrivifenRemote> dataList = new ArrayList<>();
    PrivifenRemoteDetailAdapterListener listener;
    /**
     * Last position reported to the listener, or -1 after a card lost focus; written only by
     * setSelectedItem.
     */
    int selectedItem;

    public PrivifenRemoteDetailAdapter(Context context, PrivifenRemoteDetailAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.adapter_remote_item, parent, false);
        return new BindViewHolder(itemView);
    }

    /**
     * Builds the four margins in the left, top, right, bottom order that setMargins expects, each
     * 8.
     */
    private int[] getMargins() {
        int[] margins = new int[4];
        for (int i = 0; i < 4; i++) {
            margins[i] = 8;
        }
        return margins;
    }

    /**
     * Rebinds a new or recycled card for this row: its size and margins, its name, its icon and
     * its click target.
     */
    @Override
    public void onBindViewHolder(@NonNull BindViewHolder holder, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
        // LayoutParams sizes are in pixels, so each card is 164 px high with 8 px margins on every
        // side, whatever the screen density.
        params.height = getHeight();

        int[] margins = getMargins();
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        holder.cardView.setLayoutParams(params);


        // The focus listener is set once in the holder constructor and reads the row from this
        // tag, so the tag must be rewritten on every bind of a reused holder.
        holder.remoteName.setTag(position);
        holder.remoteName.setText(dataList.get(position).getAliasName());

        // Picks the icon from the remote's type; only TV and split IR remotes have a case here.
        switch (dataList.get(position).getDeviceType()) {
            case TV_IR_REMOTE:
                holder.remoteIv.setImageResource(R.drawable.ic_remote_tv);
                break;
            case SPLIT_IR_REMOTE:
                holder.remoteIv.setImageResource(R.drawable.ic_remote_split);
                break;
        }
        holder.cardView.setOnClickListener(v -> {
            listener.onPrivifenVirtualRemoteSelected(dataList.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Forwards the new position at once, so the listener sees every focus gain and loss in the
     * order they happen.
     */
    private void setSelectedItem(int position) {
        selectedItem = position;
        listener.onPrivifenSelectedItemChanged(selectedItem);
    }

    /**
     * Holds one card's views and the scale-in and scale-out animations played when the card gains
     * or loses focus.
     */
    class BindViewHolder extends RecyclerView.ViewHolder {
        FontTextView remoteName;
        ConstraintLayout cardView;
        ImageView remoteIv;
        int scaleInAnimationResourceId, scaleOutAnimationResourceId;


        public BindViewHolder(@NonNull View itemView) {
            super(itemView);
            remoteName = itemView.findViewById(R.id.remote_name);
            cardView = itemView.findViewById(R.id.adapter_remote_layout);
            remoteIv = itemView.findViewById(R.id.remote_iv);
            scaleInAnimationResourceId = R.anim.scale_in_device_tv;
            scaleOutAnimationResourceId = R.anim.scale_out_device_tv;

            // Gaining focus scales the card up and raises it to elevation 20, and fill-after keeps
            // the end scale until the opposite animation runs; losing focus reverses both and
            // reports -1.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    Animation anim = AnimationUtils.loadAnimation(context, scaleInAnimationResourceId);
                    itemView.startAnimation(anim);
                    itemView.setElevation(20);
                    anim.setFillAfter(true);
                    setSelectedItem((int) remoteName.getTag());
                } else {
                    Animation anim = AnimationUtils.loadAnimation(context, scaleOutAnimationResourceId);
                    itemView.setElevation(0);
                    itemView.startAnimation(anim);
                    anim.setFillAfter(true);
                    setSelectedItem(-1);
                }
            });
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setData(List<VirtualPrivifenRemote> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    private int getHeight() {
        return 164;
    }

    /**
     * The fragment below implements this: the first call opens a dialog for the chosen remote, the
     * second tracks whether focus is on the cards.
     */
    public interface PrivifenRemoteDetailAdapterListener {
        void onPrivifenVirtualRemoteSelected(VirtualPrivifenRemote remote);

        void onPrivifenSelectedItemChanged(int position);
    }
}
