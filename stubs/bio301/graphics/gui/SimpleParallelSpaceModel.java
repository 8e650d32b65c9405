// Stand-in for the maker's library class bio301.graphics.gui.SimpleParallelSpaceModel: records of
// one value an axis, each with a label, for a ParallelDisplayPanel.
package bio301.graphics.gui;

import java.util.ArrayList;
import java.util.List;

public class SimpleParallelSpaceModel {
    private final int axisCount;
    private String[] axisLabels;
    private final List<float[]> values = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private final float[] min, max; // each axis's smallest and largest value

    public SimpleParallelSpaceModel(int axisCount) {
        this.axisCount = axisCount;
        this.axisLabels = new String[axisCount];
        this.min = new float[axisCount];
        this.max = new float[axisCount];
        java.util.Arrays.fill(min, Float.POSITIVE_INFINITY);
        java.util.Arrays.fill(max, Float.NEGATIVE_INFINITY);
    }

    public void setAxisLabels(String[] axisLabels) {
        this.axisLabels = axisLabels;
    }

    public void addRecord(float[] recordValues, String label) {
        values.add(recordValues);
        labels.add(label);
        for (int axis = 0; axis < axisCount; axis++) {
            min[axis] = Math.min(min[axis], recordValues[axis]);
            max[axis] = Math.max(max[axis], recordValues[axis]);
        }
    }

    public int getAxisCount() {
        return axisCount;
    }

    public String getAxisLabel(int axis) {
        return axisLabels[axis];
    }

    public int getRecordCount() {
        return values.size();
    }

    public String getRecordLabel(int record) {
        return labels.get(record);
    }

    public float[] getValues(int record) {
        return values.get(record);
    }

    public float getMin(int axis) {
        return min[axis];
    }

    public float getMax(int axis) {
        return max[axis];
    }
}
