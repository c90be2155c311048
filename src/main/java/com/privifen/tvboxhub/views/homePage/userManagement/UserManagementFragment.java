/*
 * Lists pending join requests and accepted users on a home page screen, and lets the user accept
 * or reject a request or open an accepted user. onCreateView builds both lists, binds to
 * SmartHomeCoreService and registers a broadcast receiver on the hosting activity, and
 * onDestroyView releases both. Once the service connects, and again on each of five user
 * broadcasts, updateUi reloads both adapters from the service's user manager and swaps each list
 * with its empty-state text. D-pad moves between the lists and the side menu are steered by
 * next-focus ids and by onKeyDown, with FocusManager views as targets.
 */
package com.privifen.tvboxhub.views.homePage.userManagement;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.user.UserObj;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.FocusManager;
import com.privifen.tvboxhub.views.homePage.BasicHomePageFragment;
import com.privifen.tvboxhub.views.homePage.menu.MenuRecycleViewAdapter;

public class UserManagementFragment extends BasicHomePageFragment implements UserRequestsAdapter.ItemClickListener, UserRequestDialog.UserRequestDialogListener, ServiceConnection, View.OnFocusChangeListener, UsersAdapter.OnUserClickListener, View.OnKeyListener {
    private static final String TAG = "UserManagementFragment";
    /**
     * Holds the object returned by getInstance. onDestroy clears it only while it still points at
     * the fragment being destroyed.
     */
    private static UserManagementFragment instance;
    RecyclerView usersRecyclerView;
    RecyclerView requestRecyclerView;
    UserRequestsAdapter userRequestsAdapter;
    UsersAdapter usersAdapter;
    LinearLayoutManager requestsLayoutMgr;
    private SmartHomeCoreService coreService;
    FontTextView requestsHeader;
    FontTextView usersHeader;
    ConstraintLayout requestsLayout;
    ConstraintLayout usersLayout;
    FontTextView noRequest;
    FontTextView noUser;
    ScrollView scrollView;

