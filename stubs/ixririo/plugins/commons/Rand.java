package ixririo.plugins.commons;

import java.util.Random;

/**
 * Stand-in for the Commons shared random.
 */
public class Rand {

	public static final Random om = new Random();

}
