import elsavex.Cord3d;
import elsavex.ElsaVex;
import elsavex.Figure;
import elsavex.Side;
import elsavex.Sun;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;

/**
 * Sköter spellogiken.
 */
public class GameEngine {

	// ----------------------------------------------------------------------
	// -------------------------------------------------------- Fält --------
	// ----------------------------------------------------------------------

	/** Robotar. */
	protected ArrayList m_robots = new ArrayList();
	/** Skott från robotar. */
	protected ArrayList m_ammos = new ArrayList();
	/** Flygande sidor. */
	protected ArrayList m_flyingSides = new ArrayList();
	/** Registrerade lyssnare. */
	protected ArrayList m_listeners = new ArrayList();
	/** Lådor. */
	protected ArrayList m_boxes = new ArrayList();
	/** Jobb som ska utföras. */
	protected ArrayList m_jobs = new ArrayList();

	/** Väggrutor. */
	protected ArrayList m_walls = new ArrayList();
	/** Golvrutor. */
	protected ArrayList m_floors = new ArrayList();
	/** Takrutor. */
	protected ArrayList m_ceilings = new ArrayList();

	/** Rutmönster för golvet. 0 = schackrutat, 1 = bilden, 2 = inget. */
	protected int m_floorMode = 0;
	/** Rutmönster för taket. 0 = schackrutat, 1 = bilden, 2 = inget. */
	protected int m_ceilingMode = 0;
	/** Väggar. -1 = inga, 0 = två väggar, 1 = alla väggar. */
	protected int m_wallMode = 1;

	/** Lokal timer. */
	protected Timer m_timer = null;

	/** Visa poängtabell eller inte? */
	protected boolean m_showScore = false;
	/** Typ av nätverksanslutning. */
	protected int m_netMode = LOCAL;
	/** Server. */
	protected Server m_server = null;
	/** Klient. */
	protected Client m_client = null;

	/** Tredimensionell motor. */
	protected ElsaVex m_3dEngine = new ElsaVex();

	/** Robot man kontrollerar. */
	protected Robot m_robot = null;

	// ----------------------------------------------------------------------
	// ---------------------------------------------------- Konstanter ------
	// ----------------------------------------------------------------------

	/** Local connection. */
	static final int LOCAL = 0;
	/** Client connection. */
	static final int CLIENT = 1;
	/** Server connection. */
	static final int SERVER = 2;

	/** Hastighet. */
	public static final int TPS = 100;

	/** Rummets lägsta x-position. */
	public static final double XMIN = -3 * 10;
	/** Rummets högsta x-position. */
	public static final double XMAX = 3 * 10;
	/** Rummets lägsta y-position. */
	public static final double YMIN = -3.2;
	/** Rummets högsta y-position. */
	public static final double YMAX = 10;
	/** Rummets lägsta z-position. */
	public static final double ZMIN = -2 * 10;
	/** Rummets högsta z-position. */
	public static final double ZMAX = 2 * 10;

	/** Väggarnas höjd. */
	public static final double WALL_HEIGHT = 13.2;

	/** Antal rutor i x-riktningen. */
	public static final int SQUAREX = (int) ((XMAX - XMIN) * 19 / 60);
	/** Antal rutor i z-riktningen. */
	public static final int SQUAREZ = 13;

	/** Gravitationen (väldigt grov approximering). */
	public static final double GRAVITY = -0.009000000000000001;

	// ----------------------------------------------------------------------
	// ------------------------------------------------------ Konstruktor ----
	// ----------------------------------------------------------------------

	/**
	 * 
	 * Skapar ett nytt GameEngine...
	 */
	public GameEngine() {
		// Skapa rummet
		createRoom();
	}

	// ----------------------------------------------------------------------
	// -------------------------------------------------------- Setup ---------
	// ----------------------------------------------------------------------

	/**
	 * 
	 * Gör ett lokalt spel...
	 */
	public void makeLocalGame() {
		System.out.println("Kör som lokalt spel");
		m_client = null;
		m_server = null;
		// The mode is set to LOCAL before start(), because start() returns without a timer in
		// CLIENT mode.
		m_netMode = LOCAL;

		start(); // Starta logiken

		// Låt alla robotar förutom användaren ta över kontrollen
		for (int i = 0; i < getNumberOfRobots(); i++)
			if (getRobot(i) != getUserRobot())
				getRobot(i).setAi(true);
	}

	// ----------------------------------------------------------------------
	// ---------------------------- Starta eller stoppa logiksimuleringen ---
	// ----------------------------------------------------------------------

	/**
	 * 
	 * Startar spelet och logiktimern...
	 */
	public synchronized void start() {
		// A client runs no logic timer of its own. Its state changes only through jobs from the
		// server.
		if (m_netMode == CLIENT)
			return;

		// Starta timern
		if (m_timer == null) {
			EngineTimerTask timerTask = new EngineTimerTask(this);
			m_timer = new Timer();
			m_timer.schedule(timerTask, 0, (long) (1000f / TPS));
		}
	}

	/**
	 * 
	 * Stoppar spelet och logiktimern...
	 */
	public synchronized void stop() {
		// Stoppa timern
		m_timer.cancel();
		m_timer = null;
	}

	// ----------------------------------------------------------------------
	// ---------------------------------------------- Hantera lyssnare ------
	// ----------------------------------------------------------------------

