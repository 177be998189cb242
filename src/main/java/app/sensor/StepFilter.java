/*
 * Detects steps from three-axis samples and reports each one to the attached listener. Each sample
 * goes into a 50-slot ring per axis, and the ring averages give a reference direction and
 * magnitude. The sample's deviation along that direction is summed over the last 10 samples. A
 * step fires when that sum rises above 50.
 */
package app.sensor;

/**
 * Detects steps from three-axis samples by tracking how far each sample
 * deviates from the running average direction.
 */
public final class StepFilter {

    public Float[] xSamples;
    public Float[] ySamples;
    public Float[] zSamples;

    public int sampleCount;
    public long lastStepTime;

    public int varianceIndex;
    public Float[] varianceHistory;

    public int activityLevel;

    public StepListener listener;

    public StepFilter() {
        xSamples = new Float[50];
        for (int i = 0; i < xSamples.length; i++) {
            xSamples[i] = 0f;
        }
        ySamples = new Float[50];
        for (int i = 0; i < ySamples.length; i++) {
            ySamples[i] = 0f;
        }
        zSamples = new Float[50];
        for (int i = 0; i < zSamples.length; i++) {
            zSamples[i] = 0f;
        }
        varianceHistory = new Float[10];
        for (int i = 0; i < varianceHistory.length; i++) {
            varianceHistory[i] = 0f;
        }
    }

    public final void addSample(long timeStamp, float x, float y, float z) {
        try {
            float size = 0;
            Float[] a = new Float[3];
            for (int index = 0; index < a.length; index++) {
                a[index] = 0f;
            }
            a[0] = x;
            a[1] = y;
            a[2] = z;
            // The count is incremented before writing, so the first sample lands in slot 1.
            // Unwritten slots stay 0, so the sums below include only stored samples.
            sampleCount++;
            xSamples[sampleCount % 50] = a[0];
            ySamples[sampleCount % 50] = a[1];
            zSamples[sampleCount % 50] = a[2];


            Float[] l = new Float[3];

            for (int index = 0; index < l.length; index++) {
                l[index] = 0f;
            }

            int accelSampleCount = 50;
            // Dividing by min(count, 50) averages only the filled slots. After one sample (0, 0,
            // 10), the average l is (0, 0, 10).
            l[0] = sum(xSamples) / Math.min(sampleCount, accelSampleCount);
            l[1] = sum(ySamples) / Math.min(sampleCount, accelSampleCount);
            l[2] = sum(zSamples) / Math.min(sampleCount, accelSampleCount);

            float vSum = 0;
            for (float i : l)
                vSum += i * i;


            size = (float) Math.sqrt(vSum);

            l[0] = l[0] / size;
            l[1] = l[1] / size;
            l[2] = l[2] / size;

            float vSum1 = 0;
            for (int i = 0; i < 3; i++) {
                vSum1 += l[i] * a[i];
            }
            // The current sample is projected onto the unit average direction, and the average
            // magnitude is subtracted. In the example, size is 10 and the dot product is 10, so
            // currentZ is 0. A second sample (0, 0, 12) gives size 11 and currentZ 1.
            float currentZ = vSum1 - size;


            varianceHistory[++varianceIndex % 10] = currentZ;


            float bufferSense = 50f;
            float variance = sum(varianceHistory);
            // Fires only on a rising edge, when the previous level was at most 50. Steps must also
            // be more than 250,000,000 timestamp units apart, which is 0.25 s for nanosecond
            // timestamps.
            if (variance > bufferSense && activityLevel <= bufferSense
                    && timeStamp - lastStepTime > 250000000L) {
                listener.onStepDetected(timeStamp);
                lastStepTime = timeStamp;
            }
            // Stores the previous level for the next edge test. A NaN sum casts to 0.
            activityLevel = (int) variance;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float sum(Float[] array) {
        float v = 0;
        for (float i : array) {
            v += i;
        }
        return v;
    }
}
