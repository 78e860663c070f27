/*
 * Represents a local address as one of three cases: an IP address that may be null, a relay URL,
 * or a custom description that may be null.
 */
package computer.iroh

sealed class IncomingLocalAddr {
    
    data class Ip(
        val addr: kotlin.String?,
    ) : IncomingLocalAddr() {
        companion object;
    }
    
    
    
    data class Relay(
        val url: kotlin.String,
    ) : IncomingLocalAddr() {
        companion object;
    }
    
    
    
    data class Custom(
        val description: kotlin.String?,
    ) : IncomingLocalAddr() {
        companion object;
    }
    
    
    
    companion object

}
