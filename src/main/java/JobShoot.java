/*
 * Job record that carries only the id of a robot.
 */
import java.io.Serializable;

class JobShoot extends JobRobotControl implements Serializable {
    JobShoot(int robotId) {
        super(robotId);
    }
}
