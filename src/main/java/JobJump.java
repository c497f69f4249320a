/*
 * Job record that carries only the id of a robot.
 */
import java.io.Serializable;

class JobJump extends JobRobotControl implements Serializable {
    JobJump(int robotId) {
        super(robotId);
    }
}
