/*
 * Prepares voice commands. ListenToVoice builds a speech-recognition intent with its language
 * extra set to "fa". sendVoiceCommandRequest builds a Retrofit 1 adapter and a VoiceRequest
 * holding the spoken sentence plus one VoiceDeviceObject per home device. The activity given to
 * the constructor is kept in mContext.
 */
package com.privifen.tvboxhub.core.voice;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.privifen.tvboxhub.core.hardware.devices.HomeDevice;

import java.util.ArrayList;
import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class VoiceManager {
    Activity mContext ;
    public VoiceManager(Activity mcontext){
        mContext = mcontext;
    }
    public void ListenToVoice(){
        Intent vrIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        vrIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
    }
    public void sendVoiceCommandRequest(String Sentence, List<HomeDevice> devices){
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint("http://192.168:8000/rest")
                .setRequestInterceptor(new RequestInterceptor(){
                    @Override
                    public void intercept(RequestFacade requestFacade) {
                        requestFacade.addHeader("Content-Type", "application/json");
                    }
                })
                .build();

        VoiceCommandInterface voiceCommands = restAdapter.create(VoiceCommandInterface.class);

        VoiceRequest request = new VoiceRequest();
        request.setSentence(Sentence);

        List<VoiceDeviceObject> deviceList = new ArrayList<>();

        // Devices are copied in list order. The uuid goes to the mac field, the alias name to the
        // name and the device type's value to the type. An empty input list gives an empty device
        // list, and a null list throws.
        for (int i = 0; i < devices.size(); i++){
            VoiceDeviceObject voiceDevice = new VoiceDeviceObject();
            voiceDevice.setMac(devices.get(i).getUuid());
            voiceDevice.setName(devices.get(i).getAliasName());
            voiceDevice.setType(devices.get(i).getDeviceType().getValue());

            deviceList.add(voiceDevice);
        }

        request.setDevicelist(deviceList);
    }
}
