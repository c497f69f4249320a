/**
  * ClientListener
  **/
 

public interface ClientListener {
	/**
	 * Called on the client's read thread for every job except start-game.
	 */
	void jobRecieved(Job job, Client client);
	void clientDisconnected(Client client);
	void startGame(Client client);
}
