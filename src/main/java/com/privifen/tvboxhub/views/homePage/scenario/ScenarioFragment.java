/*
 * Shows the home page scenarios in a three-column grid, or an empty-state layout when there are
 * none. onCreate registers a broadcast receiver for the scenario create, remove and run actions.
 * onCreateView wires the views and the adapter, then binds to SmartHomeCoreService. Once the
 * service connects, updateUi reads its scenario manager and either shows the empty layout or feeds
 * the adapter. Each of the three broadcasts reruns updateUi. The receiver lives from onCreate to
 * onDestroy, while the service binding lives from onCreateView to onDestroyView.
 */
package com.privifen.tvboxhub.views.homePage.scenario;

import android.app.Service;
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

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.homePage.BasicHomePageFragment;

public class ScenarioFragment extends BasicHomePageFragment implements ServiceConnection
        , ScenarioAdapter.BindAdapterListener
{
    private static final String TAG = "DevicesFragment";
    /**
     * Filled lazily by getInstance; being static, it outlives any single view of the fragment.
     */
    private static ScenarioFragment instance;
    /**
     * Null until the service connects; updateUi does nothing while it is null.
     */
    private SmartHomeCoreService coreService;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    RelativeLayout noScenarioLayout,exitScenarioLayout;
    FontButton addItemBtn;
    FontTextView noItemTv;
    ScenarioAdapter adapter;
    private String mParam1;
    private String mParam2;
    /**
     * Returns the same lazily created instance until that instance is destroyed. newInstance
     * builds a separate fragment instead.
     */
    public static ScenarioFragment getInstance()
    {
        if(instance == null)
            instance = new ScenarioFragment();
        return instance;
    }
    public ScenarioFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver reacts to these three actions only, and each one triggers the same refresh.
        IntentFilter filter = new IntentFilter();
        filter.addAction("scenarioCreateIntent");
        filter.addAction("scenarioRemovedIntent");
        filter.addAction("scenarioRunIntent");
        // Registered here and unregistered in onDestroy, so the receiver spans the whole fragment
        // lifetime, including periods when the fragment has no view.
        requireActivity().registerReceiver(receiver,filter);
        // Arguments exist only for fragments built with newInstance; getInstance leaves both
        // params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
        // Cleared only when this object is the shared one, so destroying a fragment made by
        // newInstance leaves the shared instance in place.
        if (instance == this) instance = null;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ScenarioFragment.
     */
    public static ScenarioFragment newInstance(String param1, String param2) {
        ScenarioFragment fragment = new ScenarioFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_scenario, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = view.findViewById(R.id.scenario_recycle_view);
        noScenarioLayout = view.findViewById(R.id.no_device_layout);
        exitScenarioLayout = view.findViewById(R.id.exist_device_layout);
        noItemTv = view.findViewById(R.id.not_exist_item_tv);
        addItemBtn = view.findViewById(R.id.new_item_btn);
        // The add button stays hidden, although its label is still set below.
        addItemBtn.setVisibility(View.GONE);
        noItemTv.setText(getString(R.string.no_scenario_text));
        addItemBtn.setText(getString(R.string.new_scenario));


        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        // The spacing comes from a dimension resource, which the decoration converts to pixels.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.prouct_list_item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new ScenarioAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        // Bound once per created view and unbound in onDestroyView, which keeps one binding per
        // view lifetime.
        bindToService();
        return  view;
    }

    private void bindToService()
    {
        Intent intent = new Intent(getActivity(), SmartHomeCoreService.class);
        getActivity().bindService(intent, this, Service.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try
        {
            // A binder that is not a LocalBinder throws ClassCastException here. That failure and
            // any failure inside updateUi are only printed.
            coreService = ((SmartHomeCoreService.LocalBinder) service).getService();
            updateUi();
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    private void updateUi() {
        if(coreService == null)
            return;

        // A null manager, a null list or an empty list all count as no scenarios. Emptiness is
        // judged by getAllScenario, while the grid is filled from getScenarioListResponse.
        if( coreService.getScenarioManager() == null || coreService.getScenarioManager().getAllScenario() == null ||  coreService.getScenarioManager().getAllScenario().size() <= 0 )
        {
            noScenarioLayout.setVisibility(View.VISIBLE);
            exitScenarioLayout.setVisibility(View.GONE);
        }
        else {
            noScenarioLayout.setVisibility(View.GONE);
            exitScenarioLayout.setVisibility(View.VISIBLE);
            // The adapter's list reference is replaced rather than copied into, and
            // notifyDataSetChanged rebinds every visible tile.
            adapter.dataList = coreService.getScenarioManager().getScenarioListResponse();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectedItemChanged(ScenarioObject item, int itemIndex) {

    }

    /**
     * Adds the same pixel offset on all four sides of every item, so the offsets of neighbouring
     * items add up. With an offset of 8 pixels, two adjacent tiles sit 16 pixels apart and the
     * outer tiles sit 8 pixels from the edge.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private final int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // getDimensionPixelSize converts the dimension for the current screen density and
            // rounds it to whole pixels.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The base call zeroes the rectangle, and the set below overwrites it.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All three actions lead to updateUi, which rereads the scenario list from the
            // service.
            if(intent.getAction().equals("scenarioRemovedIntent"))
            {
                updateUi();
            }
            else if(intent.getAction().equals("scenarioCreateIntent"))
            {
                updateUi();
            }
            else if(intent.getAction().equals("scenarioRunIntent"))
            {
                updateUi();
            }



        }
    };
}
