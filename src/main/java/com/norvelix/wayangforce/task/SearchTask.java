/*
 * Declares an empty class with no fields or methods.
 */
package com.norvelix.wayangforce.task;

public class SearchTask {

}
