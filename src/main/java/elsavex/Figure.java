package elsavex;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 3-D Figure class
 *
 */
public class Figure implements Serializable {

	/**
	 * default constructor
	 */
	public Figure(){
		
		}

		/**
		 * the constructor loading the figure by the name
		 * @param a_name the name of the figure
		 */
		public Figure(String a_name) {
			// load catches every exception itself, so this constructor never throws; on failure
			// the cord and side lists stay empty, though settings read before the failure may
			// already be set.
			load(a_name);
		}
		
	
	/**
	 * returns the center of the Figure
	 * @return center
	 */
	public Cord3d getCenter(){
		return m_center;
	}
	
	/**
	 * sets the center of the Figure
	 * @param a_cord
	 */
	public void setCenter(Cord3d a_cord){
		m_center=a_cord;
	}
	
	/**
	 * normalizes the Figure->makes the center of the Figure in 0,0,0, but does not change the values of the points
	 */
	public void normalize(){
		// The computed center is subtracted from every cord, and then m_center is reset to the
		// origin. Any position set earlier with setCenter is discarded, so set the position after
		// loading.
		m_center = Cord3d.getCenter(m_cords);
		// Loaded sides hold the same Cord3d objects as this list. Changing a cord here also moves
		// every side corner that refers to it, and a corner shared by several sides is changed
		// only once.
		for (int i = 0; i < getCordCount(); i++)
			getCord(i).subtract(m_center);
		m_center = new Cord3d(0.0, 0.0, 0.0);
	}
	
	/**
	 * sets the color of all sides
	 * @param a_color
	 */
	public void setAllSideColor(Color a_color) {
		for (int i = 0; i < getSideCount(); i++) {
			getSide(i).setColor(a_color);
		}
	}

	/**
	 * sets the basecolor of all sides
	 * @param a_color
	 */
	public void setAllSideBaseColor(Color a_color) {
		for (int i = 0; i < getSideCount(); i++) {
			getSide(i).setBaseColor(a_color);
		}
	}

	/**
	 * sets the bordercolor of all sides
	 * @param a_color
	 */
	public void setAllSideBorderColor(Color a_color) {
		for (int i = 0; i < getSideCount(); i++) {
			getSide(i).setBorderColor(a_color);
		}
	}

	/**
	 * sets the border base color of all sides
	 * @param a_color
	 */
	public void setAllSideBorderBaseColor(Color a_color) {
		for (int i = 0; i < getSideCount(); i++) {
			getSide(i).setBorderBaseColor(a_color);
		}
	}
	
	/**
	 * returns the side with the index a_index
	 * @param a_index
	 * @return side
	 */
	public Side getSide(int a_index){
		return ((Side) m_sides.get(a_index));
	}
	
	/**
	 * returns the cord with the index a_index
	 * @param a_index
	 * @return cord
	 */
	public Cord3d getCord(int a_index){
		return ((Cord3d) m_cords.get(a_index));
	}
	
	/**
	 * adds a side to the figure
	 * @param a_side
	 */
	public void addSide(Side a_side){
		m_sides.add(a_side);
	}
	
	/**
	 * adds a cord to the figure
	 * @param a_cord
	 */
	public void addCord(Cord3d a_cord){
		m_cords.add(a_cord);
	}

	/**
	 * returns the count of the sides of the figure
	 * @return sidecount
	 */
	public int getSideCount(){
		return m_sides.size();
	}
	
	/**
	 * returns the count of the cords of the figure
	 * @return cordcount
	 */
	public int getCordCount(){
		return m_cords.size();
	}

	/**
	 * rescales the Figure
	 * @param a_xfactor
	 * @param a_yfactor
	 * @param a_zfactor
	 */
	public void rescale(double a_xfactor, double a_yfactor, double a_zfactor) {
		// Scales about the origin of the cord space, which is the figure's own center after
		// normalize. Example: factors 2, 1, 0.5 turn (1,2,3) into (2,2,1.5).
		for (int i = 0; i < getCordCount(); i++) {
			// cord
			Cord3d l_cord = getCord(i);
			l_cord.set(l_cord.getX() * a_xfactor, l_cord.getY() * a_yfactor, l_cord.getZ()
					* a_zfactor);
		}
	}