	/**
	 * 
	 * Lägger till en lyssnare som notifieras när motorn uppdateras...
	 * 
	 * @param listener Lyssnaren.
	 */
	public void addGameEngineListener(GameEngineListener listener) {
		m_listeners.add(listener);
	}

	/**
	 * 
	 * Tar bort en tidigare registrerad lyssnare...
	 * 
	 * @param listener Lyssnaren.
	 */
	public void removeListener(GameEngineListener listener) {
		m_listeners.remove(listener);
	}

	/** Notifierar alla lyssnare att GameEngine uppdaterats. */
	protected void noteListeners() {
		// Listeners are called on the timer thread at the end of tick(), while the engine lock is
		// held.
		for (int i = 0; i < m_listeners.size(); i++)
			((GameEngineListener) m_listeners.get(i)).engineUpdated();
	}

	// ----------------------------------------------------------------------
	// ---------------------------------------------- Attribut --------------
	// ----------------------------------------------------------------------

	/**
	 * 
	 * Avgör om en plats är ledig...
	 * 
	 * @param x1 x.
	 * @param y1 y.
	 * @param z1 z.
	 * @param f Undantaget.
	 * @return boolean.
	 */
	public boolean isFree(double x1, double y1, double z1, Figure f) {
		// The robot's radius is padded by 10% so a figure stays that far inside the walls. With f
		// null the margin is 0 and only the point itself is tested. y is never bounds-checked.
		double r = 0;
		if (f != null)
			r = 1.1 * f.getRadius();

		if (x1 < XMIN + r)
			return false;
		if (x1 > XMAX - r)
			return false;
		if (z1 < ZMIN + r)
			return false;
		if (z1 > ZMAX - r)
			return false;

		for (int i = 0; i < getNumberOfRobots(); i++) {
			Robot r1 = getRobot(i);
			// The figure being tested is excluded so it never blocks itself. Dead robots never
			// block a position.
			if (r1 != f && r1.isAlive() && r1.isInside(x1, y1, z1))
				return false;
		}

		return true;
	}

	/**
	 * 
	 * Ger antalet lådor...
	 * 
	 * @return int.
	 */
	public int getNumberOfBoxes() {
		return m_boxes.size();
	}

	/**
	 * 
	 * Ger en viss låda...
	 * 
	 * @param i Index.
	 * @return en viss låda
	 */
	public Box getBox(int i) {
		return ((Box) m_boxes.get(i));
	}

	/**
	 * 
	 * Ger antalet robotar...
	 * 
	 * @return int.
	 */
	public int getNumberOfRobots() {
		return m_robots.size();
	}

	/**
	 * 
	 * Ger den aktuella användarrobo...
	 * 
	 * @return Roboten
	 */
	public Robot getUserRobot() {
		return m_robot;
	}

	/**
	 * 
	 * Sätter den aktuella robot...
	 * 
	 * @param robot d
	 */
	public void setUserRobot(Robot robot) {
		m_robot = robot;
	}

	// ----------------------------------------------------------------------
	// ------------------------------------------------ Jobb etc ------------
	// ----------------------------------------------------------------------

	/**
	 * 
	 * Får en robot att hoppa...
	 * 
	 * @param r Roboten.
	 */
	public void robotJump(Robot r) {
		addJob(new JobJump(r.getId()));
	}

	/**
	 * 
	 * Får en robot att skjuta...
	 * 
	 * @param r Roboten.
	 */
	public void robotShoot(Robot r) {
		addJob(new JobShoot(r.getId()));
	}

	/**
	 * 
	 * Aterkarnierar en robot... (på en ny position)
	 * 
	 * @param r Roboten.
	 */
	public void robotRecarniate(Robot r) {
		Cord3d p = getRandomPosition(r);
		addJob(new JobRecarniate(r.getId(), p));
	}

	/**
	 * 
	 * Flyttar en robot...
	 * 
	 * @param r Roboten.
	 * @param dx Förskjutning x.
	 * @param dy Förskjutning y.
	 * @param dz Förskjutning z.
	 */
	public void robotMove(Robot r, double dx, double dy, double dz) {
		addJob(new JobMove(r.getId(), dx, dy, dz));
	}

	/**
	 * 
	 * Roterar en robot...
	 * 
	 * @param r Roboten.
	 * @param vx Vinkel x.
	 * @param vy Vinkel y.
	 * @param vz Vinkel z.
	 */
	public void robotRotate(Robot r, double vx, double vy, double vz) {
		addJob(new JobRotate(r.getId(), vx, vy, vz));
	}

	/**
	 * 
	 * Lägger till en slumpmässig låda på en slumpmässig plats.
	 */
	public void addRandomBox() {
		Cord3d p = getRandomPosition(null);
		p.setY(-0.8);
		// This spawns a box with a 30% chance of the random flag and the full box lifetime.
		addJob(new JobAddBox(p.getX(), p.getY(), p.getZ(), Box.getRandomType(), Math.random() > 0.7,
				Box.BOX_LIFETIME));
	}

	/**
	 * 
	 * Lägger till ett skott...
	 * 
	 * @param ammo Skottet.
	 */
	public void addAmmo(Ammo ammo) {
		m_ammos.add(ammo);
		m_3dEngine.add(ammo);
	}

