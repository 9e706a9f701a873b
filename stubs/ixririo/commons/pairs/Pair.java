package ixririo.commons.pairs;

import lombok.Data;

/**
 * Stand-in for the maker's pair of two values.
 */
@Data
public class Pair<A, B> {

	private final A a;
	private final B b;

}
