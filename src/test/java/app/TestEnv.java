package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.BackendServer;
import standin.CallLogProvider;
import standin.ContactsProvider;

/** The stand-ins every test and the start example run against. */
public class TestEnv {

	public static BackendServer backend;

	/** Backend stand-in with fresh data, the URL settings pointed at it, the phone's providers registered. */
	public static void setUp() {
		if (backend == null) {
			backend = BackendServer.start();
		}
		backend.reset();
		backend.pointApp();
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
	}

	/** Runs the main looper until the condition holds (worker threads post their replies there). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