    /**
     * Returns the same fragment object until it is destroyed. Creation is not synchronized, so
     * this should only be called from the main thread.
     */
    public static UserManagementFragment getInstance() {
        if(instance == null) {
            instance = new UserManagementFragment();
        }
        return instance;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapters and the requests layout manager are made once in onCreate, so they outlive
        // view recreation, while the views themselves are rebuilt in each onCreateView.
        userRequestsAdapter = new UserRequestsAdapter(getContext(), this);
        usersAdapter = new UsersAdapter(getContext(), this);
        requestsLayoutMgr = new LinearLayoutManager(getContext());
        // Horizontal with reverse layout puts position 0 at the end of the row, the right edge in
        // a left-to-right layout, with later items to its left.
        requestsLayoutMgr.setOrientation(RecyclerView.HORIZONTAL);
        requestsLayoutMgr.setReverseLayout(true);
        requestsLayoutMgr.setSmoothScrollbarEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_management, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        requestsHeader = view.findViewById(R.id.requestsHeader);
        usersHeader = view.findViewById(R.id.usersHeader);
        usersRecyclerView = view.findViewById(R.id.usersList);
        requestRecyclerView = view.findViewById(R.id.requestsList);
        scrollView = view.findViewById(R.id.user_management_layout);
        noUser = view.findViewById(R.id.no_user);
        noRequest = view.findViewById(R.id.no_request);
        usersLayout = view.findViewById(R.id.usersLayout);
        requestsLayout = view.findViewById(R.id.requestsLayout);


        // Right from the requests list leads to whichever menu id MenuRecycleViewAdapter holds as
        // selected.
        requestRecyclerView.setNextFocusRightId(MenuRecycleViewAdapter.selectedMenuId);
        // Deferred until after layout, when the list has a real width: a 1200-pixel list gives
        // each card 400 pixels. The adapter is attached only here, so no card is bound before its
        // width is known.
        requestRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int width = requestRecyclerView.getWidth()/3;
                userRequestsAdapter.setItemWidth(width);
                requestRecyclerView.setAdapter(userRequestsAdapter);
            }
        });
        requestRecyclerView.setLayoutManager(requestsLayoutMgr);
        requestRecyclerView.setOnFocusChangeListener(this);
        usersRecyclerView.setOnFocusChangeListener(this::onFocusChange);
        requestRecyclerView.setOnKeyListener(this);
        // -1 is View.NO_ID, so Down has no fixed target until updateUi finds accepted users.
        requestRecyclerView.setNextFocusDownId(-1);
        usersRecyclerView.setAdapter(usersAdapter);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        // ROW_REVERSE with WRAP places users from the right edge leftward and starts a new row
        // when one fills.
        layoutManager.setFlexDirection(FlexDirection.ROW_REVERSE);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        usersRecyclerView.setLayoutManager(layoutManager);
        bindToService();

        // The receiver reacts to exactly these five actions, and each one triggers a full
        // updateUi.
        IntentFilter filter = new IntentFilter();
        filter.addAction("newUserAcceptIntent");
        filter.addAction("UserRemovedIntent");
        filter.addAction("UserRejectIntent");
        filter.addAction("userProfileEditedIntent");
        filter.addAction("REGISTER_USER");
        if(getActivity() != null) {
            getActivity().registerReceiver(receiver ,filter);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding and unregistering undo what onCreateView set up, tying both to the view's
        // lifetime.
        if(getActivity() != null){
            getActivity().unbindService(this);
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onItemClick(UserObj user, int pos) {
        // The dialog calls back onUserAcceptClicked or onUserRejectClicked on this fragment.
        UserRequestDialog dialog = new UserRequestDialog(getContext(), user, this);
        dialog.show();
    }

    @Override
    public void onUserAcceptClicked(UserObj user) {
        // The lists are not redrawn here. They change only in updateUi, which runs on service
        // connection or on one of the user broadcasts.
        user.accept(null);
    }

    @Override
    public void onUserRejectClicked(UserObj user) {
        user.reject(null);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any exception from updateUi is printed and dropped, including one raised while
            // coreService is still unset before the service connects.
            if(action.equals("newUserAcceptIntent") || action.equals("UserRejectIntent") || action.equals("userProfileEditedIntent") || action.equals("UserRemovedIntent") || action.equals("REGISTER_USER")) {
                try {
                    updateUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void bindToService() {
        Intent intent = new Intent(getActivity(), SmartHomeCoreService.class);
        if(getActivity() != null) {
            // BIND_AUTO_CREATE creates the service if needed, and onServiceConnected then receives
            // its binder.
            getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try{
            // A binder of any other type throws ClassCastException, which the catch below prints.
            SmartHomeCoreService.LocalBinder localBinder = (SmartHomeCoreService.LocalBinder) iBinder;
            coreService = localBinder.getService();
            updateUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs coreService from onServiceConnected and the views from onCreateView. Requests come
     * from getSuspendUsers, and members come from getAcceptedUsersList.
     */
    private void updateUi() {
        userRequestsAdapter.setDataList(coreService.getUserManager().getSuspendUsers());
        usersAdapter.setDataList(coreService.getUserManager().getAcceptedUsersList());
        if(userRequestsAdapter.isEmpty()) {
            noRequest.setVisibility(View.VISIBLE);
            requestRecyclerView.setVisibility(View.GONE);
        } else {
            noRequest.setVisibility(View.GONE);
            requestRecyclerView.setVisibility(View.VISIBLE);
        }
        // Down from the requests list points at the users list only when it has entries. Otherwise
        // the earlier target stays.
        if(!usersAdapter.isEmpty()) {
            requestRecyclerView.setNextFocusDownId(usersRecyclerView.getId());
        }
        if(usersAdapter.isEmpty()) {
            noUser.setVisibility(View.VISIBLE);
            usersRecyclerView.setVisibility(View.GONE);
        } else {
            noUser.setVisibility(View.GONE);
            usersRecyclerView.setVisibility(View.VISIBLE);
        }
        // Brings position 0, at the right end of the reversed row, back into view after every
        // reload.
        requestsLayoutMgr.scrollToPosition(0);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the requests list reacts here. The users list shares this listener but matches no
        // branch.
        if(v.getId() == R.id.requestsList) {
            if(hasFocus) {
                requestsLayoutMgr.scrollToPosition(0);
                scrollView.smoothScrollTo(0, 0);
                // getChildAt counts attached child views, not adapter positions. Focus moves to
                // the first attached card, and with none attached the list keeps focus.
                if(requestsLayoutMgr.getChildCount() >0) {
                    requestsLayoutMgr.getChildAt(0).requestFocus();
                }
            }
        }
    }

    @Override
    public void onUserClick(UserObj user, int pos) {
        // The detail screen receives only the user's id, under the "userId" extra.
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        intent.putExtra("userId", user.getId());
        getActivity().startActivity(intent);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every path returns false, so key handling always continues as normal.
        if(v.getId() == R.id.requestsLayout) {
            if(keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                if(usersAdapter.isEmpty()) {

                    Log.d(TAG, "onKey: ");
                }
            }
        }
        return false;
    }

    /**
     * Not a fragment callback, so its caller decides when it runs. It returns true when it has
     * moved focus itself, and false to leave the key to default handling. A focused view tagged
     * "menu-id:4" is handled apart from the rest for Down and Up.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(getActivity() == null) {return false;}
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down from that menu entry goes to the settings entry. Otherwise, with no accepted
            // users, focus goes to the requests list.
            View currentFocus = getActivity().getCurrentFocus();
            if(currentFocus != null && currentFocus.getTag() != null && currentFocus.getTag().toString().equals("menu-id:4")) {
                FocusManager.MenuSettingViewId.requestFocus();
                return true;
            } else {
                if(usersAdapter.isEmpty()) {
                    requestRecyclerView.requestFocus();
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up from that menu entry goes to the report entry. Otherwise, with no requests, focus
            // goes to the users list.
            View currentFocus = getActivity().getCurrentFocus();
            if(currentFocus != null && currentFocus.getTag() != null && currentFocus.getTag().toString().equals("menu-id:4")) {
                FocusManager.MenuReportViewId.requestFocus();
                return true;

            } else {
                if(userRequestsAdapter.isEmpty()) {
                    usersRecyclerView.requestFocus();
                    return true;
                }
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            View currentFocus = getActivity().getCurrentFocus();
            // Checks where Right would go next. If that is a menu entry, focus goes to the
            // user-manager entry instead. Nothing is done when no view currently has focus.
            currentFocus = currentFocus != null ? currentFocus.focusSearch(View.FOCUS_RIGHT) : null;
            if(currentFocus != null && currentFocus.getTag() != null){
                if(currentFocus.getTag().toString().contains("menu-id:")) {
                    currentFocus.clearFocus();
                    FocusManager.MenuUserManagerViewId.requestFocus();
                    return true;
                }
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // With both lists empty, Left sends focus back to the user-manager menu entry. The view
            // to the left, if any, loses its focus first.
            if(userRequestsAdapter.isEmpty() && usersAdapter.isEmpty()) {
                View currentFocus = getActivity().getCurrentFocus();
                View leftView = currentFocus != null ? currentFocus.focusSearch(View.FOCUS_LEFT) : null;
                if(leftView != null) {
                    leftView.clearFocus();
                }
                FocusManager.MenuUserManagerViewId.requestFocus();
                return true;
            }
        }
        return false;
    }
}
