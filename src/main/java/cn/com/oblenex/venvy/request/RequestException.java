/*
 * Carries an IOException from an HttpRequest step as an unchecked exception, keeping it as cause.
 */
package cn.com.oblenex.venvy.request;

import java.io.IOException;

/** A failed request (unchecked, so every task's single catch covers it). */
public class RequestException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RequestException(IOException cause) {
		super(cause);
	}
}