	/**
	 * 
	 * Lägger till en robot.
	 * 
	 * @param ai T = Kör som artificiell intelligens.
	 */
	public void addRobot(boolean ai) {
		// Only AI robots are refused on a client. A non-AI robot is still forwarded to the server
		// through addJob.
		if (ai && m_netMode == CLIENT) {
			System.out.println("Klienter kan inte lägga till robotar.");
			return;
		}
		// Names run from "Robot 0" to "Robot 99" and are not unique. Each colour component is
		// 0..254, and the type is 0 or 1.
		addJob(new JobAddRobot(ai, "Robot " + (int) (100 * Math.random()), new Color((int) (255 * Math.random()),
				(int) (255 * Math.random()), (int) (255 * Math.random())), (int) (Robot.ROBOT_COUNT * Math.random())));
	}

	/**
	 * 
	 * Lägger till en ny, icke artificiell, robot...
	 * 
	 * @param robot Roboten.
	 */
	public void addRobotDirectly(Robot robot) {
		System.out.println("Lägg till robot: " + robot.getName());
		m_robots.add(robot);
		m_3dEngine.add(robot);
	}

	/**
	 * 
	 * Ger en slumpmässig ledig plats.
	 * 
	 * @param ignore Undantaget.
	 * @return Cord3d.
	 */
	protected Cord3d getRandomPosition(Figure ignore) {
		double x1 = XMIN + Math.random() * (XMAX - XMIN);
		double y1 = 0;
		double z1 = ZMIN + Math.random() * (ZMAX - ZMIN);
		// This keeps spawn points in the inner 90% of the room, x in [-27, 27] and z in [-18, 18].
		// The loop draws again until the point is not inside a live robot.
		double f = 0.9;
		x1 *= f;
		z1 *= f;

		while (!isFree(x1, y1, z1, null)) {
			x1 = XMIN + Math.random() * (XMAX - XMIN);
			y1 = 0;
			z1 = ZMIN + Math.random() * (ZMAX - ZMIN);
			x1 *= f;
			z1 *= f;
		}

		return (new Cord3d(x1, y1, z1));
	}

	/**
	 * 
	 * Ger en viss robot...
	 * 
	 * @param i Index.
	 * @return En viss robot.
	 */
	public Robot getRobot(int i) {
		return ((Robot) m_robots.get(i));
	}

	/**
	 * Lägger till en extra sol i 3D-motorn

	 */
	public void addExtraSun(Sun s) {
		m_3dEngine.add(s);
	}

	/**
	 * 
	 * Tar bort en extra sol från 3D-motorn...
	 */
	public void removeExtraSun(Sun s) {
		m_3dEngine.remove(s);
	}

	/**
	 * 
	 * Ger nästa robot i listan...
	 * 
	 * @param robot Nuvarande robot.
	 * @return getNextRobot.
	 */
	public Robot getNextRobot(Robot robot) {
		int id = robot.getId();

		// A negative id is treated as 0, so the result is robot 1 (or robot 0 when only one
		// exists). The modulo wraps the last robot back to index 0; for example, with 3 robots, id
		// 2 gives index 0.
		if (id < 0)
			id = 0;

		return (getRobot((id + 1) % m_robots.size()));
	}

	// ----------------------------------------------------------------------
	// ------------------------------------------------ Tidshändelser -------
	// ----------------------------------------------------------------------

	/**
	 * 
	 * Ett tidpulsmoment.
	 */
	public synchronized void tick() {
		// Om vi är en server, skicka jobb till alla klienter
		if (m_netMode == SERVER)
			m_server.sendJobs(m_jobs);

		// Utför jobb
		applyJobs();

		// Lägg till en ny låda?
		if (m_netMode != CLIENT && m_boxes.size() < 10 && Math.random() < 0.05)
			addRandomBox();

		// Låt lådorna agera och ta vid behov bort dem
		for (int i = m_boxes.size() - 1; i >= 0; i--) {
			boolean ok = ((Box) m_boxes.get(i)).tick();
			if (!ok) {
				// Säg till roboten
				Box b = ((Box) m_boxes.get(i));
				for (int j = 0; j < m_robots.size(); j++) {
					if (getRobot(j).boxHitTest(b)) {
						m_3dEngine.remove(b);
						m_boxes.remove(i);
						break;
					}
				}

				continue;
			}

			// Ta bort lådan
			((Box) m_boxes.get(i)).setVisible(false);
			m_3dEngine.remove(m_boxes.get(i));
			m_boxes.remove(i);
		}

		// Låt skotten agera och ta vid behov bort dem
		for (int i = m_ammos.size() - 1; i >= 0; i--)
			if (!((Ammo) m_ammos.get(i)).tick()) {
				m_3dEngine.remove(m_ammos.get(i));
				m_ammos.remove(i);
			}

		// Låt de flygade sidorna agera och ta vid behov bort dem
		for (int i = m_flyingSides.size() - 1; i >= 0; i--)
			if (!((FlyingSide) m_flyingSides.get(i)).tick()) {
				m_3dEngine.remove(m_flyingSides.get(i));
				m_flyingSides.remove(i);
			}

		// Testa skott -> roboträffar
		for (int i = m_ammos.size() - 1; i >= 0; i--) {
			Ammo ammo = (Ammo) m_ammos.get(i);
			for (int j = 0; j < m_robots.size(); j++) {
				Robot robot = getRobot(j);
				// NOHIT means no effect. KILLHIT breaks the robot into all of its sides, and any
				// other value gives only two fragments. An immortal robot still consumes the ammo
				// but produces no fragments.
				int d = robot.hitTest(ammo);

				// Hade det ingen effekt , gå vidare
				if (d == Robot.NOHIT)
					continue;

				// Ta bort ammo
				m_ammos.remove(ammo);

				m_3dEngine.remove(ammo);

				// Roboten exploderar inte om den är odödlig
				if (robot.isImmortal())
					break;

				if (d == Robot.KILLHIT)
					// Skapa en explosion
					createExplosion(robot, ammo, robot.getSideCount());
				else
					// Annars bara två fragment
					createExplosion(robot, ammo, 2);

				break;
			}

			// Sök igenom lådorna, tills skottet är förbrukat
			for (int j = 0; j < m_boxes.size() && m_ammos.contains(ammo); j++) {
				Box box = (Box) m_boxes.get(j);

				// Beräkna träff
				if (!box.hitTest(ammo))
					continue;

				// Skapa en explosion
				createExplosion(box, ammo, box.getSideCount());

				// Ta bort ammo
				m_ammos.remove(ammo);
				m_3dEngine.remove(ammo);

				// Ta bort låda
				m_boxes.remove(box);
				m_3dEngine.remove(box);
			}
		}

		// Låt robotarna agera
		for (int i = 0; i < m_robots.size(); i++)
			getRobot(i).tick();

		// Notera lyssnarna
		noteListeners();
	}

