/*
 * Plays an animated intro. A background thread ticks about every 20 ms. On a schedule it draws the
 * next message into a small image and turns each lit pixel into a flying box. A box that finishes
 * bursts into sides that fall under a constant pull and are removed below a set height. Three
 * stars tick each step. paint draws the whole engine scene through a fixed camera, while the
 * thread mutates the engine's contents.
 */
import elsavex.Camera;
import elsavex.Cord3d;
import elsavex.ElsaVex;
import elsavex.Sun;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;
import java.util.ArrayList;

import javax.swing.JPanel;

class IntroPanel extends JPanel implements Runnable {
    ElsaVex m_engine;
    protected Camera m_camera = new Camera();
    protected ArrayList m_boxlist = new ArrayList();
    protected ArrayList m_starlist = new ArrayList();
    protected ArrayList m_flyingsides = new ArrayList();
    int m_ticker = 0;
    /**
     * Shown in order, one entry per spawn, wrapping to the start after the last.
     */
    static final String[] messages = {".",".",".","."
                                      ,"Fauke","Go","Play"
                                      ,"F","a","u","k","e"
                                      ,"BOOM"
                                      ,"9","8","7","6","5","4","3","2","1","Go"
                                      ,"Jul",""
                                      ,":-o"
                                      ,""
                                      ,""
                                      ,""
                                      ,""
                                     };
    int m_textPos = 0;
    static final int LETTER_DELAY = 150;
    /**
     * The negative start delays the first message: the ticker must climb from -1425 past
     * LETTER_DELAY, which takes 1576 ticks (about 31 s at 20 ms each). Later messages come every
     * 152 ticks, since it resets to -1.
     */
    int m_textTicker = -1425;
    static final double STAR_RADIUS = 12.0;
    // Keeps the animation thread running
    protected boolean m_runIntro = true;
    Thread m_thread;

    public IntroPanel() {
        setPreferredSize(new Dimension(430,277));
        m_engine = new ElsaVex();
        //Stars
        int numStars = 3;
        // Three stars sit 120 degrees apart on a circle of radius 12 in the x-y plane: i = 0 at
        // (0, 12), i = 1 at about (10.39, -6).
        double dSlice = Math.PI*2/numStars;
        double radius = STAR_RADIUS;
        for (int i = 0;i<numStars;i++) {
            Star s = new Star(0.0,0.0,0.0,0.0012,0.015600000000000001,0.0108);
            s.getCenter().set(radius*Math.sin(i*dSlice),
                              radius*Math.cos(i*dSlice),
                              0.0
                             );
            s.rotate(0.0,0.0,Math.PI/2);
            s.setGamma(3.4);
            m_engine.add(s);
            m_starlist.add(s);
        }
        Sun s = new Sun();
        s.setColor(new Color(243,231,132));
        s.getCenter().set(0.0,0.0,61);
        s.setRadius(2.0);
        s.setGamma(5.0);
        s.setVisible(false);
        m_engine.add(s);
        
        m_camera.getCenter().set(0.0,0.0,50.0);
        m_camera.setZoom(13.5);
        // The animation thread starts from the constructor, so the intro runs as soon as the panel
        // exists.
        start();
    }
    
    public void start() {
        m_thread = new Thread(this);
        m_thread.start();
    }
    
    /**
     * Only clears the flag; the thread finishes its current step and then exits the loop.
     */
    public void stop() {
        m_runIntro = false;
    }
    
    /**
     * Adds one falling side per side of the box. Each side's velocity gets an outward part (its
     * center divided by 100), the box's own velocity, and random jitter between -0.05 and 0.05 per
     * axis.
     */
    protected synchronized void createExplosion(FlyingBox box) {
        int sideCount = box.getSideCount();
        for (int i = 0;i<sideCount;i++) {
            FlyingSide side = new FlyingSide(box,
                                             i,
                                             0.013+Math.random()*105.0/100,
                                             0.014+Math.random()*0.015,
                                             0.015+Math.random()*0.009
                                            );
            side.m_vx += (side.getCenter().getX())/100+box.m_vx+10.0*(0.5-Math.random())/100;
            side.m_vy += (side.getCenter().getY())/100+box.m_vy+10.0*(0.5-Math.random())/100;
            side.m_vz += (side.getCenter().getZ())/100+box.m_vz+10.0*(0.5-Math.random())/100;
            m_engine.add(side);
            m_flyingsides.add(side);
        }
    }
    
