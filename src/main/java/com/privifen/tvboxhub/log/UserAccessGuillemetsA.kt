/*
 * Wraps the given text in guillemets, leaving the text itself unchanged.
 */
package com.privifen.tvboxhub.log

internal object UserAccessGuillemetsA : (String) -> CharSequence {
    override fun invoke(text: String): CharSequence = "«$text»"
}
