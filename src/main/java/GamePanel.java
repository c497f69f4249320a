/*
 * Turns keyboard and mouse input into movement, turning, shooting and view commands for the
 * engine's user robot, and draws the engine's scene with a frames-per-second readout. Key events
 * only raise or lower held-action flags; the engine then calls engineUpdated, which applies one
 * step per raised flag to the user robot. That callback also requests a repaint every
 * TPS_BEFORE_REDRAW updates. paint renders the engine into an off-screen image the size of the
 * panel and copies it to the screen.
 */
import elsavex.Camera;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

public class GamePanel extends JPanel
                       implements MouseMotionListener, MouseListener, KeyListener, GameEngineListener {
    /**
     * The panel listens to its own mouse, motion and key events and subscribes to the engine, so
     * it needs a non-null engine from the start; it then keeps that engine for its whole life.
     */
    public GamePanel(GameEngine gameEngine) {
        this.addMouseMotionListener(this);
        this.addMouseListener(this);
        this.addKeyListener(this);
        this.m_gameEngine = gameEngine;
        m_gameEngine.addGameEngineListener(this);
    }
    
    /**
     * Called by the engine once per update. Each held flag adds one step to the user robot per
     * update, so holding a key longer gives more steps, not faster ones; it assumes a user robot
     * exists.
     */
    public void engineUpdated() {
        if (m_moveForward) m_gameEngine.getUserRobot().tryMoveForward();
        if (m_moveBackward) m_gameEngine.getUserRobot().tryMoveBackward();
        if (m_moveLeft) m_gameEngine.getUserRobot().tryMoveLeft();
        if (m_moveRight) m_gameEngine.getUserRobot().tryMoveRight();
        if (m_moveUp) m_gameEngine.getUserRobot().tryMoveUp();
        if (m_moveDown) m_gameEngine.getUserRobot().tryMoveDown();
        // Each turn flag turns by PI/180, one degree per update, so 90 updates held give a quarter
        // turn.
        if (m_turnUp) m_gameEngine.getUserRobot().tryRotate(0.0, -Math.PI/180, 0);
        if (m_turnDown) m_gameEngine.getUserRobot().tryRotate(0.0, Math.PI/180, 0);
        if (m_turnLeft) m_gameEngine.getUserRobot().tryRotate(Math.PI/180, 0.0, 0);
        if (m_turnRight) m_gameEngine.getUserRobot().tryRotate(-Math.PI/180, 0.0, 0);
        if (m_shoot) shootOrRecarniate();
        m_tpsCounter++;
        // With TPS_BEFORE_REDRAW = 2, updates 1 and 2 raise the counter to 2, and the repaint
        // happens on the second; the counter then restarts, giving one repaint per two updates.
        if (m_tpsCounter >= TPS_BEFORE_REDRAW) {
            repaint();
            m_tpsCounter = 0;
        }
    }
    
    /**
     * Both overrides return true so the panel can take keyboard focus and receive the key events
     * that drive the flags.
     */
    public boolean isFocusCycleRoot() {
        return true;
    }
    
    public boolean isFocusTraversable() {
        return true;
    }
    
    public void keyPressed(KeyEvent e) {
        setKeyBindValue(e,true);
    }
    
    public void keyReleased(KeyEvent e) {
        setKeyBindValue(e,false);
    }
    
    /**
     * Shared by press and release, so each flag is true exactly between the press and the release
     * of its key; keys without a binding are ignored. Several keys can be held together and all of
     * their flags apply.
     */
    public void setKeyBindValue(KeyEvent e, boolean isPressed) {
        if (e.getKeyCode() == KeyEvent.VK_W) {
            m_moveForward = isPressed;
        }
        if (e.getKeyCode() == KeyEvent.VK_S) {
            m_moveBackward = isPressed;
        }
        if (e.getKeyCode() == KeyEvent.VK_A) {
            m_moveLeft = isPressed;
        }
        if (e.getKeyCode() == KeyEvent.VK_D) {
            m_moveRight = isPressed;
        }
        if (e.getKeyCode() == KeyEvent.VK_R) {
            m_moveUp = isPressed;
        }
        if (e.getKeyCode() == KeyEvent.VK_F) {
            m_moveDown = isPressed;
        }
        if (e.getKeyCode() == KeyEvent.VK_H) {
            m_turnUp = isPressed;
        }
        if (e.getKeyCode() == KeyEvent.VK_N) {
            m_turnDown = isPressed;
        }
        if (e.getKeyCode() == KeyEvent.VK_J) {
            m_turnLeft = isPressed;
        }
        if (e.getKeyCode() == KeyEvent.VK_K) {
            m_turnRight = isPressed;
        }
        if (e.getKeyCode() == KeyEvent.VK_SPACE) {
            m_shoot = isPressed;
        }
        // Shift is passed straight to the engine, so scores show only while it is held.
        if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
            m_gameEngine.setDrawScores(isPressed);
        }
        
    }
    
    /**
     * Uses typed characters rather than key codes, so the checks are case sensitive: 'o' matches
     * but 'O' does not. Each typed character runs a one-time action instead of setting a held
     * flag.
     */
    public void keyTyped(KeyEvent e) {
        if (e.getKeyChar() == 'o') {
            m_gameEngine.getUserRobot().tryGetOverview();
        }
        if (e.getKeyChar() == 'c') {
            m_gameEngine.getUserRobot().tryCenterView();
        }
        if (e.getKeyChar() == 'x') {
            m_gameEngine.getUserRobot().tryJump();
        }
        // '6' lowers the zoom by one and '7' raises it by one for each typed character.
        if (e.getKeyChar() >= '6' && e.getKeyChar() <= '7') {
            Camera r = m_gameEngine.getUserRobot();
            if (e.getKeyChar() == '6') r.setZoom(r.getZoom()-1);
            if (e.getKeyChar() == '7') r.setZoom(r.getZoom()+1);
        }
        if (e.getKeyChar() == 'y') {
            // Replaces the engine's current robot with the one the engine gives as next after it.
            m_gameEngine.m_robot = m_gameEngine.getNextRobot(m_gameEngine.m_robot);
        }
        if (e.getKeyChar() == '+') {
            m_gameEngine.addRobot(true);
        }
        if (e.getKeyChar() == '8') {
            m_gameEngine.nextWallMode();
        }
        if (e.getKeyChar() == '9') {
            m_gameEngine.nextFloorMode();
        }
        if (e.getKeyChar() == '0') {
            m_gameEngine.nextCeilingMode();
        }
    }
    
    /**
     * One call either recarniates or shoots, never both. After a recarniation it clears m_shoot,
     * so a held space bar stops firing until a new press event sets the flag again.
     */
    public void shootOrRecarniate() {
        Robot r = m_gameEngine.getUserRobot();
        if (r.canRecarniate()) {
            r.tryRecarniate();
            m_shoot = false;
        }
        else {
            r.tryShoot();
        }
    }
    
    /**
     * With no user robot it picks robot 0; with no robots at all it returns and draws nothing.
     */
    public void paint(Graphics g) {
        if (m_gameEngine.getUserRobot() == null) {
            if (m_gameEngine.getNumberOfRobots() <= 0) return;
            m_gameEngine.setUserRobot(m_gameEngine.getRobot(0));
        }
        Graphics2D g_ = (Graphics2D)g;
        Rectangle bound = getBounds();
        // The buffer is recreated only when the bounds change, so an unchanged panel reuses one
        // image. Rectangle equality also compares position, so moving the panel recreates it as
        // well.
        if (!bound.equals(m_lastBound)) {
            m_myBuffer = createImage( bound.width, bound.height );
            m_lastBound = bound;
        }
        m_myBuffer.getGraphics().setColor(Color.white);
        m_myBuffer.getGraphics().fillRect(0,0,bound.width,bound.height);
        // The engine draws around the middle of the panel, half its width and half its height.
        m_gameEngine.render((Graphics2D)m_myBuffer.getGraphics(),
                            bound.width/2,
                            bound.height/2);
        g_.drawImage(m_myBuffer, 0, 0, this);
        
        m_fpsCounter++;
        long now = System.currentTimeMillis();
        if (m_startTime == 0) {
            m_startTime = now;
        }
        // Frames divided by elapsed milliseconds, times 1000. For example, 26 frames over 1040 ms
        // gives 25.0. Math.max(1, ...) keeps a zero interval from dividing by zero, and the shown
        // value is rounded to two decimals.
        double fps = (m_fpsCounter/(double)Math.max(1, now-m_startTime))*1000.0;
        g_.setColor(Color.white);
        g_.drawString("FPS: "+Math.round(fps*100.0)/100.0,10,bound.height-12);
        // The measuring window restarts after more than 25 frames, so the readout follows recent
        // frames instead of the whole run.
        if (m_fpsCounter > 25) {
            m_fpsCounter = 0;
            m_startTime = now;
        }
    }

    public void mouseDragged(MouseEvent e) {
    }
    
    /**
     * Mouse turning only happens after a right click has switched it on. The change in x turns by
     * -dx*0.002 and the change in y by dy*0.004; for example, dx = 10 gives -0.02 and dy = 10
     * gives 0.04.
     */
    public void mouseMoved(MouseEvent e) {
        if (m_mouseMove) {
            double dx  = e.getX() - m_lastMouseX;
            double dy  = e.getY() - m_lastMouseY;
            m_gameEngine.getUserRobot().tryRotate(-dx/100/60*6*2,
                                dy/100*2/60*6*2,
                                0);
        }
        // The last position is stored even when mouse turning is off, so the first move after
        // switching it on measures from a recent point instead of jumping.
        m_lastMouseX = e.getX();
        m_lastMouseY = e.getY();
    }
    
    public void mouseClicked(MouseEvent e) {
        // A click takes keyboard focus, so key bindings work after the player clicks into the
        // panel.
        grabFocus();
        if (e.getButton() == MouseEvent.BUTTON1) {
            shootOrRecarniate();
        }
        if (e.getButton() == MouseEvent.BUTTON3) {
            m_mouseMove = !m_mouseMove;
        }
    }
    
    public void mouseEntered(MouseEvent e) {
    }
    
    public void mouseExited(MouseEvent e) {
    }
    
    public void mousePressed(MouseEvent e) {
    }
    
    public void mouseReleased(MouseEvent e) {
    }
    

	protected GameEngine m_gameEngine = null;
    protected Image m_myBuffer = null;
    protected Rectangle m_lastBound = null;
    /**
     * Toggled by the right mouse button; while true, mouse movement turns the user robot.
     */
    protected boolean m_mouseMove = false;
    protected boolean m_moveForward = false;
    protected boolean m_moveBackward = false;
    protected boolean m_moveLeft = false;
    protected boolean m_moveRight = false;
    protected boolean m_moveUp = false;
    protected boolean m_moveDown = false;
    protected boolean m_turnUp = false;
    protected boolean m_turnDown = false;
    protected boolean m_turnLeft = false;
    protected boolean m_turnRight = false;
    protected boolean m_shoot = false;
    /**
     * Counts engine updates since the last repaint request; it runs from 0 up to
     * TPS_BEFORE_REDRAW.
     */
    protected int m_tpsCounter = 0;
    protected double m_lastMouseX = 0.0;
    protected double m_lastMouseY = 0.0;
    /**
     * m_fpsCounter and m_startTime form the FPS window; a start time of 0 means the window has not
     * begun and is set on the next paint.
     */
    protected int m_fpsCounter = 0;
    protected long m_startTime = 0;
    public static final int TPS_BEFORE_REDRAW = 2;

}
