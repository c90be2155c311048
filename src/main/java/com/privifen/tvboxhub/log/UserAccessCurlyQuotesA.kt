/*
 * Wraps the given text in curly double quotation marks, otherwise unchanged.
 */
package com.privifen.tvboxhub.log

internal object UserAccessCurlyQuotesA : (String) -> CharSequence {
    override fun invoke(text: String): CharSequence = "“$text”"
}
