/*
 * Scene container that keeps every figure in m_all and also files it in m_suns or m_figures
 * depending on whether it is a Sun. draw sorts m_all by camera depth and paints each visible
 * figure, handing every sun to each figure as an array.
 */
package elsavex;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ElsaVex
{
  public synchronized void add(Figure[] newFigures)
  {
    for(int i=0;i<newFigures.length;i++)
    {
      add(newFigures[i]);
      }
    }

  public synchronized void add(Figure newFigure)
  {
    m_all.add(newFigure);
    if((newFigure instanceof Sun))
      m_suns.add(newFigure);
    else
      m_figures.add(newFigure);
    }

  public synchronized void clear()
  {
    m_suns.clear();
    m_all.clear();
    m_figures.clear();
    }


  /**
   * Removes the first matching entry from each list; lists without the object are left unchanged.
   */
  public synchronized void remove(Object objectToRemove)
  {
    m_suns.remove(objectToRemove);
    m_all.remove(objectToRemove);
    m_figures.remove(objectToRemove);
    }

  public int getFigureCount()
  {
    return m_all.size();
    }

  /**
   * Not synchronized, and indexes follow the order that draw last sorted m_all into.
   */
  public Figure getFigure(int id)
  {
    return (Figure)m_all.get(id);
    }
  
  public synchronized void draw(Graphics2D g, int xmiddle, int ymiddle, Camera c)
  {
    Sun[] addsuns=new Sun[m_suns.size()];

    m_suns.toArray(addsuns);

    class FigureComparer implements Comparator
    {
      Camera m_camera;
      FigureComparer(Camera camera)
      {
        m_camera = camera;        
        }

      public int compare(Object obj1, Object obj2)
      {
        Figure a= (Figure)obj1;
        Figure b= (Figure)obj2;
        return Double.compare(m_camera.getCameraZ(a.getCenter()), m_camera.getCameraZ(b.getCenter()));
        }
      }

    // Sorts ascending by camera Z, so the most negative, farthest figures come first and nearer
    // ones are painted over them.
    Collections.sort(m_all,new FigureComparer(c));

    // figures at or behind the camera are not drawn
    for(int i=0;i<m_all.size();i++){

      Figure f = (Figure)m_all.get(i);

      // After the sort every later figure is also at Z >= 0, so the loop can stop here.
      if (c.getCameraZ(f.getCenter())>=0)
        break;
        
      if (f.isVisible())
        f.draw(g,xmiddle,ymiddle,addsuns, c);
      }
    }

  private ArrayList m_suns = new ArrayList(); //all suns

  private ArrayList m_figures = new ArrayList(); //all other
  private ArrayList m_all     = new ArrayList(); //all (e.g. suns and figures)
  }
