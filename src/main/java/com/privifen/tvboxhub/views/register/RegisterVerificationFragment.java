/*
 * Second registration screen: it shows where the code was sent, collects a five-character SMS code
 * in five single-character boxes and verifies it with the registry server. The boxes pass focus
 * forward as each is filled, and smsReceived writes into them the codes the SMS receiver reports
 * through RegisterController. The verify button runs checkCode and then sendVerification, which on
 * an OK reply calls checkModelBrand; only an OK brand check tells the host that verification is
 * complete. Every request uses the temporary id the phone-number step stored in the shared
 * controller. The host must call setListener before any click or error path reaches the listener.
 */
package com.privifen.tvboxhub.views.register;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontEditText;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests.BrandCheckRequest;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests.ResendSmsRequest;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests.VerifyRequest;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.response.VerifyResponse;
import com.privifen.tvboxhub.communication.serverCommunication.rest.interfaces.RegisterInterface;
import com.privifen.tvboxhub.core.SmartHomeConstant;
import com.privifen.tvboxhub.core.register.BrandsResponse;
import com.privifen.tvboxhub.core.register.RegisterController;
import com.privifen.tvboxhub.sharedMem.LanguageManager;
import com.privifen.tvboxhub.utility.HubDeviceInfo;
import com.privifen.tvboxhub.utility.Utilities;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class RegisterVerificationFragment extends Fragment implements View.OnClickListener,
        RegisterController.RegisterControllerListener {
    FontEditText codeEt1;
    FontEditText codeEt2;
    FontEditText codeEt3;
    FontEditText codeEt4;
    FontEditText codeEt5;
    FontButton resendCodeBtn;
    FontButton verifyBtn;
    FontTextView descriptionTv;
    FontTextView changePhoneNumberTv;
    /**
     * Host callbacks for changing the number, completion, expiry and too many attempts; it is
     * called without a null check, so it must be set before the view is used.
     */
    private VerifyFragmentListener listener;
    RegisterController mRegisterController;
    private static final String TAG = "RegVerificationFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_verification, container, false);

        // This is the same singleton the phone-number step filled, so the phone number and
        // temporary id set there are read here.
        mRegisterController = RegisterController.getInstance(getActivity());
        codeEt1 = view.findViewById(R.id.verification_code_1);
        codeEt2 = view.findViewById(R.id.verification_code_2);
        codeEt3 = view.findViewById(R.id.verification_code_3);
        codeEt4 = view.findViewById(R.id.verification_code_4);
        codeEt5 = view.findViewById(R.id.verification_code_5);

        descriptionTv = view.findViewById(R.id.verification_description_tv);
        changePhoneNumberTv = view.findViewById(R.id.change_phone_number_tv);
        verifyBtn = view.findViewById(R.id.verify_btn);
        resendCodeBtn = view.findViewById(R.id.resend_code_btn);

        verifyBtn.setOnClickListener(this);
        resendCodeBtn.setOnClickListener(this);
        changePhoneNumberTv.setOnClickListener(this);

        LanguageManager lm = LanguageManager.getInstance(getActivity());

        String phoneNumber = mRegisterController.getPhoneNumber();
        String body = "";

        // Persian text is right-to-left, so the number groups are appended in reverse order
        if (lm.getCurrentLanguage() == LanguageManager.LANGUAGE.LANGUAGE_FA) {
            // With '+981234567890' (13 characters) the groups appended are '7890', '456', '123'
            // and then '98' followed by '+', each passed through Utilities.convertNumberToPersian;
            // the number needs at least ten characters or substring throws.
            body += "کد تایید به شماره ";
            body += Utilities.convertNumberToPersian(phoneNumber.substring(phoneNumber.length() - 4)) + " ";
            body += Utilities.convertNumberToPersian(phoneNumber.substring(phoneNumber.length() - 7, phoneNumber.length() - 4)) + " ";
            body += Utilities.convertNumberToPersian(phoneNumber.substring(phoneNumber.length() - 10, phoneNumber.length() - 7)) + " ";
            body += Utilities.convertNumberToPersian(phoneNumber.substring(1, 3)) + "+";
            body += " ارسال شده است.";
        } else if (lm.getCurrentLanguage() == LanguageManager.LANGUAGE.LANGUAGE_EN) {
            body = "Enter the code that you received on "
                    + mRegisterController.getPhoneNumber() + ".";
        }

        descriptionTv.setText(body);

        // The link shows its focused string while it has focus and its normal string otherwise.
        changePhoneNumberTv.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                changePhoneNumberTv.setText(getString(R.string.change_phone_number_focus));
            else
                changePhoneNumberTv.setText(getString(R.string.change_phone_number_normal));
        });

        // Focus arriving at verify, whether from the last box, the Done action or a filled SMS
        // code, hides the keyboard.
        verifyBtn.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                closeKeyboard();
        });

        // Each box hands focus to the next once it holds exactly one character, so typing five
        // characters walks through the boxes; emptying a box does not move focus back.
        codeEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (codeEt1.getText() != null)
                    if (codeEt1.getText().toString().length() == 1)
                        codeEt2.requestFocus();
            }
        });
        codeEt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (codeEt2.getText() != null)
                    if (codeEt2.getText().toString().length() == 1)
                        codeEt3.requestFocus();
            }
        });
        codeEt3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (codeEt3.getText() != null)
                    if (codeEt3.getText().toString().length() == 1)
                        codeEt4.requestFocus();
            }
        });
        codeEt4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (codeEt4.getText() != null)
                    if (codeEt4.getText().toString().length() == 1)
                        codeEt5.requestFocus();
            }
        });
        codeEt5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last box hands focus to verify instead of another box.
                if (codeEt5.getText() != null)
                    if (codeEt5.getText().toString().length() == 1)
                        verifyBtn.requestFocus();
            }
        });

        // Done on the last box moves focus to verify and hides the keyboard; returning false lets
        // the default action handling still run.
        codeEt5.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    verifyBtn.requestFocus();
                    closeKeyboard();
                }

                return false;
            }
        });

        // The codes the SMS receiver reads fill the boxes; one may have come before this screen,
        // while the phone-number step still waited.
        mRegisterController.registerListener(this);
        // Registering before reading the stored code means a code arriving later comes through
        // smsReceived, and one that came earlier is applied here at once.
        if (mRegisterController.getMessageCode() != null)
            smsReceived(mRegisterController.getMessageCode());

        return view;

    }

    private void closeKeyboard() {
        Log.d(TAG, "closeKeyboard: ");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This hides the keyboard through the verify button's window token, instead of toggling
        // it.
        imm.hideSoftInputFromWindow(verifyBtn.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_phone_number_tv: {
                // The boxes are cleared first so that coming back to this screen does not show the
                // old code.
                clearCode();
                listener.onChangePhoneNumber();
                break;
            }
            case R.id.resend_code_btn: {
                resendVerificationCode();
                break;
            }
            case R.id.verify_btn: {
                // checkCode only tests that every box is non-empty; an incomplete code sends
                // nothing and shows nothing.
                if (checkCode()) {
                    sendVerification();
                }
                break;
            }
        }
    }

    private void sendVerification() {
        // Like the other requests, this uses a fresh adapter with the hub.registry.url property or
        // the fallback endpoint and a JSON Content-Type, but this one logs at BASIC level.
        RestAdapter restAdapter =
                new RestAdapter.Builder()
                        .setClient(new OkClient())
                        .setLogLevel(RestAdapter.LogLevel.BASIC)
                        .setEndpoint(System.getProperty("hub.registry.url", "https://production.registry.example/gateway/external/register"))
                        .setRequestInterceptor(new RequestInterceptor() {
                            @Override
                            public void intercept(RequestFacade requestFacade) {
                                requestFacade.addHeader("Content-Type", "application/json");
                            }
                        })
                        .build();
        final RegisterInterface iR = restAdapter.create(RegisterInterface.class);

        VerifyRequest verifyRequest = new VerifyRequest();
        verifyRequest.setTemp_id(mRegisterController.getTempId());
        // The token is the boxes joined in order, e.g. '1','2','3','4','5' gives '12345'.
        verifyRequest.setSms_token(codeEt1.getText().toString()
                + codeEt2.getText().toString()
                + codeEt3.getText().toString()
                + codeEt4.getText().toString()
                + codeEt5.getText().toString());

        verifyBtn.setText(getString(R.string.sending_code));
        iR.verifyPhoneNumber(verifyRequest, new Callback<VerifyResponse>() {
            @Override
            public void success(VerifyResponse verifyResponse, Response httpResponse) {
                // A reply that arrives after the user left the screen is dropped.
                if (!isAdded()) return;
                Log.d(TAG, "success: " + httpResponse.getStatus());
                // An OK status moves on to the device check, which sets its own button text; any
                // other successful status just restores the verify label.
                if (httpResponse.getStatus() == SmartHomeConstant.REST_RESPONSE_OK) {
                    checkModelBrand();
                } else {
                    verifyBtn.setText(getString(R.string.verify_btn_str));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
                // A network error has no response, so the status falls to 0 and only the generic
                // retry message appears.
                Response errorResponse = error != null ? error.getResponse() : null;
                if (errorResponse != null) {
                    Log.d(TAG, "failure: " + errorResponse.getStatus());
                }
                int status = errorResponse != null ? errorResponse.getStatus() : 0;
                // A wrong code empties the boxes so it can be entered afresh.
                if (status == SmartHomeConstant.SMS_OR_HASH_INCORRECT) {
                    clearCode();
                    Toast.makeText(getActivity(), getString(R.string.sms_incorrect), Toast.LENGTH_LONG).show();
                } else if (status == SmartHomeConstant.REST_VERIFY_MEET_LIMIT_REQUEST) {
                    mRegisterController.resetProcedure();
                    Toast.makeText(getActivity(), getString(R.string.limit_try_error), Toast.LENGTH_LONG).show();
                    listener.onManyVerificationRequested();
                } else
                    Toast.makeText(getActivity(), getString(R.string.server_connection_failed_retry), Toast.LENGTH_SHORT).show();
                // This runs after every branch, so each failure ends with the verify label on the
                // button.
                verifyBtn.setText(getString(R.string.verify_btn_str));
            }
        });
    }

    /**
     * This second request follows a verified code and reports the device manufacturer and model
     * along with the temporary id.
     */
    private void checkModelBrand() {
        verifyBtn.setText(getString(R.string.device_model_checking));

        RestAdapter restAdapter =
                new RestAdapter.Builder()
                        .setClient(new OkClient())
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .setEndpoint(System.getProperty("hub.registry.url", "https://production.registry.example/gateway/external/register"))
                        .setRequestInterceptor(requestFacade -> requestFacade.addHeader("Content-Type", "application/json"))
                        .build();
        final RegisterInterface iR = restAdapter.create(RegisterInterface.class);

        iR.checkBrandModel(new BrandCheckRequest(HubDeviceInfo.mobileManufacture,
                        HubDeviceInfo.mobileModel, mRegisterController.getTempId()), new Callback<BrandsResponse>() {
                    @Override
                    public void success(BrandsResponse model, Response response) {
                        if (!isAdded()) return;
                        // Only an OK status completes verification; other statuses leave the
                        // screen unchanged.
                        if (response.getStatus() == SmartHomeConstant.REST_RESPONSE_OK) {
                            listener.onVerifyCompleted();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isAdded()) return;
                        // A 403 is read as an unsupported device; the duration 1 is the value of
                        // Toast.LENGTH_LONG. Other failures show nothing.
                        if (error.getResponse() != null && error.getResponse().getStatus() == 403) {
                            Toast.makeText(getActivity(), getString(R.string.device_not_supported), 1).show();
                        }
                    }
                }
        );
    }

    private boolean checkCode() {
        // Short-circuit order means a null or empty earlier box stops the check before later boxes
        // are read.
        return codeEt1.getText() != null && codeEt1.getText().length() != 0 &&
                codeEt2.getText() != null && codeEt2.getText().length() != 0 &&
                codeEt3.getText() != null && codeEt3.getText().length() != 0 &&
                codeEt4.getText() != null && codeEt4.getText().length() != 0 &&
                codeEt5.getText() != null && codeEt5.getText().length() != 0;
    }

    public void setListener(VerifyFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the server to send the SMS again for the stored temporary id; a success needs no
     * action, so its callback is empty.
     */
    private void resendVerificationCode() {
        RestAdapter restAdapter =
                new RestAdapter.Builder()
                        .setClient(new OkClient())
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .setEndpoint(System.getProperty("hub.registry.url", "https://production.registry.example/gateway/external/register"))
                        .setRequestInterceptor(requestFacade -> requestFacade.addHeader("Content-Type", "application/json"))
                        .build();

        final RegisterInterface iR = restAdapter.create(RegisterInterface.class);
        ResendSmsRequest resendSmsRequest = new ResendSmsRequest();
        resendSmsRequest.setTemp_id(mRegisterController.getTempId());

        iR.resendSms(resendSmsRequest, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
                // This generic message appears for every failure. A 429, or a 404 for a registration
                // id the server no longer knows, adds a second message and restarts the flow.
                Toast.makeText(getActivity(), getString(R.string.server_connection_failed_retry), Toast.LENGTH_SHORT).show();
                // No response, as on a network error, gives status 0, which leaves only the
                // generic message.
                int status = error.getResponse() != null ? error.getResponse().getStatus() : 0;
                if (status == SmartHomeConstant.REST_VERIFY_MEET_LIMIT_REQUEST) {
                    Toast.makeText(getActivity(), getString(R.string.limit_try_error), Toast.LENGTH_SHORT).show();
                    mRegisterController.resetProcedure();
                    listener.onManyVerificationRequested();
                } else if (status == 404) {
                    Toast.makeText(getActivity(), getString(R.string.expire_registration_id), Toast.LENGTH_SHORT).show();
                    mRegisterController.resetProcedure();
                    listener.onRegistrationIdExpired();
                }
            }
        });
    }

    /**
     * Fills the five boxes with the code the SMS receiver read; the last one hands focus to verify.
     */
    @Override
    public void smsReceived(String messageCode) {
        // The code needs at least five characters or substring throws; anything beyond the fifth
        // is ignored.
        codeEt1.setText(messageCode.substring(0, 1));
        codeEt2.setText(messageCode.substring(1, 2));
        codeEt3.setText(messageCode.substring(2, 3));
        codeEt4.setText(messageCode.substring(3, 4));
        codeEt5.setText(messageCode.substring(4, 5));
    }

    public void clearCode() {
        // Guards calls made before onCreateView has bound the boxes; codeEt5 is assigned last of
        // the five, so once it is set all of them are. Emptying a box leaves its length at 0, so
        // no watcher moves focus.
        if (codeEt5 == null)
            return;
        codeEt1.setText("");
        codeEt2.setText("");
        codeEt3.setText("");
        codeEt4.setText("");
        codeEt5.setText("");
    }

    /**
     * The host's four events: change number, verification done, registration id expired (a 404 on
     * resend) and too many attempts (the limit status on verify or resend).
     */
    public interface VerifyFragmentListener {
        void onChangePhoneNumber();

        void onVerifyCompleted();

        void onRegistrationIdExpired();

        void onManyVerificationRequested();
    }
}
