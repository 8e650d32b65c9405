package bio301.goutil.gobu.plugins.special.multiview;

import bio301.dataproc.DefaultTokenPreprocessor;
import bio301.fileutil.FileUtilMisc;
import bio301.goutil.gobu.GlobalSetting;
import bio301.goutil.gobu.GoNode;
import bio301.goutil.gobu.GoTree;
import bio301.goutil.gobu.GobuFrame;
import bio301.goutil.gobu.GobuTreeUtility;
import bio301.graphics.GraphicsMisc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Builds a DOT graph of every root-to-term path for the highlighted terms and runs Graphviz dot
 * once to get a GIF and a plain layout. It then shows the picture in a window: hovering over a
 * node shows a tooltip, and double-clicking selects that term in the main tree.
 */
public class DAGDrawer
{
    /**
     * Contains terms need to be tracked as high light start
     */
    public Object[] HighlightedGOIDs;

    /*
     *  count for generating different file names
     */
    static int count = 0;

    /**
     * GraphvizPlugin Dot path
     */
    static String GraphvizDotPath = null;

    /**
     * Reference to GobuFrame
     */
    private final GobuFrame gobuFrameRef;


    /**
     * Contains all the node
     */
    ArrayList GraphvizNodeList;

    /** DOT file content */
    private ArrayList dotLines = null;

    /**
     * Constructor
     * @param SelectedGOIDs the terms find to main frame
     * @param gobuframe main frame
     */
    public DAGDrawer(Object[] SelectedGOIDs, GobuFrame gobuframe)
    {
        // All the work happens in the constructor, so creating an instance opens the window or
        // returns after a dialog.
        HighlightedGOIDs = SelectedGOIDs;
        gobuFrameRef = gobuframe;
        drawDAGGraph();
    }

