/*
 * Empty serializable job type carrying no data.
 */
import java.io.Serializable;

class JobTick extends Job implements Serializable {
}
