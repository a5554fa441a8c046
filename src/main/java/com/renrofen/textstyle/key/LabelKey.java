/*
 * A Key that hashes as its wrapped string. A null value makes hashCode throw.
 */
package com.renrofen.textstyle.key;

final public class LabelKey implements Key {
	private String value;

	public LabelKey(String value) {
		this.value = value;
	}

	public final int hashCode() {
		return value.hashCode();
	}
}
