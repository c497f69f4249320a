/*
 * Serializable record holding a box position, an integer type, a random flag and an integer
 * lifetime, each stored exactly as given.
 */
import java.io.Serializable;

class JobAddBox extends Job implements Serializable {

    JobAddBox(double x,
              double y,
              double z,
              int type,
              boolean isRandom,
              int lifetime) {
       this.x = x;
       this.y = y;
       this.z = z;
       this.type = type;
       this.isRandom = isRandom;
       this.lifetime = lifetime;
    }
    
    double x;
    double y;
    double z;
    int type;
    int lifetime;
    boolean isRandom;
}
