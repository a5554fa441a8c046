/*
 * A Key whose hash is computed from a static table of 52 strings cut from one literal, so every
 * instance hashes to the same value.
 */
package com.renrofen.textstyle.key;

import java.util.Arrays;

final public class FlagKey implements Key {
	private static final String[] flags = new String[52];

	static {
		String s = "🇦 🇧 🇨 🇩 🇪 🇫 🇬 🇭 🇮 🇯 🇰 🇱 🇲 🇳 🇴 🇵 🇶 🇷 🇸 🇹 🇺 🇻 🇼 🇽 🇾 🇿 🇦 🇧 🇨 🇩 🇪 🇫 🇬 🇭 🇮 🇯 🇰 🇱 🇲 🇳 🇴 🇵 🇶 🇷 🇸 🇹 🇺 🇻 🇼 🇽 🇾 🇿 ";
		for (int i = 0; i < flags.length; i++) {
			// Entry i takes chars 3i to 3i+2, so entry 1 is chars 3 to 5.
			flags[i] = s.substring(i * 3, i * 3 + 3);
		}
	}

	public final int hashCode() {
		return Arrays.hashCode(flags);
	}
}
