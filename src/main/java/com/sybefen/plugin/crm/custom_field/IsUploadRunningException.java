/*
 * Checked exception with an optional message and cause; each of its four constructors passes
 * straight to the matching Exception constructor.
 */
package com.sybefen.plugin.crm.custom_field;

public class IsUploadRunningException extends Exception{

	private static final long serialVersionUID = 1L;

	public IsUploadRunningException() {
        super();
    }

    public IsUploadRunningException(String s) {
        super(s);
    }

    public IsUploadRunningException(String s, Throwable cause) {
        super(s, cause);
    }

    public IsUploadRunningException(Throwable cause) {
        super(cause);
    }
}
