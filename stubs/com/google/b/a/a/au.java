// Stand-in for the analytics library's event builder.
package com.google.b.a.a;

import java.util.HashMap;
import java.util.Map;

public class au {
	private final Map<String, String> fields = new HashMap<String, String>();

	/** An event. */
	public static au a(String category, String action, String label, Long value) {
		au event = new au();
		event.fields.put("category", category);
		event.fields.put("action", action);
		event.fields.put("label", label);
		event.fields.put("value", value == null ? null : value.toString());
		return event;
	}

	/** The event's fields. */
	public Map<String, String> a() {
		return fields;
	}
}
