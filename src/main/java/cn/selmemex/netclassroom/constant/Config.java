package cn.selmemex.netclassroom.constant;

/**
 * Config application configurations
 */
public class Config {
	/**
	 * Static and non-final so it can be switched at runtime; false unless something sets it.
	 */
	public static boolean isDebugMode = false; // debug mode flag
}