    /**
     * Draw DAG graph.
     */
    private void drawDAGGraph()
    {
        String GOid_parent = null;
        String GOid_child = null;
        String line = null;
        String childTerm = null;
        String quote = "\"";
        String sep = File.separator;

        Iterator iterator = null;
        File dataFile = null;

        ArrayList edges = new ArrayList();
        ArrayList lastNodes = new ArrayList();

        //For replacing GOID to GONum
        DefaultTokenPreprocessor dtpproc = new DefaultTokenPreprocessor(":", 2, false);

        //Make GoTree local object
        GoTree goTree = gobuFrameRef.goTree;

        /***********Check the external call and get full path of GraphvizPlugin tool*******************/

        //get from GraphvizPlugin.ini
        try{
        	// The ini file holds the dot path on its first line only; later lines are ignored.
        	File f = new File(GlobalSetting.currentDir + sep + GlobalSetting.pluginDir + sep + "GraphvizPlugin.ini");
        	if(f.isFile()){
        		FileReader fr = new FileReader(f.getPath());
        		BufferedReader br = new BufferedReader(fr);
        		GraphvizDotPath = br.readLine();
        		fr.close();
        		// A stored path that no longer names a file makes the user choose again, and the
        		// new choice overwrites the ini file.
        		File dotFile = new File(GraphvizDotPath);
            	//is dot path right?
            	if(!dotFile.isFile()){
            		JOptionPane.showMessageDialog(null, "Path of Graphviz tool \"dot.exe\" (or dot binary) "+
                                "needs to be set up");
            		JFileChooser fileChooser = new JFileChooser(
                               new File(
                                   new File(
                                       GlobalSetting.currentDir
                                       ), GlobalSetting.userDir));
            		fileChooser.setDialogTitle("Set up dot path:");
            		int returnVal = fileChooser.showOpenDialog(gobuFrameRef);
            		if (returnVal == JFileChooser.APPROVE_OPTION)
            		{
            			dataFile = fileChooser.getSelectedFile();
            			// The file is accepted by name suffix alone, so any path ending in "dot"
            			// or "dot.exe" is stored and later executed.
            			if (dataFile.toString().endsWith("dot.exe") || dataFile.toString().endsWith("dot")){
            				GraphvizDotPath = dataFile.toString();
            				FileWriter ff = new FileWriter(GlobalSetting.currentDir +sep+ 
            						GlobalSetting.pluginDir + sep + "GraphvizPlugin.ini", false);
            				ff.write(GraphvizDotPath); ff.close();
            			}
            			else{
            				JOptionPane.showMessageDialog(null,
                                "File name not valid; please use dot.exe or dot binary");
            				// Cancelling or choosing an unacceptable name ends here, and no graph
            				// is drawn.
            				return;
            			}
            		}else return;
            	}
        	}
        	else{//if not exist, set up from choose file window
        		// First run: no ini file yet, so the path must be chosen before anything can be
        		// drawn.
        		JOptionPane.showMessageDialog(null, "Path of Graphviz tool \"dot.exe\" (or dot binary) "+
                                "needs to be set up at first time");
        		JFileChooser fileChooser = new JFileChooser(
                               new File(
                                   new File(
                                       GlobalSetting.currentDir
                                       ), GlobalSetting.userDir));
        		fileChooser.setDialogTitle("Set up dot path:");
        		int returnVal = fileChooser.showOpenDialog(gobuFrameRef);
	     		if (returnVal == JFileChooser.APPROVE_OPTION)
	     		{
	     			dataFile = fileChooser.getSelectedFile();
	     			if (dataFile.toString().endsWith("dot.exe") || dataFile.toString().endsWith("dot")){
	     				GraphvizDotPath = dataFile.toString();//full path of dot or dot.exe
	     				FileWriter ff = new FileWriter(GlobalSetting.currentDir +sep+ 
	            					  GlobalSetting.pluginDir + sep + "GraphvizPlugin.ini", false);
	     				ff.write(GraphvizDotPath); ff.close();
	     			}
	     			else{
	     				JOptionPane.showMessageDialog(null,
                                "File name not valid; please use dot.exe or dot binary");
	     				return;
	     			}
	     		}else return; 
        	}
        }catch (IOException e){System.out.println(e.toString()); e.printStackTrace();}

        /********************************************************************************************/

        /**************************Draw DAG Graph************************************************/
        try
        {
            // Nothing is drawn for an empty selection, and the suffix rule is checked again for a
            // path read from the ini file.
            if (HighlightedGOIDs.length == 0 ||
                 (!(GraphvizDotPath.endsWith("dot.exe") || GraphvizDotPath.endsWith("dot"))))
            {
                return;
            }
            for (int i = 0; i < HighlightedGOIDs.length; i++)
            {
                String GOID = HighlightedGOIDs[i].toString();
                gobuFrameRef.goTree.getGoTerm(Integer.parseInt(dtpproc.preprocess(GOID)));
                //Get the hashset pointed by certain GONum
                Set goSet = (Set) (goTree.getHashtable().get(new Integer(
                    dtpproc.preprocess(GOID))));

                //There has no corresponding HashSet found as didn't use GONum as key
                if (goSet == null)
                {
                    // A term with no entry in the hashtable is skipped silently.
                    continue;
                }

                //Get Iterator for this HashSet
                iterator = goSet.iterator();

                // Each GoNode in the set is one place the term occurs in the tree, and each gives
                // its own path from the root.
                while (iterator.hasNext()) //go through every HashSet
                {
                    GoNode gonode = (GoNode) iterator.next();

                    //In DAG relation, one HashSet maybe corresponding to more than one tree
                    DefaultMutableTreeNode treenode = (DefaultMutableTreeNode)
                        (gonode.getHostObject());
                    // The user objects run from the root down to this node, so each neighbouring
                    // pair becomes one edge.
                    Object[] obj = treenode.getUserObjectPath();
                    // A path holding only the root has no edge to draw.
                    if (obj.length == 1 &&
                        obj[0].toString().indexOf("GO Root") != -1)
                    {
                        continue;
                    }
                    line = "";
                    // j stops at length - 2 so that obj[j + 1] stays in range; a path of n objects
                    // gives n - 1 edges.
                    for (int j = 0; j < (obj.length - 1); j++) //2nd entry begin
                    {
                        GOid_parent = ( (GoNode) obj[j]).getFirstGOID();
                        // The "zeroGO" placeholder is written out with a fixed GO id so that its
                        // label still carries an id.
                        if (GOid_parent.equals("zeroGO"))
                        {
                            GOid_parent = "GO:0003673";
                        }

                        GOid_child = ( (GoNode) obj[j + 1]).getFirstGOID();
                        // Labels are "term\nGOID" with a literal backslash-n, which dot renders as
                        // a line break. Equal label text means the same dot node, so a term
                        // reached by several paths is drawn once.
                        String parentTerm = getLineFeed( ( (GoNode) obj[j]).termName);
                        childTerm = getLineFeed( ( (GoNode) obj[j + 1]).
                                                termName);

                        //Writes out GOID title with double quote for source file
                        if ( ( (GoNode) obj[j + 1]).isa_Relation())
                        {
                            // is_a edges use the default colour; the legend written later matches
                            // this.
                            line = quote + parentTerm + "\\n" + GOid_parent +
                                quote + " -> " + quote + childTerm + "\\n" +
                                GOid_child + quote;
                        }
                        else
                        {
                            //part_of edges are drawn in red
                            line = quote + parentTerm + "\\n" + GOid_parent +
                                quote + " -> " + quote + childTerm + "\\n" +
                                GOid_child + quote + " [color=red]";
                        }
                        // Paths share their upper parts, so the same edge is kept only once.
                        if (!edges.contains(line))
                        {
                            edges.add(line);
                        }
                    } //end for (j = 0 ...
                    // After the inner loop, childTerm and GOid_child hold the last path element,
                    // which is the highlighted term itself; it is later drawn filled red.
                    if (! (lastNodes.contains(quote + childTerm + "\\n" +
                                              GOid_child + quote)))
                    {
                        lastNodes.add(quote + childTerm + "\\n" +
                                      GOid_child + quote);
                    }
                }
            } //end for(i = 0 ...

            //Write out the information into dot source file
            writeGraphSourceFile(lastNodes, edges);
        }
        catch (RuntimeException e)
        {
            // Failures are only printed, and no window opens.
            System.out.println("Runtime exception occurred:" + e.toString());
            e.printStackTrace();
        } //end of runtime exception
        catch (Exception e)
        {
            System.out.println(e.toString());
            e.printStackTrace();
        } //end of exception
    } //end of DrawDAG

