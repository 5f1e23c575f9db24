/*
 * An empty class with no fields or methods.
 */
package com.dravitec.view;

public class KAHScrollListView {
}
