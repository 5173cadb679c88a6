// Stand-in for universal-image-loader's FailReason (the project's fork is not served).
package com.nostra13.universalimageloader.core.assist;

/** Why a load failed, with the exception that caused it (may be null). */
public class FailReason {
	private final FailType type;
	private final Throwable cause;

	public FailReason(FailType type, Throwable cause) {
		this.type = type;
		this.cause = cause;
	}

	/**
	 * Lacks the library's DECODING_ERROR, OUT_OF_MEMORY and UNKNOWN types.
	 */
	public enum FailType {
		IO_ERROR, NETWORK_DENIED
	}
}
