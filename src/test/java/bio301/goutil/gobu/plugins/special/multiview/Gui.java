/*
 * Shared helpers for the MultiView tests: host builds a GobuFrame over the sample GO tree and user
 * tree with the MultiView launcher added, and the rest find components by type and text and drive
 * them. Swing state is read through edt, which runs on the event thread and rethrows failures on
 * the caller. Clicks that open modal dialogs go through later, so the test thread can then poll
 * with window, answerMessage, chooseFile or written. Each poll checks every 50 ms up to 200 times,
 * about 10 s, then fails with an AssertionError. disposeAll closes every window between tests.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.goutil.gobu.GoTree;
import bio301.goutil.gobu.GobuFrame;
import bio301.goutil.gobu.UserTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/** Test helpers: the host with the sample data, and finding and driving its windows. */
class Gui {

    /** The host as GobuFrame.main sets it up, with the MultiView plug-in in its Plugins menu. */
    static GobuFrame host() throws Exception {
        // The trees are loaded from the files under stubs/data on the calling thread; only the
        // frame is built on the event thread.
        GoTree goTree = RowDataProducerTest.goTree();
        UserTree userTree = RowDataProducerTest.userTree();
        return edt(() -> {
            GobuFrame frame = new GobuFrame(goTree, userTree);
            frame.addPlugin(new MultiViewLauncher());
            return frame;
        });
    }

    /**
     * Blocks until call has run on the event thread and returns its result; an Exception thrown
     * inside is caught and rethrown here. An Error such as the AssertionError from one is not
     * caught and reaches the caller wrapped in the InvocationTargetException from invokeAndWait.
     * Calling this from the event thread itself makes invokeAndWait throw.
     */
    static <T> T edt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Runs r later on the event thread, for a click that opens a modal dialog. */
    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /**
     * Depth-first over every component below root, a parent before its children, so the list keeps
     * the order in which matches are met; root itself is never tested, and hidden components count
     * too.
     */
    static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type, test));
            }
        }
        return found;
    }

    /**
     * The first match in all's order; it does not wait, and throws at once when there is none.
     */
    static <T extends Component> T one(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = all(root, type, test);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " found");
        }
        return found.get(0);
    }

    /** The button or menu item whose text starts with text. */
    static AbstractButton button(Container root, String text) {
        // Menu items are gathered first, so a menu item wins over a button with the same text;
        // only the direct items of each top menu are scanned, not those inside submenus.
        List<AbstractButton> found = new ArrayList<>(); // menu items first
        JMenuBar bar = root instanceof RootPaneContainer ? ((RootPaneContainer) root).getRootPane().getJMenuBar() : null;
        for (int i = 0; bar != null && i < bar.getMenuCount(); i++) {
            for (Component c : bar.getMenu(i).getMenuComponents()) {
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(text)) {
                    found.add((JMenuItem) c);
                }
            }
        }
        // Matching is by prefix, so a short text such as "Save" would take the first of several
        // buttons starting with it; buttons without text are skipped.
        found.addAll(all(root, AbstractButton.class, b -> b.getText() != null && b.getText().startsWith(text)));
        if (found.isEmpty()) {
            throw new AssertionError("no button " + text);
        }
        return found.get(0);
    }

    static String title(Window w) {
        // Only frames and dialogs carry titles; any other window gets "", which only an empty
        // title prefix matches.
        return w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : "";
    }

    /** The showing windows whose titles start with title. */
    static List<Window> windows(String title) throws Exception {
        return edt(() -> {
            List<Window> found = new ArrayList<>();
            for (Window w : Window.getWindows()) {
                // Only showing windows count, in the order Window.getWindows gives them.
                if (w.isShowing() && title(w) != null && title(w).startsWith(title)) {
                    found.add(w);
                }
            }
            return found;
        });
    }

    /** Waits up to 10 s for a showing window whose title starts with title. */
    static Window window(String title) throws Exception {
        // 200 polls 50 ms apart give the 10 s limit; the first matching window is returned.
        for (int i = 0; i < 200; i++) {
            List<Window> found = windows(title);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + title);
    }

    /** Waits up to 10 s for condition, checked on the event thread. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        // The condition is checked once more after the last poll, so one that turns true during
        // the final sleep still passes.
        for (int i = 0; i < 200 && !edt(condition); i++) {
            Thread.sleep(50);
        }
        if (!edt(condition)) {
            throw new AssertionError(what);
        }
    }

    static boolean showing(String title) throws Exception {
        return !windows(title).isEmpty();
    }

    /** Waits for the message dialog titled title, and gives its text after pressing OK. */
    static String answerMessage(String title) throws Exception {
        Window dialog = window(title);
        return edt(() -> {
            // The message is read before OK is pressed, in the same event-thread task as the
            // press, since pressing OK closes the dialog; String.valueOf turns a non-text message
            // into its toString.
            String text = String.valueOf(one((Container) dialog, javax.swing.JOptionPane.class, p -> true).getMessage());
            button((Container) dialog, "OK").doClick();
            return text;
        });
    }

    /** Waits for a file chooser dialog and approves file. */
    static void chooseFile(File file) throws Exception {
        // Looks in every showing Dialog for a JFileChooser, sets file and approves it, which ends
        // the chooser with the approve choice; it fails after about 10 s without one.
        for (int i = 0; i < 200; i++) {
            JFileChooser chooser = edt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof Dialog) {
                        List<JFileChooser> found = all((Container) w, JFileChooser.class, c -> true);
                        if (!found.isEmpty()) {
                            return found.get(0);
                        }
                    }
                }
                return null;
            });
            if (chooser != null) {
                run(() -> {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                });
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no file chooser");
    }

    /** Waits up to 10 s for file to be written to its last bytes, ending, and gives its content. */
    static byte[] written(File file, byte... ending) throws Exception {
        // Re-reads the file until it ends with ending, so a file still being written is read
        // again; a missing file reads as empty and never matches a non-empty ending, while an
        // empty ending matches at once.
        for (int i = 0; i < 200; i++) {
            byte[] content = file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath()) : new byte[0];
            if (content.length >= ending.length && java.util.Arrays.equals(ending, 0, ending.length, content,
                    content.length - ending.length, content.length)) {
                return content;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(file + " not written");
    }

    static void disposeAll() throws Exception {
        // Disposes every window the program has, hidden ones included, on the event thread.
        run(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
