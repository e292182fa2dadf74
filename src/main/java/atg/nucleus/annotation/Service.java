/*
 * Kept at runtime and allowed only on types, so the validator can read it from a component class
 * by reflection; both name lists default to empty, so a bare @Service requires nothing.
 */
package atg.nucleus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a component class with the properties that must be set before it
 * starts (checked by AnnotationComponentValidator through ServiceUtil).
 * nonRequiredProperties lifts the requirement of a property a superclass
 * requires.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service
{
  String[] requiredProperties() default {};
  String[] nonRequiredProperties() default {};
}
