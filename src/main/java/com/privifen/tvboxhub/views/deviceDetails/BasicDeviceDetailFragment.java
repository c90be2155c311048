/*
 * Base detail screen for one HomeDevice. It reads the device from the "device" argument, lists the
 * device's automations in a five-column grid, and leaves the display of device state to
 * subclasses. It binds to SmartHomeCoreService and keeps the service reference once connected, so
 * updateBindsUi can ask the service's automation manager for this device's automations. A receiver
 * registered in onCreate and unregistered in onDestroy routes connection and device changes to
 * updateStateUi and bind changes to updateBindsUi. Subclasses call initializeView once the bound
 * views exist, and can use the shared helpers that style pole and connection views.
 */
package com.privifen.tvboxhub.views.deviceDetails;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.homePage.automation.AutomationFragment;

public abstract class BasicDeviceDetailFragment extends BaseFragment implements ServiceConnection, DeviceDetailBindAdapter.DeviceDetailBindAdapterListener {

    @BindView(R.id.device_automation_title_tv)
    protected FontTextView automationTitle;

    /**
     * Alpha applied by setConnectionStateViews to the views of a disconnected device; connected
     * views use connectAlpha, where 1.0 is fully opaque.
     */
    protected static final float disconnectAlpha = 0.7f;

    protected static final float connectAlpha = 1.0f;

    @BindString(com.privifen.tvboxhub.R.string.on)
    protected String onText;

    @BindString(com.privifen.tvboxhub.R.string.off)
    protected String offText;

    @BindString(com.privifen.tvboxhub.R.string.ringing)
    protected String ringingText;


    @BindColor(R.color.device_on_text_color)
    protected int onTextColor;

    @BindColor(R.color.device_off_text_color)
    protected int offTextColor;

    @BindView(R.id.device_automation_recycle)
    protected RecyclerView automationRV;

    protected HomeDevice device;
    /**
     * Holds the last status passed to setNameEditingView and starts as true.
     */
    protected boolean editNameEnabled = true;
    /**
     * Stays null until onServiceConnected runs; while it is null, updateBindsUi returns without
     * changing anything.
     */
    protected SmartHomeCoreService coreService;
    protected DeviceDetailBindAdapter adapter;

    /**
     * setNameEditingView calls this with its status so that subclasses can switch their own
     * controls.
     */
    public abstract void setEnabled(boolean enabled);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a Serializable HomeDevice under "device". The adapter is created
        // here, before any view exists, so that initializeView can attach it.
        device = (HomeDevice) getArguments().getSerializable("device");
        adapter = new DeviceDetailBindAdapter(getContext(), this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("bindChangeIntent");
        filter.addAction("removedBind");
        filter.addAction("newBind");
        filter.addAction("deviceConnectionChange");
        filter.addAction("deviceChange");
        // Registered on the activity with the actions listed above and paired with the unregister
        // call in onDestroy.
        getActivity().registerReceiver(receiver, filter);
    }


    /**
     * Must run after the bound views exist, because it uses automationRV. It also starts the
     * service binding, so updateUi runs twice: once here and again from onServiceConnected after
     * coreService is set.
     */
    protected void initializeView() {
        // Lays the grid out in five columns and spaces each item by the prouct_list_item_offset
        // dimension.
        automationRV.setLayoutManager(new GridLayoutManager(getContext(), 5));
        AutomationFragment.ItemOffsetDecoration itemDecoration =
                new AutomationFragment.ItemOffsetDecoration(getContext(), R.dimen.prouct_list_item_offset);
        automationRV.addItemDecoration(itemDecoration);
        // With nested scrolling off, the list does not pass nested scroll events to a scrolling
        // parent.
        automationRV.setNestedScrollingEnabled(false);
        automationRV.setAdapter(adapter);
        bindToService();
        updateUi();
    }

    /**
     * Turns off input and focus for the grid, for its items through the adapter, and for the
     * title; setupConnectedView reverses each step.
     */
    protected void setupDisconnectedView() {
        automationRV.setEnabled(false);
        automationRV.setFocusable(false);
        adapter.setFocusable(false);
        automationTitle.setEnabled(false);
    }

    protected void setupConnectedView() {
        automationRV.setEnabled(true);
        automationRV.setFocusable(true);
        adapter.setFocusable(true);
        automationTitle.setEnabled(true);
    }


