/*
 * Stand-in for the EasyNDK bridge, whose native side is in the game's library (not here): it keeps
 * the object that native messages are delivered to.
 */
package com.easyndk.classes;

public class AndroidNDKHelper {
	private static Object receiver;

	public static void SetNDKReciever(Object receiver) {
		AndroidNDKHelper.receiver = receiver;
	}
}
