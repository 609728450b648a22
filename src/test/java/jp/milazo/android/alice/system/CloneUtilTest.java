package jp.milazo.android.alice.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloneUtilTest {

	public static class Base {
		/**
		 * This object field sits in the superclass, so the test checks that it is copied, not
		 * shared.
		 */
		public PhysicsUtil.Vector2 vector = new PhysicsUtil.Vector2(0, 0, 0, 0, 1);
	}

	public static class Unit extends Base {
		public int hitPoint;
	}

	/** A placed unit is a deep copy: its own fields and its superclass's, sharing no object. */
	@Test
	public void deepCopyCopiesOwnAndInheritedFields() {
		Unit source = new Unit();
		source.hitPoint = 42;
		source.vector.x = 3;
		Unit clone = (Unit) CloneUtil.deepCopy(source);
		assertEquals(42, clone.hitPoint);
		assertEquals(3, clone.vector.x, 0);
		assertNotSame(source.vector, clone.vector);
	}
}
