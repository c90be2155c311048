/*
 * Lazily creates one instance of T from the argument of the first getInstance call, using
 * double-checked locking.
 */
package com.privifen.tvboxhub.utility

open class KotlinSingletonHolder<T, A>(creator: ((A) -> T)) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val checkInstance = instance
        if (checkInstance != null) {
            return checkInstance
        }

        return synchronized(this) {
            val checkInstanceAgain = instance
            if (checkInstanceAgain != null) {
                checkInstanceAgain
            } else {
                val created = creator!!(arg)
                instance = created
                // The creator is dropped after first use. Later calls return the stored instance
                // and ignore their argument.
                creator = null
                created
            }
        }
    }
}
