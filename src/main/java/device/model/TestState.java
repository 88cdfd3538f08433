/*
 * Tracks one test run with running, finished and aborted flags, each false at the start, plus the
 * TestResult it produces, which starts as a fresh default result. Each setter changes only its own
 * flag and checks none of the others, so callers decide which combinations hold.
 */
package device.model;

public class TestState {
    private TestResult result = new TestResult();
    private boolean running = false;
    private boolean finished = false;
    private boolean aborted = false;

    public TestResult getResult() {
        return result;
    }

    public void setResult(TestResult result) {
        this.result = result;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isRunning() {
        return running;
    }

    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isAborted() {
        return aborted;
    }
}
