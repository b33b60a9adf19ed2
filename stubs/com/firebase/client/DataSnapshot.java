/*
 * Stand-in for the legacy Firebase client's DataSnapshot: the value of a node as it was read.
 */
package com.firebase.client;

import java.util.Map;

public class DataSnapshot {
	private final Map<String, Object> value;

	DataSnapshot(Map<String, Object> value) {
		this.value = value;
	}

	/**
	 * The node as a Map of its children.
	 */
	public <T> T getValue(Class<T> valueType) {
		// Only Map or Object works here; the real client converts the node into other classes too.
		return valueType.cast(value);
	}
}
