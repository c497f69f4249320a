/*
 * Drives the GameLauncher as a user would: it picks a colour in the JColorChooser dialog, clicks
 * the robot preview to change the robot type, and presses "Starta" for a local game. It then finds
 * the GameFrame that opened and checks its engine. chooseColour opens the modal dialog with
 * invokeLater, and the test thread finds it through Gui.window and presses one of its buttons.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

public class GameLauncherTest {

	@Test
	public void colourRobotTypeAndStartOpenALocalGame() throws Exception {
		GameLauncher[] made = new GameLauncher[1];
		SwingUtilities.invokeAndWait(() -> made[0] = new GameLauncher());
		GameLauncher launcher = made[0];
		// The current colour is shown as the colour button's background.
		Color first = launcher.m_color.getBackground();

		chooseColour(launcher, null);
		assertEquals("Cancel keeps the colour", first, launcher.m_color.getBackground());
		chooseColour(launcher, Color.red);
		assertEquals(Color.red, launcher.m_color.getBackground());
		// The chosen colour is applied to the preview robot's sides as well.
		assertEquals(Color.red, launcher.m_robotPick.m_robot.getSide(0).getColor());

		RobotPickPanel pick = launcher.m_robotPick;
		// Each click toggles the type between 0 and 1; type 1 shows robot2 and keeps the chosen
		// colour.
		click(pick);
		assertEquals(1, pick.getType());
		assertEquals("robot2 has five sides", 5, pick.m_robot.getSideCount());
		assertEquals(Color.red, pick.m_robot.getSide(0).getColor());
		click(pick);
		assertEquals(0, pick.getType());

		SwingUtilities.invokeAndWait(() -> {
			launcher.m_name.setText("Ada");
			launcher.m_radio_local.setSelected(true);
			// The start button is found by its label text.
			Gui.find(launcher.getContentPane(), JButton.class, b -> b.getText().equals("Starta")).doClick();
		});
		assertFalse(launcher.isVisible());
		// Pressing start hides the launcher and opens a GameFrame with a LOCAL engine that uses
		// the chosen name and colour.
		GameFrame frame = Gui.window(GameFrame.class);
		assertNotNull(frame);
		GameEngine engine = Gui.find(frame.getContentPane(), GamePanel.class).m_gameEngine;
		assertEquals(GameEngine.LOCAL, engine.m_netMode);
		assertEquals("Ada", engine.getUserRobot().getName());
		assertEquals(Color.red, engine.getUserRobot().getUserColor());
		engine.stop();
	}

	static void click(RobotPickPanel pick) throws Exception {
		SwingUtilities.invokeAndWait(() -> pick.dispatchEvent(
				new MouseEvent(pick, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1)));
	}

	/** Clicks "Färg" and picks the colour in the dialog, or cancels it when colour is null. */
	static void chooseColour(GameLauncher launcher, Color colour) throws Exception {
		// doClick opens a modal dialog, which would block invokeAndWait until the dialog closed,
		// so the click is only queued.
		SwingUtilities.invokeLater(() -> launcher.m_color.doClick());
		Gui.waitFor("the colour dialog", () -> Gui.window(JDialog.class) != null);
		JDialog dialog = Gui.window(JDialog.class);
		// The button label is taken from the look and feel's own OK or Cancel text, so it matches
		// whatever the dialog shows.
		String button = UIManager.getString(colour == null ? "ColorChooser.cancelText" : "ColorChooser.okText");
		SwingUtilities.invokeAndWait(() -> {
			if (colour != null) {
				Gui.find(dialog.getContentPane(), JColorChooser.class).setColor(colour);
			}
			Gui.find(dialog.getContentPane(), JButton.class, b -> button.equals(b.getText())).doClick();
		});
		Gui.waitFor("the dialog to close", () -> !dialog.isShowing());
		// let the launcher's action finish after the dialog returns
		SwingUtilities.invokeAndWait(() -> { });
	}
}
