/*
 * Serializes two user lists side by side, with each UserObj giving its own JSON. Both keys are
 * written on every call, so an empty list shows up as an empty array rather than a missing key.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient

import com.privifen.tvboxhub.core.user.UserObj
import org.json.JSONArray
import org.json.JSONObject

/**
 * Accepted users under "users" and users waiting for acceptance under "pending_users".
 */
class UserListResponse : GatewayResponse() {
    var users: List<UserObj> = emptyList()
    var pendingUsers: List<UserObj> = emptyList()

    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put(USERS_JSON_KEY, JSONArray(users.map { it.toJson() }))
        // Pending users use the same UserObj.toJson shape, so both arrays can be read alike.
        json.put(PENDING_USERS_JSON_KEY, JSONArray(pendingUsers.map { it.toJson() }))
        return json
    }

    companion object {
        private const val USERS_JSON_KEY = "users"
        private const val PENDING_USERS_JSON_KEY = "pending_users"
    }
}
