/*
 * Base job record that stores a robot id for its subclasses.
 */
import java.io.Serializable;

class JobRobotControl extends Job implements Serializable {

    JobRobotControl(int robotId) {
        m_robotId = robotId;
    }
    
    int m_robotId = 0;
}
