/*
 * Retrofit 1 declaration that posts a VoiceRequest as the body to /postCommand and hands the
 * VoiceCommandResponse to the callback asynchronously.
 */
package com.privifen.tvboxhub.core.voice;

import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.VoiceCommandResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface VoiceCommandInterface {
    @POST("/postCommand")
    void sendCommand(@Body VoiceRequest voiceRequest, Callback<VoiceCommandResponse> callback);
}
