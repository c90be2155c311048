/*
 * Collects a phone number on the first registration screen and submits it to the registry server.
 * onCreateView asks for location and storage permissions and wires up the input field and the
 * button. onClick checks both permissions, connectivity and a minimum of ten digits before it
 * builds a request. The number, prefixed with +98, is stored in the shared RegisterController
 * singleton, and sendRegisterPhoneNumber posts it through Retrofit. Either reply waits behind a
 * two-second animated countdown; on an OK status the server's temporary id is saved in the
 * controller and the host listener moves the flow on, so setListener must be called before the
 * button can send anything.
 */
package com.privifen.tvboxhub.views.register;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.pinball83.maskededittext.MaskedEditText;
import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests.GatewayRegisterRequest;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.response.RegisterResponse;
import com.privifen.tvboxhub.communication.serverCommunication.rest.interfaces.RegisterInterface;
import com.privifen.tvboxhub.core.SmartHomeConstant;
import com.privifen.tvboxhub.core.register.RegisterController;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class RegisterPhoneNumberFragment extends Fragment implements View.OnClickListener {
    MaskedEditText phoneNumberEt;
    FontButton registerPhoneNumberBtn;
    FontTextView enterPhoneTv;
    /**
     * Host callback for a successful submission; while it is null, onClick sends nothing.
     */
    PhoneNumberFragmentListener listener;
    /**
     * The same singleton is read by the verification step, which takes the phone number and
     * temporary id stored here.
     */
    RegisterController registerController;
    /**
     * One request code covers both permissions; onClick checks the grants again instead of relying
     * on the request's result.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 4334;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_phone_number, container, false);

        // This runs on every view creation, and refusing does not close the screen; it only stops
        // the send in onClick.
        getPermissions();

        registerController = RegisterController.getInstance(getContext());
        phoneNumberEt = view.findViewById(R.id.register_phone_number_et);

        enterPhoneTv = view.findViewById(R.id.enter_phone_number_tv);
        registerPhoneNumberBtn = view.findViewById(R.id.register_phone_number_btn);

        // On the keyboard's Done action, focus moves to the button; returning false lets the
        // editor still run its default handling of the action.
        phoneNumberEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                registerPhoneNumberBtn.requestFocus();
                closeKeyboard();
            }

            return false;
        });

        registerPhoneNumberBtn.setOnClickListener(this);

        return view;
    }

    private void getPermissions() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing focus at start keeps the masked field from taking input focus as soon as the
        // screen appears.
        phoneNumberEt.clearFocus();
        closeKeyboard();
    }

    private void closeKeyboard() {
        // toggleSoftInput flips the keyboard's current state instead of forcing it hidden, so the
        // result depends on whether it was showing.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_phone_number_btn: {

                // Location is checked before storage; each missing permission stops the send with
                // its own message, and neither is requested again from here.
                if (!hasLocationPermission()) {
                    Toast.makeText(getActivity(), R.string.need_location_permission, Toast.LENGTH_LONG).show();
                    return;
                }

                if (!hasStoragePermission()) {
                    Toast.makeText(getActivity(), R.string.need_storage_permission_to_update, Toast.LENGTH_LONG).show();
                    return;
                }

                // A null text does nothing at all, and no message is shown.
                if (phoneNumberEt.getText() != null) {
                    if (isInternetAvailable()) {
                        // Spaces from the mask are removed before counting, e.g. '123 456 7890'
                        // becomes '1234567890', ten characters, which passes the check below;
                        // fewer than ten shows a prompt instead.
                        String phoneNumberString = phoneNumberEt.getText().toString().replace(" ", "");
                        if (phoneNumberString.length() < 10)
                            Toast.makeText(getActivity(), getString(R.string.enter_phone_number), Toast.LENGTH_SHORT).show();
                        else {

                            // Without a listener nothing is stored or sent.
                            if (listener != null) {
                                // The subsequence spans the whole string, so the result is '+98'
                                // followed by all the digits, e.g. '+981234567890'.
                                String prettyString = "+98" + phoneNumberString.subSequence(0, phoneNumberString.length());
                                registerController.setPhoneNumber(prettyString);

                                GatewayRegisterRequest registerRequest = new GatewayRegisterRequest(prettyString);
                                // The field stays disabled while the request is pending; the
                                // failure path enables it again.
                                phoneNumberEt.setEnabled(false);

                                sendRegisterPhoneNumber(registerRequest);
                            }
                        }
                    } else
                        Toast.makeText(getActivity(), getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private boolean hasStoragePermission() {
        return hasPermissionGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean hasPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(requireActivity().getApplicationContext(),
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasLocationPermission() {
        return hasPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void sendRegisterPhoneNumber(GatewayRegisterRequest registerRequest) {

        // Disabling the button blocks a second request while this one is pending.
        registerPhoneNumberBtn.setEnabled(false);
        registerPhoneNumberBtn.setText(getString(R.string.please_wait));

        // A new adapter is built on each call; the endpoint comes from the hub.registry.url system
        // property, with the built-in address as the fallback, and every request carries a JSON
        // Content-Type header.
        RestAdapter restAdapter =
                new RestAdapter.Builder()
                        .setClient(new OkClient())
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .setEndpoint(System.getProperty("hub.registry.url", "https://production.registry.example/gateway/external/register"))
                        .setRequestInterceptor(requestFacade -> requestFacade.addHeader("Content-Type", "application/json"))
                        .build();

        final RegisterInterface iRegister = restAdapter.create(RegisterInterface.class);

        // Retrofit runs these callbacks on the Android main thread, which is why they can start
        // timers and touch views directly.
        iRegister.newPhoneNumber(registerRequest, new Callback<RegisterResponse>() {
            @Override
            public void success(final RegisterResponse registerResponse, final Response httpResponse) {
                // Animate the button text for a short while before handling the result
                new CountDownTimer(2000, 100) {
                    public void onTick(long millisUntilFinished) {
                        // A fragment the user has left has no strings or views to update.
                        if (!isAdded()) return;
                        // Ticks come every 100 ms, but the phase changes every 250 ms and cycles
                        // through four suffixes; with 1900 ms left, 1900/250 = 7 and 7 % 4 = 3,
                        // which gives ' ...'.
                        int u = (int) ((millisUntilFinished / 250) % 4);
                        String myStr = getString(R.string.please_wait);
                        if (u == 0) myStr += " ";
                        else if (u == 1) myStr += " .";
                        else if (u == 2) myStr += " ..";
                        else if (u == 3) myStr += " ...";
                        registerPhoneNumberBtn.setText(myStr);
                    }

                    public void onFinish() {
                        if (!isAdded()) return;
                        // Only an OK status stores the temporary id and advances; any other status
                        // shows a retry message and restores the button's label.
                        if (httpResponse.getStatus() == SmartHomeConstant.REST_RESPONSE_OK) {
                            registerController.setTempId(registerResponse.getTemp_id());
                            listener.onRegisterPhoneNumberSuccessful();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.server_connection_failed_retry), Toast.LENGTH_SHORT).show();
                            registerPhoneNumberBtn.setText(getString(R.string.send_verification_code));
                        }

                    }
                }.start();
            }

            @Override
            public void failure(RetrofitError error) {
                new CountDownTimer(2000, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isAdded()) return;
                        String myStr = getString(R.string.send_verification_code);
                        // There are three phases here; with 1900 ms left, 7 % 3 = 1 appends ' ..'
                        // to the send-code label.
                        int u = (int) ((millisUntilFinished / 250) % 3);
                        if (u == 0) myStr += " .";
                        else if (u == 1) myStr += " ..";
                        else if (u == 2) myStr += " ...";
                        registerPhoneNumberBtn.setText(myStr);
                    }

                    public void onFinish() {
                        if (!isAdded()) return;
                        // After the countdown, the field and the button are enabled again so the
                        // user can retry.
                        Toast.makeText(getActivity(), getString(R.string.server_connection_failed_retry), Toast.LENGTH_SHORT).show();
                        phoneNumberEt.setEnabled(true);
                        registerPhoneNumberBtn.setText(getString(R.string.send_verification_code));
                        registerPhoneNumberBtn.setEnabled(true);

                    }
                }.start();

            }
        });
    }

    /**
     * A missing active network counts as offline; a connection still being set up counts as
     * available.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Must be set before onClick can submit a number.
     */
    public void setListener(PhoneNumberFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * The host implements this to open the next registration step once the server has accepted the
     * number.
     */
    interface PhoneNumberFragmentListener {
        void onRegisterPhoneNumberSuccessful();
    }

}
