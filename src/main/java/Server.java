/*
 * Accepts game clients on TCP port 12345 and links them to one GameEngine. Each connection gets a
 * Client thread with this server as its listener. Incoming jobs are queued on the engine, and
 * sendJobs broadcasts each batch the engine produces. A new robot request pauses the engine while
 * the joining client gets a full game snapshot, and a client that leaves has its robot taken over
 * by the AI. The server's lock guards the client list.
 */
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;


public class Server extends Thread implements ClientListener {

    public Server() {
        try {
            m_socket = new ServerSocket(12345);
            System.out.println("Server is running...");
        } catch (IOException e) {
            System.out.println("Couldn't create socket");
            System.exit(1);
        }
    }

    /**
     * Each batch ends with a JobTick marker and one flush per client, so clients receive it as one
     * step.
     */
    public synchronized void sendJobs(ArrayList jobs) {
        for (int i = 0; i < jobs.size(); i++) {
            sendToClients((Job) jobs.get(i));
        }
        sendToClients(new JobTick());

        for (int i = 0; i < m_clients.size(); i++) {
            ((Client) m_clients.get(i)).flush();
        }
    }

    public void startGame(Client client) {
    }

    public void setGameEngine(GameEngine engine) {
        m_engine = engine;
    }

    public void jobRecieved(Job job, Client client) {
        // To add a robot, the request is queued and the engine is polled every 200 ms until it
        // holds one more robot. The engine is then paused so the snapshot stays consistent, and
        // the new robot is taken to be the last one.
        if (job instanceof JobAddRobot) {
            int robotCount = m_engine.getNumberOfRobots();
            m_engine.addJob(job);

            // wait until the engine has added the new robot
            while (m_engine.getNumberOfRobots() < robotCount + 1) {
                try {
                    sleep(200);
                } catch (Exception e) {
                }
            }
            m_engine.stop();

            System.out.println("Klient tillagd...");

            initClient(client, m_engine.getNumberOfRobots() - 1);

            m_engine.start();
        } else {
            m_engine.addJob(job);
        }
    }

    public synchronized void initClient(Client client, int index) {
        client.setEngine(m_engine);
        client.setRobotId(index);
        // the view sorts the figures' sides while it draws, so the state is written under its lock
        synchronized (m_engine.m_3dEngine) {
            client.send(new JobStartGame(index, m_engine.m_robots, m_engine.m_ammos, m_engine.m_boxes));
        }
        client.flush();
        // The client joins the broadcast list only after the snapshot is flushed, so no batch
        // reaches it before its start job.
        addClient(client);
    }

    public void clientDisconnected(Client client) {
        removeClient(client);
        // A negative id means no robot was assigned.
        if (client.getRobotId() >= 0) {
            m_engine.getRobot(client.getRobotId()).setAi(true);
            System.out.println("ID " + client.getRobotId() + " kopplade ifrån.");
        }
    }

    public synchronized void closeGame() {
        // from the last, because each client that closes removes itself from the list
        for (int i = m_clients.size() - 1; i >= 0; i--) {
            ((Client) m_clients.get(i)).close();
        }
    }

    protected synchronized void addClient(Client client) {
        m_clients.add(client);
        System.out.println("" + m_clients.size() + " clients");
    }

    protected synchronized void removeClient(Client client) {
        m_clients.remove(client);
        System.out.println("" + m_clients.size() + " clients");
    }

    public synchronized void sendToClients(Job job) {
        for (int i = 0; i < m_clients.size(); i++) {
            ((Client) m_clients.get(i)).send(job);
        }
    }

    public void run() {
        while (m_socket != null) {
            try {
                Socket s = m_socket.accept();
                Client c = new Client(s);

                c.addClientListener(this);
                c.start();

            } catch (IOException e) {
                // Any accept failure ends the whole process.
                System.out.println("server-run fel");
                System.exit(1);
            }
        }
    }

    protected ServerSocket m_socket = null;
    protected ArrayList m_clients = new ArrayList();
    protected GameEngine m_engine = null;
}
