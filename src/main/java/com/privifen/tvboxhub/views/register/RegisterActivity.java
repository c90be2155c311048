/*
 * Runs registration as a wizard of four fragments in one frame, each reporting back through its
 * listener interface so that this activity picks the next step. The phone-number step leads to
 * verification, which goes on to the name step or back to the phone number. The name step stores
 * the hub name and avatar, and the map step sends them with the chosen place to the registry
 * server. A successful reply is saved to ProfileManager before the home page opens.
 */
package com.privifen.tvboxhub.views.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests.SendInformationRequest;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.response.SendInformationResponse;
import com.privifen.tvboxhub.communication.serverCommunication.rest.interfaces.RegisterInterface;
import com.privifen.tvboxhub.core.SmartHomeConstant;
import com.privifen.tvboxhub.core.register.RegisterController;
import com.privifen.tvboxhub.sharedMem.ProfileManager;
import com.privifen.tvboxhub.views.homePage.HomePageActivity;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Hosts the registration wizard: phone number, SMS code, hub name and avatar, then the hub's place
 * on the map. The chosen place completes the registration with /complete and opens the home page.
 */
public class RegisterActivity extends FragmentActivity implements
        RegisterPhoneNumberFragment.PhoneNumberFragmentListener,
        RegisterVerificationFragment.VerifyFragmentListener,
        RegisterNameFragment.NameFragmentListener,
        RegisterMapFragment.MapFragmentListener {

    /**
     * Registration state shared across the steps; it supplies the temporary id and the phone
     * number for the final request.
     */
    RegisterController registerController;
    /**
     * The four steps are built once in onCreate and reused, so returning to the phone-number step
     * shows the same fragment instance again.
     */
    RegisterPhoneNumberFragment phoneNumberFragment;
    RegisterVerificationFragment verificationFragment;
    RegisterNameFragment nameFragment;
    RegisterMapFragment mapFragment;
    /**
     * Set by onHubInfoEntered and read when the location arrives, so the name step has to complete
     * before the map step sends anything.
     */
    String hubName;
    Integer avatarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        registerController = RegisterController.getInstance(this);

        phoneNumberFragment = new RegisterPhoneNumberFragment();
        phoneNumberFragment.setListener(this);
        verificationFragment = new RegisterVerificationFragment();
        verificationFragment.setListener(this);
        nameFragment = new RegisterNameFragment();
        nameFragment.setListener(this);
        mapFragment = new RegisterMapFragment();
        mapFragment.setListener(this);

        showFragment(phoneNumberFragment);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replace without addToBackStack: each step takes over the frame outright, and Back does
        // not walk back through the steps.
        fragmentTransaction.replace(R.id.register_content_frame_layout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onRegisterPhoneNumberSuccessful() {
        showFragment(verificationFragment);
    }

    @Override
    public void onChangePhoneNumber() {
        showFragment(phoneNumberFragment);
    }

    @Override
    public void onVerifyCompleted() {
        showFragment(nameFragment);
    }

    /**
     * An expired registration id, like too many verification requests below, starts the wizard
     * again from the phone number.
     */
    @Override
    public void onRegistrationIdExpired() {
        showFragment(phoneNumberFragment);
    }

    @Override
    public void onManyVerificationRequested() {
        showFragment(phoneNumberFragment);
    }

    @Override
    public void onHubInfoEntered(String name, Integer avatarId) {
        this.hubName = name;
        this.avatarId = avatarId;
        // The controller gets the name now; the fields keep it for the request built in
        // onLocationSelected.
        registerController.setGatewayName(name);
        showFragment(mapFragment);
    }

    @Override
    public void onLocationSelected(LatLng position) {
        // A new RestAdapter is built for each location choice. The endpoint comes from the
        // hub.registry.url system property when it is set, or a fixed default otherwise, and every
        // request is sent as JSON with logging off.
        RestAdapter restAdapter =
                new RestAdapter.Builder()
                        .setClient(new OkClient())
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .setEndpoint(System.getProperty("hub.registry.url", "https://production.registry.example/gateway/external/register"))
                        .setRequestInterceptor(requestFacade -> requestFacade.addHeader("Content-Type", "application/json"))
                        .build();
        final RegisterInterface iRegister = restAdapter.create(RegisterInterface.class);

        // The request pairs the controller's temporary id with the name and avatar from the name
        // step and the marker's latitude and longitude.
        SendInformationRequest request = new SendInformationRequest(registerController.getTempId(),
                hubName, avatarId, position.latitude, position.longitude);
        iRegister.sendInformation(request, new Callback<SendInformationResponse>() {
            @Override
            public void success(SendInformationResponse sendInformationResponse, Response response) {
                // Only the REST_RESPONSE_OK status counts as success. Any other status, like a
                // transport failure, shows a retry toast and leaves the map on screen so the place
                // can be chosen again.
                if (response.getStatus() == SmartHomeConstant.REST_RESPONSE_OK) {
                    ProfileManager profileManager = ProfileManager.getInstance(RegisterActivity.this);
                    profileManager.setAuthToken(sendInformationResponse.getAuth_token());
                    profileManager.setPhoneNumber(registerController.getPhoneNumber());
                    profileManager.setFamilyName(hubName);
                    profileManager.setAvatarId(avatarId);
                    // The registered flag is written last, after the token, phone number, name and
                    // avatar.
                    profileManager.setRegistered(true);
                    registerController.registerFinished(RegisterActivity.this);
                    startActivity(new Intent(RegisterActivity.this, HomePageActivity.class));
                    // Finishing removes the wizard from the task, so Back on the home page does
                    // not return to registration.
                    finish();
                } else {
                    Toast.makeText(RegisterActivity.this, getString(R.string.server_connection_failed_retry), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(RegisterActivity.this, getString(R.string.server_connection_failed_retry), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The map moves its marker and zooms by remote keys, which reach it only from here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mapFragment.isVisible()) {
            // A key-down that the map handles is consumed here and reaches no view; key-ups go to
            // the map and still continue through normal dispatch.
            if (event.getAction() == KeyEvent.ACTION_DOWN && mapFragment.onKeyDown(event.getKeyCode()))
                return true;
            if (event.getAction() == KeyEvent.ACTION_UP)
                mapFragment.onKeyUp(event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The map asks for the location permission through this activity, so the answer is passed on
     * to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The map may not be attached when a result arrives, so the result is forwarded only while
        // it is added.
        if (mapFragment.isAdded())
            mapFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
