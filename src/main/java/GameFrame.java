/*
 * The main game window. A black game panel fills the centre and a player info panel sits below. It
 * starts the engine, and if robots exist but none is the user's, robot 0 becomes the user's.
 */
import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
  * Window with a GUI.
  **/
 

public class GameFrame extends JFrame {
	public GameFrame(GameEngine engine) {
		super("Fauke");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		GamePanel gp = new GamePanel(engine);
		gp.setBackground(Color.black);
		panel.add(gp, BorderLayout.CENTER);
		
		panel.add(new PlayerInfoPanel(engine), BorderLayout.SOUTH);
		
		setContentPane(panel);

		setSize(500,450);
		setVisible(true);
		
		engine.start();
		
		if (engine.getNumberOfRobots() > 0 && engine.getUserRobot() == null) {
			engine.setUserRobot(engine.getRobot(0));
		}
	}
}
