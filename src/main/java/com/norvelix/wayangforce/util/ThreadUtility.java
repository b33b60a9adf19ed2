/*
 * Blocks the calling thread for nSecond seconds, ignoring any interruption.
 */
package com.norvelix.wayangforce.util;

public class ThreadUtility {

	public static void sleep(double nSecond) {
		try {
			Thread.sleep((long) (nSecond*1000));
		} catch (Exception e) {
		}
	}
}
