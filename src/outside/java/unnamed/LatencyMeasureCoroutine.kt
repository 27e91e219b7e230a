package unnamed

suspend fun LatencyModel.measureLatency(
    start: ub2,
): ub2 {
    // Each step starts from the previous step's result, so call order matters.
    val txBegin = ub2.d(start.a, channel.sendOffset(start.a).a)
    val transfer = transferTime(txBegin)
    val txDone = ub2.d(txBegin, transfer.a)
    val rxBegin = channel.receiveOffset(txDone, transfer.a).a
    val end = ub2.d(txDone, rxBegin)

    return ub2(end)
}