	/**
	 * 
	 * Skapar en explosion...
	 * 
	 * @param fig Offret.
	 * @param ammo Ammunitionen.
	 * @param n Antalet fragment.
	 */
	protected void createExplosion(Figure fig, Ammo ammo, int n) {
		for (int i = 0; i < n; i++) {
			// The fragment index i is passed through, so the fragments come out as sides 0..n-1 of
			// the figure.
			FlyingSide side = new FlyingSide(fig, i, 0.013, 0.014, 0.015);
			// Each fragment gets the ammo's velocity added to its own, so debris continues in the
			// direction of the shot.
			side.m_vx += ammo.m_vx;
			side.m_vy += ammo.m_vy;
			side.m_vz += ammo.m_vz;
			m_3dEngine.add(side);
			m_flyingSides.add(side);
		}
	}

	// ----------------------------------------------------------------------
	// ------------------------------------------------- Rendering ----------
	// ----------------------------------------------------------------------

	/**
	 * 
	 * Renderar spelet.
	 * 
	 * @param g Grafisk konstext.
	 * @param width Bredd.
	 * @param height Höjd.
	 */
	public void render(Graphics2D g, int width, int height) {
		render(g, width, height, getUserRobot());
	}

	/**
	 * 
	 * Rendrar spelet med "Spelaren" som argument.
	 * 
	 * @param g Grafisk kontext.
	 * @param width Bredd.
	 * @param height Höjd.
	 * @param robot Roboten.
	 */
	public void render(Graphics2D g, int width, int height, Robot robot) {
		// Rendra 3D- världen
		m_3dEngine.draw(g, width, height, robot);

		// Om roboten är död, rita ett kryss
		if (!robot.isAlive()) {
			// The view is treated as 2*width by 2*height with its centre at (width, height). These
			// two lines are the full diagonals.
			g.setColor(Color.green);
			g.drawLine(0, 0, 2 * width, 2 * height);
			g.drawLine(0, 2 * height, 2 * width, 0);
		}

		// Rita ut en markör att vi är odödlig
		if (robot.isAlive() && robot.isImmortal())
			drawImmortalRing(g, width, height);

		// Rita ut poängtabell
		if (m_showScore || !robot.isAlive())
			drawScores(g, width, height);

		// Rita radarn?
		if (robot.getRadarValue() > 0)
			drawRadar(g, width, height);

		// Rita ut skada
		if (robot.getLastHitTick() < 100)
			drawHit(g, width, height, robot.getLastHitTick());
	}

	/**
	 * 
	 * Visa poäng?
	 * 
	 * @param b Sant eller halsant.
	 */
	public void setDrawScores(boolean b) {
		m_showScore = b;
	}

	/**
	 * 
	 * Hjälpklass för rendering av resulatet.
	 */
	class RobotInfo implements Comparable {
		/** Namn. */
		String name;
		/** Frags. */
		int frags;
		/** Kills. */
		int kills;
		/** Färg. */
		Color color;

		/**
		 * 
		 * Skapar ny info om robot.
		 * 
		 * @param robot Roboten.
		 */
		RobotInfo(Robot robot) {
			name = robot.getName();
			frags = robot.getFrags();
			kills = robot.getKills();
			color = robot.getUserColor();
		}

		/**
		 * 
		 * Jämför.
		 * 
		 * @param obj Objektet.
		 * @return int.
		 */
		public int compareTo(Object obj) {
			// The order is most frags first, then fewer kills.
			RobotInfo o1 = this;
			RobotInfo o2 = (RobotInfo) obj;

			// Först efter mest frags
			if (o1.frags > o2.frags)
				return -1;
			if (o1.frags < o2.frags)
				return 1;

			// Därefter efter färst kills
			if (o1.kills < o2.kills)
				return -1;

			return (o1.kills > o2.kills) ? 1 : 0;
		}
	}

