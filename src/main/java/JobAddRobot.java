/*
 * Serializable record holding a robot's ai flag, name, color and integer type.
 */
import java.awt.Color;
import java.io.Serializable;

class JobAddRobot extends Job implements Serializable {
    JobAddRobot(boolean ai, String name, Color color, int type) {
        this.ai = ai;
        this.name = name;
        this.color = color;
        this.type = type;
    }
    boolean ai = false;
    String name;
    Color color;
    int type;
}
