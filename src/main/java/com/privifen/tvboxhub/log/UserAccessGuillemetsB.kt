/*
 * Returns the text surrounded by guillemets, usable as a string-to-CharSequence function.
 */
package com.privifen.tvboxhub.log

internal object UserAccessGuillemetsB : (String) -> CharSequence {
    override fun invoke(text: String): CharSequence = "«$text»"
}
