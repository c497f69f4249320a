/*
 * Job record holding a robot id and a position copied as three coordinates.
 */
import elsavex.Cord3d;

import java.io.Serializable;

class JobRecarniate extends JobRobotControl implements Serializable {
    JobRecarniate(int robotId, Cord3d center) {
        super(robotId);
        x = center.getX();
        y = center.getY();
        z = center.getZ();
    }
    double x;
    double y;
    double z;
}