    /**
     * Make a string splited to more than 1 line.
     *
     * @param target String to be procssed
     * @return Returns the string, with "\n" to splits it to several lines
     */
    private String getLineFeed(String target)
    {
        // Wraps a term name so that no line exceeds 35 characters, joining lines with a literal
        // "\n" for dot. Example: "regulation of transcription from RNA polymerase II promoter"
        // becomes "regulation of transcription from\nRNA polymerase II promoter", because adding
        // "RNA" would give 32 + 1 + 3 = 36. A single word longer than 34 characters is never
        // split.
        String[] tokens = target.split(" ");

        int l = 0,
            k = 0;
        final int maxLineLen = 35;

        String temp = "";
        String currentLine = "";
        for (k = 0; k < tokens.length; k++)
        {
            if ( (l + 1 + tokens[k].length()) <= maxLineLen)
            {
                // trim drops the leading space that is added while the first line is still empty.
                temp = (temp + " " + tokens[k]).trim();
                currentLine = (currentLine + " " + tokens[k]).trim();
            }
            else
            {
                temp = temp + "\\n" + tokens[k];
                currentLine = tokens[k];
            }
            l = currentLine.length();
        }
        return temp;
    }

    /**
     * Write graphics source file based on dag information
     *
     * @param lastNodes ArrayList of last nodes (children of DAG)
     * @param edges ArrayList of DAG edges
     */
    private void writeGraphSourceFile(ArrayList lastNodes, ArrayList edges) throws
        Exception
    {
        // One dot call writes two outputs: the GIF for display and the plain layout whose
        // coordinates map mouse positions to nodes.
        String option1 = "-Tgif";
        String option2 = "-o";
        String option3 = "-Tplain";

        String quote = "\"";
        String sep = File.separator;

        String line = null;
        String parameterStr = null;

        final String CR = "\n";
        final String currentDir = System.getProperty("user.dir");

        // The static counter gives each drawing in this run its own file names, so open windows
        // don't share temp files.
        String picPath = currentDir + sep + "tmp_graph" + sep +count+ "mv.gif";
        String plainTextPath = currentDir + sep + "tmp_graph" + sep +count+ "mv.plain";
        String graphSourcePath = currentDir + sep + "tmp_graph" + sep +count+ "mv.dot";
        count++;

        //Make directory to store temp graphics files
        File file = new File("tmp_graph");
        // The relative "tmp_graph" resolves against user.dir, the same directory the paths above
        // use. The return value is ignored when the directory already exists.
        file.mkdir();

        FileWriter fw = new FileWriter(graphSourcePath);

        //Draw main title
        fw.write("digraph G {" + CR);
        //Adjust node position
        fw.write("nodesep=0.1" + CR);
        fw.write("ranksep=0.05" + CR);
        //Adjust font size and node proporties
        fw.write("node[shape=none fontsize=12 labeldistance=3]" + CR);
        //Write out edge information
        fw.write("Edge[arrowhead=none labeldistance=3]" + CR);

        //Draw key annotation for indication
        fw.write("\" \" -> \"  \"[label=\" is_a\" labeldistance=0.5]\n");
        fw.write(
            "\"  \" -> \"   \"[color=red label=\" part_of\" labeldistance=0.1]\n");

        // These defaults apply only to nodes and edges written after this point, so the term boxes
        // are small while the legend is not.
        fw.write("Edge[labeldistance=3]" + CR);
        fw.write("node[shape=box fontsize=7]" + CR);

        //Write out child node information
        Iterator iterator = lastNodes.iterator();
        while (iterator.hasNext())
        {
            // The highlighted terms are declared before the edges, so their red fill applies
            // wherever they appear.
            fw.write(iterator.next().toString() + "[style=filled  color=red]\n");
        }

        //Write out edge information
        iterator = edges.iterator();
        while (iterator.hasNext())
        {
            line = iterator.next().toString();
            // The root is renamed only in edge lines; lastNodes keeps the original label.
            if (line.indexOf("GO Root") != -1)
            {
                //modify GO Root to Gene Ontology
                fw.write(line.replaceAll("GO Root", "Gene Ontology") + CR);
            }
            else
            {
                fw.write(line + CR);
            }
        } //end of while - iterator.hasNext() loop
        fw.write("}\n");
        fw.close();

        // Save a copy of this dot file
        dotLines = readDotFile(graphSourcePath);
        
        // Command line call
        String[] cmdArray = {GraphvizDotPath, option1, graphSourcePath, option2, picPath,
                             option3, option2, plainTextPath};

        // exec with an argument array runs dot without a shell, so spaces in paths need no
        // quoting.
        Process proc = Runtime.getRuntime().exec(cmdArray); //call graphviz tool

        // Get sub-process (graphviz tool used) stderr stream
        InputStream stderr = proc.getErrorStream();
        InputStreamReader isr = new InputStreamReader(stderr);
        BufferedReader br = new BufferedReader(isr);
        String l = null;
        // print out sub-process error messages
        while ( (l = br.readLine()) != null)
        {
            System.out.println("stderr:" + l);
        }

        // Wait the sub-process to finish
        proc.waitFor();

        /****************** Show the DAG graph with necessary functionality ***********/
        showGraph(picPath, plainTextPath);

        //Clean up temp files
        file = new File(graphSourcePath);
        // By this point showGraph has loaded the picture into the ImageIcon and parsed the plain
        // file, so the temp files can be removed.
        if (file.isFile())
        {
            file.delete();
        }
        file = new File(picPath);
        if (file.isFile())
        {
            file.delete();
        }
        file = new File(plainTextPath);
        if (file.isFile())
        {
            file.delete();
        }
        file = new File(currentDir + sep + "tmp_graph");
        if (file.isDirectory())
        {
            // A directory is deleted only when it is empty, so files left by other drawings keep
            // it.
            file.delete();
        }
    }

