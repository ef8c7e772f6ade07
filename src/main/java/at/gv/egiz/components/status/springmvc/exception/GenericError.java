/*
 * Unchecked exception that Spring MVC answers with HTTP 500 and reason "Generic Error" when it
 * leaves a handler; every constructor hands its arguments unchanged to RuntimeException.
 */
package at.gv.egiz.components.status.springmvc.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Indicates a generic Error which might have occurred during requesting the status
 *
 */
@ResponseStatus(value=HttpStatus.INTERNAL_SERVER_ERROR, reason="Generic Error")
public class GenericError extends RuntimeException {
	
	// for serialization
	private static final long serialVersionUID = -5695180117564781931L;

	/**
	 * Message and cause stay null here, yet the response reason still comes from the annotation.
	 */
	public GenericError() { }
	
	/**
	 * Passing false for the last two flags skips suppressed-exception recording and stack trace
	 * capture.
	 */
	public GenericError(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public GenericError(String message, Throwable cause) {
		super(message, cause);
	}

	public GenericError(String message) {
		super(message);
	}

	public GenericError(Throwable cause) {
		super(cause);
	}	
}
