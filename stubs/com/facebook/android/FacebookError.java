// Sustituto del antiguo SDK de Facebook para Android (com.facebook.android): error del servicio.
package com.facebook.android;

/**
 * Carries no message, type or code here, unlike the SDK's FacebookError.
 */
public class FacebookError extends RuntimeException {
}