	/**
	 * finds the first node of a_nodes named a_name whose a_params attribute equals a_num
	 * (only the name is checked if a_params or a_num is null)
	 * @param a_nodes
	 * @param a_name
	 * @param a_params
	 * @param a_num
	 * @return node
	 */
	protected static Node findNode(NodeList a_nodes, String a_name, String a_params, String a_num) {
		// Only direct children of the given list are searched, and the first match wins. Names are
		// compared exactly, so text nodes never match. a_name must not be null.
		if (a_nodes==null) {return null;}
		for (int i=0; i<a_nodes.getLength(); i++) {
			// point
			Node l_node = a_nodes.item(i);
			if (a_name.compareTo(l_node.getNodeName())==0) {
				// the given name is found
				if (a_params != null && a_num != null) {
					// check the params
					String l_attr = getAttribute(l_node, a_params);
					// The attribute must equal a_num exactly as a string, so num="01" does not
					// match "1".
					if (l_attr != null && a_num.equals(l_attr)) {
						return l_node;
					}
				} else {
					// only name is checked
					return l_node;
				}
			}
			
		}
		return null;
	}

	/**
	 * returns the value of the attribute a_param of a_node 
	 * @param a_node
	 * @param a_param
	 * @return attribute
	 */
	protected static String getAttribute(Node a_node, String a_param) {
		// a_node must be an element; DOM returns no attribute map for other node types.
		Node l_node = a_node.getAttributes().getNamedItem(a_param);
		if (l_node == null) {
				return null;
		}
		return l_node.getNodeValue();
	}

	/**
	 * returns true if the radius spheres of a_figure and this Figure overlap
	 * @param a_figure
	 * @return true/false
	 */
	public boolean isInside(Figure a_figure) {
		// Squared distances are compared, so no square root is needed. The test is strict: centers
		// 3 apart with radii 1 and 2 give 9 < 9, which is false, so touching spheres do not count.
		double a = (this.getCenter().getX() - a_figure.getCenter().getX());
		double b = (this.getCenter().getY() - a_figure.getCenter().getY());
		double c = (this.getCenter().getZ() - a_figure.getCenter().getZ());
		double r = (this.getRadius() + a_figure.getRadius());
		if (a * a + b * b + c * c < r * r) {
			return true;
		}
		return false;
	}

	/**
	 * returns true(1) if a_cord is in this Figure
	 * @param a_cord
	 * @return true/false
	 */
	public boolean isInside(Cord3d a_cord) {
		return isInside(a_cord.getX(), a_cord.getY(), a_cord.getZ());
	}

	/**
	 * returns true(1) if the given cord is in this Figure
	 * @param a_x
	 * @param a_y
	 * @param a_z
	 * @return true/false
	 */
	public boolean isInside(double a_x, double a_y, double a_z) {
		// Unlike the figure test, a point exactly on the radius counts as inside.
		if (m_center.getDistance(a_x, a_y, a_z) <= m_radius) {
			return true;
		}
		return false;
	}
	
	/**
	 * loads and returns the cord settings of a_node node
	 * @param a_node
	 * @return cords
	 */
	protected ArrayList loadCords(Node a_node) {
		// Missing xscale, yscale or zscale attributes leave a factor of 1. Example: x="0.5" with
		// xscale="2" stores 1.0.
		double l_xscale = 1;
		double l_yscale = 1;
		double l_zscale = 1;
		int l_i;

		//scale settings
		String l_scale = getAttribute(a_node, "xscale");
		if (l_scale != null) {
			l_xscale = Double.parseDouble(l_scale);
		}

		l_scale = getAttribute(a_node, "yscale");
		if (l_scale != null) {
			l_yscale = Double.parseDouble(l_scale);
		}

		l_scale = getAttribute(a_node, "zscale");
		if (l_scale != null) {
			l_zscale = Double.parseDouble(l_scale);
		}
		
		// cords
		l_i = 0;
		ArrayList l_cords = new ArrayList();

		// Points must be numbered 0, 1, 2 and so on. The loop stops at the first missing number,
		// so later points are dropped, and each point's list index equals its num. This index is
		// what corners refer to.
		while (true) {
			Node l_point = findNode(a_node.getChildNodes(), "point", "num", "" + l_i);
			if (l_point == null)
				break;
			// A point missing x, y or z makes parseDouble throw, which aborts the whole load.
			String l_string = getAttribute(l_point, "x");
			double x = Double.parseDouble(l_string) * l_xscale;
			l_string = getAttribute(l_point, "y");
			double y = Double.parseDouble(l_string) * l_yscale;
			l_string = getAttribute(l_point, "z");
			double z = Double.parseDouble(l_string) * l_zscale;
			l_cords.add(new Cord3d(x, y, z));
			l_i++;
		}
		
		return l_cords;
	}

