package com.amap.api.offline;

/**
 * Title and ADcode of an item.
 * 
 *
 */
public interface ItemIdentity {

    /**
     * Gets the name of the city
     * 
     * @return String, city name
     */
    String getTitle();

    /**
     * Gets the city ADcode
     * 
     * @return String, ADcode of the city
     */
    String getAdcode();
}
