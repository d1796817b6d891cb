package com.draviza.ca_analytics.net;

/**
 * Exception class that would be called if there is any problem in calling restful API
 */
public class NetworkException extends Exception {

	public final static String ERROR_TAG_C = "c";
	public final static String ERROR_TAG_E = "e";
	/**
	 * Fixed so serialized instances stay readable after the class changes.
	 */
	public static final long serialVersionUID = -8043406339662512214L;

	public NetworkException(String error) {
		super(error);
	}

}
