package com.privifen.tvboxhub.views.homePage.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.views.homePage.HomePageActivity;

/**
 * Hosts the vertical side menu. Selection is driven by focus changes inside the adapter, which
 * call back into this fragment.
 */
public class MenuFragment extends Fragment implements MenuRecycleViewAdapter.OnMenuItemClickListener {

    private static final String TAG = "MenuFragment";
    private static MenuFragment instance;

    MenuRecycleViewAdapter adapter;
    RecyclerView menuRecyclerView;

    /**
     * Lazily creates one shared instance, returned by later calls until it is destroyed. There is
     * no locking, so it must be called from a single thread.
     */
    public static MenuFragment getInstance() {
        if (instance == null) {
            instance = new MenuFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        menuRecyclerView = view.findViewById(R.id.menu_recycle_view);
        // Focus starts on the list so D-pad navigation begins in the menu.
        menuRecyclerView.requestFocus();


        // The language is read once here. Rows are relabelled only when a new adapter is created,
        // which happens when the view is created again.
        adapter = new MenuRecycleViewAdapter(getContext(), this,LanguageManager.getInstance(getActivity()).getCurrentLanguage());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuRecyclerView.setLayoutManager(layoutManager);
        menuRecyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Works only after onCreateView has built the adapter. The position indexes the ids recorded
     * by each bind.
     */
    public long getMenuID(int position) {
        return adapter.getMenuId(position);
    }

    /**
     * Focus changes and clicks on menu rows arrive here; the home page shows the chosen section.
     */
    @Override
    public void onMenuItemClicked(MenuItem menuItem) {
        ((HomePageActivity) getActivity()).showSection(menuItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }
}
