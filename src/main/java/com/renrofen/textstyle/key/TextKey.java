/*
 * A Key that hashes as its wrapped string, just as LabelKey does. A null value makes hashCode
 * throw.
 */
package com.renrofen.textstyle.key;

final public class TextKey implements Key{
	private String value;

	public TextKey(String value) {
		this.value = value;
	}

	public final int hashCode() {
		return value.hashCode();
	}
}
