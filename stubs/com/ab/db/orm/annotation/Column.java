/*
 * Stand-in for AndBase's @Column: marks a field stored as a column, with its name and optionally
 * its SQL type (otherwise taken from the field's Java type) and length.
 */
package com.ab.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();

	String type() default "";

	int length() default 0;
}
