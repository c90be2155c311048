/*
 * Presents a fixed list of five setting entries as focusable rows and reports focus and clicks to
 * a listener. The constructor fills the list in display order. Each bind sets the localized name,
 * picks an icon with a switch, and stores the entry's numeric type value as a tag on the name
 * view. The holder's focus listener animates the row and passes that value to setSelectedItem,
 * which converts it back to a type. The click listener converts the same tag and reports a click.
 * Losing focus reports the type for -1.
 */
package com.privifen.tvboxhub.views.homePage.setting;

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
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.views.settingContent.SettingContentActivity;

import java.util.ArrayList;
import java.util.List;

public class HomePageSettingAdapter extends RecyclerView.Adapter<HomePageSettingAdapter.SettingViewHolder> {

    private static final String TAG = "HomePageSettingAdapter";
    /**
     * Filled once in the constructor; the order of the adds below is the display order, with
     * Profile first and AppSettings last.
     */
    List<SettingContentActivity.SettingFragmentType> dataList = new ArrayList<>();
    /**
     * Fixed at construction; only Persian and English produce item text.
     */
    LanguageManager.LANGUAGE language ;
    HomePageSettingAdapter.SettingAdapterListener listener;
    /**
     * Holds a setting type's value read from the name tag, not a list position, and is -1 when
     * nothing has focus.
     */
    private int selectedItem = -1;
    Context mContext ;
    public HomePageSettingAdapter(LanguageManager.LANGUAGE language,Context context, SettingAdapterListener listener)
    {
        this.language = language;
        this.mContext = context ;
        this.listener = listener;
        dataList.add(SettingContentActivity.SettingFragmentType.Profile);
        dataList.add(SettingContentActivity.SettingFragmentType.Notification);
        dataList.add(SettingContentActivity.SettingFragmentType.MessageCall);
        dataList.add(SettingContentActivity.SettingFragmentType.Security);
        dataList.add(SettingContentActivity.SettingFragmentType.AppSettings);
    }

    /**
     * Returns {48, 12, 12, 12} in left, top, right, bottom order: every side is 12 pixels except
     * the left, which is overridden to 48.
     */
    private int[] getMargins()
    {
        float m = 12;
        int marginTop=(int)m,marginLeft=(int)m,marginRight=(int)m,marginBottom=(int)m;
        marginLeft = 48;
        return new int[] {marginLeft,marginTop,marginRight,marginBottom};
    }

    @NonNull
    @Override
    public HomePageSettingAdapter.SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_setting,parent,false);
        HomePageSettingAdapter.SettingViewHolder viewHolder = new HomePageSettingAdapter.SettingViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HomePageSettingAdapter.SettingViewHolder holder, int position) {
        // For any other language, this bind leaves the name text unchanged.
        if(language == LanguageManager.LANGUAGE.LANGUAGE_FA)
            holder.nameTv.setText(SettingContentActivity.SettingFragmentType.getPersianText(dataList.get(position)));
        else if(language == LanguageManager.LANGUAGE.LANGUAGE_EN)
            holder.nameTv.setText(SettingContentActivity.SettingFragmentType.getEglishText(dataList.get(position)));

        // There is no default branch, so a type outside these five keeps whatever image the view
        // already had.
        switch (dataList.get(position))
        {
            case Profile:
                holder.image.setImageResource(R.drawable.ic_setting_profile_user);
                break;
            case AppSettings:
                holder.image.setImageResource(R.drawable.ic_setting_appsettings);
                break;
            case MessageCall:
                holder.image.setImageResource(R.drawable.ic_setting_phone);
                break;
            case Notification:
                holder.image.setImageResource(R.drawable.ic_setting_notification);
                break;
            case Security:
                holder.image.setImageResource(R.drawable.ic_setting_lock);
                break;

        }
        // The tag holds the type's value, not the position; the focus and click listeners turn it
        // back into a type with fromValue.
        holder.nameTv.setTag(dataList.get(position).getValue());

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
        holder.cardView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private int getWidth() {
        return 1225;
    }

    private int getHeight() {
        return 184;
    }

    class SettingViewHolder extends RecyclerView.ViewHolder
    {
        FontTextView nameTv;
        RelativeLayout cardView;
        ImageView image;
        int scaleInAnimationResourceId = 0;
        int scaleOutAnimationResourceId = 0;
        public SettingViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.setting_item_name_tv);
            image = itemView.findViewById(R.id.setting_item_image);
            cardView = (RelativeLayout)itemView.findViewById(R.id.setting_adapter_item_card_view);
            scaleInAnimationResourceId = R.anim.scale_in_device_ratio_two_tv;
            scaleOutAnimationResourceId = R.anim.scale_out_device_ratio_two_tv;


            // On focus the row scales with the ratio-two animations and its elevation rises from 5
            // to 40; fill-after keeps the end scale.
            itemView.setOnFocusChangeListener((v,hasFocus)->{
                if (hasFocus) {

                    Animation scaleAnim = AnimationUtils.loadAnimation(mContext, scaleInAnimationResourceId);
                    itemView.startAnimation(scaleAnim);
                    itemView.setElevation(40);
                    scaleAnim.setFillAfter(true);
                    setSelectedItem((Integer) nameTv.getTag());
                } else {

                    Animation scaleAnim = AnimationUtils.loadAnimation(mContext, scaleOutAnimationResourceId);
                    itemView.setElevation(5);
                    itemView.startAnimation(scaleAnim);
                    scaleAnim.setFillAfter(true);
                    // Losing focus passes -1, so the listener receives whatever fromValue returns
                    // for -1.
                    setSelectedItem(-1);

                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click reports the type stored in the tag at the last bind.
                    listener.onSettingItemClicked(SettingContentActivity.SettingFragmentType.fromValue((Integer)nameTv.getTag()));
                }
            });
        }
    }

    /**
     * Stores the value and forwards it as a type. Clicks do not go through this method.
     */
    private void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        listener.onSettingItemFocused(SettingContentActivity.SettingFragmentType.fromValue(selectedItem));
    }


    interface SettingAdapterListener
    {
        void onSettingItemFocused(SettingContentActivity.SettingFragmentType type);
        void onSettingItemClicked(SettingContentActivity.SettingFragmentType type);
    }
}
