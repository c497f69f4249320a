/*
 * Checks GameEngine by building robots on a new engine with the robot helper, driving it with tick
 * and jobs, and reading its public lists (m_walls, m_floors, m_ceilings, m_jobs, m_boxes, m_ammos,
 * m_flyingSides) afterwards. The net-mode test opens a loopback socket pair so that objects a
 * Client sends can be read back on the accepting side. shotAt is static because RobotTest also
 * uses it to put a shot on a target.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class GameEngineTest {
	/**
	 * JUnit 4 makes a new test instance for each test method, so each test gets its own engine and
	 * no robots or boxes carry over.
	 */
	GameEngine engine = new GameEngine();

	Robot robot(String name) {
		// The index passed is the current robot count, so each robot's index matches the order in
		// which it was added.
		Robot r = new Robot(engine, engine.getNumberOfRobots(), name, Color.gray, 0);
		engine.addRobotDirectly(r);
		return r;
	}

	@Test
	public void isFreeKeepsFiguresInsideTheWallsAndOutOfLiveRobots() {
		Robot a = robot("a");
		Robot b = robot("b");
		// Only b is placed alive, at (5,0,5); a stays dead, but isFree is asked on its behalf.
		b.recarniate(5, 0, 5);
		assertTrue(engine.isFree(0, 0, 0, a));
		// XMAX - 1.0 is refused and XMAX - 1.2 accepted, so the wall clearance lies between 1.0
		// and 1.2.
		assertFalse("within 1.1 radius of a wall", engine.isFree(GameEngine.XMAX - 1.0, 0, 0, a));
		assertTrue(engine.isFree(GameEngine.XMAX - 1.2, 0, 0, a));
		assertFalse(engine.isFree(0, 0, GameEngine.ZMIN + 1.0, a));
		// The point (5.5,0,5) is 0.5 from b's centre.
		assertFalse("inside a live robot", engine.isFree(5.5, 0, 5, a));
		assertTrue("a robot never blocks itself", engine.isFree(5.5, 0, 5, b));
		b.kill();
		assertTrue("dead robots do not block", engine.isFree(5.5, 0, 5, a));
	}

	@Test
	public void nextRobotWrapsToTheFirst() {
		Robot a = robot("a");
		Robot b = robot("b");
		Robot c = robot("c");
		assertSame(b, engine.getNextRobot(a));
		// c is the last of three robots, so the next one wraps round to a.
		assertSame(a, engine.getNextRobot(c));
	}

	@Test
	public void wallFloorAndCeilingModesCycle() {
		// The figure count is taken first, so the last assertion shows that replaced tiles also
		// leave the 3D engine, not just the lists.
		int figures = engine.m_3dEngine.getFigureCount();
		assertEquals("all four walls", 64, engine.m_walls.size());
		// Walls cycle from all (64) to none to two (38) and back to all on the third call.
		engine.nextWallMode();
		assertEquals(0, engine.m_walls.size());
		engine.nextWallMode();
		assertEquals("two walls", 38, engine.m_walls.size());
		engine.nextWallMode();
		assertEquals(64, engine.m_walls.size());
		// The chequered floor is 19 by 13, or 247 tiles; floors cycle chequered, image (600
		// tiles), none, and the third call restores them.
		assertEquals("chequered", 19 * 13, engine.m_floors.size());
		engine.nextFloorMode();
		assertEquals("a tile for each pixel of floor.gif", 20 * 30, engine.m_floors.size());
		engine.nextFloorMode();
		assertEquals(0, engine.m_floors.size());
		engine.nextFloorMode();
		engine.nextCeilingMode();
		assertEquals("a tile for each pixel of ceiling.gif", 20 * 30, engine.m_ceilings.size());
		engine.nextCeilingMode();
		assertEquals(0, engine.m_ceilings.size());
		engine.nextCeilingMode();
		assertEquals(19 * 13, engine.m_ceilings.size());
		assertEquals("old tiles leave the 3D engine", figures, engine.m_3dEngine.getFigureCount());
	}

	@Test
	public void jobsRunHereLocallyAndOnAServerButGoToTheServerFromAClient() throws Exception {
		robot("a");
		// In LOCAL and SERVER modes addJob queues the job and addJobFromServer drops it, so
		// exactly one job remains.
		for (int mode : new int[] {GameEngine.LOCAL, GameEngine.SERVER}) {
			engine.setNetMode(mode);
			engine.m_jobs.clear();
			engine.addJob(new JobJump(0));
			engine.addJobFromServer(new JobJump(0));
			assertEquals("jobs from a server are dropped", 1, engine.m_jobs.size());
		}
		InetAddress loopback = InetAddress.getLoopbackAddress();
		// Port 0 lets the system pick a free port, and the listener is bound to loopback with a
		// backlog of 1.
		try (ServerSocket listener = new ServerSocket(0, 1, loopback);
				Socket socket = new Socket(loopback, listener.getLocalPort())) {
			Client client = new Client(socket, "c", Color.red, 1);
			// The ObjectInputStream constructor reads the stream header, so the Client has already
			// written it by the time it has been built; its first object is a JobAddRobot.
			ObjectInputStream server = new ObjectInputStream(listener.accept().getInputStream());
			assertTrue(server.readObject() instanceof JobAddRobot);
			engine.setNetMode(GameEngine.CLIENT);
			engine.setClient(client);
			engine.m_jobs.clear();
			// In CLIENT mode, addRobot(true) sends nothing, so the next object read is the shot.
			engine.addRobot(true);
			engine.addJob(new JobShoot(0));
			assertTrue("no computer robot asked for, the shot sent", server.readObject() instanceof JobShoot);
			// The shot is sent instead of being queued; only jobs that come back from the server
			// are queued.
			assertTrue(engine.m_jobs.isEmpty());
			engine.addJobFromServer(new JobJump(0));
			assertEquals(1, engine.m_jobs.size());
		}
	}

	@Test
	public void aRobotRecarniatesOnlyAfterItsWait() {
		Robot a = robot("a");
		// After 69 ticks a recarniation request still fails, and one tick later the same request
		// succeeds, so the wait ends at 70 ticks.
		for (int i = 0; i < 69; i++) {
			engine.tick();
		}
		a.tryRecarniate();
		engine.tick();
		assertFalse(a.isAlive());
		a.tryRecarniate();
		engine.tick();
		assertTrue(a.isAlive());
	}

	@Test
	public void boxesAppearAtMostTenExpireAndArePickedUp() {
		Box first = null;
		int most = 0;
		// 2000 ticks are enough for the box count to reach its cap of 10 and for the first box to
		// expire.
		for (int i = 0; i < 2000; i++) {
			engine.tick();
			most = Math.max(most, engine.getNumberOfBoxes());
			if (first == null && engine.getNumberOfBoxes() > 0) {
				first = engine.getBox(0);
			}
		}
		assertEquals(10, most);
		assertFalse("boxes expire", engine.m_boxes.contains(first));

		engine.m_boxes.clear();
		Robot a = robot("a");
		a.recarniate(0, 0, 0);
		// The box is placed 0.8 below a's centre and is picked up within two ticks, which adds 10
		// to START_AMMO.
		engine.addJob(new JobAddBox(0, -0.8, 0, Box.AMMO, false, 700));
		engine.tick();
		engine.tick();
		assertEquals("picked up", Robot.START_AMMO + 10, a.getAmmo());
		// Any box that spawned during those ticks lies more than 1 from a.
		for (int i = 0; i < engine.getNumberOfBoxes(); i++) {
			assertTrue(engine.getBox(i).getCenter().getDistance(a) > 1);
		}
	}

	@Test
	public void shotRobotsAndBoxesBreakIntoFlyingSides() {
		Robot shooter = robot("s");
		Robot victim = robot("v");
		shooter.recarniate(-20, 0, 0);
		victim.recarniate(0, 0, 0);
		// shotAt puts the shot on the victim's centre, so the next tick counts a hit; the victim
		// survives as two flying sides and the shot is removed.
		engine.addAmmo(shotAt(shooter, victim));
		engine.tick();
		assertEquals("a hurt robot breaks into two", 2, engine.m_flyingSides.size());
		assertTrue(engine.m_ammos.isEmpty());

		Box box = new Box(10, -0.8, 10, Box.AMMO, false, 700);
		engine.m_boxes.add(box);
		engine.addAmmo(shotAt(shooter, box));
		engine.tick();
		assertFalse(engine.m_boxes.contains(box));
		// The robot's two sides stay, and the box adds six more, giving 8.
		assertEquals("two robot sides and six box sides", 8, engine.m_flyingSides.size());
	}

	/**
	 * Creates a shot by shooter and copies the target's centre into the shot's centre.
	 */
	static Ammo shotAt(Robot shooter, elsavex.Figure target) {
		Ammo ammo = new Ammo(shooter, Color.white);
		ammo.getCenter().set(target.getCenter());
		return ammo;
	}

	@Test
	public void scoresSortByFragsThenFewerDeaths() {
		// a has 2 frags and 1 death, b has 2 and 0, and c has 3 and 2.
		Robot a = robot("a");
		Robot b = robot("b");
		Robot c = robot("c");
		a.addFrag();
		a.addFrag();
		a.kill();
		b.addFrag();
		b.addFrag();
		c.addFrag();
		c.addFrag();
		c.addFrag();
		c.kill();
		c.kill();
		List<GameEngine.RobotInfo> scores = new ArrayList<>();
		for (Robot r : new Robot[] {a, b, c}) {
			// RobotInfo is an inner class of GameEngine, so each one is created through the engine
			// instance.
			scores.add(engine.new RobotInfo(r));
		}
		// c sorts first on most frags despite its deaths, and b comes before a because it has
		// fewer deaths at equal frags.
		Collections.sort(scores);
		assertEquals("c", scores.get(0).name);
		assertEquals("b", scores.get(1).name);
		assertEquals("a", scores.get(2).name);
	}
}
