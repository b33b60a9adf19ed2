/*
 * Declares a class with no members and only Object as its superclass.
 */
package com.norvelix.wayangforce;

public class MoreActivity {
	
}
