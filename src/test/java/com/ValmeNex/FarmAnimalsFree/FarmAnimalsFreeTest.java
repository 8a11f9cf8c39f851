/*
 * Robolectric tests drive the farm game's launcher activity through its lifecycle, touches,
 * options menu and drawing method. They then check which raw sounds the media players loaded and
 * which colours appear on drawn frames. Every test starts the activity with start(), and farm()
 * sets the surface to 960x640, so tap coordinates are scaled pixels. recordSounds fills the shared
 * played list before each test. idle() advances the main looper so a sound can complete, and
 * frame() renders through the thread's private doDraw.
 */
package com.ValmeNex.FarmAnimalsFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Native graphics make the bitmaps hold real drawn pixels, so getPixel can compare exact colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FarmAnimalsFreeTest {
	// colours of the placeholder pictures in res/drawable
	private static final int FARM = 0xff3ca03c;
	private static final int CAT = 0xffff8c00;
	private static final int DOG = 0xff808080;

	/**
	 * Holds the sources in the order players asked for media info. JUnit makes a new instance per
	 * test method, so each test starts with an empty list.
	 */
	private final List<DataSource> played = new ArrayList<>();

	@Before
	public void recordSounds() {
		// players refuse calls in a wrong state as a device's do
		ShadowMediaPlayer.setCreateListener((player, shadow) ->
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// a raw resource is told by its offset in the resource package
		DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
		// Every sound reports a 500 ms duration with no preparation delay, so one second of idle()
		// lets playback reach its completion.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
	}

	@Test
	public void startsFromLauncher() throws Exception {
		FarmAnimalsFree activity = start().get();
		FarmAnimalsFreeView view = activity.findViewById(R.id.farmAnimals);
		// Reads the view's private parent field by reflection to check that it holds the activity
		// that inflated it.
		Field parent = FarmAnimalsFreeView.class.getDeclaredField("parent");
		parent.setAccessible(true);
		assertSame(activity, parent.get(view));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void tapPlaysAnimalSoundAndTakesTapsAgainOnCompletion() throws Exception {
		FarmAnimalsFree activity = start().get();
		// the surface grows, then goes back to its size
		shadowOf(farm(activity)).getFakeSurfaceHolder().emitSurfaceChanged(0, 1440, 960);
		FarmAnimalsFreeView view = farm(activity);
		// At twice the base size, (85,384) is (42.5,192) in base coordinates, which is on the cat,
		// and (268,535) is on the dog.
		tap(view, 85, 384);
		assertEquals(List.of(sound(R.raw.cat_sound)), played);
		// Without this, the cat sound would still be playing and the dog tap would be ignored.
		idle();
		tap(view, 268, 535);
		assertEquals(List.of(sound(R.raw.cat_sound), sound(R.raw.dog_sound)), played);
	}

	@Test
	public void menuSwitchesModeAndNextStartReadsItBack() throws Exception {
		FarmAnimalsFree first = start().get();
		select(first, "A __ Says");
		tap(farm(first), 85, 384);
		// A second launch must read back the mode chosen in the first, so its first tap also plays
		// the spoken clip.
		FarmAnimalsFree second = start().get();
		FarmAnimalsFreeView view = farm(second);
		tap(view, 85, 384);
		idle();
		select(second, "Sounds");
		tap(view, 85, 384);
		assertEquals(List.of(sound(R.raw.acatsays), sound(R.raw.acatsays), sound(R.raw.cat_sound)), played);
	}

	@Test
	public void aboutLinksItsTextsAndCloses() throws Exception {
		FarmAnimalsFree activity = start().get();
		select(activity, "About");
		// The About item must fire an intent that the package manager resolves to the About
		// activity.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(About.class.getName(), activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		// The email text must be turned into a mailto link.
		assertEquals("mailto:farmanimals@example.com", ((TextView) about.findViewById(R.id.email)).getUrls()[0].getURL());
		assertEquals(1, ((TextView) about.findViewById(R.id.donate)).getUrls().length);
		assertFalse(about.isFinishing());
		about.findViewById(R.id.aboutClose).performClick();
		// Closing completes off the main thread, so this polls for up to 50 × 20 ms, one second,
		// before asserting.
		for (int i = 0; i < 50 && !about.isFinishing(); i++) {
			Thread.sleep(20);
		}
		assertTrue(about.isFinishing());
		// left with the back key, its wait thread ends too
		ActivityController<About> left = Robolectric.buildActivity(About.class, intent).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		// Any thread whose class is nested in About must end within a second after the activity is
		// destroyed.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getEnclosingClass() == About.class) {
				thread.join(1000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	public void framesDrawScaledBackgroundInstructionsAndPicture() throws Exception {
		FarmAnimalsFreeView view = farm(start().get());
		Bitmap first = frame(view);
		// A point near the bottom-right corner shows the background stretched over the full
		// 960x640 frame. The black check looks for the instruction text.
		assertEquals(FARM, first.getPixel(950, 630));
		assertTrue(hasBlack(first));
		tap(view, 85, 384);
		// Twenty frames give the cat picture time to come up at (480,450).
		for (int i = 0; i < 20; i++) {
			frame(view);
		}
		assertEquals(CAT, frame(view).getPixel(480, 450));
		idle();
		// Once the sound completes, the frame shows the farm again at the same point.
		assertEquals(FARM, frame(view).getPixel(480, 450));
		// After thirty more frames, no pure black pixel is left on the frame.
		for (int i = 0; i < 30; i++) {
			frame(view);
		}
		assertFalse(hasBlack(frame(view)));
	}

	@Test
	public void adShowsAfterCountdownRestartedByFocusAndHidesOnPause() throws Exception {
		ActivityController<? extends FarmAnimalsFree> controller = start();
		FarmAnimalsFreeView view = farm(controller.get());
		View ad = controller.get().findViewById(R.id.adView);
		// The five ticks before focus do not count. After focus, 14 ticks (1.4 s) still leave the
		// ad hidden, and the fifteenth shows it.
		ticks(view, 5);
		controller.windowFocusChanged(true);
		ticks(view, 14);
		idle();
		assertEquals(View.INVISIBLE, ad.getVisibility());
		ticks(view, 1);
		idle();
		assertEquals(View.VISIBLE, ad.getVisibility());
		controller.pause();
		assertEquals(View.INVISIBLE, ad.getVisibility());
	}

	@Test
	public void tapsOffTheScaledAnimalsPlayNothing() throws Exception {
		FarmAnimalsFreeView view = farm(start().get());
		// Scenery, and the cat's unscaled coordinates, must not trigger any sound.
		tap(view, 88, 80);   // sun
		tap(view, 460, 220); // tree
		tap(view, 900, 600); // barn
		tap(view, 700, 60);  // sky
		tap(view, 42, 192);  // the cat's hotspot before scaling
		assertEquals(List.of(), played);
		tap(view, 85, 384);
		assertEquals(List.of(sound(R.raw.cat_sound)), played);
	}

	@Test
	public void tapsWhileSoundPlaysAreIgnoredInBothModesUntilFocusIsLost() throws Exception {
		ActivityController<? extends FarmAnimalsFree> controller = start();
		FarmAnimalsFreeView view = farm(controller.get());
		tap(view, 85, 384);
		tap(view, 268, 535);
		// Changing mode while the cat sound plays does not unlock taps, so played keeps a single
		// entry.
		select(controller.get(), "A __ Says");
		tap(view, 268, 535);
		assertEquals(List.of(sound(R.raw.cat_sound)), played);
		assertEquals(CAT, frame(view).getPixel(480, 450));
		// Losing focus re-enables taps, so the dog tap now brings up the dog picture.
		controller.windowFocusChanged(false);
		tap(view, 268, 535);
		assertEquals(DOG, frame(view).getPixel(480, 450));
	}

	/** Starts the manifest's MAIN/LAUNCHER activity as the launcher would. */
	private static ActivityController<? extends FarmAnimalsFree> start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Uses the class the manifest declares as launcher; asSubclass throws if that class is not
		// a FarmAnimalsFree.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(FarmAnimalsFree.class), launch).setup();
	}

	/** The farm view, once its surface reports twice the 480x320 base. */
	private static FarmAnimalsFreeView farm(Activity activity) {
		FarmAnimalsFreeView view = activity.findViewById(R.id.farmAnimals);
		// Each call emits a new size, so calling it again resets any earlier size.
		shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(0, 960, 640);
		return view;
	}

	private static void tap(View view, float x, float y) {
		// Only ACTION_DOWN is sent, with zero down and event times and no matching ACTION_UP.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static void select(Activity activity, String title) {
		// A fresh menu is built on each call. If no title matches, null is passed on; if titles
		// repeat, the last match wins.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem chosen = null;
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(menu.getItem(i).getTitle())) {
				chosen = menu.getItem(i);
			}
		}
		assertTrue(activity.onOptionsItemSelected(chosen));
	}

	private static void idle() {
		// Runs every main-looper task due within one second of the fake clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static DataSource sound(int id) throws Exception {
		// A resource is keyed by its start offset, the same key the transform in recordSounds
		// makes, so equal sounds compare equal. The descriptor is closed on exit.
		try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(id)) {
			return DataSource.toDataSource(String.valueOf(afd.getStartOffset()));
		}
	}

	/** Draws one frame with the thread's own drawing method. */
	private static Bitmap frame(FarmAnimalsFreeView view) throws Exception {
		// Matches the 960x640 surface size set by farm().
		Bitmap bitmap = Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888);
		// getDeclaredMethod searches only the thread's runtime class, so doDraw must be declared
		// there and not inherited.
		Method doDraw = view.getThread().getClass().getDeclaredMethod("doDraw", Canvas.class);
		doDraw.setAccessible(true);
		doDraw.invoke(view.getThread(), new Canvas(bitmap));
		return bitmap;
	}

	/** Draws frames far enough apart in real time that each ticks the 100 ms timer. */
	private static void ticks(FarmAnimalsFreeView view, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			frame(view);
			// Sleeps in real time, not fake looper time, so each frame sees more than 100 ms
			// elapsed.
			Thread.sleep(110);
		}
	}

	private static boolean hasBlack(Bitmap bitmap) {
		// Copies all 614,400 pixels of a 960x640 frame and matches only fully opaque black.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return IntStream.of(pixels).anyMatch(pixel -> pixel == Color.BLACK);
	}
}