	/**
	 * 
	 * Skriver ut resultatlistan.
	 * 
	 * @param g Grafik kontextet.
	 * @param width Bredd.
	 * @param height Höjd.
	 */
	public void drawScores(Graphics2D g, int width, int height) {
		g.setColor(Color.yellow);

		// Beräkna startar position
		int y = (2 * height - 20 * getNumberOfRobots()) / 2;
		int x = (2 * width - 200) / 2;

		// Lista över alla robotar
		ArrayList l = new ArrayList();
		for (int i = 0; i < getNumberOfRobots(); i++) {
			RobotInfo ri = (new RobotInfo(getRobot(i)));

			// Lägg till en asterisk till sig själv
			if (getRobot(i) == getUserRobot())
				ri.name = ri.name + " *";

			// Lägg till på listan
			l.add(ri);
		}

		// Sortera listan
		Collections.sort(l);

		// Skriv ut
		for (int i = 0; i < l.size(); i++) {
			RobotInfo ri = (RobotInfo) l.get(i);
			g.setColor(ri.color);
			g.drawString(ri.name, x, y + 20 * i);
			g.drawString("" + ri.kills, x + 170, y + 20 * i);
			g.drawString("" + ri.frags, x + 140, y + 20 * i);
		}
	}

	/**
	 * 
	 * Ritar ut en ring för att indikera att man är odödlig...
	 * 
	 * @param g Grafisk kontext.
	 * @param width Bredd.
	 * @param height Höjd.
	 */
	protected void drawImmortalRing(Graphics2D g, int width, int height) {
		int r = 5;

		g.setColor(Color.blue);

		// Radii double from 5 until they reach both width and height. With 400x300, the rings are
		// 5, 10, 20, 40, 80, 160 and 320.
		while (r < width || r < height) {
			g.drawOval(width - r, height - r, 2 * r, 2 * r);
			r *= 2;
		}
	}

	/**
	 * 
	 * Indikera skada...
	 * 
	 * @param g Grafisk kontext.
	 * @param width Bredd.
	 * @param height Höjd.
	 * @param lastHitTick L
	 */
	protected void drawHit(Graphics2D g, int width, int height, int lastHitTick) {
		int d = (width * lastHitTick) / 100;
		int r = 10 * d / 3 + 1;

		g.setColor(Color.red);
		g.drawOval(width - r, height - r, 2 * r, 2 * r);
	}

	/**
	 * 
	 * Rita radar?
	 * 
	 * @param g
	 * @param width
	 * @param height
	 */
	protected void drawRadar(Graphics2D g, int width, int height) {
		int r = width / 3;

		// Måla en cirkel
		g.setColor(Color.green);
		g.drawOval(width - r, height - r, 2 * r, 2 * r);

		// Måla på robotarna
		g.setColor(Color.yellow);
		// Robots are drawn as 3-pixel squares. Boxes and ammo use size 0, which draws as single
		// points.
		drawRadarObjects(g, width, height, m_robots, 3);

		// Måla på lådorna
		g.setColor(Color.green);
		drawRadarObjects(g, width, height, m_boxes, 0);

		// Måla på skotten
		g.setColor(new Color(255, 96, 96));
		drawRadarObjects(g, width, height, m_ammos, 0);
	}

	/**
	 * 
	 * Renderar radarobjekten...
	 * 
	 * @param g Grafisk kontext.
	 * @param width Bredd.
	 * @param height Höjd.
	 * @param l Listan.
	 * @param size Storleken.
	 */
	protected void drawRadarObjects(Graphics2D g, int width, int height, ArrayList l, int size) {
		int r = width / 3;
		// With width 300, r is 100 px and scale is 100/24 ≈ 4.17 px per unit, so objects more than
		// 24 world units from the player are not drawn.
		double scale = r / (double) (3 * 8);
		double base = -getUserRobot().getAngleX();

		for (int i = 0; i < l.size(); i++) {
			Figure f = (Figure) l.get(i);

			// Rita inte om den inte är synlig
			if (!f.isVisible())
				continue;

			// Se om inom radarområdet
			int x = (int) (-scale * (m_robot.getCenter().getX() - f.getCenter().getX()));
			int z = (int) (-scale * (m_robot.getCenter().getZ() - f.getCenter().getZ()));
			if (x * x + z * z > r * r)
				continue;

			// Beräkna vinkel
			int x1 = (int) (x * Math.cos(base) - z * Math.sin(base));
			int y1 = (int) (x * Math.sin(base) + z * Math.cos(base));

			// Rita ut objektet
			g.drawRect(width + x1 - size / 2, height + y1 - size / 2, size, size);
		}
	}

	// ----------------------------------------------------------------------
	// -------------------------------------------------------- Setup ---------
	// ----------------------------------------------------------------------

	/**
	 * 
	 * Skapar rummet...
	 */
	protected void createRoom() {
		createWalls(SQUAREX, SQUAREZ);
		createFloorOrCeiling(SQUAREX, SQUAREZ, true);
		createFloorOrCeiling(SQUAREX, SQUAREZ, false);

		addSuns();
	}

	/**
	 * 
	 * Option: Slänger in lite solar i rummet...
	 */
	protected void addSuns() {
		double y = YMAX;
		double b = 3.3;

		// Four suns are placed 3.3 units in from each corner at height 6.7, with a fifth over the
		// room centre.
		m_3dEngine.add(new Sun(XMIN + b, y - b, ZMIN + b, Color.white));
		m_3dEngine.add(new Sun(XMAX - b, y - b, ZMIN + b, Color.white));
		m_3dEngine.add(new Sun(XMIN + b, y - b, ZMAX - b, Color.white));
		m_3dEngine.add(new Sun(XMAX - b, y - b, ZMAX - b, Color.white));
		m_3dEngine.add(new Sun(0, y - b, 0, Color.white));
	}