    /**
     * Read DOT file
     * 
     * @param filename Full path of DOT file
     * @return dotLines as array list
     * @throws FileNotFoundException when file not found
     */
    private ArrayList readDotFile(String filename) throws Exception 
    {
        // Keeps the DOT text in memory so that "Save DOT" still works after the temp file is
        // deleted.
        ArrayList ansList = new ArrayList();
        FileReader fr = new FileReader(filename);
        BufferedReader br = new BufferedReader(fr);
        String line;
        while((line = br.readLine())!= null){
        	ansList.add(line);
        }
        br.close();
        fr.close();
        return ansList;
    }

    /**
     * Show graph and associated user interface
     *
     * @param picPath path of gif picture
     * @param plainTextPath path of plain text
     */
    private void showGraph(String picPath, String plainTextPath) throws Exception
    {
        // Create the frame
        final JFrame jf = new JFrame("DAG View");

        // Create the panel, add the image to it, and add it to the frame
        ImageIcon image = new ImageIcon(picPath);
        // Mouse coordinates are taken relative to this label and compared with node boxes scaled
        // to the image size.
        final JLabel label = new JLabel(image, JLabel.CENTER);

        // Create menu bar
        JMenuBar jmb = new JMenuBar();

        // Create file menu
        JMenu fileMenu = new JMenu("File");
        jmb.add(fileMenu);
        // Create Save to Image menu item
        JMenuItem fileSaveImage = new JMenuItem("Save image");
        fileMenu.add(fileSaveImage);
        // Create Save to Dot menu item
        JMenuItem fileSaveDot = new JMenuItem("Save DOT");
        fileMenu.add(fileSaveDot);

        jf.setJMenuBar(jmb);

        JScrollPane js = new JScrollPane(label);
        js.setWheelScrollingEnabled(true);
        js.getHorizontalScrollBar().setUnitIncrement(20);
        js.getVerticalScrollBar().setUnitIncrement(20);

        // The slide is for scroll evolving
        jf.getContentPane().add(js);

        /*
         * See parseGraphvizPlainText() for more information.
         */
        GraphvizNodeList = parseGraphvizPlainText(plainTextPath,
            image.getIconHeight(), image.getIconWidth());

        // pack sizes the window to the image, limited by the screen, with scrolling for the rest.
        jf.pack();
        jf.setResizable(true);

        // Add Save to Image functionality
        fileSaveImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                File dataFile = null;
                JFileChooser fc = new JFileChooser(GlobalSetting.currentDir);
                FileFilter jpgFilter = FileUtilMisc.simpleFileFilter("jpg", "JPEG files");
                fc.addChoosableFileFilter(jpgFilter);
                
                int returnVal = fc.showSaveDialog(jf);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    dataFile = fc.getSelectedFile();
                    String filePath = dataFile.getPath();
                    // A name that does not pass the JPEG filter gets ".jpg" appended, so the file
                    // written may differ from the one typed.
                    if (!jpgFilter.accept(new File(filePath))) {
                        filePath += ".jpg";
                    }
                    dataFile = new File(filePath);
                    try {
                        GraphicsMisc.savePanel(label, dataFile, "jpeg");
                    } catch (IOException ex) {
                        System.err.println("IOException: " + ex.getMessage());
                        JOptionPane.showMessageDialog(jf, "Could not save the image: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    }
                    return;
                }
            } // end of actionPerformed()
        }); // end of fileSaveImage.addActionListener()

        // Add Save to Dot File functionality
        fileSaveDot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                File dataFile = null;
                JFileChooser fc = new JFileChooser(GlobalSetting.currentDir);
                FileFilter dotFilter = FileUtilMisc.simpleFileFilter("dot", "DOT files");
                fc.addChoosableFileFilter(dotFilter);
                
                int returnVal = fc.showSaveDialog(jf);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    dataFile = fc.getSelectedFile();
                    String filePath = dataFile.getPath();
                    if (!dotFilter.accept(new File(filePath))) {
                        filePath += ".dot";
                    }
                    dataFile = new File(filePath);
                    try {
                        FileWriter fw = new FileWriter(dataFile);
                        // Saves the copy read before the temp files were removed.
                        Iterator iterator = dotLines.iterator();
                        while (iterator.hasNext()) fw.write((String) iterator.next() + "\n");
                        fw.close();
                    } catch (IOException ex) {
                        System.err.println("IOException: " + ex.getMessage());
                        JOptionPane.showMessageDialog(jf, "Could not save the DOT file: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    }
                    return;
                }
            } // end of actionPerformed()
        }); // end of fileSaveDot.addActionListener()

        /*
         * Adding the user interaction about mouse click up for picking up a
         * term to jump
         */
        label.addMouseListener(new MouseAdapter() {
            GraphvizNode tmp;

            // Mouse click up, and display if any node is clicked
            public void mouseClicked(MouseEvent e) {
                // double left click will start finding, then display
                if (e.getClickCount() == 2) {
                    // Node x and y are box centres in image pixels. The hit box is the centre plus
                    // or minus half the width and height, borders are excluded, and the first
                    // match wins.
                    for (int k = 0; k < GraphvizNodeList.size(); k++) {
                        tmp = (GraphvizNode) GraphvizNodeList.get(k);
                        // If check mouse's position
                        if ( (tmp.x - (tmp.width / 2.0)) < e.getX() &&
                            e.getX() < (tmp.x + (tmp.width / 2.0)) &&
                            (tmp.y - (tmp.height / 2.0)) < e.getY() &&
                            e.getY() < (tmp.y + (tmp.height / 2.0))) {
                            updateGobuGoTree(tmp.getGOID());
                            return;
                        }
                    } // end for
                }
            } // end mouseclicked();
        } // end MouseAdapter();
        );

        /*
         * Add field mouse moved event response; note that it's a state changing
         * event, so the ideal choice is mouseMoved
         */
        label.addMouseMotionListener(new MouseMotionAdapter() {
            GraphvizNode tmp;

            // Mouse moved
            public void mouseMoved(MouseEvent ee) {
                boolean setText = false;
                for (int k = 0; k < GraphvizNodeList.size(); k++) {
                    tmp = (GraphvizNode) GraphvizNodeList.get(k);
                    // If check mouse position
                    if ( (tmp.x - (tmp.width / 2.0)) < ee.getX() &&
                        ee.getX() < (tmp.x + (tmp.width / 2.0)) &&
                        (tmp.y - (tmp.height / 2.0)) < ee.getY() &&
                        ee.getY() < (tmp.y + (tmp.height / 2.0))) {
                        // HTML lets the tooltip span two lines.
                        label.setToolTipText("<html>" + tmp.text + " (" + tmp.GOID +
                            ")<br>Double click to goto");
                        setText = true;
                        break;
                    }
                }
                // Clearing the text hides the tooltip whenever the pointer is not over a node.
                if(setText == false) 
                	label.setToolTipText(null);
            } // end mouseMoved()
        } // end MouseMotionAdapter()
        );

        jf.setVisible(true);
    } // end showGraph()

    /**
     * Read rough information of given graphviz (program generated) plain text
     * output.
     *
     * @param filePath path of the text file
     * @param imageHeight the max kept height of the picture
     * @param imageWidth the max kept width of the picture
     *
     * @throws FileNotFoundException thrown when file is not found
     */
    private ArrayList parseGraphvizPlainText(String filePath, int imageHeight,
                                             int imageWidth) throws Exception
    {
        // Parses dot's -Tplain output: a "graph scale width height" line in inches, then "node
        // name x y width height label ..." lines, also in inches.
        int end = 0;
        double x_ratio = 0.0;
        double y_ratio = 0.0;

        ArrayList list = new ArrayList();
        StringBuffer sb = new StringBuffer();

        FileReader fr = new FileReader(filePath);
        BufferedReader br = new BufferedReader(fr);
        String line;
        
        while((line = br.readLine()) != null){
        	// join lines continued with a trailing backslash
        	if(line.endsWith("\\")){
        		String tmpStr = line.substring(0, line.length() - 1);
        		while(true){
        			line = br.readLine();
        			if(!line.endsWith("\\"))
        				break;
        			tmpStr = tmpStr + line.substring(0, line.length() - 1);
        		}
        		line = tmpStr + line;
        	}
            if (line.startsWith("graph ")) {
                String[] tokens = line.substring(6).split(" ");
                double graphWidth = new Double(tokens[1]).doubleValue();
                double graphHeight = new Double(tokens[2]).doubleValue();

                // Inches to pixels; dot pads the picture by 4 points (4/72 inch) on each side.
                // For example, a 5-inch-wide graph in a 490-pixel image gives a ratio of 96.
                x_ratio = imageWidth / (graphWidth + 8 / 72.0);
                y_ratio = imageHeight / (graphHeight + 8 / 72.0);
            }
            else if (line.startsWith("node ") && line.startsWith("node \" ") == false) {
                // end is the closing quote of the node name, so nodeName includes both quotes.
                end = line.indexOf("\"", line.indexOf("\"", 0) + 1);
                String nodeName = line.substring(5, end + 1);
                // The GO id is taken as exactly 10 characters from "GO:". A name without "GO:"
                // throws, and that is caught in drawDAGGraph.
                String goid = nodeName.substring(nodeName.indexOf("GO:"),
                                                 nodeName.indexOf("GO:") + 9 + 1);
                String termName = nodeName.substring(1, nodeName.indexOf("GO:"));
                sb.delete(0, sb.length());
                sb.append(termName);
                // Turns the two-character "\n" sequences added by getLineFeed and by the label
                // format back into spaces; the one before the GO id is trimmed.
                for (int k = 0; k < sb.length(); k++) {
                    if (sb.charAt(k) == '\\' && sb.charAt(k + 1) == 'n') {
                        sb.replace(k, k + 2, " ");
                    }
                }
                termName = sb.toString().trim();

                // Handle the node location information
                String posStr = line.substring(end + 1,
                                               line.indexOf("\"", end + 1) - 1).trim();

                String[] tokens = posStr.split(" ");
                if (tokens.length != 4) {
                    throw new Exception(
                        "Parsing exception: node position information not equal to 4");
                }

                // Note that we need to invert y-axis
                GraphvizNode GN = new GraphvizNode((new Double(tokens[0]).
                    doubleValue() + 4 / 72.0) * x_ratio,
                    imageHeight - ((new Double(tokens[1]).doubleValue() + 4 / 72.0) * y_ratio),
                    new Double(tokens[2]).doubleValue() * x_ratio,
                    new Double(tokens[3]).doubleValue() * y_ratio,
                    goid, termName);
                list.add(GN);
            } // end of else if
        } // end of while-loop
        br.close();
        fr.close();
        return list;
    }

    /**
     * Update GoTree by given goid.
     * @param goid to update given by GoTree
     */
    public void updateGobuGoTree(String goid)
    {
        DefaultMutableTreeNode node = null;
        GoTree goTree = gobuFrameRef.goTree;

        DefaultTokenPreprocessor dtpproc = new DefaultTokenPreprocessor(":", 2, false);

        // Only the first GoNode is used when a term occurs in several places in the tree.
        Set goSet = (Set) (goTree.getHashtable().get(new Integer(dtpproc.preprocess(
            goid))));
        //When go object is got
        if (goSet != null)
        {
            Iterator iterator = goSet.iterator();
            GoNode gonode = (GoNode) iterator.next();
            node = (DefaultMutableTreeNode) (gonode.getHostObject());

            //Get the node path
            node = GobuTreeUtility.getNodeFromPathString(
                (DefaultMutableTreeNode) gobuFrameRef.jTreeLeft.getModel().getRoot(),
                GobuTreeUtility.
                getPathString(node));

            if (node == null)
            {
                return;
            }

            gobuFrameRef.jTreeLeft.setSelectionPath(new TreePath(node.getPath()));
            gobuFrameRef.jTreeLeft.scrollPathToVisible(new TreePath(node.getPath()));
            // Brings the main frame forward so that the selection can be seen.
            gobuFrameRef.setVisible(true);
        }
        else //Not found GO term, so point to root node
        {
            // An unknown term selects the root of the tree instead.
            node = goTree.getTreeRoot();
            gobuFrameRef.jTreeLeft.setSelectionPath(new TreePath(node.getPath()));
            gobuFrameRef.jTreeLeft.scrollPathToVisible(new TreePath(node.getPath()));
            gobuFrameRef.setVisible(true);
        }
    } //end of updateGobuGoTree
} //end of dagDrawer
