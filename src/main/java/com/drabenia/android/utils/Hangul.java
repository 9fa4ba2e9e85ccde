/*
 * Turns Korean text into the Latin keystrokes that type it, in two steps. decompose splits each
 * precomposed syllable into compatibility jamo by Unicode arithmetic. toQwerty then maps each jamo
 * to keys through KEYS, indexed from ㄱ. Run in that order on "한", they give "gks". Characters
 * outside these ranges pass through both steps unchanged.
 */
package com.drabenia.android.utils;

/**
 * Hangul typed on a 2-set (Dubeolsik) keyboard: syllables split into their jamo, and jamo turned
 * into the keys that type them.
 */
public final class Hangul {

	/**
	 * Precomposed syllables are numbered from this code point as (initial * 21 + vowel) * 28 +
	 * final, up to the last one below.
	 */
	private static final int SYLLABLE_FIRST = 0xAC00;
	private static final int SYLLABLE_LAST = 0xD7A3;
	/**
	 * KEYS is indexed by the offset from this code point.
	 */
	private static final char JAMO_FIRST = 0x3131;

	/** Initial consonants of a syllable, in Unicode order. */
	private static final String INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
	/** Final consonants of a syllable, in Unicode order; index 0 is none. */
	private static final String FINALS = " ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ";

	/** Keys of the compatibility jamo ㄱ (U+3131) to ㅣ (U+3163). */
	private static final String[] KEYS = { "r", "R", "rt", "s", "sw", "sg", "e", "E", "f", "fr", "fa", "fq", "ft",
			"fx", "fv", "fg", "a", "q", "Q", "qt", "t", "T", "d", "w", "W", "c", "z", "x", "v", "g", "k", "o", "i",
			"O", "j", "p", "u", "P", "h", "hk", "ho", "hl", "y", "n", "nj", "np", "nl", "b", "m", "ml", "l" };

	/** Splits each Hangul syllable into its compatibility jamo; other characters stay. */
	public static String decompose(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c < SYLLABLE_FIRST || c > SYLLABLE_LAST) {
				sb.append(c);
				continue;
			}
			int index = c - SYLLABLE_FIRST;
			// Example: for U+D55C the index is 10588. 10588 / 588 is 18, the initial ㅎ. (10588 /
			// 28) % 21 is 0, the vowel ㅏ at 0x314F. 10588 % 28 is 4, the final ㄴ.
			sb.append(INITIALS.charAt(index / (21 * 28)));
			sb.append((char) (0x314F + (index / 28) % 21));
			// A remainder of 0 means no final consonant, so nothing is added for it.
			if (index % 28 != 0) {
				sb.append(FINALS.charAt(index % 28));
			}
		}
		return sb.toString();
	}

	/** Turns each compatibility jamo into its 2-set keys; other characters stay. */
	public static String toQwerty(String jamo) {
		StringBuilder sb = new StringBuilder();
		for (char c : jamo.toCharArray()) {
			// The range is ㄱ to ㅣ, 51 code points; ㅎ at U+314E is offset 29 and maps to "g", and
			// compound jamo give two keys, such as ㄳ to "rt".
			if (c >= JAMO_FIRST && c < JAMO_FIRST + KEYS.length) {
				sb.append(KEYS[c - JAMO_FIRST]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