    /**
     * Unlike setupConnectedView, this leaves automationTitle alone; it also records the status and
     * passes it on to the subclass.
     */
    public void setNameEditingView(boolean status) {
        automationRV.setEnabled(status);
        automationRV.setFocusable(status);
        adapter.setFocusable(status);
        editNameEnabled = status;
        setEnabled(status);
    }


    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the actions from the filter in onCreate arrive here, and an action that belongs
            // to neither group is ignored.
            if (intent.getAction().equals("deviceConnectionChange")
                    || intent.getAction().equals("deviceChange")) {
                updateStateUi();
            } else if (intent.getAction().equals("newBind") ||
                    intent.getAction().equals("removedBind") ||
                    intent.getAction().equals("bindChangeIntent")) {
                updateBindsUi();
            }
        }
    };


    public void updateBindsUi() {
        if (coreService == null)
            return;
        // Replaces the adapter's list with the automations for this device's uuid. The title is
        // shown only when that list has items; an empty list sets it to GONE, so it takes no
        // space.
        adapter.dataList = coreService.getAutomationManager().getAutomationListOfDevice(device.getUuid());
        if (adapter.getItemCount() > 0)
            automationTitle.setVisibility(View.VISIBLE);
        else
            automationTitle.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectedItemChanged(Automation automation, int position) {

    }

    protected abstract void updateStateUi();


    protected void bindToService() {
        Intent intent = new Intent(getActivity(), SmartHomeCoreService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. This fragment is the
        // connection, and onDestroyView unbinds it.
        requireActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            Log.d(getTAG(), "onServiceConnected: ");
            // The cast works only for the service's own LocalBinder. An exception from the cast or
            // from updateUi is caught and printed, and if the cast fails, coreService keeps its
            // previous value.
            SmartHomeCoreService.LocalBinder binder = (SmartHomeCoreService.LocalBinder) iBinder;
            coreService = binder.getService();
            updateUi();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    public abstract void updateUi();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Expects bindToService to have run for this view, that is, one initializeView call for
        // each created view.
        requireActivity().unbindService(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver lives as long as the fragment
        // and not just as long as its view.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * The label shows the alias only when alias is non-null and removeModulePole is true;
     * otherwise it shows onText or offText. For example, state false, alias "Lamp" and
     * removeModulePole true give the off icon for the page, the text "Lamp" and offTextColor.
     */
    public void setStateViews(boolean state, FontTextView tv, ImageView iv, int pageNumber, boolean removeModulePole, String alias) {
        if (state) {
            setOnStateImage(iv, pageNumber);
        } else {
            setOffStateImage(iv, pageNumber);
        }
        if (alias != null && removeModulePole)
            tv.setText(alias);
        else
            tv.setText(state ? onText : offText);
        tv.setTextColor(state ? onTextColor : offTextColor);
    }

    protected void setOnStateImage(ImageView iv, int pageNumber) {
        // Page numbers 0 to 3 select the first to fourth pole icon; any other number leaves the
        // current image unchanged.
        switch (pageNumber) {
            case 0:
                iv.setImageResource(R.drawable.ic_first_pole_on);
                break;
            case 1:
                iv.setImageResource(R.drawable.ic_second_pole_on);
                break;
            case 2:
                iv.setImageResource(R.drawable.ic_third_pole_on);
                break;
            case 3:
                iv.setImageResource(R.drawable.ic_fourth_pole_on);
                break;
            default:
                break;
        }
    }

    protected void setOffStateImage(ImageView iv, int pageNumber) {
        // Uses the same page numbers as setOnStateImage, with the off icons.
        switch (pageNumber) {
            case 0:
                iv.setImageResource(R.drawable.ic_first_pole_off);
                break;
            case 1:
                iv.setImageResource(R.drawable.ic_second_pole_off);
                break;
            case 2:
                iv.setImageResource(R.drawable.ic_third_pole_off);
                break;
            case 3:
                iv.setImageResource(R.drawable.ic_fourth_pole_off);
                break;
            default:
                break;
        }
    }


    /**
     * Disabling also makes the container unfocusable. For example, passing false leaves the
     * container, text and icon disabled at 0.7 alpha.
     */
    public void setConnectionStateViews(boolean connectionStatus, FontTextView tv, ImageView iv, RelativeLayout container) {
        container.setEnabled(connectionStatus);
        container.setFocusable(connectionStatus);
        tv.setEnabled(connectionStatus);
        iv.setEnabled(connectionStatus);
        container.setAlpha(connectionStatus ? connectAlpha : disconnectAlpha);
        tv.setAlpha(connectionStatus ? connectAlpha : disconnectAlpha);
        iv.setAlpha(connectionStatus ? connectAlpha : disconnectAlpha);
    }
}
