package com.norvelix.wayangforce.data.model;

/**
 * Where the user is; MainActivity keeps one, which nothing sets yet.
 */
public class UserLocation {
}
