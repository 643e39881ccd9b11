// Stand-in for the GFAgent statistics SDK (com.vellazo.sdk.statitistics): one visit of a screen.
package com.vellazo.sdk.statitistics.model;

public class ActivityRecord {
	public String name;
	/** resume time, ms */
	public long start;
	/** ms from resume to pause */
	public long duration;
	/** the screen paused before this one */
	public String refer;
}
