/*
 * Plays a networked game in one JVM. Fauke.main starts a server window for Bob, then clients for
 * Alice and Carl that connect to localhost, and the test follows both engines through Gui.waitFor.
 * Closing the game on the server switches each client to LOCAL, and on every side the computer
 * takes over the players who were remote.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The only test class with a Server: it binds the fixed port 12345. */
public class NetworkTest {

	@Test
	public void clientJoinsPlaysThroughTheServerAndGoesLocalWhenItEnds() throws Exception {
		Fauke.main(new String[] {"server", "Bob"});
		GameFrame serverFrame = Gui.window(GameFrame.class);
		GameEngine server = Gui.find(serverFrame.getContentPane(), GamePanel.class).m_gameEngine;
		assertEquals(GameEngine.SERVER, server.m_netMode);

		Fauke.main(new String[] {"client", "Alice", "localhost"});
		GameConnector connector = Gui.window(GameConnector.class);
		// The connector shows this title while it connects.
		assertTrue(connector.getTitle().contains("Ansluter till localhost"));
		GameEngine client = connector.m_engine;
		Gui.waitFor("the game state from the server", () -> client.getUserRobot() != null);
		// The connector hides once the client's game window opens.
		Gui.waitFor("the client's game window", () -> !connector.isVisible());
		assertEquals("Alice", client.getUserRobot().getName());
		// The client sees Bob and Alice; on the server Alice is robot 1 and is not controlled by
		// the computer.
		assertEquals(2, client.getNumberOfRobots());
		assertEquals("Alice", server.getRobot(1).getName());
		assertFalse(server.getRobot(1).isAi());

		// input goes to the server and comes back as jobs
		Robot alice = client.getUserRobot();
		Gui.waitFor("the wait before recarniation", alice::canRecarniate);
		// On the client the request goes to the server, so Alice comes alive on the server first
		// and then on the client.
		alice.tryRecarniate();
		Gui.waitFor("Alice alive on the server", () -> server.getRobot(1).isAlive());
		Gui.waitFor("Alice alive on the client", alice::isAlive);
		// A computer robot added on the server reaches the client as its third robot.
		server.addRobot(true);
		Gui.waitFor("the server's new robot on the client", () -> client.getNumberOfRobots() == 3);

		Fauke.main(new String[] {"client", "Carl", "localhost"});
		GameEngine carl = Gui.window(GameConnector.class).m_engine;
		Gui.waitFor("a second client", () -> carl.getUserRobot() != null);

		server.m_server.closeGame();
		Gui.waitFor("the client to go local", () -> client.m_netMode == GameEngine.LOCAL);
		Gui.waitFor("the second client to go local", () -> carl.m_netMode == GameEngine.LOCAL);
		Gui.waitFor("the server to hand Alice to the computer", () -> server.getRobot(1).isAi());
		// Bob is robot 0 on the client and passes to the computer, while Alice stays the user's
		// robot.
		Gui.waitFor("the computer to take Bob on the client", () -> client.getRobot(0).isAi());
		assertFalse(alice.isAi());
		// A rising last-hit tick shows that the client's engine keeps ticking on its own.
		int ticks = alice.getLastHitTick();
		Gui.waitFor("the local game to tick", () -> alice.getLastHitTick() > ticks);
	}
}
