package elsavex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * Side class -> this represents 4-sided surrounds, like one side of a cube.
 *
 */
public class Side extends Figure implements Serializable {
	/**
	 * Never drawn directly; it only scales how much sunlight is added to the base fill color.
	 */
	protected Color m_color;
        // color of the side
	
	/**
	 * default constructor
	 */
	public Side(){
		
	}

	/**
	 * Constructor of Side->sets the 4 Cord3d values of the side, and the color
	 * @param a_cord1
	 * @param a_cord2
	 * @param a_cord3
	 * @param a_cord4
	 * @param a_color
	 */
	public Side(Cord3d a_cord1, Cord3d a_cord2, Cord3d a_cord3, Cord3d a_cord4, Color a_color, Figure a_parent) {
		// Corners are kept in argument order, which is the polygon outline order.
		addCord(a_cord1);
		addCord(a_cord2);
		addCord(a_cord3);
		addCord(a_cord4);
		m_color = a_color;
		setParent(a_parent);
		calcMaxCornerDiffLength();
	}

	/**
	 * Constructor of Side->sets the Cord3d values of the side, and the color
	 * @param a_cord
	 * @param a_color
	 */
	public Side(Cord3d[] a_cord, Color a_color, Figure a_parent) {
		int l_i;
		for (l_i = 0; l_i < a_cord.length; l_i++) {
			addCord(a_cord[l_i]);
		}
		m_color = a_color;
		setParent(a_parent);
		// This must follow the corner additions, because draw divides by the resulting length.
		calcMaxCornerDiffLength();
	}

	/**
	 * Recalculates the center of the side
	 */
	public void recalcCenter() {
		// The result is relative to the parent's center. Callers add that center afterwards, and
		// recalculating first keeps it from accumulating.
		getCenter().set(Cord3d.getCenterX(m_cords),
				Cord3d.getCenterY(m_cords),
				Cord3d.getCenterZ(m_cords));
	}

	/**
	 * Returns true if this side is before a_side
	 * @param a_side
	 * @return true if it is before a_side
	 */
	public boolean isInFrontOf(Side a_side) {
		// A larger center z counts as being in front.
		return getCenter().getZ() > a_side.getCenter().getZ();
	}
	
	/**
	 * Calculates the furthest 2 corners of the Side
	 */
	public void calcMaxCornerDiffLength() {
		// Finds the largest distance between any two corners. Example: a unit square gives its
		// diagonal, about 1.414.
		m_maxCornerDiffLength = 0;

		double l_diff;
		for (int i = 0; i < getCordCount() - 1; i++)
			for (int j = i + 1; j < getCordCount(); j++) {
				l_diff = getCord(i).getDistance(getCord(j));
				if (l_diff > m_maxCornerDiffLength) {
					m_maxCornerDiffLength = l_diff;
				}
			}
	}

