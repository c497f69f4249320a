package elsavex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * Sun Class -> represents a shining sun
 *
 */
public class Sun extends Figure implements Serializable {
	
	/**
	 * default constructor
	 */
	public Sun(){
		
	}

	/**
	 * Constructor. Sets only center and color.
	 * @param a_x
	 * @param a_y
	 * @param a_z
	 * @param a_color
	 */
	public Sun(double a_x, double a_y, double a_z, Color a_color) {
		// Sets both the drawn disc size and the isInside range.
		setRadius(0.31);
		// A sun has no cords; its position is its center alone.
		getCenter().set(a_x, a_y, a_z);
		m_color = a_color;
	}
	
	/**
	 * sets the color of the Sun
	 * @param a_color the new color of the Sun. if the color is null
	 * the Sun will not shine
	 */
	public void setColor(Color a_color)	{
		m_color = a_color;
	}

	/**
	 * Draws the sun to g Graphics
	 * @param g the Graphics object to draw to
	 * @param a_width the width of the workspace 
	 * @param a_height the height of the workspace
	 * @param a_suns the sun array
	 * @param a_camera the used camera
	 */
	public void draw(Graphics2D g, int a_width, int a_height, Sun[] a_suns, Camera a_camera) {
		//a teljes (100%) méret növelés: a_camera.getNormalSize()
		double l_a = getRadius() * a_camera.getVisualResizeFactor(getCenter()) * a_camera.getNormalSize();
        double l_vx = a_camera.getVisualXPos(getCenter(), a_width);
        double l_vy = a_camera.getVisualYPos(getCenter(), a_height);

        if ((l_vx-l_a)>2*a_width || (l_vx+l_a)<0 || (l_vy-l_a)>2*a_height || (l_vy+l_a)<0) {
                return;
        }

		drawSetTransparency(g);
		
        g.setColor(m_color);
        g.fillOval((int)(l_vx-l_a), (int)(l_vy-l_a), (int)(l_a*2), (int)(l_a*2));
        drawResetTransparency(g);
	}
	
	/**
	 * returns the color of the Sun
	 * @return the color of the Sun. If the color is null, the Sun is not shining
	 */
	public Color getColor()   {
		return m_color;
	}
	
	/**
	 * Returns a color object with the RGB parameters. If the param is out of bounds, the color will be forced back to 0-255 values
	 * @param a_r a_g a_b
	 * @return color
	 */
	public static Color getColor(int a_r, int a_g, int a_b) {
		// Each channel is clamped separately. Example: (300, -5, 128) becomes (255, 0, 128).
		if (a_r <0) {
			a_r = 0;
		}
		if (a_r>255) {
			a_r = 255;
		}
		if (a_g<0) {
			a_g = 0;
		}
		if (a_g>255) {
			a_g = 255;
		}
		if (a_b<0) {
			a_b = 0;
		}
		if (a_b>255) {
			a_b = 255;
		}
		return new Color(a_r, a_g, a_b);
	}

	/**
	 * returns the gamma setting of the sun
	 * @return gammafactor
	 */
	public double getGamma(){
		return m_gamma;
	}
	
	/**
	 * sets the gamma factor of the Sun
	 * @param a_gamma the new gammafactor
	 */
	public void setGamma(double a_gamma){
		m_gamma = a_gamma;
	}
	
	/**
	 * The default of 2 doubles each side's light modifier.
	 */
	protected double m_gamma=2;
	protected Color m_color;
}
