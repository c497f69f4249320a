/*
 * Job record holding a robot id and three rotation values vx, vy and vz.
 */
import java.io.Serializable;

class JobRotate extends JobRobotControl implements Serializable {
    
    JobRotate(int robotId, double vx, double vy, double vz) {
        super(robotId);
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
    }
    
    double vx;
    double vy;
    double vz;
}
