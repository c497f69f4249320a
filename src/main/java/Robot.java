/*
 * Models a player robot that is also a camera: it holds health, ammo, frags and timed power-ups,
 * and turns player input or AI decisions into engine requests. The try methods hand each action to
 * the GameEngine, while shoot, jump, move and recarniate apply the change to this robot. tick
 * advances the timers, the death spin and gravity once per game step, and calls think for AI
 * robots. Death is a state rather than a removal: kill hides the robot and starts a tick count
 * that gates the free-flying view and respawning after 100 ticks.
 */
import elsavex.Camera;
import elsavex.Cord3d;
import elsavex.Figure;
import elsavex.Sun;

import java.awt.Color;
import java.io.Serializable;


public class Robot extends Camera implements Serializable {
    public Robot(GameEngine engine, int id, String name, Color userColor, int type) {
        m_id = id;
        m_name = name;
        setUserColor(userColor);
        setRobotType(type);
        m_engine = engine;

        // kill() calls setGlowColor(null), which returns at once because m_glowColor is still
        // null, so this constructor never touches the engine and a null engine is accepted here.
        kill();
        // Marks the death animation as finished, so tick skips the spin and the free up, down and
        // through-wall moves are allowed at once.
        m_deadTickCount = DEATH_ANIMATION;
        // kill() has just counted one death, which is cleared here.
        m_kills = 0;
    }
    public void setEngine(GameEngine engine) {
        m_engine = engine;
    }

    /**
     * Loads model robot1 for type 0, robot2 for type 1 and so on, then paints side 0 of the newly
     * loaded model with the user color again.
     */
    public void setRobotType(int type) {
        m_type = type;
        load("robot" + (type + 1));
        setUserColor(m_userColor);
    }

    public int getRobotType() {
        return m_type;
    }

    public void setUserColor(Color userColor) {
        m_userColor = userColor;
        getSide(0).setColor(m_userColor);
    }

    /**
     * Returns NOHIT for the robot's own shots, when it is dead, or when the shot is outside its
     * body. An immortal robot reports HURTHIT without losing health. On a lethal hit, health is
     * clamped to 0 and the shooter, looked up by id in the engine, gains a frag.
     */
    public int hitTest(Ammo ammo) {
        if (ammo.getShooterID() == m_id || !isAlive()) {
            return NOHIT;
        }

        if (isInside(ammo)) {
            if (isImmortal()) {
                return HURTHIT;
            }
            // Restarts the ticks-since-hit counter, which tick raises by one each step.
            m_lastHitTick = 0;
            m_health -= ammo.getKillValue();
            if (m_health <= 0.0) {
                kill();
                m_engine.getRobot(ammo.getShooterID()).addFrag();
                m_health = 0.0;
                return KILLHIT;
            }
            else {
                return HURTHIT;
            }
        }
        return NOHIT;
    }

    public int getRadarValue() {
        return m_radarTickCount;
    }
    public boolean isImmortal() {
        return m_immortalTickCount > 0;
    }

    /**
     * Returns true when a live robot touches the box and applies the box's effect. If the box was
     * the AI's target, the target is dropped so a new goal gets picked.
     */
    public boolean boxHitTest(Box box) {
        if (!isAlive() || !isInside(box)) {
            return false;
        }
        if (m_target == box) {
            m_target = null;
        }

        if (box.getType() == Box.RADAR) {
            // Radar time accumulates: two boxes in a row give 1400 ticks.
            m_radarTickCount += RADAR_LIFETIME;
        }
        else if (box.getType() == Box.IMMORTAL) {
            // Immortality is reset to 500 ticks rather than added, and tick removes the blue glow
            // when the time runs out.
            m_immortalTickCount = IMMORTAL_LIFETIME;
            setGlowColor(Color.blue);
        }
        else if (box.getType() == Box.AMMO) {
            m_ammo += Box.BOX_AMMO_COUNT;
            // Example: 45 ammo plus a box is capped at MAX_AMMO, 50.
            if (m_ammo > MAX_AMMO) {
                m_ammo = MAX_AMMO;
            }
        }
        else {
            // Every other box type adds health, capped at 200.
            m_health += Box.BOX_HEALTH;
            if (m_health > MAX_HEALTH) {
                m_health = MAX_HEALTH;
            }
        }
        return true;
    }

