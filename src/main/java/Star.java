/*
 * A white light of radius 0.184 whose center is recomputed each tick from a fixed base point and a
 * rotation matrix built once from three angles.
 */
import elsavex.Cord3d;
import elsavex.Sun;

import java.awt.Color;


class Star extends Sun {
    Star(double baseX, double baseY, double baseZ, double aX, double aY, double aZ) {
        m_x = baseX;
        m_y = baseY;
        m_z = baseZ;
        m_matrix = Cord3d.createRotateMatrix(aX, aY, aZ);
        setColor(Color.white);
        setRadius(0.184);
    }
    public void tick() {
        getCenter().rotate(m_matrix, m_x, m_y, m_z);
    }
    double m_x, m_y, m_z;
    double[][] m_matrix;
}
