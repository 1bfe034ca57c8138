/*
 * Tests the icon view, a separate always-on-top frame that holds one droppable button per queue
 * marked for it. The class starts one test printer once and registers three queues once. Before
 * each test, markTwo marks two of those queues again, because some tests clear the marks. Each
 * test that opens the icon view goes back through applicationView, so the next test starts from a
 * visible main window with no icon view.
 */
package com.dranotia.imagequick.webprint.dnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranotia.imagequick.webprint.Gui;
import com.dranotia.imagequick.webprint.Printers;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class IconViewTest
{
    /**
     * The main window found by its title and shared by every test; its IconViewWindow field is
     * read to reach the icon frame.
     */
    static ImageQuickDnD main;
    /**
     * Test printer listening on the address of the "ws" queue; it is stopped once, after all
     * tests.
     */
    static Printers.Printer printer;

    @BeforeClass
    public static void start() throws Exception
    {
        Gui.newHome();
        printer = Printers.start("127.0.0.6", "websimm");
        ImageQuickDnD.main(new String[0]);
        main = (ImageQuickDnD) Gui.window("ImageQuick DragNPrint");
        // Three queues are added: "ws" on the started printer's address, and "other" and
        // "unmarked" on addresses where nothing listens; markTwo marks only the first two, so
        // "unmarked" must never get a button.
        ImageQuickDnD.model.addPrinter("127.0.0.6", 1, "ws", "WebSIMM enabled printer", true, 1, false, true, false, false, false);
        ImageQuickDnD.model.addPrinter("127.0.0.7", 1, "other", "Non WebSIMM enabled printer", true, 0, false, true, false, false, false);
        ImageQuickDnD.model.addPrinter("127.0.0.8", 1, "unmarked", "Non WebSIMM enabled printer", true, 0, false, false, false, false, false);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        printer.stop();
    }

    @Before
    public void markTwo()
    {
        // Runs before every test because two of the tests clear these marks; without it, the
        // result of a test would depend on which tests ran before it.
        ImageQuickDnD.model.getPrinterQueue("ws").setIconView(true);
        ImageQuickDnD.model.getPrinterQueue("other").setIconView(true);
    }

    @Test
    public void iconViewHidesMainWindowAndShowsMarkedPrintersOnTop() throws Exception
    {
        // This test opens the view through the toolbar button, while the other tests use the
        // Actions menu, so both paths are covered.
        Gui.click(ImageQuickDnD.iconBtn);
        JFrame icons = iconFrame();
        assertFalse(main.isVisible());
        assertNotNull(Gui.find(icons, DroppableTarget.class, "ws"));
        assertNotNull(Gui.find(icons, DroppableTarget.class, "other"));
        assertNull(Gui.find(icons, DroppableTarget.class, "unmarked"));
        // Always-on-top belongs to the icon frame alone; the hidden main window must not take it
        // on.
        assertTrue(icons.isAlwaysOnTop());
        assertFalse(main.isAlwaysOnTop());
        applicationView(icons);
        // Going back to the main window also clears the main window's reference to the icon view.
        assertNull(main.IconViewWindow);
    }

    @Test
    public void iconViewWithNoPrinterMarkedShowsMessage() throws Exception
    {
        ImageQuickDnD.model.getPrinterQueue("ws").setIconView(false);
        ImageQuickDnD.model.getPrinterQueue("other").setIconView(false);
        // With no queue marked, the menu item shows a message instead of the icon frame, and the
        // main window stays visible.
        Gui.click(Gui.menuItem(main.getJMenuBar(), "Actions", "Icon View"));
        Window message = Gui.window("Icon View");
        assertNotNull(Gui.find(message, JLabel.class, "No printer is set to show in Icon View"));
        Gui.click(message, "OK");
        Gui.await("the message to close", () -> !message.isShowing());
        assertTrue(main.isVisible());
        assertNull(main.IconViewWindow);
    }

    @Test
    public void rightClickMenuHoldsTogglesOnTopAndRemovesPrinter() throws Exception
    {
        Gui.click(Gui.menuItem(main.getJMenuBar(), "Actions", "Icon View"));
        JFrame icons = iconFrame();
        JPopupMenu menu = rightClick(icons, "other");
        // The full menu the icon view builds for a printer button; each item is looked up by its
        // text.
        for (String item : new String[] {"Queue Properties", "Hold Queue", "Clear Queue", "Print File", "Print URL",
                "Remove from Icon View", "Schedule", "Always on Top", "Application View", "Exit"})
            assertNotNull(item, Gui.find(menu, AbstractButton.class, item));

        Gui.click(Gui.find(menu, AbstractButton.class, "Hold Queue"));
        // Menu actions may take effect later, so the test waits for the queue state instead of
        // reading it at once.
        Gui.await("the hold", () -> ImageQuickDnD.model.getPrinterQueue("other").isHold());
        // Always on Top toggles: the first click turns it off and the second turns it back on.
        Gui.click(Gui.find(rightClick(icons, "other"), AbstractButton.class, "Always on Top"));
        Gui.await("not on top", () -> !icons.isAlwaysOnTop());
        Gui.click(Gui.find(rightClick(icons, "other"), AbstractButton.class, "Always on Top"));
        Gui.await("on top again", () -> icons.isAlwaysOnTop());
        Gui.click(Gui.find(rightClick(icons, "other"), AbstractButton.class, "Remove from Icon View"));
        Gui.await("the button to go", () -> Gui.find(icons, DroppableTarget.class, "other") == null);
        assertFalse(ImageQuickDnD.model.getPrinterQueue("other").getIconView());
        // Once "other" is gone, "ws" is the only button left, and its Remove from Icon View item
        // is disabled.
        assertFalse(Gui.find(rightClick(icons, "ws"), AbstractButton.class, "Remove from Icon View").isEnabled());

        applicationView(icons);
    }

    @Test
    public void filesDroppedOnIconViewPrinterArePrinted() throws Exception
    {
        File one = Files.createTempFile("first", ".txt").toFile();
        File two = Files.createTempFile("second", ".txt").toFile();
        Files.write(one.toPath(), "first page".getBytes());
        Files.write(two.toPath(), "second page".getBytes());
        Gui.click(Gui.menuItem(main.getJMenuBar(), "Actions", "Icon View"));
        JFrame icons = iconFrame();
        DroppableTarget ws = Gui.find(icons, DroppableTarget.class, "ws");

        // Two files dropped in one gesture must become two separate jobs, in drop order.
        Gui.dropFiles(ws, one, two);
        List<String> jobs = printer.awaitJobs(2);
        assertEquals(2, jobs.size());
        // Each recorded job ends with a blank line followed by the file's bytes, so this suffix
        // check ties each job to its file and to its place in the order.
        assertTrue(jobs.get(0).endsWith("\n\nfirst page"));
        assertTrue(jobs.get(1).endsWith("\n\nsecond page"));
        applicationView(icons);
    }

    /** Waits for the icon view's frame to show. */
    private static JFrame iconFrame() throws Exception
    {
        // Checks for null first, because the field is unset until the view opens.
        Gui.await("the icon view", () -> main.IconViewWindow != null && main.IconViewWindow.getFrame().isShowing());
        return main.IconViewWindow.getFrame();
    }

    /** Goes back to the main window through the icon view's menu. */
    private static void applicationView(JFrame icons) throws Exception
    {
        // Uses the "ws" button because it is still in the view in every test that calls this
        // helper.
        Gui.click(Gui.find(rightClick(icons, "ws"), AbstractButton.class, "Application View"));
        Gui.await("the main window", () -> main.isVisible() && !icons.isShowing());
    }

    /** Presses the right mouse button on a printer's button in the icon view; returns the menu it opens. */
    private static JPopupMenu rightClick(JFrame icons, String printer) throws Exception
    {
        DroppableTarget button = Gui.find(icons, DroppableTarget.class, printer);
        // Runs on the event thread and clears any open menu first, so the selected path read
        // afterwards belongs only to the popup this press opens.
        SwingUtilities.invokeAndWait(() ->
        {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON3));
        });
        // The popup opened by the press is the first element of the selected path; this read
        // relies on the popup opening during the dispatch above.
        return (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    }
}
