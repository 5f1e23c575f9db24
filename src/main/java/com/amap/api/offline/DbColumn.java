package com.amap.api.offline;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that DbManager stores, with its column name and type: 2 int, 5 long, 6 String.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@interface DbColumn {
	/**
	 * This name is used both in CREATE TABLE and as the cursor column read back.
	 */
	String name();

	/**
	 * Any code other than 2 or 5 is treated as String.
	 */
	int type();
}
