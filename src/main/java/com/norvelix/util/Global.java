/*
 * Declares an empty public class with no fields or methods.
 */
package com.norvelix.util;

public class Global {
}
