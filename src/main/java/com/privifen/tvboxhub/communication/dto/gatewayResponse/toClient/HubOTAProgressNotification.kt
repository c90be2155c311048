/*
 * Reports the progress of a hub firmware upgrade to clients. Each of the four fields is optional
 * and written only when non-null, so one class covers phase changes, download progress and
 * failures.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import com.privifen.tvboxhub.core.versionController.HubVersionController

import org.json.JSONObject

class HubOTAProgressNotification(
        val phase: HubVersionController.UpgradePhase?,
        val progress: HubVersionController.DownloadProgressState?,
        val progressValue: Int?,
        val failure_reason: HubVersionController.UpgradeFailureReason?
): GatewayResponse () {
    override fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        // For example, with only progressValue 40 set the result is {"progress_value":40}; enums
        // are sent by their value or state field, not by name.
        if(phase != null)
            jsonObject.put(PHASE_KEY, phase.value)
        if(progress != null)
            jsonObject.put(PROGRESS_KEY, progress.state)
        if(progressValue != null)
            jsonObject.put(PROGRESS_VALUE_KEY, progressValue)
        if(failure_reason != null)
            jsonObject.put(FAILURE_REASON_KEY, failure_reason.value)
        return jsonObject
    }

    companion object{
        private const val PHASE_KEY = "phase"
        private const val PROGRESS_KEY = "progress"
        private const val PROGRESS_VALUE_KEY = "progress_value"
        private const val FAILURE_REASON_KEY = "failure_reason"
    }
}