	/**
	 * Option: Skapar sidan av rummet utifrån en bildfil
	 */
	protected void createSide(double y, String fileName, ArrayList l) {
		Color b2 = new Color(4, 4, 4);
		Color b3 = new Color(2, 2, 13); // Grå-blå

		double xmin = XMIN;
		double zmin = ZMIN;
		double xmax = XMAX;
		double zmax = ZMAX;

		Image im = null;
		int pix[] = null;

		// Hämta filen
		URL url = Fauke.class.getResource(fileName);

		// Försök läsa in bilden
		ImageIcon icon;
		if (url != null)
			icon = new ImageIcon(url);
		else
			icon = new ImageIcon(fileName);

		im = icon.getImage();
		int width = im.getWidth(null);
		int height = im.getHeight(null);

		// If the image could not be read its size is not positive, and the surface is left with no
		// tiles.
		if ((width <= 0) || (height <= 0)) {
			return;
		}

		pix = new int[width * height];
		PixelGrabber pg = new PixelGrabber(im, 0, 0, width, height, pix, 0, width);

		try {
			pg.grabPixels(); // Get pixels from grabber into array
		} catch (InterruptedException e) {
			System.err.println("interrupted waiting for pixels!");
			return;
		}

		// Beräkna storlekar på alla rutor
		double sizex = (xmax - xmin) / width;
		double sizez = (zmax - zmin) / height;

		// Skapa olika hörn
		for (int x = 0; x < width; ++x) {
			for (int z = 0; z < height; ++z) {
				Cord3d p1 = new Cord3d(-sizex / 2, 0, -sizez / 2);
				Cord3d p2 = new Cord3d(-sizex / 2, 0, +sizez / 2);
				Cord3d p3 = new Cord3d(+sizex / 2, 0, +sizez / 2);
				Cord3d p0 = new Cord3d(+sizex / 2, 0, -sizez / 2);

				// Läs in bildpixeln
				int rgb = pix[x + z * width];

				int r = (rgb >> 16) & 0xFF;
				int g = (rgb >> 8) & 0xFF;
				int bc = (rgb & 0xFF);
				Color tex = new Color(r, g, bc);

				Side side = new Side(p1, p2, p3, p0, tex, null);
				side.getCenter().set(xmin + (x + 0.5) * sizex, y, zmin + (z + 0.5) * sizez);
				side.setBaseColor(b2);

				if ((x + z) % 2 == 1)
					side.setBaseColor(b3);

				m_3dEngine.add(side);
				l.add(side);
			}
		}
	}

	/**
	 * 
	 * Ändra mönster, Schackrutat->Bild->Inget.
	 */
	public void nextFloorMode() {
		m_floorMode = (m_floorMode + 1) % 3;
		createFloorOrCeiling(SQUAREX, SQUAREZ, true);
	}

	/**
	 * 
	 * Ändra tak-mönster, Schackrutat->Bild->Inget.
	 */
	public void nextCeilingMode() {
		m_ceilingMode = (m_ceilingMode + 1) % 3;
		createFloorOrCeiling(SQUAREX, SQUAREZ, false);
	}

	/**
	 * 
	 * Ändra väggar, Inga->Två->Alla.
	 */
	protected void nextWallMode() {
		// This cycles -1 -> 0 -> 1 -> -1: (-1+2)%3-1 = 0, (0+2)%3-1 = 1, (1+2)%3-1 = -1.
		m_wallMode = ((m_wallMode + 2) % 3) - 1;
		createWalls(SQUAREX, SQUAREZ);
	}

