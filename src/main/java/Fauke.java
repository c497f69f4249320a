import java.awt.Color;

import javax.swing.UIManager;

/**
  * Entry point.
  **/
 

public class Fauke {
	
	/**
	 * Starts the program. With "server <name>" it runs a server engine and adds the player's
	 * robot. With "client <name> <host>" it connects through a GameConnector. Anything else opens
	 * the launcher.
	 */
	public static void main(String[] args) {
		setLookAndFeel();
	
		if (args.length >= 2) {
			String name = args[1];
			// Each channel is 128 + 128*r with r below 1, giving a light colour in the range 128
			// to 255.
			Color col = new Color((int)(128+128*Math.random()), (int)(128+128*Math.random()), (int)(128+128*Math.random()));
			// The robot type falls in the range 0 to ROBOT_COUNT-1.
			int robotType = (int)(Robot.ROBOT_COUNT*Math.random());
		
			if (args[0].equals("server")) {
				GameEngine e = new GameEngine();
				e.setNetMode(GameEngine.SERVER);
				Server s = new Server();
				
				s.setGameEngine(e);
				s.start();
				e.addRobotDirectly(new Robot(e,0,name,col,robotType));
				e.setServer(s);
				
				new GameFrame(e);
			}
			else if (args[0].equals("client") && args.length >= 3) {
				
				String servername = args[2];
				
				new GameConnector(name,col,robotType,servername);
				
			}
			else {
				new GameLauncher();
			}
		
		}
		else {
			new GameLauncher();
		}
	}
	
	public static void setLookAndFeel() {
		try {
			UIManager.setLookAndFeel(
			UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e) {
			System.err.println("Lookandfeel misslyckades");
		}

	}
}
