package elsavex;

import java.util.Comparator;

class SideComparer implements Comparator {

	SideComparer(Camera a_camera) {
		m_camera = a_camera;
	}

	/**
	 * A nearer first side ranks later, which sorts sides from farthest to nearest.
	 */
	public int compare(Object a_x, Object a_y) {
		Side x = (Side) a_x;
		Side y = (Side) a_y;
		if (m_camera.getDistance(x) < m_camera.getDistance(y)) {
			return 1;
		}
		return -1;
	}

	Camera	m_camera;

}
