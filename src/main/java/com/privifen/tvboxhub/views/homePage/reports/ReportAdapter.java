/*
 * Shows NewLog entries in a RecyclerView. Each row shows an object, a subject, an event text, two
 * icons and a timestamp, in Persian or English depending on LanguageManager's current language.
 * Entries are only ever appended, through addLog, with one insertion notice per entry. Focus on a
 * row scales it up, raises its elevation and reports the entry through BindAdapterListener. Losing
 * focus reverses this and reports null with position -1. The Persian path turns the timestamp into
 * a Shamsi date with Persian digits through Utilities; the English path reformats it with
 * SimpleDateFormat.
 */
package com.privifen.tvboxhub.views.homePage.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.room.RoomAvatar;
import com.privifen.tvboxhub.log.LogObject;
import com.privifen.tvboxhub.log.LogSubject;
import com.privifen.tvboxhub.log.NewLog;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.utility.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

    private static final String TAG = "ReportAdapter";
    /**
     * Rows in display order; addLog is the only place that adds to it.
     */
    List<NewLog> dataList = new ArrayList<>();
    List<String> deviceFilter = new ArrayList<>();
    List<String> userFilter = new ArrayList<>();
    Context context;
    BindAdapterListener listener;
    /**
     * Last value passed to setSelectedItem: the focused row's position, or -1 after a row lost
     * focus. It stays 0 until the first focus change.
     */
    int selectedItem;

    public ReportAdapter(Context context, BindAdapterListener listener) {
        this.listener = listener;
        this.context = context;
    }

    private int[] getMargins() {
        int[] margins = new int[4];

        for (int i = 0; i < 4; i++) {
            margins[i] = (int) ((float) 12);
        }
        return margins;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.log_item, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        // The position is stored at bind time because the focus listener is created once per
        // holder, in the constructor. Reading this field lets it report whichever entry the holder
        // shows now.
        holder.positionTag = holder.getAdapterPosition();
        // The language is read on every bind. After a language change, newly bound rows use the
        // new language, while rows already on screen keep their old text until they are rebound.
        if (LanguageManager.getInstance(context).getCurrentLanguage() == LanguageManager.LANGUAGE.LANGUAGE_FA) {
            setPersianDateText(holder.dateTimeTv, dataList.get(position).getDate());
            holder.bindViewForFa(dataList.get(position));
        } else {
            setEnglishDateText(holder.dateTimeTv, dataList.get(position).getDate());
            holder.bindViewForEn(dataList.get(position));
        }
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss.SSS" and rewrites it as "yyyy M dd HH:mm:ss.SSS": the dashes
     * become spaces and the month loses padding, so month 04 prints as 4 while day 05 stays 05. If
     * parsing fails, only the stack trace is printed and the view keeps whatever text it had.
     */
    private void setEnglishDateText(FontTextView dateTv, String date) {
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat newSpf = new SimpleDateFormat("yyyy M dd HH:mm:ss.SSS");
        try {
            dateTv.setText(newSpf.format(spf.parse(date)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "<Shamsi date>    <time>" and converts its digits with convertNumberToPersian. If the
     * date fails to parse, the date part stays empty but the time still shows. A string shorter
     * than 12 characters makes substring throw; the outer catch absorbs that and leaves the text
     * unchanged.
     */
    private void setPersianDateText(FontTextView dateTv, String date) {
        try {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String persianDateText = "";
            try {
                persianDateText = Utilities.getHumanReadableShamsiDate(spf.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The last 12 characters are exactly "HH:mm:ss.SSS": 2+1+2+1+2+1+3 = 12.
            String time = date.substring(date.length() - 12);
            String finalDate = persianDateText + "    " + time;
            dateTv.setText(Utilities.convertNumberToPersian(finalDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public NewLog getItem(int position) {
        return dataList.get(position);
    }

    /**
     * A negative item (the -1 sent on focus loss) reports null rather than indexing dataList. Any
     * other value must be a valid index into dataList.
     */
    private void setSelectedItem(int item) {
        this.selectedItem = item;
        if (item < 0) {
            listener.onSelectedItemChanged(null, item);
        } else {
            listener.onSelectedItemChanged(dataList.get(item), item);
        }
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {

        FontTextView objectTv;
        FontTextView subjectTv;
        FontTextView eventTv;
        FontTextView dateTimeTv;
        ImageView subjectImageView;
        ImageView objectImageView;
        ConstraintLayout layout;
        int positionTag;
        /**
         * The scale-in resource plays on focus gain and the scale-out resource on focus loss. Each
         * is loaded fresh on every focus change.
         */
        int scaleInAnimationResourceId = R.anim.scale_in_report_tv;
        int scaleOutAnimationResourceId = R.anim.scale_out_report_tv;


        public ReportViewHolder(View itemView) {
            super(itemView);

            objectTv = itemView.findViewById(R.id.object_tv);
            subjectTv = itemView.findViewById(R.id.subject_tv);
            eventTv = itemView.findViewById(R.id.event_tv);
            dateTimeTv = itemView.findViewById(R.id.date_tv);
            subjectImageView = itemView.findViewById(R.id.subjectIcon);
            objectImageView = itemView.findViewById(R.id.report_image);
            layout = itemView.findViewById(R.id.report_adapter_item_card_view);

            // Elevation 20 lifts the focused row above its neighbours, and it drops back to 0 on
            // loss. Fill-after keeps each row at its final scale after the animation ends.
            itemView.setOnFocusChangeListener(((v, hasFocus) -> {
                if (hasFocus) {
                    Animation downScaleAnimation = AnimationUtils.loadAnimation(context, scaleInAnimationResourceId);
                    itemView.startAnimation(downScaleAnimation);
                    itemView.setElevation(20.0F);
                    downScaleAnimation.setFillAfter(true);
                    setSelectedItem(positionTag);
                } else {
                    Animation outScaleAnimation = AnimationUtils.loadAnimation(context, scaleOutAnimationResourceId);
                    itemView.setElevation(0F);
                    itemView.startAnimation(outScaleAnimation);
                    outScaleAnimation.setFillAfter(true);
                    setSelectedItem(-1);
                }
            }));
        }

        /**
         * Picks the icon from type and subtype. A null subtype, an unmatched SCENARIO or GATEWAY
         * subtype, or an unlisted type leaves the image empty.
         * USER subtypes outside 1..6 get the generic user icon.
         */
        public void setObjectImageView(LogObject logObject) {

            // Clearing first keeps a recycled holder from showing the previous entry's icon when
            // no case below sets one.
            objectImageView.setImageDrawable(null);
            switch (logObject.getType()) {
                case DEVICE:
                    if (logObject.getSubType() != null) {
                        // Only DEVICE maps its subtype through HomeDeviceType; the other types
                        // pick drawables directly.
                        objectImageView.setImageResource(HomeDeviceType.fromInt(logObject.getSubType()).getDeviceIconResId());
                    }
                    break;
                case USER:
                    if (logObject.getSubType() != null) {
                        switch (logObject.getSubType()) {
                            case 1:
                                objectImageView.setImageResource(R.drawable.ic_user_avatar_1);
                                break;
                            case 2:
                                objectImageView.setImageResource(R.drawable.ic_user_avatar_2);
                                break;
                            case 3:
                                objectImageView.setImageResource(R.drawable.ic_user_avatar_3);
                                break;
                            case 4:
                                objectImageView.setImageResource(R.drawable.ic_user_avatar_4);
                                break;
                            case 5:
                                objectImageView.setImageResource(R.drawable.ic_user_avatar_5);
                                break;
                            case 6:
                                objectImageView.setImageResource(R.drawable.ic_user_avatar_6);
                                break;
                            default:
                                objectImageView.setImageResource(R.drawable.ic_user_log);
                                break;
                        }
                    }
                    break;
                case AUTOMATION:
                    // The automation icon does not depend on the subtype.
                    objectImageView.setImageResource(R.drawable.ic_automation_log);
                    break;
                case SCENARIO:
                    if (logObject.getSubType() != null) {
                        switch (logObject.getSubType()) {
                            case 1:
                                objectImageView.setImageResource(R.drawable.ic_scenario_avatar_1);
                                break;
                            case 2:
                                objectImageView.setImageResource(R.drawable.ic_scenario_avatar_2);
                                break;
                            case 3:
                                objectImageView.setImageResource(R.drawable.ic_scenario_avatar_3);
                                break;
                            case 4:
                                objectImageView.setImageResource(R.drawable.ic_scenario_avatar_4);
                                break;
                            case 5:
                                objectImageView.setImageResource(R.drawable.ic_scenario_avatar_5);
                                break;
                            case 6:
                                objectImageView.setImageResource(R.drawable.ic_scenario_avatar_6);
                                break;
                        }
                    }

                    break;
                // Gateway avatars run 1..5, one fewer than the user and scenario sets.
                case GATEWAY:
                    if (logObject.getSubType() != null) {
                        switch (logObject.getSubType()) {
                            case 1:
                                objectImageView.setImageResource(R.drawable.ic_gateway_avatar_one);
                                break;
                            case 2:
                                objectImageView.setImageResource(R.drawable.ic_gateway_avatar_two);
                                break;
                            case 3:
                                objectImageView.setImageResource(R.drawable.ic_gateway_avatar_three);
                                break;
                            case 4:
                                objectImageView.setImageResource(R.drawable.ic_gateway_avatar_four);
                                break;
                            case 5:
                                objectImageView.setImageResource(R.drawable.ic_gateway_avatar_five);
                                break;
                        }
                    }
            }
        }

        /**
         * Uses getIcon rather than a subtype, with the same rules: null or unmatched values leave
         * the image empty except for USER, which falls back to the generic icon. ROOM icons come from
         * RoomAvatar. DEVICE subjects have no case, so the image stays empty.
         */
        private void setSubjectImageView(LogSubject logSubject) {
            // Cleared for the same reason as the object icon, before the type decides whether a
            // new one is set.
            subjectImageView.setImageDrawable(null);
            switch (logSubject.getType()) {

                case USER:
                    if (logSubject.getIcon() != null) {
                        switch (logSubject.getIcon()) {
                            case 1:
                                subjectImageView.setImageResource(R.drawable.ic_user_avatar_1);
                                break;
                            case 2:
                                subjectImageView.setImageResource(R.drawable.ic_user_avatar_2);
                                break;
                            case 3:
                                subjectImageView.setImageResource(R.drawable.ic_user_avatar_3);
                                break;
                            case 4:
                                subjectImageView.setImageResource(R.drawable.ic_user_avatar_4);
                                break;
                            case 5:
                                subjectImageView.setImageResource(R.drawable.ic_user_avatar_5);
                                break;
                            case 6:
                                subjectImageView.setImageResource(R.drawable.ic_user_avatar_6);
                                break;
                            default:
                                subjectImageView.setImageResource(R.drawable.ic_user_log);
                                break;
                        }
                    }
                    break;
                case GATEWAY:
                    if (logSubject.getIcon() != null) {
                        switch (logSubject.getIcon()) {
                            case 1:
                                subjectImageView.setImageResource(R.drawable.ic_gateway_avatar_one);
                                break;
                            case 2:
                                subjectImageView.setImageResource(R.drawable.ic_gateway_avatar_two);
                                break;
                            case 3:
                                subjectImageView.setImageResource(R.drawable.ic_gateway_avatar_three);
                                break;
                            case 4:
                                subjectImageView.setImageResource(R.drawable.ic_gateway_avatar_four);
                                break;
                            case 5:
                                subjectImageView.setImageResource(R.drawable.ic_gateway_avatar_five);
                                break;
                        }
                    }
                    break;
                case AUTOMATION:
                    subjectImageView.setImageResource(R.drawable.ic_automation_log);
                    break;
                case ROOM:
                    if (logSubject.getIcon() != null) {
                        // RoomAvatar, a Kotlin type reached through its Companion, maps the icon
                        // number to a drawable id.
                        subjectImageView.setImageResource(RoomAvatar.Companion.fromValue(logSubject.getIcon()).getDrawableId());
                    }
                    break;
                case SCENARIO:
                    if (logSubject.getIcon() != null) {
                        switch (logSubject.getIcon()) {
                            case 1:
                                subjectImageView.setImageResource(R.drawable.ic_scenario_avatar_1);
                                break;
                            case 2:
                                subjectImageView.setImageResource(R.drawable.ic_scenario_avatar_2);
                                break;
                            case 3:
                                subjectImageView.setImageResource(R.drawable.ic_scenario_avatar_3);
                                break;
                            case 4:
                                subjectImageView.setImageResource(R.drawable.ic_scenario_avatar_4);
                                break;
                            case 5:
                                subjectImageView.setImageResource(R.drawable.ic_scenario_avatar_5);
                                break;
                            case 6:
                                subjectImageView.setImageResource(R.drawable.ic_scenario_avatar_6);
                                break;
                        }
                    }
                    break;
                // SCENARIO_SWITCH, like AUTOMATION, uses one fixed icon whatever getIcon returns.
                case SCENARIO_SWITCH:
                    subjectImageView.setImageResource(R.drawable.ic_scenario_switch);
                    break;
            }
        }

        /**
         * Both bind methods fill the same views and differ only in using the Fa or En getters.
         * Each dereferences getLogObject() and getSubject() directly, so both must be non-null.
         */
        public void bindViewForFa(NewLog item) {
            objectTv.setText(item.getLogObject().getNameFa());
            eventTv.setText(item.getEventFa());
            setObjectImageView(item.getLogObject());
            subjectTv.setText(item.getSubject().getNameFa());
            setSubjectImageView(item.getSubject());
        }

        public void bindViewForEn(NewLog item) {
            objectTv.setText(item.getLogObject().getNameEn());
            eventTv.setText(item.getEventEn());
            setObjectImageView(item.getLogObject());
            subjectTv.setText(item.getSubject().getNameEn());
            setSubjectImageView(item.getSubject());
        }
    }

    /**
     * A null list is ignored and an empty one changes nothing. Each entry is appended and
     * announced on its own; three entries added to ten existing rows send notifyItemInserted(10),
     * (11) and (12) in turn.
     */
    public void addLog(List<NewLog> data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            dataList.add(data.get(i));
            notifyItemInserted(dataList.size() - 1);
        }
    }

    /**
     * Called with the entry and its position when a row gains focus, and with null and -1 when a
     * row loses it.
     */
    interface BindAdapterListener {
        void onSelectedItemChanged(NewLog item, int position);
    }


    private int getWidth() {
        return 1100;
    }
}
