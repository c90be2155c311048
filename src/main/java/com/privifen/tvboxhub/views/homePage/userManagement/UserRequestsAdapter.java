/*
 * Feeds pending user requests into a RecyclerView as equal-width cards showing each user's name
 * and avatar. The fragment sets the card width before attaching the adapter and replaces the whole
 * list through setDataList. Each bind sets the card's D-pad neighbours from its position. Each
 * holder reports clicks through ItemClickListener and animates its scale on focus.
 */
package com.privifen.tvboxhub.views.homePage.userManagement;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.views.homePage.menu.MenuFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserRequestsAdapter extends RecyclerView.Adapter<UserRequestsAdapter.RequestViewHolder> {
    public static final String TAG = "UserRequestsAdapter";
    Context context;
    private final ItemClickListener mClickListener;
    List<UserObj> requestsList;
    /**
     * Width in pixels given to every card. It stays 0 until setItemWidth is called.
     */
    int itemWidth;



    DisplayMetrics displayMetrics;

    public UserRequestsAdapter(Context context, ItemClickListener clickListener) {
        this.context = context;
        requestsList = new ArrayList<>();
        displayMetrics = this.context.getResources().getDisplayMetrics();
        mClickListener = clickListener;
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_user_request, parent, false);
        return new RequestViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RequestViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: " + holder.getItemId());
        // Holders are recycled, so both focus links are reset to View.NO_ID first. Otherwise a
        // card reused at a middle position would keep an edge card's link.
        holder.cardView.setNextFocusRightId(View.NO_ID);
        holder.cardView.setNextFocusLeftId(View.NO_ID);
        // Position 0 sends Right to MenuFragment's menu id 4, and the last position gets -1, which
        // is View.NO_ID, on Left. With a single item only the first branch runs, and its Left
        // stays NO_ID from the reset.
        if(position == 0) {
            holder.cardView.setNextFocusRightId((int)MenuFragment.getInstance().getMenuID(4));
        } else if(position == getItemCount() - 1) {
            holder.cardView.setNextFocusLeftId(-1);
        }
        holder.cardView.setNextFocusDownId(R.id.usersList);
        holder.name.setText(requestsList.get(position).getName());
        holder.profilePicture.setImageResource(getDrawableWithName(requestsList.get(position).getAvatarDrawableName()));
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
        layoutParams.width = itemWidth;
        holder.itemView.setLayoutParams(layoutParams);
        // The click handler uses this stored position to pick the user from requestsList.
        holder.cardView.setTag(position);
    }

    public Integer getDrawableWithName(String image_res_name){
        return context.getResources().getIdentifier(image_res_name,"drawable", context.getPackageName());
    }

    private int getWidth(int position) {
        return 382;
    }

    @Override
    public int getItemCount() {
        return requestsList.size();
    }

    /**
     * Replaces the list reference and rebinds every item through notifyDataSetChanged.
     */
    public void setDataList(List<UserObj> list) {
        requestsList = list;
        notifyDataSetChanged();
    }

    class RequestViewHolder extends RecyclerView.ViewHolder {

        CircleImageView profilePicture;
        FontTextView name;

        boolean clicked = false;

        LinearLayout buttonsLayout;
        CardView cardView;

        public RequestViewHolder(View itemView) {
            super(itemView);
            profilePicture = itemView.findViewById(R.id.profile_picture);
            name = itemView.findViewById(R.id.name);
            cardView = itemView.findViewById(R.id.cardView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mClickListener != null) {
                        // The user is taken from the position tagged in onBindViewHolder, and
                        // getAdapterPosition supplies the position passed along.
                        mClickListener.onItemClick(requestsList.get((Integer) cardView.getTag()), getAdapterPosition());
                    }
                }
            });

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Animation animation;
                    // Gaining focus scales the card in and raises it to elevation 40. Losing focus
                    // scales it out at elevation 0. setFillAfter keeps the final scale once the
                    // animation ends.
                    if(hasFocus) {
                        animation = AnimationUtils.loadAnimation(context, R.anim.scale_in_user);
                        itemView.startAnimation(animation);
                        itemView.setElevation(40);
                        itemView.setClipToOutline(true);
                    } else {
                        animation = AnimationUtils.loadAnimation(context, R.anim.scale_out_user);
                        itemView.setElevation(0);
                        itemView.startAnimation(animation);
                    }
                    animation.setFillAfter(true);
                }
            });
        }
    }

    public void add(UserObj item) {

        // Appends at the end and notifies only that index: with three items, the new one is
        // reported as inserted at 3.
        if (requestsList != null) {
            requestsList.add(item);
            notifyItemInserted(requestsList.size() - 1);
        }
    }

    boolean isEmpty() {
        // A null list and an empty list both count as empty.
        return requestsList == null || requestsList.isEmpty();
    }

    /**
     * Must be set before cards are bound, since onBindViewHolder reads it for every card.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth  = itemWidth;
    }

    public interface ItemClickListener {
        void onItemClick(UserObj obj, int pos);
    }
}
