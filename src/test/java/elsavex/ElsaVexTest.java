/*
 * Tests the elsavex 3D engine by drawing scenes into a 200 by 200 RGB image through a Camera and
 * reading back the pixel at (100,100). square builds a 2 by 2 Side in the x-y plane with its
 * centre moved to a given z, and draw paints an ElsaVex scene into a new image.
 */
package elsavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ElsaVexTest {

	@Test
	public void figuresLoadFromFiguresXmlAndDrawThroughACamera() {
		// The names come back sorted in this order.
		assertArrayEquals(new String[] {"camera", "cube", "pyramid", "robot1", "robot2"},
				Figure.getAllFigureNames());
		Figure cube = new Figure("cube");
		assertEquals(8, cube.getCordCount());
		assertEquals(6, cube.getSideCount());
		// A reset camera sees (0,0,-5) at camera z -5, so z -6 puts the cube in front of it.
		cube.getCenter().set(0, 0, -6);

		ElsaVex engine = new ElsaVex();
		engine.add(cube);
		engine.add(new Sun(0, 0, 0, Color.white));
		BufferedImage image = draw(engine, new Camera());
		// The mask drops the alpha byte, so only a black pixel compares equal to 0.
		assertNotEquals("the cube is drawn in the middle", 0, image.getRGB(100, 100) & 0xffffff);
	}

	@Test
	public void nearerFiguresArePaintedLastAndThoseBehindNotAtAll() {
		ElsaVex engine = new ElsaVex();
		engine.add(square(-2, Color.red));
		engine.add(square(-4, Color.blue));
		engine.add(square(3, Color.green));
		// Red at -2 is nearer than blue at -4 and is painted over it; green at +3 is behind the
		// camera and not drawn.
		assertEquals(Color.red.getRGB(), draw(engine, new Camera()).getRGB(100, 100));
	}

	@Test
	public void aRoomOfEqualDepthTilesDraws() {
		// the floor tiles of one row share their depth
		ElsaVex engine = new ElsaVex();
		// The 19 by 13 grid matches the chequered floor, and the tiles in each z row share a
		// depth; the test passes if drawing finishes without throwing.
		for (int x = 0; x < 19; x++) {
			for (int z = 0; z < 13; z++) {
				Side tile = square(0, Color.gray);
				tile.getCenter().set(2 * x - 19, -3, -2 * z - 1);
				engine.add(tile);
			}
		}
		draw(engine, new Camera());
	}

	@Test
	public void sidesAtEqualDistanceKeepTheirOrder() {
		Figure figure = new Figure();
		Side first = square(0, Color.red);
		figure.addSide(first);
		figure.addSide(square(0, Color.blue));
		figure.getCenter().set(0, 0, -5);
		// Both sides have the same centre and distance, so sorting must keep the first one at
		// index 0.
		figure.sortSides(new Camera());
		assertSame(first, figure.getSide(0));
	}

	@Test
	public void aResetCameraLooksAheadAgain() {
		Camera camera = new Camera();
		Cord3d ahead = new Cord3d(0, 0, -5);
		camera.relativeRotate(1, 0.5, 0);
		camera.reset();
		// After rotating, reset must bring back the view in which a point 5 ahead has camera z -5.
		assertEquals(-5, camera.getCameraZ(ahead), 1e-9);
	}

	static Side square(double z, Color base) {
		// The corners lie at ±1 in x and y, with z 0.
		Side side = new Side(new Cord3d(-1, -1, 0), new Cord3d(1, -1, 0), new Cord3d(1, 1, 0),
				new Cord3d(-1, 1, 0), null, null);
		side.setBaseColor(base);
		side.getCenter().set(0, 0, z);
		return side;
	}

	static BufferedImage draw(ElsaVex engine, Camera camera) {
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		// The two 100s match the image centre, where the tests read pixels.
		engine.draw((Graphics2D) image.getGraphics(), 100, 100, camera);
		return image;
	}
}
