package unnamed

/** Process-wide holder of the connection MainActivity binds the inference service with. */
object ServiceConnections {
    @JvmField
    val inferenceConnection = InferenceServiceConnection()
}
