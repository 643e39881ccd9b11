// Stand-in for the GFAgent statistics SDK (com.vellazo.sdk.statitistics): an app-defined event.
package com.vellazo.sdk.statitistics.model;

public class CustomEvent {
	public String eventId;
	public String label;
	public int count;
}
