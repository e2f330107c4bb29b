/*
 * Final class whose private constructor blocks instantiation; it declares no members.
 */
package unnamed;

/**
 * 不可实例化
 */
public final class PrivateUtils {
	
	private PrivateUtils() {		
	}

}
