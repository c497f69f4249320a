/*
 * Job record holding a robot id and three delta values dx, dy and dz.
 */
import java.io.Serializable;

class JobMove extends JobRobotControl implements Serializable {

    JobMove(int robotId, double dx, double dy, double dz) {
        super(robotId);
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }
    
    double dx;
    double dy;
    double dz;
    
}
