package computer.iroh

/**
 * Options to configure an [Endpoint].
 */
data class EndpointOptions (
        
            /**
     * Optional preset to apply to this endpoint.
     */
    var `preset`: Preset? = null, 
    
                /**
     * Bind address to use for this endpoint (ie. `0.0.0.0:12345`).
     */
    var `bindAddr`: kotlin.String? = null, 
    
                /**
     * Secret key for this endpoint.
     */
    var `secretKey`: kotlin.ByteArray? = null, 
    
            /**
     * ALPN protocol identifiers (list of byte arrays).
     */
    var `alpns`: List<kotlin.ByteArray>? = null, 
    
                /**
     * Specify a custom relay mode.
     */
    var `relayMode`: RelayMode? = null, 
    
        
                /**
     * Protocol creators, keyed by ALPN.
     */
                var `protocols`: Map<kotlin.ByteArray, ProtocolCreator>? = null, 
    ) : Disposable {
    
    /**
     * All six fields are passed here, so any field added to the constructor must be added too.
     */
    override fun destroy() {
        Disposable.destroy(`preset`, `bindAddr`, `secretKey`, `alpns`, `relayMode`, `protocols`)
    }

    /**
     * ByteArray keys and fields compare by identity. An ALPN lookup with an equal-content array
     * misses, and equals() compares array references.
     */
    companion object
}
