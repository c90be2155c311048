/*
 * A plain Exception subclass that carries only a message string.
 */
package com.privifen.tvboxhub.core.user

class UserPermissionException(message: String): Exception(message)
