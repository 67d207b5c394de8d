/*
 * Checks case-insensitive char comparison and the closed double and float ranges. For ranges the
 * expected rules are these: a range is empty when start is not <= end, which includes any NaN
 * bound; all empty ranges are equal and hash to -1; contains is inclusive at both ends; toString
 * joins the bounds with "..".
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class KotlinHelpersTest {

    @Test
    public void charEqualsIgnoreCase() {
        assertTrue(CaseInsensitiveChars.charEqualsIgnoreCase('a', 'a', false));
        assertFalse(CaseInsensitiveChars.charEqualsIgnoreCase('a', 'A', false));
        assertTrue(CaseInsensitiveChars.charEqualsIgnoreCase('a', 'A', true));
        assertFalse(CaseInsensitiveChars.charEqualsIgnoreCase('a', 'b', true));
        // Different upper case forms, same lower case (theta).
        assertFalse(CaseInsensitiveChars.charEqualsIgnoreCase('\u03F4', '\u0398', false));
        // Upper-casing alone leaves the two chars different, but both lower-case to the same
        // theta, so ignoreCase must also compare lower-case forms.
        assertTrue(CaseInsensitiveChars.charEqualsIgnoreCase('\u03F4', '\u0398', true));
    }

    @Test
    public void rangesEmptinessEqualityContains() {
        DoubleRange d = new DoubleRange(), nan = new DoubleRange(), back = new DoubleRange();
        d.setStart(1.0); d.setEndInclusive(2.0);
        nan.setStart(Double.NaN); nan.setEndInclusive(2.0);
        back.setStart(3.0); back.setEndInclusive(2.0);
        assertFalse(d.isEmpty());
        // Any comparison with NaN is false, so start <= end fails and the range counts as empty.
        assertTrue(nan.isEmpty());
        // Empty ranges compare equal whatever their bounds, here NaN..2.0 against 3.0..2.0.
        assertEquals(nan, back);
        assertEquals(-1, nan.hashCode());
        assertNotEquals(d, back);
        assertTrue(d.contains(1.0) && d.contains(2.0) && !d.contains(2.001));
        assertEquals("1.0..2.0", d.toString());

        FloatRange f = new FloatRange(), fnan = new FloatRange(), fback = new FloatRange();
        f.setStart(1f); f.setEndInclusive(2f);
        // Unset bounds stay at 0f, so fnan is 0..NaN and fback is 1..0; both are empty and
        // therefore equal.
        fnan.setEndInclusive(Float.NaN);
        fback.setStart(1f);
        assertTrue(fnan.isEmpty());
        assertEquals(fnan, fback);
        assertEquals(-1, fback.hashCode());
        assertTrue(f.contains(1f) && f.contains(2f) && !f.contains(0.999f));
    }
}