    /**
     * Works only for dead robots. It parks the view at (22.5, 8.5, 15.0) and requests a rotation
     * built from that point's direction angles plus the current angles. 731.25 is 22.5² + 15², so
     * its root is the horizontal distance and the second angle is the elevation of the point.
     */
    public void tryGetOverview() {
        if (isAlive()) {
            return;
        }
        getCenter().set(22.5, 8.5, 15.0);
        tryRotate(Math.atan2(22.5, 15.0) + getAngleX(),Math.atan2(8.5, Math.sqrt(731.25)) + getAngleY(),0.0);
    }

    /**
     * Checks the same limits as shoot before asking the engine. shoot repeats them because it can
     * also be called directly.
     */
    public void tryShoot() {
        if (m_ammoDelayTickCount > 0 || m_ammo <= 0 || !isAlive()) {
            return;
        }
        m_engine.robotShoot(this);
    }

    public void shoot() {
        if (m_ammoDelayTickCount > 0 || m_ammo <= 0 || !isAlive()) {
            return;
        }
        // Blocks further shots for 20 ticks, which tick counts down.
        m_ammoDelayTickCount = AMMO_DELAY;
        m_ammo--;

        Ammo ammo = null;

        // Immortal robots fire blue shots, others pale orange ones.
        if (!isImmortal()) {
            ammo = new Ammo(this, new Color(255, 218, 140));
        }
        else {
            ammo = new Ammo(this, new Color(40, 168, 255));
        }
        m_engine.addAmmo(ammo);


    }

    public void tryJump() {
        m_engine.robotJump(this);
    }

    public void jump() {
        if (!isAlive()) {
            return;
        }
        // Only a robot with no vertical speed can jump. tick zeroes the speed on landing or when
        // blocked, so a jump in mid-air is refused.
        if (m_speedy == 0.0) {
            m_speedy = JUMP_SPEED;
        }
    }


    public void tryMoveForward() {
        // Forward is negative z in the robot's own frame; tryRelativeMove turns this into a world
        // move.
        tryRelativeMove(0.0, 0.0, -MOVE_SPEED);
    }

    public void tryMoveBackward() {
        tryRelativeMove(0.0, 0.0, MOVE_SPEED);
    }

    public void tryMoveLeft() {
        tryRelativeMove(-MOVE_SPEED, 0.0, 0.0);
    }

    public void tryMoveRight() {
        tryRelativeMove(MOVE_SPEED, 0.0, 0.0);
    }

    public void tryMoveDown() {
        // Up and down moves are only for a dead robot whose spin is over, giving a free-flying
        // view.
        if (isAlive() || m_deadTickCount <= DEATH_ANIMATION) {
            return;
        }
        tryMove(0.0, -MOVE_SPEED, 0.0);
    }

    public void tryMoveUp() {
        if (isAlive() || m_deadTickCount <= DEATH_ANIMATION) {
            return;
        }
        tryMove(0.0, MOVE_SPEED, 0.0);
    }

    public void tryRelativeMove(double ax, double ay, double az) {
        double[][] matrix = Cord3d.createRotateMatrix(getAngleX(), getAngleY(), - getAngleZ() * 0.0 );

        double nax = ((ax * matrix[0][0]) + (ay * matrix[0][1]) + (az * matrix[0][2]));
        double naz = ((ax * matrix[2][0]) + (ay * matrix[2][1]) + (az * matrix[2][2]));

        // movement stays in the horizontal plane
        tryMove(nax, 0.0, naz);
    }

