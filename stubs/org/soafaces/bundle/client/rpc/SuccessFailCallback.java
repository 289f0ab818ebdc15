package org.soafaces.bundle.client.rpc;

/**
 * Stand-in for the SOAFaces client API: how a weblet tells the host that a save worked or not.
 */
public interface SuccessFailCallback {

	void returnSuccess();

	void returnFailure();
}