	/**
	 * Draw the Side to a_g Graphics -> light effects should be calculated
	 * @param g the Graphics object to draw to
	 * @param a_width the width of the workspace 
	 * @param a_height the height of the workspace
	 * @param a_suns the sun array
	 * @param a_camera the camera
	 */
	public void draw(Graphics2D g, int a_width, int a_height, Sun[] a_suns, Camera a_camera) {

	//light calculation
		//color
      Color l_color = m_color;
      int[] l_color_int = new int[3]; //vonalszin intenzitasok
      int[] l_basecolor_int = new int[3]; // szin intenzitasok
      int[] l_bordercolor_int = new int[3]; // szin intenzitasok
      int[] l_borderbasecolor_int = new int[3]; // szin intenzitasok
      l_color_int[0] = 0;
      l_color_int[1] = 0;
      l_color_int[2] = 0;
      if (m_baseColor!=null) {
      	getRGB(l_basecolor_int, m_baseColor);
      } else {
      	l_basecolor_int[0] = 0;
      	l_basecolor_int[1] = 0;
      	l_basecolor_int[2] = 0;
      }
      if (l_color!=null) {
      	getRGB(l_color_int, l_color);
      }
      l_borderbasecolor_int[0] = 0;
      l_borderbasecolor_int[1] = 0;
      l_borderbasecolor_int[2] = 0;
      if (m_borderBaseColor!=null) {
      	getRGB(l_borderbasecolor_int, m_borderBaseColor);
      } else {
      	l_borderbasecolor_int[0] = 0;
      	l_borderbasecolor_int[1] = 0;
      	l_borderbasecolor_int[2] = 0;
      }
      l_bordercolor_int[0] = 0;
      l_bordercolor_int[1] = 0;
      l_bordercolor_int[2] = 0;
      if (m_borderColor!=null) {
      	getRGB(l_bordercolor_int, m_borderColor);
      } else {
      	l_bordercolor_int[0] = 0;
      	l_bordercolor_int[1] = 0;
      	l_bordercolor_int[2] = 0;
      }

		if (getParent()!=null) {
			recalcCenter();
		  getCenter().add(getParent().getCenter());
		}

		// A side without a parent projects itself and applies its own transparency. A child side
		// relies on the parent's draw for both.
		if (getParent()==null) {
	    	//visible cords
			if (recalcVisualCords(a_camera, a_width, a_height) == false) {
		    	return;
			}
			drawSetTransparency( g);
		}

      int[] l_x = new int[getCordCount()];
      int[] l_y = new int[getCordCount()];

      for (int l_i = 0; l_i<getCordCount(); l_i++) {
        l_x[l_i] = getCord(l_i).m_cache_visualx;
        l_y[l_i] = getCord(l_i).m_cache_visualy;
      }


 		// szinek szamolasa
		if (a_suns!=null && (m_color!=null || m_borderColor!=null)) {
		  for (int l_i=0; l_i<a_suns.length; l_i++)  {
		        Sun l_sun = a_suns[l_i];
		        double l_distance = l_sun.getDistance(this);
		        // A side whose center is no closer to the sun than its figure's center faces away
		        // from that sun.
		        if (getParent()!=null && l_distance>=l_sun.getDistance(getParent())) {
		        	// if parent is further away from the sun, than this side -> calcularion ends
		        	continue;
		        }

				// szin ennel a kockapontnal
				double l_lightmodifier = 1;

				// atlagtavolsagok
				double l_mincord = 0;
				double l_maxcord = 0;
				double l_ecord = 0;
				for (int l_i2 = 0; l_i2 < getCordCount(); l_i2++) {
					l_ecord = getCord(l_i2).getDistance(l_sun);
					if (l_i2 == 0) {
						l_maxcord = l_ecord;
						l_mincord = l_ecord;
					} else if (l_ecord>l_maxcord) {
						l_maxcord = l_ecord;
					} else if (l_ecord<l_mincord) {
						l_mincord = l_ecord;
					}
				}
				// Corners equally distant from the sun give 1, meaning the side faces the sun; a
				// spread equal to the longest corner distance gives 0. Example: spread 0.5 on a
				// unit square gives 1 - 0.5/1.414 ≈ 0.65.
				l_lightmodifier = 1 - (l_maxcord-l_mincord)/m_maxCornerDiffLength;
				if (l_lightmodifier < 0) {
					continue;
				}
				// Beyond distance 2, light fades in proportion, so distance 4 halves it.
				if (l_distance>2) {
					l_lightmodifier = (2/l_distance)*l_lightmodifier;
				}
				// ha a feny gamma erteke 1, akkor a modosult szint teljesen
				// megkapja a feny, ha 0, akkor gyakolatilag biztosan elnyeli
				// ha 2, akkor felerzesebb lesz a szin
				l_lightmodifier = l_lightmodifier * l_sun.getGamma();

				int[] l_lightcolor = new int[3];
				l_lightcolor[0] = l_sun.getColor().getRed();
				l_lightcolor[1] = l_sun.getColor().getGreen();
				l_lightcolor[2] = l_sun.getColor().getBlue();

					// Each sun adds onto the same base intensities, so several suns accumulate
					// light up to the 255 cap.
					if (m_color!=null) {
						modifyColor(l_basecolor_int, l_color_int, l_lightcolor, l_lightmodifier);
					}
					if (m_borderColor!=null) {
						modifyColor(l_borderbasecolor_int, l_bordercolor_int, l_lightcolor, l_lightmodifier);
					}

		  }
		}
	//-----------end of light calculation-----------

		
		// drawing
      if (m_baseColor!=null) {
      		// The fill uses the lit base color and the outline uses the lit border base color.
      		g.setColor(new Color(l_basecolor_int[0], l_basecolor_int[1], l_basecolor_int[2]));
      		g.fillPolygon(l_x, l_y, l_x.length);
      }
      if (m_borderBaseColor!=null) {
		    g.setColor(new Color(l_borderbasecolor_int[0], l_borderbasecolor_int[1], l_borderbasecolor_int[2]));
		    g.drawPolygon(l_x, l_y, l_x.length);
      }

		if (getParent()==null) {
		        drawResetTransparency(g);
		}
	
	} // draw(...) end


