/*
 * An enum with no constants and no members, so it has no instances.
 */
package com.norvelix.wayangforce.request;

public enum JsonRequest{;
}
