/*
 * Runs a local game in a GameFrame built on the Swing thread and plays it by sending key events to
 * its GamePanel, using Gui.waitFor for the engine's own threads to react. A default uncaught
 * exception handler collects failures from any thread, painting included, and the list is checked
 * after engine.stop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class GameFrameTest {

	@Test
	public void localGameWithComputerRobotsAndTheKeys() throws Exception {
		List<Throwable> failures = new Vector<>();
		// The handler is set before the frame exists, so exceptions thrown while painting are
		// recorded too.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
		GameEngine engine = new GameEngine();
		engine.addRobotDirectly(new Robot(engine, 0, "Robert", Color.orange, 0));
		GameFrame[] made = new GameFrame[1];
		SwingUtilities.invokeAndWait(() -> made[0] = new GameFrame(engine));
		GamePanel panel = Gui.find(made[0].getContentPane(), GamePanel.class);
		Robot user = engine.getUserRobot();
		assertSame(engine.getRobot(0), user);
		assertFalse("the user's robot starts dead", user.isAlive());

		boolean[] shot = new boolean[1];
		// The listener sets the flag once it sees any ammo, and |= keeps it set afterwards.
		engine.addGameEngineListener(() -> shot[0] |= !engine.m_ammos.isEmpty());
		for (int i = 0; i < 3; i++) {
			// Three '+' keys add three computer robots to the one user robot, so the count becomes
			// 4.
			type(panel, '+');
		}
		Gui.waitFor("three computer robots", () -> engine.getNumberOfRobots() == 4);
		Gui.waitFor("a computer robot alive", () -> engine.getRobot(1).isAlive() || engine.getRobot(2).isAlive());
		Gui.waitFor("a computer robot shooting", () -> shot[0]);

		Gui.waitFor("the wait before recarniation", user::canRecarniate);
		// Space is pressed only after the wait is over, held until the robot is alive, then
		// released.
		key(panel, KeyEvent.VK_SPACE, true);
		Gui.waitFor("the user's robot alive", user::isAlive);
		key(panel, KeyEvent.VK_SPACE, false);

		// 'y' switches the user to another robot, '8' steps the wall mode to -1 (no walls) and '9'
		// steps the floor mode to 1.
		type(panel, 'y');
		assertNotSame(user, engine.getUserRobot());
		type(panel, '8');
		assertEquals("no walls", -1, engine.m_wallMode);
		type(panel, '9');
		assertEquals(1, engine.m_floorMode);

		engine.stop();
		assertTrue("painting the game view failed: " + failures, failures.isEmpty());
	}

	static void type(GamePanel panel, char c) throws Exception {
		// Typed keys carry a character and VK_UNDEFINED as their code; invokeAndWait makes
		// dispatching finish before the test continues.
		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(
				new KeyEvent(panel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c)));
	}

	static void key(GamePanel panel, int code, boolean pressed) throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new KeyEvent(panel,
				pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}
}
