/*
 * Retrofit 1 REST definition of the registration flow. Every call is a POST whose @Body object is
 * serialized by the adapter's converter. Each method returns void and hands its result to a
 * Callback, so calls run asynchronously and report either success or failure. The temporary id
 * returned by newPhoneNumber is the value the later request objects carry.
 */
package com.privifen.tvboxhub.communication.serverCommunication.rest.interfaces;

import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests.BrandCheckRequest;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests.GatewayRegisterRequest;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests.ImeiCheckRequest;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests.ResendSmsRequest;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests.SendInformationRequest;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests.VerifyRequest;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.response.ImeiCheckResponse;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.response.RegisterResponse;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.response.SendInformationResponse;
import com.privifen.tvboxhub.communication.serverCommunication.rest.dto.response.VerifyResponse;
import com.privifen.tvboxhub.core.register.BrandsResponse;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Paths start with a slash and are resolved against the adapter's base URL.
 */
public interface RegisterInterface {
    /**
     * The RegisterResponse delivered on success supplies the temporary id used by the later
     * requests.
     */
    @POST("/new_phone_number")
    void newPhoneNumber(@Body GatewayRegisterRequest request, Callback<RegisterResponse> response);

    /**
     * Phone verification and previous-owner verification both send a VerifyRequest and both
     * receive a VerifyResponse.
     */
    @POST("/verify_phone_number")
    void verifyPhoneNumber(@Body VerifyRequest verifyRequest, Callback<VerifyResponse> verifyResponse);

    /**
     * The callback receives the raw Retrofit Response, so the body is not converted into a DTO.
     */
    @POST("/resend_sms")
    void resendSms(@Body ResendSmsRequest resendSmsRequest, Callback<Response> verifyResponse);

    /**
     * Uses the same request and response types as verifyPhoneNumber, but a different endpoint.
     */
    @POST("/verify_previous_owner")
    void verifyLastOwner(@Body VerifyRequest verifyRequest, Callback<VerifyResponse> verifyResponse);

    /**
     * Like resendSms, this returns the raw Response rather than a parsed object.
     */
    @POST("/resend_previous_owner_sms")
    void resendSmsLastOwner(@Body ResendSmsRequest resendSmsRequest, Callback<Response> verifyResponse);

    /**
     * On success the SendInformationResponse carries the auth token.
     */
    @POST("/complete")
    void sendInformation(@Body SendInformationRequest sendInformationRequest, Callback<SendInformationResponse> sendInformationResponse);

    /**
     * The reply is deserialized into BrandsResponse.
     */
    @POST("/check_model_brand")
    void checkBrandModel(@Body BrandCheckRequest brandCheckRequest, Callback<BrandsResponse> response);

    /**
     * The serial check returns ImeiCheckResponse, whose flag says whether permission is needed.
     */
    @POST("/check_serial")
    void checkImei(@Body ImeiCheckRequest imeiCheckRequest, Callback<ImeiCheckResponse> response);

}
