/*
 * Shows a spinning preview of the player's robot in its own small ElsaVex scene, and a click
 * switches between robot models. The constructor builds the scene and starts a thread that turns
 * the robot a little and repaints about every 10 ms until stop is called. setRobotType and
 * setUserColor change the shared robot under the panel's lock.
 */
import elsavex.Camera;
import elsavex.ElsaVex;
import elsavex.Sun;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;


public class RobotPickPanel extends JPanel implements MouseListener, Runnable {
    public RobotPickPanel(Color userColor) {
        setPreferredSize(new Dimension(80, 80) );
        // With no engine and id -1, the robot is only drawn, and its constructor does not touch
        // the engine.
        m_robot = new Robot(null, -1, "", userColor, 0);
        m_robot.setVisible(true);
        // Tilts the model by PI/20; setRobotType repeats this after each model load.
        m_robot.rotateAxel(0.0, -0.15707963267948966, 0.0);
        setVisible(true);
        addMouseListener(this);

        m_engine = new ElsaVex();
        m_engine.add(m_robot);
        Sun sun = new Sun();
        sun.setColor(Color.white);
        sun.getCenter().set(0.0, 10.0, 10.0);
        sun.setGamma(5.0);
        sun.setVisible(false);
        m_engine.add(sun);

        m_camera.getCenter().set(0.0, 0.0, 10.0);
        m_camera.setZoom(13.5);

        m_thread = new Thread(this);
        m_thread.start();
    }

    public int getType() {
        return m_robotType;
    }

    public synchronized void setRobotType(int type) {
        m_robotType = type;
        m_robot.setRobotType(m_robotType);
        m_robot.rotateAxel(0.0, -0.15707963267948966, 0.0);
    }

    public synchronized void setUserColor(Color userColor) {
        m_robot.setUserColor(userColor);
        // Reloads the model, which applies the new color again and restores the tilt.
        setRobotType(m_robotType);
    }
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        Rectangle size = getBounds();
        g2.setColor(new Color(0, 0, 20));
        g2.fillRect(0, 0, size.width, size.height);
        m_engine.draw(g2, size.width / 2, size.height / 2, m_camera);
    }

    public void mouseClicked(MouseEvent e) {
        // With two models, this toggles between types 0 and 1.
        setRobotType((m_robotType + 1) % Robot.ROBOT_COUNT);
    }
    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void run() {
        while (m_run) {
            m_robot.rotateAxel(0.02199114857512855, 0.0, 0.0);
            repaint();

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    public void stop() {
        // m_run is volatile, so the render thread sees the change and leaves its loop after the
        // current sleep.
        m_run = false;
    }

    protected ElsaVex m_engine;
    protected Camera m_camera = new Camera();
    protected Robot m_robot;
    protected volatile boolean m_run = true;
    protected Thread m_thread;
    protected int m_robotType = 0;
}
