/*
 * Second step of adding a remote. It requests brands for the category stored in
 * AddTuyaRemoteActivity from the TuyaIrRemoteDevice under the "device" argument, lists them in
 * SelectBrandAdapter, filters them as the user types, and passes a clicked brand to the activity's
 * showSelectRemoteFragment. Brands come back through GetRemoteBrandsCallback, are posted to the
 * activity-scoped AddTuyaRemoteViewModel, and reach the adapter through the observer set in
 * onActivityCreated. A timeout repeats the request. The request starts in onViewCreated, so
 * results must arrive after onActivityCreated has created mViewModel.
 */
package com.privifen.tvboxhub.views.addTuyaRemote.selectBrand;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.customuicomponent.FontEditText;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.callBacks.GetRemoteBrandsCallback;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaIrRemoteDevice;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response.BrandItem;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.views.addTuyaRemote.AddTuyaRemoteActivity;
import com.privifen.tvboxhub.views.addTuyaRemote.AddTuyaRemoteViewModel;
import com.privifen.tvboxhub.views.base.BaseFragment;
import com.privifen.tvboxhub.views.settingContent.SettingContentActivity;

import java.util.List;

public class SelectBrandFragment extends BaseFragment
        implements View.OnClickListener, SelectBrandAdapter.SelectBrandAdapterListener, GetRemoteBrandsCallback {

    private static final String TAG = "SelectBrandFragment";
    /**
     * Shared instance handed out by getInstance.
     */
    private static SelectBrandFragment instance;
    SelectBrandAdapter adapter;
    RecyclerView recyclerView;
    SettingContentActivity.SettingFragmentType focusedType;
    FontEditText brandEt;
    ImageButton closeBtn;
    boolean isItemFocused = false;
    private AddTuyaRemoteViewModel mViewModel;
    private TuyaIrRemoteDevice remoteDevice;

    /**
     * Creates the fragment on the first call and returns that same object on every later call, so
     * its fields carry over between uses.
     */
    public static SelectBrandFragment getInstance() {
        if (instance == null) {
            instance = new SelectBrandFragment();
        }
        return instance;
    }


    public SelectBrandFragment() {
        focusedType = SettingContentActivity.SettingFragmentType.Unknown;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTAG(TAG);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_brand, container, false);

        // The base class's return value is discarded; the view inflated above is the one returned.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.types_list);
        closeBtn = view.findViewById(R.id.close_btn);
        brandEt = view.findViewById(R.id.brand_et);


        // The argument must hold a Serializable TuyaIrRemoteDevice. Without it no brands are
        // requested.
        remoteDevice = getArguments() != null ? (TuyaIrRemoteDevice) getArguments().getSerializable("device") : null;
        if (remoteDevice != null) {
            // The host must be AddTuyaRemoteActivity with a category already set. The id string
            // must parse as an int, for example "2" becomes 2; a non-numeric id throws
            // NumberFormatException.
            remoteDevice.getTuyaRemoteBrands(Integer.parseInt(
                    ((AddTuyaRemoteActivity) getActivity()).getCategory().getCategoryId()), this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same activity-scoped view model the category step uses.
        mViewModel = new ViewModelProvider(getActivity()).get(AddTuyaRemoteViewModel.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SelectBrandAdapter(LanguageManager.getInstance(getActivity()).getCurrentLanguage(), getActivity(), this);
        recyclerView.setAdapter(adapter);

        closeBtn.setOnClickListener(this);

        // Filters after every edit, deletions included, so clearing the field brings back the full
        // list.
        brandEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                adapter.search(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // Tied to the view lifecycle. Because setData resets the filter, brands that arrive after
        // the user has typed appear unfiltered.
        mViewModel.getBrandsLiveData().observe(this.getViewLifecycleOwner(), brands -> {
            if (brands == null) {
                return;
            }
            adapter.setData(brands);
        });
    }


    @Override
    public void onSelectedItemChanged(int position) {


    }

    @Override
    public void onBrandItemClicked(BrandItem item) {
        ((AddTuyaRemoteActivity) getActivity()).showSelectRemoteFragment(item);
    }

    @Override
    public boolean equals(BaseFragment obj) {
        // Matches fragments by tag, so any two instances of this fragment are equal.
        return obj.getTAG().equals(this.getTAG());
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored once the fragment is detached, since closing needs the activity.
        if (getActivity() == null) {
            return;
        }

        if (v.getId() == closeBtn.getId()) {
            getActivity().finish();
        }
    }

    @Override
    public void onRemoteBrandsReceived(List<BrandItem> brands) {

        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (brands != null) {
                    mViewModel.getBrandsLiveData().postValue(brands);
                }
            });
        }
    }

    @Override
    public void onGetRemoteBrandsTimeout() {
        // While attached, each timeout immediately issues a new request for the same category. There is no retry
        // limit and no message to the user.
        if (remoteDevice != null && getActivity() != null) {
            // The category id is read from the activity again on each retry.
            remoteDevice.getTuyaRemoteBrands(Integer.parseInt(
                    ((AddTuyaRemoteActivity) getActivity()).getCategory().getCategoryId()), this);
        }
    }
}
