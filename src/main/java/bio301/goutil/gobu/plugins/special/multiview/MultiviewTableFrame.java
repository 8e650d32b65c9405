/*
 * Window showing the MultiView result as a sortable table. Its menus save the table as
 * tab-separated text, open a DAG view or a parallel display, copy selected rows into a new window,
 * and open help. Callers must call setColumnName before addARow or any menu action, because that
 * call creates the table and adds it to the content pane; rows are then appended one at a time.
 * Each menu item reaches its *_actionPerformed method here through a small adapter class.
 * Double-clicking column 0 or 1 selects the matching GO term in the host GobuFrame's left tree.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.dataproc.DefaultTokenPreprocessor;
import bio301.fileutil.FileUtilMisc;
import bio301.goutil.gobu.GlobalSetting;
import bio301.goutil.gobu.GoNode;
import bio301.goutil.gobu.GoTree;
import bio301.goutil.gobu.GobuFrame;
import bio301.goutil.gobu.GobuTreeUtility;
import bio301.graphics.gui.SortableTable2;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class MultiviewTableFrame extends JFrame {
  
  private JMenuBar jmb = new JMenuBar();
  private JMenu menu_file = new JMenu("File");
  private JMenu menu_tools = new JMenu("Tools");
  private JMenu menu_help = new JMenu("Help");
  private JMenuItem save, parallel, DAG, filter, help;
  private SortableTable2 stable;
  private final GobuFrame gobuframeRef;
  
  /**
   * Builds only the menus and their listeners; the table does not exist yet, so the frame packs
   * empty until setColumnName runs.
   */
  public MultiviewTableFrame(GobuFrame gobuframe) {
    super("MultiView Table");
    jmb.add(menu_file);
    jmb.add(menu_tools);
    jmb.add(menu_help);
    menu_file.add(save=new JMenuItem("Save table"));
    menu_tools.add(DAG=new JMenuItem("Launch DAG View"));
    menu_tools.add(parallel=new JMenuItem("Launch Parallel Display"));
    menu_tools.add(filter=new JMenuItem("Create new window for selected data"));
    menu_help.add(help=new JMenuItem("Help"));
    this.setJMenuBar(jmb);

    gobuframeRef=gobuframe;
    AddMenuItemListeners();
    pack();
    }
  
  /**
   * stable is null until setColumnName has run, so calling this first throws a
   * NullPointerException.
   */
  public void addARow(Object[] data) {
      stable.addRowData(data);
    }
  
  public void showFrame(boolean flag) {
      pack();
      this.setVisible(flag);
    }
  
  /**
   * Creates a new table with the given headers, with a tooltip override and a double-click
   * listener, then adds it to the content pane inside a scroll pane.
   */
  public void setColumnName(String[] columns) {
    stable=new SortableTable2(columns) {
    
      public String getToolTipText(MouseEvent e) {
        String item;
        String tip = null;
                Point p = e.getPoint();
                JTable table=(JTable) e.getSource();
                int x = table.rowAtPoint(p);
                int y = table.columnAtPoint(p);
                
                item=(table.getModel().getValueAt(x,y)).toString();
                
                // Only columns 0 and 1 react to double clicks, so only their tips mention it.
                if (y==0 || y==1) {
                  tip="<html>"+item+"<br>Double click to goto</html>";
                } else {
                  tip=item;
                }
                return tip;
              }
            };
    
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    // Turning cell selection off and then allowing rows leaves whole-row selection only, so a row
    // counts as selected exactly when its column-0 cell is selected, which the Tools actions test.
    stable.setCellSelectionEnabled(false);
    stable.setRowSelectionAllowed(true);
    // Column order is fixed because the handlers address columns by index, with column 1 holding
    // the GO id.
    stable.getTableHeader().setReorderingAllowed(false);
    stable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    
    stable.addMouseListener(new MouseAdapter(){
        
       public void mouseClicked(MouseEvent e){
          // Any double click is forwarded; doubleClick_actionPerformed ignores columns other than
          // 0 and 1.
          if ( e.getClickCount()==2 ){
            
          doubleClick_actionPerformed(e);
          }
       }
     });
    
    //add the table to the frame
    getContentPane().add( new JScrollPane(stable));
    
    
  }
  
  
  
  private void AddMenuItemListeners() {
    save.addActionListener(new SaveEventAdapter(this));
    DAG.addActionListener(new DAGEventAdapter(this));
    filter.addActionListener(new FilterEventAdapter(this));
    parallel.addActionListener(new ParallelEventAdapter(this));
    help.addActionListener(new HelpEventAdapter(this));
  }
  
  /**
   * Writes a header line, then one line per row read through getValueAtTableSorter, with values
   * separated by tabs and each line ending in CRLF.
   */
  public void Save_actionPerformed(ActionEvent e) {
    File dataFile=null;
    JFileChooser fc = new JFileChooser(GlobalSetting.currentDir);
    FileFilter excelFilter=FileUtilMisc.simpleFileFilter("xls","Excel files");
    fc.setFileFilter(excelFilter);
    int returnVal = fc.showSaveDialog(null);
    
    if (returnVal==JFileChooser.APPROVE_OPTION) {
      dataFile = fc.getSelectedFile();
      String filePath=dataFile.getPath();
      // check file to see if the proper extensions have been added
      if (fc.getFileFilter().equals(excelFilter) && !excelFilter.accept(new File(filePath))) {
        filePath += ".xls";
      }
      
      try {
        String line = null;
        String LB = "\r\n";
        ArrayList data = stable.getTableRowData();
        int rows = data.size();
        FileWriter fw = new FileWriter(filePath);
        BufferedWriter bw = new BufferedWriter(fw);
        
        // An empty table still creates the file, left with no content, not even a header.
        if (rows == 0) {
          bw.close();
          return;
        }
        
        // The column count comes from the first row's list size, while the header uses
        // getColumnNames.
        int columns = ((ArrayList) data.get(0)).size();
        int a, b;
        String[] ColumnNames = stable.getColumnNames();
        line = "";
        for (a = 0; a < (ColumnNames.length - 1); a++) {
          line += ColumnNames[a] + "\t";
        }
        line += ColumnNames[a] + LB;
        
        bw.write(line);
        // The inner loop writes columns 0 to columns-2 with a trailing tab, leaving b at columns-1
        // for the last value; a 3-column row becomes a, b and c joined by tabs plus CRLF.
        for (a = 0; a < rows; a++) {
          line = "";
          for (b=0; b<=(columns-2); b++) {
            line += stable.getValueAtTableSorter(a,b) + "\t";
          }
          line += stable.getValueAtTableSorter(a,b) + LB;
          bw.write(line);
        }
        bw.close();
        fw.close();
      } catch (Exception ee) {
        // Any failure in building or writing the file prints the trace and reports the message in
        // a dialog.
        ee.printStackTrace();
        JOptionPane.showMessageDialog(this, "Could not save the table: " + ee.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
  
  /**
   * The first loop only checks that some row is selected and stops at the first one found. The
   * second loop collects the column-1 value of every selected row for DAGDrawer.
   */
  public void DAG_actionPerformed(ActionEvent e) {
    int numCnt=0;
    JTable table=stable.getTable();
    for (int i=0; i<table.getRowCount(); i++) {
      if (table.isCellSelected(i,0)) {
        numCnt++;
        break;
      }
    }
    
    
    
    
    if (numCnt <=0) {
      JOptionPane.showMessageDialog(this, "At least one row should be selected to generate DAG","Error",JOptionPane.ERROR_MESSAGE);
      
    } else {
        ArrayList SelectedGOIDs=new ArrayList();
        
        for (int i=0;i<table.getRowCount();i++) {
          if (table.isCellSelected(i,0)) {
            SelectedGOIDs.add(table.getValueAt(i,1));
          }
        }
        new DAGDrawer(SelectedGOIDs.toArray(),gobuframeRef);
        
      }
  }
  
  /**
   * Opens a new frame with the same headers holding the selected rows. The first loop stops once
   * the frame exists, and i has already moved past that row. For example, with rows 2 and 5
   * selected, row 2 is added, the loop exits with i=3, and the second loop adds row 5.
   */
  public void filter_actionPerformed(ActionEvent e) {
    MultiviewTableFrame wrf = null;
    JTable table=stable.getTable();
    int i;
    
    for (i=0;i< table.getRowCount() && wrf==null;i++) {
      if (table.isCellSelected(i,0)) {
        wrf = new MultiviewTableFrame(gobuframeRef);
        wrf.setColumnName( stable.getColumnNames() );
        wrf.addARow(stable.getRowAtTableSorter(i));
      }
    }
    
    
    if (wrf==null) {
      JOptionPane.showMessageDialog(this, "At least one row should be selected to create a new window", "Error", JOptionPane.ERROR_MESSAGE);
    } else {
      for (;i< table.getRowCount();i++) {
        if (table.isCellSelected(i,0)) {
          wrf.addARow(stable.getRowAtTableSorter(i));
        }
      }
      
      wrf.showFrame(true);
    }
    
    
  }
  
  /**
   * Requires at least one row and at least two columns whose row-0 value is a Number; only that
   * first row decides the column types.
   */
  public void parallel_actionPerformed(ActionEvent e) {
    if (stable.getRowCount()<=0) {
      JOptionPane.showMessageDialog(this, "Parallel Display needs at least one row in your table, you should create a new table","Error",JOptionPane.ERROR_MESSAGE);
      return ;
    } else {
        int numCnt=0;
        for (int i=0;i< stable.getColumnNames().length;i++) {
          if (stable.getValueAtTableSorter(0,i) instanceof Number) {
            numCnt++;
          }
        }
        if (numCnt<2) {
          JOptionPane.showMessageDialog(this, "Parallel Display needs more than one Number column, you should create a new table","Error",JOptionPane.ERROR_MESSAGE);
          
        } else {
            new PDPLauncher(this,gobuframeRef,stable);
          }
      }
  }
  
  public void help_actionPerformed(ActionEvent e) {
    // Builds currentDir/manualDir/pluginDir/pl007/index.html; a malformed URL is ignored and the
    // help frame is shown anyway.
    File pageFile=new File(new File(new File(new File(new File(GlobalSetting.currentDir),GlobalSetting.manualDir),GlobalSetting.pluginDir),"pl007"),"index.html");
    try {
    gobuframeRef.helpFrame.setPageWithHistory(pageFile.toURI().toURL());
    } catch(MalformedURLException ee) {}
    gobuframeRef.helpFrame.setVisible(true);
  }
  
  public void doubleClick_actionPerformed(MouseEvent e) {
    String item;
    Point p = e.getPoint();
    JTable table=(JTable) e.getSource();
    int x = table.rowAtPoint(p);
    int y = table.columnAtPoint(p);
    
    
    // Whether column 0 or column 1 was clicked, the GO id is read from column 1 of the model at
    // the clicked row.
    if (y==0 || y==1) {
      item=(table.getModel().getValueAt(x,1)).toString();
      updateGobuGoTree(item);
    }
  }
  
  /**
   * Runs the id through a DefaultTokenPreprocessor with ":" and 2 and uses the result as an
   * Integer key into the GO tree's hashtable.
   */
  private void updateGobuGoTree(String goid) {
    DefaultMutableTreeNode node=null;
    
      GoTree goTree=gobuframeRef.goTree;
    
    DefaultTokenPreprocessor dtpproc=new DefaultTokenPreprocessor(":",2,false);
    Set goSet=(Set) goTree.getHashtable().get(new Integer(dtpproc.preprocess(goid)));
    
    // With a match, the first GoNode in the set supplies its host tree node; with none, the GO
    // tree root is selected directly.
    if (goSet!=null) {
      Iterator iterator=goSet.iterator();
      node=(DefaultMutableTreeNode) ((GoNode) iterator.next()).getHostObject();
    } else {
      node=goTree.getTreeRoot();
      gobuframeRef.jTreeLeft.setSelectionPath(new TreePath(node.getPath()));
      gobuframeRef.jTreeLeft.scrollPathToVisible(new TreePath(node.getPath()));
      gobuframeRef.setVisible(true);
    }
    
    
    
    // The node is mapped onto jTreeLeft's own model through its path string, and the tree is
    // selected and scrolled only when a node with that path exists.
    node=GobuTreeUtility.getNodeFromPathString(((DefaultMutableTreeNode) gobuframeRef.jTreeLeft.getModel().getRoot()),GobuTreeUtility.getPathString(node));
    if ((node)!=null) {
      gobuframeRef.jTreeLeft.setSelectionPath(new TreePath(node.getPath()));
      gobuframeRef.jTreeLeft.scrollPathToVisible(new TreePath(node.getPath()));
      gobuframeRef.setVisible(true);
    }
    
    
  }
  
  
  
}
