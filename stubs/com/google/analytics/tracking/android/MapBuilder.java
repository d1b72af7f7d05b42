// Stand-in for the analytics library's event builder.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> fields = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder event = new MapBuilder();
		// The library stores these under hit parameter keys, not plain words.
		event.fields.put("category", category);
		event.fields.put("action", action);
		event.fields.put("label", label);
		event.fields.put("value", value == null ? null : value.toString());
		return event;
	}

	/** The event's fields. */
	public Map<String, String> build() {
		return fields;
	}
}