    public void tryMove(double ax, double ay, double az) {
        // A dead robot whose spin is over moves without any collision check or engine request, and
        // during the spin all moves are ignored. A live robot asks the engine only when the target
        // point is free.
        if (!isAlive()) {
            if (m_deadTickCount <= DEATH_ANIMATION) {
                return;
            }
            getCenter().add(ax, ay, az);
            return;
        }
        if (m_engine.isFree(getCenter().getX() + ax, getCenter().getY() + ay, getCenter().getZ() + az, this)) {
            m_engine.robotMove(this, ax, ay, az);
        }
    }

    public void tryRotate(double ax, double ay, double az) {
        m_engine.robotRotate(this, ax, ay, az);
    }

    public void move(double ax, double ay, double az) {
        // Applies the move with no collision check, and does nothing for dead robots.
        if (!isAlive()) {
            return;
        }
        getCenter().add(ax, ay, az);
    }

    public void tryCenterView() {
        tryRotate(0.0, getAngleY(), 0.0);
    }

    public void tryRecarniate() {
        if (canRecarniate()) {
            m_engine.robotRecarniate(this);
        }
    }

    public boolean canRecarniate() {
        // True once a dead robot has counted 100 ticks, which tick adds one at a time.
        if (!isAlive() && m_deadTickCount >= ticksBeforeRecarniation) {
            return true;
        }
        return false;
    }
    /**
     * Resets every per-life value and places the robot at (x, y, z). m_isAlive is set last, after
     * the position and angles are in place.
     */
    public void recarniate(double x, double y, double z) {
        setGlowColor(null);
        setVisible(true);
        m_target = null;
        m_radarTickCount = 0;
        m_ammoDelayTickCount = 0;
        m_immortalTickCount = 0;
        m_health = START_HEALTH;
        m_ammo = START_AMMO;
        m_lastHitTick = 100;
        getCenter().set(x, y, z);
        // reset the orientation until all angles are close to zero
        while(getAngleX() < -1.7453292519943296e-05 || getAngleY() < -1.7453292519943296e-05 || getAngleZ() < -1.7453292519943296e-05 || getAngleX() > 1.7453292519943296e-05 || getAngleY() > 1.7453292519943296e-05 || getAngleZ() > 1.7453292519943296e-05) {
            // The tolerance 1.7453292519943296e-05 rad is 0.001 degree, and each of the three
            // angles must come within it.
            relativeRotate(getAngleX(), getAngleY(), getAngleZ());
        }
        // Clears the velocity parts so the robot starts the new life at rest.
        m_vy = 0.0; m_vx = 0.0; m_vz = 0.0;
        rotateToCenter();
        m_isAlive = true;
        m_speedy = 0.0;
    }

    /**
     * Hides the robot, drops any glow light and zeroes the dead-tick count that gates the death
     * spin, the free view and respawning. m_kills rises on every call, so it counts this robot's
     * deaths, while m_frags counts the robots it has killed.
     */
    public void kill() {
        setGlowColor(null);
        m_kills++;
        setVisible(false);
        m_isAlive = false;
        m_deadTickCount = 0;
        m_speedy = 0.0;
    }

    public void rotateToCenter() {
        // Example: spawning at x = 5, z = 5 turns the robot by atan2(5, 5) = PI/4.
        relativeRotate(Math.atan2(getCenter().getX(),getCenter().getZ()), 0.0, 0.0);
    }


    public int getLastHitTick() {
        return m_lastHitTick;
    }

    public int getAmmo() {
        return m_ammo;
    }


