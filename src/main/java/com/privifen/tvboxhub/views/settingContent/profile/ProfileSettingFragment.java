/*
 * Shows the home profile screen: a readable phone number, an editable home name and an avatar
 * image, with buttons to edit the name and to open the avatar picker. The view binds to
 * SmartHomeCoreService when it is created and unbinds when it is destroyed. The name and avatar
 * are filled from the service's profile manager when the connection arrives, and again on each
 * resume while connected. The edit button toggles one editing flag: the first press makes the name
 * field editable, and the second sends the typed name to the service and returns to view mode.
 */
package com.privifen.tvboxhub.views.settingContent.profile;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontEditText;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.service.SmartHomeCoreService;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.utility.Utilities;
import com.privifen.tvboxhub.views.settingContent.BasicSettingFragment;
import com.privifen.tvboxhub.views.settingContent.SettingContentActivity;

import java.util.Objects;

@SuppressWarnings("ConstantConditions")
public class ProfileSettingFragment extends BasicSettingFragment implements View.OnClickListener, ServiceConnection {
    FontButton editNameBtn, changeIconBtn;
    FontTextView gatewayIdTv;
    FontEditText nameEt;
    ImageView gatewayIv;
    /**
     * True between the press that opens the name for editing and the press that saves it; only
     * onClick reads it and only setNameEditing writes it.
     */
    boolean nameEdititing = false;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so callers check
     * it or have just set it before touching the service.
     */
    private SmartHomeCoreService coreService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile_setting, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        editNameBtn = view.findViewById(R.id.edit_name_btn);
        gatewayIdTv = view.findViewById(R.id.gateway_id_tv);
        changeIconBtn = view.findViewById(R.id.change_avatar_btn);
        nameEt = view.findViewById(R.id.home_name_et);
        gatewayIv = view.findViewById(R.id.gateway_avatar_iv);
        editNameBtn.setOnClickListener(this);
        changeIconBtn.setOnClickListener(this);


        // The stored number is first made readable, and its digits are then converted only when
        // Persian is the active language; other languages keep the readable form as is.
        String phoneNumber = Utilities.convertToReadablePhoneNumber(ProfileManager.getInstance(getActivity()).getPhoneNumber());
        if (LanguageManager.getInstance(getActivity()).getCurrentLanguage() == LanguageManager.LANGUAGE.LANGUAGE_FA) {
            phoneNumber = Utilities.convertNumberToPersian(phoneNumber);
        }
        gatewayIdTv.setText(phoneNumber);
        nameEt.setOnFocusChangeListener((v, hasFocus) -> {
        });

        nameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard moves focus to the edit button and hides the keyboard, and
                // returning true consumes the action; any other action returns false so the
                // default handling runs. Editing mode stays on, so the name is still saved only by
                // pressing the button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editNameBtn.requestFocus();
                    closeKeyboard();
                    return true;
                }
                return false;
            }
        });


        // Binding is asynchronous, so the name and avatar are filled in onServiceConnected rather
        // than here.
        bindToService();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the bind made in onCreateView, so each view that is created binds once and each
        // view that is destroyed unbinds once.
        Objects.requireNonNull(getActivity()).unbindService(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the service is not bound yet, onServiceConnected fills the UI instead; this check
        // keeps updateUi from using a null service.
        if(coreService != null){
            updateUi();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTAG("ProfileSettingFragment");
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_name_btn:
                // Second press: save. Focus moves to the button before the field loses
                // focusability, and the name is sent only when the service is bound; otherwise the
                // text stays only in the field.
                if (nameEdititing) {
                    editNameBtn.requestFocus();
                    nameEt.setFocusable(false);
                    setNameEditing(false);
                    if(coreService != null){
                        coreService.changeProfileName(Objects.requireNonNull(nameEt.getText()).toString());
                    }
                } else {
                    // First press: the field becomes focusable and takes focus so it can be typed
                    // into.
                    nameEt.setFocusable(true);
                    nameEt.requestFocus();
                    setNameEditing(true);
                }
                break;
            // Opening the avatar picker is left to the host activity, which must be a
            // SettingContentActivity for the cast below to succeed.
            case R.id.change_avatar_btn:
                ((SettingContentActivity)getActivity()).showChangeAvatarFragment();
                break;
        }

    }

    private void setNameEditing(boolean editing) {
        // The flag, the button label and the button icon change together, so the button shows the
        // action its next press will perform: save while editing, edit otherwise.
        nameEdititing = editing;
        if (editing) {
            editNameBtn.setText(getString(R.string.save));
            editNameBtn.setCompoundDrawablesWithIntrinsicBounds(getActivity().getDrawable(R.drawable.ic_save_selector), null, null, null);
        } else {
            editNameBtn.setText(getString(R.string.edit));
            editNameBtn.setCompoundDrawablesWithIntrinsicBounds(getActivity().getDrawable(R.drawable.ic_type_selector), null, null, null);

        }
    }

    private void bindToService() {
        Intent coreService = new Intent(getActivity(), SmartHomeCoreService.class);
        getActivity().bindService(coreService, this, Context.BIND_AUTO_CREATE);
    }

    private void updateUi(){
        // Needs a bound service. Only avatar ids 1 to 5 map to an image; any other id leaves the
        // current image unchanged.
        nameEt.setText(coreService.getProfileManager().getFamilyName());
        int avatarId = coreService.getProfileManager().getAvatarId();

        switch (avatarId){
            case 1:
                gatewayIv.setImageResource(R.drawable.ic_gateway_avatar_one);
                break;
            case 2:
                gatewayIv.setImageResource(R.drawable.ic_gateway_avatar_two);
                break;
            case 3 :
                gatewayIv.setImageResource(R.drawable.ic_gateway_avatar_three);
                break;
            case 4 :
                gatewayIv.setImageResource(R.drawable.ic_gateway_avatar_four);
                break;
            case 5 :
                gatewayIv.setImageResource(R.drawable.ic_gateway_avatar_five);
                break;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // The binder is cast to the service's local binder; if the cast or updateUi throws,
            // the trace is printed and the screen keeps its current contents.
            coreService = ((SmartHomeCoreService.LocalBinder)service).getService();
            updateUi();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the reference makes onResume and the save path skip service calls until a new
        // connection arrives.
        coreService = null;
    }
}
