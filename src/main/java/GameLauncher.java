/*
 * The start window. An intro panel sits on top. Below it are a form and a robot picker. The form
 * has a name field, a colour button, three game-type radios and a server address field. The colour
 * button opens a colour chooser. The start button stops both panels and then acts on the chosen
 * radio. Local builds an engine with the player's robot. Server also starts a Server. Client opens
 * a GameConnector to the typed address. Then the window hides.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class GameLauncher extends JFrame implements ActionListener {
	
	public GameLauncher() {
		super("Fauke");
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		// The initial colour is random, with each channel in the range 128 to 255.
		Color col = new Color((int)(128+128*Math.random()), (int)(128+128*Math.random()), (int)(128+128*Math.random()));
		m_color.setBackground(col);
		m_robotPick = new RobotPickPanel(col);		
		
		// Bottom
			JPanel refPanel = new JPanel();
			refPanel.setLayout(new GridLayout(1,2));
			
			// Click pick
			JPanel pickPanel = new JPanel();
			pickPanel.setLayout(new BorderLayout());
			pickPanel.add(m_robotPick, BorderLayout.CENTER);
			
			// Right select
			JPanel selectPanel = new JPanel();
			// Eight rows: name, colour, label, three radios, address row and start button.
			selectPanel.setLayout(new GridLayout(8,1));
			
			// Select name
			selectPanel.add(m_name);
			
			// Select color
			m_color.addActionListener(this);
			selectPanel.add(m_color);
			
			// Title
			selectPanel.add(new JLabel("Välj speltyp: "));
			
			// Radio
			ButtonGroup bg = new ButtonGroup();
			// Server is the default game type.
			m_radio_server.setSelected(true);
			bg.add(m_radio_local);
			bg.add(m_radio_server);
			bg.add(m_radio_client);
			
			selectPanel.add(m_radio_local);
			selectPanel.add(m_radio_server);
			selectPanel.add(m_radio_client);
			
			JPanel clientPanel = new JPanel();
			clientPanel.setLayout(new GridLayout(1,2));
			clientPanel.add(new JLabel("Serveradress:"));
			clientPanel.add(m_server);
			selectPanel.add(clientPanel);
			
			JButton startButton = new JButton("Starta");
			startButton.addActionListener(this);
			selectPanel.add(startButton);
			
			refPanel.add(selectPanel);
			refPanel.add(pickPanel);
		
		// Intro on top, selection below
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		m_introPanel = new IntroPanel();
		panel.add(m_introPanel, BorderLayout.CENTER);
		panel.add(refPanel, BorderLayout.SOUTH);
		
		setContentPane(panel);
		
		pack();
		setVisible(true);
	}
	
	public void actionPerformed(ActionEvent ae) {
		// Both buttons share this listener, so the event source tells the colour button apart from
		// the start button.
		if (ae.getSource() == m_color) {
			Color chosen = JColorChooser.showDialog(this, "Välj en färg", m_color.getBackground());
			// null when the dialog is cancelled
			if (chosen != null) {
				m_color.setBackground(chosen);
				// The picker is given the new colour so its robot preview matches.
				m_robotPick.setUserColor(m_color.getBackground());
			}
			return;
		}
		
		
		// Any other event comes from the start button.
		m_robotPick.stop();
		m_introPanel.stop();
		
		if (m_radio_local.isSelected()) {
			GameEngine e = new GameEngine();
			e.addRobotDirectly(new Robot(e, 0, m_name.getText(), m_color.getBackground(), m_robotPick.getType()));
			new GameFrame(e);
		}
		else if (m_radio_server.isSelected()) {
			GameEngine e = new GameEngine();
			e.setNetMode(GameEngine.SERVER);
			Server s = new Server();
			
			s.setGameEngine(e);
			s.start();
			e.addRobotDirectly(new Robot(e, 0, m_name.getText(), m_color.getBackground(), m_robotPick.getType()));
			e.setServer(s);
			
			new GameFrame(e);
		}
		else if (m_radio_client.isSelected()) {
			// GameConnector builds its own engine, so none is created here.
			new GameConnector(m_name.getText(), m_color.getBackground(), m_robotPick.getType(), m_server.getText());
		}
		
		// The launcher is only hidden, not disposed.
		setVisible(false);
		
	}
	
	protected JRadioButton m_radio_local = new JRadioButton("Lokalt spel");
	protected JRadioButton m_radio_server = new JRadioButton("Server");
	protected JRadioButton m_radio_client = new JRadioButton("Klient");
	
	protected JTextField m_name = new JTextField("Robert");
	protected JTextField m_server = new JTextField("localhost");
	protected JButton m_color = new JButton("Färg");
	protected RobotPickPanel m_robotPick;
	protected IntroPanel m_introPanel;
	
}