    protected boolean thinkIsDangerAmmoClose() {
        // Looks for another robot's shot within 3.25 units. The first one found triggers a dodge
        // jump in think and, if its shooter is alive, makes that shooter the target.
        for (int i = 0; i < m_engine.m_ammos.size(); i++) {
            Ammo a = (Ammo) m_engine.m_ammos.get(i);
            if (a.getShooterID() != m_id && getCenter().getDistance(a) < 3.25) {
                if (m_engine.getRobot(a.getShooterID()).isAlive()) {
                    m_target = m_engine.getRobot(a.getShooterID());
                }
                return true;
            }
        }
        return false;
    }

    protected boolean thinkHasBadHealth() {
        return m_health < 42.5;
    }

    /**
     * Low health sends the robot to the nearest health box, and no ammo to the nearest ammo box;
     * immortal or random boxes count in either case. Without a box target, or when the robot
     * target is dead or immortal, one robot index is drawn at random. If that index is this robot
     * or a dead one, the target stays unchanged until the next call.
     */
    protected void thinkPickNewTarget() {
        if (m_target != null) {
            // kill hides robots, so a dead robot target is dropped here.
            if(!m_target.isVisible()) {
                m_target = null;
            }
        }
        if (thinkHasBadHealth() || m_ammo <= 0) {
            int boxCount = m_engine.getNumberOfBoxes();
            int type = Box.AMMO;
            // Low health takes priority over lack of ammo.
            if (thinkHasBadHealth()) {
                type = Box.HEALTH50;
            }

            if (boxCount > 0) {
                // Starts far away so the first matching box is taken, and each closer match
                // replaces it.
                double distance = 1000000;
                for (int i = 0; i < boxCount; i++) {
                    Box box = m_engine.getBox(i);
                    if (distance > getDistance(box) && (box.getType() == type || box.getType() == Box.IMMORTAL || box.isRandom())) {
                        m_target = box;
                        distance = getDistance(m_target);
                    }
                }
                if (m_target != null) {
                    return;
                }
            }
        }
        if (m_target == null || (m_target instanceof Robot && (!((Robot) m_target).isAlive() || ((Robot) m_target).isImmortal()))) {
            int rID = (int) (Math.random() * m_engine.getNumberOfRobots());
            if (m_engine.getRobot(rID) != this && m_engine.getRobot(rID).isAlive()) {
                m_target = m_engine.getRobot(rID);
            }
        }
    }
    /**
     * Called from tick for AI robots: it respawns when allowed, jumps away from close shots, then
     * turns, moves and shoots toward the current target.
     */
    protected void think() {

        if (canRecarniate()) {
            tryRecarniate();
        }

        if (thinkIsDangerAmmoClose()) {
            tryJump();
        }
        thinkPickNewTarget();
        if (m_target == null) {
            return;
        }
        double targetA, distance, xDifference, zDifference, angleBetween, yAngleOfTarget, turn;
        xDifference = getCenter().getX() - m_target.getCenter().getX();
        zDifference = getCenter().getZ() - m_target.getCenter().getZ();
        distance = Math.sqrt(xDifference * xDifference + zDifference * zDifference);
        // atan2 of the direction to the target, plus PI/2, gives the heading that is compared with
        // getAngleX.
        targetA = Math.atan2(-zDifference, -xDifference);
        targetA += Math.PI / 2;
        angleBetween = -normalizeAngle(getAngleX() - targetA);
        // The robot turns only when it is more than PI/72 (2.5 degrees) off, and by at most PI/100
        // per tick. Example: 0.5 rad off gives a turn of about 0.0314 rad. When it is more than
        // PI/12 off, it also strafes toward that side.
        if (Math.abs(normalizeAngle(getAngleX() - targetA)) > Math.PI / 72) {
            turn = angleBetween;
            if (angleBetween > Math.PI / 100) {
                turn = Math.PI / 100;
            } else if (angleBetween < -Math.PI / 100) {
                turn = -Math.PI / 100;
            }

            if (Math.abs(angleBetween) > Math.PI / 12) {
                if (angleBetween < 0) {
                    tryMoveLeft();
                } else {
                    tryMoveRight();
                }
            }
            tryRotate(-turn, 0.0, 0.0);
        }
        // Pitch toward the target comes from the height difference over the flat distance. It is
        // corrected when off by more than 1 degree, by at most PI/50 per tick.
        yAngleOfTarget = -Math.atan2(getCenter().getY() - m_target.getCenter().getY(), distance);
        if (Math.abs(getAngleY() - yAngleOfTarget) > Math.PI / 180) {
            double turnY = getAngleY() - yAngleOfTarget;
            if ((getAngleY() - yAngleOfTarget) > Math.PI / 50) {
                turnY = Math.PI / 50;
            } else if ((getAngleY() - yAngleOfTarget) < -Math.PI / 50) {
                turnY = -Math.PI / 50;
            }

            tryRotate(0.0, turnY, 0.0);
        }
        if (m_target instanceof Box) {
            if (Math.abs(angleBetween) < Math.PI / 9) {
                tryMoveForward();
            }

        } else {
            // Against robots it keeps a gap of 9 to 10 units. It moves forward when farther than
            // 10 and within 20 degrees, and backs off when closer than 9 or more than 50 degrees
            // off.
            if (distance > 10.0 && Math.abs(angleBetween) < Math.PI / 9) {
                tryMoveForward();
            } else if (distance < 9.0 || Math.abs(angleBetween) > Math.PI / 3.6) {
                tryMoveBackward();
            }
            // Recomputed after the turn request, with the sign flipped back, because getAngleX may
            // have changed. The fire cone is ±15 degrees.
            angleBetween = normalizeAngle(getAngleX() - targetA);
            if (isAlive() && angleBetween < Math.PI / 12 && angleBetween > -Math.PI / 12) {
                tryShoot();
            }
        }
    }

