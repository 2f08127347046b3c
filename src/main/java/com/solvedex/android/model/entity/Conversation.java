/*
 * Immutable view of one conversation JSON object: the other user, the last message text and the
 * unread count; toString gives the list row, e.g. "Near: two (1)", and drops the count when it is
 * zero.
 */
package com.solvedex.android.model.entity;

import org.json.JSONObject;

public class Conversation {

	private final User to;
	private final String last;
	private final int unread;

	public Conversation(JSONObject json) {
		to = new User(json.optJSONObject("to"));
		last = json.optString("last");
		unread = json.optInt("unread");
	}

	public User getTo() { return to; }

	public int getUnread() { return unread; }

	@Override
	public String toString() { return to + ": " + last + (unread > 0 ? " (" + unread + ")" : ""); }
}