	/**
	 * 
	 * Skapar golvet eller taket...
	 * 
	 * @param sqx Antal rutor i x-riktningen.
	 * @param sqz Antal rutor i z-riktningen.
	 * @param floor T = Golvet, F = Taket.
	 */
	protected void createFloorOrCeiling(int sqx, int sqz, boolean floor) {
		// Vilka sidor skall vi hantera?
		ArrayList l = m_floors;
		if (floor == false)
			l = m_ceilings;

		// Städa upp
		for (int i = 0; i < l.size(); i++)
			m_3dEngine.remove(l.get(i));
		l.clear();

		{
			double xmin = XMIN;
			double ymin = YMIN;
			double zmin = ZMIN;
			double xmax = XMAX;
			double ymax = YMAX;
			double zmax = ZMAX;

			// Beräkna storlekar på alla rutor
			double sizex = (xmax - xmin) / sqx;
			double sizez = (zmax - zmin) / sqz;

			if (floor) {
				// Mode 2 returns after clearing, which leaves the surface empty. Mode 1 builds one
				// tile per image pixel instead of the checkerboard.
				if (m_floorMode == 2)
					return;
				if (m_floorMode == 1) {
					// Läs in floor.gif som ett golv
					createSide(ymin, "floor.gif", l);
					return;
				}
			} else {
				if (m_ceilingMode == 2)
					return;
				if (m_ceilingMode == 1) {
					// Läs in ceiling.gif som ett tak
					createSide(ymax, "ceiling.gif", l);
					return;
				}
			}

			// Färger för schack-rutmönster
			Color b0 = new Color(232, 111, 40); // Orange
			Color b1 = new Color(128, 55, 22); // Brun
			Color b2 = new Color(4, 4, 4);
			Color b3 = new Color(2, 2, 13); // Grå-blå

			if (floor == false) {
				// Gröna paneler + Blå markeringar i taket
				b0 = new Color(54, 65, 43);
				b1 = new Color(14, 18, 65); // Mörkblå
				b2 = new Color(4, 4, 4);
				b3 = new Color(2, 2, 13); // Grå-blå
			}

			// Skapa olika hörn
			for (int x = 0; x < sqx; ++x) {
				for (int z = 0; z < sqz; ++z) {
					Cord3d p1 = new Cord3d(-sizex / 2, 0, -sizez / 2);
					Cord3d p2 = new Cord3d(-sizex / 2, 0, +sizez / 2);
					Cord3d p3 = new Cord3d(+sizex / 2, 0, +sizez / 2);
					Cord3d p0 = new Cord3d(+sizex / 2, 0, -sizez / 2);

					Color b = b0;
					if ((x + z) % 2 == 1)
						b = b1;

					// With SQUAREX 19 and SQUAREZ 13, the red floor tile is at x 9, z 6, the
					// middle of the grid.
					if (x == sqx / 2 && z == sqz / 2 && floor)
						b = Color.red;

					Side side = new Side(p1, p2, p3, p0, b, null);

					if (floor)
						side.getCenter().set(xmin + (x + 0.5) * sizex, ymin, zmin + (z + 0.5) * sizez);
					else
						side.getCenter().set(xmin + (x + 0.5) * sizex, ymax, zmin + (z + 0.5) * sizez);

					side.setBaseColor(b2);

					if ((x + z) % 2 == 1)
						side.setBaseColor(b3);

					m_3dEngine.add(side);
					l.add(side);
				}
			}
		}
	}

	/**
	 * 
	 * Skapar väggarna...
	 * 
	 * @param sqx Antal rutor i x.
	 * @param sqz Antal rutor i z.
	 */
	protected void createWalls(int sqx, int sqz) {
		// Städa upp
		for (int i = 0; i < m_walls.size(); i++)
			m_3dEngine.remove(m_walls.get(i));
		m_walls.clear();
		// Mode -1 leaves no walls at all. Mode 0 stops after the two walls at ZMIN and ZMAX, and
		// mode 1 also adds the two at XMIN and XMAX.
		if (m_wallMode <= -1)
			return;

		double xmin = XMIN;
		double ymin = YMIN;
		double zmin = ZMIN;
		double xmax = XMAX;
		double zmax = ZMAX;

		// Beräkna storlekar på alla rutor
		double sizex = (xmax - xmin) / sqx;
		double sizez = (zmax - zmin) / sqz;

		double h = WALL_HEIGHT; // Takhöjd

		for (int x = 0; x < 2; x++) {
			// Färger
			Color b0 = new Color(0, 58, 0); // Mörkgrön
			Color b1 = new Color(0, 105, 0); // Grön
			Color b2 = new Color(4, 4, 4);
			Color b3 = new Color(2, 2, 13); // Grå-blå

			if (x == 1) {
				b0 = new Color(105, 0, 0); // Röd
				b1 = new Color(58, 0, 0); // Mörkröd
			}

			// Knåpa dit en hel rad väggrutor
			for (int i = 0; i < sqx; i++) {
				Cord3d p1 = new Cord3d(-sizex / 2, -h / 2, 0);
				Cord3d p2 = new Cord3d(-sizex / 2, +h / 2, 0);
				Cord3d p3 = new Cord3d(+sizex / 2, +h / 2, 0);
				Cord3d p0 = new Cord3d(+sizex / 2, -h / 2, 0);

				Color b = b0;
				if (i % 2 == 1)
					b = b1;

				Side p = new Side(p1, p2, p3, p0, b, null);
				// The centre y is YMIN + 13.2/2 = 3.4, so a wall of height WALL_HEIGHT spans
				// exactly YMIN -3.2 to YMAX 10.
				p.getCenter().set(xmin + (i + 0.5) * sizex, ymin + h / 2, x == 0 ? zmin : zmax);
				p.setBaseColor(b2);

				if (i % 2 == 1)
					p.setBaseColor(b3);

				m_3dEngine.add(p);
				m_walls.add(p);
			}
		}

		if (m_wallMode <= 0)
			return;

		// Sidoväggarna
		for (int x = 0; x < 2; x++) {
			// Färger
			Color b0 = new Color(0, 0, 105); // Blå
			Color b1 = new Color(0, 0, 58); // Mörkblå
			Color b2 = new Color(4, 4, 4);
			Color b3 = new Color(2, 2, 13); // Grå-blå

			if (x == 1) {
				b0 = new Color(64, 64, 0); // Oliv
				b1 = new Color(48, 48, 16); // Mörkoliv
			}

			// Knåpa dit en hel rad väggrutor
			for (int i = 0; i < sqz; i++) {
				Cord3d p1 = new Cord3d(0, -h / 2, -sizez / 2);
				Cord3d p2 = new Cord3d(0, +h / 2, -sizez / 2);
				Cord3d p3 = new Cord3d(0, +h / 2, +sizez / 2);
				Cord3d p0 = new Cord3d(0, -h / 2, +sizez / 2);

				Color b = b0;
				if (i % 2 == 1)
					b = b1;

				Side side = new Side(p1, p2, p3, p0, b, null);
				side.getCenter().set(x == 0 ? xmin : xmax, ymin + h / 2, zmin + (i + 0.5) * sizez);
				side.setBaseColor(b2);

				if (i % 2 == 1)
					side.setBaseColor(b3);

				m_3dEngine.add(side);
				m_walls.add(side);
			}
		}
	}

