/*
 * Checks how CalibrationView turns each setOrientation reading into marks in its two static rings,
 * which are read here by reflection. Strength below 3 marks nothing, from 3 to 22 marks Slight,
 * and above 22 marks Strong as well. A 12-degree step between readings fills the angles between
 * them, while a 13-degree jump marks only the new angle.
 */
package com.cydevex.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** How readings mark the calibration rings. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationViewTest {
	private CalibrationView view = new CalibrationView(RuntimeEnvironment.getApplication());

	/** The marks of one ring, "Slight" or "Strong": 1 for each angle covered. */
	public static int[] marks(String ring) {
		try {
			Field field = CalibrationView.class.getDeclaredField(ring);
			field.setAccessible(true);
			// get(null) reads a static field, so every CalibrationView shares these arrays, and
			// the result is the array itself, which reflects each later reading.
			return (int[]) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A reading of the given strength whose theta lands on the ring's angle. */
	private void turnTo(double strength, int angle) {
		// Theta is the ring angle minus 180 degrees, plus half a degree so it lands mid-angle:
		// angle 100 gives -79.5 degrees.
		view.setOrientation(strength, Math.toRadians(angle + 0.5 - 180));
	}

	private void assertMarked(String ring, int from, int to, int mark) {
		for (int angle = from; angle <= to; angle++) {
			assertEquals(ring + " " + angle, mark, marks(ring)[angle]);
		}
	}

	@Test
	public void strengthChoosesTheRings() {
		turnTo(2.9, 10);
		assertMarked("Slight", 10, 10, 0);
		assertMarked("Strong", 10, 10, 0);
		turnTo(3, 100);
		assertMarked("Slight", 100, 100, 1);
		assertMarked("Strong", 100, 100, 0);
		turnTo(22, 200);
		assertMarked("Slight", 200, 200, 1);
		assertMarked("Strong", 200, 200, 0);
		turnTo(22.1, 300);
		assertMarked("Slight", 300, 300, 1);
		assertMarked("Strong", 300, 300, 1);
	}

	@Test
	public void smallStepsFillTheRangeAndLargeJumpsMarkOneAngle() {
		for (double strength : new double[] { 10, 30 }) {
			String ring = strength > 22 ? "Strong" : "Slight";
			view = new CalibrationView(RuntimeEnvironment.getApplication());
			turnTo(strength, 100);
			turnTo(strength, 112);
			assertMarked(ring, 100, 112, 1);
			turnTo(strength, 125);
			assertMarked(ring, 113, 124, 0);
			assertMarked(ring, 125, 125, 1);
			turnTo(strength, 113);
			assertMarked(ring, 113, 125, 1);
			assertMarked(ring, 99, 99, 0);
		}
	}

	@Test
	public void markedEndOfTheRingFillsItsStart() {
		view.setOrientation(30, Math.PI);
		turnTo(30, 4);
		assertMarked("Slight", 0, 3, 0);
		// After the reading at theta pi, this strength-0 reading leaves 0 to 4 marked in both
		// rings, though strength 0 alone marks nothing.
		turnTo(0, 4);
		assertMarked("Slight", 0, 4, 1);
		assertMarked("Strong", 0, 4, 1);
		assertMarked("Slight", 5, 5, 0);
	}
}
