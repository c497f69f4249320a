/*
 * Shows the user robot's health and ammo as two side-by-side progress bars. The bar ranges run
 * from 0 to Robot's maximum health and maximum ammo. The panel subscribes to the engine in its
 * constructor, and each engine update copies the current values in. Health is cast to int, so
 * fractions are dropped. While there is no user robot, the bars keep their previous values.
 */
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class PlayerInfoPanel extends JPanel implements GameEngineListener {
    public PlayerInfoPanel(GameEngine engine) {
        m_engine = engine;
        m_engine.addGameEngineListener(this);
        m_lifeInfo.setMinimum(0);
        m_lifeInfo.setMaximum((int) Robot.MAX_HEALTH);
        m_ammoInfo.setMinimum(0);
        m_ammoInfo.setMaximum(Robot.MAX_AMMO);
        setLayout(new GridLayout(1,2));
        add(m_lifeInfo);
        add(m_ammoInfo);
    }
    
    public void engineUpdated() {
        Robot r = m_engine.getUserRobot();
        if (r != null) {
            m_lifeInfo.setValue((int) r.getHealth());
            m_ammoInfo.setValue(r.getAmmo());
        }
    }
    
    protected GameEngine m_engine;
    protected JProgressBar m_lifeInfo = new JProgressBar();
    protected JProgressBar m_ammoInfo = new JProgressBar();
}
