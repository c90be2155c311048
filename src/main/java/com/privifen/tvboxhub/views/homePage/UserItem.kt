package com.privifen.tvboxhub.views.homePage

/**
 * With isAddUserBtn set, only the click matters, and name and avatar are not bound.
 */
data class UserItem(
    val id: Int,
    val name: String,
    val avatarId: Int,
    val hasAdminAccess: Boolean = false,
    val isAddUserBtn: Boolean = false
)
