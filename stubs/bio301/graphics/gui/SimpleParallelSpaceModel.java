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

    public SimpleParallelSpaceModel(int axisCount) {
        this.axisCount = axisCount;
        this.axisLabels = new String[axisCount];
    }

    public void setAxisLabels(String[] axisLabels) {
        this.axisLabels = axisLabels;
    }

    public void addRecord(float[] recordValues, String label) {
        values.add(recordValues);
        labels.add(label);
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
        float min = Float.POSITIVE_INFINITY;
        for (float[] v : values) {
            min = Math.min(min, v[axis]);
        }
        return min;
    }

    public float getMax(int axis) {
        float max = Float.NEGATIVE_INFINITY;
        for (float[] v : values) {
            max = Math.max(max, v[axis]);
        }
        return max;
    }
}
