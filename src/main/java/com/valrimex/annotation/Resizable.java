/*
 * Runtime-retained annotation for types, so reflection can read it; its massLess element defaults
 * to false.
 */
package com.valrimex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Resizable {
	
	public boolean massLess() default false;
}
