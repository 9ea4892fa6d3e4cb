// Stand-in for the broker of evolved Parsons puzzles that ParsonsBrokerProxy reaches, directly or through
// ParsonsRelayServer, over RMI (BrokerInterfaceForProblet), written from those callers: it binds itself in an RMI
// registry on this machine (default port 1235, the port the Parsons panels call) under the name that
// ParsonsRelayClient looks up, gives each login a student id, hands out one puzzle made from the lines of a program
// file (no distractors; it evolves nothing) and keeps and prints each evaluation it receives.
package receivers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.garlavio.lib.comm.rmi.BrokerInterfaceForProblet;
import org.garlavio.lib.comm.rmi.ParsonsEvaluation;
import org.garlavio.lib.comm.rmi.ParsonsPuzzle;
import org.garlavio.lib.comm.rmi.ParsonsRelayClient;

public class PuzzleBroker implements BrokerInterfaceForProblet {

    private final String title;
    private final String[] program;
    private final Map<String, Long> students = new LinkedHashMap<>();
    private final List<ParsonsEvaluation> evaluations = Collections.synchronizedList(new ArrayList<>());
    private Registry registry;

    private PuzzleBroker(String title, String[] program) {
        this.title = title;
        this.program = program;
    }

    /** Binds a broker that hands out the given program as its puzzle in a new registry on this machine's port. */
    public static PuzzleBroker start(int port, String title, String[] program) throws RemoteException {
        if (System.getProperty("java.rmi.server.hostname") == null)
            System.setProperty("java.rmi.server.hostname", "localhost");
        PuzzleBroker broker = new PuzzleBroker(title, program);
        broker.registry = LocateRegistry.createRegistry(port);
        Remote stub = UnicastRemoteObject.exportObject(broker, port);
        broker.registry.rebind(ParsonsRelayClient.BROKER_SERVICE_NAME, stub);
        return broker;
    }

    /** Usage: PuzzleBroker programFile [port] (default 1235). */
    public static void main(String[] args) throws IOException {
        Path file = Path.of(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 1235;
        List<String> lines = new ArrayList<>(Files.readAllLines(file));
        lines.removeIf(line -> line.trim().isEmpty());
        start(port, file.getFileName().toString(), lines.toArray(new String[0]));
        System.out.println("PuzzleBroker bound as " + ParsonsRelayClient.BROKER_SERVICE_NAME + " on port " + port);
    }

    public void close() throws NoSuchObjectException {
        UnicastRemoteObject.unexportObject(this, true);
        UnicastRemoteObject.unexportObject(registry, true);
    }

    /** The evaluations received so far. */
    public List<ParsonsEvaluation> getEvaluations() {
        synchronized (evaluations) {
            return new ArrayList<>(evaluations);
        }
    }

    @Override
    public synchronized long getStudentID(String login) {
        Long id = students.get(login);
        if (id == null) {
            id = (long) students.size() + 1;
            students.put(login, id);
            System.out.println("PuzzleBroker: student " + login + " has id " + id);
        }
        return id;
    }

    @Override
    public ParsonsPuzzle getParsonsPuzzle(long userID) {
        ParsonsPuzzle puzzle = new ParsonsPuzzle();
        puzzle.setProgram(program.clone());
        puzzle.setTransforms(new String[0]);
        puzzle.setDistracterLines(new int[0]);
        puzzle.setDistracterIds(new int[0]);
        puzzle.setTitle(new String[] { title });
        puzzle.setDescription(new String[] { title });
        puzzle.setHashValue(Arrays.hashCode(program));
        System.out.println("PuzzleBroker: puzzle " + puzzle.getHashValue() + " for student " + userID);
        return puzzle;
    }

    @Override
    public void setParsonsEvaluation(ParsonsEvaluation data) {
        evaluations.add(data);
        System.out.println("PuzzleBroker: evaluation of puzzle " + data.getHashValue() + " by student "
                + data.getStudentID() + ": fitness " + data.getFitness() + ", " + data.getTimeTaken()
                + " ms, gave up " + data.getGaveUp());
    }
}
