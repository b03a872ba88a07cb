package com.calrefen.bilmeceler;

/**
 * Holds the value mapping that resim_cek.computeValue applies. Nothing gives it a rule beyond
 * mapping one int, so each value maps to itself.
 */
public class MainActivity {

	public int mapValue(int value) {
		return value;
	}
}
