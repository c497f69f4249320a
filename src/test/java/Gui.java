/*
 * window returns the first showing window of a class, find walks a container's components
 * depth-first for the first one of a type that passes a test, and waitFor polls a condition every
 * 20 ms for up to 30 seconds, failing the test on timeout.
 */
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Finds the program's windows and components, and waits for what its threads do.
 */
class Gui {
	static <T> T window(Class<T> type) {
		for (Window w : Window.getWindows()) {
			// Windows that are not showing are skipped, and null is returned when none match.
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}

	static <T> T find(Container c, Class<T> type, Predicate<T> test) {
		for (Component child : c.getComponents()) {
			// A child is tested before its own children, so a matching container is returned ahead
			// of any match inside it.
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static <T> T find(Container c, Class<T> type) {
		return find(c, type, x -> true);
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// The deadline is checked only after a failed poll, so the condition is always tested at
		// least once.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
