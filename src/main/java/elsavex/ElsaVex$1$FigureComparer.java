package elsavex;

import java.util.Comparator;

class FigureComparer implements Comparator
{
  Camera m_camera;
  FigureComparer(Camera camera)
  {
    m_camera = camera;        
    }

  /**
   * Orders figures by the camera z of their centers, smallest first.
   */
  public int compare(Object obj1, Object obj2)
  {
    Figure a= (Figure)obj1;
    Figure b= (Figure)obj2;
    if ((m_camera.getCameraZ(a.getCenter()))> (m_camera.getCameraZ(b.getCenter())))
      return 1;
    return -1;
    }
  }
