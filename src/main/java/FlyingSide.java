/*
 * A detached copy of one side of a figure that flies off and spins. Its velocity is half the
 * side's centre coordinates. Its spin matrix mixes that velocity with a random amount of up to 3
 * per axis. Each tick it ages, moves and rotates. It returns false after 100 ticks, or when its
 * next step would leave the X or Z bounds or rise past YMAX.
 */
import elsavex.Cord3d;
import elsavex.Figure;
import elsavex.Side;

public class FlyingSide extends Side {

	public FlyingSide(Figure holder, int side, double vx, double vy, double vz) {
		
		for (int i=0; i<holder.getSide(side).getCordCount(); i++) {
			addCord((Cord3d)holder.getSide(side).getCord(i).clone());
		}
		calcMaxCornerDiffLength();
		
		m_color = holder.getSide(side).getColor();
		m_baseColor = holder.getSide(side).getBaseColor();
		m_borderColor = holder.getSide(side).getBorderColor();
		m_borderBaseColor = holder.getSide(side).getBorderBaseColor();
		
		// The holder's side centre is refreshed before it is read, so the velocity reflects the
		// side's current corners.
		holder.getSide(side).recalcCenter();

		m_vx = holder.getSide(side).getCenter().getX()/2;
		m_vy = holder.getSide(side).getCenter().getY()/2;
		m_vz = holder.getSide(side).getCenter().getZ()/2;
		
		recalcCenter();
		
		// The side centre is shifted by the holder's centre, placing the copy where the side sits
		// in the world.
		getCenter().add(holder.getCenter());

		m_borderColor = null;
		// Clearing the border and parent detaches the copy from the holder figure.
		setParent(null);
		
		m_matrix = Cord3d.createRotateMatrix((m_vx+m_vy+ Math.random()*3) * 0.07539822368615504,(m_vy+m_vz+Math.random()*3) * 0.07539822368615504,(m_vz+m_vx+m_vy+Math.random()*3) * 0.07539822368615504);
		
	}	
	

	public boolean tick() {

		m_age++;
		
		if (m_age > 100) {
			return false;
		}
		
		getCenter().add(m_vx,m_vy,m_vz);
		rotateAxel(m_matrix);
		
		// These checks run after the move and test the next step.
		if ((getCenter().getX() + m_vx < GameEngine.XMIN && m_vx < 0)
			|| (getCenter().getX() + m_vx > GameEngine.XMAX && m_vx > 0)) {
				return false;
		}
		if ((getCenter().getZ() + m_vz < GameEngine.ZMIN && m_vz < 0)
			|| (getCenter().getZ() + m_vz > GameEngine.ZMAX && m_vz > 0)) {
				return false;
		}
		if (getCenter().getY() + m_vy + getRadius() > GameEngine.YMAX && m_vy > 0) {
				return false;
		}
		
		return true;
		
	}
		
	
	
	protected double m_vx = 0;
	protected double m_vy = 0;
	protected double m_vz = 0;
	
	protected double[][] m_matrix;
	
	protected int m_age = 0;
}
