/*
 * Float counterpart of DoubleRange; start and end are both settable and default to 0f.
 */
package unnamed

class FloatRange : ClosedRange<Float> {

    override var start: Float = 0f

    override var endInclusive: Float = 0f

    override fun isEmpty(): Boolean {
        // Empty when start exceeds endInclusive or either bound is NaN, since the comparison is
        // false.
        return !(this.start <= this.endInclusive)
    }

    override fun equals(other: Any?): Boolean {
        // Two empty ranges are equal whatever their bounds, for example 3f..1f and 5f..2f.
        return other is FloatRange && (isEmpty() && other.isEmpty() || this.start == other.start && this.endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else start.hashCode() * 31 + endInclusive.hashCode()
    }

    override fun toString(): String {
        return "$start..$endInclusive"
    }
}
