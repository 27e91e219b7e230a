package unnamed

/** The last Play reading (bytes done of total) and when the byte count last moved. */
class StallDetector {
    var bytesDone = 0L
    var bytesTotal = 0L
    var movedAtMs = 0L
}
