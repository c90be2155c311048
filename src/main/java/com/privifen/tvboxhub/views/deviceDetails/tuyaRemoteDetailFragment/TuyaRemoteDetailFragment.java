/*
 * Shows the virtual remotes of one TuyaIrRemoteDevice in a two-column grid, with a button that
 * opens AddTuyaRemoteActivity for this device's UUID. The device comes from the fragment arguments
 * in onCreateView. The list is loaded into the adapter when the core service connects, and
 * reloaded when a broadcast reports a paired or removed device. Selecting a card opens a
 * RemoteDialogFragment for that remote, while focus reports from the adapter set and clear
 * focusOnRemote through a short timer. The receiver registered in onViewCreated is unregistered in
 * onDestroyView.
 */
package com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment;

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
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.utility.ItemOffsetDecoration;
import com.privifen.tvboxhub.views.addTuyaRemote.AddTuyaRemoteActivity;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.deviceDetails.BasicDeviceDetailFragment;
import com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment.remoteDialog.RemoteDialogFragment;

public class TuyaRemoteDetailFragment extends BasicDeviceDetailFragment implements TuyaRemoteDetailAdapter.TuyaRemoteDetailAdapterListener, View.OnClickListener,  ServiceConnection  {

    @BindView(R.id.device_recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.device_state_iv)
    ImageView stateLayout;
    @BindView(R.id.device_state_tv)
    FontTextView stateTextView;
    @BindView(R.id.add_device_btn)
    FontButton addDeviceBtn;

    @BindString(R.string.off)
    String offText;
    @BindString(R.string.on)
    String onText;
    @BindColor(R.color.device_off_text_color)
    int offTextColor;
    @BindColor(R.color.device_on_text_color)
    int onTextColor;
    /**
     * Set in onCreate and used by the state icon's focus listener.
     */
    private int scaleInAnimationResourceId;
    private int scaleOutAnimationResourceId;
    TuyaRemoteDetailAdapter adapter;

    /**
     * True while focus is on a remote card. timer clears it 500 ms after a card reports -1, unless
     * another card reports a position first.
     */
    private boolean focusOnRemote=false ;
    /**
     * Shared by the scale-in and scale-out animations of the state icon. While either one runs, a
     * new focus change starts no animation.
     */
    boolean isAnimating= false;
    TuyaIrRemoteDevice tuyaIrRemoteDevice;

    /**
     * Lasts 500 ms with a tick every 100 ms. The ticks do nothing, and only onFinish acts.
     */
    CountDownTimer timer = new CountDownTimer(500,100) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            focusOnRemote=false;
        }
    };

    private SmartHomeCoreService coreService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTAG("TuyaRemoteDetailFragment");
        super.onCreate(savedInstanceState);
        scaleInAnimationResourceId = R.anim.scale_in_device_tv;
        scaleOutAnimationResourceId = R.anim.scale_out_device_tv;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        tuyaIrRemoteDevice = (TuyaIrRemoteDevice) (getArguments() != null ? getArguments().getSerializable("device") : null);
        return inflater.inflate(R.layout.fragment_tuya_remote_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.prouct_list_item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        // Created before bindToService and receiver registration, because onServiceConnected and
        // the receiver both push data into it.
        adapter = new TuyaRemoteDetailAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        addDeviceBtn.setOnClickListener(this);

        stateLayout.setOnFocusChangeListener((v, hasFocus)->{
            if(hasFocus){
                Animation animation = AnimationUtils.loadAnimation(getActivity(), scaleInAnimationResourceId);
                // 50 ms overrides the resource's own duration, and fill-after keeps the scaled
                // size once it ends.
                animation.setDuration(50);
                stateLayout.setElevation(60f);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimating= true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animation.setFillAfter(true);
                // If the opposite animation is still running, this one is skipped, so the icon
                // keeps the scale of the one that was running.
                if(!isAnimating)
                    stateLayout.startAnimation(animation);

            }
            else {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), scaleOutAnimationResourceId);
                animation.setDuration(50);
                stateLayout.setElevation(0f);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimating=true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimating=false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animation.setFillAfter(true);
                if(!isAnimating)
                    stateLayout.startAnimation(animation);
            }
        });



        stateLayout.setOnClickListener((v)->{

        });

        bindToService();

        // deviceChange and deviceRemovedSuccessfully are added to the same filter as
        // PairedWifiDeviceIntent.
        IntentFilter filter = new IntentFilter("PairedWifiDeviceIntent");
        filter.addAction("deviceChange");
        filter.addAction("deviceRemovedSuccessfully");
        // Registered on the activity, so it has to be unregistered on the activity too, which
        // onDestroyView does.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(getActivity() != null)
            getActivity().unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pairing and removal reload the whole list from the device, while deviceChange only
            // redraws the current items.
            if(intent.getAction().equals("PairedWifiDeviceIntent") || intent.getAction().equals("deviceRemovedSuccessfully")){
                if(tuyaIrRemoteDevice != null){
                    adapter.setData(tuyaIrRemoteDevice.getVirtualDeviceList());
                }
            }else {
                adapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            coreService = ((SmartHomeCoreService.LocalBinder)service).getService();
            // If tuyaIrRemoteDevice is null, or the binder is not a LocalBinder, the exception is
            // printed and the list stays as it was.
            adapter.setData(tuyaIrRemoteDevice.getVirtualDeviceList());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        coreService = null;
    }



    @Override
    public boolean equals(@NonNull BaseFragment Object) {
        return  Object.getTAG().equals(getTAG());
    }

    /**
     * Example: card 0 reports -1 and the timer starts, then card 1 reports 1 while the flag is
     * still true, so the third branch cancels the timer and the flag stays true. If no card
     * reports within 500 ms, onFinish clears the flag. -1 while the flag is false does nothing.
     */
    @Override
    public void onSelectedItemChanged(int selectedItem) {
        if(focusOnRemote && selectedItem <0){

            timer.start();
        }else if (!focusOnRemote && selectedItem>=0){
            timer.cancel();
            focusOnRemote=true;
        }else if(focusOnRemote){
            timer.cancel();
        }
    }

    @Override
    protected void updateStateUi() {

    }

    @Override
    public void updateUi() {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void onVirtualRemoteSelected(TuyaVirtualRemote virtualRemote) {
        // Each selection creates a new dialog, shown through the child fragment manager with no
        // tag.
        RemoteDialogFragment remoteDialogFragment= new RemoteDialogFragment(virtualRemote);
        remoteDialogFragment.show(getChildFragmentManager(),null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_device_btn:
                Intent intent = new Intent(getContext(), AddTuyaRemoteActivity.class);
                // Needs tuyaIrRemoteDevice to be non-null. Its UUID is passed to the add screen
                // under the extra key "UUID".
                intent.putExtra("UUID", tuyaIrRemoteDevice.getUuid());
                startActivity(intent);
                break;
        }
    }
}
