/*
 * A laser shot fired by a robot. It starts on the shooter's surface, one shooter radius out along
 * the shooter's facing direction, and moves at a fixed speed in that direction. Each tick it
 * either bounces off an X or Z bound or the floor, returning false that tick, or it moves, ages
 * and darkens. Its kill value drops linearly with age.
 */
import elsavex.Cord3d;
import elsavex.Sun;

import java.awt.Color;
import java.io.Serializable;

/**
 *  Laser
 **/
public class Ammo extends Sun implements Serializable {
	
	protected double m_vx;
	protected double m_vy;
	protected double m_vz;
	protected int m_age;
	protected int m_shooterId;

	public Ammo(Robot shooter, Color c) {
		super(0,0,0,c);
		m_age = 0;
		m_shooterId = 0;
		
		setRadius(0.07);
		setGamma(4);
		
		m_shooterId = shooter.getId();
		
		double[][] shooterRot = Cord3d.createRotateMatrix(shooter.getAngleX(), shooter.getAngleY(), 0);
		
		
		//Hastigheten riktas i skyttens kikprickriktning
		double velZ = -AMMO_SPEED;
		// Column 2 of the rotation matrix is the shooter's local Z axis in world space. Scaling it
		// by a negative amount sends the shot along local minus Z.
		m_vx = velZ * shooterRot[0][2];
		m_vy = velZ * shooterRot[1][2];
		m_vz = velZ * shooterRot[2][2];
		

		//Kulan skjuts ut i skyttens kikriktning från kikpricken.
		double bulletZ = -shooter.getRadius();
		double posx = shooter.getCenter().getX() + bulletZ * shooterRot[0][2];
		double posy = shooter.getCenter().getY() + bulletZ * shooterRot[1][2];
		double posz = shooter.getCenter().getZ() + bulletZ * shooterRot[2][2];
		
		getCenter().set(posx, posy, posz);
	}
	
	public int getShooterID() {
		return m_shooterId;
	}
	
	public Color getColor() {
		return m_color;
	}

	public boolean tick() {

		// If a step would cross a bound, the matching velocity component is flipped and the shot
		// does not move on that tick.
		if ((getCenter().getX() + m_vx < GameEngine.XMIN && m_vx < 0)
			|| (getCenter().getX() + m_vx > GameEngine.XMAX && m_vx > 0)) {
				m_vx = -m_vx;
				return false;
		}
		if ((getCenter().getZ() + m_vz < GameEngine.ZMIN && m_vz < 0)
			|| (getCenter().getZ() + m_vz > GameEngine.ZMAX && m_vz > 0)) {
				m_vz = -m_vz;
				return false;
		}
		if (getCenter().getY() + m_vy + getRadius() < GameEngine.YMIN && m_vy < 0) {
				m_vy = -m_vy;
				return false;
		}
		
		getCenter().add(m_vx,m_vy,m_vz);
		m_age++;
		
		if (m_age > AMMO_LIFE_TIME) {
			return false;
		}
		
		// Each tick red drops by 1, green by 3 and blue by 4, each floored at 0.
		int r = m_color.getRed()-1;
		if (r < 0) {
			r = 0;
		}
		int g = m_color.getGreen()-3;
		if (g < 0) {
			g = 0;
		}
		int b = m_color.getBlue()-4;
		if (b < 0) {
			b = 0;
		}
		
		m_color = new Color(r,g,b);
		
		return true;
	}
	
	public double getKillValue() {
		// With a life time of 300, age 0 gives 50, age 150 gives 50 - 45*150/300 = 27.5, and age
		// 300 gives 5.
		return (MAX_AMMO_KILL - (MAX_AMMO_KILL - MIN_AMMO_KILL) * m_age/AMMO_LIFE_TIME );
	}
	
	public static final double MIN_AMMO_KILL = 5.0;
	public static final double MAX_AMMO_KILL = 50.0;
	
	public static final int AMMO_LIFE_TIME = 300;
	
	public static final double AMMO_SPEED = 0.42;
	
}
