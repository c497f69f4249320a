/*
 * A debris cube thrown upward. Each tick it moves by its velocity, then gravity is added to the
 * vertical speed. If makeRotate has set a pivot and a matrix, it also orbits the pivot and spins.
 * It returns false after more than 100 ticks. clone builds a copy whose sides use the copy's own
 * corners.
 */
import elsavex.Cord3d;
import elsavex.Figure;
import elsavex.Side;

class FlyingBox extends Figure {

	/**
	 * Loads the cube shape. The no-argument constructor starts empty and is the one clone uses.
	 */
	FlyingBox(boolean init) {
		super("cube");
		
		m_vy = 0.443;
		
	}
	
	FlyingBox() {
		super();
		
		m_vy = 0.443;
	}
	
	boolean tick() {
		
		getCenter().add(m_vx,m_vy,m_vz);
		// Gravity is added after the move, so the first step rises by the full 0.443.
		m_vy += GameEngine.GRAVITY;
		
		if (m_matrix != null && m_rotCenter != null) {
			getCenter().rotate(m_matrix, m_rotCenter.getX(), m_rotCenter.getY(), m_rotCenter.getZ());
			rotateAxel(m_matrix);
		}

		m_age++;
		
		if (m_age > 100) {
			return false;
		}
		
		return true;
		
	}
	
	void makeRotate(Cord3d pivot, double[][] matrix) {
		m_rotCenter = pivot;
		m_matrix = matrix;
	}
	
	public Object clone() {
		
		FlyingBox fc = new FlyingBox();
		fc.setCenter((Cord3d)getCenter().clone());
		fc.setVisible(isVisible());
		fc.setTransparency(getTransparency());
		fc.setParent(getParent());
		fc.setRadius(getRadius());
		// Add cords
		for (int i=0; i<getCordCount(); i++) {
			fc.addCord((Cord3d)getCord(i).clone());
		}
		
		// Add sides
		for (int i=0; i<getSideCount(); i++) {
			Side side = getSide(i);
			Side s = new Side();
			for (int j=0; j<side.getCordCount(); j++) {
				// Each side corner is looked up by its index in this figure's corner list, and the
				// clone's corner at that index is used, so the copied sides share the copied
				// corners.
				s.addCord(fc.getCord(m_cords.indexOf(side.getCord(j))));
			}
			s.setCenter((Cord3d)side.getCenter().clone());
			s.setVisible(side.isVisible());
			s.setTransparency(side.getTransparency());
			s.setParent(fc);
			
			s.setRadius(side.getRadius());
			
			s.setBaseColor(side.getBaseColor());
			s.setColor(side.getColor());
			s.setBorderColor(side.getBorderColor());
			s.setBorderBaseColor(side.getBorderBaseColor());
			
			s.recalcCenter();
			s.calcMaxCornerDiffLength();
			fc.addSide(s);
		}
		
		
		return fc;
	}
		

	
	
	double m_vx = 0;
	double m_vy = 0;
	double m_vz = 0;
	double[][] m_matrix = null;
	int m_age = 0;
	
	public Cord3d m_rotCenter;
}
