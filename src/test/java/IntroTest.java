/*
 * Starts the Intro window and checks that its IntroPanel animates: a star moves, and a message
 * letter becomes boxes that then burst into flying sides. The test sets the panel's text fields
 * directly to skip the wait before the first message.
 */
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import elsavex.Cord3d;

public class IntroTest {

	@Test
	public void starsTurnAndAMessageFliesAsBoxesThatExplode() throws Exception {
		Intro.main(new String[0]);
		IntroPanel panel = Gui.find(Gui.window(Intro.class).getContentPane(), IntroPanel.class);
		Star star = (Star) panel.m_starlist.get(0);
		// The start position is cloned so that later movement of the star does not change the
		// saved copy.
		Cord3d start = (Cord3d) star.getCenter().clone();
		Gui.waitFor("the first paint", () -> panel.buffer != null);
		// The ticker starts below -1000 and counts up toward the first message.
		assertTrue("the messages wait about half a minute", panel.m_textTicker < -1000);

		// skip the wait: "Fauke" is next
		panel.m_textPos = 4;
		panel.m_textTicker = IntroPanel.LETTER_DELAY;
		Gui.waitFor("boxes for the lit pixels", () -> panel.m_boxlist.size() > 20);
		Gui.waitFor("the boxes to explode into sides", () -> panel.m_boxlist.isEmpty()
				&& panel.m_flyingsides.size() > 100);
		// The star's centre is compared with the saved copy through toString.
		assertNotEquals(start.toString(), star.getCenter().toString());
		panel.stop();
	}
}
