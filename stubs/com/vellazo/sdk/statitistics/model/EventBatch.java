// Stand-in for the GFAgent statistics SDK (com.vellazo.sdk.statitistics): the events of one report.
package com.vellazo.sdk.statitistics.model;

import java.util.List;

/** events holds EventRecord. */
public class EventBatch {
	public String devId;
	public String productId;
	public String channel;
	public List events;
}
