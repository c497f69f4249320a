/**
 * Declares one no-argument callback, engineUpdated.
 */
public interface GameEngineListener {
	public void engineUpdated();
}