    // maps an angle into the range -PI..PI
    protected static double normalizeAngle(double angle) {
        // Java's % keeps the sign of the angle, so the remainder lies between -2PI and 2PI and one
        // fold is enough. For example, 7 gives 0.717 and -4 gives 2.283.
        double newAngle = angle % (Math.PI * 2);
        if (newAngle > Math.PI) {
            newAngle -= Math.PI * 2;
        }

        if (newAngle < -Math.PI) {
            newAngle += Math.PI * 2;
        }
        return newAngle;
    }

    /**
     * Compares references, so only the same Color object counts as unchanged. A null color removes
     * the current glow light from the engine. Any other color adds a new hidden light of that
     * color at the robot's center, and the side borders take the color.
     */
    public void setGlowColor(Color color) {
        if (color == m_glowColor) {
            return;
        }
        if (color == null) {
            m_engine.removeExtraSun(m_glowSun);
        } else {
            m_glowSun = new Sun();
            m_glowSun.setColor(color);
            m_glowSun.setCenter(getCenter());
            m_glowSun.setVisible(false);
            m_glowSun.setGamma(5.0);
            m_engine.addExtraSun(m_glowSun);
        }
        m_glowColor = color;
        setAllSideBorderBaseColor(m_glowColor);

    }

    /**
     * Called once per game step. A dead robot spins for its first 29 ticks and returns early, so
     * its shot delay and immortality timers hold until the spin ends.
     */
    public void tick() {
        if (m_radarTickCount > 0) {
            m_radarTickCount--;
        }
        m_lastHitTick++;
        if (!isAlive()) {
            m_deadTickCount++;
            if (m_deadTickCount < DEATH_ANIMATION) {
                // Turns 0.0628 rad (3.6 degrees) per tick about the first axis, and moves the
                // second angle by 12% of its offset from -PI/4.
                relativeRotate(0.06283185307179585, (getAngleY() - -Math.PI / 4) * 0.12, 0.0);
                return;
            }
        }
        if (m_ammoDelayTickCount > 0) {
            m_ammoDelayTickCount--;
        }
        if (m_immortalTickCount > 0) {
            m_immortalTickCount--;
            if (m_immortalTickCount <= 0) {
                setGlowColor(null);
            }
        }

        if (m_isAi) {
            think();
        }
        // Gravity works like this: while the next height stays above 0 and the space past the top
        // or bottom of the body is free, the robot moves by m_speedy and the speed gains GRAVITY.
        // A blocked move stops it, and reaching or passing height 0 snaps it to the ground.
        if (isAlive()) {
            double height = getCenter().getY();
            if (height >= 0) {
                if (getCenter().getY() + m_speedy > 0) {
                    if ((m_speedy > 0 && m_engine.isFree(getCenter().getX(), getCenter().getY() + getRadius() + m_speedy, getCenter().getZ(), this)) || (m_speedy <= 0 && m_engine.isFree(getCenter().getX(), getCenter().getY() - getRadius() + m_speedy, getCenter().getZ(), this))) {
                        move(0.0, m_speedy, 0.0);
                        m_speedy += GameEngine.GRAVITY;
                    } else {
                        m_speedy = 0;
                    }
                } else {
                    getCenter().setY(0.0);
                    m_speedy = 0.0;
                }
            } else if (height < 0) {
                getCenter().setY(0.0);
                m_speedy = 0.0;
            }
        }
    }

