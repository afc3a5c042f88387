/* Stand-in for the sign-in SDK's batch answer, which the plug-in names but never asks for. */
package jaldalix.optional.union;

/** The answer to a batch request. */
public class BatchResponse extends AccountData {
}
