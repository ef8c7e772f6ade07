package at.gv.egiz.components.status.springmvc.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * This Exception indicates that a resource could not be found
 * 
 *
 */
@ResponseStatus(value=HttpStatus.NOT_FOUND, reason="No such resouce")
public class ResourceNotFound extends RuntimeException {
	
	// for serialization
	private static final long serialVersionUID = 8226997288278043613L;

}
