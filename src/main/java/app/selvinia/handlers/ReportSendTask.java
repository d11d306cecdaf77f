package app.selvinia.handlers;

/**
 * Posted by ReportQueue to send its next report.
 */
public final class ReportSendTask implements Runnable {

    public final ReportQueue queue;

    public ReportSendTask(ReportQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        // Each run makes exactly one sendNextReport call on the posting handler's thread.
        this.queue.sendNextReport();
    }
}
