package com.privifen.tvboxhub.views.homePage

/**
 * With isAddButton set, only the click matters, and name and avatar are not bound.
 */
data class UserItem(
    val id: Int,
    val name: String,
    val avatar: Int,
    val isAdmin: Boolean = false,
    val isAddButton: Boolean = false
)
