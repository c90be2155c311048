/*
 * Shows the brand step: it asks the remote device for its brands, keeps them in the shared view
 * model and feeds them to SelectBrandAdapter, whose list the text field filters as the user types.
 * Brands arrive through onRemoteBrandsReceived and are posted to the view model's brands LiveData
 * on the UI thread. The observer registered in onActivityCreated then passes them to
 * adapter.setData. Views are looked up in onViewCreated and wired in onActivityCreated, which
 * depends on that order. Clicking a brand hands it to the host activity for the next step, and the
 * close button finishes the activity.
 */
package com.privifen.tvboxhub.views.addPrivifenVirtualRemote.selectBrand;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontEditText;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks.RemoteBrandsCallback;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteBrandsResponse;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.views.addPrivifenVirtualRemote.AddPrivifenRemoteActivity;
import com.privifen.tvboxhub.views.addPrivifenVirtualRemote.AddPrivifenRemoteViewModel;
import com.privifen.tvboxhub.views.base.BaseFragment;

import java.util.List;

public class SelectBrandFragment extends BaseFragment implements SelectBrandAdapter.SelectBrandAdapterListener, View.OnClickListener , RemoteBrandsCallback {

    private static final String TAG = "SelectBrandFragment";
    FontEditText brandEt;
    SelectBrandAdapter adapter;
    RecyclerView recyclerView;
    ImageButton closeBtn;
    private AddPrivifenRemoteViewModel mViewModel;
    private PrivifenRemoteDevice remoteDevice;

    /**
     * Shared instance returned by getInstance; it is created on the first call and reused
     * afterwards, so its fields carry over between uses.
     */
    private static SelectBrandFragment instance = null;

    public static SelectBrandFragment getInstance() {
        if (instance == null) {
            instance = new SelectBrandFragment();
        }
        return instance;
    }

    public SelectBrandFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag set here is the value equals compares.
        setTAG(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_brand, container, false);
        // The inflated layout is returned, not the superclass result.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.types_list);
        closeBtn = view.findViewById(R.id.close_btn);
        brandEt = view.findViewById(R.id.brand_et);
        // The device comes from the "device" argument as a Serializable; without arguments it
        // stays null and no brand request is made.
        remoteDevice = getArguments() != null
                ? (PrivifenRemoteDevice) getArguments().getSerializable("device")
                : null;
        if (remoteDevice != null) {

            // Assumes the host is AddPrivifenRemoteActivity, which supplies the remote type. The
            // results come back through onRemoteBrandsReceived.
            remoteDevice.getBrandList(((AddPrivifenRemoteActivity) getActivity()).getRemoteType(),
                    this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the brand list lives in a view model shared with that
        // activity.
        mViewModel = new ViewModelProvider(getActivity()).get(AddPrivifenRemoteViewModel.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // create adapter and set it
        adapter = new SelectBrandAdapter(LanguageManager.getInstance(getActivity()).getCurrentLanguage(), getActivity(), this);
        recyclerView.setAdapter(adapter);
        closeBtn.setOnClickListener(this);
        brandEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters on every edit; clearing the field shows the full list again.
                adapter.search(editable.toString());
            }
        });
        // Tied to the view lifecycle. A null value is ignored, so the list keeps its previous
        // data.
        mViewModel.getBrandsLiveData().observe(getViewLifecycleOwner(), remoteBrandsResponse -> {
            if (remoteBrandsResponse == null)
                return;
            adapter.setData(remoteBrandsResponse);
        });
    }

    @Override
    public void onSelectedItemChanged(int position) {

    }

    /**
     * The host must be AddPrivifenRemoteActivity, or the cast throws.
     */
    @Override
    public void onBrandItemClicked(RemoteBrandsResponse.BrandData item) {
        ((AddPrivifenRemoteActivity)getActivity()).showSelectRemoteFragment(item);
    }

    @Override
    public boolean equals(BaseFragment fragment) {
        // Two fragments count as equal when their tags match, which for this class is
        // "SelectBrandFragment".
        return fragment.getTAG().equals(getTAG());
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks that arrive after the fragment is detached.
        if (getActivity() == null)
            return;
        if(view.getId() == closeBtn.getId()){
            getActivity().finish();
        }
    }

    @Override
    public void onRemoteBrandsReceived(List<RemoteBrandsResponse.BrandData> brands) {
        // The callback may run off the main thread, so the work moves to the UI thread. A result
        // that arrives while detached is dropped, and a null list is never posted.
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                if (brands != null) {
                    // The LiveData observer set in onActivityCreated forwards this list to the
                    // adapter.
                    mViewModel.getBrandsLiveData().postValue(brands);
                }
            });
    }

    @Override
    public void onRemoteRequestTimedOut() {

    }
}
