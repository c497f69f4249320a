/*
 * Empty serializable base type shared by all the job records.
 */
import java.io.Serializable;

class Job implements Serializable {
}
