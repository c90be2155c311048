/*
 * First step of adding a remote. It asks the TuyaIrRemoteDevice passed under the "device" argument
 * for its categories, shows them through DeviceTypeAdapter, and sends a chosen TV or AC category
 * to AddTuyaRemoteActivity. Results come back through GetRemoteCategoriesCallback and are posted
 * to the activity-scoped AddTuyaRemoteViewModel. The observer registered in onActivityCreated then
 * passes them to the adapter's filtering setData. The refresh button stays disabled while a
 * request is pending and is enabled again only on an empty result or a timeout. The request starts
 * in onViewCreated, before mViewModel exists, so results must arrive after onActivityCreated has
 * run.
 */
package com.privifen.tvboxhub.views.addTuyaRemote.deviceType;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.TuyaVirtualRemoteType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetRemoteCategoriesCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.RemoteCategoryResponse;
import com.privifen.tvboxhub.views.addTuyaRemote.AddTuyaRemoteActivity;
import com.privifen.tvboxhub.views.addTuyaRemote.AddTuyaRemoteViewModel;
import com.privifen.tvboxhub.views.base.BaseFragment;

import java.util.List;

public class SelectDeviceTypeFragment extends BaseFragment implements DeviceTypeAdapter.DeviceTypeListener,
        View.OnClickListener, GetRemoteCategoriesCallback {
    RecyclerView typesList;
    DeviceTypeAdapter adapter;
    ImageButton closeBtn;
    ImageButton refreshBtn;
    TuyaIrRemoteDevice remoteDevice;
    boolean focusItem = false;
    private AddTuyaRemoteViewModel mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseFragment keeps this tag, and equals compares fragments by it.
        setTAG("SelectDeviceTypeFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_remote_select_type, container, false);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeBtn = view.findViewById(R.id.close_btn);
        refreshBtn = view.findViewById(R.id.refresh_btn);
        typesList = view.findViewById(R.id.types_list);
        // Disabled from the start so a second request cannot be sent before the first is answered.
        refreshBtn.setEnabled(false);

        // The argument must hold a Serializable TuyaIrRemoteDevice, or the cast throws. Without
        // arguments no request is made.
        remoteDevice = getArguments() != null ? (TuyaIrRemoteDevice) getArguments().getSerializable("device") : null;
        if (remoteDevice != null) {
            remoteDevice.getTuyaRemoteCategories(this);
            refreshBtn.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping the view model to the activity gives this fragment and SelectBrandFragment the
        // same AddTuyaRemoteViewModel.
        mViewModel = new ViewModelProvider(getActivity()).get(AddTuyaRemoteViewModel.class);

        adapter = new DeviceTypeAdapter(getContext());
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        // ROW_REVERSE with FLEX_START places cards from the right edge toward the left, and WRAP
        // moves overflowing cards to a new row.
        layoutManager.setFlexDirection(FlexDirection.ROW_REVERSE);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.FLEX_START);

        typesList.setAdapter(adapter);
        typesList.setLayoutManager(layoutManager);

        // Set before any data reaches the adapter, because its click and focus handlers call the
        // listener unchecked.
        adapter.setListener(this);

        closeBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);


        // Tied to the view lifecycle, so the observer detaches with the view, and a recreated view
        // gets the last posted categories again. Null values are skipped.
        mViewModel.getCategoriesLiveData().observe(this.getViewLifecycleOwner(), categories -> {
            if (categories == null) {
                return;
            }
            adapter.setData(categories);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDeviceTypeSelected(RemoteCategoryResponse.RemoteCategory type) {
        // Categories are matched by name against the TV and AC category strings. Only these two go
        // on to brand selection; every other category shows a not-supported toast.
        if (type.getCategoryName().equals(TuyaVirtualRemoteType.TV.getCategory()) ||
                type.getCategoryName().equals(TuyaVirtualRemoteType.AC.getCategory())) {
            ((AddTuyaRemoteActivity) getActivity()).showSelectBrandFragment(type);
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.not_supported_yet, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onSelectedItemChanged(int position) {

    }

    @Override
    public void onPause() {
        Log.d(getTAG(), "onPause: ");
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        // Buttons are matched by id. Close finishes the whole activity, not just this fragment.
        if (v.getId() == closeBtn.getId()) {
            getActivity().finish();
        } else if (v.getId() == refreshBtn.getId()) {
            // Repeats the category request and disables refresh again until the next result or
            // timeout.
            remoteDevice.getTuyaRemoteCategories(this);
            refreshBtn.setEnabled(false);
        }
    }

    @Override
    public boolean equals(BaseFragment baseFragment) {
        return baseFragment.getTAG().equals(this.getTAG());
    }

    /**
     * Button and view model work is done inside runOnUiThread. Nothing happens for a null list or
     * when the fragment is detached.
     */
    @Override
    public void onRemoteCategoriesReceived(List<RemoteCategoryResponse.RemoteCategory> categories) {
        if (categories == null) {
            return;
        }

        android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // A non-empty list goes to the view model. An empty list leaves the grid as it is and
            // enables refresh so the user can retry.
            if (categories.size() > 0) {
                mViewModel.getCategoriesLiveData().postValue(categories);
            } else {
                refreshBtn.setEnabled(true);
            }
        });
    }

    @Override
    public void onGetRemoteCategoryTimeout() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            refreshBtn.setEnabled(true);
        }
    }
}
