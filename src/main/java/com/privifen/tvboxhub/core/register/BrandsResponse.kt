/*
 * Data holder whose items list is null until something assigns it.
 */
package com.privifen.tvboxhub.core.register

class BrandsResponse {
    var items: List<String>? = null
}
