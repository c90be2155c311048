/*
 * Shows accepted users in a three-column grid where each user's push notifications can be
 * switched, with a guide panel below it. onViewCreated builds the grid, places
 * NotificationSettingGuidFragment in the guide frame and binds SmartHomeCoreService; the users
 * only reach the adapter later, in onServiceConnected. A global focus listener shows the guide's
 * enter hint while a user cell has focus, and the adapter's onFocusChange callback sets the hint's
 * wording for the focused user.
 */
package com.privifen.tvboxhub.views.settingContent.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.settingContent.BasicSettingFragment;

import java.util.Objects;

public class NotificationSettingFragment extends BasicSettingFragment implements ServiceConnection, UserNotificationAdapter.UserAdapterListener {
    private static final String TAG = "NotificationSettingFragment";

    private UserNotificationAdapter adapter;
    private NotificationSettingGuidFragment guidFragment;
    private RecyclerView userRecyclerView;
    private SmartHomeCoreService coreService;
    /**
     * Kept so onDestroyView removes the same listener instance that onViewCreated registered.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.view = inflater.inflate(R.layout.fragment_setting_notification, container, false);
        guidFragment = new NotificationSettingGuidFragment();
        return this.view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv.setText(getString(R.string.notification));

        userRecyclerView = view.findViewById(R.id.user_recycle_view);
        userRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        NotificationSettingFragment.ItemOffsetDecoration itemDecoration = new NotificationSettingFragment.ItemOffsetDecoration(getContext(), R.dimen.prouct_list_item_offset);
        userRecyclerView.addItemDecoration(itemDecoration);
        adapter = new UserNotificationAdapter(getActivity(), this);
        userRecyclerView.setAdapter(adapter);

        // Every bound cell's layout has the id stored in UserNotificationAdapter.layoutId, so
        // focus on any user cell shows the hint and focus anywhere else hides it. A null newFocus
        // means focus left the window, and the hint is left as it is.
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus == null) return;
                guidFragment.setVisibleEnterOption(newFocus.getId() == UserNotificationAdapter.layoutId);
            }
        });

        // commit runs asynchronously, so the guide's views are bound only after this method has
        // returned.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_down_animation, R.anim.exit_from_down_animation);
        transaction.replace(R.id.guid_frame_layout, guidFragment);
        transaction.commit();

        bindToService();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the focus listener so it stops writing to guidFragment once this view is gone,
        // and releases the connection made in bindToService.
        Objects.requireNonNull(getActivity()).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        Objects.requireNonNull(getActivity()).unbindService(this);
    }

    private void bindToService() {
        Intent intent = new Intent(getActivity(), SmartHomeCoreService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; onServiceConnected arrives
        // later on the main thread, so the grid stays empty until then.
        Objects.requireNonNull(getActivity()).bindService(intent, this, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTAG(TAG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // Any failure in the cast or the manager calls is only printed, and the adapter keeps
            // its empty list. The adapter stores the returned list reference, so its toggles act
            // on these same user objects.
            coreService = ((SmartHomeCoreService.LocalBinder) service).getService();
            adapter.setDataList(coreService.getUserManager().getAcceptedUsersList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onFocusChange(UserObj obj) {

        if (guidFragment != null) {
            // The hint names what Enter would do, so the state is inverted: a user with push
            // enabled gets setEnterMessage(false), which shows the set_disable text.
            guidFragment.setEnterMessage(!obj.isPushNotificationEnable());
        }

    }


    /**
     * Pads every item by the same offset on all four sides, so neighbours end up twice the offset
     * apart while the outer edge gets it once: with 8 px, cells sit 16 px apart and 8 px from the
     * border.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private final int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(
                Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }
}
