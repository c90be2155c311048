/*
 * Drives a vertical TV menu of the six MenuItem sections, where moving D-pad focus onto a row
 * selects it. The selection (its id and highlighted text view), the context, the animations and
 * the active listener are static, so every adapter instance shares them. The constructor and the
 * window-attach callback point the static listener at the newest adapter's listener, and detaching
 * clears it. Focus on a row goes through setSelectedMenuId, which recolors and animates the old
 * and new rows and reports the section. Clicks report the section directly through bind.
 * onBindViewHolder also hands each row's layout to FocusManager.
 */
package com.privifen.tvboxhub.views.homePage.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.views.FocusManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MenuRecycleViewAdapter extends RecyclerView.Adapter<MenuRecycleViewAdapter.MenuViewHolder> {

    private static final String TAG = "MenuRecycleViewAdapter";
    /**
     * Starts at -1, before any row has had focus. onBindViewHolder compares it with list
     * positions, and setSelectedMenuId compares it with row tags (MenuItem values). The two agree
     * only because datalist follows the enum's numbering.
     */
    public static int selectedMenuId = -1;
    private static FontTextView selectedNameTv;

    /**
     * Index i holds the section whose value is i, which MenuItem.valueOf and the row tags depend
     * on.
     */
    private static final List<MenuItem> datalist = new ArrayList<MenuItem>() {{
        add(MenuItem.Devices);
        add(MenuItem.Scenario);
        add(MenuItem.Automations);
        add(MenuItem.Reports);
        add(MenuItem.UserManagement);
        add(MenuItem.Setting);
    }};
    private final LanguageManager.LANGUAGE language;
    /**
     * Static because the static setSelectedMenuId and the holder's focus listener have no adapter
     * instance to read from; each new adapter overwrites it.
     */
    static Context context;
    private static OnMenuItemClickListener listener;
    private final OnMenuItemClickListener itemClickListener;
    /**
     * When this adapter's RecyclerView returns to a window, its listener becomes the static one
     * again. On detach, the static listener is cleared only if it still belongs to this adapter,
     * so an older adapter cannot wipe a newer one's. The selected text view is also dropped once
     * it has left the window.
     */
    private final View.OnAttachStateChangeListener windowStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            listener = MenuRecycleViewAdapter.this.itemClickListener;
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (listener == MenuRecycleViewAdapter.this.itemClickListener) {
                listener = null;
            }
            if (selectedNameTv != null && !selectedNameTv.isAttachedToWindow()) {
                selectedNameTv = null;
            }
        }
    };


    /**
     * Shared across instances, so each new adapter replaces them.
     */
    private static Animation shrinkAnimation;
    private static Animation growUpAnimation;

    List<Integer> idList = new ArrayList<>();

    /**
     * The static context holds the application context, which lives as long as the process. Both
     * animations get a 1 ms duration and fill-after, so the scaled state appears at once and stays
     * after the animation ends.
     */
    MenuRecycleViewAdapter(Context context, OnMenuItemClickListener listener,LanguageManager.LANGUAGE language) {
        MenuRecycleViewAdapter.listener = listener;
        this.itemClickListener = listener;
        this.language=language;
        MenuRecycleViewAdapter.context = context.getApplicationContext();
        shrinkAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_out_menu_tv);
        shrinkAnimation.setDuration(1);
        shrinkAnimation.setFillAfter(true);
        growUpAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_in_menu_tv);
        growUpAnimation.setDuration(1);
        growUpAnimation.setFillAfter(true);
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(windowStateListener);
    }

    /**
     * Removing the attach listener stops a RecyclerView that no longer uses this adapter from
     * changing the static listener.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(windowStateListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Returns early when the id is already selected, so repeated focus events don't report the
     * section again. Otherwise it stops the old row's animation and restores its color, then
     * highlights and grows the new row. It calls listener.onMenuItemClicked(MenuItem.valueOf(id))
     * with no null check, so listener must be set by then.
     */
    private static void setSelectedMenuId(int selectedMenuId, FontTextView nameTv) {

        if (MenuRecycleViewAdapter.selectedMenuId == selectedMenuId) {
            return;
        }

        if (selectedNameTv != null) {
            selectedNameTv.clearAnimation();
            selectedNameTv.setTextColor(context.getColor(R.color.menu_item_non_select_text_color));
        }
        nameTv.setTextColor(context.getColor(R.color.menu_item_select_text_color));
        nameTv.startAnimation(growUpAnimation);
        MenuRecycleViewAdapter.selectedMenuId = selectedMenuId;
        selectedNameTv = nameTv;
        listener.onMenuItemClicked(MenuItem.valueOf(selectedMenuId));
    }


    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_menu, parent, false);
        return new MenuViewHolder(view);
    }


    /**
     * Each bind gives the row a random id below 1,000,000 and appends it to idList in bind order.
     * getMenuId reads idList by index.
     */
    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.nameTv.setTextColor(context.getColor(R.color.menu_item_non_select_text_color));
        if (selectedMenuId == position)
            holder.nameTv.setTextColor(context.getColor(R.color.menu_item_select_text_color));
        holder.itemView.setId(new Random().nextInt(1000000));

        idList.add(holder.itemView.getId());
        // The top row's focus-up target is itself, so pressing up stays on it. The last row gets
        // -1 (View.NO_ID), which leaves down movement to the default focus search.
        if (position == 0) {
            holder.nameTv.setNextFocusUpId(holder.nameTv.getId());
        } else if (position == datalist.size() - 1) {
            holder.nameTv.setNextFocusDownId(-1);
        }
        // This second pass decides the final color: a row matching selectedMenuId gets the focus
        // color, and every other row gets the non-select color.
        holder.nameTv.setTextColor(context.getColor(R.color.menu_item_non_select_text_color));
        if (selectedMenuId == position)
            holder.nameTv.setTextColor(context.getColor(R.color.menu_item_focus_text_color));
        // Only FA and EN set text. For any other language the row keeps the layout's text or the
        // text from its previous bind.
        if(language== LanguageManager.LANGUAGE.LANGUAGE_FA){
            holder.nameTv.setText(datalist.get(position).getPersianName());
        }else if(language== LanguageManager.LANGUAGE.LANGUAGE_EN){
            holder.nameTv.setText(datalist.get(position).getEnglishName());
        }

        holder.bind(datalist.get(position), listener);
        // The focus listener casts this tag back to int as the selection id, so it must be set
        // before the row can take focus.
        holder.nameTv.setTag(datalist.get(position).getValue());
        holder.layout.setTag("menu-id:" + position);

        // Stores each row's layout in a static FocusManager field, one per position 0..5. A later
        // bind of the same position replaces the stored layout.
        if (position == 0) {
            FocusManager.MenuDeviceViewId = holder.layout;
        }
        if (position == 1) {
            FocusManager.MenuScenarioViewId = holder.layout;
        }
        if (position == 2) {
            FocusManager.MenuAutomationViewId = holder.layout;
        }
        if (position == 3) {
            FocusManager.MenuReportViewId = holder.layout;
        }
        if (position == 4) {
            FocusManager.MenuUserManagerViewId = holder.layout;
        }
        if (position == 5) {
            FocusManager.MenuSettingViewId = holder.layout;
        }
    }

    int getMenuId(int position) {
        return idList.get(position);
    }


    public static class MenuViewHolder extends RecyclerView.ViewHolder {


        FontTextView nameTv;
        LinearLayout layout;

        MenuViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.menu_name_tv);
            layout = itemView.findViewById(R.id.menu_item_layout);
            // Gaining focus selects the row and adds a shadow. Losing focus only removes the
            // shadow, so the text keeps its selected color and size until another row takes focus.
            itemView.setOnFocusChangeListener((view, b) -> {
                int id = (int) nameTv.getTag();

                if (b) {
                    MenuRecycleViewAdapter.setSelectedMenuId(id, nameTv);
                    nameTv.setShadowLayer(10, 2, 6,
                            MenuRecycleViewAdapter.context.getColor(R.color.menu_item_shadow_color));
                } else {
                    nameTv.setShadowLayer(0, 0, 0, 0x000000);
                }

            });
        }

        /**
         * Uses the listener passed at bind time, which is the static listener as it was then, not
         * as it is at click time.
         */
        public void bind(MenuItem item, OnMenuItemClickListener listener) {
            itemView.setOnClickListener(view -> listener.onMenuItemClicked(item));
        }
    }

    interface OnMenuItemClickListener {
        void onMenuItemClicked(MenuItem menuItemClicked);
    }
}
