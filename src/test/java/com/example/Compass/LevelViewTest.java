/*
 * Exercises mysurfaceview through its static state (width, height, setXY, settext), its instance
 * fields and a proxied surface holder, so frames can be captured without a real surface. That
 * static state is shared by every instance, so each test sets what it needs before drawing.
 */
package com.example.Compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The level view's rules: when it turns green, the readout's angle, the touch colours. */
@RunWith(RobolectricTestRunner.class)
public class LevelViewTest {
	private final mysurfaceview level = new mysurfaceview(RuntimeEnvironment.getApplication(), null);

	/**
	 * Runs the view's drawing thread as the phone does once its surface exists, on a holder that
	 * hands out a canvas for each frame, and returns the first frames drawn.
	 */
	static List<Canvas> frames(mysurfaceview view, int count) throws InterruptedException {
		// Copy-on-write because the drawing thread adds canvases while the test thread may read
		// the list.
		List<Canvas> frames = new CopyOnWriteArrayList<Canvas>();
		CountDownLatch drawn = new CountDownLatch(count);
		// lockCanvas hands out a fresh recording Canvas per frame and unlockCanvasAndPost counts a
		// finished frame; every other holder call returns null.
		view.mSurfaceHolder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class
				.getClassLoader(), new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) {
						frames.add(new Canvas());
						return frames.get(frames.size() - 1);
					}
					if (method.getName().equals("unlockCanvasAndPost")) {
						drawn.countDown();
					}
					return null;
				});
		view.surfaceCreated(view.mSurfaceHolder);
		// Fails if the frames are not posted within five seconds; more may be drawn before
		// surfaceDestroyed runs, hence the subList.
		assertTrue(drawn.await(5, TimeUnit.SECONDS));
		view.surfaceDestroyed(view.mSurfaceHolder);
		return frames.subList(0, count);
	}

	/** What a frame records when its background is drawn in the given colour. */
	static String background(int colour) {
		return "draw color " + colour;
	}

	@Test
	public void turnsGreenOnlyWhenTheReadoutRoundsToZero() throws Exception {
		mysurfaceview.width = 480;
		mysurfaceview.height = 800;
		mysurfaceview.setXY(30, 40);
		mysurfaceview.settext(4, -4);
		// With offset (30, 40), the green frame draws the circles at the centre (240, 400),
		// whereas the black frame below puts them at (270, 360), 30 right and 40 up.
		ShadowCanvas flat = shadowOf(frames(level, 2).get(1));
		assertEquals(background(Color.GREEN), flat.getDescription());
		assertEquals(240, flat.getDrawnCircle(0).centerX, 0);
		assertEquals(400, flat.getDrawnCircle(1).centerY, 0);
		assertEquals("0°", flat.getDrawnTextEvent(0).text);

		mysurfaceview.settext(5, 0);
		ShadowCanvas tilted = shadowOf(frames(new mysurfaceview(RuntimeEnvironment
				.getApplication(), null), 2).get(1));
		assertEquals(background(Color.BLACK), tilted.getDescription());
		assertEquals(270, tilted.getDrawnCircle(0).centerX, 0);
		assertEquals(360, tilted.getDrawnCircle(1).centerY, 0);
		assertEquals("-1°", tilted.getDrawnTextEvent(0).text);
	}

	@Test
	public void readoutTurnsAlongTheLineBetweenTheCircles() {
		level.x2 = 0;
		level.y2 = 0;
		level.x3 = 0;
		level.y3 = 10;
		// jiaodu is measured from (x2, y2) to (x3, y3): straight along +y is 0, along -y is 180,
		// and a +x component turns it negative.
		assertEquals(0, level.jiaodu(), 1e-9);
		level.y3 = -10;
		assertEquals(180, level.jiaodu(), 1e-9);
		level.x3 = 10;
		level.y3 = 10;
		assertEquals(-45, level.jiaodu(), 1e-5);
		level.x3 = -10;
		assertEquals(45, level.jiaodu(), 1e-5);
	}

	@Test
	public void eachTouchTakesTheNextBackground() {
		int[] colours = { Color.GRAY, Color.rgb(0, 200, 0), Color.rgb(250, 66, 250), Color.BLACK };
		// The first touch gives gray, and each further touch gives the next colour in this list.
		for (int colour : colours) {
			level.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			assertEquals(colour, level.backColor);
		}
	}
}
