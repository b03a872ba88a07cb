/*
 * Stateless; mapValue returns every int, zero and negatives included, unchanged.
 */
package com.calrefen.bilmeceler;

/** resim_cek.computeValue's mapping: nothing gives it a rule, so each value maps to itself. */
public class MainActivity {

	public int mapValue(int value) {
		return value;
	}
}
