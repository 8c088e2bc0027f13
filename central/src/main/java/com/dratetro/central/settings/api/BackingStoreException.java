package com.dratetro.central.settings.api;

/**
 * Thrown when settings can't be read from or written to their store; unchecked, so it passes
 * through methods that declare no throws clause.
 */
public class BackingStoreException extends RuntimeException {
	public BackingStoreException(String message) {
		super(message);
	}

	/**
	 * Wraps a lower-level failure, such as a JAXB or parse error, and keeps it as the cause.
	 */
	public BackingStoreException(Throwable cause) {
		super(cause);
	}
}
