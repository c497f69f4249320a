import elsavex.Cord3d;
import elsavex.Sun;

import java.awt.Color;


class Star extends Sun {
    Star(double ax, double ay, double az, double x, double y, double z) {
        m_x = ax;
        m_y = ay;
        m_z = az;
        m_matrix = Cord3d.createRotateMatrix(x, y, z);
        setColor(Color.white);
        setRadius(0.184);
    }
    public void tick() {
        getCenter().rotate(m_matrix, m_x, m_y, m_z);
    }
    double m_x, m_y, m_z;
    double[][] m_matrix;
}
