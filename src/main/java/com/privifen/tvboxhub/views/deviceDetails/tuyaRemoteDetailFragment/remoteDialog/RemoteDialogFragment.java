/*
 * Shows one Tuya virtual remote as a dialog: a header with the remote's alias and an icon, a
 * control panel chosen by the remote's subtype and hosted as a child fragment, and close and
 * delete buttons. The remote arrives only through the one-argument constructor. Views are looked
 * up in onCreateView, then onViewCreated fills them and loads the panel. If the fragment was
 * created without a remote, onViewCreated dismisses it before any view is filled.
 */
package com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment.remoteDialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.devices.TuyaVirtualRemote;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment.remoteDialog.splitRemote.SplitRemoteFragment;
import com.privifen.tvboxhub.views.deviceDetails.tuyaRemoteDetailFragment.remoteDialog.tvRemote.TvRemoteFragment;

public class RemoteDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "RemoteDialogFragment";
    private TuyaVirtualRemote tuyaVirtualRemote;
    ImageView deviceIv;
    FontTextView nameTv;
    ImageButton deleteBtn;
    ImageButton closeBtn;

    private SmartHomeCoreService coreService;
    /**
     * Used by the framework when it recreates the dialog; the remote stays null then, so the
     * dialog closes itself in onViewCreated.
     */
    public RemoteDialogFragment() {
    }

    public RemoteDialogFragment(TuyaVirtualRemote tuyaVirtualRemote) {
        this.tuyaVirtualRemote = tuyaVirtualRemote;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style is set in onCreate because it must be in place before the dialog and its views are
        // built.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remote_dialog, null);
        nameTv = (FontTextView) view.findViewById(R.id.device_name_tv);
        deviceIv = (ImageView) view.findViewById(R.id.device_iv);
        closeBtn = (ImageButton) view.findViewById(R.id.close_btn);
        deleteBtn = (ImageButton) view.findViewById(R.id.delete_btn);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guards every later use of the remote, since setText, the subtype switch, both loaders
        // and the delete click all read it.
        if (tuyaVirtualRemote == null) {
            dismiss();
            return;
        }
        nameTv.setText(tuyaVirtualRemote.getAliasName());
        // Only the TV and AC subtypes get an icon and a panel; any other subtype keeps the
        // layout's default icon and an empty container.
        switch (tuyaVirtualRemote.getRemoteSubType()) {
            case TV:
                deviceIv.setImageResource(R.drawable.ic_remote_tv);
                loadTvRemoteFragment();
                break;
            case AC:
                deviceIv.setImageResource(R.drawable.ic_remote_split);
                loadSplitRemoteFragment();
                break;
            default:
                break;
        }

        closeBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }

    public void loadSplitRemoteFragment() {
        SplitRemoteFragment splitRemoteFragment = new SplitRemoteFragment();
        Bundle bundle = new Bundle();
        // The panel gets only the uuid under the key "deviceUuid", not the remote object, so its
        // arguments survive recreation of the child fragment.
        bundle.putString("deviceUuid", tuyaVirtualRemote.getUuid());
        splitRemoteFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace, not add, keeps at most one panel in remote_container even if a loader runs
        // twice.
        transaction.replace(R.id.remote_container, splitRemoteFragment).commit();
    }

    public void loadFanRemoteFragment() {

    }

    public void loadSoundBarRemoteFragment() {

    }

    public void loadProjectorRemoteFragment() {

    }

    public void loadTvRemoteFragment() {
        TvRemoteFragment tvRemoteFragment = new TvRemoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceUuid", tuyaVirtualRemote.getUuid());
        tvRemoteFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.remote_container, tvRemoteFragment).commit();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so they are told apart by id.
        if (v.getId() == closeBtn.getId()) {
            dismiss();
        } else if (v.getId() == deleteBtn.getId()) {
            Log.d(TAG, "onClick: ");
            // Delete asks the remote to remove itself, passing null as the argument, then closes
            // the dialog.
            tuyaVirtualRemote.removeDevice(null);
            dismiss();
        }
    }
}