	/**
	 * returns the color formalized in a_colornode node.If the node is null, returns a_default
	 * @param a_colornode
	 * @param a_default
	 * @return color
	 */
	protected Color getColor(Node a_colornode, Color a_default) {
		if (a_colornode!=null) {
			// When a color node is present, r, g and b are all required. Color rejects values
			// outside 0-255 with an IllegalArgumentException.
			int l_r = Integer.parseInt(getAttribute(a_colornode, "r"));
			int l_g = Integer.parseInt(getAttribute(a_colornode, "g"));
			int l_b = Integer.parseInt(getAttribute(a_colornode, "b"));
			return new Color(l_r, l_g, l_b);
		} else {
			return a_default;
		}
	}
	
	/**
	 * loads and returns the side settings of a_node node
	 * @param a_node
	 * @param a_points the loaded cords the corners refer to
	 * @return sides
	 */
	protected ArrayList loadSides(Node a_node, ArrayList a_points) {
		int l_i;
		
		// sides
		l_i = 0;
		ArrayList l_sides = new ArrayList();
		
		//color settings
		Color l_x_color = null;
		Color l_x_basecolor = null;
		Color l_x_bordercolor = null;
		Color l_x_borderbasecolor = null;
		// Figure-wide defaults come from defaultcolor children. A side's own color child of the
		// same type overrides them, and null means the color is not set at all.
		l_x_color = getColor(findNode(a_node.getChildNodes(), "defaultcolor", "type", "color"), null);
		l_x_basecolor = getColor(findNode(a_node.getChildNodes(), "defaultcolor", "type", "basecolor"), null);
		l_x_borderbasecolor = getColor(findNode(a_node.getChildNodes(), "defaultcolor", "type", "borderbasecolor"), null);
		l_x_bordercolor = getColor(findNode(a_node.getChildNodes(), "defaultcolor", "type", "bordercolor"), null);
			
		while (true) {
			Node l_side = findNode(a_node.getChildNodes(), "side", "num", "" + l_i);
			if (l_side == null)
				break;
			
			//color settings
			Color l_colorcolor = getColor(findNode(l_side.getChildNodes(), "color",
					"type", "color"), l_x_color);
			Color l_basecolor = getColor(findNode(l_side.getChildNodes(), "color",
					"type", "basecolor"), l_x_basecolor);
			Color l_bordercolor = getColor(findNode(l_side.getChildNodes(), "color",
					"type", "bordercolor"), l_x_bordercolor);
			Color l_borderbasecolor = getColor(findNode(l_side.getChildNodes(), "color",
					"type", "borderbasecolor"), l_x_borderbasecolor);
			
			// corners
			int l_cornernum = 0;
			ArrayList l_sidecords = new ArrayList();
			while (true) {
				// Corners are read in num order, and that order is the order in which the polygon
				// is drawn.
				Node l_point = findNode(l_side.getChildNodes(), "corner", "num", "" + l_cornernum);
				if (l_point == null)
					break;
				String l_string = getAttribute(l_point, "point");
				int l_pnum = Integer.parseInt(l_string);
				// The corner stores the very Cord3d loaded for that point rather than a copy. A
				// point number beyond the loaded points throws an IndexOutOfBoundsException.
				l_sidecords.add(a_points.get(l_pnum));
				l_cornernum++;
			}
			Cord3d[] l_cords = new Cord3d[l_sidecords.size()];
			l_sidecords.toArray(l_cords);
			Side l_newside = new Side(l_cords, l_colorcolor, this);
			// Assigning null here replaces Side's default base color, so a side with no basecolor
			// at either level is never filled.
			l_newside.m_baseColor = l_basecolor;
			l_newside.m_borderColor = l_bordercolor;
			l_newside.m_borderBaseColor = l_borderbasecolor;
			l_sides.add(l_newside);
			l_i++;
		}

		return l_sides;
	}
	
