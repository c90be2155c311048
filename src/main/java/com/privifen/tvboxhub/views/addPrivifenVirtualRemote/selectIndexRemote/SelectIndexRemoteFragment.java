/*
 * Drives the step where the user tries candidate remote code indices for a chosen brand on a
 * Privifen remote device and picks one. Once the view exists it asks the device for the index
 * list, passing itself as RemoteIndexCallback. The reply is posted to the shared ViewModel, whose
 * observer stores it, shows the total and enables the buttons. A child keypad fragment, chosen by
 * remote type, reports key presses through onButtonClicked, which test-fires the command with the
 * index at currentIndex. Select joins the device with that index, and a broadcast receiver
 * finishes the activity once pairing is announced; teardown discards the test remote and releases
 * the service and receiver.
 */
package com.privifen.tvboxhub.views.addPrivifenVirtualRemote.selectIndexRemote;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks.RemoteIndexCallback;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteBrandsResponse;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.addPrivifenVirtualRemote.AddPrivifenRemoteActivity;
import com.privifen.tvboxhub.views.addPrivifenVirtualRemote.AddPrivifenRemoteViewModel;
import com.privifen.tvboxhub.views.base.BaseFragment;

import java.util.List;

public class SelectIndexRemoteFragment extends BaseFragment implements View.OnClickListener, RemoteIndexCallback, RemoteTestButtonListener, ServiceConnection
{

