/*
 * Mutable 3D point with in-place arithmetic, centroid helpers, distance and rotation about a base
 * point. Rotation goes through createRotateMatrix, and each rotate overload passes its 3x3 result
 * down to rotate(double[][],double,double,double). compareTo looks only at z, so lists of points
 * can be sorted by depth.
 */
package elsavex;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A 3D point.
 * The point can be any place in 3d that the java double primitive allows.
 */

public final class Cord3d implements Comparable, Cloneable, Serializable
{
  private double m_x;
  private double m_y;
  private double m_z;
  //NOTE: these fields are used to store visual coordinates in a cache.
  int m_cache_visualx;
  int m_cache_visualy;

  public Cord3d()
  {
    m_x=m_y=m_z=0;
    }
  
  public Cord3d(double x, double y, double z)
  {
    m_x = x;
    m_y = y;
    m_z = z;
    }

  /**
   * Copies only the coordinates, so the two cache fields start at 0 in the copy; clone goes
   * through here as well.
   */
  public Cord3d (Cord3d copyFrom)
  {
    m_x=copyFrom.m_x;
    m_y=copyFrom.m_y;
    m_z=copyFrom.m_z;
    }

  public Object clone()
  {
    return new Cord3d(this);
    }

  public double getX(){return m_x;}
  public double getY() {return m_y;}
  public double getZ() {return m_z;}

  public void setX(double newx){m_x=newx;}
  public void setY(double newy){m_y=newy;}
  public void setZ(double newz){m_z=newz;}

  /**
   * Unlike add, returns a new point and leaves both arguments unchanged.
   */
  public static Cord3d sum(Cord3d one, Cord3d two)
  {
    return new Cord3d(one.m_x+two.m_x, one.m_y+two.m_y, one.m_z+two.m_z);
    }

  public void add(Cord3d other)
  {
    m_x+=other.m_x;
    m_y+=other.m_y;
    m_z+=other.m_z;
    }
  
  public void add(double x, double y, double z)
  {
    m_x+=x;
    m_y+=y;
    m_z+=z;
    }  

  public void subtract(Cord3d other)
  {
    m_x-=other.m_x;
    m_y-=other.m_y;
    m_z-=other.m_z;
    }

  public void set(double x, double y, double z)
  {
    m_x=x;
    m_y=y;
    m_z=z;
    }

  public void set(Cord3d other)
  {
    m_x=other.m_x;
    m_y=other.m_y;
    m_z=other.m_z;
    }

  public static Cord3d getCenter(ArrayList cords)
  {
    return new Cord3d(getCenterX(cords),getCenterY(cords),getCenterZ(cords));
    }

  /**
   * Mean x of a list that must hold only Cord3d objects; for x values 1, 2 and 6 it returns 3, and
   * an empty list gives 0/0, which is NaN.
   */
  public static double getCenterX(ArrayList cords)
  {
    double sum=0;

    for(int i=0;i<cords.size();i++)
      sum+=((Cord3d)cords.get(i)).m_x;

    return sum/cords.size();
    }

  public static double getCenterY(ArrayList cords)
  {
    double sum=0;

    for(int i=0;i<cords.size();i++)
      sum+=((Cord3d)cords.get(i)).m_y;

    return sum/cords.size();
    }

  public static double getCenterZ(ArrayList cords)
  {
    double sum=0;

    for(int i=0;i<cords.size();i++)
      sum+=((Cord3d)cords.get(i)).m_z;

    return sum/cords.size();
    }


  public int compareTo(Object o){
    // Points with equal z compare as 0 whatever their x and y.
    return Double.compare(m_z,((Cord3d)o).m_z);
    }

  public void rotate(double[][] rotateMatrix,double baseX,double baseY,double baseZ)
  {
    // Moves the base point to the origin so the matrix turns the point about the base; the base is
    // added back below.
    m_x-=baseX;
    m_y-=baseY;
    m_z-=baseZ;

    // Results go into temporaries because all three rows need the old m_x, m_y and m_z; writing
    // m_x first would corrupt newY and newZ.
    double newX=m_x*rotateMatrix[0][0]+m_y*rotateMatrix[0][1]+m_z*rotateMatrix[0][2];
    double newY=m_x*rotateMatrix[1][0]+m_y*rotateMatrix[1][1]+m_z*rotateMatrix[1][2];
    double newZ=m_x*rotateMatrix[2][0]+m_y*rotateMatrix[2][1]+m_z*rotateMatrix[2][2];

    m_x=newX+baseX;
    m_y=newY+baseY;
    m_z=newZ+baseZ;
    }

  public void rotate(double aX,double aY,double aZ,double baseX,double baseY,double baseZ)
  {
    rotate(createRotateMatrix(aX,aY,aZ),baseX,baseY,baseZ);
    }

  public void rotate(double aX,double aY,double aZ,Cord3d base)
  {
    rotate(aX,aY,aZ,base.m_x,base.m_y,base.m_z);
    }
  
  public void rotate(double aX,double aY,double aZ)
  {
    rotate(aX,aY,aZ,0,0,0);
    }

  public void rotate(double[][] rotateMatrix)
  {
    rotate(rotateMatrix,0,0,0);
    }

  /**
   *Creates a 3*3 rotation matrix for rotating 3D coordinates. 
   *Use with <code>Cord3d.rotate(double [][])</code>.
   */
  public static double[][] createRotateMatrix(double vx, double vy, double vz)
  {
    double cosz=1;
    double cosx=1;
    double cosy=1;

    double sinz=0;
    double sinx=0;
    double siny=0;

    // Trig is skipped for exact zero angles so cos stays 1 and sin 0, which makes all-zero angles
    // give the exact identity matrix.
    if (vz!=0)
    {
      cosz =  Math.cos(vz);
      sinz =  Math.sin(vz);
    }
    if (vx!=0)
    {
      cosx = Math.cos(vx);
      sinx = Math.sin(vx);
    }
    if (vy!=0)
    {
      cosy =  Math.cos(vy);
      siny =  Math.sin(vy);
    }

    // Example: vz = pi/2 alone gives rows near {0,-1,0}, {1,0,0}, {0,0,1}, so rotate turns (1,0,0)
    // into about (0,1,0).
    double[][] newVal= { {cosz*cosx , -sinz*cosy-cosz*sinx*siny, sinz*siny-cosz*sinx*cosy},
                         {sinz*cosx, cosz*cosy-sinz*sinx*siny,-cosz*siny-sinz*sinx*cosy},
                         {sinx, cosx*siny,cosx*cosy} };
    return newVal;
    }

  public double getDistance(double x, double y, double z)
  {
    return Math.sqrt((m_x-x)*(m_x-x)+(m_y-y)*(m_y-y)+(m_z-z)*(m_z-z));
    }

  public double getDistance(Cord3d cord)
  {
    return getDistance(cord.m_x,cord.m_y,cord.m_z);
    }

  public double getDistance(Figure figure)
  {
    // Measures to the figure's center point.
    return getDistance(figure.getCenter().getX(),figure.getCenter().getY(),figure.getCenter().getZ());
    }

  public String toString()
  {
    return "x: "+m_x+" y: "+m_y+" z: "+m_z;
    }
  }
