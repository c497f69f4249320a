/*
 * A small window shown while joining a network game. The constructor shows a status label and
 * starts run on a new thread. run puts the engine in client mode, connects to port 12345, and
 * starts a Client that sends the add-robot request. If connecting fails, it shows a dialog and
 * exits. When the client reports the game start, the engine gets the client, the game window
 * opens, and this window hides and stops listening.
 */
import java.awt.Color;
import java.net.Socket;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
  * Connects to an other server.
  **/
 

public class GameConnector extends JFrame implements ClientListener, Runnable {
	
	public GameConnector(String name, Color color, int robotType, String servername) {
		super("Nätverksspel - Ansluter till " + servername);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		
		m_name = name;
		m_color = color;
		m_robotType = robotType;
		m_servername = servername;

		JPanel panel = new JPanel();

		m_status = new JLabel("Ansluter till " + servername + "... ");
		
		panel.add(m_status);
		
		setContentPane(panel);
		
		pack();
		setVisible(true);
		
		new Thread(this).start();
	}
	
	public void run() {

		m_engine.setNetMode(GameEngine.CLIENT);

		try {
			Socket s = new Socket(m_servername, 12345);
			
			m_client = new Client(s, m_name, m_color, m_robotType);
			m_client.setEngine(m_engine);
			m_client.addClientListener(this);
			
			m_client.start();
		}
		catch (Exception e) {
			m_status.setText("Anslutningen misslyckades.");
			JOptionPane.showMessageDialog(null,
				"Det gick inte att ansluta till \"" + m_servername + "\"");
			System.exit(0);
		}

		// This is reached once the client thread has started and is waiting for the start-game
		// job.
		m_status.setText("Initierar spel...");
		
	}

	public void jobRecieved(Job job, Client c) {
		
	}

	public void clientDisconnected(Client c) {
		// This message is seen only if the link drops before startGame, because startGame removes
		// this listener.
		m_status.setText("Initieringen misslyckades");
	}
	
	public void startGame(Client c) {
		m_engine.setClient(c);
		
		new GameFrame(m_engine);
		setVisible(false);

		m_client.removeClientListener(this);
	}
	
	protected GameEngine m_engine = new GameEngine();
	protected Client m_client = null;
	protected String m_name;
	protected Color m_color;
	protected int m_robotType;
	protected String m_servername;
	protected JLabel m_status;
	
}
