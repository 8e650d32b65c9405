// Stand-in for the maker's library class bio301.graphics.gui.SortableTable2: a table whose model
// answers in the order shown. A header click sorts by that column (again: the other way), a
// ctrl-click adds the column as a further sort key.
package bio301.graphics.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class SortableTable2 extends JTable {
    private final String[] columnNames;
    private final ArrayList rows = new ArrayList(); // in the order added
    private final List<ArrayList> shown = new ArrayList<>();
    private final List<int[]> sortKeys = new ArrayList<>(); // {column, 1 or -1}

    public SortableTable2(String[] columnNames) {
        this.columnNames = columnNames;
        setModel(new AbstractTableModel() {
            public int getRowCount() {
                return shown.size();
            }

            public int getColumnCount() {
                return SortableTable2.this.columnNames.length;
            }

            public String getColumnName(int column) {
                return SortableTable2.this.columnNames[column];
            }

            public Object getValueAt(int row, int column) {
                return shown.get(row).get(column);
            }
        });
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int column = convertColumnIndexToModel(columnAtPoint(e.getPoint()));
                if (column >= 0) {
                    sortBy(column, e.isControlDown());
                }
            }
        });
    }

    /** Sorts by column; with further, as a key after the ones in use. */
    private void sortBy(int column, boolean further) {
        int[] key = sortKeys.stream().filter(k -> k[0] == column).findFirst().orElse(null);
        if (!further) {
            sortKeys.clear();
        }
        if (key == null) {
            sortKeys.add(new int[] {column, 1});
        } else {
            key[1] = -key[1];
            if (!sortKeys.contains(key)) {
                sortKeys.add(key);
            }
        }
        sort();
    }

    private void sort() {
        shown.clear();
        shown.addAll(rows);
        Comparator<ArrayList> order = (x, y) -> 0;
        for (int[] key : sortKeys) {
            Comparator<ArrayList> byKey = (x, y) -> compare(x.get(key[0]), y.get(key[0])) * key[1];
            order = order.thenComparing(byKey);
        }
        shown.sort(order);
        ((AbstractTableModel) getModel()).fireTableDataChanged();
    }

    private static int compare(Object x, Object y) {
        if (x instanceof Number && y instanceof Number) {
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        return String.valueOf(x).compareTo(String.valueOf(y));
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void addRowData(Object[] data) {
        rows.add(new ArrayList(Arrays.asList(data)));
        sort();
    }

    /** The rows, each an ArrayList, in the order they were added. */
    public ArrayList getTableRowData() {
        return rows;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public Object getValueAtTableSorter(int row, int column) {
        return shown.get(row).get(column);
    }

    public Object[] getRowAtTableSorter(int row) {
        return shown.get(row).toArray();
    }

    public JTable getTable() {
        return this;
    }

    public void clearTable() {
        rows.clear();
        sort();
    }

    /** Back to the order the rows were added. */
    public void sorterReset() {
        sortKeys.clear();
        sort();
    }
}
