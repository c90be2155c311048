/*
 * Hosts the device type grid in the add-device flow and forwards a chosen type to
 * `AddDeviceActivity`, which opens either its smart-config step or its find-device step.
 * `onViewCreated` builds the adapter, gives it a five-column right-to-left grid and registers this
 * fragment as its listener. Focus callbacks drive a half-second `CountDownTimer`, so `focusItem`
 * turns false only after no card has held focus for 500 ms. The timer is cancelled in `onPause`.
 */
package com.privifen.tvboxhub.views.addDevice.deviceType;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.views.addDevice.AddDeviceActivity;
import com.privifen.tvboxhub.views.base.BaseFragment;

import java.util.List;

public class SelectDeviceTypeFragment extends BaseFragment
        implements DeviceTypeAdapter.DeviceTypeListener, View.OnClickListener {
    private final String TAG = "SelectDeviceTypeFragment";
    ImageButton closeBtn;
    RecyclerView typesList;
    DeviceTypeAdapter adapter;
    CountDownTimer timer;
    /**
     * True while a card is focused, and for up to 500 ms after the last card lost focus.
     */
    boolean focusItem = false;

    public SelectDeviceTypeFragment() {
        super();
        // Runs 500 ms in total; ticks do nothing and only `onFinish` matters.
        timer = new CountDownTimer(500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The timer can finish after the fragment has detached; in that case it leaves the
                // flag untouched.
                if(getActivity()==null){
                    return;
                }
                focusItem = false;
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the tag that `equals(BaseFragment)` compares.
        setTAG(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_device_select_type, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeBtn = (ImageButton) view.findViewById(R.id.close_btn);
        typesList = (RecyclerView) view.findViewById(R.id.types_list);

        adapter = new DeviceTypeAdapter(getContext());
        final FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setJustifyContent(JustifyContent.FLEX_START); //justify content attribute
        layoutManager.setFlexDirection(FlexDirection.ROW_REVERSE);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        typesList.setAdapter(adapter);
        // Five columns; forcing RTL places the first type at the right edge and fills each row
        // leftward.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5) {  // RTL sorting list
            @Override
            protected boolean isLayoutRTL() {
                return true;
            }
        };
        typesList.setLayoutManager(manager);
        // Registered right after the adapter is attached, because the adapter calls the listener
        // without a null check on every focus change and click.
        adapter.setListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onSelectedItemChanged(HomeDeviceType item, int position) {
        // Moving focus from card A to card B gives -1 (timer starts), then B's position (third
        // branch cancels the timer), so `focusItem` stays true. Only 500 ms with no focused card
        // clears it.
        if (focusItem && position < 0) {
            timer.start();
        } else if (!focusItem && position >= 0) {
            timer.cancel();
            focusItem = true;
        } else if (focusItem) {
            timer.cancel();
        }
    }

    @Override
    public void onDeviceTypeSelected(List<HomeDeviceType> deviceType) {
        boolean needEspConfig = false;
        // Stops at the first type that needs ESP configuration, so any paired variant in the list
        // can route the flow to smart config.
        for (HomeDeviceType t : deviceType) {
            if (t.hasNeedEspConfig()) {
                needEspConfig = true;
                break;
            }
        }
        // Both branches pass element 0, the tapped type, even when only a paired variant triggered
        // smart config.
        if (needEspConfig) {
            ((AddDeviceActivity) getActivity()).showSmartConfigFragment(deviceType.get(0));
        } else {
            ((AddDeviceActivity) getActivity()).showFindDeviceFragment(deviceType.get(0), false, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending countdown so it cannot finish while the fragment is paused.
        timer.cancel();
    }

    @Override
    public boolean equals(BaseFragment fragment) {
        // Two fragments count as equal when their tags match. Every instance of this class sets
        // the same tag in `onCreate`.
        return fragment.getTAG().equals(getTAG());
    }

    @Override
    public void onClick(View v) {
        // The close button acts like the system back key for the hosting activity.
        if (v.getId() == closeBtn.getId()) {
            getActivity().onBackPressed();
        }
    }
}
