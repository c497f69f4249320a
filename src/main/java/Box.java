/*
 * A spinning pickup placed at a given point, with one of four types. Only non-random boxes get a
 * colour for their type, and an immortality box is loaded as a pyramid. Each tick counts down the
 * given life time and applies a small fixed rotation.
 */
import elsavex.Cord3d;
import elsavex.Figure;

import java.awt.Color;
import java.io.Serializable;

/**
 *  Box
 **/
class Box extends Figure implements Serializable {

	protected double[][] m_rotateMatrix = null;
	protected int m_tickCounter = 0;
	protected int m_type;
	protected boolean m_isRandom;

	public static final int HEALTH50 = 0;
	public static final int RADAR = 1;
	public static final int IMMORTAL = 2;
	public static final int AMMO = 3;

	public static final int BOX_LIFETIME = 700;
	public static final double BOX_HEALTH = 50.0;
	public static final int BOX_AMMO_COUNT = 10;

	public Box(double x, double y, double z, int type, boolean isRandom, int lifeTime) {
		super("cube");
		m_tickCounter = lifeTime;
		rotateAxel(0,Math.PI/4,Math.PI/4);
		rescale(.5,.5,.5);
		
		m_type = type;
		m_isRandom = isRandom;
		
		setRadius(Math.sqrt(0.75));
		
		m_rotateMatrix = Cord3d.createRotateMatrix(0.02827433388230814,0,0);

		if (!m_isRandom)
		{
			if (m_type == Box.HEALTH50)
			{
				setAllSideColor(new Color(212, 34, 133));
			}
			else if (m_type == Box.IMMORTAL)
			{
				load("pyramid");
				setAllSideColor(new Color(4, 55, 208));
			}
			else if (m_type == Box.AMMO)
			{
				setAllSideColor(new Color(200, 200,123));
			}
			else if (m_type == Box.RADAR)
			{
				setAllSideColor(new Color(43, 232, 55));
			}
		}
		
		getCenter().set(x,y,z);
	}
	
	public static int getRandomType() {
		int type = Box.HEALTH50;
		
		// The odds are 15% radar, 5% immortal, 40% ammo and 40% health.
		double rnd = Math.random();
		
		if (rnd > 0.85) {
			type = Box.RADAR;
		} else if (rnd > 0.8) {
			type = Box.IMMORTAL;
		} else if (rnd > 0.4) {
			type = Box.AMMO;
		}
		
		return type;
	}
	
	public int getLifeLeft() {
		return m_tickCounter;
	}

	/**
	 * This returns true once the box has expired, the reverse of Ammo.tick. For example, a life
	 * time of 1 expires on the first tick.
	 */
	public boolean tick() {
		m_tickCounter--;
		if (m_tickCounter <= 0) {
			return true;
		}
		else {
			rotateAxel(m_rotateMatrix);
			return false;
		}
	}
	
	public boolean hitTest(Ammo ammo) {
		return isInside(ammo);
	}
	
	public int getType() {
		return m_type;
	}
	
	public boolean isRandom() {
		return m_isRandom;
	}
}
