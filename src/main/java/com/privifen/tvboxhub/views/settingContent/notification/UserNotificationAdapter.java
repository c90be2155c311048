/*
 * Adapter for the user grid: each cell shows a user's avatar and name, plus a check icon when that
 * user has a push token and push enabled. Focus drives selection: a focused cell scales up,
 * records its position in selectedItem and reports its user to the listener, while a click toggles
 * push for the item in selectedItem and rebinds it. The static layoutId lets the hosting fragment
 * recognise focus on any cell by its view id.
 */
package com.privifen.tvboxhub.views.settingContent.notification;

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
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

public class UserNotificationAdapter  extends RecyclerView.Adapter<UserNotificationAdapter.UserNotificationViewHolder> implements View.OnClickListener {
    private static final String TAG = "UserNotificationAdapter";
    /**
     * Overwritten on every bind with the cell layout's id, which is the same for all cells
     * inflated from one layout; it is -1 until the first bind.
     */
    public static int layoutId=-1;
    List<UserObj> dataList = new ArrayList<>();
    // Position of the currently focused item, -1 when none has focus
    int selectedItem = -1;
    Context mContext;
    private final UserAdapterListener listener;

    String selectText;

    String deselectText;

    /**
     * Called with the user whose cell just gained focus; it is not called when focus is lost.
     */
    interface UserAdapterListener {
        void onFocusChange(UserObj obj);

    }

    public UserNotificationAdapter(Context context, UserAdapterListener listener) {
        this.listener = listener;
        mContext = context;
        selectText = context.getString(R.string.select);
        deselectText = context.getString(R.string.remove);
    }

    public void setDataList(List<UserObj> dataList) {
        // Keeps the given list reference as is; a null list would make getItemCount throw.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserNotificationAdapter.UserNotificationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_user_notifification, viewGroup, false);
        return new UserNotificationAdapter.UserNotificationViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull UserNotificationAdapter.UserNotificationViewHolder userViewHolder, final int position) {
        layoutId=userViewHolder.layout.getId();
        // The check needs both a push token and push enabled, so a user with push enabled but no
        // token shows no check.
        if (dataList.get(position).HasPushToken()&&dataList.get(position).isPushNotificationEnable())
        {
            userViewHolder.checkIv.setVisibility(View.VISIBLE);
        }
        else
        {
            userViewHolder.checkIv.setVisibility(View.GONE);
        }
        userViewHolder.layout.setEnabled(dataList.get(position).HasPushToken());
        // Users without a push token are disabled, unfocusable and dimmed to 0.6 alpha, so D-pad
        // focus skips them and they never become selectedItem or get toggled.
        userViewHolder.layout.setFocusable(dataList.get(position).HasPushToken());
        userViewHolder.nameTv.setEnabled(dataList.get(position).HasPushToken());
        userViewHolder.avatarIv.setAlpha(dataList.get(position).HasPushToken()?1f:0.6f);
        userViewHolder.nameTv.setText(dataList.get(position).getName());
        userViewHolder.avatarIv.setImageResource(Utilities.getDrawableWithName(dataList.get(position).getAvatarDrawableName(), mContext));
        // setFillAfter keeps each animation's end scale after it finishes, and elevation 20 versus
        // 3 draws the enlarged focused cell above its neighbours. position is captured at bind
        // time; notifyItemChanged rebinds the cell and replaces this listener.
        userViewHolder.layout.setOnFocusChangeListener((view, focus) -> {
            if (focus) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_in_device_tv);
                userViewHolder.layout.startAnimation(animation);
                userViewHolder.layout.setElevation(20f);
                animation.setFillAfter(true);
                setSelectedItem(position);
                listener.onFocusChange(dataList.get(position));
            } else {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_out_device_tv);
                userViewHolder.layout.setElevation(3f);
                userViewHolder.layout.startAnimation(animation);
                animation.setFillAfter(true);
                setSelectedItem(-1);


            }


        });
        // All cells share the adapter as click listener, so onClick works from selectedItem rather
        // than from the clicked view.
        userViewHolder.layout.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // Drops the focus scale that fillAfter kept on the clicked view.
        v.clearAnimation();
        // The range check covers -1 and a list that shrank after focus was set. Example: with
        // focus on position 2, a click toggles push on the third user and notifyItemChanged(2)
        // rebinds it, so its check icon follows the new state.
        if (selectedItem >= 0 && selectedItem < dataList.size()) {
            dataList.get(selectedItem).togglePush();
            notifyItemChanged(selectedItem);

        }
    }

    class UserNotificationViewHolder extends RecyclerView.ViewHolder {

        ImageView  avatarIv;
        ImageView checkIv;
        FontTextView nameTv;

        RelativeLayout layout;


        public UserNotificationViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarIv = itemView.findViewById(R.id.user_avatar_iv);
            nameTv = itemView.findViewById(R.id.user_name_tv);
            layout = itemView.findViewById(R.id.user_notification_adapter_layout);
            checkIv = itemView.findViewById(R.id.check_iv);


        }
    }

}
