// Stand-in for the maker's library class bio301.graphics.gui.SimpleWizard: a dialog that steps
// through WizardInsidePanel pages with Previous, Next, Finish, Cancel and Help buttons.
package bio301.graphics.gui;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SimpleWizard extends JDialog {
    public static final String previousStr = "Previous";
    public static final String nextStr = "Next";
    public static final String finishStr = "Finish";
    public static final String cancelStr = "Cancel";
    private static final String helpStr = "Help";

    private final JButton previous = new JButton(previousStr);
    private final JButton next = new JButton(nextStr);
    private final JButton finish = new JButton(finishStr);
    private final JButton cancel = new JButton(cancelStr);
    private final JButton help = new JButton(helpStr);
    private final LinkedList<WizardInsidePanel> pagesBefore = new LinkedList<>();
    private WizardInsidePanel page;
    private ActionListener helpAction;

    /** Shows the wizard at its first page. */
    public SimpleWizard(WizardInsidePanel firstPage, Window owner) {
        super(owner);
        JPanel buttons = new JPanel();
        for (JButton button : new JButton[] {help, previous, next, finish, cancel}) {
            buttons.add(button);
        }
        getContentPane().add(buttons, BorderLayout.SOUTH);
        previous.addActionListener(e -> show(pagesBefore.removeLast(), false));
        next.addActionListener(e -> {
            page.writeAnswers();
            pagesBefore.add(page);
            show(page.getNextWIP(), true);
        });
        finish.addActionListener(e -> {
            page.writeAnswers();
            dispose();
            page.finishClicked();
        });
        cancel.addActionListener(e -> dispose());
        help.addActionListener(e -> helpAction.actionPerformed(e));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        show(firstPage, true);
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /** Shows newPage; a new one (not one Previous goes back to) gets the wizard's change hook. */
    private void show(WizardInsidePanel newPage, boolean isNew) {
        if (page != null) {
            getContentPane().remove(page);
        }
        page = newPage;
        setTitle(page.title);
        getContentPane().add(page, BorderLayout.CENTER);
        if (isNew) {
            page.addChangeHook(() -> {
                page.writeAnswers();
                updateButtons();
            });
        }
        helpAction = page.getHelpActionListener();
        updateButtons();
        pack();
        setSize(Math.max(getWidth(), 560), Math.max(getHeight(), 420));
        validate();
        repaint();
    }

    private void updateButtons() {
        previous.setEnabled(!pagesBefore.isEmpty() && page.isEnable(previousStr));
        next.setEnabled(page.isEnable(nextStr));
        finish.setEnabled(page.isEnable(finishStr));
        cancel.setEnabled(page.isEnable(cancelStr));
        help.setVisible(helpAction != null);
    }
}
