/*
 * Declares an empty interface with no methods or constants.
 */
package com.evdeza.papa.market.adapter;

public interface MarketItemMarker {
}
