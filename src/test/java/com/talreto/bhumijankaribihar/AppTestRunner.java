/*
 * Test support: a runner that leaves org.apache.http classes uninstrumented, plus helpers that
 * wait for background work while pumping the main looper and that start the app in a settled
 * state.
 */
package com.talreto.bhumijankaribihar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.ListFragment;

import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the tests with httpclient's own org.apache.http classes, not android-all's, so that the
 * app's HTTP code runs as it is.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Excluded classes are left to the parent class loader, so they come from the test
		// classpath without Robolectric's instrumentation.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
	}

	/**
	 * Runs the main looper until done holds, while background work goes on: ten seconds at most.
	 */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before the first sleep, so one that is already true returns at
		// once; 1000 rounds of 10 ms give the ten seconds, and idling lets posted work such as
		// onPostExecute run.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition is still false after the last round.
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Starts the app as Android does, and waits until the first entry's feed, whose address is a
	 * hidden string, has failed to load; then forgets the dialog that said so.
	 */
	public static MainActivity startApp() throws InterruptedException {
		final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The cast requires the first entry to be a ListFragment; its adapter is set only when the
		// feed task ends.
		await(() -> ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).getListAdapter() != null);
		// Clears recorded dialogs so a test's dialog checks see only its own.
		ShadowAlertDialog.reset();
		return activity;
	}
}
