/*
 * Holds one long sequence value that callers read and assign directly.
 */
package app.sequence;

public class SequenceCounter {
    /**
     * Volatile, so each write is seen by other threads' later reads.
     */
    public volatile long sequenceNumber;

    public SequenceCounter(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
