/*
 * Job record holding a robot id and three lists; the shots list is kept under the field name
 * ammos.
 */
import java.io.Serializable;
import java.util.ArrayList;

class JobStartGame extends JobRobotControl implements Serializable {
    JobStartGame(int robotId, ArrayList robots, ArrayList shots, ArrayList boxes) {
        super(robotId);
        this.robots = robots;
        this.ammos = shots;
        this.boxes = boxes;
    }
    
    ArrayList robots;
    ArrayList ammos;
    ArrayList boxes;
}
