package computer.iroh

/**
 * Categorized error kinds for [IrohException].
 *
 * These allow programmatic handling of different error types.
 */
enum class IrohErrorKind {
    
    /**
     * Invalid input.
     */
    INVALID_INPUT,
    /**
     * Bind error.
     */
    BIND,
    /**
     * Failed to establish a connection.
     */
    CONNECT,
    /**
     * Connection-related error.
     */
    CONNECTION,
    /**
     * ALPN (Application-Layer Protocol Negotiation) error.
     */
    ALPN,
    /**
     * Key parsing error.
     */
    KEY_PARSING,
    /**
     * Ticket parsing error.
     */
    TICKET_PARSING,
    /**
     * Relay error.
     */
    RELAY,
    /**
     * Stream operation error.
     */
    STREAM,
    /**
     * Datagram operation error.
     */
    DATAGRAM,
    /**
     * Callback error.
     */
    CALLBACK,
    /**
     * Resource was closed.
     */
    CLOSED,
    /**
     * Operation timed out.
     */
    TIMEOUT,
    /**
     * Internal error.
     */
    INTERNAL;
    /**
     * The empty companion object lets extension functions be declared on IrohErrorKind.Companion.
     * Converters then read as IrohErrorKind.foo().
     */
    companion object
}