	// ----------------------------------------------------------------------
	// -------------------------------- Nätverksfunktionalitet --------------
	// ----------------------------------------------------------------------

	/**
	 * 
	 * Lägger till ett jobb i listan...
	 * 
	 * @param job Jobbet.
	 */
	public synchronized void addJobFromServer(Job job) {
		// Om det är klient, direkt
		if (m_netMode == CLIENT) {
			// Only a client accepts jobs from the server. In local or server mode the job is
			// dropped, so server-originated jobs cannot be applied twice.
			m_jobs.add(job);
		}
	}

	/**
	 * 
	 * Lägger till ett jobb i listan...
	 * 
	 * @param job Jobbet.
	 */
	public synchronized void addJob(Job job) {
		// Om det är klient, skicka till server
		if (m_netMode != CLIENT) {
			// A local game or a server queues the job to run on the next tick. A client never
			// applies its own input. It sends the job straight to the server and flushes, and the
			// effect only appears when the server echoes the job back through addJobFromServer.
			m_jobs.add(job);
		} else {
			m_client.send(job); // direct
			m_client.flush();
		}
	}

	/**
	 * 
	 * Utför alla jobb i listan...
	 */
	synchronized protected void applyJobs() {
		for (int i = 0; i < m_jobs.size(); i++) {
			applyJob((Job) m_jobs.get(i));
		}
		m_jobs.clear();
	}

	/**
	 * 
	 * Utför ett jobb...
	 * 
	 * @param job Jobbet.
	 */
	protected void applyJob(Job job) {
		if (job instanceof JobJump) {
			getRobot(((JobJump) job).m_robotId).jump();
		} else if (job instanceof JobShoot) {
			getRobot(((JobShoot) job).m_robotId).shoot();
		} else if (job instanceof JobRecarniate) {
			JobRecarniate jr = (JobRecarniate) job;
			getRobot(jr.m_robotId).recarniate(jr.x, jr.y, jr.z);
		} else if (job instanceof JobMove) {
			JobMove jm = (JobMove) job;
			Robot robot = getRobot(jm.m_robotId);
			// The move happens only if the destination passes isFree with the robot itself
			// excluded. Otherwise the whole job is dropped, with no partial or sliding move.
			if (isFree(robot.getCenter().getX() + jm.dx, robot.getCenter().getY() + jm.dy, robot.getCenter().getZ()
					+ jm.dz, robot)) {
				robot.move(jm.dx, jm.dy, jm.dz);
			}
		} else if (job instanceof JobRotate) {
			JobRotate jr = (JobRotate) job;
			getRobot(jr.m_robotId).relativeRotate(jr.vx, jr.vy, jr.vz);
		} else if (job instanceof JobAddBox) {
			JobAddBox jb = (JobAddBox) job;
			Box b = new Box(jb.x, jb.y, jb.z, jb.type, jb.isRandom, jb.lifetime);
			m_boxes.add(b);
			m_3dEngine.add(b);
		} else if (job instanceof JobAddRobot) {
			JobAddRobot jb = (JobAddRobot) job;
			// The new robot's id is its index in m_robots at the moment it is added. Every job
			// refers to a robot by id and resolves it with getRobot(id), so ids and list positions
			// must stay equal. Robots are only ever appended here, never removed or reordered.
			Robot robot = new Robot(this, getNumberOfRobots(), jb.name, jb.color, jb.type);
			// A client never runs robot AI, even when the job asks for it. The server drives those
			// robots and sends their actions as jobs.
			robot.setAi(jb.ai && m_netMode != CLIENT);
			m_robots.add(robot);
			m_3dEngine.add(robot);
		}
	}

	/**
	 * 
	 * Sätter om man är i nätverkslägeta, eller ej...
	 * 
	 * @param mode Lägestypen.
	 */
	public void setNetMode(int mode) {
		m_netMode = mode;
	}

	/**
	 * 
	 * Sätt serverobjektet...
	 * 
	 * @param server Servern
	 */
	public void setServer(Server server) {
		m_server = server;
	}

	/**
	 * 
	 * Sätter klientobjektet...
	 * 
	 * @param client Klienten
	 */
	public void setClient(Client client) {
		m_client = client;
	}

	// ----------------------------------------------------------------------
	// ------------------------- Tidkomponent (enklare av ha) ---------------
	// ----------------------------------------------------------------------

	/** Inre timerklass. */
	protected static class EngineTimerTask extends TimerTask {
		/** GameEngine som driver den... */
		protected GameEngine m_engine = null;

		/**
		 * 
		 * Skapar en ny EngineTimerTask.
		 * 
		 * @param engine Motorn.
		 */
		protected EngineTimerTask(GameEngine engine) {
			m_engine = engine;
		}

		/** Exekvera. */
		public synchronized void run() {
			// tick() synchronizes on the engine, so ticks never overlap with addJob or applyJobs
			// from other threads.
			m_engine.tick();
		}
	};

}
