package org.soafaces.bundle.client.rpc;

/**
 * Stand-in for the SOAFaces client API: answers a weblet's fetch of its app cookie.
 */
public interface FetchAppCookieCallback {

	void onFetchAppCookieSuccess(AppCookie oAppCookie);

	void onFailure(Throwable thrown);
}
