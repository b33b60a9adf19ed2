package com.norvelix.wayangforce.data.model;

/**
 * A category of master books; it has the same fields as Category.
 */
public class MasterBookCategory extends Category {
}
