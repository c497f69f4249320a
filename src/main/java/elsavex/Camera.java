/*
 * Camera placed by the inherited center and oriented by three angles, projecting world points onto
 * a 2D screen. createMatrix caches the angles as m_rotateMatrix, and every getCamera* call reads
 * that matrix, so any change to an angle must be followed by createMatrix. getVisualXPos and
 * getVisualYPos scale camera coordinates by zoom over depth and by m_size into pixel positions.
 */
package elsavex;

import java.io.Serializable;

public class Camera extends Figure implements Serializable
{
  public Camera()
  {
    super("camera");
    // m_rotateMatrix stays null until this call, so the getCamera* methods would fail without it.
    createMatrix();    
    }

  
  public void reset()
  {    
    m_vz=m_vy=m_vx=0.0;
    this.load("camera");
    createMatrix();
    }

  public void createMatrix()
  {    
    m_rotateMatrix=Cord3d.createRotateMatrix(m_vx,m_vy,m_vz);    
    }

  public String toString()
  {
    return "Camera: ("+this.getCenter().getX()+", "+this.getCenter().getY()+", "+this.getCenter().getZ()+")  "+
    " ("+m_vx+", "+m_vy+", "+m_vz+")  ";
    }

  public void relativeMove(double x,double y, double z)
  {
    // rotation matrix without the z angle
    double[][] matrix = Cord3d.createRotateMatrix(m_vx,m_vy,-m_vz*0);
    // With all angles zero the matrix is the identity, so relativeMove(1,2,3) shifts the center by
    // exactly (1,2,3); otherwise the step is turned by the x and y angles first.
    this.getCenter().add(
      x*matrix[0][0]+y*matrix[0][1]+z*matrix[0][2],
      x*matrix[1][0]+y*matrix[1][1]+z*matrix[1][2],
      x*matrix[2][0]+y*matrix[2][1]+z*matrix[2][2]
      );
    }

  public void relativeRotate(double aX,double aY,double aZ)
  {
    // Captured from the old angles before they change, since the new m_vy is computed from row 1
    // of this matrix.
    double[][] matrix = Cord3d.createRotateMatrix(m_vx,m_vy,m_vz);
    this.rotateAxel(-m_vx,0,0);
    this.rotateAxel(0,-m_vy,0);
    m_vx=m_vx-aX;
    m_vy=m_vy-(aX*matrix[1][0]+aY*matrix[1][1]+aZ*matrix[1][2]);
    this.rotateAxel(m_vx,m_vy,0);    
    createMatrix();
    }
  protected double m_vx=0.0;
  protected double m_vy=0.0;
  protected double m_vz=0.0;
  protected double[][] m_rotateMatrix;

  
  public double getVisualResizeFactor(Cord3d cord)
  {
    // Zoom over depth: with zoom 10, a point at camera Z -5 gets factor 2, and a point at Z 0
    // divides by zero.
    return -m_zoom/getCameraZ(cord);
    }

  public int getVisualXPos(Cord3d cord,int maincentre)
  {
    double size=getVisualResizeFactor(cord);
    if(getCameraZ(cord)>=0)
      return maincentre-(int)(m_size*size*this.getCameraX(cord)+0.5);    
    // For a point in front (Z < 0) with m_size 40, factor 2 and camera X 1, this gives
    // maincentre+(int)80.5, which is maincentre+80.
    return maincentre+(int)(m_size*size*this.getCameraX(cord)+0.5);
    }
  
  public int getVisualYPos(Cord3d cord,int maincentre)
  {
    double size=getVisualResizeFactor(cord);
    if(getCameraZ(cord)>=0)
      return maincentre+(int)(m_size*size*this.getCameraY(cord)+0.5);    
    return maincentre-(int)(m_size*size*this.getCameraY(cord)+0.5);            
    }

  public Cord3d getCameraCord(Cord3d cord)
  {
    return new Cord3d(this.getCameraX(cord),this.getCameraY(cord),this.getCameraZ(cord));
    }

  public double getCameraX(Cord3d cord)
  {
      // Multiplies the offset from the center by column 0 of m_rotateMatrix, that is by the
      // transposed matrix; getCameraY and getCameraZ use columns 1 and 2.
      return (cord.getX()-this.getCenter().getX())*m_rotateMatrix[0][0]+
             (cord.getY()-this.getCenter().getY())*m_rotateMatrix[1][0]+
             (cord.getZ()-this.getCenter().getZ())*m_rotateMatrix[2][0];      
    }
  
  public double getCameraY(Cord3d cord)
  {
      return (cord.getX()-this.getCenter().getX())*m_rotateMatrix[0][1]+
             (cord.getY()-this.getCenter().getY())*m_rotateMatrix[1][1]+
             (cord.getZ()-this.getCenter().getZ())*m_rotateMatrix[2][1];      
    }

  public double getCameraZ(Cord3d cord)
  {
      return (cord.getX()-this.getCenter().getX())*m_rotateMatrix[0][2]+
             (cord.getY()-this.getCenter().getY())*m_rotateMatrix[1][2]+
             (cord.getZ()-this.getCenter().getZ())*m_rotateMatrix[2][2];      
    }


  public double getAngleX()
  {
    return m_vx;
    }

  public double getAngleY()
  {
    return m_vy;
    }

  public double getAngleZ()
  {
    return m_vz;
    }
  protected double m_zoom=10.0;
  protected double m_size=40.0;

  public double getZoom()
  {
    return m_zoom;
    }

  public double getNormalSize()
  {
    return m_size;
    }

  public void setZoom(double zoom)
  {
    this.m_zoom=zoom;
    }

  public void setNormalSize(double size)
  {
    this.m_size=size;
    }
  }
