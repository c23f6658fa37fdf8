/*
 * Collects marker names with their times in two lists that stay index-aligned.
 */
package com.talratra.engine.volley;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Timed markers of one request, logged when the request finishes (tag "Volley", level DEBUG).
 */
class MarkerLog {
	private final List<String> names = new ArrayList<String>();
	private final List<Long> times = new ArrayList<Long>();
	private boolean finished;

	synchronized void add(String name, long time) {
		// Markers added after finish are dropped.
		if (!finished) {
			names.add(name);
			times.add(time);
		}
	}

	synchronized void finish(String header) {
		finished = true;
		if (times.isEmpty() || !Log.isLoggable("Volley", Log.DEBUG)) {
			return;
		}
		long first = times.get(0);
		// Example: times 100, 105 and 130 log "30 ms header", then lines for +0, +5 and +30.
		Log.d("Volley", (times.get(times.size() - 1) - first) + " ms " + header);
		for (int i = 0; i < names.size(); i++) {
			Log.d("Volley", "(+" + (times.get(i) - first) + ") " + names.get(i));
		}
	}
}