    private static final String TAG = "SelectIndexRemoteFragment";
    /**
     * Lazily created shared instance returned by getInstance; the no-arg constructor stays public,
     * so other instances can still be created directly.
     */
    private static SelectIndexRemoteFragment instance = null;
    ImageButton closeBtn;
    RelativeLayout tryNextBtn;
    FontTextView tryNextTv;
    FontTextView slash;
    FontTextView currentNumber;
    FontTextView total;
    FontTextView selectBtn;
    SelectSplitRemoteFragment splitRemoteFragment;
    /**
     * Finishes the hosting activity when the "PairedWifiDeviceIntent" action arrives. It is
     * registered in onViewCreated and unregistered in onDestroyView, so it only listens while the
     * view exists.
     */
    BroadcastReceiver  receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("PairedWifiDeviceIntent")) {
                getActivity().runOnUiThread(() -> getActivity().finish());
            }
        }
    };
    /**
     * Zero-based position in indexList; the screen shows it plus one, and tryNext wraps it back to
     * 0 after the last entry.
     */
    private int currentIndex = 0;
    /**
     * Null until the ViewModel observer first delivers a list; onButtonClicked checks for that and
     * shows a wait toast.
     */
    private List<Integer> indexList;
    /**
     * Set only in onServiceConnected; until binding completes, Select does nothing and
     * onDestroyView skips discarding the test remote.
     */
    private SmartHomeCoreService coreService;
    private AddPrivifenRemoteViewModel mViewModel;
    private RemoteBrandsResponse.BrandData brandItem;
    private HomeDeviceType remoteType;
    private PrivifenRemoteDevice remoteDevice;

    public SelectIndexRemoteFragment()
    {
    }

    public static SelectIndexRemoteFragment getInstance()
    {
        if (instance == null)
        {
            instance = new SelectIndexRemoteFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTAG(TAG);
        // Requires the host to be AddPrivifenRemoteActivity; the cast fails with any other
        // activity.
        remoteType = ((AddPrivifenRemoteActivity) getActivity()).getRemoteType();
        brandItem = ((AddPrivifenRemoteActivity) getActivity()).getBrandItem();
        if (getArguments() != null)
        {
            // Without arguments the device stays null and no index list is requested in
            // onViewCreated.
            remoteDevice = (PrivifenRemoteDevice) getArguments().getSerializable("device");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_select_remote, container, false);
        // The view inflated above is returned; the base class result is not used.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        closeBtn = view.findViewById(R.id.close_btn);
        selectBtn = view.findViewById(R.id.select_btn);
        tryNextBtn = view.findViewById(R.id.try_next_btn);
        tryNextTv = view.findViewById(R.id.try_next_tv);
        slash = view.findViewById(R.id.slash);
        currentNumber = view.findViewById(R.id.current_number);
        total = view.findViewById(R.id.total);

        remoteDevice = getArguments() != null ? (PrivifenRemoteDevice) getArguments().getSerializable("device") : null;
        // Both buttons start disabled until the observer receives a non-empty list.
        tryNextBtn.setEnabled(false);
        selectBtn.setEnabled(false);
        if (remoteDevice != null)
        {
            // Asynchronous request whose result comes back through onRemoteIndicesReceived on this
            // fragment.
            remoteDevice.getModelList(((AddPrivifenRemoteActivity) getActivity()).getRemoteType(), ((AddPrivifenRemoteActivity) getActivity()).getBrandItem().getId(), this);
        }
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from this app reach it; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().registerReceiver(receiver, new IntentFilter("PairedWifiDeviceIntent"), Context.RECEIVER_NOT_EXPORTED);
        else
            getActivity().registerReceiver(receiver, new IntentFilter("PairedWifiDeviceIntent"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Binding is asynchronous, so coreService stays null until onServiceConnected runs.
        bindToService();
        // Scoped to the activity, so the index list LiveData is shared with other fragments of the
        // same activity.
        mViewModel = new ViewModelProvider(this.getActivity()).get(AddPrivifenRemoteViewModel.class);
        closeBtn.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        tryNextBtn.setOnClickListener(this);

        // The button's label, number, slash and total are separate text views, so the focus colour
        // is applied to each of them by hand.
        tryNextBtn.setOnFocusChangeListener((v, hasFocus) ->
        {
            if (hasFocus)
            {
                tryNextTv.setTextColor(getContext().getColor(R.color.button_has_focus_color));
                slash.setTextColor(getContext().getColor(R.color.button_has_focus_color));
                currentNumber.setTextColor(getContext().getColor(R.color.button_has_focus_color));
                total.setTextColor(getContext().getColor(R.color.button_has_focus_color));
            } else
            {
                tryNextTv.setTextColor(getContext().getColor(R.color.button_has_not_focus_color));
                slash.setTextColor(getContext().getColor(R.color.button_has_not_focus_color));
                currentNumber.setTextColor(getContext().getColor(R.color.button_has_not_focus_color));
                total.setTextColor(getContext().getColor(R.color.button_has_not_focus_color));
            }
        });

        // Only TV and split IR types get a test keypad in remote_container; for other types the
        // container stays empty.
        switch (remoteType)
        {
            case TV_IR_REMOTE:
                loadTvRemoteFragment(this);
                break;
            case SPLIT_IR_REMOTE:
                loadSplitRemoteFragment(this);
                break;
        }

        // Observing with the view lifecycle owner stops updates after onDestroyView. Example: a
        // list of 25 indices shows total 25 and, with currentIndex 0, current 1.
        mViewModel.getInexesLiveData().observe(getViewLifecycleOwner(), indexList ->
        {
            if (indexList == null)
            {
                return;
            }

            this.indexList = indexList;

            total.setText(String.valueOf(indexList.size()));
            setCurrentNumberValue();
            if (indexList.size() == 0)
            {
                tryNextBtn.setEnabled(false);
                selectBtn.setEnabled(false);

            } else
            {
                tryNextBtn.setEnabled(true);
                selectBtn.setEnabled(true);
            }
        });
    }

    private void setCurrentNumberValue()
    {
        // Shows a one-based position, so currentIndex 0 displays 1.
        currentNumber.setText(String.valueOf(currentIndex + 1));
    }

    private void bindToService()
    {
        Intent intent = new Intent(getActivity(), SmartHomeCoreService.class);
        if (getActivity() != null)
        {
            // BIND_AUTO_CREATE starts the service if it is not running, and this fragment is the
            // connection callback.
            getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // The test remote is discarded only if the service is bound and both the type and the
        // device are known.
        if (coreService != null && remoteType != null && remoteDevice != null)
        {
            coreService.getHardwareManager().discardTestRemote(remoteType, remoteDevice.getUuid(), null);
        }

        if (getActivity() != null)
        {
            getActivity().unbindService(this);
            getActivity().unregisterReceiver(receiver);
        }
    }

    public void loadSplitRemoteFragment(RemoteTestButtonListener listener)
    {
        // The split fragment is kept in a field, unlike the TV one. Both receive this fragment as
        // their listener and replace whatever is in remote_container.
        splitRemoteFragment = new SelectSplitRemoteFragment(listener);
        getChildFragmentManager().beginTransaction().replace(R.id.remote_container, splitRemoteFragment).commit();
    }

    public void loadTvRemoteFragment(RemoteTestButtonListener listener)
    {
        SelectTvRemoteFragment remoteFragment = new SelectTvRemoteFragment(listener);
        getChildFragmentManager().beginTransaction().replace(R.id.remote_container, remoteFragment).commit();
    }

    @Override
    public boolean equals(BaseFragment fragment)
    {
        // Two fragments count as equal here when their TAG strings match, whatever the instance.
        return fragment.getTAG().equals(this.getTAG());
    }

    @Override
    public void onClick(View view)
    {
        if (getActivity() == null)
        {
            return;
        }

        if (view.getId() == closeBtn.getId())
        {
            getActivity().finish();
        } else if (view.getId() == selectBtn.getId())
        {
            // Runs only once the service is bound and currentIndex lies inside indexList. The
            // button is enabled only after the observer has set indexList.
            if (coreService != null && currentIndex < indexList.size())
            {
                // The label and both buttons are locked so the join is sent once. Nothing here
                // re-enables them; the receiver closes the activity when the paired broadcast
                // arrives.
                selectBtn.setText(getString( R.string.please_wait));
                selectBtn.setEnabled(false);
                tryNextBtn.setEnabled(false);
                RemoteBrandsResponse.BrandData brandItem = ((AddPrivifenRemoteActivity) getActivity()).getBrandItem();
                // The index value, not its position, is sent as a string: list [12, 40] with
                // currentIndex 1 sends "40". No callback is passed.
                remoteDevice.joinRemote(remoteType, brandItem.getId(), String.valueOf(indexList.get(currentIndex)), null);
            }

        } else if (view.getId() == tryNextBtn.getId())
        {
            // Wraps around: with 3 indices, currentIndex 2 is not below 2, so it returns to 0 and
            // the screen shows 1.
            if (currentIndex < mViewModel.getInexesLiveData().getValue().size() - 1)
            {
                currentIndex++;
            } else
            {
                currentIndex = 0;
            }
            setCurrentNumberValue();
        }

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        try
        {
            // Expects the service's LocalBinder. If the cast or getService fails, the error is
            // printed and coreService stays null.
            coreService = ((SmartHomeCoreService.LocalBinder) service).getService();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
    }

    @Override
    public void onRemoteIndicesReceived(List<Integer> indices)
    {
        // Null or empty replies are dropped without touching the ViewModel.
        if (indices == null || indices.size() == 0)
        {
            return;
        }
        // The observer in onActivityCreated receives this list, updates the total and enables the
        // buttons. currentIndex is not reset. A reply after the fragment is detached is dropped.
        if (getActivity() == null)
        {
            return;
        }
        getActivity().runOnUiThread(() ->
                mViewModel.getInexesLiveData().postValue(indices)
        );
    }

    @Override
    public void onRemoteRequestTimedOut()
    {
    }

    @Override
    public void onButtonClicked(int command)
    {
        // A test press before the index list arrives only shows a wait toast.
        if (indexList == null)
        {
            Toast.makeText(getActivity(), "Please wait...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (indexList.size() == 0)
        {
            Toast.makeText(getActivity(), "No", Toast.LENGTH_SHORT).show();
            return;
        }

        // Positions beyond the list send nothing.
        if (currentIndex > indexList.size() - 1)
        {
            return;
        }

        // Sends the key command to the device with the index value at currentIndex, read from the
        // ViewModel's list, which is the same list the observer stored in indexList. No callback
        // is passed.
        remoteDevice.testCommand(remoteType, String.valueOf(mViewModel.getInexesLiveData().getValue().get(currentIndex)), command, null);
    }

}
