/*
 * Shows the home page setting entries as a vertical list and opens the chosen one. onCreateView
 * only inflates the layout. onViewCreated builds the adapter in the current language, attaches it
 * and binds to SmartHomeCoreService, storing the service reference on connection. Clicks arrive
 * through the adapter listener: Security shows a toast, and every other type starts
 * SettingContentActivity with the type's value as an extra. getInstance hands out a static
 * instance, which onDestroy releases while also unbinding the service.
 */
package com.privifen.tvboxhub.views.homePage.setting;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.views.homePage.BasicHomePageFragment;
import com.privifen.tvboxhub.views.settingContent.SettingContentActivity;

public class HomePageSettingFragment extends BasicHomePageFragment implements ServiceConnection
        , HomePageSettingAdapter.SettingAdapterListener {

    private static HomePageSettingFragment instance ;
    private static final String TAG = "HomePageSettingFragment";
    RecyclerView recyclerView ;
    HomePageSettingAdapter adapter ;
    boolean isItemFocused = false;
    /**
     * Returns the same lazily created instance until that instance is destroyed.
     */
    public static HomePageSettingFragment getInstance()
    {
        if(instance == null)
            instance = new HomePageSettingFragment();
        return instance;
    }

    SettingContentActivity.SettingFragmentType focusedType = SettingContentActivity.SettingFragmentType.Unknown;
    public HomePageSettingFragment(){}
    SmartHomeCoreService coreService ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.setting_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The language is read once per view, so a later language change takes effect only when
        // the view is recreated.
        adapter = new HomePageSettingAdapter(LanguageManager.getInstance(getActivity()).getCurrentLanguage(),getActivity(), this);
        recyclerView.setAdapter(adapter);

        // Bound here on each view creation and unbound once, in onDestroy.
        bindToService();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requireActivity().unbindService(this);
        // Cleared only when this object is the shared one.
        if (instance == this) instance = null;
    }

    private void bindToService()
    {
        Intent intent = new Intent(getActivity(), SmartHomeCoreService.class);
        requireActivity().bindService(intent, this, Service.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        coreService = ((SmartHomeCoreService.LocalBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Focus changes are ignored; only clicks act.
     */
    @Override
    public void onSettingItemFocused(SettingContentActivity.SettingFragmentType type) {

    }

    @Override
    public void onSettingItemClicked(SettingContentActivity.SettingFragmentType type) {
        // Security stops here with a not-available toast and opens nothing.
        if(type == SettingContentActivity.SettingFragmentType.Security)
        {
            Toast.makeText(getActivity(), getString(R.string.this_feature_not_avilable), Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, "onSettingItemClicked: "+type);
        Intent intent = new Intent(getActivity(), SettingContentActivity.class);
        // The type travels as its integer value under the key SettingFragmentType.
        intent.putExtra("SettingFragmentType",type.getValue());
        getActivity().overridePendingTransition( R.anim.enter_from_left, R.anim.exit_from_right );
        getActivity().startActivity(intent);

    }


}
