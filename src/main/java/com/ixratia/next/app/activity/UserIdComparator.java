/*
 * Compares users by id only: equal ids give 0 and any other pair gives 1, and the held activity
 * plays no part in the result.
 */
package com.ixratia.next.app.activity;

import java.util.Comparator;

import com.ixratia.next.app.model.User;

/**
 * 按ID比较，ID相同返回0
 */
class UserIdComparator implements Comparator<User> {

	final ProtectDetailActivity activity;

	UserIdComparator(ProtectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(User o1, User o2) {
		return o1.getId() == o2.getId() ? 0 : 1;
	}

}
