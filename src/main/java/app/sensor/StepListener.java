package app.sensor;

/**
 * This interface should be added by any class that wants to receive step
 * detection events
 */
public interface StepListener {
    /**
     * Receives the timeStamp passed to addSample for the triggering sample.
     */
    public void onStepDetected(long timeStamp);
}
