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

	/**
	 * Orders by priority ascending only, so rations with equal priority compare as 0. Passing a
	 * non-Ration argument throws ClassCastException.
	 */
	@Override
	public final int compareTo(Object o) {
		int p1 = ((Ration) o).priority;
		int p0 = this.priority;
		int r0;
		if (p0 < p1)
			r0 = -1;
		else if (p0 > p1)
			r0 = 1;
		else
			r0 = 0;
		return r0;
	}

}
