/*
 * Shows the automations from the core service in a three-column grid, or an empty-state panel when
 * there are none. The fragment binds to SmartHomeCoreService when its view is created and unbinds
 * when the view is destroyed. Once onServiceConnected stores the service, updateUi reads the
 * automation manager's list and fills the adapter. A broadcast receiver, registered on the
 * activity from onCreate to onDestroy, calls updateUi again when a newBind, removedBind or
 * bindChangeIntent action arrives. Until the service connects, every updateUi call returns without
 * touching the views.
 */
package com.privifen.tvboxhub.views.homePage.automation;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.homePage.BasicHomePageFragment;

public class AutomationFragment extends BasicHomePageFragment implements ServiceConnection, AutomationAdapter.BindAdapterListener {
    private static final String TAG = "DevicesFragment";
    /**
     * Shared instance handed out by getInstance. onDestroy clears it only when the destroyed
     * fragment is this same object, so destroying a separate newInstance copy leaves it in place.
     */
    private static AutomationFragment instance;

    /**
     * Creates one shared instance on first call and returns it until that instance is destroyed.
     * Instances made by newInstance are separate objects.
     */
    public static AutomationFragment getInstance() {
        if (instance == null) instance = new AutomationFragment();
        return instance;
    }

    /**
     * Set in onServiceConnected and null until then; updateUi checks it before any use.
     */
    private SmartHomeCoreService coreService;
    AutomationAdapter adapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;



    public AutomationFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle under ARG_PARAM1 and ARG_PARAM2, and onCreate
     * reads them back into mParam1 and mParam2.
     */
    public static AutomationFragment newInstance(String param1, String param2) {
        AutomationFragment fragment = new AutomationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    RecyclerView recyclerView;
    RelativeLayout noAutomationLayout, exitAutomationLayout;
    FontTextView noItemTv;
    FontButton addItemBtn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The receiver is registered on the activity here and unregistered from the same activity
        // in onDestroy, and it only gets the three actions added below.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("newBind");
        intentFilter.addAction("removedBind");
        intentFilter.addAction("bindChangeIntent");
        requireActivity().registerReceiver(receiver, intentFilter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // All three actions lead to the same full refresh, and no intent extras are read.
            if(intent.getAction().equals("removedBind")){

                updateUi();

            }else if(intent.getAction().equals("bindChangeIntent")){

                updateUi();


            }else if(intent.getAction().equals("newBind")){

                updateUi();


            }


        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        requireActivity().unregisterReceiver(receiver);
        if (instance == this) instance = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bind, container, false);
        // view must be assigned before this call because the base onCreateView returns that field;
        // the value it returns is ignored here.
        super.onCreateView(inflater, container, savedInstanceState);



        recyclerView = (RecyclerView) view.findViewById(R.id.bind_recycle_view);
        noAutomationLayout = (RelativeLayout) view.findViewById(R.id.no_device_layout);
        exitAutomationLayout = (RelativeLayout) view.findViewById(R.id.exist_device_layout);
        noItemTv = (FontTextView) view.findViewById(R.id.not_exist_item_tv);
        addItemBtn = (FontButton) view.findViewById(R.id.new_item_btn);

        // The add button stays hidden on this page, although its label is still set below.
        addItemBtn.setVisibility(View.GONE);
        noItemTv.setText(getString(R.string.no_automation_text));
        addItemBtn.setText(getString(R.string.new_automation));

        // Every item gets the same offset on all sides, so neighbouring cells end up two offsets
        // apart. For example, an 8 px offset gives 16 px between items and 8 px at the outer
        // edges.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext() , 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        ItemOffsetDecoration decoration = new ItemOffsetDecoration(getContext(),R.dimen.prouct_list_item_offset);
        recyclerView.addItemDecoration(decoration);
        adapter = new AutomationAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        // The views and adapter are set up before binding because onServiceConnected calls
        // updateUi, which uses them.
        bindToService();
        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bindService call in onCreateView, so each created view holds one binding.
        getActivity().unbindService(this);
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running, and the binder arrives later
     * through onServiceConnected on this object.
     */
    private void bindToService() {
        Intent mIntent = new Intent(getActivity(), SmartHomeCoreService.class);
        getActivity().bindService(mIntent, this, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {

            // The cast works only for the in-process LocalBinder. A failed cast or lookup is
            // printed and leaves coreService null, so updateUi stays a no-op.
            SmartHomeCoreService.LocalBinder binder = (SmartHomeCoreService.LocalBinder) iBinder;
            coreService = binder.getService();

            updateUi();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    private void updateUi(){
        if(coreService == null)return;


        // A null list and an empty list both count as no automations and show the empty-state
        // panel. Otherwise the adapter gets the list returned by the manager and redraws every
        // item.
        if(coreService.getAutomationManager().getAutomationList() != null
        && !coreService.getAutomationManager().getAutomationList().isEmpty()){

            noAutomationLayout.setVisibility(View.GONE);
            exitAutomationLayout.setVisibility(View.VISIBLE);
            adapter.dataList = coreService.getAutomationManager().getAutomationList();

            adapter.notifyDataSetChanged();


        }else {
            noAutomationLayout.setVisibility(View.VISIBLE);
            exitAutomationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    @Override
    public void onSelectedItemChanged(Automation automation, int index) {

    }

    public static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private final int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(Context context, int itemOffsetId) {
            // Converts the dimension resource to whole pixels with getDimensionPixelSize, then
            // hands off to the pixel constructor.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Replaces whatever the superclass set, so each item gets the same margin on all four
            // sides.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }
}
