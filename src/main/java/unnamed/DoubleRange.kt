/*
 * Mutable closed range of doubles; both bounds start at 0.0, so a new instance holds exactly 0.0.
 */
package unnamed

class DoubleRange : ClosedRange<Double> {

    override var start: Double = 0.0

    override var endInclusive: Double = 0.0

    override fun isEmpty(): Boolean {
        // Negated comparison makes a NaN bound empty too; start 2.0, end 1.0 is empty.
        return !(this.start <= this.endInclusive)
    }

    override fun equals(other: Any?): Boolean {
        return other is DoubleRange && (isEmpty() && other.isEmpty() || this.start == other.start && this.endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int {
        // Every empty range hashes to -1, consistent with equals treating all empty ranges alike.
        return if (isEmpty()) -1 else start.hashCode() * 31 + endInclusive.hashCode()
    }

    override fun toString(): String {
        return "$start..$endInclusive"
    }
}
