/*
 * A message-only exception that IrohException throws on handle or error-buffer failures.
 */
package computer.iroh

public class InternalException: kotlin.Exception {
    constructor(message: kotlin.String) : super(message)
    
}
