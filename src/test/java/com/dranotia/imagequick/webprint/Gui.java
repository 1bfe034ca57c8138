package com.dranotia.imagequick.webprint;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper: a fresh home folder, a trap for System.exit, and ways to find and press
 * the program's windows, buttons and menu items as a person would.
 */
public class Gui
{
    /** Thrown in place of System.exit, carrying its status. */
    public static class Exit extends SecurityException
    {
        /**
         * The status passed to System.exit, for tests that catch Exit directly.
         */
        public final int status;

        Exit(int status)
        {
            super("exit " + status);
            this.status = status;
        }
    }

    /**
     * Stays null until a trapped exit. It is volatile because the exiting thread writes it and the
     * test thread polls it.
     */
    public static volatile Integer exitStatus = null;

    /** Points user.home at a new temporary folder; call before the program's first class loads. */
    public static File newHome() throws Exception
    {
        File home = Files.createTempDirectory("dnp-home").toFile();
        System.setProperty("user.home", home.getPath());
        return home;
    }

    /** Turns System.exit into an Exit exception and records its status. */
    public static void trapExit()
    {
        System.setSecurityManager(new SecurityManager()
        {
            // Grants every other permission, so only exits are stopped. Without this override the
            // manager would refuse file, property and thread actions the program needs.
            public void checkPermission(Permission perm)
            {
            }

            public void checkExit(int status)
            {
                exitStatus = status;
                // The exception unwinds out of System.exit in the caller, so that thread goes on
                // no further.
                throw new Exit(status);
            }
        });
    }

    /** Lets System.exit through again, for the test runner's own exit. */
    public static void releaseExit()
    {
        System.setSecurityManager(null);
    }

    /** Waits for a showing window whose title starts with the text. */
    public static Window window(String title) throws InterruptedException
    {
        // 200 tries 50 ms apart is about 10 seconds.
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
            {
                // Only dialogs and frames have a title, so no other kind of window can match.
                String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
                if (w.isShowing() && t != null && t.startsWith(title))
                    return w;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + title);
    }

    /** Finds a component of the type whose text (for buttons and labels) or name starts with the text. */
    public static <T extends Component> T find(Container root, Class<T> type, String text)
    {
        // A JMenu keeps its items in its popup, not as children, so getComponents would find none.
        for (Component c : root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents())
        {
            String t = c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText() : c.getName();
            // With null text the first component of the type matches. The search is depth-first in
            // component order, so the first match in that order wins.
            if (type.isInstance(c) && (text == null || (t != null && t.startsWith(text))))
                return type.cast(c);
            if (c instanceof Container)
            {
                T found = find((Container) c, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The menu item under a menu of the bar. */
    public static AbstractButton menuItem(JMenuBar bar, String menu, String item)
    {
        // The menu's text must match in full; the item only needs to start with the text. Gives
        // null when no menu has that text.
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (bar.getMenu(i).getText().equals(menu))
                return find(bar.getMenu(i), AbstractButton.class, item);
        return null;
    }

    /** Presses a button on the event thread without waiting for what it opens. */
    public static void click(final AbstractButton button)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                button.doClick();
            }
        });
    }

    /**
     * Presses the button with that text in the window, once the window's "shown" event has
     * been handled: a JOptionPane resets its answer on that event, so an earlier press is lost.
     */
    public static void click(Window w, String text) throws Exception
    {
        AbstractButton b = find(w, AbstractButton.class, text);
        if (b == null)
            throw new AssertionError("no button " + text);
        // The pause lets the window's shown event be posted. The empty task then returns only
        // after every event already queued, that one included, has run.
        Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
            }
        });
        click(b);
    }

    /** Types into the n-th text field of a window, on the event thread. */
    public static void type(Window w, int n, final String text) throws Exception
    {
        final JTextField f = fields(w).get(n);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                f.setText(text);
            }
        });
    }

    /** The text fields of a window, in order. */
    public static java.util.List<JTextField> fields(Container root)
    {
        return all(root, JTextField.class, new java.util.ArrayList<JTextField>());
    }

    /** The components of the type inside the container, in order. */
    public static <T extends Component> java.util.List<T> all(Container root, Class<T> type, java.util.List<T> list)
    {
        for (Component c : root.getComponents())
        {
            // A match is not searched inside, so components nested in a match are not listed.
            if (type.isInstance(c))
                list.add(type.cast(c));
            else if (c instanceof Container)
                all((Container) c, type, list);
        }
        return list;
    }

    /** Drops the transferable on the component at the point, through its drop target, as the drag system does. */
    public static void drop(final Component c, Point at, final Transferable t)
    {
        // The event offers copy as the drop action out of copy or move. Overriding getTransferable
        // makes the drop read the given data, since there is no real drag to read it from.
        final DropTargetDropEvent e = new DropTargetDropEvent(c.getDropTarget().getDropTargetContext(), at,
            DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE)
        {
            public Transferable getTransferable()
            {
                return t;
            }
        };
        // Queued on the event thread; the caller does not wait for the drop to be handled.
        SwingUtilities.invokeLater(() -> c.getDropTarget().drop(e));
    }

    /**
     * Drops files on the component (a printer's button), as a drag from another program does on
     * X11: the file list together with text/uri-list, plain text and a String, each text a URI a line.
     */
    public static void dropFiles(Component c, final File... files) throws Exception
    {
        StringBuilder uris = new StringBuilder();
        for (File file : files)
            uris.append(file.toURI()).append("\r\n");
        dropUris(c, java.util.Arrays.asList(files), uris.toString());
    }

    /** Drops a URI list as X11 offers it: its files as the file list (none for a browser's link), and the list as text/uri-list, plain text and a String. */
    public static void dropUris(Component c, final java.util.List<File> files, final String uris) throws Exception
    {
        final DataFlavor[] flavors = {DataFlavor.javaFileListFlavor, new DataFlavor("text/uri-list; class=java.lang.String"),
            new DataFlavor("text/plain; class=java.lang.String"), DataFlavor.stringFlavor};
        drop(c, new Point(5, 5), new Transferable()
        {
            public DataFlavor[] getTransferDataFlavors()
            {
                return flavors;
            }

            public boolean isDataFlavorSupported(DataFlavor f)
            {
                return java.util.Arrays.asList(flavors).contains(f);
            }

            public Object getTransferData(DataFlavor f)
            {
                // Every flavor except the file list gets the same URI text.
                return DataFlavor.javaFileListFlavor.equals(f) ? files : uris;
            }
        });
    }

    /** Waits until the condition holds. */
    public static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception
    {
        // 300 tries 50 ms apart is about 15 seconds.
        for (int i = 0; i < 300; i++)
        {
            if (condition.call())
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
