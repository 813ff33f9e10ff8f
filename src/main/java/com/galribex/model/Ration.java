/*
 * Serializable record of one ad network entry: its keys, type, name, poster id and ranking data.
 * Instances sort by priority in ascending order.
 */
package com.galribex.model;

import java.io.Serializable;

public final class Ration implements Serializable, Comparable {
	public String adUrl = "";
	public String key = "";
	public String key2 = "";
	public int type = 0;
	public String name = "";
	public int rank;
	public double weight = 0.0d;
	public int priority = 0;
	public String posterId = "";
	public String logo = "";
	public int adType=-1;

	@Override
	public final int compareTo(Object o) {
		// A non-Ration argument makes this cast throw ClassCastException; equal priorities compare
		// as 0.
		int otherPriority = ((Ration) o).priority;
		if (priority < otherPriority)
			return -1;
		else if (priority > otherPriority)
			return 1;
		else
			return 0;
	}

}
