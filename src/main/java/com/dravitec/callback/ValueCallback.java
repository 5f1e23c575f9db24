/*
 * Single-method listener that receives one value of any type as Object.
 */
package com.dravitec.callback;

public interface ValueCallback{

	void onValueReceived(Object value);
}
