/*
 * Checked exception that carries a message string and nothing else.
 */
package cn.selmemex.netclassroom.exception;

public class CustomException extends Exception {
	private static final long serialVersionUID = 1L;

	public CustomException(String msg) {
		super(msg);
	}
}