    /**
     * Returns the RGB values of a_color to the array a_rgb
     * @param a_rgb
     * @param a_color
     */
	protected static void getRGB(int[] a_rgb, Color a_color){
		a_rgb[0]=a_color.getRed();
		a_rgb[1]=a_color.getGreen();
		a_rgb[2]=a_color.getBlue();
	}

    /**
     * Adds a_igar, weighted by a_modifier and the a_sun light color, to the RGB values in a_rgb
     * @param a_rgb a_igar
     */
	protected static void modifyColor(int[] a_rgb, int[] a_igar, int[] a_sun, double a_modifier){
		// addition

		for (int l_i=0; l_i<3; l_i++) {
			// Example: base 100, color 200, modifier 0.5 and sun 255 give 100 + 200·0.5 = 200. The
			// cast truncates, and only the upper bound is clamped.
			a_rgb[l_i] = (int)(a_rgb[l_i] + a_igar[l_i] * (a_modifier * a_sun[l_i]/255));
			if (a_rgb[l_i] > 255){
				a_rgb[l_i] = 255;
			}
		}

		return;
	}

	/**
	 * Returns the color of the Side.
	 * @return color
	 */
	public Color getColor(){
		return m_color;
	}

	/**
	 * Returns the base color of the Side.
	 * @return color
	 */
	public Color getBaseColor(){
		return m_baseColor;
	}

	/**
	 * Returns the border color of the Side.
	 * @return color
	 */
	public Color getBorderColor(){
		return m_borderColor;
	}

	/**
	 * Returns the border base color of the Side.
	 * @return color
	 */
	public Color getBorderBaseColor(){
		return m_borderBaseColor;
	}
	
	/**
	 * sets the color of the side
	 * @param a_color new color
	 */
	public void setColor(Color a_color){
		m_color = a_color;
	}

	/**
	 * sets the base color of the side
	 * @param a_color
	 */
	public void setBaseColor(Color a_color){
		m_baseColor = a_color;
	}


	/**
	 * sets the bordercolor of the side
	 * @param a_color
	 */
	public void setBorderColor(Color a_color){
		m_borderColor = a_color;
	}

	/**
	 * sets the borderbase color of the side
	 * @param a_color
	 */
	public void setBorderBaseColor(Color a_color){
		m_borderBaseColor = a_color;
	}
	

	/**
	 * A side built directly fills dark gray even when unlit. loadSides overwrites this value.
	 */
	protected Color m_baseColor=new Color(8, 8, 8);
	protected Color m_borderBaseColor=null;
	protected Color m_borderColor=null;
	protected double m_maxCornerDiffLength = 0;
}
