package com.norvelix.wayangforce.orm;

/**
 * Has no fields or methods, so an instance carries no data.
 */
public class Bookshelf {
}
