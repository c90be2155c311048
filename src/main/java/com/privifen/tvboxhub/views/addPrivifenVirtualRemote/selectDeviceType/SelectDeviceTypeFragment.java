/*
 * Runs the first step of adding a remote: it lists the remote categories from DeviceTypeAdapter.
 * When one is clicked, it asks the host AddPrivifenRemoteActivity to show the brand step for that
 * category. Views are looked up in onViewCreated. The adapter, flexbox layout and click listeners
 * are attached in onActivityCreated, which relies on those views. The close button finishes the
 * activity.
 */
package com.privifen.tvboxhub.views.addPrivifenVirtualRemote.selectDeviceType;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.views.addPrivifenVirtualRemote.AddPrivifenRemoteActivity;
import com.privifen.tvboxhub.views.base.BaseFragment;

public class SelectDeviceTypeFragment extends BaseFragment implements DeviceTypeAdapter.DeviceTypeListener, View.OnClickListener{
    RecyclerView typesList;
    DeviceTypeAdapter adapter;
    ImageButton closeBtn;
    ImageButton refreshBtn;
    PrivifenRemoteDevice remoteDevice;
    boolean focusItem = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag set here is the value equals compares.
        setTAG("SelectDeviceTypeFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_remote_select_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeBtn = view.findViewById(R.id.close_btn);
        refreshBtn = view.findViewById(R.id.refresh_btn);
        typesList = view.findViewById(R.id.types_list);
        // The refresh button is hidden and disabled. It still gets the click listener below, but
        // onClick acts only on the close button.
        refreshBtn.setEnabled(false);
        refreshBtn.setVisibility(View.GONE);
        // The device comes from the "device" argument and is null when no arguments are given.
        remoteDevice = getArguments() != null
                ? (PrivifenRemoteDevice) getArguments().getSerializable("device")
                : null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new DeviceTypeAdapter(getContext());
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setJustifyContent(JustifyContent.FLEX_START);
        // ROW_REVERSE lays the cards out right to left, so TV at position 0 sits rightmost; WRAP
        // moves cards to a new line when a row is full.
        manager.setFlexDirection(FlexDirection.ROW_REVERSE);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.FLEX_START);
        typesList.setAdapter(adapter);
        typesList.setLayoutManager(manager);
        // Set before the user can touch the list, since the adapter calls the listener on every
        // click and focus change.
        adapter.setListener(this);
        closeBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSelectedItemChanged(int selectedItem) {

    }

    /**
     * The host must be AddPrivifenRemoteActivity, or the cast throws.
     */
    @Override
    public void onDeviceTypeSelected(HomeDeviceType type) {
        ((AddPrivifenRemoteActivity) getActivity()).showSelectBrandFragment(type);
    }

    @Override
    public void onPause() {
        Log.d(getTAG(), "onPause: ");
        super.onPause();
    }

    @Override
    public boolean equals(BaseFragment fragment) {
        // Two fragments count as equal when their tags match, which for this class is
        // "SelectDeviceTypeFragment".
        return fragment.getTAG().equals(getTAG());
    }

    @Override
    public void onClick(View view) {
        // Only the close button acts here, by finishing the host activity.
        if(view.getId() == closeBtn.getId()){
            getActivity().finish();
        }
    }
}
