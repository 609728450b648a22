/*
 * Round-trips every value 0..720 through StringCompression one char at a time, then decodes all
 * 721 chars joined as a single record.
 */
package jp.milazo.android.alice.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringCompressionTest {

	/** Every value 0..720 is one char that decodes back; a record with a foreign char is -1. */
	@Test
	public void valuesRoundTripAndForeignCharIsInvalid() {
		StringBuilder records = new StringBuilder();
		for (long v = 0; v <= 720; v++) {
			String c = StringCompression.encrypt(v);
			assertEquals(1, c.length());
			// -1 means the char is none of [ ] a c, space or newline.
			assertEquals(-1, "[]ac \n".indexOf(c.charAt(0)));
			assertEquals(v, StringCompression.decrypt(c));
			records.append(c);
		}
		assertNotEquals(-1, StringCompression.decrypt(records.toString()));
		// Each value takes one char, so index 300 puts the 'x' between the chars of values 299 and
		// 300.
		records.insert(300, 'x');
		assertEquals(-1, StringCompression.decrypt(records.toString()));
	}
}
