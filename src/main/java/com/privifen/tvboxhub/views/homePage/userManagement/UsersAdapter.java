/*
 * Shows users as focusable avatar tiles in a RecyclerView. setDataList swaps in the list,
 * onBindViewHolder fills each tile from it, and each holder reports clicks to OnUserClickListener
 * and scales its tile on focus. The usersList field is shared by binding, counting and the click
 * handler.
 */
package com.privifen.tvboxhub.views.homePage.userManagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.user.UserObj;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the accepted users: avatar and name per tile. A click reports the user to the
 * listener; the list is replaced as a whole through setDataList.
 */
public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserViewHolder> {
    Context context;
    private final OnUserClickListener listener;
    /**
     * Starts empty, so getItemCount is 0 before the first setDataList.
     */
    List<UserObj> usersList = new ArrayList<>();

    public UsersAdapter(Context context, OnUserClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_user, parent, false);
        return new UserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        UserObj user = usersList.get(position);
        holder.name.setText(user.getName());
        // The avatar is looked up by drawable name at bind time; getIdentifier returns 0 when the
        // package has no drawable of that name.
        holder.profilePicture.setImageResource(context.getResources()
                .getIdentifier(user.getAvatarDrawableName(), "drawable", context.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    public void setDataList(List<UserObj> list) {
        // The caller's list object is kept as it is, not copied, and the whole list is redrawn.
        usersList = list;
        notifyDataSetChanged();
    }

    boolean isEmpty() {
        // A null list also counts as empty.
        return usersList == null || usersList.isEmpty();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        CircleImageView profilePicture;
        FontTextView name;

        UserViewHolder(View itemView) {
            super(itemView);
            profilePicture = itemView.findViewById(R.id.profilePicture);
            name = itemView.findViewById(R.id.userName);
            // The position is read when the click happens, so the user reported matches the tile's
            // current place rather than the place it had when it was bound.
            itemView.setOnClickListener(v -> listener.onUserClick(usersList.get(getAdapterPosition()), getAdapterPosition()));
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                // A focused tile scales in and rises to elevation 40 above its neighbours;
                // fill-after holds the end scale until focus leaves and the scale-out animation
                // runs.
                Animation animation = AnimationUtils.loadAnimation(context, hasFocus ? R.anim.scale_in_user : R.anim.scale_out_user);
                itemView.setElevation(hasFocus ? 40 : 0);
                itemView.startAnimation(animation);
                animation.setFillAfter(true);
            });
        }
    }

    public interface OnUserClickListener {
        void onUserClick(UserObj user, int pos);
    }
}
