/*
 * A Key that hashes two strings as first * 31 + second; for example, "a" and "b" give 97 * 31 + 98
 * = 3105. Neither may be null.
 */
package com.renrofen.textstyle.key;

final public class PairKey implements Key{
	private String first;
	private String second;

	public PairKey(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public final int hashCode() {
		return first.hashCode() * 31 + second.hashCode();
	}
}
