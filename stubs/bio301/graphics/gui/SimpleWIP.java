// Stand-in for the maker's library class bio301.graphics.gui.SimpleWIP: a wizard page whose
// controls answer into a shared map, each under its symbol.
package bio301.graphics.gui;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public abstract class SimpleWIP extends WizardInsidePanel {
    protected Map ansMap;
    protected Object refObj;
    /** Control to its answer key, in the order the answers enter ansMap. */
    protected Map controlSymbolMap = new LinkedHashMap();
    /** Control to its starting answer (Boolean for a button, String for a text field). */
    protected Map controlDefaultMap = new LinkedHashMap();

    /**
     * Builds the page with wipSetup, gives each control the answer already in ansMap or else its
     * default, and writes the page's answers into ansMap.
     */
    public SimpleWIP(String title, Map ansMap, Object refObj) {
        this.title = title;
        this.ansMap = ansMap;
        this.refObj = refObj;
        wipSetup(refObj);
        for (Iterator it = controlSymbolMap.keySet().iterator(); it.hasNext();) {
            Object control = it.next();
            Object answer = ansMap.containsKey(controlSymbolMap.get(control))
                    ? ansMap.get(controlSymbolMap.get(control)) : controlDefaultMap.get(control);
            if (control instanceof AbstractButton && answer != null) {
                ((AbstractButton) control).setSelected(((Boolean) answer).booleanValue());
            } else if (control instanceof JTextComponent && answer != null) {
                ((JTextComponent) control).setText(answer.toString());
            }
        }
        writeAnswers();
    }

    public abstract void wipSetup(Object refObj);

    void writeAnswers() {
        for (Iterator it = controlSymbolMap.keySet().iterator(); it.hasNext();) {
            Component control = (Component) it.next();
            Object answer = control instanceof AbstractButton ? (Object) Boolean.valueOf(((AbstractButton) control).isSelected())
                    : ((JTextComponent) control).getText();
            ansMap.put(controlSymbolMap.get(control), answer);
        }
    }

    void addChangeHook(final Runnable onChange) {
        for (Iterator it = controlSymbolMap.keySet().iterator(); it.hasNext();) {
            Object control = it.next();
            if (control instanceof AbstractButton) {
                ((AbstractButton) control).addItemListener((ItemListener) e -> onChange.run());
            } else {
                ((JTextComponent) control).getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        onChange.run();
                    }

                    public void removeUpdate(DocumentEvent e) {
                        onChange.run();
                    }

                    public void changedUpdate(DocumentEvent e) {
                        onChange.run();
                    }
                });
            }
        }
    }
}
