/* Stand-in for the JS-bridge SDK's method annotation: the name a page calls the method by. */
package jaldalix.optional.union;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a bridge module's method that pages call by {@link #value()}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    String value();

    /** public, protected or private: who may call it. */
    String privilege() default "public";

    /** SYNC or ASYNC. */
    String sync() default "SYNC";
}
