// Sustituto del antiguo SDK de Facebook para Android (com.facebook.android): error de un dialogo.
package com.facebook.android;

/**
 * No message, error code or failing URL here, unlike the SDK's DialogError.
 */
public class DialogError extends Throwable {
}
