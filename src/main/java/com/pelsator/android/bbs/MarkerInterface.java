/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.pelsator.android.bbs;

public interface MarkerInterface {
}
