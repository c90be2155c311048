/*
 * Has no fields, so a body mapped onto it keeps nothing.
 */
package com.privifen.tvboxhub.communication.serverCommunication.rest.dto.response;

public class BrandCheckResponse {

}
