// Sustituto del antiguo SDK de Facebook para Android (com.facebook.android), un servicio de
// inicio de sesion que no se distribuye: authorize inicia sesion al momento con un token local y
// dialog solo registra en el log lo que se publicaria.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void setAccessToken(String token) {
		this.accessToken = token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessExpires(long time) {
		this.accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * Calls onComplete at once with a new token, without the SDK's login dialog.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = "stand-in-" + appId + "-" + System.currentTimeMillis();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	/**
	 * Only logs and completes with an empty Bundle, where the SDK shows a web dialog.
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Log.i("Facebook", action + ": " + parameters);
		listener.onComplete(new Bundle());
	}
}
