/*
 * Plays the same role as ConfigSetter for the Prefs annotation family: it marks a method that
 * ConfigProxy serves as a write.
 */
package prefs.store.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stores the single argument under key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PrefsPut {
    String key();
}
