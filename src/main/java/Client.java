/*
 * Carries serialized Job objects over a socket to a peer and is used on both ends. The client-side
 * constructor also sends a JobAddRobot request. run reads jobs in a loop. A JobStartGame replaces
 * the engine's robot, ammo and box lists and registers them with the 3D engine, JobTick advances
 * the engine, and other jobs go to the engine. Listeners are told of each job, and a read error
 * closes the link. setEngine must be called before jobs arrive.
 */
import java.awt.Color;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;

/**
 *  Client
 **/


public class Client extends Thread {

	public Client(Socket socket) {
		try {
			m_socket = socket;
			// The output stream is created at once, while the input stream is created in run. This
			// matters because the ObjectInputStream constructor blocks until the peer's stream
			// header arrives.
			m_outStream = new ObjectOutputStream(m_socket.getOutputStream());			
		}
		catch (Exception e) {
			System.out.println("Create client failure: " + e.getMessage());
		}
		
		m_isServer = true;

	}
		
	public Client(Socket socket, String name, Color color, int robotType) {
		
		try {
			m_socket = socket;
			m_outStream = new ObjectOutputStream(m_socket.getOutputStream());
		}
		catch (Exception e) {
			System.out.println("Create client failure: " + e.getMessage());
		}
		
		m_isServer = false;

		send(new JobAddRobot(false, name, color, robotType));
	}
	
	public void run() {
		Job job;
		while (true) {
			try {
				// The input stream is created on this thread, so the constructor does not block
				// waiting for the peer's header.
				if (m_inStream == null) {
					m_inStream = new ObjectInputStream(m_socket.getInputStream());
					// only the game's own jobs and what they carry may be read from the peer
					m_inStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
						"Job*;Robot;Ammo;Box;elsavex.*;java.util.ArrayList;java.lang.Object;java.awt.Color;!*"));
				}
				job = (Job) m_inStream.readObject();
				if (job instanceof JobStartGame) {
					// Game
					JobStartGame game = (JobStartGame) job;
					m_engine.m_robots = game.robots;
					m_engine.m_ammos = game.ammos;
					m_engine.m_boxes = game.boxes;
					
					for (int i=0; i<m_engine.m_robots.size(); i++) {
						m_engine.getRobot(i).setEngine(m_engine);
						m_engine.m_3dEngine.add(m_engine.getRobot(i));
						m_engine.getRobot(i).setAi(false);
					}					

					for (int i=0; i<m_engine.m_ammos.size(); i++) {
						m_engine.m_3dEngine.add((Ammo) m_engine.m_ammos.get(i));
					}

					for (int i=0; i<m_engine.m_boxes.size(); i++) {
						m_engine.m_3dEngine.add((Box) m_engine.m_boxes.get(i));
					}
					
					m_robotId = game.m_robotId;
					// m_robotId is taken from the start job and used as an index into the received
					// robot list.
					m_engine.setUserRobot(m_engine.getRobot(m_robotId));
					
					System.out.println("Jag är " + m_engine.getUserRobot().getName());
					
					for (int i=0; i<m_listeners.size(); i++) {
						((ClientListener) m_listeners.get(i)).startGame(this);
					}
					System.out.println("Spel startat");
					
					// A start-game job skips the jobRecieved loop below, because listeners were
					// already sent startGame.
					continue;
				}
				else if (job instanceof JobTick) {
					m_engine.tick();
				}
				else if (!m_isServer || !(job instanceof JobAddRobot)) {
					m_engine.addJobFromServer(job);
				}
				
				for (int i=0; i<m_listeners.size(); i++) {
					((ClientListener) m_listeners.get(i)).jobRecieved(job, this);
				}
			}
			catch (Exception e) {
				System.out.println("Client::run failure: " + e.getMessage());
				// Any read error, including the peer closing, ends this thread after close().
				close();
				return;
			}					
		}
	}
	
	public void send(Job job) {
		try {
			// writeObject alone may leave the job buffered, so callers must call flush() to push
			// it out.
			m_outStream.writeObject(job);
		}
		catch (Exception e) {
			System.out.println("Client::send failure: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void flush() {
		try {
			m_outStream.flush();
		}
		catch (Exception e) {
			System.out.println("Client::flush failure: " + e.getMessage());
		}
	}
	
	public void close() {
		try {
			// On the client side a lost link turns the engine back into a local game. Errors here
			// are swallowed, and listeners are still told of the disconnect.
			if (!m_isServer) {
				m_engine.makeLocalGame();
			}
			m_socket.close();
		}
		catch (Exception e) {
		}
		
		for (int i=0; i<m_listeners.size(); i++) {
			((ClientListener) m_listeners.get(i)).clientDisconnected(this);
		}
	}

	public void addClientListener(ClientListener listener) {
		m_listeners.add(listener);
	}
	
	public void removeClientListener(ClientListener listener) {
		m_listeners.remove(listener);
	}
	
	public void setRobotId(int robotId) {
		m_robotId = robotId;
	}

	public int getRobotId() {
		return m_robotId;
	}
	
	public void setEngine(GameEngine engine) {
		m_engine = engine;
	}
	
	protected Socket m_socket = null;
	protected ObjectInputStream m_inStream = null;
	protected ObjectOutputStream m_outStream = null;
	protected ArrayList m_listeners = new ArrayList();
	protected GameEngine m_engine = null;
	protected boolean m_isServer = false;
	/**
	 * The value stays -1 until it is set or a start job arrives.
	 */
	protected int m_robotId = -1;

}
