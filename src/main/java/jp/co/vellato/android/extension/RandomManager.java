package jp.co.vellato.android.extension;

import java.util.Random;

public class RandomManager {
	private static final Random sRandom = new Random();

	/**
	 * A random int from min to max, both included.
	 */
	public static int getRandomInt(int min, int max) {
		// max must be at least min, or nextInt gets a bound of 0 or less and throws.
		return min + sRandom.nextInt(max - min + 1);
	}
}