    public void run() {
        while (m_runIntro) {
            m_ticker++;
            m_textTicker++;
            if (m_textTicker > LETTER_DELAY) {
                createBoxes(messages[m_textPos]);
                m_textPos = (m_textPos+1)%messages.length;
                m_textTicker = -1;
            }
            // Lists are walked backwards so removing the current entry does not skip the next one.
            for (int i = m_flyingsides.size()-1;i>=0;i--) {
                FlyingSide side = (FlyingSide)m_flyingsides.get(i);
                // Each tick lowers vertical speed by 0.002; sides are removed here only once their
                // center falls below y = -22.
                side.m_vy -= 0.002;
                side.m_age = 0;
                side.tick();
                if (side.getCenter().getY() < -22) {
                    m_flyingsides.remove(side);
                    m_engine.remove(side);
                }
            }
            for (int i = m_boxlist.size()-1;i>=0;i--) {
                FlyingBox box = (FlyingBox)m_boxlist.get(i);
                // A box whose tick returns false is replaced by its explosion and dropped from
                // both the list and the engine.
                if (!box.tick()) {
                    createExplosion(box);
                    m_engine.remove(box);
                    m_boxlist.remove(box);
                }
            }
            for (int i = 0;i<m_starlist.size();i++) {
                Star s = (Star)m_starlist.get(i);
                s.tick();
            }
            repaint();
            // An interruption of the sleep ends the loop, the same as stop.
            try { Thread.sleep(20); } catch (Exception ex) { break; }
        }
        m_thread = null;
    }
    
    int width = 32;
    int height = 32;
    int pixels[] = new int[width * height];
    /**
     * createImage gives null while the panel is not yet displayable, so this can start as null;
     * paint then creates it later and createBoxes returns early until then.
     */
    Image buffer = createImage(width,height);
    FlyingBox copybox = new FlyingBox(true);
    
    /** Renders the text and creates a flying box for every lit pixel */
    void createBoxes(String text) {
        if (buffer == null) {
            return;
        }
        Graphics g = buffer.getGraphics();
        g.setColor(Color.black);
        g.fillRect(0,0,width,height);
        g.setColor(Color.white);
        g.drawString(text,0,12);
        
        PixelGrabber pg = new PixelGrabber(buffer,0,0,width,height,pixels,0,width);
        try {
            pg.grabPixels();
        } catch (InterruptedException ex) {
            System.err.println("interrupted waiting for pixels!");
            return;
        }
        int minx=-1;
        int miny=-1;
        int maxy=-1;
        for (int x=0;x<width;x++) {
            for (int y=0;y<height;y++) {
                int pixel = (pixels[x+y*width]);
                int r = (pixel>>16) & 0xff;
                if (r != 0) {
                    FlyingBox box = (FlyingBox)copybox.clone();
                    box.getCenter().set(x,height/2-y,0);
                    if (minx == -1) {
                        minx = x;
                        miny = maxy = height/2-y;
                    }
                    else {
                        if (minx > x) minx=x;
                        if (miny > height/2-y) miny=height/2-y;
                        if (maxy < height/2-y) maxy=height/2-y;
                    }
                    m_boxlist.add(box);
                    m_engine.add(box);
                }
            }
        }
        // With no boxes in the list there is nothing to place or launch.
        if (m_boxlist.size() == 0) {
            return;
        }
        int dy = maxy-miny;
        // Each angle of the shared rotation is random within about plus or minus 0.07.
        double[][] m = Cord3d.createRotateMatrix(1.36/10*(0.5-Math.random()),
                                                 1.34/10*(0.5-Math.random()),
                                                 1.38/10*(0.5-Math.random()));
        Cord3d refpoint = ((FlyingBox)m_boxlist.get((int)(Math.random()*m_boxlist.size()))).getCenter();
        double xpoint = refpoint.getX();
        double dv = (70.2)*(0.5-Math.random())/100;
        double centerx = 13.0 - 26.0*Math.random();
        double dvx = -centerx/100;
        for (int i = 0;i<m_boxlist.size();i++) {
            FlyingBox box = (FlyingBox)m_boxlist.get(i);
            box.rescale(0.75,0.75,0.75);
            Cord3d c = box.getCenter();
            // Moves the randomly chosen reference box to a random x between -13 and 13. Horizontal
            // drift of -centerx/100 pulls the group back toward the middle.
            c.setX(c.getX()-xpoint+centerx);
            // Centres the lit rows around y = -20.6. For example, miny = 6 and maxy = 14 give dy =
            // 8, so rows 6 to 14 map to -24.6 to -16.6.
            c.setY(c.getY()-miny-dy/2+-20.6);
            // Upward speed is about 0.62 with a jitter of plus or minus 0.0011. Depth speed dv is
            // shared by the group and lies between about -0.35 and 0.35.
            box.m_vy = (62+0.22*(0.5-Math.random()))/100;
            box.m_vx = 1.2*(0.5-Math.random())/100+dvx;
            box.m_vz = dv;
            box.makeRotate(refpoint,m);
            // random start age
            box.m_age = (int)((Math.random()*40)*1*100/100);
        }
    }
    
    /**
     * Paint creates the text image once the panel can supply it, fills a dark blue background, and
     * draws the engine centered in the panel.
     */
    public void paint(Graphics g) {
        if (buffer == null) {
            buffer = createImage(width,height);
        }
        Graphics2D g_ = (Graphics2D)g;
        Rectangle bound = getBounds();
        g_.setColor(new Color(0,0,20));
        g_.fillRect(0,0,bound.width,bound.height);
        m_engine.draw(g_,
                            bound.width/2,
                            bound.height/2,
                            m_camera
                           );
    }
}
