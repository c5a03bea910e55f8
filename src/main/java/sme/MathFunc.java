/*
 * Thin wrappers that pass straight through to Math.asin and Math.acos, in radians.
 */
package sme;

public final class MathFunc {
	public static double asin(double x) {
		return Math.asin(x);
	}

	public static double acos(double x) {
		return Math.acos(x);
	}
}