	/**
	 * returns all the figure names saved in figures.xml file
	 * @return array of figure names
	 */
	public static String[] getAllFigureNames(){
		// figures xml
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		Document doc = null;
		
		try {
			// no external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
			
			// Parsed by name only, without the class-resource lookup that load tries first.
			doc = db.parse("figures.xml");
			Node root = doc.getDocumentElement();
			NodeList l_list = root.getChildNodes();
			ArrayList l_figurelist = new ArrayList();
			
			for (int i = 0; i < l_list.getLength(); i++) {
				Node l_node = l_list.item(i);
				if ( "figure".compareTo(l_node.getNodeName()) == 0) {
					// A figure element without a name attribute adds a null entry.
					l_figurelist.add(getAttribute(l_node, "name"));
				}
			}
			
			String[] l_figurenames = new String[l_figurelist.size()];
			l_figurelist.toArray(l_figurenames);
			return l_figurenames;
			
		} catch (Exception e) {
			// Any parse or configuration failure yields null, not an empty array.
			return null;
		}

	}
	
	/**
	 * loads a  Figure from figures.xml by a_name
	 * @param a_name the name of the figure
	 */
	public void load(String a_name) {
		
		// figures xml
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		Document doc = null;
		
		try {
		// no external entities
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		db = dbf.newDocumentBuilder();
		// The name is resolved relative to this class's package on the class path. The plain file
		// is tried only when no resource is found.
		InputStream l_stream = getClass().getResourceAsStream("figures.xml");
		if (l_stream != null) {
				doc = db.parse(l_stream);
		} else {
				try {
					doc = db.parse("figures.xml");
				} catch (Exception e) {
					return;
				}
		}
		Node root = doc.getDocumentElement();
		Node l_figure = findNode(root.getChildNodes(), "figure", "name", a_name);
		
		
		// settings
		Node l_settings = findNode(l_figure.getChildNodes(), "settings", null, null);
		
		// The settings element is optional; absent attributes keep the field defaults.
		if (l_settings != null) {
			// radius
			String l_value = getAttribute(l_settings, "radius");
			if (l_value != null)
				m_radius = Double.parseDouble(l_value);

			// max hidden side count
			l_value = getAttribute(l_settings, "maxHidden");
			if (l_value != null)
				m_maxHiddenSideCount = Integer.parseInt(l_value);
			
			// transparency
			l_value = getAttribute(l_settings, "transparency");
			if (l_value != null)
				m_transparency = Float.parseFloat(l_value);
			
		}
		
		// loads the file
		Node l_points = findNode(l_figure.getChildNodes(), "points", null, null);
		ArrayList l_cords = loadCords(l_points);
		Node l_sides = findNode(l_figure.getChildNodes(), "sides", null, null);
		ArrayList l_result = loadSides(l_sides, l_cords);
		// Cords and sides are replaced together, so the figure never pairs new sides with old
		// cords.
		if (l_cords != null && l_result != null) {
			m_cords = l_cords;
			m_sides = l_result;
			}
		// Recenters the freshly loaded points, which also resets m_center to the origin.
		normalize();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the distance to a_figure
	 * @param a_figure
	 * @return double _distance
	 */
	public double getDistance(Figure a_figure) {
		return m_center.getDistance(a_figure);
	}

	/**
	 * rotates the center of the Figure by a_matrix
	 * @param a_matrix
	 */
	public void rotate(double[][] a_matrix) {
		// Only the center is rotated, which swings the whole figure around the origin without
		// turning it. rotateAxel turns the cords instead.
		m_center.rotate(a_matrix);
	}

	/**
	 * rotates the figure a_x, a_y, a_z degrees
	 * @param a_x a_y a_z
	 */
	public void rotate(double a_x, double a_y, double a_z) {
		m_center.rotate(Cord3d.createRotateMatrix(a_x, a_y, a_z));
	}

	/**
	 * Sorts the sides of the Figure related to the m_camera position
	 * @param a_camera
	 */
	protected void sortSides(Camera a_camera) {
		int l_i;
		// Each side center is rebuilt relative to the figure and then moved to world space, so
		// camera distances compare consistently. Recalculating first keeps the added center from
		// accumulating across frames.
		for (l_i = 0; l_i < m_sides.size(); l_i++) {
			((Side) m_sides.get(l_i)).recalcCenter();
			((Side) m_sides.get(l_i)).getCenter().add(m_center);
		}
		
		
		class SideComparer implements Comparator {
			Camera m_camera;
			SideComparer(Camera a_camera) {
				m_camera = a_camera;
			}
			public int compare(Object a_x, Object a_y) {
				Side x = (Side) a_x;
				Side y = (Side) a_y;
				// A nearer first side returns 1, so the sort places the farthest sides first and
				// nearer sides are painted over them; sides at equal distance keep their order.
				return Double.compare(m_camera.getDistance(y), m_camera.getDistance(x));
			}
		};
		
		Collections.sort(m_sides, new SideComparer(a_camera));

	}

	/**
	 * draws the Figure to the Graphics g
	 * @param a_width
	 * @param a_height
	 * @param a_suns
	 * @param a_camera
	 */
	public void draw(Graphics2D g, int a_width, int a_height, Sun[] a_suns, Camera a_camera) {
		int l_i;
		// calculationg visual cords
		if (recalcVisualCords(a_camera, a_width, a_height) == false) {
			return;
		}
		sortSides(a_camera);
		drawSetTransparency(g);
		// The first m_maxHiddenSideCount sides after sorting are the farthest ones and are
		// skipped. Example: a cube with maxHidden 3 draws only its 3 nearest sides.
		for (l_i = m_maxHiddenSideCount; l_i < m_sides.size(); l_i++) {
			((Side) m_sides.get(l_i)).draw(g, a_width, a_height, a_suns, a_camera);
		}
		drawResetTransparency(g);
	}
	
	/**
	 * sets the alphaComposite to 10 if the transparency value is lower than 1
	 * @param g
	 */
	protected void drawSetTransparency(Graphics2D g){
		// AlphaComposite requires alpha within 0-1 and throws otherwise. A value of 1 or more
		// leaves g untouched.
		if (m_transparency < 1) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, m_transparency));
		}
	}
	
	/**
	 * resets the alphaComposite
	 * @param g
	 */
	protected void drawResetTransparency(Graphics2D g){
		if (m_transparency < 1) {
			// This leaves g with an opaque SRC_ATOP composite.
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP));
		}
	}

	/**
	 * rotates around axel
	 * @param a_matrix
	 */
	public void rotateAxel(double[][] a_matrix) {
		for (int i = 0; i < getCordCount(); i++) {
			// All three results are computed from the unchanged coordinates before set is called.
			// Writing x first would corrupt the y and z sums.
			double x = (getCord(i).getX() * a_matrix[0][0] +
						getCord(i).getY() * a_matrix[0][1] +
						getCord(i).getZ() * a_matrix[0][2]);
			double y = (getCord(i).getX() * a_matrix[1][0] +
						getCord(i).getY() * a_matrix[1][1] +
						getCord(i).getZ() * a_matrix[1][2]);
			double z = (getCord(i).getX() * a_matrix[2][0] +
						getCord(i).getY() * a_matrix[2][1] +
						getCord(i).getZ() * a_matrix[2][2]);
			getCord(i).set(x, y, z);
		}
	}
	
	/**
	 * rotates around axel
	 * @param a_x
	 * @param a_y
	 * @param a_z
	 */
	public void rotateAxel(double a_x, double a_y, double a_z) {
		rotateAxel(Cord3d.createRotateMatrix(a_x, a_y, a_z));
	}


	/**
	 * Recalculates the visual cords of figure
	 * @param a_camera
	 * @param a_width
	 * @param a_height
	 * @return true if visible
	 */
	protected boolean recalcVisualCords(Camera a_camera, int a_width, int a_height) {
		// recalculate visual cords
		int l_maxx = 0;
		int l_minx = 0;
		int l_miny = 0;
		int l_maxy = 0;

		for (int l_i = 0; l_i < getCordCount(); l_i++) {
			Cord3d l_realcord = null;
			int l_visual;
			// Side corners are relative to the owning figure's center, so the parent's center
			// places them in world space.
			if (m_parent != null) {
				l_realcord = Cord3d.sum(getCord(l_i), m_parent.m_center);
			} else {
				l_realcord = Cord3d.sum(getCord(l_i), m_center);
			}
			l_visual = a_camera.getVisualXPos(l_realcord, a_width);
			getCord(l_i).m_cache_visualx = l_visual;
			l_visual = a_camera.getVisualYPos(l_realcord, a_height);
			getCord(l_i).m_cache_visualy = l_visual;
			// The first cord seeds the box. After that, a value above the max cannot also be below
			// the min, so else-if is enough.
			if (l_i == 0) {
					l_maxx = getCord(0).m_cache_visualx;
					l_minx = getCord(0).m_cache_visualx;
					l_maxy = getCord(0).m_cache_visualy;
					l_miny = getCord(0).m_cache_visualy;
			} else {
					if (getCord(l_i).m_cache_visualx > l_maxx) {
						l_maxx = getCord(l_i).m_cache_visualx;
					} else if (getCord(l_i).m_cache_visualx < l_minx) {
						l_minx = getCord(l_i).m_cache_visualx;
					}
					if (getCord(l_i).m_cache_visualy > l_maxy) {
						l_maxy = getCord(l_i).m_cache_visualy;
					} else if (getCord(l_i).m_cache_visualy < l_miny) {
						l_miny = getCord(l_i).m_cache_visualy;
					}
			}
		}

		// screen
		if (l_minx>2*a_width ||
			l_maxx<0 ||
			l_miny>2*a_height ||
			l_maxy<0) {
			return false;
		}
		return true;
	}
	
	/**
	 * returns the parent figure
	 * @return parentFigure
	 */
	protected Figure getParent() {
		return m_parent;
	}
	
	/**
	 * sets the parent figure
	 * @param a_parent
	 */
	public void setParent(Figure a_parent) {
		m_parent = a_parent;
	}
	
	/**
	 * returns the radius
	 * @return radius
	 */
	public double getRadius() {
		return m_radius;
	}
	
	/**
	 * sets the radius
	 * @param a_radius
	 */
	public void setRadius(double a_radius) {
		m_radius = a_radius;
	}
	
	protected Cord3d m_center=new Cord3d(0,0,0);
	protected ArrayList m_sides=new ArrayList();
	protected ArrayList m_cords=new ArrayList();
	protected boolean m_visible=true;
	/**
	 * Used as the AlphaComposite alpha; 1 means the composite is not changed.
	 */
	protected float m_transparency=1; 		// transparency value (0,1)
	protected Figure m_parent=null;			// parent figure
	/**
	 * The number of farthest sides that draw skips.
	 */
	protected int m_maxHiddenSideCount = 0;
	/**
	 * Read by both isInside tests.
	 */
	protected double m_radius = 0;			// radius of the field which
											// is always included in
											// the figure;
	
	/**
	 * returns true if figure is visible
	 * @return true/false
	 */
	public boolean isVisible() {
		return m_visible;
	}
	
	/**
	 * sets the figure visibility
	 * @param a_visible
	 */
	public void setVisible(boolean a_visible) {
		m_visible = a_visible;
	}

	/**
	 * sets the transparency of the Figure
	 * @param a_factor
	 */
	public void setTransparency(float a_factor){
		m_transparency=a_factor;
	}
	
	/**
	 * returns the transparency
	 * @return transparency
	 */
	public float getTransparency(){
		return m_transparency;
	}
}
