/*
 * Returns the text surrounded by curly double quotes, as a function object.
 */
package com.privifen.tvboxhub.log

internal object UserAccessCurlyQuotesB : (String) -> CharSequence {
    override fun invoke(text: String): CharSequence = "“$text”"
}
