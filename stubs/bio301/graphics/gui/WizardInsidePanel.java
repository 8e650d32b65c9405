// Stand-in for the maker's library class bio301.graphics.gui.WizardInsidePanel: one page of a
// SimpleWizard, as the wizard sees it.
package bio301.graphics.gui;

import java.awt.event.ActionListener;

import javax.swing.JPanel;

public abstract class WizardInsidePanel extends JPanel {
    /** The page's title, shown as the wizard's title. */
    protected String title;

    /** Whether the wizard's button of that name (SimpleWizard.nextStr, ...) is enabled. */
    public abstract boolean isEnable(String key);

    /** The page that Next shows; null where there is none. */
    public abstract WizardInsidePanel getNextWIP();

    /** Called after Finish has closed the wizard. */
    public void finishClicked() {
    }

    /** What the Help button runs; null for no Help button. */
    protected ActionListener getHelpActionListener() {
        return null;
    }

    /** Writes the page's answers. */
    abstract void writeAnswers();

    /** Runs onChange whenever one of the page's controls changes. */
    abstract void addChangeHook(Runnable onChange);
}
