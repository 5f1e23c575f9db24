package com.amap.api.offline;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the table that DbManager stores a class in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@interface DbTable {
	/**
	 * The annotation is not inherited, so each stored subclass repeats it.
	 */
	String value();
}
