/*
 * Device-detail screen for a remote hub that shows the hub's virtual remotes in a two-column grid,
 * opens a dialog for a clicked remote, and starts the add-remote screen with the hub's UUID. The
 * hub comes from the "device" argument, but the grid is first filled only when the core service
 * connects. A broadcast receiver registered in onViewCreated and removed in onDestroyView
 * refreshes the grid on pairing, removal or change events. Focus reports from the adapter set a
 * flag that a 500 ms timer clears after focus leaves the cards.
 */
package com.privifen.tvboxhub.views.deviceDetails.privifenRemote;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.utility.ItemOffsetDecoration;
import com.privifen.tvboxhub.views.addPrivifenVirtualRemote.AddPrivifenRemoteActivity;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.privifenRemote.dialogs.PrivifenRemoteDialogFragment;

public class PrivifenRemoteDetailFragment extends BasicDeviceDetailFragment implements View.OnClickListener, ServiceConnection, PrivifenRemoteDetailAdapter.PrivifenRemoteDetailAdapterListener {
    @BindView(R.id.device_recycle_view)
    RecyclerView recyclerView;

    @BindView(R.id.add_device_btn)
    FontButton addDeviceBtn;

    @BindView(R.id.device_state_iv)
    ImageView stateLayout;

    @BindView(R.id.device_state_tv)
    FontTextView stateTextView;

    @BindColor(R.color.device_on_text_color)
    int onTextColor;

    @BindColor(R.color.device_off_text_color)
    int offTextColor;

    @BindString(R.string.on)
    String onText;

    @BindString(R.string.off)
    String offText;


    PrivifenRemoteDetailAdapter adapter;
    PrivifenRemoteDevice remoteDevice;
    private SmartHomeCoreService coreService;
    private int scaleInAnimationResourceId, scaleOutAnimationResourceId;
    /**
     * True while focus is on a remote card, and for up to 500 ms after it leaves; changed only by
     * onPrivifenSelectedItemChanged and the timer.
     */
    private boolean focusOnRemote = false;
    /**
     * Shared by both state-icon animations, so a new scale is not started while the previous one
     * is still running.
     */
    boolean isAnimating = false;

    /**
     * Runs for 500 ms with 100 ms ticks that do nothing; only the finish matters, clearing
     * focusOnRemote, and cancel stops it before that happens.
     */
    CountDownTimer timer = new CountDownTimer(500, 100) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            focusOnRemote = false;
        }
    };

    /**
     * Pairing and removal actions reload the list from the hub, so added or removed remotes
     * appear. Any other registered action, here deviceChange, only redraws the current list. With
     * a null hub a reload action changes nothing.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("PairedWifiDeviceIntent") || intent.getAction().equals("deviceRemovedSuccessfully")) {
                if (remoteDevice != null)
                    adapter.setData(remoteDevice.getVirtualRemoteList());
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The tag set here is what equals compares; the two animation ids are used by the state icon's
     * focus listener.
     */
    public void onCreate(Bundle savedInstanceState) {
        setTAG("PrivifenRemoteDetailFragment");
        super.onCreate(savedInstanceState);
        scaleInAnimationResourceId = R.anim.scale_in_device_tv;
        scaleOutAnimationResourceId = R.anim.scale_out_device_tv;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the hub passed under "device"; with no arguments it stays null.
        remoteDevice = (PrivifenRemoteDevice) (getArguments() != null ? getArguments().getSerializable("device") : null);
        View view = inflater.inflate(R.layout.fragment_privifen_remote_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Two columns, spaced by a decoration built from the item-offset dimension.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.prouct_list_item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        // The fragment is the adapter's listener, receiving card clicks and focus positions.
        adapter = new PrivifenRemoteDetailAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        addDeviceBtn.setOnClickListener(this);
        // The state icon scales up over 50 ms on focus, rising to elevation 60, and scales back
        // over 50 ms on blur; while isAnimating is set, a new scale is skipped.
        stateLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), scaleInAnimationResourceId);
                anim.setDuration(50);
                stateLayout.setElevation(60);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                anim.setFillAfter(true);
                if (!isAnimating)
                    stateLayout.startAnimation(anim);

            } else {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), scaleOutAnimationResourceId);
                anim.setDuration(50);
                stateLayout.setElevation(0);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                anim.setFillAfter(true);
                if (!isAnimating)
                    stateLayout.startAnimation(anim);
            }
        });
        stateLayout.setOnClickListener(v -> {


        });

        // The grid stays empty until the service connects, when onServiceConnected loads the list.
        bindToService();
        IntentFilter filter = new IntentFilter("PairedWifiDeviceIntent");
        filter.addAction("deviceChange");
        filter.addAction("deviceRemovedSuccessfully");
        // Registered on the activity, so it is removed in onDestroyView; the filter lists the
        // three actions the receiver handles.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null) getActivity().unregisterReceiver(receiver);

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        // Any exception here, such as from a hub missing in the arguments, is only printed, and
        // the grid stays empty.
        try {
            coreService = ((SmartHomeCoreService.LocalBinder) iBinder).getService();
            adapter.setData(remoteDevice.getVirtualRemoteList());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        coreService = null;
    }

    /**
     * An overload taking BaseFragment rather than Object: two fragments count as equal when their
     * tags match, here "PrivifenRemoteDetailFragment".
     */
    @Override
    public boolean equals(BaseFragment fragment) {
        return fragment.getTAG().equals(getTAG());
    }

    @Override
    public void updateUi() {

    }

    @Override
    protected void updateStateUi() {

    }

    @Override
    public void onClick(View v) {
        // Opens the add-remote screen for this hub, passing its UUID under the "UUID" extra.
        if (v.getId() == R.id.add_device_btn) {
            Intent intent = new Intent(getContext(), AddPrivifenRemoteActivity.class);
            intent.putExtra("UUID", remoteDevice.getUuid());
            startActivity(intent);
        }
    }

    @Override
    public void setEnabled(boolean b) {

    }

    /**
     * Example: focus on card 2 reports 2 and sets the flag. Moving to card 3 reports -1 and 3; the
     * timer starts, then is cancelled, so the flag stays true. Leaving the grid reports -1, and
     * the flag clears 500 ms later. A -1 while the flag is false changes nothing.
     */
    @Override
    public void onPrivifenSelectedItemChanged(int position) {
        // Focus leaving the remotes clears the flag after a short delay; regaining focus cancels that.
        if (focusOnRemote && position < 0) {
            timer.start();
        } else if (!focusOnRemote && position >= 0) {
            timer.cancel();
            focusOnRemote = true;
        } else if (focusOnRemote) {
            timer.cancel();
        }
    }

    /**
     * Each click opens a new dialog for that remote in the child fragment manager, with no tag.
     */
    @Override
    public void onPrivifenVirtualRemoteSelected(VirtualPrivifenRemote remote) {
        PrivifenRemoteDialogFragment privifenRemoteDialogFragment = new PrivifenRemoteDialogFragment(remote);
        privifenRemoteDialogFragment.show(getChildFragmentManager(), null);
    }

}
