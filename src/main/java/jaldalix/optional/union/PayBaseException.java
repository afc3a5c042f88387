/*
 * Checked exception type with no fields or behavior of its own.
 */
package jaldalix.optional.union;

public class PayBaseException extends Exception {
    private static final long serialVersionUID = 5091118069871535409L;
}
