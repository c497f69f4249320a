/*
 * Tests Robot's box pickups, its shot handling and its computer thinking, plus Ammo's falling
 * strength, on an engine that holds two robots, robot and other, which are made for each test
 * instance. pick offers robot a box at (0,-0.8,0) and reports whether it took the box.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

public class RobotTest {
	GameEngine engine = new GameEngine();
	Robot robot = add("r");
	Robot other = add("o");

	Robot add(String name) {
		Robot r = new Robot(engine, engine.getNumberOfRobots(), name, Color.gray, 1);
		engine.addRobotDirectly(r);
		return r;
	}

	boolean pick(int type) {
		// recarniate(0,0,0) places robot so that this box is within its reach.
		return robot.boxHitTest(new Box(0, -0.8, 0, type, false, 700));
	}

	@Test
	public void boxesGiveRadarImmortalityAmmoAndHealthWithinTheirCaps() {
		assertFalse("dead robots pick up nothing", pick(Box.AMMO));
		robot.recarniate(0, 0, 0);
		// A box 3 away along x is out of reach.
		assertFalse(robot.boxHitTest(new Box(3, -0.8, 0, Box.AMMO, false, 700)));
		assertTrue(pick(Box.RADAR));
		assertEquals(Robot.RADAR_LIFETIME, robot.getRadarValue());
		assertTrue(pick(Box.IMMORTAL));
		assertTrue(robot.isImmortal());
		// Five ammo boxes would take ammo past its cap, so it stops at MAX_AMMO.
		for (int i = 0; i < 5; i++) {
			pick(Box.AMMO);
		}
		assertEquals(Robot.MAX_AMMO, robot.getAmmo());
		pick(Box.HEALTH50);
		// A HEALTH50 box adds 50, so 150 here means health was 100; the next two boxes stop at
		// MAX_HEALTH.
		assertEquals(150.0, robot.getHealth(), 1e-9);
		pick(Box.HEALTH50);
		pick(Box.HEALTH50);
		assertEquals(Robot.MAX_HEALTH, robot.getHealth(), 1e-9);
	}

	@Test
	public void shotsSpareTheShooterAndTheImmortalThenHurtAndKill() {
		robot.recarniate(0, 0, 0);
		other.recarniate(5, 0, 0);
		// A robot's own shot never hits it, and a shot at other's centre, 5 away, misses.
		assertEquals(Robot.NOHIT, robot.hitTest(GameEngineTest.shotAt(robot, robot)));
		Ammo far = new Ammo(other, Color.white);
		assertEquals(Robot.NOHIT, robot.hitTest(far));

		pick(Box.IMMORTAL);
		// An immortal robot still reports HURTHIT but loses no health.
		assertEquals(Robot.HURTHIT, robot.hitTest(GameEngineTest.shotAt(other, robot)));
		assertEquals(Robot.START_HEALTH, robot.getHealth(), 1e-9);

		// After recarniating, the robot takes damage again: a fresh shot leaves 50 and the next
		// one kills.
		robot.recarniate(0, 0, 0);
		assertEquals(Robot.HURTHIT, robot.hitTest(GameEngineTest.shotAt(other, robot)));
		assertEquals(50.0, robot.getHealth(), 1e-9);
		assertEquals(Robot.KILLHIT, robot.hitTest(GameEngineTest.shotAt(other, robot)));
		assertFalse(robot.isAlive());
		assertEquals("a frag for the shooter", 1, other.getFrags());
		assertEquals("a death for the victim", 1, robot.getKills());
		// A dead robot is no longer hit.
		assertEquals(Robot.NOHIT, robot.hitTest(GameEngineTest.shotAt(other, robot)));
	}

	@Test
	public void anAiRobotFacingAwayFromItsTargetStepsAsideAndBacksTowardIt() {
		robot.recarniate(0, 0, 0);
		other.recarniate(0, 0, 20);
		// The target is set directly, 20 behind robot along +z; think queues JobMove jobs, and
		// their dx and dz are summed.
		robot.m_target = other;
		engine.m_jobs.clear();
		robot.think();
		double dx = 0, dz = 0;
		for (Object job : engine.m_jobs) {
			if (job instanceof JobMove) {
				dx += ((JobMove) job).dx;
				dz += ((JobMove) job).dz;
			}
		}
		assertTrue("sideways", dx != 0);
		assertTrue("toward the target behind it, not forward away from it", dz > 0);
	}

	@Test
	public void shotsLoseForceWithAge() {
		Ammo shot = new Ammo(other, Color.white);
		assertEquals(Ammo.MAX_AMMO_KILL, shot.getKillValue(), 1e-9);
		shot.m_age = Ammo.AMMO_LIFE_TIME / 2;
		// At half the lifetime the kill value, 27.5, lies between MAX_AMMO_KILL and MIN_AMMO_KILL,
		// which it reaches at the end of the lifetime.
		assertEquals(27.5, shot.getKillValue(), 1e-9);
		shot.m_age = Ammo.AMMO_LIFE_TIME;
		assertEquals(Ammo.MIN_AMMO_KILL, shot.getKillValue(), 1e-9);
	}
}
