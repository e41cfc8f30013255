/*
 * A ServiceException subtype that passes an ErrorCode and a message unchanged to its superclass.
 */
package com.elrorio.inet.vfs;

import com.elrorio.util.ServiceException;
import com.elrorio.util.ErrorCode;

public class VfsAuthException extends ServiceException {

	public VfsAuthException(ErrorCode errorCode, String message) {
		super(errorCode, message);
	}

}