    protected void setTarget(Figure target) {
        m_target = target;
    }
    public void setAi(boolean isAi) {
        m_isAi = isAi;
    }

    public boolean isAi() {
        return m_isAi;
    }
    public boolean isAlive() {
        return m_isAlive;
    }

    public double getHealth() {
        return m_health;
    }

    public String getName() {
        return m_name;
    }

    public int getFrags() {
        return m_frags;
    }

    public int getKills() {
        return m_kills;
    }
    public void addFrag() {
        m_frags++;
    }
    public int getId() {
        return m_id;
    }
    public Color getUserColor() {
        return m_userColor;
    }

    /**
     * Vertical speed; 0 means resting, which jump requires.
     */
    protected double m_speedy = 0.0;
    protected boolean m_isAlive = true;

    public static final double MOVE_SPEED = 0.15;
    protected boolean m_isAi = false;
    protected int m_deadTickCount = 0;
    protected int m_immortalTickCount = 0;
    protected int m_ammoDelayTickCount = 0;
    protected int m_radarTickCount = 0;
    protected int m_ammo = 10;
    protected double m_health = 100.0;

    /**
     * Ticks since the last damaging hit; this is 100 at start and after a respawn.
     */
    protected int m_lastHitTick = 100;

    /**
     * Transient, so Java serialization leaves these null and setEngine restores the engine on a
     * deserialized robot.
     */
    protected transient Figure m_target = null;
    protected transient GameEngine m_engine = null;

    protected Color m_userColor;
    protected String m_name;
    protected int m_frags = 0;
    protected int m_kills = 0;
    protected int m_id = 0;
    protected Color m_glowColor = null;
    protected Sun m_glowSun = null;
    protected int m_type = 0;

    /**
     * Result codes returned by hitTest.
     */
    public static final int NOHIT = 0;
    public static final int KILLHIT = 1;
    public static final int HURTHIT = 2;

    /**
     * Number of robot models; RobotPickPanel cycles the type modulo this.
     */
    public static final int ROBOT_COUNT = 2;

    public static final int AMMO_DELAY = 20;

    public static final double START_HEALTH = 100.0;
    public static final double MAX_HEALTH = 200.0;

    public static final int START_AMMO = 10;
    public static final int MAX_AMMO = 50;

    public static final int RADAR_LIFETIME = 700;

    public static final int IMMORTAL_LIFETIME = 500;

    public static final int DEATH_ANIMATION = 30;
    public static final double RADAR_VIEW_DISTANCE = 12;

    protected static final int ticksBeforeRecarniation = 100;

    protected static final double JUMP_SPEED = 0.233;
}
