package unnamed;

/**
 * The record of the classes that hold static state, one bit a class id.
 */
public final class Static {
	public static long registered;

	public static void regClass(int id) {
		registered |= 1L << id;
	}
}
