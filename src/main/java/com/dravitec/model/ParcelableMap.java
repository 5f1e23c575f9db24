/*
 * Serializable holder that exposes a string-keyed map through a public field.
 */
package com.dravitec.model;

import java.io.Serializable;
import java.util.Map;

public class ParcelableMap implements Serializable{
    public Map<String,Object> map;

    public ParcelableMap(Map<String,Object> map){
        this.map = map;
    }
}
